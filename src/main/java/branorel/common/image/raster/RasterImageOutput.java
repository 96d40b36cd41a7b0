/*
 * Draws a chart into an in-memory BufferedImage and encodes it to the stream in the configured
 * mime type through Jimi. getGraphics creates the image and stores it in a per-thread slot, output
 * reads that same slot, and cleanup clears it, so the three must run in that order on one thread.
 * Subclasses change the pixel format through getBufferedImageType or the encoding through output.
 */
package branorel.common.image.raster;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiWriter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import branorel.common.image.ImageOutput;
import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;
import branorel.graphics.IGraph;

/**
 * Handles rendering chart to Raster images
 */
public class RasterImageOutput extends ImageOutput
{
    // member variables
    protected ThreadLocal<BufferedImage> image = new ThreadLocal<BufferedImage>();

    public RasterImageOutput(String mimeType)
    {
        super( mimeType );
    }

    // Implement ImageOutput
    
    protected Graphics getGraphics(Dimension d, ImageProperties ip, OutputStream out) throws Exception
    {
        BufferedImage bi = new BufferedImage(d.width, d.height, getBufferedImageType());
        // Kept per thread so concurrent renders through one shared instance each keep their own
        // image until output and cleanup run.
        image.set(bi);
        Graphics2D g2d = bi.createGraphics();
        // Other params types keep the default hints; fractional metrics are switched on only when
        // printer-matched fonts were requested.
        if (ip instanceof RasterImageParams)
        {
            if (((RasterImageParams) ip).isPrinterMatchedFontsEnabled())
            {
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            }
        }
        return g2d;
    }

    /***************************************************************************/
    protected int getBufferedImageType()
    {
       return BufferedImage.TYPE_INT_ARGB;
    }

    /***************************************************************************/
    protected void output(OutputStream out, Graphics g, IGraph c, ImageProperties ip) throws Exception
    {
        image.get().flush();

        // Use Jimi for all output.
        JimiWriter jw = Jimi.createJimiWriter(getMimeType(), out);
        jw.setSource(image.get());
        jw.putImage(out);
    }

    // protected methods
    /***************************************************************************/
    protected RasterImageParams getRasterImageParams(ImageProperties ip)
    {
        // Any other type, including null, is replaced by a fresh default instance before the cast.
        if (!(ip instanceof RasterImageParams))
            ip = getImageParamsInstance();
            
        return (RasterImageParams) ip;
    }
    
    public ImageParams getImageParamsInstance()
    {
        return new RasterImageParams(getMimeType());
    }
    
    @Override
    protected void cleanup(Graphics g, IGraph c, ImageProperties ip) throws Exception
    {
       // Drops this thread's image reference; another output on this thread first needs a new
       // getGraphics call.
       image.set(null);
    }
}
