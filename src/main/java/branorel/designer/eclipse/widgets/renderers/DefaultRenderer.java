package branorel.designer.eclipse.widgets.renderers;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * <code>DefaultRenderer</code> US a default list rendering policy using Java's <code>toString()</code> method.
 * If an instance of <code>EditableListItem</code>, the <code>getLabel()</code> and <code>getLabelArray()</code> 
 * methods will be used to render the item's label or labels instead.  
 */
public class DefaultRenderer extends EditableListRenderer
{

  /**
   * Creates a DefaultRenderer with no Table Association.
   */
  public DefaultRenderer()
  {
    super();
  }

  /**
   * Creates a DefaultRenderer with Table <code>behind</code>
   * as the view.
   * @param behind The Table to renderer the items in.
   */
  public DefaultRenderer(Table behind)
  {
    super(behind);
  }

  /**
   * Renders the given list to the table.
   * @param items The list of items to render.
   */
  public void render(Vector items)
  {
    // A null vector renders nothing. Each element appends one row after the rows already in the
    // table, in vector order.
    if (items == null)
      return;
    for (int i = 0; i < items.size(); i++)
    {
      Object O = items.elementAt(i);
      String[] args = null;

      // A String[] fills one cell per column. Every other kind of element fills only the first
      // column.
      if (O instanceof String)
      {
        args = new String[] { (String) O };
      }
      else if (O instanceof String[])
      {
        args = (String[]) O;
      }
      else if (O instanceof Number)
      {
        args = new String[] { ((Number) O).toString() };
      }
      else if (O instanceof EditableListItem)
      {
        // The label array wins over the single label. If both are null, the element adds no row,
        // so row indices no longer line up with vector indices.
        args = ((EditableListItem) O).getLabelArray();
        if (args == null)
        {
          String label = ((EditableListItem) O).getLabel();
          if (label != null)
            args = new String[] { label };
        }
      }
      else
      {
        // A null element falls through to this branch, and calling toString() on it throws
        // NullPointerException.
        args = new String[] { O.toString() };
      }
      if (args != null)
      {
        TableItem item = new TableItem(this.table, SWT.NULL);
        item.setText(args);
      }
    }
  }

  /**
   * Sets <code>O</code> at index <code>index</code> in the list.
   * @param O  The object to set in the list.
   * @param index  The index at which to set the object in the list.
   * @throws IllegalArgumentException Thrown if there is a parameter
   * problem when setting the value.
   */
  public void modify(Object O, int index) throws IllegalArgumentException
  {
    if (O == null)
      throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
    // An index at or past the row count is ignored without error. A negative index still reaches
    // getItem.
    if (index >= this.table.getItemCount())
      return;
    modifyItem(this.table.getItem(index), O);
    table.setSelection(index);
  }

  /**
   * Modifies the list setting the objects in <code>list</code>
   * to the indices given by <code>indices</code>.  If the sizes of 
   * <code>list</code> and <code>indices</code> are not equal, an exception
   * is thrown.
   * @param list An array of items to be modified.
   * @param indices An array of indices at which to modify the objects in
   * <code>list</code> to.
   */
  public void modify(Object[] list, int[] indices) throws IllegalArgumentException
  {
    if ((list == null) || (indices == null))
      throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.nullparam"));
    // Both lengths are checked before anything changes, so a mismatch leaves the table untouched.
    // A null entry in list is only found inside the loop, after the earlier entries have already
    // been applied.
    if (list.length != indices.length)
      throw new IllegalArgumentException(DesignerResources.getString("branorel.designer.eclipse.widgets.DefaultRenderer.modify.notsamelength"));
    for (int i = 0; i < list.length; i++)
    {
      modify(list[i], indices[i]);
    }
  }

  /**
   * <code>modifyItem</code> sets the <code>TableItem</code> <code>item</code>
   * to have a <code>String</code> representation of Java object <code>o</code>.
   * If Java Object O is an instance of <code>EditableListItem</code>, then
   * the <code>getLabel()</code> and <code>getLabelArray()</code> methods will
   * be used for obtaining string labels to represent <code>o</code>.
   * @param item The table item we are modifying.
   * @param o  The Java Object that will be used for obtaining the string
   * representation.
   */
  protected void modifyItem(TableItem item, Object o)
  {
    // This uses the same type order as render. Here, though, an EditableListItem with no labels
    // leaves the row's text unchanged instead of skipping it.
    if (o instanceof String)
    {
      item.setText((String) o);
    }
    else if (o instanceof String[])
    {
      item.setText((String[]) o);
    }
    else if (o instanceof Number)
    {
      item.setText(((Number) o).toString());
    }
    else if (o instanceof EditableListItem)
    {
      String[] args = ((EditableListItem) o).getLabelArray();
      if (args == null)
      {
        String label = ((EditableListItem) o).getLabel();
        if (label != null)
          args = new String[] { label };
      }
      if (args != null)
      {
        item.setText(args);
      }
    }
    else
    {
      item.setText(o.toString());
    }
  }

  /**
  * Moves the item <code>item</code> of the list up one.
  * @param item The index of the item we are moving.
  * @param list An array representing the releationship between 
  * <code>this.table</code> and it's model for the view.  
  */
  public void up(int item, Object list[]) throws IllegalArgumentException
  {
    // Snapshots rows item-1 to the end with item and item-1 swapped, removes them, and re-renders
    // the snapshot. Example: rows A B C D with item 2 give the snapshot C B D, rows 1..3 are
    // removed and re-appended as A C B D, and row 1 is selected. Requires item >= 1.
    Vector v = new Vector();
    int l = table.getColumnCount();
    // With no columns the table shows one implicit column, which is read through getText().
    if (l == 0)
    {
      v.add(table.getItem(item).getText());
      v.add(table.getItem(item - 1).getText());
      for (int i = item + 1; i < table.getItemCount(); i++)
      {
        v.add(table.getItem(i).getText());
      }
    }
    else
    {
      String[] row = new String[l];
      TableItem ti = table.getItem(item);
      for (int i = 0; i < table.getColumnCount(); i++)
      {
        row[i] = ti.getText(i);
      }
      v.add(row);
      row = new String[l];
      ti = table.getItem(item - 1);
      for (int i = 0; i < table.getColumnCount(); i++)
      {
        row[i] = ti.getText(i);
      }
      v.add(row);
      for (int i = item + 1; i < table.getItemCount(); i++)
      {
        row = new String[l];
        ti = table.getItem(i);
        for (int j = 0; j < table.getColumnCount(); j++)
        {
          row[j] = ti.getText(j);
        }
        v.add(row);
      }
    }

    // The range passed to remove is inclusive at both ends, from the upper row of the swapped pair
    // to the last row.
    table.remove((item - 1), (table.getItemCount() - 1));
    render(v);
    table.setSelection(item - 1);
  }

  /**
   * Moves the item <code>item</code> of the list down one.
   * @param item The index of the item we are moving.
   * @param list An array representing the releationship between 
   * <code>this.table</code> and it's model for the view.
   */
  public void down(int item, Object list[]) throws IllegalArgumentException
  {
    // This mirrors up(). Example: rows A B C D with item 1 give the snapshot C B D, rows 1..3 are
    // replaced to give A C B D, and row 2 is selected. Requires item + 1 to be a valid row.
    Vector v = new Vector();
    int l = table.getColumnCount();
    if (l == 0)
    {
      v.add(table.getItem(item + 1).getText());
      v.add(table.getItem(item).getText());
      for (int i = item + 2; i < table.getItemCount(); i++)
      {
        v.add(table.getItem(i).getText());
      }
    }
    else
    {
      String[] row = new String[l];
      TableItem ti = table.getItem(item + 1);
      for (int i = 0; i < table.getColumnCount(); i++)
      {
        row[i] = ti.getText(i);
      }
      v.add(row);
      row = new String[l];
      ti = table.getItem(item);
      for (int i = 0; i < table.getColumnCount(); i++)
      {
        row[i] = ti.getText(i);
      }
      v.add(row);
      for (int i = item + 2; i < table.getItemCount(); i++)
      {
        row = new String[l];
        ti = table.getItem(i);
        for (int j = 0; j < table.getColumnCount(); j++)
        {
          row[j] = ti.getText(j);
        }
        v.add(row);
      }
    }

    table.remove(item, (table.getItemCount() - 1));
    render(v);
    table.setSelection(item + 1);
  }

}
