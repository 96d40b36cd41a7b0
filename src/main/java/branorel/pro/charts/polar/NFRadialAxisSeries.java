/*
 * Series of polar radial axes that adds per-axis angles to what the base series reads and writes.
 * initializeFromHashtable rebuilds one axis per "RadialAxesAngles" entry; a non-string value there
 * is kept as a user object under "angles". checkModified raises modifiedAngles when that object
 * exists or any axis reports a set angle. getCDLVector then adds "RadialAxesAngles", either from
 * the stored object or from the current axis angles.
 */
package branorel.pro.charts.polar;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFBaseRadialAxis;
import branorel.pro.common.circular.NFBaseRadialAxisSeries;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

public class NFRadialAxisSeries  extends NFBaseRadialAxisSeries
{
    // member data
    
    protected boolean 	modifiedAngles = false;
    
    // constructors
    
    public NFRadialAxisSeries()
    {
	super();
    }
    
    public NFRadialAxisSeries(Hashtable hash)
    {
	super(hash);
    }
    
    
    // Protected String getCDLColors()
    
	protected String getCDLColors()
	{
	    // Null axes add no entry, so only non-null elements contribute a colour.
	    NFVector colors = null;
	    colors = new NFVector();
	    colors.setCDLNullString("null");
	    for (int i=0;i<size();i++)
	    {
		NFRadialAxis axis = (NFRadialAxis)elementAt(i);
		if (axis != null)
		    colors.addElement(axis.getColor());
	    }
            return colors.getCDL();
        }

    // protected String getCDLAngles()

	protected String getCDLAngles()
	{
	    NFVector angles = null;
	    angles = new NFVector();
	    angles.setCDLNullString("null");
	    for (int i=0;i<size();i++)
	    {
		NFRadialAxis axis = (NFRadialAxis)elementAt(i);
		if (axis != null)
		    angles.addElement(axis.getAngle());
	    }
            return angles.getCDL();
	}

    // Vector getCDLVector() 
    
	public Vector getCDLVector()
	{
	    Vector v = super.getCDLVector();
	    // Run here so modifiedAngles reflects the axes as they are now.
	    checkModified();
	    if (modifiedAngles)
            {
                Object rds = NFProUtil.getUserObject(this,"angles");
                // A stored user object is turned into key/value pairs first; only if that reports
                // false are the axis angles built into a CDL list.
                if (!NFProUtil.userObject2KeyValues(rds,"RadialAxesAngles",v))
                    v.addElement(new NFKeyValue("RadialAxesAngles",getCDLAngles()));
                
            }
	    return v;
	}
    
    // initializeFromHashTable()
    
	protected void initializeFromHashtable()
	{
	    if (state == null)
		return;
	    Object angles = state.get("RadialAxesAngles");             
            String[] anglesArray = null;
            int count = 0;
	    if (angles != null)
            {
                if (angles instanceof String)
                anglesArray = NFProUtil.getAttributeArray((String)angles);
                else
                {
                    // A non-string value cannot be split into entries, so it is stored as-is and
                    // flagged.
                    NFProUtil.setUserObject(this,angles,"angles");
                    modifiedAngles = true;
                }                
            }
	    // The series is emptied, so the loop below always creates new axes; with no string angles,
	    // count stays 0 and none are made.
	    setSize(0);
	    
	    if ((anglesArray != null) && (anglesArray.length > count))
		count = anglesArray.length; 
	    
	    for (int i = 0; i < count; i++)
	    {
		try
		{
		    NFRadialAxis axis = (size() <= i)?null:(NFRadialAxis)elementAt(i);
		    if (axis == null)
		    {
			axis = (NFRadialAxis)createRadialAxis();
			addElement(axis);
		    }
                    if ((anglesArray != null) && (i < anglesArray.length))
                        try{axis.setAngle(Double.valueOf(anglesArray[i]));}catch(Exception ex){}
		}
		catch( Exception e )
		{
		    NFDebug.exception("NFRadialAxisSeries.initializeFromHashtable",e);
		}
	    }
            // The base initialization runs after the axes created here exist.
            super.initializeFromHashtable();
	}

    // protected void checkModified()

        protected void checkModified()
        {
            super.checkModified();
            // Starts from whether a stored angles object exists, then any single axis with a set
            // angle turns the flag on.
            modifiedAngles = (NFProUtil.getUserObject(this,"angles") != null);
            for (int i=0;i<size();i++)
            {
                if (((NFRadialAxis)elementAt(i)).getAngleModified())
                    modifiedAngles = true;
            }
        }

        protected NFBaseRadialAxis createRadialAxis()
        {
            return new NFRadialAxis();
        }
}
