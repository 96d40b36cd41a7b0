/*
 * Edits one box set's legend name and axis mapping through a text field and a read-only combo of
 * axis names. setBoxSet loads the set into the widgets with listeners detached. handleEvent writes
 * an edit back into the set and fires Modify on `group` for BoxSetTab. Legend typing reaches
 * handleEvent only through a DelayedModifyListener with a 1000 ms delay. Combo changes arrive
 * directly.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartEditorUtil;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFDataMapper;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 *	The BoxSetStyleGroup  class allows the user to edit the global
 *  look attributes of a box set.
 **/
public class BoxSetStyleGroup extends ChartGroup implements Listener {

    protected Text	legendName;
    protected Combo	boxAxisCombo;
   
    private NFBoxSet boxSet;
    /**
     * Axis labels returned by ChartEditorUtil.setMapping when the combo is filled; used to turn
     * the set's axis into a combo index.
     */
    private String[] axisNames;
    private DelayedModifyListener delayedModifyListener;
    
    public BoxSetStyleGroup(Composite parent, ChartEditorState ces) {
        super(parent, ces);
    }
    
	@Override
	public void initWidgets() {
	    super.initWidgets(DesignerResources.getString("BoxSymbols.styleGroupNameLabel"));

	    GridLayout layout = new GridLayout();
	    layout.numColumns = 2;
	    group.setLayout(layout);
	    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));

		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("LineSymbols.legendNameLabel"));
		legendName = new Text(group, SWT.BORDER);
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("BoxSymbols.axisMapLabel"));
		boxAxisCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);


	    addListeners();
	}

	protected void addListeners() {
		// A new delayed listener is made on each call; removeListeners detaches the current one
		// first, so setBoxSet leaves one attached.
		delayedModifyListener = new DelayedModifyListener();
		delayedModifyListener.setDelay(1000);
		legendName.addListener(SWT.Modify, delayedModifyListener);
		legendName.addListener(SWT.Dispose, delayedModifyListener);
		// handleEvent receives legend edits from the delayed listener rather than straight from
		// the Text's Modify events.
		delayedModifyListener.addListener(this);

		boxAxisCombo.addListener(SWT.Modify, this);
	}

	protected void removeListeners() {
		legendName.removeListener(SWT.Modify, delayedModifyListener);
		legendName.removeListener(SWT.Dispose, delayedModifyListener);
		delayedModifyListener.removeListener(this);

		boxAxisCombo.removeListener(SWT.Modify, this);
	
	}

    public NFBoxSet getBoxSet() { 
    	return boxSet; 
    }
    
    public void setBoxSet(NFBoxSet set) {
		removeListeners();
	    
	    boxSet = set;
	    if (boxSet == null) return;

		try {

			// A null legend name is shown as an empty field.
			if (set.getLegendName() != null) {
				legendName.setText(set.getLegendName());
			} else {
				legendName.setText("");
			}
			NFBoxchart bc = (NFBoxchart)ces.getChart();

			NFAxisMap axismap = set.getAxisMap();
			// A set without an axis map is shown with a default NFAxisMap(0,0); the default is not
			// stored into the set.
			if (axismap == null) {
				axismap = new NFAxisMap(0,0);
			}
			
			int listIdx = 0;
			int axisMapIdx = 0; 
			NFAxisMap idxAxisMap = null;
			
			// Fills the combo with the chart's axis names, starting at list index 0, and keeps the
			// names for the lookup below.
			axisNames = ChartEditorUtil.setMapping((NFDataChart)ces.getChart(),
				boxAxisCombo,listIdx);
			NFDataMapper da = axismap.getXAxis();
			// With no explicit X mapper, the chart's bottom or top axis is chosen by the map's
			// X-axis side, so the combo still shows an axis.
			if (da == null) {
				if (axismap.getXAxisMap() == NFAxisMap.BOTTOM) {
					da = bc.getBottomAxis();
				} else {
					da = bc.getTopAxis();
				}
			}
			// Finds the combo entry whose side and modifier match the chosen axis.
			axisMapIdx = ChartEditorUtil.getAxisIndex(axisNames, da.getSide(), 
				da.getModifier());
			boxAxisCombo.select(axisMapIdx);			
		} catch(Exception ex) {
			ex.printStackTrace();
		}      

    	addListeners();	
    }
        
	@Override
	public void handleEvent(Event event) {
try {
			boolean sendRemoteEvent = false;
			if (event.widget == legendName) {
				boxSet.setLegendName(legendName.getText());
				sendRemoteEvent = true;
			} else if (event.widget == boxAxisCombo) {
				// setAxisMapping builds the new map from the combo selection and the set's current
				// map, with the BOTH flag; the result replaces the set's map.
				NFAxisMap axisMap = boxSet.getAxisMap();
				axisMap = ChartEditorUtil.setAxisMapping(boxAxisCombo,axisMap,
					ChartEditorUtil.BOTH);
				boxSet.setAxisMap(axisMap);
				sendRemoteEvent = true;
			}
			
			if (sendRemoteEvent) {
				Event e = new Event();
				e.widget = group;
				group.notifyListeners(SWT.Modify, e);
			}  
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} 	
	}
}
