/*
 * Builds the "Basics" group of a dial-hand editor, which holds a read-only dial-name label, a
 * hand-name field, a hand-length spinner and a line-style combo, and keeps these widgets in step
 * with one NFDialHand. setDialHand loads the hand into the widgets while listeners are detached.
 * handleEvent writes each user edit back into that same hand object, then raises a Modify event on
 * the group so the enclosing editor can react. Name and length edits reach handleEvent through
 * delayed listeners, while style changes arrive directly. initWidgets must run before any setter,
 * because the setters and listener methods use the widgets it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialHand;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DialHandBasicGroup extends ChartGroup implements Listener {

  private Label dialNameLabel;
  private Text handNameText;
  private Spinner handLengthSpinner;
  private StyleCombo lineStyleCombo;
  private DelayedModifyListener handLengthListener;
  private DelayedModifyListener handNameListener;
  /**
   * The hand being edited. It stays null until setDialHand gets a non-null hand, and handleEvent
   * changes this object directly.
   */
  private NFDialHand dialHand;

  public DialHandBasicGroup(Composite parent, ChartEditorState chartState) {
    super(parent, chartState);
  }

  /**
   * Uses a two-column grid in which each row pairs a right-aligned caption with its editor, so the
   * order of creation below fixes the visual rows.
   */
  public void initWidgets() {
    super.initWidgets("Basics");
    // layout
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    group.setLayout(gl);
    group.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
    // dial name displays dial name but is not an editable field
    Label l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.dialNameLabel"));
    dialNameLabel = new Label(group, SWT.LEFT);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    dialNameLabel.setLayoutData(gd);
    // name editing and text field
    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.handNameLabel"));
    handNameText = new Text(group, SWT.BORDER);
    // The text field's Modify events go to this delayed listener rather than straight to this
    // group, and the line below makes this group the receiver of what it passes on.
    handNameListener = new DelayedModifyListener(1000);
    handNameListener.addListener(this); // listen for delayed events
    gd = new GridData(GridData.FILL_HORIZONTAL);
    handNameText.setLayoutData(gd);
    // length type and spinner
    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.handLengthLabel"));
    handLengthSpinner = new Spinner(group, SWT.BORDER, 18);
    handLengthSpinner.setAllowNegative(false);
    handLengthSpinner.setIncrement(1.0); // set spinner increment
    handLengthSpinner.setLabel(l);
    handLengthListener = new DelayedModifyListener(1000);
    handLengthListener.addListener(this); // listen for delayed events
    // hand line style
    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialSymbols.lineStyleLabel"));
    lineStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.LINE,
        getProjectName(), getStylePath(), null, getCurrentFile());
    lineStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // listeners
    addListeners();
  }

  /**
   * Registers the same listener instances that removeListeners takes off. Keeping both lists in
   * step stops a listener from being registered twice after a setter runs.
   */
  protected void addListeners() {
    handNameText.addListener(SWT.Modify, handNameListener);
    handLengthSpinner.addListener(SWT.Modify, handLengthListener);
    lineStyleCombo.addListener(SWT.Modify, this);
  }

  protected void removeListeners() {
    handNameText.removeListener(SWT.Modify, handNameListener);
    handLengthSpinner.removeListener(SWT.Modify, handLengthListener);
    lineStyleCombo.removeListener(SWT.Modify, this);
  }

  public NFDialHand getDialHand() {
    return dialHand;
  }

  /**
   * Only refreshes the caption: the dial is not stored and the hand is not touched. A null dial
   * leaves the label as it was.
   */
  public void setDial(NFDial dial) {
    if (dial == null) {
      return;
    }
    removeListeners();
    dialNameLabel.setText(dial.getDialName());
    addListeners();
  }

  public void setDialHand(NFDialHand dialHand) {
    if (dialHand == null) {
      return;
    }
    // Listeners come off first, so filling the widgets below does not run handleEvent, write the
    // loaded values back or raise a Modify on the group.
    removeListeners();

    this.dialHand = dialHand;
    // get the hand name, set the text field
    String handName = dialHand.getHandName();
    handNameText.setText(handName);
    // length
    double handLength = dialHand.getLength();
    // The spinner holds whole numbers, so the length is truncated, e.g. 42.7 shows as 42, and a
    // later length edit writes that integer back.
    handLengthSpinner.setValue(new Double(handLength).intValue(), false);
    // line style for hand
    NFLine line = dialHand.getBorder();
    // A hand with no border gets a new NFLine so the style combo always has a line to bind. This
    // changes the hand itself even if the user edits nothing.
    if (line == null) {
      dialHand.setBorder(new NFLine());
    }
    // The hand and its border are passed together under the "handBorders" key, the same key
    // handleEvent uses when it stores a style choice.
    NFBaseClass[] lines = new NFBaseClass[] { dialHand, dialHand.getBorder() };
    lineStyleCombo.setStyle(lines, "handBorders", getStylePath());
    addListeners();
  }

  /**
   * Each branch copies one widget's value into dialHand. update is set only for events from the
   * three editors, so other events raise no Modify.
   */
  public void handleEvent(Event event) {
    try {
      boolean update = false;

      if (event.widget == handNameText) {
        update = true;
        String handName = handNameText.getText();
        dialHand.setHandName(handName);
      }

      else if (event.widget == handLengthSpinner) {
        update = true;
        int handLength = handLengthSpinner.getValue().intValue();
        dialHand.setLength(handLength);
      }

      else if (event.widget == lineStyleCombo) {
        update = true;
        // Style data is keyed by hand name, so a one-element vector holding the current name goes
        // with the "handBorders" key.
        Vector handName = new Vector();
        String name = dialHand.getHandName();
        handName.addElement(name);
        Util.setStyleData(dialHand, handName, "handBorders", true, getStylePath());
      }

      if (update) {
        // inform parent of modify
        Event e = new Event();
        // The event names the group rather than the inner widget, so parent listeners see a single
        // source for every edit in this panel.
        e.widget = group;
        group.notifyListeners(SWT.Modify, e);
      }
    } catch (RuntimeException re) {
      // don't let exceptions in listener break the GUI
      re.printStackTrace();
    }

  }

}
