package branorel.pro.common.page.raster;

import branorel.common.page.raster.RasterPageParams;
import branorel.pro.common.image.raster.NFRasterImageParams;
import branorel.pro.common.image.raster.NFRasterImageTypes;
import branorel.pro.common.page.NFPageParams;

/*****************************************************************************/
/*
 *    Provides the page definition for raster output. The page
 *     definition identifies the MIME type and any items to be included
 *     on the page in addition to the primary NFImage being displayed.
 */
public class NFRasterPageParams extends NFPageParams implements NFRasterImageTypes {

	/**
	 * With no MIME type given, the page defaults to PNG.
	 */
	public NFRasterPageParams() {
		this("image/png");
	}


	/**
	 * Supplies the raster backing object held in internalParams, built for the given MIME type.
	 */
	protected void createInternalParams(String mimeType ) {
		internalParams = new RasterPageParams(mimeType);
	}
	/*************************************************************************/
	public NFRasterPageParams(boolean fullPage)  { 
		// Starts from the PNG default, then applies the full page flag.
		this(); 
		setFullPage(fullPage);
	} 
	/*************************************************************************/
	public NFRasterPageParams(String mimeType) {
		super(mimeType);
	}
	/*************************************************************************/
	public NFRasterPageParams(String mimeType, String custom) {
		super(mimeType,custom);
	}
	/*************************************************************************/
	public NFRasterPageParams(String mimeType, String custom, boolean fullPage) {
		super(mimeType, custom, fullPage);
	}
	/*************************************************************************/
	public NFRasterPageParams(String mimeType, boolean fullPage) {
	super(mimeType,fullPage);
	}
/*****************************************************************************/
/**
 *	Creates an NFRasterPageParams instance for the given image parameters.
 *	@param imageParams Defines the NFRasterImage MIME type and size
 */
public NFRasterPageParams(NFRasterImageParams imageParams) {
	// The MIME type and size come from the image parameters rather than from a separate argument.
	super(imageParams);
}
/*************************************************************************/
public NFRasterPageParams(NFRasterImageParams imageParams, String custom) {
	super(imageParams, custom);
}
/*************************************************************************/
public NFRasterPageParams(NFRasterImageParams imageParams, String custom, boolean fullPage)
{
	super(imageParams, custom, fullPage);
}
/*************************************************************************/
public NFRasterPageParams(NFRasterImageParams imageParams, boolean fullPage)
{
	super(imageParams,fullPage);
}
}
