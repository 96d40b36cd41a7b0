package branorel.designer.eclipse.wizards;

import chartworks.es.server.ServerReplyUtil;
import chartworks.es.servlet.developer.NDSObject;

import com.ice.jni.registry.Registry;
import com.ice.jni.registry.RegistryKey;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.ResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFGraph;
import branorel.server.api.XMLParserInterface;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Static helpers shared by the data source wizards.
 */
public class DataSourceUtil {
    // Data source extensions are supported by this wizard
    protected static final String[] dataSourceExtensions = new String[] {"nds","ndx"};
    protected static final ResourceFilter filter = new FileExtensionResourceFilter(dataSourceExtensions);
    /**
     * This flag is static, so it is shared by every wizard in the JVM. Once it is set, the warning
     * never shows again.
     */
    protected static boolean standardDataMessageAlreadyShown = false;

    /**
     *  Makes a developer a project specific combo for selecting data sources so
     * that it may be initialized.
     *
     * @param parent           Parent Composite that the combo will be added to.
     * @param projectName      Name of the project to get data sources for
     * @return                 A combo with all the data sources listed
     */
    public static Combo makeDataSelectionCombo(Composite parent, String projectName) {
        return makeDataSelectionCombo(parent, projectName, true);
    }

    /**
     *  Makes a developer a project specific combo for selecting data sources so
     * that it may be initialized.
     *
     * @param parent           Parent Composite that the combo will be added to.
     * @param projectName      Name of the project to get data sources for
     * @param addDefaultString Indicate if the default option should be added
     * @return                 A combo with all the data sources listed
     */
    public static Combo makeDataSelectionCombo(Composite parent, String projectName, boolean addDefaultString) {
        // getResources may return null, which the loop guards against. The first path segment (the
        // project) is dropped, so "/proj/data/sales.nds" is listed as "data/sales.nds".
        IResource[] resources = Util.getResources(projectName, filter);
        Combo combo = new Combo(parent, SWT.READ_ONLY);
        if (addDefaultString)
            combo.add("Default");
        for (int i = 0; resources != null && i < resources.length; i++) {
            combo.add(resources[i].getFullPath().removeFirstSegments(1).toString());
        }
        // This selects "Default" when it was added, otherwise the first data source.
        combo.select(0);
        return combo;
    }

    public static boolean projectHasData(String projectName) {
        IResource[] resources = Util.getResources(projectName, filter);
        return (resources != null && resources.length > 0) ? true : false;
    }

    /**
     *  Warns the user that unless they understand how to work
     * with data that they should not have used that field.  The message will
     * only be shown the first time this method is called.
     *
     * @param shell  The parent shell
     */
    public static void showStandardDataMessage(Shell shell) {
        if (standardDataMessageAlreadyShown)
            return;
        standardDataMessageAlreadyShown = true;
        MessageDialog.openWarning(shell, "Data Warning", "If the selected data source is not in standard format,\nthat is, where the first column and first row are used for axis labels and \nlegend items, you should leave this field set to \"Default\".  The chart editor \nhas additional tools for working with other data structures.");
    }

    /**
     *  Sets the data that will be used.  it is passed the name of a data source
     * and sets it as the data source for the chart.
     *
     * @param dataSourceName  Name of the data source
     * @param ndsType         Type of data, may be either data1NDS, labelNDS, or legendNDS
     * @param graph           The chart who's data is being set
     */
    public static void setDataSource(String dataSourceName, String ndsType, NFGraph graph) {
        // "Default" must match the entry added by makeDataSelectionCombo. It leaves the graph's
        // data unchanged.
        if (dataSourceName.equals("Default")) {
            return;
        }
        NDSObject nds = new NDSObject(ndsType);
        // The filters follow the standard layout described in showStandardDataMessage, where the
        // first row and column hold labels and legend items. An unrecognized ndsType gets no
        // filters.
        if (ndsType.equals("data1NDS")) {
            nds.setColumnFilter("1*");
            nds.setRowFilter("1*");
        } else if (ndsType.equals("labelNDS")) {
            nds.setColumnFilter("0");
            nds.setRowFilter("1*");
        } else if (ndsType.equals("legendNDS")) {
            nds.setColumnFilter("1*");
            nds.setRowMajor(true);
            nds.setRowFilter("0");
        }
        nds.setNdsName(dataSourceName);
        nds.getGraphDataVector(graph, true).setCDL(nds, null);
    }

    /**
     *  Gets the data from the server.
     *
     * @param projectName  The project that data is being retrieved from
     * @param dataName     The file name of the desired data
     * @return             A matrix of the data or null
     */
    public static Object[][] getData(String projectName, String dataName) {
        try {
            Hashtable paramTable = new Hashtable();
            // The request path is "project/dataName" with no parameters. Any failure, including a
            // reply that is not an Object[][], returns null.
            return (Object[][]) ServerReplyUtil.getServerReply(projectName + "/" + dataName, paramTable).getContentObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean loadDatabaseDetailTree(String driverSpecification, String fullDatabaseSpecification,
            Properties userProperties, TreeItem treeRoot, Shell shell) {
        return new DataSourceDetailRunnable().loadDatabaseDetailTree(driverSpecification, fullDatabaseSpecification, userProperties, treeRoot, shell);
    }

    /**
     * Returns false only when the driver class is missing. Connection failures propagate as
     * SQLException, and errors while closing are ignored.
     */
    public static boolean canConnect(String driverSpecification, String fullDatabaseSpecification,
                                                                Properties userProperties)
            throws SQLException {
        Connection connection = null;
        try {
            Class.forName(driverSpecification);
        }
        catch (ClassNotFoundException exc) {
            return false;
        }
        connection = DriverManager.getConnection(fullDatabaseSpecification, userProperties);
        try {
            connection.close();
        }
        catch (SQLException se) {
        }
        return true;
    }

    public static String testSQL(String driverSpecification, String fullDatabaseSpecification,
            Properties userProperties, String sqlCommand, Shell shell) throws SQLException {
        return new DataSQLTestRunnable().testSQL(driverSpecification, fullDatabaseSpecification, userProperties, sqlCommand, shell);
    }

    /**
     * Catalog names are appended to the caller's vector. On failure it returns false, but entries
     * already appended remain.
     */
    public static boolean loadDatabaseCatalogVector(String driverSpecification,
            String fullDatabaseSpecification, Properties userProperties, Vector catalogs) {
        Connection connection = null;

        try {
            Class.forName(driverSpecification);

            connection = DriverManager.getConnection(fullDatabaseSpecification, userProperties);
            DatabaseMetaData metaData = connection.getMetaData();
            ResultSet tables = metaData.getCatalogs();
            while (tables.next())
                catalogs.addElement(tables.getString("TABLE_CAT"));
            try {
                connection.close();
            } catch (SQLException se) {
            }
            return true;

        } catch (Exception e) {
            if (connection != null) {
                try {
                    connection.close();
                } catch (SQLException se) {
                }
            }
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Checks to see whether or not a particular driver can be found.  If it
     * cannot be found, a message will be written to the shell.
     * 
     * If either shell or driverText are null, no warning message is indicated,
     * but the value of if the driver was found will be returned.
     *
     * @param driverClass The name of the driver who's presence is to be verified
     * @param shell The shell that an error, if one exists, will be written to
     * @param driverText A description of the driver.  This will be shown to the
     * developer as the driver that can not be found.
     * @return Whether or not the driver could be found
     */
    public static boolean checkForDriver(String driverClass, Shell shell, String driverText) {
        // Class.forName also runs the class's static initializer, which is how JDBC drivers
        // register with DriverManager.
        try {
            @SuppressWarnings("unused")
            Class<?> test = Class.forName(driverClass);
        }
        catch (ClassNotFoundException e) {
            if (shell != null && driverText != null) {
                String[] args = new String[1];
                args[0] = driverText;
                String title = DesignerResources.getString("DatabaseWizardPage.driverNotFound.message");
                String msg = DesignerResources.format("DatabaseWizardPage.driverNotFound.details", args);
                IStatus status = new Status(IStatus.ERROR, "branorel.designer", 100, msg, null);
                ErrorDialog.openError(shell, title, title, status);
            }
            return false;
        }
        return true;
    }

    public static boolean checkForXMLParser(String xmlParserClassName, Shell shell) {
        try {
            // The class needs a public no-argument constructor. A failure to instantiate it, or a
            // class that does not implement XMLParserInterface, leads to the "invalid" dialog.
            // Every failure path returns false, with or without a shell.
            Object xmlParser = Class.forName(xmlParserClassName).newInstance();
            if (!(xmlParser instanceof XMLParserInterface))
                throw new ClassCastException("Not XML Parser");
            return true;
        }
        catch (ClassNotFoundException e) {
            if (shell == null)
                return false;
            String title = DesignerResources.getString("DataXMLWizardPage.XMLParserNotFound.message");
            String msg = DesignerResources.getString("DataXMLWizardPage.XMLParserNotFound.details");
            IStatus status = new Status(IStatus.ERROR, "branorel.designer", 100, msg, null);
            ErrorDialog.openError(shell, title, title, status);
        }
        catch (Exception e) {
            if (shell == null)
                return false;
            String title = DesignerResources.getString("DataXMLWizardPage.XMLParserInvalid.message");
            String msg = DesignerResources.getString("DataXMLWizardPage.XMLParserInvalid.details");
            IStatus status = new Status(IStatus.ERROR, "branorel.designer", 100, msg, null);
            ErrorDialog.openError(shell, title, title, status);
        }
        return false;
    }

    public static Vector getODBCList() {
        return getODBCList(null);
    }

    public static Vector getODBCList(String filter) {
        Vector odbcDataSourceVector = new Vector();
        // Reads value names under the ODBC Data Sources key of HKEY_LOCAL_MACHINE. If the key
        // cannot be opened, an empty list is returned.
        RegistryKey hklm = Registry.HKEY_LOCAL_MACHINE;
        RegistryKey rootODBCDataSources = Registry.openSubkey(hklm,
                "SOFTWARE\\ODBC\\ODBC.INI\\ODBC Data Sources", 1);
        if (rootODBCDataSources == null) {
            return odbcDataSourceVector;
        }

        try {
            Enumeration odbcSet = rootODBCDataSources.valueElements();
            while (odbcSet.hasMoreElements()) {
                String nextKey = (String) odbcSet.nextElement();
                // The filter is a case-insensitive substring match on each value. Entries whose
                // value reads as null are kept.
                if (filter != null) {
                    String value = rootODBCDataSources.getStringValue(nextKey);
                    if (value != null) {
                        if (value.toLowerCase().indexOf(filter.toLowerCase()) == -1)
                            continue; // If the substring can not be found, ignore the value
                    }
                }
                odbcDataSourceVector.addElement(nextKey);
            }
        } catch (Exception e) {
            // On an error partway through, the names gathered so far are still returned.
            e.printStackTrace();
        }
        return odbcDataSourceVector;
    }

    public static boolean verifyFile(String projectName, String dataFileName, StringBuffer errorMessage) {
        return verifyFile(projectName, dataFileName, errorMessage, null);
    }

    public static boolean verifyFile(String projectName, String dataFileName, StringBuffer errorMessage, String subFolder) {
        String path = null;
        // The path is built as RootDir/project/subFolder/file. For example, project "p", subFolder
        // "data" and file "a.nds" give RootDir + "/p/data/a.nds".
        if (projectName != null) {
            if (subFolder == null)
                subFolder = "";
            if (!subFolder.startsWith(java.io.File.separator))
                subFolder = java.io.File.separator+subFolder;
            String rootDir = EmbeddedServer.getProperty("RootDir");
            // If RootDir is unset, path stays null and new File throws. The catch below then
            // reports that the file could not be opened.
            if (rootDir != null)
                path = rootDir + java.io.File.separator + projectName + subFolder + java.io.File.separator + dataFileName;
        }
        else
            path = dataFileName;
        try {
            File test = new File(path);
            // Messages are appended to the caller's buffer, not written over it. The order of the
            // checks decides which single reason is reported.
            if (test.exists() && test.canRead() && test.isFile() && test.length() > 0l) {
                errorMessage.append("File is verified.");
                return true;
            }
            else if (!test.exists())
                errorMessage.append("The file does not exist");
            else if (!test.canRead())
                errorMessage.append("The file is not readable");
            else if (!test.isFile())
                errorMessage.append("Directories may not be used");
            else if (test.length() < 1l)
                errorMessage.append("The file is empty");

            return false;
        } catch (Exception e) {
            errorMessage.append("The file could not be opened: " + e.getMessage());

        }
        return false;
    }
}
