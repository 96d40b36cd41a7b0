package branorel.designer.eclipse.editors;

import chartworks.es.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Properties;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.editors.databinding.DataBindingPage;
import branorel.designer.eclipse.editors.variablebinding.VariableBindingPage;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/*
 * This class is the primary multipage editor for charts.
 * The editor opens to an overview page, allowing the user to select and configure the
 * design aspects of the chart from a high level.
 * 
 * The second page is the Data Bindings page.  This page allows the user to configure
 * the chart's data source bindings.
 * 
 * The third page is the Variable Bindings page.  This page allows the user to configure
 * the chart's variable bindings, which are stored in a ".variables" file next to the chart.
 * 
 *  The fourth page shows the CDL document that is produced as a result of the settings on the
 *  other pages.  This page allows the user to edit the CDL manually.
 *  
 * This class relies on several other classes:
 * ParameterTree - a class representing the left-side of the first page, displaying the chart's
 *                 options in a tree
 *                 
 * OverviewDetails - a class that acts as the container for the overview page's details.
 * 
 * DataBindingPage - UI components for editing and viewing information related to data source bindings.
 * 
 * VariableBindingPage - UI components for editing and viewing information related to variable bindings
 * 
 * ChartEditorState - this class holds the state of the chart being edited.
 * 
 * EditorCloseListener - this class is notified when the editor is closed
 * 
 */

public class DesignerMultiPageEditor extends AbstractDesignerEditor implements ControlListener
{
	
	// Pages
	protected DataBindingPage dataSourceBindingsPage          = null;	
	protected VariableBindingPage variableBindingsPage        = null;
	protected Properties cdxVariables = null;
	
	// Page indices
	protected int variableBindingsPageNumber   = -1;
	protected int dataSourceBindingsPageNumber = -1;
	protected int currentPage = 0;
	
	// Composite for page 0
	protected Composite composite;
	
	protected IEditorInput ei;
	
	protected String type;
	
	//Left side of page 0
	protected ParameterTree barTree;
	
	//Right side of page 0
	protected OverviewDetails overviewDetails;
	
	// Keep track of edits/selections
	protected ChartEditorState ces;
	
	// Has all of the charts been initiated okay?
	protected boolean initedOkay = false;
	
	/*************************
	 * Page 0:
	 */
	protected Composite topLevel = null;
	protected Composite mainGrid = null;
	protected Label mainError = null;
	
	protected Composite treePanel;
	protected ScrolledComposite mainLevelScr;
	protected Composite mainLevel;
	/*************************
	 * Page 1:
	 */
	protected Composite dsArea = null;
	protected Composite dsGrid = null;
	protected Label dsError = null;
	/*************************
	 * Page 2:
	 */
	protected Composite vbArea = null;
	protected Composite vbGrid = null;
	protected Label vbError = null;
	
		
	// Listens for the close of the editor
	protected EditorCloseListener closeListener = null;

	public ChartEditorState getChartEditorState(){ return ces; };
	
	protected void createPages()
	{
		
		//Disable saving while the pages are being created
		initedOkay = initializeState();
		// ces is created by initializeState, so that call must come first. Saving stays off until
		// all four pages exist, so building the widgets cannot write the chart.
		ces.enableSave(false);
		
		createPage0();
		createPage1();
		createPage2();
		createSourcePage();	
		//Enable saving on the chart editor state
		ces.enableSave(true);
		// The close listener must exist before addListeners, which registers it on topLevel's
		// Dispose event.
		closeListener = new EditorCloseListener( ((FileEditorInput)getEditorInput()).getFile().getFullPath().toString() );
		addListeners();	
		
		enableUndo();
	}
	
	/**
	 *Does this chart have a variables file associated with it? 
	 *Does that variables file list user defined variables? 
	 *@return true if there are user defined variables, false otherwise 
	 */
	public boolean hasUserVariables(){
		// does the variables file exist
			Properties variables = getDefaultCDXVariables();
			if( variables==null ){
				// if no file, then no user variables
				return false;
			}
			// see if any user defined variables exist;
			// they appear as keys starting with the user defined prefix
			Enumeration vars = variables.keys();
			// User-defined variables are keys starting with this resource prefix. The first match
			// ends the scan, and an empty Properties gives false.
			String keyName = DesignerResources.getString("UserDefinedVariablesForm.extra");
			while( vars.hasMoreElements() ){
				String key = (String)vars.nextElement();
				if( key.startsWith(keyName) ){
					return true;
				}
			}
		return false;
	}
	
	
	
	protected boolean initializeState()
	{		
		ei = getEditorInput();		
		ces = new ChartEditorState();		
		ces.setEditorInput(ei);
		
		// Variables are loaded only when the chart initializes. After a failed init, cdxVariables
		// stays null.
		if( ces.initializeChart() ){
			cdxVariables = getDefaultCDXVariables();
			ces.setCDXVariables(cdxVariables);
			return true;
		}
		return false;
	}
	
/**
 * Allow a refresh of the preview from other areas of the Designer code base
 *
 */
	
	private boolean refreshInProgress = false;
	
	/**
	 * Requests are coalesced: while one refresh is queued, further calls return at once. The flag
	 * is cleared in finally, so a failing refresh does not block later ones. Display.getCurrent()
	 * is only non-null on the UI thread, so this must be called from there.
	 */
	protected synchronized void refreshPreview()
	{
		if( refreshInProgress ){
			return;
		}
		refreshInProgress = true;
		Display.getCurrent().asyncExec(
				new Runnable(){
					public void run(){
						try{
							ces.refreshPreview();
						} catch( RuntimeException e ){
							e.printStackTrace();
						} finally {
							refreshInProgress = false;
						}
					}
				}			
			);
	}


	/**
	 * Create the first page of the MultiPageEditor
	 */
	void createPage0()
	{
		topLevel = new Composite(getContainer(),SWT.NONE);
		topLevel.setLayout(new FillLayout());
		addPage0Components(false);
		int index = addPage(topLevel);
		setPageImage(index,DesignerResources.getImage("pagetab.charteditor.image"));
		setPageText(index, "  " + DesignerResources.getString("DesignerMultiPageEditor.tab0.label"));
	}
	
	protected void addPage0Components(boolean refreshed){
		if( initedOkay && ces.getChart()!=null ){
			if( mainError!=null ){
				mainError.dispose();
				mainError = null;
			}
			// Add the chart composites if they don't already exist
			if( mainGrid==null || mainGrid.isDisposed() ){	
				try{
					mainGrid = new Composite(topLevel,SWT.NONE);
					GridLayout gridLayout = new GridLayout();
					gridLayout.numColumns = 2;
					gridLayout.marginWidth = 3;
					gridLayout.marginHeight = 3;
					mainGrid.setLayout(gridLayout);
					Composite composite = new Composite(mainGrid,SWT.NONE);

					composite.setLayout(new GridLayout());
					GridData g = new GridData(GridData.FILL_VERTICAL);
					composite.setLayoutData(g);

					int type = ces.getChart().getType();
				// ParameterTree
					treePanel = new Composite(composite,SWT.BORDER);
					barTree = new ParameterTree(treePanel);
					barTree.init(type,((FileEditorInput)ei).getName());		
					g = new GridData(GridData.FILL_BOTH);		
					treePanel.setLayoutData(g);
					treePanel.addListener(SWT.Modify,this);

				// Create an enclosing composite
					mainLevelScr = new ScrolledComposite(mainGrid,SWT.V_SCROLL);
					g = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);	
					mainLevelScr.setLayoutData(g);
					mainLevelScr.setExpandHorizontal(true);
					mainLevelScr.setExpandVertical(true);
					mainLevelScr.addControlListener(this);
					mainLevel = new Composite(mainLevelScr,SWT.NONE);
					mainLevelScr.setContent(mainLevel);
					StackLayout sl = new StackLayout();
					mainLevel.setLayout(sl);
				// The main composite
					this.composite = new Composite(mainLevel,SWT.NONE);
					this.composite.setLayout(new GridLayout());
					g = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);				
					this.composite.setLayoutData(g);
					sl.topControl = this.composite;
				// Overview Details
					overviewDetails = new OverviewDetails(this.composite,ces);
					overviewDetails.initWidgets();
				
					g = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);		
					overviewDetails.getGroup().setLayoutData(g);
					barTree.setChartInfo(mainLevel,this.composite,overviewDetails,ces,sl);
				} catch( Exception e ){
					e.printStackTrace();
					MessageDialog.openError(getSite().getShell(),
							"Error creating page 0", //$NON-NLS-1$
							e.toString()	); 
					// A partly built grid is disposed and nulled, so the next call to this method
					// sees no grid and tries to build it again.
					if( mainGrid!=null ){
						mainGrid.dispose();
						mainGrid = null;
					}
					if( mainError==null ){
						mainError = new Label(topLevel,SWT.NONE);
						mainError.setText(DesignerResources.getString("DesignerMultiPageEditor.initFail"));
					}
				}
			}
				
			// Only a refresh pushes chart values into existing widgets. On first creation they
			// were just built from ces.
			if( refreshed ){
				if( overviewDetails!=null ){
					overviewDetails.setValues(ces.getChart());
				}
				if( barTree!=null ){
					barTree.updatePanel();
				}
			}
		} else {
			
			if( mainGrid!=null ){
				Util.disposeOfChildren(mainGrid);
				mainGrid.dispose();
				mainGrid=null;
			}			
				
			// The error label is reused if present, so repeated failed refreshes do not stack
			// labels.
			if( mainError==null || mainError.isDisposed() ){
				mainError = new Label(topLevel,SWT.WRAP);
			}
				
			// Place an error message on page 0 if the chart didn't load correctly.
			String errorString = DesignerResources.format("DesignerMultiPageEditor.initFail", 
														ces.getChartErrorsAsString() );
			// When the variables file holds user-defined keys, this message replaces the generic
			// load error and its chart error details.
			if( hasUserVariables() ){
				errorString = DesignerResources.getString("UserDefinedVariablesError");
			}
			mainError.setText(errorString);			
		}
		
		// layout(true) is needed after children are added or disposed, or the page keeps its old
		// arrangement.
		topLevel.layout(true);
	}
	
	/**
	 * Create the second page of the MultiPageEditor
	 * This page allows the user to configure the chart's data bindings
	 */
	protected void createPage1()
	{
		try	{
			dsArea = new Composite(getContainer(),SWT.NONE);
			dsArea.setLayout(new FillLayout());
			addPage1Components(false);
			// The index stays -1 if page creation throws before addPage, so pageChange never
			// matches this page.
			dataSourceBindingsPageNumber = addPage(dsArea);
			setPageImage(dataSourceBindingsPageNumber,DesignerResources.getImage("pagetab.databinding.image"));
			setPageText(dataSourceBindingsPageNumber, "  " + DesignerResources.getString("DesignerMultiPageEditor.tab1.label"));
		} catch( RuntimeException e ){
			e.printStackTrace();
		}
	}
	
	protected void addPage1Components(boolean refresh){
		// Load the components if we've initialized okay
		if( initedOkay && ces.getChart()!=null ){
			// Remove the error label if it exists
			if( dsError!=null ){
				dsError.dispose();
				dsError = null;
			}
			// Add the Grid if it doesn't already exist
			if( dsGrid==null || dsGrid.isDisposed() ){	
				try	{
					dsGrid = new Composite(dsArea,SWT.NONE);	
					GridLayout layout = new GridLayout();
					layout.numColumns = 1;
					dsGrid.setLayout(layout);
					// A construction failure leaves dsGrid set but without a page.
					// dataSourceBindingsPage then stays null and refresh is skipped.
					dataSourceBindingsPage = new DataBindingPage(dsGrid,0,ces);	
				} catch( RuntimeException e ){
					e.printStackTrace();
				}
			}
			if( refresh && dataSourceBindingsPage!=null ){
				dataSourceBindingsPage.refreshControls(ces);
				dataSourceBindingsPage.layout(true);
			}
		} else {
			// The error label if it doesn't already exists
			if( dsGrid!=null ){
				Util.disposeOfChildren(dsGrid);
				dsGrid.dispose();
				dsGrid = null;
			}
			if( dsError==null || dsError.isDisposed() ){
				dsError = new Label(dsArea,SWT.WRAP);
			}

			String errorString = DesignerResources.format("DesignerMultiPageEditor.initFail", 
					ces.getChartErrorsAsString() );

			if( hasUserVariables() ){
				errorString = DesignerResources.getString("UserDefinedVariablesError");
			}

			dsError.setText(errorString);
		}
		// Layout dsArea
		dsArea.layout(true);
	}

	
	/**
	 * Create the third page of the MultiPageEditor
	 * This page allows the user to configure the chart's variable bindings
	 */
	protected void createPage2()
	{		
		try {
			vbArea = new Composite(getContainer(),SWT.NONE);
			vbArea.setLayout(new FillLayout());
			addPage2Components(false);
			variableBindingsPageNumber = addPage(vbArea);
			setPageImage(variableBindingsPageNumber,DesignerResources.getImage("pagetab.varbinding.image"));
			setPageText(variableBindingsPageNumber, "  " + DesignerResources.getString("DesignerMultiPageEditor.tab2.label"));
		} catch( RuntimeException e ){
			e.printStackTrace();
		}
	}
	
	protected void addPage2Components(boolean refresh){
		// Load the components if we've initialized okay
		if( initedOkay && ces.getChart()!=null ){
			// Remove the error label if it exists
			if( vbError!=null ){
				vbError.dispose();
				vbError = null;
			}
			// Add the Grid if it doesn't already exist
			if( vbGrid==null || vbGrid.isDisposed() ){	
				try	{
					vbGrid = new Composite(vbArea,SWT.NONE);	
					GridLayout layout = new GridLayout();
					layout.numColumns = 1;
					vbGrid.setLayout(layout);
					variableBindingsPage = new VariableBindingPage(vbGrid,0,ces,cdxVariables);	
				} catch( RuntimeException e ){
					e.printStackTrace();
				}
			}
			if( refresh && variableBindingsPage!=null ){
				variableBindingsPage.refreshControls(ces);
				variableBindingsPage.layout(true);				
			}
		} else {
			// The error label if it doesn't already exists
			if( vbGrid!=null ){
				Util.disposeOfChildren(vbGrid);
				vbGrid.dispose();
				vbGrid = null;
			}
			if( vbError==null || vbError.isDisposed() ){
				vbError = new Label(vbArea,SWT.WRAP);
			}
			
			String errorString = DesignerResources.format("DesignerMultiPageEditor.initFail", 
					ces.getChartErrorsAsString() );
			if( hasUserVariables() ){
				errorString = DesignerResources.getString("UserDefinedVariablesError");
			}
			vbError.setText(errorString);
		}
		// Layout vbArea
		vbArea.layout(true);
	}
	
	
	
	/**
	 * Create a page for the CDL code
	 */
	void createSourcePage()
	{
		try	{
			IEditorInput input = getEditorInput();
			ei = input;
			editor = new DesignerTextEditor();
			ces.setEditor(editor);
			// editorIndex is what pageChange compares against to detect entering or leaving the
			// source page.
			editorIndex = addPage(editor, getEditorInput());
			setPageImage(editorIndex,DesignerResources.getImage("pagetab.source.image"));
			setPageText(editorIndex,"  " + DesignerResources.getString("DesignerMultiPageEditor.tab3.label")); //$NON-NLS-1$					
		} catch (PartInitException e) {
			ErrorDialog.openError(getSite().getShell(),
								"Error creating nested text editor", //$NON-NLS-1$
								null, e.getStatus());
		}	
	}
	
	/**
	 * Add the listeners to the Edit widgets
	 */
	protected void addListeners()
	{
		if( dataSourceBindingsPage!=null && !dataSourceBindingsPage.isDisposed() ){
			dataSourceBindingsPage.addListener(SWT.Modify,this);
		}
		if( variableBindingsPage!=null && !variableBindingsPage.isDisposed() ){
			variableBindingsPage.addListener(SWT.Modify,this);
		}
		// The close listener fires when topLevel is disposed, which happens when the editor's
		// pages are torn down.
		topLevel.addListener(SWT.Dispose,closeListener);
	}
		
	/**
	 * Remove the modify and close listeners from the widgets in the EditorPart
	 */
	protected void removeListeners()
	{
		if( dataSourceBindingsPage!=null && !dataSourceBindingsPage.isDisposed() ){
			dataSourceBindingsPage.removeListener(SWT.Modify,this);
		}
		if( variableBindingsPage!=null && !variableBindingsPage.isDisposed() ){
			variableBindingsPage.removeListener(SWT.Modify,this);
		}
		topLevel.removeListener(SWT.Dispose,closeListener);
	}

	protected void pageChange(int newPageIndex) 
	{	super.pageChange(newPageIndex);
		// currentPage still holds the page being left, because it is only updated at the end.
		// Leaving the source page rebuilds every page from the CDL text and skips the branches
		// below, so entering page 0 from the source page relies on refreshControls to reload the
		// overview.
		if( currentPage==editorIndex ){
			// Regenerate the internal data from the CDL text
			refreshControls();		
		} else if( newPageIndex == 0 )	{			
			if( ces.getChart()!=null && initedOkay ){				
				overviewDetails.setValues(ces.getChart());
				barTree.reselect();
			}
		} else if( newPageIndex == editorIndex ) {
			// The user selectd the source code tab, regenerate the code from
			// the internal data
			updateEditorText();
		} else if( newPageIndex == variableBindingsPageNumber ) {
			// The user decided to go back to the Variable Bindings tab
			// Populate the ChartEditor from the contents of the current CDL
			if( ces.getChart()!=null && initedOkay ){
				// Saving and page notifications are suspended while the controls are reloaded from
				// the chart state. Otherwise the reload would be reported back as a user edit and
				// trigger a save. Both are restored in reverse order.
				ces.enableSave(false);
			//Don't let the variable bindings page try to notify the chart state
			//that the chart state has changed
				variableBindingsPage.setNotify(false);
				variableBindingsPage.refreshControls(ces);
			// Restore the ability to notify after the refresh is complete
				variableBindingsPage.setNotify(true);
				ces.enableSave(true);
			}
		} else if( newPageIndex==dataSourceBindingsPageNumber ) {
			// The user decided to go back to the DataSource Bindings tab
			// Populate the ChartEditor from the contents of the current CDL
			if( ces.getChart()!=null && initedOkay ){
				ces.enableSave(false);
			//Don't let the data source bindings page try to notify the chart state
			//that the chart state has changed
				dataSourceBindingsPage.setNotify(false);
				dataSourceBindingsPage.refreshControls(ces);
			// Restore the ability to notify after the refresh is complete
				dataSourceBindingsPage.setNotify(true);
				ces.enableSave(true);
			}
		}
		currentPage = newPageIndex;	
	}

	/**
	 * This method causes the editor to update the CDL code.
	 * This method is called after changes are made to the chart on the other
	 * tabs.
	 */
	protected void updateEditorText()	{
		if( ces.getChart()!=null ){
			// The source text is regenerated only when a chart was loaded; otherwise the text is
			// left untouched.
			Util.setEditorText(editor, ces.getCurrentCDL());
		}
	}
		
	/**
	 * Refresh all of the controls.  These controls should be refreshed 
	 * if the user modifies the CDL source text
	 */
	public void refreshControls()
	{
		// Listeners are removed before the rebuild, so controls changed by the refresh do not fire
		// Modify events that would save the chart. On failure, listeners are not re-added and
		// saving stays disabled until a later refresh succeeds.
		ces.enableSave(false);
		removeListeners();
		
		try {			
			// The chart is re-parsed from the edited CDL text, so each page may switch between its
			// controls and its error label.
			initedOkay = ces.refreshChart();
			addPage0Components(true);	
			addPage1Components(true);
			addPage2Components(true);
			addListeners();
			
			ces.enableSave(true);
		} catch( Exception e ){
			try{
				MessageDialog.openError(getSite().getShell(), 
						DesignerResources.getString("DesignerMultiPageEditor.refreshControls.loadError.title"), //$NON-NLS-1$
						DesignerResources.getString("DesignerMultiPageEditor.refreshControls.loadError.message")); //$NON-NLS-1$
			} catch( Exception e2 ){
				System.out.println("DesignerMultiPageEditor.refreshControls exception:" + e.getMessage()); //$NON-NLS-1$
			}
			ces.enableSave(false);
		}	
	}
	
	public String getResourceString(String output){
		return output;
	}
	
	/**
	 * Listens for changes made from the user
	 */
	public void handleEvent(Event e)
	{		
		Widget cTarget = e.widget;
		// Targets are compared by identity against the widgets registered in addListeners and on
		// treePanel.
		if (cTarget==dataSourceBindingsPage){
			ces.saveChart();
		} else if( cTarget==variableBindingsPage ){
			// The chart is saved only after the variables file was written successfully.
			if( writeOutDefaultCDXVariables() ){
				ces.saveChart(true);
			}			
		} else if( cTarget==treePanel ){
			// A tree change can swap the right-hand panel, so the scrollable height is recomputed.
			resetScrollbars();
		}
	}
	
	public void controlMoved(ControlEvent e){}
	
	public void controlResized(ControlEvent e)	{
		
		if( e.getSource()==mainLevelScr ){
			resetScrollbars();
		}
	}
	
	/**
	 * The content width is pinned to the scrolled composite's width, so panels wrap instead of
	 * scrolling horizontally; only vertical scrolling exists. The minimum height comes from the
	 * tree's current panel, not from computeSize alone. This needs barTree and mainLevel, which
	 * exist only when page 0 was built.
	 */
	public void resetScrollbars(){
		final Rectangle bounds = mainLevelScr.getBounds();
		Rectangle r = mainLevel.getBounds();
		r.width = bounds.width;
		mainLevel.setBounds(r);
		// Resize the scrollable area
		Point p = mainLevel.computeSize(r.width,SWT.DEFAULT);
		p.y = getMinHeight(p.x,0,barTree.getCurrentPanel());
		mainLevelScr.setMinSize(p);
		// force layout to re-flow the panels
		mainLevel.layout();
	}
	
	/**
	 * Returns the larger of minH and the tallest measured height in the tree below comp. Each
	 * child is passed the parent's height as its minimum, so a child only raises h when it is
	 * taller. For example, a parent measuring 100 with a child reporting 150 gives 152; a later
	 * child reporting 120 leaves 152.
	 */
	protected int getMinHeight(int widthHint,int minH,Composite comp){
		
		// recursively measure all children until there are
		// no more children, then work our way back up
	    Control[] children = comp.getChildren();
	    if( children==null ){
	     	return minH;
	    }    
	    int h = comp.computeSize(widthHint,SWT.DEFAULT).y;
	    for( int i=0; i<children.length; i++ ){
	        if( children[i] instanceof Composite ){      	
	           	int childHint = getMinHeight(widthHint,h,(Composite)children[i]);
	           	if( childHint > h ){
	           		// The 2 pixels are added each time a child raises the height, so deeper
	           		// nesting adds more.
	           		h = childHint + 2;
	           	}
	        }
	     }   	
	 	return (h>minH ? h:minH);
	}
	
	/**
	 * Children are laid out before their parent, bottom-up, so each parent sees its children's
	 * final sizes.
	 */
	protected void doLayout(Composite comp) {
		
		// recursively lay out all children until there are
		// no more children, then work our way back up
	    Control[] children = comp.getChildren();
	    if( children==null ){
	    	comp.layout();
	    	return;
	    }	    
	    
	    for( int i=0; i<children.length; i++ ){
	        if( children[i] instanceof Composite ){      	
	           	doLayout((Composite)children[i]);
	        }
	     }    	
	 	comp.layout(true);
	}
	
	/**
	 * For a chart at /P/dir/name.ext this reads /P/dir/name.variables. The existence check uses
	 * the project-relative dir/name.variables. The contents are fetched with the full path. A
	 * missing or unreadable file yields an empty Properties, never null.
	 */
	protected Properties getDefaultCDXVariables(){
				
		IPath path = ((FileEditorInput)getEditorInput()).getFile().getFullPath();
		path = path.removeFileExtension();
		path = path.addFileExtension("variables");
		
		Properties props = new Properties();
		if( Util.doesFileExistInProject(ces.getProjectName(),path.removeFirstSegments(1)) )
		{
			ByteArrayInputStream baos = new ByteArrayInputStream(EmbeddedServer.getFileContents(path.toString()));
			
			try	{
				props.load(baos);
			} catch( IOException io ){
				System.out.println("Unable to read CDX variables. (Error: " + io.getMessage() + ")");
			}
		}
		return props;
	}

	/**
	 * Writes cdxVariables to the same .variables path as getDefaultCDXVariables, with the resource
	 * header prefixed by a space. Returns false only if the save operation fails.
	 */
	protected boolean writeOutDefaultCDXVariables(){
		IPath path = ((FileEditorInput)getEditorInput()).getFile().getFullPath();
		path = path.removeFileExtension();
		path = path.addFileExtension("variables");
		
		IProject proj = Util.getProject(ces.getProjectName());
		IFile outputFile = proj.getFile(path.removeFirstSegments(1));
		
		String varString = StringUtil.persistProperties(
				cdxVariables,
				" " + DesignerResources.getString("variables.file.header")
				);
		
		ByteArrayInputStream ins = new ByteArrayInputStream((varString).getBytes());
		SaveFileOperation op = new SaveFileOperation(outputFile,ins);
		try
		{
			op.run(new NullProgressMonitor());
		}	
		catch (InvocationTargetException e)
		{
			System.err.println(e.getMessage());
			return false;
		}
		catch (InterruptedException e)
		{
			System.err.println(e.getMessage());
			return false;			
		}
		try	{
			// Refreshes the project and its direct members so the workspace sees the new file. A
			// refresh failure is logged, but the write still counts as successful.
			proj.refreshLocal(IResource.DEPTH_ONE,new NullProgressMonitor());
		} catch( CoreException io ){
			System.err.println(io.getMessage());
			io.printStackTrace();
		}
		
		return true; 
	}
	
	public void setFocus(){
		super.setFocus();
	
		// Pending data changes are reloaded when the editor regains focus.
		if( dataSourceBindingsPage != null && dataSourceBindingsPage.getDataHasChanged() ){
			dataSourceBindingsPage.refreshData();
		}
	}

}
