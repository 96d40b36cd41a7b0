package branorel.pro.common;

import java.util.Hashtable;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/** The NFCorners class allows you to define the corners attributes like 
  *  size and type (ROUND, SQUARE, SNIP) of a bar.
  */
public class NFCorners extends NFBaseClass implements NFCDLGenerator
{	
  //////////////////////////////////////////////////
  // STATIC INITIALIZERS
  //////////////////////////////////////////////////
  /** Square corner. @value */
  public static final int CORNER_SQUARE          = 2;
  /** Round corner. @value */
  public static final int CORNER_ROUND           = 1;
  /** Snip corner. @value */
  public static final int CORNER_SNIP            = 3;
  /** Map of corner type constant-name associations.
    *  @ex_nodoc
    */
  protected static Hashtable cornerTypeMap       = null; 

  static {
    // The map holds both directions: names to codes for parsing CDL, and codes to names for
    // writing it. Both halves are needed.
    cornerTypeMap = new Hashtable();
    cornerTypeMap.put("SQUARE", new Integer(CORNER_SQUARE));
    cornerTypeMap.put("ROUND", new Integer(CORNER_ROUND));
    cornerTypeMap.put("SNIP", new Integer(CORNER_SNIP));
    cornerTypeMap.put(new Integer(CORNER_SQUARE), "SQUARE");
    cornerTypeMap.put(new Integer(CORNER_ROUND), "ROUND");
    cornerTypeMap.put(new Integer(CORNER_SNIP), "SNIP");
  }
  
  /** Square corner type by default. @value */
  public static final int DEFAULT_CORNER_TYPE  = 2;
  /** Default corner size.
    *  @ex_nodoc
    */
  public static final double DEFAULT_CORNER_SIZE = 0.0;
  
  //////////////////////////////////////////////////
  // PRIVATES
  //////////////////////////////////////////////////
  /** @serial */  private Integer   topLeftCornerType       = null;
  /** @serial */  private Integer   topRightCornerType      = null;
  /** @serial */  private Integer   bottomRightCornerType   = null;
  /** @serial */  private Integer   bottomLeftCornerType    = null;
  /** @serial */  private Double    topLeftCornerSize       = null;
  /** @serial */  private Double    topRightCornerSize      = null;
  /** @serial */  private Double    bottomRightCornerSize   = null;
  /** @serial */  private Double    bottomLeftCornerSize    = null;
  
  /** @ex_nodoc */  protected static final String SEPARATOR="_";
  
  //////////////////////////////////////////////////
  // ACCESSORS
  //////////////////////////////////////////////////
  /** Returns the top left corner size. */
  public double getTopLeftCornerSize() { return topLeftCornerSize==null? DEFAULT_CORNER_SIZE : topLeftCornerSize.doubleValue(); }
  /** Sets the top left corner size. */
  public void setTopLeftCornerSize(double cornerSize) { topLeftCornerSize = new Double(cornerSize); modified = true; }

  /** Returns the top left corner type. */
  public int getTopLeftCornerType() { return topLeftCornerType==null? DEFAULT_CORNER_TYPE : topLeftCornerType.intValue(); }
  /** Sets the top left corner type. */
  public void setTopLeftCornerType(int cornerType) {
    // A code missing from cornerTypeMap is rejected before the field changes.
    NFProUtil.verifyConstant(cornerTypeMap, cornerType, "Top Left Corner Type");
    topLeftCornerType = new Integer(cornerType);
    modified = true;
  }

  /** Returns the top right corner size. */
  public double getTopRightCornerSize() { return topRightCornerSize==null? DEFAULT_CORNER_SIZE : topRightCornerSize.doubleValue(); }
  /** Sets the top right corner size. */
  public void setTopRightCornerSize(double cornerSize) { topRightCornerSize = new Double(cornerSize); modified = true; }

  /** Returns the top right corner type. */
  public int getTopRightCornerType() { return topRightCornerType==null? DEFAULT_CORNER_TYPE : topRightCornerType.intValue(); }
  /** Sets the top right corner type. */
  public void setTopRightCornerType(int cornerType) {
    NFProUtil.verifyConstant(cornerTypeMap, cornerType, "Top Right Corner Type");
    topRightCornerType = new Integer(cornerType);
    modified = true;
  } 

  /** Returns the bottom left corner size. */
  public double getBottomLeftCornerSize() { return bottomLeftCornerSize==null? DEFAULT_CORNER_SIZE : bottomLeftCornerSize.doubleValue(); }
  /** Sets the bottom left corner size. */
  public void setBottomLeftCornerSize(double cornerSize) { bottomLeftCornerSize = new Double(cornerSize); modified = true; }

  /** Returns the bottom left corner type. */
  public int getBottomLeftCornerType() { return bottomLeftCornerType==null? DEFAULT_CORNER_TYPE : bottomLeftCornerType.intValue(); }
  /** Sets the bottom left corner type. */
  public void setBottomLeftCornerType(int cornerType) {
    NFProUtil.verifyConstant(cornerTypeMap, cornerType, "Bottom Left Corner Type");
    bottomLeftCornerType = new Integer(cornerType);
    modified = true;
  }

  /** Returns the bottom right corner size. */
  public double getBottomRightCornerSize() { return bottomRightCornerSize==null? DEFAULT_CORNER_SIZE : bottomRightCornerSize.doubleValue(); }
  /** Sets the bottom right corner size. */
  public void setBottomRightCornerSize(double cornerSize) { bottomRightCornerSize = new Double(cornerSize); modified = true; }

  /** Returns the bottom right corner type. */
  public int getBottomRightCornerType() { return bottomRightCornerType==null? DEFAULT_CORNER_TYPE : bottomRightCornerType.intValue(); }
  /** Sets the bottom right corner type. */
  public void setBottomRightCornerType(int cornerType) {
    NFProUtil.verifyConstant(cornerTypeMap, cornerType, "Bottom Right Corner Type");
    bottomRightCornerType = new Integer(cornerType);
    modified = true;
  }
 
  /** Gets the object's CDL string.
    *  @return The CDL string.
    */
  public String getCDL()
  {
    // A style object is written verbatim instead of the corner tuple.
    String style = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this));
    if (style!=null) return style;
    
    StringBuffer sb = new StringBuffer();
    sb.append("(");
    getCDL(sb);
    sb.append(")");
    return sb.toString();		
  }
  
  /** @ex_nodoc */  
  public void getCDL(StringBuffer sb)
  {
    // The corners are written in the order top left, top right, bottom right, bottom left. Each is
    // quoted as TYPE or TYPE_SIZE. A size is written only with its type, so a size set on a corner
    // with no type is dropped. For example, top left ROUND 0.2 alone gives "ROUND_0.2" followed by
    // three empty slots.
    if (topLeftCornerType!=null)
    {
      sb.append("\"").append((String)cornerTypeMap.get(topLeftCornerType));
      if (topLeftCornerSize!=null)
        sb.append(SEPARATOR).append(topLeftCornerSize.doubleValue());
      sb.append("\"");
    }
    // The commas are always written so each corner keeps its position.
    sb.append(",");
    if (topRightCornerType!=null)
    {
      sb.append("\"").append((String)cornerTypeMap.get(topRightCornerType));
      if (topRightCornerSize!=null)
        sb.append(SEPARATOR).append(topRightCornerSize.doubleValue());
      sb.append("\"");
    }
    sb.append(",");
    if (bottomRightCornerType!=null)
    {
      sb.append("\"").append((String)cornerTypeMap.get(bottomRightCornerType));
      if (bottomRightCornerSize!=null)
        sb.append(SEPARATOR).append(bottomRightCornerSize.doubleValue());
      sb.append("\"");
    }
    sb.append(",");
    if (bottomLeftCornerType!=null)
    {
      sb.append("\"").append((String)cornerTypeMap.get(bottomLeftCornerType));
      if (bottomLeftCornerSize!=null)
        sb.append(SEPARATOR).append(bottomLeftCornerSize.doubleValue());
      sb.append("\"");
    }
  }
  
  /** Sets the CDL description for the object.
    *  @param obj The new style object or CDL String to define the properties of these corners.
    */
  public void setCDL(Object obj)
  {
      // Null is ignored. A non-String value becomes the style object and marks this object
      // modified.
      if (obj==null) return;
      if (obj instanceof String) setCDL((String)obj);
      else {
          NFProUtil.setStyleObject(this, obj);
          modified = true;
      }
  }

  /** Sets the object's CDL string
    *  @param cdl The CDL string.
    */
  public void setCDL(String cdl)
  {
      // A null string is ignored.
      if (cdl==null) return;
      setCDL(NFProUtil.getAttributeArray(cdl), 0);
  }

  /** Sets the properties of this class from CDL attributes of the form
    *  TYPE or TYPE_SIZE, in the order top left, top right, bottom right, bottom left.
    *  @ex_nodoc
    */
  public int setCDL(String[] sa, int start)
  {
    int idx = start;
    // A null array returns -1 without changing anything.
    if (sa==null) return -1;
    try {
      if (sa.length > idx && notANull(sa[idx])) {
        // The type is the text before the first "_" and the size is the text after it. "ROUND_0.2"
        // sets ROUND and 0.2. "SNIP" or "SNIP_" sets only the type and leaves the size unchanged.
        String s = NFProUtil.trimQuotes(sa[idx]);
        int i = s.indexOf(SEPARATOR);
        Integer n = (Integer)cornerTypeMap.get(i==-1? s : s.substring(0, i));
        // An unknown type name skips the whole slot, size included.
        if (n!=null) {
          setTopLeftCornerType(n.intValue());
          // An unparsable size throws to the outer catch, which returns -1. The type is already
          // set, and the remaining corners are left unparsed.
          if (i!=-1 && (i+1) < s.length())
            setTopLeftCornerSize(Double.parseDouble(s.substring(i+1)));
        }
      }
      // The index advances whether or not the slot was present, keeping the four corners aligned.
      idx++;
      // Parsed the same way as top left, for the top right corner.
      if (sa.length > idx && notANull(sa[idx])) {
        String s = NFProUtil.trimQuotes(sa[idx]);
        int i = s.indexOf(SEPARATOR);
        Integer n = (Integer)cornerTypeMap.get(i==-1? s : s.substring(0, i));
        if (n!=null) {
          setTopRightCornerType(n.intValue());
          if (i!=-1 && (i+1) < s.length())
            setTopRightCornerSize(Double.parseDouble(s.substring(i+1)));
        }
      }
      idx++;
      // Parsed the same way as top left, for the bottom right corner.
      if (sa.length > idx && notANull(sa[idx])) {
        String s = NFProUtil.trimQuotes(sa[idx]);
        int i = s.indexOf(SEPARATOR);
        Integer n = (Integer)cornerTypeMap.get(i==-1? s : s.substring(0, i));
        if (n!=null) {
          setBottomRightCornerType(n.intValue());
          if (i!=-1 && (i+1) < s.length())
            setBottomRightCornerSize(Double.parseDouble(s.substring(i+1)));
        }
      }
      idx++;
      // Parsed the same way as top left, for the bottom left corner.
      if (sa.length > idx && notANull(sa[idx])) {
        String s = NFProUtil.trimQuotes(sa[idx]);
        int i = s.indexOf(SEPARATOR);
        Integer n = (Integer)cornerTypeMap.get(i==-1? s : s.substring(0, i));
        if (n!=null) {
          setBottomLeftCornerType(n.intValue());
          if (i!=-1 && (i+1) < s.length())
            setBottomLeftCornerSize(Double.parseDouble(s.substring(i+1)));
        }
      }
    } catch (Exception e) { NFDebug.exception("setCDL ",e);return -1; }
    // Returns the index after the fourth corner, which is start plus 4.
    return ++idx;
  }
}
