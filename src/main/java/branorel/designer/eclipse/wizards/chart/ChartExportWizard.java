/*
 * Single-page wizard for exporting charts, in which ChartExportWizardMainPage does the work and
 * finish and cancel hand their result to it. The charts come from the one-resource constructor.
 * When that constructor was not used, init filters the selection down to chart files and records
 * the project of the first resource it can resolve. addPages reads currProject and sourceCharts
 * when it builds the page, so init has to run first.
 */
package branorel.designer.eclipse.wizards.chart;

import java.util.Iterator;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.ResourceSelectionUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.export.ChartExportWizardMainPage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class ChartExportWizard extends Wizard implements IWorkbenchWizard {
        
    public static final int SIZE_HEIGHT = 450;
    public static final int SIZE_WIDTH = 530;    

    protected ChartExportWizardMainPage mainPage = null;
    
    /**
     * The source charts.
     */
    protected IResource[] sourceCharts = null;

    /**
     * Project of the selected charts
     */
    protected IProject currProject = null;

    /**
     * Default Constructor
     */
    public ChartExportWizard() {
    }
    
    /**
     * With this constructor, init ignores the selection, so currProject stays null.
     */
    public ChartExportWizard( IResource sourceChart ) {
        this.sourceCharts = new IResource[]{ sourceChart };
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages() {
        super.addPages();
        
        // add single page
        mainPage = new ChartExportWizardMainPage("ChartExportWizardMainPage", currProject, sourceCharts); //$NON-NLS-1$
        addPage(mainPage);
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performCancel()
     */
    public boolean performCancel() {
        // The page's result decides whether the wizard closes.
        return mainPage.cancel();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish() {
        return mainPage.finish();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
     */
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        if( sourceCharts == null ){
            // An empty or null selection shows an error dialog and then throws, so the wizard
            // never opens.
            if( selection == null || selection.isEmpty() ){
                Util.displayError("ChartExportWizard.noChart.message", 
                        "ChartExportWizard.noChart.detail",
                        workbench.getActiveWorkbenchWindow().getShell());
                throw new RuntimeException(DesignerResources.getString("ChartExportWizard.noChart.message")); //$NON-NLS-1$
            }
            Vector resources = new Vector();
            for(Iterator i = selection.iterator(); i.hasNext();){
                IResource r = ResourceSelectionUtil.getResource(i.next());
                // The project comes from the first resolved resource even if that resource is not
                // a chart. Example: if the selection is a folder in project P followed by a chart
                // in project Q, currProject is P and sourceCharts holds only the chart.
                if( currProject == null && r != null ) currProject = r.getProject();
                if( r != null ){
                    // The test is made on the resource's toString, not on a path or extension
                    // field.
                    if(Util.isChartName(r.toString())){
                        resources.add(r);
                    }
                }
            }
            // If nothing matches, sourceCharts stays null and the page is built with null.
            if( resources.size() > 0 ){
                sourceCharts = new IResource[resources.size()];
                resources.toArray(sourceCharts);
            }
        }

        setWindowTitle(DesignerResources.getString("ChartExportWizard.title")); //$NON-NLS-1$
        // Requests a progress monitor in the wizard container for the page's work.
        setNeedsProgressMonitor(true);
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#run(org.eclipse.jface.action.IAction)
     */
    public void run(IAction action) {
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.IActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
     */
    public void selectionChanged(IAction action, ISelection selection) {
    }
}
