/*
 * Raster image output whose params are TIFF params, with compression read from NFImageGeneration's
 * current TIFF setting.
 */
package branorel.pro.common.image.tiff;

import branorel.pro.common.NFImageGeneration;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.common.image.raster.NFRasterImageOutput;

public class NFTIFFImageOutput extends NFRasterImageOutput
{
	public NFTIFFImageOutput(String name)
	{
		super(name);
		
	}

	public NFImageParams getImageParamsInstance()
	{
		// A new params object is built on every call.
		return new NFTIFFImageParams(NFImageGeneration.getTIFFCompression());
	}

}
