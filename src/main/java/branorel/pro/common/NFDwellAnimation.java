package branorel.pro.common;

import java.util.Hashtable;

/**
* NFDwellAnimation describe a dwell animation
*/
public class NFDwellAnimation extends NFBaseDwellAnimation
{

    /** Animation Style Flag NONE **/
    public static final int DWELL_ANIMATION_STYLE_NONE = 0;
    /** Animation Style Flag HIGHLIGHT **/
    public static final int DWELL_ANIMATION_STYLE_HIGHLIGHT = 1;

	/**
	 * The map runs both ways: name to Integer code for parsing, and Integer code to name for
	 * writing. String and Integer keys cannot collide.
	 */
	private static Hashtable styleMap = null;
	static
	{
		// Adding a style means adding both directions, or one of parsing and writing will miss it.
		styleMap = new Hashtable();
		styleMap.put("NONE", new Integer(DWELL_ANIMATION_STYLE_NONE));
		styleMap.put("HIGHLIGHT", new Integer(DWELL_ANIMATION_STYLE_HIGHLIGHT));
		styleMap.put(new Integer(DWELL_ANIMATION_STYLE_NONE), "NONE");
		styleMap.put(new Integer(DWELL_ANIMATION_STYLE_HIGHLIGHT), "HIGHLIGHT");
	}

   /**
    * Create a NFDwellAnimation that takes default value
    */
    public NFDwellAnimation()
    {
        super();
    }

   /**
    * Create a NFDwellAnimation and initialize from a hashtable.
    * @param ht Hashtable containing data
    * @param key Key in the hashtable to the value we want set
    * @param dateFormat Format in which dates are formatted
    * @param defaultScale Default scale as defined by the chart
    */
    protected NFDwellAnimation(Hashtable ht, String key, String dateFormat, String defaultScale)
    {
        super(ht, key, dateFormat, defaultScale);
    }

	/**
	* Gets default style - no style
	*/
	protected int getDefaultStyle() { return DWELL_ANIMATION_STYLE_NONE; }

	/**
	* Gets the currently valid style map
	*/
	protected Hashtable getStyleMap() { return styleMap; }

	/**
	* Gets style name
	*/
	protected String getStyleName() { return "Dwell Animation Style"; }
}
