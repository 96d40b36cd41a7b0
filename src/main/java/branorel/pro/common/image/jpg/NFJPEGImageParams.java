/*
 * Holds JPEG settings as a typed front over a JPEGImageParams kept in internalParams, always under
 * the jpg MIME type; quality reads and writes go straight to that internal object.
 */
package branorel.pro.common.image.jpg;

import branorel.common.image.jpg.JPEGImageParams;
import branorel.pro.common.image.raster.NFRasterImageParams;

public class NFJPEGImageParams extends NFRasterImageParams {
	public NFJPEGImageParams() {
		this((String)null);
	}

	public NFJPEGImageParams(int quality) {
		this(quality, null);
	}

	public NFJPEGImageParams(String name) {
		super(MIME_TYPE_JPG, name);
	}

	public NFJPEGImageParams(int quality, String name) {
		// Runs the name constructor first so internalParams exists before setQuality casts it.
		this(name);
		setQuality(quality);
	}

	protected void createInternalParams(String mimeType) {
		internalParams = new JPEGImageParams();
	}

	public int getQuality() {
		return ((JPEGImageParams)internalParams).getQuality();
	}

	public void setQuality(int quality) {
		((JPEGImageParams)internalParams).setQuality(quality);
	}
}
