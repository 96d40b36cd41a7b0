package branorel.pro.datamodel;

/**
 * A source of rows of chart data that a vector loads (NFVector.loadDataModel).
 */
public interface NFDataModel
{
    /** @return the number of values in a row; 1 for plain values */
    public int getDataDimensions();

    /** @return the number of rows */
    public int getNRows();

    /** @return whether rows remain to be read */
    public boolean hasMoreData();

    /** @return the value of a row of one dimension */
    public Object elementAt(int row);

    /** @return value <code>dim</code> of a row */
    public Object elementAt(int row, int dim);
}
