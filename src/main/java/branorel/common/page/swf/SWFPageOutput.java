/*
 * Builds an SWF page by filling placeholders in a template that the static block loads once per
 * class. Unlike the SVG output, getPage never checks isFullPage and never adds a script.
 */
package branorel.common.page.swf;

import java.util.Hashtable;

import branorel.common.page.PageOutput;
import branorel.common.page.PageParams;
import branorel.common.page.PageProperties;
import branorel.common.sgi.ServerGeneratedImage;
import branorel.common.util.Util;

/**
 * <p>This class creates a web page with swf content given an sgi.</p>
 */
public class SWFPageOutput extends PageOutput
{
    private static final String SWF_TEMPLATE_FILE="SWFTemplate.html";
    private static final String MIME_TYPE="application/x-shockwave-flash";

    protected static  String SWFPage = null;

    static
    {
        // read the templates from file templates
        SWFPage=loadResource(SWFPageOutput.class,SWF_TEMPLATE_FILE);
    }

    public SWFPageOutput(String mimeType)
    {
        super(mimeType);
    }

    public String getPage(ServerGeneratedImage sgi,PageProperties pageProps) throws Exception
    {
        StringBuffer buffer = new StringBuffer();

        buffer.append(SWFPage);
        Hashtable replacements =getReplacements(pageProps,sgi);

        return Util.filterString(buffer.toString(),replacements).toString();
    }

    public String getScript(PageProperties pageProperties)
    {
        // This is always empty, so a caller that puts a script in front of the page adds nothing
        // for this format.
        return "";
    }

    public PageParams getPageParamsInstance()
    {
        // The default params carry the Flash MIME type constant, whatever mimeType was passed to
        // the constructor.
        return new PageParams(MIME_TYPE);
    }
}
