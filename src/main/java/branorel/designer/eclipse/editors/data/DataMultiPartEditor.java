package branorel.designer.eclipse.editors.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.AbstractDesignerEditor;
import branorel.designer.eclipse.editors.DesignerTextEditor;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractTextEditor;

/**
 * Implements nested multi-part editor for editing the data portion of BranoRel files.
 * Contains the following three pages: <ul>
 *   <li>Data .. GUI page for setting data with drop-down data-type selection.
 *   <li>Functions .. Setting up implicit and nested column functions to operate on the data values.
 *   <li>Source .. Text editor for the file source.
 * </ul>
 * Under UI design, model data is kept in the internal state and written to the text editor.
 * Under Source edit, model data is kept in the text editor and loaded into the internal state when
 * switching back to UI design.
 */
public class DataMultiPartEditor extends AbstractDesignerEditor {
    protected DataEditorState dataState = null;

    protected AbstractDataPage dataPage = null;
    protected FunctionsPage functionsPage = null;
    protected EditorCloseListener closeListener = null;

    protected int dataPageNum = -1;
    protected int functionsPageNum = -1;

    /**
     * Creates a multi-page data editor.
     */
    public DataMultiPartEditor() {
        super();
        dataState = new DataEditorState();
    }

    /**
     * Creates the pages of the multi-page editor.
     */
    protected void createPages() {
        // The state is loaded before the pages because createPage0 picks the data page from
        // dataState.getType(). Listeners are added after the pages, and dirty is cleared last so
        // building the editor leaves it clean.
        initializeState();
        createPage0();
        createPage1();
        createPage2();
        // The editor input must be a FileEditorInput, or this cast throws ClassCastException.
        closeListener = new EditorCloseListener(
            ((FileEditorInput) getEditorInput()).getFile().getFullPath().toString());
        addListeners();
        enableUndo();
        dataState.setDirty(false);
    }

    /**
     * Initializes the dataState from the contents of the edited file. Read failures are ignored.
     */
    protected void initializeState() {
        InputStream stream = null;
        try {
            IFile file = ((FileEditorInput) getEditorInput()).getFile();
            // force=true reads the contents even if the workspace is out of sync with the file
            // system.
            stream = file.getContents(true/* force */);

            // read the file line by line
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuffer sb = new StringBuffer();
            String line = reader.readLine();
            while (line != null) {
                sb.append(line);
                sb.append('\n');
                line = reader.readLine();
            }

            //set state
            dataState.setProjectName(file.getProject().getName());
            dataState.setName(file.getName());
            dataState.setCurrentPath(((FileEditorInput) getEditorInput()).getFile().getProjectRelativePath());
            dataState.load(sb.toString());

        } catch (CoreException e) {
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Creates page 0 of the nested multi-page editor, puts a scrolling composite in first page
     */
    protected void createPage0() {
        ScrolledComposite sc = null;
        sc = new ScrolledComposite(getContainer(), SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        Composite composite1 = new Composite(sc, SWT.NONE);
        sc.setContent(composite1);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite1.setLayout(layout);

        // dataState.getType() must not be null. Any unlisted type leaves dataPage null, which
        // addListeners, removeListeners and refreshControls check for.
        String dbType = dataState.getType();
        if (dbType.equals("ODBC")) {
            dataPage = new ODBCPage(composite1, SWT.NONE, dataState);
        } else if (dbType.equals("ODBCExcel")) {
        	dataPage = new ODBCExcelPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("HSQL")) {
            dataPage = new HSQLPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("JDBC")) {
           	dataPage = new JDBCPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("XML")) {
            dataPage = new XMLPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("CSV")) {
            dataPage = new CSVPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("SQLServer")) {
            dataPage = new SQLServerPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("SQLServer2005")) {
            dataPage = new SQLServer2005Page(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("Cache")) {
            dataPage = new CachePage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("Oracle")) {
            dataPage = new OraclePage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("Sybase")) {
            dataPage = new SybasePage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("DB2")) {
            dataPage = new DB2Page(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("ODBCOracle")) {
            dataPage = new ODBCOraclePage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("MySQL")) {
            dataPage = new MySQLPage(composite1, SWT.NONE, dataState);
        }else if (dbType.equals("PostgreSQL")) {
            dataPage = new PostgreSQLServerPage(composite1, SWT.NONE, dataState);
        }
        // The scrolled content gets an explicit size, since ScrolledComposite does not size its
        // content here.
        composite1.setSize(composite1.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        // The page index is kept so pageChange can tell which page was selected.
        int index = addPage(sc);
        setPageImage(index, DesignerResources.getImage("pagetab.data.image"));
        setPageText(index, "  " + DesignerResources.getString("DataMultiPartEditor.tab0.label"));
        dataPageNum = index;
    }

    /**
     * Creates page 1 of the nested multi-page editor, which contains the functions page
     */
    protected void createPage1() {
        int index = -1;
        ScrolledComposite sc = null;
        sc = new ScrolledComposite(getContainer(), SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        Composite composite1 = new Composite(sc, SWT.NONE);
        sc.setContent(composite1);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite1.setLayout(layout);

        functionsPage = new FunctionsPage(composite1, SWT.NONE, dataState);
        composite1.setSize(composite1.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        index = addPage(sc);
        setPageImage(index, DesignerResources.getImage("pagetab.function.image"));
        setPageText(index, "  " + DesignerResources.getString("DataMultiPartEditor.tab1.label"));
        functionsPageNum = index;
    }

    /**
     * Creates page 2 of the nested multi-page editor, which contains the source text editor. Shows an
     * error dialog if the nested text editor cannot be created.
     */
    protected void createPage2() {
        try {
            editor = new DesignerTextEditor();
            // If PartInitException is thrown, editor and editorIndex may not refer to a working
            // source page.
            editorIndex = addPage(editor, getEditorInput());
            setPageImage(editorIndex, DesignerResources.getImage("pagetab.source.image"));
            setPageText(editorIndex, "  " + DesignerResources.getString("DataMultiPartEditor.tab2.label"));
        } catch (PartInitException e) {
            ErrorDialog.openError(getSite().getShell(), "Error creating nested text editor", null, e.getStatus());
        }
    }

    /**
     * Add all SWT Listeners, should be called after controls are initialized.
     */
    protected void addListeners() {
        if (dataPage != null) {
            dataPage.addListener(SWT.Modify, this);
            dataPage.addListener(SWT.Dispose, closeListener);
        }
        // functionsPage must already exist; createPages only calls this after createPage1.
        functionsPage.addListener(SWT.Modify, this);
    }

    /**
     * Removes all SWT Listeners, should be called before switching data edit types
     */
    protected void removeListeners() {
        if (dataPage != null) {
            dataPage.removeListener(SWT.Modify, this);
            dataPage.removeListener(SWT.Dispose, closeListener);
        }
        if (functionsPage != null) {
            functionsPage.removeListener(SWT.Modify, this);
        }
    }

    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        // Each event from either page rewrites the source text from the model. Every event then
        // triggers a save, with the full check only if the data page can preview and the detail is
        // not DONOTEXECUTE.
        Widget widget = event.widget;
        if (widget == dataPage) {
            updateEditorText();
        }
        if (widget == functionsPage) {
            updateEditorText();
        }
        performSave(canPreview() && event.detail != AbstractDataPage.DONOTEXECUTE);
    }

    protected void performSave(final boolean fullCheck) {
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        // A progress monitor part is placed in the editor container and handed to the save.
        ProgressMonitorPart pmp = new ProgressMonitorPart(this.getContainer(), layout, -1);
        pmp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        doSave(pmp, fullCheck);
        pmp.dispose();
    }

    /**
     * Initializes the controls of the data multi-editor with those of the current DataEditorState.
     */
    public void refreshControls() {
        // Listeners are detached so refreshing the pages fires no modify events that would rewrite
        // the source and save.
        removeListeners();
        if (dataPage != null) {
            // The model is reloaded from the source text first, so the data page shows what the
            // text holds.
            dataState.load(Util.getEditorText(editor));
            dataPage.refreshControls();
        }
        if (functionsPage != null) {
            functionsPage.refreshControls();
        }
        addListeners();
    }

    /**
     * @see org.eclipse.ui.part.MultiPageEditorPart#pageChange(int)
     */
    protected void pageChange(int newPageIndex) {

        // Leaving the source page reloads the model from its text, so source edits reach the GUI
        // pages. Entering the source page rewrites the text only when the model has changes.
        super.pageChange(newPageIndex);
        //update data model from text editor
        if (newPageIndex != editorIndex) {
            dataState.load(Util.getEditorText(editor));
        }
        //update functions
        if (newPageIndex == functionsPageNum) {
            removeListeners();
            functionsPage.refreshControls();
            // The model was just loaded from the text, so it holds nothing the text lacks and can
            // be marked clean.
            if (editor.isDirty()) {
                dataState.setDirty(false);
            }
            addListeners();
            //update controls on data page
        } else if (newPageIndex == dataPageNum) {
            removeListeners();
            if (dataPage != null) {
                dataPage.refreshControls();
            }
            if (editor.isDirty()) {
                dataState.setDirty(false);
            }
            addListeners();
            //get latest text from model
        } else if (dataState.isDirty()) {
            updateEditorText();
        }
    }

    /**
     * Updates the source editor text with the current data model state
     */
    protected void updateEditorText() {
        Util.setEditorText(editor, dataState.persist());
    }

    /**
     * @see branorel.designer.eclipse.editors.AbstractDesignerEditor#refreshPreview()
     */
    protected void refreshPreview() {
        int maxNdxRows = EclipsePlugin.getDefault().getMaxNdxRows();
        // This limits the preview rows. For example, a maximum of 100 gives "?rowFilter=0-100".
        editor.setQueryString("?rowFilter=0-" + maxNdxRows);
        EclipsePlugin.setStatusMessage(DesignerResources.format("DataMultiPartEditor.status.message",
            String.valueOf(maxNdxRows)));
        super.refreshPreview();
    }

    /**
     * @see branorel.designer.eclipse.editors.AbstractDesignerEditor#canPreview()
     */
    protected boolean canPreview() {
        return dataPage != null && dataPage.canPreview();
    }

    /**
     * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
     */
    public void doSave(IProgressMonitor monitor) {
        doSave(monitor, canPreview());
    }

    /**
     * Saves through the nested text editor, with or without the full check.
     */
    protected void doSave(IProgressMonitor monitor, boolean fullCheck) {
        // The page at editorIndex must be a DesignerTextEditor. This local hides the editor field.
        AbstractTextEditor editor = (AbstractTextEditor) getEditor(editorIndex);
        ((DesignerTextEditor) editor).doSave(monitor, fullCheck);
    }

    /**
     * Returns true if this editor depends upon fileName.
     * 
     * @param fileName name of file being changed.
     * @return true if fileName is the data file of this editor.
     */
    public boolean dependsOnFile(String fileName) {
        // fileName must be non-null and must match the state's file name exactly.
        return (fileName.equals(dataState.getFileName()));
    }
}
