/*
 * Shows a data-binding editor page for a multi-pie chart: a tree on the left lists the binding
 * targets (slice values, slice labels, slice colors, slice popups and pie labels) under topNode,
 * and a stack-layout composite on the right shows one form at a time. A tree selection reaches
 * handleEvent, which calls switchNode; switchNode reads the chart's current bean for that target,
 * builds a new DataBindingForm for it and makes it the top control. Each form's Modify event
 * returns to handleEvent, which writes the form's bean into the matching chart object, flags it
 * modified and calls notifyOfModify. A target whose bean is neither null nor an NFNDSBean gets a
 * shared read-only label instead of a form.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.pro.charts.multipie.NFMultiPiechart;
import branorel.pro.charts.multipie.NFPieSeries;
import branorel.pro.charts.multipie.NFSliceSeries;
import branorel.pro.charts.multipie.NFSliceSet;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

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

public class MultipieDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener
{

	// Tree items
	protected TreeItem pieSliceValuesNode;
	protected TreeItem pieSliceLabelsNode;
	protected TreeItem pieSliceColorsNode;
	protected TreeItem pieSlicePopupsNode;
	protected TreeItem pieLabelsNode;

	// Data binding forms
	protected DataBindingForm pieSliceValuesForm;
	protected DataBindingForm pieSliceLabelsForm;
	protected DataBindingForm pieSliceColorsForm;
	protected DataBindingForm pieSlicePopupsForm;
	protected DataBindingForm pieLabelsForm;

	/**
	 * Created on first need and then reused for every node whose bean cannot be edited here; its
	 * text is formatted with the slice values node's label.
	 */
	protected Label somewhereElse;

	/**
	 * The node whose control is showing; handleEvent compares the new selection with it so
	 * reselecting the same node does not rebuild the form, and switchNode sets it as its last
	 * step.
	 */
	protected TreeItem currentItem;

	/**
	 * The widgets must exist before listeners are added, because addListeners registers on
	 * parmTree.
	 */
	public MultipieDataBindingPage(Composite parent, int i, ChartEditorState pState)
	{
		super(parent, i, pState);
		createPartControl();
		addListeners();
	}

	protected void createPartControl()
	{
		// Two columns: the fixed-width tree first, then the form stack, which takes the remaining
		// space.
		this.setLayout(new GridLayout(2, false));
		this.setLayoutData(new GridData(GridData.FILL_BOTH));

		// create the tree for the left side
		parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_VERTICAL);
		gd.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gd);

		setUpGeneralNode();

		// The five binding nodes use topNode as their parent, so setUpGeneralNode has to run
		// before them.
		this.pieSliceValuesNode = new TreeItem(topNode, SWT.NULL);
		this.pieSliceValuesNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSliceValues"));

		this.pieSliceLabelsNode = new TreeItem(topNode, SWT.NULL);
		this.pieSliceLabelsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSliceLabels"));

		this.pieSliceColorsNode = new TreeItem(topNode, SWT.NULL);
		this.pieSliceColorsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSliceColors"));

		this.pieSlicePopupsNode = new TreeItem(topNode, SWT.NULL);
		this.pieSlicePopupsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieSlicePopups"));

		this.pieLabelsNode = new TreeItem(topNode, SWT.NULL);
		this.pieLabelsNode.setText(DesignerResources.getString("MultipieDataBindingPage.pieLabels"));

		addBaseTreeItems();

		// Starts equal to the initial selection, so a selection event on topNode does not rebuild
		// the page.
		currentItem = topNode;

		parmTree.setSelection(new TreeItem[] {topNode});
		parmTree.showItem(topNode);

		topNode.setExpanded(true);

		// create the composite for the right side
		formComposite = new Composite(this, SWT.NULL);
		stackLayout = new StackLayout();
		formComposite.setLayout(stackLayout);
		formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		this.layout(true);
	}

	/**
	 * Does nothing on this page; each form is built when its node is selected in switchNode.
	 */
	protected void initializeControls()
	{

	}

	/**
	 * Rebuilds the form for the selected node so it reflects the chart's current beans; a disposed
	 * page is left untouched, and with nothing selected nothing changes.
	 */
	public void refreshControls()
	{
		if(this.isDisposed())
			return;
		if (parmTree.getSelectionCount() > 0)
			switchNode(parmTree.getSelection()[0]);
	}

	protected void addListeners()
	{
		// All three event types are handled in handleEvent; form Modify listeners are added later,
		// in switchNode.
		parmTree.addListener(SWT.Selection, this);
		this.addListener(SWT.Resize, this);
		this.addListener(SWT.Dispose, this);
	}

	public void handleEvent(Event event)
	{
		Widget widget = event.widget;
		// Assumes graph holds an NFMultiPiechart; every branch that touches chart relies on this
		// cast.
		NFMultiPiechart chart = (NFMultiPiechart)graph;

		if (widget == parmTree)
		{
			// The tree is created with SWT.SINGLE, so index 0 is the whole selection.
			TreeItem selectedItem = parmTree.getSelection()[0];
			if (selectedItem != currentItem)
				switchNode(selectedItem);
		}
		else if (pieSliceValuesForm == widget)
		{
			// The one bean from the form is set on every slice set; for example, with three slice
			// sets all three share it. If the chart has no series, an empty one is stored and the
			// loop does nothing.
			NFSliceSeries slices = chart.getSliceSeries();
			if (slices == null)
				slices = new NFSliceSeries();
			slices.setModified(true);
			NFSliceSet slice;
			for (int i = 0; i < slices.size(); i++)
			{
				slice = (NFSliceSet) slices.elementAt(i);
				NFProUtil.setDataObject(slice, pieSliceValuesForm.getDataBean());
				slice.setModified(true);
				slices.setElementAt(slice, i);
			}
			chart.setSliceSeries(slices);
			slices.setModified(true);
			notifyOfModify(event);
		}
		else if (pieSliceLabelsForm == widget)
		{
			// A missing labels vector is created so the bean has a holder, and the vector is then
			// set back on the chart.
			NFVector labels = chart.getDataLabels();
			if (labels == null)
				labels = new NFVector();
			NFProUtil.setDataObject(labels, pieSliceLabelsForm.getDataBean());
			labels.setModified(true);
			chart.setDataLabels(labels);
			notifyOfModify(event);
		}
		else if (pieSliceColorsForm == widget)
		{
			NFVector colors = chart.getSliceColors();
			if (colors == null)
				colors = new NFVector();
			NFProUtil.setDataObject(colors, pieSliceColorsForm.getDataBean());
			colors.setModified(true);
			chart.setSliceColors(colors);
			notifyOfModify(event);
		}
		else if (pieSlicePopupsForm == widget)
		{
			// Each slice set's active-labels vector gets the popup bean; a slice set without one
			// gets a new vector, which is attached with setActiveLabels.
			NFSliceSeries slices = chart.getSliceSeries();
			if (slices == null)
				slices = new NFSliceSeries();
			NFSliceSet slice;
			NFVector popups;
			for (int i = 0; i < slices.size(); i++)
			{
				slice = (NFSliceSet) slices.elementAt(i);
				popups = slice.getActiveLabels();
				if (slice.getActiveLabels() == null)
					popups = new NFVector();
				NFProUtil.setDataObject(popups, pieSlicePopupsForm.getDataBean());
				slice.setActiveLabels(popups);
				popups.setModified(true);
				slice.setModified(true);
				slices.setElementAt(slice, i);
			}
			chart.setSliceSeries(slices);
			notifyOfModify(event);
		}
		else if (pieLabelsForm == widget)
		{
			// The bean is stored as a user object under the key "labels" on the pie series, and
			// the background and label style vectors are then joined using the editor's style
			// path.
			NFPieSeries labels = chart.getPieSeries();
			NFProUtil.setUserObject(labels, pieLabelsForm.getDataBean(),
			                         "labels");
			StylesUtil.styleVectorJoin(labels, "backgroundStyles", getStylePath());
			StylesUtil.styleVectorJoin(labels, "labelStyles", getStylePath());
			chart.setPieSeries(labels);
			labels.setModified(true);
			notifyOfModify(event);
		}
		else if (super.handleLegendEvent(event))
			notifyOfModify(event);
		else if (widget == this)
		{
			// Events on the page itself: disposal is passed on to disposeEvent, and a resize lays
			// the page out again.
			if (event.type == SWT.Dispose)
				disposeEvent(event);
			else if (event.type == SWT.Resize)
				this.internalLayout();
		}
	}

	/**
	 * Fallback for a node whose existing binding is of another bean type: the node is drawn in
	 * cantChangeColor and the label becomes the control to show.
	 */
	protected void somewhereElse(TreeItem currentItem)
	{
		if(somewhereElse == null)
		{
			somewhereElse = new Label(formComposite, SWT.NULL);
			somewhereElse.setText(DesignerResources.format("DataBinding.somethingElse", pieSliceValuesNode.getText()));
		}
		// mark as not editable
		currentItem.setForeground(cantChangeColor);
		currentControlShowing = somewhereElse;
	}

	/**
	 * Always returns true; nodes the superclass handles skip the multi-pie branches, but the
	 * shared steps at the end still run.
	 */
	protected boolean switchNode(TreeItem itemSelected)
	{
		NFMultiPiechart chart = (NFMultiPiechart)graph;

		// Clears the previous form before a new one is created, so only one form per node type is
		// active at a time.
		clearCurrentControl();

		if (!super.switchNode(itemSelected))
		{
			if (itemSelected == pieSliceValuesNode)
			{
				
				NFSliceSeries slices = chart.getSliceSeries();
				NFSliceSet slice = null;
				NFDataBean dataBind = null;
				// Only the first slice set is read, because handleEvent writes the same bean to
				// every slice set.
				if (slices != null && slices.getSize() > 0)
				{
					slice = (NFSliceSet) slices.elementAt(0);
					if (slice != null)
						dataBind = (NFDataBean)NFProUtil.getDataObject(slice);
				}
				// A null bean yields an empty form, an NFNDSBean is loaded for editing, and any
				// other type goes to somewhereElse; the cast is valid for null.
				if (dataBind == null || dataBind instanceof NFNDSBean)
				{
					pieSliceValuesForm = 
						new DataBindingForm(formComposite, SWT.NULL,
											state.getProjectName(),
											(NFNDSBean) dataBind,
											DesignerResources.getStringArray("MultipieDataBindingPage.columns.sliceValues"),
											state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					// Changing a field here does not reload data.
					pieSliceValuesForm.setRefreshDataOnChange(false);

					pieSliceValuesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					pieSliceValuesNode.setForeground(canChangeColor);
					// The form's Modify events come back to handleEvent, which updates the chart.
					pieSliceValuesForm.addListener(SWT.Modify, this);
					currentControlShowing = pieSliceValuesForm;
				}
				else
					somewhereElse(itemSelected);
			}

			else if (itemSelected == pieSliceLabelsNode)
			{
				NFDataBean dataBind = null;
				Object[] dataArray = null;
				NFVector labels = chart.getDataLabels();
				if (labels == null)
					labels = new NFVector();
				dataBind = (NFDataBean)NFProUtil.getDataObject(labels);
				if (dataBind == null || dataBind instanceof NFNDSBean)
				{
					pieSliceLabelsForm = 
						new DataBindingForm(formComposite, SWT.NULL,
											state.getProjectName(),
											(NFNDSBean) dataBind,
											DesignerResources.getStringArray("MultipieDataBindingPage.columns.sliceLabels"),
											state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					pieSliceLabelsForm.setRefreshDataOnChange(false);

					pieSliceLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					pieSliceLabelsNode.setForeground(canChangeColor);
					pieSliceLabelsForm.addListener(SWT.Modify, this);
					currentControlShowing = pieSliceLabelsForm;
				}
				else
					somewhereElse(itemSelected);
			}

			else if (itemSelected == pieSliceColorsNode)
			{
				NFDataBean dataBind = null;
				Object[] dataArray = null;
				NFVector colors = chart.getSliceColors();
				if (colors == null)
					colors = new NFVector();
				dataBind = (NFDataBean)NFProUtil.getDataObject(colors);
				if (dataBind == null || dataBind instanceof NFNDSBean)
				{
					pieSliceColorsForm = 
						new DataBindingForm(formComposite, SWT.NULL,
											state.getProjectName(),
											(NFNDSBean) dataBind,
											DesignerResources.getStringArray("MultipieDataBindingPage.columns.sliceColors"),
											state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					pieSliceColorsForm.setRefreshDataOnChange(false);

					pieSliceColorsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					pieSliceColorsNode.setForeground(canChangeColor);
					pieSliceColorsForm.addListener(SWT.Modify, this);
					currentControlShowing = pieSliceColorsForm;
				}
				else
					somewhereElse(itemSelected);
			}

			else if (itemSelected == pieSlicePopupsNode)
			{
				NFDataBean dataBind = null;
				Object[] dataArray = null;
				NFVector labels = null;
				NFSliceSeries slices = chart.getSliceSeries();
				NFSliceSet slice = null;
				if (slices == null)
					slices = new NFSliceSeries();
				// With no slices, a new NFSliceSet is used only to look up labels; neither it nor
				// the new series is put on the chart.
				if (slices.size() > 0)
					slice = (NFSliceSet) slices.elementAt(0);
				else
					slice = new NFSliceSet();
				if (slice != null)
					labels = slice.getActiveLabels();
				if (slice.getActiveLabels() == null)
					labels = new NFVector();

				dataBind = (NFDataBean)NFProUtil.getDataObject(labels);
				if (dataBind == null || dataBind instanceof NFNDSBean)
				{
					pieSlicePopupsForm = 
						new DataBindingForm(formComposite, SWT.NULL,
											state.getProjectName(),
											(NFNDSBean) dataBind,
											DesignerResources.getStringArray("MultipieDataBindingPage.columns.slicePopups"),
											state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					pieSlicePopupsForm.setRefreshDataOnChange(false);

					pieSlicePopupsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					pieSlicePopupsNode.setForeground(canChangeColor);
					pieSlicePopupsForm.addListener(SWT.Modify, this);
					currentControlShowing = pieSlicePopupsForm;
				}
				else
					somewhereElse(itemSelected);
			}

			else if (itemSelected == pieLabelsNode)
			{
				NFDataBean dataBind = null;
				Object[] dataArray = null;
				// Reads the same "labels" user object that handleEvent writes for this node.
				dataBind = (NFDataBean)NFProUtil.getUserObject(chart.getPieSeries(), "labels");
				if (dataBind == null || dataBind instanceof NFNDSBean)
				{
					pieLabelsForm = 
						new DataBindingForm(formComposite, SWT.NULL,
											state.getProjectName(),
											(NFNDSBean) dataBind,
											DesignerResources.getStringArray("MultipieDataBindingPage.columns.pieLabels"),
											state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
					pieLabelsForm.setRefreshDataOnChange(false);

					pieLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
					pieLabelsNode.setForeground(canChangeColor);
					pieLabelsForm.addListener(SWT.Modify, this);
					currentControlShowing = pieLabelsForm;
				}

				else
					somewhereElse(itemSelected);
			}
		}
		// Runs for every node, including those handled by the superclass or by the fallback label.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		// Set only after the layout, so handleEvent's comparison uses the node that is now
		// showing.
		this.currentItem = itemSelected;
		return true;
	}

}
