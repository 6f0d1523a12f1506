/*
 * Stand-in for the com.sun.image.codec.jpeg codec that older JDKs shipped and current ones no
 * longer have. Encodes images with javax.imageio's "jpg" writer at its default quality.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes JPEG images to the stream it was created for. The stream is left open.
 */
public class JPEGImageEncoder {

    private OutputStream out;

    JPEGImageEncoder(OutputStream out) {
        this.out = out;
    }

    /**
     * Writes the image as a JPEG.
     *
     * @throws ImageFormatException when the image cannot be stored as a JPEG (an alpha channel,
     *             for example)
     */
    public void encode(BufferedImage image) throws IOException {
        if (!ImageIO.write(image, "jpg", out)) {
            throw new ImageFormatException("No JPEG writer for this image type");
        }
    }
}
