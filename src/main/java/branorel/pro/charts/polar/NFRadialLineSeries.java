/*
 * Polar-chart radial line series adding nothing; both constructors go straight to the base series.
 */
package branorel.pro.charts.polar;

import java.util.Hashtable;

import branorel.pro.common.circular.NFBaseRadialLineSeries;

public class NFRadialLineSeries extends NFBaseRadialLineSeries
{
    // constructors
    
    public NFRadialLineSeries()
    {
	super();
    }
    
    public NFRadialLineSeries(Hashtable hash)
    {
	super(hash);
    }
}
