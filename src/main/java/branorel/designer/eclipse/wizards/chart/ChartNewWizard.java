package branorel.designer.eclipse.wizards.chart;

import chartworks.es.util.StringUtil;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.resources.ImageRegistry;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.pro.common.NFGraph;

/**
 * The wizard for a new Chart (CDX) file.
 */
public class ChartNewWizard extends AbstractDesignerWizard {


  // The pages for each chart style
  private ChartBarWizardPage     barchartPage;
  /**
   * Reached from the start page only when the map type is chosen.
   */
  private ChartMapWizardPage     mapPage;

  /**
   * Constructor for ChartNewWizard.
   */
  public ChartNewWizard() {
    super();
  }

  /**
   * Constructor for ChartNewWizard with a path.
   */
  public ChartNewWizard(String path) {
    super(path);
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractDesignerWizard#initializeWizard()
   */
  protected void initializeWizard() {
    wizardName="ChartNewWizard";//$NON-NLS-1$
    extension = "cdx";//$NON-NLS-1$
    // Finish starts disabled; the pages enable it once their input is valid.
    setCanFinish(false);
    setNeedsProgressMonitor(true);
    setWindowTitle(DesignerResources.getString("ChartNewWizard.dialogTitle"));//$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizard#addPages()
   */
  public void addPages() {
    // The order added here is the default next-page order. The start page jumps straight to the
    // map page for maps.
    AbstractDesignerWizardPage startPage = new ChartStartWizardPage(getProjectName());
    ImageRegistry imageRegistry = DesignerResources.getImageRegistry();
    startPage.setImageDescriptor(imageRegistry.getImageDescriptor("chartwiz49x49.png"));//$NON-NLS-1$
    addPage(startPage);

    AbstractDesignerWizardPage generalPage = new ChartGeneralWizardPage();
    generalPage.setImageDescriptor(imageRegistry.getImageDescriptor("chartwiz49x49.png"));//$NON-NLS-1$
    addPage(generalPage);

    barchartPage = new ChartBarWizardPage();
    barchartPage.setImageDescriptor(imageRegistry.getImageDescriptor("chartwiz49x49.png"));//$NON-NLS-1$
    addPage(barchartPage);

    mapPage = new ChartMapWizardPage();
    mapPage.setImageDescriptor(imageRegistry.getImageDescriptor("chartwiz49x49.png"));//$NON-NLS-1$
    addPage(mapPage);
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractDesignerWizard#getFileContents()
   */
  protected String getFileContents() {
    // Point the STYLE reference of the CDX string at the style path
    // for the location of the file.
    StringBuffer cdx = new StringBuffer();
    ((NFGraph)getModel()).writeChart(cdx);
    String s = cdx.toString();
    String stylePath = Util.determineStylePath(getFileContainer());
    // The template's quoted CSS file name becomes the style path for the file's folder, e.g. STYLE
    // ("<css name>" becomes STYLE ("<style path>". Only this exact quoted form is replaced.
    s = StringUtil.replace("STYLE (\"" + DesignerResources.getString("project.cssfilename") + "\"", "STYLE (\"" + stylePath + "\"",s);
    return s;
  }

  /**
   * Return the bar chart page.
   * @return AbstractDesignerWizardPage
   */
  protected AbstractDesignerWizardPage getBarchartPage() {
    return barchartPage;
  }

  /**
   * Used by the start page's getNextPage for map charts.
   */
  protected AbstractDesignerWizardPage getMapPage() {
    return mapPage;
  }

}
