/*
 * Defines an MS-Excel data source for the database wizard. The connection URL is the "jdbc:odbc:"
 * prefix followed by the database name, it is opened through the JDBC-ODBC bridge driver class,
 * and queries are built with the ODBC SQL generator. makeDBPanel builds the connection and SQL
 * groups and registers this page as their listener. It must run before setVisible(true), which
 * reads both groups.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.sqlbuilder.generator.ODBCSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public class DataODBCExcelWizardPage extends DatabaseWizardPage implements Listener {
  private String driverClass = "sun.jdbc.odbc.JdbcOdbcDriver";
  private String urlPrefix = "jdbc:odbc:";
  private final static String pageName = "MS-Excel ODBC";
  private Composite connectionGroup = null;
  private Composite sqlPanel = null;

  public DataODBCExcelWizardPage() {
    super(pageName, false, false);
  }

  public String getDBURLPrefix() {
    return urlPrefix;
  }

  public String getDBURLName() {
    return getDBName();
  }

  public String getDriverClass() {
    return driverClass;
  }

  public String getDefaultPort() {
    return getLatestValue("portText", "1433");
  }

  public String getNDSType() {
    return "ODBCExcel";
  }

  protected SQLGenerator getGenerator() {
    return new ODBCSQLGenerator();
  }

  public Composite makeDBPanel(Composite parent) {
    Composite rootPanel = new Composite(parent, SWT.NONE);
    GridLayout gLayout = new GridLayout();
    gLayout.numColumns = 1;
    gLayout.horizontalSpacing = 10;
    gLayout.marginWidth = 10;
    rootPanel.setLayout(gLayout);
    // The "excel" argument and the false flag go straight to the inherited ODBC group builder; the
    // result is kept so setVisible can hide it.
    connectionGroup = makeODBCConnectionGroup(rootPanel, false, "excel");
    sqlPanel = makeSQLGroup(rootPanel);
    addListeners(this);
    return rootPanel;
  }

  public void setVisible(boolean visible) {
    super.setVisible(visible);
    if (visible) {
      // The driver is looked up each time the page is shown. When it is absent, both groups are
      // hidden and the page has no input fields; when it is found, they are made visible again.
      boolean classFound = DataSourceUtil.checkForDriver(driverClass, null, null);
      connectionGroup.setVisible(classFound);
      sqlPanel.setVisible(classFound);
    }
  }

}
