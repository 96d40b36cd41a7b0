package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.value.StringValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.w3c.dom.css.CSSPrimitiveValue;

////////////////////////////////////////////////////////////////////////////
//
// TableCellStyleEditorGroup manages the sub-panes necessary for the table cell 
// styles editor (width, height and vertical align). It is instantiated in
// TableTextStyleEditor. This is a simple editor pane.
////////////////////////////////////////////////////////////////////////////

public class TableCellStyleEditorGroup extends Composite implements Listener
{
	
	// class members
	protected ColorField borderColor; 
	protected IconCombo alignCombo;
	protected Button widthCheck;
	protected Combo widthTypeCombo;
	protected Spinner widthSpinner;

	protected Button heightCheck;
	protected Spinner heightSpinner;
	protected Combo heightTypeCombo;
	protected Label pctLabel;
	private String tableType; // type of table style
	private boolean widthAuto = false;
	private boolean heightAuto = false;
	private Number heightValue = null;
	private String heightUnit = "px";
	private Number widthValue = null;
	private String widthUnit = "px";
	private String verticalAlign = DesignerResources.getString("TableCellStyleEditorGroup.location.center");
	protected boolean captionText = false;

	// logical string values for the location combo
	public static String[] location =
	{
		DesignerResources.getString("TableCellStyleEditorGroup.location.top"), 
		DesignerResources.getString("TableCellStyleEditorGroup.location.center"), 
		DesignerResources.getString("TableCellStyleEditorGroup.location.bottom")
	};

		
	// one image for each location string
	public static Image[] locationImages = 
	{
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"), 
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"), 
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom")
	};

	////////////////////////////////////////////////////////////////////////////
	// TableCellStyleEditorGroup class constructor
	// @param parent composite
	// @param swt style flags
	// @param string tableType type of table style
	// @param boolean captionText whether this group edits caption text
	////////////////////////////////////////////////////////////////////////////

	public TableCellStyleEditorGroup(Composite parent, int style, String tableType, boolean captionText)
	{
		super(parent, style);
		this.captionText = captionText;
		this.tableType = tableType; 
		makePanel(); // create the panel
	}
	
	////////////////////////////////////////////////////////////////////////////
	// load values from specified CSS class
	// @param StyleDeclaration cssClass cssClass
	////////////////////////////////////////////////////////////////////////////

	public void loadCSS(StyleDeclaration cssClass)
	{
		// remove now - always readd before exit
		removeListeners();

		// set vertical align combo
		verticalAlign = getComboText(StylesUtil.getStyleStringValue(cssClass, StylesConstants.TABLE_TEXT_VALIGN));
		// findIndex falls back to 0, so index is always 0 to 2 and both parallel array lookups
		// stay in range.
		int index = findIndex(verticalAlign);
		alignCombo.setValue(location[index], locationImages[index]);
		
		float width = StylesUtil.getStyleFloatValue(cssClass, StylesConstants.TABLE_CELL_WIDTH); 
		float height = StylesUtil.getStyleFloatValue(cssClass, StylesConstants.TABLE_CELL_HEIGHT); 	

		// Any size under 1 counts as auto. For example, 0.5 checks the auto box and the spinner
		// gets a default instead.
		widthCheck.setSelection(width < 1); // turn on the auto check box
		heightCheck.setSelection(height < 1); // turn on the auto check box
			
		// Both unit combos are read-only and are filled by setting their text. The height combo
		// lists only px and pt.
		widthTypeCombo.setText(StylesUtil.getWidthValueType(cssClass, StylesConstants.TABLE_CELL_WIDTH)); 
		heightTypeCombo.setText(StylesUtil.getWidthValueType(cssClass, StylesConstants.TABLE_CELL_HEIGHT)); 

		// get width
		if(width < 1) // if auto width 
			widthSpinner.setValue(100, false); // put default widh in spinner box
		else
			widthSpinner.setValue((int)width, false); // width from the css spec

		// get height
		if(height < 1)// if auto height is specified 
			heightSpinner.setValue(400, false);	// put default hieght in spinner box
		else
			heightSpinner.setValue((int)height, false); // put height from css spec

		// Listeners are off during this load, so handleEvent has not updated these cached fields.
		// They are copied from the widgets here because saveCSS writes the fields, not the
		// widgets.
		widthValue = widthSpinner.getValue();
		widthUnit = widthTypeCombo.getText();
		heightValue = heightSpinner.getValue();
		heightUnit = heightTypeCombo.getText();
		widthAuto = widthCheck.getSelection();
		heightAuto = heightCheck.getSelection();

		// enable disable panel itmes depending on auto check box value
		enableWidthItems();
		// This also re-reads the auto flags from the check boxes and disables the size controls
		// that auto makes irrelevant.
		enableHeightItems();
		// add the listeners back
		addListeners();
	}

	////////////////////////////////////////////////////////////////////////////
	// return the index of the logical location name.
	// @param String value name
	// @return int  index index
	////////////////////////////////////////////////////////////////////////////

	protected int findIndex(String value)	
	{
		// The comparison ignores case, so "Bottom" and "bottom" give the same index.
		for(int i = 0; i < location.length; i++)
		{
			if(location[i].equalsIgnoreCase(value))
				return i;
		}
		// Unmatched text maps to index 0, the top entry, not to center.
		return 0;
	}

	////////////////////////////////////////////////////////////////////////////
	// make the main editor panel. - composed of a number of sub-panels
	////////////////////////////////////////////////////////////////////////////

	protected void makePanel()
	{
		Label label = null;
		Control before = null;	

		// add gridlayout with 1 columns
		GridLayout layout = new GridLayout();
		// A default GridLayout has one column, so the single group fills this composite.
		this.setLayout(layout);

		// cell size group
		Group borderStyleGroup = new Group(this, SWT.NONE);

		// set panel label
		if(captionText)
			borderStyleGroup.setText(DesignerResources.getString("TableCellStyleEditorGroup.group.TABLECAPTIONTEXT"));
		else
			borderStyleGroup.setText(
				tableType.equals("tabletext") ? DesignerResources.getString("TableCellStyleEditorGroup.group.TABLETEXT") : DesignerResources.getString("TableCellStyleEditorGroup.group.other"));

		GridLayout gridLayout = new GridLayout();
		// Each row is a label followed by its control: width, height, then vertical align.
		gridLayout.numColumns = 2;
		gridLayout.horizontalSpacing = 3;
		borderStyleGroup.setLayout(gridLayout);
		borderStyleGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		// width label
		label = new Label(borderStyleGroup, SWT.NONE);
		label.setText(
			tableType.equals("tabletext") ? DesignerResources.getString("TableCellStyleEditorGroup.widthLabel.TABLETEXT") : DesignerResources.getString("TableCellStyleEditorGroup.widthLabel.other"));

		Composite widthPanel = new Composite(borderStyleGroup, SWT.NONE);
		GridLayout widthLayout = new GridLayout();
		// The four columns are the auto label, the auto check box, the spinner and the unit combo.
		widthLayout.numColumns = 4;
		// Zero margins keep this inner panel flush with the other cells of the group.
		widthLayout.marginWidth = 0;
		widthLayout.marginHeight = 0;
		widthPanel.setLayout(widthLayout);
		
		label = new Label(widthPanel, SWT.NONE);
		label.setText(DesignerResources.getString("TableCellStyleEditorGroup.autoSizeLabel.label"));
		
		widthCheck = new Button(widthPanel, SWT.CHECK);
		// This starts in auto mode with the same defaults loadCSS uses for auto sizes: 100 for
		// width, 400 for height.
		widthCheck.setSelection(true); // initialize the auto check box

		widthSpinner = new Spinner(widthPanel, SWT.BORDER); // width spinner box
		widthSpinner.setValue(100, false); // initialize width
		
		widthTypeCombo = new Combo(widthPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY); // width unit combo
		// These strings are passed unchanged to StylesModifier.modifyWidth as the unit.
		widthTypeCombo.add("px");
		widthTypeCombo.add("%");
		widthTypeCombo.add("pt");		

		// height label
		label = new Label(borderStyleGroup, SWT.NONE);
		label.setText(
			tableType.equals("tabletext") ? DesignerResources.getString("TableCellStyleEditorGroup.heightLabel.TABLETEXT") : DesignerResources.getString("TableCellStyleEditorGroup.heightLabel.other"));

		Composite heightPanel = new Composite(borderStyleGroup, SWT.NONE);
		GridLayout heightLayout = new GridLayout();
		heightLayout.numColumns = 4;
		heightLayout.marginWidth = 0;
		heightLayout.marginHeight = 0;
		heightPanel.setLayout(heightLayout);

		label = new Label(heightPanel, SWT.NONE);
		label.setText(DesignerResources.getString("TableCellStyleEditorGroup.autoSizeLabel.label"));
		
		heightCheck = new Button(heightPanel, SWT.CHECK);
		heightCheck.setSelection(true); // initialize the auto check box

		heightSpinner = new Spinner(heightPanel, SWT.BORDER); // height spinner box
		heightSpinner.setValue(400, false); // initialize height
		
		heightTypeCombo = new Combo(heightPanel, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY); // height unit combo
		heightTypeCombo.add("px");
		// Height has no "%" entry, unlike width.
		heightTypeCombo.add("pt");

		// vertical align label
		label = new Label(borderStyleGroup, SWT.NONE);
		label.setText(DesignerResources.getString("TableCellStyleEditorGroup.vAlignLabel.label"));

		alignCombo = new IconCombo(borderStyleGroup, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY); // location combo	
		// location and locationImages are parallel arrays, so image i belongs to string i.
		// Reordering one array requires reordering the other.
		alignCombo.setContent(location, locationImages, IconCombo.IMAGE_ON_RIGHT); // add logical and file based image values	
		GridData gridData = new GridData(GridData.GRAB_HORIZONTAL); // allow horizontal expansion
		// The fixed hint of 159 pixels sets the combo width.
		gridData.widthHint = 159;
		alignCombo.setLayoutData(gridData);
		
	}
	/**
	 * When auto is on, this disables the spinner and unit combo but keeps their values, so
	 * clearing auto brings back the last size.
	 */
	public void enableWidthItems()
	{
		// is auto width is chcked
		widthAuto = widthCheck.getSelection();

		// set enable flag
		widthSpinner.setEnabled(!widthAuto);
		widthTypeCombo.setEnabled(!widthAuto);

	}
	public void enableHeightItems()
	{ 
		// is auto height is selected
		heightAuto = heightCheck.getSelection();
		
		// set enable flag
		heightSpinner.setEnabled(!heightAuto);
		heightTypeCombo.setEnabled(!heightAuto);
	}
	////////////////////////////////////////////////////////////////////////////
	// add listeners
	////////////////////////////////////////////////////////////////////////////

	protected void addListeners()
	{
		// loadCSS removes these listeners before filling the widgets and re-adds them afterwards,
		// so programmatic changes do not trigger handleEvent or a save.
		widthSpinner.addListener(SWT.Modify, this);
		widthCheck.addListener(SWT.Selection, this);
		heightSpinner.addListener(SWT.Modify, this);
		heightCheck.addListener(SWT.Selection, this);
		alignCombo.addListener(SWT.Modify, this);
		widthTypeCombo.addListener(SWT.Modify, this);
		heightTypeCombo.addListener(SWT.Modify, this);		
	}

	////////////////////////////////////////////////////////////////////////////
	// remove listeners
	////////////////////////////////////////////////////////////////////////////

	protected void removeListeners()
	{
		widthSpinner.removeListener(SWT.Modify, this);
		widthCheck.removeListener(SWT.Selection, this);
		heightSpinner.removeListener(SWT.Modify, this);
		heightCheck.removeListener(SWT.Selection, this);
		alignCombo.removeListener(SWT.Modify, this);
		widthTypeCombo.removeListener(SWT.Modify, this);
		heightTypeCombo.removeListener(SWT.Modify, this);
	}

	////////////////////////////////////////////////////////////////////////////
	// Listener interface methods
	////////////////////////////////////////////////////////////////////////////

	public void handleEvent(Event e)
	{
		try	
		{
			// Each branch refreshes one cached field. Whatever the branch, the event is then
			// re-sent as Modify from this group.
			if(e.widget == widthCheck)
				enableWidthItems();
			else if(e.widget == widthSpinner)
				widthValue = widthSpinner.getValue();
			else if(e.widget ==	 alignCombo)
				verticalAlign = alignCombo.getText();
			else if(e.widget == widthTypeCombo) 
				widthUnit =	widthTypeCombo.getText();
			else if(e.widget == heightSpinner) 
				heightValue = heightSpinner.getValue();
			else if(e.widget == heightCheck) 
				enableHeightItems();	
			else if(e.widget == heightTypeCombo) 
				heightUnit = heightTypeCombo.getText();	
				
			// propagate event
			Event event = new Event();
			// The parent editor identifies the source by comparing e.widget with its group field,
			// so the widget must be this.
			event.widget = this;
			notifyListeners(SWT.Modify, event);
		}
		catch(RuntimeException ex)
		{
			// Runtime failures are printed and swallowed, so a failing control update never
			// escapes into SWT event dispatch.
			ex.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// save CSS to specified cssClass
	// @param StyleDeclaration cssClass cssClass
	////////////////////////////////////////////////////////////////////////////

	public void saveCSS(StyleDeclaration cssClass)
	{
		// write width, height and vertical align to the css declaration 
		StylesModifier.modifyWidth(cssClass, StylesConstants.TABLE_CELL_WIDTH, widthValue.floatValue(), widthUnit, widthAuto);
		// widthValue and heightValue stay null until loadCSS has run, so saveCSS must follow at
		// least one loadCSS.
		StylesModifier.modifyWidth(cssClass, StylesConstants.TABLE_CELL_HEIGHT, heightValue.floatValue(), heightUnit, heightAuto);
		// Vertical align is written as a CSS identifier, using the mapping in getCSSText.
		StylesModifier.modifyStyle(		
			cssClass,
			StylesConstants.TABLE_TEXT_VALIGN,
			new StringValue(CSSPrimitiveValue.CSS_IDENT, getCSSText()));
	}

	////////////////////////////////////////////////////////////////////////////
	// return CSS text string for the vertical align
	// @return string representing the vertical align
	////////////////////////////////////////////////////////////////////////////

	public String getCSSText()
	{
		// This is the inverse of getComboText: top becomes "text-top", bottom becomes
		// "text-bottom", and anything else becomes "middle". Unlike findIndex, these checks are
		// case-sensitive.
		if(verticalAlign.equals(DesignerResources.getString("TableCellStyleEditorGroup.location.top")))
			return "text-top";
		else if(verticalAlign.equals(DesignerResources.getString("TableCellStyleEditorGroup.location.bottom")))
			return "text-bottom";
		else		
			return "middle";
	}
	////////////////////////////////////////////////////////////////////////////
	// return location combo text string for the  vertical align
	// @param css textstring css text representing the vertical align
	// @return string combo text representing the vertical align
	////////////////////////////////////////////////////////////////////////////

	public String getComboText(String cssText)
	{
		// A null value, "middle" or any unknown CSS text maps to center.
		if(cssText == null)
			return DesignerResources.getString("TableCellStyleEditorGroup.location.center");
		else if(cssText.equals("text-top"))
			return DesignerResources.getString("TableCellStyleEditorGroup.location.top");
		else if(cssText.equals("text-bottom"))
			return DesignerResources.getString("TableCellStyleEditorGroup.location.bottom");
		else
			return DesignerResources.getString("TableCellStyleEditorGroup.location.center");
	}
}
