/*
 * Binds data beans to a circular chart: the data, active labels and color table of the first line
 * set in the radial line series, plus the axis series' color tables. A tree on the left picks a
 * node, and switchNode fills a stack-layout pane with either an editable DataBindingForm or a
 * read-only label. handleEvent takes change events from the shown form and writes its bean back
 * through the abstract series getters and setters, then calls notifyOfModify. Subclasses provide
 * the series access, the column labels and any extra tree nodes.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.common.circular.NFBaseRadialLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

//The page for binding data to circular charts

public abstract class CircularchartDataBindingPage extends AbstractDataBindingComponent implements Listener
{
	/**
	 * Tree nodes under topNode; handleEvent and switchNode compare the selected item against these
	 * fields to decide which binding to show.
	 */
	protected TreeItem linesNode = null; //Node for parameters for lines
	protected TreeItem lineActiveLabelsNode = null; //Node for active labels for the lines
	protected TreeItem lineColorTablesNode = null; //Node for color tables for the lines
	protected TreeItem axesColorTablesNode = null; //Node for color tables for the axes

	/**
	 * A new form is built each time its node is selected, so each field holds the latest one;
	 * handleEvent finds the form that sent an event by comparing against these.
	 */
	protected DataBindingForm linesForm = null; //The form for edit parameters for lines
	protected DataBindingForm lineActiveLabelsForm = null; //The form for edit active line labels
	protected DataBindingForm lineColorTablesForm = null; //The form for edit line color tables
	protected DataBindingForm axesColorTablesForm = null; //The form for edit axes color tables

	/**
	 * Read-only labels shown in place of a form when the chart already holds a bean that is not an
	 * NFNDSBean.
	 */
	protected Label linesLabel = null; //The label for line data
	protected Label lineActiveLabelsLabel = null; //The label for active line labels
	protected Label lineColorTablesLabel = null; //The label for line color tables
	protected Label axesColorTablesLabel = null; //The label for axes color tables

	/**
	 * Last node switched to; handleEvent ignores a tree selection equal to it, so clicking the
	 * current node again does not rebuild its pane.
	 */
	protected TreeItem currentItem = null;

	public CircularchartDataBindingPage(Composite parent, int style, ChartEditorState state)
	{
		super(parent,style,state);

		// Controls are built before listeners are added, because addListeners registers on
		// parmTree, which createPartControl creates.
		createPartControl();
		addListeners();
	}

	protected void createPartControl()
	{
		// Two columns: the fixed-width tree on the left and the form pane on the right, which
		// takes all spare space.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.marginWidth = 3;
		gridLayout.marginHeight = 3;
		gridLayout.horizontalSpacing = 10;
		setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
		setLayoutData(gridData);

		//Create the parameter tree
		parmTree = new Tree(this,SWT.SINGLE | SWT.BORDER);

		gridData = new GridData(SWT.LEFT,SWT.FILL,false,true);
		gridData.widthHint = TREEWIDTH;
		parmTree.setLayoutData(gridData);

		setUpGeneralNode();

		// The explicit indexes put these nodes first under topNode in the order lines, line color
		// tables, active labels, which differs from the field order.
		linesNode = new TreeItem(topNode,SWT.NULL,0);
		linesNode.setText(DesignerResources.getString("CircularchartDataBindingPage.parmTree.linesNode.label"));

		lineColorTablesNode = new TreeItem(topNode,SWT.NULL,1);
		lineColorTablesNode.setText(
			DesignerResources.getString("CircularchartDataBindingPage.parmTree.lineColorTablesNode.label"));

		lineActiveLabelsNode = new TreeItem(topNode,SWT.NULL,2);
		lineActiveLabelsNode.setText(
			DesignerResources.getString("CircularchartDataBindingPage.parmTree.lineActiveLabelsNode.label"));

		// Runs after the three indexed line nodes and before the axes node is appended, so nodes a
		// subclass appends appear between them.
		addChartSpecificNodes();

		// No index is given, so this node goes after all of topNode's current children.
		axesColorTablesNode = new TreeItem(topNode,SWT.NULL);
		axesColorTablesNode.setText(
			DesignerResources.getString("CircularchartDataBindingPage.parmTree.axesColorTablesNode.label"));

		addBaseTreeItems();

		// Seeding currentItem with topNode makes a selection event on the already selected topNode
		// a no-op in handleEvent.
		currentItem = topNode;

		//Select the general parameters page
		parmTree.setSelection(new TreeItem[] {topNode});
		parmTree.showItem(topNode);
		topNode.setExpanded(true);

		//Create the composite to hold the parm data panes
		formComposite = new Composite(this,SWT.NULL);
        stackLayout = new StackLayout();
        stackLayout.marginWidth = 0;
        stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);
		gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
		formComposite.setLayoutData(gridData);
		// An empty label is the first top control until switchNode puts a form or label in its
		// place; formComposite and stackLayout must exist before switchNode runs.
		currentControlShowing = new Label(formComposite,SWT.NULL);
	    stackLayout.topControl = currentControlShowing;

	    layout(true);
	}

	protected void initializeControls()
	{
	}

	//Refresh the contents for the selected node
	public void refreshControls()
	{
		// Returns early after disposal, so switchNode never works on disposed widgets.
		if(isDisposed())
		    return;

		// Rebuilds the pane of the selected node from the chart's current state; unlike
		// handleEvent, this skips the currentItem check, so it rebuilds even when the node has not
		// changed.
		if(parmTree.getSelectionCount() > 0)
			switchNode(parmTree.getSelection()[0]);
	}

	//Add the Listeners
	protected void addListeners()
	{
		// The page handles its own tree, resize and dispose events; forms are hooked to it later
		// by addListenerToCurrentControl in switchNode.
		parmTree.addListener(SWT.Selection,this);
		addListener(SWT.Resize,this);
		addListener(SWT.Dispose,this);
	}

	public void handleEvent(Event event)
	{
		Widget widget = event.widget;
		if(widget.equals(parmTree))
		{
			//Handle a tree event here
			TreeItem selectedItem = parmTree.getSelection()[0];
			if(selectedItem.equals(currentItem))
			    return;
			switchNode(selectedItem);
		}
		else if(widget.equals(linesForm))
	    {
			// Only element 0 of the line series is bound; if the series holds three line sets, the
			// second and third stay as they are.
			NFBaseRadialLineSeries ls = getChartRadialLineSeries();
			NFLineSet ds = null;
			if(ls.getSize() > 0)
				ds = (NFLineSet)ls.elementAt(0);

			// A null bean unbinds: an existing set has its data object cleared, and no set is
			// created just to clear it.
			if(linesForm.getDataBean() == null)
			{
				if (ds != null)
				{
					NFProUtil.setDataObject(ds,null);
					ds.setModified(true);
				}
			}
			else
			{
				// With an empty series, a new named line set is created so the bean has something
				// to attach to; it is stored at index 0 below.
				if (ds == null)
					ds = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, ls);

				NFProUtil.setDataObject(ds,linesForm.getDataBean());
				ds.setModified(true);
			}
			if(ds != null)
				ls.setElementAt(ds,0);
			// The series goes back through the subclass setter before notifyOfModify so listeners
			// see the updated chart.
			setChartRadialLineSeries(ls);
			notifyOfModify(event);
	    }
		else if(widget.equals(lineActiveLabelsForm))
	    {
			NFBaseRadialLineSeries ls = getChartRadialLineSeries();
			NFLineSet ds = null;
			if(ls.getSize() > 0)
				ds = (NFLineSet)ls.elementAt(0);

			// Clearing nulls the active labels of an existing set; nothing is created when the
			// series is empty.
			if(lineActiveLabelsForm.getDataBean() == null)
			{
				if (ds != null)
					ds.setActiveLabels(null);
			}
			else
			{
				if (ds == null)
					ds = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, ls);

				// Reuses the set's existing label vector and fills it from the bean; a new vector
				// is created only when the set has none.
				NFVector labels = ds.getActiveLabels();
				if(labels == null)
					labels = new NFVector();

				NFProUtil.setDataObject(labels, lineActiveLabelsForm.getDataBean());
				labels.setModified(true);
				ds.setActiveLabels(labels);
			}

			if(ds != null)
				ls.setElementAt(ds,0);
			setChartRadialLineSeries(ls);
			notifyOfModify(event);
	    }
		else if(widget.equals(lineColorTablesForm))
	    {
			NFBaseRadialLineSeries ls = getChartRadialLineSeries();
			NFLineSet ds = null;
			if(ls.size() > 0)
				ds = (NFLineSet)ls.elementAt(0);

			// Clearing only nulls a color table that exists, and in this branch the set is not
			// written back at index 0.
			if(lineColorTablesForm.getDataBean() == null)
			{
				if (ds != null)
				{
					NFColorTable colorTable = ds.getColorTable();
					if (colorTable != null)
						ds.setColorTable(null);
				}
			}
			else
			{
				if (ds == null)
					ds = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, ls);

				// Same reuse rule as the labels: the existing color table is filled from the bean,
				// and a new one is made only if absent.
				NFColorTable colorTable = ds.getColorTable();
				if(colorTable == null)
					colorTable = new NFColorTable();

				NFProUtil.setDataObject(colorTable,lineColorTablesForm.getDataBean());
				ds.setColorTable(colorTable);
				ds.setModified(true);
				// In this branch both the line set and its series are flagged modified before the
				// set is stored at index 0.
				ls.setModified(true);
				ls.setElementAt(ds,0);
			}

			setChartRadialLineSeries(ls);
			notifyOfModify(event);
	    }
        else if(widget.equals(axesColorTablesForm))
	    {
	    	// Axis color tables are stored as the user object under the key "colors", the same key
	    	// switchNode reads; a null bean from the form is passed on unchanged.
	    	NFBaseRadialAxisSeries ax = getChartRadialAxisSeries();
	    	NFProUtil.setUserObject(ax,axesColorTablesForm.getDataBean(),"colors");
	        ax.setModified(true);
	    	setChartRadialAxisSeries(ax);
			notifyOfModify(event);
	    }
	    else if(handleLegendEvent(event))
	    {
	        notifyOfModify(event);
	    }
	    else if(widget.equals(this))
	    {
	    	if (event.type == SWT.Dispose)
	    	{
	    		disposeEvent(event);
	    	}
	    	else if(event.type == SWT.Resize)
	    	{
	    		internalLayout();
	    	}
	    }
	}

	//Switch to what is associated with the selected node item
	protected boolean switchNode(TreeItem selectedItem)
	{
		boolean handled = false;
		// Clears the previous pane first; the superclass handles the general and base nodes and
		// returns true when it did, so the branches below only run for this page's nodes.
		clearCurrentControl();

		if(!super.switchNode(selectedItem))
		{
			if(selectedItem.equals(linesNode))
		    {
				NFDataBean dataBean = null;
				NFBaseRadialLineSeries ls = getChartRadialLineSeries();
				if(ls.getSize() > 0)
				{
					NFLineSet ds = (NFLineSet)ls.elementAt(0);
					if(ds != null)
						dataBean = (NFDataBean)NFProUtil.getDataObject(ds);
				}

				// Only NFNDSBean bindings can be edited here; any other bean type gets a label and
				// the node is colored as not changeable. A null bean falls to the form with no
				// starting binding, since casting null is allowed.
				if(dataBean != null && !(dataBean instanceof NFNDSBean))
				{
					linesLabel = new Label(formComposite,SWT.NULL);
	               	linesLabel.setText(DesignerResources.format("DataBinding.somethingElse",linesNode.getText()));
		            linesNode.setForeground(cantChangeColor);
					currentControlShowing = linesLabel;
				}
				else
				{
					// The lines and axes forms pass MODE_REPEAT_NOT_SPECIFIED, while the label and
					// color table forms use the constructor without a mode argument.
					linesForm = new DataBindingForm(formComposite,SWT.NULL,
												    state.getProjectName(),
				                                    (NFNDSBean)dataBean,
				                                    getLineValues(),
				                                    DataBindingForm.MODE_REPEAT_NOT_SPECIFIED,
				                                    state.getCurrentPath(),
				                                    DataBindingForm.CHARTS_FILTERS);
				    linesForm.setRefreshDataOnChange(false);
				    GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
					linesForm.setLayoutData(gridData);
					linesNode.setForeground(canChangeColor);
					currentControlShowing = linesForm;
				}
				handled = true;
		    }
		    else if(selectedItem.equals(lineActiveLabelsNode))
		    {
				// Same pattern as the lines node, but the bean comes from the set's active label
				// vector, and a set without labels counts as unbound.
				NFBaseRadialLineSeries ls = getChartRadialLineSeries();
				NFLineSet ds = null;
				if(ls.getSize() > 0)
				{
					ds = (NFLineSet) ls.elementAt(0);
				}
				NFDataBean labelBean = null;
				if(ds != null)
				{
					NFVector labels = ds.getActiveLabels();
					if (labels != null)
						labelBean = (NFDataBean) NFProUtil.getDataObject(labels);
				}

				if(labelBean != null && !(labelBean instanceof NFNDSBean))
				{
					lineActiveLabelsLabel = new Label(formComposite,SWT.NULL);
	               	lineActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse",lineActiveLabelsNode.getText()));
		            lineActiveLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = lineActiveLabelsLabel;
				}
		        else
		        {
		        	lineActiveLabelsForm = new DataBindingForm(formComposite,SWT.NULL,
		                                                        state.getProjectName(),
		                                                       ((NFNDSBean)labelBean),
		                                                       DesignerResources.getStringArray(
		                                                       	"CircularchartDataBindingPage.columns.popupLabels"),
		                                                       state.getCurrentPath(),
				                                               DataBindingForm.CHARTS_FILTERS);

		        	lineActiveLabelsForm.setRefreshDataOnChange(false);
		        	GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
					lineActiveLabelsForm.setLayoutData(gridData);
		            lineActiveLabelsNode.setForeground(canChangeColor);
		        	currentControlShowing = lineActiveLabelsForm;
				}
				handled = true;
		    }
		    else if(selectedItem.equals(lineColorTablesNode))
		    {
				// The bean is found through two optional steps, from set to color table to data
				// object; a null at either step leaves the form unbound.
				NFBaseRadialLineSeries ls = getChartRadialLineSeries();
				NFLineSet ds = null;
				if(ls.size() > 0)
				{
					ds = (NFLineSet) ls.elementAt(0);
				}

				NFColorTable colorTable = null;
				if(ds != null)
				{
					colorTable = ds.getColorTable();
				}

				NFDataBean colorTableBean = null;
				if(colorTable != null)
					colorTableBean = (NFDataBean)NFProUtil.getDataObject(colorTable);

				if(colorTableBean != null && !(colorTableBean instanceof NFNDSBean))
				{
					lineColorTablesLabel = new Label(formComposite,SWT.NULL);
	               	lineColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse",lineColorTablesNode.getText()));
		            lineColorTablesNode.setForeground(cantChangeColor);
					currentControlShowing = lineColorTablesLabel;
				}
		        else
		        {
		        	lineColorTablesForm = new DataBindingForm(formComposite,SWT.NULL,
		                                                      state.getProjectName(),
		                                                      ((NFNDSBean)colorTableBean),
		                                                      DesignerResources.getStringArray("CircularchartDataBindingPage.columns.linecolortableslabels"),
		                                                      state.getCurrentPath(),
				                                              DataBindingForm.CHARTS_FILTERS);

		        	lineColorTablesForm.setRefreshDataOnChange(false);
		        	GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
					lineColorTablesForm.setLayoutData(gridData);
		            lineColorTablesNode.setForeground(canChangeColor);
		        	currentControlShowing = lineColorTablesForm;
				}
				handled = true;
		    }
		    else if(selectedItem.equals(axesColorTablesNode))
		    {
		        NFBaseRadialAxisSeries ax = getChartRadialAxisSeries();
		        // Reads the "colors" user object that handleEvent writes for the axes form.
		        NFDataBean colorTablesBean = (NFDataBean)NFProUtil.getUserObject(ax,"colors");
				if(colorTablesBean != null && !(colorTablesBean instanceof NFNDSBean))
				{
					axesColorTablesLabel = new Label(formComposite,SWT.NULL);
	               	axesColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse",axesColorTablesNode.getText()));
		            axesColorTablesNode.setForeground(cantChangeColor);
					currentControlShowing = axesColorTablesLabel;
				}
				else
				{
					axesColorTablesForm = new DataBindingForm(formComposite,SWT.NULL,
						                                      state.getProjectName(),
		                                                      (NFNDSBean)colorTablesBean,
		                                                      DesignerResources.getStringArray("CircularchartDataBindingPage.columns.axescolortableslabels"),
		                                                      DataBindingForm.MODE_REPEAT_NOT_SPECIFIED,
		                                                      state.getCurrentPath(),
				                                              DataBindingForm.CHARTS_FILTERS);

				    axesColorTablesForm.setRefreshDataOnChange(false);
				    GridData gridData = new GridData(SWT.FILL,SWT.FILL,true,true);
					axesColorTablesForm.setLayoutData(gridData);
					axesColorTablesNode.setForeground(canChangeColor);
					currentControlShowing = axesColorTablesForm;
				}
		    }

		}

		// Runs for every node, including those the superclass handled: it shows whatever
		// currentControlShowing now holds, hooks the page as its listener, lays out the pane and
		// records the node as current.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		currentItem = selectedItem;
		return handled;
	}

	/**
	 * Subclasses add their own tree nodes here; it is called from createPartControl during
	 * construction.
	 */
	protected abstract void addChartSpecificNodes();

	/**
	 * Subclasses provide access to the chart's radial line series; handleEvent gets it, changes
	 * element 0 and passes it back through the setter.
	 */
	protected abstract NFBaseRadialLineSeries getChartRadialLineSeries();
	protected abstract void setChartRadialLineSeries(NFBaseRadialLineSeries ls);

	protected abstract NFBaseRadialAxisSeries getChartRadialAxisSeries();
	protected abstract void setChartRadialAxisSeries(NFBaseRadialAxisSeries axes);

	protected abstract NFDataBean getUserObject(NFBaseClass item);
	protected abstract void setUserObject(NFBaseClass item, Object value);

	/**
	 * Column labels for the lines form, passed to its DataBindingForm in switchNode.
	 */
	protected abstract String[] getLineValues();
	protected abstract String[] getAxesValues();
}
