/*
 * Starts the application: it loads saved settings, applies the chosen Swing look and feel, then
 * creates the single PublishManager and opens the wizard window centered on screen.
 */
package com.rensalix.webphotopublish;

import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

public class WebPhotoPublish {

  /** Creates a new instance of WebPhotoPublish */
  public WebPhotoPublish() {
  }

  /**
   * @param args the command line arguments
   */
  public static void main(String[] args) {
    try {
      // A failure to load settings is not fatal; the user is warned and startup continues.
      Settings.init();
    }
    catch (IOException ex) {
      JOptionPane.showMessageDialog(
        null,
        "WebPhotoPublish could not retrieve your \nsettings / preferences.  You may continue, \nbut some features may not be as convenient. \nReason: "+ex.getMessage(),
        "Warning",
        JOptionPane.WARNING_MESSAGE);

      ex.printStackTrace();
    }

    // With no look_and_feel entry, the platform's system look and feel is used.
    String lookAndFeel = Settings.getInstance().getProperty("look_and_feel", UIManager.getSystemLookAndFeelClassName());

    try {
      // Any failure here leaves the look and feel Swing started with.
      UIManager.setLookAndFeel(lookAndFeel);
    }
    catch (Exception ex) {
      JOptionPane.showMessageDialog(
        null,
        "Could not set look and feel to "+lookAndFeel+".\n"+
        "The default look and feel will be used instead.",
        "Warning",
        JOptionPane.ERROR_MESSAGE);

      ex.printStackTrace();
    }

    PublishManager publishManager = new PublishManager();

    WebPhotoPublishFrame frame = new WebPhotoPublishFrame(publishManager);
    frame.setLocationRelativeTo(null);
    frame.show();
  }
}
