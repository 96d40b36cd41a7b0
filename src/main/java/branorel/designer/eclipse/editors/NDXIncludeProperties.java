/*
 * Key/value table page that edits a Properties object owned by its caller. Any table change copies
 * all rows back into the properties and fires SWT.Modify on this composite.
 * loadTableFromProperties does the reverse and rebuilds the rows from the properties. The inner
 * list adds a paste button that replaces every entry with properties parsed from clipboard text.
 */
package branorel.designer.eclipse.editors;

import chartworks.es.util.PropertiesLoader;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.editors.data.DataVariablesEditableList;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class NDXIncludeProperties extends Composite 
{
	/**
	 * The same instance the caller passed in, so changes made here are visible to the editor that
	 * owns it.
	 */
	Properties properties;
	
	DatabaseEditableList editableList;

	/**
	 * Instantiates the layout, tables and buttons on the page.
	 * 
	 * @param parent the parent composite
	 * @param properties the properties shown and edited in the table
	 */
	public NDXIncludeProperties(Composite parent, Properties properties) 
	{
		super(parent, SWT.NONE);

		this.properties = properties;
		
		this.setLayout(new GridLayout(1, false));
		this.setLayoutData(new GridData(GridData.FILL_BOTH));

		this.editableList = this.new DatabaseEditableList(this);
		// Any edit in the list rewrites the whole properties object from the table.
		this.editableList.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent me)
			{
				saveTableToProperties();
			}
		});
	}
	
	void saveTableToProperties()
	{
		// Cleared and then refilled from every row, so rows deleted in the table also leave the
		// properties.
		this.properties.clear();

		Map rowsHash = editableList.getValuesTable();
		
		this.properties.putAll(rowsHash);

		// NDXIncludeEditor listens for this Modify and stores the text.
		this.notifyListeners(SWT.Modify, new Event());
	}

	void loadTableFromProperties()
	{
		this.editableList.removeAll();
		
		// Rows follow the key-set order of the Properties object, which is hash order and not the
		// order of the source text.
		for (Iterator iter = this.properties.keySet().iterator(); iter.hasNext();)
		{
			String key = (String) iter.next();
			String value = this.properties.getProperty(key);
			
			this.editableList.addItem(new String [] {key, value});
			
		}
		
	}

	class DatabaseEditableList extends DataVariablesEditableList
	{
		DatabaseEditableList(Composite parent)
		{
			super(parent, SWT.MULTI | SWT.WRAP);

			// One clipboard per list, captured by the paste handler below.
			final Clipboard cb = new Clipboard(parent.getDisplay());

			this.setLayoutData(new GridData(GridData.FILL_BOTH));
			
			this.setColumns(new String [] {"Property", "Value"}, 300);
			
			final Button pasteButton = new Button(this.buttonsContainerGroup, SWT.PUSH);
			pasteButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER));
			pasteButton.setText(DesignerResources.getString("DatabaseEditableList.paste"));
			pasteButton.setFont(DesignerResources.getFont("branorel.designer.eclipse.widgets.EditableList.addButton"));

			pasteButton.addSelectionListener(new SelectionListener()
			{
				public void widgetSelected(SelectionEvent se)
				{
					TextTransfer textTransfer = TextTransfer.getInstance();
					String data = (String) cb.getContents(textTransfer);

					// Paste replaces instead of merging: the properties and the rows are cleared
					// before the clipboard text is loaded.
					properties.clear();
					DatabaseEditableList.this.removeAll();

					try
					{
						PropertiesLoader.load(properties, data);
					}
					catch (IOException ioe)
					{
						ioe.printStackTrace();
					}					

					for (Iterator iter = properties.keySet().iterator(); iter.hasNext();)
					{
						String key = (String) iter.next();
						String value = properties.getProperty(key);
						
						editableList.addItem(new String [] {key, value});
					}
					
					// Fires Modify on the list once the rows are rebuilt, so its listeners see the
					// pasted state.
					DatabaseEditableList.this.notifyListeners(SWT.Modify, new Event());
				}


				public void widgetDefaultSelected(SelectionEvent se)
				{
				}
			});

			
		}
		
		/**
		 * Empty override, so no up/down buttons are created; row order has no meaning for
		 * properties.
		 */
		protected void createUpDownButtons(Composite parent, boolean parentHasButtons)
		{
			// Do nothing
		}

		public void removeAll()
		{
			// Resets both the backing rows and the rendered table.
			this.objects = new Vector();
			this.renderer.removeAll();
		}

		
		/**
		 * Maps column 0 of each row to column 1; with a duplicate key the later row wins, so rows
		 * a=1 and a=2 give a=2.
		 */
		public Map getValuesTable()
		{
			Map valuesTable = new HashMap();

			Vector values = this.getValues();
			Object [] rowsArray = values.toArray();

			for (int i = 0; i < rowsArray.length; i++)
			{
				Object [] rowArray = (Object [])rowsArray[i];
				valuesTable.put(rowArray[0], rowArray[1]);
			}
			
			return valuesTable;
		}
		
	}

}
