/*
 * Builds an SWT page for binding variables to the properties of a dial chart's NFDialSeries: the
 * series' data object plus nine user objects stored under string keys. A tree on the left, hung
 * under the inherited data node, picks which control a stack-laid-out form area on the right
 * shows. setUpRegularTables reads each stored binding and decides whether a leaf gets an editable
 * CDXTable or a label saying the property is bound some other way. handleEvent writes a table's
 * enabled state back to the series as an NFCDXBean, or removes one, and switchNode brings the
 * matching control to the top. The widgets must exist before listeners are attached, and
 * refreshControls repeats the rebuild, re-attaches listeners and re-selects the current node.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * The page is its own Listener for everything it wires: tree selection, Modify from each table,
 * its own Resize and Dispose, and whatever addGeneralListeners and addBaseListeners register with
 * it. handleEvent therefore dispatches on event.widget.
 */
public class DialchartVariableBindingPage extends AbstractVariableBindingComponent
	implements
		Listener
{
	// Tree nodes
	// Dials
	protected TreeItem dialsRootNode = null;
	/**
	 * The three root items, together with dialsRootNode above, only group leaves under dataNode.
	 * switchNode has no branch for them, so selecting one leaves the form area on whatever control
	 * was already on top.
	 */
	protected TreeItem handsRootNode = null;
	protected TreeItem sectorsRootNode = null;

	/**
	 * Leaf items for the dial group. switchNode and handleEvent compare the selected item against
	 * these by identity.
	 */
	protected TreeItem dialsNode = null;
	protected TreeItem dialTicLabelsNode = null;
	protected TreeItem dialScaleNode = null;
	protected TreeItem dialActiveLabelsNode = null;

	// Widgets attached to tree nodes
	protected CDXTable dialsTable = null;
	/**
	 * Each leaf has a table field and a label field. When the table is null, switchNode falls back
	 * to the label. The dials leaf never gets a label, so its fallback is null.
	 */
	protected CDXTable dialTicLabelsTable = null;
	protected CDXTable dialScaleTable = null;
	protected CDXTable dialActiveLabelsTable = null;
	protected Label dialsLabel = null;
	protected Label dialTicLabelsLabel = null;
	protected Label dialScaleLabel = null;
	protected Label dialActiveLabelsLabel = null;

	// Hands
	protected TreeItem handsDataNode = null;
	/**
	 * Leaf items for the hand group, created under handsRootNode.
	 */
	protected TreeItem handsActiveLabelsNode = null;

	// Widgets attached to tree nodes
	protected CDXTable handsDataTable = null;
	/**
	 * Table or fallback label for each hand leaf, filled by setUpRegularTables from the "handData"
	 * and "handActiveLabels" user objects.
	 */
	protected CDXTable handsActiveLabelsTable = null;
	protected Label handsDataLabel = null;
	protected Label handsActiveLabelsLabel = null;

	// Sectors
	protected TreeItem sectorsNode = null;
	/**
	 * Leaf items for the sector group, created under sectorsRootNode.
	 */
	protected TreeItem sectorsDataNode = null;
	protected TreeItem sectorsColorsNode = null;
	protected TreeItem sectorsActiveLabelsNode = null;

	// Widgets attached to tree nodes
	protected CDXTable sectorsTable = null;
	/**
	 * Table or fallback label for each sector leaf, filled from the "sectors", "sectorData",
	 * "sectorColors" and "sectorActiveLabels" user objects.
	 */
	protected CDXTable sectorsDataTable = null;
	protected CDXTable sectorsColorsTable = null;
	protected CDXTable sectorsActiveLabelsTable = null;
	protected Label sectorsLabel = null;
	protected Label sectorsDataLabel = null;
	protected Label sectorsColorsLabel = null;
	protected Label sectorsActiveLabelsLabel = null;

	/**
	 * The item last passed to switchNode; it starts as generalNode. handleEvent skips switching
	 * when the tree selection equals it.
	 */
	protected TreeItem currentItem = null;

	/**
	 * @param parent
	 *            the container of the control
	 * @param style
	 *            the desired style of the control
	 * @param editorState
	 *            the editor state object for the component
	 * @param properties
	 *            the properties for the current chart
	 */
	public DialchartVariableBindingPage(Composite parent, int style, ChartEditorState editorState,
		Properties properties)
	{
		super(parent, style, editorState, properties);
		// Widgets are built before addListeners runs, because that call reads parmTree and the
		// table fields, and these stay null until createPartControl assigns them.
		createPartControl();
		addListeners();
	}

	/**
	 * Lays the page out as two grid columns, with the parameter tree on the left and a StackLayout
	 * form area on the right. It fills both and selects the general node.
	 */
	protected void createPartControl()
	{
		TreeItem tmpNode = null;
		Control tmpControl = null;
		GridLayout layout = new GridLayout();
		GridData gridData;
		// Two columns, one per child of this composite: parmTree first, then formComposite, 10
		// pixels apart.
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		setLayout(layout);
		setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL
			| GridData.FILL_BOTH));
		// parmTree is the table of parameters
		parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
		// The tree fills vertically at the fixed width hint and does not grab horizontal space.
		// Extra width therefore goes to formComposite, which grabs excess space in both
		// directions.
		gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		gridData.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gridData);
		// This must run before the data groups are built: the items below are created as children
		// of dataNode, and generalNode is selected further down.
		setUpGeneralNodes();

		// Data
		dialsRootNode = new TreeItem(dataNode, SWT.NONE);
		dialsRootNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.dialsRootNode.label")); //$NON-NLS-1$s
		dialsNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.dialsNode.label")); //$NON-NLS-1$s
		dialTicLabelsNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialTicLabelsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.dialTicLabelsNode.label")); //$NON-NLS-1$s
		dialScaleNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialScaleNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.dialScaleNode.label")); //$NON-NLS-1$s
		dialActiveLabelsNode = new TreeItem(dialsRootNode, SWT.NONE);
		dialActiveLabelsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.dialActiveLabelsNode.label")); //$NON-NLS-1$s
		handsRootNode = new TreeItem(dataNode, SWT.NONE);
		handsRootNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.handsRootNode.label")); //$NON-NLS-1$
		handsDataNode = new TreeItem(handsRootNode, SWT.NONE);
		handsDataNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.handsDataNode.label")); //$NON-NLS-1$
		handsActiveLabelsNode = new TreeItem(handsRootNode, SWT.NONE);
		handsActiveLabelsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.handsActiveLabelsNode.label")); //$NON-NLS-1$
		sectorsRootNode = new TreeItem(dataNode, SWT.NONE);
		sectorsRootNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.sectorsRootNode.label")); //$NON-NLS-1$s
		sectorsNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.sectorsNode.label")); //$NON-NLS-1$s
		sectorsDataNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsDataNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.sectorsDataNode.label")); //$NON-NLS-1$s
		sectorsColorsNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsColorsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.sectorsColorsNode.label")); //$NON-NLS-1$s
		sectorsActiveLabelsNode = new TreeItem(sectorsRootNode, SWT.NONE);
		sectorsActiveLabelsNode.setText(DesignerResources
			.getString("DialchartDataBindingPage.parmTree.sectorsActiveLabelsNode.label")); //$NON-NLS-1$s

		setUpUserDefinedNode();

		// Select the general node under General, and expand the general
		// node and the data node.
		currentItem = generalNode;
		parmTree.setSelection(new TreeItem[] {
			generalNode
		});
		parmTree.showItem(generalNode);
		generalNode.setExpanded(true);
		dataNode.setExpanded(true);

		// formComposite is the area to the right with the form with the specific attributes
		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData(gridData);
		blankLabel = new Label(formComposite, SWT.NONE);

		// This must come after formComposite is created, because every table and label
		// setUpRegularTables makes uses formComposite as its parent.
		setUpRegularTables();
		setUpGeneralTables();

		// blankLabel is made the top control only after all tables exist, and layout(true) then
		// lays out the page with the final set of children.
		stackLayout.topControl = blankLabel;
		layout(true);
	}

	/**
	 * Left empty; this page fills its controls in setUpRegularTables and refreshes them in
	 * refreshControls.
	 */
	protected void initializeControls()
	{

	}

	/**
	 * Rebuilds the right-hand controls from the chart's current bindings and re-shows the selected
	 * node. It does nothing once the page is disposed.
	 */
	public void refreshControls()
	{
		if (isDisposed())
		{
			return;
		}
		// All ten fallback labels are disposed first. The non-CDX branch of setUpRegularTables
		// creates a fresh label without disposing an existing one, so skipping this would leave
		// the old label as an extra child of formComposite.
		if (dialsLabel != null)
		{
			dialsLabel.dispose();
			dialsLabel = null;
		}
		if (dialTicLabelsLabel != null)
		{
			dialTicLabelsLabel.dispose();
			dialTicLabelsLabel = null;
		}
		if (dialScaleLabel != null)
		{
			dialScaleLabel.dispose();
			dialScaleLabel = null;
		}
		if (dialActiveLabelsLabel != null)
		{
			dialActiveLabelsLabel.dispose();
			dialActiveLabelsLabel = null;
		}
		if (handsDataLabel != null)
		{
			handsDataLabel.dispose();
			handsDataLabel = null;
		}
		if (handsActiveLabelsLabel != null)
		{
			handsActiveLabelsLabel.dispose();
			handsActiveLabelsLabel = null;
		}
		if (sectorsLabel != null)
		{
			sectorsLabel.dispose();
			sectorsLabel = null;
		}
		if (sectorsDataLabel != null)
		{
			sectorsDataLabel.dispose();
			sectorsDataLabel = null;
		}
		if (sectorsColorsLabel != null)
		{
			sectorsColorsLabel.dispose();
			sectorsColorsLabel = null;
		}
		if (sectorsActiveLabelsLabel != null)
		{
			sectorsActiveLabelsLabel.dispose();
			sectorsActiveLabelsLabel = null;
		}

		// Tables that still apply are refreshed in place. Tables whose property is now bound to a
		// non-CDX bean are disposed, and labels are recreated.
		setUpRegularTables();
		setUpGeneralTables();
		// Tables created during the rebuild have no Modify listener yet, and addRegularListeners
		// attaches one. Its remove-then-add step keeps tables that survived at a single
		// registration.
		addRegularListeners();
		// switchNode is re-run even when the selection equals currentItem, so topControl moves off
		// a disposed control. For example, if "sectorColors" now holds a non-CDX bean and the
		// sector colours leaf is selected, the form switches to the new label.
		if (parmTree.getSelectionCount() > 0)
		{
			switchNode(parmTree.getSelection()[0]);
		}
	}

	/**
	 * Called once, from the constructor, after createPartControl has built parmTree and the
	 * tables.
	 */
	protected void addListeners()
	{
		// Tree selection changes reach handleEvent, which calls switchNode.
		parmTree.addListener(SWT.Selection, this);
		addGeneralListeners(this);
		addRegularListeners();
		// Resize leads to internalLayout and Dispose to disposeEvent, both through the widget ==
		// this branch of handleEvent.
		addListener(SWT.Resize, this);
		addListener(SWT.Dispose, this);
	}

	/**
	 * Gives each existing table one Modify registration on this page. Null tables, whose property
	 * is bound to a non-CDX bean, are skipped.
	 */
	protected void addRegularListeners()
	{
		if (dialsTable != null)
		{
			// Removing before adding means a second call from refreshControls does not stack
			// another registration on a table that survived. A stacked registration would make one
			// edit write the binding and notifyOfModify twice.
			dialsTable.removeListener(SWT.Modify, this);
			dialsTable.addListener(SWT.Modify, this);
		}
		if (dialTicLabelsTable != null)
		{
			dialTicLabelsTable.removeListener(SWT.Modify, this);
			dialTicLabelsTable.addListener(SWT.Modify, this);
		}
		if (dialScaleTable != null)
		{
			dialScaleTable.removeListener(SWT.Modify, this);
			dialScaleTable.addListener(SWT.Modify, this);
		}
		if (dialActiveLabelsTable != null)
		{
			dialActiveLabelsTable.removeListener(SWT.Modify, this);
			dialActiveLabelsTable.addListener(SWT.Modify, this);
		}
		if (handsDataTable != null)
		{
			handsDataTable.removeListener(SWT.Modify, this);
			handsDataTable.addListener(SWT.Modify, this);
		}
		if (handsActiveLabelsTable != null)
		{
			handsActiveLabelsTable.removeListener(SWT.Modify, this);
			handsActiveLabelsTable.addListener(SWT.Modify, this);
		}
		if (sectorsTable != null)
		{
			sectorsTable.removeListener(SWT.Modify, this);
			sectorsTable.addListener(SWT.Modify, this);
		}
		if (sectorsDataTable != null)
		{
			sectorsDataTable.removeListener(SWT.Modify, this);
			sectorsDataTable.addListener(SWT.Modify, this);
		}
		if (sectorsColorsTable != null)
		{
			sectorsColorsTable.removeListener(SWT.Modify, this);
			sectorsColorsTable.addListener(SWT.Modify, this);
		}
		if (sectorsActiveLabelsTable != null)
		{
			sectorsActiveLabelsTable.removeListener(SWT.Modify, this);
			sectorsActiveLabelsTable.addListener(SWT.Modify, this);
		}
		// The inherited base listeners are registered last, on every call, including calls from
		// refreshControls.
		addBaseListeners(this);
	}

	/**
	 * Gives the superclass first refusal. Only when it returns false is the item matched against
	 * the ten dial leaves. The method returns true, lays out and records item as currentItem in
	 * every case, even when no branch matched.
	 */
	protected boolean switchNode(TreeItem item)
	{
		if (!super.switchNode(item))
		{
			// A leaf shows its CDXTable when one exists and otherwise its fallback label.
			// dialsLabel is never created, so for dialsNode with a non-CDX data object topControl
			// becomes null, and StackLayout then hides every child.
			if (item == dialsNode)
			{
				if (dialsTable != null)
				{
					stackLayout.topControl = dialsTable;
				}
				else
				{
					stackLayout.topControl = dialsLabel;
				}
			}
			else if (item == dialTicLabelsNode)
			{
				if (dialTicLabelsTable != null)
				{
					stackLayout.topControl = dialTicLabelsTable;
				}
				else
				{
					stackLayout.topControl = dialTicLabelsLabel;
				}
			}
			else if (item == dialActiveLabelsNode)
			{
				if (dialActiveLabelsTable != null)
				{
					stackLayout.topControl = dialActiveLabelsTable;
				}
				else
				{
					stackLayout.topControl = dialActiveLabelsLabel;
				}
			}
			else if (item == dialScaleNode)
			{
				if (dialScaleTable != null)
				{
					stackLayout.topControl = dialScaleTable;
				}
				else
				{
					stackLayout.topControl = dialScaleLabel;
				}
			}
			else if (item == handsDataNode)
			{
				if (handsDataTable != null)
				{
					stackLayout.topControl = handsDataTable;
				}
				else
				{
					stackLayout.topControl = handsDataLabel;
				}
			}
			else if (item == handsActiveLabelsNode)
			{
				if (handsActiveLabelsTable != null)
				{
					stackLayout.topControl = handsActiveLabelsTable;
				}
				else
				{
					stackLayout.topControl = handsActiveLabelsLabel;
				}
			}
			else if (item == sectorsNode)
			{
				if (sectorsTable != null)
				{
					stackLayout.topControl = sectorsTable;
				}
				else
				{
					stackLayout.topControl = sectorsLabel;
				}
			}
			else if (item == sectorsDataNode)
			{
				if (sectorsDataTable != null)
				{
					stackLayout.topControl = sectorsDataTable;
				}
				else
				{
					stackLayout.topControl = sectorsDataLabel;
				}
			}
			else if (item == sectorsColorsNode)
			{
				if (sectorsColorsTable != null)
				{
					stackLayout.topControl = sectorsColorsTable;
				}
				else
				{
					stackLayout.topControl = sectorsColorsLabel;
				}
			}
			else if (item == sectorsActiveLabelsNode)
			{
				if (sectorsActiveLabelsTable != null)
				{
					stackLayout.topControl = sectorsActiveLabelsTable;
				}
				else
				{
					stackLayout.topControl = sectorsActiveLabelsLabel;
				}
			}
		}
		// Layout runs after topControl changes so the newly chosen control is shown, and it runs
		// before currentItem is updated.
		internalLayout();
		currentItem = item;
		return true;
	}

	/**
	 * Dispatches on the source widget in a fixed order: the tree, then the ten binding tables,
	 * then handleGeneralEvent, then the page's own Resize and Dispose. Each matched branch
	 * returns, so no event reaches two branches.
	 */
	public void handleEvent(Event event)
	{
		Widget widget = event.widget;

		// The tree is SWT.SINGLE, so the selection holds at most one item; re-selecting the node
		// already shown is ignored.
		if (widget == parmTree)
		{
			TreeItem item = parmTree.getSelection()[0];

			if (item != currentItem)
			{
				switchNode(item);
			}
			return;
		}
		// When the "Dials" variable is enabled in the table, a new NFCDXBean naming it becomes the
		// series' data object, replacing whatever was there. When it is disabled, the data object
		// is removed only if it is an NFCDXBean, so a binding of another type is left in place.
		if (widget == dialsTable)
		{
			Object tmpObject = null;
			// This cast assumes the inherited graph is an NFDialchart; any other chart type would
			// throw ClassCastException here and in setUpRegularTables.
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (dialsTable
				.getEnabled(DesignerResources.getCDXVariable("Dials"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("Dials")); //$NON-NLS-1$
				NFProUtil.setDataObject(dialSeries, cdxBean);
			}
			else
			{
				tmpObject = NFProUtil.getDataObject(dialSeries);
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setDataObject(dialSeries, null);
				}
			}
			// The series is flagged modified and written back to the chart. An NFParamException is
			// only printed, so notifyOfModify still runs and the edit is reported either way.
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern as the dials branch, but the binding is the series' user object under key
		// "label". This key must match the one setUpRegularTables reads for the tic labels leaf,
		// or the table would edit a binding the page never shows.
		if (widget == dialTicLabelsTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (dialTicLabelsTable
				.getEnabled(DesignerResources.getCDXVariable("DialTicLabels"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("DialTicLabels")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "label");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "label");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "label");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "scale". For example, enabling DialScale stores a CDX bean there,
		// so the next setUpRegularTables finds an NFCDXBean and keeps the scale table.
		if (widget == dialScaleTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (dialScaleTable
				.getEnabled(DesignerResources.getCDXVariable("DialScale"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("DialScale")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "scale");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "scale");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "scale");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "activeLabel", the key setUpRegularTables reads for the dial
		// active labels leaf.
		if (widget == dialActiveLabelsTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (dialActiveLabelsTable
				.getEnabled(DesignerResources.getCDXVariable("DialActiveLabels"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("DialActiveLabels")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "activeLabel");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "activeLabel");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "activeLabel");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "sectors" for the sectors leaf.
		if (widget == sectorsTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (sectorsTable
				.getEnabled(DesignerResources.getCDXVariable("Sectors"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("Sectors")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "sectors");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "sectors");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "sectors");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "sectorData"; the CDX variable is looked up as "SectorsData".
		if (widget == sectorsDataTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (sectorsDataTable
				.getEnabled(DesignerResources.getCDXVariable("SectorsData"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SectorsData")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "sectorData");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "sectorData");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "sectorData");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "sectorColors"; only the text printed on NFParamException differs
		// from the other branches.
		if (widget == sectorsColorsTable)
		{
			Object tmpObject;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (sectorsColorsTable
				.getEnabled(DesignerResources.getCDXVariable("SectorColors"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SectorColors")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "sectorColors");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "sectorColors");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "sectorColors");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Error setting sector colors user bean.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "sectorActiveLabels" for the sector active labels leaf.
		if (widget == sectorsActiveLabelsTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (sectorsActiveLabelsTable
				.getEnabled(DesignerResources.getCDXVariable("SectorsActiveLabels"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("SectorsActiveLabels")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "sectorActiveLabels");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "sectorActiveLabels");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "sectorActiveLabels");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "handData" for the hand data leaf.
		if (widget == handsDataTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (handsDataTable
				.getEnabled(DesignerResources.getCDXVariable("HandsData"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("HandsData")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "handData");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "handData");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "handData");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Same pattern under key "handActiveLabels" for the hand active labels leaf.
		if (widget == handsActiveLabelsTable)
		{
			Object tmpObject = null;
			NFDialSeries dialSeries = ((NFDialchart) graph).getDialSeries();

			if (handsActiveLabelsTable
				.getEnabled(DesignerResources.getCDXVariable("HandsActiveLabels"))) //$NON-NLS-1$
			{
				NFCDXBean cdxBean = new NFCDXBean();
				cdxBean.setCDXVariable(DesignerResources.getCDXVariable("HandsActiveLabels")); //$NON-NLS-1$
				NFProUtil.setUserObject(dialSeries, cdxBean, "handActiveLabels");
			}
			else
			{
				tmpObject = NFProUtil.getUserObject(dialSeries, "handActiveLabels");
				if (tmpObject != null && tmpObject instanceof NFCDXBean)
				{
					NFProUtil.setUserObject(dialSeries, null, "handActiveLabels");
				}
			}
			dialSeries.setModified(true);
			try
			{
				((NFDialchart) graph).setDialSeries(dialSeries);
			}
			catch (NFParamException e)
			{
				System.out.println("Shouldn't happen.");
			}
			notifyOfModify(event);
			return;
		}
		// Events from none of the tree or the ten tables go to the inherited general handling.
		// When it returns true, the change is reported through notifyOfModify and dispatch stops.
		if (handleGeneralEvent(event))
		{
			notifyOfModify(event);
			return;
		}
		// This is reached only by events not claimed above; the page's own Dispose and Resize are
		// handled here.
		if (widget == this)
		{
			if (event.type == SWT.Dispose)
			{
				disposeEvent(event);
				return;
			}
			if (event.type == SWT.Resize)
			{
				internalLayout();
				return;
			}
		}
	}

	/**
	 * For each of the ten leaves, reads the stored binding from the dial series and makes or
	 * refreshes a CDXTable when it is unbound or a CDX bean. Otherwise it swaps in a label and
	 * recolours the leaf. It does not attach listeners; addRegularListeners must follow.
	 */
	protected void setUpRegularTables()
	{
		NFDataBean dataBean;
		NFDialSeries dialSeries;

		// All ten bindings are read from this one series instance.
		dialSeries = ((NFDialchart) graph).getDialSeries();
		// Stored bindings are cast to NFDataBean; null means the property is unbound, which also
		// gets an editable table.
		dataBean = (NFDataBean) NFProUtil.getDataObject(dialSeries);
		// Unlike the nine keyed properties, the dials binding is the series' data object. In its
		// non-CDX branch only the table is disposed: no label is made and the node colour is left
		// unchanged.
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property dialsTable
			if (dialsLabel != null)
			{
				dialsLabel.dispose();
				dialsLabel = null;
			}
			if (dialsTable == null)
			{
				// The table is built from the CDX variable name, the chart properties and the
				// default and sample texts taken from resources.
				dialsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("Dials"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.dials"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.dials")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				dialsTable.setLayoutData(gridData);
			}
			else
			{
				// The existing table is refreshed in place rather than recreated. Notify is
				// switched off for the refresh and back on afterwards, so the table ends with
				// notify on.
				dialsTable.setNotify(false);
				dialsTable.refreshControls(true);
				dialsTable.setNotify(true);
			}
		}
		else
		{
			if (dialsTable != null)
			{
				dialsTable.dispose();
				dialsTable = null;
			}
		}

		// The scale binding is read from user object "scale", the same key handleEvent writes for
		// this table.
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "scale");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property dataTable
			if (dialScaleLabel != null)
			{
				dialScaleLabel.dispose();
				dialScaleLabel = null;
			}
			if (dialScaleTable == null)
			{
				dialScaleTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("DialScale"), properties, //$NON-NLS-1$
					DesignerResources.getString("DialchartVariableBindingPage.defaulttext.dialScale"), //$NON-NLS-1$
					DesignerResources.getString("DialchartVariableBindingPage.sampletext.dialScale")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				dialScaleTable.setLayoutData(gridData);
			}
			else
			{
				dialScaleTable.setNotify(false);
				dialScaleTable.refreshControls(true);
				dialScaleTable.setNotify(true);
			}
			// canChangeColor on the leaf marks a property this page can edit; the else branch
			// paints it with cantChangeColor instead.
			dialScaleNode.setForeground(canChangeColor);
		}
		else
		{
			if (dialScaleTable != null)
			{
				dialScaleTable.dispose();
				dialScaleTable = null;
			}
			// The label is created without disposing an earlier one; refreshControls disposes all
			// fallback labels before calling this method. Its text is
			// "VariableBinding.somethingElse" formatted with the leaf's own tree text.
			dialScaleLabel = new Label(formComposite, SWT.NONE);
			dialScaleLabel.setText(DesignerResources
				.format("VariableBinding.somethingElse", dialScaleNode.getText())); //$NON-NLS-1$
			dialScaleNode.setForeground(cantChangeColor);
		}

		// Tic labels use key "label". For example, if another NFDataBean is stored there, the
		// table is disposed and the tic labels leaf shows the label instead.
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "label");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property dialTicLabelsTable
			if (dialTicLabelsLabel != null)
			{
				dialTicLabelsLabel.dispose();
				dialTicLabelsLabel = null;
			}
			if (dialTicLabelsTable == null)
			{
				dialTicLabelsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("DialTicLabels"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.dialTicLabels"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.dialTicLabels")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				dialTicLabelsTable.setLayoutData(gridData);
			}
			else
			{
				dialTicLabelsTable.setNotify(false);
				dialTicLabelsTable.refreshControls(true);
				dialTicLabelsTable.setNotify(true);
			}
			dialTicLabelsNode.setForeground(canChangeColor);
		}
		else
		{
			if (dialTicLabelsTable != null)
			{
				dialTicLabelsTable.dispose();
				dialTicLabelsTable = null;
			}
			dialTicLabelsLabel = new Label(formComposite, SWT.NONE);
			dialTicLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				dialTicLabelsNode.getText())); //$NON-NLS-1$
			dialTicLabelsNode.setForeground(cantChangeColor);
		}

		// Dial active labels use key "activeLabel", with the same table-or-label choice and
		// colouring as scale.
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "activeLabel");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property activeLabelsTable
			if (dialActiveLabelsLabel != null)
			{
				dialActiveLabelsLabel.dispose();
				dialActiveLabelsLabel = null;
			}
			if (dialActiveLabelsTable == null)
			{
				dialActiveLabelsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("DialActiveLabels"), //$NON-NLS-1$
					properties, DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.dialActiveLabels"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.dialActiveLabels")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				dialActiveLabelsTable.setLayoutData(gridData);
			}
			else
			{
				dialActiveLabelsTable.setNotify(false);
				dialActiveLabelsTable.refreshControls(true);
				dialActiveLabelsTable.setNotify(true);
			}
			dialActiveLabelsNode.setForeground(canChangeColor);
		}
		else
		{
			if (dialActiveLabelsTable != null)
			{
				dialActiveLabelsTable.dispose();
				dialActiveLabelsTable = null;
			}
			dialActiveLabelsLabel = new Label(formComposite, SWT.NONE);
			dialActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				dialActiveLabelsNode.getText())); //$NON-NLS-1$
			dialActiveLabelsNode.setForeground(cantChangeColor);
		}

		// Sectors use key "sectors", with the same choice and colouring.
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "sectors");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property sectorsTable
			if (sectorsLabel != null)
			{
				sectorsLabel.dispose();
				sectorsLabel = null;
			}
			if (sectorsTable == null)
			{
				sectorsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("Sectors"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.sectors"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.sectors")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				sectorsTable.setLayoutData(gridData);
			}
			else
			{
				sectorsTable.setNotify(false);
				sectorsTable.refreshControls(true);
				sectorsTable.setNotify(true);
			}
			sectorsNode.setForeground(canChangeColor);
		}
		else
		{
			if (sectorsTable != null)
			{
				sectorsTable.dispose();
				sectorsTable = null;
			}
			sectorsLabel = new Label(formComposite, SWT.NONE);
			sectorsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				sectorsNode.getText())); //$NON-NLS-1$
			sectorsNode.setForeground(cantChangeColor);
		}

		// Sector data uses key "sectorData".
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "sectorData");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property sectorsDataTable
			if (sectorsDataLabel != null)
			{
				sectorsDataLabel.dispose();
				sectorsDataLabel = null;
			}
			if (sectorsDataTable == null)
			{
				sectorsDataTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("SectorsData"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.sectorsData"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.sectorsData")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				sectorsDataTable.setLayoutData(gridData);
			}
			else
			{
				sectorsDataTable.setNotify(false);
				sectorsDataTable.refreshControls(true);
				sectorsDataTable.setNotify(true);
			}
			sectorsDataNode.setForeground(canChangeColor);
		}
		else
		{
			if (sectorsDataTable != null)
			{
				sectorsDataTable.dispose();
				sectorsDataTable = null;
			}
			sectorsDataLabel = new Label(formComposite, SWT.NONE);
			sectorsDataLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				sectorsDataNode.getText())); //$NON-NLS-1$
			sectorsDataNode.setForeground(cantChangeColor);
		}

		// Sector colours use key "sectorColors".
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "sectorColors");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property sectorsColorsTable
			if (sectorsColorsLabel != null)
			{
				sectorsColorsLabel.dispose();
				sectorsColorsLabel = null;
			}
			if (sectorsColorsTable == null)
			{
				sectorsColorsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("SectorColors"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.sectorsColors"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.sectorsColors")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				sectorsColorsTable.setLayoutData(gridData);
			}
			else
			{
				sectorsColorsTable.setNotify(false);
				sectorsColorsTable.refreshControls(true);
				sectorsColorsTable.setNotify(true);
			}
			sectorsColorsNode.setForeground(canChangeColor);
		}
		else
		{
			if (sectorsColorsTable != null)
			{
				sectorsColorsTable.dispose();
				sectorsColorsTable = null;
			}
			sectorsColorsLabel = new Label(formComposite, SWT.NONE);
			sectorsColorsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				sectorsColorsNode.getText())); //$NON-NLS-1$
			sectorsColorsNode.setForeground(cantChangeColor);
		}

		// Sector active labels use key "sectorActiveLabels".
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "sectorActiveLabels");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property sectorsActiveLabelsTable
			if (sectorsActiveLabelsLabel != null)
			{
				sectorsActiveLabelsLabel.dispose();
				sectorsActiveLabelsLabel = null;
			}
			if (sectorsActiveLabelsTable == null)
			{
				sectorsActiveLabelsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("SectorsActiveLabels"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.sectorsActiveLabels"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.sectorsActiveLabels")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				sectorsActiveLabelsTable.setLayoutData(gridData);
			}
			else
			{
				sectorsActiveLabelsTable.setNotify(false);
				sectorsActiveLabelsTable.refreshControls(true);
				sectorsActiveLabelsTable.setNotify(true);
			}
			sectorsActiveLabelsNode.setForeground(canChangeColor);
		}
		else
		{
			if (sectorsActiveLabelsTable != null)
			{
				sectorsActiveLabelsTable.dispose();
				sectorsActiveLabelsTable = null;
			}
			sectorsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
			sectorsActiveLabelsLabel.setText(DesignerResources.format(
				"VariableBinding.somethingElse", sectorsActiveLabelsNode.getText())); //$NON-NLS-1$
			sectorsActiveLabelsNode.setForeground(cantChangeColor);
		}

		// Hand data uses key "handData".
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "handData");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property handsDataTable
			if (handsDataLabel != null)
			{
				handsDataLabel.dispose();
				handsDataLabel = null;
			}
			if (handsDataTable == null)
			{
				handsDataTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("HandsData"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.handsData"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.handsData")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				handsDataTable.setLayoutData(gridData);
			}
			else
			{
				handsDataTable.setNotify(false);
				handsDataTable.refreshControls(true);
				handsDataTable.setNotify(true);
			}
			handsDataNode.setForeground(canChangeColor);
		}
		else
		{
			if (handsDataTable != null)
			{
				handsDataTable.dispose();
				handsDataTable = null;
			}
			handsDataLabel = new Label(formComposite, SWT.NONE);
			handsDataLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				handsDataNode.getText())); //$NON-NLS-1$
			handsDataNode.setForeground(cantChangeColor);
		}

		// Hand active labels use key "handActiveLabels", the last of the nine keyed bindings; each
		// one follows the same table-or-label choice as scale.
		dataBean = (NFDataBean) NFProUtil.getUserObject(dialSeries, "handActiveLabels");
		if (dataBean == null || dataBean instanceof NFCDXBean)
		{
			// Deal with dials property handsActiveLabelsTable
			if (handsActiveLabelsLabel != null)
			{
				handsActiveLabelsLabel.dispose();
				handsActiveLabelsLabel = null;
			}
			if (handsActiveLabelsTable == null)
			{
				handsActiveLabelsTable = new CDXTable(formComposite, SWT.NONE, DesignerResources
					.getCDXVariable("HandsActiveLabels"), properties, //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.defaulttext.handsActiveLabels"), //$NON-NLS-1$
					DesignerResources
						.getString("DialchartVariableBindingPage.sampletext.handsActiveLabels")); //$NON-NLS-1$
				GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				gridData.grabExcessVerticalSpace = true;
				gridData.grabExcessHorizontalSpace = true;
				handsActiveLabelsTable.setLayoutData(gridData);
			}
			else
			{
				handsActiveLabelsTable.setNotify(false);
				handsActiveLabelsTable.refreshControls(true);
				handsActiveLabelsTable.setNotify(true);
			}
			handsActiveLabelsNode.setForeground(canChangeColor);
		}
		else
		{
			if (handsActiveLabelsTable != null)
			{
				handsActiveLabelsTable.dispose();
				handsActiveLabelsTable = null;
			}
			handsActiveLabelsLabel = new Label(formComposite, SWT.NONE);
			handsActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse",
				handsActiveLabelsNode.getText())); //$NON-NLS-1$
			handsActiveLabelsNode.setForeground(cantChangeColor);
		}
	}
}
