/*
 * Stand-in for the com.sun.image.codec.jpeg codec that older JDKs shipped and current ones no
 * longer have. Thrown when the data handed to the codec is not a JPEG image it can read or write.
 */
package com.sun.image.codec.jpeg;

/**
 * Signals that the image data is not in a form the JPEG codec can handle.
 */
public class ImageFormatException extends RuntimeException {
    public ImageFormatException(String message) {
        super(message);
    }
}
