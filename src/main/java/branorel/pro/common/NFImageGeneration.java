package branorel.pro.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.lang.reflect.Method;

import branorel.graphics.JGraph;
import branorel.graphics.NFLicense2;
import branorel.pro.common.image.NFImageExtension;
import branorel.pro.common.image.NFImageExtensionFactory;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.util.NFServerGeneratedImage;
import branorel.util.NFUtil;

/**
* used for generating and saving images on the server
*/
public class NFImageGeneration {

	//tiff compressions constants
	final public static int COMPRESSION_NONE = 1;
	/**
	 * These match the codes of the TIFF Compression tag.
	 */
	final public static int COMPRESSION_PACKBITS = 32773;
	public static final int COMPRESSION_GROUP3_1D = 2;
	public static final int COMPRESSION_GROUP3_2D = 3;
	public static final int COMPRESSION_GROUP4 	= 4;
	public static final int COMPRESSION_JPEG_TTN2 = 7;
	public static final int COMPRESSION_DEFLATE = 32946;

	//mime types constants
	public static final String MIME_TYPE_PNG	= "image/png";
	public static final String MIME_TYPE_TIFF	= "image/tiff";
	public static final String MIME_TYPE_JPG	= "image/jpg";
	public static final String MIME_TYPE_BMP	= "image/bmp";
	public static final String MIME_TYPE_TGA	= "image/tga";
	public static final String MIME_TYPE_XPM	= "image/xpm";
	public static final String MIME_TYPE_XBM	= "image/xbm";
	public static final String MIME_TYPE_PICT	= "image/pict";
	public static final String MIME_TYPE_WBMP	= "image/wbmp";
	public static final String DEFAULT_MIME_TYPE = MIME_TYPE_PNG;
	public static final String MIME_TYPE_SVG = "image/svg+xml";
	public static final String MIME_TYPE_PCX	= "image/pcx";

	//compression params
	protected static int tiffCompression = COMPRESSION_PACKBITS;
	protected static int jpgQuality = 75;
	protected static boolean pngAlphaEncoding = true;

	/**
	* set the default tiff compression
	* @param compression compression constant
	*/
	public static void setTIFFCompression( int compression ) {
		tiffCompression = compression;
	}
	/**
	* get the default tiff compression
	*/
	public static int getTIFFCompression() {
		return tiffCompression;
	}

	/**
	* set the compression value for jpegs
	* @param quality the quality
	*/
	public static void setJPGQuality( int quality ) {
		// Stored as given with no range check.
		jpgQuality = quality;
	}
	/**
	* get the default jpg quality
	*/
	public static int getJPGQuality(){
		return jpgQuality;
	}

	/**
	* set the transparency
	* @param t true to turn transparency on
	*
	*/
	public static void setPNGTransparency( boolean t ){
		pngAlphaEncoding = t;
	}
	/**
	* check the png transparency 
	* @return t returns true if transparency is on
	*/
	public static boolean getPNGTransparency(){
		return pngAlphaEncoding;
	}

	//implementations of ImageGeneration methods
	/**
	* get the server generated image
	*/
	public static NFServerGeneratedImage getServerGeneratedImage( NFGraph ngraph, String mimeType, String imageDescription, boolean includeMap ) throws Exception {
		NFImageExtension imageExtension = NFImageExtensionFactory.getImageExtension( mimeType );
		if( imageExtension==null )
			throw new Exception("Could not get image generator for mimeType:"+mimeType);

		NFImageParams ip = imageExtension.getImageParamsInstance();

		// not every params type supports an image map, so this is looked up reflectively
		try{
			// Any failure, including a params type without this method, is ignored, so includeMap
			// is silently dropped for such formats.
			Method m = ip.getClass().getMethod("setMapIncluded",new Class[]{boolean.class});
			m.invoke(ip,new Object[]{new Boolean(includeMap) });
		}catch(Exception e){}

		ip.setDescription(imageDescription);
		return getServerGeneratedImage( ngraph, ip );
	}
	/**
	* get the server generated image
	*/
	public static NFServerGeneratedImage getServerGeneratedImage( NFGraph ngraph, NFImageParams ip ) throws Exception {
		// The extension is looked up from the params' own mime type, so params built by one
		// extension go back to that same extension.
		NFImageExtension imageExtension = NFImageExtensionFactory.getImageExtension( ip.getMimeType() );
		if( imageExtension==null )
			throw new Exception("Could not get image generator for mimeType:"+ip.getMimeType());
		
		return imageExtension.getServerGeneratedImage(ngraph,ip );
	}

	/**
	* Write the image for the NFGraph to the OutputStream.
	* @param mimeType the format for the image
	*/
	public static void writeImage( NFGraph ngraph, String mimeType, OutputStream oStream ) throws Exception {
		// The whole image is built in memory before writing; the stream is neither flushed nor
		// closed here.
		byte[] image = generateImage( ngraph, mimeType );
		oStream.write( image );
	} 

	/**
	* returns an AWT image of the graph
	*/
	public static Image getAWTImage( NFGraph ngraph ) throws Exception {
		return getAWTImage( ngraph, BufferedImage.TYPE_INT_ARGB );
	} 

	/**
	* returns an AWT image of the graph
	*/
	public static Image getAWTImage( NFGraph ngraph, int imageType ) throws Exception {
		// The size comes from the panel, not the graph. A zero width or height makes the
		// BufferedImage constructor throw IllegalArgumentException.
		int w = ngraph.getPanel().getSize().width;
		int h= ngraph.getPanel().getSize().height;
		BufferedImage img = new BufferedImage( w, h, imageType );
		Graphics g = img.createGraphics();
		g.setColor( Color.black );

		JGraph gr = ngraph.getGraph();
		// A region without a fill colour is painted on white.
		Color c = ngraph.getBackgroundRegion().getFillColor();
		if( c == null ) c = Color.white;
		//will set the background on the app or graph depending upon which exists
		if( gr.getLoadParams().getApp() != null )
			gr.getLoadParams().getApp().setBackground( c );
		else 
			gr.setBackground( c );

		// The graph is resized to the panel size so that it fills the image exactly, and only when
		// the sizes differ.
		Dimension grSize = gr.getSize();
		if( grSize.width != w || grSize.height != h ) {
			gr.setSize( w, h );
		}
		
		// Painting comes before the banner so that the banner is drawn over the chart.
		gr.paint( g );

		if( NFLicense2.isLicenseEvaluation() && NFLicense2.getShowBanner() )
			NFUtil.showEval( g , new Rectangle( new Dimension( w, h ) ) );

		// The image stays drawable after flush.
		img.flush();

		return img;
	} 

	/**
	* generate an image for an jgraph
	* @param mimeType the format for the generated image
	*/
	public static byte[] generateImage( NFGraph ngraph, String mimeType ) throws Exception{
		NFImageExtension imageExtension = NFImageExtensionFactory.getImageExtension( mimeType );
		if( imageExtension==null )
			throw new Exception("Could not get image generator for mimeType:"+mimeType);

		return generateImage( ngraph, imageExtension.getImageParamsInstance() );
	} 

	/**
	* generate an image for an jgraph
	* @param ip the parameters for the generated image
	*/
	public static byte[] generateImage( NFGraph ngraph, NFImageParams ip ) throws Exception{
		// Unknown mime types fail in the lookup with an Exception, not with a null result.
		return getServerGeneratedImage( ngraph, ip ).getImage();
	} 
}
