/*
 * Holds the user's settings as one shared set of properties, kept in a file in the user's home
 * folder. init loads the file once at start-up; a missing file is simply a first run. Every
 * setProperty writes the whole file again at once, because the application only ever ends through
 * System.exit and has no other moment to save. Until init has succeeded the settings live in
 * memory only, so a file that could not be read is never overwritten.
 */
package com.rensalix.webphotopublish;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The application's settings, reached through <code>getInstance()</code>.
 */
public final class Settings {

    /**
     * Name of the settings file in the user's home folder.
     */
    public static final String FILE_NAME = ".webphotopublish.properties";

    private static Settings instance = new Settings();

    private Properties properties = new Properties();

    /**
     * The file that setProperty saves to; null until init has read it.
     */
    private File file = null;

    private Settings() {
    }

    /**
     * Loads the settings file from the user's home folder. When it cannot be read, the settings
     * in use are left as they were and stay in memory only.
     *
     * @throws IOException if the file exists but cannot be read
     */
    public static void init() throws IOException {
        Settings settings = new Settings();
        settings.file = new File(System.getProperty("user.home"), FILE_NAME);
        if (settings.file.exists()) {
            FileInputStream in = new FileInputStream(settings.file);
            try {
                settings.properties.load(in);
            }
            finally {
                in.close();
            }
        }
        instance = settings;
    }

    /**
     * Returns the one instance, whether or not init succeeded.
     */
    public static Settings getInstance() {
        return instance;
    }

    /**
     * Returns the stored value for the key, or defaultValue when there is none.
     */
    public String getProperty(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }

    /**
     * Stores the value and saves the settings file at once. A failed save is printed and the
     * value is kept in memory.
     */
    public void setProperty(String key, String value) {
        properties.setProperty(key, value);
        if (file != null) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    properties.store(out, "Web Photo Publisher settings");
                }
                finally {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
