package branorel.pro.util;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import branorel.pro.common.NFGraph;
import branorel.pro.common.image.NFImageExtension;
import branorel.pro.common.image.NFImageExtensionFactory;
import branorel.pro.common.image.NFImageParams;
import branorel.pro.common.page.NFPageExtension;
import branorel.pro.common.page.NFPageExtensionFactory;
import branorel.pro.common.page.NFPageParams;

/**
 * <p>See also: {@link NFResourceServlet}
 */
public class NFServletUtil
{

    /**
     * Name of the image ID parameter passed to {@link NFResourceServlet}.
     */
    public static final String IMAGE_PARAMETER = "image";

    /**
     * Name of the file name parameter passed to {@link NFResourceServlet}.
     */
    public static final String FILE_PARAMETER = "file";

    public static final String DEFAULT_ALT_TEMPLATE = "@label@";

    /**
     * Default href given to image params when no link is supplied. A javascript: URL whose body is
     * only a comment, so following it does not navigate.
     */
    public static final String DEFAULT_URL = "javascript://";

    /**
     * The mime type used for PNG (Portable Network Graphics) image files.
     */
    public static final String MIME_TYPE_PNG = "image/png";

    /**
     * The mime type used for TIFF (Tagged Image Format File) image files.
     */
    public static final String MIME_TYPE_TIFF = "image/tiff";

    /**
     * The mime type used for JPEG image files.
     */
    public static final String MIME_TYPE_JPG = "image/jpg";

    /**
     * The mime type used for BMP (Bit MaP) image files.
     */
    public static final String MIME_TYPE_BMP = "image/bmp";

    /**
     * The mime type used for TGA (TarGA) image files.
     */
    public static final String MIME_TYPE_TGA = "image/tga";

    /**
     * The mime type used for XPM (X PixMap) image files.
     */
    public static final String MIME_TYPE_XPM = "image/xpm";

    /**
     * The mime type used for XBM (X BitMap) image files.
     */
    public static final String MIME_TYPE_XBM = "image/xbm";

    /**
     * The mime type used for Macintosh PICT image files.
     */
    public static final String MIME_TYPE_PICT = "image/pict";

    /**
     * The mime type used for wireless network bitmap image files.
     */
    public static final String MIME_TYPE_WBMP = "image/wbmp";

    /**
     * Used when no mime type is given, and always by getRolloverJavaScript. getImageSrcTag also
     * maps a null mime type to this; getDrillDownPage does not.
     */
    public static final String DEFAULT_MIME_TYPE = MIME_TYPE_PNG;
            
    /**
     * The mime type used for SVG (Scalable Vector Graphics) image files.
     */
    public static final String MIME_TYPE_SVG = "image/svg+xml";

    /**
     * Null when the request has no image parameter.
     */
    protected static String getImageID(HttpServletRequest request)
    {
        return request.getParameter(IMAGE_PARAMETER);
    }

    /**
     * Returns true if the given request carries a non-blank image ID parameter.
     * 
     */
    public static boolean isSecondPass(HttpServletRequest request)
    {
        String imageID = getImageID(request);
        // A missing parameter, or one holding only whitespace such as "image= ", counts as false.
        return (imageID != null) && (imageID.trim().length() > 0); 
    }

    
    /**
     * Writes the image referenced by the request to the response.
     */
    public static boolean writeImage(HttpServletRequest request, HttpServletResponse response)
    {
        return NFResourceServlet.writeImage(request, response, true);
    }

    /**
     * Returns a full html/jsp page to wrap the given NFGraph
     */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request) throws Exception
    {
        return getDrillDownPage(graph, request, DEFAULT_MIME_TYPE);
    }

    /**
     * Returns a full html/jsp page to wrap the given NFGraph
     */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType) throws Exception
    {
        return getDrillDownPage(graph, request, mimeType, true);
    }

    /**
	 * Returns a full html/jsp page to wrap the given NFGraph, using the given default link.
	 */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType, String href) throws Exception
    {
        // This overload always builds a full page and uses the request URI as the servlet name.
        return getDrillDownPage(graph, request, mimeType, true, request.getRequestURI(), href);
    }
    
    /**
     * Returns a full html/jsp page to wrap the given NFGraph
     */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType, boolean fullPage) throws Exception
    {
        return getDrillDownPage(graph, request, mimeType, fullPage, request.getRequestURI());
    }

    /**
     * Returns a full html/jsp page to wrap the given NFGraph
     */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType, boolean fullPage, String servletName) throws Exception
    {
        // Defaults to not accessible, with no alt template and no description; the href then falls
        // back to DEFAULT_URL.
        return getDrillDownPage(graph, request, mimeType, fullPage, servletName, false, null, null);
    }

    /**
	 * Returns a full html/jsp page to wrap the given NFGraph, using the given default link.
	 */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType,boolean fullPage, String servletName, String href) throws Exception
    {
        return getDrillDownPage(graph, request, mimeType, fullPage, servletName, false, null, null, href);
    }

    /**
     * Returns a full html/jsp page to wrap the given NFGraph
     */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType, boolean fullPage, String servletName, boolean accessible, String altTemplate, String description) throws Exception
    {
        return getDrillDownPage(graph, request, mimeType, fullPage, servletName, accessible, altTemplate, description, DEFAULT_URL);
    }

    /**
     * Returns a full html/jsp page to wrap the given NFGraph
     */
    public static String getDrillDownPage(NFGraph graph, HttpServletRequest request, String mimeType, boolean fullPage, String servletName, boolean accessible, String altTemplate, String description, String defaultHref) throws Exception
    {
        // A null mime type is passed to the factory as is, not replaced by DEFAULT_MIME_TYPE.
        NFPageExtension pageExtension = NFPageExtensionFactory.getPageExtension(mimeType);
        if(pageExtension == null)
            throw new Exception("Could not generate page for unknown mimeType:" + mimeType);
        
        NFPageParams pageParams = pageExtension.getPageParamsInstance();
        pageParams.setAccessible(accessible);
        pageParams.setFullPage(fullPage);
        // A null servlet name falls back to the request URI.
        pageParams.setServletName(servletName == null ? request.getRequestURI() : servletName);

        // The image extension is optional here. Without one, the page params carry null image
        // params and no description, href or alt template is applied.
        NFImageParams imageParams = null;
        NFImageExtension imageExtension = NFImageExtensionFactory.getImageExtension(mimeType);
        if(imageExtension != null)
            imageParams = imageExtension.getImageParamsInstance();
        
        if(imageParams != null)
        {
	        imageParams.setDescription(description);
            imageParams.setDefaultHref(defaultHref);
            imageParams.setAltTemplate(altTemplate);
        }
        
        pageParams.setImageParams(imageParams);
        
        return getPage(request, graph, pageParams);
    }

    /**
     * Returns the source tag only to wrap the given NFGraph
     */
    public static String getImageSrcTag(NFGraph graph, HttpServletRequest request) throws Exception
    {
        return getImageSrcTag(graph, request, DEFAULT_MIME_TYPE);
    }

    /**
     * Returns the source tag only to wrap the given NFGraph
     */
    public static String getImageSrcTag(NFGraph graph, HttpServletRequest request, String mimeType) throws Exception
    {
        return getImageSrcTag(graph, request, mimeType, request.getRequestURI());
    }

    /**
     * Returns the source tag only to wrap the given NFGraph
     */
    public static String getImageSrcTag(NFGraph graph, HttpServletRequest request, String mimeType, String servletName) throws Exception
    {
        return getImageSrcTag(graph, request, mimeType, servletName, false, null);
    }

    /**
     * Returns the source tag only to wrap the given NFGraph
     */
    public static String getImageSrcTag(NFGraph graph, HttpServletRequest request, String mimeType, boolean accessible, String description) throws Exception
    {
        return getImageSrcTag(graph, request, mimeType, request.getRequestURI(), accessible, description);
    }

    /**
     * Returns the source tag only to wrap the given NFGraph
     */
    public static String getImageSrcTag(NFGraph graph, HttpServletRequest request, String mimeType, String servletName, boolean accessible, String description) throws Exception
    {
    	// Null is mapped to PNG before the lookups, so both extensions are resolved for the same
    	// type.
    	if(mimeType == null)
    		mimeType = DEFAULT_MIME_TYPE;
    	
        NFPageExtension pageExtension = NFPageExtensionFactory.getPageExtension(mimeType);
        if(pageExtension == null)
        throw new Exception("Could not get page generator for mimeType:" + mimeType); 

        NFPageParams pageParams = pageExtension.getPageParamsInstance();
        pageParams.setServletName(servletName == null ? request.getRequestURI() : servletName);
        pageParams.setAccessible(accessible);

        NFImageParams imageParams = null;
        NFImageExtension imageExtension = NFImageExtensionFactory.getImageExtension(mimeType);
        // Unlike getDrillDownPage, a missing image extension is an error here. The following
        // assignment therefore always runs with a non-null extension.
        if(imageExtension == null)
        throw new Exception("Could not get image generator for mimeType:" + mimeType); 
            imageParams = imageExtension.getImageParamsInstance();

        try 
        {
         Class imageParamsClass = imageParams.getClass();
         // getMethod finds only public methods, inherited ones included, so a non-public
         // setMapIncluded is skipped as well.
         Method method = imageParamsClass.getMethod("setMapIncluded", new Class[]{Boolean.TYPE});
         method.invoke(imageParams, new Object[]{Boolean.FALSE});
        }catch(Exception err){/* the imageParams instance may not have a setMapIncluded method.*/}
         // Only the description is applied here. Alt template and default href are left at
         // whatever the image params instance starts with.
         imageParams.setDescription(description);
        
        
        pageParams.setImageParams(imageParams);
        
        return getPage(request, graph, pageParams);
    }

    public static String getRolloverJavaScript()
    {
        // Returns null, not an exception, when no PNG page extension is registered. The script is
        // built from fresh default page params.
        NFPageExtension pageExtension = NFPageExtensionFactory.getPageExtension(DEFAULT_MIME_TYPE);
        if(pageExtension == null)
            return null;

        return getScript(pageExtension.getPageParamsInstance());
    }

    public static String getScript(NFPageParams pageParams)
    {
        if(pageParams == null)
            return null;

        // The extension is chosen by the params' own mime type, not by DEFAULT_MIME_TYPE.
        NFPageExtension pageExtension = NFPageExtensionFactory.getPageExtension(pageParams.getMimeType());

        if(pageExtension == null)
            return null;

        return pageExtension.getScript(pageParams);
    }

    public static String getPage(HttpServletRequest request, NFGraph graph, NFPageParams pageParams) throws Exception
    {
        // The generator is chosen by pageParams' mime type, not by any mime type the caller passed
        // elsewhere. pageParams must be non-null, and an unknown type throws.
        NFPageExtension pageExtension = NFPageExtensionFactory.getPageExtension(pageParams.getMimeType());
        if(pageExtension == null)
            throw new Exception("Could not generate page for unknown mimeType:" + pageParams.getMimeType());
        
        return pageExtension.getPage(request, graph, pageParams);
    }
}
