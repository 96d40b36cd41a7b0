package branorel.designer.eclipse.editors.layout.editors;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.TabFrameElementState;
import branorel.designer.eclipse.widgets.renderers.DefaultRenderer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * TabFrameElementList Renderer
 */
public class TabFrameElementListRenderer extends DefaultRenderer {

    /**
     * Constructor.
     */
    public TabFrameElementListRenderer() {
    }
    
    /**
     * Constructor.
     * @param table The table that will be used to render items.
     */
    public TabFrameElementListRenderer(Table table) {
        // The table is stored by DefaultRenderer and used as table by every method below.
        super(table);
    }
    
    /**
     * Each value is appended as a new row after any rows already in the table, with its checkbox
     * showing the default-tab flag. A null vector adds nothing.
     */
    public void render(Vector values) {
        if (values == null)
            return;
        for (int i = 0; i < values.size(); i++) {
            TabFrameElementState element = (TabFrameElementState)values.elementAt(i);
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(element.getLabelArray());
            item.setChecked(element.getDefaultTab());
        }
    }

    protected void modifyItem(TableItem item, Object newValue) {
        TabFrameElementState value = (TabFrameElementState)newValue;
        item.setText(value.getLabelArray());
        item.setChecked(value.getDefaultTab());
    }

    /**
     * Moves row index up one place by rebuilding rows index-1 to the end. The table must have a
     * row above, because getItem(-1) throws IllegalArgumentException. For example, with rows
     * A,B,C,D, up(2) collects C,B,D, removes rows 1 to 3 and renders them back, giving A,C,B,D.
     * The moved row, now at index 1, is then selected. The rebuilt states come only from the first
     * two column texts.
     */
    public void up(int index) throws IllegalArgumentException {
        Vector v = new Vector();
        Vector checked = new Vector();

        TableItem item = table.getItem(index);
        checked.add(new Boolean(item.getChecked()));
        v.add(new TabFrameElementState(item.getText(0), item.getText(1)));
        item = table.getItem(index-1);
        checked.add(new Boolean(item.getChecked()));
        v.add(new TabFrameElementState(item.getText(0), item.getText(1)));
        
        for (int i = index+1; i < table.getItemCount(); i++) {
            item = table.getItem(i);
            checked.add(new Boolean(item.getChecked()));
            v.add(new TabFrameElementState(item.getText(0), item.getText(1)));
        }
        
        table.remove(index-1, table.getItemCount()-1);
        render(v);
        // Check marks are restored onto the last checked.size() rows in collection order. In the
        // example, the three re-rendered rows 1 to 3 get the saved flags of C, B and D.
        for (int i=table.getItemCount(); i > table.getItemCount()-checked.size(); i--) {
            item = table.getItem(i-1);
            item.setChecked(((Boolean)checked.elementAt((i-1)-(table.getItemCount()-checked.size()))).booleanValue());
        }
        table.setSelection(index-1);
    }

    /**
     * This mirrors up(). Row index+1 is placed before row index, and rows index to the end are
     * rebuilt, so index+1 must exist. With A,B,C,D, down(1) yields A,C,B,D and selects row 2.
     */
    public void down(int index) throws IllegalArgumentException {
        Vector v = new Vector();
        Vector checked = new Vector();
        
        TableItem item = table.getItem(index+1);
        checked.add(new Boolean(item.getChecked()));
        v.add(new TabFrameElementState(item.getText(0), item.getText(1)));
        item = table.getItem(index);
        checked.add(new Boolean(item.getChecked()));
        v.add(new TabFrameElementState(item.getText(0), item.getText(1)));
        for (int i = index+2; i < table.getItemCount(); i++) {
            item = table.getItem(i);
            checked.add(new Boolean(item.getChecked()));
            v.add(new TabFrameElementState(item.getText(0), item.getText(1)));
        }
        
        table.remove(index, table.getItemCount()-1);
        render(v);
        for (int i=table.getItemCount(); i > table.getItemCount()-checked.size(); i--) {
            item = table.getItem(i-1);
            item.setChecked(((Boolean)checked.elementAt((i-1)-(table.getItemCount()-checked.size()))).booleanValue());
        }
        table.setSelection(index+1);
    }
    
    /**
     * Syncronizes the checkbox elements with their backing state in the 
     * vector.
     * @param values the backing values for this list
     * @param items the list items sent as an array
     * @return a vector of all the values, syncronized with their list 
     * representation
     */
    public Vector checked(Vector values, TableItem[] items) {
        // The index of the last value already marked as default is kept, or -1 if no value is
        // marked.
        Vector ret = new Vector();
        int defaultTabNum = -1;
        for (int i = 0; i < values.size(); i++) {
            TabFrameElementState value = (TabFrameElementState)values.elementAt(i);
            if (value.getDefaultTab())
                defaultTabNum = i;
        }
        for (int i = 0; i < values.size(); i++) {
            TabFrameElementState value = (TabFrameElementState)values.elementAt(i);
            // A ticked row becomes the default unless it was the default before, so the old
            // default is cleared when another row is ticked. For example, if row 1 was the default
            // and the user ticks row 3, rows 1 and 3 are both ticked, so row 3 becomes the default
            // and row 1 is cleared. Unticking the old default with no other row ticked leaves no
            // default.
            if (items[i].getChecked() && i != defaultTabNum) {
                value.setDefaultTab(true);
                items[i].setChecked(true);
            } else {
                value.setDefaultTab(false);
                items[i].setChecked(false);
            }
            ret.add(value);
        }
        return ret;
    }
    
}
