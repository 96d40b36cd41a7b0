/*
 * When a file-backed editor gains focus and its workspace path is not already the plugin's focused
 * editor, records that path and refreshes the browser view.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.EclipsePlugin;

import org.eclipse.ui.part.FileEditorInput;

public class JSPEditor extends DesignerTextEditor 
{	
	public void setFocus()
	{		
		super.setFocus();
		
		if(getEditorInput() instanceof FileEditorInput && !EclipsePlugin.getDefault().isFocusedEditor(((FileEditorInput)getEditorInput()).getFile().getFullPath().toString()))
		{
			EclipsePlugin.getDefault().setFocusedEditor(((FileEditorInput)getEditorInput()).getFile().getFullPath().toString());		
			updateBrowserView();
		}
	}
}
