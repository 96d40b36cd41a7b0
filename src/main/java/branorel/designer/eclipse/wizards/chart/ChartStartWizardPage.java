/*
 * Builds the first page of the new-chart wizard, which collects the file name, an optional
 * description and the chart type. Choosing a type loads a template model into the wizard, and the
 * default type is selected while the controls are built. Name edits run checkValues, which sets
 * the page's isGood flag and an error message, and with it whether the wizard may finish. The map
 * type disables finish and sends Next straight to the map page, which must complete the chart.
 */
package branorel.designer.eclipse.wizards.chart;

import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.FileNameVerifier;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;

import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ChartStartWizardPage extends AbstractDesignerWizardPage implements ModifyListener, KeyListener {

  private String      projectName;

  /**
   * Maps each chart type string from the resource list to its button, and each button also carries
   * that string as its data.
   */
  private Hashtable   chartButtons = new Hashtable();
  /**
   * Null until createControl selects the first type; selectChartType, checkValues and getNextPage
   * read it afterwards.
   */
  private String      chartType    = null;
  private Text        nameText = null;
  private Text        descriptionText = null;

  private FileNameVerifier fileNameVerifier = null;

  /**
   * Constructor
   */
  public ChartStartWizardPage(String projectName) {
    super("Start Page");
    this.projectName = projectName;
    setTitle(DesignerResources.format("ChartNewWizardPage.title", "Chart") + " - " + DesignerResources.getString("ChartNewWizardPage.start"));
    // Without a project name, the description reads "current".
    setDescription(DesignerResources.format("ChartNewWizardPage.startDescription", projectName == null ? "current" : projectName));
  }

  /**
   * Create the widgets on this page.
   * @param parent composite
   */

  public void createControl(Composite parent) {

	Composite container = new Composite(parent, SWT.NONE);
	container.setLayout(new GridLayout(1, false));
	container.setLayoutData(new GridData(GridData.FILL_BOTH));

	GridData gridData = new GridData();
    // One GridData with a 475 pixel width hint is applied to both the parent and the container.
    gridData.widthHint = 475;
	parent.setLayoutData(gridData);
	container.setLayoutData(gridData);

	Composite labelComp = new Composite(container,SWT.NONE);
    GridLayout gridLayout = new GridLayout();
    GridData descriptionStartLabelData = new GridData(GridData.FILL_HORIZONTAL);
	labelComp.setLayout(gridLayout);
    gridLayout.numColumns = 1;
	gridLayout.verticalSpacing = 8;
	labelComp.setLayoutData(new GridData(GridData.FILL_BOTH));

    Label descriptionStartLabel= new Label(labelComp, SWT.READ_ONLY);
    descriptionStartLabel.setLayoutData(descriptionStartLabelData);
    // The project name is passed as the single format argument of the description.
    descriptionStartLabel.setText(DesignerResources.format("ChartNewWizardPage.detailStartDescription",new String[] {this.projectName}));

    Label chartTypeLabel = new Label(labelComp, SWT.READ_ONLY);
    chartTypeLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    chartTypeLabel.setText(DesignerResources.getString("ChartStartWizardPage.selectChartType"));

	Composite styleComp = new Composite(container,SWT.NONE);
    styleComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 8;
    styleComp.setLayout(gridLayout);

    // row 1
    Label label = makePageLabel(styleComp, SWT.NONE);
    label.setText(DesignerResources.getString("ChartStartWizardPage.chartName"));
    // The name label starts in the "wizard.incomplete" colour and is handed to the
    // FileNameVerifier below.
    label.setForeground(DesignerResources.getColor("wizard.incomplete"));
    nameText = new Text(styleComp,SWT.BORDER);
    GridData gridData2 = new GridData();
    gridData2.widthHint = 150;
    nameText.setLayoutData(gridData2);
    fileNameVerifier = new FileNameVerifier(label);
    nameText.addVerifyListener(fileNameVerifier);
    nameText.addModifyListener(this);
    // The name field has three listeners: the verifier checks input, modifyText stores the name,
    // and keyPressed blocks the full stop.
    nameText.addKeyListener(this);

    // row 2
    label = makePageLabel(styleComp, SWT.NONE);
    label.setText(DesignerResources.getString("ChartStartWizardPage.description"));
    descriptionText = new Text(styleComp,SWT.BORDER);
    GridData gridData3 = new GridData();
    gridData3.widthHint = 350;
    descriptionText.setLayoutData(gridData3);
    descriptionText.addModifyListener(this);

    // row 3
    label = makePageLabel(styleComp, SWT.NONE);
    label.setText("Chart type:");

    Composite buttonComp = new Composite(styleComp,SWT.NONE);
    GridLayout buttonLayout = new GridLayout();
    buttonLayout.numColumns = 5;
    buttonLayout.marginWidth = 0;
    buttonLayout.marginHeight = 0;
    GridData buttonData = new GridData(GridData.FILL_BOTH);
    buttonComp.setLayout(buttonLayout);
    buttonComp.setLayoutData(buttonData);
    // The type list is parsed from one resource string by JFace StringConverter, and its order
    // sets the button order.
    String[] charts = StringConverter.asArray(DesignerResources.getString("ChartStartWizardPage.chartTypeList"));
    // One listener serves every button, reading the chart type from the data of the button that
    // fired.
    SelectionAdapter listener = new SelectionAdapter() {
      public void widgetSelected(SelectionEvent e) {
        selectChartType((String)e.widget.getData());
      }
    };
    for (int i=0;i<charts.length;i++) {
      chartButtons.put(charts[i],createChartButton(buttonComp,charts[i],listener));
    }
    // Selecting the first type also loads its model, so the list must hold at least one entry.
    selectChartType(charts[0]);

    // All done
    setControl(container);
  }


  /**
   * Create a chart type image button.
   *
   * @param parent     Parent for the button
   * @param label      Label for the button
   * @param listener   Listener for events
   * @return           The button
   */
  private Button createChartButton(Composite parent, String label, SelectionListener listener) {
    Button button = new Button(parent,SWT.FLAT);
    button.setData(label);
    button.addSelectionListener(listener);
    GridData buttonData = new GridData();
    // Buttons are a fixed 70 by 60 pixels; their images are set later by updateButtonImages.
    buttonData.widthHint     = 70;
    buttonData.heightHint    = 60;
    button.setLayoutData(buttonData);
    return button;
  }

  /**
   * Select the type of chart that has been selected.
   *
   * @param chartType	The chart type
   */
  private void selectChartType(String chartType) {
    // Choosing the type already selected does nothing, so the model is not reloaded.
    if (chartType.equals(this.chartType)) return;
    ChartNewWizard wizard = (ChartNewWizard)getWizard();
    if (chartType.equalsIgnoreCase("map")) {
      // Finish stays off for a map until the map page has both a data source and an image.
      wizard.setCanFinish(false);
    } else {
      NFGraph chart = (NFGraph)wizard.getModel();
      // The model checked here is the one from the previous type, since loadGraphModel runs
      // afterwards. On the first call it may still be null. The name's own check (checkValues: a
      // valid name of no existing file) stands.
      isGood = (isGood && chart != null);
      wizard.setCanFinish(isGood);
    }
    // Skips the refresh while the container has no current page, as during the first selection
    // made in createControl.
    if (wizard.getContainer().getCurrentPage() != null) wizard.getContainer().updateButtons();
    // The field must hold the new type before the two calls below, since both read it.
    this.chartType = chartType;
    updateButtonImages();
    loadGraphModel();
  }

  /**
   * Show the selected chart button with its selected image and the others unselected.
   */
  private void updateButtonImages() {
    for (Enumeration e=chartButtons.keys();e.hasMoreElements();) {
      Button button = (Button)chartButtons.get(e.nextElement());
      String name = (String)button.getData();
      try {
        String cname = DesignerResources.getString("ChartStartWizardPage.chartType."+name+".label");
        // Image names come from the type's label resource, e.g. a label "Pie" gives "PieIcon" when
        // selected and "PieUIcon" otherwise.
        String imageOneName = cname+"Icon";
        String imageUName = cname+"UIcon";
        if (name.equals(chartType)) {
          button.setImage(DesignerResources.getImage(imageOneName));
        } else {
          button.setImage(DesignerResources.getImage(imageUName));
        }
      } catch(Exception e1) {
      }
    }
  }

  /**
   * Load the selected graph model.
   */
  private void loadGraphModel() {

    // A null type falls back to "bar".
    if (chartType == null) chartType = "bar";
    NFGraph model = null;
    try {
      // The template resource key uses the lowercased type, e.g. "templates.bar".
      String template = DesignerResources.getString("templates."+chartType.toLowerCase());
      String cdx = Util.loadTemplateAsString(template);
      model = NFGraph.getGraphFromTemplate(cdx);
    } catch (Exception e) {
      System.err.println("Unable to load template for "+chartType+".");
      e.printStackTrace();
      String sType = DesignerResources.getString("ChartStartWizardPage.chartType."+chartType+".label");
      // The fallback builds the class name from the type, e.g. "map" gives
      // branorel.pro.charts.diagram.NFDiagramchart.
      String type = (sType.equals("Map") ? "Diagram" : sType);
      String pkg = (chartType.equals("map") ? "diagram" : chartType);
      String clazz = "branorel.pro.charts."+pkg+".NF"+type+"chart";
      try {
        // If both the template and this class fail to load, the wizard's model is set to null.
        model = (NFGraph)Class.forName(clazz).newInstance();
      } catch (Exception e2) {
        System.err.println("Error: class for selected chart "+clazz+ " cannot be loaded.");
        e2.printStackTrace();
      }
    }
    ((ChartNewWizard)getWizard()).setModel(model);
  }


  /**
   * Check the label, and if it is null, return a default label.
   *
   * @param l Label to check
   * @return the label, or a new default label
   */
  public NFLabel checkLabel(NFLabel l) {
    // A null label is replaced by a new default NFLabel, never by null.
    if (l == null) return new NFLabel();
    return l;
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
   */
  public void modifyText(ModifyEvent e) {
    ChartNewWizard wizard = (ChartNewWizard)getWizard();
    NFGraph model = (NFGraph)wizard.getModel();
    if (e.getSource() == descriptionText) {
      String desc = descriptionText.getText();
      // A blank description stores nothing and leaves any earlier metadata in place.
      if (desc != null && desc.trim().length() > 0) {
        // Each edit replaces the model's whole metadata table with one holding only "Description".
        Hashtable metaData = new Hashtable();
        metaData.put("Description",desc);
        model.setMetaData(metaData);
      }
    } else if (e.getSource() == nameText) {
      // The name is stored without an extension; checkValues adds ".cdx" when testing it.
      wizard.setFileName(nameText.getText());
    }

    checkValues();
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractDesignerWizardPage#checkValues()
   */
  protected void checkValues() {
    String errorMessage = null;
    ChartNewWizard wizard = (ChartNewWizard)getWizard();
    // An empty name fails without an error message, so a blank field gives no warning.
    isGood = (wizard.getFileName() != null && wizard.getFileName().length() > 0);

    String fName = wizard.getFileName();
    if (isGood) {
      // For example, "sales" is checked as "sales.cdx".
      fName = fName + "." + "cdx";
      isGood = fileNameVerifier.isValid();
      if (!isGood) errorMessage = DesignerResources.format("FileInvalid", fName);
    }
    // Checks the full path built by the wizard, so a chart of the same name in another folder does
    // not clash.
    if (isGood && Util.doesFileExistInProject(projectName,wizard.buildPath(fName))) {
      errorMessage = DesignerResources.format("FileExists", new String[] { "chart", fName });
      isGood = false;
    }
    setErrorMessage(errorMessage);

    // Finish also needs a type other than map, since a map chart must pass through the map page.
    wizard.setCanFinish(isGood && !chartType.equalsIgnoreCase("map"));
    getWizard().getContainer().updateButtons();
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
   */
  public IWizardPage getNextPage() {
    // A map goes straight to the map page, skipping the pages added before it; other types follow
    // the wizard's page order.
    if (chartType.equalsIgnoreCase("map")) return ((ChartNewWizard)getWizard()).getMapPage();
    return super.getNextPage();
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.wizards.AbstractDesignerWizardPage#saveDataToModel()
   */
  public void saveDataToModel() {
  }

  /* (non-Javadoc)
   * @see org.eclipse.swt.events.KeyListener#keyPressed(org.eclipse.swt.events.KeyEvent)
   */
  public void keyPressed(KeyEvent keyEvent) {
    switch (keyEvent.keyCode) {
      case '.':
      // full stop
        keyEvent.doit = false;
        Toolkit.getDefaultToolkit().beep();
        break;
    }

  }

  /* (non-javadoc)
   * @see org.eclipse.swt.events.KeyListener#keyReleased(org.eclipse.swt.events.KeyEvent)
   */
  public void keyReleased(KeyEvent keyEvent) {
  }

}
