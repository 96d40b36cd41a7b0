/*
 * Puts a use statement naming the database, then a line break, in front of the query that the
 * parent generator builds for the same arguments. The query then runs in that database.
 */
package branorel.designer.eclipse.sqlbuilder.generator;

import java.util.Vector;

public class SQLServerSQLGenerator extends HSQLSQLGenerator {

  protected String database = null;

  public SQLServerSQLGenerator(String database) {
      // A name that is already bracketed is kept as it is, and "Sales" becomes "[Sales]". A null
      // name throws a NullPointerException.
      if (database.startsWith("[") && database.endsWith("]"))
          this.database = database;
      else
          this.database = "[" + database + "]";
  }

  public String generateSQL(String tableName, String[] selections, Vector fromList, String orderColumn, boolean descending) {
      StringBuffer sb = new StringBuffer();
      sb.append("use " + database + "\n");
      sb.append(super.generateSQL(tableName, selections, fromList, orderColumn, descending));
      return sb.toString();
  }
}
