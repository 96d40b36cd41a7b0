package branorel.common.page;

import branorel.common.util.ExtensionFactory;

/**
Provides for the dynamic instantiation of pages.
*/
public class PageExtensionFactory
{

 
/*------------------------------------------------------	
	Class Members								   
-------------------------------------------------------*/		
    protected static ExtensionFactory extensions = new ExtensionFactory(
        PageExtensionFactory.class,
        "pageExtensions.properties",
        PageExtension.class);
 
/*------------------------------------------------------
	METHODS												   
-------------------------------------------------------*/	
/*------------------------------------
	PURPOSE: Returns a <tt>PageExtension</tt> for the given
		mimeType, as registered in the
		pageExtensions.properties file.
	@param mimeType										 
	------------------------------------*/
	public static PageExtension getPageExtension(String mimeType) {
		// The extension is looked up by MIME type, as registered in pageExtensions.properties next
		// to this class; the cast needs the registered class to implement PageExtension.
		return (PageExtension)extensions.getExtension(mimeType);
	}
}
