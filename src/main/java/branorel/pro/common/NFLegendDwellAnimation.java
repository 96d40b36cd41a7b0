package branorel.pro.common;

import java.util.Hashtable;

/**
 * This class models the Dwell Animation associated with a Legend.
 */

public class NFLegendDwellAnimation
        extends NFBaseDwellAnimation {

    /** animation style constants */
    static final public int LEGEND_DWELL_ANIMATION_STYLE_NONE = 0;
    static final public int LEGEND_DWELL_ANIMATION_STYLE_HIGHLIGHT = 1;
    static private Hashtable styleMap = null;

    /**
     * initialize the animation style map
     */
    static {
        //build the style map
        styleMap = new Hashtable();
        // Names and Integer values share one table. A String key never equals an Integer key, so
        // lookups in both directions do not clash.
        styleMap.put("NONE", new Integer(LEGEND_DWELL_ANIMATION_STYLE_NONE));
        styleMap.put("HIGHLIGHT", new Integer(LEGEND_DWELL_ANIMATION_STYLE_HIGHLIGHT));
        styleMap.put(new Integer(LEGEND_DWELL_ANIMATION_STYLE_NONE), "NONE");
        styleMap.put(new Integer(LEGEND_DWELL_ANIMATION_STYLE_HIGHLIGHT), "HIGHLIGHT");
    }

    /**
     * default constructor
     */
    public NFLegendDwellAnimation() {
        super();
    }

    /**
     * Constructs the animation from a properties hashtable.
     */
    protected NFLegendDwellAnimation(Hashtable p, String slot, String modChar, String animChar) {
        // The base class does the reading from p. slot, modChar and animChar are passed on as
        // given.
        super(p, slot, modChar, animChar);
    }

    /**
     * @return the default animation style
     */
    @Override
    protected int getDefaultStyle() {
        // With no style set, the legend dwell animation uses NONE.
        return LEGEND_DWELL_ANIMATION_STYLE_NONE;
    }

    /**
     * @return the style map for animation style values
     */
    @Override
    protected Hashtable getStyleMap() {
        return styleMap;
    }

    /**
     * @return the name of the style
     */
    @Override
    protected String getStyleName() {
        return "Legend Dwell Animation Style";
    }
}
