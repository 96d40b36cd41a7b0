/*
 * Radial axis that also carries an optional angle and a flag that setAngle raises, which the
 * series checks before writing angles.
 */
package branorel.pro.charts.polar;

import branorel.pro.common.circular.NFBaseRadialAxis;

public class NFRadialAxis extends NFBaseRadialAxis
{
    protected Number angle = null;
    protected boolean modifiedAngle = false;


    public NFRadialAxis()
    {
	super();
    }

    public NFRadialAxis(Number val)
    {
	super();
	setAngle(val);
    }

    public boolean getAngleModified()
    {
	return modifiedAngle;
    }
    public void setAngleModified(boolean state)
    {
	modifiedAngle = state;
    }
    
    public void setAngle(double angle)
    {
	// NaN is ignored: the old angle and flag stay unchanged.
	if (Double.isNaN(angle))
	    return;
	setAngle(Double.valueOf(angle));
    }
    
    public void setAngle(Number angle)
    {
	this.angle = angle;
	setAngleModified(true);
    }
    
    public Number getAngle()
    {
	return angle;
    }
}
