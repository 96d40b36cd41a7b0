/*
 * Holds one chart legend entry (label text, fill color, a symbol, a line, a fill pattern and a
 * symbol shadow width) and converts it to and from a comma-separated CDL attribute list. getCDL
 * writes the attributes in a fixed order, and setCDL reads them back in that same order. setCDL
 * hands each nested part a running position so that part reads its own attributes and returns
 * where the next part starts. The symbol and line setters create those objects on demand, and the
 * getters report fixed defaults while they are absent.
 */
package branorel.pro.common;

import java.awt.Color;

import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFLegendItem extends NFBaseClass implements NFCDLGenerator {

  private String text = null;
  private Color fillColor = null;
  private NFLine line = null;
  private NFLegendItemSymbol symbol = null;
  private NFFillPattern fillPattern = null;
  /**
   * Null until set; getSymbolShadowWidth then reports 1.
   */
  private Integer shadowWidth = null;
  /**
   * When true, setCDL reads the trailing shadow width and getCDL always writes it;
   * setIncludesShadowWidth(false) turns this off.
   */
  private boolean includesShadowWidth = true;

  public NFLegendItem() {
  }

  public NFLegendItem(String text, int symbolType, Color color) {
    setText(text);
    setSymbolType(symbolType);
    setFillColor(color);
  }

  /**
   * The line and symbol are replaced with their own clones because the setters change these
   * objects in place, so edits to the copy leave this item alone.
   */
  public Object clone() throws CloneNotSupportedException {
    NFLegendItem item = (NFLegendItem)super.clone();

    if (line != null)
      item.setLine((NFLine)line.clone());
    if (symbol != null)
      item.setSymbol((NFLegendItemSymbol)symbol.clone());
    return item;
  }

  protected void setLine(NFLine line) {
    this.line = line;
  }

  protected void setSymbol(NFLegendItemSymbol ls) {
    symbol = ls;
  }

  public void setText(String txt) {
    text = txt;
    modified = true;
  }

  public String getText() {
    return text;
  }

  public void setFillColor(Color color) {
    fillColor = color;
    modified = true;
  }

  public Color getFillColor() {
    return fillColor;
  }

  /**
   * Replaces any existing symbol with a new one, dropping a size or style set earlier, so call
   * this before setSymbolSize or setSymbolStyle.
   */
  public void setSymbolType(int type) {
    symbol = new NFLegendItemSymbol();
    symbol.setType(type);
    modified = true;
  }

  public int getSymbolType() {
    // Without a symbol the type reads as 2, the same value getSymbolStyle reports.
    if (symbol == null)
      return 2;
    return symbol.getType();
  }

  public void setSymbolSize(int size) {
    if (symbol == null)
      symbol = new NFLegendItemSymbol();
    symbol.setSize(size);
    modified = true;
  }

  public int getSymbolSize() {
    if (symbol == null)
      return 10;
    return symbol.getSize();
  }

  public void setFillPattern(NFFillPattern fillPattern) {
    this.fillPattern = fillPattern;
  }

  public NFFillPattern getFillPattern() {
    return fillPattern;
  }

  public void setSymbolStyle(int style) {
    if (symbol == null)
      symbol = new NFLegendItemSymbol();
    symbol.setStyle(style);
    modified = true;
  }

  public int getSymbolStyle() {
    if (symbol == null)
      return 2;
    return symbol.getStyle();
  }

  public void setLineType(int type) {
    if (line == null)
      line = new NFLine();
    line.setStyle(type);
    modified = true;
  }

  public int getLineType() {
    if (line == null)
      return NFLine.NONE;
    return line.getStyle();
  }

  public void setLineWidth(int width) {
    if (line == null)
      line = new NFLine();
    line.setThickness(width);
    modified = true;
  }

  public int getLineWidth() {
    if (line == null)
      return 1;
    return line.getThickness();
  }

  public void setLineColor(Color color) {
    if (line == null)
      line = new NFLine();
    line.setColor(color);
    modified = true;
  }

  public Color getLineColor() {
    if (line == null)
      return null;
    return line.getColor();
  }

  public void setSymbolShadowWidth(int shadowWidth) {
    // Values above 1 are cut to 1, so setSymbolShadowWidth(5) stores 1, while 0 and negative
    // values are kept as given.
    if (shadowWidth > 1) {
      shadowWidth = 1;
    }
    this.shadowWidth = new Integer(shadowWidth);
    modified = true;
  }

  public int getSymbolShadowWidth() {
    return shadowWidth ==null ? 1 : shadowWidth.intValue();
  }

  public void setCDL(String cdl) {
    try {
      modified = true;
      int pos = 0;
      // Attributes are positional: text, color, the symbol's run, the line's run, the fill
      // pattern's run, then the shadow width.
      String attributes[] = NFProUtil.getAttributeArray(cdl);

      // Legend item's text
      if (attributes.length > pos) {
        // A null text attribute clears the text instead of keeping the old value.
        if (notANull(attributes[pos]))
          setText(NFProUtil.trimQuotes(attributes[pos]));
        else
          setText(null);
      }
      pos++;

      // Legend item's color
      if (attributes.length > pos)
        if (notANull(attributes[pos]))
          setFillColor(NFColor.get(attributes[pos]));
      pos++;

      // Legend item's symbol
      if (attributes.length > pos)
        symbol = new NFLegendItemSymbol();
      // The symbol reads its attributes starting at pos and returns the index just past them,
      // which is where the line starts.
      pos = symbol.setCDL(attributes, pos);

      // Legend item's line
      if (attributes.length > pos)
        line = new NFLine();
      // NFLine reads style, thickness and color here, so pos advances by three.
      pos = line.setCDL(attributes, pos);
      
      // Legend item's fill pattern
      if (attributes.length > pos)
        fillPattern = new NFFillPattern();
      pos = fillPattern.setCDL(attributes, pos);

      // Going through setSymbolShadowWidth applies the same cap at 1 to parsed values.
      if (includesShadowWidth && attributes.length > pos && notANull(attributes[pos]))
        setSymbolShadowWidth(Integer.parseInt(attributes[pos]));
    } catch (Exception e) {
      // A parse failure is logged with the input and the remaining attributes are skipped; fields
      // set before the failure keep their new values.
      NFDebug.exception("NFLegendItem.setCDL " + cdl + " ", e);
    }
  }

  public String getCDL() {
    StringBuffer retBuf = new StringBuffer();
    retBuf.append("(");
    String text = getText();
    if (text != null)
      retBuf.append("\"");
    // StringBuffer.append writes a null text as the four letters null, with no quotes around it.
    retBuf.append(text);
    if (text != null)
      retBuf.append("\"");
    retBuf.append(",");
    Color color = getFillColor();
    if (color == null)
      retBuf.append("null");
    else
      retBuf.append(NFColor.toString(color));
    retBuf.append(",");
    if (symbol != null)
      symbol.getCDL(retBuf, false);
    else
      retBuf.append(",,");
    retBuf.append(",");
    if (line != null)
      line.getCDL(retBuf, false);
    else
      retBuf.append(",,");
    retBuf.append(",");
    
    if (fillPattern != null)
      fillPattern.getCDL(retBuf, false);
    else
      retBuf.append(",,,");
    
    retBuf.append(",");
    
    // The width slot after the last comma stays empty only when inclusion is off and no width was
    // ever stored.
    if (includesShadowWidth || shadowWidth != null)
      retBuf.append(getSymbolShadowWidth() + "");
    
    retBuf.append(")");
    return retBuf.toString();
  }

  public String toString() {
    return getCDL();
  }

  /**
   * Controls whether the legend item's CDL includes the shadowWidth attribute.
   * Turning it off also resets the symbol shadow width to 0.
   */
  public void setIncludesShadowWidth(boolean value) {
    // This stores 0 in shadowWidth, which is then no longer null, so a later getCDL still writes 0
    // even though inclusion is off.
    includesShadowWidth = value;
    if (!includesShadowWidth)
      setSymbolShadowWidth(0);
  }


}
