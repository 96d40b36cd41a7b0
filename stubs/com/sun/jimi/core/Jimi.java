/*
 * Replacement of Sun Jimi (outside code that can't be had): only the members this project calls,
 * handing the encoding on to javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.image.ImageProducer;
import java.io.OutputStream;

/**
 * Entry point of the Jimi replacement: makes writers by MIME type and raster images from producers.
 */
public class Jimi {

    /**
     * Creates a writer that encodes in the format of the MIME type (any type that ImageIO can write,
     * image/jpg and image/wbmp included).
     *
     * @throws JimiException when no ImageIO writer serves the type
     */
    public static JimiWriter createJimiWriter(String mimeType, OutputStream out) throws JimiException {
        return new JimiWriter(mimeType, out);
    }

    /**
     * Reads the pixels of the producer into a raster image.
     *
     * @throws JimiException when the pixels can't be read
     */
    public static JimiRasterImage createRasterImage(ImageProducer producer) throws JimiException {
        return new JimiRasterImage(JimiRasterImage.toBufferedImage(producer));
    }
}
