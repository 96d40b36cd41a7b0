/*
 * Edits the box series of a box chart through an "add set" button and a tab folder with one tab
 * per set. setValues takes the series from the chart and hands it, with its "fillPattern" style,
 * to the superclass setSeries, which fills the tabs. handleEvent reacts to the add button or to a
 * Modify from a BoxSetTab by calling the superclass addSet or updateSet. It then resizes and fires
 * Modify on `group`. Listeners are detached while setValues fills the widgets, so loading values
 * is not handled as a user edit.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.box.NFBoxSeries;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The BoxSeries  class allows the user to edit the globals of an
 * NFBoxSeries class.
 **/
public class BoxSeries extends SeriesPanel implements Listener {
	
	private Button addSetButton;
	private CTabFolder tabFolder;
	private CTabFolder2Listener closeFolderListener;
	/**
	 * Set only in setValues; setStyle, getSymbolSeries and handleEvent all use whatever series
	 * setValues last read from the chart.
	 */
	private NFBoxSeries boxSeries;
	
	public BoxSeries(Composite parent, ChartEditorState ces) {
		super(parent,ces);
	}
	
    @Override
    public void initWidgets() {
        // The superclass creates `group` here, so the layout and children below must come after
        // this call.
        super.initWidgets(DesignerResources.getString("BoxSets.groupLabel"));
	    
	    group.setLayout(new GridLayout());

	    
		Composite gp = new Composite(group, SWT.NULL);
		gp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		gp.setLayout(layout);
	    
	    addSetButton = new Button(gp, SWT.FLAT);
	    addSetButton.setText(DesignerResources.getString("BoxSets.newBoxSetButton"));
	    
		// The folder is a child of `group`, not of `gp`, so it sits in its own row below the
		// button.
		tabFolder = new CTabFolder(group, SWT.BORDER);
		tabFolder.setSimple(false);
		Display display = tabFolder.getDisplay();
		// The selected tab fades vertically from white to a fixed blue-grey, reaching it at 100
		// percent of the tab height.
		tabFolder.setSelectionBackground(new Color [] {
				display.getSystemColor (SWT.COLOR_WHITE), 
				new Color (display, 128, 148, 178)
			}, new int[] { 100 }, true);
	    tabFolder.setBorderVisible(true);
	    // Built once and kept in a field so that addListeners and removeListeners register and
	    // remove the same instance.
	    closeFolderListener = makeCloseFolderAdapter();
	    
	    addListeners();
	}

    protected void addListeners() {
    	addSetButton.addListener(SWT.Selection, this);
        tabFolder.addCTabFolder2Listener(closeFolderListener);
    }

    protected void removeListeners() {
    	addSetButton.removeListener(SWT.Selection, this);
        tabFolder.removeCTabFolder2Listener(closeFolderListener);
    }

	@Override
	public SetTab makeTab(CTabFolder tf, int idx, int style, 
		ChartEditorState ces) {
		return new BoxSetTab(tf, idx, style, ces);
	}
	
    @Override
    public String getSetName() {
    	return DesignerResources.getString("BoxSets.boxStyleLabel");
    }

	@Override
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		removeListeners();
		try {
			// Assumes the graph is an NFBoxchart; any other type throws, the catch logs it, and
			// listeners are still re-attached below.
			boxSeries = ((NFBoxchart)graph).getBoxSeries();
			// Reads the style from the same "fillPattern" key that setStyle writes.
			Object style = NFProUtil.getUserObject(
				boxSeries,"fillPattern");
			setSeries(graph, boxSeries, style, tabFolder);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		addListeners();
	}
	
	@Override
	public void setStyle(NFStyleBean style) {
		// After the style is stored on the series, the series is set on the chart again so the
		// chart picks up the change.
		NFProUtil.setUserObject(boxSeries,style,"fillPattern");
		NFBoxchart chart = (NFBoxchart)getGraph();
		try {
			chart.setBoxSeries(boxSeries);
		} catch(NFParamException ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public NFVector getSymbolSeries() {
		return boxSeries;
	}

	@Override
	public void handleEvent(Event event) {
		boolean remoteChangeEvent = false;
		try {
			// A BoxSetTab fires Modify with itself as the widget, so a tab's changes are
			// recognised by type rather than by identity.
			if (event.widget instanceof BoxSetTab) {
				remoteChangeEvent = true;
				updateSet(boxSeries,(SetTab)event.widget);
			} else if (event.widget == addSetButton) {
				remoteChangeEvent = true;
				addSet((NFBoxchart)getGraph(),NFBoxSet.class,boxSeries,tabFolder);
			}
				
			if (remoteChangeEvent) {
				/* The number of tabs affects the size of the groups,
				 * so readjust the widgets before notifying listeners.
				 */
			 	restoreSize();
			 	// The event carries `group` as its widget, which is how BoxSymbols.handleEvent
			 	// tells series changes from style changes.
			 	Event e = new Event();
			 	e.widget = group;
			 	group.notifyListeners(SWT.Modify, e);
			}  	
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}		
}
