/*
 * Lets the user give each photo of the PublishManager's source a name and a caption. showPanel
 * fills the list from the manager's current photos and selects the first. Selecting a photo shows
 * a preview, scaled with GUIUtils.createThumbnail into one preview image that is passed back on
 * each call so it can be reused, and loads its name and caption into the fields. Typing in either
 * field writes straight to the selected Photo, so edits survive moving between photos and steps.
 * The check box sets the manager's store-captions flag, which makes the frame offer to save the
 * names and captions on exit.
 */
package com.rensalix.webphotopublish;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel that allows the user to name and describe each photo.
 */
public class RenameAndDescribePanel extends JPanel implements WizardPanel {

    /** Size of the landscape preview box; portrait photos get the box turned. */
    private static final int PREVIEW_WIDTH = 200;
    private static final int PREVIEW_HEIGHT = 150;

    /**
     * The <code>PublishManager</code> object that will perform all backend
     * work and keep track of the user's choices for publishing.
     */
    private PublishManager publishManager;

    /**
     * The photo whose name and caption the fields show, or null.
     */
    private Photo selectedPhoto = null;

    /**
     * The scaled preview image, handed back to createThumbnail so it is reused.
     */
    private BufferedImage previewImage = null;

    /**
     * True while the fields are being filled from a photo, so the document listeners do not
     * write back to it.
     */
    private boolean loading = false;

    // GUI Component Variables
    private JLabel lblTitle;
    private JPanel pnlContents;
    private JTextPane tpInstructions;
    private JScrollPane spPhotos;
    private JList lstPhotos;
    private JPanel pnlDetails;
    private JLabel lblPreview;
    private JLabel lblName;
    private JTextField tfName;
    private JLabel lblCaption;
    private JScrollPane spCaption;
    private JTextArea taCaption;
    private JCheckBox chkStoreCaptions;

    /**
     * Constructs this <code>RenameAndDescribePanel</code> with the specified
     * <code>PublishManager</code> object.
     */
    public RenameAndDescribePanel(PublishManager publishManager) {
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
        spPhotos = new JScrollPane();
        lstPhotos = new JList();
        pnlDetails = new JPanel();
        lblPreview = new JLabel();
        lblName = new JLabel();
        tfName = new JTextField();
        lblCaption = new JLabel();
        spCaption = new JScrollPane();
        taCaption = new JTextArea();
        chkStoreCaptions = new JCheckBox();

        // Both fields share one listener, which writes them to the selected photo.
        DocumentListener fieldListener = new DocumentListener() {
            public void insertUpdate(DocumentEvent evt) { fieldsChanged(); }
            public void removeUpdate(DocumentEvent evt) { fieldsChanged(); }
            public void changedUpdate(DocumentEvent evt) { fieldsChanged(); }
        };
        setLayout(new BorderLayout());

        setBackground(java.awt.Color.white);
        lblTitle.setText("Rename and Describe Photos");
        lblTitle.setForeground(new java.awt.Color(0, 153, 153));
        lblTitle.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14));
        lblTitle.setBorder(new EmptyBorder(new java.awt.Insets(3, 3, 3, 3)));
        add(lblTitle, BorderLayout.NORTH);

        pnlContents.setLayout(new java.awt.GridBagLayout());

        pnlContents.setBackground(java.awt.Color.white);
        tpInstructions.setEditable(false);
        tpInstructions.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        tpInstructions.setText("Select each photo in the list and give it a name and a caption.");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        pnlContents.add(tpInstructions, gridBagConstraints);

        lstPhotos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstPhotos.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        lstPhotos.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                lstPhotosValueChanged(evt);
            }
        });
        spPhotos.setViewportView(lstPhotos);
        spPhotos.setPreferredSize(new java.awt.Dimension(150, 100));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        gridBagConstraints.weightx = 0.3;
        gridBagConstraints.weighty = 1.0;
        pnlContents.add(spPhotos, gridBagConstraints);

        pnlDetails.setLayout(new java.awt.GridBagLayout());
        pnlDetails.setBackground(java.awt.Color.white);

        lblPreview.setHorizontalAlignment(JLabel.CENTER);
        lblPreview.setPreferredSize(new java.awt.Dimension(PREVIEW_WIDTH, PREVIEW_WIDTH));
        lblPreview.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(lblPreview, gridBagConstraints);

        lblName.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        lblName.setText("Name:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        pnlDetails.add(lblName, gridBagConstraints);

        // A fixed number of columns keeps the field's width from following the name typed.
        tfName.setColumns(20);
        tfName.getDocument().addDocumentListener(fieldListener);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
        gridBagConstraints.weightx = 1.0;
        pnlDetails.add(tfName, gridBagConstraints);

        lblCaption.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        lblCaption.setText("Caption:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        pnlDetails.add(lblCaption, gridBagConstraints);

        taCaption.setLineWrap(true);
        taCaption.setWrapStyleWord(true);
        taCaption.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        taCaption.getDocument().addDocumentListener(fieldListener);
        spCaption.setViewportView(taCaption);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlDetails.add(spCaption, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 0);
        gridBagConstraints.weightx = 0.7;
        gridBagConstraints.weighty = 1.0;
        pnlContents.add(pnlDetails, gridBagConstraints);

        chkStoreCaptions.setBackground(java.awt.Color.white);
        chkStoreCaptions.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        chkStoreCaptions.setText("Remember these names and captions for this folder");
        chkStoreCaptions.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                publishManager.setStoreCaptions(chkStoreCaptions.isSelected());
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pnlContents.add(chkStoreCaptions, gridBagConstraints);

        add(pnlContents, BorderLayout.CENTER);
    }

    /**
     * Shows the newly selected photo: its preview, name and caption.
     */
    private void lstPhotosValueChanged(javax.swing.event.ListSelectionEvent evt) {
        selectedPhoto = (Photo) lstPhotos.getSelectedValue();
        loading = true;
        tfName.setText(selectedPhoto == null ? "" : selectedPhoto.getName());
        taCaption.setText(selectedPhoto == null ? "" : selectedPhoto.getCaption());
        taCaption.setCaretPosition(0);
        loading = false;
        tfName.setEnabled(selectedPhoto != null);
        taCaption.setEnabled(selectedPhoto != null);

        lblPreview.setIcon(null);
        lblPreview.setText(null);
        if (selectedPhoto != null) {
            try {
                previewImage = GUIUtils.createThumbnail(GUIUtils.loadImageFromFile(selectedPhoto.getFile(), null),
                    previewImage, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_HEIGHT, PREVIEW_WIDTH, false);
                lblPreview.setIcon(new ImageIcon(previewImage));
            }
            catch (IOException e) {
                lblPreview.setText("No preview: " + e.getMessage());
            }
        }
    }

    /**
     * Writes the fields to the selected photo as the user types, and redraws its list entry.
     */
    private void fieldsChanged() {
        if (!loading && selectedPhoto != null) {
            selectedPhoto.setName(tfName.getText());
            selectedPhoto.setCaption(taCaption.getText());
            lstPhotos.repaint();
        }
    }

    public boolean isSatisfied() {
        return true;
    }

    public void showPanel() {
        chkStoreCaptions.setSelected(publishManager.getStoreCaptions());
        lstPhotos.setListData(new Vector(publishManager.getPhotoSource().getPhotos()));
        lstPhotos.setSelectedIndex(0);
    }

    public void hidePanel(boolean forwardDirection) throws CannotChangePanelException {
    }
}
