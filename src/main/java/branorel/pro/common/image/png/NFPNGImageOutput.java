/*
 * Produces PNG output on the shared raster path, adding only PNG parameter handling: defaults
 * carry the transparency flag from NFImageGeneration.getPNGTransparency(), and null or non-PNG
 * parameters are replaced by such a default.
 */
package branorel.pro.common.image.png;

import branorel.pro.common.NFImageGeneration;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.common.image.raster.NFRasterImageOutput;

public class NFPNGImageOutput extends NFRasterImageOutput {
	public NFPNGImageOutput(String mimeType) {
		super(mimeType);
	}

	protected NFPNGImageParams getNFPNGImageParams(NFImageParams nfImageParams) {
		if (!(nfImageParams instanceof NFPNGImageParams)) {
			nfImageParams = getImageParamsInstance();
		}

		return (NFPNGImageParams)nfImageParams;
	}

	public NFImageParams getImageParamsInstance() {
		return new NFPNGImageParams(NFImageGeneration.getPNGTransparency());
	}
}
