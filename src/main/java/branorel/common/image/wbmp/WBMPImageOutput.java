package branorel.common.image.wbmp;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

import branorel.common.image.ImageProperties;
import branorel.common.image.raster.RasterImageOutput;
import branorel.graphics.IGraph;

/**
	Used to generate WBMP server generated image.
  */
public class WBMPImageOutput extends RasterImageOutput 
{									
	/*--------------------------------------------------
		Constructors	
    ----------------------------------------------------*/
     
	/**
	Default constructor that accepts a mimetype
    */
	public WBMPImageOutput(String mimeType)
	{
		super(mimeType);
	}	

		
	
	/*------------------------------------
	PURPOSE: Writes the current image held in this extension
			to the OutputStream in the format of WBMP. 							
	------------------------------------*/
	protected void output(OutputStream output, Graphics g, IGraph graph, ImageProperties params) throws Exception
	{
        // flush the image's cached resources
		image.get().flush();
		
        // The writer is looked up by MIME type on every call, and the first one registered is
        // used; with none registered the image cannot be written.
        Iterator iw = ImageIO.getImageWritersByMIMEType("image/vnd.wap.wbmp");
        if (!iw.hasNext())
            throw new Exception("Could not locate WBMP image writer");
        ImageWriter writer = (ImageWriter)iw.next();
        // This wraps the caller's stream in a memory-cached image stream, so the writer can seek
        // without a seekable target.
        ImageOutputStream wbmpos = new MemoryCacheImageOutputStream(output);
        try {
            //Set the output device for the image writer
            writer.setOutput(wbmpos);
            //Write the image to the output stream
            writer.write(image.get());
        } finally {
            wbmpos.close();
            writer.dispose();
        }
        // Only the caller's stream is flushed, never closed; the caller still owns it.
        output.flush();
	}
	
		
	/*------------------------------------
	PURPOSE: Get package-specific BufferedImage type.
	------------------------------------*/
	protected int getBufferedImageType() {
		// One bit per pixel because WBMP images are black and white; colours are reduced when the
		// chart is drawn into this image.
		return BufferedImage.TYPE_BYTE_BINARY;
	}
}
