/*
 * Edits the color and fill pattern of one NFBoxSet using a ColorField and a pattern StyleCombo in
 * a two-column grid. setBoxSet loads the set's color and gives the set and its style sheet file to
 * the combo while listeners are detached. On a user change, the color is written into the set
 * directly, while a pattern change only marks the set modified. In either case the group re-fires
 * SWT.Modify with itself as the widget for the parent view.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.common.NFBaseClass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 @exclude
*/
public class BoxLookGroup extends ChartGroup implements Listener {
  protected ColorField boxColor;
  protected StyleCombo patternStyleCombo;

  private NFBoxSet boxSet;

  /**
   * Construct a BoxLookGroup on the passed in parent Composite.
   * 
   * @param parent
   *            the parent Composite that this Composite will reside on.
   */
  public BoxLookGroup(Composite parent, ChartEditorState ces) {
    super(parent, ces);
  }

  /**
   * Initialize UI widgets on this View to control the color and fill of a
   * box set.
   */
  @Override
  public void initWidgets() {
    super.initWidgets(DesignerResources.getString("BoxSymbols.lookGroupNameLabel"));
    GridLayout gl = new GridLayout();
    gl.numColumns = 2;
    group.setLayout(gl);
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING
        | GridData.FILL_HORIZONTAL);
    group.setLayoutData(gd);

    Label l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.colorLabel"));

    Display d = Display.getCurrent();

    boxColor = new ColorField(group, SWT.NONE, d);

    l = new Label(group, SWT.RIGHT);
    l.setText(DesignerResources.getString("BoxSymbols.fillLabel"));

    // The combo is created in PATTERN mode with the project name, style path and current file
    // taken from ChartGroup.
    patternStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.PATTERN,
        getProjectName(), getStylePath(), null, this.getCurrentFile());
    patternStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    addListeners();
  }

  /**
   * Adds listeners to this object.
   */
  protected void addListeners() {
    boxColor.addListener(SWT.Modify, this);
    patternStyleCombo.addListener(SWT.Modify, this);
  }

  /**
   * Removes listeners associated with this object.
   */
  protected void removeListeners() {
    boxColor.removeListener(SWT.Modify, this);
    patternStyleCombo.removeListener(SWT.Modify, this);
  }

  public NFBoxSet getBoxSet() {
    return this.boxSet;
  }

  public void setBoxSet(NFBoxSet boxSet) {
    // Detaching first keeps the loading calls from raising Modify events back into handleEvent.
    removeListeners();
    this.boxSet = boxSet;
    // With a null set only the field is cleared, and the widgets keep showing the previous values.
    if (boxSet == null)
      return;
    try {
      Color color = boxSet.getColor();
      // A null color leaves the field's previous color in place.
      if (color != null)
        boxColor.setAWTColor(color);
      // The combo receives the set itself, wrapped in an array, together with the style sheet file
      // resolved from the set's CDL.
      patternStyleCombo.setStyle(new NFBaseClass[] { boxSet },
          StylesUtil.getStyleSheetFile(boxSet.getCDL()));
    } catch (Exception e) {
      e.printStackTrace();
    }
    addListeners();
  }

  /**
   * Handle the user modification events. They are pushed down to the box set
   * behind this object.
   */
  @Override
  public void handleEvent(Event e) {
    boolean modif = false;
    try {
      if (e.widget == boxColor) {
        boxSet.setColor(boxColor.getAWTColor());
        modif = true;
      }

      // For the pattern only the modified flag is set here; the set was handed to the combo in
      // setBoxSet, and no pattern value is read back in this method.
      if (e.widget == patternStyleCombo) {
        boxSet.setModified(true);
        modif = true;
      }

      if (modif) {
        // As in the other groups, the group reports itself as the changed widget so the parent
        // view can match it.
        Event ev = new Event();
        ev.widget = group;
        group.notifyListeners(SWT.Modify, ev);
      }
    } catch (RuntimeException ex) {
      // A change that arrives before any set is given fails on the null set; it is printed and no
      // Modify is re-fired.
      ex.printStackTrace();
    }
  }
}
