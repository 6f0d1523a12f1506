/*
 * Stand-in for the com.sun.image.codec.jpeg codec that older JDKs shipped and current ones no
 * longer have. It only hands out decoders and encoders bound to a stream; the work itself is done
 * by javax.imageio's "jpg" reader and writer.
 */
package com.sun.image.codec.jpeg;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates JPEG decoders and encoders for streams.
 */
public final class JPEGCodec {

    private JPEGCodec() {
    }

    /**
     * Returns a decoder that reads one JPEG image from the stream.
     */
    public static JPEGImageDecoder createJPEGDecoder(InputStream in) {
        return new JPEGImageDecoder(in);
    }

    /**
     * Returns an encoder that writes JPEG images to the stream.
     */
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
