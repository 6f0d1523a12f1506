/*
 * Helpers for the tests: settings in a home folder of the test's own, photo files written with
 * javax.imageio, and lookups in a Swing component tree.
 */
package com.rensalix.webphotopublish;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

final class TestPhotos {

    private TestPhotos() {
    }

    /** Points user.home at the folder and loads the settings from it. */
    static void useHome(File home) throws IOException {
        System.setProperty("user.home", home.getAbsolutePath());
        Settings.init();
    }

    /** Writes a plain image of the given size; the format follows the extension. */
    static File writeImage(File dir, String name, int width, int height) throws IOException {
        File file = new File(dir, name);
        String format = name.toLowerCase().endsWith(".gif") ? "gif" : "jpg";
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return file;
    }

    /** Returns the first component of the type in the tree, or null. */
    static Component find(Container root, Class type) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component child = root.getComponent(i);
            Component found = type.isInstance(child) ? child
                : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Returns the icon of the first label in the tree that shows one, or null. */
    static Icon icon(Container root) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component child = root.getComponent(i);
            Icon found = child instanceof JLabel ? ((JLabel) child).getIcon()
                : child instanceof Container ? icon((Container) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Returns the button with the text in the tree, or null. */
    static AbstractButton button(Container root, String text) {
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component child = root.getComponent(i);
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            AbstractButton found = child instanceof Container ? button((Container) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Returns the texts of all text components in the tree, one after another. */
    static String texts(Container root) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component child = root.getComponent(i);
            if (child instanceof JTextComponent) {
                result.append(((JTextComponent) child).getText()).append('\n');
            }
            else if (child instanceof Container) {
                result.append(texts((Container) child));
            }
        }
        return result.toString();
    }
}
