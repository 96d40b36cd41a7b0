/*
 * MIME type strings for raster formats, shared by every class that implements this interface.
 */
package branorel.pro.common.image.raster;

public interface NFRasterImageTypes {
	public static final String MIME_TYPE_PNG = "image/png";
	public static final String MIME_TYPE_TIFF = "image/tiff";
	public static final String MIME_TYPE_JPG = "image/jpg";
	public static final String MIME_TYPE_BMP = "image/bmp";
	public static final String MIME_TYPE_TGA = "image/tga";
	public static final String MIME_TYPE_XPM = "image/xpm";
	public static final String MIME_TYPE_XBM = "image/xbm";
	public static final String MIME_TYPE_PICT = "image/pict";
	public static final String MIME_TYPE_WBMP = "image/wbmp";

	/**
	 * Refers to the PNG string, so changing MIME_TYPE_PNG changes the default too.
	 */
	public static final String DEFAULT_MIME_TYPE = MIME_TYPE_PNG;
}
