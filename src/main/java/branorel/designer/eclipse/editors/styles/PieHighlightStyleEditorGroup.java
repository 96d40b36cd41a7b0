/*
 * Builds an SWT form for one NFPieHighlight and keeps the form and that object in step. populateUI
 * copies the object's type, start and stop colors, angle, gap and extent into the widgets while
 * the listeners are detached. After that, each widget's Modify event reaches handleComponentEvent,
 * which writes the changed value back into the same object and, if the object then reports itself
 * modified, fires Modify from this group. makePanel must have created every widget before the
 * listener methods run, because they dereference each field.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.pie.NFPieHighlight;
import branorel.pro.common.NFBaseClass;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

/**
 * Form to edit the properties of an NFPieHighlight object.
 */
public class PieHighlightStyleEditorGroup extends StyleEditorGroup
{
  /**
   * The field starts as a fresh object, so getPieHighlight does not return null before populateUI
   * runs. populateUI then replaces it with the caller's instance, and later edits change that
   * instance in place.
   */
  private NFPieHighlight highlight = new NFPieHighlight();
  private IconCombo typeCombo;
  private ColorField startColorField, stopColorField;
  private PixelPercentage gapField, extentField;
  private Spinner angleSpinner;
  private Label startLabel, stopLabel;
  protected String projectPath;

  public PieHighlightStyleEditorGroup(Composite parent, int style, String theProjectPath)
  {
    super(parent, style, theProjectPath);
    projectPath = theProjectPath;
  }

  protected void makePanel()
  {

    this.setLayout(new GridLayout());

    Group coreGroup = new Group(this, SWT.NONE);
    coreGroup.setText(DesignerResources.getString("PieHighlightStyleEditor.title"));
    // The layout has two columns, so each label shares a row with the control created right after
    // it; creation order therefore decides the layout.
    coreGroup.setLayout(new GridLayout(2, false));

    Label typeLabel = new Label(coreGroup, SWT.RIGHT);
    typeLabel.setText(DesignerResources.getString("PieHighlightStyleEditor.typeLabel"));

    Image[] typeImages = PieHighlightStyleUtil.highlightTypeImages;
    String[] typeLabels = PieHighlightStyleUtil.highlightTypeStrings;

    typeCombo = new IconCombo(coreGroup, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY, 200);
    typeCombo.setContent(typeLabels, typeImages, IconCombo.IMAGE_ON_RIGHT);
    // The combo shows the first type entry until populateUI sets the object's actual type.
    typeCombo.setValue(typeLabels[0], typeImages[0]);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.widthHint = 200;
    typeCombo.setLayoutData(gd);

    startLabel = new Label(coreGroup, SWT.RIGHT);
    startLabel.setText(DesignerResources.getString("PieHighlightStyleEditor.startLabel"));

    startColorField = new ColorField(coreGroup, SWT.NONE, getDisplay());

    stopLabel = new Label(coreGroup, SWT.RIGHT);
    stopLabel.setText(DesignerResources.getString("PieHighlightStyleEditor.stopLabel"));

    stopColorField = new ColorField(coreGroup, SWT.NONE, getDisplay());

    Label angleLabel = new Label(coreGroup, SWT.RIGHT);
    angleLabel.setText(DesignerResources.getString("PieHighlightStyleEditor.angleLabel"));

    angleSpinner = new Spinner(coreGroup, SWT.BORDER);
    // The angle is bounded to 0 through 360 in steps of 1, and the spinner may not be left empty.
    angleSpinner.setMinimum(0);
    angleSpinner.setMaximum(360);
    angleSpinner.setIncrement(1.0);
    angleSpinner.setAllowEmpty(false);
    angleSpinner.setLabel(angleLabel);

    Label gapLabel = new Label(coreGroup, SWT.RIGHT);
    gapLabel.setText(DesignerResources.getString("PieHighlightStyleEditor.gapLabel"));

    gapField = new PixelPercentage(coreGroup, false);
    // Pixel values for the gap, and below for the extent, are bounded to 0 through 1000.
    gapField.setPixelMinValue(0);
    gapField.setPixelMaxValue(1000);

    Label extentLabel = new Label(coreGroup, SWT.RIGHT);
    extentLabel.setText(DesignerResources.getString("PieHighlightStyleEditor.extentLabel"));

    extentField = new PixelPercentage(null, coreGroup, false, true);
    extentField.setPixelMinValue(0);
    extentField.setPixelMaxValue(1000);
  }

  protected void addComponentListeners()
  {
    typeCombo.addListener(SWT.Modify, this);
    startColorField.addListener(SWT.Modify, this);
    stopColorField.addListener(SWT.Modify, this);
    angleSpinner.addListener(SWT.Modify, this);
    gapField.addListener(SWT.Modify, this);
    extentField.addListener(SWT.Modify, this);
  }

  protected void removeComponentListeners()
  {
    typeCombo.removeListener(SWT.Modify, this);
    startColorField.removeListener(SWT.Modify, this);
    stopColorField.removeListener(SWT.Modify, this);
    angleSpinner.removeListener(SWT.Modify, this);
    gapField.removeListener(SWT.Modify, this);
    extentField.removeListener(SWT.Modify, this);
  }

  public NFPieHighlight getPieHighlight()
  {
    return highlight;
  }

  protected void populateUI(NFBaseClass obj)
  {
    highlight = (NFPieHighlight)obj;
    // Listeners are detached while values are pushed in, so any Modify events these setters raise
    // do not reach handleComponentEvent and get echoed to this group's listeners.
    removeComponentListeners();

    try
    {
      int type = highlight.getType();
      typeCombo.setValue(PieHighlightStyleUtil.getHighlightTypeLabel(type), PieHighlightStyleUtil
        .getHighlightTypeImage(type));
      startColorField.setAWTColor(highlight.getStart());
      stopColorField.setAWTColor(highlight.getStop());
      angleSpinner.setValue(highlight.getAngle());
      gapField.updateControls(highlight.getGap(),true);
      extentField.updateControls(highlight.getExtent(),true);
    }
    catch (Exception e)
    {
      // A failure skips the remaining widgets, but control still falls through to re-adding the
      // listeners, so the form keeps responding to edits.
      e.printStackTrace();
    }

    addComponentListeners();
  }

  protected void handleComponentEvent(Widget widget)
  {
    // Make sure we update the form.
    try
    {
      // Reset the modified flag.
      highlight.setModified(false);

      if (widget == typeCombo)
      {
        // The type is recovered from the selected label text, so each label must map back to
        // exactly one type.
        int theType = PieHighlightStyleUtil.getHighlightTypeByLabel(typeCombo.getValue());
        highlight.setType(theType);

        // Only a type change refreshes which color controls are enabled.
        setColorFieldsEnabled(theType);
      }
      else if (widget == startColorField)
      {
        highlight.setStart(startColorField.getAWTColor());
      }
      else if (widget == stopColorField)
      {
        highlight.setStop(stopColorField.getAWTColor());
      }
      else if (widget == angleSpinner)
      {
        highlight.setAngle(angleSpinner.getValue().doubleValue());
      }
      else if (widget == gapField)
      {
        highlight.setGap(gapField.getValue());
      }
      else if (widget == extentField)
      {
        highlight.setExtent(extentField.getValue());
      }

      // Check to see if the modified flag has been set. If so
      // fire an event.
      if (highlight.getModified())
      {
        // The event names this group as its widget, so a listener on the group sees one Modify per
        // change to the highlight rather than the inner widget's own event.
        Event e = new Event();
        e.widget = this;
        this.notifyListeners(SWT.Modify, e);
      }
    }
    catch (RuntimeException e)
    {
      e.printStackTrace();
    }
  }

  private void setColorFieldsEnabled(int type)
  {
    // NONE disables both color fields and their labels, and every other type enables all four. For
    // example, switching from NONE to any other type makes the colors editable again.
    boolean isEnabled = !(type == NFPieHighlight.NONE);
    stopColorField.setEnabled(isEnabled);
    startColorField.setEnabled(isEnabled);
    stopLabel.setEnabled(isEnabled);
    startLabel.setEnabled(isEnabled);
  }
}
