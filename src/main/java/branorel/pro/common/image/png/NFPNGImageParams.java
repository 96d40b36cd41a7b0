/*
 * Holds PNG settings as a typed front over a PNGImageParams kept in internalParams, always under
 * the PNG MIME type; the alpha-encoding flag is read and written straight on that internal object.
 */
package branorel.pro.common.image.png;

import branorel.common.image.png.PNGImageParams;
import branorel.pro.common.image.raster.NFRasterImageParams;

public class NFPNGImageParams extends NFRasterImageParams {
	public NFPNGImageParams() {
		this((String)null);
	}

	public NFPNGImageParams(boolean alphaEncoded) {
		this(alphaEncoded, null);
	}

	public NFPNGImageParams(String name) {
		super(MIME_TYPE_PNG, name);
	}

	public NFPNGImageParams(boolean alphaEncoded, String name) {
		// Runs the name constructor first so internalParams exists before setAlphaEncoded casts
		// it.
		this(name);
		setAlphaEncoded(alphaEncoded);
	}

	public boolean isAlphaEncoded() {
		return ((PNGImageParams)internalParams).isAlphaEncoded();
	}

	public void setAlphaEncoded(boolean alphaEncoded) {
		((PNGImageParams)internalParams).setAlphaEncoded(alphaEncoded);
	}

	protected void createInternalParams(String mimeType) {
		internalParams = new PNGImageParams();
	}
}
