/*
 * Multi-page editor for a properties file: one page shows the entries in an editable key/value
 * table, the other shows the raw text in a nested text editor. Both pages share one Properties
 * object, which NDXIncludeProperties edits in place. Text reaches the table through
 * refreshControls, which parses the editor text. Table edits go back through store, which
 * serializes the properties, replaces the editor text and saves the file. pageChange picks the
 * direction from the page being activated.
 */
package branorel.designer.eclipse.editors;

import chartworks.es.util.StringUtil;

import java.io.StringReader;
import java.io.IOException;
import java.util.Properties;

import branorel.designer.eclipse.License;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.FileEditorInput;

public class NDXIncludeEditor extends AbstractDesignerEditor 
{
	/**
	 * Shared with ndxProperties: the table writes into it and loadFromString refills it.
	 */
	protected Properties properties;

	protected NDXIncludeProperties ndxProperties;
	
	protected String projectName;

	/**
	 * Registered for the table's Dispose event and built from the file's full path.
	 */
	protected EditorCloseListener closeListener = null;
	/**
	 * Creates page(s) for the multi-page editor. 
	 */
	protected void createPages() 
	{
		// The input must be a FileEditorInput; projectName comes from the file's project.
		IFile file = ((FileEditorInput) getEditorInput()).getFile();
		this.projectName = file.getProject().getName();
		
		// Created before createTable, which hands this same object to the table.
		this.properties = new Properties();
		
		// Table first, then source; refreshControls reads the nested editor, so it must come after
		// createSource.
		createTable();
		
		createSource();
		
		refreshControls();
		
		closeListener = new EditorCloseListener(file.getFullPath().toString());
		ndxProperties.addListener(SWT.Dispose,closeListener);
	}

	/*
	 * (non-Javadoc)
	 * Creates the table page for the multi-page editor. 
	 */
	protected void createTable() 
	{
       Composite container = new Composite(this.getContainer(), SWT.NONE);
       
		GridLayout layout = new GridLayout();
		layout.horizontalSpacing = 5;
		layout.numColumns = 1;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		container.setLayout(layout);
		
		ndxProperties = new NDXIncludeProperties(container, properties);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		ndxProperties.setLayoutData(gridData);

		ndxProperties.addListener(SWT.Modify, this); //used to know when model change
		
        int index = addPage(container);
		
		setPageImage(index, DesignerResources.getImage("pagetab.table.image")); 
		setPageText(index, "Parameter definition");
	}

	/*
	 * (non-Javadoc)
	 * Creates the source page for the multi-page editor. 
	 */
	protected void createSource() 
	{
		try 
		{
			// editor and editorIndex are inherited; pageChange compares against editorIndex to
			// recognise the source page.
			editor = new DesignerTextEditor();
			editorIndex = addPage(editor, getEditorInput());
            setPageImage(editorIndex, DesignerResources.getImage("pagetab.source.image"));
   			setPageText(editorIndex, "  " + DesignerResources.getString("TableMultiPartEditor.tab2.label")); 
		}
		catch (PartInitException e) 
		{
			ErrorDialog.openError(getSite().getShell(), "Error creating nested text editor", null, e.getStatus());
		}
	}

	public void refreshControls()
	{
		// The text is parsed first so that the table reload below sees the current file contents.
		loadFromString(Util.getEditorText(this.editor));

		this.ndxProperties.loadTableFromProperties();
	}

	public void loadFromString(String propertiesString)
	{
		// With null text the previous properties stay, and the table simply shows them again.
		if (propertiesString == null) return;

		StringReader reader = new StringReader(propertiesString);

		try
		{
			// Cleared before loading so keys deleted from the text also disappear from the
			// properties.
			this.properties.clear();
			this.properties.load(reader);
		}
		catch (IOException e)
		{
		}
	}

	 /** 
	  * Reloads the table when leaving the source page and writes the
	  * properties into the source page when switching to it.
	  */
	 protected void pageChange(int newPageIndex)
	 {
		 super.pageChange(newPageIndex);

		 // Switching to any page other than the source page reloads from the text, not only a
		 // switch to the table page.
		 if (newPageIndex != this.editorIndex)
		 {
			 refreshControls();
		 }
		 else 
		 {
			store();
		 }
	 }

	 @Override
	 public void handleEvent(Event event) 
	 {
		 // Each Modify from the table rewrites the text and saves the file at once.
		 store();
	 }
	 
	 protected void store()
	 {
		 // Header for persistProperties: the template resource string and License.getVersion()
		 // joined by a space.
		 String key = DesignerResources.getString("NDXIncludeEditor.template") + " " + License.getVersion();
		 String string = StringUtil.persistProperties(this.properties, key);

		 Util.setEditorText(editor, string);
		 
		 // Saved with a null progress monitor.
		 editor.doSave(null);
	 }

}
