package branorel.designer.eclipse.sqlbuilder.generator;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds a single-table SELECT. tableContents maps each table name to a Vector of its columns and
 * must be set before generateSQL is called.
 */
public class SQLGenerator {

  /**
   * A table missing from this map makes generateSQL throw NullPointerException.
   */
  protected Hashtable tableContents = null;
  protected boolean alwaysQuoteColumnValues = false;

  public SQLGenerator() {
  }

  public void setTableContents(Hashtable tableContents) {
      this.tableContents = tableContents;
  }

  public boolean alwaysQuoteColumnValue() {
      return alwaysQuoteColumnValues;
  }

  public void setAlwaysQuoteColumnValue(boolean b) {
      alwaysQuoteColumnValues = b;
  }

  /**
   * Quotes an identifier only when it contains a space, e.g. "Unit Price" becomes "\"Unit Price\""
   * while "Id" stays as is.
   */
  public String surroundString(String s) {
      if (s.indexOf(" ") > -1)
        return "\"" + s + "\"";
    else
        return s;
  }

  /**
   * Same rule as surroundString, but alwaysQuoteColumnValues forces quotes on every value.
   */
  public String quoteColumnValue(String s) {
      if (s.indexOf(" ") > -1 || alwaysQuoteColumnValues)
          return "'" + s + "'";
    else
        return s;
  }

  /**
   * Example: table "Orders" with 3 columns, selections {"Id","Unit Price"}, fromList {"Id > 5"},
   * orderedBy "Id", descending gives "SELECT Id,\"Unit Price\" FROM Orders WHERE Id > 5 ORDER BY Id
   * DESC".
   */
  public String generateSQL(String tableName, String[] selections, Vector fromList, String orderedBy, boolean isDecending) {
      StringBuffer sb = new StringBuffer();

      sb.append("SELECT ");
      // Selecting as many columns as the table has is treated as selecting all of them, so "*" is
      // emitted. Only the count is compared, not the names.
      if (selections.length == ((Vector)tableContents.get(tableName)).size())
          sb.append("*");
      else {
          for (int i = 0; i < selections.length; i ++) {
              sb.append(i > 0 ? "," : "");
              sb.append(surroundString(selections[i]));
          }
      }
      sb.append(" FROM " + surroundString(tableName));
      // Conditions are appended verbatim and joined with AND. A null or empty list produces no
      // WHERE clause.
      if (fromList != null) {
          for (int i = 0; i < fromList.size(); i ++) {
              sb.append(i == 0 ? " WHERE " : " AND ");
              sb.append(fromList.elementAt(i));
          }
      }
      if ( orderedBy != null) {
          sb.append(" ORDER BY ");
          sb.append(surroundString(orderedBy));
          sb.append(isDecending ? " DESC" : "");
      }
      return sb.toString();
  }
}
