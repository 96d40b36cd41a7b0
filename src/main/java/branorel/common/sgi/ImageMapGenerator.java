package branorel.common.sgi;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.net.URL;

import branorel.common.util.Util;

/**
 * static functions to write out portions of html given MapElement array
 *
 */
public class ImageMapGenerator implements ImageMapCreator
{
   /**
    * create the textual portion of the html map elements
    *
    * @param elements to use to create area elements
    * @param mapName to set name attribute of <map> tag to
    * @param overScript javascript to add to onmouseover event
    * @param outScript javascript to add to onmouseout event
    * @param altScript javascript to add to alt attribute
    * @param defaultHref to use for <area> if no ref in MapElement
    * @param useEvents true if its OK to highlight on dwell
    * @param addZoomStuff true if want to add the zoom mouse handlers
    * @param hasDwellLegend passed on to javascript hrefs
    * @return <map> tag and children as string
    */
    public static String createImageMap(MapElement[] elements,
     String mapName,String overScript,String outScript,String altScript,String defaultHref,boolean useEvents,boolean addZoomStuff,boolean hasDwellLegend)
    {

        // A null array gives no map tag at all. An empty array gives an empty map.
        if(null==elements) return "";
        // The map id is "map" plus the name, so "sales" gives id "mapsales".
        StringBuffer buffer = new StringBuffer();

        //<map> object
        buffer.append("<map id=\"map"+mapName+"\" name=\"" + mapName + "\">\n");

        //create <area> children for <map>
        for(int cnt=0; cnt < elements.length;cnt++)
        {
            // Null entries are skipped inside addArea.
            addArea(buffer,elements[cnt],mapName,overScript,outScript,altScript,defaultHref,useEvents,addZoomStuff,hasDwellLegend);
        }

        //</map> object
        buffer.append("</map>");



        return buffer.toString();
    }


   /**
    * append an <area> element for the given MapElement
    *
    * @param buffer to append to
    * @param element to create the area element for
    * @param mapName name of the map
    * @param overScript javascript to add to onmouseover event
    * @param outScript javascript to add to onmouseout event
    * @param altScript javascript to add to alt attribute
    * @param defaultHref default href to use if none in element
    * @param useHighlighter true if its OK to highlight on dwell
    * @param useZoom true if want to add the zoom mouse handlers
    * @param hasDwellLegend passed on to javascript hrefs
    */
    protected static  void addArea(StringBuffer buffer,MapElement element,String mapName,String overScript,String outScript,String altScript,String defaultHref,boolean useHighlighter,boolean useZoom,boolean hasDwellLegend)
    {
        // Nothing is appended for a null element or buffer.
        if(null==element||null==buffer) return;

        //set the shape (always poly)
        buffer.append("<area shape=\"poly\" coords=\"");

        //set the points in shape
        createAreaShape(buffer,element);

        buffer.append("\"");


        // The highlight calls go in front of the caller's scripts, so they run first, and the
        // changed scripts are used for onMouseOver and onMouseOut below. The extra path attribute
        // holds the SVG path of the highlight shapes, so the element's highlight list must not be
        // null here.
        if(useHighlighter)
        {
            // also add the path attribute...

            buffer.append(" path=\"");

            // surround overscript with svg calls
            overScript="RasterConfigs['" + escapeScriptString(mapName) +  "'].highlight(this,'" + escapeScriptString(element.getHighlightClass()) +  "');" + overScript;

            // surround outScript with svg calls
            outScript="RasterConfigs['" + escapeScriptString(mapName) +  "'].removeHighlight(this,'" + escapeScriptString(element.getHighlightClass()) +  "');" + outScript;

            // create the path...
            createHighlightPath(buffer, element);

            buffer.append("\"");

        }



        //add href if ref in MapElement or if default href
        buffer.append(getHref(element.getURL(),defaultHref,element,hasDwellLegend));

        // A null or blank target adds no attribute.
        buffer.append(getTarget(element.getTarget()));

        // may add mouse handler stuff
        if(useZoom) addZoomEvents(buffer,mapName);

        //add onMouseOver and onMouseOut handlers
        buffer.append(getControl(element,overScript,"onMouseOver"));
        buffer.append(getControl(element,outScript,"onMouseOut"));

        //add description to alt property
        buffer.append(getControl(element,altScript,"alt"));

        //add description to title property
        buffer.append(getControl(element,altScript,"title"));


        //</area>
        buffer.append("/>");
    }


   /**
    * append a comma delimited string of coords of MapElements shape property
    *
    * @param buffer to append to
    * @param element that contains the shape
    */
    public static  void createAreaShape(StringBuffer buffer,MapElement element)
    {
        //get a flattened PathIterator over the shape
        //NOTE: check java doc for flat value
        PathIterator iterator = element.getElement().getPathIterator(null,2);
        // With flatness 2, curves are replaced by line segments that stray at most 2 units, so
        // only move, line and close segments reach this loop. Six slots hold the most values
        // currentSegment can write.
        double[] coords = new double[6];
        String prefix = "";

        //iterate through the entire shape by points
        while(!iterator.isDone())
        {

            /* the type of the current segment can be :
                SEG_MOVETO, SEG_LINETO, SEG_QUADTO, SEG_CUBICTO, SEG_CLOSE
            */
            iterator.currentSegment(coords);

            buffer.append(prefix);

            // Coordinates are truncated toward zero: 10.7 gives 10 and -0.5 gives 0. A close
            // segment writes no new values, so the previous point is appended again.
            buffer.append(new Double(coords[0]).intValue());
            buffer.append(",");//separate coords

            buffer.append(new Double(coords[1]).intValue());
            //next point to process
            iterator.next();

            // There is no comma before the first pair, giving for example "10,20,30,40".
            prefix = ",";
        }

    }

   /**
    * append an svg path string built from the MapElements highlight shapes
    *
    * @param buffer to append to
    * @param element that contains the highlight shapes
    */
    public static  void createHighlightPath(StringBuffer buffer,MapElement element)
    {

        // The highlight shapes are not flattened, so curves stay curves and come out as SVG Q and
        // C commands.
        double[] coords = new double[6];
        String prefix = "";

        for (Shape shape : element.getHighlights())
        {

            PathIterator iterator = shape.getPathIterator(null);
            // The prefix is never set to anything else. Each command ends with its own space,
            // except Z.
            prefix = "";
            //iterate through the entire shape by points
            while(!iterator.isDone())
            {

                /* the type of the current segment can be :
                    SEG_MOVETO, SEG_LINETO, SEG_QUADTO, SEG_CUBICTO, SEG_CLOSE
                */
                int segType = iterator.currentSegment(coords);

                // process the segment, with the prefix...
                buffer.append(prefix);

                switch(segType)
                {
                    case PathIterator.SEG_MOVETO:
                        // Example: moveTo(1.5,2), lineTo(3,4), close gives "M1 2 L3 4 Z". Values
                        // are truncated the same way as the area coords.
                        buffer.append("M" + new Double(coords[0]).intValue() + " " + new Double(coords[1]).intValue() + " ");
                    break;

                    case PathIterator.SEG_LINETO:
                        buffer.append("L" + new Double(coords[0]).intValue() + " " + new Double(coords[1]).intValue() + " ");
                    break;

                    case PathIterator.SEG_QUADTO:
                        buffer.append("Q");
                        // Four values: the control point, then the end point.
                        for (int i=0;i<4;i++)
                            buffer.append(new Double(coords[i]).intValue() + " ");
                    break;

                    case PathIterator.SEG_CUBICTO:
                        buffer.append("C");
                        // Six values: two control points, then the end point.
                        for (int i=0;i<6;i++)
                            buffer.append(new Double(coords[i]).intValue() + " ");
                    break;

                    case PathIterator.SEG_CLOSE:
                        buffer.append("Z");
                    break;
                }

                //next point to process
                iterator.next();
            }
        }

    }

    /**
     * Adds mouse move, down and up handlers that pass the event to the map's RasterConfigs entry.
     * The name is escaped as in the highlight calls.
     */
    public static  void addZoomEvents(StringBuffer buffer,String mapName)
    {
       String name = escapeScriptString(mapName);
       buffer.append(" onmousemove=\"RasterConfigs['" + name +  "'].onMouseMove(event)\" ");
       buffer.append(" onmousedown=\"RasterConfigs['" + name +  "'].onMouseDown(event)\" ");
       buffer.append(" onmouseup=\"RasterConfigs['" + name +  "'].onMouseUp(event)\" ");
    }

    /**
     * prepare a value for use inside a single quoted javascript string
     * within an html attribute
     *
     * @param value the value to prepare
     * @return the escaped value
     */
    private static String escapeScriptString(String value)
    {
        // Backslashes are doubled first so that the backslashes added before single quotes are not
        // doubled again. For example, a\b'c gives a\\b\'c before HTML formatting. Double quotes
        // become &quot; last so that a quote in the value does not close the surrounding
        // attribute. A null value becomes the text "null".
        String escaped = Util.replaceVar(String.valueOf(value),"\\","\\\\",true);
        escaped = Util.replaceVar(escaped,"'","\\'",true);
        escaped = Util.formatForHtml(escaped);
        return Util.replaceVar(escaped,"\"","&quot;",true);
    }

    /**
     * return the string used for the href attribute value
     *
     * @param url the element's url, may be null
     * @param defaultHref way to use if none in element
     * @param element that contains href value
     * @param hasDwellLegend passed on to javascript hrefs
     * @return the href value as escaped object
     */
    protected static String getHref(URL url,String defaultHref,MapElement element,boolean hasDwellLegend)
    {
        //default href
        if (defaultHref == null) defaultHref = DEFAULT_HREF;

        // add on parameters to the default href.
        String defaultHrefWithParams = addParameters(defaultHref,element,hasDwellLegend);

        //assume default
        String strHref = DEFAULT_HREF;

        //use href in element
        if (url != null)
        {
           // An element href equal to DEFAULT_HREF, in any case, or an empty href gives way to the
           // default href with parameters, but only when the default is not empty. With a null
           // url, a non-blank default is used, and otherwise DEFAULT_HREF.
           strHref = url.toExternalForm();

           // check for javascript null call or blank href.
           if ((strHref.equalsIgnoreCase(DEFAULT_HREF) || strHref.length() == 0) && defaultHref.length() > 0)
                strHref = defaultHrefWithParams;
        }
        else
        //use default href
            if(null != defaultHref&&defaultHref.trim().length() > 0)
               strHref = defaultHrefWithParams;


        // Double quotes in the chosen href become &quot; so they stay inside the attribute.
        return " href=\"" + Util.replaceVar(strHref,"\"","&quot;",true) + "\"";
    }

    /**
     * add the element's parameters to a javascript href
     *
     * @param defaultHref way to use if none in element
     * @param element that contains href value
     * @param hasDwellLegend passed on as the last parameter
     * @return the href with the parameters added
     */
    protected static String addParameters(String defaultHref,MapElement element,boolean hasDwellLegend)
    {
        // Only javascript: hrefs other than DEFAULT_HREF are changed, and anything else comes back
        // unchanged. The prefix test is case-sensitive, while the DEFAULT_HREF test is not.
        String retStr=defaultHref;

        // check for a javascript command
        if (retStr.startsWith("javascript:") && !retStr.equalsIgnoreCase(DEFAULT_HREF))
        {

            // get the string from the parameters
            int startParen = retStr.indexOf('(');
            // The search starts after '(', so an empty argument list shows as endParen ==
            // startParen + 1.
            int endParen = retStr.indexOf(')',startParen+1);

            // add the parameters to the call
            retStr = retStr.substring(0,startParen + 1);
            // The element's index, param, label and labels go first, each as a quoted string.
            retStr += "'" + element.getSelectedItemIndex() + "'";
            retStr += ",'" + escapeScriptString(element.getSelectedItemParam()) + "'";
            retStr += ",'" + escapeScriptString(element.getLabel()) + "'";
            retStr += ", createArray('" + ((element.getSelectedItemLabels() == null) ? "" : encodeHrefArrayValue(element.getSelectedItemLabels())) + "')";

            // Example: "javascript:show()" with index 2, param "p", label "L", no labels and
            // hasDwellLegend true gives "javascript:show('2','p','L', createArray(''),true)".
            if(endParen == startParen + 1)
              retStr += "," + hasDwellLegend + defaultHref.substring(endParen,defaultHref.length());
            else
            {
                // The caller's own arguments follow the element values and hasDwellLegend goes
                // last, so "javascript:show(1)" ends with ",1,true)". If there is no ')' after
                // '(', the rest is appended and hasDwellLegend is left out.
                String tmp = defaultHref.substring(startParen + 1,defaultHref.length());

                int lastParen = tmp.lastIndexOf(')');

                if  (lastParen == -1)
                    retStr += "," + tmp;
                else
                    retStr += "," + tmp.substring(0,lastParen) + "," + hasDwellLegend + ")";

            }

        }

        return retStr;

    }

    /**
     * return the string used for the target attribute value
     *
     * @param target string to use in target input
     * @return the target attribute or an empty string
     */
    protected static String getTarget(String target)
    {
        // A null or blank target gives no attribute. Any other target is trimmed and has double
        // quotes turned into &quot;.
        if (null==target||target.trim().length()==0)
            return "";

        return " target=\"" + Util.replaceVar(target.trim(),"\"","&quot;",true) + "\"";
    }


    /**
      * create an attribute from the template with the element's values filled in
      *
      * @param element that holds the values
      * @param template for the tag's parameters
      * @param attributeName to add to
      * @return the attribute or an empty string
      */
    protected static String getControl(MapElement element,String template,String attributeName)
    {
        // With an empty default, the @href@ macro only takes the element's own URL.
        return getControl(element,template,attributeName,"");
    }

    /**
      * create an attribute from the template with the element's values filled in
      *
      * @param element that holds the values
      * @param template for the tag's parameters
      * @param  attributeName to add to
      * @param  defaultHref used if the element has no href
      * @return the attribute or an empty string
      */
    protected static String getControl(MapElement element,String template,
                                       String attributeName,String defaultHref)
    {
        // A null or blank template gives no attribute at all.
        String strRet="";

        // does this control have an template?
        if (null != template && template.trim().length() > 0)
        {

           // Null element values become empty strings. Only the label gets its single quotes
           // backslashed before HTML formatting. Target, param and labels go through escapeQuotes
           // instead.
           String label = element.getLabel()==null?"":Util.formatForHtml(Util.replaceVar(element.getLabel(),"'","\\'",true)),
                  target=Util.escapeQuotes((null == element.getTarget()) ? "" : element.getTarget(),true),
                  index=String.valueOf(element.getSelectedItemIndex()),
                  param=Util.escapeQuotes((null == element.getSelectedItemParam()) ? "" : element.getSelectedItemParam(),true),
                  labels=Util.escapeQuotes((null == element.getSelectedItemLabels()) ? "" : element.getSelectedItemLabels(),true),
                  href = Util.formatForHtml((null == element.getURL()) ? "" : element.getURL().toExternalForm());

           // check for javascript null call or blank href.
           if ((href.equalsIgnoreCase(DEFAULT_HREF) || href.length() == 0)
               && null != defaultHref && defaultHref.length() > 0)
              href = Util.formatForHtml(defaultHref);


            template = Util.replaceVar(template,LABEL_REPLACE,label,true);
            template = Util.replaceVar(template,HREF_REPLACE,href,true);
            template = Util.replaceVar(template,INDEX_REPLACE,index,true);
            template = Util.replaceVar(template,PARAM_REPLACE,param,true);
            template = Util.replaceVar(template,LABELS_REPLACE,labels,true);
            template = Util.replaceVar(template,TARGET_REPLACE,target,true);

            // Example: template "show('@label@')" for onMouseOver with label "A" gives
            // onMouseOver="show('A')". The leading space separates it from the previous attribute.
            strRet = " " + attributeName + "=\"" + template + "\"";
        }

        return strRet;
    }

    /**
     * encode a value for use in a javascript array within an href
     *
     * @param value the value to encode
     * @return same value at input but encoded
     */
    protected static String encodeHrefArrayValue(String value)
    {
        // if the value is null, just send back
        if (value == null) return null;

        // URL encode it first, then remove any %2500 sequences
        String strValue = Util.urlEncode(value);

        return Util.replaceVar(strValue,"%2500","",true);
    }


}
