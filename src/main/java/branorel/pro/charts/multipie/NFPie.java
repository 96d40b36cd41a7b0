/*
 * Holds one pie's title, start angle and background region. setAngle and setBackground also raise
 * their own flags, so a caller can tell an angle set to 0 from the default 0, and a background set
 * to null from one never set.
 */
package branorel.pro.charts.multipie;

import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFRegion;

/**
 * One pie of a multi-pie chart: its title, start angle and background region.
 */
public class NFPie extends NFBaseClass
{
    private NFPieTitle title = null;
    private int angle = 0;
    private NFRegion background = null;
    /**
     * Becomes true on any setAngle call, even one with 0, so it is not the same as angle != 0.
     */
    private boolean angleModified = false;
    /**
     * Becomes true on any setBackground call, null included.
     */
    private boolean backgroundModified = false;

    public NFPie()
    {
    }

    public NFPieTitle getTitle()
    {
        return title;
    }

    public void setTitle(NFPieTitle title)
    {
        this.title = title;
        modified = true;
    }

    /** @return the start angle in degrees; 0 lets the chart choose */
    public int getAngle()
    {
        return angle;
    }

    public void setAngle(int angle)
    {
        this.angle = angle;
        angleModified = true;
        modified = true;
    }

    public boolean getAngleModified()
    {
        return angleModified;
    }

    public NFRegion getBackground()
    {
        return background;
    }

    public void setBackground(NFRegion background)
    {
        this.background = background;
        backgroundModified = true;
        modified = true;
    }

    public boolean getBackgroundModified()
    {
        return backgroundModified;
    }
}
