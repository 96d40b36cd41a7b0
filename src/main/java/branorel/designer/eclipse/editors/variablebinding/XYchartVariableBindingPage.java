/*
 * Builds a variable-binding editor page for an XY chart: a tree of parameter nodes on the left
 * and, on the right, a stack of controls of which only one is shown. Three line nodes (line sets,
 * line active labels, line color tables) each get a CDXTable, or a read-only label when the first
 * line set's matching data object is a non-CDX bean. Edits in those tables arrive as Modify events
 * in handleEvent, which rewrites the chart's line series, passes it back to setLineSeries and then
 * calls notifyOfModify. The constructor builds controls before adding listeners, and
 * refreshControls rebuilds the line controls and re-registers listeners after the chart data
 * changes.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.xy.NFXYchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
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

/*****************************************************************************
*
* Title:        Variable Binding Component of the Designer  
*
* Description:  Variable Binding Component
*
******************************************************************************/

public class XYchartVariableBindingPage extends AbstractDataChartVariableBindingComponent implements Listener {
   
   //nodes in the parmTree
   protected TreeItem linesNode = null;
   /**
    * With linesNode, these hang under dataNode; switchNode matches a selected item against them by
    * identity to pick the control to show.
    */
   protected TreeItem lineActiveLabelsNode = null;
   protected TreeItem lineColorTablesNode = null;
   
   //controls in the ui
   protected CDXTable linesTable = null;
   /**
    * A table is null while its data is bound to a non-CDX bean; the matching label below is shown
    * in its place then.
    */
   protected CDXTable lineActiveLabelsTable = null;
   protected CDXTable lineColorTablesTable = null;
   
   /**
    * setUpRegularTables creates a label without disposing an old one, so any previous label must
    * already be disposed when it runs, as refreshControls does.
    */
   protected Label linesLabel = null;
   protected Label lineActiveLabelsLabel = null;
   protected Label lineColorTablesLabel = null;
   
   /**
    * The node last switched to; handleEvent ignores a tree selection equal to it, so reselecting
    * the same node does not switch again.
    */
   protected TreeItem currentItem = null;

   /******************************************************************************
   *                                 Constructor                                 *
   ******************************************************************************/

   public XYchartVariableBindingPage (Composite parent, int style, ChartEditorState state, Properties props)
   {
   	  super(parent, style, state, props);
   	  createPartControl();
   	  // Listeners come after createPartControl because addListeners registers on parmTree and the
   	  // tables that it creates.
   	  addListeners();
   }
   protected void createPartControl() 
   {
   	  Listener axisInfo = null;	 
   	  Listener tableListener = null;
   	  // Two columns: the fixed-width tree and the stacked form composite beside it.
   	  GridLayout gridLayout = new GridLayout();
   	  gridLayout.numColumns = 2;
   	  gridLayout.marginWidth = 3;
   	  gridLayout.marginHeight = 3;
   	  gridLayout.horizontalSpacing = 10;
   	  setLayout(gridLayout);

      GridData data = new GridData(GridData.FILL_BOTH);
      setLayoutData(data);
      
      //set up the tree
      parmTree = new Tree(this, SWT.SINGLE | SWT.BORDER);
      // The tree fills only vertically with a width hint, leaving the spare width to the form
      // composite.
      data = new GridData(GridData.FILL_VERTICAL);
      data.widthHint = TREEWIDTH;
      parmTree.setLayoutData(data);
      setUpGeneralNodes();
      // The line nodes go under dataNode in the order lines, color tables, active labels.
      linesNode = new TreeItem(dataNode, SWT.NONE);
      linesNode.setText(DesignerResources.getString("XYchartVariableBindingPage.parmTree.linesNode.label"));
      lineColorTablesNode = new TreeItem(dataNode, SWT.NONE);
      lineColorTablesNode.setText(DesignerResources.getString("XYchartVariableBindingPage.parmTree.lineColorTablesNode.label"));
      lineActiveLabelsNode = new TreeItem(dataNode, SWT.NONE);
      lineActiveLabelsNode.setText(DesignerResources.getString("XYchartVariableBindingPage.parmTree.lineActiveLabelsNode.label"));
      setUpTopLevelAxisNodes();
      setUpUserDefinedNode();
      // currentItem starts equal to the selected general node, so a Selection event for that same
      // node does not trigger a switch.
      currentItem = generalNode;
      parmTree.setSelection(new TreeItem[]{generalNode});
      parmTree.showItem(generalNode);
      
      generalNode.setExpanded(true);
      dataNode.setExpanded(true);

      //set up the table composite
      formComposite = new Composite(this, SWT.NONE);
      // A StackLayout shows one child at a time; switchNode picks it by setting topControl.
      stackLayout = new StackLayout();
      stackLayout.marginWidth = 0;
      stackLayout.marginHeight = 0;
      formComposite.setLayout(stackLayout);
      data = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
      data.grabExcessVerticalSpace = true;
      data.grabExcessHorizontalSpace = true;
      formComposite.setLayoutData(data);
      blankLabel = new Label(formComposite, SWT.NONE);

      // The tables are children of formComposite, so it must be created before this call.
      setUpRegularTables(); //lineset, lineactivelabels, linecolortables
      setUpGeneralTables();
      setUpAllAxisNodesAndTables();
      // The blank page is shown first although the general node is selected, because switchNode is
      // not called here.
      stackLayout.topControl = blankLabel;
      layout(true);
   }
   protected void initializeControls() 
   {
   }
   /**
    * Labels are disposed first, then the tables are rebuilt or refreshed, the axis nodes reset and
    * listeners re-added so that newly created tables are heard; finally the selected node is
    * switched again so the stack shows the current control rather than a disposed one.
    */
   public void refreshControls()
   {
 	 // Once the page is disposed, its widgets can no longer be used, so nothing is rebuilt.
 	 if (isDisposed())
  	 {     
   		return;
   	 } 
  	 if (linesLabel != null)
   	 {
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
   	 
   	 setUpRegularTables();
   	 setUpGeneralTables();
   	 resetAxisNodes();
	 addRegularListeners();
	 addAxisTablesListeners(this);
   	 if (parmTree.getSelectionCount() > 0)
   	 {
   	     switchNode(parmTree.getSelection()[0]);
   	 }
   }
   protected void addListeners()
   {
      // The page itself listens to the tree, the tables and itself; handleEvent tells these apart
      // by event.widget.
      parmTree.addListener(SWT.Selection, this);
      
      addGeneralListeners(this);
      addRegularListeners();
      addAxisTablesListeners(this);
      
      addListener(SWT.Resize, this);
      addListener(SWT.Dispose, this);
   }
   /**
    * Each Modify listener is removed before it is added, because SWT keeps duplicate listeners and
    * refreshControls calls this repeatedly, which would otherwise handle one edit several times.
    */
   protected void addRegularListeners()
   {
	  if (linesTable != null)
	  {
		  linesTable.removeListener(SWT.Modify, this);
		  linesTable.addListener(SWT.Modify, this);
	  }
	  if (lineActiveLabelsTable != null)
	  {
		  lineActiveLabelsTable.removeListener(SWT.Modify, this);
		  lineActiveLabelsTable.addListener(SWT.Modify, this);
	  }
	  if (lineColorTablesTable != null)
	  {
		  lineColorTablesTable.removeListener(SWT.Modify, this);
		  lineColorTablesTable.addListener(SWT.Modify, this);
	  }
  	  addBaseListeners(this);
   }


/**
 * Only when the base switchNode returns false are the three line nodes tried; a null table means
 * its label goes on top. An item matching none of them leaves topControl unchanged, yet
 * currentItem is still updated and true returned.
 */
protected boolean switchNode(TreeItem newItem)
  {
  	if (!super.switchNode(newItem))
  	{
	  	  if (newItem == linesNode)
	  	  {
	   	   	 if (linesTable != null)
	  	   	 {
	    	   stackLayout.topControl = linesTable;
	   		 }
	   		 else
	  	   	 {
	    	   stackLayout.topControl = linesLabel;
	   		 }
	  	  }
	  	  else if (newItem == lineActiveLabelsNode)
	  	  {
   		   	 if (lineActiveLabelsTable != null)
	  	   	 {
	    	   stackLayout.topControl = lineActiveLabelsTable;
	   		 }
	   		 else
	  	   	 {
	    	   stackLayout.topControl = lineActiveLabelsLabel;
	   		 }
	  	  }	
	  	  else if (newItem == lineColorTablesNode)
	  	  {
	   		 if (lineColorTablesTable != null)
	  	   	 {
	    	   stackLayout.topControl = lineColorTablesTable;
	   		 }
	   		 else
	  	   	 {
	    	   stackLayout.topControl = lineColorTablesLabel;
	   		 }
	  	  }	
  	}
  	// The layout is refreshed after each switch so that the new top control is shown at full size.
  	internalLayout();
  	this.currentItem = newItem;
  	return true;
  }

  /******************************************************************************
   *                               Listener Method                               *
   ******************************************************************************/

	public void handleEvent (Event event) 
	{
	  // Each table branch ends by setting the line series on the chart and calling notifyOfModify;
	  // tree, Resize and Dispose events do not report a modification.
	  Widget control = event.widget;
	  if (control == parmTree)
	  {
		 // The tree is single-selection, so the first selected item is the node picked.
		 TreeItem newItem = parmTree.getSelection()[0]; 	 
		 if (newItem != currentItem)
		 {
		  	switchNode(newItem);
		 } 
	  	 return;
	  }
	  else if (control == linesTable)
		  {
			  // The series is changed slot by slot and then handed back through setLineSeries.
			  NFLineSeries lineSeries = ((NFXYchart)graph).getLineSeries();
	 		  // Each of the maxDataSets slots is rebuilt, from the last down. An enabled variable
	 		  // binds a CDX bean. A disabled slot whose set still carries active labels, or has later
	 		  // sets, is kept but unbound, so later sets keep their slots. Otherwise a last slot is
	 		  // removed, and an empty slot before later sets gets a standard set.
	 		  for (int i=maxDataSets-1; i>=0; i--)
			  {
	 			  // Going from the last slot down lets each removal make the previous slot the
	 			  // last one: with two sets, neither enabled nor holding active labels, slot 1 is
	 			  // removed at size 2, then slot 0 matches size 1 and is removed too, leaving an
	 			  // empty series.
	 			  String varName = DesignerResources.formatCDXVariable("LineSet", "" + (i+1));
	 			  NFLineSet lineSet = null;
	 			  if (lineSeries.size() > i)
	 			  {
	 				Object obj = lineSeries.elementAt(i);
	 				if (obj instanceof NFLineSet)
	 				{
	 					lineSet = (NFLineSet)obj;
	 				 }
	 			  }	
	 			  if (linesTable.getEnabled(varName))
				  {
			      	// Each enabled slot gets a fresh bean holding its own variable name, replacing
			      	// whatever data object the set had.
			      	NFCDXBean bean = new NFCDXBean();
					bean.setCDXVariable(varName);
					if (lineSet == null)
					{
						lineSet = (NFLineSet)Util.createStandardNamedSet (NFLineSet.class, i);		
					}
					NFProUtil.setDataObject(lineSet, bean);
					lineSet.setModified(true);			
					lineSeries.setElementAt(lineSet, i);
				  }
				  else if (lineSet != null && (lineSet.getActiveLabels() != null || lineSeries.size() > i + 1))
				  {
	 			     // The kept set is reset, given its standard name and stripped of its data
	 			     // object, so it holds its slot without a binding.
	 			     lineSet.reset();
	 			     Util.setStandardSetName(lineSet, i);
	 			     NFProUtil.setDataObject(lineSet, null);
	 			     lineSet.setModified(true);
	 			     lineSeries.setElementAt(lineSet, i);
				  }
		 		  else if (lineSeries.size() == i + 1)
		 		  {
		 			  lineSeries.removeElementAt(i);
		 		  }
		 		  else if (lineSeries.size() > i)
		 		  {
		 			  lineSeries.setElementAt(Util.createStandardNamedSet (NFLineSet.class, i), i);
		 		  }
			  }
			  try 
			  {
				  ((NFXYchart)graph).setLineSeries(lineSeries);
			  } 
			  catch (NFParamException npe) 
			  {
				  // A failure in setLineSeries is only printed; the modification is still reported
				  // below.
				  System.out.println("Shouldn't happen.");
			  }
			  notifyOfModify(event);
			  return;
		  }
		  else if (control == lineActiveLabelsTable)
		  {
			  NFLineSeries lineSeries = ((NFXYchart)graph).getLineSeries();
	 		  // Unlike the lines branch, this loop runs front to back and never removes a slot; a
	 		  // missing set is created with its standard name to hold the labels.
	 		  for (int i=0; i<maxDataSets; i++)
			  {
	 			  String varName = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i+1));
	 			  NFLineSet lineSet = null;
	 			  if (lineSeries.size() > i && lineSeries.elementAt(i) instanceof NFLineSet)
	 			  {
	 				  lineSet = (NFLineSet)lineSeries.elementAt(i);
	 			  }
	 			  if (lineSet == null)
				  {
					lineSet = (NFLineSet)Util.createStandardNamedSet (NFLineSet.class, i);		
				  }
	 			  NFVector activeLabels = lineSet.getActiveLabels();	
				  // An existing active-labels vector is reused and rebound, so its contents are
				  // kept; a new empty one is made only when the set has none.
				  if (lineActiveLabelsTable.getEnabled(varName))
				  {
			      	NFCDXBean bean = new NFCDXBean();
					bean.setCDXVariable(varName);
	  		  	  	if (activeLabels == null)
	 			  	{
	 				 	activeLabels = new NFVector();
	 			  	}
	  		  	  	NFProUtil.setDataObject(activeLabels, bean);
					activeLabels.setModified(true);			
					lineSet.setActiveLabels(activeLabels);
					lineSeries.setElementAt(lineSet, i);
				  }
				  else if (lineSet != null && activeLabels != null)
				  {
					// Disabling clears only the active labels when the set has some; the set
					// itself stays in the series.
					lineSet.setActiveLabels(null);
	 			    lineSeries.setElementAt(lineSet, i);
				  }
			  }
			  try 
			  {
				  ((NFXYchart)graph).setLineSeries(lineSeries);
			  } 
			  catch (NFParamException npe) 
			  {
				  System.out.println("Shouldn't happen.");
			  }
			  notifyOfModify(event);
			  return;
		  }
		  else if (control == lineColorTablesTable)
		  {
			  NFLineSeries lineSeries = ((NFXYchart)graph).getLineSeries();
	 		  // Same pattern as the active labels branch, applied to each set's color table.
	 		  for (int i=0; i<maxDataSets; i++)
			  {
	 			  String varName = DesignerResources.formatCDXVariable("LineColorTable", "" + (i+1));
	 			  NFLineSet lineSet = null;
	 			  if (lineSeries.size() > i)
	 			  {
	 				Object obj = lineSeries.elementAt(i);
	 				if (obj instanceof NFLineSet)
	 				{
	 					lineSet = (NFLineSet)obj;
	 				 }
	 			  }	
				  if (lineSet == null)
				  {
					lineSet = (NFLineSet)Util.createStandardNamedSet (NFLineSet.class, i);		
				  }
	 			  NFColorTable colorTable = lineSet.getColorTable();
				  if (lineColorTablesTable.getEnabled(varName))
				  {
			      	NFCDXBean bean = new NFCDXBean();
					bean.setCDXVariable(varName);
	  		  	  	// An existing color table is kept and rebound; a new one is made only when the
	  		  	  	// set has none.
	  		  	  	if (colorTable == null)
	 			  	{
	 				 	colorTable = new NFColorTable();
	 			  	}
	  		  	  	NFProUtil.setDataObject(colorTable, bean);
	  		  	  	colorTable.setModified(true);			
					lineSet.setColorTable(colorTable);
					lineSeries.setElementAt(lineSet, i);
				  }
				  else if (lineSet != null && colorTable != null)
				  {
	 			    // When a color table is dropped, both the set and the series are flagged
	 			    // modified, unlike in the active labels branch.
	 			    lineSet.setColorTable(null);
	 			    lineSet.setModified(true);
	 			    lineSeries.setElementAt(lineSet, i);
	 			    lineSeries.setModified(true);
				  }
			  }
			  try 
			  {
				  ((NFXYchart)graph).setLineSeries(lineSeries);
			  } 
			  catch (NFParamException npe) 
			  {
				  System.out.println("Shouldn't happen.");
			  }
			  notifyOfModify(event);
			  return;
		  }
	 	  else if (handleAxisAndGeneralEvent(event))
		  {
			  notifyOfModify(event);
			  return;
		  }
	  else if (control == this)
	  {
		  // Dispose is passed to disposeEvent; Resize only re-lays out the current top control.
		  if (event.type == SWT.Dispose)
		  {
			  disposeEvent(event);
			  return;
		  }
		  if (event.type == SWT.Resize)
		  {
			  internalLayout();
		  }
	  }
   }
   /**
    * Each of the three controls is decided from the first line set alone: its data object, its
    * active labels' data object and its color table's data object. A non-CDX bean disposes the
    * table, shows a label and marks the node with cantChangeColor; a CDX bean or no bean keeps an
    * editable table, refreshed between setNotify(false) and setNotify(true) if it already exists.
    */
   protected void setUpRegularTables()
   {
 	   Properties props = null;
	   NFLineSeries lineSeries = ((NFXYchart)graph).getLineSeries();
	   NFLineSet lineSet = null;
	   NFDataBean dataBean = null;
	   // An empty series leaves lineSet null, so all three checks find no bean and editable tables
	   // are built.
	   if (lineSeries.size() > 0)
	   {	
		   lineSet = (NFLineSet)lineSeries.elementAt(0);
		  if (lineSet != null)
		  {
			  dataBean = (NFDataBean)NFProUtil.getDataObject(lineSet);
		  }
	   }
 	  if (dataBean != null && !(dataBean instanceof NFCDXBean))
	  {
	 		if (linesTable != null)
	 		{
	 			linesTable.dispose();
	 			linesTable = null;
	 	    }
	 	    linesLabel = new Label(formComposite, SWT.NONE);
	 	    // The label names the node whose binding is set elsewhere, using the node's own text.
	 	    linesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", linesNode.getText()));
	 	    linesNode.setForeground(cantChangeColor);
	  }
	  else
	  {
	 		if (linesLabel != null)
	 		{
	 			linesLabel.dispose();
	 			linesLabel = null;
	 	    }
	 		if (linesTable == null)
	 		{
	 			 // One choice per slot, numbered from 1: with maxDataSets 3 the choices are the
	 			 // LineSet variables for 1, 2 and 3, the same names handleEvent looks up with
	 			 // getEnabled.
	 			 String[] choices = new String[maxDataSets];
	 			 for(int i=0; i<maxDataSets; i++)
	 			 {
	 				choices[i] = DesignerResources.formatCDXVariable("LineSet", "" + (i+1));
	 			 }
	 			 linesTable = new CDXTable(formComposite, SWT.NONE, choices, properties, 
	 					 DesignerResources.getString("XYchartVariableBindingPage.defaulttext.linevalues"),
	 					 DesignerResources.getString("XYchartVariableBindingPage.sampletext.linevalues"));
	 			 GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
	 			 data.grabExcessVerticalSpace = true;
	 			 data.grabExcessHorizontalSpace = true;
	 			 linesTable.setLayoutData(data);
	 	    }
	 		else
	 		{
	        	linesTable.setNotify(false);
	        	linesTable.refreshControls(true);
	        	linesTable.setNotify(true);
	 		}
	 		linesNode.setForeground(canChangeColor);
	  }
	  //Line Active Labels
	   NFDataBean dataBean1 = null;
	   // The active labels are checked on the same first set, independently of whether the lines
	   // control became a label.
	   if (lineSet != null)
	   {	
		   NFVector activeLabels = lineSet.getActiveLabels();
		   if (activeLabels != null)
		   {
		  	  dataBean1 = (NFDataBean)NFProUtil.getDataObject(activeLabels);
		  	}
	   }
 	  if (dataBean1 != null && !(dataBean1 instanceof NFCDXBean))
	  {
	 		if (lineActiveLabelsTable != null)
	 		{
	 			lineActiveLabelsTable.dispose();
	 			lineActiveLabelsTable = null;
	 	    }
	 		lineActiveLabelsLabel = new Label(formComposite, SWT.NONE);
	 		lineActiveLabelsLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineActiveLabelsNode.getText()));
	 		lineActiveLabelsNode.setForeground(cantChangeColor);
	  }
	  else
	  {
	 		if (lineActiveLabelsLabel != null)
	 		{
	 			lineActiveLabelsLabel.dispose();
	 			lineActiveLabelsLabel = null;
	 	    }
	 		if (lineActiveLabelsTable == null)
	 		{
	 			 // The choice names match the LineActiveLabels names that handleEvent passes to
	 			 // getEnabled.
	 			 String[] choices = new String[maxDataSets];
	 			 for(int i=0; i<maxDataSets; i++)
	 			 {
	 				choices[i] = DesignerResources.formatCDXVariable("LineActiveLabels", "" + (i+1));
	 			 }
	 			 lineActiveLabelsTable = new CDXTable(formComposite, SWT.NONE, choices, properties, 
	 					 DesignerResources.getString("XYchartVariableBindingPage.defaulttext.lineactivelabels"),
	 					 DesignerResources.getString("XYchartVariableBindingPage.sampletext.lineactivelabels"));
	 			 GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
	 			 data.grabExcessVerticalSpace = true;
	 			 data.grabExcessHorizontalSpace = true;
	 			 lineActiveLabelsTable.setLayoutData(data);
	 	    }
	 		else
	 		{
	        	lineActiveLabelsTable.setNotify(false);
	        	lineActiveLabelsTable.refreshControls(true);
	        	lineActiveLabelsTable.setNotify(true);
	 		}
 			lineActiveLabelsNode.setForeground(canChangeColor);
	   }
	   //Line Color Tables
	   NFDataBean dataBean2 = null;
	   // The color table of the first set decides the third control the same way.
	   if (lineSet != null)
	   {	
		   NFColorTable colorTable = lineSet.getColorTable();
		   if (colorTable != null)
		   {
			  dataBean2 = (NFDataBean)NFProUtil.getDataObject(colorTable);
		   }
	   }
	   	if (dataBean2 != null && !(dataBean2 instanceof NFCDXBean))
	   	{
	   			if (lineColorTablesTable != null)
	   			{
	   				lineColorTablesTable.dispose();
	   				lineColorTablesTable = null;
	   		    }
	   			lineColorTablesLabel = new Label(formComposite, SWT.NONE);
	   			lineColorTablesLabel.setText(DesignerResources.format("VariableBinding.somethingElse", lineColorTablesNode.getText()));
	   			lineColorTablesNode.setForeground(cantChangeColor);
	   	}
	   	else
	   	{
	   			if (lineColorTablesLabel != null)
	   			{
	   				lineColorTablesLabel.dispose();
	   				lineColorTablesLabel = null;
	   		    }
	   			if (lineColorTablesTable == null)
	   			{
	   				 // The choice names match the LineColorTable names that handleEvent passes to
	   				 // getEnabled.
	   				 String[] choices = new String[maxDataSets];
	   				 for(int i=0; i<maxDataSets; i++)
	   				 {
	   					choices[i] = DesignerResources.formatCDXVariable("LineColorTable", "" + (i+1));
	   				 }
	   				 lineColorTablesTable = new CDXTable(formComposite, SWT.NONE, choices, properties, 
	   						 DesignerResources.getString("XYchartVariableBindingPage.defaulttext.linecolortables"),
	   						 DesignerResources.getString("XYchartVariableBindingPage.sampletext.linecolortables"));
	   				 GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
	   				 data.grabExcessVerticalSpace = true;
	   				 data.grabExcessHorizontalSpace = true;
	   				 lineColorTablesTable.setLayoutData(data);
	   		    }
	   			else
	   			{
		        	lineColorTablesTable.setNotify(false);
		        	lineColorTablesTable.refreshControls(true);
		        	lineColorTablesTable.setNotify(true);
	   			}
	   			lineColorTablesNode.setForeground(canChangeColor);
	   	}
   }
}
