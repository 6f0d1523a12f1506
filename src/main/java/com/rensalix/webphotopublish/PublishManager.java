/*
 * Keeps the user's choices for one album and does the publishing. It holds the one PhotoSource,
 * the output folder, the album title and the two image sizes, and starts from the input_dir and
 * output_dir settings saved on the last run. generate writes the album into the output folder:
 * thumbnails/ and images/ as JPEG, one HTML page per photo and index.html. The caption members
 * tell WebPhotoPublishFrame whether names and captions still need saving, and isUnsavedPhotos and
 * isGenerationComplete whether the album has been published.
 */
package com.rensalix.webphotopublish;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * Tracks the choices made in the wizard and publishes the web album.
 */
public class PublishManager {

    private PhotoSource photoSource = new PhotoSource();
    private File outputDirectory = null;
    private boolean storeCaptions = false;
    private boolean generationComplete = false;
    private String title = "";

    /**
     * Largest landscape thumbnail, width x height; portrait photos get the box turned.
     */
    private Dimension thumbnailSize = new Dimension(160, 120);

    /**
     * Largest landscape photo, width x height; portrait photos get the box turned.
     */
    private Dimension photoSize = new Dimension(640, 480);

    /**
     * Starts from the photo folder and output folder saved in the settings.
     */
    public PublishManager() {
        String inputDir = Settings.getInstance().getProperty("input_dir", null);
        photoSource.scanDirectory(inputDir == null ? null : new File(inputDir));
        String outputDir = Settings.getInstance().getProperty("output_dir", null);
        outputDirectory = (outputDir == null ? null : new File(outputDir));
    }

    public PhotoSource getPhotoSource() {
        return photoSource;
    }

    public File getOutputDirectory() {
        return outputDirectory;
    }

    /**
     * Sets the output folder and saves it under "output_dir" in Settings.
     */
    public void setOutputDirectory(File outputDirectory) {
        this.outputDirectory = outputDirectory;
        Settings.getInstance().setProperty("output_dir", outputDirectory.getAbsolutePath());
    }

    /**
     * True when the user asked for names and captions to be remembered.
     */
    public boolean getStoreCaptions() {
        return storeCaptions;
    }

    public void setStoreCaptions(boolean storeCaptions) {
        this.storeCaptions = storeCaptions;
    }

    /**
     * True when a name or caption was changed and has not been saved since.
     */
    public boolean isUnsavedCaptions() {
        return photoSource.isChanged();
    }

    /**
     * Saves the names and captions in the photo folder. A failure is printed and leaves the
     * captions unsaved.
     */
    public void saveCaptions() {
        try {
            photoSource.saveCaptions();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Dimension getThumbnailSize() {
        return thumbnailSize;
    }

    public void setThumbnailSize(Dimension thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public Dimension getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(Dimension photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * True once the album has been published without error.
     */
    public boolean isGenerationComplete() {
        return generationComplete;
    }

    /**
     * True while there are photos and no album has been published.
     */
    public boolean isUnsavedPhotos() {
        return photoSource.getPhotos().size() > 0 && !generationComplete;
    }

    /**
     * Publishes the album into the output folder: thumbnails/photoN.jpg, filling the thumbnail
     * box, images/photoN.jpg within the photo box, photoN.html for every photo and index.html.
     *
     * @throws IOException naming the photo or file that could not be read or written
     */
    public void generate() throws IOException {
        generationComplete = false;
        File thumbnailDir = new File(outputDirectory, "thumbnails");
        File imageDir = new File(outputDirectory, "images");
        thumbnailDir.mkdirs();
        imageDir.mkdirs();

        List photos = photoSource.getPhotos();
        StringBuffer index = new StringBuffer(pageStart(escape(title)));
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = (Photo) photos.get(i);
            String imageName = "photo" + (i + 1) + ".jpg";
            String pageName = "photo" + (i + 1) + ".html";
            String name = escape(photo.getName());
            try {
                BufferedImage image = GUIUtils.loadImageFromFile(photo.getFile(), null);
                GUIUtils.saveImageToFile(new File(thumbnailDir, imageName), GUIUtils.createThumbnail(image, null,
                    thumbnailSize.width, thumbnailSize.height, thumbnailSize.height, thumbnailSize.width, true));
                GUIUtils.saveImageToFile(new File(imageDir, imageName), GUIUtils.createThumbnail(image, null,
                    photoSize.width, photoSize.height, photoSize.height, photoSize.width, false));
            }
            catch (IOException e) {
                throw new IOException("Could not publish " + photo.getFile().getName() + ": " + e.getMessage());
            }

            StringBuffer page = new StringBuffer(pageStart(name));
            page.append("<p><img src=\"images/" + imageName + "\" alt=\"" + name + "\"></p>\n");
            page.append("<p>" + escape(photo.getCaption()).replaceAll("\n", "<br>\n") + "</p>\n<p>");
            if (i > 0) {
                page.append("<a href=\"photo" + i + ".html\">&lt;&lt; Previous</a> | ");
            }
            page.append("<a href=\"index.html\">Index</a>");
            if (i < photos.size() - 1) {
                page.append(" | <a href=\"photo" + (i + 2) + ".html\">Next &gt;&gt;</a>");
            }
            page.append("</p>\n</body>\n</html>\n");
            writeFile(new File(outputDirectory, pageName), page.toString());

            index.append("<div style=\"display: inline-block; margin: 5px; text-align: center;\">"
                + "<a href=\"" + pageName + "\"><img src=\"thumbnails/" + imageName + "\" alt=\""
                + name + "\"></a><br>" + name + "</div>\n");
        }
        index.append("</body>\n</html>\n");
        writeFile(new File(outputDirectory, "index.html"), index.toString());
        generationComplete = true;
    }

    /**
     * Returns the start of an HTML page up to its heading, both showing the escaped title.
     */
    private static String pageStart(String escapedTitle) {
        return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<title>" + escapedTitle
            + "</title>\n</head>\n<body>\n<h1>" + escapedTitle + "</h1>\n";
    }

    /**
     * Replaces the characters that HTML gives a meaning to by their entities.
     */
    static String escape(String text) {
        return text.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("\"", "&quot;");
    }

    private static void writeFile(File file, String text) throws IOException {
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            out.write(text);
        }
        finally {
            out.close();
        }
    }
}
