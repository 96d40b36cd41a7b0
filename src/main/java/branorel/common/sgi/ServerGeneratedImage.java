package branorel.common.sgi;

import java.awt.Color;
import java.io.Serializable;

import branorel.common.util.Util;

/**
 * An object that provides a storage for interactive information about
 * an image. Whether the image is rendered on the server or on the client
 * this object is used to hold the image's information.
 * Depending on the characteristic of the chart or graph the map property
 * may be blank.
 */

public class ServerGeneratedImage implements Serializable
{
    /**
     * the image (contents of a file packaged in a byte array) or null if the
     * image has not been created yet
     */
    protected byte[] image = null;

    /**
     * the mime type of the image
     */
    protected String mimeType = null;

    /**
     * a textual descritption of the image
     */
    protected String altText = null;

    /**
     * the name of the map used on the page with the map object
     */
    protected String mapName = null;

    /**
     * a unique id that the server provides to ensure this instance maps
     * to the image on the server side
     */
    protected String uniqueID = null;

    /**
     * the width of the image
     */
    protected int width = 0;
    /**
     * the height of the image
     */
    protected int height = 0;

    /**
     * the map that maps to this image
     */
    protected MapElement[] map = null;

    /**
     * the color to use when dwelling on an object
     */
    protected Color dwellColor = null;

    /**
     * the dwell border color
     */
    protected Color dwellBorderColor = null;


    /**
     * the font to use for mouse dwell
     */
    protected String dwellFont = null;

    /**
     * the level of the font
     */
    protected int dwellFontSize = -1;

    /**
     * the border size
     */
    protected int dwellBorderSize = -1;

    /**
     * the font color to use for mouse dwell
     */
    protected Color dwellFontColor = null;

    /**
     * the alignment to use for mouse dwell text
     */
    protected String dwellAlignment = null;

    /**
     * the FillBorder to use for highlighting the areas on dwell.
     */
    protected FillBorder dwellHighlight = null;

    /**
     * the FillBorder to use for highlighting the areas on the legend.
     */
    protected FillBorder legendHighlight = null;

    /**
     * the FillBorder to use for zooming.
     */
    protected FillBorder zoom = null;


    /**
     * Changing this breaks deserialization of instances written with the current value.
     */
    private static final long serialVersionUID=30L;


    /**
     * This leaves the dwell defaults unset: font, alignment and font color are null, and font and
     * border size are -1. Width and height stay 0. Only the full constructor sets the dwell
     * values.
     */
    public ServerGeneratedImage(String mimeType)
    {
        this.mimeType = mimeType;
    }

    public ServerGeneratedImage(byte[] image,
                                String mimeType,
                                int width,
                                int height,
                                MapElement[] map,
                                String altText,
                                String uniqueID)
    {
        // The image array and map are stored as given, so later changes the caller makes to them
        // show here. No constructor sets the map name, so use setMapName.
        this.image = image;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.map = map;
        this.altText = altText;
        this.uniqueID = uniqueID;

        // The dwell defaults are Verdana, black, centred, size 8 and border 1. The dwell and
        // border colors, the highlights and the zoom stay null.
        this.dwellFont = "Verdana";
        this.dwellFontColor = Color.BLACK;
        this.dwellAlignment = "center";
        this.dwellFontSize =8 ;
        this.dwellBorderSize = 1 ;

    }

    public void setImage(byte[] image)
    {
        this.image = image;
    }


    public byte[] getImage()
    {
        return this.image;
    }


    public void setMimeType(String mimeType)
    {
        // A null MIME type is ignored, so the type cannot be cleared. setAltText, setMapName,
        // setMap and setUniqueID ignore null in the same way.
        if (mimeType != null)
            this.mimeType = mimeType;
    }

    public String getMimeType()
    {
        return this.mimeType;
    }

    public void setAltText(String altText)
    {
        if(altText != null)
            this.altText = altText;
    }


    public String getAltText()
    {
        return this.altText;
    }

    public void setMapName(String mapName)
    {
        if(mapName != null)
            this.mapName = mapName;
    }


    public String getMapName()
    {
        return this.mapName;
    }

    public void setMap(MapElement[] map)
    {
        if(map != null)
            this.map = map;
    }

    /**
     * get the map for this image
     */
    public MapElement[] getMap()
    {
        return this.map;
    }

    /**
     * set the width
     */
    public void setWidth(int width)
    {
        this.width = width;
    }

    /**
     * get the width of the image
     */
    public int getWidth()
    {
        return this.width;
    }

    /**
     * set the height
     */
    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * get the height of the image
     */
    public int getHeight()
    {
        return this.height;
    }

    /**
     * set the unique id
     */
    public void setUniqueID(String uniqueID)
    {
        if(uniqueID != null)
            this.uniqueID = uniqueID;
    }

    /**
     * get the unique id
     */
    public String getUniqueID()
    {
        return this.uniqueID;
    }

    /**
     * sets font for mouse dwell
     *
     * @param font to use
     */
    public void setDwellFont(String font)
    {
        // An empty font is ignored, and a null font throws NullPointerException.
        if(font.length() > 0)
            this.dwellFont = font;
    }

    /**
     * get the mouse dwell font
     */
    public String getDwellFont()
    {
        return this.dwellFont;
    }

    /**
     * sets the color to use for the dwell
     *
     * @param color to use
     */
    public void setDwellColor(String color)
    {
        this.dwellColor = Util.getColor(color);
    }

    /**
     * sets the color to use for the dwell
     *
     * @param color to use
     */
    public void setDwellColor(Color color)
    {
        this.dwellColor = color;
    }


    /**
     * get the dwell color as a color object
     */
    public Color getDwellColorAsColor()
    {
        return this.dwellColor;
    }


    /**
     * get the dwell color
     */
    public String getDwellColor()
    {
        // The String and Color setters share one field. This getter converts it back with
        // Util.getColor.
        return Util.getColor(this.dwellColor);
    }


    /**
     * sets the font color to use for the dwell
     *
     * @param color to use
     */
    public void setDwellFontColor(String color)
    {
        this.dwellFontColor = Util.getColor(color);
    }

    /**
     * sets the font color to use for the dwell
     *
     * @param color to use
     */
    public void setDwellFontColor(Color color)
    {
        this.dwellFontColor = color;
    }

    /**
     * get the dwell font color as a Color object
     */
    public Color getDwellFontColorAsColor()
    {
        return this.dwellFontColor;
    }

    /**
     * get the dwell font color
     */
    public String getDwellFontColor()
    {
        return Util.getColor(this.dwellFontColor);
    }


    /**
     * sets the color to use for the dwell chart's border
     *
     * @param color to use
     */
    public void setDwellBorderColor(String color)
    {
        this.dwellBorderColor = Util.getColor(color);
    }



    /**
     * sets the color to use for the dwell chart's border
     *
     * @param color to use
     */
    public void setDwellBorderColor(Color color)
    {
        this.dwellBorderColor = color;
    }

    /**
     * get the dwell border color
     */
    public String getDwellBorderColor()
    {
        return Util.getColor(this.dwellBorderColor);
    }

    /**
     * get the dwell border color as a Color object
     */
    public Color getDwellBorderColorAsColor()
    {
        return this.dwellBorderColor;
    }


    /**
     * sets the alignment to use for the dwell chart's text
     *
     * @param alignment to use
     */
    public void setDwellAlignment(String alignment)
    {
        // An empty alignment is ignored, and a null alignment throws NullPointerException.
        if(alignment.length() > 0)
            this.dwellAlignment = alignment;
    }

    /**
     * get the mouse dwell alignment
     */
    public String getDwellAlignment()
    {
        return this.dwellAlignment;
    }


    /**
     * sets the font size to use for the dwell chart's text
     *
     * @param fontSize to use
     */
    public void setDwellFontSize(int fontSize)
    {
        // There is no range check. The single-argument constructor leaves this at -1.
        this.dwellFontSize = fontSize;
    }

    /**
     * get the mouse dwell border size
     */
    public int getDwellBorderSize()
    {
        return this.dwellBorderSize;
    }

    /**
     * sets the border size to use for the dwell chart's border
     *
     * @param borderSize to use
     */
    public void setDwellBorderSize(int borderSize)
    {
        this.dwellBorderSize = borderSize;
    }


    /**
     * get the mouse dwell font size
     */
    public int getDwellFontSize()
    {
        return this.dwellFontSize;
    }

    /**
     * get the mouse dwellHighlight
     */
    public FillBorder getDwellHighlight()
    {
        // These are null until set, because no constructor sets the highlights or the zoom.
        return dwellHighlight;
    }

    /**
     * set the mouse dwellHighlight
     */
    public void setDwellHighlight(FillBorder aDwellHighlight)
    {
        dwellHighlight = aDwellHighlight;
    }

    /**
     * get the mouse legendHighlight
     */
    public FillBorder getLegendHighlight()
    {
        return legendHighlight;
    }

    /**
     * set the legend highlight
     */
    public void setLegendHighlight(FillBorder aLegendHighlight)
    {
         legendHighlight = aLegendHighlight;
    }


    /**
     * get the mouse zoom
     */
    public FillBorder getZoom()
    {
        return zoom;
    }

    /**
     * set the zoom
     */
    public void setZoom(FillBorder aZoom)
    {
         zoom = aZoom;
    }


    /**
     * return a contiguous string representing the alt text
     * in the SGI
     *
     * @return String the alt text as a contiguous String
     */
    public  String  getTextualDescription()
    {
        // Returns the raw alt text, or the fallback text when it is null, with no escaping.
        return describe(false,false);
    }


    /**
     * return a HTML String representing the alt text
     * in the SGI
     *
     * @return String the alt text as a HTML String
     */
    public  String  getTextualDescriptionInHTMLFormat()
    {
        return describe(true,false);
    }

    /**
     * return a HTML String representing the alt text
     * in the SGI for use in an ALT attribute
     *
     * @return String the alt text as a HTML String
     */
    public  String  getTextualDescriptionInALTFormat()
    {
        // For ALT attributes, the ALT step runs before the HTML escaping.
        return describe(true,true);
    }

    /**
     * return the alt text in the SGI, optionally prepared
     * for HTML and ALT use
     *
     * @param asHTML true to escape it for HTML
     * @param addALT true to prepare it for an ALT attribute
     * @return String the processed alt text
     */
    private  String  describe(boolean asHTML,boolean addALT)
    {

        // check if there is a empty alt tag.
        String description = this.altText;

        // Null alt text gets a fixed fallback, while an empty string is kept as it is. In the HTML
        // step, escapeQuotes runs before formatForHtml.
        if (description == null)
            description = "No Textual Description Found";

        // process the alt text for ALT... tags.
        if (addALT)
            description = Util.replaceVar(description,"\n"," ");

        // delimit it properly for HTML consumption.
        if (asHTML)
            description = Util.formatForHtml(Util.escapeQuotes(description,false));

        return description;
    }
}
