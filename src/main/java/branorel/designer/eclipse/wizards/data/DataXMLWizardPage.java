package branorel.designer.eclipse.wizards.data;

import java.io.File;
import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

//====================================================================
/**
 * DataXMLWizardPage is the DataNew wizard page for XML file data sources.
 */
//====================================================================
public class DataXMLWizardPage extends AbstractDesignerWizardPage implements Listener
{
  //*************************************************************************************
  // INSTANCE VARIABLES
  //*************************************************************************************

  // File settings
  protected Label statusLabel = null; // Label for verify button
  protected Button verifyButton = null; // Button to verify the specified file exists and is readable
  protected Button verifyDetailsButton = null; // Button to show full verify details
  private Text fileText = null;
  private Button projectButton = null;
  private Button filesystemButton = null;
  private Button browseButton = null;
  /**
   * Starts true to match the project radio button, which makeFileGroup selects.
   */
  private boolean useProject = true;
  private Label projectFileLabel = null;
  private Label filesystemFileLabel = null;
  /**
   * Shown by Show Details. It keeps this text until Verify File is pressed at least once.
   */
  private String verifyMessage = "Not verified";
  /**
   * Cleared whenever the source or the path changes, so a result never outlives the file it
   * checked.
   */
  private boolean verified = false;
  private Label parserStatusLabel = null;
  private Button checkParserButton = null;
  
  // File extensions of XML data sources
  static String[] fileExtensions = DesignerResources.getStringArray("fileextensions.xml");

  private Combo projectFileCombo = null;
  
  private Text parserClassText = null; // XML parser class name
  
  //*************************************************************************************
  // PUBLIC METHODS
  //*************************************************************************************

  //============================================================
  /**
   * DataXMLWizardPage constructor
   */
  //============================================================
  public DataXMLWizardPage()
  {
    // Page name passed to the superclass.
    super("XML File");

    setTitle(DesignerResources.getString("DataFileWizardPage.title"));
    setDescription(DesignerResources.getString("DataFileWizardPage.description"));
  }

  //============================================================
  /**
   * Create and initialize the file wizard controls.
   */
  //============================================================
  public void createControl(Composite parent)
  {
    Composite panel = new Composite(parent, SWT.NULL);
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.horizontalSpacing = 10;
    layout.marginWidth = 10;
    panel.setLayout(layout);

    // Create the XML Parser panel and then the XML File panel
    makeParserGroup(panel);
    // The parser group is created first so it sits above the file group. addListeners must follow
    // both calls because it touches widgets from each group.
    makeFileGroup(panel);
 
    addListeners(this);
    setControl(panel);
  }

  //============================================================
  /**
   * Re-check the page's values whenever the page becomes visible.
   */
  //============================================================
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    // Recomputed on each showing because the wizard's canFinish flag is shared with other pages.
    if(visible) { checkValues(); }
  }

  //============================================================
  /**
   * Set the values in the project file combo to the
   * files assigned to the project
   */
  //============================================================
  protected void initFileCombo()
  {
    // Get the resource names
    FileExtensionResourceFilter filter = new FileExtensionResourceFilter(fileExtensions);
    String[] sourceList = Util.getResourceNames(((AbstractDesignerWizard)getWizard()).getProjectName(), filter, true);
    // A missing list becomes an empty array, since SWT's Combo.setItems rejects null.
    if(sourceList==null) { sourceList = new String[0]; }
    
    projectFileCombo.setItems(sourceList);
  }
  
  //============================================================
  /**
   * Make the XML Parser settings group
   */
  //============================================================
  protected Composite makeParserGroup(Composite parent)
  {
    Group group = new Group(parent, SWT.NULL);
    group.setText("XML Parser");

    // Create the layout
    GridLayout groupLayout = new GridLayout();
    groupLayout.numColumns = 2;
    groupLayout.horizontalSpacing = 10;
    groupLayout.marginWidth = 10;
    group.setLayout(groupLayout);
    GridData gData = new GridData(GridData.FILL_HORIZONTAL);
    group.setLayoutData(gData);

    // Create the parser class name widget
    makePageLabel(group, SWT.NULL).setText("Parser Class:");
    parserClassText = new Text(group, SWT.BORDER);
    gData = new GridData(GridData.FILL_HORIZONTAL);
    parserClassText.setLayoutData(gData);
    parserClassText.setText("com.yourco.yourparser");

    // Create the parser class check widget
    makePageLabel(group, SWT.NULL).setText("Parser Exists:");

    // Left align the status label and check parser button
    Composite connectPanel = new Composite(group, SWT.NULL);
    GridLayout cLayout = new GridLayout();
    cLayout.numColumns = 2;
    cLayout.marginWidth = 0;
    connectPanel.setLayout(cLayout);
    
    parserStatusLabel = new Label(connectPanel, SWT.NULL);
    parserStatusLabel.setText("Not Confirmed");

    checkParserButton = new Button(connectPanel, SWT.FLAT);
    checkParserButton.setText("Check Parser");
    
    // Sets the colour as well as the text, so the label starts in the incomplete colour.
    setParserConfirmed(false);
    
    return group;
  }

  //============================================================
  /**
   * Make the File settings group
   */
  //============================================================
  protected Composite makeFileGroup(Composite parent)
  {
    Group group = new Group(parent, SWT.NULL);
    group.setText("XML File");

    // Create the layout
    GridLayout groupLayout = new GridLayout();
    groupLayout.numColumns = 2;
    groupLayout.horizontalSpacing = 10;
    groupLayout.marginWidth = 10;
    group.setLayout(groupLayout);
    GridData gData = new GridData(GridData.FILL_HORIZONTAL);
    group.setLayoutData(gData);

    // Create a composite for the project/filesystem options
    makePageLabel(group, SWT.NULL).setText("Source:");
    
    Composite sourcePanel = new Composite(group, SWT.NULL);
    GridLayout sLayout = new GridLayout();
    // Four columns: radio, label, field, browse. The project row has no browse button, so the
    // empty label created next fills its fourth cell and starts the filesystem row on a new line.
    sLayout.numColumns = 4;
    sLayout.horizontalSpacing = 10;
    sLayout.marginWidth = 0;
    sourcePanel.setLayout(sLayout);
    gData = new GridData(GridData.FILL_HORIZONTAL);
    sourcePanel.setLayoutData(gData);

    // Create the project file radio button
    projectButton = new Button(sourcePanel, SWT.RADIO);
    projectFileLabel = makePageLabel(sourcePanel, SWT.NULL);
    projectFileLabel.setText("Project File:");

    projectFileCombo = new Combo(sourcePanel, SWT.BORDER | SWT.READ_ONLY);
      
    // Must fill the combo before select(0). On an empty project the selection is ignored and
    // getFile returns "".
    initFileCombo();
    
    gData = new GridData(GridData.FILL_HORIZONTAL);
    projectFileCombo.setLayoutData(gData);
    projectFileCombo.select(0);
    
    // Create the filesystem radio button
    makePageLabel(sourcePanel, SWT.NULL);
    filesystemButton = new Button(sourcePanel, SWT.RADIO);

    filesystemFileLabel = makePageLabel(sourcePanel, SWT.NULL);
    filesystemFileLabel.setText("Filesystem File:");

    fileText = new Text(sourcePanel, SWT.BORDER);
    gData = new GridData(GridData.FILL_HORIZONTAL);
    fileText.setLayoutData(gData);

    browseButton = new Button(sourcePanel, SWT.FLAT);
    browseButton.setText("...");

    // Select the file button and update the active state
    projectButton.setSelection(true);
    // Runs after both rows exist, because it enables one row and disables the other.
    setUseProject(true);
    
    // Create a label to show the verify status and a button to verify it
    makePageLabel(group, SWT.NULL).setText("File Status:");

    Composite connectPanel = new Composite(group, SWT.NULL);
    GridLayout cLayout = new GridLayout();
    cLayout.numColumns = 5;
    cLayout.marginWidth = 0;
    connectPanel.setLayout(cLayout);
    
    statusLabel = new Label(connectPanel, SWT.NULL);
    statusLabel.setText("Not Verified");
    statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));

    verifyButton = new Button(connectPanel, SWT.FLAT);
    verifyButton.setText("Verify File");

    verifyDetailsButton = new Button(connectPanel, SWT.FLAT);
    verifyDetailsButton.setText("Show Details");

    return group;
  }

  //============================================================
  /**
   * Add the listeners for the dialog's controls.
   */
  //============================================================
  protected void addListeners(Listener listener)
  {
    projectFileCombo.addListener(SWT.Modify, listener);
    fileText.addListener(SWT.Modify, listener);
    browseButton.addListener(SWT.Selection, listener);
    projectButton.addListener(SWT.Selection, listener);
    filesystemButton.addListener(SWT.Selection, listener);
    verifyButton.addListener(SWT.Selection, listener);
    verifyDetailsButton.addListener(SWT.Selection, listener);
    checkParserButton.addListener(SWT.Selection, listener);
  }

  //============================================================
  /**
   * Handle the dialog's controls.
   */
  //============================================================
  public void handleEvent(Event event)
  {
    Widget source = event.widget;

    // Any edit to the path invalidates an earlier verification.
    if(source == projectFileCombo || source == fileText)
    {
      checkValues();
      setVerified(false);
    }

    if(source == browseButton)
    {
      // the button is pressed so allow the user to choose a file to open
      FileDialog fdialog = new FileDialog(browseButton.getShell(), 4096);
      fdialog.setFilterExtensions(fileExtensions);
      fdialog.open();
      String filename = fdialog.getFileName();

      // only set the file if the user has actually chosen one to open
      if(filename != null && filename.trim().length() > 0)
      {
        String path = fdialog.getFilterPath();
        // A separator is added only when missing, so "/data" and "a.xml" become "/data/a.xml".
        if(!path.endsWith(File.separator)) { path += File.separator; }
        path += filename;
        // setText fires a Modify event, which comes back through handleEvent to recheck values and
        // clear verification.
        fileText.setText(path);
      }
    }

    if(source == projectButton)
    {
      setUseProject(true);
      checkValues();
      setVerified(false);
    }

    if(source == filesystemButton)
    {
      setUseProject(false);
      checkValues();
      setVerified(false);
    }

    if(source == verifyButton)
    {
      StringBuffer msg = new StringBuffer();
      String pName = null;
      // The project name is passed only for the project source and is null for filesystem paths.
      if(useProject) { pName = ((DataNewWizard)getWizard()).getProjectName(); }
      setVerified(DataSourceUtil.verifyFile(pName, getFile(), msg));
      verifyMessage = msg.toString();
    }
    if(source == checkParserButton)
    {
      setParserConfirmed(DataSourceUtil.checkForXMLParser(parserClassText.getText(), getShell()));
    }

    if(source == verifyDetailsButton)
    {
      // The dialog type follows the current verified flag. The message is from the last Verify
      // press, even if later edits have cleared the flag.
      if(verified)
      {
        MessageDialog.openInformation(getShell(), "File Details", verifyMessage);
      }
      else
      {
        MessageDialog.openError(getShell(), "File Details", verifyMessage);
      }
    }
  }

  //============================================================
  /**
   * Set if the file has been verified
   */
  //============================================================
  private void setVerified(boolean newVal)
  {
    verified = newVal;
    // The flag and the label are always set together so they cannot disagree.
    if(verified == false)
    {
      statusLabel.setText("Not Verified");
      statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
    }
    else
    {
      statusLabel.setText("Verified");
      statusLabel.setForeground(DesignerResources.getColor("wizard.ok"));
    }
  }
  
  //============================================================
  /**
   * Set if the parser class has been confirmed
   */
  //============================================================
  private void setParserConfirmed(boolean newVal)
  {
    if(newVal == false)
    {
      parserStatusLabel.setText("Not Confirmed");
      parserStatusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
    }
    else
    {
      parserStatusLabel.setText("Confirmed");
      parserStatusLabel.setForeground(DesignerResources.getColor("wizard.ok"));
    }
  }
  
  //============================================================
  /**
   * Set whether to use the project file radio button or the filesystem
   * radio button
   */
  //============================================================
  public void setUseProject(boolean newValue)
  {
    useProject = newValue;
    // Exactly one of the two source rows is enabled at any time.
    boolean useFilesystem = !useProject;
    
    // Activate/Deactivate the file browse controls
    browseButton.setEnabled(useFilesystem);
    fileText.setEnabled(useFilesystem);
    filesystemFileLabel.setEnabled(useFilesystem);
    
    // Activate/Deactivate the project file controls
    projectFileCombo.setEnabled(useProject);
    projectFileLabel.setEnabled(useProject);    
  }

  /**
   * Returns the path from the active source only. The text of the inactive row is ignored.
   */
  public String getFile()
  {
    if(useProject)
    {
      return projectFileCombo.getText();
    }
    
    return fileText.getText();
  }

  public void checkValues()
  {
    // Check for valid file text
    String file = getFile();
    // Null, empty or whitespace-only paths count as missing and block Finish.
    if(file==null || file.trim().length()<1) { isGood = false; }
    else { isGood = true; }

    // Make sure buttons are enabled
    DataNewWizard wizard = (DataNewWizard)getWizard();
    // updateButtons is called only when the state actually changes.
    if(wizard.canFinish()!=isGood)
    {
      wizard.setCanFinish(isGood);
      wizard.getContainer().updateButtons();
    }
  }
  
 /**
  * This is the last page, so only Finish is offered.
  */
 public boolean canFlipToNextPage() { return false; }

  //============================================================
  /**
   * Save the data from the UI components.
   */
  //============================================================
  public void saveDataToModel()
  {
    Properties props = (Properties)((DataNewWizard)getWizard()).getModel();
    props.put("Class", "chartworks.es.plugin.XMLPlugIn");
    props.put("ndsType", "XML");

    // Convert the absolute path to a relative pathname
    String fileName = ((AbstractDesignerWizard)getWizard()).getFileName()+"."+((AbstractDesignerWizard)getWizard()).getExtension();
    String chartPathFile = ((AbstractDesignerWizard)getWizard()).getPath().toString()+"/"+fileName;
    String outputFile;
    // When the relative path from the data file to the chart is "../" plus the chart name, only
    // the file name is stored. Otherwise the stored path is relative to the chart file.
    if(Util.getRelativePath(getFile(), chartPathFile).equals("../"+fileName))
    {
      // If this is just a filename then leave in the relative path
      if(getFile().lastIndexOf('/')>-1)
      {
        // Only '/' counts as a separator here, so "/a/b/data.xml" becomes "data.xml". A path
        // without '/' is stored unchanged.
        outputFile = getFile().substring(getFile().lastIndexOf('/')+1);
      }
      else
      {
        outputFile = getFile();
      }
    }
    else
    {
      outputFile = Util.getRelativePath(chartPathFile, getFile());
    }
    
    props.put("fileName", outputFile);
    props.put("parserClassName", parserClassText.getText());
  }
};
