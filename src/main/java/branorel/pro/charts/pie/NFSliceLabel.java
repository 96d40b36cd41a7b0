/*
 * Holds the settings for slice data labels (label text settings, label box, leader line, number
 * format, radial position, style and up to three content types) and converts them to and from CDL
 * key/value pairs. The Hashtable constructor reads keys such as "SliceLabel", "LabelPos" and
 * "SliceLabelContent" through initializeFromHashtable, and getCDLVector writes back only nested
 * objects marked modified and scalars whose set flag is true. Two static two-way maps turn content
 * and style names into integer constants and back; setters use them to check values, and the CDL
 * readers and writers use them for names. Content is either null or a three-slot array padded with
 * -1.
 */
package branorel.pro.charts.pie;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFRegion;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/**
 * NFSliceLabel represents and provides access to the settings
 * used when Slice Data labels are displayed.
 */
public class NFSliceLabel extends NFBaseClass {

  /* Slice label content types */
  public static final int NONE        	= -1;
  /**
   * NONE (-1) is also the padding value in content arrays, so a NONE slot ends the name list in
   * getContentCDL.
   */
  public static final int PERCENTAGE 	= 0;
  public static final int DATA      	= 1;
  public static final int LABEL      	= 2;
  public static final int PERCENTAGE_FLOAT      = 3;
  public static final int PERCENTAGE_INT      	= 4;
  
  /* Slice label styles */
  public static final int EXTERIOR 	= 1;
  /**
   * styleMap accepts NONE as well as these two styles.
   */
  public static final int RADIAL	= 2;

  /* Maps */
  public static Hashtable contentTypeMap = null;
  public static Hashtable styleMap = null;

  static {
    // Each constant is stored both as name to Integer and as Integer to name in one table, so
    // "DATA" looks up 1 and 1 looks up "DATA".
    contentTypeMap = new Hashtable();
    contentTypeMap.put("NONE",new Integer(NONE));
    contentTypeMap.put("PERCENTAGE",new Integer(PERCENTAGE));
    contentTypeMap.put("DATA",new Integer(DATA));
    contentTypeMap.put("LABEL",new Integer(LABEL));
    contentTypeMap.put("PERCENTAGE_FLOAT",new Integer(PERCENTAGE_FLOAT));
    contentTypeMap.put("PERCENTAGE_INT",new Integer(PERCENTAGE_INT));
    contentTypeMap.put(new Integer(NONE),"NONE");
    contentTypeMap.put(new Integer(PERCENTAGE),"PERCENTAGE");
    contentTypeMap.put(new Integer(DATA),"DATA");
    contentTypeMap.put(new Integer(LABEL),"LABEL");
    contentTypeMap.put(new Integer(PERCENTAGE_FLOAT),"PERCENTAGE_FLOAT");
    contentTypeMap.put(new Integer(PERCENTAGE_INT),"PERCENTAGE_INT");
  }
  
  /* Slice label styles */
  static {
    styleMap = new Hashtable();
    styleMap.put("NONE",new Integer(NONE));
    styleMap.put("EXTERIOR",new Integer(EXTERIOR));
    styleMap.put("RADIAL",new Integer(RADIAL));
    styleMap.put(new Integer(NONE),"NONE");
    styleMap.put(new Integer(EXTERIOR),"EXTERIOR");
    styleMap.put(new Integer(RADIAL),"RADIAL");
  }

  /**
   * Defaults hold until a setter runs; the set flags below decide whether getCDLVector writes
   * these values, so untouched defaults are not written.
   */
  private int style = EXTERIOR;
  private int content[] = null;
  private String contentDelimiter = "\n";
  /**
   * 1.1 is also the fallback when LabelPos text is not a number.
   */
  private double radialPosition = 1.1;
  private NFFormat format = null;
  private NFLine line = null;
  private NFModalLabel label = null;
  private NFRegion region = null;

  /**
   * Primitive fields cannot be null, so these flags record whether a value was set explicitly.
   */
  private boolean radialPositionSet = false;
  private boolean styleSet = false;
  private boolean contentSet = false;
  
  /**
   * Read only during construction by initializeFromHashtable, and transient so it is not
   * serialized.
   */
  private transient Hashtable settings = null;
    

  public NFSliceLabel () {
    // Creates an enabled NFModalLabel, so getSliceLabelEnabled returns true on a new instance.
    setSliceLabelEnabled(true);
  }

  public NFSliceLabel (Hashtable settings) {
    this.settings = settings;
    initializeFromHashtable();
  }

  public Object clone() throws CloneNotSupportedException {
    // The four nested objects are cloned and set on the copy through its setters, which also mark
    // them modified so the copy writes them out.
    NFSliceLabel clone = (NFSliceLabel) super.clone();
    if (format != null) { clone.setFormat((NFFormat) format.clone()); }
    if (line != null) { clone.setLine((NFLine) line.clone()); }
    if (label != null) { clone.setLabel((NFModalLabel) label.clone()); }
    if (region != null) { clone.setRegion((NFRegion) region.clone()); }
    return clone;
  }

  
  /* SliceLabel ------------------------------------- */
  public void setSliceLabelEnabled(boolean enabled) {
    // Creates the label on demand so enabling or disabling works before any label was set.
    if (label == null) {
      label = new NFModalLabel();
    }
    label.setState(enabled);
  }
  public boolean getSliceLabelEnabled() {
    if (label == null) { return false; }
    return label.getState();
  }

  public void setLabel(NFModalLabel label) {
    this.label = label;
    // Null is replaced with a fresh NFModalLabel, so label is never null after this call; marking
    // it modified makes getCDLVector emit SliceLabel.
    if (label == null) {
      this.label = new NFModalLabel();
    }
    this.label.setModified(true);
  }
  public NFModalLabel getLabel() {
    return label;
  }
  /* SliceLabel ------------------------------------- */

  /* SliceLabelBox ------------------------------------- */
  public void setRegion(NFRegion region) {
    this.region = region;
    // Null becomes a fresh NFRegion, and the region is marked modified so SliceLabelBox is
    // written.
    if (region == null) {
      this.region = new NFRegion();
    }
    this.region.setModified(true);
  }
  public NFRegion getRegion() {
    return region;
  }
  /* SliceLabelBox ------------------------------------- */

  /* PieChartLabelContent ------------------------------------- */
  public void setContent(int type1) {
    // After the name check the single type is padded, so setContent(DATA) stores {1, -1, -1}.
    NFProUtil.verifyConstant(contentTypeMap,type1,
			     "Slice data content type ");
	content = new int[3];
    content[0]=type1;
	content[1]=-1;
	content[2]=-1;
	contentSet = true;
  }
  public void setContent(int type1, int type2) {
    NFProUtil.verifyConstant(contentTypeMap,type1,
                             "Slice data content type ");
    NFProUtil.verifyConstant(contentTypeMap,type2,
                             "Slice data content type ");
    content = new int[3];
    content[0]=type1;
    content[1]=type2;
	content[2]=-1;
	contentSet = true;
  }
  
  public void setContent(int type1, int type2, int type3) {
    NFProUtil.verifyConstant(contentTypeMap,type1,
                             "Slice data content type");
    NFProUtil.verifyConstant(contentTypeMap,type2,
                             "Slice data content type");
	NFProUtil.verifyConstant(contentTypeMap,type3,
                             "Slice data content type");
    content = new int[3];
    content[0]=type1;
    content[1]=type2;
	content[2]=type3;
	contentSet = true;
  }

  /**
	* Can be an array of up to 3 integers, or null
	*/
  public void setContent(int[] types) {
	// Null clears content but still sets contentSet, so getCDLVector emits SliceLabelContent as an
	// empty string.
	if(types == null) {
	  content=types;
	  contentSet = true;
	  return;
	}

    if (types.length > 3) {
      throw new IllegalArgumentException("Up to 3 content types maximum can be included in the Slice data content type array.");
    } else {
		for (int i=0; i < types.length; i++) {
		  NFProUtil.verifyConstant(contentTypeMap,types[i],
								   "Slice data content type");
		}
		// Shorter arrays are copied and padded, {2, 0} becoming {2, 0, -1}; a three-element array
		// is stored by reference, so later changes to the caller's array show here.
		if(types.length < 3) {
			content = new int[3];
			System.arraycopy(types,0,content,0,types.length);
			for(int index=types.length;index<3;index++) content[index]=-1;
		} else {
			content = types;
		}
    }
	contentSet = true;
  } 

  /**
	* Returns the content types padded with -1 vals to size 3, or null if none were set.
	*/
  public int[] getContent () {
    return content;
  }
  /* PieChartLabelContent ------------------------------------- */
	
  /* PieChartLabelContentDelimiter------------------------------------- */
  public void setContentDelimiter (String delimiter) {
    this.contentDelimiter = delimiter;
	// Setting the delimiter also sets contentSet, because content and delimiter are written as a
	// pair.
	contentSet = true;
  }
  public String getContentDelimiter () {
    return contentDelimiter;
  }
  /* PieChartLabelContentDelimiter------------------------------------- */

  /* RadialPosition ------------------------------------- */
  public void setRadialPosition (double radialPosition) {
    this.radialPosition = radialPosition;
    this.radialPositionSet = true;
  }
  public double getRadialPosition () {
    return radialPosition;
  }
  /* RadialPosition ------------------------------------- */

  /* Style ------------------------------------- */
  public void setStyle (int style) {
    NFProUtil.verifyConstant(styleMap,style,
			     "Label style type ");
    this.style = style;
    this.styleSet = true;
  }
  public int getStyle () {
    return style;
  }
  /* Style ------------------------------------- */

  /* SliceFormat ------------------------------------- */
  public void setFormat (NFFormat format) {
    this.format = format;
    // Unlike label and region, null is stored as is; a non-null format is marked modified.
    if (format != null) {
      format.setModified(true);
    }
  }
  public NFFormat getFormat () {
    return format;
  }
  /* SliceFormat ------------------------------------- */

  /* SliceLabelLine ------------------------------------- */
  public void setLine (NFLine line) {
    this.line = line;
    if (line != null) {
      line.setModified(true);
    }
  }
  public NFLine getLine () {
    return line;
  }
  /* SliceLabelLine ------------------------------------- */

  private String radialPositionToCDL() {
    // A user object stored under "radialPosition" by applyRadialPosition wins over the double;
    // otherwise the double is printed, 0.6 giving "0.6".
    String buffer = null;
    buffer = NFProUtil.userObject2CDL(NFProUtil.
  				      getUserObject(this,  "radialPosition"));
    if (buffer != null) { return buffer; }

    buffer = radialPosition + "";
    return buffer;
  }
  private void applyRadialPosition(Object value) {
    // Text is parsed into the double; any other object is kept as a user object and flagged set,
    // leaving the double unchanged.
    if (value instanceof String) {
      setRadialPositionFromString((String) value);
    } else {
      NFProUtil.setUserObject(this, value, "radialPosition");
      radialPositionSet = true;
    }
  }

  private void setRadialPositionFromString (String radialPosition) {
    try {
      setRadialPosition((new Double(radialPosition)).doubleValue());
    } catch (NumberFormatException ntf) {
      // Unparsable text falls back to 1.1 and still counts as set.
      setRadialPosition(1.1);
    }
  }

  private String getStyleName () {
    return (String) styleMap.get(new Integer(getStyle()));
  }
  private void setStyleByName (String styleName) {
    Integer i = (Integer) styleMap.get(styleName);
    // Unknown style names fall back to EXTERIOR.
    if (i != null) {
      setStyle(i.intValue());
    } else {
      setStyle(EXTERIOR);
    }
  }

  private String getContentCDL () {
	int[] types = getContent();
    // Names stop at the first -1 or unknown slot: {2, 0, -1} gives "LABEL,PERCENTAGE", and a first
    // slot of -1 gives "".
    if (types == null || types[0]==-1) {
      return "";
    } 

	StringBuffer buffer = new StringBuffer();
	String cdl = null;
    cdl = (String) contentTypeMap.get(new Integer(types[0]));
	if (cdl == null) {
      return "";
	}
	buffer.append(cdl);

	if(types[1] == -1) return buffer.toString();
	cdl = (String) contentTypeMap.get(new Integer(types[1]));
	if(cdl == null) return buffer.toString();
	buffer.append(",");
	buffer.append(cdl);

	if(types[2] == -1) return buffer.toString();
	cdl = (String) contentTypeMap.get(new Integer(types[2]));
	if(cdl == null) return buffer.toString();
	buffer.append(",");
	buffer.append(cdl);

	return buffer.toString();
  }

  private void setContentFromString (String contents) {
	int[] types=null;

	// Unknown names become -1 and slots past the list are padded: "LABEL" gives {2, -1, -1}, while
	// "DATA,FOO,LABEL" gives {1, -1, 2}, which getContentCDL prints as just "DATA". A null or
	// empty list clears content.
	String arr[] = NFProUtil.getAttributeArray(contents);
	if (arr == null || arr.length < 1) {
      setContent(types);
      return;
	} else {
      types = new int[3];
      Integer value = (Integer) contentTypeMap.get(arr[0]);
      if (value == null) {
		  types[0] = -1;
      } else {
		  types[0] = value.intValue();
      }
	  if(arr.length >= 2) {
	      value = (Integer) contentTypeMap.get(arr[1]);
		  if(value == null) {
			  types[1] = -1;
		  } else {
			  types[1] = value.intValue();
		  }
	  } else {
		  types[1]=-1;
		  types[2]=-1;
      	  setContent(types);
      	  return;
	  }
	  if(arr.length >= 3) {
	      value = (Integer) contentTypeMap.get(arr[2]);
		  if(value == null) {
			  types[2] = -1;
		  } else {
			  types[2] = value.intValue();
		  }
	  } else {
		  types[2]=-1;
      	  setContent(types);
      	  return;
	  }
      setContent(types);
      return;
    }
  }


  /**
   * This function reads in the settings from the Hashtable that was held.
   */
  protected void initializeFromHashtable() {
    if (settings == null) { return; }
    // The whole object counts as modified once it has been read from settings.
    setModified(true);
    
    Object o = null;
    o = this.settings.get("SliceLabel");
    if (o != null) {
      // Label and region are assigned directly, so whether they are written later depends on their
      // own setCDL; line and format go through setters that mark them modified.
      label = new NFModalLabel();
      label.setCDL(o);
    } 

    o = this.settings.get("SliceLabelBox");
    if (o != null) {
      region = new NFRegion();
      region.setCDL(o);
    }
    
    o = this.settings.get("SliceLabelLine");
    if (o != null) {
      line = new NFLine();
      line.setCDL(o);
      setLine(line);
    }
    
    o = this.settings.get("SliceFormat");
    if (o != null) {
      format = new NFFormat();
      format.setCDL(o);
      setFormat(format);
    }
    
    // LabelPos may be text or another object; applyRadialPosition handles both.
    o = this.settings.get("LabelPos");
    if (o != null) {
      applyRadialPosition(o);
    }

    // Style, content and delimiter values are cast to String, so these keys must hold text.
    String value = (String) this.settings.get("SliceLabelStyle");
    if (value != null) {
      setStyleByName(value);
    }

    value = (String) this.settings.get("SliceLabelContent");
    if (value != null) {
      setContentFromString(value);
    }
    value = (String) this.settings.get("SliceLabelContentDelimiter");
    if (value != null) {
      // The delimiter arrives quoted, as in defaultData's "\n"; getCDLVector wraps it in quotes
      // again when writing.
      setContentDelimiter(NFProUtil.trimQuotes(value));
    }
  }


  public Vector getCDLVector() {
    Vector v = new Vector();
    StringBuffer buffer = new StringBuffer();
    
    try {
      // Pairs are added in a fixed order; an exception is logged and the pairs collected so far
      // are returned.
      if (label != null && label.getModified()) {
	v.addElement(new NFKeyValue("SliceLabel",
				    label.getCDL()));
      }

      if (region != null && region.getModified()) {
        v.addElement(new NFKeyValue("SliceLabelBox",
				    region.getCDL()));        
      }
      
      if (line != null && line.getModified()) {
        v.addElement(new NFKeyValue("SliceLabelLine",
				    line.getCDL()));
      }
      
      if (format != null && format.getModified()) {
        v.addElement(new NFKeyValue("SliceFormat",
				    format.getCDL()));      
      }

      if (radialPositionSet) {
        v.addElement(new NFKeyValue("LabelPos", radialPositionToCDL()));
      }
      
      if (styleSet) {
        v.addElement(new NFKeyValue("SliceLabelStyle",  getStyleName()));
      }
      
      if (contentSet) {
        v.addElement(new NFKeyValue("SliceLabelContent", getContentCDL()));
      
        // The delimiter is always written inside double quotes, so a newline delimiter becomes a
        // quoted newline.
        v.addElement(new NFKeyValue("SliceLabelContentDelimiter",
				    "\"" + getContentDelimiter() + "\""));
      }
      
    } catch (Exception e) {
      NFDebug.exception("getCDLVector failed:", e);
    }
    return v;
  }
}
