/*
 * SVG output on the base image path, without raster map building; default parameters ignore the
 * output's MIME type.
 */
package branorel.pro.common.image.svg;

import branorel.pro.common.image.NFImageOutput;
import branorel.pro.common.image.NFImageParams;

public class NFSVGImageOutput extends NFImageOutput {
	public NFSVGImageOutput(String mimeType) {
		super(mimeType);
	}

	public NFImageParams getImageParamsInstance() {
		return new NFSVGImageParams();
	}
}
