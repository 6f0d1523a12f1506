/*
 * Modal dialog that shows the licence agreement with an "I Agree" and an "I Do Not Agree" button.
 * getAgree reports true only after "I Agree" was clicked; "I Do Not Agree" and closing the window
 * both leave it false. Storing the answer is left to WebPhotoPublishFrame.
 */
package com.rensalix.webphotopublish;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Asks the user to agree to the licence agreement.
 */
public class LicenseAgreementDialog extends javax.swing.JDialog {

    /**
     * True once the user has clicked "I Agree".
     */
    private boolean agree = false;

    // GUI Component Variables
    private JLabel lblTitle;
    private JScrollPane spLicense;
    private JTextArea taLicense;
    private JPanel pnlButtons;
    private JButton btnAgree;
    private JButton btnDisagree;

    /**
     * Creates the dialog over the given frame.
     */
    public LicenseAgreementDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        pack();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        lblTitle = new JLabel();
        spLicense = new JScrollPane();
        taLicense = new JTextArea();
        pnlButtons = new JPanel();
        btnAgree = new JButton();
        btnDisagree = new JButton();

        setTitle("License Agreement");
        // Closing the window only hides it, and agree stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setBackground(java.awt.Color.white);

        lblTitle.setText("Please read the following license agreement:");
        lblTitle.setForeground(new java.awt.Color(0, 153, 153));
        lblTitle.setFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 14));
        lblTitle.setBorder(new EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        getContentPane().add(lblTitle, BorderLayout.NORTH);

        taLicense.setEditable(false);
        taLicense.setLineWrap(true);
        taLicense.setWrapStyleWord(true);
        taLicense.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
        taLicense.setText(
              "Web Photo Publisher License Agreement\n\n"
            + "You may use this software free of charge to publish your own photos, and you may "
            + "give unchanged copies of it to others.\n\n"
            + "The software is provided \"as is\", without warranty of any kind, express or "
            + "implied. In no event shall the authors be liable for any claim, damages or other "
            + "liability arising from the use of the software, including the loss or "
            + "overwriting of files.\n\n"
            + "You are responsible for having the right to publish the photos, names and captions "
            + "you put in your albums.\n\n"
            + "Click \"I Agree\" to accept these terms, or \"I Do Not Agree\" to leave.");
        taLicense.setCaretPosition(0);
        spLicense.setViewportView(taLicense);
        spLicense.setPreferredSize(new java.awt.Dimension(420, 260));
        getContentPane().add(spLicense, BorderLayout.CENTER);

        pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        pnlButtons.setBackground(java.awt.Color.white);
        btnAgree.setText("I Agree");
        btnAgree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAgreeActionPerformed(evt);
            }
        });
        pnlButtons.add(btnAgree);

        btnDisagree.setText("I Do Not Agree");
        btnDisagree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDisagreeActionPerformed(evt);
            }
        });
        pnlButtons.add(btnDisagree);

        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
    }

    private void btnAgreeActionPerformed(java.awt.event.ActionEvent evt) {
        agree = true;
        dispose();
    }

    private void btnDisagreeActionPerformed(java.awt.event.ActionEvent evt) {
        agree = false;
        dispose();
    }

    /**
     * Returns true only if the user clicked "I Agree".
     */
    public boolean getAgree() {
        return agree;
    }
}
