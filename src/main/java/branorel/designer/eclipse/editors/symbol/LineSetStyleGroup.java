/*
 * Builds a two-column SWT group that edits an NFLineSet's line style, color-table style class and
 * value-label position, and reports each edit as a Modify event on the group itself. initWidgets
 * must run before anything else, because every other method uses the combos it creates. setLineSet
 * and setValues detach the shared listener while they load values from the line set, so those
 * loads are not treated as user edits, then reattach it. handleEvent writes the user's choice back
 * into the shared lineSet before notifying listeners. The enableColorTable flag decides whether
 * the color-table combo is editable or disabled, and it must be set before setValues reads it.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.XYOverview;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFValueLabelConstants;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LineSetStyleGroup extends ChartGroup implements Listener, ColorTableSettableGroup
{
	protected StyleCombo lineStyleCombo;
	protected IconCombo labelPosition;

	private NFLineSet lineSet;
	private StyleCombo colorTableCombo;
	/**
	 * Read only by setValues, so a change through setEnableColorTable takes effect on the next
	 * setValues call.
	 */
	private boolean enableColorTable;

	/**
	 * the constructor for this class
	 * @param parent
	 * @param ces
	 */
	public LineSetStyleGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public void setValues(NFLineSet lineSet)
	{
		this.lineSet = lineSet;
		// Listeners are detached first so that the setText calls below do not reach handleEvent
		// and get written back as edits.
		removeListeners();
		if(enableColorTable)
		{
			// A line set without a color table gets a fresh one attached here, so just displaying
			// the group can modify the model.
			NFColorTable colorTable = lineSet.getColorTable();
			if(colorTable == null)
			{
				colorTable = new NFColorTable();
				lineSet.setColorTable(colorTable);
			}
			colorTableCombo.setEnabled(true);
			colorTableCombo.setToolTipText("");
			Object dataObject = NFProUtil.getDataObject(colorTable);
			// The combo shows the class of the table's NFStyleBean; without one it shows Undefined.
			if(dataObject != null && dataObject instanceof NFStyleBean)
				colorTableCombo.setText(((NFStyleBean) dataObject).getCSSClass());
			else
				colorTableCombo.setText(DesignerResources.getString("Undefined"));
		}
		else
		{
			colorTableCombo.setEnabled(false);
			colorTableCombo.setToolTipText("This value has been defined elsewhere.");
			// When disabled, the combo is cleared by giving it a null style target instead of a
			// class name.
			colorTableCombo.setStyle(new NFBaseClass[]{null});
		}
		addListeners();
	}

	/**
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("LineSymbols.setGroupNameLabel"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("LineSymbols.lineStyleLabel"));

		// Both style combos are bound to the current project, style path and file, so their
		// entries come from that style sheet context.
		lineStyleCombo = new StyleCombo(group,SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.DATASYMBOL, getProjectName(),getStylePath(),null, getCurrentFile());
		lineStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label = new Label(group,SWT.RIGHT);
		label.setText("Color Table:");
		colorTableCombo = new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.COLORTABLE, getProjectName(),getStylePath(), null, getCurrentFile());
		GridData data = new GridData();
		data.widthHint = 170;
		colorTableCombo.setLayoutData(data);
		
		Label l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("LineSymbols.labelPositionLabel"));
		labelPosition = new IconCombo(group, SWT.READ_ONLY|SWT.BORDER|SWT.DROP_DOWN);
		// Positions and images are parallel arrays, and handleEvent and setLineSet convert between
		// an index in them and the line set's label style.
		labelPosition.setContent(XYOverview.pointLabelLocations, XYOverview.pointLabelImages, IconCombo.IMAGE_ON_RIGHT);
		addListeners();
	}

	protected void addListeners() {
		lineStyleCombo.addListener(SWT.Modify, this);
		labelPosition.addListener(SWT.Modify, this);
		colorTableCombo.addListener(SWT.Modify, this);		
	}

	protected void removeListeners() {
		lineStyleCombo.removeListener(SWT.Modify, this);
		labelPosition.removeListener(SWT.Modify, this);
		colorTableCombo.removeListener(SWT.Modify, this);
	}

	/**
	 * gets the lineset referenced by this instance.
	 * @return
	 */
	public NFLineSet getLineSet() {
		return lineSet;
	}

	/**
	 * sets the lineset referenced by this instance.
	 * @param lineSet
	 */
	public void setLineSet(NFLineSet lineSet) {
		removeListeners();
		this.lineSet = lineSet;
		if(lineSet == null) return;
		try {
			lineStyleCombo.setStyle(new NFBaseClass[]{lineSet }, StylesUtil.getStyleSheetFile(lineSet.getCDL()));
			// Label styles map to combo entries by index = style - 2, so a style of 5 selects
			// entry 3, and a style of 0 or less selects entry 0.
			int labelPos = lineSet.getLineValueLabelStyle();
			if(labelPos > 0) {			
				labelPosition.setValue(XYOverview.pointLabelLocations[labelPos-2],XYOverview.pointLabelImages[labelPos-2]);
			} else {
				labelPosition.setValue(XYOverview.pointLabelLocations[0],XYOverview.pointLabelImages[0]);
			}
		} catch (Exception exc) {exc.printStackTrace();}
		addListeners();
	}

	/**
	 * handles modify events from the combos and notifies the group's listeners of changes.
	 */
	public void handleEvent(Event event) {
		boolean changed = false;
		try {
			// The line-style combo writes nothing to the model here; this branch only causes the
			// group's Modify notification.
			if(event.widget == lineStyleCombo) { changed = true;} 
			else if(event.widget == labelPosition) {
				String val = labelPosition.getValue();
				// The combo's text is found by a linear search, and a value matching no entry
				// leaves changed false, so nothing is sent.
				for(int i=0;i<XYOverview.pointLabelLocations.length;i++) {
					if(val.equals(XYOverview.pointLabelLocations[i])) {
						changed= true;
						// This is the inverse of setLineSet's mapping: entry 3 stores style 5, and
						// entry 0 stores NFValueLabelConstants.NONE.
						if(i>0) lineSet.setLineValueLabelStyle(i+2);
						else lineSet.setLineValueLabelStyle(NFValueLabelConstants.NONE);
						break;
					}
				}
			}else if(event.widget == colorTableCombo)
			{
				// A missing color table is created here and attached to the line set further down.
				NFColorTable nct = lineSet.getColorTable();
				if(nct == null)
					nct = new NFColorTable();
				// Choosing Undefined, or having no text, clears both the data and the style
				// object, so no style class stays on the table.
				if(colorTableCombo.getText() == null || colorTableCombo.getText().equals(DesignerResources.getString("Undefined")))
				{
					NFProUtil.setDataObject(nct,null);
					NFProUtil.setStyleObject(nct,null);
				}
				else
				{					
					// One bean serves as both the data object and the style object, and it records
					// the chosen class and this editor's style path.
					NFStyleBean nsb ;
					nsb = new NFStyleBean();
					nsb.setCSSClass(colorTableCombo.getText());
					nsb.setCSSPath(getStylePath());
					NFProUtil.setDataObject(nct, nsb);
					NFProUtil.setStyleObject(nct, nsb);
				}
				lineSet.setColorTable(nct);
				// Both the line set and its table are flagged as modified so that the change is
				// saved.
				lineSet.setModified(true);
				nct.setModified(true);
				changed = true;
			}//end changed style of some sort
			if(changed) {
				Event evt = new Event();
				// The event is re-sent with the group as its source, which is how parent editors
				// listening on the group learn of the change.
				evt.widget = group;
				group.notifyListeners(SWT.Modify,evt);
			}
		} catch (RuntimeException rexc) { rexc.printStackTrace(); }
	}
	
	public void setEnableColorTable(boolean enable)
	{
		this.enableColorTable = enable;
	}
	
	public boolean getEnableColorTable()
	{
		return enableColorTable;
	}

	protected void setToDefaults() {
		// Selects the combo's second entry, at index 1; this needs at least two items.
		lineStyleCombo.setText(lineStyleCombo.getItem(1));
	}

}
