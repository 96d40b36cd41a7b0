/*
 * Builds the "Hand End" group that edits a dial hand's tip through an end-style combo with icons,
 * a tip color field and a tip width spinner. setDialHand fills the widgets from an NFDialHand
 * while listeners are detached, turning the hand's numeric end style into a combo position.
 * handleEvent goes the other way: it turns the selected display name back into a style number and
 * stores it on the same hand. The tip color and width controls are disabled whenever the style
 * shown is none, both on load and after each style change. Every stored edit ends with a Modify
 * event on the group for the enclosing editor.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.dial.NFDialHand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DialHandEndGroup extends ChartGroup implements Listener {

  private ColorField tipColorField;
  private Spinner tipWidthSpinner;
  private IconCombo endStyleCombo;
  private NFDialHand dialHand;
  /**
   * Display names in combo order. Entry i must match styleImages[i], and toComboIndex and
   * styleFromName depend on this order, which differs from the numeric order of the STYLE
   * constants.
   */
  private String[] styleNames = {
      DesignerResources.getString("DialSymbols.style.none"),
      DesignerResources.getString("DialSymbols.style.block"),
      DesignerResources.getString("DialSymbols.style.line"),
      DesignerResources.getString("DialSymbols.style.round"),
      DesignerResources.getString("DialSymbols.style.sharp"),
      DesignerResources.getString("DialSymbols.style.needleline"),
      DesignerResources.getString("DialSymbols.style.needlefill"),
      DesignerResources.getString("DialSymbols.style.needlebutton"),
      DesignerResources.getString("DialSymbols.style.rectbutton") };

  /**
   * Icons paired by position with styleNames, so both arrays must keep the same length and order.
   */
  private Image[] styleImages = {
      DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.block"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.line"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.round"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.sharp"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.needleline"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.needlefill"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.needlebutton"),
      DesignerResources.getImage("branorel.designer.eclipse.editors.pointer.rectbutton") };

  /**
   * Numeric end styles as stored on the hand. LINE/BLOCK and SHARP/ROUND are swapped relative to
   * the combo order, which is why lookups go through toComboIndex and styleFromName instead of
   * using the number as an index.
   */
  private static final int STYLE_NONE = 0;
  private static final int STYLE_LINE = 1;
  private static final int STYLE_BLOCK = 2;
  private static final int STYLE_SHARP = 3;
  private static final int STYLE_ROUND = 4;
  private static final int STYLE_NEEDLE_LINE = 5;
  private static final int STYLE_NEEDLE_FILL = 6;
  private static final int STYLE_NEEDLE_BUTTON = 7;
  private static final int STYLE_RECT_BUTTON = 8;

  public DialHandEndGroup(Composite parent, ChartEditorState chartState) {
    super(parent, chartState);
  }

  public void initWidgets() {
    super.initWidgets("Hand End");

    // layout
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    group.setLayout(gl);
    group.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

    // drop down for end cap style
    Label l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.EndStyleLabel"));
    endStyleCombo = new IconCombo(group, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    endStyleCombo.setContent(styleNames, styleImages,
        IconCombo.IMAGE_ON_RIGHT);
    GridData gd = new GridData();
    gd.widthHint = 140;
    endStyleCombo.setLayoutData(gd);
    // color button for tip color
    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.endColorLabel"));
    Display display = Display.getCurrent();
    tipColorField = new ColorField(group, SWT.NONE, display);
    // Width for the ends
    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.endWidthLabel"));
    tipWidthSpinner = new Spinner(group, SWT.BORDER, 18);
    tipWidthSpinner.setAllowNegative(false);
    tipWidthSpinner.setIncrement(1.0); // set spinner increment
    tipWidthSpinner.setLabel(l);
    tipWidthSpinner.setTextDelay(1000);

    // listeners
    addListeners();
  }

  protected void addListeners() {
    tipWidthSpinner.addListener(SWT.Modify, this);
    endStyleCombo.addListener(SWT.Modify, this);
    tipColorField.addListener(SWT.Modify, this);
  }

  protected void removeListeners() {
    tipWidthSpinner.removeListener(SWT.Modify, this);
    endStyleCombo.removeListener(SWT.Modify, this);
    tipColorField.removeListener(SWT.Modify, this);
  }

  public NFDialHand getDialHand() {
    return dialHand;
  }

  // maps an end style to its position in the combo
  int toComboIndex(int style) {
    // Example: STYLE_LINE is 1, but "line" is the third name, so 1 maps to 2, and STYLE_BLOCK (2)
    // maps back to 1. An unknown style falls through to 0, which shows "none" and, in setDialHand,
    // disables the tip controls.
    switch (style) {
      case STYLE_NONE:
        return 0;
      case STYLE_LINE:
        return 2;
      case STYLE_BLOCK:
        return 1;
      case STYLE_SHARP:
        return 4;
      case STYLE_ROUND:
        return 3;
      case STYLE_NEEDLE_LINE:
        return 5;
      case STYLE_NEEDLE_FILL:
        return 6;
      case STYLE_NEEDLE_BUTTON:
        return 7;
      case STYLE_RECT_BUTTON:
        return 8;
    }
    return 0;
  }

  /**
   * Reverses toComboIndex by comparing the combo text with the same resource strings that fill
   * styleNames. There is no explicit sharp test: the sharp entry, like any text not matched above,
   * yields STYLE_SHARP. A null name throws, and handleEvent catches that.
   */
  int styleFromName(String name) {
    if (name.equals(DesignerResources.getString("DialSymbols.style.none"))) {
      return STYLE_NONE;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.block"))) {
      return STYLE_BLOCK;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.line"))) {
      return STYLE_LINE;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.round"))) {
      return STYLE_ROUND;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.needleline"))) {
      return STYLE_NEEDLE_LINE;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.needlefill"))) {
      return STYLE_NEEDLE_FILL;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.needlebutton"))) {
      return STYLE_NEEDLE_BUTTON;
    } else if (name.equals(DesignerResources.getString("DialSymbols.style.rectbutton"))) {
      return STYLE_RECT_BUTTON;
    } else {
      return STYLE_SHARP;
    }
  }

  public void setDialHand(NFDialHand dialHand) {
    if (dialHand == null) {
      return;
    }
    // Detaching listeners first keeps the programmatic updates below from reaching handleEvent and
    // being written back into the hand.
    removeListeners();

    this.dialHand = dialHand;
    // tip color
    try {
      Color awtColor = dialHand.getTipColor();
      if (awtColor != null) {
        tipColorField.setAWTColor(awtColor);
      }
    } catch (Exception e) {
      System.out.println("setDialHand:");
      e.printStackTrace();
    }
    // tip width
    tipWidthSpinner.setValue(new Double(dialHand.getTipWidth()).intValue(), false);
    // set the tip display
    int index = toComboIndex(dialHand.getEndStyle());
    // Name and icon come from the same index, so they always match, and the index stays within
    // 0..8 because toComboIndex returns nothing else.
    endStyleCombo.setValue(styleNames[index], styleImages[index]);
    // The controls are enabled only when the loaded hand has a style other than none.
    setTipControlsEnabled(index != 0);
    addListeners();
  }

  /**
   * Width and color are toggled together. The style combo itself is never disabled, so the user
   * can always switch away from none.
   */
  private void setTipControlsEnabled(boolean enabled) {
    tipWidthSpinner.setEnabled(enabled);
    tipColorField.setEnabled(enabled);
  }

  public void handleEvent(Event event) {
    try {
      boolean update = false;

      if (event.widget == tipColorField) {
        dialHand.setTipColor(tipColorField.getAWTColor());
        update = true;
      }
      else if (event.widget == tipWidthSpinner) {
        update = true;
        // The width is stored as the integer part of the spinner's value.
        int tipWidth = tipWidthSpinner.getValue().intValue();
        dialHand.setTipWidth(tipWidth);
      } else if (event.widget == endStyleCombo) {
        update = true;
        int endStyle = styleFromName(endStyleCombo.getValue());
        dialHand.setEndStyle(endStyle);
        // The style is read back from the hand after it is set, so enablement follows what the
        // hand holds. None disables width and color and any other style enables them, the same
        // rule setDialHand applies on load.
        if (dialHand.getEndStyle() == STYLE_NONE) {
          setTipControlsEnabled(false);
        } else {
          setTipControlsEnabled(true);
        }
      }

      if (update) {
        // inform parent of modify
        Event e = new Event();
        // The parent sees the group, not the inner widget, as the source of the change.
        e.widget = group;
        group.notifyListeners(SWT.Modify, e);
      }
    } catch (RuntimeException re) {
      // don't let exceptions in listener break the GUI
      System.out.println("handleEvent:");
      re.printStackTrace();
    }

  }

}
