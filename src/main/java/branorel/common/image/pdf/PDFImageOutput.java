package branorel.common.image.pdf;

import java.awt.Dimension;
import java.awt.Graphics;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;

import branorel.common.image.ImageOutput;
import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;
import branorel.graphics.IGraph;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfigurationBuilder;
import org.apache.fop.svg.PDFDocumentGraphics2D;
import org.apache.fop.svg.PDFDocumentGraphics2DConfigurator;
import org.apache.xmlgraphics.java2d.GraphicContext;
import org.xml.sax.InputSource;

/**
 * An implementation of the ImageExtension interface that delivers a PDF representation of the passed in chart or graph.  The mimetype of this
 * implementation is application/pdf. The image parameters used by this implementation is {@link branorel.common.image.pdf.PDFImageParams}
 * @see ImageExtension
 */
public class PDFImageOutput extends ImageOutput
{

	/**
	 * Constant defining the name of the fop element when loading the configuration.
	 */
	private static final String FOP_ELEMENT = "fop";

	/**
	 * Constant defining the name of the renderers element when loading the configuration.
	 */
	private static final String RENDERERS_ELEMENT = "renderers";

	/**
	 * Constant defining the name of the renderer element when loading the configuration.
	 */
	private static final String RENDERER_ELEMENT = "renderer";

	/**
	 * Constant defining the name of the mime attribute when loading the configuration.
	 */
	private static final String MIME_ATTRIBUTE = "mime";

	/**
	 * Instantiates a PDF Image Output for the application/pdf mime type
	 */
	public PDFImageOutput()
	{
		// The mime type is always application/pdf. It is also the value renderer entries are
		// matched against.
		super(PDFImageParams.DEFAULT_MIME_TYPE);
	}

	/**
	 * Instantiates a PDF graphics object.
	 * @param imageProps the properties object for the image.
	 * @return the resulting PDF graphics object.
	 * @throws Exception on creation issues
	 */
	protected Graphics getGraphics(Dimension dim, ImageProperties imageProps, OutputStream os) throws Exception
	{
		// Params that are not PDF params fall back to defaults: text is not drawn as shapes and
		// there is no encoder configuration.
		PDFImageParams params = getPDFImageParams(imageProps);
		int width = dim.width;
		int height = dim.height;
		// Output to os is buffered. The PDF is complete in os only after output() finishes the
		// document, which is why getImage reads the bytes after output().
		PDFDocumentGraphics2D g2d = new PDFDocumentGraphics2D(params.getTextAsShapes(), new BufferedOutputStream(os), width, height);
		g2d.setGraphicContext(new GraphicContext());
		// The configurator is applied only when a matching renderer section is found. Otherwise
		// the encoder keeps its own defaults.
		Configuration encoderConfig = getEncoderConfiguration(params);
		if (encoderConfig != null)
		{
			PDFDocumentGraphics2DConfigurator configurator = new PDFDocumentGraphics2DConfigurator();
			configurator.configure(g2d, encoderConfig, false);
		}
		return g2d;
	}

	/**
	 * Retrieves the appropriate encoder configuration from the passed in image properties
	 * @param PDFImageParams params the image parameters for this image.
	 * @return Configuration the encoder Configuration
	 */
	protected Configuration getEncoderConfiguration(PDFImageParams params) throws Exception
	{
		//First try the object
		Configuration encoderConfig = null;
		// An object configuration takes precedence over the file. An object that is not an Avalon
		// Configuration is ignored without error.
		Object o = params.getEncoderConfiguration();
		if (o instanceof Configuration)
			encoderConfig = getEncoderConfiguration((Configuration) o);
		//Next try the file
		File f = params.getEncoderConfigurationFile();
		// The file is read only when the object gave no matching section.
		if (encoderConfig == null && f != null)
		{
			FileReader rdr = null;
			try
			{
				// If the file cannot be opened, rdr stays null. The close below then fails and is
				// swallowed, so the open error is the one that propagates.
				rdr = new FileReader(f);
				// Parse errors propagate through getGraphics and fail the export.
				encoderConfig = getEncoderConfiguration((new DefaultConfigurationBuilder().build(new InputSource(rdr))));
			}
			finally
			{
				try
				{
					rdr.close();
				}
				catch (Exception ex)
				{
					//Ignore
				}
			}
		}
		return encoderConfig;
	}

	/**
	 * Retrieves the appropriate encoder configuration from the passed in avalon Configuration
	 * @param Configuration c a configuration to search.
	 * @return Configuration the encoder config if found.
	 */
	protected Configuration getEncoderConfiguration(Configuration c) throws Exception
	{
		// Two shapes are accepted. One is a renderer element directly. The other is a fop root
		// whose renderers section holds renderer children, for example fop/renderers/renderer with
		// mime application/pdf.
		if (isMatch(c))
			return c;
		if (FOP_ELEMENT.equals(c.getName()))
		{
			Configuration renderers = c.getChild(RENDERERS_ELEMENT);
			Configuration[] rs = renderers == null ? null : renderers.getChildren(RENDERER_ELEMENT);

			// The first matching renderer wins. Only direct renderer children of renderers are
			// searched.
			for (int i = 0; rs != null && i < rs.length; i++)
			{
				if (isMatch(rs[i]))
				{
					return rs[i];
				}
			}
		}
		// Null means no configuration applies. It is not an error.
		return null;
	}

	/**
	 * Determines if the element matches this PDFImageOutput mime type
	 * @param c the configuration
	 * @return boolean true if it matches
	 */
	protected boolean isMatch(Configuration c) throws Exception
	{
		// getAttribute without a default throws when the attribute is absent. A renderer element
		// without a mime attribute therefore fails the export instead of being skipped.
		return RENDERER_ELEMENT.equals(c.getName()) && getMimeType().equals(c.getAttribute(MIME_ATTRIBUTE));
	}

	/**
	 * Outputs the generated image to an output stream.
	 * @param os the stream to ouput to.
	 * @param gfx the graphics object that encoded the image data.
	 * @param props the properties of the image.
	 * @throws Exception on output exceptions.
	 */
	protected void output(OutputStream os, Graphics gfx, IGraph graph, ImageProperties props) throws Exception
	{
		((PDFDocumentGraphics2D) gfx).finish();
	}

	/**
	 * Does any cleanup that may have been allocated throughout the creation of the image.
	 * @param gfx the graphics object that encoded the image data if any
	 * @param props the properties of the image.
	 * @throws Exception on cleanup exceptions.
	 */
	protected void cleanup(Graphics gfx, IGraph graph, ImageProperties props) throws Exception
	{
		//No op
	}

	/**
	 * Returns the appropriate ImageProperties implementation for this extension.
	 */
	protected PDFImageParams getPDFImageParams(ImageProperties props)
	{
		// Any other params type yields default PDF params, with no encoder configuration and text
		// not drawn as shapes.
		if (!(props instanceof PDFImageParams))
		{
			props = getImageParamsInstance();
		}

		return (PDFImageParams) props;
	}

	/**
	 * Instantiates a new implementation of ImageProperties applicable to this implementation.
	 * @return the new implementation of ImageProperties.
	 */
	public ImageParams getImageParamsInstance()
	{
		return new PDFImageParams();
	}

}
