/*
 * The photos of one source folder. scanDirectory lists the folder, not its sub-folders, for the
 * files GUIUtils can load (.jpg, .jpeg and .gif in any case) in name order, ignoring case, and reads back the
 * names and captions remembered in the folder's captions file. Scanning the folder it already
 * holds keeps the entries of files that are still there, with their edits, so only choosing
 * another folder drops unsaved names and captions. saveCaptions writes that file.
 */
package com.rensalix.webphotopublish;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * A folder of photos to publish.
 */
public class PhotoSource {

    /**
     * Name of the file in the photo folder that remembers names and captions. It holds the keys
     * "&lt;file name&gt;.name" and "&lt;file name&gt;.caption" for every photo.
     */
    public static final String CAPTIONS_FILE_NAME = "webphotopublish-captions.properties";

    private File sourceDir = null;
    private Vector photos = new Vector();

    /**
     * Scans the folder for photos; null leaves no photos and no folder.
     */
    public void scanDirectory(File dir) {
        Hashtable previous = new Hashtable();
        for (int i = 0; dir != null && dir.equals(sourceDir) && i < photos.size(); i++) {
            previous.put(((Photo) photos.get(i)).getFile(), photos.get(i));
        }
        sourceDir = dir;
        photos = new Vector();
        String[] names = null;
        if (dir != null) {
            names = dir.list(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    String lower = name.toLowerCase();
                    return (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif"))
                        && new File(dir, name).isFile();
                }
            });
        }
        // An unreadable folder lists as null and holds no photos.
        if (names == null) {
            return;
        }
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);

        Properties captions = new Properties();
        File captionsFile = new File(dir, CAPTIONS_FILE_NAME);
        if (captionsFile.isFile()) {
            try {
                FileInputStream in = new FileInputStream(captionsFile);
                try {
                    captions.load(in);
                }
                finally {
                    in.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        for (int i = 0; i < names.length; i++) {
            Photo photo = (Photo) previous.get(new File(dir, names[i]));
            if (photo == null) {
                photo = new Photo(new File(dir, names[i]));
            }
            if (!photo.changed) {
                photo.setName(captions.getProperty(names[i] + ".name", photo.getName()));
                photo.setCaption(captions.getProperty(names[i] + ".caption", photo.getCaption()));
                photo.changed = false;
            }
            photos.add(photo);
        }
    }

    /**
     * Returns the photos found by the last scan, a list of <code>Photo</code>.
     */
    public List getPhotos() {
        return photos;
    }

    /**
     * Returns the folder last scanned, or null.
     */
    public File getSourceDir() {
        return sourceDir;
    }

    /**
     * Returns true when the name or caption of any photo changed since it was read or saved.
     */
    boolean isChanged() {
        for (int i = 0; i < photos.size(); i++) {
            if (((Photo) photos.get(i)).changed) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the names and captions of all photos to the captions file in the photo folder and
     * marks them as saved.
     */
    void saveCaptions() throws IOException {
        Properties captions = new Properties();
        for (int i = 0; i < photos.size(); i++) {
            Photo photo = (Photo) photos.get(i);
            captions.setProperty(photo.getFile().getName() + ".name", photo.getName());
            captions.setProperty(photo.getFile().getName() + ".caption", photo.getCaption());
        }
        FileOutputStream out = new FileOutputStream(new File(sourceDir, CAPTIONS_FILE_NAME));
        try {
            captions.store(out, "Web Photo Publisher names and captions");
        }
        finally {
            out.close();
        }
        for (int i = 0; i < photos.size(); i++) {
            ((Photo) photos.get(i)).changed = false;
        }
    }
}
