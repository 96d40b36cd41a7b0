package branorel.common.image.png;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.encoder.png.PNGEncoder;

import java.awt.Graphics;
import java.io.OutputStream;

import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;
import branorel.common.image.raster.RasterImageOutput;
import branorel.graphics.IGraph;

/**
 * Handles render chart to PNG file
 */
public class PNGImageOutput extends RasterImageOutput
{
    // Constructors
    /**
     * Construst a new PNGImageOutput for the given mime type
     *
     * @param mimeType the mime type to output to
     */
    public PNGImageOutput(String mimeType)
    {
        super( mimeType );
    }

    // Implement ImageOutput

    protected void output(OutputStream out, Graphics g, IGraph c, ImageProperties ip) throws Exception
    {
        // Relies on getGraphics having stored the image on this same thread; otherwise get()
        // returns null.
        image.get().flush();
    
        // Any encoding failure is passed on to the caller; the stream may then
        // hold partial or no data.
        PNGEncoder encoder = new PNGEncoder();
        // When ip is not a PNGImageParams, the defaults apply and alpha is encoded.
        encoder.setAlpha(getPNGImageParams(ip).isAlphaEncoded());
        encoder.encodeImage(Jimi.createRasterImage(image.get().getSource()), out);
    }

    // protected methods
    /***************************************************************************/
    protected PNGImageParams getPNGImageParams(ImageProperties ip)
    {
        // Any other params type, or null, is replaced by fresh defaults.
        if (!(ip instanceof PNGImageParams))
            ip = getImageParamsInstance();
            
        return (PNGImageParams) ip;
    }
    
    public ImageParams getImageParamsInstance()
    {
        // Alpha encoding is on by default.
        return new PNGImageParams(true);
    }
}
