/*
 * Supplies the CSS engine with the CSS1/CSS2 shorthand and value managers, each built with its
 * property name and, for many length and color properties, an array of keyword values.
 * createShorthandManagers and createValueManagers each collect managers into a Vector through the
 * inherited add method and return them as an array in the order they were added.
 * createValueManagers also stores the int each add call returns in a public static field named
 * after the property. Those fields are shared by all instances and are rewritten on every call.
 * One instance is created when the class loads and is handed out by getDefaultCSS2ManagerFactory;
 * main uses it to parse a style sheet file and print it.
 */
package branorel.css.engine.value.css2;

import java.io.File;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import branorel.css.engine.CSSEngine;
import branorel.css.engine.DefaultManagerFactory;
import branorel.css.engine.value.ColorManager;
import branorel.css.engine.value.CombinationManager;
import branorel.css.engine.value.DefaultShorthandManager;
import branorel.css.engine.value.LengthManager;
import branorel.css.engine.value.URLManager;

import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.ShorthandManager;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueManager;
import org.apache.batik.css.engine.value.css2.ClipManager;
import org.apache.batik.css.engine.value.css2.CursorManager;
import org.apache.batik.css.engine.value.css2.DirectionManager;
import org.apache.batik.css.engine.value.css2.DisplayManager;
import org.apache.batik.css.engine.value.css2.FontFamilyManager;
import org.apache.batik.css.engine.value.css2.FontSizeAdjustManager;
import org.apache.batik.css.engine.value.css2.FontSizeManager;
import org.apache.batik.css.engine.value.css2.FontStretchManager;
import org.apache.batik.css.engine.value.css2.FontStyleManager;
import org.apache.batik.css.engine.value.css2.FontVariantManager;
import org.apache.batik.css.engine.value.css2.FontWeightManager;
import org.apache.batik.css.engine.value.css2.OverflowManager;
import org.apache.batik.css.engine.value.css2.TextDecorationManager;
import org.apache.batik.css.engine.value.css2.UnicodeBidiManager;
import org.apache.batik.css.engine.value.css2.VisibilityManager;

/**
 * The factory for the CSS1/CSS2 value managers.
 */
public class ManagerFactory extends DefaultManagerFactory {

    /**
     * The default instance of this class.
     */
    protected static ManagerFactory defaultInstance = null;

    static {
        // Runs when the class is initialised. The field's null initializer sits above this block,
        // so it runs first and this assignment is the one that remains. The static int fields
        // further down have no initializers, so class initialisation does not reset anything
        // written to them while this constructor runs.
        defaultInstance = new ManagerFactory();
    }

    /**
     * Returns the default instance of this class.
     */
    public static ManagerFactory getDefaultCSS2ManagerFactory() {
        // Returns the same object on every call as long as nothing reassigns the protected,
        // non-final defaultInstance field. main relies on this to write the sheet with the same
        // factory the engine was built with.
        return defaultInstance;
    }

    /**
     * Creates and returns the shorthand value manager objects.
     */
    protected ShorthandManager[] createShorthandManagers() {
        
        // The order of the add calls below is the order of the managers in the returned array.
        Vector<ShorthandManager> v = new Vector<ShorthandManager>();

        // Each shorthand gets its own name and the names of the properties it stands for. Every
        // name listed in this method is also registered as a value manager in createValueManagers,
        // except the three border-* shorthands that make up border.
        add( v, new DefaultShorthandManager("background", new String[] {
            "background-color", "background-image", "background-repeat",
            "background-attachment", "background-position" } ) );
        add( v, new DefaultShorthandManager("border-width", new String[] {
            "border-top-width", "border-right-width", 
            "border-bottom-width", "border-left-width" } ) );
        add( v, new DefaultShorthandManager("border-style", new String[] {
            "border-top-style", "border-right-style", 
            "border-bottom-style", "border-left-style" } ) );
        add( v, new DefaultShorthandManager("border-color", new String[] {
            "border-top-color", "border-right-color", 
            "border-bottom-color", "border-left-color" } ) );
        // border is the one shorthand whose parts are themselves shorthands (border-width,
        // border-style and border-color, declared just above). It is also the only one given an
        // int array as a third argument.
        add( v, new DefaultShorthandManager("border", new String[] {
            "border-width", "border-style", "border-color" },
                new int[]{ 4,
                           4,
                           4,
                           4 } ) );
        // The four per-side shorthands each list width, style and color in that order.
        add( v, new DefaultShorthandManager("border-bottom", new String[] {
            "border-bottom-width", "border-bottom-style",
            "border-bottom-color" } ) );
        add( v, new DefaultShorthandManager("border-left", new String[] {
            "border-left-width", "border-left-style", "border-left-color" } ) );
        add( v, new DefaultShorthandManager("border-right", new String[] {
            "border-right-width", "border-right-style", 
            "border-right-color" } ) );
        add( v, new DefaultShorthandManager("border-top", new String[] {
            "border-top-width", "border-top-style", "border-top-color" } ) );
        // font names five of the font properties registered in createValueManagers;
        // font-size-adjust and font-stretch are registered too but are not among its parts.
        add( v, new DefaultShorthandManager("font", new String[] {
            "font-style", "font-variant", "font-weight",
            "font-size", "font-family" } ) );
        add( v, new DefaultShorthandManager("list-style", new String[] {
            "list-style-type", "list-style-position", "list-style-image" } ) );
        add( v, new DefaultShorthandManager( "margin", new String[] {
            "margin-top", "margin-right", "margin-bottom", "margin-left" } ) );
        // outline lists color, style, width, the reverse of the width, style, color order used by
        // the border-side shorthands.
        add( v, new DefaultShorthandManager( "outline", new String[] {
            "outline-color", "outline-style", "outline-width" } ) );
        add( v, new DefaultShorthandManager( "padding", new String[] {
            "padding-top", "padding-right",
            "padding-bottom", "padding-left" } ) );
        
        // Sizing the array from v.size() makes it exactly as long as the Vector, so copyInto
        // leaves no null slots; fourteen add calls are made above.
        ShorthandManager[] ret = new ShorthandManager[ v.size() ];
        v.copyInto( ret );
        return ret;
    }

    /**
     * Creates and returns the value manager objects.
     */
    protected ValueManager[] createValueManagers() {

        // Managers are collected in the order of the add calls; each call's int result is also
        // kept in a static field.
        Vector<ValueManager> v = new Vector<ValueManager>();

        // Keyword arrays shared by the managers below. Unqualified ValueConstants resolves to the
        // class of that name in this package, since none is imported. AUTO, NORMAL, NONE, MEDIUM,
        // TOP and BOTTOM are taken from Batik's ValueConstants by full name.
        Value[] autoLengthValue = new Value[]
            { org.apache.batik.css.engine.value.ValueConstants.AUTO_VALUE };

        Value[] normalLengthValue = new Value[]
            { org.apache.batik.css.engine.value.ValueConstants.NORMAL_VALUE };

        Value[] noneLengthValue = new Value[]
            { org.apache.batik.css.engine.value.ValueConstants.NONE_VALUE };

        // Shared by the four border-*-width managers and outline-width. Each receives this same
        // array object, so changing its contents would change all five.
        Value[] borderWidthValue = new Value[]
                {
                    ValueConstants.THIN_VALUE,
                    org.apache.batik.css.engine.value.ValueConstants.MEDIUM_VALUE,
                    ValueConstants.THICK_VALUE
                };


        // Single-keyword arrays for ColorManager: transparent goes to background-color and invert
        // to outline-color, while the other color managers get no keyword array.
        Value[] transparentColorValue =
            new Value[]{ ValueConstants.TRANSPARENT_VALUE };

        Value[] invertColorValue =
            new Value[]{ ValueConstants.INVERT_VALUE };

        // Eight keywords, used only by vertical-align.
        Value[] verticalAlignValue =
            new Value[]{ ValueConstants.BASELINE_VALUE,
                         ValueConstants.SUB_VALUE,
                         ValueConstants.SUPER_VALUE,
                         org.apache.batik.css.engine.value.ValueConstants.TOP_VALUE,
                         ValueConstants.TEXT_TOP_VALUE,
                         ValueConstants.MIDDLE_VALUE,
                         org.apache.batik.css.engine.value.ValueConstants.BOTTOM_VALUE,
                         ValueConstants.TEXT_BOTTOM_VALUE };
        
        // center appears in both this set and the horizontal one; the two sets feed the two halves
        // of background-position.
        Value[] initialVerticalPosition =
            new Value[]{ org.apache.batik.css.engine.value.ValueConstants.TOP_VALUE,
                         ValueConstants.CENTER_VALUE, 
                         org.apache.batik.css.engine.value.ValueConstants.BOTTOM_VALUE };

        Value[] initialHorizontalPosition =
            new Value[]{ ValueConstants.LEFT_VALUE,
                         ValueConstants.CENTER_VALUE, 
                         ValueConstants.RIGHT_VALUE };

        // Each assignment stores add's int result for this manager in the static field of the same
        // name, so those fields are set only while this method runs.
        BACKGROUND_ATTACHMENT = add( v, new BackgroundAttachmentManager() );
        BACKGROUND_COLOR      = add( v, new ColorManager( "background-color",
                                                          transparentColorValue ) );
        BACKGROUND_IMAGE      = add( v, new URLManager( "background-image" ) );
        // background-position is one CombinationManager over two LengthManagers with the same
        // property name. The first is HORIZONTAL with left/center/right and the second is VERTICAL
        // with top/center/bottom. Swapping them would give each axis the other's keywords.
        BACKGROUND_POSITION   = add( v, new CombinationManager( "background-position", new ValueManager[]{
                                          new LengthManager( "background-position",
                                                             LengthManager.HORIZONTAL,
                                                             initialHorizontalPosition ),
                                          new LengthManager( "background-position",
                                                             LengthManager.VERTICAL,
                                                             initialVerticalPosition )
                                     } ) );
        BACKGROUND_REPEAT     = add( v, new BackgroundRepeatManager() );
        BORDER_BOTTOM_COLOR = add( v, new ColorManager( "border-bottom-color" ) );
        BORDER_BOTTOM_STYLE = add( v, new BorderStyleManager
                                  ( "border-bottom-style" ) );
        // Top and bottom border widths use VERTICAL and left and right use HORIZONTAL. All four
        // take the thin/medium/thick set and the extra false argument.
        BORDER_BOTTOM_WIDTH = add( v, new LengthManager
                                  ("border-bottom-width",
                                   LengthManager.VERTICAL,
                                   borderWidthValue, false ) );
        BORDER_LEFT_COLOR   = add( v, new ColorManager( "border-left-color" ) );
        BORDER_LEFT_STYLE   = add( v, new BorderStyleManager
                                  ( "border-left-style" ) );
        BORDER_LEFT_WIDTH   = add( v, new LengthManager
                                  ( "border-left-width",
                                    LengthManager.HORIZONTAL,
                                    borderWidthValue, false ) );
        BORDER_RIGHT_COLOR  = add( v, new ColorManager("border-right-color") );
        BORDER_RIGHT_STYLE   = add( v, new BorderStyleManager
                                  ( "border-right-style" ) );
        BORDER_RIGHT_WIDTH   = add( v, new LengthManager
                                  ( "border-right-width",
                                    LengthManager.HORIZONTAL,
                                    borderWidthValue, false ) );
        BORDER_TOP_COLOR    = add( v, new ColorManager( "border-top-color" ) );
        BORDER_TOP_STYLE   = add( v, new BorderStyleManager( "border-top-style" ) );
        BORDER_TOP_WIDTH   = add( v, new LengthManager
                                  ( "border-top-width",
                                   LengthManager.VERTICAL,
                                   borderWidthValue, false ) );
        // These managers are built with no arguments and carry their own property name and
        // keywords. CursorManager, DisplayManager and VisibilityManager come from Batik;
        // ClearManager, FloatManager and PositionManager come from this package.
        CLEAR               = add( v, new ClearManager() );
        CURSOR              = add( v, new CursorManager() );
        DISPLAY             = add( v, new DisplayManager() );
        FLOAT               = add( v, new FloatManager() );
        POSITION            = add( v, new PositionManager() );
        VISIBILITY          = add( v, new VisibilityManager() );
        // height, width, the four margins and the four offsets top, right, bottom and left all
        // share autoLengthValue. Each one's axis follows its direction, for example height
        // VERTICAL and width HORIZONTAL.
        HEIGHT              = add( v, new LengthManager
                                  ( "height",
                                    LengthManager.VERTICAL,
                                    autoLengthValue ) );
        // line-height shares normalLengthValue with letter-spacing and word-spacing, but only
        // line-height is on the VERTICAL axis.
        LINE_HEIGHT         = add( v, new LengthManager
                                  ( "line-height",
                                    LengthManager.VERTICAL,
                                    normalLengthValue ) );
        // min-height, min-width, max-height and max-width all share noneLengthValue.
        MAX_HEIGHT          = add( v, new LengthManager
                                  ( "max-height",
                                    LengthManager.VERTICAL,
                                    noneLengthValue ) );
        MAX_WIDTH           = add( v, new LengthManager
                                  ( "max-width",
                                    LengthManager.HORIZONTAL,
                                    noneLengthValue ) );
        MIN_HEIGHT          = add( v, new LengthManager
                                  ( "min-height",
                                    LengthManager.VERTICAL,
                                    noneLengthValue ) );
        MIN_WIDTH           = add( v, new LengthManager
                                  ( "min-width",
                                    LengthManager.HORIZONTAL,
                                    noneLengthValue ) );
        WIDTH               = add( v, new LengthManager
                                  ( "width",
                                    LengthManager.HORIZONTAL,
                                    autoLengthValue ) );
        // All seven font managers are Batik classes registered without arguments.
        FONT_FAMILY     = add( v, new FontFamilyManager() );
        FONT_SIZE       = add( v, new FontSizeManager() );
        FONT_SIZE_ADJUST= add( v, new FontSizeAdjustManager() );
        FONT_STRETCH    = add( v, new FontStretchManager() );
        FONT_STYLE      = add( v, new FontStyleManager() );
        FONT_VARIANT    = add( v, new FontVariantManager() );
        FONT_WEIGHT     = add( v, new FontWeightManager() );
        LIST_STYLE_IMAGE = add( v, new URLManager( "list-style-image" ) );
        LIST_STYLE_POSITION = add( v, new ListStylePositionManager() );
        LIST_STYLE_TYPE = add( v, new ListStyleTypeManager() );
        // marker-offset is HORIZONTAL with auto and the extra false argument, like the border
        // widths.
        MARKER_OFFSET = add (v, new LengthManager
                                  ( "marker-offset",
                                    LengthManager.HORIZONTAL,
                                    autoLengthValue, false ) );
        MARGIN_BOTTOM       = add( v, new LengthManager
                                  ( "margin-bottom",
                                    LengthManager.VERTICAL,
                                    autoLengthValue ) );
        MARGIN_LEFT         = add( v, new LengthManager
                                  ( "margin-left",
                                    LengthManager.HORIZONTAL,
                                    autoLengthValue ) );
        MARGIN_RIGHT        = add( v, new LengthManager
                                  ( "margin-right",
                                    LengthManager.HORIZONTAL,
                                    autoLengthValue ) );
        MARGIN_TOP          = add( v, new LengthManager
                                  ( "margin-top",
                                    LengthManager.VERTICAL,
                                    autoLengthValue ) );
        // outline-color gets the invert keyword, while the four border colors above use
        // ColorManager's one-argument constructor.
        OUTLINE_COLOR       = add( v, new ColorManager( "outline-color",
                                                        invertColorValue) );
        OUTLINE_STYLE       = add( v, new BorderStyleManager("outline-style" ));
        // Unlike the four border widths, outline-width uses BOTH rather than a single axis.
        OUTLINE_WIDTH       = add( v, new LengthManager
                                  ( "outline-width", LengthManager.BOTH,
                                    borderWidthValue,false ) );
        // The four padding managers and text-indent use the two-argument LengthManager
        // constructor, with no keyword array.
        PADDING_BOTTOM      = add( v, new LengthManager
                                  ( "padding-bottom",
                                    LengthManager.VERTICAL ) );
        PADDING_LEFT        = add( v, new LengthManager
                                  ( "padding-left",
                                    LengthManager.HORIZONTAL ) );
        PADDING_RIGHT       = add( v, new LengthManager
                                  ( "padding-right",
                                    LengthManager.HORIZONTAL ) );
        PADDING_TOP         = add( v, new LengthManager
                                  ( "padding-top",
                                    LengthManager.VERTICAL ) );
        BOTTOM              = add( v, new LengthManager
                                  ( "bottom",
                                    LengthManager.VERTICAL,
                                    autoLengthValue ) );
        // ClipManager and OverflowManager are Batik classes registered without arguments,
        // interleaved with the offset properties.
        CLIP         = add( v, new ClipManager() );
        LEFT                = add( v, new LengthManager
                                  ( "left",
                                    LengthManager.HORIZONTAL,
                                    autoLengthValue ) );
        OVERFLOW     = add( v, new OverflowManager());
        RIGHT               = add( v, new LengthManager
                                  ( "right",
                                    LengthManager.HORIZONTAL,
                                    autoLengthValue ) );
        TOP                 = add( v, new LengthManager
                                  ( "top",
                                    LengthManager.VERTICAL,
                                    autoLengthValue ) );
        // vertical-align takes the eight verticalAlignValue keywords on the VERTICAL axis.
        VERTICAL_ALIGN      = add( v, new LengthManager
                                  ( "vertical-align",
                                    LengthManager.VERTICAL,
                                    verticalAlignValue ) );
        // z-index is the only manager built with the five-argument LengthManager constructor,
        // passing two false flags after the auto keyword.
        Z_INDEX             = add( v, new LengthManager
                                  ( "z-index",
                                    LengthManager.BOTH,
                                    autoLengthValue, false, false ) );
        BORDER_COLLAPSE = add( v, new BorderCollapseManager() );
        // border-spacing combines two identical BOTH-axis LengthManagers with a null keyword
        // array, unlike background-position, whose two parts differ.
        BORDER_SPACING = add( v, new CombinationManager("border-spacing", new ValueManager[]{
                              new LengthManager("border-spacing", LengthManager.BOTH, null, false),
                              new LengthManager("border-spacing", LengthManager.BOTH, null, false)
                        }));
        // CaptionSideManager, EmptyCellsManager and TableLayoutManager come from this package and
        // are registered without arguments.
        CAPTION_SIDE = add(v, new CaptionSideManager() );
        EMPTY_CELLS = add(v, new EmptyCellsManager() );
        TABLE_LAYOUT = add(v, new TableLayoutManager() );
        // COLOR uses ColorManager's no-argument constructor, so no property name is given here.
        COLOR         = add( v, new ColorManager() );
        DIRECTION     = add( v, new DirectionManager() );
        // letter-spacing and word-spacing are built alike: HORIZONTAL, the normal keyword and the
        // extra false argument.
        LETTER_SPACING= add( v, new LengthManager
                                  ( "letter-spacing",
                                    LengthManager.HORIZONTAL,
                                    normalLengthValue, false ) );
        TEXT_ALIGN    = add( v, new TextAlignManager() );
        TEXT_DECORATION = add( v, new TextDecorationManager() );        
        TEXT_INDENT   = add( v, new LengthManager("text-indent",
                                                  LengthManager.HORIZONTAL));
        TEXT_TRANSFORM= add( v, new TextTransformManager() );
        UNICODE_BIDI  = add( v, new UnicodeBidiManager() );
        WHITE_SPACE   = add( v, new WhiteSpaceManager() );
        WORD_SPACING  = add( v, new LengthManager
                                  ( "word-spacing",
                                    LengthManager.HORIZONTAL,
                                    normalLengthValue, false ) );
        // Seventy-five add calls are made above, one per static field below, and the array is
        // sized to the Vector so it has no spare slots.
        ValueManager[] ret = new ValueManager[ v.size() ];
        v.copyInto( ret );
        return ret;
    }
    
    /**
     * Each field holds add's int result from createValueManagers for the manager of the matching
     * property. As static ints without initializers they read 0 until that method first runs, and
     * every later run overwrites them for all instances.
     */
    public static int BACKGROUND_ATTACHMENT;
    public static int BACKGROUND_COLOR;
    public static int BACKGROUND_IMAGE;
    public static int BACKGROUND_POSITION;
    public static int BACKGROUND_REPEAT;
    public static int BORDER_BOTTOM_COLOR;
    public static int BORDER_BOTTOM_STYLE;
    public static int BORDER_BOTTOM_WIDTH;
    public static int BORDER_LEFT_COLOR;
    public static int BORDER_LEFT_STYLE;
    public static int BORDER_LEFT_WIDTH;
    public static int BORDER_RIGHT_COLOR;
    public static int BORDER_RIGHT_STYLE;
    public static int BORDER_RIGHT_WIDTH;
    public static int BORDER_TOP_COLOR;
    public static int BORDER_TOP_STYLE;
    public static int BORDER_TOP_WIDTH;
    public static int CLEAR;
    public static int CURSOR;
    public static int DISPLAY;
    public static int FLOAT;
    public static int POSITION;
    public static int VISIBILITY;
    public static int HEIGHT;
    public static int LINE_HEIGHT;
    public static int MAX_HEIGHT;
    public static int MAX_WIDTH;
    public static int MIN_HEIGHT;
    public static int MIN_WIDTH;
    public static int WIDTH;
    public static int FONT_FAMILY;
    public static int FONT_SIZE;
    public static int FONT_SIZE_ADJUST;
    public static int FONT_STRETCH;
    public static int FONT_STYLE;
    public static int FONT_VARIANT;
    public static int FONT_WEIGHT;
    public static int LIST_STYLE_IMAGE;
    public static int LIST_STYLE_POSITION;
    public static int LIST_STYLE_TYPE;
    public static int MARKER_OFFSET;
    public static int MARGIN_BOTTOM;
    public static int MARGIN_LEFT;
    public static int MARGIN_RIGHT;
    public static int MARGIN_TOP;
    public static int OUTLINE_COLOR;
    public static int OUTLINE_STYLE;
    public static int OUTLINE_WIDTH;
    public static int PADDING_BOTTOM;
    public static int PADDING_LEFT;
    public static int PADDING_RIGHT;
    public static int PADDING_TOP;
    public static int BOTTOM;
    public static int CLIP;
    public static int LEFT;
    public static int OVERFLOW;
    public static int RIGHT;
    public static int TOP;
    public static int VERTICAL_ALIGN;
    public static int Z_INDEX;
    public static int BORDER_COLLAPSE;
    public static int BORDER_SPACING;
    public static int CAPTION_SIDE;
    public static int EMPTY_CELLS;
    public static int TABLE_LAYOUT;
    public static int COLOR;
    public static int DIRECTION;
    public static int LETTER_SPACING;
    public static int TEXT_ALIGN;
    public static int TEXT_DECORATION;
    public static int TEXT_INDENT;
    public static int TEXT_TRANSFORM;
    public static int UNICODE_BIDI;
    public static int WHITE_SPACE;
    public static int WORD_SPACING;

    /**
     * Parses the style sheet file given as first argument and prints its
     * classes followed by the written style sheet.
     */
    public static void main( String[] args ) throws Exception {
        // Passed as the engine's third argument, alongside the URL of the file being parsed.
        URL u = new URL( "http://localhost/t.css" );
        // args[0] is required; with no arguments this line throws ArrayIndexOutOfBoundsException.
        File f = new File( args[ 0 ] );
        CSSEngine engine = new CSSEngine( getDefaultCSS2ManagerFactory(),
                                          f.toURL(), u );
        StyleSheet ss = engine.parseStyleSheet( f );
        // Only the keys of the returned map are used, and they are printed below.
        java.util.Map m = CSSEngine.getClasses( ss, true, null );
        Iterator it = m.keySet().iterator();
        int cnt = 0;
        while( it.hasNext() ) {
            String key = (String) it.next();
            // Keys are numbered from zero in the map's iteration order; for example, keys a and b
            // print "#0 = a" and then "#1 = b".
            System.out.println( "#" + (cnt++) + " = " + key );
        }
        // Serialises the parsed sheet back to text with the same default factory the engine was
        // built with.
        System.out.println( CSSEngine.writeStyleSheet( getDefaultCSS2ManagerFactory(), ss ) );
    }
}
