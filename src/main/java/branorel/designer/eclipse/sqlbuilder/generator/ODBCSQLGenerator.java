/*
 * Wraps every column, table and order name in square brackets, with or without spaces.
 */
package branorel.designer.eclipse.sqlbuilder.generator;

public class ODBCSQLGenerator extends SQLGenerator {
  public String surroundString(String s) {
    return "[" + s + "]";
  }
}
