package branorel.pro.common;

import java.util.Hashtable;
import java.util.Vector;

import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;

/** This class provides a common base for chart components that have dwell-over animation
  *  effects that can be configured using the <tt>Style</tt>, <tt>Fill</tt>, and
  *  <tt>Border</tt> parameters.
  */
public abstract class NFBaseDwellAnimation extends NFBaseClass
{
    /** @serial */protected Integer style       = null;
    /** @serial */protected NFFillBorder  highlight = null;
    
    /** Default constructor */
    public NFBaseDwellAnimation() {}
    
    /** CDL constructor */
    protected NFBaseDwellAnimation(Hashtable ht, String style, String border, String fill)
    {
        // A null table leaves every property unset, so the getters return the subclass defaults
        // and the highlight stays null.
        initializeFromHashtable(ht,style,border,fill);
    }
    
    /** Returns the dwell animation effect style. 
      *  @return The dwell animation effect style.
      */
    public int getStyle() {
        // An unset style is not stored, so a change to the subclass default also changes objects
        // that never called setStyle.
        return style==null? getDefaultStyle() : style.intValue();
    }
    /** Sets the dwell animation effect style.
      *  @param n The style to set for the dwell animation effect.
      */
    public void setStyle(int n)
    {
        // The code is checked against the subclass style map before it is stored.
        NFProUtil.verifyConstant(getStyleMap(), n, getStyleName());
        style = new Integer(n);
    }
    
    /** @return The default style of the dwell component.
      *  @ex_nodoc
      */
    protected abstract int getDefaultStyle();
    
    /** @return The map of styles supported by the dwell component.
      *  @ex_nodoc
      */
    protected abstract Hashtable getStyleMap();
    
    /** @return The style parameter name 
      *  @ex_nodoc
      */
    protected abstract String getStyleName();

    /** Returns the NFFillBorder component of the dwell animation effect. The fill
      *  colors are used by the dwell animation effect to simulate highlights or
      *  shadows, depending on the style of the effect.
      *  @return The highlight border and fill of the dwell animation effect.
      */
    public NFFillBorder getHighlight() { return highlight; }
    
    /** Sets the NFFillBorder component of the dwell animation effect. The fill
      *  colors are used by the dwell animation effect to simulate highlights or
      *  shadows, depending on the style of the effect.
      *  @param h The highlight component to set.
      */
    public void setHighlight(NFFillBorder h) { highlight = h; }
    
    /** Return the CDL compatible vector representing the contents of this class.
      *  @ex_nodoc
      */
    public Vector getCDLVector(String style, String fill, String border)
    {
        Vector kvv = new Vector();        
        try {
            // A style object set through NFProUtil takes precedence over the numeric style. The
            // numeric style is written only when explicitly set. The style map must map Integer
            // codes back to names here, and names to codes when reading.
            Object obj = NFProUtil.getStyleObject(this);
            if (obj!=null) 
                NFProUtil.userObject2KeyValues(obj, style, kvv);
            else if (this.style!=null)
                kvv.addElement(new NFKeyValue(style, getStyleMap().get(new Integer(getStyle()))));
            // Highlight keys always follow the style key.
            if (highlight!=null) 
                kvv.addAll(highlight.getCDLVector(fill, border));
        } catch (Exception e) {
            // A failure is only logged, so the caller may receive the keys collected before it.
            NFDebug.exception("getCDLVector failed:",e);
        }
        return kvv;
    }

    /** Initialize this class from a hashtable with the specified highlight and fill parameter names.
      *  @ex_nodoc
      */
    protected void initializeFromHashtable(Hashtable ht, String style, String highlight, String fill)
    {
        if (ht==null) return;
        Object obj = ht.get(style);
        if (obj!=null)
        {
            // A String value is a style name, and a name missing from the style map is ignored.
            // Any other value becomes the style object.
            if (obj instanceof String)
            {
                Integer n = (Integer)getStyleMap().get(obj);
                if (n!=null) setStyle(n.intValue());
            }
            else NFProUtil.setStyleObject(this, obj);
        }
        // The highlight is always replaced, even when the table has no highlight or fill entries.
        setHighlight(new NFFillBorder(ht, highlight, fill));
    }
}
