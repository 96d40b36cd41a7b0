/*
 * Builds the "Hand Line" group that edits the shaft of a dial hand, setting its color through a
 * color field and its width through a spinner. setDialHand copies the hand's shaft color and width
 * into the widgets while listeners are detached. handleEvent copies a user edit back into the same
 * NFDialHand, then raises a Modify event on the group for the enclosing editor.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.dial.NFDialHand;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DialHandLineGroup extends ChartGroup implements Listener {

  private ColorField shaftColorField;
  private Spinner shaftWidthSpinner;
  /**
   * The hand being edited, which handleEvent changes directly. It stays null until setDialHand
   * gets a non-null hand.
   */
  private NFDialHand dialHand;

  public DialHandLineGroup(Composite parent, ChartEditorState chartState) {
    super(parent, chartState);
  }

  public void initWidgets() {
    super.initWidgets("Hand Line");
    // layout
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    group.setLayout(gl);
    group.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

    // color field for shaft color
    Label l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.lineColorLabel"));
    Display display = Display.getCurrent();
    shaftColorField = new ColorField(group, SWT.NONE, display);
    // shaft width spinner
    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.lineWidthLabel"));
    shaftWidthSpinner = new Spinner(group, SWT.BORDER, 18);
    shaftWidthSpinner.setAllowNegative(false);
    shaftWidthSpinner.setIncrement(1.0); // set spinner increment
    shaftWidthSpinner.setLabel(l);
    shaftWidthSpinner.setTextDelay(1000);
    // listeners
    addListeners();
  }

  /**
   * Registers the same listeners removeListeners takes off. The two lists must stay in step so
   * that reloading a hand does not leave a listener attached twice.
   */
  protected void addListeners() {
    shaftWidthSpinner.addListener(SWT.Modify, this);
    shaftColorField.addListener(SWT.Modify, this);
  }

  protected void removeListeners() {
    shaftWidthSpinner.removeListener(SWT.Modify, this);
    shaftColorField.removeListener(SWT.Modify, this);
  }

  public NFDialHand getDialHand() {
    return dialHand;
  }

  public void setDialHand(NFDialHand dialHand) {
    if (dialHand == null) {
      return;
    }
    // Listeners are off while the widgets are filled, so loading a hand does not count as an edit.
    removeListeners();

    this.dialHand = dialHand;
    // shaft color
    try {
      Color shaftColor = dialHand.getShaftColor();
      if (shaftColor != null) {
        shaftColorField.setAWTColor(shaftColor);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // shaft width
    shaftWidthSpinner.setValue(new Double(dialHand.getShaftWidth()).intValue(), false);
    addListeners();
  }

  /**
   * Only the two editors set update, so other events raise no Modify. The width is stored as the
   * integer part of the spinner value, so 3.6 becomes 3.
   */
  public void handleEvent(Event event) {
    try {
      boolean update = false;

      if (event.widget == shaftColorField) {
        dialHand.setShaftColor(shaftColorField.getAWTColor());
        update = true;
      }
      else if (event.widget == shaftWidthSpinner) {
        update = true;
        int shaftWidth = shaftWidthSpinner.getValue().intValue();
        dialHand.setShaftWidth(shaftWidth);
      }

      if (update) {
        // inform parent of modify
        Event e = new Event();
        e.widget = group;
        // Notifies parent listeners with the group as the source, so they need not know which
        // inner widget changed.
        group.notifyListeners(SWT.Modify, e);
      }
    } catch (RuntimeException re) {
      // don't let exceptions in listener break the GUI
      re.printStackTrace();
    }

  }

}
