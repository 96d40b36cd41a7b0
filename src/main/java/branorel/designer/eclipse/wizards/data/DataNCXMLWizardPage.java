/*
 * Wizard page that picks an NCXML file, either from the current project's files filtered by the
 * XML extensions or from the filesystem, checks it, and writes the data source settings into the
 * wizard model. createControl builds the file group and then registers the page itself as listener
 * for every control, so handleEvent dispatches on the source widget. Any change to the chosen file
 * or to the source re-runs checkValues, which allows Finish only for a non-blank file, and clears
 * the verified state until Verify File is pressed again. Next stays disabled on this page, and
 * saveDataToModel stores the file as a path relative to the model file.
 */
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

/**
 * 
 * A wizard page to support NCXML flat file allows you to create a data source file.
 * 
 * 
 *
 */
public class DataNCXMLWizardPage extends AbstractDesignerWizardPage implements Listener
{
    protected Label statusLabel = null;
    protected Button verifyButton = null;
    protected Button verifyDetailsButton = null;
    
    private Text fileText = null;
    private Button useProjectButton = null;
    private Button useFilesystemButton = null;
    private Button browseButton = null;
    /**
     * True while the project combo is the active source; getFile and the verify step both depend
     * on it.
     */
    private boolean useProject = true;
    private Label projectLabel = null;
    private Label filesystemLabel = null;
    /**
     * Message from the last verification, shown by the details button; before any verification it
     * reads "Not verified".
     */
    private String verifyMessage = "Not verified";
    private boolean verified = false;
    /**
     * Shared by the project file filter and by the filesystem dialog's filter.
     */
    static String[] fileExtensions = DesignerResources.getStringArray("fileextensions.xml");
	private Combo projectCombo = null;
    
    public DataNCXMLWizardPage() 
    {
        super("NCXML File");
        setTitle(DesignerResources.getString("DataFileWizardPage.title"));
        setDescription(DesignerResources.getString("DataFileWizardPage.description"));
    }
    
    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent)
    {
        // create the wizard page GUI
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.horizontalSpacing = 10;
        layout.marginWidth = 10;
        panel.setLayout(layout);

        // make group "XML File"
        makeFileGroup(panel);
        
        addListeners(this);
        
        setControl(panel);
    }
    
    public void setVisible(boolean visible)
    {
        super.setVisible(visible);
        
        // Re-evaluates Finish each time the page is shown, since the finish flag lives on the
        // wizard rather than on this page.
        if(visible) checkValues();        
    }
    
    protected void initFileCombo()
    {
    	FileExtensionResourceFilter filter = new FileExtensionResourceFilter(fileExtensions);
        String[] projectFiles = Util.getResourceNames(((AbstractDesignerWizard)(getWizard())).getProjectName(),
        					filter,true);
        // A null result becomes an empty list, so the combo is never given null.
        if(projectFiles == null) projectFiles = new String[0];
        projectCombo.setItems(projectFiles);
    }
    
    /**
     * make file group
     */
    protected Composite makeFileGroup(Composite panel)
    {
        // make file group
        Group fileGroup = new Group(panel, SWT.NONE);
        fileGroup.setText("XML File");
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.horizontalSpacing = 10;
        layout.marginWidth = 10;
        fileGroup.setLayout(layout);
        fileGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));        

        // Source
        Label label = makePageLabel(fileGroup,SWT.NONE);
        label.setText("Source:");
        // srcRootPanel
        Composite srcRootPanel = new Composite(fileGroup,SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 4;
        layout.horizontalSpacing = 10;
        layout.marginWidth = 0;
        srcRootPanel.setLayout(layout);
        srcRootPanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
 
        // project File
        useProjectButton = new Button(srcRootPanel,SWT.RADIO);
        projectLabel = makePageLabel(srcRootPanel,SWT.NONE);
        projectLabel.setText("Project File:");
        projectCombo = new Combo(srcRootPanel,SWT.BORDER | SWT.READ_ONLY);
        // The combo is filled before select(0), which picks the first project file when there is
        // one.
        initFileCombo();
        projectCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        projectCombo.select(0);

        // filesystem File
        label = makePageLabel(srcRootPanel,SWT.NONE);
        useFilesystemButton = new Button(srcRootPanel,SWT.RADIO);
        filesystemLabel = makePageLabel(srcRootPanel,SWT.NONE);
        filesystemLabel.setText("Filesystem File:");
        fileText = new Text(srcRootPanel,SWT.BORDER);
        fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        browseButton = new Button(srcRootPanel,SWT.FLAT);
        browseButton.setText("...");

        // setSelection does not send a Selection event, so setUseProject is called directly to
        // enable the project controls and disable the filesystem ones.
        useProjectButton.setSelection(true);
        setUseProject(true);

        // status label
        label = makePageLabel(fileGroup,SWT.NONE);
        label.setText("File Status:");
        Composite panel2 = new Composite(fileGroup,SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 5;
        layout.marginWidth = 0;
        panel2.setLayout(layout);
        statusLabel = new Label(panel2,SWT.NONE);
        statusLabel.setText("Not Verified");
        statusLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));
        
        // verify button
        verifyButton = new Button(panel2,SWT.FLAT);
        verifyButton.setText("Verify File");
        
        // details button
        verifyDetailsButton = new Button(panel2,SWT.FLAT);
        verifyDetailsButton.setText("Show Details");
        
        return fileGroup;
    }
    
    protected void addListeners(Listener listener)
    {
    	projectCombo.addListener(SWT.Modify, listener);
    	fileText.addListener(SWT.Modify,listener);
        
        browseButton.addListener(SWT.Selection,listener);
        useProjectButton.addListener(SWT.Selection,listener);
        useFilesystemButton.addListener(SWT.Selection,listener);
        verifyButton.addListener(SWT.Selection,listener);
        verifyDetailsButton.addListener(SWT.Selection,listener);
    }
    
    public void handleEvent(Event event)
    {
    	Widget wt = event.widget;
    	
    	// Editing either source clears any earlier verification and re-checks whether Finish is
    	// allowed.
    	if(wt == projectCombo || wt == fileText)
		{
			checkValues();
			setVerified(false);
		}
    	
        if(wt == browseButton)
        {
            // create open file dialog
            FileDialog	dialog = new FileDialog(browseButton.getShell(), SWT.OPEN);
            dialog.setFilterExtensions(fileExtensions);
            dialog.open();

            String	fileName = dialog.getFileName();
            // A null or blank name, as when the dialog is cancelled, leaves the text unchanged.
            if(fileName != null && fileName.trim().length() > 0)
            {
                String	pathName = dialog.getFilterPath();
                // The filter path is the chosen folder, and a separator is added when it is
                // missing; for example, /data plus a.xml gives /data/a.xml.
                if( ! pathName.endsWith(File.separator) ) pathName += File.separator;
                // Setting fileText fires its Modify listener, which re-runs checkValues and clears
                // the verified state.
                String	fullFileName = pathName + fileName;
                
                // set file name
                fileText.setText(fullFileName);
                
            }
        }
        
        if(wt == useProjectButton)
        {
            setUseProject(true);
            checkValues();
            setVerified(false);
        }
        
        if(wt == useFilesystemButton)
        {
            setUseProject(false);
            checkValues();
            setVerified(false);
        }

        // verify button
        if(wt == verifyButton)
        {
            StringBuffer buf = new StringBuffer();
            // verify the file content
            String projectName = null;
            // A project name is passed only for project files; for filesystem files verifyFile
            // receives null.
            if(useProject) projectName = ((DataNewWizard)getWizard()).getProjectName();
            
            boolean ver = DataSourceUtil.verifyFile(projectName,getFile(), buf);
            setVerified(ver);
            // The buffer's text is kept for the details dialog.
            verifyMessage = buf.toString();
        }
        
        // details button
        if(wt == verifyDetailsButton)
        {
            // The same message is shown as information after a successful check and as an error
            // otherwise.
            if(verified)
                MessageDialog.openInformation(getShell(), "File Details", verifyMessage);
            else
                MessageDialog.openError(getShell(), "File Details", verifyMessage);
        }

    }
    
    private void setVerified(boolean verified)
    {
        this.verified = verified;
        if(!this.verified)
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
    
    public void setUseProject(boolean flag)
    {
        useProject = flag;
        boolean useFileSystem = !useProject;
        // Only one source is enabled at a time: either the browse button, text and label for the
        // filesystem, or the combo and label for the project. Both radio buttons stay enabled.
        browseButton.setEnabled(useFileSystem);
        fileText.setEnabled(useFileSystem);        
        filesystemLabel.setEnabled(useFileSystem);
        projectCombo.setEnabled(useProject);
        projectLabel.setEnabled(useProject);
    }
    
    public String getFile()
    {
        if(useProject) return projectCombo.getText();
        return fileText.getText();
    }

	public void checkValues()
	{
	    String file = getFile();
	    
	    // A null, empty or whitespace-only file name makes the page incomplete.
	    isGood  = (file == null || file.trim().length() < 1) ? false : true;
	    
	    DataNewWizard wizard = (DataNewWizard)getWizard();
	    // The wizard is updated, and its buttons refreshed, only when the finish state actually
	    // changes.
	    if(wizard.canFinish() != isGood)
	    {
	        wizard.setCanFinish(isGood);
	        wizard.getContainer().updateButtons();
	    }
	}

    /**
     * should not flip to query page
     */
    public boolean canFlipToNextPage()
    {
        return false;
    }

    public void saveDataToModel()
    {
        Properties model  = (Properties)((DataNewWizard)getWizard()).getModel();
        
        // A fixed plug-in class and NDS type are set for XML data sources, replacing any earlier
        // values under these keys.
        model.put("Class","chartworks.es.plugin.XMLPlugIn");
        model.put("ndsType","XML");
        
        // For file based NDS, the file in the model persisted as
        // relative path to the file relative to the folder where
        // the model resides.
        String path = ((AbstractDesignerWizard)getWizard()).getFileName() + "." + ((AbstractDesignerWizard)getWizard()).getExtension();
        String absModelName = ((AbstractDesignerWizard)getWizard()).getPath().toString() + "/" + path;
        String modelName = null;
        // When Util.getRelativePath(getFile(), absModelName) yields "../" followed by the model
        // file name, only the part of the chosen file after its last '/' is stored. A name with no
        // '/' is stored whole. Otherwise Util.getRelativePath(absModelName, getFile()) is stored.
        if( Util.getRelativePath(getFile(),absModelName).equals("../"+path) )
        {
        	if( getFile().lastIndexOf('/') > -1 )
        		modelName = getFile().substring(getFile().lastIndexOf('/')+1);
        	else
        		modelName = getFile();
        }
        else
        	modelName = Util.getRelativePath(absModelName,getFile());
        
        model.put("fileName",modelName);
		// The parser class name is read from the designer resources.
		model.put("parserClassName",DesignerResources.getString("NCXML.parser"));
    }
}
