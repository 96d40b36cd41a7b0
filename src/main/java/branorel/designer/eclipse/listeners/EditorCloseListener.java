/*
 * Resets the open BrowserView when the workbench's active editor shows the file whose path this
 * listener was built with. handleEvent first reads the active window, page and editor; a file
 * editor with a different path, or an editor that is not file-backed, ends the handling. With no
 * active window, page or editor, the reset still runs. The reset is queued on the SWT display
 * thread.
 */
package branorel.designer.eclipse.listeners;

import branorel.designer.eclipse.BrowserView;
import branorel.designer.eclipse.EclipsePlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

public class EditorCloseListener implements Listener {
	/**
	 * Compared, as an exact string, with the IFile's full workspace path, such as
	 * "/proj/page.html".
	 */
	private String filePath = null;
	
	public EditorCloseListener(String filePath){
		this.setFilePath(filePath);
	}
	
	public void handleEvent(Event event) {
		IWorkbenchWindow activeWindow = EclipsePlugin.getDefault().getWorkbench()
			.getActiveWorkbenchWindow();
		IWorkbenchPage page = activeWindow == null ? null : activeWindow.getActivePage();
		if (page != null) {
			IEditorPart editor = page.getActiveEditor();
			if (editor != null) {
				IEditorInput input = editor.getEditorInput();
				IFile file = null;
				if (input instanceof IFileEditorInput) {
					file = ((IFileEditorInput)input).getFile();
				}
				// A null file means the editor input is not file-backed, so nothing is reset.
				if (file == null)
					return;
				else if (!file.getFullPath().toString().equals(getFilePath())){
					// not our guy
					return;
				}
			}
		}
		
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = EclipsePlugin.getDefault().getWorkbench()
						.getActiveWorkbenchWindow();

				if (window != null) {
					IWorkbenchPage page = window.getActivePage();
					if (page != null) {
						IViewReference [] pages = page.getViewReferences();
						for (int i = 0; pages != null && i < pages.length; i++){
							if (pages[i].getId().equals(BrowserView.class.getName())){
								// Passing true makes the workbench restore the view if it has not
								// been created yet.
								IViewPart part = pages[i].getView(true);
								if (part != null){
									if (part instanceof BrowserView){
										((BrowserView)part).resetPage();
									}
								}
							}
						}
					}
				}	
			}
		});
	}
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
