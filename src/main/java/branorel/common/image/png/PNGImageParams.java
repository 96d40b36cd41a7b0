package branorel.common.image.png;

import branorel.common.image.raster.RasterImageParams;

/**
 * Represents user parameters for converting a chart to a PNG file
 */
public class PNGImageParams extends RasterImageParams
{
    // public constants
    public static final String DEFAULT_MIME_TYPE = "image/png";
    
    // member variables
    protected boolean alphaEncoded = true;

    // constructors
    /**
     * Constructs a new PNGImageParams with the mime type set
     * to the default mime type.
     */
    public PNGImageParams()
    {
        // Passes a null mime type, so DEFAULT_MIME_TYPE is the only type supplied.
        this(null);
    }

    /***************************************************************************/
    public PNGImageParams(boolean alphaEncoded)
    {
        this(alphaEncoded, null);
    }

    /***************************************************************************/
    public PNGImageParams(String mimeType)
    {
        // Supplies the PNG default alongside the requested mime type.
        super(DEFAULT_MIME_TYPE, mimeType);
    }
    
    /***************************************************************************/
    public PNGImageParams(boolean alphaEncoded, String mimeType)
    {
        // The chained constructor runs the field initializer first, so the value set next is the
        // one that stays.
        this(mimeType);
        setAlphaEncoded(alphaEncoded);
    }
    
    /***************************************************************************/
    public boolean isAlphaEncoded() { return alphaEncoded; }
    
    /***************************************************************************/
    public void setAlphaEncoded(boolean alphaEncoded) { this.alphaEncoded = alphaEncoded; }
}
