/*
 * Builds the "Task Sets" panel of the time-chart symbol editor: a button that adds a task set and
 * a tab folder for the sets of the chart's time series. setValues reads the series from the graph,
 * which must be an NFTimechart, and passes it with the folder to the inherited setSeries while
 * this panel's own listeners are detached. handleEvent reacts to a TimeSetTab event or to the
 * button, updates the series through inherited helpers, then re-sizes and rebroadcasts Modify on
 * its group. initWidgets must run before setValues or addListeners, since both use the widgets it
 * creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.time.NFTimeSeries;
import branorel.pro.charts.time.NFTimeSet;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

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

public class TimeSeries extends SeriesPanel implements Listener {
	// GUI
	private Button newSetButton;
	private CTabFolder setFolder;
	private CTabFolder2Listener closeFolderListener;
	
	// Data
	private NFTimeSeries timeSeries;
	
	public TimeSeries(Composite composite, ChartEditorState editorState) {
		super(composite,editorState);
	}
	
	public String getSetName() {
		return "Task Set ";	
	}

	public void initWidgets() {
		super.initWidgets("Task Sets");
		group.setLayout(new GridLayout());
		
		Composite buttonComposite = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		buttonComposite.setLayout(layout);
		
		// new timeSet button
		newSetButton = new Button(buttonComposite, SWT.FLAT);
		newSetButton.setText("New Task Set");
		
		// Data set folder		
		setFolder = new CTabFolder(group, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		setFolder.setLayoutData(data);
		setFolder.setSimple(false);
		Display display = setFolder.getDisplay();
		// The selected tab is shaded as a vertical gradient from white to a grey-blue across its
		// full height (the single 100 percent stop).
		setFolder.setSelectionBackground(
			new Color[] { display.getSystemColor(SWT.COLOR_WHITE), 
				new Color(display, 128, 148, 178) }, new int[] { 100 }, true);
		setFolder.setBorderVisible(true);

		// Listener for closing the tabs
		closeFolderListener = makeCloseFolderAdapter();
		
		// Listeners are attached last because addListeners dereferences the button, the folder and
		// the close listener created above.
		addListeners();
	}
	
	protected void addListeners() {
		newSetButton.addListener(SWT.Selection, this);
		setFolder.addCTabFolder2Listener(closeFolderListener);
	}
	
	protected void removeListeners() {
		newSetButton.removeListener(SWT.Selection, this);
		setFolder.removeCTabFolder2Listener(closeFolderListener);
	}
	
	public NFVector getSymbolSeries() {
		return timeSeries;
	}
	
	/**
	 * Returning TimeSetTab here is what lets tab events pass the instanceof test in handleEvent.
	 */
	public SetTab makeTab(CTabFolder tabFolder, int i, int style, ChartEditorState ces) {
		return new TimeSetTab(tabFolder, i, style, ces);
	}

	public void setValues(NFGraph nfgraph) {
		super.setValues(nfgraph);
		// Detached so that refilling the folder from the graph does not fire handleEvent or the
		// close listener and report the load as a user edit.
		removeListeners();
		try {
			// A graph that is not an NFTimechart throws ClassCastException here; it is printed and
			// the listeners are still re-attached below.
			timeSeries = ((NFTimechart)nfgraph).getTimeSeries();
			setSeries(nfgraph, timeSeries, null, setFolder);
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
			// A tab changed its set, so the inherited updateSet writes that tab's set back into
			// the series.
			if (e.widget instanceof TimeSetTab) {
				changes = true;
				updateSet(timeSeries, (SetTab)e.widget);
			} else if (e.widget == newSetButton){
				changes = true;
				// The button adds a new NFTimeSet to the series held in timeSeries and a tab for
				// it in the folder.
				super.addSet( ((NFTimechart)getGraph()), NFTimeSet.class, timeSeries, setFolder);
			}
			
			if (changes) {
				// The size is restored before broadcasting, so a parent handling Modify on the
				// group sees the final layout.
				super.restoreSize();
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify,event); 
			}
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}
	
	/**
	 * Style settings are ignored by this panel.
	 */
	public void setStyle(branorel.databean.NFStyleBean nfStyleBean) {	
	}
	
	/**
	 * Returns true unless there is no series, the first set's colour table holds a data object
	 * that is not an NFStyleBean, or reading the first set throws a RuntimeException. For example,
	 * a first set whose table carries an NFStyleBean gives true, as does one with no table at all.
	 */
	protected boolean enableColorTable(int i) {
		boolean enable = true;
		
		if (timeSeries == null){
			return false;
		}
		
		try {        
			NFTimeSet firstSet = (NFTimeSet) timeSeries.elementAt(0);
			if (firstSet != null) {
				NFColorTable nfct = firstSet.getColorTable();
				if (nfct != null) {
					Object obj = NFProUtil.getDataObject(nfct);
					if (obj != null && ! (obj instanceof NFStyleBean) ) {
						enable = false;
					}
				}
			}
		}
		catch (RuntimeException e) {
			e.printStackTrace();		
			enable = false;
		}
		
		return enable;
	}
}
