/*
 * A multi-page Eclipse editor base that wraps a nested text editor on the page at editorIndex,
 * keeps the part name tied to the edited workspace file, and refreshes a preview after save, after
 * save-as and when focus moves to a different file. enableUndo wraps the nested editor's undo and
 * redo in delegating actions that report back to this editor, so each undo or redo ends in the
 * subclass's refreshControls. Preview updates are queued on the display thread and go through
 * editor.updateBrowserView. Several methods cast the editor input to FileEditorInput, so the input
 * must be file-backed.
 */
package branorel.designer.eclipse.editors;

import chartworks.es.util.StringUtil;

import java.io.InputStream;
import java.util.Properties;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.actions.DelegatingAction;
import branorel.designer.eclipse.actions.IActionListener;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

public abstract class AbstractDesignerEditor extends MultiPageEditorPart implements
		Listener, IActionListener
{
	/**
	 * Page index of the nested text editor; save, save-as and gotoMarker all act on this page.
	 */
	protected int editorIndex = 0;

	/**
	 * The nested text editor. enableUndo dereferences it without a check, so it must be set before
	 * that call.
	 */
	protected DesignerTextEditor editor = null;

	/**
	 * When false, setFocus skips the preview refresh entirely.
	 */
	protected boolean refreshOnFocus = true;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.MultiPageEditorPart#init(org.eclipse.ui.IEditorSite
	 * , org.eclipse.ui.IEditorInput)
	 */
	public void init( IEditorSite site, IEditorInput editorInput )
			throws PartInitException
	{
		super.init( site, editorInput );
		// The title comes from the input's file, so a non-file input fails here with a
		// ClassCastException.
		setPartName( Util.getFullTitle( ( (FileEditorInput) getEditorInput( ) ).getFile( ) ) );
	}

	/**
	 * Saves the nested text editor and refreshes the preview.
	 */
	public void doSave( IProgressMonitor monitor )
	{
		this.getEditor( editorIndex ).doSave( monitor );
		// Runs after the save so the preview shows the saved content.
		refreshPreview( );
	}

	/**
	 * Saves the nested text editor's document as another file and refreshes
	 * the preview.
	 */
	public void doSaveAs( )
	{
		this.getEditor( editorIndex ).doSaveAs( );
		// The nested editor now edits the saved file, and this editor follows it.
		setInputWithNotify( this.getEditor( editorIndex ).getEditorInput( ) );
		setPartName( Util.getFullTitle( ( (FileEditorInput) getEditorInput( ) ).getFile( ) ) );
		refreshPreview( );
	}

	public void gotoMarker( IMarker marker )
	{
		// The text page is activated first so the marker is shown where the text is.
		this.setActivePage( editorIndex );
		IEditorPart editor = getEditor( editorIndex );
		if ( editor != null )
		{
			IDE.gotoMarker( editor, marker );
		}
	}

	/*
	 * (non-Javadoc) Method declared on EditorPart.
	 */
	public boolean isSaveAsAllowed( )
	{
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.part.MultiPageEditorPart#setFocus
	 * ()
	 */
	public void setFocus( )
	{
		super.setFocus( );
		if ( refreshOnFocus == true )
		{
			IFile file = ( (FileEditorInput) getEditorInput( ) ).getFile( );
			// Refreshes only when focus moves to a file other than the one the plugin last
			// recorded, so focusing the same editor twice refreshes once.
			if ( EclipsePlugin.getDefault( )
					.isFocusedEditor( file.getFullPath( ).toString( ) ) == false )
			{
				EclipsePlugin.getDefault( )
						.setFocusedEditor( file.getFullPath( ).toString( ) );
				refreshPreview( );
			}
		}
	}

	protected String getCurrentTemplate( )
	{
		String template = null;
		if ( editor != null )
		{
			// Null when no nested editor is set.
			template = Util.getEditorText( editor );
		}
		return template;
	}

	protected void enableUndo( )
	{
		IActionBars bars = this.getEditorSite( ).getActionBars( );
		// The text editor's own actions are fetched before they are replaced below, and each
		// DelegatingAction wraps one of them.
		IAction undo = editor.getAction( ActionFactory.UNDO.getId( ) );
		IAction redo = editor.getAction( ActionFactory.REDO.getId( ) );

		editor.setAction( ITextEditorActionConstants.UNDO, null );
		DelegatingAction undo_action = new DelegatingAction( undo );
		// With this editor as listener, every undo calls actionRun and so refreshControls.
		undo_action.addActionListener( this );
		editor.setAction( ITextEditorActionConstants.UNDO, undo_action );

		editor.setAction( ITextEditorActionConstants.REDO, null );
		DelegatingAction redo_action = new DelegatingAction( redo );
		redo_action.addActionListener( this );
		editor.setAction( ITextEditorActionConstants.REDO, redo_action );

		// Registering the wrappers as global handlers routes the workbench Undo and Redo commands
		// through them too.
		bars.setGlobalActionHandler( ActionFactory.UNDO.getId( ), undo_action );
		bars.setGlobalActionHandler( ActionFactory.REDO.getId( ), redo_action );
	}

	public abstract void refreshControls( );

	public void refreshFromText( String text )
	{
	}

	public void actionRun( IAction action )
	{
		refreshControls( );
	}

	public void actionRunWithEvent( IAction action, Event event )
	{
		// The event is dropped; only the action is passed on.
		actionRun( action );
	}

	protected void refreshPreview( )
	{
		if ( canPreview( ) == false )
		{
			return;
		}

		// Display.getCurrent is null off the UI thread, so this must be called from it; the update
		// runs after the current event finishes.
		Display.getCurrent( ).asyncExec( new Runnable( ) {

			public void run( )
			{
			
				try
				{
					editor.updateBrowserView( );
				}
				catch ( Exception e )
				{
					// Preview failures are printed, not rethrown.
					System.out.println( "refreshPreview - " + e.getMessage( ) );
				}
			}
		} );

	}

	/**
	 * Subclasses return false to turn refreshPreview into a no-op.
	 */
	protected boolean canPreview( )
	{
		return true;
	}

	public IPath getCurrentPath( )
	{
		IFile file = ( (FileEditorInput) getEditorInput( ) ).getFile( );
		// Project-relative, unlike the full workspace path that setFocus records.
		return file.getProjectRelativePath( );
	}

	public void refreshEditor( )
	{
		try
		{
			IFile file = ( (FileEditorInput) getEditorInput( ) ).getFile( );
			InputStream io = file.getContents( );
			Properties properties = new Properties( );
			// The file is parsed as Java properties and then turned back into text for the nested
			// editor.
			properties.load( io );
			io.close( );
			String template = StringUtil.persistProperties( properties, null );
			// Any exception is swallowed, so a file that can't be read or parsed leaves the editor
			// text unchanged.
			Util.setEditorText( editor, template );
		}
		catch ( Exception e )
		{
		}
	}

	/**
	 * By default the editor depends on no other file; subclasses override this.
	 */
	public boolean dependsOnFile( String path )
	{
		return false;
	}

	protected void forceSave( )
	{
		GridLayout parentLayout = new GridLayout( );
		parentLayout.numColumns = 1;
		// A throwaway progress monitor is built in the page container only to drive doSave, then
		// disposed.
		ProgressMonitorPart pmm = new ProgressMonitorPart( getContainer( ),
				parentLayout,
				-1 );
		pmm.setLayoutData( new GridData( GridData.FILL_HORIZONTAL ) );

		doSave( pmm );
		pmm.dispose( );
	}
}
