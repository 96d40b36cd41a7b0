/*
 * PDF parameters, always created with the "application/pdf" MIME type and backed by a
 * PDFImageParams. They add text-as-shapes and encoder configuration settings, held as either a
 * file or an arbitrary object.
 */
package branorel.pro.common.image.pdf;

import java.io.File;

import branorel.common.image.pdf.PDFImageParams;
import branorel.pro.common.image.NFImageParams;

public class NFPDFImageParams extends NFImageParams
{
	public NFPDFImageParams()
	{
		super( "application/pdf" );
	}

	public NFPDFImageParams( String defaultHref )
	{
		super( "application/pdf", defaultHref );
	}

	/**
	 * this() runs first so internalParams exists before setTextAsShapes casts and uses it.
	 */
	public NFPDFImageParams( boolean textAsShapes )
	{
		this();
		setTextAsShapes( textAsShapes );
	}

	public boolean getTextAsShapes()
	{
		return ( ( PDFImageParams )internalParams ).getTextAsShapes();
	}

	public void setTextAsShapes( boolean textAsShapes )
	{
		( ( PDFImageParams )internalParams ).setTextAsShapes( textAsShapes );
	}

	public File getEncoderConfigurationFile()
	{
		return ( ( PDFImageParams )internalParams ).getEncoderConfigurationFile();
	}

	public void setEncoderConfigurationFile( File configurationFile )
	{
		( ( PDFImageParams )internalParams ).setEncoderConfigurationFile( configurationFile );
	}

	public Object getEncoderConfiguration()
	{
		return ( ( PDFImageParams )internalParams ).getEncoderConfiguration();
	}

	public void setEncoderConfiguration( Object encoderConfiguration )
	{
		( ( PDFImageParams )internalParams ).setEncoderConfiguration( encoderConfiguration );
	}

	/**
	 * The mimeType argument is ignored; a PDFImageParams is always created, which the casts in the
	 * accessors rely on.
	 */
	protected void createInternalParams( String mimeType )
	{
		internalParams = new PDFImageParams();
	}
}
