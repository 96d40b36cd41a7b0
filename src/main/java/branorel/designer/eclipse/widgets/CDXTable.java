package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * CDXTable is a table of variable names and values, each row enabled
 * by a check box, backed by a Properties object.
 */
public class CDXTable extends AbstractUIComponent implements Listener
{ 
	// This helper function converts the style from a style specified for a CDXTable to
	// a style for the SWT.Table that composes the bulk of this class.
	static int buildTableStyle(int style)
	{
		// Check boxes are always added, whatever alignment style was passed in.
		return Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0) | 
			   SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.HIDE_SELECTION;
	}


	// This helper function converts the style from a style specified for a CDXTable to
	// a style for the SWT.TableItem's that compose the CDXTable.
	static int buildItemStyle(int style)
	{
		return Util.checkBits(style, SWT.CENTER, SWT.RIGHT, SWT.LEFT, 0, 0, 0);
	}


	protected int holdStyle;
	protected String projectName = null;
	protected String[] variableNames = null;
	protected Table table = null;
	protected String defaultValueText = null;
	protected org.eclipse.swt.custom.TableEditor editor = null;
	protected java.util.Properties properties = null;
	protected String currentItemText = null;
	protected boolean sequential = false; // if true, unchecking an item unchecks all items below it
	protected final int DEFAULT_HEIGHT = 370;
	protected final int DEFAULT_WIDTH = 350;
	protected Color deselectedColor = null;
	protected Color selectedColor = null;
	protected boolean inSequenceOp = false; // true if we're handling a sequential event (false otherwise)
	protected String sampleValue = null;


	public CDXTable(Composite parent, int style, String[] variables, java.util.Properties props, String defaultVal)
	{ this(parent, style, variables, props, defaultVal, false); } // end init-ctor
	
	public CDXTable(Composite parent, int style, String var, java.util.Properties props, String defaultVal)
	{ this(parent, style, new String[]{var}, props, defaultVal, false); } // end init-ctor

	public CDXTable(Composite parent, int style, String var, java.util.Properties props, String defaultVal, boolean sequential)
	{ this(parent, style, new String[]{var}, props, defaultVal, sequential); }
	public CDXTable(Composite parent, int style, String[] variables, java.util.Properties props, String defaultVal, boolean sequential)
	{ this(parent, style, variables, props, defaultVal, sequential, ""); }

	public CDXTable(Composite parent, int style, String var, java.util.Properties props, String defaultVal, String sampleValue)
	{ this(parent, style, new String[]{var}, props, defaultVal, false, sampleValue); }
	public CDXTable(Composite parent, int style, String[] variables, java.util.Properties props, String defaultVal, String sampleVlue)
	{ this(parent, style, variables, props, defaultVal, false, sampleVlue); }

	public CDXTable(Composite parent, int style, String[] variableNames, java.util.Properties props,
					String defaultValueText, boolean sequential, String sampleValue)
	{ 
		super(parent, style);
		
		this.variableNames = variableNames;
		this.defaultValueText = defaultValueText;
		this.properties = props;
		this.sequential = sequential;
		// A null sample is stored as "", so checking a blank row then leaves it blank.
		this.sampleValue = (sampleValue == null)? "":sampleValue;
		deselectedColor = branorel.designer.eclipse.resources.DesignerResources.getColor("branorel.designer.eclipse.widgets.CDXTable.deselected");
		selectedColor = branorel.designer.eclipse.resources.DesignerResources.getColor("branorel.designer.eclipse.widgets.CDXTable.selected");
		
		// The table must exist before addListeners attaches to it. initializeControls runs last.
		createPartControl(buildTableStyle(style));
		addListeners();
		initializeControls();
	} // end init-ctor


	protected void createPartControl()
	{ createPartControl(SWT.CENTER); }

	protected void createPartControl(int holdStyle)
	{
		this.holdStyle = holdStyle;
		GridLayout layout = null;
		GridData data = null;
		String[] names = new String[]{DesignerResources.getString("branorel.designer.eclipse.widgets.CDXTable.columns.name"),
									  DesignerResources.format("branorel.designer.eclipse.widgets.CDXTable.columns.value", defaultValueText)};

		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		setLayout(layout);

		table = new Table(this, holdStyle);
		data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		table.setLayoutData(data);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		editor = new org.eclipse.swt.custom.TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;

		// Two columns, name then value. The value header is formatted with defaultValueText.
		for(int i=0; i<names.length; i++)
		{
			TableColumn tCol = new TableColumn(table, SWT.NULL);
			tCol.setText(names[i]);
		} // end for
		// Rows are created before the columns are packed, so widths fit the row text.
		createTableElements(buildItemStyle(holdStyle));
		for(int i=0; i<names.length; i++) table.getColumn(i).pack();
		table.setSize(table.computeSize(DEFAULT_HEIGHT, DEFAULT_WIDTH));
		layout(true);
	} // end createPartControl


	protected void createTableElements(int itemStyle)
	{ 
		if(variableNames == null) return; // early exit.

		boolean enableRow = true;
		for(int i=0; i<variableNames.length; i++)
		{
			TableItem ti = new TableItem(table, itemStyle);
			ti.setText(0, variableNames[i]);
			
			if(enableRow)
			{
				// A variable present in properties starts checked with its stored value. One that
				// is absent starts grayed and unchecked.
				if(doesVariableExist(variableNames[i]))
				{
					ti.setChecked(true);
					String val = properties.getProperty(variableNames[i]);
					if(val != null) ti.setText(1, val);
				}
				else
				{ // note that the option is off.
					ti.setGrayed(true);
					ti.setForeground(deselectedColor);
				} // end if
			}
			else
			{ 
				ti.setGrayed(true);
				ti.setForeground(deselectedColor);
				if(sequential) enableRow = false; // all subsequent values off.
			} // end if
		} // end for
	} // end createTableElements


	protected void initializeControls()
	{ } // end initializeControls


	public void refreshControls()
	{ initializeControls(); }


	public void refreshControls(boolean wholeTable)
	{ 
		if(wholeTable)
		{
			// Rows are rebuilt from properties, which discards any check or text not yet stored
			// there.
			table.removeAll();
			createTableElements(buildItemStyle(holdStyle));
		} // end if
		refreshControls();
	} // end refreshControls


	protected void addListeners()
	{ 
		table.addListener(SWT.Selection, this);

		table.addListener(SWT.MouseDown, new EditListener());

		addListener(SWT.Dispose, this);
	} // end addListeners


	// Opens a text editor over the value cell that was clicked.
	protected class EditListener implements Listener
	{
		public void handleEvent(Event event)
		{
			Rectangle clientArea = table.getClientArea();
			Point pt = new Point(event.x, event.y);

			// Scanning starts at the top visible row and stops at the first row with no cell
			// inside the client area.
			int index = table.getTopIndex();
			while(index < table.getItemCount())
			{
				boolean visible = false;
				final TableItem item = table.getItem(index);
				for (int i = 0; i < table.getColumnCount(); i++)
				{
					// Only odd columns open an editor. With two columns, that is just the value
					// column.
					if(i%2 != 1) continue;
					Rectangle rect = item.getBounds(i);
					if(rect.contains(pt))
					{
						final int column = i;
						final Text text = new Text(table, SWT.NULL);
						Listener textListener = new Listener()
						{ public void handleEvent(final Event e)
							{
								switch(e.type)
								{
							      	case SWT.FocusOut:
										boolean changed = false;
										if(!text.getText().equals(currentItemText))
										{
											item.setText(column, text.getText());
											currentItemText = text.getText();
											changed = true;
										} // end if
										text.dispose();
										if(changed == true) handleTextChanged(item);
										break;
									case SWT.Modify:
										// The editor may already be closed when this case runs,
										// and reading a disposed Text throws.
										if(text.isDisposed()) return; // early exit.
										handleTextChanged(item, text.getText());
										break;
									case SWT.Traverse:
										switch(e.detail)
										{
											// Return commits the text and then falls through to
											// close the editor as Escape does. doit = false keeps
											// the key from moving focus.
											case SWT.TRAVERSE_RETURN:
												if (!text.getText().equals(currentItemText))
												{
													item.setText(column, text.getText());
													handleTextChanged(item);
												} // end if
											case SWT.TRAVERSE_ESCAPE:
												text.dispose();
												e.doit = false;
												break;
											default:
												break;
										} // end switch
										break;
									case SWT.DefaultSelection:
											boolean tChanged = false;
											if(!text.getText().equals(currentItemText))
											{
												item.setText(column, text.getText());
												currentItemText = text.getText();
												tChanged = true;
											} // end if
											text.dispose();
											if(tChanged == true) handleTextChanged(item);
									default:
										break;
								}
							}
						};
					
						text.addListener(SWT.FocusOut, textListener);
						text.addListener(SWT.Traverse, textListener);
						text.addListener(SWT.DefaultSelection, textListener);
						DelayedModifyListener dml = new DelayedModifyListener(1000);
						text.addListener(SWT.Modify, dml); // modifications reach textListener after a delay
						text.addListener(SWT.Dispose, dml); // so the listeners don't keep going
						dml.addListener(textListener);
						
						// At most one editor opens per click, and the click is consumed here.
						editor.setEditor(text, item, i);
						text.setText(item.getText(i));
						currentItemText = item.getText(i);
						text.selectAll();
						text.setFocus();
						return;
					} // end if
					if(!visible && rect.intersects(clientArea)) visible = true;
				} // end for
				if(!visible) return;
				index++;
			} // end while
		} // end handleEvent
	} // end EditListener


	public void handleEvent(Event event)
	{
		Widget widget = event.widget;

		if(widget == table)
		{
			TableItem item = (TableItem)event.item;
			if(item == null) return; // early exit.
			boolean changed = false;
			
			if(item.getChecked())
			{ // enable the option.
				item.setGrayed(false);
				item.setForeground(selectedColor);
				// put returns the previous value, so changed is true only when the stored text
				// differs. Before this the variable may have been absent, giving null.
				String oldVal = (String)properties.put(item.getText(0), item.getText(1));
				changed = !item.getText(1).equals(oldVal);

				// an enabled option cannot be blank.
				if(item.getText(1).length() == 0)
				{
					item.setText(1, sampleValue);
					properties.put(item.getText(0), sampleValue);
				} // end if
			}
			else
			{ // disable the option.
				// inSequenceOp keeps a re-entered call from starting a second cascade.
				if(sequential && !inSequenceOp)
				{
					// Notification is off during the cascade. The single notifyOfModify below runs
					// after it is turned back on.
					setNotify(false);
					inSequenceOp = true;
					int index = table.indexOf(item);
					// Unchecks the clicked row and every row below it. changed becomes true if any
					// of them had a stored value.
					while(index < table.getItemCount())
					{
						TableItem ti = table.getItem(index);
						ti.setChecked(false);
						ti.setGrayed(true);
						ti.setForeground(deselectedColor);
						Object obj = properties.remove(ti.getText(0));
						if(changed != true) changed = (obj != null);
						index++;
					} // end while
					setNotify(true);
					inSequenceOp = false;
				}
				else
				{
					item.setGrayed(true);
					item.setForeground(deselectedColor);
					Object obj = properties.remove(item.getText(0));
					changed = (obj != null);
				} // end if
			} // end if
			
			
			// No Modify is sent when checking or unchecking left properties as they were.
			if(changed) notifyOfModify(event);
			deselectAll();
			return;
		}
		else if(widget == this)
		{
			if(event.type == SWT.Dispose) disposeEvent(event);
			return;
		}
	} // end handleEvent


	protected void handleTextChanged(TableItem item, String newText)
	{
		// Stores the live editor text without touching the cell. The cell is updated on commit.
		if(!item.getChecked()) return; // an unchecked row stays out of properties.
		properties.put(item.getText(0), newText);
		notifyOfModify(new Event());
	} // end handleTextChanged
	protected void handleTextChanged(TableItem item)
	{
		if(!item.getChecked()) return; // an unchecked row stays out of properties.
		properties.put(item.getText(0), item.getText(1));
		notifyOfModify(new Event());
		deselectAll();
	} // end handleTextChanged


	protected boolean doesVariableExist(String variableName)
	{
		if(properties == null) return false;
		return properties.containsKey(variableName);
	} // end doesVariableExist


	public String getVariableValue(String variableName)
	{
		if(properties == null) return null;
		return properties.getProperty(variableName);
	} // end getVariableValue


	/**
	 * @return true if items are sequentially turned on.
	 */
	public boolean getIfSequential()
	{ return sequential; } // end getIfSequential


	/**
	 * getEnabled does a lookup to see if a Variable is enabled in the CDXTable
	 * and not if it is specified in the Properties chart.
	 * 
	 * @return true if the variable in the CDXTable is enabled.
	 */
	public boolean getEnabled(String variableName)
	{ 
		boolean returnVal = false;
		if(variableName == null) return returnVal; // early exit.

		TableItem[] items = table.getItems();
		if(items == null) return returnVal; // early exit.
		// The first row whose name matches wins. A null name or no match gives false.
		for(int i=0; i<items.length; i++)
		{
			if(items[i].getText(0).equals(variableName))
			{
				returnVal = items[i].getChecked();
				break;
			} // end if
		} // end for

		return returnVal;
	} // end getEnabled


	public void deselectAll()
	{ table.deselectAll(); }
} // end CDXTable
