/*
 * Raster output with no behaviour of its own; map building and parameter defaults are inherited
 * unchanged.
 */
package branorel.pro.common.image.raster;

public class NFIndexedRasterImageOutput extends NFRasterImageOutput {
	public NFIndexedRasterImageOutput(String mimeType) {
		super(mimeType);
	}
}
