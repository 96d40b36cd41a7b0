/*
 * Builds the SWT editor page for an XML data source and keeps its widgets in step with a shared
 * DataEditorState. The constructor builds the widgets, loads the state into them and only then
 * attaches listeners. handleEvent routes each widget event to a state setter and then calls
 * notifyOfModify. fileTypeCombo chooses one of three sources (a project file, a remote file name
 * or an inline XML string), enables only that source's controls and empties the stored value of
 * the other kind. relativePathLookups links project resource names and their relative paths in
 * both directions, and refreshControls detaches listeners while it reloads so that setText calls
 * do not write back into the state.
 */
package branorel.designer.eclipse.editors.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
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
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Specific dialog page for XML properties.
 */
public class XMLPage extends AbstractDataPage implements Listener {

  
  //Main Group
  protected Group group = null;
  protected Label typeLabel    = null;
  /**
   * Both labels get fixed text from resources once in createPartControl and are never changed
   * afterwards.
   */
  protected Label typeValueLabel    = null;
  
 

  //XML group
  protected Group parseGroup = null;   
  protected Label useNCXMLLabel = null;
  /**
   * When checked, parserText is filled with the resource-defined NCXML parser name and disabled
   * along with its label; unchecking re-enables both but keeps the text.
   */
  protected Button useNCXMLCheck = null;
  protected Label parserLabel = null;
  protected Text parserText = null;
  

  //Source group
  protected Group sourceGroup = null;
  protected Label fileTypeLabel = null;
  /**
   * Read-only, so its text is always one of the resource items; handleEvent and initializeControls
   * compare it against the keys items.0, items.1 and items.2 to pick the source kind.
   */
  protected Combo fileTypeCombo = null;
  protected Label fileLabel = null;
  /**
   * Editable, so its text can be a listed resource name or anything typed; handleEvent translates
   * it through relativePathLookups before storing it.
   */
  protected Combo fileCombo = null;
  protected Label remoteFileLabel = null;
  /**
   * Its Modify and Dispose events go to remoteFileTextListener rather than straight to this page,
   * and this page is registered as that listener's own listener.
   */
  protected Text remoteFileText = null;
  protected Button fileButton = null;
  protected Label xmlStringLabel = null;
  protected MultiLineText xmlStringText = null;

  /**
   * Accepted extensions, loaded in the constructor; they feed both the resource filter of
   * fileCombo and checkFileSuffix, which compares them with the text after the last dot, so they
   * match only when stored without the dot.
   */
  protected String[] extensions = null;
                
  
  /**
   * Two-way map filled only by initFileCombo: each resource name maps to its relative path and
   * that path maps back. Entries are overwritten on later calls but never removed.
   */
  protected Hashtable relativePathLookups = new Hashtable(); 
  protected DelayedModifyListener remoteFileTextListener = new DelayedModifyListener();
  
  

  

  
  /**
   * Construct a data page object.
   */
  public XMLPage(Composite parent, int style, DataEditorState dataState) {
      super(parent, style, dataState);

      // Must be loaded before createPartControl, because initFileCombo runs inside it and builds
      // its filter from this array.
      extensions = DesignerResources.getStringArray("fileextensions.xml");
      
      createPartControl();

      // Controls are filled from state before addListeners runs, so the setText calls made here do
      // not reach handleEvent and get written back into dataState.
      initializeControls();
      
      addListeners();

  }


  /**
   * Create the part control for this dialog page.
   */
  protected void createPartControl() {

      GridData data = null;
      GridLayout layout = null;
      Composite leftComposite = null;
      Composite rightComposite = null;
      
      
      // Set up main layout
      layout = new GridLayout();
      // Two columns: the left holds the type, cache and variables groups, the right holds the
      // parse and source groups.
      layout.numColumns = 2;
      this.setLayout(layout);
      
      
      //LEFT HAND SIDE
      
      leftComposite = new Composite(this, SWT.NONE);
      layout = new GridLayout();
      layout.numColumns = 1;
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      leftComposite.setLayout(layout);
      // The left side does not grab excess space, so all extra width and height of the page goes
      // to the right composite set up below.
      data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
      leftComposite.setLayoutData(data);


    //main group

    this.group = new Group(leftComposite, SWT.NONE);
    this.group.setText(DesignerResources.getString("XMLPage.group.label"));//$NON-NLS-1$
    layout = new GridLayout();
    layout.numColumns = 2;  
    layout.marginWidth = 3;
    layout.marginHeight = 3;
    layout.horizontalSpacing = 10;
    this.group.setLayout(layout);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
    this.group.setLayoutData(data);
    
    this.typeLabel = new Label(this.group, SWT.NONE);
    this.typeLabel.setText(DesignerResources.getString("XMLPage.typeLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
    this.typeLabel.setLayoutData(data);

    this.typeValueLabel = new Label(this.group, SWT.NONE);
    this.typeValueLabel.setText(DesignerResources.getString("XMLPage.typeValueLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
    this.typeValueLabel.setLayoutData(data);
    
  
    //cache group

    this.dataCacheGroup = new DataCacheGroup(leftComposite, SWT.NONE, this.dataState);
    // dataCacheGroup and dataVariablesGroup are built on the same dataState as this page; their
    // Modify events come back through handleVariableOrCacheEvent in handleEvent.
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
    this.dataCacheGroup.setLayoutData(data);



    //variable group
    
    this.dataVariablesGroup = new DataVariablesGroup(leftComposite, SWT.NONE, this.dataState);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
    this.dataVariablesGroup.setLayoutData(data);

      
      
      //RIGHT HAND SIDE
      
      rightComposite = new Composite(this, SWT.NONE);
      layout = new GridLayout();
      layout.numColumns = 1;
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      rightComposite.setLayout(layout);
      data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      rightComposite.setLayoutData(data);

    
    //parse group

    this.parseGroup = new Group(rightComposite, SWT.NONE);
    this.parseGroup.setText(DesignerResources.getString("XMLPage.parseGroup.label"));//$NON-NLS-1$
    layout = new GridLayout();
    layout.numColumns = 2;  
    layout.marginWidth = 3;
    layout.marginHeight = 3;
    layout.horizontalSpacing = 10;
    this.parseGroup.setLayout(layout);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    this.parseGroup.setLayoutData(data);

    
    this.useNCXMLLabel = new Label(this.parseGroup, SWT.NONE);
    this.useNCXMLLabel.setText(DesignerResources.getString("XMLPage.useNCXMLLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.useNCXMLLabel.setLayoutData(data);
    
    this.useNCXMLCheck = new Button(this.parseGroup, SWT.CHECK);
    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    this.useNCXMLCheck.setLayoutData(data);

    this.parserLabel = new Label(this.parseGroup, SWT.NONE);
    this.parserLabel.setText(DesignerResources.getString("XMLPage.parserLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.parserLabel.setLayoutData(data);
    
    this.parserText = new Text(this.parseGroup, SWT.BORDER);
    data = new GridData(GridData.FILL_HORIZONTAL|GridData.HORIZONTAL_ALIGN_BEGINNING);
    this.parserText.setLayoutData(data);


    //source group
    
    this.sourceGroup = new Group(rightComposite, SWT.NONE);
    this.sourceGroup.setText(DesignerResources.getString("XMLPage.sourceGroup.label"));//$NON-NLS-1$
    layout = new GridLayout();
    // Three columns: label, field and a third cell. Rows without a button give the field a
    // horizontal span of 2 so every row fills three cells, while the file row holds label, combo
    // and fileButton.
    layout.numColumns = 3;
    layout.marginWidth = 3;
    layout.marginHeight = 3;
    layout.horizontalSpacing = 10;
    this.sourceGroup.setLayout(layout);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_FILL);
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    this.sourceGroup.setLayoutData(data);
  
    
    this.fileTypeLabel = new Label(this.sourceGroup, SWT.NONE);
    this.fileTypeLabel.setText(DesignerResources.getString("XMLPage.fileTypeLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.fileTypeLabel.setLayoutData(data);

    this.fileTypeCombo = new Combo(this.sourceGroup, SWT.BORDER|SWT.READ_ONLY|SWT.DROP_DOWN);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    data.grabExcessHorizontalSpace = true;
    data.horizontalSpan = 2;
    this.fileTypeCombo.setLayoutData(data);
    // The list must hold the same strings as the separate keys items.0, items.1 and items.2,
    // because the handlers choose a branch by comparing the combo text with those strings.
    String[] list = DesignerResources.getStringArray("XMLPage.fileTypeCombo.items");
    this.fileTypeCombo.setItems(list);
    
    this.fileLabel = new Label(this.sourceGroup, SWT.NONE);
    this.fileLabel.setText(DesignerResources.getString("XMLPage.fileLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.fileLabel.setLayoutData(data);
    
    this.fileCombo = new Combo(this.sourceGroup, SWT.BORDER|SWT.DROP_DOWN);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    data.grabExcessHorizontalSpace = true;
    this.fileCombo.setLayoutData(data);
    // Called here while the combo is still empty and again from initializeControls; the second
    // pass re-puts the same map entries.
    initFileCombo();
    
    this.fileButton = new Button(this.sourceGroup, SWT.PUSH);
    this.fileButton.setText(DesignerResources.getString("XMLPage.fileButton.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    this.fileButton.setLayoutData(data);
    
    this.remoteFileLabel = new Label(this.sourceGroup, SWT.NONE);
    this.remoteFileLabel.setText(DesignerResources.getString("XMLPage.remoteFileLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.remoteFileLabel.setLayoutData(data);
    
    this.remoteFileText = new Text(this.sourceGroup, SWT.BORDER|SWT.SINGLE);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    data.horizontalSpan = 2;
    data.grabExcessHorizontalSpace = true;
    this.remoteFileText.setLayoutData(data);

    
    this.xmlStringLabel = new Label(this.sourceGroup, SWT.NONE);
    this.xmlStringLabel.setText(DesignerResources.getString("XMLPage.xmlStringLabel.label"));//$NON-NLS-1$
    data = new GridData(GridData.HORIZONTAL_ALIGN_END);
    this.xmlStringLabel.setLayoutData(data);

    this.xmlStringText = new MultiLineText(this.sourceGroup, SWT.NONE, 150);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
    data.grabExcessHorizontalSpace = true;
    data.horizontalSpan = 2;
    this.xmlStringText.setLayoutData(data);

  }//method

  

  /**
   * Init the file combo.
   */
  protected void initFileCombo() {

      FileExtensionResourceFilter filter = new FileExtensionResourceFilter(this.extensions);
      String[] resourceNames = Util.getResourceNames(this.dataState.getProjectName(), filter, true);
      // The current text is saved because setItems replaces the list; it is put back afterwards
      // only when non-empty, so a typed or selected value survives the reload.
      String selText = this.fileCombo.getText();

      if( resourceNames != null ) {
          String relPath = null;
          for( int loop=0; loop<resourceNames.length; loop++ ) {
              String dataPathName = this.dataState.getCurrentPath().toString();
              String dataFileName = this.dataState.getCurrentPath().toFile().getName();
              // When the path from the resource to the data path equals "../" plus the data file
              // name, the relative path is the text after the resource's last '/': "xml/a.xml"
              // gives "a.xml", and a name with no '/' is used unchanged.
              if( Util.getRelativePath(resourceNames[loop], dataPathName).equals("../"+dataFileName) ) { //$NON-NLS-1$
                  if( resourceNames[loop].lastIndexOf('/') > -1 )
                      relPath = resourceNames[loop].substring(resourceNames[loop].lastIndexOf('/')+1);
                  else {
                      relPath = resourceNames[loop];
                  }
              } else {
                  // Otherwise the relative path is computed from the data path to the resource.
                  relPath = Util.getRelativePath(dataPathName, resourceNames[loop]);
              }//if
              // Storing both directions lets a later get turn a resource name into its relative
              // path or a relative path back into the resource name; if the two are equal, the
              // second put overwrites the first with the same single entry.
              this.relativePathLookups.put(resourceNames[loop],relPath);
              this.relativePathLookups.put(relPath,resourceNames[loop]);
          } //for
          // The combo lists full resource names, not relative paths, so picking an item yields a
          // key that maps to its relative path.
          this.fileCombo.setItems(resourceNames);
          if( selText.length()>0 ) this.fileCombo.setText(selText);
      }//if

  }//method
  

  /**
   * Initialize controls according to state.
   */
  public void initializeControls() {

      initFileCombo();

      
      // The box is checked only when the stored parser equals the NCXML parser string exactly;
      // parserText shows the stored parser either way.
      this.useNCXMLCheck.setSelection(this.dataState.getXMLParser().equals(DesignerResources.getString("NCXML.parser")));
      if( this.useNCXMLCheck.getSelection() ) {
          this.parserLabel.setEnabled(false);
          this.parserText.setEnabled(false);
      } else {
          this.parserLabel.setEnabled(true);
          this.parserText.setEnabled(true);
      }//if    
      this.parserText.setText(this.dataState.getXMLParser());

     
      // Priority: a non-empty XML string wins, then a file name found in relativePathLookups
      // counts as a project file, and any other file name is shown as remote. getXMLString must
      // not return null here.
      if( this.dataState.getXMLString().length()>0 ) {
          this.fileTypeCombo.setText(DesignerResources.getString("XMLPage.fileTypeCombo.items.2"));
          this.xmlStringText.setText(this.dataState.getXMLString());
          this.fileLabel.setEnabled(false);
          this.fileCombo.setEnabled(false);
          this.fileButton.setEnabled(false);          
          this.xmlStringLabel.setEnabled(true);
          this.xmlStringText.setEnabled(true);
          this.remoteFileLabel.setEnabled(false);
          this.remoteFileText.setEnabled(false);
      } else if( isFileLocal(this.dataState.getFileName()) ) {
          this.fileTypeCombo.setText(DesignerResources.getString("XMLPage.fileTypeCombo.items.0"));
          // Shows the stored name's mapped counterpart: a stored relative path "a.xml" appears as
          // its resource name "xml/a.xml" and the reverse.
          this.fileCombo.setText((String)this.relativePathLookups.get(this.dataState.getFileName()));
          this.fileLabel.setEnabled(true);
          this.fileCombo.setEnabled(true);
          this.fileButton.setEnabled(true);
          this.xmlStringLabel.setEnabled(false);
          this.xmlStringText.setEnabled(false);
          this.remoteFileLabel.setEnabled(false);
          this.remoteFileText.setEnabled(false);
      } else {
          this.fileTypeCombo.setText(DesignerResources.getString("XMLPage.fileTypeCombo.items.1"));
          this.remoteFileText.setText(this.dataState.getFileName());
          this.fileLabel.setEnabled(false);
          this.fileCombo.setEnabled(false);
          this.fileButton.setEnabled(false);
          this.xmlStringLabel.setEnabled(false);
          this.xmlStringText.setEnabled(false);
          this.remoteFileLabel.setEnabled(true);
          this.remoteFileText.setEnabled(true);
      }//if
      
      
    
  }//method


  /**
   * Is the given file located in the current project.
   */
  protected boolean isFileLocal(String fileName) {
      if( fileName == null ) return false;
      fileName = fileName.trim();
      // Hashtable.contains searches values, not keys; since every put stores both forms as values,
      // either a resource name or a relative path matches. The name is trimmed first, so " a.xml "
      // matches "a.xml".
      return this.relativePathLookups.contains(fileName);
  }//method
  

 
  /**
   * Refresh controls.
   */
  public void refreshControls() {
      
      // Notification is turned off and listeners removed for the whole reload, so the setText
      // calls in initializeControls neither reach handleEvent nor trigger modify notifications.
      // Both are restored at the end.
      setNotify(false);    
      removeListeners();  
      initializeControls();
      // Runs before the two groups refresh, so the cache group shows keys that already include
      // every variable.
      ensureAllVariablesAreInCacheKey();
      this.dataCacheGroup.refreshControls();
      this.dataVariablesGroup.refreshControls();
      setNotify(true);
      addListeners();
  
  }//method


  /**
   * Add listeners.
   */
  protected void addListeners() {

      this.useNCXMLCheck.addListener(SWT.Selection, this);
      this.parserText.addListener(SWT.Modify, this);
      this.fileTypeCombo.addListener(SWT.Modify, this);
      this.fileCombo.addListener(SWT.Modify, this);
      // The remote field is hooked through remoteFileTextListener, which in turn gets this page as
      // its listener; removeListeners undoes all three registrations, and refreshControls relies
      // on the two methods staying symmetric.
      this.remoteFileText.addListener(SWT.Modify, this.remoteFileTextListener);
      this.remoteFileText.addListener(SWT.Dispose, this.remoteFileTextListener);
      this.remoteFileTextListener.addListener(this);
      this.xmlStringText.addListener(SWT.Modify, this);
      this.dataCacheGroup.addListener(SWT.Modify, this);
      this.dataVariablesGroup.addListener(SWT.Modify, this);
      
      this.fileButton.addListener(SWT.Selection, this);
      
      // The page also listens to its own Dispose, which handleEvent passes to disposeEvent.
      this.addListener(SWT.Dispose, this);
      
  }//method
  
  
  /**
   * Remove listeners.
   */
  protected void removeListeners() {
      
      this.useNCXMLCheck.removeListener(SWT.Selection, this);
      this.parserText.removeListener(SWT.Modify, this);
      this.fileTypeCombo.removeListener(SWT.Modify, this);
      this.fileCombo.removeListener(SWT.Modify, this);
      this.remoteFileText.removeListener(SWT.Modify, this.remoteFileTextListener);
      this.remoteFileText.removeListener(SWT.Dispose, this.remoteFileTextListener);
      this.remoteFileTextListener.removeListener(this);
      this.xmlStringText.removeListener(SWT.Modify, this);
      this.dataCacheGroup.removeListener(SWT.Modify, this);
      this.dataVariablesGroup.removeListener(SWT.Modify, this);

      this.fileButton.removeListener(SWT.Selection, this);
      
      this.removeListener(SWT.Dispose, this);      
      
  }//method


  /**
   * Handle events. 
   */
  public void handleEvent(Event event) {

      // Branches are chosen by the identity of the widget that raised the event, checked in the
      // order below.
      Object source = event.widget;
      
      if( source == this.useNCXMLCheck ) {
          
          if( this.useNCXMLCheck.getSelection() ) {
              // Notification is off around this programmatic setText; the Modify it raises still
              // runs the parserText branch, which stores the NCXML parser name in dataState.
              setNotify(false);
              this.parserText.setText(DesignerResources.getString("NCXML.parser"));
              setNotify(true);
              this.parserLabel.setEnabled(false);
              this.parserText.setEnabled(false);
          } else {
              this.parserLabel.setEnabled(true);
              this.parserText.setEnabled(true);
          }//if
          // The event is marked EXECUTE only when a parser name is present; unchecking with an
          // empty field notifies without it.
          if( this.parserText.getText().length()>0 ) {
              event.detail = EXECUTE;
          }
          notifyOfModify(event);
          
      
      } else if( source == this.parserText ) {
          
          this.dataState.setXMLParser(this.parserText.getText());
          notifyOfModify(event);
          

      } else if( source == this.fileTypeCombo ) {

          String fileTypeChoice = this.fileTypeCombo.getText();
          if( fileTypeChoice.equals(DesignerResources.getString("XMLPage.fileTypeCombo.items.0")) ) {

              // The combo text is looked up in either direction of the map, and text with no entry
              // is stored as typed. For example, selecting "xml/a.xml" stores "a.xml" when that
              // resource sits beside the data file.
              String fileName = (String)this.relativePathLookups.get(this.fileCombo.getText());
              if( fileName == null ) fileName = this.fileCombo.getText();
              this.dataState.setFileName(fileName);
              // Choosing a file source empties the stored XML string, which keeps
              // initializeControls from treating the source as inline XML on the next refresh.
              this.dataState.setXMLString("");
              this.fileLabel.setEnabled(true);
              this.fileCombo.setEnabled(true);
              this.fileButton.setEnabled(true);          
              this.xmlStringLabel.setEnabled(false);
              this.xmlStringText.setEnabled(false);
              this.remoteFileLabel.setEnabled(false);
              this.remoteFileText.setEnabled(false);

          } else if( fileTypeChoice.equals(DesignerResources.getString("XMLPage.fileTypeCombo.items.1")) ) {
              
              this.dataState.setFileName(this.remoteFileText.getText());
              this.dataState.setXMLString("");
              this.fileLabel.setEnabled(false);
              this.fileCombo.setEnabled(false);
              this.fileButton.setEnabled(false);
              this.xmlStringLabel.setEnabled(false);
              this.xmlStringText.setEnabled(false);
              this.remoteFileLabel.setEnabled(true);
              this.remoteFileText.setEnabled(true);

          } else {
              
              // The inline-string choice empties the stored file name and takes whatever the text
              // area currently holds.
              this.dataState.setFileName("");
              this.dataState.setXMLString(this.xmlStringText.getText());
              this.fileLabel.setEnabled(false);
              this.fileCombo.setEnabled(false);
              this.fileButton.setEnabled(false);
              this.xmlStringLabel.setEnabled(true);
              this.xmlStringText.setEnabled(true);
              this.remoteFileLabel.setEnabled(false);
              this.remoteFileText.setEnabled(false);

          }//if
          // Every change of source kind is marked EXECUTE, whichever branch ran.
          event.detail = EXECUTE;
          notifyOfModify(event);          

          
      } else if( source == this.fileCombo ) {
          
          // Same translation as in the project-file branch: a listed resource name is stored as
          // its relative path, and unknown text is stored unchanged.
          String fileName = (String)this.relativePathLookups.get(this.fileCombo.getText());
          if( fileName == null ) fileName = this.fileCombo.getText();
          this.dataState.setFileName(fileName);
          canPreview();
          event.detail = EXECUTE;
          notifyOfModify(event);

      } else if( source == this.remoteFileText ) {
          
          this.dataState.setFileName(this.remoteFileText.getText());
          canPreview();
          event.detail = EXECUTE;
          notifyOfModify(event);
          
      } else if( source == this.xmlStringText ) {

          this.dataState.setXMLString(this.xmlStringText.getText());
          canPreview();
          event.detail = EXECUTE;
          notifyOfModify(event);

      } else if( handleVariableOrCacheEvent(event) ) {
          
          // The inherited handler is asked only after the page's own widgets fail to match; events
          // it claims are notified without the EXECUTE mark.
          notifyOfModify(event);
                
          
      } else if( source == this.fileButton ) {

          handleImport(event);
          
      } else if( source == this ) {
          
          // Only the Dispose event of the page itself is handled; other event types from the page
          // are ignored.
          if( event.type == SWT.Dispose )
              disposeEvent(event);

      }
      

  }//method


  /**
   * Handle Import.
   */
  protected void handleImport(Event event) {

      // The import steps run in order: choose a file, check its suffix and existence, find the
      // project, confirm any overwrite, copy the file, then reload the combo. A null path means
      // the dialog was cancelled.
      String sourcePath = queryFileToImport();
      if (sourcePath == null) {
          return;
      }
      
      if (!ensureSourceIsValid(sourcePath)) {
          displayErrorDialog(DesignerResources.format("XMLPage.messages.improper", new String[] { sourcePath }));
          return;
      }
      
      IProject project = Util.getProject(this.dataState.getProjectName());
      if( project == null ) {
          displayErrorDialog(DesignerResources.getString("XMLPage.messages.unabletogetproject"));
          return;
      }

      // The target is the file's base name at the top of the project, so "/tmp/in/a.xml" becomes
      // "a.xml" in the project root whatever its source folder.
      IFile importFile = project.getFile(getFileName(sourcePath));
      String fileToImport = importFile.getName();
      
      if (importFile.exists()) {
          String msg = DesignerResources.format("XMLPage.queryoverwrite.message", importFile.getName());
          if (Util.askYesNo(getShell(), msg) == "NO") {
              return;
          }
      }

      FileInputStream stream = null; 
      try {
          stream = new FileInputStream(sourcePath);
      }catch(FileNotFoundException e) {
          // A file that cannot be opened ends the import with no dialog shown.
          return;
      }
      
      WorkspaceModifyOperation saveFileOperation = new SaveFileOperation(importFile, stream);      

      try {
          saveFileOperation.run(new NullProgressMonitor());
      } catch (InvocationTargetException e) {
          // The wrapped exception's text is shown to the user and the combo is not reloaded.
          displayErrorDialog(e.getTargetException().toString());
          return;
      } catch (InterruptedException e) {
      }
      
      //refresh controls
      initFileCombo();
      // initFileCombo has re-read the project so the new file is listed; setting the text raises
      // Modify, which runs the fileCombo branch and stores the name in dataState.
      this.fileCombo.setText(fileToImport);
     
  }//method
  


  /**
   * Display a dialog indicating an error.
   */
  protected void displayErrorDialog(String msg) {
      
      MessageDialog.openError(
                getShell(),
                DesignerResources.getString("XMLPage.errorDialogTitle"),
                msg
            );  
  }//method
  

  /**
   * Return the name of the file specified by the given fully 
   * qualified path.
   */
  protected String getFileName( String fullyQualifiedFileName ) {
      // Only the last name element of the path is kept, so "/tmp/in/a.xml" gives "a.xml".
      File tempFile = new File(fullyQualifiedFileName);
      return tempFile.getName();
  }//method
  

  /**
   * Query the user for a file to import.
   * @return the path to the file to import, or null.
   */
  protected String queryFileToImport() {
      String path = null;

      FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
      // The masks only narrow what the dialog lists, and the user can still pick other files,
      // which is why handleImport validates the result afterwards.
      String[] masks = DesignerResources.getStringArray("xml.file.mask");//$NON-NLS-1$
      
      fileDialog.setFilterExtensions(masks);
      path = fileDialog.open();

      return path;
  }//method
  

  /**
   * Ensure that the data source exists and is of the proper format.
   */
  protected boolean ensureSourceIsValid(String sourcePath) {

      ///check the suffix
      if (!checkFileSuffix(sourcePath)) {
          // The cheap suffix test runs before any file system access.
          return false;
      }

      File sourceFile = new File(sourcePath);
      if (sourceFile == null) {
          return false;
      }
      
      // A path that does not exist is rejected even when its suffix is accepted.
      if (!sourceFile.exists()) {
          return false;
      }

      return true;
  }//method
  

  /**
   * Check that the file suffix is one of the accepted XML extensions.
   */
  protected boolean checkFileSuffix(String path) {

      // Only the text after the last dot is compared, case-insensitively: "a.b.XML" yields "XML",
      // a name without a dot fails, and "dir.v/file" yields "v/file", which matches nothing.
      int dotIndex = path.lastIndexOf(".");
      if (dotIndex < 0) {
          return false;
      }

      try {
          String suffix = path.substring(dotIndex + 1);

          for( int loop=0; loop<this.extensions.length; loop++ ) {
              if (suffix.equalsIgnoreCase(this.extensions[loop])) {
                  return true;
              }//if
          }//for
          
      } catch (Exception e) {
          // Any exception during the comparison counts as an unaccepted suffix.
          return false;
      }
      
      return false;
  }//method
  
  

  /**
   * Can the data source be previewed.
   */
  protected boolean canPreview() {
      boolean result = false;
      // True when either the remote field or the file combo holds text; the inline XML string is
      // not considered.
      if( this.remoteFileText.getText().length()>0 || this.fileCombo.getText().length()>0 )
          result = true;
      return result;
  }//method
  

  /**
   * Get the resource prefix for resource strings.
   */
  protected String getResourcePrefix() {
      return "XML";
  }//method
  


  //END OF CLASS
}//class
