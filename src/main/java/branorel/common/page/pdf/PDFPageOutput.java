package branorel.common.page.pdf;

import java.util.Hashtable;

import branorel.common.page.PageOutput;
import branorel.common.page.PageParams;
import branorel.common.page.PageProperties;
import branorel.common.sgi.ServerGeneratedImage;
import branorel.common.util.Util;

/**
	Used to generate the page for a PDF server generated image.
*/
public class PDFPageOutput extends PageOutput 
{
    /** Filename of PDF template */
    private static final String PDF_TEMPLATE = "PDFTemplate.html";

    /** Contents of PDF template */
    protected static String pdfPage;
   
   
	static {
      // The template is read once, when the class is loaded, and stays null if the resource cannot
      // be read.
      pdfPage = loadResource(PDFPageOutput.class, PDF_TEMPLATE);
	}
   
/*--------------------------------------------------
   Constructors	
----------------------------------------------------*/

	/**
	Default constructor that accepts a mimetype
	*/
	public PDFPageOutput(String mimeType)
	{
		super(mimeType);
	}	
	 
 
/*------------------------------------------------------	
	METHODS												   
-------------------------------------------------------*/	   
	
	/*------------------------------------
	PURPOSE: This method of <tt>PageExtension</tt> transforms the <tt>ServerGeneratedImage
			</tt>into the page.<br>
	@throws	Exception If there is an error extracting the page						
	------------------------------------*/
    public String getPage(ServerGeneratedImage graph, PageProperties params)  throws Exception
    {
		StringBuffer page = new StringBuffer();		
		page.append( pdfPage );
		
		// replace tags with correct values
		Hashtable replacements = getReplacements(params, graph);
		// Only the base placeholders ($alt, $src, $width, $height) are filled for PDF pages.
		return Util.filterString(page.toString(), replacements).toString();
	}

	/*------------------------------------
	PURPOSE: Returns the JavaScript used by the page of this
		<tt>PageExtension</tt>.<br>						
	------------------------------------*/
	public String getScript(PageProperties params)
    {		
		// return empty string since there is no script for this page
		return "";
	}


    public PageParams getPageParamsInstance() {
        // The MIME type is fixed to application/pdf, whatever type this extension was constructed
        // with.
        return new PageParams("application/pdf");
    }
}
