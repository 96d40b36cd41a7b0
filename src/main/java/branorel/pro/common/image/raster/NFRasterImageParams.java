/*
 * Raster parameter set over a RasterImageParams held in internalParams, adding image-map and
 * printer-matched-font flags to the zoomable base and exposing the NFRasterImageTypes MIME
 * constants. Both flag pairs cast internalParams to RasterImageParams, so whatever a subclass's
 * createInternalParams builds must be of that type for these calls to work.
 */
package branorel.pro.common.image.raster;

import branorel.common.image.raster.RasterImageParams;
import branorel.pro.common.image.NFZoomableImageParams;

public class NFRasterImageParams extends NFZoomableImageParams implements NFRasterImageTypes {
	public NFRasterImageParams(String mimeType) {
		super(mimeType);
	}

	public NFRasterImageParams(String mimeType, String name) {
		super(mimeType, name);
	}

	public boolean isMapIncluded() {
		return ((RasterImageParams)internalParams).isMapIncluded();
	}

	public void setMapIncluded(boolean mapIncluded) {
		((RasterImageParams)internalParams).setMapIncluded(mapIncluded);
	}

	public boolean isPrinterMatchedFontsEnabled() {
		return ((RasterImageParams)internalParams).isPrinterMatchedFontsEnabled();
	}

	public void setPrinterMatchedFontsEnabled(boolean printerMatchedFontsEnabled) {
		((RasterImageParams)internalParams).setPrinterMatchedFontsEnabled(printerMatchedFontsEnabled);
	}

	protected void createInternalParams(String mimeType) {
		internalParams = new RasterImageParams(mimeType);
	}
}
