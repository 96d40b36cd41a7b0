/*
 * Shows and edits an NFLineSet's line style and color-table style class inside a two-column SWT
 * group, then reports edits as a Modify event on the group. initWidgets creates the combos and
 * must run first. setValues and setLineSet both detach the listener, load state, and reattach it,
 * and both use updateColorTableCombo to show the table's style class or disable the combo
 * depending on enableColorTable. handleEvent runs the other way: it writes the chosen color-table
 * class into the shared lineSet, then re-sends Modify from the group.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LineStyleGroup extends ChartGroup implements Listener, ColorTableSettableGroup
{
	/** the combo box for setting the linestyle. */
	protected StyleCombo lineStyleCombo;

	private NFLineSet lineSet;
	
	private StyleCombo colorTableCombo;
	
	/**
	 * Read by updateColorTableCombo, so setEnableColorTable should be called before setValues or
	 * setLineSet.
	 */
	private boolean enableColorTable;

	/**
	 * The constructor for this class
	 * @param parent
	 * @param ces
	 */
	public LineStyleGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public void setValues(NFLineSet lineSet)
	{
		this.lineSet = lineSet;
		// Detaching the listener first keeps the combo text set by updateColorTableCombo from
		// being handled as a user edit.
		removeListeners();
		updateColorTableCombo();
		addListeners();
	}

	/**
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	public void initWidgets() {
		super.initWidgets("Line Style");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("LineSymbols.lineStyleLabel"));

		lineStyleCombo = new StyleCombo(group,SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.DATASYMBOL, getProjectName(),getStylePath(),null, getCurrentFile());
		lineStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		label = new Label(group,SWT.RIGHT);
		label.setText("Color Table:");
		colorTableCombo = new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.COLORTABLE, getProjectName(),getStylePath(), null, getCurrentFile());
		GridData data = new GridData();
		data.widthHint = 170;
		colorTableCombo.setLayoutData(data);
		
		addListeners();
	}

	protected void addListeners() {
		lineStyleCombo.addListener(SWT.Modify, this);
		colorTableCombo.addListener(SWT.Modify, this);		
	}

	protected void removeListeners() {
		lineStyleCombo.removeListener(SWT.Modify, this);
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
		// A null line set is ignored completely; the previous reference and the listeners stay as
		// they were.
		if(lineSet == null) return;
		removeListeners();
		this.lineSet = lineSet;
		try {
			// The style combo is loaded from the line set using the style sheet file resolved from
			// its CDL, and a failure is printed without stopping the color-table update.
			lineStyleCombo.setStyle(new NFBaseClass[]{lineSet }, StylesUtil.getStyleSheetFile(lineSet.getCDL()));
		} catch (Exception exc) {exc.printStackTrace();}
		updateColorTableCombo();
		addListeners();
	}

	/**
	 * handles modify events from the combos and notifies the group's listeners of changes.
	 */
	public void handleEvent(Event event) {
		try {
			boolean changed = false;
			// The line-style branch changes nothing in the model here; it only triggers the group
			// notification.
			if(event.widget == lineStyleCombo) { changed = true;} 
			else if(event.widget == colorTableCombo) {
				NFColorTable nct = lineSet.getColorTable();
				// A missing color table is created here and attached to the line set below.
				if(nct == null) nct = new NFColorTable();
				NFStyleBean nsb = null;
				// Any real class name is stored as a new style bean holding this editor's style
				// path, while Undefined or null text clears the table's data object.
				if(colorTableCombo.getText() != null && !colorTableCombo.getText().equals(DesignerResources.getString("Undefined"))) {
				nsb = new NFStyleBean();
				nsb.setCSSClass(colorTableCombo.getText());
				nsb.setCSSPath(getStylePath());
				NFProUtil.setDataObject(nct, nsb);
				}else{
					NFProUtil.setDataObject(nct,null);
					lineSet.setColorTable(nct); 
				}
				
				lineSet.setColorTable(nct);
				// Both the line set and its table are marked modified so that the change is kept.
				lineSet.setModified(true);
				nct.setModified(true);
				changed = true;
			}//end changed style of some sort
			if(changed) {
				Event evt = new Event();
				// Re-sending Modify with the group as its source lets enclosing editors react to
				// any change in this group.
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
	
	/**
	 * Also called from setValues and setLineSet, both with the listener detached, so its setText
	 * calls never reach handleEvent.
	 */
	private void updateColorTableCombo()
	{
		if(enableColorTable)
		{
			NFColorTable colorTable = lineSet.getColorTable();
			// A line set without a color table gets a new, empty one, so opening the group can add
			// a table to the model.
			if(colorTable == null)
			{
				colorTable = new NFColorTable();
				lineSet.setColorTable(colorTable);
			}
			colorTableCombo.setEnabled(true);
			colorTableCombo.setToolTipText("");
			Object dataObject = NFProUtil.getDataObject(colorTable);
			// The combo shows the class of the table's NFStyleBean, or the Undefined entry when it
			// has no such bean.
			if(dataObject != null && dataObject instanceof NFStyleBean)
			{
				colorTableCombo.setText(((NFStyleBean) dataObject).getCSSClass());
			}
			else
			{
				colorTableCombo.setText(DesignerResources.getString("Undefined"));
			}
		}
		else
		{
			colorTableCombo.setEnabled(false);
			colorTableCombo.setToolTipText("This value has been defined elsewhere.");
			// When disabled, the combo is emptied by setting a null style target.
			colorTableCombo.setStyle(new NFBaseClass[]{null});
		}
	}	
}
