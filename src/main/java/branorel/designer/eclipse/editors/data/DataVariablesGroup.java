/*
 * Edits a data source's variables as name/value rows in an editable list and stores every change
 * in the shared DataEditorState. When a variable is added, deleted or renamed, each top-level
 * project member accepted by Util.isPageName is loaded into a temporary layout page, updated,
 * persisted and saved. variableItems mirrors the rows as last stored and supplies the pre-edit
 * name on a modify. refreshDataState rebuilds both the state and variableItems after each edit.
 * refreshControls detaches the modify listener while it reloads, so filling the list is not
 * handled as a user edit.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.editors.AbstractDesignerEditor;
import branorel.designer.eclipse.editors.layout.LayoutEditorPage;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.EditableList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class DataVariablesGroup extends AbstractDataPage implements Listener{
	protected Group variablesGroup = null;
	protected EditableList eList = null;
	protected Font normal,italics;
	protected Color black,gray,dark;
	/**
	 * Row copies kept in the same order as eList. handleEvent reads the old name by selection
	 * index from here, so the order must match.
	 */
	private ArrayList variableItems=new ArrayList();	
	
	public DataVariablesGroup(Composite parent, int style, DataEditorState eState){
		super(parent,style,eState);
    normal = new Font(getDisplay(),new FontData("Tahoma", 8, SWT.NORMAL));
    italics = new Font(getDisplay(),new FontData("Tahoma", 8, SWT.ITALIC));
    black = Util.getSWTColor(getDisplay(), java.awt.Color.black);
    gray = Util.getSWTColor(getDisplay(), java.awt.Color.gray);
    dark = Util.getSWTColor(getDisplay(), java.awt.Color.lightGray);
		
		// createPartControl must run before initializeControls and addListeners, because both use
		// eList.
		createPartControl();
		initializeControls();
		addListeners();
	}
	@Override
	protected void createPartControl() {
		
		Group chartsGroup = null;
		Composite comp1 = null;
		GridData gd = null;
		GridLayout gl = null;
		
		// Set the layout of this parent
		gl = new GridLayout();
		gl.numColumns=1;
		gl.marginWidth=0;
		gl.marginHeight=0;
		setLayout(gl);
		
		// Create the variables group
		variablesGroup = new Group(this,SWT.NONE);
		variablesGroup.setText(DesignerResources.getString("DataVariablesGroup.variablesGroup.label"));
		gl = new GridLayout();
		gl.numColumns = 1;
		gl.marginWidth = 3;
	  gl.marginHeight = 3;
		gl.horizontalSpacing=3;
		variablesGroup.setLayout(gl);
		gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
		variablesGroup.setLayoutData(gd);

		eList = new DataVariablesEditableList(variablesGroup, SWT.SINGLE | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL_BOTH);
		eList.setLayoutData(gd);
		eList.setColumns( DesignerResources.getStringArray("DataVariablesGroup.eList.columns"),160);	

	}
	@Override
	protected void addListeners() {
		addMainListeners();
		//---------Remove Listeners when the widget is destroyed---------------------------	
    this.addListener(SWT.Dispose, this);
    //------Clear the selection when focus is lost----------------
    eList.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent focusevent) {
			}

			// Deselects the list when it loses focus.
			public void focusLost(FocusEvent focusevent) {
				eList.setSelection(-1);				
			}			
    	
    });
	}
	protected void addMainListeners(){
		eList.addListener (SWT.Modify, this);
	}
	protected void removeMainListeners(){
		eList.removeListener (SWT.Modify, this);
	}
	@Override
	protected void initializeControls() {
		
    // Without a state nothing is loaded and the list stays empty.
    if (super.dataState==null) return;
    
		variableItems.clear();
    LinkedHashMap variables = super.dataState.getVariables();
    if (variables!=null){
    	Iterator keys=((variables.keySet().iterator()));

      while(keys.hasNext()){
        	String name=(String)keys.next();
        	String val=(String)variables.get(name);
        	if(val!=null){
        	  // Stored values carry the escaping applied in refreshDataState. These nested
        	  // replacements, innermost first, turn them back into text for display.
        	  val = StringUtil.replace("\\\\\",", "\"", StringUtil.replace("\\,", ",", StringUtil.replace("''", "'", val)));
          }
        	eList.addItem(new String[]{name,val});
        	variableItems.add(new String[]{name,val});
      }
    }
		//------Clear the selection-----
    eList.setSelection(-1);
	}
	@Override
	public void refreshControls(){
		// Detaching first keeps removeAll and the refill from reaching handleEvent as edits.
		removeMainListeners();	
		eList.removeAll();
	  initializeControls();
	  addMainListeners();
	}
	@Override
	public void handleEvent (Event event) {
		if (super.dataState==null) return;
		Widget widget = event.widget;	
		// event.detail: 1387 = variable modified, 1386 = variable added, 1388 = variable deleted
		if(widget == eList && (event.detail==EditableList.MODIFY_EVENT||event.detail==EditableList.ADD_EVENT||event.detail==EditableList.DELETE_EVENT) ){	
		  String oldName = null;
		  String newName = null;
		  String newValue = null;
		  String oldValue = null;
		  // On a delete the removed row arrives in event.data, so its name is taken from there
		  // rather than from the selection.
		  if(event.detail==EditableList.DELETE_EVENT){		  
		    oldName= ((String [])event.data)[0];		
     	}else{
     		// For an add or modify the changed row is the current selection. On a modify,
     		// variableItems at that index still holds the name from before the edit, because
     		// refreshDataState has not yet run.
     		int selIndex=eList.getSelectionIndex();
     		if(event.detail!=EditableList.ADD_EVENT){
          oldName=((String []) variableItems.get(selIndex))[0];
	      }

     		// With no selection (index -1), newName and newValue stay null.
     		String val[]=selIndex<0?null:(String []) ((eList.getValues()).elementAt(selIndex));
        newName=val==null?null:val[0];
        newValue=val==null?null:val[1]; 

     	}
   
			// Pages are rewritten only when the name changes. An add (old name null) or a delete
			// (new name null) always qualifies. A modify that keeps the name and changes only the
			// value skips the page loop.
			if(oldName==null||!oldName.equals(newName)){
				IProject project = Util.getProject(super.dataState.getProjectName());
				try{
				IResource[] resources= project.members();	
				for (int i = 0; i < resources.length; i++) {
						if(Util.isPageName(resources[i].getName())){
							IFile currentFile=(IFile)resources[i];
		   	  	  IEditorPart editor=EclipsePlugin.getEditor(currentFile);
		   	  	  // A dirty editor is saved first, so the text read next holds its latest content.
		   	  	  if(editor!=null&&editor.isDirty()){
		   	  	  	 editor.doSave(new NullProgressMonitor());
		   	  	  }
		   	  	  Hashtable fileHashtable = new Hashtable();
		   	  	  fileHashtable.put("type","pgl");
		   	  	  String pgl=EmbeddedServer.getFileContentsAsString(resources[i].getFullPath().toString(),fileHashtable);
		   	  	  // The page is loaded into a throwaway LayoutEditorPage on its own composite,
		   	  	  // which is disposed once this file is handled.
		   	  	  Composite compHolder=new Composite(this,SWT.NONE);
		   	  	  
		   	  	  LayoutEditorState specState = new LayoutEditorState();
						  specState.setCurrentPath(resources[i].getFullPath());  
						  specState.setFile(project.getFile(specState.getCurrentPath()));						 

		   	  	  LayoutEditorPage layoutPage=new LayoutEditorPage(compHolder,SWT.NONE,specState); 
		
		   	  	  specState.initializePage(layoutPage,pgl.toString());
		   	  	  String newPgl=null;
							if(event.detail==EditableList.MODIFY_EVENT){
								layoutPage.updatePageVariable(oldName,newName,newValue,null,super.dataState.getName());
								newPgl = layoutPage.persistComponent();
		   		  	  
								// After updatePageVariable, the first remaining occurrence of the
								// old name's variable attribute in the persisted text is also
								// rewritten. For example, variable="a" data=" becomes variable="b"
								// data=". Later occurrences are left as they are.
								String searchString1="variable=\""+oldName+"\" data=\"";
								String searchString2="variable=\""+newName+"\" data=\"";
								
								int index1=newPgl.indexOf(searchString1);
								if(index1!=-1){
								    newPgl=newPgl.substring(0,index1)+searchString2+newPgl.substring(index1+searchString1.length());
								    int index2=newPgl.indexOf(searchString1);
								}
								
							}else if(event.detail==EditableList.ADD_EVENT){
								layoutPage.addPageVariable(newName,newValue,null,super.dataState.getName());
								newPgl=layoutPage.persistComponent();								
							}else if(event.detail==EditableList.DELETE_EVENT){
								layoutPage.removePageVariable(oldName,null,super.dataState.getName());
						    newPgl = layoutPage.persistComponent();								
							}	
							if(newPgl!=null){
							   // saveFile only queues the write with asyncExec, so the files are
							   // written after this handler returns.
							   saveFile(newPgl,resources[i],(AbstractDesignerEditor)editor);
							}
		   	  	  compHolder.dispose();

		   	  	}
		   	  	
		      }
	      }catch(Exception e){
	      	e.printStackTrace();
	      }
			}
      refreshDataState();
      notifyOfModify(event);		
		}else if(widget == eList && (event.detail!=EditableList.MODIFY_EVENT)  ){
			refreshDataState();
	    notifyOfModify(event);			
		}

	  if (widget == this && event.type == SWT.Dispose) {
	  	disposeEvent(event);
    }		
	}

	protected void saveFile(final String newPgl,final IResource resource, final AbstractDesignerEditor editor){
		// getBytes uses the platform default charset.
		final InputStream inputStream = new ByteArrayInputStream(newPgl.getBytes());
		// The workspace write and the editor refresh run later on the UI thread. When editor is
		// null, only the file is written.
		Display.getDefault().asyncExec(new Runnable() {
      public void run() {		
			  WorkspaceModifyOperation dummyOperation =new SaveFileOperation(resource.getProject(), resource.getProjectRelativePath(), inputStream);				
			  try {
			  	dummyOperation.run(new NullProgressMonitor());
			  } catch (InvocationTargetException e) {
			  	System.out.println(e.getMessage());
			  } catch (InterruptedException e) {
			   	System.out.println(e.getMessage());
			  }
			  if(editor!=null){
			  	editor.refreshFromText(newPgl);
			  }
      }
	  });

		
	}	
	/**
	 * Clears the state's variables and re-adds every list row in order. Each value first passes
	 * through StringUtil.replace calls on commas and double quotes. The same escaped pairs refill
	 * variableItems before writeOutVariables runs.
	 */
	protected void refreshDataState(){
		super.dataState.clearVariables();
		variableItems.clear();		
		Vector values=eList.getValues();
    for(int i=0;i<values.size();i++){
    	String varStr[]=(String[])values.elementAt(i);
    	String escapedValue=StringUtil.replace("\"","\\\"",StringUtil.replace(",","\\,",varStr[1]));	
		  super.dataState.setVariable(varStr[0],escapedValue);
		  variableItems.add(new String[]{varStr[0],escapedValue});
    }
    super.dataState.writeOutVariables();
	}

    public void setGroupLabel(String labelStr) {
	// A null label gives the group an empty title.
	if(labelStr==null){
	    variablesGroup.setText("");
	}else{
	    variablesGroup.setText(labelStr);	    
	}
    }
	@Override
	protected boolean canPreview() {
		return true;
	}
	@Override
	protected String getResourcePrefix(){
		return null;
	}
	/**
	 * Colours each row by how it relates to included variables. It is black when the name is not
	 * included, and the light gray "dark" colour when the included value equals the row's value.
	 * It is gray when the name is included with a different value.
	 */
	public void checkControlsForOverride() {
		 int items = eList.getItemCount();
     for (int i = 0; i < items; i++){
         String name = eList.getItem(i).getText(0);
         String value= eList.getItem(i).getText(1);
         if(!super.dataState.isVariableIncluded(name)){
            eList.getItem(i).setForeground(black);
         }else if(super.dataState.getIncludedVariable(name).equals(value)){
             eList.getItem(i).setForeground(dark);
         }else{
             eList.getItem(i).setForeground(gray);
         }
     }
	}
}
