/*
 * Shows the project's data files in a read-only drop-down, optionally headed by the OFF entry, and
 * keeps that list in step with the workspace. initializeControls fills the combo through
 * Util.populateFileTypeCombo while the Modify listener is detached. handleEvent turns a real
 * change of text into notifyOfModify and records it in currentNDX, which getText returns. The
 * instance also listens to workspace changes: resourceChanged records what happened to data files
 * and hands it to the UI thread. There performUpdateOperation refills the list and may fire
 * SWT.Modify on this composite with the kind code in detail.
 */
package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class NDXCombo extends AbstractUIComponent implements Listener,IResourceChangeListener{
	public static final String OFF = DesignerResources.getString("DataBindingForm.nondx");
	/**
	 * Kind codes that performUpdateOperation puts in Event.detail, so listeners can tell which
	 * workspace change triggered a Modify.
	 */
	final public static int NDX_CHANGED = 1001; 
	final public static int NDX_REMOVED = 1002;
	final public static int NDX_ADDED = 1003;
	final public static int NDX_CHANGED_CURRENT = 1004;
	protected static String[] extensions=DesignerResources.getStringArray("fileextensions.data");
    protected Combo combo=null;
    /**
     * Names longer than this many characters also get a tooltip with the whole text.
     */
    protected int textCountShow=28;
    protected String projectName=null;
    protected String currentNDX=null;
    /**
     * somethingHappened, whatHappended and removedName are scratch state for one resourceChanged
     * pass and are written under the instance lock.
     */
    protected boolean somethingHappened=false;
    protected int whatHappended=-1;
    protected String removedName=null;
    protected boolean includeOffOption=true;
    protected IPath currentPath=null;
    
    // Keeps the allowed bits of the caller's style and adds the fixed combo style.
    static int getComboStyle(int style){
		int r = Util.checkBits( style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0 ,0);
	    return r|SWT.BORDER|SWT.DROP_DOWN | SWT.READ_ONLY ;
	}
    
    public NDXCombo(Composite parent,int style,String projectName){
        this(parent,style,projectName,true,null);
    }
    
    public NDXCombo(Composite parent,int style,String projectName,IPath path){
        this(parent,style,projectName,true,path);
    }
    
    public NDXCombo(Composite parent,int style,String projectName,boolean includeOffOption){
    	this(parent,style,projectName,includeOffOption,null);
    }
    
    public NDXCombo(Composite parent,int style,String projectName,boolean includeOffOption,IPath path){
    	// The caller's style is the combo's (its alignment): SWT.CENTER is the bit of SWT.EMBEDDED,
    	// which would make this composite an embedded window that shows none of its children.
    	super(parent,SWT.NONE);
    	this.projectName=projectName;
    	this.includeOffOption=includeOffOption;
    	this.currentPath=path;
    	createPartControl(style);
    	initializeControls();
    	addListeners();
    }
    
	/**
	 * Builds the combo with a centered, bordered style; the constructors call the overload that
	 * takes a style instead.
	 */
	protected void createPartControl() {
		int style=SWT.CENTER;
		style|=SWT.BORDER;
		createPartControl(style);
	}
	
	protected void createPartControl(int style) {
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth= 0;
		gridLayout.numColumns = 1;
		this.setLayout(gridLayout);
		combo = new Combo(this,getComboStyle(style));
		GridData data=new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace=true;
		data.grabExcessVerticalSpace=true;
		combo.setLayoutData(data);
	}
	
	/**
	 * Remembers the shown text, refills the list, then restores that text. The Modify listener is
	 * off meanwhile, so clearing and refilling the list is not taken as a user choice.
	 */
	protected void initializeControls(){
		currentNDX=combo.getText();
		combo.removeListener(SWT.Modify,this);
		String offOption=includeOffOption?OFF:null;
	    Util.populateFileTypeCombo(combo,projectName,extensions,offOption,false,true,true,currentPath);
	    if(currentNDX!=null)
	        combo.setText(currentNDX);
		combo.addListener(SWT.Modify,this);
	}
	
	public void refreshControls(){
	    initializeControls();
	}
	
	protected void addListeners(){
		addListener(SWT.Dispose,this);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	public void handleEvent(Event e) {
		Widget target = e.widget;
		// GTK posts the Modify of a cleared list, so it arrives after initializeControls has put
		// the listener back: only a changed text is a choice.
		if (target == combo && !combo.getText().equals(currentNDX)){
			currentNDX=combo.getText();
			// Example: a 30-character name exceeds textCountShow of 28 and gets a tooltip, while a
			// 10-character name clears it.
			if(combo.getText().length()>textCountShow)
				combo.setToolTipText(combo.getText());
			else
				combo.setToolTipText(null);
			notifyOfModify(e);
		} else if (target == this){
			disposeEvent(e);
		}
	}
	
	/**
	 * Switches both the inner combo and the composite, so the combo greys out as well.
	 */
	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
		super.setEnabled(enabled);
	}
		
	public int getSelectionIndex() {
		return combo.getSelectionIndex();
	}
	
	/**
	 * The combo's Modify still reaches handleEvent and updates currentNDX; setNotify brackets the
	 * call.
	 */
	public void setText(String text){
		setNotify(false);
		combo.setText(text);
		setNotify(true);
	}
	
	/**
	 * Returns the last accepted choice, which handleEvent sets to the combo text after each
	 * change.
	 */
	public String getText() {
		return currentNDX;
	}
	
	public void setIncludeOffOption(boolean include){
		this.includeOffOption=include;
	}
	
	public boolean getIncludeOffOption(){
		return includeOffOption;
	}
	
	/**
	 * Colors and font go to the combo only, which fills the whole composite.
	 */
	public void setBackground(Color color) {
		combo.setBackground(color);
	}
	
	public Color getBackground() {
		return combo.getBackground();
	}
	
	public void setForeground(Color color) {
		combo.setForeground(color);
	}
	
	public Color getForeground() {
		return combo.getForeground();
	}
	
	public void setFont(Font font) {
		combo.setFont(font);
	}

	public Font getFont() {
		return combo.getFont();
	}
	
	public void select(int index) {
		combo.select(index);
	}
	
	/*
	 * 
	 * Implementation of IResourceChangeListener methods
	 * 
	 */
	public synchronized void resourceChanged(final IResourceChangeEvent event){
	    // Only POST_CHANGE deltas, which describe completed changes, are looked at. Nothing is
	    // done once the widget is disposed.
	    if(isDisposed())return;
		if(event.getType()!=IResourceChangeEvent.POST_CHANGE)return;
		somethingHappened=false;
		whatHappended=-1;
		removedName=null;
		IResourceDelta rootDelta=event.getDelta();
		IResourceDeltaVisitor visitor=new IResourceDeltaVisitor(){
			public boolean visit(IResourceDelta delta) {
				IResource res=delta.getResource();
				// Only files whose names Util.isDataName accepts count. Folders are still
				// descended into because visit returns true.
				if(res.getType()==IResource.FILE&&Util.isDataName(res.getName())){
					if(delta.getKind()==IResourceDelta.ADDED){
						somethingHappened=true;
						// A removal is never replaced by an addition, but a later change
						// overwrites either. Example: if the visitor meets a removed data file and
						// then an added one, NDX_REMOVED remains.
						if(whatHappended!=NDX_REMOVED)
							whatHappended=NDX_ADDED;
					}
					if(delta.getKind()==IResourceDelta.REMOVED){
						somethingHappened=true;
						whatHappended=NDX_REMOVED;
						removedName=res.getName();
					}
					if(delta.getKind()==IResourceDelta.CHANGED){
						somethingHappened=true;
						whatHappended=currentNDX.equals(res.getName())?NDX_CHANGED_CURRENT:NDX_CHANGED;
					}	
				}
				return true;
			}			
		};
		try{
			rootDelta.accept(visitor);
		}catch(CoreException cex){}		
		if(somethingHappened){
			// The results are copied into finals because another resourceChanged can reset the
			// fields before the runnable runs. The runnable writes them back under the lock before
			// updating.
			final int what=whatHappended;
			final String removed=removedName;
			getDisplay().asyncExec(new Runnable(){
				public void run(){
					synchronized(NDXCombo.this){
						whatHappended=what;
						removedName=removed;
						performUpdateOperation();
					}
				}			
			});
		}
	}
	
	/**
	 * An added file only refills the list. A removal refills it and fires SWT.Modify only when the
	 * removed file was the current choice. A changed data file refills and always fires, with
	 * detail telling whether it was the current choice.
	 */
	public synchronized void performUpdateOperation(){
	    if(isDisposed())return;
		if(whatHappended==NDX_ADDED)
			initializeControls();
		if(whatHappended==NDX_REMOVED){
			initializeControls();
			if(currentNDX.equals(removedName)){
				Event e=new Event();
				e.detail=whatHappended;
				notifyListeners(SWT.Modify,e);
			}
		}
		if(whatHappended==NDX_CHANGED_CURRENT||whatHappended==NDX_CHANGED){
			initializeControls();
			Event e=new Event();
			e.detail=whatHappended;
			notifyListeners(SWT.Modify,e);
		}	
	}
	
	/**
	 * Looks up the variable names for the current choice through EditorUtil.
	 */
	public String[] getVariableNamesFromSelectedNdx(){
		return EditorUtil.getVariableNamesFromNdx(projectName,currentNDX);
	}
}
