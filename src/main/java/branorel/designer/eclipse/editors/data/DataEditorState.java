package branorel.designer.eclipse.editors.data;

import chartworks.es.util.PropertiesLoader;
import chartworks.es.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.ResourceFilter;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;

/**
 * This class holds the current state of the data editor including all
 * properties and variables. It also provides methods to load and save
 * the content.
 */
public class DataEditorState {
    public final static int REMOVE_PROPERTY = -1;

    /** The variables currently defined in the data definition file.
     */
    protected LinkedHashMap variables = null;

    /** Constant for comment prefix
     */
    protected final String COMMENT_PREFIX = "#";

    /** Stores the header (will be the first comment entry).
     */
    protected String header = null;

    /** The properties currently defined in the data definition file.
     */
    protected Properties props = null;

    /** Keeps track of the properties which have been derived from an included
     *  file.
     */
    protected Set includedProperties = null;

    /** Keeps track of the variable which have been derived from an included
     *  file.
     */
    protected LinkedHashMap includedVariables = null;

    /** Flag that holds the reverse order state before the sort columns is
     *  actually defined. Just a little helper so that it's stored only into
     *  one property.
     */
    protected boolean reverseOrder = false;

    /** The name of the file which is currently edited.
     */
    protected String name = null;

    /** The name of the project which is currently edited.
     */
    protected String project = null;

    /** State flag indicating whether the data has been moified or is
     *  unchanged. This flag simply means "modified" or "not modified".
     */
    protected boolean dirty = false;

    /** The current IPath of this editor
     */
    protected IPath currentPath = null;

    public static final String ODBC = "ODBC";
    public static final String ODBCExcel = "ODBCExcel";
    public static final String HSQL = "HSQL";
    public static final String JDBC = "JDBC";
    public static final String XML = "XML";
    public static final String CSV = "CSV";
    public static final String Cache = "Cache";
    public static final String Oracle = "Oracle";
    public static final String Sybase = "Sybase";
    public static final String DB2 = "DB2";
    public static final String SQLServer = "SQLServer";
    public static final String SQLServer2005 = "SQLServer2005";
    public static final String ODBCOracle = "ODBCOracle";
    public static final String MySQL = "MySQL";
    public static final String PostgreSQL = "PostgreSQL";

    /** The known data types mapped to their display labels.
     */
    public static Hashtable typeValues = null;

    static {
        typeValues = new Hashtable();
        typeValues.put(ODBC, DesignerResources.getString("DataStartWizardPage.ndsType.odbc.label"));
        typeValues.put(ODBCExcel, DesignerResources.getString("DataStartWizardPage.ndsType.excel.label"));
        typeValues.put(HSQL, DesignerResources.getString("DataStartWizardPage.ndsType.hsql.label"));
        typeValues.put(JDBC, DesignerResources.getString("DataStartWizardPage.ndsType.jdbc.label"));
        typeValues.put(XML, DesignerResources.getString("DataStartWizardPage.ndsType.xml.label"));
        typeValues.put(CSV, DesignerResources.getString("DataStartWizardPage.ndsType.csv.label"));
        typeValues.put(Cache, DesignerResources.getString("DataStartWizardPage.ndsType.cache.label"));
        typeValues.put(Oracle, DesignerResources.getString("DataStartWizardPage.ndsType.oracle.label"));
        typeValues.put(Sybase, DesignerResources.getString("DataStartWizardPage.ndsType.sybase.label"));
        typeValues.put(SQLServer, DesignerResources.getString("DataStartWizardPage.ndsType.sqlserver2k.label"));
        typeValues.put(SQLServer2005, DesignerResources.getString("DataStartWizardPage.ndsType.sqlserver2005.label"));
        typeValues.put(ODBCOracle, DesignerResources.getString("DataStartWizardPage.ndsType.odbcoracle.label"));
        typeValues.put(MySQL, DesignerResources.getString("DataStartWizardPage.ndsType.mysql.label"));
        typeValues.put(PostgreSQL, DesignerResources.getString("DataStartWizardPage.ndsType.postgre.label"));
    }

    public static final String NONE = DesignerResources.getString("DataEditorState.aggregateFunctions.0");
    public static final String SUM = DesignerResources.getString("DataEditorState.aggregateFunctions.1");
    public static final String AVG = DesignerResources.getString("DataEditorState.aggregateFunctions.2");
    public static final String MIN = DesignerResources.getString("DataEditorState.aggregateFunctions.3");
    public static final String MAX = DesignerResources.getString("DataEditorState.aggregateFunctions.4");
    public static final String COUNT = DesignerResources.getString("DataEditorState.aggregateFunctions.5");

    /** The known aggregate functions.
     */
    public static Hashtable aggTypeValues = null;

    static {
        aggTypeValues = new Hashtable();
        aggTypeValues.put(NONE, NONE);
        aggTypeValues.put(SUM, SUM);
        aggTypeValues.put(AVG, AVG);
        aggTypeValues.put(MIN, MIN);
        aggTypeValues.put(MAX, MAX);
        aggTypeValues.put(COUNT, COUNT);
    }


    /** Creates a new state holder for the data editor. */
    public DataEditorState() {
        props = new Properties();
        includedProperties = new HashSet();
        includedVariables = new LinkedHashMap();
    }


    /** Gets the value of the property with the given name.
        @param key The name of the property for which to return the value.
        @return The value of the property. */
    public String getProperty(String key) {
        // The values are cast to String, so a non-String value stored through props directly would
        // throw here.
        return (String)props.get(key);
    }


    /** Sets the value of a property.
     *
     *  @param key The name of the property to set.
     *  @param value The value to set the property to.
     */
    public void setProperty(String key, String value) {
        // Changing the include path strips the old include's inherited values first. The new path
        // is then stored and the new include is merged in by force.
        if (key.equals("ndxincludefile")) {
            checkInclude(false);
            props.put(key, value);
            checkInclude(true);
        }

        props.put(key, value);

        dirty = true;
    }


    /** Removes the value of a property.
     *
     *  @param key The name of the property to remove.
     */
    public void removeProperty(String key) {
        // The old include's inherited values are stripped before the key goes away, and the forced
        // re-check then finds no include and returns.
        if (key.equals("ndxincludefile")) {
            checkInclude(false);
            props.remove(key);
            checkInclude(true);
        }

        props.remove(key);

        dirty = true;
    }


    /** Gets the list of process modules. The definition contains the class
     *  names separated by <code>,</code>.
     *
     *  @return The list of process modules.
     */
    public String getProcessModules() {
        return props.get("processModules") == null
                ? "" : (String)props.get("processModules");
    }

    /** Same as getProcessModules(), but split into the module names.
     *  @return a Vector of process module names.
     */
    public Vector getProcessModulesVector() {
        // StringTokenizer skips empty tokens between adjacent commas, but a blank token survives
        // as "". For example, "a,,b" gives [a, b], while "a, ,b" gives [a, "", b].
        if (props.get("processModules") == null)
            return new Vector();

        StringTokenizer st = new StringTokenizer(
                (String)props.get("processModules"), ",", false);

        Vector moduleNames = new Vector();

        while (st.hasMoreTokens()) {
            moduleNames.add(st.nextToken().trim());
        }

        return moduleNames;
    }


    /** Sets the list of process modules. The definition contains the class
     *  names separated by <code>,</code>.
     *
     *  @param modulesString The list of process modules.
     */
    public void setProcessModules(String modulesString) {
        props.put("processModules", modulesString);

        dirty = true;
    }


    /** Sets the list of process modules from a vector of module names.
     */
    public void setProcessModulesVector(Vector names) {
        // A null vector leaves the property as it is. An empty vector writes "" through
        // setProcessModules. The names are joined untrimmed.
        if (names == null)
            return;

        StringBuffer namesString = new StringBuffer();

        for (int i=0; i < names.size(); i++) {
            if (i > 0)
                namesString.append(",");

            namesString.append(names.elementAt(i));
        }

        setProcessModules(namesString.toString());
    }


    /** Gets the class name used to load the data.
     *
     *  @return The name of the class used to load the data.
     */
    public String getClassName() {
        return props.get("Class") == null
                ? "" : (String)props.get("Class");
    }


    /** Sets the class name used to load the data.
     *
     *  @param name The name of the class used to load the data.
     */
    public void setClassName(String name) {
        props.put("Class", name);

        dirty = true;
    }


    /** Gets the type of the data.
     *
     *  @return The type of the data.
     */
    public String getType() {
        return props.get("ndsType") == null
                ? "" : (String)props.get("ndsType");
    }


    /** Sets the type of the data. The type is validated using the internal
     *  list of known types.
     *
     *  @param value The type of the data.
     */
    public void setType(String value) {
        // When Util.validateType rejects the value, nothing changes and the dirty flag stays as it
        // was.
        if (!Util.validateType(typeValues, value))
            return;

        props.put("ndsType", value);

        dirty = true;
    }


    /** Gets the name of the file which is edited.
     *
     *  @return The name of the file.
     */
    public String getName() {
        return name;
    }


    /** Set the name of the file. This method will do nothing if the
     *  name is <code>null</code>.
     *
     *  @param value The name of the file.
     */
    public void setName(String value) {
        // A null name is ignored, so the previous name is kept.
        if (value == null)
            return;

        name = value;
    }


    /** Gets the property(vector datatype) used to load the data.
     *
     *  @return The properties(vector) used to load the data.
     */
    public String getProperties() {
        return props.get("properties") == null
                ? "" : (String)props.get("properties");
    }


    /** Sets the properties used to load the data. These are used only when
     *  the <code>Vector</code> based class is used for loading.
     *
     *  @param value The requested properties.
     */
    public void setProperties(String value) {
        props.put("properties", value);

        dirty = true;
    }


    /** Gets the databse to load the data from.
     *  The name of the database to load the data from.
     */
    public String getDatabase() {
        return props.get("dbName") == null
                ? "" : (String)props.get("dbName");
    }


    /** Sets the database to load the data from. This is used only
     *  when the <code>JDBCClassName</code> based class is used for
     *  loading.
     *
     *  @param value The requested database name.
     */
    public void setDatabase(String value) {
        props.put("dbName", value);

        dirty = true;
    }


    /** Gets the name of the database to load the data from.
     *
     *  @return The name of the database to load the data from.
     */
    public String getDatabaseName() {
        return props.get("DataBaseName") == null
                ? "" : (String)props.get("DataBaseName");
    }


    /** Sets the database to load the data from. This is used only
     *  when the <code>JDBCClassName</code> based class is used for
     *  loading.
     *
     *  @param value The requested database name.
     */
    public void setDatabaseName(String value) {
        props.put("DataBaseName", value);

        dirty = true;
    }


    public String getLogin() {
        return props.get("login") == null
                ? "" : (String)props.get("login");
    }


    public void setLogin(String value) {
        props.put("login", value);

        dirty = true;
    }


    public String getPort() {
        return props.get("port") == null
               ? "" : (String)props.get("port");
    }


    public void setPort(String value) {
        props.put("port", value);

        dirty = true;
    }


    public String getHostName() {
        return props.get("hostname") == null
               ? "" : (String)props.get("hostname");
    }


    public void setHostName(String value) {
        props.put("hostname", value);

        dirty = true;
    }


    public String getLoginPassword() {
        return props.get("password") == null
                ? "" : (String)props.get("password");
    }


    public void setLoginPassword(String value) {
        props.put("password", value);

        dirty = true;
    }


    public String getCacheKey() {
        return props.get("cacheKey") == null
                ? "" : (String)props.get("cacheKey");
    }


    public void setCacheKey(String value) {
        props.put("cacheKey", value);

        dirty = true;
    }


    /**
     * A missing or empty value gives -1. Any other non-numeric text makes parseInt throw
     * NumberFormatException.
     */
    public int getLifeSpan() {
        String lifeSpan = (String)props.get("cacheLifeSpan");

        if (lifeSpan == null) {
            return -1;
        }

        if (lifeSpan.length() == 0) {
            return -1;
        }

        return Integer.parseInt(lifeSpan);
    }

    public void setLifeSpan(int value) {
        props.put("cacheLifeSpan", String.valueOf(value));

        dirty = true;
    }


    /**
     * Boolean.valueOf treats null and any text other than "true", in any case, as false.
     */
    public boolean getForceRefresh() {
        return Boolean.valueOf(
                (String)props.get("cacheRefresh")).booleanValue();
    }


    /**
     * Only true is stored. False removes the key, so the saved file never says "false" here.
     */
    public void setForceRefresh(boolean value) {
        if (value) {
            props.put("cacheRefresh", String.valueOf(value));
        }
        else {
            props.remove("cacheRefresh");
        }

        dirty = true;
    }


    public String getURLBase() {
        return props.get("serverURLBase") == null
                ? "" : (String)props.get("serverURLBase");
    }


    public void setURLBase(String value) {
        props.put("serverURLBase", value);

        dirty = true;
    }


    public String getDriver() {
        return props.get("driverName") == null
                ? "" : (String)props.get("driverName");
    }


    public void setDriver(String value) {
        props.put("driverName", value);

        dirty = true;
    }


    public boolean getSkipNulls() {
        return Boolean.valueOf(
                (String)props.get("skipNulls")).booleanValue();
    }


    public void setSkipNulls(boolean value) {
        props.put("skipNulls", String.valueOf(value));

        dirty = true;
    }


    public String getNullString() {
        return props.get("nullString") == null
                ? "" : (String)props.get("nullString");
    }


    public void setNullString(String value) {
        props.put("nullString", value);

        dirty = true;
    }


    public boolean getStayAlive() {
        return Boolean.valueOf(
                (String)props.get("stayAlive")).booleanValue();
    }


    public void setStayAlive(boolean value) {
        props.put("stayAlive", String.valueOf(value));

        dirty = true;
    }


    public String getXMLParser() {
        return props.get("parserClassName") == null
                ? "" : (String)props.get("parserClassName");
    }


    public void setXMLParser(String value) {
        props.put("parserClassName", value);

        dirty = true;
    }


    public String getXMLString() {
        return props.get("xmlString") == null
                ? "" : (String)props.get("xmlString");
    }


    public void setXMLString(String value) {
        props.put("xmlString", value);

        dirty = true;
    }


    /**
     * Reads the lower-case "filename" key as a fallback, but the setter always writes "fileName".
     */
    public String getFileName() {
        String fileName = (String)props.get("fileName");

        if (fileName == null)
            fileName = (String)props.get("filename");

        return fileName == null ? "" : fileName;
    }


    public void setFileName(String value) {
        props.put("fileName", value);

        dirty = true;
    }


    public String getFieldDelimiter() {
        return props.get("fieldDelim") == null
                ? "" : (String)props.get("fieldDelim");
    }


    public void setFieldDelimiter(String value) {
        props.put("fieldDelim", value);

        dirty = true;
    }


    public String getIgnorableChars() {
        return props.get("ignoreChars") == null
                ? "" : (String)props.get("ignoreChars");
    }


    public void setIgnorableChars(String value) {
        props.put("ignoreChars", value);

        dirty = true;
    }


    public String getLineDelimiter() {
        return props.get("endOfLineDelim") == null
                ? "" : (String)props.get("endOfLineDelim");
    }


    public void setLineDelimiter(String value) {
        props.put("endOfLineDelim", value);

        dirty = true;
    }


    public String getStringDelimiter() {
        return props.get("strings") == null
                ? "" : (String)props.get("strings");
    }


    public void setStringDelimiter(String value) {
        props.put("strings", value);

        dirty = true;
    }


    public String getCommentNotation() {
        return props.get("comments") == null
                ? "" : (String)props.get("comments");
    }


    public void setCommentNotation(String value) {
        props.put("comments", value);

        dirty = true;
    }


    public String getDefaultData() {
        return props.get("defaultData") == null
                ? "" : (String)props.get("defaultData");
    }


    public void setDefaultData(String value) {
        props.put("defaultData", value);

        dirty = true;
    }


    public String getAggregateFunction() {
        return props.get("aggregateFunction") == null
                ? "" : (String)props.get("aggregateFunction");
    }


    /**
     * The allowed values are the keys of aggTypeValues, which are resource strings. The stored
     * text is therefore the label itself.
     */
    public void setAggregateFunction(String value) {
        if (!Util.validateType(aggTypeValues, value))
            return;

        props.put("aggregateFunction", value);

        dirty = true;
    }


    public String getColumnFilter() {
        return props.get("columnFilter") == null
                ? "" : (String)props.get("columnFilter");
    }


    public void setColumnFilter(String value) {
        props.put("columnFilter", value);

        dirty = true;
    }


    public String getRowFilter() {
        return props.get("rowFilter") == null
                ? "" : (String)props.get("rowFilter");
    }


    public void setRowFilter(String value) {
        props.put("rowFilter", value);

        dirty = true;
    }


    public String getRawColumnFilter() {
        return props.get("rawColumnFilter") == null
                ? "" : (String)props.get("rawColumnFilter");
    }


    public void setRawColumnFilter(String value) {
        props.put("rawColumnFilter", value);

        dirty = true;
    }


    public String getRawRowFilter() {
        return props.get("rawRowFilter") == null
                ? "" : (String)props.get("rawRowFilter");
    }


    public void setRawRowFilter(String value) {
        props.put("rawRowFilter", value);

        dirty = true;
    }


    public boolean getIncludeAllData() {
        if (!props.containsKey("aggregateInclude")) {
            return false;
        }

        return ((String)props.get("aggregateInclude")).
                equalsIgnoreCase("RAWDATA");
    }


    /**
     * The RAWDATA marker is matched without regard to case. False removes the key instead of
     * storing a negative value.
     */
    public void setIncludeAllData(boolean value) {
        if (value) {
            props.put("aggregateInclude", "RAWDATA");
        }
        else {
            props.remove("aggregateInclude");
        }

        dirty = true;
    }


    /**
     * Rows and columns share the single key aggregateBy, which holds ROW, COLUMN or BOTH. When the
     * key is missing, rows default to false.
     */
    public boolean getAggregateRows() {
        if (!props.containsKey("aggregateBy")) {
            return false;
        }

        String aggregate = (String)props.get("aggregateBy");

        return aggregate.equalsIgnoreCase("ROW")
               || aggregate.equalsIgnoreCase("BOTH");
    }


    /**
     * Setting ROW replaces COLUMN or BOTH. Turning it off removes the key, so a previous BOTH
     * falls back to column-only aggregation through the default.
     */
    public void setAggregateRows(boolean value) {
        if (value) {
            props.put("aggregateBy", "ROW");
        }
        else {
            props.remove("aggregateBy");
        }

        dirty = true;
    }


    /**
     * Unlike rows, columns default to true when aggregateBy is missing.
     */
    public boolean getAggregateColumns() {
        if (!props.containsKey("aggregateBy")) {
            return true;
        }

        String aggregate = (String)props.get("aggregateBy");

        return aggregate.equalsIgnoreCase("COLUMN")
               || aggregate.equalsIgnoreCase("BOTH");
    }


    /**
     * Turning columns off removes the whole key, which also clears ROW or BOTH. With the key gone,
     * getAggregateColumns still reports true.
     */
    public void setAggregateColumns(boolean value) {
        if (value) {
            props.put("aggregateBy", "COLUMN");
        }
        else {
            props.remove("aggregateBy");
        }

        dirty = true;
    }


    /**
     * Like the others, this setter marks the state as modified.
     */
    public void setAggregateBoth(boolean value) {
        if (value) {
            props.put("aggregateBy", "BOTH");
        }
        else {
            props.remove("aggregateBy");
        }

        dirty = true;
    }


    public String getAggregateLabel() {
        return props.get("aggregateLabel") == null
                ? "" : (String)props.get("aggregateLabel");
    }


    public void setAggregateLabel(String value) {
        props.put("aggregateLabel", value);

        dirty = true;
    }


    /**
     * The column is stored as its number, with an "R" suffix when the order is reversed. For
     * example, column 3 is "3" normally and "3R" in reverse order. A missing or empty value means
     * no sort column and gives -1.
     */
    public int getColumnToSort() {
        String columnToSort = (String)props.get("columnSort");

        if (columnToSort == null) {
            return -1;
        }

        if (columnToSort.length() == 0) {
            return -1;
        }

        // if this is to be reverse sort via vector data type
        String column = null;

        if (reverseOrder) {
            column = columnToSort.substring(0, columnToSort.indexOf('R'));
        }
        else {
            column = columnToSort;
        }

        return Integer.parseInt(column);
    }


    public void setColumnToSort(int value) {
        String column = null;

        // A negative value writes an empty string rather than removing the key, and
        // getColumnToSort reads that back as -1.
        if (value < 0) {
            column = "";
        }
        else {
            // if this is to be reverse sort via vector data type
            if (reverseOrder) {
                column = String.valueOf(value) + "R";
            }
            else {
                column = String.valueOf(value);
            }
        }

        props.put("columnSort", column);

        dirty = true;
    }


    public boolean getReverseOrder() {
        return reverseOrder;
    }


    /**
     * The column has to be read while the old flag is still set, because parsing depends on it.
     * With the flag false, "5" parses to 5, and after the switch it is written back as "5R".
     * Swapping the first two steps would parse "5" with the flag true, and indexOf('R') would
     * return -1 inside substring.
     */
    public void setReverseOrder(boolean value) {
        // Step 1) get column from the existing value
        int columnToSort = getColumnToSort();

        // Step 2) set the value for reverse order
        reverseOrder = value;

        // Step 3) set the column with R value
        setColumnToSort(columnToSort);
    }


    public boolean getIncludeFirstRow() {
        return Boolean.valueOf(
                (String)props.get("skipFirstRowSort")).booleanValue();
    }


    public void setIncludeFirstRow(boolean value) {
        props.put("skipFirstRowSort", String.valueOf(value));

        dirty = true;
    }


    public boolean getIncludeLastRow() {
        return Boolean.valueOf(
                (String)props.get("skipLastRowSort")).booleanValue();
    }


    public void setIncludeLastRow(boolean value) {
        props.put("skipLastRowSort", String.valueOf(value));

        dirty = true;
    }


    public void setIncludeNullValuesInCount(boolean value) {
        props.put("includeNullValuesInCount", String.valueOf(value));

        dirty = true;
    }


    public boolean getIncludeNullValuesInCount() {
        return Boolean.valueOf((String)props.get(
                "includeNullValuesInCount")).booleanValue();
    }


    public boolean getTranspose() {
        return Boolean.valueOf(
                (String)props.get("pivotData")).booleanValue();
    }


    public void setTranspose(boolean value) {
        props.put("pivotData", String.valueOf(value));

        dirty = true;
    }


    public boolean getPivotOnColumns() {
        return Boolean.valueOf(
                (String)props.get("pivotFunction")).booleanValue();
    }


    public void setPivotOnColumns(boolean value) {
        props.put("pivotFunction", String.valueOf(value));

        dirty = true;
    }


    public int getPivotColumn() {
        String pivotColumn = (String)props.get("pivotColumn");

        if (pivotColumn == null) {
            return -1;
        }

        if (pivotColumn.length() == 0) {
            return -1;
        }

        return Integer.parseInt(pivotColumn);
    }


    /**
     * Only exactly -1 removes the key. Other negative numbers are stored as text.
     */
    public void setPivotColumn(int value) {
        if (value == -1) {
            props.remove("pivotColumn");
        }
        else {
            props.put("pivotColumn", String.valueOf(value));
        }

        dirty = true;
    }


    public String getPivotDataColumns() {
        return props.get("pivotDataColumns") == null
                ? "" : (String)props.get("pivotDataColumns");
    }


    /**
     * Null removes the key, but an empty string is stored as is.
     */
    public void setPivotDataColumns(String value) {
        if (value == null) {
            props.remove("pivotDataColumns");
        }
        else {
            props.put("pivotDataColumns", value);
        }

        dirty = true;
    }


    public int getPivotRowHeaderColumn() {
        String pivotRow = (String)props.get("pivotRow");

        if (pivotRow == null) {
            return -1;
        }

        if (pivotRow.length() == 0) {
            return -1;
        }

        return Integer.parseInt(pivotRow);
    }


    /**
     * The same rule as setPivotColumn applies: -1 removes the key, and any other value is stored.
     */
    public void setPivotRowHeaderColumn(int value) {
        if (value == -1) {
            props.remove("pivotRow");
        }
        else {
            props.put("pivotRow", String.valueOf(value));
        }

        dirty = true;
    }


    public String getPivotRowHeaderName() {
        return props.get("pivotRowHeaderName") == null
                ? "" : (String)props.get("pivotRowHeaderName");
    }


    public void setPivotRowHeaderName(String value) {
        if (value == null) {
            props.remove("pivotRowHeaderName");
        }
        else {
            props.put("pivotRowHeaderName", value);
        }

        dirty = true;
    }


    public String getSQL() {
        return props.get("sql") == null
                ? "" : (String)props.get("sql");
    }


    public void setSQL(String value) {
        props.put("sql", value);

        dirty = true;
    }


    public boolean getIncludeColumnNames() {
        return Boolean.valueOf(
                (String)props.get(
                "includeColumnNames")).booleanValue();
    }


    public void setIncludeColumnNames(boolean value) {
        props.put("includeColumnNames", String.valueOf(value));

        dirty = true;
    }


    /** Returns the simple date format string.
     *
     *  @return The simple date format string.
     */
    public String getSimpleDateFormat() {
        return props.get("simpleDateFormat") == null
                ? "" : (String)props.get("simpleDateFormat");
    }


    /** Sets the simple date format string.
     *
     *  @param value The simple date format string.
     */
    public void setSimpleDateFormat(String value) {
        // The value must not be null. An empty string or the resource's default format removes the
        // key, so the file carries only a custom format.
        if (value.equals(
                DesignerResources.getString(
                        "DataMultiPartEditor.dateFormat.0"))
                || value.length() == 0) {
            props.remove("simpleDateFormat");
        }
        else {
            props.put("simpleDateFormat", value);
        }

        dirty = true;
    }


    /**
     * Each change rewrites both list properties immediately, so props always mirrors the map.
     */
    public void setVariable(String name, String value) {
        if (variables == null) {
            variables = new LinkedHashMap();
        }

        variables.put(name, value);

        // Write the names and default values into the props
        writeOutVariables();
    }


    public void removeVariable(String name) {
        if (variables == null) {
            return;
        }

        variables.remove(name);

        writeOutVariables();
    }


    public LinkedHashMap getVariables() {
        return variables;
    }


    /**
     * Only the map is dropped. The "variables" and "defaultvalues" properties stay in props until
     * the next variable write.
     */
    public void clearVariables() {
        variables = null;
    }


    /**
     * Joins the names in insertion order. For example, A=1, B=2 gives "A,B". An empty map gives
     * null, so the property is removed rather than written empty.
     */
    public String getVariablesString() {
        if (variables == null) {
            return null;
        }

        if (variables.size()==0)
            return null;

        StringBuffer varNames = new StringBuffer();
        boolean written = false;

        for (Iterator i = variables.keySet().iterator(); i.hasNext();) {
            String name = (String)i.next();

            if (written) {
                varNames.append(",");
            }

            varNames.append(name);
            written = true;
        }

        return varNames.toString();
    }


    /**
     * The values are appended in the same order as getVariablesString, so position i pairs with
     * name i. A null value is appended as the text "null".
     */
    public String getVariablesValuesString() {
        if (variables == null) {
            return null;
        }

        if (variables.size()==0)
            return null;

        StringBuffer varValues = new StringBuffer();
        boolean written = false;

        for (Iterator i = variables.keySet().iterator(); i.hasNext();) {
            String name = (String)i.next();

            if (written) {
                varValues.append(",");
            }

            varValues.append(variables.get(name));
            written = true;
        }

        return varValues.toString();
    }


    protected void writeOutVariables() {
        writeOutVariableNames();
        writeOutVariableValues();
    }


    protected void writeOutVariableNames() {
        String namesString = getVariablesString();

        if (namesString != null) {
            props.put("variables", namesString);
        }
        else {
            props.remove("variables");
        }

        dirty = true;
    }


    protected void writeOutVariableValues() {
        String valuesString = getVariablesValuesString();

        if (valuesString != null) {
            props.put("defaultvalues",
                      valuesString);
        }
        else {
            props.remove("defaultvalues");
        }

        dirty = true;
    }


    public String getHeader() {
        return header;
    }


    public void setHeader(String value) {
        header = value;
    }

    
    /**
     * Saves only the values that differ from the include file. The header is not passed along
     * here.
     */
    public String persist() {
        return StringUtil.persistProperties(checkIncluded(props,project), null);
    }


    /**
     * A null definition leaves the state unchanged. A read failure is only printed, and whatever
     * was parsed so far is still loaded.
     */
    public void load(String dataDefn) {
        if (dataDefn == null) {
            return;
        }

        checkForHeader(dataDefn);

        Properties props = new Properties();

        try {
            PropertiesLoader.load(props, dataDefn);
        }
        catch (IOException ioe) {
            ioe.printStackTrace();
        }

        load(props);
    }


    /**
     * Only the first line counts, and only when it starts with the one-character prefix. That
     * character is cut off, so "#My data" stores "My data".
     */
    protected void checkForHeader(String dataDefn) {
        BufferedReader reader = new BufferedReader(new StringReader(dataDefn));

        try {
            String line = reader.readLine();

            if (line != null && line.startsWith(COMMENT_PREFIX)) {
                setHeader(line.substring(1));
            }
        }
        catch (IOException ioe) {
        }
    }


    /** Checks if the key has been inhertied from an included file. This method
     *  will help the editor to tag the properties with an icon as those
     *  properties are not directly used.
     *
     *  @param key The name of the property to check for inheritance.
     *  @return <code>true</code> if the property has been inherited or
     *          <code>false</code> if the property has not been inherited.
     */
    public boolean isFromInclude(String key) {
        // The inherited set decides this. props.contains checks values, not keys.
        return includedProperties.contains(key) && !props.contains(key);
    }


    /** Checks if the variable is coming from an included file.
     *
     *  @param variable The name of the variable to check for.
     *  @return <code>true</code> if the variable is current in use because it
     *          has been included from an included file or <code>false</code>
     *          if not.
     */
    public boolean isVariableIncluded(String variable) {
        // The included map is refilled only by the non-forced include merge, and every
        // checkInclude call clears it first.
        return includedVariables.keySet().contains(variable);
    }


    /** Returns the value of an included variable.
     *
     *  @param variable The name of the variable to fith the value for.
     *  @return The value of the requested variable.
     */
    public String getIncludedVariable(String variable) {
        return (String)includedVariables.get(variable);
    }


    /** This is a helper method to get the properties of a database
     * specification file. The resources of the project are filtered by the
     * given path part and the first match is loaded.
     *
     * @param projName The name of the project to search in.
     * @param pathPart a name to be used as a filter for the resource paths
     * @return <code>Properties</code> the properties associated with the nds file, 
     * or empty if none is found
     */
    public static Properties getDBProperties(String projName, final String pathPart)
    {
        Properties props = new Properties();

        IResource[] resources = Util.getResources(projName, new ResourceFilter() {
            public IResource filter(IResource resource) {
                return (resource.getFullPath().toString().indexOf(pathPart) >= 0)
                        ? resource : null;
            }
        });
        
        if (resources == null || resources.length == 0) {
            return props;
        }

        IFile iFile = (IFile)resources[0];
        try {
            PropertiesLoader.load(props,
                    new InputStreamReader(iFile.getContents()));
        }
        catch (CoreException e) {
        }
        catch (IOException ex) {
        }

        return props;
    }

    
    
    /**
     * An own value always takes precedence. A key is taken over and tagged as included only when
     * it is absent here or already holds the same value. For example, own a=1 with include a=2
     * keeps 1, and a is not tagged.
     */
    protected void addIncludedProperties(Properties props) {
        for (Enumeration en = props.propertyNames(); en.hasMoreElements();) {
            String key = (String)en.nextElement();

            String prop = this.props.getProperty(key);

            if (prop == null || prop.equals(props.getProperty(key))) {
                this.props.setProperty(key, props.getProperty(key));

                includedProperties.add(key);
            }
        }
    }
    
    /**
     * Removes the values inherited from the included file.
     *
     * @param props The properties to check.
     * @param project The name of the project containing the included file.
     * @return The properties differing from the included file, or the given
     *         properties if there is no include or no project.
     */
    public static Properties checkIncluded(Properties props,String project)
    {
        // The same object is returned when there is no include or no project. Otherwise a new
        // Properties object is built that keeps only the keys whose value differs from the include
        // file. For example, own {a=1, b=2, ndxincludefile=x} with include {a=1} gives {b=2,
        // ndxincludefile=x}. A key the include lacks is always kept, because its lookup returns
        // null.
        Properties retVal=props;
        String includeFile = props.getProperty("ndxincludefile");

        if (includeFile != null && project != null) {
            Properties out = new Properties();

            Properties databaseProps = 
                getDBProperties(project, includeFile);

            for (Iterator i = props.keySet().iterator(); i.hasNext();) {
                String key = (String)i.next();
                String value = props.getProperty(key);

                if (!value.equals(databaseProps.getProperty(key))) {
                    out.put(key, value);
                }
            }

            
            // The variables are recomputed separately because the two parallel lists must stay
            // aligned. Only the variables whose value differs from the include are written out.
            // For example, own X=1,Y=2 with include X=1 gives variables=Y and defaultvalues=2.
            LinkedHashMap databaseVars = getVariables(databaseProps);
            LinkedHashMap currentVars = getVariables(props);
            StringBuffer newVars = new StringBuffer();
            StringBuffer newVarsValues = new StringBuffer();
            String separator = "";

            for (Iterator i=currentVars.keySet().iterator(); i.hasNext();) {
                String key = (String)i.next();

                // Escape commas and quotes
                String value = StringUtil.replace(
                        ",", "\\,", (String)currentVars.get(key));
                value = StringUtil.replace("\"", "\\\"", value);

                // The comparison uses the escaped form of the current value against the value
                // parsed from the include.
                if (!value.equals((String)databaseVars.get(key))) {
                    newVars.append(separator).append(key);
                    newVarsValues.append(separator).append(
                            value);
                    separator = ",";
                }
            }
            
            // When no variable differs, both list properties are dropped together, so neither one
            // is left without the other.
            if (newVars.length() > 0)
            {
                out.setProperty("variables", newVars.toString());
                out.setProperty("defaultvalues", newVarsValues.toString());
            }
            else
            {
                out.remove("variables");
                out.remove("defaultvalues");
            }

            retVal=out;
        }
        
        return retVal;

    }
    

    /**
     * The given object itself becomes the backing store, so later changes through this state show
     * up in it. The variables are reset first, and then checkInclude adds the include's variables.
     * After that, the file's own variables are added from newProps. A name present in both ends up
     * with the file's own value but keeps the position it first got in the ordered map.
     */
    public void load(Properties newProps) {
        if (newProps == null) {
            return;
        }

        this.props = newProps;

        if (this.variables == null) {
            variables = new LinkedHashMap();
        }
        else {
            variables.clear();
        }

        checkInclude(false);

        loadVariables(newProps, false);

        checkForReverseOrder();

        // Loading is not an edit, so the flag is reset only after every step above has run.
        dirty = false;
    }


    /**
     * Rebuilds the include bookkeeping from scratch. The values inherited from the include are
     * stripped first, so the merge below starts from this file's own entries. Both tracking
     * collections are emptied even when no include is set. With force the include's properties and
     * variables are copied in, but neither tracking collection is refilled, so nothing is reported
     * as included afterwards.
     */
    public void checkInclude(boolean force) {
        
        
        // This must run before the clear below. Once the tracking sets are emptied, nothing else
        // records which values came from the include.
        props=checkIncluded(props,project);
       
        includedProperties.clear();
        includedVariables.clear();
       
        
        String includeFile = props.getProperty("ndxincludefile");

        if (includeFile == null) {
            return;
        }

        // The include file may be given by a variable
        String prop = (String)getVariables(props).get(props.getProperty("ndxincludefile"));

        if (prop != null) {
            includeFile = prop;
        }

        Properties databaseProps = 
                getDBProperties(project, includeFile);

        // putAll replaces any own value whose key also appears in the include. The variables map
        // is also replaced wholesale by the include's variables.
        if (force) {
            props.putAll(databaseProps);

            variables = getVariables(databaseProps);
        }
        else {
            addIncludedProperties(databaseProps);

            loadVariables(databaseProps, true);
        }
    }


    /**
     * Sets the flag from the stored value. A missing value or one without 'R' clears it.
     */
    protected void checkForReverseOrder() {
        String columnToSort = (String)props.get("columnSort");

        reverseOrder = false;

        if (columnToSort == null) {
            return;
        }

        if (columnToSort.indexOf('R') != -1) {
            reverseOrder = true;
        }
    }


    protected void loadVariables(Properties newProps, boolean included) {
        String key = "variables";

        if (newProps.containsKey(key)) {
            LinkedHashMap loadedVars = getVariables(newProps);

            if (variables == null) {
                variables = new LinkedHashMap();
            }

            variables.putAll(loadedVars);

            if (included) {
                // Included variables are recorded only when loading from an include file. They are
                // also merged into the main map, so the editor shows them.
                includedVariables.putAll(loadedVars);
            }
        }
    }


    /**
     * Builds an ordered map from the parallel comma lists "variables" and "defaultvalues". When
     * the values are missing, every name maps to "". Empty names are skipped. The values list
     * needs at least as many entries as the names list, or elementAt throws.
     */
    public static LinkedHashMap getVariables(Properties props) {
        LinkedHashMap vars = new LinkedHashMap();
        String varNames = (String)props.get("variables");
        String varValues = (String)props.get("defaultvalues");

        if (varNames == null) {
            // No variables defined!
            return vars;
        }

        Vector names = StringUtil.parseVector(varNames);
        Vector values = null;

        if (varValues != null) {
            values = StringUtil.parseVector(varValues, "\\,\"");
        } else {
            // Create a vector of the same size as the names
            values = new Vector();

            for (int i=0; i<names.size(); i++) {
                values.add("");
            }
        }

        for (int i=0; i<names.size(); i++) {
            if (names.elementAt(i) != null && !names.elementAt(i).equals("")) {
                vars.put(names.elementAt(i), values.elementAt(i));
            }
        }

        return vars;
    }


    public void setProjectName(String value) {
        project = value;
    }


    public String getProjectName() {
        return project;
    }


    public boolean isDirty() {
        return dirty;
    }


    public void setDirty(boolean value) {
        dirty = value;
    }


    public IPath getCurrentPath() {
        return currentPath;
    }


    public void setCurrentPath(IPath path) {
        currentPath = path;
    }


    /**
     * A round trip that loads a definition, saves it, edits it twice, and writes a file after each
     * step.
     */
    public static void main(String args[])
    {
        try {
            // Load the data into the string
            String dataDefnFile = null;
            FileReader fileReader = null;

            dataDefnFile = "C:\\Data\\input.ndx";
            fileReader = new FileReader(dataDefnFile);

            int length = (int)(new File(dataDefnFile).length());

            // Create a char array to hold the content
            char[] buffer=new char[length];

            // Read all into the char stream...
            int totalRead=0;

            while(totalRead < length)
            {
                int read = fileReader.read(buffer, totalRead, length-totalRead);
                totalRead+=read;
            }

            fileReader.close();

            // Create a data editor state with the given buffer
            DataEditorState state=new DataEditorState();
            state.load(new String(buffer));

            // Now spit out the buffer again...
            String data=state.persist();

            FileOutputStream fo = new FileOutputStream("C:\\Data\\output0.ndx");
            fo.write(data.getBytes());
            fo.flush();
            fo.close();


            // Delete a given field
            state.removeVariable("DataField");

            // Set the aggregate label
            state.setAggregateLabel("AL");

            // Set the aggregate row flag
            state.setAggregateRows(true);

            // Set the cache key
            state.setCacheKey("CKAY");

            // Set the class name
            state.setClassName("CLASSNAME");

            // Set the column filter
            state.setColumnFilter("1*");

            // Set the column to sort
            state.setColumnToSort(22);

            // Set the cache refresh
            state.setForceRefresh(true);

            // Set the raw data include
            state.setIncludeAllData(true);

            // Set the Column names flag
            state.setIncludeColumnNames(true);

            // Set the pivot on columns flag
            state.setPivotOnColumns(true);

            // Set the reverse order
            state.setReverseOrder(true);

            data=state.persist();

            fo = new FileOutputStream("C:\\Data\\output1.ndx");
            fo.write(data.getBytes());
            fo.flush();
            fo.close();


            // Try the same with the remaining fields...
            state.setAggregateRows(false);
            state.setCommentNotation("C#");
            state.setDatabase("DBASE");
            state.setForceRefresh(false);
            state.setIncludeAllData(false);
            state.setIncludeColumnNames(false);
            state.setPivotOnColumns(false);
            state.setReverseOrder(false);
            state.setVariable("VAR1", "VAL1");

            data=state.persist();

            fo = new FileOutputStream("C:\\Data\\output2.ndx");
            fo.write(data.getBytes());
            fo.flush();
            fo.close();

            System.out.println("DONE!");

        }
        catch(Exception exc) {
            System.out.println(exc.getMessage());
            exc.printStackTrace();
        }
    }
}
