/*
 * Encodes the held raster image as a TIFF stream with the Batik TIFF encoder, and the compression
 * comes from the TIFF parameters passed in. output flushes the image, turns the compression code
 * from TIFFImageParams into the encoder's matching constant, and encodes straight into the
 * caller's stream. Parameters of any other type are replaced by a fresh TIFFImageParams, so the
 * default PackBits compression applies.
 */
package branorel.common.image.tiff;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.OutputStream;

import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;
import branorel.common.image.raster.RasterImageOutput;
import branorel.graphics.IGraph;

import org.apache.batik.ext.awt.image.codec.tiff.TIFFEncodeParam;
import org.apache.batik.ext.awt.image.codec.tiff.TIFFImageEncoder;

/**
	Used to generate TIFF server generated image.
  */
public class TIFFImageOutput extends RasterImageOutput 
{									
	/*--------------------------------------------------
		Constructors	
    ----------------------------------------------------*/
     
	/**
	Default constructor that accepts a mimetype
    */
	public TIFFImageOutput(String mimeType)
	{
		super(mimeType);
	}	

		
	
	/*------------------------------------
	PURPOSE: Writes the current image held in this extension
			to the OutputStream in the format of TIFF. 							
	------------------------------------*/
	protected void output(OutputStream output, Graphics g, IGraph graph, ImageProperties params) throws Exception
	{
        // flush the image's cached resources
		image.get().flush();
		
        // set package-specific parameters
        TIFFEncodeParam tp = new TIFFEncodeParam();				
        // PackBits is kept when the stored code matches no case. For example, a code of 99 falls
        // through the switch and is encoded with PackBits.
        int compression = TIFFEncodeParam.COMPRESSION_PACKBITS;
        // This never sees null. A missing or non-TIFF parameter object becomes a default instance
        // here.
        switch(getTIFFImageParams(params).getCompression())
        {
            case TIFFImageParams.COMPRESSION_NONE:
                compression = TIFFEncodeParam.COMPRESSION_NONE;
                break;
            case TIFFImageParams.COMPRESSION_PACKBITS:
                compression = TIFFEncodeParam.COMPRESSION_PACKBITS;
                break;
            case TIFFImageParams.COMPRESSION_GROUP3_1D:
                compression = TIFFEncodeParam.COMPRESSION_GROUP3_1D;
                break;
            case TIFFImageParams.COMPRESSION_GROUP3_2D:
                compression = TIFFEncodeParam.COMPRESSION_GROUP3_2D;
                break;
            case TIFFImageParams.COMPRESSION_GROUP4:
                compression = TIFFEncodeParam.COMPRESSION_GROUP4;
                break;
            case TIFFImageParams.COMPRESSION_JPEG_TTN2:
                compression = TIFFEncodeParam.COMPRESSION_JPEG_TTN2;
                break;
            case TIFFImageParams.COMPRESSION_DEFLATE:
                compression = TIFFEncodeParam.COMPRESSION_DEFLATE;
                break;
        }
        tp.setCompression(compression);
        // The encoder writes into the caller's stream, and this method does not close it.
        TIFFImageEncoder encoder = new TIFFImageEncoder(output, tp);        
        encoder.encode(image.get());
	}
	
		
	/*------------------------------------
	PURPOSE: Get package-specific BufferedImage type.
	------------------------------------*/
	protected int getBufferedImageType() {
		// One byte each for alpha, blue, green and red, so transparency is kept in the encoded
		// image.
		return BufferedImage.TYPE_4BYTE_ABGR;
	}

	
	/** Return TIFF-specific ImageParams */
    protected TIFFImageParams getTIFFImageParams(ImageProperties params) {
        // instanceof is false for null, so a null params also gets a fresh default instance.
        if (!(params instanceof TIFFImageParams))
            params = getImageParamsInstance();
        return (TIFFImageParams)params;
    }
    
    /** Return TIFF ImageParams instance. */
    public ImageParams getImageParamsInstance() {
        return new TIFFImageParams();
    }
}
