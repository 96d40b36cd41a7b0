package branorel.designer.eclipse.editors.symbol;

import java.util.StringTokenizer;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFNode;
import branorel.pro.charts.diagram.NFNodeSeries;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFPoint;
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

/**
 * SWT panel for Node sets.
 *
 */
public class DiagramNodeSeries extends SeriesPanel implements Listener {

	/**
	 * The button that creates a new node set.
	 */
	private Button newNodeButton;

	/**
	 * The tab folder that manages the tabs for the sets.
	 */
	private CTabFolder tabFolder;

	/**
	 * The Listener for the Close Folder.
	 */
	private CTabFolder2Listener closeFolderListener;
	
	private NFNodeSeries nodes;

	/**
	 * Constructor for the Diagram nodes propety sheet.
	 * @param parentComposite   The parent composite
	 * @param editorState       Change monitor
	 */
	public DiagramNodeSeries(Composite parentComposite, ChartEditorState editorState) {
		// Panel that lists a diagram's nodes, one tab per NFNode, with a button that appends a new
		// node.
		super(parentComposite, editorState);
	}

	/**
	 * Returns the set name.
	 */
	public String getSetName() {
		return "Node "; //$NON-NLS-1$
	}
	
	/**
	 * Create the widgets this holds.
	 */
	public void initWidgets() {
		super.initWidgets("Nodes"); //$NON-NLS-1$

		group.setLayout(new GridLayout());
		group.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite buttonComposite = new Composite(group, SWT.NONE);
		buttonComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		GridLayout buttonLayout = new GridLayout();
		buttonLayout.numColumns = 1;
		buttonComposite.setLayout(buttonLayout);

		newNodeButton = new Button(buttonComposite, SWT.FLAT);
		newNodeButton.setText("New Node"); //$NON-NLS-1$
		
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
		newNodeButton.addListener(SWT.Selection, this);
		tabFolder.addCTabFolder2Listener(closeFolderListener);
	}

	protected void removeListeners() {
		newNodeButton.removeListener(SWT.Selection, this);
		tabFolder.removeCTabFolder2Listener(closeFolderListener);
	}

	/**
	 * Returns a tab for use in the tab folder.
	 */
	public SetTab makeTab(CTabFolder parentFolder, int setNum, int itemNum, ChartEditorState chartEditorState) {
		return new DiagramNodeTab(parentFolder, setNum, itemNum, chartEditorState);
	}

	/**
	 * Sets the values for the graphs.
	 */
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Listeners are detached while setSeries rebuilds the tabs. They are reattached even if
		// the rebuild throws, because the catch swallows the exception.
		removeListeners();
		try {
			nodes = ((NFDiagramchart)graph).getNodes();
			// Only the "label" entry is read here, although setStyle writes the same bean under
			// both "label" and "region".
			NFStyleBean nodeStyleBean = (NFStyleBean) NFProUtil.getUserObject(nodes, "label"); //$NON-NLS-1$
			/* If nothing has been edited yet, create one node for each CSS class of the "label" style. */
			if(nodes.size() < 1 && nodeStyleBean!=null) {
				String cssClass = nodeStyleBean.getCSSClass();
				if(cssClass!=null) {
					// Example: a CSS class of "a,b,c" yields three tokens and so three blank
					// nodes, one per class.
					StringTokenizer st = new StringTokenizer(cssClass, ",");
					int numTokens = st.countTokens();
					for(int count=0;count<numTokens;count++) {
						nodes.addElement(new NFNode());
					}
				}
			}
			setSeries(graph, nodes, nodeStyleBean, tabFolder);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addListeners();
	}

	/**
	 * Handles events from the widgets.
	 */
	public void handleEvent(Event e) {
		boolean modified = false;
		try {
			if (e.widget instanceof DiagramNodeTab) {
				modified = true;
				// The tab reporting the change is handed to updateSet along with the node vector
				// it belongs to.
				updateSet(nodes, (SetTab) e.widget);
			} else if (e.widget == newNodeButton) {
				modified = true;
				NFDiagramchart diagram = (NFDiagramchart)getGraph();
				NFNode newNode = new NFNode();
				// The number is the diagram's node count plus one, so with three nodes the new one
				// is named "Node4". It is not checked against existing names.
				int nodeNumber = diagram.getNodes().size()+1;
				newNode.setNodeName("Node"+nodeNumber); //$NON-NLS-1$
				newNode.setText("Node"+nodeNumber); //$NON-NLS-1$
				// The new node starts at the chart centre, using integer division: a 500 by 300
				// chart gives (250, 150).
				newNode.setPoint(new NFPoint(diagram.getChartSize().width/2,diagram.getChartSize().height/2));
					
				addSet(diagram, newNode, nodes, tabFolder);
			} 
			if (modified) {
				// restoreSize runs before Modify is re-fired, so listeners see the resized panel.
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
		NFProUtil.setUserObject(nodes, styleBean, "label"); //$NON-NLS-1$
		// The same bean goes under both keys, so the node text and the node region share one
		// style.
		NFProUtil.setUserObject(nodes, styleBean, "region"); //$NON-NLS-1$
		NFDiagramchart diagram = (NFDiagramchart)getGraph();
		diagram.setNodes(nodes);
	}

	public NFVector getSymbolSeries() {
		return nodes;
	}
	

}
