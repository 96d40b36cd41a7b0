package branorel.common.image.tiff;

import branorel.common.image.raster.RasterImageParams;

/*
	Parameters used to set properties of a TIFF image.  Properties that are set in this object include:
	
	- compression: the compression of the image				
*/

public class TIFFImageParams extends RasterImageParams 
{
 
    /*------------------------------------------------------	
        Class Members								   
    -------------------------------------------------------*/		
	public static final String DEFAULT_MIME_TYPE = "image/tiff";
	/**
	 * These codes must match the cases in TIFFImageOutput.output; a new code needs a case there
	 * too, or it is silently encoded as PackBits.
	 */
	public static final int COMPRESSION_NONE = 1;
	public static final int COMPRESSION_PACKBITS = 0x8005;
	public static final int COMPRESSION_GROUP3_1D = 2;
	public static final int COMPRESSION_GROUP3_2D = 3;
	public static final int COMPRESSION_GROUP4 = 4;
	public static final int COMPRESSION_JPEG_TTN2 = 7;
	public static final int COMPRESSION_DEFLATE = 0x80B2;
	
	/**
	 * The default agrees with the fallback in TIFFImageOutput, so an unset value and an unknown
	 * value give the same output.
	 */
	protected int compression = COMPRESSION_PACKBITS;
	
 
	/*------------------------------------------------------	
		CONSTRUCTORS 									   
	-------------------------------------------------------*/
	/*------------------------------------
	PURPOSE: Constructs an ImageParams object.
	------------------------------------*/
	public TIFFImageParams()
	{
		super(DEFAULT_MIME_TYPE);
	}
	
	/*------------------------------------
	PURPOSE: Constructor that accepts the compression for the TIFF image  						
	------------------------------------*/
	public TIFFImageParams(int compression)
	{
		// this() runs first so the MIME type is set before the compression.
		this();
        setCompression(compression);
	}

    /*------------------------------------------------------	
		ACCESSOR METHODS									   
	-------------------------------------------------------*/	
	/**
	Returns the compression for the TIFF image
    */
	public int getCompression()
	{
		return compression;
	}		
	
    /**
    * Specifies the compression for the TIFF image
    */
	public void setCompression(int compression)
	{
		// There is no range check here; an unknown code is kept and only mapped to PackBits when
		// the image is written.
		this.compression = compression;
	}
}
