package branorel.designer.eclipse.editors.symbol;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.multipie.NFMultiPiechart;
import branorel.pro.charts.multipie.NFPie;
import branorel.pro.charts.multipie.NFPieLayout;
import branorel.pro.charts.multipie.NFPieSeries;
import branorel.pro.charts.multipie.NFPieTitle;
import branorel.pro.charts.multipie.NFSliceSeries;
import branorel.pro.charts.multipie.NFSliceSet;
import branorel.pro.common.NFGraph;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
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
 * Editor group with one closable tab per pie in the multipie chart. Adding or closing a pie
 * updates the pie series, the slice positions and the pie grid, then writes the graph.
 */
public class MultipieIndividual extends ChartGroup
		implements Listener ,CTabFolder2Listener
		 {

	protected CTabFolder folder;
	protected Button addPie;
	protected Vector tabs;

	public MultipieIndividual(Composite group,ChartEditorState state)
		{
		super(group,state);
		}

	public void initWidgets(){
		super.initWidgets(DesignerResources.getString("MultipleIndividual.pies"));
		group.setLayout(new GridLayout(1 , false));
     	group.setLayoutData(new GridData(GridData.FILL_BOTH));
		addPie = new Button(group, SWT.FLAT);
		addPie.setText(DesignerResources.getString("MultipleIndividual.addPie"));

		/**
		 * Separate composite that holds the tab folder
		 */

		Composite subGroup = new Composite(group,SWT.NONE);
		subGroup.setLayout(new GridLayout());
		subGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		folder = new CTabFolder(subGroup,SWT.BORDER);
		folder.marginWidth = 10;
		folder.marginHeight = 10;
		folder.setLayoutData(new GridData(GridData.FILL_BOTH));

		folder.setSimple(false);
		Display display = folder.getDisplay ();
		folder.setSelectionBackground (
			new Color[] {display.getSystemColor (SWT.COLOR_WHITE), new Color (display, 128, 148, 178)},
			new int[] {100},
			true);
		folder.setBorderVisible(true);
		addListeners();
	}

	void addListeners(){
     addPie.addListener(SWT.Selection,this);   // add the new pie, modifies the style sheet
     folder.addCTabFolder2Listener(this);      // TabListener Interface , for closing on a tab
	}

	void removeListeners(){
     addPie.removeListener(SWT.Selection,this);   // add the new pie, modifies the style sheet
     folder.removeCTabFolder2Listener(this);      // TabListener Interface , for closing on a tab
	}


	/**
	 * setValues(), populate all the SliceDetail subgroup folders from the CDL file
	 */
	public void setValues(NFGraph graph){
		super.setValues(graph);
		// Listeners stay off while the tabs are rebuilt and go back on at the end, so widget
		// changes made here are not handled as user edits.
		removeListeners();
		/**
		 *  First close any existing child tabs
		 */
		if (tabs != null){
			// Old tabs and their items are disposed so the folder is empty and the loop below
			// rebuilds every tab from index 0.
			for(int i=0;i<tabs.size();i++)((PieDetailsTab)tabs.elementAt(i)).dispose();
			tabs.removeAllElements();
			CTabItem[] array = folder.getItems();
			for(int i=0;i<array.length;i++)array[i].dispose();
		}

		NFMultiPiechart chart = (NFMultiPiechart)getGraph();
		NFPieSeries pieSeries = chart.getPieSeries();
		NFSliceSeries sliceSeries = chart.getSliceSeries();
		if (pieSeries != null){
			if (tabs == null)tabs = new Vector();
			/**
			 * preform style lookups and resolution for indexable properties
			 */
			StylesUtil.styleVectorSplit(pieSeries,"backgroundStyles");
			StylesUtil.styleVectorSplit(pieSeries,"labelStyles");
			StylesUtil.styleVectorSplit(pieSeries,"region");

			// Starts at the current item count, which is 0 after the clearing above, so there is
			// one tab per pie in series order.
			for(int i=folder.getItemCount(); i<pieSeries.size(); i++){
				CTabItem tabItem = new CTabItem (folder, SWT.CLOSE|SWT.BORDER);
				// The tab text is the label, a space and the 1-based index, e.g. "Pie 3". close()
				// parses the number after the first space, so the text must keep this shape.
				String pieName = DesignerResources.getString("MultipleIndividual.pie") +" "+(i+1);
				tabItem.setText(pieName);
				tabItem.setToolTipText(pieName);

				PieDetailsTab tab = new PieDetailsTab(
							folder,
							SWT.FLAT,
							getProjectName(),
							getStylePath());
				tab.setValues((NFPie)pieSeries.elementAt(i),sliceSeries,i);
				tabItem.setControl(tab);
				// tabs position i always matches pie series element i; close() relies on this.
				tabs.add(i,tab);
				tab.addListener(SWT.Modify,this);
			}
			folder.setSelection(0);
		}
		addListeners();
		folder.notifyListeners(SWT.Resize,new Event());
	}

	

	/**
	 * Asks before closing. The tab number from the tab text, minus one, is the position removed
	 * from tabs, from the pie series and from every slice set's positions.
	 */
	public void close( CTabFolderEvent event){
		String tabName = ((CTabItem)event.item).getText();
		int index = Integer.parseInt(tabName.substring(tabName.indexOf(" ")+1));
		boolean result = MessageDialog.openQuestion(parentGroup.getShell(),
		DesignerResources.getString("MultipleIndividual.deletePieTitle")+" "+index,
		DesignerResources.getString("MultipleIndividual.deletePieTitle")+" "+index+"?");
		// The close is vetoed unless the user confirms, so cancelling keeps the tab open.
		event.doit = false;
		if (result == false) return;
        event.doit = true;
        /**
         * Remove the tab from the tracking vector and the  series
         */
		NFMultiPiechart chart = (NFMultiPiechart) getGraph();
		NFPieSeries pieSeries = chart.getPieSeries();
		tabs.removeElementAt(index-1);
		pieSeries.removeElementAt(index-1);
		// Indexed style vectors are rejoined from the remaining pies, after the pie has been
		// removed.
		StylesUtil.styleVectorJoin(pieSeries,"backgroundStyles",getStylePath());
		StylesUtil.styleVectorJoin(pieSeries,"labelStyles",getStylePath());
		CTabItem[] array = ((CTabItem)event.item).getParent().getItems();
		// update the tab names to be in the correct sequence
		int z = 1;
     	// The closed item is still in the array, so it is skipped and later tabs shift down, e.g.
     	// closing "Pie 2" of 4 leaves Pie 1, Pie 2, Pie 3.
     	for(int i=0;i<array.length;i++){
     		if (i+1 != index){
				String pieName = DesignerResources.getString("MultipleIndividual.pie") +" "+(z);
				array[i].setText(pieName);
				array[i].setToolTipText(pieName);
     		   z++;
     		}
		}
		/**
		 * We now have to figure out the pie layout quantities
		 */
		boolean repeat = true;
		NFMultiPiechart multi = (NFMultiPiechart)getGraph();
		NFPieLayout layout = multi.getPieLayout();
		// Shrinks the grid while a row, or failing that a column, can go and all pies still fit.
		// For example, 3x3 with 4 pies becomes 3x2, then 2x2, and stops at 2x2 because 4 is not
		// more than 4.
		while (repeat ){
			int columns = layout.getNumColumns();
			int rows = layout.getNumRows();
			if ((columns*rows) > tabs.size()){
			    if (rows > 1 && (columns*(rows-1)) >= tabs.size())layout.setNumRows((rows-1));
			    else
			    	if (columns > 1 && ((columns-1)*rows) >= tabs.size())layout.setNumColumns((columns-1));
			    	else repeat = false;
			}else repeat = false;
		}
		/**
		 * Remove the correct associated slice positions
		 */
		 NFSliceSeries sliceSeries = multi.getSliceSeries();
		 for(int i=0;i<sliceSeries.size();i++){
		 	NFSliceSet sliceSet = (NFSliceSet)sliceSeries.elementAt(i);
		 	// Each slice set holds one position per pie, so the closed pie's entry goes too.
		 	sliceSet.getSlicePositions().removeElementAt(index-1);
		 }
		writeGraph();
     	// Rebuilds all tabs from the written graph so the numbering and contents match the series.
     	setValues(getGraph());
	}
	/**
	 *  Listener Interface for Add Button , and CTabFolder2 interface for closing
	 * @param e
	 */
	public void handleEvent(Event e){
		NFMultiPiechart multiPie = (NFMultiPiechart)getGraph();
		if (e.widget instanceof PieDetailsTab){
		    /**
		     * This is a style modify. This may change the currentStyleClass
		     */
		    NFPieSeries series = multiPie.getPieSeries();
			StylesUtil.styleVectorJoin(series,"backgroundStyles",getStylePath());
			StylesUtil.styleVectorJoin(series,"labelStyles",getStylePath());
		}else{
			/**
			 *  Listener for Add new Pie
			 */
			if ( e.widget == addPie ){
				NFPie pie = new NFPie();
				pie.setTitle(new NFPieTitle());
				/**
				 * Add this properties to the stylesheet. If they already exist then, we get back the
				 * style sheet entry and bind to it. If above this is set to true it will ADD/UPDATE the style
				 * to the stylesheet using the styleClassName value above. The style is also bound and ready for
				 * property editing
				 */
				Util.setStyleClass(pie,"Default","labelStyles",true,getStylePath());

			    NFPieSeries series = multiPie.getPieSeries();
			    // The pie is appended before the join so its styles are included.
			    series.addElement(pie);
				StylesUtil.styleVectorJoin(series,"backgroundStyles",getStylePath());
				StylesUtil.styleVectorJoin(series,"labelStyles",getStylePath());

		     	NFSliceSeries sliceSeries = multiPie.getSliceSeries();

			    /**
			    * Add a new CTAB item to the CTab folder here !!
			    */
			   CTabItem tabItem2 = new CTabItem (folder, SWT.CLOSE|SWT.BORDER);

			   if (tabs == null)tabs = new Vector();
			   PieDetailsTab tab = new PieDetailsTab(
											folder,
											SWT.NONE,
											getProjectName(),
											getStylePath());
			   tabs.add(tab);
			   // Named after tabs.size() once the tab is added, so the nth pie gets "Pie n",
			   // matching the numbering close() parses.
			   String pieName = DesignerResources.getString("MultipleIndividual.pie") +" "+(tabs.size());
			   pie.getTitle().setText(pieName);
			   pie.getTitle().setLabel(null);
			   // tabs.size()-1 is the new pie's position in the series while tabs and series stay
			   // the same length.
			   tab.setValues(pie,sliceSeries,tabs.size()-1);
			   tab.addListener(SWT.Modify,this);
			   tabItem2.setControl(tab);
			   /**
			    * Listen for the disposal of the tab item
			    */
			    tabItem2.addListener(SWT.Dispose,this);
				tabItem2.setText(pieName);
				tabItem2.setToolTipText(pieName);
			   /**
			    * Select the newly added item
			    */
			   folder.setSelection( tabs.size()-1);
			   /**
			    * Since we have created a new pie we need to Respond/add the new pie to the
			    * existing defined layout. If We can't fit the pie then figure out how to best deal with it
			    * This may mean increasing the number of rows or number of columns
			    */
				NFPieLayout layout = multiPie.getPieLayout();
				int cols = layout.getNumColumns();
				int rows = layout.getNumRows();
                // When the pies no longer fit, adds whichever of a row or a column gives fewer
                // cells. For example, 2 columns by 3 rows with 7 pies: 2*4=8 < 3*3=9, so a row is
                // added. On a tie (2x2 with 5 pies, 6 vs 6) a column is added.
                if ((cols*rows) < tabs.size()){
                	/**
                	 * We no longer have space for this pie so figure out the next best place to put it
                	 */
                	if (((cols*(rows+1)) < ((cols+1)*rows)))layout.setNumRows(rows+1);
                	else
                		layout.setNumColumns(cols+1);
                }
			}else return;
		}
		 writeGraph();
	}

	/**
	 *  Unused CTab2Listeners
	 */
	public void maximize( CTabFolderEvent event){}
	public void minimize( CTabFolderEvent event){}	
  	public void restore( CTabFolderEvent event){}
  	public void showList( CTabFolderEvent event){}
}
