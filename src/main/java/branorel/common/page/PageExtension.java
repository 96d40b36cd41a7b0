package branorel.common.page;

import branorel.common.sgi.ServerGeneratedImage;

/**
Represents a page output object, which transforms server generated images
into a web page.

* @see branorel.common.page.PageExtensionFactory
* @see branorel.common.sgi.ServerGeneratedImage
* @see branorel.common.page.PageProperties
*/

public interface PageExtension{ 
 
	/**
	* Returns the MIME type handled by this extension.
	*/
	public String getMimeType();
    
		
	/**
	*	Transforms the <tt>ServerGeneratedImage</tt> into a web page.<br>
	@throws	Exception If there is an error extracting the page
	*/
	public String getPage(ServerGeneratedImage graph, PageProperties params) throws Exception;
	
	
	/**
	* Returns the JavaScript used by the page of this <tt>PageExtension</tt>.<br>
	*/
	public String getScript(PageProperties params);
	
	/**
	* Create and return the PageParams which are associated with this PageExtension.<br>
	*/
	public PageParams getPageParamsInstance();
}
