package branorel.designer.eclipse.editors.data;

import java.util.Enumeration;
import java.util.Properties;

import branorel.designer.eclipse.wizards.data.DatabaseDetailDialog;

import org.eclipse.swt.widgets.Shell;

/**
 * Opens a DatabaseDetailDialog showing a driver class name, database URL and connection properties.
 */
public class DataDetailsDialog {

    protected String dialogTitle = null;
    protected Properties dbProps = null;
    protected String dbURL = null;
    protected String className = null;
    protected Shell shell = null;
    protected DatabaseDetailDialog detailDialog = null;

    /**
     * Constructor for the DataDetailsDialog object
     * 
     * @param shell the parent shell
     */
    public DataDetailsDialog(Shell shell) {
        this.shell = shell;
    }

    /**
     * Constructor for the DataDetailsDialog object
     * 
     * @param p_shell the parent shell
     * @param p_className the driver class name
     * @param p_dbURL the database URL
     * @param p_dbProps the connection properties
     * @param p_dialogTitle the dialog title
     */
    public DataDetailsDialog(Shell p_shell, String p_className, String p_dbURL, Properties p_dbProps,
        String p_dialogTitle) {
        shell = p_shell;
        className = p_className;
        dbURL = p_dbURL;
        dbProps = p_dbProps;
        dialogTitle = p_dialogTitle;
    }

    /**
     * Closes any details dialog already open and opens a new one with the current properties.
     */
    public void open() {
        // One dialog is kept per instance, and any earlier one is closed before being replaced.
        if (detailDialog != null) {
            detailDialog.close();
        }
        // Values given to setDetailsProperties take effect at the next open.
        detailDialog = new DatabaseDetailDialog(shell, className, dbURL, dbProps, dialogTitle);
        detailDialog.setResizable(true);
        detailDialog.open();
    }

    /**
     * Sets the properties shown by the details dialog.
     * 
     * @param className the driver class name
     * @param dbURL the database URL
     * @param dbProps the connection properties
     * @param dialogTitle the dialog title
     */
    public void setDetailsProperties(String className, String dbURL, Properties dbProps, String dialogTitle) {
        this.className = className;
        this.dbURL = dbURL;
        this.dbProps = dbProps;
        this.dialogTitle = dialogTitle;
    }

    /**
     * Gets the className attribute of the DataDetailsDialog object
     * 
     * @return The className value
     */
    public String getClassName() {
        // className must have been set first; with the one-argument constructor it is null until
        // setDetailsProperties runs.
        return className.toString();
    }

    /**
     * Gets the dbURL attribute of the DataDetailsDialog object
     * 
     * @return The dbURL value
     */
    public String getDBURL() {
        // dbURL must have been set first, as with getClassName.
        return dbURL.toString();
    }

    /**
     * Gets a copy of the dbProps attribute of the DataDetailsDialog object
     * 
     * @return The copied properties
     */
    public Properties getDBProperties() {
        // This is a shallow copy: the returned Properties is independent, but the values are
        // shared. Only dbProps' own entries are copied, not its defaults, and a key that is not a
        // String throws ClassCastException.
        Properties tempDbProps = new Properties();

        Enumeration propKeys = dbProps.keys();
        while (propKeys.hasMoreElements()) {
            String s = (String) propKeys.nextElement();
            tempDbProps.put(s, dbProps.get(s));
        }
        return tempDbProps;
    }
}
