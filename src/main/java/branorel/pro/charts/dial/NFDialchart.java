/*
 * Configures a dial chart by keeping typed, lazily resolved copies of dial properties and pushing
 * each change to the chart as a keyword and string value through sendData. Each setter stores its
 * value in a nullable field and sends the value's text form. Each getter returns that field if it
 * is set; otherwise it parses the matching key from the inherited state table, caches the result
 * and falls back to a default. initializeObjects walks the state keys to fill those caches,
 * writeChart appends every non-null field as a "Key\t= value;\n" line after the superclass output,
 * and resetState clears all caches so they are read from state again. Animation styles and dial
 * clip use two-way maps between keywords and int constants.
 */
package branorel.pro.charts.dial;

import java.applet.Applet;
import java.awt.Color;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JDialChart;
import branorel.graphics.JGraph;
import branorel.graphics.NFDialChart;
import branorel.pro.common.NFCircularEdgeHighlightSeries;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFLine;
import branorel.pro.common.circular.NFSizedChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

/**
 * <code> NFDialchart </code> is a sized chart with a JDialChart as a member
 *
 **/

public class NFDialchart extends NFSizedChart {

    // the chart
    protected JDialChart dial = null;


    // default data for panel
    protected static String defaultData  = "";

    // dial series object
    private NFDialSeries dialSeries = null;

    // active label flags
    private Boolean handActiveLabelsEnabled  = null;
    /**
     * Like the hand flag, null here means not yet set or resolved; the getter resolves it from
     * state and treats a missing key as enabled.
     */
    private Boolean dialActiveLabelsEnabled = null;
    private Boolean sectorActiveLabelsEnabled = null;

    // dial is square
    private Boolean dialSquare = null;

    // dial border
    private NFDialOuterBorder dialOuterBorder = null;

    // dial fill pattern
    private NFFillPattern dialOuterFillPattern = null;

    // hand animation style
    private Integer handAnimationStyle = null;

    // sector animation style
    private Integer sectorAnimationStyle = null;

    // hand drop shadow
    private NFDropShadow handDropShadow = null;

    // hand button edge highlights
    private NFCircularEdgeHighlightSeries handButtonEdgeHighlights = null;

    // sector edge highlights
    private NFCircularEdgeHighlightSeries sectorEdgeHighlights = null;

    // hand button border
    private NFLine handButtonBorder = null;

    // constants for hand animation
    /** Hand button animation style: hand does not animate */
    public static final int HAND_ANIMATION_STYLE_NONE  = 0;
    /** Hand button animation style: hand grows when moving */
    public static final int HAND_ANIMATION_STYLE_GROW  = 1;
    /** Hand button animation style: hand fades when moving */
    public static final int HAND_ANIMATION_STYLE_FADE  = 2;

    // mapping dial and sector animation style constant values (text valued keyword and
    // int values)
    private static Map <Object, Object> handAnimationStyleMap = null;
    static {
        // Two-way map for one property: keyword strings map to Integer codes, used when parsing
        // state, and Integer codes map back to keywords, used when sending or writing. Because
        // both kinds of key share one map, get("GROW") returns the Integer 1 and get(1) returns
        // "GROW". The codes match the HAND_ANIMATION_STYLE_* constants.
        handAnimationStyleMap = new HashMap <> ();
        handAnimationStyleMap.put (
            "NONE", 0);
        handAnimationStyleMap.put (
            "GROW", 1);
        handAnimationStyleMap.put (
            "FADE", 2);

        // Reverse entries, keyed by autoboxed Integers, so the setter and writeChart can look up
        // the Integer field directly and get its keyword.
        handAnimationStyleMap.put (0, "NONE");
        handAnimationStyleMap.put (1, "GROW");
        handAnimationStyleMap.put (2, "FADE");
    }

    /** Sector animation style: sector does not animate */
    public static final int SECTOR_ANIMATION_STYLE_NONE  = 0;
    /** Sector animation style: sector grows when moving */
    public static final int SECTOR_ANIMATION_STYLE_GROW  = 1;
    /** Sector animation style: sector fades when moving */
    public static final int SECTOR_ANIMATION_STYLE_FADE  = 2;

    /**
     * Separate map with the same layout and values as the hand map, kept in line with the
     * SECTOR_ANIMATION_STYLE_* constants.
     */
    private static Map <Object, Object> sectorAnimationStyleMap = null;
    static {
        sectorAnimationStyleMap = new HashMap <> ();
        sectorAnimationStyleMap.put(
            "NONE", 0);
        sectorAnimationStyleMap.put(
            "GROW", 1);
        sectorAnimationStyleMap.put(
            "FADE", 2);

        sectorAnimationStyleMap.put(0, "NONE");
        sectorAnimationStyleMap.put(1, "GROW");
        sectorAnimationStyleMap.put(2, "FADE");
    }

    /** Dial clip: none */
    public static final int NONE        = 0;
    /** Dial clip: upper right */
    public static final int TOPRIGHT    = 1;
    /** Dial clip: top */
    public static final int TOP         = 2;
    /** Dial clip: upper left */
    public static final int TOPLEFT     = 3;
    /** Dial clip: left side */
    public static final int LEFT        = 4;
    /** Dial clip: lower left */
    public static final int BOTTOMLEFT  = 5;
    /** Dial clip: bottom */
    public static final int BOTTOM      = 6;
    /** Dial clip: lower right */
    public static final int BOTTOMRIGHT = 7;
    /** Dial clip: right side */
    public static final int RIGHT       = 8;



    /** Maps dial clip keywords to constants and constants to keywords */
    public  static Hashtable dialClipMap        = null;
    static {
        // Public raw Hashtable holding both directions: keyword to Integer and Integer to keyword.
        // The literal 0 used for "NONE" equals the NONE constant.
        dialClipMap = new Hashtable();
        dialClipMap.put( "NONE",        new Integer(0) );
        dialClipMap.put( "TOP",         new Integer( NFDialchart.TOP        ) );
        dialClipMap.put( "BOTTOM",      new Integer( NFDialchart.BOTTOM     ) );
        dialClipMap.put( "LEFT",        new Integer( NFDialchart.LEFT       ) );
        dialClipMap.put( "RIGHT",       new Integer( NFDialchart.RIGHT      ) );
        dialClipMap.put( "TOPLEFT",     new Integer( NFDialchart.TOPLEFT    ) );
        dialClipMap.put( "TOPRIGHT",    new Integer( NFDialchart.TOPRIGHT   ) );
        dialClipMap.put( "BOTTOMLEFT",  new Integer( NFDialchart.BOTTOMLEFT ) );
        dialClipMap.put( "BOTTOMRIGHT", new Integer( NFDialchart.BOTTOMRIGHT ) );

        // Reverse entries, used by setDialClip and writeChart to turn the stored Integer back into
        // its keyword.
        dialClipMap.put( new Integer( NFDialchart.NONE       ), "NONE"   );
        dialClipMap.put( new Integer( NFDialchart.TOP        ), "TOP"   );
        dialClipMap.put( new Integer( NFDialchart.BOTTOM     ), "BOTTOM"   );
        dialClipMap.put( new Integer( NFDialchart.LEFT       ), "LEFT"   );
        dialClipMap.put( new Integer( NFDialchart.RIGHT      ), "RIGHT"   );
        dialClipMap.put( new Integer( NFDialchart.TOPLEFT    ), "TOPLEFT"   );
        dialClipMap.put( new Integer( NFDialchart.TOPRIGHT   ), "TOPRIGHT"   );
        dialClipMap.put( new Integer( NFDialchart.BOTTOMLEFT ), "BOTTOMLEFT"   );
        dialClipMap.put( new Integer( NFDialchart.BOTTOMRIGHT ), "BOTTOMRIGHT"   );
   }

    /**
     * Cached clip code; null means it has not been set, and getDialClip then resolves it from the
     * "DialClip" state entry.
     */
    private Integer dialClip = null;
    /**
     * Cached clip padding; null means unresolved, and getDialClipPad then reads "DialClipPad" from
     * state.
     */
    private Integer dialClipPad = null;

    /**
     * NFDialchart
     */
    public NFDialchart() {
    }

    /**
     *  NFDialchart
     */
    public NFDialchart(JPanel data) {
        super( data );
    }

    /**
     *  NFDialchart
     */
    public NFDialchart(Properties data) {
        super( data );
    }

    /***********************************************************
     *
     *  NFDialchart
     *
     ***********************************************************/
    public NFDialchart(JPanel applet, Properties parameters) {
        super( applet, parameters );
    }

    /***********************************************************
     *
     * setChartType
     *
     ***********************************************************/
    protected void setChartType() {
	    // Sets the inherited chartType field to the keyword for this chart kind.
	    this.chartType = "DIALCHART";
    }

    /***********************************************************
     *
     * createGraph
     *
     ***********************************************************/
    protected JGraph createGraph( Applet applet ) {
        // Keeps the created JDialChart in the dial field, and also returns it as the JGraph the
        // superclass works with.
        dial = new JDialChart( applet );
        return dial;
    }

    /***********************************************************
     *
     * addDial
     * @param dial NFDial
     *
     ***********************************************************/
    public void addDial(NFDial dial)  throws NFParamException {
        // The series is created on first use, so repeated calls add up dials instead of replacing
        // them.
        if( dialSeries == null )  {
            dialSeries = new NFDialSeries();
        }
        dialSeries.addElement(dial);
        // Sends the CDL of the whole series, not only the new dial, so each call carries the full
        // current list.
        sendData(dialSeries.getCDLVector());
    }

    /***********************************************************
     *
     * setDial
     * @param dial NFDial
     *
     ***********************************************************/
    public void setDial(NFDial dial)  throws NFParamException {

        // A null dial only clears the local series, and no data is sent. A later getDial or
        // getDialSeries then rebuilds the series from state.
        if( dial == null ) {
            this.dialSeries = null;
            return;
        }

        // Replaces any existing series with a new one holding just this dial.
        dialSeries = new NFDialSeries();
        dialSeries.addElement(dial);
        sendData(dialSeries.getCDLVector());
    }

    /***********************************************************
     *
     * getDial
     *
     * @return the dial associated with this panel
     *
     ***********************************************************/
    public NFDial getDial() {
        // see if the series does not exist, create one from state
        if (this.dialSeries == null) {
            // When no series is held, one is built from the inherited state table, so a chart
            // loaded from parameters reports its dials.
            this.dialSeries = new NFDialSeries(this.state);
        }

        // An empty series yields null rather than an exception; otherwise the first dial is
        // returned, even if several exist.
        if (this.dialSeries != null && this.dialSeries.size() >= 1) {
            return (NFDial) this.dialSeries.elementAt(0);
        }

        return null;
    }


    /***********************************************************
     *
     * setDialSeries
     * @param dials a NFDialSeries containing all the dials
     *
     ***********************************************************/
    public void setDialSeries(NFDialSeries dials) throws NFParamException {
          // The field is assigned before the null test, so passing null clears the series without
          // sending anything.
          this.dialSeries = dials;
        if( dials == null ) return;
        // Sends the CDL of every dial in the passed series.
        sendData( dialSeries.getCDLVector() );
    }

    /***********************************************************
     *
     * getDialSeries
     *
     * @return NFDialSeries the series with all the dial information
     *
     ***********************************************************/
    public NFDialSeries getDialSeries() {
        // Builds the series from state on first request and caches it, so later calls and
        // writeChart see the same object.
        if( dialSeries == null )
            dialSeries = new NFDialSeries( this.state );

        return dialSeries;
    }

    /***********************************************************
     *
     * setDialClip
     *
     * @param val new dial clipping constant
     *
     ***********************************************************/
    public void setDialClip(int val) {

        // Checks val against dialClipMap under the label "Dial Clip" before it is stored.
        NFProUtil.verifyConstant( dialClipMap, val, "Dial Clip" );
        this.dialClip = new Integer( val );

        // Looks up the keyword through the Integer key; for example, setDialClip(6) sends
        // "BOTTOM". If a code has no keyword, "NONE" is sent while the field still holds the code.
        String dialClipString = (String) dialClipMap.get( this.dialClip );
        if( dialClipString == null )
            dialClipString = "NONE";

        sendData("DialClip", dialClipString);
    }

    /***********************************************************
     *
     * setDialClipPad
     *
     * @param padding pad attribute for dial clipping
     *
     ***********************************************************/
    public void setDialClipPad(int padding) {
        // The padding is sent as decimal text, so 5 becomes "5"; no range is applied here.
        this.dialClipPad= new Integer( padding );
        sendData("DialClipPad", this.dialClipPad.toString() );
    }

    /***********************************************************
     *
     * getDialClip
     *
     * @return the clipping constant for the dial
     *
     ***********************************************************/
    public int getDialClip() {
        // Reads the "DialClip" keyword from state and maps it to its Integer code. Any exception
        // is swallowed and leaves the field null, including a null state or a state value that is
        // not a String. An unknown keyword also maps to null.
        if (this.dialClip == null) {
            try {
                String str = (String)this.state.get("DialClip");
                if( str != null ) this.dialClip = (Integer) dialClipMap.get( str );
            } catch (Exception exe) {
            }
        }

        // An unresolved clip reports 0, which is the NONE constant.
        if( this.dialClip == null ) return 0;
        return this.dialClip.intValue();
    }

    /***********************************************************
     *
     * getDialClipPad
     *
     * @return the clipping padding value for the dial
     *
     ***********************************************************/
    public int getDialClipPad() {
        // Resolves the padding from the "DialClipPad" state text. For example, "12" gives 12.
        if (this.dialClipPad== null) {
          try {
                String str = (String)this.state.get("DialClipPad");
                // new Integer throws NumberFormatException for a null or non-numeric string. That
                // exception is caught, the field stays null and the method returns 0.
                this.dialClipPad = new Integer( str );
            } catch (Exception exe) {
            }
        }

        if( this.dialClipPad== null ) return 0;
        return this.dialClipPad.intValue();

    }

    /***********************************************************
     *
     * setSectorActiveLabelsEnabled
     *
     * @param activeLabelsEnabled
     *
     ***********************************************************/
    public void setSectorActiveLabelsEnabled(boolean activeLabelsEnabled) {
        // Caches the flag locally so the getter skips state parsing, then sends it as ON or OFF.
        this.sectorActiveLabelsEnabled = new Boolean(activeLabelsEnabled);

        sendData("SectorActiveLabelsEnabled", (activeLabelsEnabled ? "ON" : "OFF"));
    }

    /***********************************************************
     *
     * getSectorActiveLabelsEnabled
     *
     ***********************************************************/
    public boolean getSectorActiveLabelsEnabled() {
        // Resolution order: no state table gives true, and no key gives true. A key that
        // checkString matches against NFProUtil.ON gives true; any other text gives false. The
        // result is cached, so later state changes are not re-read until resetState.
        if (this.sectorActiveLabelsEnabled == null ) {
            if (this.state != null) {
                String tempEnabled = (String)this.state.get("SectorActiveLabelsEnabled");
                if (tempEnabled == null) {
                    this.sectorActiveLabelsEnabled = new Boolean(true);
                } else if (NFProUtil.checkString(tempEnabled, NFProUtil.ON)) {
                    this.sectorActiveLabelsEnabled = new Boolean(true);
                } else {
                    this.sectorActiveLabelsEnabled = new Boolean(false);
                }
            } else {
                this.sectorActiveLabelsEnabled = new Boolean(true);
            }
        }
        return this.sectorActiveLabelsEnabled.booleanValue();
    }

    /***********************************************************
     *
     * setDialActiveLabelsEnabled
     *
     * @param activeLabelsEnabled
     *
     ***********************************************************/
    public void setDialActiveLabelsEnabled(boolean activeLabelsEnabled) {
        this.dialActiveLabelsEnabled = new Boolean(activeLabelsEnabled);

        sendData("DialActiveLabelsEnabled", (activeLabelsEnabled ? "ON" : "OFF"));
    }

    /***********************************************************
     *
     * getDialActiveLabelsEnabled
     *
     ***********************************************************/
    public boolean getDialActiveLabelsEnabled() {

        // Same resolution as the sector flag, using the "DialActiveLabelsEnabled" key; missing
        // state or key means enabled.
        if (this.dialActiveLabelsEnabled == null ) {
            if (this.state != null) {
                String tempEnabled = (String)this.state.get("DialActiveLabelsEnabled");
                if (tempEnabled == null) {
                    this.dialActiveLabelsEnabled
                        = new Boolean(true);
                } else if (NFProUtil.checkString(tempEnabled, NFProUtil.ON)) {
                    this.dialActiveLabelsEnabled
                        = new Boolean(true);
                } else {
                    this.dialActiveLabelsEnabled
                        = new Boolean(false);
                }
            } else {
                this.dialActiveLabelsEnabled = new Boolean(true);
            }
        }
        return this.dialActiveLabelsEnabled.booleanValue();
    }

    /***********************************************************
     *
     * setHandActiveLabelsEnabled
     *
     * @param activeLabelsEnabled
     *
     ***********************************************************/
    public void setHandActiveLabelsEnabled(boolean activeLabelsEnabled) {
        this.handActiveLabelsEnabled = new Boolean(activeLabelsEnabled);

        sendData("HandActiveLabelsEnabled", (activeLabelsEnabled ? "ON" : "OFF"));
    }

    /***********************************************************
     *
     * getHandActiveLabelsEnabled
     *
     ***********************************************************/
    public boolean getHandActiveLabelsEnabled() {
        // Same resolution as the other active-label flags, using the "HandActiveLabelsEnabled"
        // key.
        if (this.handActiveLabelsEnabled == null ) {
            if (this.state != null) {
                String tempEnabled = (String)this.state.get("HandActiveLabelsEnabled");
                if (tempEnabled == null) {
                    this.handActiveLabelsEnabled
                        = new Boolean(true);
                } else if (NFProUtil.checkString(tempEnabled, NFProUtil.ON)) {
                    this.handActiveLabelsEnabled
                        = new Boolean(true);
                } else {
                    this.handActiveLabelsEnabled
                        = new Boolean(false);
                }
            } else {
                this.handActiveLabelsEnabled = new Boolean(true);
            }
        }
        return this.handActiveLabelsEnabled.booleanValue();
    }

    /***********************************************************
     *
     * setDialSquare sets the flag to force chart to draw a circle
     *
     * @param u boolean display flag
     *
     ***********************************************************/

    public void setDialSquare(boolean u) {
        //update any/all internal states here
        this.dialSquare = new Boolean(u);

        // Sent under the "DialSquare" keyword as ON or OFF, the same text writeChart writes.
        sendData("DialSquare", (u ? "ON" : "OFF"));
    }

    /***********************************************************
     *
     * getDialSquare
     *
     * @return boolean value indicating is cirlce is forced
     *
     ***********************************************************/

    public boolean getDialSquare()
    {
        // The state lookup is guarded here, so a null state counts as a missing key and falls
        // through to the default.
        if (this.dialSquare == null) {
            String strVal = null;
            if (this.state != null) {
                strVal = (String)this.state.get("DialSquare");
            }

            if (strVal == null) {
                // With no stored text, the default comes from the ALWAYS_CIRCLE_DEFAULT constant
                // of the graphics-side NFDialChart class, not from this class.
                this.dialSquare = new Boolean(NFDialChart.ALWAYS_CIRCLE_DEFAULT);
            } else {
                // Stored text is tested against ON through the three-argument form of checkString.
                this.dialSquare = new Boolean(NFProUtil.checkString(strVal, NFProUtil.ON, true));
            }
        }

        return this.dialSquare.booleanValue();
    }


    /**********************************************************
    *
    * setDialSize
    *
    * @param x starting position
    * @param y starting position
    * @param width starting position
    * @param height starting position
    *
    ***********************************************************/

    public void setDialSize( int x, int y, int width, int height ) throws NFParamException
    {
        // Delegates to the inherited setSize. The parameter keyword comes from getSizeParam, which
        // this class overrides.
        super.setSize( x, y, width, height );
    }

    /***********************************************************
     *
     * getSizeParam overrides the string to use for the size parameter
     * @return the String to use for the size parameter
     *
     ***********************************************************/
    protected String getSizeParam()  {
        // Gives the size parameter the keyword DialSize. initializeObjects answers the same key by
        // calling initSize.
        return "DialSize";
    }

    /***********************************************************
     *
     * setDialOuterBorder
     *
     * @param b The new value for the outside border of the dial
     *
     ***********************************************************/
    public void setDialOuterBorder(NFDialOuterBorder b) {
        this.dialOuterBorder = b;

        // Clearing the border sends an empty value under "DialOuterBorder"; otherwise the border's
        // CDL text is sent.
        if (this.dialOuterBorder == null) {
            sendData("DialOuterBorder", "");
        } else {
            String outerBorderString = this.dialOuterBorder.getCDL();
            sendData("DialOuterBorder", outerBorderString);
        }
    }

    /***********************************************************
     *
     * get DialOuterBorder
     *
     *
     ***********************************************************/
    public NFDialOuterBorder getDialOuterBorder()
    {
        if (this.dialOuterBorder == null) {
            // A default border is created first, so the getter returns an object even when state
            // has no entry or parsing fails. The object is cached, so later changes to it appear
            // in writeChart output.
            this.dialOuterBorder = new NFDialOuterBorder();

            // Any exception while reading or parsing the state text is ignored, which keeps the
            // default border.
            try {
                this.dialOuterBorder.setCDL((String)this.state.get(
                   "DialOuterBorder"));
            } catch (Exception exe) {
            }
        }

        return this.dialOuterBorder;
    }

    /***********************************************************
     *
     * setDialOuterFillPattern
     *
     * @param pattern The fill pattern to use for the background
     *                of the dial
     *
     ***********************************************************/
    public void setDialOuterFillPattern(NFFillPattern pattern)
    {
        this.dialOuterFillPattern = pattern;

        // A null pattern sends an empty value, matching how the outer border is cleared.
        if (this.dialOuterFillPattern == null) {
            sendData("DialOuterFillPattern", "");
        } else {
            sendData("DialOuterFillPattern", this.dialOuterFillPattern.getCDL());
        }
    }

    /***********************************************************
     *
     * get DialOuterFillPattern
     *
     ***********************************************************/
    public NFFillPattern getDialOuterFillPattern()
    {
        if (this.dialOuterFillPattern == null) {
            // Creates a default pattern and then loads the "DialOuterFillPattern" state value into
            // it. Failures are ignored, so the default stays.
            this.dialOuterFillPattern = new NFFillPattern();

            try {
                this.dialOuterFillPattern.setCDL(this.state.get(
                   "DialOuterFillPattern"));
            } catch (Exception exe) {
            }
        }

        return this.dialOuterFillPattern;
    }

    /***********************************************************
     *
     * setHandAnimationStyle
     *
     * @param style The animation style the hand should use when
     *              moved.  choices are grow, fade, or none
     *
     ***********************************************************/
    public void setHandAnimationStyle(int style)
    {
        // The int is autoboxed so it can serve as a key in the reverse map.
        this.handAnimationStyle = style;
        String styleString =
            (String)NFDialchart.handAnimationStyleMap.get(
            this.handAnimationStyle);

        // An unmapped code, for example 7, resets the field to null and sends "NONE". The getter
        // then falls back to state or to HAND_ANIMATION_STYLE_NONE.
        if (styleString == null) {
            this.handAnimationStyle = null;
            styleString = "NONE";
        }

        // The state and wire keyword is "DialHandAnimationStyle", not the field name.
        sendData("DialHandAnimationStyle", styleString);
    }

    /***********************************************************
     *
     * getHandAnimationStyle
     *
     ***********************************************************/
    public int getHandAnimationStyle()
    {
        // Maps the stored keyword back to its Integer through the same two-way map. An unknown
        // keyword gives null, and a ClassCastException or a null state is swallowed.
        if (this.handAnimationStyle == null) {
            try {
                String hstyle = (String)this.state.get(
                   "DialHandAnimationStyle");
                if (hstyle != null) {
                    this.handAnimationStyle = (Integer)
                        NFDialchart.handAnimationStyleMap.get(hstyle);
                }
            } catch (Exception exe) {
            }
        }

        // Unresolved or unknown styles report HAND_ANIMATION_STYLE_NONE (0).
        if (this.handAnimationStyle == null) {
            return NFDialchart.HAND_ANIMATION_STYLE_NONE;
        } else {
            return this.handAnimationStyle.intValue();
        }
    }

    /***********************************************************
     *
     * setSectorAnimationStyle
     *
     * @param style The animation style the sector should use when
     *              moved.  choices are grow, fade, or none
     *
     ***********************************************************/
    public void setSectorAnimationStyle(int style)
    {
        // Mirrors setHandAnimationStyle with the sector map and the "DialSectorAnimationStyle"
        // keyword. An unmapped code clears the field and sends "NONE".
        this.sectorAnimationStyle = style;
        String styleString =
            (String)NFDialchart.sectorAnimationStyleMap.get(
            this.sectorAnimationStyle);

        if (styleString == null) {
            this.sectorAnimationStyle = null;
            styleString = "NONE";
        }

        sendData("DialSectorAnimationStyle", styleString);
    }

    /***********************************************************
     *
     * getSectorAnimationStyle
     *
     ***********************************************************/
    public int getSectorAnimationStyle()
    {
        // Resolves the sector style from state the same way as the hand style, through
        // sectorAnimationStyleMap.
        if (this.sectorAnimationStyle == null) {
            try {
                String hstyle = (String)this.state.get(
                   "DialSectorAnimationStyle");
                if (hstyle != null) {
                    this.sectorAnimationStyle = (Integer)
                        NFDialchart.sectorAnimationStyleMap.get(hstyle);
                }
            } catch (Exception exe) {
            }
        }

        // A missing or unknown sector style reports SECTOR_ANIMATION_STYLE_NONE.
        if (this.sectorAnimationStyle == null) {
            return NFDialchart.SECTOR_ANIMATION_STYLE_NONE;
        } else {
            return this.sectorAnimationStyle.intValue();
        }
    }

    /***********************************************************
     *
     * setHandDropShadow
     *
     * @param dropShadow Drop shadow rendered behind the hand
     *
     ***********************************************************/
    public void setHandDropShadow(NFDropShadow dropShadow)
    {
        this.handDropShadow = dropShadow;

        if (this.handDropShadow == null) {
            // A cleared shadow is sent as "()", unlike the outer border and fill pattern, which
            // send an empty value.
            sendData("HandDropShadow", "()");
            return;
        }

        sendData("HandDropShadow", dropShadow.getCDL());
    }

    /***********************************************************
     *
     * getHandDropShadow
     *
     ***********************************************************/
    public NFDropShadow getHandDropShadow()
    {
        if (this.handDropShadow == null) {
            // Builds a default shadow and loads the "HandDropShadow" state value into it directly.
            // No exception handling wraps this step.
            this.handDropShadow = new NFDropShadow();
            this.handDropShadow.setCDL(this.state.get("HandDropShadow"));
        }

        return this.handDropShadow;
    }

    /***********************************************************
     *
     * setHandButtonBorder
     *
     * @param border Border rendered around the hand button
     *
     ***********************************************************/
    public void setHandButtonBorder(NFLine border)
    {
        this.handButtonBorder = border;

        if (this.handButtonBorder == null) {
            // A cleared border is sent as "()", the same as the hand drop shadow.
            sendData("HandButtonBorder", "()");
            return;
        }
        sendData("HandButtonBorder", border.getCDL());
    }


    /***********************************************************
     *
     * getHandButtonBorder
     *
     ***********************************************************/
    public NFLine getHandButtonBorder()
    {
        if (this.handButtonBorder == null) {
            // Starts from an NFLine built with 1, 1 and black, then overlays the
            // "HandButtonBorder" state value.
            this.handButtonBorder = new NFLine(1, 1, Color.black);
            this.handButtonBorder.setCDL(this.state.get("HandButtonBorder"));
        }

        return this.handButtonBorder;
    }

    /***********************************************************
     *
     * setHandButtonEdgeHighlightSeries
     *
     * @param edgeHighlights Highlights rendered over the boudaries
     *                       of the hand button
     *
     ***********************************************************/
    public void setHandButtonEdgeHighlightSeries(
        NFCircularEdgeHighlightSeries edgeHighlights)
    {
        this.handButtonEdgeHighlights = edgeHighlights;

        // A null series sends an empty value and skips the modified flag.
        if (this.handButtonEdgeHighlights == null) {
            sendData("HandButtonEdgeHighlights", "");
            return;
        }

        // The series is marked modified before its CDL is taken and sent.
        this.handButtonEdgeHighlights.setModified(true);
        sendData("HandButtonEdgeHighlights",
                    this.handButtonEdgeHighlights.getCDL());
    }

    /***********************************************************
     *
     * getHandButtonEdgeHighlightSeries
     *
     ***********************************************************/
    public NFCircularEdgeHighlightSeries getHandButtonEdgeHighlightSeries()
    {
        if (this.handButtonEdgeHighlights == null) {
            // Built from the state table and the "HandButtonEdgeHighlights" key, then cached for
            // writeChart and later calls.
            this.handButtonEdgeHighlights = new
                NFCircularEdgeHighlightSeries(this.state,
                "HandButtonEdgeHighlights");
        }

        return this.handButtonEdgeHighlights;
    }

    /***********************************************************
     *
     * setSectorEdgeHighlightSeries
     *
     * @param edgeHighlights Highlights rendered over the boudaries
     *                       of the sector
     *
     ***********************************************************/
    public void setSectorEdgeHighlightSeries(
        NFCircularEdgeHighlightSeries edgeHighlights)
    {
        this.sectorEdgeHighlights = edgeHighlights;

        if (this.sectorEdgeHighlights == null) {
            sendData("SectorEdgeHighlights", "");
            return;
        }

        // Same handling as the hand button highlights, under the "SectorEdgeHighlights" keyword.
        this.sectorEdgeHighlights.setModified(true);
        sendData("SectorEdgeHighlights",
                    this.sectorEdgeHighlights.getCDL());
    }

    /***********************************************************
     *
     * getSectorEdgeHighlightSeries
     *
     ***********************************************************/
    public NFCircularEdgeHighlightSeries getSectorEdgeHighlightSeries()
    {
        if (this.sectorEdgeHighlights == null) {
            // Lazily built from state under "SectorEdgeHighlights" and cached like the hand button
            // series.
            this.sectorEdgeHighlights = new
                NFCircularEdgeHighlightSeries(this.state,
                "SectorEdgeHighlights");
        }

        return this.sectorEdgeHighlights;
    }

    /***********************************************************
     *
     * getDefaultData
     *
     ***********************************************************/
    public String getDefaultData() {
        // Returns the class-wide defaultData string, which all instances share.
        return defaultData;
    }

    /***********************************************************
     *
     * getType
     *
     ***********************************************************/
    public int getType(){
        // Fixed type code for this chart class.
        return 12;
    }

    /***********************************************************
    *
    *  writeExternal implementation of the Externalizable interface
    *
    ***********************************************************/
    public void writeExternal( ObjectOutput out ) throws IOException {
        // The whole chart is first rendered as text by writeChart.
        StringBuffer tempParam = new StringBuffer();
    
        // call internal writeChart to traverse the object hierarchy
        writeChart(tempParam);
    
        // getBytes uses the platform default charset, so the byte form depends on the running JVM.
        out.write( tempParam.toString().getBytes() );
    
    }

    /***********************************************************
     *
     * writeChart
     * @param tempParam a StringBuffer to append data to
     *
     ***********************************************************/
    public void writeChart( StringBuffer tempParam ) {

        // call super to write the generic charts objects
        super.writeChart( tempParam );

        // write the subclass data to the stringbuffer
        if (this.dialSeries != null) {
            // Dial lines follow the superclass output and come before every other dial property.
            writeVector(tempParam, this.dialSeries.getCDLVector());
        }

        // A clip code is written only if it maps to a keyword; for example, 3 gives "DialClip\t=
        // TOPLEFT;\n". A code with no keyword writes nothing.
        if (this.dialClip != null) {
            String dialClip = (String)dialClipMap.get( this.dialClip );
            if( dialClip != null )
                tempParam.append("DialClip\t= "+dialClip+";\n");
        }

        // The padding is written as a decimal number, for example "DialClipPad\t= 5;\n".
        if (this.dialClipPad != null) {
            tempParam.append("DialClipPad\t= "+this.dialClipPad+";\n");
        }

        // Fields are written only when non-null. Because getters cache what they resolve, calling
        // getDialSquare with no state entry stores the default, and that default is then written
        // here too.
        if (this.dialSquare != null) {
            if (this.dialSquare.booleanValue()) {
                tempParam.append("DialSquare\t= ON;\n");
            } else {
                tempParam.append("DialSquare\t= OFF;\n");
            }
        }

        // The three active-label flags are each written as ON or OFF under their own keyword.
        if (this.dialActiveLabelsEnabled != null) {
            String activeLabelsString = ((this.dialActiveLabelsEnabled.booleanValue()) ? "ON" : "OFF");
            tempParam.append("DialActiveLabelsEnabled\t= "+activeLabelsString+";\n");
        }

        if (this.sectorActiveLabelsEnabled != null) {
            String activeLabelsString = ((this.sectorActiveLabelsEnabled.booleanValue()) ? "ON" : "OFF");
            tempParam.append("SectorActiveLabelsEnabled\t= "+activeLabelsString+";\n");
        }

        if (this.handActiveLabelsEnabled != null) {
            String activeLabelsString = ((this.handActiveLabelsEnabled.booleanValue()) ? "ON" : "OFF");
            tempParam.append("HandActiveLabelsEnabled\t= "+activeLabelsString+";\n");
        }

        // Objects are written through their own CDL text. A border obtained from the getter and
        // then changed is written in its changed form.
        if (this.dialOuterBorder != null) {
            tempParam.append("DialOuterBorder\t= "+
                this.dialOuterBorder.getCDL()+";\n");
        }

        if (this.dialOuterFillPattern != null) {
            tempParam.append("DialOuterFillPattern\t= "+
                this.dialOuterFillPattern.getCDL()+";\n");
        }

        // Unmapped style codes produce no line. The setter already nulls such codes, so this only
        // filters values that reached the field another way.
        if (this.handAnimationStyle != null) {
            String tempString =
                (String)NFDialchart.handAnimationStyleMap.get(
                this.handAnimationStyle);

            if (tempString != null) {
                tempParam.append("DialHandAnimationStyle\t= "+
                    tempString+";\n");
            }
        }

        // Written under "DialSectorAnimationStyle", the same key the getter reads.
        if (this.sectorAnimationStyle != null) {
            String tempString =
                (String)NFDialchart.sectorAnimationStyleMap.get(
                this.sectorAnimationStyle);

            if (tempString != null) {
                tempParam.append("DialSectorAnimationStyle\t= "+
                    tempString+";\n");
            }
        }

        // A shadow cleared with the setter is null here, so nothing is written, even though "()"
        // was sent.
        if (this.handDropShadow != null) {
            tempParam.append("HandDropShadow\t= "+
                this.handDropShadow.getCDL()+";\n");
        }

        // The highlight series are written from their current CDL, including series created by the
        // getters from state.
        if (this.handButtonEdgeHighlights != null) {
            tempParam.append("HandButtonEdgeHighlights\t= "+
                this.handButtonEdgeHighlights.getCDL()+";\n");
        }

        if (this.sectorEdgeHighlights != null) {
            tempParam.append("SectorEdgeHighlights\t= "+
                this.sectorEdgeHighlights.getCDL()+";\n");
        }
        // The hand button border is the last line this class writes.
        if (this.handButtonBorder != null) {
            tempParam.append("HandButtonBorder\t= "+
                this.handButtonBorder.getCDL()+";\n");
        }

    }

    /***********************************************************
     *
     * initializeObjects
     *
     * retrieve the states from the state hashtable, instantiates
     * objects as necessary
     *
     ***********************************************************/
    protected void initializeObjects() {
        // With no state table, both this step and the superclass initialization are skipped.
        if( state == null ) return;

        // Superclass objects are initialized before the dial-specific keys are examined.
        super.initializeObjects();

        // Each state key is tested against every dial keyword, and a match calls the getter that
        // parses and caches that value. Hashtable key order is unspecified, but the getters do not
        // depend on one another. After the loop, sendUpdate is called.
        Enumeration ve = state.keys();

        // walk through keys, deciding which are types we have
        while( ve.hasMoreElements() ) {
            String key = (String) ve.nextElement();
            // instantiate all the objects and intialize state arrays...
            if (key.equals("Dials")) {
                // Getter calls are made only for their caching effect; the returned values are
                // discarded.
                this.getDialSeries();
            }
            if (key.equals("DialClip")) {
                this.getDialClip();
            }
            if (key.equals("DialClipPad")) {
                this.getDialClipPad();
            }
            if (key.equals("DialActiveLabelsEnabled")) {
                this.getDialActiveLabelsEnabled();
            }
            if (key.equals("SectorActiveLabelsEnabled")) {
                this.getSectorActiveLabelsEnabled();
            }
            if (key.equals("HandActiveLabelsEnabled")) {
                this.getHandActiveLabelsEnabled();
            }
            // The size key uses the inherited initSize instead of a dial getter.
            if(key.equals("DialSize")) {
                this.initSize();
            }
            if (key.equals("DialSquare")) {
                this.getDialSquare();
            }
            if (key.equals("DialOuterBorder")) {
                this.getDialOuterBorder();
            }
            if (key.equals("DialOuterFillPattern")) {
                this.getDialOuterFillPattern();
            }
            if (key.equals("DialHandAnimationStyle")) {
                this.getHandAnimationStyle();
            }
            if (key.equals("DialSectorAnimationStyle")) {
                this.getSectorAnimationStyle();
            }
            if (key.equals("HandDropShadow")) {
                this.getHandDropShadow();
            }
            if (key.equals("HandButtonEdgeHighlights")) {
                this.getHandButtonEdgeHighlightSeries();
            }
            if (key.equals("SectorEdgeHighlights")) {
                this.getSectorEdgeHighlightSeries();
            }
            if (key.equals("HandButtonBorder")) {
                this.getHandButtonBorder();
            }
        }
        // send the updated state
        sendUpdate();
    }

    /***********************************************************
     *
     * resetState references of all objects we created, and others set
     *   to null so that they use the deault
     *
     ***********************************************************/
    public void resetState(){
        // Every cached field is cleared, so each getter reads state again on its next call.
        dialSeries = null;
        dialClip = null;
        dialClipPad = null;

        handActiveLabelsEnabled = null;
        dialActiveLabelsEnabled = null;
        sectorActiveLabelsEnabled = null;

        dialSquare = null;

        dialOuterBorder = null;
        dialOuterFillPattern = null;
        handAnimationStyle = null;
        sectorAnimationStyle = null;
        handDropShadow = null;
        handButtonEdgeHighlights = null;
        sectorEdgeHighlights = null;
        handButtonBorder = null;

        // The superclass state is reset after this class's fields are cleared.
        super.resetState();
    }

}
