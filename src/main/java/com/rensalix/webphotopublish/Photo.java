/*
 * One photo of the source folder: its file, the name it is published under and its caption. The
 * name starts as the file name without its extension and the caption as empty. Every real change
 * of either marks the photo as changed until PhotoSource has saved the captions file.
 */
package com.rensalix.webphotopublish;

import java.io.File;

/**
 * A photo with the name and caption the user gave it.
 */
public class Photo {

    private File file;
    private String name;
    private String caption = "";

    /**
     * True after the name or caption changed and before they were saved.
     */
    boolean changed = false;

    /**
     * Creates the entry for a photo file, named after the file without its extension.
     */
    public Photo(File file) {
        this.file = file;
        name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            name = name.substring(0, dot);
        }
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets the name; a different value marks the photo as changed.
     */
    public void setName(String name) {
        changed = changed || !this.name.equals(name);
        this.name = name;
    }

    public String getCaption() {
        return caption;
    }

    /**
     * Sets the caption; a different value marks the photo as changed.
     */
    public void setCaption(String caption) {
        changed = changed || !this.caption.equals(caption);
        this.caption = caption;
    }

    /**
     * The list of photos shows each one by its name.
     */
    public String toString() {
        return name;
    }
}
