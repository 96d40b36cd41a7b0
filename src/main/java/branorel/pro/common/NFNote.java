/*
 * Holds a text note anchored by up to three points and converts it to and from a CDL list laid out
 * as text, x1, y1, x2, y2, x3, y3. getCDL stops writing at the first missing point. setCDL sets
 * each point only when both of its coordinates are present, building it with parsePoint. clone
 * gives the copy its own point objects.
 */
package branorel.pro.common;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

public class NFNote
  extends NFBaseClass
  implements NFCDLGenerator {

  private String text      = null;
  private NFPoint point1 = null;
  private NFPoint point2 = null;
  private NFPoint point3 = null;
  
  public NFNote() {
  }

  public NFNote(String text, NFPoint point) {
    setText(text);
    setPoint1(point);
  }

  public void setText(String text) {
    modified=true;
    this.text = text;
  }

  public void setPoint1(NFPoint point) {
    modified=true;
    this.point1 = point;
  }

  public void setPoint2(NFPoint point) {
    modified=true;
    this.point2 = point;
  }

  public void setPoint3(NFPoint point) {
    modified=true;
    this.point3 = point;
  }
  
  public String getText() {
    return text;
  }
  
  public NFPoint getPoint1() {
    return point1;
  }
  
  public NFPoint getPoint2() {
    return point2;
  }

  public NFPoint getPoint3() {
    return point3;
  }
  public String getCDL() {
    StringBuffer retBuf = new StringBuffer();
    getCDL(retBuf);
    return retBuf.toString();
  }

  public String toString() {
    return getCDL();
  }

  public void getCDL(StringBuffer buf) {
    buf.append("(");
    buf.append("\"");
    if (text != null)
      buf.append(text);
    buf.append("\"");
    buf.append(",");
    // Without a first point the anchor is written as 0,0 and no later point is written, even if
    // point2 or point3 is set.
    if (point1 == null) {
      buf.append("0,0)");
      return;
    }
    point1.getCDL(buf, false);
    // A missing second point ends the list, so point3 on its own is never written.
    if (point2 == null) {
      buf.append(")");
      return;
    }
    buf.append(",");
    point2.getCDL(buf, false);
    if (point3 == null) {
      buf.append(")");
      return;
    }
    buf.append(",");
    point3.getCDL(buf, false);
    buf.append(")");
  }

  public void setCDL(String cdl) {
    if (cdl == null)
      return;
    try {
      String[] attributes = NFProUtil.getAttributeArray(cdl);
      // With three attributes such as text,1,2 only the text and point1 are set; point2 and point3
      // keep their earlier values, because their checks need more than four and more than six
      // attributes.
      if (attributes.length < 1)
        return;
      // Note text
      if (attributes.length > 0 && notANull(attributes[0]))
        setText(NFProUtil.trimQuotes(attributes[0]));

      // Note point - each coordinate is parsed as a data object.
      if (attributes.length > 2 && notANull(attributes[1]) && notANull(attributes[2]))
        setPoint1(parsePoint(attributes[1], attributes[2]));
      
      // 2nd and 3rd points
      if (attributes.length > 4 && notANull(attributes[3]) && notANull(attributes[4]))
        setPoint2(parsePoint(attributes[3], attributes[4]));

      // A null or missing text attribute leaves the previous text in place.
      if (attributes.length > 6 && notANull(attributes[5]) && notANull(attributes[6]))
        setPoint3(parsePoint(attributes[5], attributes[6]));

    } catch (Exception e) {
      NFDebug.exception("setCDL: ", e);
    }
  }

  private NFPoint parsePoint(String xString, String yString) {
    // Both coordinates must be present and not "null".
    if (xString.equals("null") || yString.equals("null") || xString.length() < 1 ||  yString.length() < 1)
      return null;
    
    // Each coordinate goes through NFProUtil.getDataObject; a failure there is logged and returns
    // null, which setCDL then stores as the point.
    try {
      Object xObj = null;
      NFPoint point = new NFPoint();
      point.setX(NFProUtil.getDataObject(xString));
      point.setY(NFProUtil.getDataObject(yString));
      return point;
    } catch (Exception e) {
      NFDebug.exception("NFNote.getPoint():", e);
      return null;
    }
  }
  /**
   * Each set point is copied with the NFPoint copy constructor, so the clone and this note hold
   * separate point objects.
   */
  public synchronized Object clone() throws CloneNotSupportedException {
    NFNote note = (NFNote)super.clone();
    NFPoint point = getPoint1();
    if (point != null)
      note.setPoint1(new NFPoint(point));
    point = getPoint2();
    if (point != null)
      note.setPoint2(new NFPoint(point));
    point = getPoint3();
    if (point != null)
      note.setPoint3(new NFPoint(point));
    return note;
  }
}
