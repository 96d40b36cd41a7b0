package branorel.designer.eclipse.editors.symbol;

import java.util.StringTokenizer;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNodeEdge;
import branorel.pro.charts.diagram.NFNodeEdgeSeries;
import branorel.pro.charts.diagram.NFNodeSeries;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * SWT panel for Edge sets.
 *
 */
public class DiagramEdgeSeries extends SeriesPanel implements Listener {

	/**
	 * The button that creates a new edge.
	 */
	private Button newEdgeButton;

	/**
	 * The tab folder that manages the tabs for the sets.
	 */
	private CTabFolder tabFolder;

	/**
	 * The Listener for the Close Folder.
	 */
	private CTabFolder2Listener closeFolderListener;

	/**
	 * Represents the data list of NFNodeEdge objects
	 */
	private NFVector edges;



	/**
	 * Constructor for the Diagram node edges propety sheet.
	 * @param parentComposite   The parent composite
	 * @param editorState       Change monitor
	 */
	public DiagramEdgeSeries(Composite parentComposite, ChartEditorState editorState) {
		// Panel that lists a diagram's edges, one tab per NFNodeEdge, with a button that appends a
		// new edge.
		super(parentComposite, editorState);
	}

	
	/**
	 * Returns the set name.
	 */
	public String getSetName() {
		return "Edge "; //$NON-NLS-1$
	}

	/**
	 * Create the widgets this holds.
	 */
	public void initWidgets() {
		super.initWidgets("Edges"); //$NON-NLS-1$

		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		newEdgeButton = new Button(group, SWT.FLAT);
		newEdgeButton.setText("New Edge:"); //$NON-NLS-1$

		tabFolder = new CTabFolder(group, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setSimple(false);
		Display display = tabFolder.getDisplay();

		tabFolder.setSelectionBackground(new Color[] { display.getSystemColor(SWT.COLOR_WHITE),
				new Color(display, 128, 148, 178) }, new int[] { 100 }, true);
		tabFolder.setBorderVisible(true);

		closeFolderListener = makeCloseFolderAdapter();
		addListeners();
	}

	protected void addListeners() {
		newEdgeButton.addListener(SWT.Selection, this);
		tabFolder.addCTabFolder2Listener(closeFolderListener);
	}

	protected void removeListeners() {
		newEdgeButton.removeListener(SWT.Selection, this);
		tabFolder.removeCTabFolder2Listener(closeFolderListener);
	}

	/**
	 * Returns a tab for use in the tab folder.
	 */
	public SetTab makeTab(CTabFolder parentFolder, int setNum, int itemNum, ChartEditorState chartEditorState) {
		return new DiagramEdgeTab(parentFolder, setNum, itemNum, chartEditorState);
	}

	/**
	 * Sets the values for the graphs.
	 */
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Listeners stay detached while the tabs are rebuilt, so the rebuild does not reach the
		// new-edge button or the close-folder handler. They are reattached after the try block
		// even when the rebuild throws.
		removeListeners();
		try {
			NFDiagramchart diagram = (NFDiagramchart) graph;
			NFNodeEdgeSeries series = diagram.getEdges();
			NFNodeSeries nodes = diagram.getNodes();
			this.edges = series;
			
			// Every existing tab is disposed and tabs is cleared before setSeries builds new ones,
			// so no tab from a previous graph survives.
			CTabItem[] items = tabFolder.getItems();
			for (int i = 0; i < items.length; i++) {
				items[i].dispose();
				items[i] = null;
			}
			tabs = null;
			
			NFStyleBean edgeStyleBean = (NFStyleBean) NFProUtil.getUserObject(edges, "arrow"); //$NON-NLS-1$
			
			/* If nothing has been edited yet, create one edge for each CSS class of the "arrow" style. */
			if(edges.size() < 1 && edgeStyleBean!=null) {
				// Example: a CSS class of "a,b" yields two tokens and so two blank edges. Adjacent
				// commas count as one delimiter, so "a,,b" also gives two.
				String cssClass = edgeStyleBean.getCSSClass();
				if(cssClass!=null) {
					StringTokenizer st = new StringTokenizer(cssClass, ",");
					int numTokens = st.countTokens();
					for(int count=0;count<numTokens;count++) {
						edges.addElement(new NFNodeEdge());
					}
				}
			}
			
			setSeries(graph, edges, edgeStyleBean, tabFolder);
			
			if (edges != null) {
				for (int i = 0; i < edges.size(); i++) {
					// setNodes is applied only to tabs that exist. The index check covers
					// setSeries producing fewer tabs than there are edges.
					if (tabs != null && i < tabs.size()) {
						((DiagramEdgeTab)tabs.elementAt(i)).setNodes(nodes);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		addListeners();
		// A synthetic Resize event makes the folder lay out the rebuilt tabs.
		tabFolder.notifyListeners(SWT.Resize, new Event());
	}

	/**
	 * Handles events from the widgets.
	 */
	public void handleEvent(Event e) {
		// A change inside a DiagramEdgeTab and a click on the new-edge button both end by
		// re-firing Modify on group. The enclosing DiagramEdgeSymbols listens for that event to
		// write the graph.
		boolean modified = false;
		try {
			if (e.widget instanceof DiagramEdgeTab) {
				modified = true;
				updateSet(edges, (SetTab) e.widget);
			} else if (e.widget == newEdgeButton) {
				modified = true;
				NFDiagramchart diagram = (NFDiagramchart) getGraph();
				NFNodeSeries nodes = diagram.getNodes();
				NFNodeEdge edge = new NFNodeEdge();
				// edges is created here if setValues never assigned it.
				if (edges == null) {
					edges = new NFNodeEdgeSeries();
				}
				DiagramEdgeTab tab = (DiagramEdgeTab)addSet(diagram, edge, edges, tabFolder);
				// The new tab gets the diagram's current nodes so its connection widgets have
				// nodes to offer.
				tab.setNodes(nodes);
			}
			if (modified) {
				restoreSize();
				Event newEvent = new Event();
				newEvent.widget = group;
				group.notifyListeners(SWT.Modify, newEvent);
			}
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Called to set the style Bean.
	 */
	public void setStyle(NFStyleBean styleBean) {
		//Set the style bean.
		NFProUtil.setUserObject(edges, styleBean, "arrow"); //$NON-NLS-1$
		// The style is stored on the edges under "arrow", the same key setValues reads. The series
		// is then put back on the diagram.
		NFDiagramchart diagram = (NFDiagramchart)getGraph();
		diagram.setEdges((NFNodeEdgeSeries)edges);
	}
	
	public NFVector getSymbolSeries() {
		return edges;
	}
}
