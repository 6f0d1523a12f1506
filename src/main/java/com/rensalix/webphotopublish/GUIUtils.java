/*
 * Static image helpers that load a JPEG or GIF into a BufferedImage, scale it into a thumbnail box
 * chosen by the image's orientation, and write images out as JPEG. The file-based createThumbnail
 * chains load, scale and save, passing null each time so fresh images are allocated. The
 * BufferedImage parameters let a caller reuse an output image when its size already matches, so
 * callers must always use the returned image. JPEG input and output use the
 * com.sun.image.codec.jpeg codec, while GIF input goes through the AWT Toolkit and a MediaTracker.
 */
package com.rensalix.webphotopublish;

import com.sun.image.codec.jpeg.ImageFormatException;
import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageDecoder;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This class contains some useful GUIUtils methods
 */
public final class GUIUtils {

    private GUIUtils() {
    }

    /**
     * Fits inImage inside a box and never enlarges it. The landscape box is used when width is at
     * least height, so squares count as landscape. Example: a 1000x900 image in a 160x120 box
     * scales to width 160 and height 144. That is too tall, so it becomes 133x120 with newX =
     * (160-133)/2 = 13.
     */
    public static BufferedImage createThumbnail(BufferedImage inImage, BufferedImage outImage,
                                                int thumbWidthLandscape, int thumbHeightLandscape,
                                                int thumbWidthPortrait, int thumbHeightPortrait,
                                                boolean forceSize) {
        int imgWidth, imgHeight, newWidth, newHeight, newX, newY;

        imgWidth = inImage.getWidth(null);
        imgHeight = inImage.getHeight(null);

        Dimension size;
        if (imgWidth >= imgHeight) {
          size = new Dimension(thumbWidthLandscape, thumbHeightLandscape);
        } else {
          size = new Dimension(thumbWidthPortrait, thumbHeightPortrait);
        }

        if ((imgWidth > size.width) || (imgHeight > size.height)) {
            if (imgWidth > size.width) {
                newWidth = size.width;
                // Keeps the aspect ratio with integer arithmetic, rounding down. For example,
                // 1600x1200 into width 160 gives height 1200*160/1600 = 120.
                newHeight = (imgHeight * size.width) / imgWidth;
            } else {
                newWidth = imgWidth;
                newHeight = imgHeight;
            }

            newX = 0;
            newY = (size.height - newHeight) / 2;

            // This second check also covers images that are only too tall, where the first step
            // kept their original width.
            if (newHeight > size.height) {
                newWidth = (newWidth * size.height) / newHeight;
                newHeight = size.height;
                newY = 0;
                newX = (size.width - newWidth) / 2;
            }
        } else {
            // An image already inside the box keeps its pixel size and is centred, so the box
            // shows white margins around it.
            newWidth = imgWidth;
            newHeight = imgHeight;
            newX = (size.width - newWidth) / 2;
            newY = (size.height - newHeight) / 2;
        }
        // Without forceSize the output is exactly the scaled image with no margins; with it, the
        // output is the full box with the image centred.
        if (!forceSize) {
            size.width = newWidth;
            size.height = newHeight;
            newX = 0;
            newY = 0;
        }

        // Is the target image correct size? if not then create a new one.
        if (outImage == null || size.width != outImage.getWidth() || size.height != outImage.getHeight()) {
            outImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        }

        Graphics2D g = outImage.createGraphics();

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        g.setColor(Color.white);
        // The white fill forms the margins in forceSize mode and clears any earlier contents of a
        // reused image.
        g.fillRect(0, 0, size.width, size.height);
        g.drawImage(inImage, newX, newY, newWidth, newHeight, null);
        return outImage;
    }


    /**
     * The format is chosen only by the file extension, ignoring case. The JPEG branch ignores
     * outImage and returns the decoder's new image. The GIF branch reuses outImage when its size
     * matches. Any other extension throws IOException.
     */
    public static BufferedImage loadImageFromFile(File inFile, BufferedImage outImage) throws IOException {
        if (inFile.getName().toLowerCase().endsWith(".jpg") ||
                inFile.getName().toLowerCase().endsWith(".jpeg")) {
            //Get image data from file and create a bufferedimage; the file is closed even when
            //decoding fails.
            try (FileInputStream fileIn = new FileInputStream(inFile)) {
                JPEGImageDecoder decoder = JPEGCodec.createJPEGDecoder(fileIn);
                outImage = decoder.decodeAsBufferedImage();
            }
            catch (ImageFormatException e) {
                // Wraps the codec's format error so callers only need to handle IOException.
                throw new IOException("ImageFormatException: "+e.getMessage());
            }
        }
        else if (inFile.getName().toLowerCase().endsWith(".gif")) {
            // The temporary Frame only serves as the component that MediaTracker requires.
            Frame tempFrame = new Frame();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Image img = toolkit.createImage(inFile.getAbsolutePath());
            MediaTracker mt = new MediaTracker(tempFrame);
            mt.addImage(img, 0);
            // Blocks until the image is loaded; an interruption is not retried, and an image that
            // failed or did not finish loading has no size and throws IOException.
            try {mt.waitForAll();} catch (InterruptedException e) {}
            int imgWidth = img.getWidth(tempFrame);
            int imgHeight = img.getHeight(tempFrame);
            if (mt.isErrorAny() || imgWidth <= 0 || imgHeight <= 0) {
                throw new IOException("Could not load GIF image "+inFile.getName());
            }

            if (outImage == null || outImage.getWidth() != imgWidth || outImage.getHeight() != imgHeight) {
                // ARGB keeps the transparency that a GIF can carry.
                outImage = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB);
            }

            Graphics2D g = outImage.createGraphics();

            // Clears a reused image, so nothing of it shows through transparent pixels.
            g.setBackground(new Color(0, 0, 0, 0));
            g.clearRect(0, 0, imgWidth, imgHeight);
            g.drawImage(img, 0, 0, null);
            // Free the img resources
            img.flush();
         }
         else {
            throw new IOException("Unrecognized image format");
        }
        return outImage;
    }

    /**
     * Always writes JPEG with the encoder's default settings, whatever outFile's extension is,
     * replacing any existing file.
     */
    public static void saveImageToFile(File outFile, BufferedImage inImage) throws IOException {
        // The file is closed even when encoding fails.
        try (FileOutputStream fileOut = new FileOutputStream(outFile)) {
            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fileOut);
            encoder.encode(inImage);
        }
    }

    /**
     * Each step gets null as its output image, so nothing is reused between calls; any load or
     * save failure propagates as IOException.
     */
    public static void createThumbnail(File inFile, File outFile,
                                       int thumbWidthLandscape, int thumbHeightLandscape,
                                       int thumbWidthPortrait, int thumbHeightPortrait,
                                       boolean forceSize)
            throws IOException {
        BufferedImage inImage = loadImageFromFile(inFile, null);
        BufferedImage outImage = createThumbnail(inImage, null,
                thumbWidthLandscape, thumbHeightLandscape,
                thumbWidthPortrait, thumbHeightPortrait,
                forceSize);
        saveImageToFile(outFile, outImage);
    }

}
