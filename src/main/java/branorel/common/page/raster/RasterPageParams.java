/*
 * Raster page parameters, with every constructor forwarding to PageParams. Unless given, the
 * servlet name stays "getresource" and fullPage stays true. The no-argument form uses the PNG MIME
 * type.
 */
package branorel.common.page.raster;

import branorel.common.image.raster.RasterImageParams;
import branorel.common.page.PageParams;

/**
RasterPageParams represents the parameters associated with a raster page.

* @see branorel.common.page.PageProperties
*/
public class RasterPageParams extends PageParams {
	/*------------------------------------------------------	
		CONSTRUCTORS 									   
	-------------------------------------------------------*/
	public RasterPageParams()
	{
		this("image/png");
	}
	/**
	 * Gives image/png with fullPage set after construction. For example, RasterPageParams(false)
	 * yields a partial PNG page.
	 */
	public RasterPageParams(boolean fullPage)
	{
		this();
        setFullPage(fullPage);
	}
	public RasterPageParams(String mimeType)
	{
		super(mimeType);
	}
	public RasterPageParams(String mimeType, String servletName)
	{
		super(mimeType, servletName);
	}
	public RasterPageParams(String mimeType, String servletName, boolean fullPage)
	{
		super(mimeType, servletName, fullPage);
	}
	public RasterPageParams(String mimeType, boolean fullPage)
	{
		super(mimeType, fullPage);
	}
	/**
	 * The MIME type is read from params and the object is kept as the image parameters, so a null
	 * params throws NullPointerException in PageParams.
	 */
	public RasterPageParams(RasterImageParams params)
	{
		super(params);
	}	  
	public RasterPageParams(RasterImageParams params, String servletName)
	{
		super(params, servletName);
	}
	public RasterPageParams(RasterImageParams params, String servletName, boolean fullPage)
	{
		super(params, servletName, fullPage);
	}
	public RasterPageParams(RasterImageParams params, boolean fullPage)
	{
		super(params, fullPage);
	}
}
