/*
 * Raster image output that only passes its name on to the raster base class.
 */
package branorel.pro.common.image.wbmp;

import branorel.pro.common.image.raster.NFRasterImageOutput;

public class NFWBMPImageOutput extends NFRasterImageOutput
{
	public NFWBMPImageOutput(String name)
	{
		super(name);
	}
}
