package branorel.designer.eclipse.widgets.renderers;

import java.util.Vector;

import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * <code>EditableListRenderer</code> is an abstract implementation of an edtiable list view.
 * Inherited classes are responsible for rendering objects as views, whether
 * it be text, images, or otherwise. <code>EditableList</code> will pass the
 * appropriate information to the renderer, it will be up to the renderer
 * to display the information in the appropriate way.
 */
public abstract class EditableListRenderer
{
  /**
   * Stays null until the constructor or setTable assigns it. Every list operation here uses it, so
   * it must be set before use.
   */
  protected Table table = null;

  /**
   * Creates a <code>EditableListRenderer</code> with no table relationship.
   */
  public EditableListRenderer()
  {
    super();
  }

  /**
   * Creates a <code>EditableListRenderer</code> with table relationship
   * <code>table</code>.
   * @param table The org.eclipse.swt.widgets.Table to renderer the latest pojo to.
   */
  public EditableListRenderer(Table table)
  {
    super();
    setTable(table);
  }

  /**
   * Sets the table relationship between <code>this.table</code> and
   * <code>table</code>.
   * @param table A org.eclipse.swt.widgets.Table.
   */
  public void setTable(Table table)
  {
    this.table = table;
  }

  /**
   * Called after something has been checked.  This message
   * notifies the renderer and <code>EditableList</code>
   * the corresponding model items of the list that are checked.
   * The results of the check will be returned in a vector via
   * a <code>Vector</code>.
   * @param model The model that is being checked for the view
   * @param checked An array of Checked items.
   */
  public Vector checked(Vector model, TableItem[] checked)
  {
    // By default the model is handed back unchanged, whatever is checked.
    return (model);
  }

  /**
   * Renders the new point to the table.
   * @param items The list of items to render.
   */
  public abstract void render(Vector items);

  /**
   * Adds a new data pojo to the editable list.   When the new data pojo is added,
   * the list will be refreshed and the newly added item will be selected.
   * @param O The new data pojo.
   */
  public void add(Object O)
  {
    // The item goes through render so it gets the subclass's formatting. If render adds no row,
    // the previous last row is selected instead.
    Vector v = new Vector();
    v.add(O);
    render(v);
    table.setSelection(table.getItemCount() - 1);
  }

  /**
   * Adds a list of new points to the editable list.  The last of the newly added
   * points will be selected.
   * @param points A list of data pojos.
   */
  public void add(Object[] points)
  {
    if (points == null)
      return;
    // A null array does nothing. Otherwise all points are rendered in one call and only the last
    // row is selected.
    Vector v = new Vector();
    for (int i = 0; i < points.length; i++)
      v.add(points[i]);
    render(v);
    table.setSelection(table.getItemCount() - 1);
  }

  /**
   * Removes a point from the editable list.  When removing the point,
   * the point immediately before it will be selected.
   * @param index The index of the pojo to remove.
   */
  public void remove(int index)
  {
    // An index at or past the row count is ignored.
    if (index >= table.getItemCount())
      return;
    table.remove(index);
    // Removing row 0 selects the row that has moved into position 0.
    if (index > 0)
      table.setSelection(index - 1);
    else
      table.setSelection(0);
  }

  /**
   * Removes a list of points from the editable list.
   * When removing a list of points, the list may not be contiguous, therefore
   * a list of indices is used to determine which points to remove.
   * @param indices A list of indices of pojos to remove.
   */
  public void remove(int indices[])
  {
    // The indices are passed straight to the table, so they need not be contiguous or sorted.
    table.remove(indices);
  }

  /**
   * Removes all the points from the list.
   */
  public void removeAll()
  {
    table.removeAll();
  }

  /**
   * Sets <code>O</code> at index <code>index</code> in the list.
   * @param O The data pojo.
   * @param index The index to set <code>O</code> in the list.
   * @throws IllegalArgumentException thrown on parameter is null.
   */
  public abstract void modify(Object O, int index) throws IllegalArgumentException;

  /**
   * Modifies the list setting the data pojos in <code>list</code>
   * to the indices given by <code>indices</code>.  If the sizes of 
   * <code>list</code> and <code>indices</code> are not equal, an exception
   * is thrown.
   * @param list An array of pojos to be modified.
   * @param indices An array of indices at which to modify the pojos in
   * <code>list</code> to.
   * @throws IllegalArgumentException thrown on parameter is null or on
   * array length mismatch between the two arrays.
   */
  public abstract void modify(Object[] list, int[] indices) throws IllegalArgumentException;

  /**
   * Moves data pojo <code>item</code> of the list up one.
   * @param item The index of the pojo we are moving.
   * @param list An array of data pojos.
   * @throws IllegalArgumentException thrown on parameter is null.
   */
  public abstract void up(int item, Object[] list) throws IllegalArgumentException;

  /**
   * Moves the data pojo <code>item</code> of the list down one.
   * @param item The index of the points we are moving.
   * @param list An array of data pojos.
   * @throws IllegalArgumentException thrown on parameter is null.
   */
  public abstract void down(int item, Object[] list) throws IllegalArgumentException;
}
