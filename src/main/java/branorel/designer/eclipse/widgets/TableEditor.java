package branorel.designer.eclipse.widgets;

import chartworks.es.util.StringUtil;

import java.awt.Toolkit;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A class that encapsulates table and related functionality.
 * All data manipulation of the simple empty table occurs in here,
 * including copy-paste support.
 */
public class TableEditor
{

	/**
	 * Created by makeTable; every other method expects makeTable to have run first.
	 */
	private Table table = null;
	
	protected Clipboard clipboard = null;

	private Text cellEditor = null;
	
	/**
	 * The cell being edited, kept in step with the cursor by the listeners and by selectCell.
	 */
	private int row, column;


	/**
     * Construct an empty table.
     * Register a ModifyListener to be notified on modifications
     */
    public Composite makeTable(Composite client, int rowCount, int columnCount, ModifyListener modifyListener) {

       // Setup a new model with the required one and two dimensions.
       String[][] defaultModel = new String[rowCount][columnCount];

       // Fill it in with default entries (blanks).
       for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
             defaultModel[i][j] = "";
          }
       }

       // rowCount must be at least 1, because the overload reads defaultModel[0].
       return makeTable(client, defaultModel, modifyListener);
    }

    /**
     * Construct a table with the data provided in the two dimensional
     * array, which should be fully filled in.
     * Register a ModifyListener to be notified on modifications
     */
    public Composite makeTable(Composite client, Object[][] defaultModel, ModifyListener modifyListener) {

		final ModifyListener modifyListener3 = modifyListener;

		// Add our own composite ..
		Composite composite = new Composite(client,SWT.NONE);
		composite.setLayout(new GridLayout());
		GridData gridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(gridData);

		/*
		 *  Assumes that the pattern of contents in this table keeps the same number of columns
		 */

		clipboard = new Clipboard(client.getDisplay());

        table = new Table(composite, SWT.BORDER | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.getHorizontalBar().setVisible(true);
		table.getVerticalBar().setVisible(true);

        // make sure columns and rows exist before the cursor is created
        ensureCapacity(defaultModel.length,defaultModel[0].length);
        /**
         * Use a TableCursor to navigate around the Table cells
         */
        final TableCursor cursor = new TableCursor(table, SWT.NONE);
        /*
         * Create an editor to host the text field used to edit the cell
         * under the cursor
         */
        final ControlEditor editor = new ControlEditor(cursor);
        editor.grabHorizontal = true;
        editor.grabVertical = true;

        /**
         * Add the cell editor into the editor text field and set its value
         */
        cellEditor = new Text(cursor, SWT.NONE);
        editor.setEditor(cellEditor);
		// Runs before any text is set; selectCell leaves the editor text alone for an empty cell.
		selectCell(0, 0);

		// The clipboard lives as long as the cell editor, which is disposed with the cursor and
		// the table.
		cellEditor.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				clipboard.dispose();
			}
		});

		cellEditor.addModifyListener(modifyListener);

		cellEditor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent event) {
				// Writes the editor text back into the tracked cell when focus leaves, so row and
				// column must still name the cell being edited.
				TableItem item = table.getItem(row);
				String cellText = item.getText(column);
				// if something has changed, send an event to tell someone
				if (!cellEditor.getText().equals(cellText)) {
					item.setText(column, cellEditor.getText());
					Event modifyEvent;
					modifyEvent = new Event();
					// Committed-cell events carry data 16, paste events carry 15 and per-keystroke
					// events carry none, so a listener can tell them apart.
					modifyEvent.data = new Integer(16);
					modifyEvent.widget = cellEditor;
					modifyListener3.modifyText(new ModifyEvent(modifyEvent));
				}
			}
		});

        /**
         * Notifies the modify listener on every key release while a cell is being edited.
         */
		cellEditor.addKeyListener(new KeyListener() {
			public void keyPressed(KeyEvent event) {
			}
			// Fires on every key release, arrows included, before the text is written into the
			// table. The item itself changes only on traversal or focus loss.
			public void keyReleased(KeyEvent event) {
				// send a dynamic update event to tell someone
				Event modifyEvent;
				modifyEvent = new Event();
				modifyEvent.widget = cellEditor;
				// For convenience, use the ModifyEvent class
				modifyListener3.modifyText(new ModifyEvent(modifyEvent));
			}
		});

        /**
         * This listener captures traverse events while the editing is occuring in the cell.
         */
		cellEditor.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent event) {

				// Starts true so RETURN and any other traversal still notify the listener; only
				// the tab and arrow branch compares the text.
				boolean dirty = true;
				TableItem item = table.getItem(row);

				if ((event.detail == SWT.TRAVERSE_TAB_NEXT) ||
					(event.detail == SWT.TRAVERSE_TAB_PREVIOUS) ||
					((event.keyCode == SWT.ARROW_RIGHT) ||
					(event.keyCode == SWT.ARROW_DOWN) ||
					(event.keyCode == SWT.ARROW_LEFT) ||
					(event.keyCode == SWT.ARROW_UP))) {

					String cellText = table.getItem(row).getText(column);
					String editorText = cellEditor.getText();

					if (editorText.equals(cellText)) {
						dirty = false;
					} else {
                        item.setText(column, editorText);
                    }

                    // On TAB, move one column,
                    // On direction keys, just do that.
                    if (event.detail == SWT.TRAVERSE_TAB_NEXT) {
                        // TAB_NEXT is not clamped, so running past the last column wraps below.
                        // With 3 columns, TAB at (1, 2) goes to (2, 0).
                        column ++;

                    } else if (event.keyCode == SWT.ARROW_RIGHT) {
                        // Arrow keys clamp at the row's ends instead of wrapping.
                        column ++;
                        if (column >= table.getColumnCount()) {
                            column = table.getColumnCount() - 1;
                        }

                    } else if (event.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
                        column --;

                    } else if (event.keyCode == SWT.ARROW_LEFT) {
                        column --;
                        if (column < 0) {
                            column = 0;
                        }

                    } else if (event.keyCode == SWT.ARROW_UP) {
                        row --;

                    } else if (event.keyCode == SWT.ARROW_DOWN) {
                        row ++;
                    }

                    // Handle end-of-table wrap around.
                    if (column >= table.getColumnCount()) {
                        row ++;
                        column = 0;
                    } else if (column < 0) {
                        // Shift-TAB at column 0 wraps to the last column of the previous row, but
                        // stays at (0, 0) on the first row.
                        if (row > 0) {
                            column = table.getColumnCount() - 1;
                            row--;
                        } else {
                            column = 0;
                        }
                    }

                    // Row is clamped at the top here and at the bottom below.
                    if (row < 0) {
                        row = 0;	// stop at top.
                    }

				} else if (event.detail == SWT.TRAVERSE_RETURN) {
					// On RETURN, move to the first column of the next row
					item.setText(column, cellEditor.getText());
					column = 0;
					row++;
				}

				TableItem newRow;

				if (row >= table.getItemCount()) {
					row = table.getItemCount() - 1;	// stop at bottom.
				}
				newRow = table.getItem(row);
				table.select(row);

				cursor.setSelection(newRow, column);
				cellEditor.setText(newRow.getText(column));
				cellEditor.selectAll();

				// Cancels the platform traversal for every detail, so focus stays in the cell
				// editor instead of leaving the table.
				event.doit = false;
				scrollColumnIntoView(table,column);

				if (dirty) {
					Event modifyEvent;
					modifyEvent = new Event();
					modifyEvent.data = new Integer(16);
					modifyEvent.widget = cellEditor;
					modifyListener3.modifyText(new ModifyEvent(modifyEvent));
				}
			}
		});

		/**
		 *  Listens to TableCursor's selection of a cell.
		 *  When a cell is selected, pop up the corresponding text editor.
		 */
		cursor.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Select the row so that it is highlighted, and give focus to it
				table.setSelection(new TableItem[] { cursor.getRow() });
				// Puts the main cell editor back, since a default selection may have replaced it
				// with its own Text.
				editor.setEditor(cellEditor);
				cellEditor.setEditable(true);
				cellEditor.setFocus();
				TableItem row = cursor.getRow();
				cellEditor.setText(row.getText(cursor.getColumn()));
				// The local variable row shadows the field, so the field is qualified here.
				TableEditor.this.row = table.indexOf(cursor.getRow());
				column = cursor.getColumn();
			}

			// Double selection brings up a window in the cell itself.
			public void widgetDefaultSelected(SelectionEvent event) {
				// A double-click or Enter on the cursor opens a second Text over the cell and
				// swaps it into the editor. It is committed only on Escape, is then disposed, and
				// sends no modify event.
				final Text editText = new Text(cursor, SWT.NONE);
				editText.setText(cursor.getRow().getText(cursor.getColumn()));
				editText.setEditable(true);
				editText.setBackground(DesignerResources.getColor("xff0000"));
				editText.addTraverseListener(new TraverseListener() {
					public void keyTraversed(TraverseEvent event) {
						if (event.detail == SWT.TRAVERSE_ESCAPE) {
							cursor.getRow().setText(cursor.getColumn(), editText.getText());
							editText.dispose();
							event.doit = false;
						}
					}
				});
				editor.setEditor(editText);
			}
		});

        Composite buttonPanel = new Composite(composite,SWT.NONE);
        buttonPanel.setLayout(new GridLayout(3,false));

        Button copyButton = new Button(buttonPanel,SWT.PUSH);
		copyButton.setText(DesignerResources.getString("TableEditor.CopyButtonText"));
		copyButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				try {
				    String[] text = new String[1];
					text[0] = getCSVString();
					TextTransfer[] transfers = new TextTransfer[] { TextTransfer.getInstance() };
					clipboard.setContents( text, transfers );
				} catch (Throwable ex) {
					System.out.println("Could not set clipboard contents");
					Toolkit.getDefaultToolkit().beep();
				}
				// The row is re-read from the cursor here, but the column is not.
				if (cursor.getRow() == null) {
					cellEditor.setFocus();
					return;
				}
				table.setSelection(new TableItem[] { cursor.getRow() });
				cellEditor.setFocus();
				TableItem row = cursor.getRow();
				cellEditor.setText(row.getText(cursor.getColumn()));
				TableEditor.this.row = table.indexOf(cursor.getRow());
			}
		});

        Button pasteButton = new Button(buttonPanel,SWT.PUSH);
		pasteButton.setText(DesignerResources.getString("TableEditor.PasteButtonText"));
		pasteButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				TextTransfer textTransfer = TextTransfer.getInstance();
				String data = (String) clipboard.getContents(textTransfer);
				pasteMultipleCells(data);
				Event modifyEvent;
				modifyEvent = new Event();
				modifyEvent.data = new Integer(15);
				modifyEvent.widget = table;
				modifyListener3.modifyText(new ModifyEvent(modifyEvent));
				// Give focus back to the cell editor and show the current cell
				cellEditor.setFocus();
				TableItem row = cursor.getRow();
				if (row != null) {
					cellEditor.setText(row.getText(cursor.getColumn()));
				}
			}
		});

        Button clearButton = new Button(buttonPanel,SWT.PUSH);
		clearButton.setText(DesignerResources.getString("TableEditor.ClearButtonText"));
		clearButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				try {
				    // Clear rebuilds the rows to the original model size and refills them from the
				    // model given to makeTable. It restores the initial content rather than
				    // blanking it, and existing columns are kept.
				    table.removeAll();
				    table.setItemCount(0);
                    ensureCapacity(defaultModel.length,defaultModel[0].length);
					setDefaultData(defaultModel);
                    Event modifyEvent;
                    modifyEvent = new Event();
					modifyEvent.data = new Integer(16);
					cellEditor.setText("");
					modifyEvent.widget = table;
					modifyListener3.modifyText(new ModifyEvent(modifyEvent));
                } catch (Exception ex) {
                    System.out.println("Couldn't erase data.");
				}
			}
		});

		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Data is filled in only after the listeners and buttons exist.
		setDefaultData(defaultModel);

		return composite;
	}

	private void selectCurrentCell() {
		selectCell(row, column);
	}

	private void selectCell(int row, int column) {
        if (row < 0 || column < 0 || table.getItemCount() <= row) {
            return;
        }
		TableItem newRow = table.getItem(row);
		if (newRow == null) {
			return;
		}
		table.setSelection(new TableItem[] { newRow });

		cellEditor.setEditable(true);
		String line = newRow.getText(column);
		// An empty cell leaves the editor's previous text in place.
		if (line != null && !line.equals("")) {
			cellEditor.setText(line);
		}
		this.row = row;
		this.column = column;
	}

	public void setDefaultData(Object[][] data) {
		setData(0, 0, data);
		selectCurrentCell();
	}

	/**
	 * Creates items and columns as needed.
	 */
	protected void ensureCapacity(int row, int column) {
		/*
		 * Step 0: Make sure the rows exist.
		 */
		int oldLen = table.getItemCount();
		for (int x = oldLen; x < row; ++x) {
			new TableItem(table, SWT.NONE, x);
		}

		/*
		 * Step 1: make sure the columns exist, creating as necessary.
		 */
		oldLen = table.getColumnCount();
		for (int y = oldLen; y < column; ++y) {
			TableColumn iColumn = new TableColumn(table, SWT.NONE);
			iColumn.setResizable(true);
			// Titles are zero-based, e.g. "Column 0".
			iColumn.setText("Column " + (y));
			iColumn.setWidth(50);
		}
		/*
		 * Step 2: resize the columns so the text fits.
		 */
		for (int z = 0; z < table.getColumnCount(); ++z) {
			// Runs on every call over all columns, so pack overrides the initial width of 50 and
			// any width set through setColumnWidth.
			table.getColumn(z).pack();
		}
	}

	/**
	 * Writes the given two dimensional array into the table, starting
	 * at the given row and column and expanding the table as needed.
	 */
	public void setData(int row, int column, Object[][] defaultModel) {

		// Only the first row is checked for emptiness; later rows may be shorter, longer or empty.
		if (defaultModel == null || defaultModel.length == 0 || defaultModel[0].length == 0) {
			return; // can't expand from an empty set.
		}

        /*
         * Step 1: make sure both rows and columns exist to hold
         * the new data, expanding grid only as required
         */
        int currentRowCount = Math.max(table.getItemCount(), row + defaultModel.length);
		// For example, a 5-row, 3-column table and a 2x4 block at (4, 1) give max(5, 6) = 6 rows
		// and max(3, 5) = 5 columns.
		int currentColumnCount = Math.max(table.getColumnCount(), column
				+ defaultModel[0].length);
		/**
		 * the size of the data set may vary between rows ..
		 */
		for (int i = 1; i < defaultModel.length; ++i) {
			// Row 0 is already counted above, so this loop starts at 1.
			currentColumnCount = Math.max(currentColumnCount, column
					+ defaultModel[i].length);
		}

		// Makes sure the rows and column members exist
		ensureCapacity(currentRowCount, currentColumnCount);

		/*
		 * Step 2: deposit the data assuming that all is in order
         * If the current field is empty, set it to "", otherwise null pointers
         * will occur.
		 */
		for (int x = 0; x < currentRowCount; ++x) {
			// do this in case data does not have enough rows
			if(table.getItemCount() <= x){
				new TableItem(table, SWT.NONE, x);
			}

			TableItem titem = table.getItem(x);
			for (int y = 0; y < currentColumnCount; ++y) {

				// Cells outside the pasted rectangle keep their text; only null ones become "".
				if (x >= row && y >= column
						&& defaultModel.length > (x - row)
						&& defaultModel[x - row].length > (y - column)) {

					// Elements must be Strings or null; any other type fails with
					// ClassCastException.
					String stringValue = (String) defaultModel[x - row][y
							- column];
					if (stringValue == null) {
						stringValue = "";
					}
					titem.setText(y, stringValue);

                } else if (titem.getText(y) == null) {
					titem.setText(y, "");
				}
			}
		}
	}

	/***************************************************************************
	 * Convert the bounded table contents to a comma separated string,
	 * one line per row.
	 */
	public String getCSVString() {

		Object[][] data = getBoundedModel();
		int i, j;
		int rowCount = data.length;
		// An empty bounded model yields an empty string.
		int colCount = (rowCount == 0) ? 0 : data[0].length;

		StringBuffer sb = new StringBuffer();

		String separator = ",";
		String rowSeparator = "\n";

		for (i = 0; i < rowCount; ++i) {

			// Backslashes are escaped first so the ones added for commas and quotes are not
			// doubled: a\b,"c becomes a\\b\,\"c. Newlines inside cells are not escaped.
			for (j = 0; j < colCount; ++j) {
				if (j > 0) {
					sb.append(separator);
				}

				// Escape backslashes, commas and quotes with a preceding backslash,
				// protecting the commas from being seen as separators.
				sb.append(StringUtil.replace("\"", "\\\"", StringUtil.replace(
						",", "\\,", StringUtil.replace("\\", "\\\\",
								(String) data[i][j]))));
			}
			// Every row, including the last, ends with a newline.
			sb.append(rowSeparator);
		}

		return sb.toString();
	}

	/**
	 * When a paste occurs, we handle it by overwriting only the cells in the
	 * table which are in the "rectangle" defined by the paste info under the
	 * row column position currently selected in the table.
	 *
     * This is implemented as a two step process.  First, we parse the cell content,
     * seperated by tabs.  Second, apply the cell content to the table.
	 */
	public void pasteMultipleCells(String input) {

        Object[][] data = parseTDV(input);

		if (data == null) {
			return;
        }

        //
        // Go ahead and apply the data to the table.
        if (row >= 0 && column >= 0) {
            // Handle the row and column offsets from the currently selected cell.
            setData(row, column, data);
            // Make sure the selected row is clearly indicated
            // in the table gui object.
            selectCell(row,column);
        } else {
            System.out.println("Couldn't determine current cell.");
        }
	}

    /**
     * Given a string, handle the process of converting into a
     * two dimensional array.  By default, we use tabs and newlines
     * to separate the values in the string.
     */
    protected Object[][] parseTDV(String input) {
		// Pasted text is split into rows on CRLF and into cells on tabs.
		String rowSeparator = "\r\n";
		String separator = "\t";
        return StringUtil.convertData(input,rowSeparator,separator);
    }

	/**
	 * Go through our data set 'table' and ignore all those rows which are
	 * empty.
	 */
	public Object[][] getBoundedModel() {

		int i, j;
		// -1 means nothing was found, so an all-blank table gives a 0x0 array.
		int maxRowIndex = -1;
		int maxColIndex = -1;

		// First, get the two dimensions that we are dealing with.
		int currentRowCount = table.getItemCount();

		// now scan for simple matrix bounds

		for (i = 0; i < currentRowCount; ++i) {
			TableItem item = table.getItem(i);
			for (j = 0; j < table.getColumnCount(); ++j) {
				String token = item.getText(j);
				if (token != null) {
					// Whitespace-only cells count as blank, but non-blank cells are copied
					// untrimmed below.
					token = token.trim();
					if (token.length() > 0) {
						if (j > maxColIndex) {
                            maxColIndex = j;
                        }
						// The bounds are the last row and the widest column holding any non-blank
						// cell. Blank rows and columns inside the bounds are kept. For example,
						// text only at (0, 2) and (3, 0) gives a 4x3 array.
						maxRowIndex = i;
					}
				}
			}
		}

        //
		// when we get here have max bounds to create an array with
		// have to add one to account for off by one inclusive
		//
		Object[][] aryh = new Object[maxRowIndex + 1][maxColIndex + 1];

		for (i = 0; i <= maxRowIndex; ++i) {
			TableItem dataEntryRow = table.getItem(i);
			for (j = 0; j <= maxColIndex; ++j) {
				aryh[i][j] = dataEntryRow.getText(j);
			}
		}

		return aryh;
	}

	/**
	 * Set the name of a column.  Can be used after the table is initialized.
	 */
	public void setColumnTitle(String columnName,int columnIndex) {
		table.getColumn(columnIndex).setText(columnName);
	}

	/**
	 * Set the width of a column.  Can be used after the table is initialized.
	 */
	public void setColumnWidth(int width,int columnIndex) {
		table.getColumn(columnIndex).setWidth(width);
	}

	/**
	 * Scrolls the table horizontally so that the given column is visible.
	 * @param table
     * @param column the column to scroll to
	 */
	private void scrollColumnIntoView(Table table, int column) {

        // Out-of-range columns do nothing.
        if (!(0 <= column && column < table.getColumnCount())) {
			return;
        }
		table.showColumn(table.getColumn(column));
	}
}
