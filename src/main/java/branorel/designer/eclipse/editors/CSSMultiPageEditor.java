package branorel.designer.eclipse.editors;

import java.io.StringBufferInputStream;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.styles.StyleEditor;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.MultiPageEditorPart;

/**
 * A multi-page editor for style sheets. It has 2 pages:
 * <ul>
 * <li>page 0 contains the style presentation editor with a preview.
 * <li>page 1 contains a nested text editor with the source.
 * </ul>
 */
public class CSSMultiPageEditor extends MultiPageEditorPart {

	/** The text editor used in page 1. */
	private DesignerTextEditor sourceEditor;
	private StyleEditor presentationEditor;

	public static final int PRESENTATION = 0;
	public static final int SOURCE = 1;

	private DesignerEditorFile styleFile;
	private DesignerEditorFile previewFile;
	private boolean previewPending = false;

	/**
	 * Creates the pages of the multi-page editor.
	 */
	protected void createPages() {
		// The presentation page is added first so that it gets index 0 (PRESENTATION) and the
		// source page gets index 1 (SOURCE). getEditor(SOURCE) and pageChange depend on this
		// order.
		createPresentationPage();
		createSourcePage();
	}

	/**
	 * Saves the multi-page editor's document.
	 */
	public void doSave(IProgressMonitor monitor) {
		// Saving always goes through the nested text editor, whatever page is active.
		IEditorPart sourceEditor = getEditor(SOURCE);
		sourceEditor.doSave(monitor);
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#doSaveAs()
	 */
	public void doSaveAs() {
		IEditorPart editor = getEditor(SOURCE);
		editor.doSaveAs();
		// The nested editor now edits the saved file; this editor and its presentation page follow it.
		setInputWithNotify(editor.getEditorInput());
		setPartName(Util.getFullTitle(((FileEditorInput) getEditorInput()).getFile()));
		styleFile.setIFile(((FileEditorInput) getEditorInput()).getFile());
	}

	/**
	 * Goes to the marker that is currently selected.
	 */
	public void gotoMarker(IMarker marker) {
		// Markers refer to the source text, so the source page is shown before navigating.
		setActivePage(SOURCE);
		IEditorPart editor = getEditor(SOURCE);
		if (editor != null)
			IDE.gotoMarker(editor, marker);
	}

	/**
	 * Sets focus on the editor. If the focused editor has changed since the
	 * last call to setFocus(), the preview is refreshed.
	 */
	public void setFocus() {
		super.setFocus();
		// The preview refreshes only when focus arrives from a different file, as tracked by the
		// plugin's focused-editor path.
		if (!EclipsePlugin.getDefault().isFocusedEditor(
			((FileEditorInput) getEditorInput()).getFile().getFullPath().toString())) {
			EclipsePlugin.getDefault().setFocusedEditor(
				((FileEditorInput) getEditorInput()).getFile().getFullPath().toString());
			refreshPreview();
		}
	}

	protected synchronized void refreshPreview() {
		// Nothing happens before the presentation page has created the preview file.
		if (previewFile == null) {
			return;
		}
		// At most one refresh is queued at a time, and calls made while one is pending are
		// dropped. The flag is cleared in finally, so a failing update does not block later
		// refreshes.
		if (previewPending) {
			return;
		}
		previewPending = true;
		// Display.getCurrent() requires this to be called on the UI thread, and the update runs
		// later on that thread.
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				try {
					previewFile.updateBrowser();
				} catch (RuntimeException e) {
					e.printStackTrace();
				} finally {
					previewPending = false;
				}
			}
		});
	}

	/**
	 * Initializes the editor and sets the part name from the edited file.
	 */
	public void init(IEditorSite site, IEditorInput editorInput)
		throws PartInitException {
		super.init(site, editorInput);
		setPartName(Util.getFullTitle(((FileEditorInput) getEditorInput()).getFile()));
	}

	/**
	 * @see org.eclipse.ui.part.MultiPageEditorPart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed() {
		return true;
	}

	/**
	 * Creates page 0 of the multi-page editor, which contains the style
	 * presentation editor.
	 */
	void createPresentationPage() {
		IFile file = ((FileEditorInput) getEditorInput()).getFile();
		IProject project = file.getAdapter(IResource.class).getProject();
		styleFile = new DesignerEditorFile(getSite(), file);

		styleFile.setStyleSheet(
			StylesUtil.getStyleSheet(
				project.getName(),
				file,
				// Named relative to the file's own folder, as getStyleSheet resolves it; "./" keeps a
				// sheet named like the project's default sheet from being read from that one.
				"./" + ((FileEditorInput) getEditorInput())
					.getFile()
					.getName()));

		String previewName =
			DesignerResources.getString("style.preview.template");
		Path relativePath = new Path(previewName);
		IFile previewFileRes = project.getFile(relativePath);
		// If the preview file is missing, it is created empty in the project. A failure is printed
		// and the editor still opens.
		if (!previewFileRes.exists()) {
			try {
				previewFileRes.create(
					new StringBufferInputStream(""),
					true,
					null);
			} catch (Exception e) {
				System.out.println("error creating " + relativePath);
				e.printStackTrace();
			}
		}
		previewFile =
			new DesignerEditorFile(getSite(), previewFileRes);
		presentationEditor =
			new StyleEditor(getContainer(), styleFile, previewFile);
		presentationEditor.init();
		Composite composite = presentationEditor.getComposite();
		// Disposing the page reports the file opened by its full path; after Save As the source page
		// reports the saved one as it closes.
		composite.addListener(
			SWT.Dispose,
			new EditorCloseListener(file.getFullPath().toString()));

		int index = addPage(composite);
		setPageImage(
			index,
			DesignerResources.getImage("pagetab.css.image"));
		setPageText(
			index,
			"  "
				+ DesignerResources.getString(
					"CSSMultiPageEditor.tab0.label"));

	}

	/**
	 * Creates page 1 of the multi-page editor, which contains a text editor.
	 */
	void createSourcePage() {
		try {
			sourceEditor = new DesignerTextEditor();
			int index =
				addPage(
					sourceEditor,
					getEditorInput());
			setPageImage(
				index,
				DesignerResources.getImage("pagetab.source.image"));
			setPageText(
				index,
				DesignerResources.getString("CSSMultiPageEditor.tab1.label"));

		} catch (PartInitException e) {
			// On failure the user sees an error dialog, and the editor is left without a source
			// page.
			ErrorDialog.openError(
				getSite().getShell(),
				"Error creating nested text editor",
				null,
				e.getStatus());
		}
	}

	/**
	 * This method is called when the page changes. This <code>CssEditor</code>
	 * implementation of this method updates the presentation page if the first
	 * page is selected.
	 */
	protected void pageChange(int page) {
		getEditorInput();
		super.pageChange(page);
		// Any page other than the source page rebuilds the style sheet and updates the
		// presentation, so edits made on the source page appear there.
		if (page != SOURCE) {
			IFile file = ((FileEditorInput) getEditorInput()).getFile();
			IProject project = file.getAdapter(IResource.class).getProject();

			styleFile.setStyleSheet(
				StylesUtil.getStyleSheet(
					project.getName(),
					file,
					"./" + ((FileEditorInput) getEditorInput())
						.getFile()
						.getName()));

			presentationEditor.updateEditor();
		}
	}

}
