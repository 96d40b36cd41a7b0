/*
 * Configures a heatmap chart on top of NFGraph, keeping each heatmap setting as a keyed text
 * entry. Each setter caches the object it is given and passes its getCDL text to sendData under a
 * fixed key, or an empty string when the argument is null. Each getter fills an empty cache lazily
 * from the matching entry in the inherited state table. initializeObjects walks the state keys to
 * fill these caches, writeChart appends every filled cache after the base chart output, and
 * resetState clears them all. Two static maps translate between setting names and integer
 * constants in both directions.
 */
package branorel.pro.charts.heatmap;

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

import branorel.graphics.JGraph;
import branorel.graphics.JHeatmapChart;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFColorExpression;
import branorel.pro.common.NFColorSpectrum;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFFillBorder;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFColor;
import branorel.util.NFDebug;

public class NFHeatmapchart extends NFGraph
{
	/**
	 * Label position indexes. They index gridBlockLabelVectors, gridBlockLabels and
	 * labelPositionNames, so the three arrays must stay in this order with four entries each.
	 */
	public static final int	TOP_LABEL				= 0;
	public static final int	LEFT_LABEL				= 1;
	public static final int	BOTTOM_LABEL			= 2;
	public static final int	RIGHT_LABEL				= 3;
	private static final int	labelPositionCount		= 4;
	private static final String[]	labelPositionNames		= { "Top", "Left", "Bottom", "Right"};
	
	protected JHeatmapChart heatmap				= null;
	/**
	 * Default chart text returned by getDefaultData: a 500 by 400 chart with ten grid block
	 * values, ten quoted labels, a blue-to-red spectrum and a header.
	 */
	protected static String defaultData			= "ChartType\t\t      = HEATMAPCHART;" +
												  "ChartWidth             = 500;" +
												  "ChartHeight            = 400;" +
												  "AntiAlias       \t      = OFF;"+
													"GridBlockValues\t      = 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000;" +
													"GridBlockLabels\t      = \"Label1\", \"Label2\", \"Label3\", \"Label4\", \"Label5\", \"Label6\", \"Label7\", \"Label8\", \"Label9\", \"Label10\"; "+ 
													"GridBlockColorSpectrum = (blue,red,,);" +
												  "Header                 = (\"Title\",black,\"SansSerif\",12,0);";
	/**
	 * Every cached field below starts as null, or as -1 for the int fields, meaning nothing has
	 * been set or loaded yet; writeChart emits only fields that differ from that.
	 */
	private NFVector colorExpressions			= null;
	/**
	 * Indexed by label position, so for example index 1 holds the vector written under the key
	 * GridBlockLeftLabels.
	 */
	private NFVector[] gridBlockLabelVectors		= new NFVector[4];
	private NFVector cellLabels					= null;
	private NFVector cellValues					= null;
	private NFVector activeLabels					= null;
	private NFHeatmapCellTextStyle cellLabelStyle	= null;
	private NFHeatmapCellTextStyle cellValueStyle	= null;
	private NFFormat cellValueFormat			= null;
	private NFModalLabel[] gridBlockLabels			= new NFModalLabel[4];
	
	/**
	 * Holds one of COLOR_TABLE, EXPRESSIONS or SPECTRUM, or -1 when unset.
	 */
	private int colorType 						= -1;

	private NFColorTable colorTable2			= null;
	private NFColorSpectrum colorSpectrum		= null;
	private NFHeatmapGridBlockLayout gridBlockLayout= null;
	private NFHeatmapGridBlockSort gridBlockSort	= null;
	private NFLine gridBlockLine				= null;
	private Color	backgroundColor				= null;
	/**
	 * Stays -1 until set or parsed, and writeChart skips it while it is -1.
	 */
	private int autoColorThreshold				= -1;
	/**
	 * Boxed so that null can mean unset; the getter reports null as
	 * GRID_BLOCK_ANIMATION_STYLE_NONE.
	 */
	private Integer	animationStyle				= null;
	public static final int	GRID_BLOCK_ANIMATION_STYLE_NONE		= 0;
	public static final int	GRID_BLOCK_ANIMATION_STYLE_SCALE		= 1;
	public static final int	GRID_BLOCK_ANIMATION_STYLE_FADE		= 2;	
	
	public static final int COLOR_TABLE 						= 0;
	public static final int EXPRESSIONS  						= 1;
	public static final int SPECTRUM  							= 2;

	/**
	 * Two-way lookup: the name "SPECTRUM" maps to Integer 2 and Integer 2 maps back to "SPECTRUM".
	 * Getters use the name-to-number direction, and setters and writeChart use the number-to-name
	 * direction.
	 */
	public static Hashtable gridBlockColorTypeMap = null;
	static
	{
		gridBlockColorTypeMap = new Hashtable();

		gridBlockColorTypeMap.put ("COLORTABLE",new Integer(0));
		gridBlockColorTypeMap.put (new Integer(0),"COLORTABLE");

		gridBlockColorTypeMap.put ("EXPRESSIONS", new Integer(1));
		gridBlockColorTypeMap.put (new Integer(1),"EXPRESSIONS");

		gridBlockColorTypeMap.put ("SPECTRUM", new Integer(2));
		gridBlockColorTypeMap.put (new Integer(2),"SPECTRUM");
	}
	
	/**
	 * Two-way lookup like gridBlockColorTypeMap; the int constants are autoboxed to Integer keys,
	 * so a lookup must pass an Integer, not a String of digits.
	 */
	private static Map<Object, Object> animationStyleMap				= null;
	static
	{
		animationStyleMap = new HashMap<Object, Object>();
		animationStyleMap.put("NONE", GRID_BLOCK_ANIMATION_STYLE_NONE);
		animationStyleMap.put("SCALE", GRID_BLOCK_ANIMATION_STYLE_SCALE);
		animationStyleMap.put("FADE", GRID_BLOCK_ANIMATION_STYLE_FADE);
		
		animationStyleMap.put(GRID_BLOCK_ANIMATION_STYLE_NONE, "NONE");
		animationStyleMap.put(GRID_BLOCK_ANIMATION_STYLE_SCALE, "SCALE");
		animationStyleMap.put(GRID_BLOCK_ANIMATION_STYLE_FADE, "FADE");
	}

	public NFHeatmapchart()
	{
		super();
	}
	
	public NFHeatmapchart(JPanel panel)
	{
		super(panel);
	}

	public NFHeatmapchart(Properties props)
	{
		super(props);
	}
	
	public NFHeatmapchart(JPanel panel, Properties props)
	{
		super(panel, props);
	}

	protected void setChartType()
	{
		chartType = "HEATMAPCHART";
	}

	/**
	 * Keeps the created chart in the heatmap field as well as returning it to the caller.
	 */
	protected JGraph createGraph(Applet applet)
	{
		heatmap = new JHeatmapChart(applet);
		return heatmap;
	}

	public String getDefaultData()
	{
		return defaultData;
	}

	public int getType()
	{
		return 19;
	}

	/**
	 * Built once on first use. When the state has no LegendLayout entry, the legend defaults to
	 * horizontal at the bottom instead of whatever NFLegend uses by default.
	 */
	public NFLegend getLegend()
	{
		if (legend == null)
		{
			legend = new NFLegend(state);
			if (state == null || state.get("LegendLayout") == null)
			{
				legend.setOrientation(NFLegend.HORIZONTAL);
				legend.setLocation(NFLegend.BOTTOM);
			}
		}

		return legend;
	}
	
	/**
	 * Parses only while the cache is -1 and a state exists. A name missing from the map makes get
	 * return null, so the unboxing throws, the exception is logged, and colorType stays -1; the
	 * next call tries again.
	 */
	public int getGridBlockColorType()
	{
		if (colorType == -1 && state != null)
		{
			String typeName = (String) state.get("GridBlockCellColorType");
			if (typeName != null)
			{
				try
				{
					colorType = ((Integer)gridBlockColorTypeMap.get(typeName)).intValue();
				}
				catch (Exception e)
				{
					NFDebug.exception("NFHeatmapchart.getGridBlockColorType: ", e);
				}

				if (colorType != -1)
				{
					NFProUtil.verifyConstant (gridBlockColorTypeMap, colorType, "Grid Block Cell Color Type ");
				}
			}
		}

		return colorType;
	}
	
	/**
	 * Unlike other setters, -1 only clears the cached field and sends nothing; writeChart then
	 * leaves out GridBlockCellColorType.
	 */
	public void setGridBlockColorType(int colorType)
	{
		// We are allowing users to set -1 to clean out CDL.
		if (colorType == -1)
		{
			this.colorType = colorType;
		}
		else
		{		
			NFProUtil.verifyConstant (gridBlockColorTypeMap, colorType, "Grid Block Cell Color Type ");
			this.colorType = colorType;
			sendData("GridBlockCellColorType", (String)gridBlockColorTypeMap.get(new Integer(colorType)));
		}
	}
	
	public void setGridBlockColorTable(NFColorTable colorTable)
	{
		colorTable2 = colorTable;
		
		if (colorTable != null)
			sendData("GridBlockColors", colorTable.getCDL());
		else
			sendData("GridBlockColors", "");
	}
	
	/**
	 * If state is null or parsing throws, the exception is swallowed and the new, unfilled table
	 * stays cached, so later calls do not reread state.
	 */
	public NFColorTable getGridBlockColorTable()
	{
		if (colorTable2 == null)
		{
			colorTable2 = new NFColorTable();
			
			try
			{
				colorTable2.setCDL(state.get("GridBlockColors"), Color.class);
			}
			catch (Exception e)
			{
			}
		}
		
		return colorTable2;
	}
	
	/**
	 * Quoting is switched on before serialization; the labels in defaultData are written in quoted
	 * form.
	 */
	public void setGridBlockCellLabels(NFVector cellLabels)
	{
		this.cellLabels = cellLabels;

		if (cellLabels == null)
		{
			sendData("GridBlockLabels", "");
		}
		else
		{
			this.cellLabels.setQuoteStrings(true);
			sendData("GridBlockLabels", this.cellLabels.getCDL());
		}
	}

	/**
	 * Quoting is enabled before parsing, so a vector built here serializes the same way as one
	 * passed to the setter.
	 */
	public NFVector getGridBlockCellLabels()
	{
		if (cellLabels == null)
		{
			cellLabels = new NFVector();
			cellLabels.setQuoteStrings(true);
			
			try
			{
				cellLabels.setCDL(state.get("GridBlockLabels"), String.class);
			}
			catch (Exception e)
			{
			}
		}
		
		return cellLabels;
	}

	public void setGridBlockCellValues(NFVector cellValues)
	{
		this.cellValues = cellValues;
		
		if (cellValues == null)
		{
			sendData("GridBlockValues", "");
		}
		else
		{
			sendData("GridBlockValues", this.cellValues.getCDL());
		}
	}

	/**
	 * Entries are parsed as Double, while the label vectors parse as String and active labels as
	 * NFActiveLabel.
	 */
	public NFVector getGridBlockCellValues()
	{
		if (cellValues == null)
		{
			cellValues = new NFVector();
			
			try
			{
				cellValues.setCDL(state.get("GridBlockValues"), Double.class);
			}
			catch (Exception e)
			{
			}
		}
		
		return cellValues;
	}

	/**
	 * The style is marked modified before its CDL is taken; a null argument sends an empty entry
	 * under GridBlockLabel.
	 */
	public void setGridBlockCellLabelStyle(NFHeatmapCellTextStyle cellLabelStyle)
	{
		this.cellLabelStyle = cellLabelStyle;
		
		if (cellLabelStyle == null)
		{
			sendData("GridBlockLabel", "");
		}
		else
		{
			cellLabelStyle.setModified(true);
			sendData("GridBlockLabel", cellLabelStyle.getCDL());
		}
	}

	public NFHeatmapCellTextStyle getGridBlockCellLabelStyle()
	{
		if (cellLabelStyle == null)
		{
			cellLabelStyle = new NFHeatmapCellTextStyle();
			
			try
			{
				cellLabelStyle.setCDL(state.get("GridBlockLabel"));
			}
			catch (Exception e)
			{
			}
		}
		
		return cellLabelStyle;
	}
	
	public void setGridBlockCellValueStyle(NFHeatmapCellTextStyle cellValueStyle)
	{
		this.cellValueStyle = cellValueStyle;
		
		if (cellValueStyle == null)
		{
			sendData("GridBlockValueStyle", "");
		}
		else
		{
			cellValueStyle.setModified(true);
			sendData("GridBlockValueStyle", cellValueStyle.getCDL());
		}
	}

	/**
	 * As with the label style, a failed parse leaves a default-constructed style cached.
	 */
	public NFHeatmapCellTextStyle getGridBlockCellValueStyle()
	{
		if (cellValueStyle == null)
		{
			cellValueStyle = new NFHeatmapCellTextStyle();
			
			try
			{
				cellValueStyle.setCDL(state.get("GridBlockValueStyle"));
			}
			catch (Exception e)
			{
			}
		}
		
		return cellValueStyle;
	}

	public void setGridBlockCellValueFormat(NFFormat cellValueFormat)
	{
		this.cellValueFormat = cellValueFormat;
		
		if (cellValueFormat == null)
		{
			sendData("GridBlockValueFormat", "");
		}
		else
		{
			cellValueFormat.setModified(true);
			sendData("GridBlockValueFormat", cellValueFormat.getCDL());
		}
	}

	/**
	 * Lazily built from the GridBlockValueFormat entry; exceptions are ignored and the new
	 * NFFormat is kept either way.
	 */
	public NFFormat getGridBlockCellValueFormat()
	{
		if (cellValueFormat == null)
		{
			cellValueFormat = new NFFormat();
			
			try
			{
				cellValueFormat.setCDL(state.get("GridBlockValueFormat"));
			}
			catch (Exception e)
			{
			}
		}
		
		return cellValueFormat;
	}

	public void setGridBlockActiveLabels(NFVector activeLabels)
	{
		this.activeLabels = activeLabels;
		if (this.activeLabels == null)
		{
			sendData("GridBlockActiveLabels", "");
		}
		else
		{
			sendData("GridBlockActiveLabels", this.activeLabels.getCDL());
		}
	}

	public NFVector getGridBlockActiveLabels()
	{
		if (activeLabels == null)
		{
			activeLabels = new NFVector();
			
			try
			{
				activeLabels.setCDL(state.get("GridBlockActiveLabels"), NFActiveLabel.class);
			}
			catch (Exception e)
			{
			}
		}
		
		return activeLabels;
	}
	
	/**
	 * Replaces any existing layout object with a new one of the given size, so earlier references
	 * to the old layout no longer affect the chart.
	 */
	public void setGridBlockLayout(int numRows, int numColumns)
	{
		gridBlockLayout = new NFHeatmapGridBlockLayout(numRows, numColumns);
		gridBlockLayout.setModified(true);
		sendData("GridBlockLayout", gridBlockLayout.getCDL());
	}
	
	public void setGridBlockLayout(NFHeatmapGridBlockLayout gridBlockLayout)
	{
		this.gridBlockLayout = gridBlockLayout;
		
		if (gridBlockLayout == null)
		{
			sendData("GridBlockLayout", "");
		}
		else
		{
			sendData("GridBlockLayout", gridBlockLayout.getCDL());
		}
	}

	/**
	 * The state entry is cast to String before parsing; a non-String value throws inside the try
	 * and leaves a default layout cached.
	 */
	public NFHeatmapGridBlockLayout getGridBlockLayout()
	{
		if (gridBlockLayout == null)
		{
			gridBlockLayout = new NFHeatmapGridBlockLayout();
			
			try
			{
				gridBlockLayout.setCDL((String)state.get("GridBlockLayout"));
			}
			catch (Exception e)
			{
			}
		}
		
		return gridBlockLayout;
	}

	public void setGridBlockSort(NFHeatmapGridBlockSort gridBlockSort)
	{
		this.gridBlockSort = gridBlockSort;
		
		if (gridBlockSort == null)
		{
			sendData("GridBlockSort", "");
		}
		else
		{
			sendData("GridBlockSort", gridBlockSort.getCDL());
		}
	}
	
	public NFHeatmapGridBlockSort getGridBlockSort()
	{
		if (gridBlockSort == null)
		{
			gridBlockSort = new NFHeatmapGridBlockSort();
			
			try
			{
				gridBlockSort.setCDL((String)state.get("GridBlockSort"));
			}
			catch (Exception e)
			{
			}
		}
		
		return gridBlockSort;
	}

	/**
	 * Setting null sends an empty entry; the getter will then try state again on its next call,
	 * because null is the unloaded marker.
	 */
	public void setGridBlockBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
		
		if (backgroundColor != null)
			sendData("GridBlockBackgroundColor", NFColor.toString(backgroundColor));
		else
			sendData("GridBlockBackgroundColor", "");
	}
	
	/**
	 * Unlike most getters, a parse failure is logged rather than silently ignored, and
	 * backgroundColor stays null.
	 */
	public Color getGridBlockBackgroundColor()
	{
		if (backgroundColor == null)
		{
			try
			{
				backgroundColor = NFColor.get((String)state.get("GridBlockBackgroundColor"));
			}
			catch (Exception e)
			{
				 NFDebug.exception("getGridBlockBackgroundColor ", e);
			}
		}
		
		return backgroundColor;
	}
	
	public void setGridBlockLine(NFLine gridBlockLine)
	{
		this.gridBlockLine = gridBlockLine;
		
		if (gridBlockLine == null)
		{
			sendData("GridBlockLine", "");
		}
		else
		{
			gridBlockLine.setModified(true);
			sendData("GridBlockLine", gridBlockLine.getCDL());
		}
	}

	public NFLine getGridBlockLine()
	{
		if (gridBlockLine == null)
		{
			gridBlockLine = new NFLine();
			
			try
			{
				gridBlockLine.setCDL(state.get("GridBlockLine"));
			}
			catch (Exception e)
			{
			}
		}
		
		return gridBlockLine;
	}
	
	/**
	 * Stored under GridBlockColorSpectrum, the same key defaultData fills with its blue-to-red
	 * spectrum.
	 */
	public void setColorSpectrum(NFColorSpectrum colorSpectrum)
	{
		this.colorSpectrum = colorSpectrum;
		
		if (colorSpectrum == null)
		{
			sendData("GridBlockColorSpectrum", "");
		}
		else
		{
			colorSpectrum.setModified(true);
			sendData("GridBlockColorSpectrum", colorSpectrum.getCDL());
		}
	}
	
	public NFColorSpectrum getColorSpectrum()
	{
		if (colorSpectrum == null)
		{
			colorSpectrum = new NFColorSpectrum();
			
			try
			{
				colorSpectrum.setCDL((String)state.get("GridBlockColorSpectrum"));
			}
			catch (Exception e)
			{
			}
		}
		
		return colorSpectrum;
	}
	
	/**
	 * setCDLHasTuples(false) is applied before serialization; the getter applies the same flag
	 * after parsing, so both paths produce the same form.
	 */
	public void setColorExpressions(NFVector colorExpressions)
	{
		this.colorExpressions = colorExpressions;
		
		if (colorExpressions == null)
		{
			sendData("GridBlockExpressions", "");
		}
		else
		{
			this.colorExpressions.setCDLHasTuples(false);
			sendData("GridBlockExpressions", this.colorExpressions.getCDL());
		}
	}
	
	public NFVector getColorExpressions()
	{
		if (colorExpressions == null)
		{
			colorExpressions = new NFVector();
			
			try
			{
				colorExpressions.setCDL(state.get("GridBlockExpressions"), NFColorExpression.class);
				colorExpressions.setCDLHasTuples(false);
			}
			catch (Exception e)
			{
			}
		}
		
		return colorExpressions;
	}

	/**
	 * The key is built from the position: for example, BOTTOM_LABEL (2) gives "GridBlockBottom"
	 * plus "Labels", that is GridBlockBottomLabels. Any position outside 0 to 3 throws
	 * IllegalArgumentException before anything is stored.
	 */
	public void setGridBlockLabels(int position, NFVector labels)
	{
		if (isValidLabelPosition(position))
		{
			this.gridBlockLabelVectors[position] = labels;
			String key = labelKeyPrefix(position) + "Labels";
			
			if (this.gridBlockLabelVectors[position] == null)
			{
				sendData(key, "");
			}
			else
			{
				this.gridBlockLabelVectors[position].setQuoteStrings(true);
				sendData(key, this.gridBlockLabelVectors[position].getCDL());
			}

		}
		else
		{
			throw new IllegalArgumentException("Label position is not valid. " + position);
		}
	}

	/**
	 * Unlike the other getters, this parse is not wrapped in try/catch, so a failure inside setCDL
	 * reaches the caller. Quoting is switched on after parsing, whether or not a state exists.
	 */
	public NFVector getGridBlockLabels(int position)
	{
		if (!isValidLabelPosition(position))
			throw new IllegalArgumentException("Label position is not valid. " + position);

			
		if (this.gridBlockLabelVectors[position] == null)
		{
			this.gridBlockLabelVectors[position] = new NFVector();
			if (state != null)
			{
				String key = labelKeyPrefix(position) + "Labels";
				this.gridBlockLabelVectors[position].setCDL(state.get(key), String.class);
			}
			this.gridBlockLabelVectors[position].setQuoteStrings(true);
		}
		
		return this.gridBlockLabelVectors[position];
	}

	
	/**
	 * Stores a single modal label per side under a key ending in "Label", for example
	 * GridBlockTopLabel for position 0, alongside the "Labels" vector of the same side.
	 */
	public void setGridBlockLabel(int position, NFModalLabel label)
	{
		if (isValidLabelPosition(position))
		{
			this.gridBlockLabels[position] = label;
			String key = labelKeyPrefix(position) + "Label";
			
			if (this.gridBlockLabels[position] == null)
			{
				sendData(key, "");
			}
			else
			{
				this.gridBlockLabels[position].setModified(true);
				sendData(key, this.gridBlockLabels[position].getCDL());
			}

		}
		else
		{
			throw new IllegalArgumentException ("Label position is not valid. "+position);
		}
	}
	
	/**
	 * The label is created even when state is null, so the result is never null for a valid
	 * position.
	 */
	public NFModalLabel getGridBlockLabel(int position)
	{
		if (!isValidLabelPosition(position))
			throw new IllegalArgumentException ("Label position is not valid. "+position);
			
			
		if (this.gridBlockLabels[position] == null)
		{
			this.gridBlockLabels[position] = new NFModalLabel();
			if (state != null)
			{
				String key = labelKeyPrefix(position) + "Label";
				this.gridBlockLabels[position].setCDL(state.get(key));
			}
		}
		
		return this.gridBlockLabels[position];
	}
	
	/**
	 * Stores the value and sends it as decimal text, for example 50 becomes "50". Passing -1 also
	 * resets the sentinel, so writeChart will omit it.
	 */
	public void setCellTextAutoColorThreshold(int autoColorThreshold)
	{
		this.autoColorThreshold = autoColorThreshold;
		sendData("CellTextAutoColorThreshold", autoColorThreshold+"");
	}
	
	/**
	 * Parses only while the cache holds -1 and a state exists; a non-numeric entry is logged and
	 * the cache stays -1, so each later call parses it again.
	 */
	public int getCellTextAutoColorThreshold()
	{
		if (this.autoColorThreshold == -1 && state != null)
		{
			String cdl		= (String)state.get("CellTextAutoColorThreshold");
			if(cdl != null)
			{
				try
				{
					this.autoColorThreshold = Integer.parseInt(cdl);
		        }
				catch (Exception e)
				{
					NFDebug.exception("NFHeatmapchart.getAutoTextCellColor: ", e);
				}
				
		
			}
		}
		return this.autoColorThreshold;
	}

	/**
	 * Accepts exactly 0 through labelPositionCount - 1, that is 0 to 3.
	 */
	private boolean isValidLabelPosition(int position)
	{
		if (position < 0 || position >= labelPositionCount)
			return false;
		else
			return true;
	}
		
	/**
	 * Returns "GridBlock" plus the side name, such as "GridBlockRight" for 3, or an empty string
	 * for an invalid position.
	 */
	private String labelKeyPrefix(int position)
	{
		String prefix = "";
		
		if (isValidLabelPosition(position))
			prefix = "GridBlock"+labelPositionNames[position];

		return prefix;
	}

	/**
	 * An unknown value such as 7 has no name in animationStyleMap, so the cache is reset to null
	 * and "NONE" is sent instead.
	 */
	public void setGridBlockAnimationStyle (int animationStyle)
	{
		this.animationStyle = animationStyle;

		String animationStyleString = (String)animationStyleMap.get(this.animationStyle);
		if (animationStyleString == null)
		{
			this.animationStyle = null;
			animationStyleString = "NONE";
		}
		sendData ("GridBlockAnimationStyle", animationStyleString);
	}

	/**
	 * Reads the name from state only while the cache is null. An unknown name leaves it null, and
	 * the method then returns GRID_BLOCK_ANIMATION_STYLE_NONE.
	 */
	public int getGridBlockAnimationStyle ()
	{
		if (animationStyle == null)
		{
			try
			{
				String animationStyleString = (String) state.get("GridBlockAnimationStyle");
				if (animationStyleString != null)
				{
					animationStyle = (Integer) animationStyleMap.get(animationStyleString);
				}
			}
			catch (Exception e)
			{
			}
		}
		if (animationStyle == null)
		{
			return GRID_BLOCK_ANIMATION_STYLE_NONE;
		}

		return this.animationStyle.intValue();
	}
	
	public void setLegendDwellAnimationStyle (int animationStyle)
	{
		// Legend Dwell Animations are not used by the heatmap chart.
	}

	public int getLegendDwellAnimationStyle ()
	{
		// Legend Dwell Animations are not used by the heatmap chart.
		return 0;
	}
	
	public void setLegendDwellAnimationHighlight (NFFillBorder animationHighlight)
	{
		// Legend Dwell Animations are not used by the heatmap chart.
	}

	public NFFillBorder getLegendDwellAnimationHighlight ()
	{
		// Legend Dwell Animations are not used by the heatmap chart.
		return null;
	}

	/**
	 * The argument is ignored, and getToggleDataVisibility always reports false for this chart.
	 */
	public void setToggleDataVisibility(boolean toggleDataVisibility)
	{
	}
	
	public boolean getToggleDataVisibility()
	{
		return false;
	}

	/**
	 * Returns before calling the superclass when there is no state. For each state key it calls
	 * the matching getter so the cache for that setting is filled; without this, writeChart, which
	 * emits only non-null caches, would leave out settings that were only loaded from state.
	 */
	protected void initializeObjects()
	{
		if (state == null)
		{
			return;
		}

		super.initializeObjects();

		// Keys are checked one by one against every known name; the checks are separate ifs, so
		// the order of keys in the enumeration does not matter.
		Enumeration e = state.keys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();

			if (key.equals("GridBlockColors"))
			{
				getGridBlockColorTable();
			}
			if (key.equals("GridBlockLabels"))
			{
				getGridBlockCellLabels();
			}
			if (key.equals("GridBlockValues"))
			{
				getGridBlockCellValues();
			}
			if (key.equals("GridBlockLabel"))
			{
				getGridBlockCellLabelStyle();
			}
			if (key.equals("GridBlockValueStyle"))
			{
				getGridBlockCellValueStyle();
			}
			
			if (key.equals("GridBlockActiveLabels"))
			{
				getGridBlockActiveLabels();
			}
			if (key.equals("GridBlockLayout"))
			{
				getGridBlockLayout();
			}
			if (key.equals("GridBlockSort"))
			{
				getGridBlockSort();
			}
			if (key.equals("GridBlockBackgroundColor"))
			{
				getGridBlockBackgroundColor();
			}
			if (key.equals("GridBlockLine"))
			{
				getGridBlockLine();
			}
			if (key.equals("GridBlockColorSpectrum"))
			{
				getColorSpectrum();
			}
			if (key.equals("GridBlockExpressions"))
			{
				getColorExpressions();
			}
			if (key.equals("GridBlockCellColorType"))
			{
				getGridBlockColorType();
			}
			if (key.equals("GridBlockValueFormat"))
			{
				getGridBlockCellValueFormat();
			}
			if(key.equals("CellTextAutoColorThreshold"))
			{
				getCellTextAutoColorThreshold();
			}
			// This key alone is matched ignoring case.
			if(key.equalsIgnoreCase("GridBlockAnimationStyle"))
			{
				getGridBlockAnimationStyle();
			}
			
			// Checks the key against all four sides' "Label" and "Labels" names; for example,
			// GridBlockLeftLabels triggers getGridBlockLabels(1).
			for (int i=0; i<4; i++)
			{
				String prefix = labelKeyPrefix(i);
				if (key.equals(prefix + "Label"))
				{
					getGridBlockLabel(i);
				}
				else if (key.equals(prefix+"Labels"))
				{
					getGridBlockLabels(i);
				}
			}
		}
	}
	
	/**
	 * The chart text is built in full first, then written as bytes in the platform default
	 * charset.
	 */
	public void writeExternal (ObjectOutput out) throws IOException
	{
		StringBuffer strBuff = new StringBuffer();

		writeChart(strBuff);
		
		out.write(strBuff.toString().getBytes());
	}

	/**
	 * Base chart entries come first. Each heatmap setting is appended only if its cache is filled,
	 * either through the vector's own getCDL(key, buffer) form or as a tab-separated line such as
	 * "CellTextAutoColorThreshold\t= 50;\n".
	 */
	public void writeChart (StringBuffer strBuff)
	{
		super.writeChart(strBuff);
		
		if (colorTable2 != null)
			colorTable2.getCDL("GridBlockColors", strBuff);

		if (cellLabels != null)
			cellLabels.getCDL("GridBlockLabels", strBuff);

		if (cellValues != null)
			cellValues.getCDL("GridBlockValues", strBuff);
	    
		if (this.cellLabelStyle != null)
	    	strBuff.append("GridBlockLabel\t= "+this.cellLabelStyle.getCDL() + ";\n");
		if (this.cellValueStyle != null)
			strBuff.append("GridBlockValueStyle\t= "+this.cellValueStyle.getCDL() + ";\n");
		
		if (this.activeLabels != null)
			activeLabels.getCDL("GridBlockActiveLabels", strBuff);
   
		if (this.cellValueFormat != null)
			strBuff.append("GridBlockValueFormat\t= " + this.cellValueFormat.getCDL() + ";\n");
		
		if (this.gridBlockLayout != null)
			strBuff.append("GridBlockLayout\t= " + gridBlockLayout.getCDL() + ";\n");
		
		if (this.gridBlockSort != null)
			strBuff.append("GridBlockSort\t= " + this.gridBlockSort.getCDL() + ";\n");
		
		if (this.gridBlockLine != null)
			strBuff.append("GridBlockLine\t= " + this.gridBlockLine.getCDL() + ";\n");
		
		if (this.backgroundColor != null)
			strBuff.append("GridBlockBackgroundColor\t= " + NFColor.toString(this.backgroundColor) + ";\n");
		
		if (this.colorSpectrum != null)
			strBuff.append("GridBlockColorSpectrum\t= " + this.colorSpectrum.getCDL() + ";\n");
			
		if (this.colorExpressions != null)
			colorExpressions.getCDL("GridBlockExpressions", strBuff);
			
		// Converts the int back to its name through the reverse direction of
		// gridBlockColorTypeMap, for example 1 becomes EXPRESSIONS.
		if (this.colorType != -1)
			strBuff.append("GridBlockCellColorType\t= " + gridBlockColorTypeMap.get(new Integer (this.colorType)) + ";\n");
		
		if(this.autoColorThreshold != -1)
			strBuff.append("CellTextAutoColorThreshold\t= " + this.autoColorThreshold + ";\n");
		
		if (animationStyle != null)
		{
			strBuff.append("GridBlockAnimationStyle\t= ").
				    append(animationStyleMap.get(this.animationStyle)).append(";\n");
		}
		
		String key;
		
		// Sides are written in position order, Top, Left, Bottom, Right: all "Labels" vectors
		// first, then all single "Label" entries.
		if (gridBlockLabelVectors != null)
		{
			for (int i=0; i<labelPositionCount; i++)
			{
				key = labelKeyPrefix(i) + "Labels";
				if (gridBlockLabelVectors[i] != null)
				{
					gridBlockLabelVectors[i].getCDL(key, strBuff);
				}
			}
		}

		if (gridBlockLabels != null)
		{
			for (int i=0; i<labelPositionCount; i++)
			{
				key = labelKeyPrefix(i) + "Label";
				if (gridBlockLabels[i] != null)
				{
					strBuff.append(key+"\t= " + gridBlockLabels[i].getCDL() + ";\n");
				}
			}
		}
	}

	/**
	 * Returns every cache to its unloaded marker (null, or -1 for colorType and
	 * autoColorThreshold) so the getters will read state again, then lets the superclass reset its
	 * own state.
	 */
	public void resetState()
	{
		colorTable2 = null;
		cellLabels = null;
		cellValues = null;
		activeLabels = null;
		cellLabelStyle = null;
		cellValueStyle = null;
		cellValueFormat = null;
		colorSpectrum = null;
		colorExpressions = null;
		for (int i=0; i<labelPositionCount; i++)
		{
			gridBlockLabelVectors[i] = null;
			gridBlockLabels[i] = null;
		}
		gridBlockLayout = null;
		gridBlockSort = null;
		gridBlockLine = null;
		backgroundColor = null;
		autoColorThreshold = -1;
		colorType = -1;
		animationStyle = null;
		super.resetState();
	}
}
