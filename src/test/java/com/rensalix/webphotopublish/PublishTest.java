/*
 * The options step and publishing the album from the summary step, and the image box rules that
 * publishing rests on.
 */
package com.rensalix.webphotopublish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PublishTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File pics;
    private File out;

    @Before
    public void folders() throws Exception {
        TestPhotos.useHome(temp.newFolder("home"));
        pics = temp.newFolder("pics");
        out = temp.newFolder("out");
        // The photos are listed as c.gif, land.jpg, port.jpg. So photo1 is the 300 x 200 GIF,
        // photo2 the 800 x 600 landscape and photo3 the 600 x 800 portrait.
        TestPhotos.writeImage(pics, "c.gif", 300, 200);
        TestPhotos.writeImage(pics, "land.jpg", 800, 600);
        TestPhotos.writeImage(pics, "port.jpg", 600, 800);
        Settings.getInstance().setProperty("input_dir", pics.getAbsolutePath());
        Settings.getInstance().setProperty("output_dir", out.getAbsolutePath());
    }

    @Test
    public void theOptionsNeedATitleAndHandOnTheSizesChosen() throws Exception {
        PublishManager manager = new PublishManager();
        OutputOptionsPanel panel = new OutputOptionsPanel(manager);
        panel.showPanel();
        JTextField title = (JTextField) TestPhotos.find(panel, JTextField.class);
        assertFalse(panel.isSatisfied());
        // A title of only spaces does not count. " Trip " does count and is handed on trimmed.
        title.setText("  ");
        assertFalse(panel.isSatisfied());
        title.setText(" Trip ");
        assertTrue(panel.isSatisfied());
        ((JComboBox) TestPhotos.find(panel, JComboBox.class)).setSelectedItem("80 x 60");
        // The first combo box found sets the thumbnail size to 80 x 60, and the photo size keeps
        // its 640 x 480.
        panel.hidePanel(true);
        assertEquals("Trip", manager.getTitle());
        assertEquals(new Dimension(80, 60), manager.getThumbnailSize());
        assertEquals(new Dimension(640, 480), manager.getPhotoSize());
    }

    /**
     * Publishing runs on its own thread and is polled below, so the timeout ends the test if the
     * result never appears.
     */
    @Test(timeout = 30000)
    public void publishingWritesThePagesAndImages() throws Exception {
        PublishManager manager = new PublishManager();
        Photo gif = (Photo) manager.getPhotoSource().getPhotos().get(0);
        // The name, caption and title contain &, <, > and quotes, to check that the pages escape
        // them.
        gif.setName("Box <1> & co");
        gif.setCaption("An \"orange\" box");
        manager.setTitle("Trip & <Fun>");
        SummaryPanel panel = new SummaryPanel(manager);
        panel.showPanel();
        // The photos count as unsaved until a publish completes.
        assertTrue(manager.isUnsavedPhotos());

        TestPhotos.button(panel, "Publish").doClick();
        // The result text is set through invokeLater. Each pass therefore runs an empty
        // invokeAndWait, so any queued update has run before the text is checked again.
        while (!TestPhotos.texts(panel).contains("index.html")) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });
        }
        assertTrue(manager.isGenerationComplete());
        assertFalse(manager.isUnsavedPhotos());

        String index = read("index.html");
        // & becomes &amp;, < becomes &lt;, > becomes &gt; and " becomes &quot;. The photos are
        // numbered photo1 to photo3 in list order, each with its own photoN.html page, its image
        // under images/ and its thumbnail under thumbnails/.
        assertTrue(index.contains("<h1>Trip &amp; &lt;Fun&gt;</h1>"));
        assertTrue(index.contains("<a href=\"photo1.html\"><img src=\"thumbnails/photo1.jpg\""));
        assertTrue(index.contains("<br>Box &lt;1&gt; &amp; co</div>"));
        assertTrue(index.contains("<a href=\"photo3.html\"><img src=\"thumbnails/photo3.jpg\""));
        String first = read("photo1.html");
        assertTrue(first.contains("<h1>Box &lt;1&gt; &amp; co</h1>"));
        assertTrue(first.contains("<img src=\"images/photo1.jpg\""));
        assertTrue(first.contains("An &quot;orange&quot; box"));
        // The first page has no Previous link and the last page, below, has no Next. The middle
        // page links both ways and back to the index.
        assertFalse(first.contains("Previous"));
        String second = read("photo2.html");
        assertTrue(second.contains("href=\"photo1.html\">&lt;&lt; Previous"));
        assertTrue(second.contains("href=\"index.html\""));
        assertTrue(second.contains("href=\"photo3.html\">Next"));
        assertFalse(read("photo3.html").contains("Next"));

        // Photos fit a 640 x 480 box turned to match their shape and are never enlarged. 800 x 600
        // scales by 0.8 to 640 x 480, 600 x 800 scales to 480 x 640, and the 300 x 200 GIF stays
        // as it is.
        assertSize(300, 200, "images/photo1.jpg");
        assertSize(640, 480, "images/photo2.jpg");
        assertSize(480, 640, "images/photo3.jpg");
        // The GIF's thumbnail is expected at 160 x 120, although 300 x 200 scaled to fit would be
        // 160 x 107, so thumbnails fill their whole box.
        assertSize(160, 120, "thumbnails/photo1.jpg");
        assertSize(160, 120, "thumbnails/photo2.jpg");
        assertSize(120, 160, "thumbnails/photo3.jpg");
    }

    @Test
    public void aPhotoThatCannotBeReadStopsPublishingWithItsName() throws Exception {
        // Bytes that are not an image, saved under a .jpg name.
        FileOutputStream corrupt = new FileOutputStream(new File(pics, "broken.jpg"));
        corrupt.write("not a photo".getBytes());
        corrupt.close();
        PublishManager manager = new PublishManager();
        manager.setTitle("Trip");
        try {
            manager.generate();
            fail("a corrupt photo cannot be published");
        }
        catch (IOException expected) {
            assertTrue(expected.getMessage().contains("broken.jpg"));
        }
        assertFalse(manager.isGenerationComplete());
        // A failed publish is not marked complete and still reports unsaved photos.
        assertTrue(manager.isUnsavedPhotos());

        new File(pics, "broken.jpg").delete();
        corrupt = new FileOutputStream(new File(pics, "broken.gif"));
        corrupt.write("not a photo".getBytes());
        corrupt.close();
        // The folder is rescanned so that the manager's list holds broken.gif in place of
        // broken.jpg.
        manager.getPhotoSource().scanDirectory(pics);
        try {
            manager.generate();
            fail("a corrupt GIF cannot be published");
        }
        catch (IOException expected) {
            assertTrue(expected.getMessage().contains("broken.gif"));
        }
    }

    @Test
    public void thumbnailsFitTheBoxForTheirOrientationAndForceSizeFillsIt() {
        // The 1000 x 900 image is wider than it is tall, so it takes the 160 x 120 box. The scale
        // is min(160/1000, 120/900), which is 0.133, giving 133 x 120.
        BufferedImage wide = GUIUtils.createThumbnail(new BufferedImage(1000, 900, BufferedImage.TYPE_INT_RGB), null,
            160, 120, 120, 160, false);
        assertEquals(133, wide.getWidth());
        assertEquals(120, wide.getHeight());
        // The 600 x 800 image is taller than it is wide, so it takes the 120 x 160 box and scales
        // by 0.2 on both sides.
        BufferedImage tall = GUIUtils.createThumbnail(new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), wide,
            160, 120, 120, 160, false);
        assertEquals(120, tall.getWidth());
        assertEquals(160, tall.getHeight());
        // With the last argument true the result is the full 160 x 120 box, yet the 40 x 30 image
        // does not cover it. The corner is white padding, and the centre (80, 60) shows the
        // image's black, the value a new TYPE_INT_RGB image starts with. The mask drops the alpha
        // byte that getRGB returns.
        BufferedImage small = GUIUtils.createThumbnail(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), null,
            160, 120, 120, 160, true);
        assertEquals(160, small.getWidth());
        assertEquals(120, small.getHeight());
        assertEquals(0xffffff, small.getRGB(0, 0) & 0xffffff);
        assertEquals(0, small.getRGB(80, 60) & 0xffffff);
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(out, name).toPath()), "UTF-8");
    }

    private void assertSize(int width, int height, String name) throws IOException {
        BufferedImage image = ImageIO.read(new File(out, name));
        // The file name is passed as the assert message, so a failure says which image was wrong.
        assertEquals(name, width, image.getWidth());
        assertEquals(name, height, image.getHeight());
    }
}
