/*
 * An editor panel for a multi-pie chart's layout, built as one titled group holding a two-column
 * grid of label and control pairs: orientation, rows, columns, aspect, best fit, pie margin and
 * title location. setValues copies the chart's NFPieLayout and chart-level flags into the controls
 * while this listener is detached, so filling the widgets never writes the model back. handleEvent
 * works out which control fired, stores that one value on the chart or its layout, and then calls
 * writeGraph. Changing orientation also swaps the row and column counts, so the grid keeps its
 * shape turned on its side.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.multipie.NFMultiPiechart;
import branorel.pro.charts.multipie.NFPieLayout;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class MultipieLayout extends ChartGroup 
	implements Listener {

	protected Combo orientation;
	protected Combo labelLocation;
	protected Spinner rows;
	protected Spinner columns;
	protected Spinner pieMargin;
	protected Button maintainAspect;
	protected Button bestFit;
	/**
	 * Combo index 0 stands for layout direction 1 and index 1 for direction 2. setValues subtracts
	 * one from the stored direction and handleEvent adds one back, so this entry order fixes the
	 * mapping.
	 */
	protected final String orintations[] = {
	             DesignerResources.getString("MultipieLayout.vertical"),
	             DesignerResources.getString("MultipieLayout.horizontal")};
	/**
	 * The selection index is passed unchanged to setPieTitleLocation and restored with
	 * select(getPieTitleLocation()), so the order of these entries defines the stored location
	 * value.
	 */
	protected final String locations[] = {
	             DesignerResources.getString("MultipieLayout.right"),
	             DesignerResources.getString("MultipieLayout.left"),
	             DesignerResources.getString("MultipieLayout.top"),
	             DesignerResources.getString("MultipieLayout.bottom")};

	public MultipieLayout( Composite group, ChartEditorState state){
		super(group,state);
	}

	public MultipieLayout( Composite group, String title){
		super(group,title);
	}

	
	public void initWidgets(){
		super.initWidgets(SWT.NULL);
		compositeGroup.setLayout(new RowLayout());
		parentGroup.setLayout(new FillLayout());
		Group group = new Group(compositeGroup,SWT.NONE);
		group.setText(DesignerResources.getString("MultipieLayout.layout"));
 		group.setLayout(new GridLayout(2,false));


		Label label = new Label(group,SWT.NONE);
		label.setText(DesignerResources.getString("MultipieLayout.orientation"));
		orientation= new Combo(group,SWT.DROP_DOWN|SWT.READ_ONLY);
		orientation.setItems(orintations);
		orientation.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL));

     	label = new Label(group,SWT.NONE);
     	label.setText(DesignerResources.getString("MultipieLayout.rows"));
		rows = new Spinner(group,SWT.BORDER);
		// Each label is created right after the previous control so the two-column grid keeps one
		// label beside its control on every row; its text is set on the following line.
		label = new Label(group,SWT.NONE);

     	label.setText(DesignerResources.getString("MultipieLayout.columns"));
		columns = new Spinner(group,SWT.BORDER);
		label = new Label(group,SWT.NONE);

     	label.setText(DesignerResources.getString("MultipieLayout.maintainAspect"));
		maintainAspect = new Button(group,SWT.CHECK);

     	label = new Label(group,SWT.NONE);
     	label.setText(DesignerResources.getString("MultipieLayout.bestFit"));
		bestFit = new Button(group,SWT.CHECK);

     	label = new Label(group,SWT.NONE);
		label.setText(DesignerResources.getString("MultipieLayout.pieMargin"));
		pieMargin = new Spinner(group,SWT.BORDER);
		// Together with the clamp in setValues, this keeps the margin field from showing a
		// negative value.
		pieMargin.setMinimum(0);
     	label = new Label(group,SWT.NONE);
     	label.setText(DesignerResources.getString("MultipieLayout.labelLocation"));
		labelLocation= new Combo(group,SWT.DROP_DOWN|SWT.READ_ONLY);
		labelLocation.setItems(locations);
		labelLocation.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL));

	}
	public void setValues(NFGraph graph){
		super.setValues(graph);
		// Listeners come off before the widgets are filled, so the select and setValue calls below
		// don't reach handleEvent and trigger writeGraph.
		removeListeners();
		NFMultiPiechart multi = (NFMultiPiechart)graph;
		NFPieLayout layout = multi.getPieLayout();
		orientation.select(layout.getLayoutDirection()-1);
		rows.setValue(layout.getNumRows());
		columns.setValue(layout.getNumColumns());
		maintainAspect.setSelection(multi.getPieSquare());
		bestFit.setSelection(multi.getBestFit());
		// A negative stored margin is shown as 0. The model keeps its value until the user edits
		// the spinner.
		pieMargin.setValue(multi.getPieMargin()<0?0:multi.getPieMargin());
		labelLocation.select(multi.getPieTitleLocation());
		addListeners();	
	}

	protected void addListeners(){
		orientation.addListener(SWT.Modify,this);
		labelLocation.addListener(SWT.Modify,this);
		rows.addListener(SWT.Modify,this);
		columns.addListener(SWT.Modify,this);
		pieMargin.addListener(SWT.Modify,this);
		maintainAspect.addListener(SWT.Selection,this);
		bestFit.addListener(SWT.Selection,this);
	}
	protected void removeListeners(){
		orientation.removeListener(SWT.Modify,this);
		labelLocation.removeListener(SWT.Modify,this);
		rows.removeListener(SWT.Modify,this);
		columns.removeListener(SWT.Modify,this);
		pieMargin.removeListener(SWT.Modify,this);
		maintainAspect.removeListener(SWT.Selection,this);
		bestFit.removeListener(SWT.Selection,this);
	}

	public void handleEvent(Event e){
		NFMultiPiechart multi = (NFMultiPiechart) graph;
		NFPieLayout layout = multi.getPieLayout();
		if (e.widget == orientation){
			// The swap runs only when the chosen direction differs from the stored one. For
			// example, 2 rows by 3 columns in direction 1 becomes 3 rows by 2 columns in direction
			// 2.
			if((orientation.getSelectionIndex()+1)!=layout.getLayoutDirection()) {
				/*
				 * swap the rows and columns and then set the orientation
				 */
				int row = rows.getValue().intValue();
				// Both counts are read before either spinner is changed. Otherwise the rows
				// spinner would receive a column count that had already been overwritten.
				int col = columns.getValue().intValue();

				layout.setNumColumns(row);
				columns.setValue(row);

				layout.setNumRows(col);
				rows.setValue(col);

				layout.setLayoutDirection(orientation.getSelectionIndex()+1);
			}
	       }
		else if (e.widget == rows){
       		layout.setNumRows(rows.getValue().intValue());
       }
		else if (e.widget == columns){
       		layout.setNumColumns(columns.getValue().intValue());
       }
		else if (e.widget == maintainAspect){
       		multi.setPieSquare(maintainAspect.getSelection());
       }
		else if (e.widget == bestFit){
       		multi.setBestFit(bestFit.getSelection());
       }
		else if (e.widget == pieMargin){
       		multi.setPieMargin(pieMargin.getValue().intValue());
		}
		else if (e.widget == labelLocation){
			multi.setPieTitleLocation(labelLocation.getSelectionIndex());
		}else return;
       writeGraph();
	}
}
