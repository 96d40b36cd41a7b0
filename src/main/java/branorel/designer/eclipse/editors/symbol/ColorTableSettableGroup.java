package branorel.designer.eclipse.editors.symbol;

/**
 *
 * Interface for a class that can have its color table enabled or disabled.
 */
public interface ColorTableSettableGroup {

    /**
     * @param e true if the color table should be enabled, false if
     * it should be disabled.
     */
    public void setEnableColorTable(boolean e);

    /**
     * @return true if the color table is enabled, false if it is not.
     */
    public boolean getEnableColorTable();
}
