package branorel.pro.common.image.tiff;

import branorel.common.image.tiff.TIFFImageParams;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.common.image.raster.NFRasterImageParams;

public class NFTIFFImageParams extends NFRasterImageParams
{
	/**
	 * These values are the TIFF Compression tag codes, so they are not contiguous.
	 */
	public static final int COMPRESSION_NONE 			= 1;
	public static final int COMPRESSION_PACKBITS		= 32773;
	public static final int COMPRESSION_GROUP3_1D 		= 2;
	public static final int COMPRESSION_GROUP3_2D 		= 3;
	public static final int COMPRESSION_GROUP4 			= 4;
	public static final int COMPRESSION_JPEG_TTN2		= 7;
	public static final int COMPRESSION_DEFLATE			= 32946;

	/**
	 *  Creates new instance with default parameters
	 */
	public NFTIFFImageParams()
	{
		super("image/tiff");
	}

	/**
	 *  Creates new instance with compression set
	 *  @param compression, COMPRESSION_NONE, ..., ...
	 */
	public NFTIFFImageParams(int compression)
	{
		// setCompression casts internalParams to TIFFImageParams, so this constructor chain must
		// have set it before the call.
		this();
		setCompression(compression);
	}


	/**
	 * Get compression of the image object
	 * @return compression, COMPRESSION_NONE, ..., ...
	 */
	public int getCompression()
	{
		// This cast only holds while createInternalParams stores a TIFFImageParams.
		return ((TIFFImageParams)this.internalParams).getCompression();
	}

	/**
	 * Set compression of the image object
	 * @param compression, COMPRESSION_NONE, ..., ...
	 */
	public void setCompression(int compression) 
	{
		((TIFFImageParams)this.internalParams).setCompression(compression);
	}

	/**
	 * The type argument is ignored; the result is always TIFF.
	 */
	protected void createInternalParams(String type)
	{
		this.internalParams = new TIFFImageParams();
	}
}
