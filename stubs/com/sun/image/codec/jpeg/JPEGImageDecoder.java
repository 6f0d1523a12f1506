/*
 * Stand-in for the com.sun.image.codec.jpeg codec that older JDKs shipped and current ones no
 * longer have. Decodes a JPEG stream with javax.imageio's "jpg" reader; data that reader refuses
 * raises ImageFormatException.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads a JPEG image from the stream it was created for. The stream is left open.
 */
public class JPEGImageDecoder {

    private InputStream in;

    JPEGImageDecoder(InputStream in) {
        this.in = in;
    }

    /**
     * Decodes the first image of the stream.
     *
     * @throws ImageFormatException when the stream does not hold a readable JPEG image
     */
    public BufferedImage decodeAsBufferedImage() throws IOException {
        ImageReader reader = ImageIO.getImageReadersByFormatName("jpg").next();
        ImageInputStream imageIn = ImageIO.createImageInputStream(in);
        try {
            reader.setInput(imageIn);
            return reader.read(0);
        }
        catch (IIOException e) {
            throw new ImageFormatException(e.getMessage());
        }
        finally {
            reader.dispose();
            imageIn.close();
        }
    }
}
