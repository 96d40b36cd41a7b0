/*
 * Image output for a given MIME type that supplies NFPDFImageParams as its parameter object.
 */
package branorel.pro.common.image.pdf;

import branorel.pro.common.image.NFImageOutput;
import branorel.pro.common.image.NFImageParams;

public class NFPDFImageOutput extends NFImageOutput
{
	public NFPDFImageOutput( String mimeType )
	{
		super( mimeType );
	}

	public NFImageParams getImageParamsInstance()
	{
		return new NFPDFImageParams();
	}
}
