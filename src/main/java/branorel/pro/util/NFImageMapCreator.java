package branorel.pro.util;

import branorel.common.sgi.ImageMapCreator;
import branorel.common.sgi.ImageMapGenerator;

/**
 * The NFImageMapCreator class facilitates the conversion of an array
 * of items into the HTML representation of an image map.  It delegates
 * to the branorel.common.sgi ImageMapGenerator.
 */
public class NFImageMapCreator implements ImageMapCreator { 



/**
  * Returns a String of HTML necessary to generate the image map.
  */
public static String createImageMap(NFServerGeneratedImage.MapElement items[],
    String mapName,
    String title,
    String targetFrame,
    String serviceUrl)
{
  // No alt text is supplied.
  return(createImageMap(items,mapName,title,targetFrame,null,serviceUrl));
}
/**
  * Returns a String of HTML necessary to generate the image map.
  * @param items An array of map elements 
  * @param mapName The name that identifies the map in html
  * @param targetFrame The name of the HTML target window 
  */
public static String createImageMap(NFServerGeneratedImage.MapElement items[],
    String mapName,
    String title,
    String targetFrame,
    String altText,
    String serviceUrl)
{
  // Zooming and panning are both off for this overload.
  return(createImageMap(items,mapName,title,targetFrame,altText,serviceUrl,false,false));
}


/**
  * Returns a String of HTML necessary to generate the image map.
  * @param items An array of map elements 
  * @param mapName The name that identifies the map in html
  * @param targetFrame The name of the HTML target window 
  */
public static String createImageMap(NFServerGeneratedImage.MapElement items[],
    String mapName,
    String title,
    String targetFrame,
    String altText,
    String toolTip,
    boolean zooming,
    boolean panning)
{
  // All overloads end here. The last argument is always false from this class.
  return(ImageMapGenerator.createImageMap(items,mapName,title,targetFrame,altText,toolTip,zooming,panning,false));
}

/**
  * Appends the javascript code to enable mouse drag selection of a zoom area.
  * @param html the StringBuffer to which the javascript will be added
  * @param zoomTitle the zoom title
  */
public static void addZoomEvents(StringBuffer html, String zoomTitle) 
{
	// Appends to the caller's buffer; nothing is returned, and the buffer stays owned by the
	// caller.
	ImageMapGenerator.addZoomEvents(html,zoomTitle);
}

}
