/*
 * Configures the shared database wizard page for PostgreSQL by supplying the URL pieces, driver
 * class, default port, wildcard and SQL generator. makeDBPanel stacks a driver error message
 * behind the connection and SQL controls, which must be built before setVisible, since setVisible
 * uses the stack layout and groups. Each time the page is shown, setVisible checks for the JDBC
 * driver. When the driver is missing, it brings the error panel to the top and hides the controls.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DataPostgreSQLWizardPage extends DatabaseWizardPage implements Listener {



 private Composite errorPanel = null;

 private StackLayout stackLayout = null;

 private Composite connectionGroup = null;
 private Composite sqlGroup = null;
 private Composite panel = null;

 public DataPostgreSQLWizardPage() {
  super(DesignerResources.getString("DataPostgreSQLWizardPage.title.label"),false,false);
  super.dataBaseName = DesignerResources.getString("DataPostgreSQLWizardPage.default.database");
 }

 public String getDBURLPrefix() {
  return DesignerResources.getString("DataPostgreSQLWizardPage.dbUrlPrefix");
 }

 public String getDBURLName() {
  // Builds host:port/database, e.g. localhost:5432/sales, which follows the resource prefix.
  return getHostName() + ":" + getPort() + "/" + dataBaseName;
 }

 public String getDriverClass() {
  return DesignerResources.getString("DataPostgreSQLWizardPage.driverClass");
 }

 public String getDefaultPort() {
  // Uses the last value stored under portText, or 5432 when there is none.
  return getLatestValue("portText","5432");
 }

 protected String getWildcardChar() {
  return DesignerResources.getString("SQLBuilderWizard.wildcard.SQLServer");
 }

 public String getNDSType() {
  return "PostgreSQL";
 }

 protected SQLGenerator getGenerator() {
  return new HSQLSQLGenerator();
 }

 public Composite makeDBPanel(Composite parent) {
  panel = new Composite (parent, SWT.NONE);
  stackLayout = new StackLayout();
  panel.setLayout(stackLayout);

  errorPanel = new Composite (panel, SWT.NONE);
  errorPanel.setLayout(new org.eclipse.swt.layout.GridLayout());

  Label l = new Label (errorPanel, SWT.WRAP);
  l.setText (DesignerResources.getString("DataPostgreSQLWizardPage.driverErrorMessage"));

  Composite listPanel = new Composite (panel, SWT.NONE);
  org.eclipse.swt.layout.GridLayout g = new org.eclipse.swt.layout.GridLayout();
  g.numColumns = 1;
  g.horizontalSpacing = 10;
  g.marginWidth = 10;
  listPanel.setLayout(g);


  connectionGroup = makeConnectionGroup(listPanel);
  sqlGroup = makeSQLGroup(listPanel);


  // This page listens to the connection and SQL fields.
  addListeners(this);

  stackLayout.topControl = listPanel;
  return panel;
 }

 public void setVisible(boolean visible) {
  super.setVisible(visible);
  if (visible) {
   boolean status = DataSourceUtil.checkForDriver (getDriverClass(), null, null);

   // Without the driver the error panel is put on top and relaid out, and the description asks for
   // the driver to be installed.
   if (!status) {
    stackLayout.topControl = errorPanel;
    panel.layout();
    setDescription("Please install PostgreSQL Server JDBC driver");
   }

   // The groups and the NDX include option are shown only when the driver is found.
   connectionGroup.setVisible(status);
   sqlGroup.setVisible(status);
   setNDXIncludeVisible (status);

  }
 }
}
