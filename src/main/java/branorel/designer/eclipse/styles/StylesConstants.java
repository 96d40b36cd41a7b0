/*
 * Gives the style editors their own names for property indexes of the CDL style engine. Each
 * constant is copied directly from a ManagerFactory index, so both names always give the same
 * value: ARROW_TYPE equals ManagerFactory.ARROW_DIRECTION. Because the class extends
 * ManagerFactory, the factory's own constants can also be reached through StylesConstants. An
 * editor may therefore use either name, and only the factory decides the value.
 */
package branorel.designer.eclipse.styles;

import branorel.css.engine.value.cdl.ManagerFactory;

/**
 * The property indexes of the CDL style engine, as the style editors name them. The indexes are
 * those of <code>ManagerFactory</code>; the names below are the editors' names for the indexes that
 * the factory names otherwise.
 */
public class StylesConstants extends ManagerFactory
{
	/**
	 * Arrow properties: "type" here means the arrow's direction, while the shape, length and width
	 * all refer to the arrow head. The factory's names for these describe the property more
	 * precisely than the editors' names do.
	 */
	public static final int ARROW_TYPE = ManagerFactory.ARROW_DIRECTION;
	public static final int ARROW_SHAPE = ManagerFactory.ARROW_HEAD_TYPE;
	public static final int ARROW_LENGTH = ManagerFactory.ARROW_HEAD_LENGTH;
	public static final int ARROW_WIDTH = ManagerFactory.ARROW_HEAD_WIDTH;
	public static final int EXTEND_VALUE = ManagerFactory.TITLE_EXTEND;

	/**
	 * For each chart corner there are two indexes, one for the corner's type and one for its size.
	 * The editors write the corner position as separate words, such as TOP_LEFT, where the factory
	 * writes TOPLEFT.
	 */
	public static final int CORNER_TOP_LEFT = ManagerFactory.CORNER_TOPLEFT_TYPE;
	public static final int CORNER_TOP_LEFT_SIZE = ManagerFactory.CORNER_TOPLEFT_SIZE;
	public static final int CORNER_TOP_RIGHT = ManagerFactory.CORNER_TOPRIGHT_TYPE;
	public static final int CORNER_TOP_RIGHT_SIZE = ManagerFactory.CORNER_TOPRIGHT_SIZE;
	public static final int CORNER_BOTTOM_LEFT = ManagerFactory.CORNER_BOTTOMLEFT_TYPE;
	public static final int CORNER_BOTTOM_LEFT_SIZE = ManagerFactory.CORNER_BOTTOMLEFT_SIZE;
	public static final int CORNER_BOTTOM_RIGHT = ManagerFactory.CORNER_BOTTOMRIGHT_TYPE;
	public static final int CORNER_BOTTOM_RIGHT_SIZE = ManagerFactory.CORNER_BOTTOMRIGHT_SIZE;

	/**
	 * The same corner pairs for bar highlights. Only the spelling of the corner position differs
	 * from the factory's names.
	 */
	public static final int BAR_HIGHLIGHT_CORNER_TOP_LEFT_TYPE = ManagerFactory.BAR_HIGHLIGHT_CORNER_TOPLEFT_TYPE;
	public static final int BAR_HIGHLIGHT_CORNER_TOP_LEFT_SIZE = ManagerFactory.BAR_HIGHLIGHT_CORNER_TOPLEFT_SIZE;
	public static final int BAR_HIGHLIGHT_CORNER_TOP_RIGHT_TYPE = ManagerFactory.BAR_HIGHLIGHT_CORNER_TOPRIGHT_TYPE;
	public static final int BAR_HIGHLIGHT_CORNER_TOP_RIGHT_SIZE = ManagerFactory.BAR_HIGHLIGHT_CORNER_TOPRIGHT_SIZE;
	public static final int BAR_HIGHLIGHT_CORNER_BOTTOM_LEFT_TYPE = ManagerFactory.BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_TYPE;
	public static final int BAR_HIGHLIGHT_CORNER_BOTTOM_LEFT_SIZE = ManagerFactory.BAR_HIGHLIGHT_CORNER_BOTTOMLEFT_SIZE;
	public static final int BAR_HIGHLIGHT_CORNER_BOTTOM_RIGHT_TYPE = ManagerFactory.BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_TYPE;
	public static final int BAR_HIGHLIGHT_CORNER_BOTTOM_RIGHT_SIZE = ManagerFactory.BAR_HIGHLIGHT_CORNER_BOTTOMRIGHT_SIZE;

	/**
	 * Dwell highlight indexes: the editors drop the word ANIMATION from the factory's names. The
	 * border and the fill each have their own colour and opacity, the border also has a type and
	 * width, and the last index is the overall style.
	 */
	public static final int DWELL_HIGHLIGHT_BORDER_COLOR = ManagerFactory.DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR;
	public static final int DWELL_HIGHLIGHT_BORDER_OPACITY = ManagerFactory.DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY;
	public static final int DWELL_HIGHLIGHT_BORDER_TYPE = ManagerFactory.DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE;
	public static final int DWELL_HIGHLIGHT_BORDER_WIDTH = ManagerFactory.DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH;
	public static final int DWELL_HIGHLIGHT_FILL_COLOR = ManagerFactory.DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR;
	public static final int DWELL_HIGHLIGHT_FILL_OPACITY = ManagerFactory.DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY;
	public static final int DWELL_HIGHLIGHT_STYLE = ManagerFactory.DWELL_ANIMATION_STYLE;
	/**
	 * The same seven indexes for the highlight on legend entries. They are separate indexes from
	 * the dwell highlight above, so the two highlights are styled independently.
	 */
	public static final int LEGEND_HIGHLIGHT_BORDER_COLOR = ManagerFactory.LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_COLOR;
	public static final int LEGEND_HIGHLIGHT_BORDER_OPACITY = ManagerFactory.LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_OPACITY;
	public static final int LEGEND_HIGHLIGHT_BORDER_TYPE = ManagerFactory.LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_TYPE;
	public static final int LEGEND_HIGHLIGHT_BORDER_WIDTH = ManagerFactory.LEGEND_DWELL_ANIMATION_HIGHLIGHT_BORDER_WIDTH;
	public static final int LEGEND_HIGHLIGHT_FILL_COLOR = ManagerFactory.LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_COLOR;
	public static final int LEGEND_HIGHLIGHT_FILL_OPACITY = ManagerFactory.LEGEND_DWELL_ANIMATION_HIGHLIGHT_FILL_OPACITY;
	public static final int LEGEND_HIGHLIGHT_STYLE = ManagerFactory.LEGEND_DWELL_ANIMATION_STYLE;

	/**
	 * Table cells use the factory's general box properties: border collapse, and colour, style and
	 * width for each side. A table border is therefore stored under the same index as any other
	 * border.
	 */
	public static final int TABLE_BORDER_COLLAPSE = ManagerFactory.BORDER_COLLAPSE;
	public static final int TABLE_BORDER_COLOR_TOP = ManagerFactory.BORDER_TOP_COLOR;
	public static final int TABLE_BORDER_COLOR_RIGHT = ManagerFactory.BORDER_RIGHT_COLOR;
	public static final int TABLE_BORDER_COLOR_BOTTOM = ManagerFactory.BORDER_BOTTOM_COLOR;
	public static final int TABLE_BORDER_COLOR_LEFT = ManagerFactory.BORDER_LEFT_COLOR;
	public static final int TABLE_BORDER_STYLE_TOP = ManagerFactory.BORDER_TOP_STYLE;
	public static final int TABLE_BORDER_STYLE_RIGHT = ManagerFactory.BORDER_RIGHT_STYLE;
	public static final int TABLE_BORDER_STYLE_BOTTOM = ManagerFactory.BORDER_BOTTOM_STYLE;
	public static final int TABLE_BORDER_STYLE_LEFT = ManagerFactory.BORDER_LEFT_STYLE;
	public static final int TABLE_BORDER_WIDTH_TOP = ManagerFactory.BORDER_TOP_WIDTH;
	public static final int TABLE_BORDER_WIDTH_RIGHT = ManagerFactory.BORDER_RIGHT_WIDTH;
	public static final int TABLE_BORDER_WIDTH_BOTTOM = ManagerFactory.BORDER_BOTTOM_WIDTH;
	public static final int TABLE_BORDER_WIDTH_LEFT = ManagerFactory.BORDER_LEFT_WIDTH;
	/**
	 * The cell size and the horizontal and vertical text alignment also reuse the general WIDTH,
	 * HEIGHT, TEXT_ALIGN and VERTICAL_ALIGN indexes.
	 */
	public static final int TABLE_CELL_WIDTH = ManagerFactory.WIDTH;
	public static final int TABLE_CELL_HEIGHT = ManagerFactory.HEIGHT;
	public static final int TABLE_TEXT_ALIGN = ManagerFactory.TEXT_ALIGN;
	public static final int TABLE_TEXT_VALIGN = ManagerFactory.VERTICAL_ALIGN;

	/**
	 * The private constructor means the class cannot be instantiated and cannot be subclassed from
	 * outside. It is used only for its constants.
	 */
	private StylesConstants()
	{
	}
}
