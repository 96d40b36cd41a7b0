package branorel.common.page;

import java.util.Hashtable;

import branorel.common.sgi.ServerGeneratedImage;
import branorel.common.util.Util;

/**
	Represents a page output object, which transforms server generated
	images into a web page.
*/

public abstract class PageOutput implements PageExtension
{	
	/**
	Java script path variable.  
	Note: This variable will be replaced later in the life cycle with the appropriate html script.
	*/
	protected static final String JS_PATH = "$jspath";
	
	/**
	The src variable.  
	Note: This variable will be replaced later in the life cycle with the appropriate html img source
	*/
	protected static final String SRC_VAR = "$src";
	
	/**
	The alt variable.  
	Note: This variable will be replaced later in the life cycle with the appropriate description for the server
	generated image
	*/
	protected static final String ALT_VAR = "$alt";
    
    /**
    The width variable. Represents the width of the image.
    */
    protected static final String WIDTH = "$width";
    
    /**
    The height variable. Represents the height of the image.
    */
    protected static final String HEIGHT = "$height";
    
	/** Represents the mime type */
	protected String mimeType;



 
	/*------------------------------------------------------	
		CONSTRUCTORS 									   
	-------------------------------------------------------*/
	/*------------------------------------
	PURPOSE: Protected constructors that cannot be called
			by an external object.  It accepts the mimeType
			of the extension.  						
	------------------------------------*/
	protected PageOutput(String mimeType) {
		this.mimeType = mimeType;
	}
 
    /*------------------------------------------------------	
		METHODS											   
	-------------------------------------------------------*/
	/*------------------------------------
	PURPOSE: Returns the mimeType of this extension.
	@return mimeType										 
	------------------------------------*/
	public String getMimeType() {
		return mimeType;
	}	
    
    
	/*------------------------------------
	PURPOSE: Transforms the <tt>ServerGeneratedImage</tt> into the page.<br>						
	------------------------------------*/
	public abstract String getPage(ServerGeneratedImage graph, PageProperties params) throws Exception;
	
	
	/*------------------------------------
	PURPOSE: Returns the JavaScript used by the page of this
		<tt>PageExtension</tt>.<br>						
	------------------------------------*/
	public abstract String getScript(PageProperties params);
	

	/** Return the replacements for this HTML page */
	protected Hashtable<String,String> getReplacements(PageProperties params, ServerGeneratedImage image)
	{
		// A new table is built on every call, so subclasses can add or override keys without
		// affecting other requests. params.getImageParams() must not be null, because the alt text
		// is read from it.
		Hashtable<String,String> replacements = new Hashtable<String,String>();
        // if client does not specify a description
        // use the textual representation of the image
		if (params.getImageParams().getDescription() == null)
            replacements.put(ALT_VAR, image.getTextualDescriptionInALTFormat());
        else
            replacements.put(ALT_VAR, Util.formatForHtml(params.getImageParams().getDescription(), false));
            
		// The four base placeholders are $alt, $src, $width and $height; templates may use any of
		// them.
		replacements.put(SRC_VAR, getImgSrc(params, image));
        replacements.put(WIDTH, String.valueOf(image.getWidth()));
        replacements.put(HEIGHT, String.valueOf(image.getHeight()));
		return replacements;
	} 
	
	
	/** Return the image src */
	protected String getImgSrc(PageProperties params, ServerGeneratedImage image)
	{
		 // For servlet name "getresource" the result is "getresource?image=" followed by the
		 // URL-encoded unique ID of the image.
		 StringBuilder src = new StringBuilder();
        src.append( params.getServletName() ).append( "?" );
        src.append( "image" ).append( "=" );
        src.append( Util.urlEncode( image.getUniqueID() ) );
        return src.toString();
	}	
	
	
    /** Load resource located at path relative to resourceClass */
	protected static String loadResource( Class resourceClass, String path ) 
    {
        // Any failure gives null after printing the stack trace, so callers must check the result
        // for null.
        try {
           // The bytes are decoded with the platform default charset.
           return new String(Util.readBytesFully( resourceClass.getResourceAsStream(path) ));
        }
        catch (Exception e) {
           e.printStackTrace();
           return null;
        }
    }
}
