package branorel.pro.common;

import java.awt.Color;
import java.awt.Font;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;

/**
 * Text style for a label with an on/off state.
 * State controls is label visible or not and if it's OFF all the rest is not necessary.
 *
 */
public class NFModalLabel extends NFTextStyle implements NFCDLGenerator {
  /**
   * Null means the state was never set, and getState reports it as on.
   */
  private Boolean state = null;

  public NFModalLabel() {
  }

  public NFModalLabel(boolean state) {
    setState(state);
  }

  public NFModalLabel(boolean state, Color color, Font font) {
    setState(state);
    setColor(color);
    setFont(font);
  }

  public NFModalLabel(boolean state, Color color, Font font, int angle, int alignment) {
    setState(state);
    setColor(color);
    setFont(font);
    setAngle(angle);
    setAlignment(alignment);
  }

  public NFModalLabel(boolean state, Color color, Font font, int angle, int alignment, int decoration) {
    setState(state);
    setColor(color);
    setFont(font);
    setAngle(angle);
    setAlignment(alignment);
    setDecoration(decoration);
  }

  /**
   * @return boolean indicating state of the label.
   */
  public boolean getState() {
    if (state == null)
      return true;
    return state.booleanValue();
  }
  /**
   * @param state boolean state of the label
   */
  public void setState(boolean state) {
    // Keeps the style object data in step with the state: "ON" when on, null when off.
    // setCDL(Object) reads it back.
    this.state = new Boolean(state);
    NFProUtil.setStyleObjectData(this, state ? "ON" : null);
    modified = true;
  }

  public void setCDL(Object cdlObject) {
    if (cdlObject == null)
      return;
    if (cdlObject instanceof String)
      setCDL((String)cdlObject);
    else {
      NFProUtil.setStyleObject(this, cdlObject);
      String state = (String)NFProUtil.getStyleObjectData(this);
      // Only missing data or "OFF" in any letter case counts as off.
      this.state = new Boolean(state != null && !state.equalsIgnoreCase("OFF"));
      modified = true;
    }
  }

  /**
   * Sets properties as per supplied cdl string.
   * @param cdl string to set from, starting with the ON/OFF state.
 */
  public void setCDL(String cdl) {
    if (cdl == null)
      return;
    String attributes[] = NFProUtil.getAttributeArray(cdl);
    setCDL(attributes, 0);
  }

  /**
   * The first field is the state. Anything but exactly "OFF" turns the label on. The text style
   * fields follow from the next position.
   */
  public void setCDL(String attributes[], int pos) {
    try {
      String cdl;
      // State
      if (attributes.length > pos && notANull(attributes[pos])) {
        cdl = NFProUtil.trimQuotes(attributes[pos]);
        if (cdl.equals("OFF"))
          setState(false);
        else
          setState(true);
      }
      pos++;
      super.setCDL(attributes, pos);
    } catch (Exception e) {
      NFDebug.exception("setCDL ", e);
    }
  }

  public String getCDL() {
    return getCDL(null);
  }

  /**
   *  Overrides NFTextStyle implementation to output the state
   *  ahead of the text style.
   */
  public void getCDL(StringBuffer bufArg, boolean append) {
    getCDL( bufArg, append, null);
  }

  /**
   * Output is the state, then the text style fields, then each additional argument, written
   * unquoted after a comma.
   */
  public void getCDL(StringBuffer bufArg, boolean append, String[] additionalArgs) {
    String cdlString = null;
    if ((cdlString = NFProUtil.userObject2CDL(NFProUtil.getStyleObject(this))) != null)
      bufArg.append(cdlString);
    else {
      if (append)
        bufArg.append("(");
      if (getState())
        bufArg.append("ON");
      else
        bufArg.append("OFF");
      bufArg.append(",");
      super.getCDL(bufArg, false, additionalArgs!=null);
      if( additionalArgs !=null) {
        for (int i=0; i< additionalArgs.length; i++) {
          bufArg.append(",");
          bufArg.append(additionalArgs[i]);
        }
      }
      if (append)
        bufArg.append(")");
    }
  }



  /**
   * Adds specified additional arguments to the end of the cdl string produced.
   * @param additionalArgs  String arrays of additional arguments.
   * @return String representing cdl string for this instance.
   */
  public String getCDL(String[] additionalArgs) {
    StringBuffer cdlBuffer = new StringBuffer();
    getCDL(cdlBuffer, true, additionalArgs);
    return cdlBuffer.toString();
  }
  
}
