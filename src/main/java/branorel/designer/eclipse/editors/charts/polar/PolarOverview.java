/*
 * Builds and runs the property panel for a polar chart: one group edits the exterior labels
 * (on/off, text style, number format, label step), and a second edits the polar scale (square
 * flag, optional min/max/step) and a default axes colour table. initWidgets creates every widget
 * and attaches listeners only at the end. setValues detaches the listeners, copies the chart's
 * current state into the widgets, then reattaches them, so filling the widgets does not echo back
 * into the chart. handleEvent writes each user change to the chart from getGraph(). When a change
 * is applied, it fires SWT.Modify on compositeGroup so the owner can refresh the chart.
 */
package branorel.designer.eclipse.editors.charts.polar;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/** Handles all the different properties for the polar chart. */
public class PolarOverview extends branorel.designer.eclipse.editors.ChartGroup implements Listener
{
 // VARIABLES
 protected StyleCombo exteriorLabelFormatCombo = null;
 /**
  * Exterior label step; rejects negatives and moves by whole steps, and switching the exterior
  * labels on while it is empty or zero sets it to 20.
  */
 protected Spinner exteriorLabelStepSpinner = null;

 /**
  * Text style for the exterior labels; choosing the undefined entry also unchecks
  * exteriorLabelCheck and stores "OFF" on the label.
  */
 protected StyleCombo exteriorLabelStyleCombo = null;
 /**
  * Exterior label on/off, persisted both as "ON"/"OFF" style data on the chart's label and as the
  * label's state.
  */
 protected Button exteriorLabelCheck = null;

 /**
  * Mirrors the chart's polar-square flag one to one.
  */
 protected Button polarSquareCheck = null;
 /**
  * Each of the min, max and step checkboxes pairs with the spinner below it: checked means the
  * scale uses the spinner's value, unchecked means the bound is null and the spinner is disabled.
  */
 protected Button minScaleCheck = null;
 protected Spinner minScaleSpinner = null;
 protected Button maxScaleCheck = null;
 protected Spinner maxScaleSpinner = null;
 protected Button stepScaleCheck = null;
 protected Spinner stepScaleSpinner = null;

 /**
  * Colour table for the axis series, stored on it as an NFStyleBean under the user-object key
  * "colors".
  */
 private StyleCombo defaultAxesColorCombo = null;

 public PolarOverview(Composite parent, ChartEditorState editor)
 {
  super(parent, editor);
 }

 /**
  * Creates all widgets under parentGroup after the base setup, and registers listeners only as the
  * last step, so building the widgets triggers no handleEvent.
  */
 public void initWidgets()
 {
  super.initWidgets(0);
  compositeGroup.setLayout(new RowLayout());

  Group  externalLabelGroup = null;
  Group  polarGroup = null;

  // Two-column grid: every row is a caption label followed by its control.
  externalLabelGroup = new Group(parentGroup, SWT.NONE);
  externalLabelGroup.setText(DesignerResources.getString("PolarOverview.topGroup"));
  GridLayout elGridLayout = new GridLayout();
  elGridLayout.numColumns = 2;  //label, comp
  elGridLayout.horizontalSpacing = 4;
  externalLabelGroup.setLayout(elGridLayout);

  Label label = new Label(externalLabelGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.exteriorLabelLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  exteriorLabelCheck = new Button(externalLabelGroup, SWT.CHECK);
  GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
  exteriorLabelCheck.setLayoutData(gridData);

  label = new Label(externalLabelGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.exteriorLabelStyleLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  exteriorLabelStyleCombo = new StyleCombo(externalLabelGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.TEXTBOX, this.getProjectName(), this.getStylePath(), null, this.getCurrentFile());
  exteriorLabelStyleCombo.setLayoutData(null);
  exteriorLabelStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  
  label = new Label(externalLabelGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.exteriorLabelFormatLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  exteriorLabelFormatCombo = new StyleCombo(externalLabelGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.DATAFORMAT, this.getProjectName(), this.getStylePath(), null, this.getCurrentFile());
  exteriorLabelFormatCombo.setLayoutData(null);
  exteriorLabelFormatCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

  //Spinner label, spinner
  label = new Label(externalLabelGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.exteriorLabelStepLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  exteriorLabelStepSpinner = new Spinner(externalLabelGroup, SWT.BORDER, 35, false);
  exteriorLabelStepSpinner.setAllowNegative(false);
  exteriorLabelStepSpinner.setMinimum(new Integer(0));
  exteriorLabelStepSpinner.setIncrement(1.0d);
  exteriorLabelStepSpinner.setLabel(label);
  exteriorLabelStepSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  exteriorLabelStepSpinner.setTextDelay(500);

  polarGroup = new Group(parentGroup, SWT.NONE);
  polarGroup.setText(DesignerResources.getString("PolarOverview.bottomGroup"));
  GridLayout pgGridLayout = new GridLayout();
  pgGridLayout.numColumns = 2;  //label, comp
  pgGridLayout.horizontalSpacing = 4;
  polarGroup.setLayout(pgGridLayout);

  //PolarSquare label, check
  label = new Label(polarGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.polarSquareLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  polarSquareCheck = new Button(polarGroup, SWT.CHECK);
  gridData = new GridData(GridData.FILL_HORIZONTAL);
  polarSquareCheck.setLayoutData(gridData);
  Label ivalue = null;
  Spinner ispinner = null;
  Composite sc = null;

  // Min Scale
  label = new Label(polarGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.minScaleLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

  //intermediary composite
  sc = new Composite(polarGroup, SWT.NONE);
  GridLayout iline1GridLayout = new GridLayout();
  iline1GridLayout.numColumns = 3;  //check, value label, spinner
  iline1GridLayout.horizontalSpacing = 5;
  iline1GridLayout.marginHeight = 0;
  iline1GridLayout.marginWidth = 0;
  sc.setLayout(iline1GridLayout);
  sc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

  minScaleCheck = new Button(sc, SWT.CHECK);
  gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
  minScaleCheck.setLayoutData(gridData);
  ivalue = new Label(sc, SWT.LEFT);
  ivalue.setText(DesignerResources.getString("PolarOverview.valueLabel.label"));
  gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
  gridData.horizontalIndent = 4;
  ivalue.setLayoutData(gridData);
  minScaleSpinner = new Spinner(sc, SWT.BORDER, 35, false);
  minScaleSpinner.setAllowNegative(false);
  minScaleSpinner.setMinimum(new Integer(0));
  // Scale values move in steps of 0.5, unlike the whole-number label step.
  minScaleSpinner.setIncrement(0.5d);
  // Ties the spinner to the row caption in polarGroup, not to the inner "value" label.
  minScaleSpinner.setLabel(label);
  minScaleSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  minScaleSpinner.setTextDelay(500);

  // Max Scale
  label = new Label(polarGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.maxScaleLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

  //intermediary composite
  sc = new Composite(polarGroup, SWT.NONE);
  GridLayout iline2GridLayout = new GridLayout();
  iline2GridLayout.numColumns = 3;  //check, value label, spinner
  iline2GridLayout.horizontalSpacing = 5;
  iline2GridLayout.marginHeight = 0;
  iline2GridLayout.marginWidth = 0;
  sc.setLayout(iline2GridLayout);
  sc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

  maxScaleCheck = new Button(sc, SWT.CHECK);
  gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
  maxScaleCheck.setLayoutData(gridData);
  ivalue = new Label(sc, SWT.LEFT);
  ivalue.setText(DesignerResources.getString("PolarOverview.valueLabel.label"));
  gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
  gridData.horizontalIndent = 4;
  ivalue.setLayoutData(gridData);
  maxScaleSpinner = new Spinner(sc, SWT.BORDER, 35, false);
  maxScaleSpinner.setAllowNegative(false);
  maxScaleSpinner.setMinimum(new Integer(0));
  maxScaleSpinner.setIncrement(0.5d);
  maxScaleSpinner.setLabel(label);
  maxScaleSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  maxScaleSpinner.setTextDelay(500);

  // Step Scale
  label = new Label(polarGroup, SWT.LEFT);
  label.setText(DesignerResources.getString("PolarOverview.stepScaleLabel.label"));
  label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

  //intermediary composite
  sc = new Composite(polarGroup, SWT.NONE);
  GridLayout iline3GridLayout = new GridLayout();
  iline3GridLayout.numColumns = 3;  //check, value label, spinner
  iline3GridLayout.horizontalSpacing = 5;
  iline3GridLayout.marginHeight = 0;
  iline3GridLayout.marginWidth = 0;
  sc.setLayout(iline3GridLayout);
  sc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

  stepScaleCheck = new Button(sc, SWT.CHECK);
  gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
  stepScaleCheck.setLayoutData(gridData);
  ivalue = new Label(sc, SWT.LEFT);
  ivalue.setText(DesignerResources.getString("PolarOverview.valueLabel.label"));
  gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
  gridData.horizontalIndent = 4;
  ivalue.setLayoutData(gridData);
  stepScaleSpinner = new Spinner(sc, SWT.BORDER, 35, false);
  stepScaleSpinner.setAllowNegative(false);
  stepScaleSpinner.setMinimum(new Integer(0));
  stepScaleSpinner.setIncrement(0.5d);
  stepScaleSpinner.setLabel(label);
  stepScaleSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
  stepScaleSpinner.setTextDelay(500);

  // Default Axes Color
  new Label(polarGroup, SWT.LEFT).setText(DesignerResources
                                           .getString("PolarOverview.defaultAxesColor"));

  // Colour-table combo; its content is filled by updateAxesColorCombo during setValues, not here.
  defaultAxesColorCombo = new StyleCombo(polarGroup, SWT.DROP_DOWN|SWT.READ_ONLY,
                                         StyleCombo.COLORTABLE,
                                         getProjectName(), getStylePath(), null,
                                         getCurrentFile());

  gridData = new GridData();
  // Fixed width hint rather than FILL_HORIZONTAL, so this combo does not stretch with the group.
  gridData.widthHint = 170;
  defaultAxesColorCombo.setLayoutData(gridData);

  // Must stay after widget creation, since addListeners dereferences every widget field.
  this.addListeners();
 }

 /** Adds listeners to this group's widgets, so changes can be reflected. */
 protected void addListeners()
 {
  exteriorLabelCheck.addListener(SWT.Selection, this);
  exteriorLabelStepSpinner.addListener(SWT.Modify, this);

  minScaleCheck.addListener(SWT.Selection, this);
  minScaleSpinner.addListener(SWT.Modify, this);

  maxScaleCheck.addListener(SWT.Selection, this);
  maxScaleSpinner.addListener(SWT.Modify, this);

  stepScaleCheck.addListener(SWT.Selection, this);
  stepScaleSpinner.addListener(SWT.Modify, this);

  polarSquareCheck.addListener(SWT.Selection, this);
  exteriorLabelStyleCombo.addListener(SWT.Modify, this);
  exteriorLabelCheck.addListener(SWT.Selection, this);
  exteriorLabelFormatCombo.addListener(SWT.Modify, this);

  this.defaultAxesColorCombo.addListener(SWT.Modify, this);

 }

 /** Removes listeners to this group, usually when the GUI is being updated. */
 protected void removeListeners()
 {
  exteriorLabelCheck.removeListener(SWT.Selection, this);
  exteriorLabelStepSpinner.removeListener(SWT.Modify, this);
  minScaleSpinner.removeListener(SWT.Modify, this);
  maxScaleSpinner.removeListener(SWT.Modify, this);
  stepScaleSpinner.removeListener(SWT.Modify, this);
  exteriorLabelStyleCombo.removeListener(SWT.Modify, this);
  polarSquareCheck.removeListener(SWT.Selection, this);
  exteriorLabelCheck.removeListener(SWT.Selection, this);
  exteriorLabelFormatCombo.removeListener(SWT.Modify, this);
  minScaleCheck.removeListener(SWT.Selection, this);
  maxScaleCheck.removeListener(SWT.Selection, this);
  stepScaleCheck.removeListener(SWT.Selection, this);
  this.defaultAxesColorCombo.removeListener(SWT.Modify, this);
 }

 /**
  * Loads every widget from the chart returned by getGraph(). As a side effect, it attaches a
  * default label and format to the chart if it has none, via getExternalLabel and
  * getExternalLabelFormat.
  */
 public void setValues(NFGraph graph)
 {
  removeListeners();

  // A null min object means no explicit minimum, so getMin is read only when one exists; an
  // unchecked row keeps whatever text its spinner last held.
  if(((NFPolarchart)this.getGraph()).getPolarScale().getMinObject() != null)
  {
   minScaleSpinner.setEnabled(true);
   minScaleSpinner.setValue(((NFPolarchart)this.getGraph()).getPolarScale().getMin());
   minScaleCheck.setSelection(true);
  }
  else
  {
   minScaleSpinner.setEnabled(false);
   minScaleCheck.setSelection(false);
  }

  if(((NFPolarchart)this.getGraph()).getPolarScale().getMaxObject() != null)
  {
   maxScaleSpinner.setEnabled(true);
   maxScaleSpinner.setValue(((NFPolarchart)this.getGraph()).getPolarScale().getMax());
   maxScaleCheck.setSelection(true);
  }
  else
  {
   maxScaleSpinner.setEnabled(false);
   maxScaleCheck.setSelection(false);
  }

  if(((NFPolarchart)this.getGraph()).getPolarScale().getStepObject() != null)
  {
   stepScaleSpinner.setEnabled(true);
   stepScaleSpinner.setValue(((NFPolarchart)this.getGraph()).getPolarScale().getStep());
   stepScaleCheck.setSelection(true);
  }
  else
  {
   stepScaleSpinner.setEnabled(false);
   stepScaleCheck.setSelection(false);
  }

  // Label step and polar square have no on/off checkbox and are copied as they are.
  exteriorLabelStepSpinner.setValue(((NFPolarchart)this.getGraph()).getLabelStep());
  polarSquareCheck.setSelection(((NFPolarchart)this.getGraph()).getPolarSquare());

  // Arguments are evaluated left to right, so getExternalLabel creates a missing label before
  // getLabel().getCDL() is called on it.
  exteriorLabelStyleCombo.setStyle(getExternalLabel(), StylesUtil.getStyleSheetFile(((NFPolarchart)this.getGraph()).getLabel().getCDL()));
  exteriorLabelFormatCombo.setStyle(getExternalLabelFormat(), StylesUtil.getStyleSheetFile(((NFPolarchart)this.getGraph()).getLabelFormat().getCDL()));
  exteriorLabelCheck.setSelection(getExternalLabelOnOff());
  
  // Colour combo state depends on what the axis series holds under "colors", handled separately.
  updateAxesColorCombo();

  addListeners();
 }

 /** Returns the modal label that corresponds to the exterior labels.  It creates
  *  the label if necessary. */
 protected NFModalLabel getExternalLabel()
 {
  NFModalLabel label = ((NFPolarchart)this.getGraph()).getLabel();
  if(label == null)
  {
   label = new NFModalLabel();
   Util.setStyleClass(label, DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
   ((NFPolarchart)this.getGraph()).setLabel(label);
  }
  return label;
 }

 /** Returns the on/off of the external label. */
 protected boolean getExternalLabelOnOff()
 {
  // Resolution order: style data first, then the label's own state, and false when the chart has
  // no label at all.
  NFModalLabel label = ((NFPolarchart)this.getGraph()).getLabel();
  
  if(label != null)
  {
   String onOffStr = (String)Util.getStyleData(label, getStylePath());
   
   if(onOffStr == null)
   {
    return label.getState();
   }
   // Comparison is exact, so only "ON" yields true; "on", "OFF" or any other string gives false.
   return(onOffStr.equals("ON") ? true : false);
  }
  return(false);
 }

 /** Returns the format associated with the exterior labels.  It creates one
  *  if necessary */
 protected NFFormat getExternalLabelFormat()
 {
  NFFormat format = ((NFPolarchart)this.getGraph()).getLabelFormat();
  if(format == null)
  {
   format = new NFFormat();
   Util.setStyleClass(format, DesignerResources.getString("StylesUtil.defaultValue"), true, getStylePath());
   ((NFPolarchart)this.getGraph()).setLabelFormat(format);
  }
  return format;
 }

 /** Handle events and reflect those changes to the graph. */
 public void handleEvent(Event event)
 {
  Widget comp = event.widget;
  boolean udpateChart = false;

  if(comp.equals(exteriorLabelStepSpinner))
  {
   try
   {
    ((NFPolarchart)this.getGraph()).setLabelStep(exteriorLabelStepSpinner.getValue().doubleValue());
    udpateChart = true;
   }
   catch(NFParamException ex)
   {
    ex.printStackTrace();
   }
  }
  else if(comp.equals(minScaleSpinner) ||
          comp.equals(maxScaleSpinner) ||
          comp.equals(stepScaleSpinner) ||
          comp.equals(minScaleCheck) ||
          comp.equals(maxScaleCheck) ||
          comp.equals(stepScaleCheck))
  {
   // Any of the six scale widgets rewrites all three bounds from the current widget state, so
   // toggle order does not matter. Example: min checked with 2.5, max unchecked, step checked with
   // 0.5 gives setMin(2.5), setMax(null), setStep(0.5).
   NFAxisRange range = ((NFPolarchart)this.getGraph()).getPolarScale();
   if(maxScaleCheck.getSelection())
   {
    maxScaleSpinner.setEnabled(true);
    range.setMax(maxScaleSpinner.getValue().doubleValue());
   }
   else
   {
    maxScaleSpinner.setEnabled(false);
    range.setMax(null);
   }

   if(minScaleCheck.getSelection())
   {
    minScaleSpinner.setEnabled(true);
    range.setMin(minScaleSpinner.getValue().doubleValue());
   }
   else
   {
    minScaleSpinner.setEnabled(false);
    range.setMin(null);
   }

   if(stepScaleCheck.getSelection())
   {
    stepScaleSpinner.setEnabled(true);
    range.setStep(stepScaleSpinner.getValue().doubleValue());
   }
   else
   {
    stepScaleSpinner.setEnabled(false);
    range.setStep(null);
   }

   // The edited range is passed back through setPolarScale, which can reject it; in that case no
   // refresh is announced.
   try
   {
    ((NFPolarchart)this.getGraph()).setPolarScale(range);
    udpateChart = true;
   }
   catch(NFParamException ex)
   {
    ex.printStackTrace();
   }
  }
  else if(comp.equals(exteriorLabelCheck))
  {
   // A label created here gets the Util.UNDEF style class, unlike the default class used by
   // getExternalLabel, and is attached by setLabel below.
   NFModalLabel label = ((NFPolarchart)this.getGraph()).getLabel();
   if(label == null)
   {
    label = new NFModalLabel();
    Util.setStyleClass(label, Util.UNDEF, true, getStylePath());
   }
   Util.setStyleData(label,exteriorLabelCheck.getSelection()?"ON":"OFF", true, getStylePath());
   // Turning labels on while the style is undefined picks item 1 when the combo has items, else
   // item 0.
   if(exteriorLabelCheck.getSelection() && exteriorLabelStyleCombo.getText().equals(Util.UNDEF))
   {
    exteriorLabelStyleCombo.select(exteriorLabelStyleCombo.getItemCount()>0?1:0);
   }
   if(exteriorLabelCheck.getSelection() && (exteriorLabelStepSpinner.getText().length() == 0 || exteriorLabelStepSpinner.getValue().doubleValue() == 0))
   {
    exteriorLabelStepSpinner.setValue(20);
   }
   // State and "ON"/"OFF" style data are both set from the checkbox, keeping getExternalLabelOnOff
   // consistent whichever it reads.
   label.setState(exteriorLabelCheck.getSelection());
   ((NFPolarchart)this.getGraph()).setLabel(label);
   udpateChart = true;
  }
  else if(comp.equals(polarSquareCheck))
  {
   try
   {
    ((NFPolarchart)this.getGraph()).setPolarSquare(polarSquareCheck.getSelection());
    udpateChart = true;
   }
   catch(NFParamException ex)
   {
    ex.printStackTrace();
   }
  }
  else if(comp.equals(exteriorLabelStyleCombo))
  {
   // An undefined style cannot show labels, so the checkbox is forced off before the "OFF" style
   // data is written.
   if(exteriorLabelStyleCombo.getText().equals(Util.UNDEF) && exteriorLabelCheck.getSelection())
   {
    exteriorLabelCheck.setSelection(false);
   }
   NFModalLabel label = ((NFPolarchart)this.getGraph()).getLabel();
   Util.setStyleData(label,exteriorLabelCheck.getSelection()?"ON":"OFF", true, getStylePath());
   ((NFPolarchart)this.getGraph()).setLabel(label);
   udpateChart = true;
  }
  else if(comp.equals(exteriorLabelFormatCombo))
  {
   // No chart property is set in this branch; it only requests the refresh notification.
   udpateChart = true;
  }
  else if(event.widget.equals(this.defaultAxesColorCombo))
  {
    // Reads the axis series through the graph field rather than getGraph().
    NFBaseRadialAxisSeries ras = ((NFPolarchart)graph).getAxisSeries();
    // Null text or the localized "Undefined" entry removes the colour table; any other entry is
    // wrapped with the current style path.
    if(defaultAxesColorCombo.getText() == null ||
       defaultAxesColorCombo.getText().equals(DesignerResources.getString("Undefined")))
    {
      NFProUtil.setUserObject(ras, null, "colors");
    }
    else
    {
      NFStyleBean sb = new NFStyleBean();
      sb.setCSSClass(defaultAxesColorCombo.getText());
      sb.setCSSPath(getStylePath());
      NFProUtil.setUserObject(ras, sb, "colors");
    }
    // Marks the axis series modified so the new "colors" object is picked up.
    ras.setModified(true);
    udpateChart = true;
  }

  if(udpateChart)
  {
   // Announces the change on compositeGroup with this.group as source, rather than the widget that
   // was edited.
   Event evt = new Event();
   evt.widget = this.group;
   this.compositeGroup.notifyListeners(SWT.Modify, evt);
  }
 }

 /**
  * Handles three cases for the "colors" user object. With none, the combo stays enabled and keeps
  * its text. With an NFStyleBean, its class is shown. With any other object, the combo is disabled
  * with an explanatory tooltip and its style list is reset to a single null entry.
  */
 private void updateAxesColorCombo()
 {
   Object sb = NFProUtil.getUserObject(((NFPolarchart)graph).getAxisSeries(),
                                       "colors");
   if(sb == null)
   {
     defaultAxesColorCombo.setEnabled(true);
     defaultAxesColorCombo.setToolTipText("");
   }
   else if((sb instanceof NFStyleBean))
   {
     defaultAxesColorCombo.setEnabled(true);
     defaultAxesColorCombo.setToolTipText("");
     defaultAxesColorCombo.setText(((NFStyleBean)sb).getCSSClass());
   }
   else
   {
     defaultAxesColorCombo.setEnabled(false);
     defaultAxesColorCombo.setToolTipText("This value has been defined elsewhere.");
     defaultAxesColorCombo.setStyle(new NFBaseClass[]{null});
   }
 }
}
