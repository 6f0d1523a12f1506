/*
 * Naming and describing photos in step 3, and remembering names and captions in the photo folder.
 */
package com.rensalix.webphotopublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each test starts from a fresh home folder and a photo folder holding a.jpg (80 x 60), B.jpg (600
 * x 800) and c.gif. The asserts expect the order a, B, c, which a plain case-sensitive sort would
 * not give, because "B" sorts before "a".
 */
public class CaptionsTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File pics;

    @Before
    public void photoFolder() throws Exception {
        TestPhotos.useHome(temp.newFolder("home"));
        pics = temp.newFolder("pics");
        TestPhotos.writeImage(pics, "a.jpg", 80, 60);
        TestPhotos.writeImage(pics, "B.jpg", 600, 800);
        TestPhotos.writeImage(pics, "c.gif", 30, 20);
        // The tests build PublishManager without naming a folder and still find these photos, so
        // they rely on this stored input_dir.
        Settings.getInstance().setProperty("input_dir", pics.getAbsolutePath());
    }

    @Test
    public void editedNamesAndCaptionsAreKeptSavedAndReadBack() throws Exception {
        PublishManager manager = new PublishManager();
        RenameAndDescribePanel panel = new RenameAndDescribePanel(manager);
        panel.showPanel();
        JList list = (JList) TestPhotos.find(panel, JList.class);
        JTextField name = (JTextField) TestPhotos.find(panel, JTextField.class);
        JTextArea caption = (JTextArea) TestPhotos.find(panel, JTextArea.class);
        assertEquals(3, list.getModel().getSize());
        // The name field starts out as the file name without its extension.
        assertEquals("a", name.getText());
        assertFalse(manager.isUnsavedCaptions());

        name.setText("Beach");
        caption.setText("Sun & sea");
        // Moving the selection keeps what was typed for the photo just left, so those edits are
        // still there when it is chosen again.
        list.setSelectedIndex(1);
        assertEquals("B", name.getText());
        Icon preview = TestPhotos.icon(panel);
        // The 600 x 800 photo is previewed at a quarter of its size, 150 x 200, keeping its 3:4
        // shape.
        assertEquals(150, preview.getIconWidth());
        assertEquals(200, preview.getIconHeight());
        list.setSelectedIndex(0);
        assertEquals("Sun & sea", caption.getText());
        assertTrue(manager.isUnsavedCaptions());

        assertFalse(manager.getStoreCaptions());
        TestPhotos.button(panel, "Remember these names and captions for this folder").doClick();
        assertTrue(manager.getStoreCaptions());
        manager.saveCaptions();
        assertFalse(manager.isUnsavedCaptions());

        // A new PhotoSource scanning the same folder gets the stored name and caption back, while
        // B keeps its file name.
        PhotoSource next = new PhotoSource();
        next.scanDirectory(pics);
        Photo first = (Photo) next.getPhotos().get(0);
        assertEquals("Beach", first.getName());
        assertEquals("Sun & sea", first.getCaption());
        assertEquals("B", ((Photo) next.getPhotos().get(1)).getName());
    }

    @Test
    public void aFailedSaveLeavesTheCaptionsUnsaved() throws Exception {
        // A folder under the captions file name makes writing that file fail.
        new File(pics, PhotoSource.CAPTIONS_FILE_NAME).mkdir();
        PublishManager manager = new PublishManager();
        ((Photo) manager.getPhotoSource().getPhotos().get(0)).setCaption("lost?");
        manager.saveCaptions();
        // After the failed save the edit still counts as unsaved.
        assertTrue(manager.isUnsavedCaptions());
    }

    @Test
    public void aRescanOfTheSameFolderKeepsEditsAndAnotherFolderDropsThem() throws Exception {
        PhotoSource source = new PhotoSource();
        source.scanDirectory(pics);
        assertEquals("B", ((Photo) source.getPhotos().get(1)).getName());
        ((Photo) source.getPhotos().get(0)).setName("Beach");
        TestPhotos.writeImage(pics, "d.jpg", 10, 10);

        // Rescanning the same folder picks up the new d.jpg and still keeps the rename made before
        // it.
        source.scanDirectory(pics);
        assertEquals(4, source.getPhotos().size());
        assertEquals("Beach", ((Photo) source.getPhotos().get(0)).getName());
        assertTrue(source.isChanged());

        // A different folder drops the edits, and null clears both the photos and the folder.
        source.scanDirectory(temp.newFolder("other"));
        assertFalse(source.isChanged());
        source.scanDirectory(null);
        assertEquals(0, source.getPhotos().size());
        assertNull(source.getSourceDir());
    }
}
