package branorel.pro.event;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.EventObject;

import branorel.graphics.NFActiveLabel;

/********************************************************************************************
<b>
The NFChartActionEvent class defines the object used to transmit information
about Active Label events on charts to listeners. NFChartActionEvent
  - provides getTargetItem() which returns the selected item parameter of the
    active label, or null if there is no active label.
    
  - provides getTargetItemIndex() which returns the selected item index of the
    active label, or -1 if there is no active label.
      
  - provides a getActiveLabelObject() method which returns a NFActiveLabel object
    representing the label, URL and target of the Active Label object
      
  - provides a getBounds() method which returns an object which defines the bounds
    of the Active Label object
      
  - provides a getType() method which returns an int value identifying the specific
    type of event.  The various types include :
        
    ** DWELL
        
    ** DWELLPRESS

    ** GRAPHDRAWN, GRAPHTOOSMALL, PREDRAG, POSTDRAG, PRESCROLL, POSTSCROLL
        
*/
//********************************************************************************************
public class NFChartActionEvent extends EventObject
{		
    /********************************************************************************************
    <b>
    Type indicator for a dwell event.
    */
    public static int DWELL = 0;
    
    /********************************************************************************************
    <b>
    Type indicator for a dwell event with a GUI event and pixel position.
    */
    public static int DWELLPRESS = 1;
    
    /********************************************************************************************
    <b>
    Type indicator returned if the graph is drawn.
    */
    public static int GRAPHDRAWN = 2;

    /********************************************************************************************
    <b>
    Type indicator returned if the graph is too small.
    */
    public static int GRAPHTOOSMALL = 3;

    /********************************************************************************************
    <b>
    Type indicator returned before the graph is dragged to a new position.
    Carries the current and new positions.
    */
    public static int PREDRAG = 4;

    /********************************************************************************************
    <b>
    Type indicator returned after the graph has been dragged.
    Carries the new position.
    */
    public static int POSTDRAG = 5;

    /********************************************************************************************
    <b>
    Type indicator returned before the graph is scrolled/zoomed.
    Carries the scroll range as well as the current and new scale ranges.
    */
    public static int PRESCROLL = 6;

    /********************************************************************************************
    <b>
    Type indicator returned after the graph has been scrolled.
    Carries the scroll range and the scale range.
    */
    public static int POSTSCROLL = 7;

    /********************************************************************************************
    <b>
    The size used for a GRAPHTOOSMALL call back.
    */
    private Dimension size = null;

    /********************************************************************************************
    <b>
    The graphics used for a GRAPHDRAWN call back.
    */
    private Graphics graphics = null;

    /********************************************************************************************
    <b>
    The activeLabel used to create this chart action object.
    */
    private NFActiveLabel activeLabel = null;

    /********************************************************************************************
    <b>
    The on/off value used to create this chart action object.
    */
    private boolean onOff = true;

    /********************************************************************************************
    <b>
    The GUI event associated with this chart action object.
    */
    private Event guiEvent = null;
    
	  /********************************************************************************************
    <b>
    The type variable is one of the constants in this class, indicating the
    type of this event.
    */
    private int type = -1;

    /********************************************************************************************
    <b>
    The current position x value; only set for PREDRAG.
    */
    private double currentX = -1;

    /********************************************************************************************
    <b>
    The current position y value; only set for PREDRAG.
    */
    private double currentY = -1;

    /********************************************************************************************
    <b>
    The new position x value; only set for PREDRAG and POSTDRAG.
    */
    private double newX = -1;

    /********************************************************************************************
    <b>
    The new position y value; only set for PREDRAG and POSTDRAG.
    */
    private double newY = -1;

    /********************************************************************************************
    <b>
    The scroll min value; only set for PRESCROLL and POSTSCROLL.
    */
    private double scrollMin = -1;

    /********************************************************************************************
    <b>
    The scroll max value; only set for PRESCROLL and POSTSCROLL.
    */
    private double scrollMax = -1;

    /********************************************************************************************
    <b>
    The current scale min value; only set for PRESCROLL.
    */
    private double currentScaleMin = -1;

    /********************************************************************************************
    <b>
    The current scale max value; only set for PRESCROLL.
    */
    private double currentScaleMax = -1;

    /********************************************************************************************
    <b>
    The new scale min value; only set for PRESCROLL.
    */
    private double newScaleMin = -1;

    /********************************************************************************************
    <b>
    The new scale max value; only set for PRESCROLL.
    */
    private double newScaleMax = -1;

    /********************************************************************************************
    <b>
    The scale min value; only set for POSTSCROLL.
    */
    private double scaleMin = -1;

    /********************************************************************************************
    <b>
    The scale max value; only set for POSTSCROLL.
    */
    private double scaleMax = -1;

    /********************************************************************************************
    <b>
    The pixel X value; only set for DWELLPRESS.
    */
    private int pixelX = -1;

    /********************************************************************************************
    <b>
    The pixel Y value; only set for DWELLPRESS.
    */
    private int pixelY = -1;

    /********************************************************************************************
    <b>
    Constructs a NFChartActionEvent of the given type without an active label.
    */
    public NFChartActionEvent(Object source, int type)
    {
        // Passes no label and no GUI event, so every type-specific field keeps its -1 or null
        // default.
        this(source,(NFActiveLabel)null,type,null);
    }

    /********************************************************************************************
    <b>
    Constructs a NFChartActionEvent of the given type for an active label.
    */
    public NFChartActionEvent(Object source, NFActiveLabel activeLabel, int type)
    {
        this(source,activeLabel,type,null);
    }

    /********************************************************************************************
    <b>
    Constructs a NFChartActionEvent of the given type for an active label and GUI event.
    */
    public NFChartActionEvent(Object source, NFActiveLabel activeLabel, int type, Event guiEvent)
    {
        // Every constructor that chains here leaves onOff at true, so only the boolean constructor
        // can produce an onOff of false.
        super(source);
        this.activeLabel = activeLabel;
        this.type = type;
        this.guiEvent = guiEvent;
    }

    /********************************************************************************************
    <b>
    Constructs a DWELL NFChartActionEvent with an on/off value.
    */
    public NFChartActionEvent(Object source, NFActiveLabel activeLabel, boolean onOff)
    {
        // Does not chain to the general constructor, so guiEvent stays null and the type is always
        // DWELL, whatever the caller intends.
        super(source);
        this.activeLabel = activeLabel;
        this.type = DWELL;
        this.onOff = onOff;
    }

    /********************************************************************************************
    <b>
    Constructs a DWELLPRESS NFChartActionEvent.
    */
    public NFChartActionEvent(Object source, NFActiveLabel activeLabel, Event guiEvent, int pixelX, int pixelY)
    {
        // The type is fixed to DWELLPRESS. This is the only constructor that sets pixelX and
        // pixelY, so getX() and getY() return -1 for every other type.
        super(source);
        this.activeLabel = activeLabel;
        this.type = DWELLPRESS ;
        this.guiEvent = guiEvent;
        this.pixelX = pixelX;
        this.pixelY = pixelY;
    }

    /********************************************************************************************
    <b>
    Constructs a GRAPHTOOSMALL NFChartActionEvent.
    */
    public NFChartActionEvent(Object source, Dimension size)
    {
        // The size can only be assigned after the chained call, because this(...) must be the
        // first statement.
        this(source,(NFActiveLabel)null,GRAPHTOOSMALL,null);
        this.size = size;
    }

    /********************************************************************************************
    <b>
    Constructs a GRAPHDRAWN NFChartActionEvent.
    */
    public NFChartActionEvent(Object source, Graphics graphics)
    {
        this(source,(NFActiveLabel)null,GRAPHDRAWN,null);
        this.graphics = graphics;
    }

    /********************************************************************************************
    <b>
    Constructs a PREDRAG or POSTSCROLL NFChartActionEvent. For POSTSCROLL the values
    are stored as scroll min/max and scale min/max.
    */
    public NFChartActionEvent(Object source, int type, double currentX, double currentY, double newX, double newY)
    {
        // The four values mean different things depending on type. For PREDRAG they are the
        // current and new positions; for POSTSCROLL they become scroll min/max and scale min/max.
        // Any other type discards all four and leaves every field at -1.
        this(source,(NFActiveLabel)null,type,null);
        if (type == PREDRAG)
        {
            this.currentX = currentX;
            this.currentY = currentY;
            this.newX = newX;
            this.newY = newY;
        }
        else if (type == POSTSCROLL)
        {
            // For POSTSCROLL, getCurrentX() and getNewX() still return -1; listeners must read
            // getScrollMin(), getScrollMax(), getScaleMin() and getScaleMax().
            this.scrollMin = currentX;
            this.scrollMax = currentY;
            this.scaleMin = newX;
            this.scaleMax = newY;
        }
    }

    /********************************************************************************************
    <b>
    Constructs a NFChartActionEvent in response to a postdrag 
    */
    public NFChartActionEvent(Object source, double newX, double newY)
    {
        // The type is always POSTDRAG. currentX and currentY stay -1, because only the new
        // position is carried.
        this(source,(NFActiveLabel)null,POSTDRAG,null);
        this.newX = newX;
        this.newY = newY;
    }

    /********************************************************************************************
    <b>
    Constructs a NFChartActionEvent in response to a prescroll or pre scale (zoom) 
    */
    public NFChartActionEvent(Object source, double scrollMin, double scrollMax, double currentScaleMin, double currentScaleMax, double newScaleMin, double newScaleMax)
    {
        // The type is always PRESCROLL. scaleMin and scaleMax stay -1; the range is split into
        // current and new values here.
        this(source,(NFActiveLabel)null,PRESCROLL,null);
        this.scrollMin = scrollMin;
        this.scrollMax = scrollMax;
        this.currentScaleMin = currentScaleMin;
        this.currentScaleMax = currentScaleMax;
        this.newScaleMin = newScaleMin;
        this.newScaleMax = newScaleMax;
    }

    /********************************************************************************************
    <b>
    Returns the type of this chart action event.
    */
    public int getType()
    {
        // Compare the result against the type constants; the other getters only return meaningful
        // values for the type that set them.
        return(type);
    }

    /********************************************************************************************
    <b>
    Returns the GUI event that is appropriate to this chart action event.
    */
    public Event getGuiEvent()
    {
        return(guiEvent);
    }

    /********************************************************************************************
    <b>
    Returns the index of the item on which this action event was based,
    or -1 if there is no such item.
    */
    public int getTargetItemIndex()
    {
    // Reads the label's field at call time, so the result follows the label as it is now, not as
    // it was when the event was built.
    if (activeLabel != null)
    {
        return(activeLabel.selectedItemIndex);
    }
    else
    {
        return(-1);
    }
    }

    /********************************************************************************************
    <b>
    Returns the string representation of the selected item, or null if
    there is no item.
    */
    public String getTargetItem()
    {
    if (activeLabel != null)
    {
        // This can still be null when a label exists but its selectedItemParam is null.
        return(activeLabel.selectedItemParam);
    }
    else
    {
        return(null);
    }
    }

    /********************************************************************************************
    <b>
    Returns the active label object, or null if there is none.
    */
    public branorel.pro.common.NFActiveLabel getActiveLabelObject()
    {
        // Each call builds a new branorel.pro.common.NFActiveLabel, a different class from the
        // branorel.graphics label held here. Changes to the returned object never reach the
        // event.
        if (activeLabel == null)
        {
            return(null);
        }
        
        // A null URL yields a null URL string rather than an exception.
        String urlString = null;
        if (this.activeLabel.url != null)
        {
            urlString = this.activeLabel.url.toExternalForm();
        }
        return(new branorel.pro.common.NFActiveLabel(this.activeLabel.label,urlString,this.activeLabel.target));
    }

    /********************************************************************************************
    <b>
    Returns the bounds for the calling ActiveLabel object, or null if there is none.
    */
    public Shape getBounds()
    {
        // Prefers the label's own bounds shape. Only when that is null is a rectangle built from
        // the label's corner coordinates.
        if (activeLabel == null)
        {
            return(null);
        }
        else if (activeLabel.getBounds() != null)
        {
            return(activeLabel.getBounds());
        }
        else
        {
            // Width and height are absolute differences, so they are never negative. For example,
            // xmin=10, xmax=40, ymin=5, ymax=25 gives Rectangle(10, 5, 30, 20).
            return(new Rectangle(activeLabel.xmin,activeLabel.ymin,
                Math.abs(activeLabel.xmax - activeLabel.xmin),
                Math.abs(activeLabel.ymax - activeLabel.ymin)));
        }
    }

    /********************************************************************************************
    <b>
    Returns the size if a GRAPHTOOSMALL call back was signaled.
    */
    public Dimension getSize()
    {
        // Null for every type except GRAPHTOOSMALL built with the Dimension constructor.
        return(size);
    }

    /********************************************************************************************
    <b>
    Returns the graphics if a GRAPHDRAWN call back was signaled.
    */
    public Graphics getGraphics()
    {
        // Null for every type except GRAPHDRAWN built with the Graphics constructor.
        return(graphics);
    }

    /********************************************************************************************
    <b>
    Returns the current x position.
    */
    public double getCurrentX()
    {
        // Set only for PREDRAG. The -1 default can also be a real coordinate, so check getType()
        // rather than testing for -1.
        return(currentX);
    }

    /********************************************************************************************
    <b>
    Returns the current y position.
    */
    public double getCurrentY()
    {
        // Set only for PREDRAG; otherwise -1.
        return(currentY);
    }

    /********************************************************************************************
    <b>
    Returns the new x position.
    */
    public double getNewX()
    {
        // Set for PREDRAG and POSTDRAG; otherwise -1.
        return(newX);
    }

    /********************************************************************************************
    <b>
    Returns the new y position.
    */
    public double getNewY()
    {
        // Set for PREDRAG and POSTDRAG; otherwise -1.
        return(newY);
    }

    /********************************************************************************************
    <b>
    Returns the scroll min value.
    */
    public double getScrollMin()
    {
        // Set for PRESCROLL and POSTSCROLL; otherwise -1.
        return(scrollMin);
    }

    /********************************************************************************************
    <b>
    Returns the scroll max value.
    */
    public double getScrollMax()
    {
        // Set for PRESCROLL and POSTSCROLL; otherwise -1.
        return(scrollMax);
    }

    /********************************************************************************************
    <b>
    Returns the current scale min value.
    */
    public double getCurrentScaleMin()
    {
        // Set only for PRESCROLL; otherwise -1.
        return(currentScaleMin);
    }

    /********************************************************************************************
    <b>
    Returns the current scale max value.
    */
    public double getCurrentScaleMax()
    {
        return(currentScaleMax);
    }

    /********************************************************************************************
    <b>
    Returns the new scale min value.
    */
    public double getNewScaleMin()
    {
        // Set only for PRESCROLL; otherwise -1.
        return(newScaleMin);
    }

    /********************************************************************************************
    <b>
    Returns the new scale max value.
    */
    public double getNewScaleMax()
    {
        return(newScaleMax);
    }

    /********************************************************************************************
    <b>
    Returns the scale min value.
    */
    public double getScaleMin()
    {
        // Set only for POSTSCROLL; PRESCROLL events carry current and new scale values instead.
        return(scaleMin);
    }

    /********************************************************************************************
    <b>
    Returns the scale max value.
    */
    public double getScaleMax()
    {
        return(scaleMax);
    }

    /********************************************************************************************
    <b>
    Returns the on or off value.
    */
    public boolean getOnOff()
    {
        // True unless the DWELL boolean constructor was given false.
        return(onOff);
    }

    /********************************************************************************************
    <b>
    Returns the pixel X value for which this event occurred, or -1 if not known.
    */
    public int getX()
    {
        return(pixelX);
    }

    /********************************************************************************************
    <b>
    Returns the pixel Y value for which this event occurred, or -1 if not known.
    */
    public int getY()
    {
        return(pixelY);
    }
}
