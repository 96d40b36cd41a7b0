package branorel.graphics;

/**
 * A chart with data axes.
 */
public interface IDataChart {

    /** The kind of line the chart draws its line sets with (the GraphType of line charts), or null. */
    public String getLineType();
}
