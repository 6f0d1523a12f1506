/*
 * Lets the user enter the album's title and pick the size of the thumbnails and of the published
 * photos, each from a few fixed landscape sizes (a portrait photo gets the same box turned). Next
 * stays off while the title is empty. hidePanel hands the choices to the PublishManager in either
 * direction, and showPanel shows the ones it holds.
 */
package com.rensalix.webphotopublish;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

/**
 * Panel that allows the user to choose the album title and image sizes.
 */
public class OutputOptionsPanel extends JPanel implements WizardPanel {

    /** The thumbnail sizes offered, landscape width x height. */
    private static final Dimension[] THUMBNAIL_SIZES = {
        new Dimension(80, 60), new Dimension(120, 90), new Dimension(160, 120), new Dimension(200, 150)
    };

    /** The photo sizes offered, landscape width x height. */
    private static final Dimension[] PHOTO_SIZES = {
        new Dimension(320, 240), new Dimension(640, 480), new Dimension(800, 600), new Dimension(1024, 768)
    };

    /**
     * The <code>PublishManager</code> object that will perform all backend
     * work and keep track of the user's choices for publishing.
     */
    private PublishManager publishManager;

    // GUI Component Variables
    private JLabel lblTitle;
    private JPanel pnlContents;
    private JTextPane tpInstructions;
    private JLabel lblAlbumTitle;
    private JTextField tfAlbumTitle;
    private JLabel lblThumbnailSize;
    private JComboBox cbThumbnailSize;
    private JLabel lblPhotoSize;
    private JComboBox cbPhotoSize;

    /**
     * Constructs this <code>OutputOptionsPanel</code> with the specified
     * <code>PublishManager</code> object.
     */
    public OutputOptionsPanel(PublishManager publishManager) {
        this.publishManager = publishManager;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        lblTitle = new JLabel();
        pnlContents = new JPanel();
        tpInstructions = new JTextPane();
        lblAlbumTitle = new JLabel();
        tfAlbumTitle = new JTextField();
        lblThumbnailSize = new JLabel();
        cbThumbnailSize = new JComboBox(sizeNames(THUMBNAIL_SIZES));
        lblPhotoSize = new JLabel();
        cbPhotoSize = new JComboBox(sizeNames(PHOTO_SIZES));

        setLayout(new BorderLayout());

        setBackground(java.awt.Color.white);
        lblTitle.setText("Output Options");
        lblTitle.setForeground(new java.awt.Color(0, 153, 153));
        lblTitle.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14));
        lblTitle.setBorder(new EmptyBorder(new java.awt.Insets(3, 3, 3, 3)));
        add(lblTitle, BorderLayout.NORTH);

        pnlContents.setLayout(new java.awt.GridBagLayout());

        pnlContents.setBackground(java.awt.Color.white);
        tpInstructions.setEditable(false);
        tpInstructions.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        tpInstructions.setText("Enter the title of your album and choose how large the thumbnails and the photos should be.  Photos taken upright get the same size turned on its side.");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 20, 0);
        gridBagConstraints.weightx = 1.0;
        pnlContents.add(tpInstructions, gridBagConstraints);

        addRow(lblAlbumTitle, "Album title:", tfAlbumTitle);
        addRow(lblThumbnailSize, "Thumbnail size:", cbThumbnailSize);
        addRow(lblPhotoSize, "Photo size:", cbPhotoSize);

        // An empty cell with all the vertical weight keeps the rows at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weighty = 1.0;
        pnlContents.add(new JLabel(), gridBagConstraints);

        add(pnlContents, BorderLayout.CENTER);
    }

    /**
     * Adds a labelled row to the form.
     */
    private void addRow(JLabel label, String text, java.awt.Component field) {
        label.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        label.setText(text);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 40, 5, 10);
        pnlContents.add(label, gridBagConstraints);

        field.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 40);
        gridBagConstraints.weightx = 1.0;
        pnlContents.add(field, gridBagConstraints);
    }

    /**
     * Returns "width x height" for each size.
     */
    private static String[] sizeNames(Dimension[] sizes) {
        String[] names = new String[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            names[i] = sizes[i].width + " x " + sizes[i].height;
        }
        return names;
    }

    public boolean isSatisfied() {
        return tfAlbumTitle.getText().trim().length() > 0;
    }

    public void showPanel() {
        tfAlbumTitle.setText(publishManager.getTitle());
        cbThumbnailSize.setSelectedIndex(java.util.Arrays.asList(THUMBNAIL_SIZES).indexOf(publishManager.getThumbnailSize()));
        cbPhotoSize.setSelectedIndex(java.util.Arrays.asList(PHOTO_SIZES).indexOf(publishManager.getPhotoSize()));
    }

    public void hidePanel(boolean forwardDirection) throws CannotChangePanelException {
        publishManager.setTitle(tfAlbumTitle.getText().trim());
        publishManager.setThumbnailSize(THUMBNAIL_SIZES[cbThumbnailSize.getSelectedIndex()]);
        publishManager.setPhotoSize(PHOTO_SIZES[cbPhotoSize.getSelectedIndex()]);
    }
}
