/*
 * Defines fixed string values grouped under graph-kind headings; the class holds no state or
 * methods, so each value is read directly through its static constant.
 */
package branorel.pro.util;

public class NFUserObjectKeys
{
    /** BasicGraphLayouts **/
    public static final String DATA_KEY = "data";
    /**
     * Being compile-time constants, these strings are inlined into any class that references them,
     * so changing a value takes effect only after those classes are recompiled.
     */
    public static final String STYLE_KEY = "style";
    public static final String ACTIVELABEL_KEY = "activeLabel";

    
    /** Dials and fill patterns **/
    public static final String DIAL_BORDERS_KEY = "dialBorders";
    public static final String DIAL_FILL_PATTERNS_KEY = "dialFillPatterns";
    public static final String DIAL_TIC_LABEL_STYLES_KEY = "dialTicLabelStyles";
    /**
     * The three fill pattern keys differ only by their prefix, so "fillPattern", "topFillPattern"
     * and "rightFillPattern" stay distinct values.
     */
    public static final String FILL_PATTERN_KEY="fillPattern";
    public static final String TOP_FILL_PATTERN_KEY="topFillPattern";
    public static final String RIGHT_FILL_PATTERN_KEY="rightFillPattern";


    /** General Strings **/
    public static final String LABEL_KEY="label";
    /**
     * Singular and plural forms such as "label" and "labels" are separate strings, so one never
     * matches the other.
     */
    public static final String LABELS_KEY="labels";
    public static final String COLORS_KEY="colors";
    public static final String TITLES_KEY="titles";
    public static final String SCALES_KEY="scales";
    public static final String TICS_KEY="tics";
    public static final String FORMAT_KEY="format";
    public static final String LINE_KEY="line";
    public static final String ARROW_KEY="arrow";
    public static final String REGION_KEY="region";
    public static final String SCALE_KEY="scale";


    /** Pie Graph **/
    public static final String SECTOR_BORDERS_KEY="sectorBorders";
    public static final String SECTOR_FILL_PATTERNS_KEY = "sectorFillPatterns";
    public static final String SECTOR_LABELS_KEY = "sectorLabels";
    public static final String SECTORS_KEY = "sectors";
    /**
     * Values here are camel-case and case-sensitive, so "sectorColors" differs from
     * "sectorcolors".
     */
    public static final String SECTOR_COLORS_KEY="sectorColors";
    public static final String SECTOR_DATA_KEY="sectorData";
    public static final String SECTOR_ACTIVELABELS_KEY = "sectorActiveLabels";



    /** Clock Graph **/
    public static final String HANDS_KEY = "hands";
    public static final String HAND_LABELS_KEY = "handLabels";
    public static final String HAND_DATA_KEY = "handData";
    public static final String HAND_ACTIVELABELS_KEY = "handActiveLabels";
    public static final String HAND_BORDERS_KEY = "handBorders";


    /** Point Graph **/
    public static final String SYMBOL_KEY = "symbol";
    public static final String DATA_POINT_SYMBOL_KEY = "dataPointSymbol";
    public static final String MEAN_SYMBOL_KEY = "meanSymbol";
    public static final String OUTLIER_SYMBOL_KEY = "outlierSymbol";


    /** Radar Graph **/
    public static final String GRID_KEY = "grid";
    public static final String GRIDLINE_KEY = "gridLine";
    /**
     * Unlike its neighbours, this value keeps the "Key" suffix in the string itself,
     * "polyColorKey", so matching text must include it.
     */
    public static final String POLY_COLOR_KEY = "polyColorKey";
    public static final String POLY_DATA_KEY="polyData";
    public static final String RADIAL_POSITION_KEY = "radialPosition";
    public static final String ANGLES_KEY = "angles";


    /** StructuredBarGraph **/
    public static final String BAR_COLORTABLE_KEY = "barColorTable";
    
    /**
     * These two values follow the bar color table entry and have no heading of their own.
     */
    public static final String LABEL_STYLES_KEY = "labelStyles";
    public static final String BACKGROUND_STYLES_KEY = "backgroundStyles";
}
