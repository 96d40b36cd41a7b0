package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;
import chartworks.es.util.CaseInsensitiveProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import branorel.designer.eclipse.License;
import branorel.designer.eclipse.editors.AbstractDesignerEditor;
import branorel.designer.eclipse.editors.DesignerTextEditor;
import branorel.designer.eclipse.editors.events.TreeSwitchEvent;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

/**
 * This class is the main table editor in BranoRel Designer. It
 * allows the user to update and configure information on a Table
 * and also to update the Webdata source.
 */
public class TableEditor extends AbstractDesignerEditor {

	protected static final int WIDTH_PADDING = 5;
	protected TextTableDescriptor state = null;
	protected PresentationPage presentationPage = null;
	protected DataSourceBindingPage bindingsPage = null;
	protected Composite presentationArea = null;
	protected String projectName = null;
	protected Composite scrollArea = null;
	protected ScrolledComposite scrollComp = null;
	protected EditorCloseListener closeListener = null;

	public TableEditor () {
		state = new TextTableDescriptor();
	}

	/**
	 * It creates the Editor Pages and marks the state of the
	 * editor as clean. Adds Listeners for closing pages.
	 */
	protected void createPages () {
		// State and project name must be loaded first, because every page below is built from
		// them.
		initializeState();
		createPage0();
		createPage1();
		createPage2();
		enableUndo();

		// The close listener is keyed by the file's full workspace path. It must exist before
		// addListeners registers it.
		closeListener = new EditorCloseListener(((FileEditorInput)getEditorInput()).getFile().getFullPath().toString());
		addListeners();
		// The state is marked clean only after all pages and listeners exist, so the editor opens
		// unmodified.
		state.dirty = false;
	}

	/**
	 * Obtains the current state from the file, to get access to
	 * the project name.
	 */
	protected void initializeState() {
		InputStream is = null;
		// Read or core failures are swallowed. The state then keeps its defaults, and projectName
		// stays null if the failure comes before it is set.
		try	{
			IFile file = ((FileEditorInput)getEditorInput()).getFile();
			is = file.getContents(true);
			// Keys from the file are read without regard to case.
			Properties props = new CaseInsensitiveProperties();
			props.load(is);
			state.loadProperties(props);
			projectName = file.getProject().getName();
		} catch (CoreException e) {
		} catch (IOException e) {
		} finally {
			// The stream is closed whether or not loading succeeded.
			try { if (is != null) is.close(); } catch (IOException e1) {}
		}
	}

	/**
	 * Creates the Edit Composite or first page.
	 */
	protected void createPage0() {
		Composite presentationArea = null;
		Composite scrollArea = null;
		Composite composite = new Composite(getContainer(), SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = WIDTH_PADDING;
		layout.numColumns = 1;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		composite.setLayout(layout);

		presentationPage = new PresentationPage (composite, SWT.NONE, state, projectName,
					((FileEditorInput)getEditorInput()).getFile());
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		presentationPage.setLayoutData(gd);
		int index = addPage(composite);

		setPageImage(index, DesignerResources.getImage("pagetab.table.image"));
		setPageText(index, "  " + DesignerResources.getString("TableMultiPartEditor.tab0.label"));
	}

	/**
	 * Creates the Datasource Binding page.
	 */
	protected void createPage1()	{
		Composite composite = null;
		ScrolledComposite scrollComp = null;

		composite = new Composite(getContainer(), SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		composite.setLayout(layout);

		bindingsPage = new DataSourceBindingPage(composite, SWT.NONE, state, projectName, getCurrentPath());
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;
		bindingsPage.setLayoutData(gd);
		int index = addPage(composite);
		setPageImage(index, DesignerResources.getImage("pagetab.databinding.image"));
		setPageText(index, "  " + DesignerResources.getString("TableMultiPartEditor.tab1.label"));
	}

	/**
	 * Creates the text source editor page.
	 */
	protected void createPage2() {
		try {
			editor = new DesignerTextEditor();
			editorIndex = addPage(editor, getEditorInput());
			setPageImage(editorIndex, DesignerResources.getImage("pagetab.source.image"));
			setPageText(editorIndex, "  " + DesignerResources.getString("TableMultiPartEditor.tab2.label"));
		} catch (PartInitException e)
		{
			ErrorDialog.openError(getSite().getShell(), "Error creating nested text editor", null, e.getStatus());
		}
	}

	/**
	 * Adds all the Listeners.
	 */
	protected void addListeners() {
		presentationPage.addListener(SWT.Modify, this);
		bindingsPage.addListener(SWT.Modify, this);
		presentationPage.addListener(SWT.Dispose, closeListener);
	}

	/**
	 * Removes all the Listeners.
	 */
	protected void removeListeners() {
		presentationPage.removeListener(SWT.Modify, this);
		bindingsPage.removeListener(SWT.Modify, this);
		presentationPage.removeListener(SWT.Dispose, closeListener);
	}

	/**
	 * Handles an incoming <code>Event </code> for table
	 *
	 * @param  event  Event to be handled by the editor
	 */
	public void handleEvent (Event event) {
		Widget w = event.widget;
		if (w == presentationPage) {
			// Tree switches on the presentation page only change the view, so they do not rewrite,
			// save or refresh.
			if (!(event instanceof TreeSwitchEvent))
				updateEditorTextAndPreview();
			return;
		}
		if (w == bindingsPage) {
			updateEditorTextAndPreview();
			return;
		}
	}

	/**
	 * Refresh all the controls.
	 */
	public void refreshControls() {
		// Listeners are detached while controls reload from the text, so the refresh does not fire
		// Modify events that would rewrite and save the file. They are reattached afterwards.
		removeListeners();
		String text = Util.getEditorText(editor);
		loadFromString(text);
		presentationPage.refreshControls();
		bindingsPage.refreshControls();
		addListeners();
	}

	/**
	 * Loads the data from the editor text into the state
	 */
	public void loadFromString(String text) {
		// A null text leaves the state unchanged.
		if (text == null) return;

		ByteArrayInputStream is = new ByteArrayInputStream(text.getBytes());
		Properties props = new CaseInsensitiveProperties();
		try {
			props.load(is);
			state.loadProperties(props);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This method is called when a page of the Multi-paged Editor is activated.
	 */
	protected void pageChange (int ind) {
		super.pageChange (ind);

		// Leaving for a form page reloads the state from the source text. The state then matches
		// the text, so it is clean.
		if (ind != editorIndex) {
			refreshControls();
			state.dirty = false;
		} else
			if (state.dirty) {
				updateEditorText();
		}
	}

	/**
	 * Updates the text editor, saves it and refreshes the preview.
	 */
	protected void updateEditorTextAndPreview() {
			// The text is written before saving, so the saved file holds the current state.
			updateEditorText();
			forceSave();
			refreshPreview();
	}

	/**
	 * Writes the current state into the text editor.
	 */
	protected void updateEditorText() {
			// The generated text always starts with a comment header naming the version. persist
			// adds the state's properties after it.
			String out = "# Table File Generated From BranoRel Designer " + License.getVersion();
			out = state.persist(out);
			Util.setEditorText(editor, out);
	}

	/**
	 * Accessor Method to set the focus. If the webdata changed
	 * we need to update the webdatafields.
	 */
	public void setFocus() {
		super.setFocus();
		// Binding data is reloaded only when the web data was flagged as changed.
		if (bindingsPage.getDataHasChanged())
				bindingsPage.refreshData();
	}
}
