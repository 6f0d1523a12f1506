/*
 * Start-up: the licence dialog in front of the wizard, and the settings file behind it.
 */
package com.rensalix.webphotopublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StartTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test(timeout = 30000)
    public void agreeingOpensTheWizardOnTheIntroAndTheNextStartSkipsTheDialog() throws Exception {
        // Home is the empty temporary root, so no agreement is stored and the dialog is expected.
        TestPhotos.useHome(temp.getRoot());
        final WebPhotoPublishFrame[] frame = new WebPhotoPublishFrame[1];
        // The constructor runs on its own thread because it does not return while the dialog is
        // open, which the join after the click relies on.
        Thread start = new Thread() {
            public void run() {
                frame[0] = new WebPhotoPublishFrame(new PublishManager());
            }
        };
        start.start();

        LicenseAgreementDialog dialog = null;
        // Polls the open windows until the licence dialog is visible.
        while (dialog == null) {
            Thread.sleep(100);
            Window[] windows = Window.getWindows();
            for (int i = 0; i < windows.length; i++) {
                if (windows[i] instanceof LicenseAgreementDialog && windows[i].isVisible()) {
                    dialog = (LicenseAgreementDialog) windows[i];
                }
            }
        }
        final AbstractButton agree = TestPhotos.button(dialog.getContentPane(), "I Agree");
        // The click is made on the event thread, where Swing expects it.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                agree.doClick();
            }
        });
        // Waits for the constructor to finish once the agreement is given.
        start.join();

        assertTrue(frame[0].getTitle().endsWith("Version 0.3"));
        // The wizard opens on the intro step.
        assertNotNull(TestPhotos.find(frame[0].getContentPane(), IntroPanel.class));
        frame[0].dispose();

        // A fresh start reads the agreement back, so the constructor returns without the dialog.
        TestPhotos.useHome(temp.getRoot());
        // If the dialog appeared again, this constructor would not return and the timeout would
        // fail the test.
        new WebPhotoPublishFrame(new PublishManager()).dispose();
    }

    @Test
    public void settingsSetAreReadBackByAFreshInit() throws IOException {
        TestPhotos.useHome(temp.getRoot());
        Settings.getInstance().setProperty("output_dir", "/photos/out");
        // A second useHome on the same folder stands for a restart, so the value can only come
        // from the file that setProperty wrote.
        TestPhotos.useHome(temp.getRoot());
        assertEquals("/photos/out", Settings.getInstance().getProperty("output_dir", null));
    }

    @Test
    public void aMissingFileIsAFirstRunAndAnUnreadableOneThrowsButLeavesSettingsUsable() throws IOException {
        TestPhotos.useHome(temp.newFolder("new"));
        // An empty home folder has no settings file, so the default value is returned.
        assertEquals("none", Settings.getInstance().getProperty("input_dir", "none"));

        File broken = temp.newFolder("broken");
        // A folder under the settings file name exists but cannot be opened as a stream, so init
        // throws.
        new File(broken, Settings.FILE_NAME).mkdir();
        System.setProperty("user.home", broken.getAbsolutePath());
        try {
            Settings.init();
            fail("a settings file that is a folder cannot be read");
        }
        catch (IOException expected) {
        }
        // init threw before replacing the instance, so getInstance still returns the earlier
        // settings, which still keep values.
        Settings.getInstance().setProperty("skip_intro", "true");
        assertEquals("true", Settings.getInstance().getProperty("skip_intro", "false"));
    }
}
