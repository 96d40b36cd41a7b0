/*
 * Binds CDX variables to a radial chart's line sets, their active labels and color tables, and to
 * the radial axis colors. A tree on the left lists the binding nodes, and a StackLayout form on
 * the right shows, for the selected node, either an editable CDXTable or a label saying the value
 * is bound to something else. When a table is edited, handleEvent rebuilds the matching part of
 * the series from the abstract getters, stores it through the matching setters and calls
 * notifyOfModify. setUpRegularTables decides from the current chart data which of table or label
 * exists for each binding, and refreshControls reruns that decision and reshows the selected node.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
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

public abstract class CircularchartVariableBindingPage extends AbstractVariableBindingComponent
	implements Listener 
{
	/**
	 * Tree nodes that switchNode compares the selected item against by equality to pick which
	 * control goes on top of the stack.
	 */
	protected TreeItem linesNode = null;
	protected TreeItem lineActiveLabelsNode = null;
	protected TreeItem lineColorTablesNode = null;
	protected TreeItem axesColorTablesNode = null;
	protected TreeItem axesGroupNode = null;

	/**
	 * Editable binding tables; each is null while its binding holds a data object that is not an
	 * NFCDXBean, and then the matching label below is shown instead.
	 */
	protected CDXTable linesTable = null;
	protected CDXTable lineActiveLabelsTable = null;
	protected CDXTable lineColorTablesTable = null;
	protected CDXTable axesColorTablesTable = null;

	/**
	 * Message labels for bindings that cannot be edited here; setUpRegularTables keeps at most one
	 * of a table and its label alive at a time.
	 */
	protected Label linesLabel = null;
	protected Label lineActiveLabelsLabel = null;
	protected Label lineColorTablesLabel = null;
	protected Label axesColorTablesLabel = null;

	/**
	 * Node last shown by switchNode; handleEvent skips reselection of this same item.
	 */
	protected TreeItem currentItem = null;

	public CircularchartVariableBindingPage( Composite parent, int style,
					ChartEditorState state, Properties properties )
	{
		super( parent, style, state, properties );

		// Controls must exist before addListeners runs, because it registers on parmTree and on
		// the tables that createPartControl builds.
		this.createPartControl();
		this.addListeners();
	}

	protected void createPartControl() 
	{
		// page variables
		TreeItem treeItem = null;
		GridData data = null;

		// set layout's style
		GridLayout modifyGrid = new GridLayout();
		// Two columns: the tree in the first, the stacked form composite in the second.
		modifyGrid.numColumns = 2;
        modifyGrid.marginWidth = 3;
        modifyGrid.marginHeight = 3;
		modifyGrid.horizontalSpacing = 10;		
		this.setLayout(modifyGrid);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));

		// create tree
		parmTree = new Tree(this, SWT.BORDER | SWT.SINGLE);
		data = new GridData (GridData.FILL_VERTICAL);
		data.widthHint = TREEWIDTH;
		parmTree.setLayoutData (data);

		// tree's general node is at top
		setUpGeneralNodes();
		
		// tree's data node has line nodes
		linesNode = new TreeItem(dataNode, SWT.NULL);
		linesNode.setText(DesignerResources.getString(
			"CircularchartVariableBindingPage.parmTree.linesNode.label"));
		lineColorTablesNode = new TreeItem (dataNode, SWT.NULL);
		lineColorTablesNode.setText(
			DesignerResources.getString(
			"CircularchartVariableBindingPage.parmTree.lineColorTablesNode.label"));
		lineActiveLabelsNode = new TreeItem(dataNode, SWT.NULL);
		lineActiveLabelsNode.setText(DesignerResources.getString(
			"CircularchartVariableBindingPage.parmTree.lineActiveLabelsNode.label"));

		// tree's axes node has color tables node
		axesGroupNode = new TreeItem(parmTree, SWT.NULL);
		axesGroupNode.setText(DesignerResources.getString(
			"CircularchartVariableBindingPage.parmTree.axesNode.label"));
		axesGroupNode.setExpanded (true);
		// Adds the axis color tables node under the axes group and records it in
		// axesColorTablesNode.
		setUpAxesNodes(axesGroupNode);
		
		// tree's user defined node is at bottom
		setUpUserDefinedNode();

		// initially tree selects general node and shows it
		currentItem = generalNode;
		// Only the tree selection is set here; switchNode is not called, so the form keeps the
		// blank label on top until a selection event or refreshControls switches it.
		parmTree.setSelection(new TreeItem [] {generalNode});	
		parmTree.showItem(generalNode);

		// initially tree expands top three nodes
		generalNode.setExpanded(true);
		dataNode.setExpanded(true);
		axesGroupNode.setExpanded(true);
		
		// form composite holds regular tables
		formComposite = new Composite(this, SWT.NULL);

		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout(stackLayout);

		// layout data for form composite
		data = new GridData (GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		data.grabExcessVerticalSpace = true;
		data.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData (data);

		// Empty placeholder that sits on top of the stack before any node has been switched to.
		blankLabel = new Label (formComposite, SWT.NULL);

		// fill form with regular tables based on data
		setUpRegularTables();

		// fill form with basic tables based on data
		setUpGeneralTables();
        
		stackLayout.topControl = blankLabel;
    	this.layout(true);
	}

	/**
	 * Creates one child item under the given parent and keeps it as axesColorTablesNode, the node
	 * switchNode maps to axesColorTablesTable or axesColorTablesLabel.
	 */
	protected void setUpAxesNodes(TreeItem parent)
	{
		TreeItem item;

		// tree's axes node has color tables node
		item = new TreeItem (parent, SWT.NULL);
		item.setText(DesignerResources.getString(
			"CircularchartVariableBindingPage.parmTree.axescolortablesNode.label"));
		axesColorTablesNode = item;
	}

	protected void initializeControls()
	{
	}

	public void refreshControls()
	{
		// A disposed page has no widgets left to rebuild.
		if (isDisposed())
		{
			return;
		}

		//disposing any labels
		if (linesLabel != null)
		{
			// Labels are always disposed and recreated, while tables are kept and refreshed, so
			// setUpRegularTables starts with no stale labels in the form composite.
			linesLabel.dispose();
			linesLabel = null;
		}

		if (lineActiveLabelsLabel != null)
		{
			lineActiveLabelsLabel.dispose();
			lineActiveLabelsLabel = null;
		}

		if (lineColorTablesLabel != null)
		{
			lineColorTablesLabel.dispose();
			lineColorTablesLabel = null;
		}

		if (axesColorTablesLabel != null)
		{
			axesColorTablesLabel.dispose();
			axesColorTablesLabel = null;
		}

	    // fill form with regular tables based on data
  	  	setUpRegularTables();

	    // fill form with basic tables based on data
  	  	setUpGeneralTables();

		// Tables may have just been created by setUpRegularTables, so Modify listeners are
		// attached again; addRegularListeners removes before adding, so tables kept from before
		// are not registered twice.
		addRegularListeners();
		
		// start up whatever node is currently selected
		if (parmTree.getSelectionCount() > 0)
		{
			// Reselecting the current node puts the possibly replaced table or label back on top
			// of the stack.
			switchNode(parmTree.getSelection()[0]);
		}
	}

	protected void addListeners()
	{
		parmTree.addListener(SWT.Selection, this);
		addGeneralListeners(this);
		addRegularListeners();
		// Resize and Dispose on the page itself reach the widget.equals(this) branch of
		// handleEvent.
		addListener(SWT.Resize, this);
		addListener(SWT.Dispose, this);
	}

	/**
	 * Removing each listener before adding it keeps exactly one Modify registration per table,
	 * however often refreshControls calls this.
	 */
	protected void addRegularListeners()
	{
		//add listener for all tables
		if (linesTable != null)
		{
			linesTable.removeListener (SWT.Modify, this);
			linesTable.addListener (SWT.Modify, this);
		}

		if (lineActiveLabelsTable != null)
		{
			lineActiveLabelsTable.removeListener (SWT.Modify, this);
			lineActiveLabelsTable.addListener (SWT.Modify, this);
		}

		if (lineColorTablesTable != null)
		{
			lineColorTablesTable.removeListener (SWT.Modify, this);
			lineColorTablesTable.addListener (SWT.Modify, this);
		}

		if (axesColorTablesTable != null)
		{
			axesColorTablesTable.removeListener (SWT.Modify, this);
			axesColorTablesTable.addListener (SWT.Modify, this);
		}
		addBaseListeners(this);
	}

	/**
	 * Shows the control for a tree node and returns whether the node was recognised: the
	 * superclass handles its own nodes first, then each line or axis node shows its table, or its
	 * label when the table is null. For an unknown item the result is false, yet the layout is
	 * still redone and currentItem still updated.
	 */
	protected boolean switchNode(TreeItem item)
	{
		boolean returnCode = false;
		
        if (super.switchNode(item))
        {
            returnCode = true;
        }
        else if (item.equals(linesNode))
		{
			if (linesTable != null)
			{
	        	stackLayout.topControl = linesTable;
			}
			else
			{
	        	stackLayout.topControl = linesLabel;
			}
			
			returnCode = true;
		}
		else if (item.equals(lineActiveLabelsNode))
		{
			if (lineActiveLabelsTable != null)
			{
	        	stackLayout.topControl = lineActiveLabelsTable;
			}
			else
			{
	        	stackLayout.topControl = lineActiveLabelsLabel;
			}
			returnCode = true;
		}
		else if (item.equals(lineColorTablesNode))
		{
			if (lineColorTablesTable != null)
			{
	        	stackLayout.topControl=lineColorTablesTable;
			}
			else
			{
	        	stackLayout.topControl = lineColorTablesLabel;
			}
			
			returnCode = true;
		}
		else if (item.equals(axesColorTablesNode))
		{
			if (axesColorTablesTable != null)
			{
	        	stackLayout.topControl = axesColorTablesTable;
			}
			else
			{
	        	stackLayout.topControl = axesColorTablesLabel;
			}
			
			returnCode = true;
		}

		// Runs after every branch so a changed topControl is laid out.
		internalLayout();
		currentItem = item;
		return returnCode;
	}

	public void handleEvent(Event event)
	{
		Widget widget = event.widget;
	
		if (widget.equals(parmTree))
        {
			// The tree is SWT.SINGLE, so the first selected item is the only one.
			TreeItem item = parmTree.getSelection()[0];

			if(!item.equals(currentItem))
			{
				switchNode(item);
			}
			
			return;
		}
		else if (widget.equals(linesTable))
		{
			NFBaseRadialLineSeries series = getChartRadialLineSeries();
					
			// Walks every possible slot up to maxDataSets, not just the current series size, from
			// the last down, so a disabled last set is removed only after the slots above it are
			// settled. Variable names are one-based, so slot 0 maps to the "LineSet" variable
			// formatted with "1".
			for (int i = maxDataSets - 1; i >= 0; i--)
			{
				// One-based names: slot 0 uses the LineSet variable formatted with 1, matching the
				// names setUpRegularTables gave the table rows.
				String variable = DesignerResources.formatCDXVariable("LineSet", ""+(i+1));
				NFLineSet set = null;
				NFCDXBean lineValues = new NFCDXBean();

				// Slots at or past the series size leave set null.
				if (series.size() > i)
				{
					Object lineSetObject = series.elementAt(i);
				
					if (lineSetObject instanceof NFLineSet)
					{
						set = (NFLineSet)lineSetObject;	
					}
				}
				
				if (linesTable.getEnabled(variable))
				{	
					lineValues.setCDXVariable(variable);

					
					// An enabled row with no NFLineSet in its slot gets a new set with the
					// standard name for index i.
					if (set == null)
					{
						// create new NFLineSet
						set = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, i);
					}
					
					// Binds the set to the row's CDX variable by making an NFCDXBean naming that
					// variable its data object.
					NFProUtil.setDataObject(set,lineValues);
					set.setModified(true);
					
					series.setElementAt(set, i);	
				}
				else
				{
					// A disabled set that still carries active labels, or has later sets, is kept
					// in its slot, reset, renamed and given a null data object, so later sets keep
					// their slots. A disabled last slot is removed from the series, and an empty
					// slot before later sets gets a standard set.
					if (set != null && (set.getActiveLabels() != null || series.size() > i + 1))
					{
						// reset the set's attributes
						set.reset();
						// reset the set name
						Util.setStandardSetName(set,i);
						NFProUtil.setDataObject(set,null);
						set.setModified(true);
						series.setElementAt(set, i);
					}
					else if (series.size() == i + 1)
					{
						// Example with maxDataSets 3, a series of two sets without active labels
						// and every row disabled: i = 2 finds no set and changes nothing, i = 1
						// removes the last set leaving size 1, and i = 0 then removes that one
						// too, leaving an empty series.
						series.removeElementAt(i);
					}
					else if (series.size() > i)
					{
						series.setElementAt(Util.createStandardNamedSet(NFLineSet.class, i), i);
					}
				}	
			}
				
			// The edited series is stored back through the abstract setter before listeners are
			// notified.
			setChartRadialLineSeries(series);	
			notifyOfModify(event);
			return;
	    }
		else if (widget.equals(lineActiveLabelsTable))
		{
				// Walks the slots upward; a slot without an NFLineSet gets a new standard named
				// set, but that set is stored in the series only if the row is enabled.
				NFBaseRadialLineSeries series = getChartRadialLineSeries();

				for (int i = 0; i < maxDataSets; i++)
				{
					String variable = DesignerResources.formatCDXVariable("LineActiveLabels", ""+(i+1));
					NFCDXBean activeLabelsValues = new NFCDXBean();
					NFVector activeLabels = null;

					NFLineSet set = null;

					if (series.size() > i)
					{
						Object lineSetObject = series.elementAt(i);
				
						if (lineSetObject instanceof NFLineSet)
						{
							set = (NFLineSet)lineSetObject;	
						}
					}

					if (set == null)
					{
						// create new NFLineSet
						set = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, i);
					}

					activeLabels = set.getActiveLabels();

					// An enabled row reuses the set's existing active labels vector, or a new
					// NFVector, and binds it to the row's variable.
					if (lineActiveLabelsTable.getEnabled(variable))
					{
						activeLabelsValues.setCDXVariable(variable);
						
						if (activeLabels == null)
						{
							activeLabels = new NFVector();

						}

						NFProUtil.setDataObject(activeLabels,activeLabelsValues);
						activeLabels.setModified(true);
						set.setActiveLabels(activeLabels);
						series.setElementAt(set, i);
					}
					else
					{
						// A disabled row clears the active labels only when the set had some, so
						// sets already without labels are left untouched.
						if (set != null && activeLabels != null)
						{
							// restore activeLabels to null since there isn't any variable binding
							set.setActiveLabels(null);
							series.setElementAt(set, i);
						}
					}	
				}
				
				setChartRadialLineSeries(series);	
				notifyOfModify(event);
				return;
		}
        else if (widget.equals(lineColorTablesTable))
		{
			// Same per-slot walk as the active labels branch, applied to each set's color table.
			NFBaseRadialLineSeries series = getChartRadialLineSeries();

			for (int i = 0; i < maxDataSets; i++)
			{
				String variable = DesignerResources.formatCDXVariable("LineColorTable", ""+(i+1));
				NFCDXBean colorValues = new NFCDXBean();
				NFColorTable colorTable = null;

				NFLineSet set = null;

				if (series.size() > i)
				{
					Object lineSetObject = series.elementAt(i);
				
					if (lineSetObject instanceof NFLineSet)
					{
						set = (NFLineSet)lineSetObject;	
					}
				}

				if (set == null)
				{
					// create new NFLineSet
					set = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, i);
				}

				colorTable = set.getColorTable();

				if (lineColorTablesTable.getEnabled(variable))
				{
					colorValues.setCDXVariable(variable);

					
					if (colorTable == null)
					{
						colorTable = new NFColorTable();
					}

					NFProUtil.setDataObject(colorTable,colorValues);
					colorTable.setModified(true);
					set.setColorTable(colorTable);
					series.setElementAt(set, i);


				}
				else
				{
					// Clearing a color table marks both the set and the series modified, unlike
					// clearing active labels above.
					if (set != null && colorTable != null)
					{
						// restore colorTable to null since there isn't any variable binding
						set.setColorTable(null);
						set.setModified(true);
						series.setElementAt(set, i);
						series.setModified(true);
					}
				}
			}
			
			setChartRadialLineSeries(series);
			notifyOfModify(event);
			return;
				
			
		}

		else if (widget.equals(axesColorTablesTable))
		{
			NFBaseRadialAxisSeries series = getChartRadialAxisSeries();

			// The axes use one variable for the whole axis series, not one per line set.
			String variable = DesignerResources.getCDXVariable("RadialAxesColors");
			
			if (axesColorTablesTable.getEnabled(variable))
			{
				NFCDXBean colorValues = new NFCDXBean();
				colorValues.setCDXVariable(variable);
						
				// The binding is kept as a user object under the key colors, the same key
				// setUpRegularTables reads to decide between table and label.
				NFProUtil.setUserObject (series, colorValues ,"colors" );
				series.setModified(true);
			}
			else
			{
					NFProUtil.setUserObject (series, null,"colors" );
					series.setModified(true);
			}

			setChartRadialAxisSeries(series);
			notifyOfModify(event);
			return;
					
		}


        else if (handleGeneralEvent(event))
        {
        	notifyOfModify(event);
			return;
        }
        else if (widget.equals(this))
		{
			if (event.type == SWT.Dispose)
			{
				// Dispose is handled before Resize; no layout is attempted for a page being
				// disposed.
				disposeEvent(event);
				return;
			}
			else if (event.type == SWT.Resize)
			{
				internalLayout();
			}
		}
	}

	/**
	 * For each of the four bindings, decides whether it is editable here: a missing data object or
	 * an NFCDXBean gives a CDXTable and canChangeColor on its node, any other bean disposes the
	 * table and shows a message label with cantChangeColor.
	 */
	protected void setUpRegularTables()
	{
		Object setObject = null;
		Object activeLabelObject = null;
		Object colorTableObject = null;
		NFLineSet set = null;
		NFDataBean lineSetBean = null;
		 String[] variables = null;
        NFBaseRadialLineSeries series = getChartRadialLineSeries();
		
		// Only the first line set is inspected; its data object, active labels and color table
		// decide the mode of all slots of each table.
		if (series.size() > 0)
		{
            set = (NFLineSet) series.elementAt(0);
			
			if (set != null)
			{
				setObject = NFProUtil.getDataObject(set);
		
				lineSetBean = (NFDataBean)setObject;
			}
		}

		//Line Sets reset 
		if ((lineSetBean instanceof NFCDXBean) || lineSetBean == null )
		{
			//disposing label
			if (linesLabel != null)
			{
				linesLabel.dispose();
				linesLabel = null;
			}

			//creating table
			if (linesTable == null)
			{
				// With maxDataSets of 3 the rows are the LineSet variable formatted with 1, 2 and
				// 3, the same names handleEvent builds for slots 0 to 2.
				variables = new String[maxDataSets];
			
				for (int i = 0; i < maxDataSets; i++)
				{
					variables[i] = DesignerResources.formatCDXVariable("LineSet", ""+(i+1));
				}

				linesTable = new CDXTable(formComposite, SWT.NULL, variables, properties, 
				getLineValuesDefaultText(), getLineValuesSampleText());

				GridData data = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				data.grabExcessVerticalSpace = true;
				data.grabExcessHorizontalSpace = true;
				linesTable.setLayoutData (data);
			}
			else
			{
				// refreshControls(true) runs with notification switched off and is switched back
				// on after it.
				linesTable.setNotify(false);
				linesTable.refreshControls(true);
				linesTable.setNotify(true);
			}

			//resetting color
			linesNode.setForeground (canChangeColor);
		}
		else
		{
			if (linesTable != null)
			{
				linesTable.dispose();
				linesTable = null;
			}
			
			// Created fresh on each call; refreshControls disposes the previous label first, and
			// this branch disposes the table, so only the label remains for this binding.
			linesLabel = new Label(formComposite, SWT.NULL);
			linesLabel.setText(DesignerResources.format(
									"VariableBinding.somethingElse", linesNode.getText()));

			// indication that it cannot be changed
			linesNode.setForeground (cantChangeColor);
		}

		// Active Labels reset
		NFDataBean activeBean = null;
		// With an empty series set stays null, activeBean stays null and the editable table path
		// is taken.
		if (set != null)
		{
			NFVector activeLabels = set.getActiveLabels();
			if (activeLabels != null)
			{
				activeLabelObject = NFProUtil.getDataObject(activeLabels);
				activeBean = (NFDataBean)activeLabelObject;
			}
		}
		
		
		if ((activeBean instanceof NFCDXBean) || activeBean == null )
		{
			if (lineActiveLabelsLabel != null)
			{
				lineActiveLabelsLabel.dispose();
				lineActiveLabelsLabel = null;
			}

			//creating table
			if (lineActiveLabelsTable == null)
			{
				variables = new String[maxDataSets];
			
				for (int i = 0; i < maxDataSets; i++)
				{
					variables[i] = DesignerResources.formatCDXVariable("LineActiveLabels", ""+(i+1));
				}

				// Default and sample texts for active labels come from resources here, while line
				// values and color tables take theirs from the abstract getters.
				lineActiveLabelsTable = new CDXTable(formComposite, SWT.NULL, variables, properties, 
				DesignerResources.getString("CircularchartVariableBindingPage.defaulttext.lineactivelabels"),
				DesignerResources.getString("CircularchartVariableBindingPage.sampletext.lineactivelabels"));

				GridData data = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				data.grabExcessVerticalSpace = true;
				data.grabExcessHorizontalSpace = true;
				lineActiveLabelsTable.setLayoutData (data);
			}
			else
			{
				lineActiveLabelsTable.setNotify(false);
				lineActiveLabelsTable.refreshControls(true);
				lineActiveLabelsTable.setNotify(true);
			}

			//resetting color
			lineActiveLabelsNode.setForeground (canChangeColor);
		}
		else
		{
			if (lineActiveLabelsTable != null)
			{
				lineActiveLabelsTable.dispose();
				lineActiveLabelsTable = null;
			}
			
			lineActiveLabelsLabel = new Label(formComposite, SWT.NULL);
			lineActiveLabelsLabel.setText(DesignerResources.format(
									"VariableBinding.somethingElse", lineActiveLabelsNode.getText()));

			// indication that it cannot be changed
			lineActiveLabelsNode.setForeground (cantChangeColor);
		}

		// Color Table reset 
		NFDataBean colorTableBean = null;
		
		// The color table mode is again taken from the first set only.
		if (set != null)
		{
			NFColorTable colorTable = set.getColorTable();
			
			if (colorTable != null)
			{
				colorTableObject = NFProUtil.getDataObject(colorTable);

				colorTableBean = (NFDataBean)colorTableObject;
			}
		}
		
		if ((colorTableBean instanceof NFCDXBean) || colorTableBean == null )
		{
			// disposing label
			if (lineColorTablesLabel != null)
			{
				lineColorTablesLabel.dispose();
				lineColorTablesLabel = null;
			}

			// setting up color table
			if (lineColorTablesTable == null)
			{
				variables = new String[maxDataSets];
			
				for (int i = 0; i < maxDataSets; i++)
				{
					variables[i] = DesignerResources.formatCDXVariable("LineColorTable", ""+(i+1));
				}
				
				lineColorTablesTable = new CDXTable(formComposite, SWT.NULL, variables, properties, 
					getLineColorTablesDefaultText(), getLineColorTablesSampleText());			
				
				GridData data = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
				data.grabExcessVerticalSpace = true;
				data.grabExcessHorizontalSpace = true;
				lineColorTablesTable.setLayoutData (data);
				
			}
			else
			{
				lineColorTablesTable.setNotify(false);
				lineColorTablesTable.refreshControls(true);
				lineColorTablesTable.setNotify(true);

			}

			//setting color
			lineColorTablesNode.setForeground (canChangeColor);			
		}
		else
		{
			// else putting up message
			if (lineColorTablesTable != null)
			{
				lineColorTablesTable.dispose();
				lineColorTablesTable = null;
			}
			
			lineColorTablesLabel = new Label(formComposite, SWT.NULL);
			
			lineColorTablesLabel.setText(DesignerResources.format(
									"VariableBinding.somethingElse",lineColorTablesNode.getText()));

			// indication that it cannot be changed
			lineColorTablesNode.setForeground (cantChangeColor);
		}
		
		
		// Axis color mode is read from the colors user object that handleEvent writes for the axis
		// series.
		setObject = NFProUtil.getUserObject(getChartRadialAxisSeries(), "colors");
	

			if ((setObject instanceof NFCDXBean) || setObject == null )
			{
				if (axesColorTablesLabel != null)
				{
					axesColorTablesLabel.dispose();
					axesColorTablesLabel = null;
				}
				//creating table
				if (axesColorTablesTable == null)
				{
					// A single-variable table, matching the one RadialAxesColors variable
					// handleEvent checks.
					axesColorTablesTable = new CDXTable(formComposite, SWT.NULL, 
						DesignerResources.getCDXVariable("RadialAxesColors"),properties, 
						DesignerResources.getString("CircularchartVariableBindingPage.defaulttext.axescolortablesvalues"),
						DesignerResources.getString("CircularchartVariableBindingPage.sampletext.axescolortablesvalues"));

					GridData data = new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
					data.grabExcessVerticalSpace = true;
					data.grabExcessHorizontalSpace = true;
					axesColorTablesTable.setLayoutData (data);
				}
				else
				{
					axesColorTablesTable.setNotify(false);
					axesColorTablesTable.refreshControls(true);
					axesColorTablesTable.setNotify(true);
				}

				axesColorTablesNode.setForeground (canChangeColor);
			}
			else
			{
				if (axesColorTablesTable != null)
				{
					axesColorTablesTable.dispose();
					axesColorTablesTable = null;
				}

				axesColorTablesLabel = new Label(formComposite, SWT.NULL);
				axesColorTablesLabel.setText(
                    DesignerResources.format("VariableBinding.somethingElse",axesColorTablesNode.getText()));
			
				axesColorTablesNode.setForeground (cantChangeColor);
 
			}
			
	}

	/**
	 * Subclasses supply the chart's radial line series; handleEvent edits the returned series and
	 * passes it back through setChartRadialLineSeries.
	 */
	protected abstract NFBaseRadialLineSeries getChartRadialLineSeries();

	protected abstract void setChartRadialLineSeries(NFBaseRadialLineSeries series);

	/**
	 * Subclasses supply the radial axis series whose colors user object holds the axes color
	 * binding.
	 */
	protected abstract NFBaseRadialAxisSeries getChartRadialAxisSeries();

	protected abstract void setChartRadialAxisSeries(NFBaseRadialAxisSeries series);

	/**
	 * Texts passed to the line values and line color tables when setUpRegularTables creates them.
	 */
	protected abstract String getLineValuesDefaultText();
	 
	protected abstract String getLineValuesSampleText();
	
	protected abstract String getLineColorTablesDefaultText();

	protected abstract String getLineColorTablesSampleText();
	
}
