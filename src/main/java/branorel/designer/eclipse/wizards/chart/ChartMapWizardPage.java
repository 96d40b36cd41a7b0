/*
 * Builds the wizard page for a map chart, where the user picks a data source and a background
 * image for a diagram chart model held by the wizard. Both widgets send their Modify events to one
 * handler. An image event sizes the model to the image and sets the image as style data on the
 * background region. A data-source event turns the combo path into a path relative to the new
 * chart file and attaches it to the polygon set. Two flags record whether each step has happened,
 * and finish is enabled only once both are set.
 */
package branorel.designer.eclipse.wizards.chart;

import java.io.File;
import java.io.InputStream;
import java.util.Hashtable;

import branorel.databean.NFNDSBean;
import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.DataSourceUtil;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.diagram.NFPolySet;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFRegion;
import branorel.pro.util.NFProUtil;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class ChartMapWizardPage extends AbstractDesignerWizardPage implements Listener {

  /**
   * Filled in createControl; setVisible, handleEvent and setDataFromCombo read it, so none of them
   * may run before the control exists.
   */
  private Combo dataSourceCombo = null;
  private ImageField imageField = null;
  /**
   * Set once an image URL has been handled and never reset; together with dataSourceSet it decides
   * whether the wizard can finish.
   */
  private boolean imageLoaded = false;
  /**
   * Set the first time the page is shown or when the combo changes, so a data source already
   * chosen in the combo counts even without a Modify event.
   */
  private boolean dataSourceSet = false;

  /**
   * Constructor
   */
  public ChartMapWizardPage() {
    super(DesignerResources.getString("ChartTypeWizardPage.poly.super"));//$NON-NLS-1$
    setTitle(DesignerResources.getString("ChartTypeWizardPage.poly.title"));//$NON-NLS-1$
    setDescription(DesignerResources.getString("ChartTypeWizardPage.poly.description"));//$NON-NLS-1$
  }

  public void setVisible(boolean bool) {
   super.setVisible(bool);
   // Only the first showing pushes the combo's current text into the model; later showings keep
   // what the Modify events stored.
   if (!dataSourceSet) {
     setDataFromCombo();
     dataSourceSet = true;
   }
   // Runs on hiding as well as showing, so the wizard's finish state always reflects this page's
   // two flags.
   updateButtons();
  }
  /**
   * Create the widgets on this page.
   * @param parent composite
   */
  public void createControl(Composite parent) {

    Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, true);
    layout.horizontalSpacing = 10;
    layout.marginWidth = 10;
    composite.setLayout(layout);

    GridData gridData = new GridData(GridData.FILL_BOTH);
    composite.setLayoutData(gridData);

    Composite styleComp = new Composite(composite, SWT.NONE);
    styleComp.setLayoutData(new GridData(GridData.FILL_BOTH));
    styleComp.setLayout(new GridLayout(2, false));

    // row 1
    Label warning = new Label(styleComp,SWT.WRAP);
    warning.setText(DesignerResources.getString("ChartTypeWizardPage.map.warning"));
    gridData = new GridData();
    // The warning spans both grid columns; the label and field rows below fill the two columns in
    // pairs.
    gridData.horizontalSpan = 2;
    warning.setLayoutData(gridData);

    Label label = makePageLabel(styleComp, SWT.NONE);
    label.setText(DesignerResources.getString("ChartTypeWizardPage.poly.DataSource.label"));//$NON-NLS-1$

    dataSourceCombo = DataSourceUtil.makeDataSelectionCombo(styleComp,((AbstractDesignerWizard)getWizard()).getProjectName(),false);

    // row 3
    label = new Label(styleComp,SWT.NONE);
    label.setText(DesignerResources.getString("ChartTypeWizardPage.poly.Image.label"));
    String host = EmbeddedServer.getProperty("RootDir");
    // The image field is rooted at the embedded server's RootDir property plus the project name,
    // joined with the platform separator.
    imageField = new ImageField(styleComp,SWT.NONE,host+File.separator+this.getProjectName());

    addListeners();
    // Place widgets in the tab
    setControl(composite);
  }

  /**
   * Create the listeners for the widgets.
   */
  private void addListeners() {
    dataSourceCombo.addListener(SWT.Modify,this);
    // Both widgets share handleEvent, which tells them apart by event.widget.
    imageField.addListener(SWT.Modify,this);
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
   */
  public void handleEvent(Event event) {
    Widget widget = event.widget;
    NFDiagramchart model = (NFDiagramchart)getModel();
    if (widget == imageField) {
      String href = imageField.getImageURL();
      // A null URL leaves the model untouched and imageLoaded unchanged.
      if (href != null) {
        InputStream source = imageField.getImageInputStream(href);
        // With no stream from the field, the URL is opened as a file path by SWT.
        Image image = (source == null ? new Image(Display.getCurrent(),href) : new Image(Display.getCurrent(),source));
        Rectangle r = image.getBounds();
        // Only the size is needed, so release the native image
        image.dispose();
        // The chart is sized to the image in pixels, e.g. an 800 by 600 image gives an 800 by 600
        // chart.
        model.setSize(r.width, r.height);
        NFRegion region = model.getBackgroundRegion();
        NFFillPattern fill = model.getBackgroundFillPattern();
        // The region and the fill each get their own style bean with class "Undefined" and the
        // page's style path.
        NFStyleBean sb = new NFStyleBean();
        sb.setCSSClass("Undefined");
        sb.setCSSPath(getStylePath());
        NFProUtil.setStyleObject(region,sb);
        sb = new NFStyleBean();
        sb.setCSSClass("Undefined");
        sb.setCSSPath(getStylePath());
        NFProUtil.setStyleObject(fill,sb);
        try {
          // If storing the image name fails, the trace is printed and imageLoaded is still set
          // below.
          NFProUtil.setStyleObjectData(region,imageField.getRelativeFileName(imageField.getImageURL()));
        } catch (Exception e) {
          e.printStackTrace();
        }
        imageLoaded = true;
      }
    }
    if (widget == dataSourceCombo) {
      setDataFromCombo();
      dataSourceSet = true;
    }
    updateButtons();
  }

  /**
   * Set the Data source bean data from the datasource combo.
   */
  protected void setDataFromCombo() {
    String path = dataSourceCombo.getText();
    AbstractDesignerWizard wizard = (AbstractDesignerWizard)getWizard();
    // The chart file's full path: project location, the wizard's folder, then name and extension.
    IPath cdxPath = Util.getProject(wizard.getProjectName()).getLocation().append(wizard.getPath()).
    append(wizard.getFileName()+"."+wizard.getExtension());
    IPath dataPath = Util.getProject(wizard.getProjectName()).getLocation().append(dataSourceCombo.getText());
    // The data source path is made relative to the chart file rather than the project root.
    path = Util.getRelativePath(cdxPath.toFile().getAbsoluteFile().toString(),dataPath.toFile().getAbsoluteFile().toString(),File.separator);
    // Only the first segment is removed, and only when the result starts with "../" in slash form:
    // "../data/sales.nds" becomes "data/sales.nds".
    if (path.startsWith("../")) path = path.substring(path.indexOf('/')+1);
    setData(path);
  }

  /**
   * @param path path of the data source
   */
  public void setData(String path) {
    // Any other model type is left unchanged.
    if (!(getModel() instanceof NFDiagramchart)) {
      return;
    }
    NFDiagramchart model = (NFDiagramchart)getModel();
    NFNDSBean nbean = new NFNDSBean();
    // Both beans point at the same data source; they differ only in the columnFilter parameter
    // each one carries.
    NFNDSBean dbean = new NFNDSBean();
    nbean.setNdsPath(path);
    dbean.setNdsPath(path);
    Hashtable params = new Hashtable();
    params.put("columnFilter","0,2*");
    dbean.setNdsParams(params);
    params = new Hashtable();
    params.put("columnFilter","0,1");
    nbean.setNdsParams(params);
    NFPolySet polygons = model.getPolygons();
    // The filtered bean is the polygon set's data object, and the other bean is attached as its
    // user object under "polyColorKey".
    NFProUtil.setDataObject(polygons,dbean);
    NFProUtil.setUserObject(polygons,nbean,"polyColorKey");
    model.setPolygons(polygons);
  }

  /**
   * Check for valid entries in fields.
   */
  public void checkValues() {
    updateButtons();
  }

  /**
   * Update the buttons on the wizard.
   */
  public void updateButtons() {
    // Finish needs both a data source and a loaded image; the cast below ties this page to
    // ChartNewWizard.
    isGood = (dataSourceSet && imageLoaded);
    ChartNewWizard wizard = (ChartNewWizard)getWizard();
    wizard.setCanFinish(isGood);
    wizard.getContainer().updateButtons();
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractDesignerWizardPage#saveDataToModel()
   */
  public void saveDataToModel() {
  }

}
