package branorel.pro.common;

/**
 * A list of colours, e.g. the colours of the bars of one data set (<code>BarColorTable1</code>)
 * or of the whole chart (<code>ColorTable</code>), written in CDL as a list of colours.
 */
public class NFColorTable extends NFVector
{
}
