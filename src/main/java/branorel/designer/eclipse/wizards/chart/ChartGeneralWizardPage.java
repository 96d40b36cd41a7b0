/*
 * Wizard page that lays out general, title and legend groups in a row. Model values are loaded
 * into the groups each time the page becomes visible, not when it is created. Finish is never
 * allowed from here. Next is offered only when the model is an NFBarchart, and then the next page
 * is ChartNewWizard's bar chart page.
 */
package branorel.designer.eclipse.wizards.chart;

import branorel.designer.eclipse.editors.GeneralGroup;
import branorel.designer.eclipse.editors.LegendGroup;
import branorel.designer.eclipse.editors.TitleGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFGraph;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;

public class ChartGeneralWizardPage extends AbstractDesignerWizardPage {
    
    private GeneralGroup generalGroup;
    private TitleGroup titleGroup;
    private LegendGroup legendGroup;
    
    public ChartGeneralWizardPage() {
        super("General Page");
        setTitle(DesignerResources.getString("ChartGeneralWizardPage.title")); //$NON-NLS-1$
        setDescription(DesignerResources.getString("ChartGeneralWizardPage.description")); //$NON-NLS-1$
    }
    
    public void setVisible(boolean visible){
        super.setVisible(visible);
        if(visible){
            loadModelValues();
        }
    }

    public void createControl(Composite parent) {
        // Set before the widgets are built, so Next depends only on the chart type.
        isGood = true;

        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new RowLayout());
        int width = 350;
        try{
            GridData gd = new GridData();
            gd.widthHint = width;
            generalGroup = new GeneralGroup(composite, getProjectName());
            generalGroup.initWidgets();
            gd = new GridData();
            gd.widthHint = width;
            titleGroup = new TitleGroup(composite, getProjectName());
            titleGroup.initWidgets();
            gd = new GridData();
            gd.widthHint = width;
            legendGroup = new LegendGroup(composite, getProjectName());
            legendGroup.initWidgets();
        } catch(RuntimeException e){
            e.printStackTrace();
        }
        setControl(composite);
    }

    protected void checkValues() {
        // Does not touch isGood; it only makes the container re-query the button states.
        getWizard().getContainer().updateButtons();
    }
    
    private void loadModelValues(){
        try{
            // A failed cast or a null group raises a RuntimeException here, which is printed, and
            // the groups are left as they were.
            NFGraph chart = (NFGraph)getModel();
            generalGroup.setValues(chart);
            titleGroup.setValues(chart);
            legendGroup.setValues(chart);
        } catch(RuntimeException e){
            e.printStackTrace();
        }
    }

    public boolean canFinish() {
        return false;
    }

    public boolean canFlipToNextPage() {
        NFGraph chart = (NFGraph)getModel();
        // For any other chart type, Next stays disabled even when isGood is true.
        return isGood && chart instanceof NFBarchart;
    }

    public IWizardPage getNextPage() {
        IWizardPage nextPage = super.getNextPage();
        // The superclass decides whether any page follows at all; null means none.
        if (nextPage == null) return null;
        NFGraph chart = (NFGraph)getModel();
        // The cast requires the wizard to be a ChartNewWizard.
        if(chart instanceof NFBarchart)
            return ((ChartNewWizard)getWizard()).getBarchartPage();
        // Non-bar charts have no follow-on page.
        return null;
    }
    
    public void saveDataToModel(){
    }
}
