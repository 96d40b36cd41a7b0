/*
 * Holds one line series' data values together with its drawing parts: line, symbol, fill pattern,
 * single color, color table, legend name and value label position. Setters either raise
 * modifiedAppearance or modifiedValueLabel, or call setModified on the attached part. NFLineSeries
 * reads those flags to decide what to write. A static two-way map converts label style names to
 * integers and back. getCDL and getCDLAs2D switch the data between single-value form and
 * pair-per-element form.
 */
package branorel.pro.common.lineset;

import java.awt.Color;
import java.util.Date;
import java.util.Hashtable;

import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFDataSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFLineSet
  extends NFDataSet
  implements NFValueLabelConstants {

  private Color color = null;

  private NFLineSetLine line = null;

  private NFFillPattern fillPattern = null;

  private NFLineSetSymbol symbol = null;

  private boolean modifiedAppearance = false;

  private Integer lineValueLabelStyle = null;

  private boolean modifiedValueLabel = false;

  private NFColorTable colorTable;

  /**
   * One table holds both directions, name to Integer and Integer to name. For example, "TOP" looks
   * up 3 and 3 looks up "TOP".
   */
  public static Hashtable lineValueLabelStyleMap = null;

  static {

    lineValueLabelStyleMap = new Hashtable();

    lineValueLabelStyleMap.put(           "NONE", new Integer(0));
    lineValueLabelStyleMap.put(          "RIGHT", new Integer(5));
    lineValueLabelStyleMap.put(           "LEFT", new Integer(6));
    lineValueLabelStyleMap.put(            "TOP", new Integer(3));
    lineValueLabelStyleMap.put(         "BOTTOM", new Integer(4));
    lineValueLabelStyleMap.put(        "TOPLEFT", new Integer(7));
    lineValueLabelStyleMap.put(       "TOPRIGHT", new Integer(8));
    lineValueLabelStyleMap.put(     "BOTTOMLEFT", new Integer(9));
    lineValueLabelStyleMap.put(    "BOTTOMRIGHT", new Integer(10));
    lineValueLabelStyleMap.put(          "CENTER", new Integer(11));

    lineValueLabelStyleMap.put(new Integer(0),  "NONE");
    lineValueLabelStyleMap.put(new Integer(5),  "RIGHT");
    lineValueLabelStyleMap.put(new Integer(6),  "LEFT");
    lineValueLabelStyleMap.put(new Integer(3),  "TOP");
    lineValueLabelStyleMap.put(new Integer(4),  "BOTTOM");
    lineValueLabelStyleMap.put(new Integer(7),  "TOPLEFT");
    lineValueLabelStyleMap.put(new Integer(8),  "TOPRIGHT");
    lineValueLabelStyleMap.put(new Integer(9),  "BOTTOMLEFT");
    lineValueLabelStyleMap.put(new Integer(10), "BOTTOMRIGHT");
    lineValueLabelStyleMap.put(new Integer(11), "CENTER");
  }

  /**
   * Every constructor raises modifiedAppearance, so a new set's appearance is written the first
   * time its series is serialized.
   */
  public NFLineSet() {

    setCDLNullString("null");

    setLine(new NFLineSetLine(1,(Color)null,1));

    modifiedAppearance = true;
  }

  public NFLineSet(Color color) {

    setCDLNullString("null");

    setLine(new NFLineSetLine(color));
    setSymbol(new NFLineSetSymbol(0,5));

    modifiedAppearance = true;
  }

  public NFLineSet(String name, Color color) {

    setCDLNullString("null");

    setLine(new NFLineSetLine(color));
    setSymbol(new NFLineSetSymbol(0,5));

    setLegendName(name);

    modifiedAppearance = true;
  }

  public NFLineSet(int symbol, Color symbolColor, int size) {

    setCDLNullString("null");

    setColor(symbolColor);
    setSymbol(new NFLineSetSymbol(symbol,size));

    modifiedAppearance = true;
  }

  public NFLineSet(int lineStyle, int lineWidth, Color lineColor) {

    setCDLNullString("null");

    setLine(new NFLineSetLine(lineStyle,lineColor,lineWidth));

    modifiedAppearance = true;
  }

  public NFLineSet(int symbol, Color symbolColor, int size, int lineStyle, int lineWidth, Color lineColor) {

    setCDLNullString("null");

    setColor(symbolColor);
    setSymbol(new NFLineSetSymbol(symbol,size));
    setLine(new NFLineSetLine(lineStyle,lineColor,lineWidth));

    modifiedAppearance = true;
  }

  @Override
  public synchronized Object clone() throws CloneNotSupportedException {

    // The line, symbol and fill pattern are replaced by clones so the copy does not share them
    // with the original. Going through the setters also marks each copied part modified.
    NFLineSet cloned = (NFLineSet) super.clone();

    if (fillPattern != null) {
      cloned.setFillPattern((NFFillPattern)fillPattern.clone());
    }
    if (line != null) {
      cloned.setLine((NFLineSetLine)line.clone());
    }
    if (symbol != null) {
      cloned.setSymbol((NFLineSetSymbol)symbol.clone());
    }
    if (lineValueLabelStyle != null) {
      cloned.setLineValueLabelStyle(lineValueLabelStyle.intValue());
    }

    return cloned;
  }

  public void addElement(int value) { super.addElement(new Integer(value)); }

  public void addElement(double value) { super.addElement(new Double(value)); }

  public void addElement(Number object) { super.addElement(object); }

  public void addElement(Date date) { super.addElement(date); }

  /**
   * Both coordinates pass verifyDiscreteData before being stored together as a two-element array.
   */
  public void addElement(Object x, Object y) {

    NFProUtil.verifyDiscreteData(x);

    NFProUtil.verifyDiscreteData(y);

    Object pair[] = new Object[2];

    pair[0] = x;

    pair[1] = y;

    super.addElement(pair);
  }

  public boolean getModifiedAppearance()
  {
    return modifiedAppearance;
  }

  /**
   * The setter dereferences p, so passing null throws a NullPointerException instead of clearing
   * the symbol. The same holds for setLine and setFillPattern.
   */
  public void setSymbol(NFLineSetSymbol p)  {

    symbol = p;

    p.setModified(true);
  }

  public NFLineSetSymbol getSymbol()  {

    return symbol;
  }

  public void setLine(NFLineSetLine l)  {

    line = l;

    l.setModified(true);
  }

  public NFLineSetLine getLine()  {

    return line;
  }

  public void setFillColor (Color color) {

    NFLineSetLine line = getLine();

    if (line == null)
      line = new NFLineSetLine(color);

    line.setFillColor(color);
  }

  public Color getFillColor () {

    // The fill color is stored on the line object, so a set without a line has none.
    if (line == null)
      return null;

    return line.getFillColor();
  }

  public void setColor(Color c)  {

    color = c;

    modifiedAppearance = true;
  }

  public void setColorTable(NFColorTable ct) {

    colorTable = ct;

    modifiedAppearance = true;

    // Clearing the color table also clears the single color through setColor.
    if (ct == null)
      setColor(null);
  }

  public Color getColor()  {

    return color;
  }

  public NFColorTable getColorTable() {

    return colorTable;
  }

  public void setFillPattern(NFFillPattern p) {

    // The pattern's foreground, or black if it has none, is also passed to setFillColor; p must
    // not be null.
    Color newValue = p.getForeground();

    if (newValue == null)
      newValue = Color.black;

    setFillColor(newValue);

    fillPattern = p;

    p.setModified(true);
  }

  public NFFillPattern getFillPattern () {

    return fillPattern;
  }

  public void setLegendName (String newName) {

    setSetName(newName);

    modifiedAppearance = true;

  }

  public String getLegendName () {

    return getSetName();
  }

  public void setLineValueLabelStyle(int LineValueLabelStyle) {

    // The value must be a key in the style map before it is stored and the label is marked
    // modified.
    NFProUtil.verifyConstant(lineValueLabelStyleMap,LineValueLabelStyle,"Line value label style type ");

    lineValueLabelStyle = new Integer(LineValueLabelStyle);

    modifiedValueLabel = true;
  }

  public int getLineValueLabelStyle() {

    // An unset style reads as 0, which the map names "NONE".
    return (lineValueLabelStyle == null)?(0):(lineValueLabelStyle.intValue());
  }

  public boolean getModifiedValueLabel() {

    return modifiedValueLabel;
  }

  /**
   * Builds a tuple of the quoted legend name and the color, writing null when there is no color.
   * For example, a legend of Sales with no color gives ("Sales",null).
   */
  public String getCDLAppearance() {

    StringBuffer appearanceString = new StringBuffer ();

    appearanceString.append("(");

    appearanceString.append("\"");
    appearanceString.append(getLegendName());
    appearanceString.append("\"");

    appearanceString.append(",");

    if (getColor() == null)
      appearanceString.append("null");
    else
      appearanceString.append(NFColor.toString(getColor()));

    appearanceString.append(")");

    return appearanceString.toString();
  }

  public void setCDLAppearance(String appearanceString) {

    try {
      // Fields that notANull rejects are left unchanged, so a partial tuple updates only what it
      // holds; parse errors are logged and not thrown.
      String attribute_array[] = NFProUtil.getAttributeArray(appearanceString);

      if (attribute_array.length > 0 && notANull(attribute_array[0])) {

        setLegendName(NFProUtil.trimQuotes(attribute_array[0]));
      }

      if (attribute_array.length > 1 && notANull(attribute_array[1])) {

        setColor(NFColor.get(attribute_array[1]));
      }
    }
    catch (Exception e) {
      NFDebug.exception("setCDLAppearance: ",e);
    }
  }

  @Override
  public String getCDL () {

    // One-dimensional data goes to the parent unchanged. Otherwise only the component at position
    // 1 of each element is written.
    if (getMaxDimensions()==1)
      return super.getCDL();

    NFVector CDLRepresentation = new NFVector ();

    CDLRepresentation.setQuoteStrings(getQuoteStrings());

    for (int i=0; i<size(); i++) {

      CDLRepresentation.addElement(elementAt(i,1));
    }

    return CDLRepresentation.getCDL();
  }

  public String getCDLAs2D () {

    // Two-dimensional data is written unchanged. Otherwise each value is paired with its
    // zero-based index, so values 7 and 9 become the pairs (0,7) and (1,9).
    if (getMaxDimensions()==2)
      return super.getCDL();

    NFVector CDLRepresentation = new NFVector ();

    CDLRepresentation.setQuoteStrings(this.getQuoteStrings());

    CDLRepresentation.setCDLHasTuples(true);

    Object pair[] = null;

    for (int i=0; i<size(); i++) {

      pair = new Object[2];

      pair[0] = new Integer(i);

      pair[1] = elementAt(i,0);

      CDLRepresentation.addElement(pair);
    }

    return CDLRepresentation.getCDL();
  }

  public String getCDLTuples () {

    // The tuple flag stays set after this call, so later getCDL calls on this set are affected
    // too.
    setCDLHasTuples(true);

    return super.getCDL();
  }

  public String getCDLDefault () {

    return super.getCDL();
  }

  public String getCDLLineValueLabelStyle () {

    return (String) lineValueLabelStyleMap.get(new Integer(getLineValueLabelStyle()));
  }

  public void setCDLLineValueLabelStyle (String labelStyle) {

    try {
      // Unknown names look up null and leave the current style unchanged.
      Integer lineValueLabelStyleDec = (Integer) lineValueLabelStyleMap.get(labelStyle);
      if (lineValueLabelStyleDec != null)
        setLineValueLabelStyle(lineValueLabelStyleDec.intValue());
    }
    catch (Exception e) {
      NFDebug.exception("setCDLLineValueLabelStyle: ",e);
    }
  }
}
