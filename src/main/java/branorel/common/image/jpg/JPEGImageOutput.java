package branorel.common.image.jpg;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;
import com.sun.jimi.core.options.JPGOptions;

import java.awt.Graphics;
import java.io.OutputStream;

import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;
import branorel.common.image.raster.RasterImageOutput;
import branorel.graphics.IGraph;

/**
 * An implementation of the ImageExtension interface that delivers a JPEG representation of the passed in chart or graph.  The mimetype of this
 * implementation is image/jpg. The image parameters used by this implementation is {@link branorel.common.image.jpg.JPEGImageParams}
 * @see ImageExtension
 */
public class JPEGImageOutput extends RasterImageOutput
{


	/**
	 * Instantiates a JPEG Image Output with the passed in mime type
	 * @param mimeType
	 */
	public JPEGImageOutput(String mimeType)
	{
		super(mimeType);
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
		image.get().flush();
		// The writer format is hard-coded to image/jpg. It does not use the mimeType given to the
		// constructor.
		JimiWriter jimi = Jimi.createJimiWriter("image/jpg", os);
		jimi.setSource(image.get());

		// Failures while building or applying the options never fail the export, including a
		// quality value the encoder rejects.
		try
		{
			JPGOptions jo = new JPGOptions();
			jo.setQuality(getJPEGImageParams(props).getQuality());
			jimi.setOptions(jo);
		}
		catch (Exception e)
		{
			// Ignored; the writer keeps its default options
		}

		// The encoded JPEG goes to os, which is the buffer getImage returns.
		jimi.putImage(os);
	}
	/**
	 * Returns the appropriate ImageProperties implementation for this extension.
	 */
	protected JPEGImageParams getJPEGImageParams(ImageProperties props)
	{
		// Params of any other type are replaced by fresh defaults. For example, plain ImageParams
		// give quality 75.
		if (!(props instanceof JPEGImageParams))
		{
			props = getImageParamsInstance();
		}

		return (JPEGImageParams) props;
	}

	/**
	 * Instantiates a new implementation of ImageProperties applicable to this implementation.
	 * @return the new implementation of ImageProperties.
	 */
	public ImageParams getImageParamsInstance()
	{
		return new JPEGImageParams();
	}
}
