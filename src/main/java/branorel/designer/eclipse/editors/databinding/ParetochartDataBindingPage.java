package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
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

/*******************************************************************************
 * This class provides a user interface for binding the bars, bar labels,
 * and active labels of a Pareto Chart
 ******************************************************************************/

public class ParetochartDataBindingPage 
		extends AbstractDataChartDataBindingComponent
		implements Listener
	{
	
  protected TreeItem barValuesNode = null;
	protected TreeItem barLabelsNode = null;
  protected TreeItem barColorTablesNode = null;
  protected TreeItem popupLabelsNode = null;
	protected TreeItem barLabelsActiveLabelsNode = null;
  
	protected DataBindingForm barValuesForm = null;
  protected DataBindingForm barLabelsForm = null;
  protected DataBindingForm barColorTablesForm = null;
  protected DataBindingForm popupLabelsForm = null;
  protected DataBindingForm barLabelsActiveLabelsForm = null;
	
	protected Label barValuesLabel = null;
  protected Label barLabelsLabel = null;
  protected Label barColorTablesLabel = null;
  protected Label popupLabelsLabel = null;
	protected Label barLabelsActiveLabelsLabel = null;
	
	protected TreeItem currentItem = null;
	
/*******************************************************************************
 * DESCRIPTION:  Constructor
 *
 * RETURNS:  none
 ******************************************************************************/

	public ParetochartDataBindingPage(
																		Composite handle,
																		int style,
																		ChartEditorState state)
		{
		// The base constructor runs first, so the inherited fields this page reads (graph, state,
		// the colors, MAXDATASETS) are set before any widget is built.
		super (handle, style, state);

		// The controls are built before listeners are attached, because addListeners registers on
		// parmTree, which only exists after createPartControl.
		createPartControl();
		addListeners();
		}

/*******************************************************************************
 * DESCRIPTION:  See the superclasse's implementation for details
 *
 * RETURNS:  NA
 ******************************************************************************/

  protected void createPartControl ()
    {
    Object obj = null;
    
		// Two columns: the parameter tree on the left and the stacked form area on the right.
		GridLayout layout = new GridLayout ();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		setLayout (layout);

		GridData gridData = new GridData (SWT.FILL, SWT.FILL, true, true);
		setLayoutData (gridData);

    parmTree =
      new Tree (
                this,
                SWT.SINGLE | SWT.BORDER);

		gridData = new GridData (GridData.FILL_VERTICAL);
		gridData.widthHint = TREEWIDTH;
		parmTree.setLayoutData (gridData);

		// topNode is the parent of every item added below, so the general node has to be set up
		// first.
		setUpGeneralNode();
		
    // Items are appended under topNode in creation order, so the order of these blocks is the
    // order the user sees. The label keys are shared with the bar chart page.
    barValuesNode =
      new TreeItem(
				topNode,
				SWT.NONE);
   barValuesNode.setText (DesignerResources.getString("BarchartDataBindingPage.parmTree.barValuesNode.label"));

   barLabelsNode =
      new TreeItem(
				topNode,
				SWT.NONE);
   barLabelsNode.setText (DesignerResources.getString("BarchartDataBindingPage.parmTree.barLabelsNode.label"));
     
    barColorTablesNode =
      new TreeItem(
				topNode,
				SWT.NONE);
    barColorTablesNode.setText (DesignerResources.getString("BarchartDataBindingPage.parmTree.barColorTablesNode.label"));
      
    popupLabelsNode =
      new TreeItem(
				topNode,
				SWT.NONE);
    popupLabelsNode.setText (DesignerResources.getString("BarchartDataBindingPage.parmTree.popupLabelsNode.label"));
    
    barLabelsActiveLabelsNode =
      new TreeItem(
				topNode,
				SWT.NONE);
   barLabelsActiveLabelsNode.setText (DesignerResources.getString("BarchartDataBindingPage.parmTree.barLabelsActiveLabels.label"));
    
    // The base items and the axis nodes come after the bar nodes, so they appear below them in the
    // tree.
    addBaseTreeItems();
    
    setUpTopLevelAxisNodes();
    setUpAllAxisNodes();
    
    // Set the current node to the top node
    
		currentItem = topNode;
    // Setting the selection in code sends no SWT.Selection event, and the listeners are not
    // attached yet anyway. currentItem is set to match so that a later click on the top node does
    // not rebuild the form.
    parmTree.setSelection(new TreeItem[]{topNode});
		parmTree.showItem (topNode);
    topNode.setExpanded(true);

		formComposite = new Composite(this, SWT.NONE);
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout (stackLayout);
		formComposite.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));		
		// An empty label is the first top control, so the stack layout has something to show
		// before any node is chosen.
		currentControlShowing = new Label (formComposite, SWT.NONE);
		stackLayout.topControl = currentControlShowing;    

		layout(true);
    }

/*******************************************************************************
 * DESCRIPTION:  See the superclasse's implementation for details
 *
 * RETURNS:	NA
 ******************************************************************************/

	protected void initializeControls
  ()
    {
    }

	/*******************************************************************************
	 * DESCRIPTION:  See the superclasse's implementation for details
	 *
	 * RETURNS: NA
	 ******************************************************************************/

  public void refreshControls ()
    {
		// A disposed widget is ignored.

  	if (isDisposed())
  		{
  		return;
  		}

  	// Axis nodes are reset before the selected node is rebuilt, so the rebuilt form reflects the
  	// chart's current axes.
  	resetAxisNodes();
  	
  	// Unlike a tree click, this always rebuilds the selected node, even when it equals
  	// currentItem, so the form picks up data changed elsewhere.
  	if (parmTree.getSelectionCount() > 0)
	    {
	    TreeItem selection = parmTree.getSelection()[0];
	    switchNode (selection);
	    }
    }

/*******************************************************************************
 * DESCRIPTION:  See the superclasse's implementation for details
 *
 * RETURNS:	NA
 ******************************************************************************/

	protected void addListeners
		()
		{
		// Forms are hooked up later in switchNode, through addListenerToCurrentControl.
		parmTree.addListener(SWT.Selection, this);
		
		// Allows for resizing of the form
		
		this.addListener (SWT.Resize, this);
		this.addListener (SWT.Dispose, this);
		}

/*******************************************************************************
 * DESCRIPTION:  Handles events fired by child controls
 *
 * RETURNS:	NA
 ******************************************************************************/

	public void handleEvent (Event event)
		{
		Widget source = event.widget;
 	if (source == parmTree)
      {
      // The tree is SWT.SINGLE, so index 0 is the one selected item. Selecting the current item
      // again keeps the open form instead of rebuilding it.
      TreeItem selection = parmTree.getSelection()[0];
			if (selection != currentItem)
        {
        switchNode(selection);
        }
      return;
      }

		// Event fired by the forms to indicate a data change or grid change

    NFParetochart pareto = (NFParetochart) graph;

    // Form fields are replaced each time a node is shown, so only the form built most recently
    // matches by identity.
    if (source == barLabelsForm)
      {
			// Retrieve the bar labels

      NFVector barLabels = pareto.getDataLabels();
      
			// An existing vector is reused so its other settings survive. A new one is created
			// only when the chart has no labels yet.
			if (barLabels == null)
				{
				barLabels = new NFVector();
				}
      
			// The bean from the form becomes the data object of the labels vector. The modified
			// flag is set before the vector goes back to the chart.
			NFProUtil.setDataObject(barLabels, barLabelsForm.getDataBean());

			barLabels.setModified(true);
			pareto.setDataLabels(barLabels);
			notifyOfModify (event);
			return;
      }
    else if (source == barColorTablesForm)
      {
			
			// Obtain the bar series that the user has built up so far
			
			NFBarSeries barSeries = pareto.getBarSeries();
			
			// Get the first element in the bar series if one exists
			
			NFBarSet firstSet = null;
			
			// if the user has already started forming a bar series
			
			if (barSeries.size() > 0)
				{
				// Obtain a reference to the first bar set
				
				firstSet = (NFBarSet) barSeries.elementAt(0);
				}
      
      // User wants to remove the color tables
      
      if (barColorTablesForm.getDataBean() == null)
        {
        // and the firstSet isn't null
        
        if (firstSet != null)
          {
          // and color tables currently exist
          
          if (firstSet.getColorTable() != null)
            {
            // Only the first bar set's color table is edited. A null bean from the form means the
            // binding is removed, and the table is cleared only if there is one.
            NFColorTable colorTable = null;
            
            // clear the current color table
            
            firstSet.setColorTable(colorTable);
            }
          }
        }
      else
        {
        // An existing color table is reused if there is one. Both the set and the series are
        // flagged as modified before the set goes back to position 0.
        if (firstSet == null)
          {
          firstSet = (NFBarSet) Util.createStandardNamedSet(
            NFBarSet.class,
            barSeries);
          }
        NFColorTable colorTable = firstSet.getColorTable();
        if (colorTable == null)
          {
          colorTable = new NFColorTable();
          }
        NFProUtil.setDataObject(colorTable, barColorTablesForm.getDataBean());
        
        firstSet.setColorTable(colorTable);
        firstSet.setModified(true);
        barSeries.setModified(true);

        barSeries.setElementAt(firstSet, 0);
        }

			// The series is handed back to the chart on every path, including when nothing
			// changed.
			pareto.setBarSeries(barSeries);
			notifyOfModify (event);

      return;
      }
    else if (source == barValuesForm)
      {
			// Obtain the bar series that the user has built up so far
			
			NFBarSeries barSeries = pareto.getBarSeries();
			
			// Get the first element in the bar series if one exists
			
			NFBarSet firstSet = null;
			
			// if the user has already started forming a bar series
			
			if (barSeries.size() > 0)
				{
				// Obtain a reference to the first bar set
				
				firstSet = (NFBarSet) barSeries.elementAt(0);
				}
      
      // If the DataBean is null, a non-existant dataset was given
      
      if (barValuesForm.getDataBean() == null)
        {
        // An existing first set is cleared out and kept, with its active labels
        
        if (firstSet != null)
          {
          // Clear out the BarSet

          firstSet.reset();
          // After the reset, the set gets the standard name for position 0 again and its data
          // object is unbound.
          Util.setStandardSetName(firstSet ,0);
          NFProUtil.setDataObject(firstSet, null);

          firstSet.setModified(true);
          
          barSeries.setElementAt(firstSet, 0);
          }
        }
      else
        {
        // If firstSet does not exist we must create it
        
        if (firstSet == null)
          {
          // The new set gets its standard name from the series it will join, then is placed at
          // position 0.
          firstSet = (NFBarSet) Util.createStandardNamedSet(
            NFBarSet.class,
            barSeries);
          }

        // The form's bean becomes the data object of the first bar set, which supplies the chart's
        // bar values.
        NFProUtil.setDataObject(firstSet, barValuesForm.getDataBean());
        
        firstSet.setModified(true);
   
        barSeries.setElementAt(firstSet, 0);
        }
        
      
			pareto.setBarSeries(barSeries);

			notifyOfModify (event);
      
      return;
      }
    else if (source == popupLabelsForm)
      {
			// Obtain the bar series that the user has built up so far
			
			NFBarSeries barSeries = pareto.getBarSeries();
			
			// Get the first element in the bar series if one exists
			
			NFBarSet firstSet = null;
			
			// if the user has already started forming a bar series
			
			if (barSeries.size() > 0)
				{
				// Obtain a reference to the first bar set
				
				firstSet = (NFBarSet) barSeries.elementAt(0);
				}
      
			// A null bean clears only the first set's active labels. The set itself and its values
			// stay in the series.
			if (popupLabelsForm.getDataBean() == null)
        {
        if (firstSet != null)
          {
          firstSet.setActiveLabels(null);
          }
        }
      else
        {
        if (firstSet == null)
          {
          firstSet = (NFBarSet) Util.createStandardNamedSet(
						NFBarSet.class,
						barSeries);
          }
          
          // An existing active-label vector is reused so its other settings survive. A new one is
          // created only when the set has none.
          NFVector activeLabels = firstSet.getActiveLabels();

          if (activeLabels == null)
						{
						activeLabels = new NFVector();
						}

          NFProUtil.setDataObject(
						activeLabels,
						popupLabelsForm.getDataBean());
          
          activeLabels.setModified(true);
          
					firstSet.setActiveLabels(activeLabels);
        }

			if (firstSet != null)
				{
				barSeries.setElementAt(firstSet, 0);
				}
			pareto.setBarSeries(barSeries);
			notifyOfModify (event);

      return;
      }
    else if (source == barLabelsActiveLabelsForm)
			{
			// Bar active labels belong to the chart, not to a bar set. A null bean removes them
			// from the chart entirely.
			NFVector barActiveLabels = pareto.getBarActiveLabels();

			if (barLabelsActiveLabelsForm.getDataBean() == null)
				{
				pareto.setBarActiveLabels(null);
				}
			else
				{
				
				if (barActiveLabels == null)
					{
					barActiveLabels = new NFVector();
					}
				NFProUtil.setDataObject(
						barActiveLabels,
						barLabelsActiveLabelsForm.getDataBean());
				
				barActiveLabels.setModified(true);
				
				pareto.setBarActiveLabels(barActiveLabels);
				}
        	
			notifyOfModify(event);
      
      return;
			}
    else if (handleAxisAndLegendEvent (event))
      {
      notifyOfModify (event);
      return;
      }

  	// If we receive a Dispose event, then it will cause a disposal of all
  	// resources currently held.

  	if (source == this)
  		{
  		// Dispose releases the page's resources and stops there. Resize only lays out the visible
  		// control again.
  		if (event.type == SWT.Dispose)
	  		{
	  		disposeEvent(event);
	  		return;
	  		}
  		else if (event.type == SWT.Resize)
	  		{
	  		internalLayout();
	  		}
  		}
		}

/*******************************************************************************
 * DESCRIPTION:  This method removes the current composite displayed in the form group,
 * 							 checks which node was selected, then creates the correct
 *							 control that should be used.
 *
 * CALLED BY:	handleEvent, refreshControls
 *
 * RETURNS:  boolean - always true
 *
 ******************************************************************************/

	protected boolean switchNode
		(
		TreeItem item
		)
		{
    
   // Base dataset node

    clearCurrentControl();

		// The base class handles the general and axis nodes. A false result means the item is one
		// of this page's bar nodes.
		if (super.switchNode (item) == false)
			{
			if (item == barValuesNode)
				{
				// Retrieve the barSeries object

				NFParetochart chart = (NFParetochart) graph;
				NFBarSeries barSeries = chart.getBarSeries();

				// Get the first element in the series.  If there is one, then
				// obtain a reference to it

				NFBarSet firstEl = null;

				// If there are one or more barsets in the bar series
				if (barSeries.size() > 0)
					{
					// Obtain a reference to the first barset
					firstEl = (NFBarSet) barSeries.elementAt(0);
					}

				// Retrieve a databean if one exists

				NFDataBean databean = null;
				if (firstEl != null)
					{
					// When the bound bean is not an NFNDSBean, the data was set some other way.
					// The node is then shown read-only with a label in cantChangeColor, not a
					// form.
					databean = (NFDataBean) NFProUtil.getDataObject(firstEl);
					}

				// If the databean is something other than an NFNDSBean, then display
				// a label saying that the data was set using some other means.

				if ((databean != null && !(databean instanceof NFNDSBean)))
					{
					barValuesLabel =
											new Label(
												formComposite,
												SWT.NONE);
					barValuesLabel.setText(
						DesignerResources.format("DataBinding.somethingElse",
							barValuesNode.getText()));
					barValuesNode.setForeground(cantChangeColor);
					
					currentControlShowing = barValuesLabel;
					}
				else
					{
					// Create a new form
					String[] columns = DesignerResources.getStringArray("BarchartDataBindingPage.columns.barvalues");
					
					
					// With nothing bound, databean is null and the form starts empty.
					barValuesForm =
						new DataBindingForm(
							formComposite,
							SWT.NONE,
							state.getProjectName(),
							(NFNDSBean) databean,
							columns,
							DataBindingForm.MODE_DEFAULT,
							-1,
							true,
							true,
							state.getCurrentPath(),
							DataBindingForm.CHARTS_FILTERS);
					
					// Refresh on change is turned off for each form built here.
					barValuesForm.setRefreshDataOnChange(false);
					
					barValuesForm.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
					barValuesNode.setForeground(canChangeColor);
					
					// Set the current control to be displayed
					
					currentControlShowing = barValuesForm;
					}
				}
			else if (item == barLabelsNode)
				{
				// Retrieve the bar labels vector

				NFDataBean databean = null;

				NFVector barLabelVector = ((NFParetochart)graph).getDataLabels();

				if (barLabelVector != null)
					{
					databean = (NFDataBean) NFProUtil.getDataObject(barLabelVector);
					}

				// If the dataset is not a NDSBean, then notify the user of the
				// origin of the databean

				if ((databean != null && !(databean instanceof NFNDSBean)))
					{
					barLabelsLabel =
													new Label(
														formComposite,
														SWT.NONE);
					barLabelsLabel.setText(
						DesignerResources.format("DataBinding.somethingElse",
							barLabelsNode.getText()));
					barLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = barLabelsLabel;
					}
				else
					{
					// Create a new form

					barLabelsForm =
											new DataBindingForm(
												formComposite,
												SWT.NONE,
												state.getProjectName(),
												(NFNDSBean)databean,
												DesignerResources.getStringArray("BarchartDataBindingPage.columns.barlabels"),
												state.getCurrentPath(),
												DataBindingForm.CHARTS_FILTERS);
					barLabelsForm.setRefreshDataOnChange(false);
					barLabelsForm.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
					barLabelsNode.setForeground(canChangeColor);

					// Set the current control to be displayed

					currentControlShowing = barLabelsForm;
					}
				}
			else if (item == barColorTablesNode)
				{
				// Retrieve the color table of the first bar set

        NFBarSeries barSeries = ((NFParetochart)graph).getBarSeries();
        NFBarSet barSet = null;
        NFColorTable colorTable = null;
        if (barSeries.size() > 0)
          {
          // The color table is taken only from the set at position 0, the same set that
          // handleEvent edits.
          barSet = (NFBarSet) barSeries.elementAt(0);
          if (barSet != null)
            {
              
            colorTable = barSet.getColorTable();
            }
          }

        NFDataBean databean = null;

				if (colorTable != null)
					{
					databean = (NFDataBean) NFProUtil.getDataObject(colorTable);
					}

						// If the dataset is not a NDSBean, then notify the user of
						// the origin of the databean

				if ((databean != null && !(databean instanceof NFNDSBean)))
					{
					barColorTablesLabel =
													new Label(
														formComposite,
														SWT.NONE);
					barColorTablesLabel.setText(
						DesignerResources.format("DataBinding.somethingElse",
							barColorTablesNode.getText()));
					barColorTablesNode.setForeground(cantChangeColor);
					currentControlShowing = barColorTablesLabel;
					}
				else
					{
					// Create a new form

					String[] columns = DesignerResources.getStringArray("BarchartDataBindingPage.columns.barcolortables");

					barColorTablesForm =
											new DataBindingForm(
												formComposite,
												SWT.NONE,
												state.getProjectName(),
												(NFNDSBean)databean,
												columns,
												DataBindingForm.MODE_DEFAULT,
												-1,
												true,
												true,
												state.getCurrentPath(),
												DataBindingForm.CHARTS_FILTERS);
						barColorTablesForm.setRefreshDataOnChange(false);
						barColorTablesForm.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
						barColorTablesNode.setForeground(canChangeColor);

						// Set the current control to be displayed

						currentControlShowing = barColorTablesForm;
					}
				}
			else if (item == popupLabelsNode)
				{
				// Retrieve the bar series

        NFBarSeries barSeries = ((NFParetochart)graph).getBarSeries();
        NFBarSet barSet = null;
				NFVector activeLabels = null;
        if (barSeries.size() > 0)
          {
          barSet = (NFBarSet) barSeries.elementAt(0);
          }
        
        // Determine if we must show a label or the datapath
        
        boolean showLabel = false;
        
        // Every set up to MAXDATASETS is checked for a non-NDS binding, although the form edits
        // only the first set. One foreign binding on any set makes the whole node read-only.
        // Elements that are not NFBarSet are skipped.
        for (int i = 0; i < MAXDATASETS; i++)
					{
					// If the user's bar series is big enough to contain this element
					
					if (barSeries.size() > i)
						{
						// Obtain a reference to the element
						
						NFBarSet currentClump = null;
						Object potentialClump = barSeries.elementAt(i);
						if (potentialClump instanceof NFBarSet)
							{
							currentClump = (NFBarSet) potentialClump;
							}
							
						// if such an element exists
						
						if (currentClump != null)
							{
							// Obtain the active labels of the element
							
              activeLabels = currentClump.getActiveLabels();
              
              if (activeLabels != null)
								{
                NFDataBean potentialDataBean = (NFDataBean) NFProUtil.getDataObject(activeLabels);
                
                if (potentialDataBean != null &&
										!(potentialDataBean instanceof NFNDSBean))
                  {
                  showLabel = true;
                  }
								}
							}
						}
					}

				if (showLabel)
					{
					popupLabelsLabel =
													new Label(
														formComposite,
														SWT.NONE);
					popupLabelsLabel.setText(
						DesignerResources.format("DataBinding.somethingElse",
							popupLabelsNode.getText()));
					popupLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = popupLabelsLabel;
					}
				else
					{
          NFDataBean databean = null;

          // The form is filled from the first set's active labels only. If the series is empty,
          // the form starts with no bean.
          if (barSet != null)
            {
            activeLabels = barSet.getActiveLabels();
            if (activeLabels != null)
              {
              databean = (NFDataBean) NFProUtil.getDataObject(activeLabels);
              }
            }

          String[] columns = DesignerResources.getStringArray("BarchartDataBindingPage.columns.popupLabels");

					popupLabelsForm =
											new DataBindingForm(
												formComposite,
												SWT.NONE,
												state.getProjectName(),
												(NFNDSBean)databean,
												columns,
												DataBindingForm.MODE_DEFAULT,
												-1,
												true,
												true,
												state.getCurrentPath(),
												DataBindingForm.CHARTS_FILTERS);
					popupLabelsForm.setRefreshDataOnChange(false);
					popupLabelsForm.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
					popupLabelsNode.setForeground(canChangeColor);

					// Set the current control to be displayed

					currentControlShowing = popupLabelsForm;
					}
				}
      else if (item == barLabelsActiveLabelsNode)
        {

				// Retrieve the bar active labels vector
        
        NFDataBean databean = null;

        NFVector barActiveLabels =
					((NFParetochart)graph).getBarActiveLabels();

        if (barActiveLabels != null)
          {
						databean = (NFDataBean) NFProUtil.getDataObject(barActiveLabels);
          }

        // If the dataset is not a NDSBean, then notify the user of
				// the origin of the databean

				if ((databean != null && !(databean instanceof NFNDSBean)))
          {

					barLabelsActiveLabelsLabel =
													new Label(
														formComposite,
														SWT.NONE);
					barLabelsActiveLabelsLabel.setText(
						DesignerResources.format("DataBinding.somethingElse",
							barLabelsActiveLabelsNode.getText()));
					barLabelsActiveLabelsNode.setForeground(cantChangeColor);
					currentControlShowing = barLabelsActiveLabelsLabel;

          }
        else
                  {
          
          // Create a new form

          barLabelsActiveLabelsForm =
                        new DataBindingForm(
                          formComposite,
                          SWT.NONE,
                          state.getProjectName(),
                          (NFNDSBean)databean,
                          DesignerResources.getStringArray("BarchartDataBindingPage.columns.barlabelsactivelabels"),
													state.getCurrentPath(),
													DataBindingForm.CHARTS_FILTERS);
					barLabelsActiveLabelsForm.setRefreshDataOnChange(false);
          barLabelsActiveLabelsForm.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
          barLabelsActiveLabelsNode.setForeground(canChangeColor);

          // Set the current control to be displayed

          currentControlShowing = barLabelsActiveLabelsForm;

          }
        }
			}
    
    // Set the top control in the stack layout to this latest composite
		// to be displayed

		stackLayout.topControl = currentControlShowing;

		// The listener goes on whichever control is now showing, label or form. Form events then
		// reach handleEvent with that form as the source.
		addListenerToCurrentControl (this);
		internalLayout();

    // Update the current item

    currentItem = item;

		// The result is always true, whichever node was shown.
		return true;
		}
	}
