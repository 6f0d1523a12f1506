/*
 * Hosts a step-by-step wizard whose panels share one PublishManager and are stepped through
 * forward or back by an index into an array. nextPanel and backPanel move the index, refresh the
 * buttons and swap the visible panel through changePanel, which lets the outgoing WizardPanel veto
 * the move by throwing CannotChangePanelException, after which the index is restored. A background
 * thread re-evaluates the Back, Next and Cancel buttons every quarter second so they follow
 * changes made inside panels. Every way out, the Cancel button or closing the window, goes through
 * exit, which may ask about unsaved captions or ungenerated output before ending the process.
 */
package com.rensalix.webphotopublish;

import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class WebPhotoPublishFrame extends javax.swing.JFrame {

  /**
   * Creates new form WebPhotoPublishFrame
   */
  public WebPhotoPublishFrame(PublishManager publishManager) {
    // Must be assigned before initPanels, since every panel except the intro is built with this
    // manager.
    this.publishManager = publishManager;

    initComponents();
    setIconImage(new ImageIcon(getClass().getResource("/com/rensalix/webphotopublish/images/icon.gif")).getImage());
    // Packing sizes the window from the 600x400 preferred size of the panel area plus the sidebar
    // and button row.
    pack();
    setTitle(getTitle()+" Version "+VERSION);
    initPanels();

    // With currentPanel still null, this first call skips the isSatisfied check and shows
    // panels[0].
    nextPanel();

    startButtonUpdaterThread();

    // The stored value must equal VERSION exactly, so the default "false" or an agreement saved
    // under another version brings the dialog up again.
    boolean licensed = Settings.getInstance().getProperty("agree_to_license_agreement", "false").toLowerCase().equals(VERSION);

    if (!licensed) {
      // The dialog is modal, so show() blocks here until the user answers.
      LicenseAgreementDialog dialog = new LicenseAgreementDialog(this, true);
      dialog.setLocationRelativeTo(null);
      dialog.show();

      if (dialog.getAgree()) {
        Settings.getInstance().setProperty("agree_to_license_agreement", VERSION);
      }
      else {
        JOptionPane.showMessageDialog(this,
          "Thank you for downloading WebPhotoPublisher.\n\n"+
          "To use this software you must agree to the license\n"+
          "agreement.  To do so, simply start WebPhotoPublisher\n"+
          "again, and click \"I Agree\" when prompted.",
        "License Agreement Refused",
        JOptionPane.INFORMATION_MESSAGE);
        // Refusing ends the process with status 1, and no agreement is stored.
        System.exit(1);
      }
    }
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints1;

    pnlCurrent = new javax.swing.JPanel();
    pnlButtons = new javax.swing.JPanel();
    btnBack = new javax.swing.JButton();
    btnNext = new javax.swing.JButton();
    btnCancel = new javax.swing.JButton();
    pnlSideBar = new javax.swing.JPanel();
    lblSideBar = new javax.swing.JLabel();

    setTitle("Web Photo Publisher");
    // Closing the window does nothing by itself; windowClosing routes it to exitForm so the
    // unsaved-work prompts run first.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setBackground(java.awt.Color.white);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        exitForm(evt);
      }
    });

    pnlCurrent.setLayout(new java.awt.GridLayout(1, 1));

    pnlCurrent.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
    pnlCurrent.setBackground(java.awt.Color.white);
    pnlCurrent.setPreferredSize(new java.awt.Dimension(600, 400));
    getContentPane().add(pnlCurrent, java.awt.BorderLayout.CENTER);

    pnlButtons.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

    pnlButtons.setBackground(java.awt.Color.white);
    btnBack.setText("<< Back");
    btnBack.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnBackActionPerformed(evt);
      }
    });

    pnlButtons.add(btnBack);

    btnNext.setText("Next >>");
    btnNext.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnNextActionPerformed(evt);
      }
    });

    pnlButtons.add(btnNext);

    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        btnCancelActionPerformed(evt);
      }
    });

    pnlButtons.add(btnCancel);

    getContentPane().add(pnlButtons, java.awt.BorderLayout.SOUTH);

    pnlSideBar.setLayout(new java.awt.GridBagLayout());

    pnlSideBar.setBackground(java.awt.Color.white);
    lblSideBar.setIcon(new ImageIcon(getClass().getResource("/com/rensalix/webphotopublish/images/sidebar.gif")));
    lblSideBar.setBackground(new java.awt.Color(0, 192, 192));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    // Both weights at 1.0 with a NORTHWEST anchor keep the sidebar image pinned to the top-left
    // corner as the window grows.
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    pnlSideBar.add(lblSideBar, gridBagConstraints1);

    getContentPane().add(pnlSideBar, java.awt.BorderLayout.WEST);

  }

  private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
    exit();
  }

  private void btnBackActionPerformed(java.awt.event.ActionEvent evt) {
    backPanel();
  }

  private void btnNextActionPerformed(java.awt.event.ActionEvent evt) {
    nextPanel();
  }

  /** Exit the Application */
  final void exitForm(java.awt.event.WindowEvent evt) {
    exit();
  }

  /**
   * -1 means no panel has been shown yet; the first nextPanel call moves it to 0.
   */
  private int currentPanelIndex = -1;
  private JPanel[] panels = null;
  private JPanel currentPanel = null;

  private void initPanels() {
    // The comparison ignores case, so "TRUE" also skips the intro.
    boolean skipIntro = Settings.getInstance().getProperty("skip_intro", "false").toLowerCase().equals("true");
    panels = new JPanel[6];
    panels[0] = new IntroPanel();
    panels[1] = new PickPhotosPanel(publishManager);
    panels[2] = new RenameAndDescribePanel(publishManager);
    panels[3] = new PickOutputPanel(publishManager);
    panels[4] = new OutputOptionsPanel(publishManager);
    panels[5] = new SummaryPanel(publishManager);

    if (skipIntro) {
      JPanel[] tmp = panels;
      panels = new JPanel[5];
      // Shifting every entry down by one drops IntroPanel, so PickPhotosPanel becomes index 0 and
      // the array holds 5 panels.
      for (int i=1; i<tmp.length; i++) {
        panels[i-1] = tmp[i];
      }
    }

    currentPanelIndex = -1;
  }

  private void nextPanel() {
    // Forward moves are allowed only when the current panel reports itself satisfied; this cast
    // requires the current panel to implement WizardPanel.
    if (currentPanel == null || ((WizardPanel)currentPanel).isSatisfied()) {
      int prevPanelIndex = currentPanelIndex;

      try {
        currentPanelIndex++;
        // On the last panel the index stays put, so changePanel hides and re-shows that same
        // panel.
        if (currentPanelIndex >= panels.length) {
          currentPanelIndex = panels.length - 1;
        }
        // Buttons are refreshed for the new index before the swap; the background thread refreshes
        // them again within 250 ms once the new panel is current.
        updateButtons();
        changePanel(panels[currentPanelIndex], true);
      }
      catch (CannotChangePanelException e) {
        // changePanel throws only from hidePanel, before anything is removed, so restoring the
        // index leaves the old panel shown and in step with the index.
        currentPanelIndex = prevPanelIndex;
        updateButtons();
      }
    }
  }

  private void backPanel() {

    int prevPanelIndex = currentPanelIndex;

    try {
      currentPanelIndex--;
      // Back never goes below the first panel; at index 0 that panel is simply hidden and shown
      // again.
      if (currentPanelIndex < 0) {
        currentPanelIndex = 0;
      }
      updateButtons();
      changePanel(panels[currentPanelIndex], false);
    }
    catch (CannotChangePanelException e) {
      currentPanelIndex = prevPanelIndex;
      updateButtons();
    }

  }

  final void updateButtons() {
    WizardPanel wizPanel = (WizardPanel)currentPanel;

    btnBack.setEnabled(currentPanelIndex > 0);
    // Next needs a satisfied panel and at least one panel after it; with 6 panels, index 5
    // disables it, and with no current panel it stays disabled.
    btnNext.setEnabled((wizPanel != null) && (wizPanel.isSatisfied()) && (currentPanelIndex < (panels.length-1)));

    // Once generation has finished, Cancel reads Close; nothing here ever sets it back.
    if (publishManager.isGenerationComplete()) {
      btnCancel.setText("Close");
    }
  }

  private void changePanel(JPanel panel, boolean forwardDirection) throws CannotChangePanelException {
    if (currentPanel != null) {
      // The outgoing panel is asked first so that a veto thrown here happens before it is removed
      // from view.
      if (currentPanel instanceof WizardPanel) {
        ((WizardPanel)currentPanel).hidePanel(forwardDirection);
      }
      currentPanel.setVisible(false);
      pnlCurrent.remove(currentPanel);
    }

    currentPanel = panel;
    pnlCurrent.add(panel);

    panel.setVisible(true);

    // showPanel runs after the panel is added and visible, so it can act on its displayed state.
    if (panel instanceof WizardPanel) {
      ((WizardPanel)panel).showPanel();
    }
  }

  private void startButtonUpdaterThread() {
    new Thread() {
      public void run() {
        // The loop never ends and an interrupt only cuts one sleep short; it lets Next follow
        // isSatisfied changes that panels make without notifying the frame. The refresh itself
        // runs on the event thread, in step with Next and Back.
        while (true) {
          try { Thread.sleep(250); }
          catch (InterruptedException e) { }
          javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              updateButtons();
            }
          });
        }
      }
    }.start();
  }

  /**
   * Returns true when exiting should be cancelled.
   */
  private boolean checkDontExitUnsavedCaptions() {
    // Stays false unless the user picks Cancel, or answers No after a failed save; the prompt
    // appears only when captions are unsaved and the user asked for them to be stored.
    boolean dontExit = false;

    /**
     * Prompt the user to save their captions (if desired)
     */
    if (publishManager.isUnsavedCaptions() && publishManager.getStoreCaptions()) {
      Toolkit.getDefaultToolkit().beep();

      int result = JOptionPane.showConfirmDialog(
        this,
        "You have edited captions for one or more photos,\n"+
        "and you have indicated that you would like them\n"+
        "to be remembered.\n\n"+
        "Would you like to save them before exiting?\n"+
        "(Select Cancel if you don't want to exit)",
      "Unsaved Captions",
      JOptionPane.YES_NO_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE);

      // Yes tries to save first; No, or closing the dialog, falls through and lets exit proceed
      // without saving.
      if (result == JOptionPane.YES_OPTION) {

        /** Try saving them.. */
        publishManager.saveCaptions();

        /** Prompt again if unable to save */
        if (publishManager.isUnsavedCaptions()) {
          // Captions still unsaved after the save attempt trigger a second question, where only an
          // explicit No keeps the application open.
          result = JOptionPane.showConfirmDialog(
            this,
            "One or more captions could not be saved.\n"+
            "Do you want to exit anyway?",
          "Warning - Could Not Save Captions",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);

          if (result == JOptionPane.NO_OPTION) {
            dontExit = true;
          }
        }
      }
      else if (result == JOptionPane.CANCEL_OPTION) {
        dontExit = true;
      }
    }

    return dontExit;
  }

  /**
   * Returns true when exiting should be cancelled; asks only while output has not yet been
   * generated.
   */
  private boolean checkDontExitUnsavedPhotos() {
    boolean dontExit = false;

    /**
     * Verify that the user actually wants to quit.
     */
    if (publishManager.isUnsavedPhotos()) {
      Toolkit.getDefaultToolkit().beep();

      int result = JOptionPane.showConfirmDialog(
        this,
        "No output has been generated yet.\n\n"+
        "Are you sure you want to exit?",
      "Nothing Generated",
      JOptionPane.YES_NO_OPTION,
      JOptionPane.QUESTION_MESSAGE);

      // Only an explicit No cancels; closing the dialog counts as agreeing to exit.
      if (result == JOptionPane.NO_OPTION) {
        dontExit = true;
      }
    }

    return dontExit;
  }

  private javax.swing.JPanel pnlCurrent;
  private javax.swing.JPanel pnlButtons;
  private javax.swing.JButton btnBack;
  private javax.swing.JButton btnNext;
  private javax.swing.JButton btnCancel;
  private javax.swing.JPanel pnlSideBar;
  private javax.swing.JLabel lblSideBar;

  private PublishManager publishManager;

  private static final String VERSION = "0.3";

  /**
   * Running this class directly only shows a message and ends with status 1; the application
   * starts from WebPhotoPublish.main.
   */
  public static void main(String[] args) {
    JOptionPane.showMessageDialog(null,
      "Your startup script is out of date.\n"+
      "Please update your startup script to execute the following:\n\n"+
      "  java -jar webphotopublish.jar\n\n"+
      "Thank you, and sorry for the inconvenience.",
    "Please Update Startup Script",
    JOptionPane.ERROR_MESSAGE);

    System.exit(1);
  }

  private void exit() {
    boolean dontExit = checkDontExitUnsavedCaptions();

    // Because of short-circuit evaluation, the output question is skipped when the caption
    // question already cancelled the exit.
    dontExit = (dontExit || checkDontExitUnsavedPhotos());

    if (!dontExit) {
      // Ends the whole JVM, which also stops the endless button updater thread.
      System.exit(0);
    }
  }
}
