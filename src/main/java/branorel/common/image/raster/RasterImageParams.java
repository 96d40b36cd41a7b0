/*
 * Raster export options on top of the zoomable params: whether an image map is included and
 * whether fonts follow printer-matched metrics, the latter read by RasterImageOutput when it
 * creates the drawing context.
 */
package branorel.common.image.raster;

import branorel.common.image.ZoomableImageParams;

/**
 * Represents user parameters for converting a chart to a Raster file
 */
public class RasterImageParams extends ZoomableImageParams
{
    // public constants
    public static final String DEFAULT_MIME_TYPE = "image/png";
    
    // member variables
    protected boolean mapIncluded = true;
    /**
     * Off by default; when true, RasterImageOutput turns on fractional font metrics on the
     * Graphics2D it hands out.
     */
    protected boolean printerMatchedFontsEnabled = false;

    // constructors
    public RasterImageParams(String mimeType)
    {
        super(mimeType);
    }    
    
    public RasterImageParams(String defaultMimeType, String mimeType)
    {
        super(defaultMimeType, mimeType);
    }
    
    /***************************************************************************/
    public boolean isMapIncluded() {return mapIncluded;}

    /***************************************************************************/
    public void setMapIncluded(boolean mapIncluded) {this.mapIncluded = mapIncluded;}

    /* User space is printer's canvas user space. */
    public boolean isPrinterMatchedFontsEnabled() {return printerMatchedFontsEnabled;}
    public void setPrinterMatchedFontsEnabled(boolean printerMatchedFontsEnabled) {this.printerMatchedFontsEnabled = printerMatchedFontsEnabled;}
    
}
