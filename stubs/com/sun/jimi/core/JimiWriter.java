/*
 * Replacement of Sun Jimi (outside code that can't be had): only the members this project calls,
 * handing the encoding on to javax.imageio.
 */
package com.sun.jimi.core;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import com.sun.jimi.core.options.JPGOptions;

/**
 * Writes one image in the format of a MIME type through an ImageIO writer.
 */
public class JimiWriter {

    private ImageWriter writer;
    private Image source;
    private JPGOptions options;

    JimiWriter(String mimeType, OutputStream out) throws JimiException {
        writer = findWriter(mimeType);
        if (writer == null) {
            throw new JimiException("No image writer for " + mimeType);
        }
    }

    /** Finds the ImageIO writer for a MIME type, or for the format named after its "/". */
    static ImageWriter findWriter(String mimeType) {
        String mime = mimeType == null ? "" : mimeType.toLowerCase().trim();
        if (mime.equals("image/jpg") || mime.equals("image/pjpeg")) {
            mime = "image/jpeg";
        } else if (mime.equals("image/wbmp")) {
            mime = "image/vnd.wap.wbmp";
        }
        Iterator<ImageWriter> it = ImageIO.getImageWritersByMIMEType(mime);
        if (!it.hasNext()) {
            it = ImageIO.getImageWritersByFormatName(mime.substring(mime.indexOf('/') + 1));
        }
        return it.hasNext() ? it.next() : null;
    }

    /** Sets the image to write. */
    public void setSource(Image source) {
        this.source = source;
    }

    /** Sets the JPEG options (the quality). */
    public void setOptions(JPGOptions options) {
        this.options = options;
    }

    /**
     * Encodes the source image to the stream.
     *
     * @throws JimiException when there is no source or the writer fails
     */
    public void putImage(OutputStream out) throws JimiException {
        if (source == null) {
            throw new JimiException("No source image");
        }
        BufferedImage image = JimiRasterImage.toBufferedImage(source);
        try {
            ImageWriteParam param = writer.getDefaultWriteParam();
            if (options != null && param.canWriteCompressed()) {
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(options.getQuality() / 100f);
            }
            write(writer, image, param, out);
        } catch (IOException e) {
            throw new JimiException("Could not write image", e);
        } finally {
            writer.dispose();
        }
    }

    /**
     * Writes the image, first redrawn into a type the writer can encode when it can't encode this
     * one (for example ARGB for JPEG: RGB on white; any colour for WBMP: black and white).
     */
    static void write(ImageWriter writer, BufferedImage image, ImageWriteParam param, OutputStream out) throws IOException {
        if (!writer.getOriginatingProvider().canEncodeImage(image)) {
            int[] types = { BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_BYTE_BINARY };
            for (int i = 0; i < types.length; i++) {
                if (writer.getOriginatingProvider().canEncodeImage(ImageTypeSpecifier.createFromBufferedImageType(types[i]))) {
                    image = redraw(image, types[i]);
                    break;
                }
            }
        }
        ImageOutputStream ios = ImageIO.createImageOutputStream(out);
        try {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            ios.close();
        }
    }

    /** Draws the image on white into a new image of the type. */
    static BufferedImage redraw(BufferedImage image, int type) {
        BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), type);
        Graphics2D g = copy.createGraphics();
        g.setColor(java.awt.Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return copy;
    }
}
