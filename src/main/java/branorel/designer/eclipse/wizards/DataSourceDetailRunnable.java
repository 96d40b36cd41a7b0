/*
 * Reads the table and column names of a JDBC database and shows them as a two-level SWT tree under
 * a given root item. loadDatabaseDetailTree first calls populateContents, which connects and runs
 * this object's run method in a forked, cancelable progress dialog. run fills tableVector with
 * display names and tableContents with a column-name Vector for each display name. buildTree then
 * runs the inner TreeBuilder in a second dialog, which hands each row to SmallRunnable on the UI
 * thread through syncExec. Both collections are shared instance state, so buildTree only shows
 * what an earlier populateContents gathered, and the treeRoot and shell fields must be set before
 * it runs.
 */
package branorel.designer.eclipse.wizards;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class DataSourceDetailRunnable implements IRunnableWithProgress {
	private TreeItem treeRoot = null;
	private Connection  connection = null;
	private IProgressMonitor progressMonitor = null;
	/**
	 * Display names in database order, such as "ORDERS (table)"; the same strings key
	 * tableContents and give the tree row positions.
	 */
	private Vector tableVector = new Vector();
	/**
	 * Maps each display name to a Vector of its column names; when two tables share a display
	 * name, the later one's columns replace the earlier ones.
	 */
	private Hashtable tableContents = new Hashtable();
	private boolean includeTypes = true, includeSystemTables = true;
	
	private Shell shell;
	
	public DataSourceDetailRunnable() {}
	
	/**
	 * Returns false only when populateContents fails or buildTree throws; the fields are stored
	 * after the scan because buildTree, not run, reads them.
	 */
	public boolean loadDatabaseDetailTree(
			String driverSpecification, 
			String fullDatabaseSpecification, 
			Properties userProperties,
			TreeItem treeRoot, Shell shell) {
		try {
			if (!populateContents(
					driverSpecification,																	// The classname of the JDBC driver
					fullDatabaseSpecification,											// The JDBC URL
					userProperties, shell))	return false;								
			this.treeRoot = treeRoot;
			this.shell = shell;
			buildTree();
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public void setIncludeSystemTables (boolean includeSystemTables) {
		this.includeSystemTables = includeSystemTables;
	}
	public void setIncludeTypes (boolean includeTypes) {
		this.includeTypes = includeTypes;
	}
	
	/**
	 * Set up the database connection, goes and retrieves a databases 
	 * tables and their columns.
	 * @return True if successful.
	 */
	public boolean populateContents(String driverSpecification, String fullDatabaseSpecification, Properties userProperties, Shell shell) {
		try {
			Class.forName (driverSpecification);
			connection =  DriverManager.getConnection(fullDatabaseSpecification, userProperties);
			
			try {
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
				dialog.setCancelable(true);
				progressMonitor = dialog.getProgressMonitor();
				// Forked and cancelable, so run executes off the UI thread using the connection
				// and flags set before this call. Errors or cancellation inside run are only
				// printed, and the method still returns true with whatever tables were collected.
				dialog.run(true, true, this);
			} catch (InvocationTargetException ie) {
				ie.printStackTrace();
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			try {
				connection.close();
			} catch (SQLException sqle) {}
			progressMonitor.done();
			return true;
	
		} catch (Exception e) {
			if (connection != null) {
				try {connection.close();} catch (SQLException se) {}
 			}
			if (progressMonitor != null) progressMonitor.done();
			e.printStackTrace();
			return false;
		}
	}
	
	public void buildTree() {
		try {
			ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
			// Cancel is disabled here, so TreeBuilder's isCanceled check does not stop the loop
			// early.
			dialog.setCancelable(false);
			progressMonitor = dialog.getProgressMonitor();
			dialog.run(true, true, new TreeBuilder());
		} catch (InvocationTargetException e) {
			 e.printStackTrace();
		} catch (InterruptedException e) {
			 e.printStackTrace();
		}
		progressMonitor.done();
	}
	
	
	public void run(IProgressMonitor progressMonitor) throws InvocationTargetException, InterruptedException {
		ResultSet tables, columns = null;
		
		try {
			try {
				// The total is fixed at 1000 units and each table below adds one, so the bar fills
				// only once a database has 1000 tables.
				progressMonitor.beginTask("Loading information for this database's data objects.  Please wait.", 1000);
			} catch (Exception ie) {
				ie.printStackTrace();
			}
			DatabaseMetaData metaData = connection.getMetaData();
			String metadataTypes[] = null;
			// System tables are requested only when includeSystemTables is set; VIEW and ALIAS are
			// requested in both cases.
			if (includeSystemTables)	
				metadataTypes = new String[] {"TABLE", "VIEW", "SYSTEM TABLE", "ALIAS"};
			else metadataTypes = new String[] {"TABLE", "VIEW", "ALIAS"};
			tables = metaData.getTables(null, null,null, metadataTypes);
			
			String catalogName;
			Vector rawTable = new Vector(), rawTableType = new Vector();
			Vector rawTableCat = new Vector(), rawTableSchem = new Vector();
			String rawStringTable, rawStringTableType;
			while (tables.next()) {
				if (progressMonitor.isCanceled()) {
					throw new InterruptedException("Canceled");
				}
				rawStringTable = tables.getString("TABLE_NAME");
				rawStringTableType = tables.getString("TABLE_TYPE");
				// A missing type becomes "Unknown Type" so toLowerCase below cannot fail on null
				// and the name still gets a suffix.
				if (rawStringTableType == null) rawStringTableType = "Unknown Type";
				catalogName = 
					(includeTypes ? " (" + rawStringTableType.toLowerCase() + ")" : "");
				// Example: table ORDERS of type TABLE with includeTypes gives "ORDERS (table)";
				// without it, just "ORDERS".
				tableVector.addElement(rawStringTable + catalogName);
				rawTable.addElement(rawStringTable);
				rawTableType.addElement(rawStringTableType);
				// Catalog and schema are kept per table so the column lookup below targets that
				// exact table even when names repeat across schemas.
				rawTableCat.addElement(tables.getString("TABLE_CAT"));
				rawTableSchem.addElement(tables.getString("TABLE_SCHEM"));
			}
			tables.close();
			String rawString = null;
			Vector columnNames = null;
			String escape = metaData.getSearchStringEscape();
			for (int i=0; i<rawTable.size(); i++) {
				progressMonitor.worked (1);
				if (progressMonitor.isCanceled()) {
					throw new InterruptedException("Canceled");
				}
				rawStringTable = (String)rawTable.elementAt(i);
				rawStringTableType = (String)rawTableType.elementAt(i);
				// getColumns treats the schema and table name as LIKE patterns, so both are
				// escaped; the catalog argument is matched as given.
				columns = metaData.getColumns((String)rawTableCat.elementAt(i),
						escapePattern((String)rawTableSchem.elementAt(i), escape),
						escapePattern(rawStringTable, escape), null);
				columnNames = new Vector();
				while (columns.next()) {
					columnNames.addElement(columns.getString("COLUMN_NAME"));
				}
				// Rebuilds the same string as the display name above; the two must match exactly
				// for SmallRunnable's lookup to find these columns.
				rawString = rawStringTable+(includeTypes ? " (" + rawStringTableType.toLowerCase() + ")" : "");
				tableContents.put(rawString, columnNames);
				columns.close();
			}
			
			try {connection.close();} catch (SQLException sqle) {}
		} catch (SQLException e) {
			// SQL errors leave as InterruptedException, which the dialog's run passes back out to
			// populateContents, where it is printed.
			throw new InterruptedException(e.getMessage());
		}
	}
	
	/**
	 * Prefixes each '_' and '%', and each escape character itself, with the escape string so
	 * metadata wildcards match literally. Example with escape "\": "MY_TAB" becomes "MY\_TAB". A
	 * null name, or a null or empty escape, returns name unchanged.
	 */
	private static String escapePattern(String name, String escape) {
		if (name == null || escape == null || escape.length() == 0) return name;
		StringBuffer sb = new StringBuffer();
		for (int k = 0; k < name.length(); k++) {
			char c = name.charAt(k);
			if (c == '_' || c == '%' || escape.indexOf(c) >= 0) sb.append(escape);
			sb.append(c);
		}
		return sb.toString();
	}
	
	public Vector getTableVector() {
 		return tableVector;
	}
	
	public Hashtable getTableContents() {
	 	return tableContents;	
	}
	
	private class TreeBuilder implements IRunnableWithProgress {
		public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
			try {
				pm.beginTask("Building tree of database objects. Please wait.", tableVector.size());
			} catch (Exception te) {
				te.printStackTrace();
			}
			// Nothing is added if the tree root was disposed before the build started.
			if (treeRoot.isDisposed()) return;
			try {
				// One instance is reused: syncExec blocks until each run finishes, so setI never
				// changes i while a row is being built.
				SmallRunnable su = new SmallRunnable();
				for (int i=0; i<tableVector.size() && !pm.isCanceled(); i++) {
					pm.worked(1);
					su.setI(i);
					shell.getDisplay().syncExec(su);
				}
			} catch (Exception e) {
			}
		}
	};
	
	private class SmallRunnable implements Runnable {
		private int i;
		public void setI (int i) {
			this.i = i;
		}
		public void run () {
			// Inserting at index i keeps rows in tableVector order; columns become children in the
			// order the driver returned them, and a table missing from tableContents gets no
			// children.
			TreeItem ti = new TreeItem(treeRoot, SWT.NULL, i);
			ti.setText((String)tableVector.elementAt(i));
			// Need the columns
			Vector columnVector = (Vector)tableContents.get(tableVector.elementAt(i));
			TreeItem child = null;
			if (columnVector != null) {
				for (int j=0; j<columnVector.size(); j++) {
					child = new TreeItem(ti, SWT.NULL, j);
					child.setText((String)columnVector.elementAt(j));
				}
			}
		}
	};
}
