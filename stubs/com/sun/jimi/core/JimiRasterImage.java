/*
 * Replacement of Sun Jimi (outside code that can't be had): only the members this project calls,
 * handing the encoding on to javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;

/**
 * The pixels of an image, as an ARGB BufferedImage.
 */
public class JimiRasterImage {

    private BufferedImage image;

    JimiRasterImage(BufferedImage image) {
        this.image = image;
    }

    /** @return the pixels */
    public BufferedImage getImage() {
        return image;
    }

    /** Grabs the pixels of an image that is not already a BufferedImage. */
    static BufferedImage toBufferedImage(Image image) throws JimiException {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        return toBufferedImage(image.getSource());
    }

    /** Grabs the pixels of a producer into a new ARGB image. */
    static BufferedImage toBufferedImage(ImageProducer producer) throws JimiException {
        PixelGrabber grabber = new PixelGrabber(java.awt.Toolkit.getDefaultToolkit().createImage(producer), 0, 0, -1, -1, true);
        try {
            if (!grabber.grabPixels() || grabber.getWidth() <= 0 || grabber.getHeight() <= 0) {
                throw new JimiException("Could not read image pixels");
            }
        } catch (InterruptedException e) {
            throw new JimiException("Interrupted while reading image pixels", e);
        }
        int w = grabber.getWidth();
        int h = grabber.getHeight();
        BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        bi.setRGB(0, 0, w, h, (int[]) grabber.getPixels(), 0, w);
        return bi;
    }
}
