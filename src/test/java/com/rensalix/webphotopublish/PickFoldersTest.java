/*
 * The two folder steps, through the real panels, their FileSelector and the PublishManager.
 */
package com.rensalix.webphotopublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Drives the folder panels the way the wizard does: showPanel, then a choice through the panel's
 * FileSelector, then hidePanel with true going forward and false going back.
 */
public class PickFoldersTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void firstRun() throws Exception {
        // A new, empty home folder for each test means no folder is remembered from an earlier
        // run.
        TestPhotos.useHome(temp.newFolder("home"));
    }

    @Test
    public void pickingThePhotoFolderCountsItsPhotosAndCommitsIt() throws Exception {
        File pics = temp.newFolder("pics");
        TestPhotos.writeImage(pics, "a.jpg", 40, 30);
        TestPhotos.writeImage(pics, "b.JPEG", 40, 30);
        TestPhotos.writeImage(pics, "c.jpg", 40, 30);
        TestPhotos.writeImage(pics, "d.gif", 40, 30);
        new File(pics, "notes.txt").createNewFile();
        // Of these files, a.jpg, b.JPEG, c.jpg and d.gif count as photos, so the extension check
        // ignores case. notes.txt and sub/e.jpg are left out.
        TestPhotos.writeImage(temp.newFolder("pics", "sub"), "e.jpg", 40, 30);

        PublishManager manager = new PublishManager();
        PickPhotosPanel panel = new PickPhotosPanel(manager);
        panel.showPanel();
        assertFalse(panel.isSatisfied());
        // Nothing is chosen yet, so the step is not satisfied and the label reads None.
        assertTrue(TestPhotos.texts(panel).contains("Selection: None"));
        // Back with nothing selected
        panel.hidePanel(false);

        ((FileSelector) TestPhotos.find(panel, FileSelector.class)).setSelectedFile(pics);
        assertTrue(panel.isSatisfied());
        assertTrue(TestPhotos.texts(panel).contains("Found 4 photos in this folder."));
        TestPhotos.writeImage(pics, "f.jpg", 40, 30);
        // Refresh Folder recounts the folder and picks up f.jpg, which was added after the
        // selection.
        TestPhotos.button(panel, "Refresh Folder").doClick();
        assertTrue(TestPhotos.texts(panel).contains("Found 5 photos in this folder."));
        // The count is only displayed; the manager's photo list stays empty until the panel is
        // left going forward.
        assertEquals(0, manager.getPhotoSource().getPhotos().size());
        panel.hidePanel(true);
        assertEquals(5, manager.getPhotoSource().getPhotos().size());
        // Going forward also stores the chosen folder as input_dir.
        assertEquals(pics.getAbsolutePath(), Settings.getInstance().getProperty("input_dir", null));

        ((FileSelector) TestPhotos.find(panel, FileSelector.class)).setSelectedFile(temp.newFolder("empty"));
        // A folder without photos does not satisfy the step.
        assertFalse(panel.isSatisfied());
    }

    @Test
    public void theOutputFolderIsStoredAndRestoredOnTheNextStart() throws Exception {
        File out = temp.newFolder("out");
        PickOutputPanel panel = new PickOutputPanel(new PublishManager());
        panel.showPanel();
        assertFalse(panel.isSatisfied());
        // Back with nothing selected
        panel.hidePanel(false);

        ((FileSelector) TestPhotos.find(panel, FileSelector.class)).setSelectedFile(out);
        panel.hidePanel(true);

        // This is the same "home" path that firstRun created, so it stands for a restart that
        // should find the stored output folder.
        TestPhotos.useHome(new File(temp.getRoot(), "home"));
        PublishManager restarted = new PublishManager();
        assertEquals(out, restarted.getOutputDirectory());
        PickOutputPanel again = new PickOutputPanel(restarted);
        again.showPanel();
        // The restored folder on its own satisfies the step and is shown in the label.
        assertTrue(again.isSatisfied());
        assertTrue(TestPhotos.texts(again).contains("Selection: " + out.getAbsolutePath()));
    }

    @Test
    public void theSelectorSelectsANestedFolderAndNull() throws Exception {
        File nested = temp.newFolder("a", "b");
        FileSelector selector = new FileSelector(true);
        final Vector items = new Vector();
        selector.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Each selection records its item and each deselection a marker, so the last entry
                // shows how the null selection was reported.
                items.add(e.getStateChange() == ItemEvent.SELECTED ? e.getItem() : "deselected");
            }
        });
        selector.setSelectedFile(nested);
        assertEquals(nested, selector.getSelectedFile());
        selector.setSelectedFile(null);
        assertNull(selector.getSelectedFile());
        // Clearing the selection is reported as a deselection.
        assertEquals("deselected", items.lastElement());
    }
}
