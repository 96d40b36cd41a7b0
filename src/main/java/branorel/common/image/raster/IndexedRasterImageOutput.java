/*
 * Raster output that draws charts into an indexed-color buffer; everything else comes from
 * RasterImageOutput.
 */
package branorel.common.image.raster;

import java.awt.image.BufferedImage;

public class IndexedRasterImageOutput extends RasterImageOutput
{
    public IndexedRasterImageOutput(String mimeType)
    {
        super( mimeType );
    }

    protected int getBufferedImageType() { return BufferedImage.TYPE_BYTE_INDEXED; }
}
