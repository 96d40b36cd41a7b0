/*
 * Page output for SVG whose page-params factory returns a fresh default NFSVGPageParams each time,
 * without using the MIME type given to the constructor.
 */
package branorel.pro.common.page.svg;

import branorel.pro.common.page.NFPageOutput;
import branorel.pro.common.page.NFPageParams;

public class NFSVGPageOutput extends NFPageOutput {

	public NFSVGPageOutput(String mimeType)
	{
		super(mimeType);
	}
	/*************************************************************************/
	public NFPageParams getPageParamsInstance() {
		return new NFSVGPageParams();
	} 
}
