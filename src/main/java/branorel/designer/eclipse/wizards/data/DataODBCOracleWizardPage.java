/*
 * Oracle page over ODBC that reuses the general ODBC page's connection handling. It sets its own
 * default port, used when no earlier "portText" value exists, the "ODBCOracle" data-source type
 * and the HSQL SQL generator.
 */
package branorel.designer.eclipse.wizards.data;

import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;

public class DataODBCOracleWizardPage extends DataGeneralODBCWizardPage {
  private final static String pageName = "Oracle ODBC";

  public DataODBCOracleWizardPage() {
    super(pageName, false, false);
  }

  public String getDefaultPort() {
    return getLatestValue("portText", "1521");
  }

  public String getNDSType() {
    return "ODBCOracle";
  }

  protected SQLGenerator getGenerator() {
    return new HSQLSQLGenerator();
  }

}
