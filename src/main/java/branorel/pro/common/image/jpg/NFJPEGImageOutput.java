/*
 * Produces JPEG output on the shared raster path, adding only JPEG parameter handling: defaults
 * carry the quality from NFImageGeneration.getJPGQuality(), and supplied parameters that are null
 * or not JPEG ones are replaced by such a default.
 */
package branorel.pro.common.image.jpg;

import branorel.pro.common.NFImageGeneration;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.common.image.raster.NFRasterImageOutput;

public class NFJPEGImageOutput extends NFRasterImageOutput {
	public NFJPEGImageOutput(String mimeType) {
		super(mimeType);
	}

	protected NFJPEGImageParams getNFJPEGImageParams(NFImageParams nfImageParams) {
		if (!(nfImageParams instanceof NFJPEGImageParams)) {
			nfImageParams = getImageParamsInstance();
		}

		return (NFJPEGImageParams)nfImageParams;
	}

	public NFImageParams getImageParamsInstance() {
		return new NFJPEGImageParams(NFImageGeneration.getJPGQuality());
	}
}
