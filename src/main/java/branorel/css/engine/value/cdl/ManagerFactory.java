/*
 * Extends the CSS2 manager factory with a large set of chart, region, highlight and animation
 * style properties. createValueManagers copies the parent's value managers into a Vector, then
 * appends one manager per extra property through DefaultManagerFactory.add. It stores the int each
 * add call returns in a matching public static field and returns everything as an array. A single
 * shared instance is built in a static initializer and handed out by getDefaultCDLManagerFactory.
 * The static fields are written only inside createValueManagers, so any code reading them depends
 * on that method having run. main is a command-line check that parses a style sheet, lists its
 * classes, prints a cascaded style map and writes the sheet back out.
 */
package branorel.css.engine.value.cdl;

import java.io.File;
import java.net.URL;
import java.util.Set;
import java.util.Vector;

import branorel.css.engine.CSSEngine;
import branorel.css.engine.DefaultManagerFactory;
import branorel.css.engine.value.ColorManager;
import branorel.css.engine.value.LengthManager;
import branorel.css.engine.value.ListManager;
import branorel.css.engine.value.StringManager;
import branorel.css.engine.value.URLManager;

import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.ValueManager;
import org.apache.batik.css.engine.value.svg.OpacityManager;

public class ManagerFactory extends branorel.css.engine.value.css2.ManagerFactory {
    
    /**
     * Shared factory used by getDefaultCDLManagerFactory and main. Class initialization runs the
     * null field initializer first and the static block after it, so by the time the class is
     * usable this already holds a built instance.
     */
    protected static ManagerFactory defaultInstance = null;
    static {
	defaultInstance = new ManagerFactory();
    }
    /**
     * Returns the same shared instance on every call; nothing in this class reassigns it after the
     * static block.
     */
    public static ManagerFactory getDefaultCDLManagerFactory(){
	return defaultInstance;
    }
    

    /**
     * Numbers for the general extras: opacity, font rotation and overrides, line advance, and
     * background border and image type. Like every int field below, each holds 0 until
     * createValueManagers stores the value DefaultManagerFactory.add returned for its manager. The
     * values follow the order of the add calls, not the order of these declarations; for example,
     * BACKGROUND_OPACITY is added before FONT_ROTATION.
     */
    public static int OPACITY;
    public static int FONT_ROTATION;
    public static int FONT_OVERRIDE_ASCENT;
    public static int FONT_OVERRIDE_DESCENT;
    public static int FONT_OVERRIDE_LEADING;
    public static int MAX_LINE_ADVANCE;
    public static int BACKGROUND_OPACITY;
    public static int BACKGROUND_BORDER;
    public static int BACKGROUND_BORDER_WIDTH;
    public static int BACKGROUND_BORDER_COLOR;
    public static int BACKGROUND_BORDER_OPACITY;
    public static int BACKGROUND_IMAGE_TYPE;

    /**
     * Per-series chart properties for lines, fills, the color table, line symbols and patterns;
     * every one of them is registered as a ListManager wrapped around its element manager.
     */
    public static int LINE_COLOR;
    public static int LINE_OPACITY;
    public static int LINE_TYPE;
    public static int LINE_WIDTH;
    public static int LINE_FILL_COLOR;
    public static int LINE_FILL_OPACITY;
    public static int LINE_CURVE_TYPE;
    public static int TYPE;
    public static int COLORTABLE_COLOR;
    public static int COLORTABLE_OPACITY;
    public static int LINE_SYMBOL_TYPE;
    public static int LINE_SYMBOL_SIZE;
    public static int LINE_SYMBOL_STYLE;
    public static int LINE_SYMBOL_BORDER_COLOR;
    public static int LINE_SYMBOL_BORDER_OPACITY;
    public static int LINE_SYMBOL_BORDER_WIDTH;
    public static int LINE_SYMBOL_SHADOW_WIDTH;
    public static int LINE_SYMBOL_IMAGE;
    public static int LINE_SYMBOL_COLOR;
    public static int LINE_SYMBOL_OPACITY;
    public static int PATTERN_TYPE;
    public static int PATTERN_FG_COLOR;
    public static int PATTERN_FG_OPACITY;
    public static int PATTERN_BG_COLOR;
    public static int PATTERN_BG_OPACITY;
    public static int PATTERN_IMAGE;

    /**
     * Axis label formatting numbers; none of these three is wrapped in a ListManager, so each is
     * registered with its element manager directly.
     */
    public static int FORMAT_TYPE;
    public static int FORMAT_PATTERN;
    public static int DATE_INCREMENT;

    /**
     * Grid properties, all registered through ListManager wrappers.
     */
    public static int GRID_LINE_COLOR;
    public static int GRID_LINE_OPACITY;
    public static int GRID_BACKGROUND_COLOR;
    public static int GRID_BACKGROUND_OPACITY;
    public static int GRID_BORDER_COLOR;
    public static int GRID_BORDER_OPACITY;
    public static int GRID_BACKGROUND_IMAGE;
    public static int GRID_BACKGROUND_IMAGE_TYPE;
    public static int GRID_LINE_TYPE;
    public static int GRID_LINE_DIRECTION;
    public static int GRID_LINE_WIDTH;

    /**
     * Arrow properties, all wrapped in ListManager; head length and head width are the only
     * lengths here not created with LengthManager.BOTH.
     */
    public static int ARROW_DIRECTION;
    public static int ARROW_HEAD_TYPE;
    public static int ARROW_HEAD_LENGTH;
    public static int ARROW_HEAD_WIDTH;

    /**
     * Bar symbol properties; the type reuses SymbolTypeManager, the same manager class as the line
     * symbol type.
     */
    public static int BAR_SYMBOL_TYPE;
    public static int BAR_SYMBOL_COLOR;
    public static int BAR_SYMBOL_OPACITY;

    public static int RADIAL_POSITION;

    public static int PAGE_BACKGROUND_BORDER_TYPE;
    public static int PAGE_BACKGROUND_BORDER_WIDTH;
    public static int PAGE_BACKGROUND_BORDER_COLOR;

    /**
     * Set from a single unwrapped RotationPointValueManager.
     */
    public static int ROTATION_POINT;

    /**
     * The four curve fields use CornerCurveTypeManager directly, while color and opacity are
     * ListManager wrappers; the property strings passed to these managers start with
     * background-corner, not region.
     */
    public static int REGION_CORNER_CURVE_TOP_LEFT;
    public static int REGION_CORNER_CURVE_TOP_RIGHT;
    public static int REGION_CORNER_CURVE_BOTTOM_LEFT;
    public static int REGION_CORNER_CURVE_BOTTOM_RIGHT;
    public static int REGION_CORNER_COLOR;
    public static int  REGION_CORNER_OPACITY;

    /**
     * TITLE_EXTEND is backed by OnOffManager and is not wrapped in a ListManager.
     */
    public static int SKIP;
    public static int TITLE_EXTEND;

    /**
     * Spotlight gradient properties, each wrapped in ListManager; the center uses its own
     * SpotlightCenterManager and the offsets and radius are BOTH lengths.
     */
    public static int SPOTLIGHT_START_COLOR;
    public static int SPOTLIGHT_START_OPACITY;
    public static int SPOTLIGHT_STOP_COLOR;
    public static int SPOTLIGHT_STOP_OPACITY;
    public static int SPOTLIGHT_CENTER;
    public static int SPOTLIGHT_CENTER_OFFSET_X;
    public static int SPOTLIGHT_CENTER_OFFSET_Y;
    public static int SPOTLIGHT_FOCUS_OFFSET_X;
    public static int SPOTLIGHT_FOCUS_OFFSET_Y;
    public static int SPOTLIGHT_RADIUS;

    /**
     * Bar highlight gradient, inset, size and corner properties, all wrapped in ListManager,
     * including the corner type and size pairs.
     */
    public static int BAR_HIGHLIGHT_TYPE;
    public static int BAR_HIGHLIGHT_START_COLOR;
    public static int BAR_HIGHLIGHT_START_OPACITY;
    public static int BAR_HIGHLIGHT_STOP_COLOR;
    public static int BAR_HIGHLIGHT_STOP_OPACITY;
    public static int BAR_HIGHLIGHT_TOP;
    public static int BAR_HIGHLIGHT_RIGHT;
    public static int BAR_HIGHLIGHT_BOTTOM;
    public static int BAR_HIGHLIGHT_LEFT;
    public static int BAR_HIGHLIGHT_WIDTH;
    public static int BAR_HIGHLIGHT_HEIGHT;
    public static int BAR_HIGHLIGHT_CORNER_TOPLEFT_TYPE;
    public static int BAR_HIGHLIGHT_CORNER_TOPLEFT_SIZE;
    public static int BAR_HIGHLIGHT_CORNER_TOPRIGHT_TYPE;
    public static int BAR_HIGHLIGHT_CORNER_TOPRIGHT_SIZE;
    public static int BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_TYPE;
    public static int BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_SIZE;
    public static int BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_TYPE;
    public static int BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_SIZE;

    /**
     * Pie highlight properties, each wrapped in ListManager; the angle, gap and extent fields are
     * also registered as BOTH lengths.
     */
    public static int PIE_HIGHLIGHT_TYPE;
    public static int PIE_HIGHLIGHT_START_COLOR;
    public static int PIE_HIGHLIGHT_START_OPACITY;
    public static int PIE_HIGHLIGHT_STOP_COLOR;
    public static int PIE_HIGHLIGHT_STOP_OPACITY;
    public static int PIE_HIGHLIGHT_ANGLE;
    public static int PIE_HIGHLIGHT_GAP;
    public static int PIE_HIGHLIGHT_EXTENT;
    
    /**
     * Circular edge highlight colors, opacities, gap and size, all wrapped in ListManager.
     */
    public static int CIRCULAR_EDGE_HIGHLIGHT_START_COLOR;
    public static int CIRCULAR_EDGE_HIGHLIGHT_START_OPACITY;
    public static int CIRCULAR_EDGE_HIGHLIGHT_STOP_COLOR;
    public static int CIRCULAR_EDGE_HIGHLIGHT_STOP_OPACITY;
    public static int CIRCULAR_EDGE_HIGHLIGHT_GAP;
    public static int CIRCULAR_EDGE_HIGHLIGHT_SIZE;

    /**
     * Element-level corner type and size pairs; unlike the BAR_HIGHLIGHT_CORNER fields, these are
     * registered without a ListManager wrapper.
     */
    public static int CORNER_TOPLEFT_TYPE;
    public static int CORNER_TOPLEFT_SIZE;
    public static int CORNER_TOPRIGHT_TYPE;
    public static int CORNER_TOPRIGHT_SIZE;
    public static int CORNER_BOTTOMLEFT_TYPE;
    public static int CORNER_BOTTOMLEFT_SIZE;
    public static int CORNER_BOTTOMRIGHT_TYPE;
    public static int CORNER_BOTTOMRIGHT_SIZE;

    /**
     * Drop shadow properties, each registered with a single unwrapped manager.
     */
    public static int DROP_SHADOW_COLOR;
    public static int DROP_SHADOW_OPACITY;
    public static int DROP_SHADOW_OFFSET_X;
    public static int DROP_SHADOW_OFFSET_Y;
    public static int DROP_SHADOW_SIZE;

    /**
     * Dwell animation highlight settings, each with an unwrapped manager; the border type reuses
     * LineTypeManager, which LINE_TYPE wraps in a ListManager instead.
     */
    public static int DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR;
    public static int DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY;
    public static int DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE;
    public static int DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH;
    public static int DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR;
    public static int DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY;
    public static int DWELL_ANIMATION_STYLE;

    /**
     * Legend counterpart of the dwell set above, built from the same manager classes; the two sets
     * differ only in the property strings passed in.
     */
    public static int LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR;
    public static int LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY;
    public static int LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE;
    public static int LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH;
    public static int LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR;
    public static int LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY;
    public static int LEGEND_DWELL_ANIMATION_STYLE;

    /**
     * Builds the full manager list: the parent's managers first, then this class's managers in the
     * exact order of the add calls below. Every static field is reassigned from an add return
     * value on each call. When adding a property, declare its field and assign it from its own add
     * call, as the field gets no value any other way.
     */
    protected ValueManager[] createValueManagers() {
	Vector v = new Vector();
	// The parent's managers go through the same add helper as the extra properties rather than
	// straight into the Vector, so every entry in v arrives the same way.
	ValueManager[] vm = super.createValueManagers();
	for (int i=0;i<vm.length;i++) {
	    DefaultManagerFactory.add (v, vm[i]);
	}

	// These opacity properties use Batik's OpacityManager; the false argument marks each one as
	// not inherited.
	OPACITY = DefaultManagerFactory.add(v,new OpacityManager("opacity",false));
	BACKGROUND_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("background-opacity",false));
        // FontRotationManager takes no arguments, so its property name comes from that class
        // rather than from this call.
        FONT_ROTATION = DefaultManagerFactory.add(v,new FontRotationManager());
	// The font override lengths and max-line-advance are plain LengthManager entries created with
	// LengthManager.BOTH.
	FONT_OVERRIDE_ASCENT = DefaultManagerFactory.add(v,
						 new LengthManager("font-override-ascent",
								   LengthManager.BOTH));
	FONT_OVERRIDE_DESCENT = DefaultManagerFactory.add(v,
						  new LengthManager("font-override-descent",
								    LengthManager.BOTH));
	FONT_OVERRIDE_LEADING = DefaultManagerFactory.add(v,
						  new LengthManager("font-override-leading",
								    LengthManager.BOTH));
	MAX_LINE_ADVANCE = DefaultManagerFactory.add(v,
						     new LengthManager("max-line-advance",
								       LengthManager.BOTH));

	//
	// background
	//
	BACKGROUND_BORDER = DefaultManagerFactory.add(v,new RegionBorderTypeManager());	
	// The background border type comes from RegionBorderTypeManager; color, opacity, width and
	// image type are single unwrapped managers.
	BACKGROUND_BORDER_COLOR = DefaultManagerFactory.add(v,new ColorManager("background-border-color"));
	BACKGROUND_BORDER_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("background-border-opacity",false));
	BACKGROUND_BORDER_WIDTH = DefaultManagerFactory.add(v,new LengthManager("background-border-width",LengthManager.BOTH));
	BACKGROUND_IMAGE_TYPE = DefaultManagerFactory.add(v,new ImageTypeManager("background-image-type"));

	//
	// charts
	//
	LINE_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("line-color")));
	LINE_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("line-opacity",false)));
	LINE_TYPE = DefaultManagerFactory.add(v,new ListManager(new LineTypeManager("line-type")));
	LINE_WIDTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("line-width",LengthManager.BOTH)));
	LINE_FILL_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("line-fill-color")));
	LINE_FILL_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("line-fill-opacity",false)));
	LINE_CURVE_TYPE = DefaultManagerFactory.add(v,new ListManager(new LineCurveTypeManager()));
	TYPE = DefaultManagerFactory.add(v,new ListManager(new TypeManager()));
	// The property string here is color-table even though the field is COLORTABLE_COLOR; search by
	// the string, not the field name, when tracing a style sheet property to its entry.
	COLORTABLE_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("color-table")));
	COLORTABLE_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("color-table-opacity",false)));
	// SymbolTypeManager takes its property name as an argument, which lets the same class serve
	// bar-symbol-type further down.
	LINE_SYMBOL_TYPE = DefaultManagerFactory.add(v,new ListManager(new SymbolTypeManager("line-symbol-type")));	
	LINE_SYMBOL_SIZE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("line-symbol-size",LengthManager.BOTH)));
	LINE_SYMBOL_STYLE = DefaultManagerFactory.add(v,new ListManager(new SymbolStyleManager("line-symbol-style")));
	LINE_SYMBOL_BORDER_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("line-symbol-border-color")));
	LINE_SYMBOL_BORDER_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("line-symbol-border-opacity",false)));
	LINE_SYMBOL_BORDER_WIDTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("line-symbol-border-width",LengthManager.BOTH)));
	LINE_SYMBOL_SHADOW_WIDTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("line-symbol-shadow-width",LengthManager.BOTH)));
	LINE_SYMBOL_IMAGE = DefaultManagerFactory.add(v,new ListManager(new URLManager("line-symbol-image")));
	LINE_SYMBOL_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("line-symbol-color")));
	LINE_SYMBOL_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("line-symbol-opacity",false)));
	PATTERN_TYPE = DefaultManagerFactory.add(v,new ListManager(new PatternTypeManager()));
	// Pattern colors use the strings pattern-foreground and pattern-background, shorter than the
	// FG and BG field names suggest.
	PATTERN_FG_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("pattern-foreground")));
	PATTERN_FG_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("pattern-foreground-opacity",false)));
	PATTERN_BG_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("pattern-background")));
	PATTERN_BG_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("pattern-background-opacity",false)));
	PATTERN_IMAGE = DefaultManagerFactory.add(v,new ListManager(new URLManager("pattern-image")));

	// Formatting entries are added unwrapped; the pattern and date increment are plain
	// StringManager values.
	FORMAT_TYPE = DefaultManagerFactory.add(v,new FormatTypeManager());
	FORMAT_PATTERN = DefaultManagerFactory.add(v,new StringManager("format-pattern"));
	DATE_INCREMENT = DefaultManagerFactory.add(v,new StringManager("date-increment"));

	// Grid entries follow the same wrapped pattern as the line properties, including a URL image
	// and its ImageTypeManager type.
	GRID_LINE_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("grid-line-color")));
	GRID_LINE_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("grid-line-opacity",false)));
	GRID_BACKGROUND_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("grid-background-color")));
	GRID_BACKGROUND_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("grid-background-opacity",false)));
	GRID_BORDER_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("grid-border-color")));
	GRID_BORDER_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("grid-border-opacity",false)));
	GRID_BACKGROUND_IMAGE = DefaultManagerFactory.add(v,new ListManager(new URLManager("grid-background-image")));
	GRID_BACKGROUND_IMAGE_TYPE = DefaultManagerFactory.add(v,new ListManager(new ImageTypeManager("grid-background-image-type")));
	GRID_LINE_TYPE = DefaultManagerFactory.add(v,new ListManager(new GridLineTypeManager()));
	GRID_LINE_DIRECTION = DefaultManagerFactory.add(v,new ListManager(new GridLineDirectionManager()));
	GRID_LINE_WIDTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("grid-line-width",LengthManager.BOTH)));

	ARROW_DIRECTION = DefaultManagerFactory.add(v,new ListManager(new ArrowDirectionManager()));
	ARROW_HEAD_TYPE = DefaultManagerFactory.add(v,new ListManager(new ArrowHeadTypeManager()));
	// Arrow head length passes LengthManager.VERTICAL and head width passes
	// LengthManager.HORIZONTAL, while the other lengths in this method pass BOTH.
	ARROW_HEAD_LENGTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("arrow-head-length",LengthManager.VERTICAL)));
	ARROW_HEAD_WIDTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("arrow-head-width",LengthManager.HORIZONTAL)));

	BAR_SYMBOL_TYPE = DefaultManagerFactory.add(v,new ListManager(new SymbolTypeManager("bar-symbol-type")));	
	BAR_SYMBOL_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("bar-symbol-color")));
	BAR_SYMBOL_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("bar-symbol-opacity",false)));

	RADIAL_POSITION = DefaultManagerFactory.add(v,new ListManager(new LengthManager("radial-position",LengthManager.BOTH)));

	// The rotation point is a single RotationPointValueManager, so it is not treated per series.
	ROTATION_POINT = DefaultManagerFactory.add(v,new RotationPointValueManager());

	// Each corner gets its own CornerCurveTypeManager instance, distinguished only by the property
	// string.
	REGION_CORNER_CURVE_TOP_LEFT = DefaultManagerFactory.add(v,new CornerCurveTypeManager("background-corner-topleft"));
	REGION_CORNER_CURVE_TOP_RIGHT = DefaultManagerFactory.add(v,new CornerCurveTypeManager("background-corner-topright"));
	REGION_CORNER_CURVE_BOTTOM_LEFT = DefaultManagerFactory.add(v,new CornerCurveTypeManager("background-corner-bottomleft"));
	REGION_CORNER_CURVE_BOTTOM_RIGHT = DefaultManagerFactory.add(v,new CornerCurveTypeManager("background-corner-bottomright"));
	REGION_CORNER_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("background-corner-color")));
	REGION_CORNER_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("background-corner-opacity",false)));

	SKIP = DefaultManagerFactory.add(v,new StringManager(""));

	//
	// other
	//
	TITLE_EXTEND = DefaultManagerFactory.add(v,new OnOffManager("title-extend"));


	//
	// gradients
	//
	SPOTLIGHT_START_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("spotlight-start-color")));
	SPOTLIGHT_START_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("spotlight-start-opacity",false)));
	SPOTLIGHT_STOP_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("spotlight-stop-color")));
	SPOTLIGHT_STOP_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("spotlight-stop-opacity",false)));
	SPOTLIGHT_CENTER = DefaultManagerFactory.add(v,new ListManager(new SpotlightCenterManager()));
	SPOTLIGHT_CENTER_OFFSET_X = DefaultManagerFactory.add(v,new ListManager(new LengthManager("spotlight-center-offset-x",LengthManager.BOTH)));
	SPOTLIGHT_CENTER_OFFSET_Y = DefaultManagerFactory.add(v,new ListManager(new LengthManager("spotlight-center-offset-y",LengthManager.BOTH)));
	SPOTLIGHT_FOCUS_OFFSET_X = DefaultManagerFactory.add(v,new ListManager(new LengthManager("spotlight-focus-offset-x",LengthManager.BOTH)));
	SPOTLIGHT_FOCUS_OFFSET_Y = DefaultManagerFactory.add(v,new ListManager(new LengthManager("spotlight-focus-offset-y",LengthManager.BOTH)));
	SPOTLIGHT_RADIUS = DefaultManagerFactory.add(v,new ListManager(new LengthManager("spotlight-radius",LengthManager.BOTH)));

	// Bar highlight entries start with BarHighlightTypeManager, then colors, opacities and BOTH
	// lengths for insets and size, all wrapped.
	BAR_HIGHLIGHT_TYPE = DefaultManagerFactory.add(v,new ListManager(new BarHighlightTypeManager()));
	BAR_HIGHLIGHT_START_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("bar-highlight-start-color")));
	BAR_HIGHLIGHT_START_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("bar-highlight-start-opacity",false)));
	BAR_HIGHLIGHT_STOP_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("bar-highlight-stop-color")));
	BAR_HIGHLIGHT_STOP_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("bar-highlight-stop-opacity",false)));
	BAR_HIGHLIGHT_TOP = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-top",LengthManager.BOTH)));
	BAR_HIGHLIGHT_RIGHT = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-right",LengthManager.BOTH)));
	BAR_HIGHLIGHT_BOTTOM = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-bottom",LengthManager.BOTH)));
	BAR_HIGHLIGHT_LEFT = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-left",LengthManager.BOTH)));
	BAR_HIGHLIGHT_WIDTH = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-width",LengthManager.BOTH)));
	BAR_HIGHLIGHT_HEIGHT = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-height",LengthManager.BOTH)));

	// Bar highlight corners wrap CornerCurveTypeManager in ListManager, unlike the element corners
	// registered further down.
	BAR_HIGHLIGHT_CORNER_TOPLEFT_TYPE = DefaultManagerFactory.add(v,new ListManager(new CornerCurveTypeManager("bar-highlight-corner-topleft-type")));
	BAR_HIGHLIGHT_CORNER_TOPLEFT_SIZE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-corner-topleft-size",LengthManager.BOTH)));
	BAR_HIGHLIGHT_CORNER_TOPRIGHT_TYPE = DefaultManagerFactory.add(v,new ListManager(new CornerCurveTypeManager("bar-highlight-corner-topright-type")));
	BAR_HIGHLIGHT_CORNER_TOPRIGHT_SIZE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-corner-topright-size",LengthManager.BOTH)));
	BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_TYPE = DefaultManagerFactory.add(v,new ListManager(new CornerCurveTypeManager("bar-highlight-corner-bottomleft-type")));
	BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_SIZE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-corner-bottomleft-size",LengthManager.BOTH)));
	BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_TYPE = DefaultManagerFactory.add(v,new ListManager(new CornerCurveTypeManager("bar-highlight-corner-bottomright-type")));
	BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_SIZE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("bar-highlight-corner-bottomright-size",LengthManager.BOTH)));

	// Pie highlight entries, wrapped in ListManager, with a type from PieHighlightTypeManager.
	PIE_HIGHLIGHT_TYPE = DefaultManagerFactory.add(v,new ListManager(new PieHighlightTypeManager()));
	PIE_HIGHLIGHT_START_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("pie-highlight-start-color")));
	PIE_HIGHLIGHT_START_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("pie-highlight-start-opacity",false)));
	PIE_HIGHLIGHT_STOP_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("pie-highlight-stop-color")));
	PIE_HIGHLIGHT_STOP_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("pie-highlight-stop-opacity",false)));
	PIE_HIGHLIGHT_ANGLE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("pie-highlight-angle",LengthManager.BOTH)));
	PIE_HIGHLIGHT_GAP = DefaultManagerFactory.add(v,new ListManager(new LengthManager("pie-highlight-gap",LengthManager.BOTH)));
	PIE_HIGHLIGHT_EXTENT = DefaultManagerFactory.add(v,new ListManager(new LengthManager("pie-highlight-extent",LengthManager.BOTH)));

	// Circular edge highlight entries, all wrapped in ListManager.
	CIRCULAR_EDGE_HIGHLIGHT_START_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("circular-edge-highlight-start-color")));
	CIRCULAR_EDGE_HIGHLIGHT_START_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("circular-edge-highlight-start-opacity",false)));
	CIRCULAR_EDGE_HIGHLIGHT_STOP_COLOR = DefaultManagerFactory.add(v,new ListManager(new ColorManager("circular-edge-highlight-stop-color")));
	CIRCULAR_EDGE_HIGHLIGHT_STOP_OPACITY = DefaultManagerFactory.add(v,new ListManager(new OpacityManager("circular-edge-highlight-stop-opacity",false)));
	CIRCULAR_EDGE_HIGHLIGHT_GAP = DefaultManagerFactory.add(v,new ListManager(new LengthManager("circular-edge-highlight-gap",LengthManager.BOTH)));
	CIRCULAR_EDGE_HIGHLIGHT_SIZE = DefaultManagerFactory.add(v,new ListManager(new LengthManager("circular-edge-highlight-size",LengthManager.BOTH)));

	// Element corner types and sizes go in unwrapped, each type followed by its matching BOTH
	// length.
	CORNER_TOPLEFT_TYPE = DefaultManagerFactory.add(v,new CornerCurveTypeManager("corner-topleft-type"));
	CORNER_TOPLEFT_SIZE = DefaultManagerFactory.add(v,new LengthManager("corner-topleft-size",LengthManager.BOTH));
	CORNER_TOPRIGHT_TYPE = DefaultManagerFactory.add(v,new CornerCurveTypeManager("corner-topright-type"));
	CORNER_TOPRIGHT_SIZE = DefaultManagerFactory.add(v,new LengthManager("corner-topright-size",LengthManager.BOTH));
	CORNER_BOTTOMLEFT_TYPE = DefaultManagerFactory.add(v,new CornerCurveTypeManager("corner-bottomleft-type"));
	CORNER_BOTTOMLEFT_SIZE = DefaultManagerFactory.add(v,new LengthManager("corner-bottomleft-size",LengthManager.BOTH));
	CORNER_BOTTOMRIGHT_TYPE = DefaultManagerFactory.add(v,new CornerCurveTypeManager("corner-bottomright-type"));
	CORNER_BOTTOMRIGHT_SIZE = DefaultManagerFactory.add(v,new LengthManager("corner-bottomright-size",LengthManager.BOTH));

	// Drop shadow entries are single unwrapped color, opacity and BOTH length managers.
	DROP_SHADOW_COLOR = DefaultManagerFactory.add(v,new ColorManager("drop-shadow-color"));
	DROP_SHADOW_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("drop-shadow-opacity",false));
	DROP_SHADOW_OFFSET_X = DefaultManagerFactory.add(v,new LengthManager("drop-shadow-offset-x",LengthManager.BOTH));
	DROP_SHADOW_OFFSET_Y = DefaultManagerFactory.add(v,new LengthManager("drop-shadow-offset-y",LengthManager.BOTH));
	DROP_SHADOW_SIZE = DefaultManagerFactory.add(v,new LengthManager("drop-shadow-size",LengthManager.BOTH));


	// The dwell animation border type reuses LineTypeManager unwrapped, and the style comes from
	// DwellAnimationStyleManager with the property string passed in.
	DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR = DefaultManagerFactory.add(v,new ColorManager("dwell-animation-highlight-border-color"));
	DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("dwell-animation-highlight-border-opacity",false));
	DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE = DefaultManagerFactory.add(v,new LineTypeManager("dwell-animation-highlight-border-type"));
	DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH = DefaultManagerFactory.add(v,new LengthManager("dwell-animation-highlight-border-width",LengthManager.BOTH));
	DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR = DefaultManagerFactory.add(v,new ColorManager("dwell-animation-highlight-fill-color"));
	DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("dwell-animation-highlight-fill-opacity",false));
	DWELL_ANIMATION_STYLE = DefaultManagerFactory.add(v,new DwellAnimationStyleManager("dwell-animation-style"));

	// Same managers as the dwell block above, under legend-prefixed property strings.
	LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR = DefaultManagerFactory.add(v,new ColorManager("legend-dwell-animation-highlight-border-color"));
	LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("legend-dwell-animation-highlight-border-opacity",false));
	LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE = DefaultManagerFactory.add(v,new LineTypeManager("legend-dwell-animation-highlight-border-type"));
	LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH = DefaultManagerFactory.add(v,new LengthManager("legend-dwell-animation-highlight-border-width",LengthManager.BOTH));
	LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR = DefaultManagerFactory.add(v,new ColorManager("legend-dwell-animation-highlight-fill-color"));
	LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY = DefaultManagerFactory.add(v,new OpacityManager("legend-dwell-animation-highlight-fill-opacity",false));
	LEGEND_DWELL_ANIMATION_STYLE = DefaultManagerFactory.add(v,new DwellAnimationStyleManager("legend-dwell-animation-style"));

	// The array is sized to the Vector exactly, and copyInto fills it in the Vector's order, so
	// the returned array lists managers in the order they entered v.
	ValueManager vals[] = new ValueManager[v.size()];
	v.copyInto(vals);

	return vals;
    }

    /**
     * Expects the style sheet file path as args[0] and a value for the second getCascadedStyleMap
     * argument as args[1]; args[2] is optional and becomes null when absent. For example, with the
     * two arguments a.css and x, the call passes null as its third argument. With fewer than two
     * arguments, the args[1] read throws ArrayIndexOutOfBoundsException after the classes are
     * printed.
     */
    public static void main(String args[]) throws Exception {
	// The engine is built from the shared factory, with the style sheet file's URL as one of its
	// two URL arguments.
	CSSEngine eng = new CSSEngine
	    (getDefaultCDLManagerFactory(),
	     new File (args[0]).toURL(), new URL ("http://localhost/t.css"));
	// The same file named by args[0] is parsed again here into the StyleSheet that the later calls
	// inspect.
	StyleSheet styl = eng.parseStyleSheet(new File (args[0]));
	int j= 0;
	// Prints each key from the class map returned by getClasses, numbered from #0 in the key set's
	// iteration order; the cast to Set<String> is unchecked.
	for (String s : (Set<String>) CSSEngine.getClasses(styl,true,null).keySet()) {
	    System.out.println ("#"+(j++)+" = "+s);
	}
	// Passes null as the first argument, args[1] as the second, the optional args[2] as the third
	// and the parsed sheet last.
	StyleMap m = eng.getCascadedStyleMap
	    (null, args[1], (args.length>2)?args[2]:null, styl);
	System.out.println (m.toString(eng));
	// Writes the parsed sheet back out through the same shared factory, so the managers used for
	// parsing also shape the output.
	System.out.println (CSSEngine.writeStyleSheet (getDefaultCDLManagerFactory(), styl));
    }


}
