/*
 * Replacement of Sun Jimi (outside code that can't be had): only the members this project calls,
 * handing the encoding on to javax.imageio.
 */
package com.sun.jimi.core.encoder.png;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiRasterImage;

/**
 * PNG encoder, with or without the alpha channel.
 */
public class PNGEncoder {

    private boolean alpha = true;

    /** Sets whether the alpha channel is written (true by default). */
    public void setAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    /**
     * Encodes the image as PNG to the stream.
     *
     * @throws JimiException when the writer fails
     */
    public void encodeImage(JimiRasterImage image, OutputStream out) throws JimiException {
        BufferedImage bi = image.getImage();
        if (!alpha && bi.getColorModel().hasAlpha()) {
            BufferedImage rgb = new BufferedImage(bi.getWidth(), bi.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = rgb.createGraphics();
            g.setColor(java.awt.Color.white);
            g.fillRect(0, 0, bi.getWidth(), bi.getHeight());
            g.drawImage(bi, 0, 0, null);
            g.dispose();
            bi = rgb;
        }
        try {
            if (!javax.imageio.ImageIO.write(bi, "png", out)) {
                throw new JimiException("No PNG writer");
            }
        } catch (IOException e) {
            throw new JimiException("Could not write PNG", e);
        }
    }
}
