package branorel.common.page.raster;

import java.io.IOException;
import java.util.Hashtable;

import branorel.common.image.ImageExtension;
import branorel.common.image.ImageExtensionFactory;
import branorel.common.image.ImageProperties;
import branorel.common.image.ZoomableImageParams;
import branorel.common.image.raster.RasterImageParams;
import branorel.common.page.PageOutput;
import branorel.common.page.PageParams;
import branorel.common.page.PageProperties;
import branorel.common.sgi.FillBorder;
import branorel.common.sgi.ImageMapGenerator;
import branorel.common.sgi.ServerGeneratedImage;
import branorel.common.util.Util;

/**
	Used to generate the page for a raster server generated image.
*/
public class RasterPageOutput extends PageOutput 
{
 
/*------------------------------------------------------	
	PAGE TEMPLATES									   
-------------------------------------------------------*/
	/** Filename of image template */
	private static final String IMAGE_TEMPLATE_PAGE = "ImageTemplate.html";
		
	/** Filename of minimum drilldown page (defaults to image) */
	private static final String MIN_IMAGE_PAGE = "MinImage.html";

    /** Filename of page template used when creating accessible pages */
	private static final String ACCESSIBLE_TEMPLATE_PAGE = "AccessibleTemplate.html";

    /** The label placeholder in the alt description */
	public static final String DEFAULT_ALT_TEMPLATE = "@label@";

    /** Default empty URL */
	public static final String DEFAULT_URL = "javascript://";

	/** Variables in html page that are replaced with actual contents when imagemap is generated */
	protected static final String MAP_VAR = "$map";
	/**
	 * Every placeholder gets a default value in getReplacements, so a template that uses one still
	 * gets a value when the page is not interactive.
	 */
	protected static final String MAPNAME_VAR = "$mapname";
	protected static final String FONT_VAR = "$font";
	protected static final String FONTSIZE_VAR = "$fontsize";
	protected static final String FONTCOLOR_VAR = "$fontcolor";
	protected static final String ALIGNMENT_VAR = "$alignment";
	protected static final String BGCOLOR_VAR = "$dwellbgcolor";
	protected static final String BORDERCOLOR_VAR = "$dwellbordercolor";
	protected static final String BGBORDER_VAR = "$dwellbgborder";
	protected static final String ID_VAR = "$id";
	
	/** Variables in html page that are replaced with actual contents for drilldown */
	protected static final String HAS_ZOOM = "$haszoom";
	/**
	 * The zoom placeholders keep their empty or "false" defaults unless setupZoomReplacements
	 * enables zoom.
	 */
	protected static final String ZOOM_MOUSE_HANDLERS = "$zoommousehandlers";
	protected static final String ZOOM_IN_HANDLER = "$zoominhandler";
	protected static final String ZOOM_OUT_HANDLER = "$zoomouthandler";
	protected static final String SHOW_ZOOM_OUT_BTN = "$showzoomoutbtn";
	/**
	 * The highlight placeholders carry a suffix: "" for dwell, "_legend" for legend dwell and
	 * "_rubberband" for zoom, e.g. "$fillcolor_legend".
	 */
	protected static final String HAS_HIGHLIGHT = "$hashighlight";
	protected static final String STROKE_COLOR_VAR = "$strokecolor";
	protected static final String STROKE_OPACITY_VAR = "$strokeopacity";
	protected static final String STROKE_THICKNESS_VAR = "$strokethickness";
	protected static final String STROKE_DASHARRAY_VAR = "$strokedasharray";
	protected static final String FILL_COLOR_VAR = "$fillcolor";
	protected static final String FILL_OPACITY_VAR = "$fillopacity";

    /** Default font */
	protected static final String DEFAULT_FONT = "Lucida Console";

    /** Default font size */
	protected static final String DEFAULT_FONTSIZE = "10";

    /** Default font color */
	protected static final String DEFAULT_FONTCOLOR = "#000000";

    /** Default alignment */
	protected static final String DEFAULT_ALIGNMENT = "center";

	/** Default dwell background color */
	protected static final String DEFAULT_BGCOLOR = "#FFFFE1";

    /** Default dwell background border width */
	protected static final String DEFAULT_BGBORDER = "1";
	

	/** Contents of minimum drilldown page (defaults to image) */
	protected static String minDrillDownPage = null;
	
	/** Contents of drilldown script */
	protected static String drillDownScript = null;

	/** Contents of minimum accessible drilldown page (defaults to image) */
	protected static String accessiblePage = null;
	
	static {
		// Templates are loaded once per class. Any of them may be null, and getInteractivePage
		// checks before using one.
		minDrillDownPage = loadResource(RasterPageOutput.class, MIN_IMAGE_PAGE);
		drillDownScript = loadResource(RasterPageOutput.class, IMAGE_TEMPLATE_PAGE);
		accessiblePage = loadResource(RasterPageOutput.class, ACCESSIBLE_TEMPLATE_PAGE);
	}
	
/*--------------------------------------------------
	Constructors	
----------------------------------------------------*/

    /**
	Default constructor that accepts a mimetype
	*/
	public RasterPageOutput(String mimeType)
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
    public String getPage(ServerGeneratedImage image, PageProperties properties) throws Exception
	{
        ImageProperties params = properties.getImageParams();
        // With no image params on the page, default params are built from the image extension for
        // this page's MIME type; a null argument always takes that path.
        if (params == null)
            params = getRasterImageParams(properties.getImageParams());
        // Only images with an image map get the interactive page; the others get a bare img tag.
        if (!getRasterImageParams(params).isMapIncluded())
			return getNonInteractivePage(properties, params, image);
		else
			return getInteractivePage(properties, params, image);
	}

    /** Returns ZoomableImageParams from properties parameter */
    protected ZoomableImageParams getZoomableImageParams(ImageProperties params) throws Exception 
    {
        // Non-zoomable params are replaced with raster defaults; the cast then needs those
        // defaults to be ZoomableImageParams, or it throws ClassCastException.
        if (!(params instanceof ZoomableImageParams))
            params = getRasterImageParams(params);
        return (ZoomableImageParams)params;
    }
    
	/** 
	Returns RasterImageParams from the parameters passed to the page.
	If passed parameters are not RasterImageParams, new parameters will
	be created using image extension factory and the mime type of this
	object.
	*/
	protected RasterImageParams getRasterImageParams(ImageProperties params) throws Exception 
    {
        // This throws if no image extension is registered for this page's MIME type; the caller's
        // non-raster settings are discarded.
        if (!(params instanceof RasterImageParams)) {
            ImageExtension imageExtension = ImageExtensionFactory.getImageExtension(getMimeType());
            if (imageExtension == null)
                throw new Exception("Could not locate image parameters for mimeType:" + getMimeType());
            params = imageExtension.getImageParamsInstance();
        }
        return (RasterImageParams)params;
    }
    
    /** Returns non-interactive page HTML */
	protected String getNonInteractivePage(PageProperties properties, ImageProperties params, ServerGeneratedImage image) 
    {
        StringBuffer page = new StringBuffer();
        // Example result: <img src="getresource?image=ID" border="0" />, with alt and title added
        // only for accessible pages.
        page.append("<img src=\"").append(getImgSrc(properties, image)).append("\" border=\"0\"");
        if (properties.isAccessible()) {
            // if client does not specify a description
            // use the textual representation of the image
            String descr = null;
            if (params.getDescription() == null)
                descr = image.getTextualDescriptionInALTFormat();
            else
                descr = Util.formatForHtml(params.getDescription(), false);
            page.append(" alt=\"" + descr + "\" title=\"" + descr + "\"");
        }
        page.append(" />");
        return page.toString();
	}
	
	protected String getInteractivePage(PageProperties properties, ImageProperties params, ServerGeneratedImage image) throws Exception {
		StringBuffer page = new StringBuffer();		
		String onDwell = "", onDwellEnd = "", txtTemplate = "";
		
		if (properties.isAccessible()) {
		    // A missing template returns an explanatory text in place of the page instead of
		    // throwing.
		    if (accessiblePage == null)
			    return "Cannot provide accessibility page. " + ACCESSIBLE_TEMPLATE_PAGE + " not found.";            
            // Accessible pages use their own template and get no dwell script or dwell handlers.
            page.append(accessiblePage);
            // textual representation of page still has label
			txtTemplate = (params.getAltTemplate() == null) ? DEFAULT_ALT_TEMPLATE : params.getAltTemplate();
		}
        else {
            if (minDrillDownPage == null)
                return "Cannot provide drilldown page. " + MIN_IMAGE_PAGE + " not found.";

            // if full page is desired, add in dynamic html/scripts to page
            if (properties.isFullPage()) {
                if (drillDownScript == null)
                    return "Cannot provide drilldown script. " + IMAGE_TEMPLATE_PAGE + " not found.";
                // add in script for drilldown capabilities
                page.append(getScript(properties));
            }
            page.append(minDrillDownPage);
        }
		
        // if no href is specified, apply default
		String defaultHref = params.getDefaultHref();
		if (defaultHref == null)
			defaultHref = DEFAULT_URL;
	        
		// start from the default replacements for $haszoom, $zoommousehandlers,and $hashighlight
		boolean hasZoom = false;
		// Start from the defaults so that every placeholder is replaced, even for the accessible
		// page.
		Hashtable replacements = getReplacements(properties, image);
        if (properties.isAccessible())
            txtTemplate = (params.getAltTemplate() == null) ? DEFAULT_ALT_TEMPLATE : params.getAltTemplate();
        else {
            // The client receives the literal "@label@" template, e.g. "return
            // displayActiveLabel('ID','@label@')".
            onDwell = "return displayActiveLabel('" + image.getUniqueID() + "','" + DEFAULT_ALT_TEMPLATE + "')";
            onDwellEnd = "return unDisplayActiveLabel()";
            replacements.put(ID_VAR, image.getUniqueID());
            replacements.put(FONT_VAR, (image.getDwellFont() == null) ? DEFAULT_FONT : image.getDwellFont() );
            // -1 means unset for font size and border size, and the defaults "10" and "1" are used
            // instead.
            replacements.put(FONTSIZE_VAR, (image.getDwellFontSize()==-1) ? DEFAULT_FONTSIZE : String.valueOf(image.getDwellFontSize()));
            replacements.put(FONTCOLOR_VAR, (image.getDwellFontColorAsColor() == null) ? DEFAULT_FONTCOLOR : Util.getColorRGBA(image.getDwellFontColorAsColor()));
            replacements.put(ALIGNMENT_VAR, (image.getDwellAlignment()==null) ? DEFAULT_ALIGNMENT : image.getDwellAlignment());
            // With no colour the template receives the text "null" rather than an empty value.
            replacements.put(BGCOLOR_VAR, (image.getDwellColorAsColor() == null) ? "null" : Util.getColorRGBA(image.getDwellColorAsColor())); 
            replacements.put(BORDERCOLOR_VAR, (image.getDwellBorderColorAsColor() == null) ? "null" : Util.getColorRGBA(image.getDwellBorderColorAsColor())); 
            replacements.put(BGBORDER_VAR, (image.getDwellBorderSize()==-1) ? DEFAULT_BGBORDER : String.valueOf(image.getDwellBorderSize()));
            // set-up replacements based on default highlight
            setupAnimationReplacements(image.getDwellHighlight(), 
                image.getDwellHighlight() != null, 
                replacements, 
                HAS_HIGHLIGHT, 
                "");
            // set-up replacements based on default legend highlight
            setupAnimationReplacements(image.getLegendHighlight(), 
                image.getLegendHighlight() != null, 
                replacements,
                HAS_HIGHLIGHT + "_legend",
                "_legend");
            // Zoom is set up only for non-accessible pages; accessible pages keep hasZoom false.
            hasZoom = setupZoomReplacements(image, image.getUniqueID(), getZoomableImageParams(params), replacements);
        }
		
		// replace tags with correct values
		replacements.put(MAP_VAR, ImageMapGenerator.createImageMap(
			image.getMap(),
			image.getUniqueID(),
			onDwell,
			onDwellEnd,
			txtTemplate,
			defaultHref,
			(image.getDwellHighlight() != null || image.getLegendHighlight() != null),
			hasZoom,
			false));
		
		// The map name is the same unique ID that was passed to createImageMap, which keeps the
		// map and its references in step.
		replacements.put(MAPNAME_VAR, image.getUniqueID());
        return Util.filterString(page.toString(), replacements).toString();
	}
	
	/** 
    This replaces TAGS that are only relevant to a drilldown application.
    */
	protected Hashtable<String,String> getReplacements(PageProperties params, ServerGeneratedImage image)
	{
		Hashtable<String,String> replacements = super.getReplacements(params, image);
		// These defaults blank out the drilldown placeholders so that templates which use them
		// render when no drilldown is set up.
		replacements.put(MAP_VAR, "");
		replacements.put(MAPNAME_VAR, "");
		replacements.put(ID_VAR, "");
		replacements.put(HAS_ZOOM, "false");
		replacements.put(ZOOM_MOUSE_HANDLERS, "");
		replacements.put(ZOOM_IN_HANDLER, "");
		replacements.put(ZOOM_OUT_HANDLER, "");
		replacements.put(SHOW_ZOOM_OUT_BTN, "false");
		
		// setup default replacements for dwell, legend dwell, and rubberband
		setupInitialAnimationReplacements(replacements, "");
		setupInitialAnimationReplacements(replacements, "_legend");
		setupInitialAnimationReplacements(replacements, "_rubberband");
		return replacements;
	}
	
	/** Sets up initial replacements for dwell, legend dwell, and rubberband */
	protected void setupInitialAnimationReplacements(Hashtable<String,String> replacements, String id)
	{
		replacements.put(HAS_HIGHLIGHT + id, "false");
		replacements.put(FILL_COLOR_VAR + id, "");
		replacements.put(FILL_OPACITY_VAR + id, "0");
		replacements.put(STROKE_COLOR_VAR + id, "");
		replacements.put(STROKE_OPACITY_VAR + id, "0");
		replacements.put(STROKE_THICKNESS_VAR + id, "0");
		replacements.put(STROKE_DASHARRAY_VAR + id, "");
	}
	
	/** 
	Assigns the variable to true or false and, if true, sets up the animation replacements
	for the border
	*/
	protected void setupAnimationReplacements(FillBorder b, boolean val, Hashtable<String,String> replacements, String var, String id) 
	{
		// The flag is always written. When it is false, the defaults from
		// setupInitialAnimationReplacements stay in place.
		replacements.put(var, String.valueOf(val));
        if (val)
		    setupAnimationReplacements(b, replacements, id);
	}
    
	/** 
	Setups default replacements for dwell, dwell legend, and rubberband
	*/
	protected boolean setupAnimationReplacements(FillBorder b, Hashtable<String,String> replacements, String id) 
	{
		boolean val = false;
		// The result is true only if a fill colour or a border colour is set. With neither, the
		// defaults stay and the result is false.
		if (b.getFillColor() != null) {
			val = true;
			replacements.put(FILL_COLOR_VAR + id, Util.getColor(b.getFillColor()));
			replacements.put(FILL_OPACITY_VAR + id, Util.getAlpha(b.getFillColor()));
		}

		// border is specified
		if (b.getColor() != null) {
			val = true;
			replacements.put(STROKE_COLOR_VAR + id, Util.getColor(b.getColor()));
			replacements.put(STROKE_OPACITY_VAR + id, Util.getAlpha(b.getColor()));
			replacements.put(STROKE_THICKNESS_VAR + id, String.valueOf(b.getThickness()));
			
			// setup dashes for border
			String pattern = "";
			// Styles 2, 3 and 4 map to ".", "-" and "-."; any other style leaves the dash array
			// empty.
			switch(b.getStyle()) {
				case 2:
					pattern = ".";
					break;
				case 3:
					pattern = "-";
					break;        
				case 4:
					pattern = "-.";
					break;        
			}
	
			replacements.put(STROKE_DASHARRAY_VAR + id, pattern);
		}
		return val;
	}
    
	/** 
	Setup replacements specific to zoom.
	*/
	protected boolean setupZoomReplacements(ServerGeneratedImage image, String id, ZoomableImageParams params, Hashtable<String,String> replacements)
	{
		// setup default replacements for rubberband
		boolean hasZoom = (image.getZoom() != null && setupAnimationReplacements(image.getZoom(), replacements, "_rubberband"));
		// Zoom needs a rubberband with a fill or border and at least one handler; without a
		// handler, hasZoom is false and the rubberband values stay unused.
		if (params.getZoomInHandler() == null && params.getZoomOutHandler() == null)
			hasZoom = false;
		replacements.put(HAS_ZOOM, String.valueOf(hasZoom));
		
		// add in zoom mouse handlers 
		if (hasZoom) {
			StringBuffer buf = new StringBuffer();
			ImageMapGenerator.addZoomEvents(buf, id);
			replacements.put(ZOOM_MOUSE_HANDLERS, buf.toString());
			if (params.getZoomInHandler() != null)
				replacements.put(ZOOM_IN_HANDLER, params.getZoomInHandler());
			if (params.getZoomOutHandler() != null)
				replacements.put(ZOOM_OUT_HANDLER, params.getZoomOutHandler());
			replacements.put(SHOW_ZOOM_OUT_BTN, String.valueOf(params.isZoomOutButtonVisible()));
		}
        return hasZoom;
	}
	
	/** Sets up replacements for jspath to be used in interactive page */
	public String getScript(PageProperties properties)
	{		
		// add in path for javascript capability
		String jspath = "<script src=\"" + 
            properties.getServletName() + 
            "?" +
            "file" + 
            "=" +
            "raphael-min.js" +
            "\" type=\"text/javascript\"></script>";
            
		String script = "";
		Hashtable<String,String> h = new Hashtable<String,String>();
		// $jspath becomes a script tag that loads "raphael-min.js" through the servlet, e.g.
		// "getresource?file=raphael-min.js".
		h.put(JS_PATH, jspath);
		// If filtering fails, the IOException is dropped and an empty script is returned.
		try {
			script = Util.filterString(drillDownScript, h).toString();
		}
        catch (IOException e) {
        }
		return script;
	}
    public PageParams getPageParamsInstance() {
        // The page params carry this extension's MIME type, so the fallback image params match it.
        return new RasterPageParams(getMimeType());
    }
}
