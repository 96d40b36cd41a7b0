/*
 * Quotes every identifier as a standard delimited identifier, leaving the rest of the SQL
 * generation to SQLGenerator.
 */
package branorel.designer.eclipse.sqlbuilder.generator;

/**
 * Overrides quoting for databases that take standard SQL delimited identifiers: every identifier
 * is put in double quotes, so a name keeps the exact case the database catalog gave it, e.g.
 * "Order Date" becomes "\"Order Date\"".
 */
public class HSQLSQLGenerator extends SQLGenerator {
  public String surroundString(String s) {
    return "\"" + s + "\"";
  }
}
