/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.resources;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the chart server's table descriptor (outside code that can't be had): the model of a
 * table file (.tbl, properties text). Table-wide settings are plain keys; rows (ROW_n, LAST),
 * columns (COLUMN_n, COLUMN_LAST) and cells (CELL_r_c) keep theirs as "NAME.Setting" keys.
 */
public class TextTableDescriptor {

	/** Set by the table editor when the model changed. */
	public boolean dirty = false;

	private final Properties props = new Properties();
	private final Vector<Row> rows = new Vector<Row>();
	private final Vector<Column> columns = new Vector<Column>();
	private final Vector<Cell> cells = new Vector<Cell>();

	/** The settings of one row, column or cell. */
	public static class Entry {
		private final String name;
		final Properties values = new Properties();

		Entry(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		String get(String key, String def) {
			return values.getProperty(key, def);
		}

		void set(String key, String value) {
			if (value == null) {
				values.remove(key);
			} else {
				values.setProperty(key, value);
			}
		}
	}

	/** A row (ROW_n, or LAST for the last row). */
	public static class Row extends Entry {
		Row(String name) {
			super(name);
		}

		public String getStyleClass() {
			return get("StyleClass", null);
		}

		public void setStyleClass(String value) {
			set("StyleClass", value);
		}

		public String getFormatStyle() {
			return get("FormatStyle", null);
		}

		public void setFormatStyle(String value) {
			set("FormatStyle", value);
		}

		public String getTargetURL() {
			return get("TargetURL", null);
		}

		public void setTargetURL(String value) {
			set("TargetURL", value);
		}

		public String getLineNumberEnabled() {
			return get("LineNumberEnabled", null);
		}

		public void setLineNumberEnabled(String value) {
			set("LineNumberEnabled", value);
		}

		public String getLineBreak() {
			return get("LineBreak", null);
		}

		public void setLineBreak(String value) {
			set("LineBreak", value);
		}

	}

	/** A column (COLUMN_n, or COLUMN_LAST). */
	public static class Column extends Entry {
		Column(String name) {
			super(name);
		}

		public String getLabel() {
			return get("Label", null);
		}

		public void setLabel(String value) {
			set("Label", value);
		}

		public String getLabelClass() {
			return get("LabelClass", null);
		}

		public void setLabelClass(String value) {
			set("LabelClass", value);
		}

		public String getLabelStyle() {
			return get("LabelStyle", null);
		}

		public void setLabelStyle(String value) {
			set("LabelStyle", value);
		}

		public String getLabelTargetURL() {
			return get("LabelTargetURL", null);
		}

		public void setLabelTargetURL(String value) {
			set("LabelTargetURL", value);
		}

		public String getStyleClass() {
			return get("StyleClass", null);
		}

		public void setStyleClass(String value) {
			set("StyleClass", value);
		}

		public String getStyle() {
			return get("Style", null);
		}

		public void setStyle(String value) {
			set("Style", value);
		}

		public String getFormatStyle() {
			return get("FormatStyle", null);
		}

		public void setFormatStyle(String value) {
			set("FormatStyle", value);
		}

		public String getFormat() {
			return get("Format", null);
		}

		public void setFormat(String value) {
			set("Format", value);
		}

		public String getFormatType() {
			return get("FormatType", null);
		}

		public void setFormatType(String value) {
			set("FormatType", value);
		}

		public String getNullValue() {
			return get("NullValue", null);
		}

		public void setNullValue(String value) {
			set("NullValue", value);
		}

		public String getNullFormat() {
			return get("NullFormat", null);
		}

		public void setNullFormat(String value) {
			set("NullFormat", value);
		}

		public String getDistinct() {
			return get("Distinct", null);
		}

		public void setDistinct(String value) {
			set("Distinct", value);
		}

		public String getTargetURL() {
			return get("TargetURL", null);
		}

		public void setTargetURL(String value) {
			set("TargetURL", value);
		}

	}

	/** A cell (CELL_row_column). */
	public static class Cell extends Entry {
		Cell(String name) {
			super(name);
		}

		public String getStyleClass() {
			return get("StyleClass", null);
		}

		public void setStyleClass(String value) {
			set("StyleClass", value);
		}

		public String getFormatStyle() {
			return get("FormatStyle", null);
		}

		public void setFormatStyle(String value) {
			set("FormatStyle", value);
		}

		public String getTargetURL() {
			return get("TargetURL", null);
		}

		public void setTargetURL(String value) {
			set("TargetURL", value);
		}

	}

	private String get(String key, String def) {
		return props.getProperty(key, def);
	}

	private void set(String key, String value) {
		if (value == null) {
			props.remove(key);
		} else {
			props.setProperty(key, value);
		}
		dirty = true;
	}

	/** Reads a table file's properties. */
	public void loadProperties(Properties in) {
		props.clear();
		rows.clear();
		columns.clear();
		cells.clear();
		for (Enumeration e = in.propertyNames(); e.hasMoreElements();) {
			String key = (String)e.nextElement();
			String value = in.getProperty(key);
			int dot = key.indexOf('.');
			String name = (dot > 0) ? key.substring(0, dot) : key;
			Entry entry = null;
			if (name.startsWith("ROW_") || name.equals("LAST")) {
				entry = getRowByName(name);
				if (entry == null) entry = addNewRow(name);
			} else if (name.startsWith("COLUMN_")) {
				entry = getColumn(name, true);
			} else if (name.startsWith("CELL_")) {
				entry = getCell(name);
				if (entry == null) entry = addNewCell(name);
			}
			if (entry == null) {
				props.setProperty(key, value);
			} else if (dot > 0 && !key.substring(dot + 1).equals("name")) {
				entry.set(key.substring(dot + 1), value);
			}
		}
		dirty = false;
	}

	/** headerText, then the table's properties, one "key=value" a line, sorted. */
	public String persist(String headerText) {
		Properties all = new Properties();
		all.putAll(props);
		Vector<Entry> entries = new Vector<Entry>(rows);
		entries.addAll(columns);
		entries.addAll(cells);
		for (Entry entry : entries) {
			all.setProperty(entry.getName() + ".name", entry.getName());
			for (Enumeration e = entry.values.propertyNames(); e.hasMoreElements();) {
				String key = (String)e.nextElement();
				all.setProperty(entry.getName() + "." + key, entry.values.getProperty(key));
			}
		}
		StringBuffer sb = new StringBuffer(headerText == null ? "" : headerText);
		if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n') {
			sb.append('\n');
		}
		String text = chartworks.es.util.StringUtil.persistProperties(all, null);
		String[] lines = text.split("\n");
		java.util.Arrays.sort(lines);
		for (String line : lines) {
			if (line.length() > 0) sb.append(line).append('\n');
		}
		return sb.toString();
	}

	public String getTableDataSource() {
		return get("TableDataSource", null);
	}

	public void setTableDataSource(String value) {
		set("TableDataSource", value);
	}

	public String getTableDataColumnFilter() {
		return get("TableDataColumnFilter", "0*");
	}

	public void setTableDataColumnFilter(String value) {
		set("TableDataColumnFilter", value);
	}

	public String getTableDataRowFilter() {
		return get("TableDataRowFilter", "1*");
	}

	public void setTableDataRowFilter(String value) {
		set("TableDataRowFilter", value);
	}

	public String getTableStyleSheet() {
		return get("TableStyleSheet", null);
	}

	public void setTableStyleSheet(String value) {
		set("TableStyleSheet", value);
	}

	public String getTableCaption() {
		return get("TableCaption", null);
	}

	public void setTableCaption(String value) {
		set("TableCaption", value);
	}

	public String getTableClass() {
		return get("TableClass", null);
	}

	public void setTableClass(String value) {
		set("TableClass", value);
	}

	public String getAlternateRowClass() {
		return get("AlternateRowClass", null);
	}

	public void setAlternateRowClass(String value) {
		set("AlternateRowClass", value);
	}

	public String getColumnDefaultClass() {
		return get("ColumnDefaultClass", null);
	}

	public void setColumnDefaultClass(String value) {
		set("ColumnDefaultClass", value);
	}

	public String getTableLinkClass() {
		return get("TableLinkClass", null);
	}

	public void setTableLinkClass(String value) {
		set("TableLinkClass", value);
	}

	public String getTableCaptionClass() {
		return get("TableCaptionClass", null);
	}

	public void setCaptionClass(String value) {
		set("TableCaptionClass", value);
	}

	public boolean lineNumberingEnabled() {
		return "true".equalsIgnoreCase(get("LineNumberingEnabled", "false"));
	}

	public void setLineNumberingEnabled(boolean value) {
		set("LineNumberingEnabled", String.valueOf(value));
	}

	public boolean firstRowIsColumnNames() {
		return "true".equalsIgnoreCase(get("FirstRowIsColumnNames", "true"));
	}

	public void setFirstRowIsColumnNames(boolean value) {
		set("FirstRowIsColumnNames", String.valueOf(value));
	}

	public boolean getResolveStyles() {
		return "true".equalsIgnoreCase(get("ResolveStyles", "false"));
	}

	public void setResolveStyles(boolean value) {
		set("ResolveStyles", String.valueOf(value));
	}

	public boolean isTablePagination() {
		return "true".equalsIgnoreCase(get("TablePagination", "false"));
	}

	public void setTablePagination(boolean value) {
		set("TablePagination", String.valueOf(value));
	}

	public int getTablePaginationPageSize() {
		try {
			return Integer.parseInt(get("TablePaginationPageSize", "10"));
		} catch (NumberFormatException e) {
			return 10;
		}
	}

	public void setTablePaginationPageSize(int value) {
		set("TablePaginationPageSize", String.valueOf(value));
	}

	public int getTablePaginationPagesNum() {
		try {
			return Integer.parseInt(get("TablePaginationPagesNum", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public void setTablePaginationPagesNum(int value) {
		set("TablePaginationPagesNum", String.valueOf(value));
	}

	public String getTablePaginationAlign() {
		return get("TablePaginationAlign", "BOTTOM");
	}

	public void setTablePaginationAlign(String value) {
		set("TablePaginationAlign", value);
	}

	public String getTablePaginationHorizontalAlign() {
		return get("TablePaginationHorizontalAlign", null);
	}

	public void setTablePaginationHorizontalAlign(String value) {
		set("TablePaginationHorizontalAlign", value);
	}

	public String getTablePaginationClass() {
		return get("TablePaginationClass", null);
	}

	public void setTablePaginationClass(String value) {
		set("TablePaginationClass", value);
	}

	public String getTablePaginationIndexClass() {
		return get("TablePaginationIndexClass", null);
	}

	public void setTablePaginationIndexClass(String value) {
		set("TablePaginationIndexClass", value);
	}

	public String getTablePaginationSelectedIndexClass() {
		return get("TablePaginationSelectedIndexClass", null);
	}

	public void setTablePaginationSelectedIndexClass(String value) {
		set("TablePaginationSelectedIndexClass", value);
	}

	public boolean isTablePaginationNextEnabled() {
		return "true".equalsIgnoreCase(get("TablePaginationNextEnabled", "false"));
	}

	public void setTablePaginationNextEnabled(boolean value) {
		set("TablePaginationNextEnabled", String.valueOf(value));
	}

	public String getTablePaginationNextClass() {
		return get("TablePaginationNextClass", null);
	}

	public void setTablePaginationNextClass(String value) {
		set("TablePaginationNextClass", value);
	}

	public String getTablePaginationNextLabel() {
		return get("TablePaginationNextLabel", "Next");
	}

	public void setTablePaginationNextLabel(String value) {
		set("TablePaginationNextLabel", value);
	}

	public boolean isTablePaginationLastEnabled() {
		return "true".equalsIgnoreCase(get("TablePaginationLastEnabled", "false"));
	}

	public void setTablePaginationLastEnabled(boolean value) {
		set("TablePaginationLastEnabled", String.valueOf(value));
	}

	public String getTablePaginationLastClass() {
		return get("TablePaginationLastClass", null);
	}

	public void setTablePaginationLastClass(String value) {
		set("TablePaginationLastClass", value);
	}

	public String getTablePaginationLastLabel() {
		return get("TablePaginationLastLabel", "Last");
	}

	public void setTablePaginationLastLabel(String value) {
		set("TablePaginationLastLabel", value);
	}

	public boolean isTablePaginationPreviousEnabled() {
		return "true".equalsIgnoreCase(get("TablePaginationPreviousEnabled", "false"));
	}

	public void setTablePaginationPreviousEnabled(boolean value) {
		set("TablePaginationPreviousEnabled", String.valueOf(value));
	}

	public String getTablePaginationPreviousClass() {
		return get("TablePaginationPreviousClass", null);
	}

	public void setTablePaginationPreviousClass(String value) {
		set("TablePaginationPreviousClass", value);
	}

	public String getTablePaginationPreviousLabel() {
		return get("TablePaginationPreviousLabel", "Previous");
	}

	public void setTablePaginationPreviousLabel(String value) {
		set("TablePaginationPreviousLabel", value);
	}

	public boolean isTablePaginationFirstEnabled() {
		return "true".equalsIgnoreCase(get("TablePaginationFirstEnabled", "false"));
	}

	public void setTablePaginationFirstEnabled(boolean value) {
		set("TablePaginationFirstEnabled", String.valueOf(value));
	}

	public String getTablePaginationFirstClass() {
		return get("TablePaginationFirstClass", null);
	}

	public void setTablePaginationFirstClass(String value) {
		set("TablePaginationFirstClass", value);
	}

	public String getTablePaginationFirstLabel() {
		return get("TablePaginationFirstLabel", "First");
	}

	public void setTablePaginationFirstLabel(String value) {
		set("TablePaginationFirstLabel", value);
	}

	public int getNumRows() {
		return rows.size();
	}

	public Row getRowByIndex(int i) {
		return rows.elementAt(i);
	}

	public String getRowName(int i) {
		return rows.elementAt(i).getName();
	}

	/** Row ROW_n, or null if it is not defined. */
	public Row getRow(int n) {
		return getRowByName("ROW_" + n);
	}

	public Row getRowByName(String name) {
		return (Row)find(rows, name);
	}

	public Row addNewRow(String name) {
		Row row = new Row(name);
		rows.addElement(row);
		dirty = true;
		return row;
	}

	public void removeRow(String name) {
		dirty |= rows.remove(find(rows, name));
	}

	public int getNumColumns() {
		return columns.size();
	}

	public Column getColumnByIndex(int i) {
		return columns.elementAt(i);
	}

	/** Column COLUMN_n; created when create is true and it is missing, else null. */
	public Column getColumn(int n, boolean create) {
		return getColumn("COLUMN_" + n, create);
	}

	public Column getColumn(String name, boolean create) {
		Column column = (Column)find(columns, name);
		return (column == null && create) ? addNewColumn(name) : column;
	}

	public Column getColumn(String name) {
		return getColumn(name, false);
	}

	public Column addNewColumn(String name) {
		Column column = new Column(name);
		columns.addElement(column);
		dirty = true;
		return column;
	}

	public void removeColumn(String name) {
		dirty |= columns.remove(find(columns, name));
	}

	public int getNumCells() {
		return cells.size();
	}

	public Cell getCellByIndex(int i) {
		return cells.elementAt(i);
	}

	public String getCellName(int i) {
		return cells.elementAt(i).getName();
	}

	public Cell getCell(String name) {
		return (Cell)find(cells, name);
	}

	public Cell getCell(int row, int column) {
		return getCell("CELL_" + row + "_" + column);
	}

	public Cell addNewCell(String name) {
		Cell cell = new Cell(name);
		cells.addElement(cell);
		dirty = true;
		return cell;
	}

	public void removeCell(String name) {
		dirty |= cells.remove(find(cells, name));
	}

	private static Entry find(Vector<? extends Entry> entries, String name) {
		for (Entry entry : entries) {
			if (entry.getName().equals(name)) {
				return entry;
			}
		}
		return null;
	}
}
