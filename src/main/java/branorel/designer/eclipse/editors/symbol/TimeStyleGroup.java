/*
 * Edits a single task set: a text field for its legend name and a StyleCombo for its colour
 * table's CSS class. setTimeSet loads the set into both widgets with listeners detached, and
 * handleEvent writes each edit back into the set and rebroadcasts Modify on the group. The
 * enableColorTable flag, set by the owning tab before setTimeSet, decides whether the combo is
 * editable or greyed out.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.time.NFTimeSet;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class TimeStyleGroup extends ChartGroup implements Listener, ColorTableSettableGroup {
	
	// Data
	private NFTimeSet timeSet;
	/**
	 * When false the combo is disabled and shows no style, because the colour table is governed
	 * elsewhere.
	 */
	private boolean enableColorTable;
	
	// GUI
	private Text legendText;
	private StyleCombo styleCombo;
	
	public TimeStyleGroup(Composite parent, ChartEditorState editorState) {
		super(parent, editorState);		
	}

	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("TimeSymbols.timeStyleGroupNameLabel"));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL));

		// Set Legend
		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("TimeSymbols.taskRegion"));
		legendText = new Text(group, SWT.BORDER);
		GridData data = new GridData();
		data.widthHint = 70;
		legendText.setLayoutData(data);
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("TimeSymbols.colorLabel"));		
		
		// Lists colour-table styles taken from the project's style path for the current file.
		styleCombo = new StyleCombo(group, 
				SWT.DROP_DOWN | SWT.READ_ONLY, 
				StyleCombo.COLORTABLE, 
				getProjectName(), 
				getStylePath(), 
				null,
				getCurrentFile());
		data = new GridData();
		data.widthHint = 170;
		styleCombo.setLayoutData(data);
		
		addListeners();
	}
	
	protected void addListeners() {
		legendText.addListener(SWT.Modify, this); 
		styleCombo.addListener(SWT.Modify, this); 
	}
	
	protected void removeListeners() {
		legendText.removeListener(SWT.Modify, this); 
		styleCombo.removeListener(SWT.Modify, this); 
	}
	
	public NFTimeSet getTimeSet(){
		return timeSet;
	}

	public void setTimeSet(NFTimeSet set){
		removeListeners();
		timeSet = set;
		
		if (timeSet == null){
			return;
		}
		updateStyleCombo();

		try {
			// A set without its own legend name gets a disabled field with an explanatory tooltip
			// instead of an editable value.
			if (timeSet == null || timeSet.getLegendName() == null){
				// this timeSet does not have its own name defined, so
				// legendText will be disabled
				legendText.setEnabled(false);
				legendText.setToolTipText("This attribute is defined elsewhere");
				
			} else {	
				legendText.setEnabled(true);
				legendText.setToolTipText(null);
				legendText.setText(timeSet.getLegendName());
			}
		} catch (Exception e) {
			e.printStackTrace();		
		}
	
		addListeners();
	}
	
	/* Dispatcher for listener events.
	 */
	public void handleEvent(Event e) {
		try {
			boolean changes = false;
			if (e.widget == legendText) {
				changes = true;
				// Fires on every keystroke, so the legend name always mirrors the field's current
				// text.
				timeSet.setLegendName(legendText.getText());
			} else if (e.widget == styleCombo) {
				changes = true;
				// Reuses the set's colour table when present, otherwise starts a new one.
				NFColorTable nfct =	timeSet.getColorTable();
				if (nfct == null) nfct = new NFColorTable();
				// No text or the localized "Undefined" entry clears the table's data object; any
				// other entry stores a new NFStyleBean naming that CSS class and the current style
				// path.
				if (styleCombo.getText() == null ||
						styleCombo.getText().equals(DesignerResources.getString("Undefined"))) {
					NFProUtil.setDataObject(nfct,null);
					timeSet.setColorTable(nfct);
				}
				else {
					NFStyleBean nfsb = new NFStyleBean();
					nfsb.setCSSClass(styleCombo.getText());
					nfsb.setCSSPath(getStylePath());
					NFProUtil.setDataObject(nfct,nfsb);
				}
				timeSet.setColorTable(nfct);
				// Both set and table are flagged modified so the change is picked up when the
				// chart is saved.
				timeSet.setModified(true);
				nfct.setModified(true);
			}
			
			if (changes) {
				// send event to listeners (broadcast)
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify,event);
			}
		} catch (RuntimeException re) {
			re.printStackTrace();
		}
	}

	public void setEnableColorTable(boolean tval) {
		enableColorTable = tval;
	}
	
	public boolean getEnableColorTable(){
		return enableColorTable;
	}

	/**
	 * When enabled, a missing colour table is created and attached, and the combo shows the stored
	 * CSS class or "Undefined" if no NFStyleBean is present. When disabled, the combo is greyed
	 * with a tooltip and given a single null style.
	 */
	private void updateStyleCombo(){	
		if (enableColorTable) {
			NFColorTable nfct = timeSet.getColorTable();
			if (nfct == null){
				nfct = new NFColorTable();
				timeSet.setColorTable(nfct);
			}
			styleCombo.setEnabled(true);
			styleCombo.setToolTipText("");
			
			Object obj = NFProUtil.getDataObject(nfct);
			if (obj != null && obj instanceof NFStyleBean) {
				NFStyleBean nfsb = (NFStyleBean) obj;
				styleCombo.setText(nfsb.getCSSClass());
			} else {
				styleCombo.setText(DesignerResources.getString("Undefined"));
			}
		} else {
			styleCombo.setEnabled(false);
			styleCombo.setToolTipText("This value has been defined elsewhere.");
			styleCombo.setStyle(new NFBaseClass[]{null});
		}
	}
}
