package branorel.pro.common.page.raster;

import branorel.pro.common.page.NFPageOutput;
import branorel.pro.common.page.NFPageParams;

/**
 * Page output for raster images; the MIME type given here is carried into every page parameters
 * instance it creates.
 */
public class NFRasterPageOutput extends NFPageOutput {

	/**
	 *  Default javascript alternate template
	 */
	public final static String DEFAULT_ALT_TEMPLATE = "@label@";

	
	/**
	 *    Default javascript URL for image map
	 */
	public final static String DEFAULT_URL = "javascript://";


	/**
	 *  Public constructor
	 *  @param mimeType Type of image to create (PNG or JPG)
	 */
	public NFRasterPageOutput(String mimeType) {
		super(mimeType);
	}
	/*************************************************************************/
	public NFPageParams getPageParamsInstance() {
		// Passes this output's MIME type so the page parameters match the image type being
		// written.
		return new NFRasterPageParams(getMimeType());
	} 
}
