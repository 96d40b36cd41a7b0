package branorel.common.page.svg;

import java.io.IOException;
import java.util.Hashtable;

import branorel.common.page.PageOutput;
import branorel.common.page.PageParams;
import branorel.common.page.PageProperties;
import branorel.common.sgi.ServerGeneratedImage;
import branorel.common.util.Util;

/**
 * This class creates a web page with svg content given an sgi.
 */
public class SVGPageOutput extends PageOutput
{


    /**
     * Placeholders in the templates. getReplacements blanks them, and setupScriptReplacements
     * fills them from the servlet name and params.
     */
    protected static final String DATA_PATH="$datapath",FORCE_FLASH="$forceflash";

    private static final String SVG_TEMPLATE_FILE="SVGTemplate.html",SVG_WEB_TEMPLATE_FILE="SVGWebTemplate.html";

    protected static String svgWebScript=null;
    protected static  String svgPage = null;

    /**
     * Both templates are read once when the class loads and are shared by all instances.
     */
    static
    {
        // read the templates from file templates
        svgPage=loadResource(SVGPageOutput.class,SVG_TEMPLATE_FILE);
        svgWebScript=loadResource(SVGPageOutput.class,SVG_WEB_TEMPLATE_FILE);
    }

    public SVGPageOutput(String mimeType)
    {
        super(mimeType);
    }

    public String getPage(ServerGeneratedImage sgi,PageProperties pageProps) throws Exception
    {

        StringBuffer buffer = new StringBuffer();

        // Only a full page gets the SVG Web script in front of the template. A fragment gets the
        // template alone.
        if(pageProps.isFullPage())
        {
            // add script to the html content.
            buffer.append(getScript(pageProps));
        }

        buffer.append(svgPage);
        // The blank defaults set here are then overwritten by setupScriptReplacements, so that
        // call must stay after this one.
        Hashtable<String,String> replacements =getReplacements(pageProps,sgi);

        // setup an servlet name, and replacement fields for the embed tag.
        setupScriptReplacements(pageProps.getServletName(),getSVGPageParams(pageProps),replacements);

        return Util.filterString(buffer.toString(),replacements).toString();


    }

    /**
     * Returns an empty string when SVG Web is not included or when filtering the script fails.
     */
    public String getScript(PageProperties pageProperties)
    {
        String script = "";
        // Properties that are not SVGPageParams fall back to a default instance, which includes
        // SVG Web.
        SVGPageParams svgParams=getSVGPageParams(pageProperties);

        if(svgParams.isSVGWebIncluded())
        {
            Hashtable<String,String> replacements = new Hashtable<String,String>();
            setupScriptReplacements(pageProperties.getServletName(),svgParams,replacements);
            try
            {
              script = Util.filterString(svgWebScript,replacements).toString();
            }
            catch(IOException e)
            {
              // ignored, the script stays empty
            }
        }

        return script;
    }

    protected Hashtable<String,String> getReplacements(PageProperties pageProps,ServerGeneratedImage sgi)
    {
        Hashtable<String,String> replacements = super.getReplacements(pageProps,sgi);

        // set up the params for the embed tag
        replacements.put(DATA_PATH,"");
        replacements.put(FORCE_FLASH,"false");
        replacements.put("$jspath","");

        return replacements;

    }

     /**
     * Set up replacements for the script and data paths
     *
     * @param servletName String
     * @param svgParams SVGPageParams
     * @param replacements Hashtable to fill
     */
    protected void setupScriptReplacements(String servletName,SVGPageParams svgParams,Hashtable<String,String> replacements)
    {
        // With servletName "chart" this gives "chart?file=", so $jspath becomes
        // "chart?file=svg.js". A null servletName throws NullPointerException here.
        String strPath = new StringBuffer(servletName).append("?").append("file").append("=").toString();

        replacements.put("$jspath",new StringBuffer(strPath).append("svg.js").toString());
        replacements.put(DATA_PATH,strPath);
        // Becomes the text "true" or "false".
        replacements.put(FORCE_FLASH,String.valueOf(svgParams.isSVGWebForced()));

    }

    /**
     * Non-SVG properties are replaced by a fresh default instance, so none of their own settings
     * carry over.
     */
    protected SVGPageParams getSVGPageParams(PageProperties pageProps)
    {
        if(!(pageProps instanceof SVGPageParams))
            pageProps = getPageParamsInstance();

        return (SVGPageParams)pageProps;
    }

    /**
     * get an default instance of the SVGPageParams
     *
     * @return default instance
     */
    public PageParams getPageParamsInstance()
    {
        return new SVGPageParams();
    }
}
