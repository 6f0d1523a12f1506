/*
 * The last step of the wizard: it sums up what will be published (the number of photos and
 * their folder, the output folder, the album title and the two sizes) and offers a Publish
 * button. Publishing runs on a plain Thread, like the frame's button updater, so the window stays
 * responsive; the outcome, the album's index page or the error, is shown back on the event thread.
 */
package com.rensalix.webphotopublish;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Panel that shows the choices made and publishes the album.
 */
public class SummaryPanel extends JPanel implements WizardPanel {

    /**
     * The <code>PublishManager</code> object that will perform all backend
     * work and keep track of the user's choices for publishing.
     */
    private PublishManager publishManager;

    // GUI Component Variables
    private JLabel lblTitle;
    private JPanel pnlContents;
    private JTextPane tpSummary;
    private JButton btnPublish;
    private JTextPane tpResult;

    /**
     * Constructs this <code>SummaryPanel</code> with the specified
     * <code>PublishManager</code> object.
     */
    public SummaryPanel(PublishManager publishManager) {
        this.publishManager = publishManager;
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        lblTitle = new JLabel();
        pnlContents = new JPanel();
        tpSummary = new JTextPane();
        btnPublish = new JButton();
        tpResult = new JTextPane();

        setLayout(new BorderLayout());

        setBackground(java.awt.Color.white);
        lblTitle.setText("Summary");
        lblTitle.setForeground(new java.awt.Color(0, 153, 153));
        lblTitle.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14));
        lblTitle.setBorder(new EmptyBorder(new java.awt.Insets(3, 3, 3, 3)));
        add(lblTitle, BorderLayout.NORTH);

        pnlContents.setLayout(new java.awt.GridBagLayout());

        pnlContents.setBackground(java.awt.Color.white);
        tpSummary.setEditable(false);
        tpSummary.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        pnlContents.add(tpSummary, gridBagConstraints);

        btnPublish.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        btnPublish.setText("Publish");
        btnPublish.setToolTipText("Write the web album to the output folder.");
        btnPublish.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnPublishActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 0);
        pnlContents.add(btnPublish, gridBagConstraints);

        tpResult.setEditable(false);
        tpResult.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlContents.add(tpResult, gridBagConstraints);

        add(pnlContents, BorderLayout.CENTER);
    }

    /**
     * Publishes on a separate thread and shows the outcome when it is done.
     */
    private void btnPublishActionPerformed(java.awt.event.ActionEvent evt) {
        btnPublish.setEnabled(false);
        tpResult.setText("Publishing...");
        new Thread() {
            public void run() {
                String result;
                try {
                    publishManager.generate();
                    result = "Your album was published.  Open this page in a web browser to see it:\n\n    "
                        + new File(publishManager.getOutputDirectory(), "index.html").getAbsolutePath();
                }
                catch (IOException e) {
                    result = "Publishing failed.\n\n" + e.getMessage();
                }
                final String message = result;
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        tpResult.setText(message);
                        btnPublish.setEnabled(true);
                    }
                });
            }
        }.start();
    }

    public boolean isSatisfied() {
        return true;
    }

    public void showPanel() {
        int numPhotos = publishManager.getPhotoSource().getPhotos().size();
        tpSummary.setText(
              "Photos: " + numPhotos + " photo" + (numPhotos != 1 ? "s" : "") + " from "
            + publishManager.getPhotoSource().getSourceDir().getAbsolutePath() + "\n"
            + "Output folder: " + publishManager.getOutputDirectory().getAbsolutePath() + "\n"
            + "Album title: " + publishManager.getTitle() + "\n"
            + "Thumbnail size: " + publishManager.getThumbnailSize().width + " x " + publishManager.getThumbnailSize().height + "\n"
            + "Photo size: " + publishManager.getPhotoSize().width + " x " + publishManager.getPhotoSize().height + "\n\n"
            + "Click Publish to write the album.");
        tpResult.setText("");
    }

    public void hidePanel(boolean forwardDirection) throws CannotChangePanelException {
    }
}
