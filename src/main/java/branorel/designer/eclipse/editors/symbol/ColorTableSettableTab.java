package branorel.designer.eclipse.editors.symbol;

import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

/**
 *
 * Interface implemented by tab classes that can have their color table
 * combo boxes disabled when the color table is defined elsewhere.
 */
public interface ColorTableSettableTab {
    /**
     * Sets the properties of this tab from the given <code>NFGraph</code>
     * object and <code>NFVector</code> object.
     * @param g the chart for which this tab is used.
     * @param e the series or set to display.
     * @param enableCT true if the color table combo box is to be enabled,
     * false if it is to be disabled.
     */
    public void setValues(NFGraph g, NFVector e, boolean enableCT);
}
