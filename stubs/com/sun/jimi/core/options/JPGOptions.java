/*
 * Replacement of Sun Jimi (outside code that can't be had): only the members this project calls,
 * handing the encoding on to javax.imageio.
 */
package com.sun.jimi.core.options;

/**
 * JPEG encoding options: the quality, 0 (smallest) to 100 (best).
 */
public class JPGOptions {

    private int quality = 75;

    /**
     * @throws IllegalArgumentException when the quality is outside 0..100
     */
    public void setQuality(int quality) {
        if (quality < 0 || quality > 100) {
            throw new IllegalArgumentException("JPEG quality must be 0..100: " + quality);
        }
        this.quality = quality;
    }

    public int getQuality() {
        return quality;
    }
}
