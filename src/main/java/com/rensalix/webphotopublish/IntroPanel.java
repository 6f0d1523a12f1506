/*
 * The first step of the wizard: a welcome title and a short description of the steps that
 * follow. It holds no choices, so it is always satisfied and has nothing to check when hidden.
 * WebPhotoPublishFrame leaves it out when the skip_intro setting is true.
 */
package com.rensalix.webphotopublish;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

/**
 * Panel that welcomes the user and explains the steps of the wizard.
 */
public class IntroPanel extends JPanel implements WizardPanel {

    // GUI Component Variables
    private JLabel lblTitle;
    private JTextPane tpIntroduction;

    /**
     * Constructs this <code>IntroPanel</code>.
     */
    public IntroPanel() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        lblTitle = new JLabel();
        tpIntroduction = new JTextPane();

        setLayout(new BorderLayout());

        setBackground(java.awt.Color.white);
        lblTitle.setText("Welcome to Web Photo Publisher");
        lblTitle.setForeground(new java.awt.Color(0, 153, 153));
        lblTitle.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14));
        lblTitle.setBorder(new EmptyBorder(new java.awt.Insets(3, 3, 3, 3)));
        add(lblTitle, BorderLayout.NORTH);

        tpIntroduction.setEditable(false);
        tpIntroduction.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        tpIntroduction.setBorder(new EmptyBorder(new java.awt.Insets(10, 3, 3, 3)));
        tpIntroduction.setText(
              "This wizard turns a folder of photos into a small web album that you can put on "
            + "any web site.\n\n"
            + "1. Pick the folder that holds your photos.\n"
            + "2. Give each photo a name and a caption.\n"
            + "3. Choose the folder the album is written to.\n"
            + "4. Enter the album's title and choose the sizes of the thumbnails and photos.\n"
            + "5. Check the summary and publish.\n\n"
            + "Click Next to begin.");
        add(tpIntroduction, BorderLayout.CENTER);
    }

    public boolean isSatisfied() {
        return true;
    }

    public void showPanel() {
    }

    public void hidePanel(boolean forwardDirection) throws CannotChangePanelException {
    }
}
