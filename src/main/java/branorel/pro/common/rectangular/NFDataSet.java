package branorel.pro.common.rectangular;

import branorel.pro.common.NFSet;

/**
 * A set of data values of a rectangular chart (bars, lines, boxes, stock, time), mapped onto
 * the chart's axes through its axis map.
 */
public abstract class NFDataSet extends NFSet
{
}
