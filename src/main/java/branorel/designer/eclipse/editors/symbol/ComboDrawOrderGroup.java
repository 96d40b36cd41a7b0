/*
 * Shows a read-only drop-down of draw order choices taken from DrawOrder and writes the chosen
 * order into an NFCombochart. setComboChart must run before the user picks an entry, because
 * handleEvent writes into the stored chart; it detaches the Modify listener while it preselects
 * the entry that matches the chart's current int[] order. A user pick is turned back into an int[]
 * by DrawOrder and then re-announced as an SWT.Modify on the group, which is how a containing
 * editor learns of the change.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.DrawOrder;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.combo.NFCombochart;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This editor group is used to edit the draw order of combochart components
 */
public class ComboDrawOrderGroup extends ChartGroup implements Listener {
	private Combo drawOrderCombo;
	/**
	 * Chart that handleEvent edits in place; null until setComboChart is called.
	 */
	private NFCombochart comboChart;
	

	public ComboDrawOrderGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	public void initWidgets() {
		super.initWidgets("Combo Style");
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label drawOrderLabel = new Label(group,SWT.RIGHT);
		drawOrderLabel.setText(DesignerResources.getString("ComboOverview.drawOrderLabel"));
		
		drawOrderCombo = new Combo(group, SWT.DROP_DOWN|SWT.READ_ONLY);
		drawOrderCombo.setItems(DrawOrder.getDrawOrderList());
		
		addListeners();
	}
	
	protected void addListeners() {
		drawOrderCombo.addListener(SWT.Modify,this);
	}
	
	protected void removeListeners() {
		drawOrderCombo.removeListener(SWT.Modify,this);
	}
	
	public NFCombochart getComboChart() {
		return comboChart;
	}
	
	public void setComboChart(NFCombochart comboChart) {
		// The listener is detached so the select below is not handled as a user change and written
		// back into the chart.
		removeListeners();
		
		this.comboChart = comboChart;
		
		int[] drawOrder = comboChart.getDrawOrder();
		// If the chart's order maps to no list entry, indexOf gives -1 and SWT ignores the
		// out-of-range select, so the previous choice stays visible.
		drawOrderCombo.select(drawOrderCombo.indexOf(DrawOrder.getDrawOrderSelection(drawOrder)));

		addListeners();
		
	}
	
	/**
	 * 
	 * @param e Event
	 */	
	public void handleEvent(Event e) {
		try {
			boolean notify = false;
			
			if(e.widget==drawOrderCombo) {
				notify = true;		
				
				// With no selection the index is -1 and getItem throws; the outer catch prints it
				// and no notification is sent.
				String drawOrderString = drawOrderCombo.getItem(drawOrderCombo.getSelectionIndex());
				try {
					comboChart.setDrawOrder(DrawOrder.getDrawOrderIntArray(drawOrderString));
				}catch(NFParamException nfpe) {
					// A rejected order is only printed; notify is already true, so listeners are
					// still told of a change.
					System.out.println("error setting drawOrder for stockChart");
					nfpe.printStackTrace();
				}
			}
			
			if(notify) {
				//notify editor of the changes so that the changes are reflected in the preview
				//window and preference
				Event ev = new Event();
				ev.widget = group;
				group.notifyListeners(SWT.Modify,ev);
			}	
				
		}catch(RuntimeException re) {
			re.printStackTrace();	
		}
	}
	
	
}
