package branorel.designer.eclipse.wizards.project;

import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.views.navigator.model.ElementFactory;
import branorel.designer.eclipse.wizards.FileNameVerifier;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.navigator.ResourceNavigator;

public class NewProjectWizardMainPage extends WizardPage implements Listener 
{
  // these are the names that cannot be used for the names of projects
  protected static Vector invalids = null;   
  /**
   * Built once when the class loads from the embedded server's virtual root names; a null array
   * leaves the set empty and blocks no names.
   */
  static 
  {
    invalids = new Vector();
    String [] names = EmbeddedServer.getVirtualRootFileNames();
    if ( names != null )
    {
      for ( int i = 0; i < names.length; i += 1 )
      {
        invalids.add( names[ i ] );
      }
    }     
  }  
	    
    protected Text projectNameField = null;
    
    // Set this value to false when any of the pages are not complete.
    protected boolean isGood = false;
    
    private FileNameVerifier nameVerifier = null; 
    
    private Label projectLabel = null;
    
    public NewProjectWizardMainPage()
    {
      this( "NewProjectWizard" );
    }
    
    public NewProjectWizardMainPage( String pageName )
    {
        super( pageName );
        setTitle( DesignerResources.getString( "NewProjectWizardMainPage.title" ) );
        setDescription(  DesignerResources.getString( "NewProjectWizardMainPage.description" ) );   
    }

    public NewProjectWizardMainPage( String pageName, String title,
      ImageDescriptor imageDescriptor )
    {
        super( pageName, title, imageDescriptor ); 
        setDescription(  DesignerResources.getString( "NewProjectWizardMainPage.description" ) );            
    }

    /**
     * Creates the top level control for this wizard page (without a title).
     * 
     * @param parent the parent composite
     */
    public void createControl( Composite parent )
    {
      parent.setLayout( new GridLayout() );
      
      Composite topComp = new Composite( parent, SWT.NONE );
      topComp.setLayout( new GridLayout() );
      Label imageLabel = new Label( topComp, SWT.WRAP | SWT.SHADOW_OUT );
      GridData gData = new GridData();
      gData.widthHint = 400;
      imageLabel.setLayoutData( gData );
      imageLabel.setText ( DesignerResources.getString( "NewProjectWizardMainPage.detail" ) );
      
      // composite holding the project label and the project name field
      Composite projectComp = new Composite( parent, SWT.NONE );             
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      projectComp.setLayout( layout );
      projectComp.setLayoutData( new GridData( GridData.HORIZONTAL_ALIGN_FILL ) );
      projectComp.setSize( projectComp.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
      
      projectLabel = new Label( projectComp, SWT.NONE );
      projectLabel.setText( DesignerResources.getString( "NewProjectWizardMainPage.projectlabel.label" ) );
      // indicates incomplete data in the page
      projectLabel.setForeground( DesignerResources.getColor( "wizard.incomplete" ) );

      projectNameField = new Text( projectComp, SWT.SINGLE | SWT.BORDER );
      // Modify fires on every keystroke, so the error message and the Finish button follow the
      // field as the user types.
      projectNameField.addListener( SWT.Modify, this );
      GridData gd = new GridData();
      gd.widthHint = 150;
      projectNameField.setLayoutData( gd );
      
      // The verifier gets the label, not the field; as a VerifyListener it sees each edit before
      // it reaches the text, and so before Modify fires.
      nameVerifier = new FileNameVerifier( projectLabel );
      projectNameField.addVerifyListener( nameVerifier );
                  
      setControl( projectComp );
      

    }
    
    /**
     * Handles events generated on listeners attached to the widgets on this dialog.
     * 
     * It is critical for this method to check every widget that causes value
     * changes on the dialog. This method checks the data on the screen and 
     * resets the wizard values (fields in its model).
     * 
     * @param event the generated event
     */
    public void handleEvent( Event event ) 
    {
      if (event.widget == projectNameField ) 
      {
        checkProjectName();
      }
        
      // This is one way to handle updating the dialog
      getWizard().getContainer().updateButtons();
    }
  
    /**
     * check the project name and update
     */
    protected void checkProjectName() 
    {
        // this information determines what state the 
        // finish button is in ( on or off )
        String oldName = getNewProjectName();

        // Each failed check returns early, so only the first problem is shown; the existence check
        // runs last.
        if ( oldName.length() == 0 ) 
        {
            // An empty name shows the plain description, not an error. Because setErrorMessage
            // goes through setMessage here, this also replaces any earlier error.
            setMessage( DesignerResources.getString( "NewProjectWizardMainPage.description" ) );
            isGood = false;
            // indicates incomplete data in the page
            projectLabel.setForeground( DesignerResources.getColor( "wizard.incomplete" ) );
            return;
        }

        if ( !Util.isValidDirectoryName( oldName ) )
        {
            setErrorMessage( DesignerResources.getString( "NewProjectWizardMainPage.invalidprojectname" ) );
            isGood = false;
            // indicates incomplete data in the page
            projectLabel.setForeground( DesignerResources.getColor( "wizard.incomplete" ) );
            return;
        }
 
        if ( invalids.contains( oldName ) )
        {
            setErrorMessage( DesignerResources.getString( "NewProjectWizardMainPage.cannotuseprojectname" ) );
            isGood = false;
            // indicates incomplete data in the page
            projectLabel.setForeground( DesignerResources.getColor( "wizard.incomplete" ) );
            return;
        }

        if ( Util.projectExists( oldName ) ) 
        {
            setErrorMessage( DesignerResources.format( "NewProjectWizardMainPage.projectexists", 
               new String[] { oldName } ) );
            isGood = false;
            // indicates incomplete data in the page
            projectLabel.setForeground( DesignerResources.getColor( "wizard.incomplete" ) );
            return;
        }    
        
        isGood = true;
        // This clears the whole message area, including the description.
        setErrorMessage( null );
        // indicates complete data in the page 
        projectLabel.setForeground( DesignerResources.getColor( "wizard.ok" ) );

    }
    
    /**
     * Displays an error in the message area of the wizard.
     * 
     * @param mesg the error message
     */
    public void setErrorMessage( String mesg ) 
    {
        // Errors go into the normal message area with ERROR type instead of the wizard's separate
        // error slot, so a single setMessage call both shows and clears them.
        setMessage( mesg, IMessageProvider.ERROR );
    }

    /**
     * Cancellation is always allowed no matter what page the user is on
     * 
     * @return true - always
     */
    public boolean cancel() 
    {
        return true;
    }

    /**
     * returns whether the wizard page is complete or not
     * 
     * @return complete flag
     */
    public boolean isPageComplete() 
    {
        // Depends only on isGood, which stays false until checkProjectName has accepted a name.
        return isGood;
    }
  
    /**
     * Called when the Finish Button is pressed
     * 
     *  creates the new project and, if that succeeded,
     *  reveals it in the DesignerNavigator tree
     *  
     * @return whether the project was created
     *
     */
    public boolean finish()
    {   
        // The name is read again from the field, trimmed, so leading and trailing spaces never
        // reach project creation.
        boolean rc = Util.createNewProject( getNewProjectName() );
        if ( rc )
        {
            // The project is only revealed when creation succeeded.
            openProject( getNewProjectName() );
        }

        return rc;        
    }    

    /** 
     * helper method to open the project in the navigator
     *  
     */
    public void openProject( String projectName )
    {
      // The cast needs this page to belong to a NewProjectWizard; the navigator is null if its
      // view was not open at init, and then nothing is revealed.
      ResourceNavigator navi = ( ( NewProjectWizard )this.getWizard() ).getNavigator();

      IProject project = Util.getProject( projectName );
      if ( navi != null && project != null  )
      {        
        navi.selectReveal( new StructuredSelection( project ) );          
        // Expands the project's node so its contents are visible right after creation.
        navi.getTreeViewer().setExpandedState( 
          ElementFactory.createViewableElement( project ), 
          true );
      }      
    
      return;
    }    


    public String getNewProjectName()
    {
      // Trimmed, so "  sales " is checked and created as "sales", and a name of only spaces counts
      // as empty.
      return projectNameField.getText().trim();
    }

}
