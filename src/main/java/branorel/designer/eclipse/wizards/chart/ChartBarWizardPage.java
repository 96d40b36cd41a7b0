/*
 * Wizard page that lays out a bar overview and a grid style group in a row, with the overview
 * filled from the wizard's model cast to NFBarchart. The page listens for Modify events from the
 * grid group. On each one it wraps the group's grid in a new NFGridSeries, attaches the grid's
 * style under "grid" and "gridLine", and sets the series on the chart. Next is never offered, and
 * Finish depends on isGood, which checkValues sets.
 */
package branorel.designer.eclipse.wizards.chart;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.BarOverview;
import branorel.designer.eclipse.editors.GridStyleGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.rectangular.NFGrid;
import branorel.pro.common.rectangular.NFGridSeries;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class ChartBarWizardPage extends AbstractDesignerWizardPage implements Listener {
    
    /**
     * Fills the argument of the shared ChartTypeWizardPage title and description strings.
     */
    private final static String[] titleArgs = new String[]{"Barchart"};
    private GridStyleGroup gridGroup;
    
    public ChartBarWizardPage() {
        super("Barchart Page");
        setTitle(DesignerResources.format("ChartTypeWizardPage.title", titleArgs)); //$NON-NLS-1$
        setDescription(DesignerResources.format("ChartTypeWizardPage.description", titleArgs)); //$NON-NLS-1$
    }
    
    public void createControl(Composite parent){
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new RowLayout());
        // Any exception while building is printed and the composite is still set as the control,
        // so the page can appear partly built.
        try{
            BarOverview barOverview = new BarOverview(composite, getProjectName());
            barOverview.initWidgets();
            // If the model is not an NFBarchart, the cast fails inside this try and the grid group
            // is never created.
            barOverview.setValues((NFBarchart)getModel());
            gridGroup = new GridStyleGroup(composite, getProjectName());
            gridGroup.initWidgets();
            // Starts from a fresh NFGrid, not from the chart's existing grid series.
            gridGroup.setGrid(new NFGrid());
            gridGroup.getGroup().addListener(SWT.Modify, this);
        } catch( Exception e ){
            e.printStackTrace();
        }
        setControl(composite);
    }
    
    protected void checkValues(){
        // Set to true with no test, then the container re-reads canFinish.
        isGood = true;
        getWizard().getContainer().updateButtons();
    }
    
    public void handleEvent(Event event){
        Widget source = event.widget;
        try{
            // Only events whose source is the grid group's own widget change the chart.
            if(source == gridGroup.getGroup()){
                NFBarchart chart = (NFBarchart)getModel();
                NFGrid grid = gridGroup.getGrid();
                NFStyleBean style = (NFStyleBean)NFProUtil.getStyleObject(grid);
                // With no style object, the chart's current grid series is left as it is.
                if(style != null){
                    // A new series is built on every event and replaces whatever the chart held
                    // before.
                    NFGridSeries gridSeries = new NFGridSeries();
                    gridSeries.addElement(grid);
                    NFProUtil.setUserObject(gridSeries, style, "grid");
                    NFProUtil.setUserObject(gridSeries, style, "gridLine");
                    chart.setGridSeries(gridSeries);
                }
            }
        } catch(RuntimeException e){
            e.printStackTrace();
        }
    }
	
    public boolean canFinish(){
        return isGood;
    }
	
	public boolean canFlipToNextPage(){
		return false;
	}
    
    public void saveDataToModel() {
    }
}
