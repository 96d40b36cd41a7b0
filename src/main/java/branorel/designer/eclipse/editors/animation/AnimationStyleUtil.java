/*
 * Holds fixed tables of animation choices for chart parts such as legends, labels, bars, grids,
 * lines, symbols, stock items, boxes, tasks, heatmap blocks, dial hands and sectors, and pie
 * slices, and serves them to the animation editor tabs. Each table is an array of AnimationOption
 * entries, and each entry pairs a chart class, an integer style id and a label read from
 * DesignerResources. When the class is initialized, AnimationOptionUtil.getMap builds one
 * Hashtable from each array. Editor tabs fill combos from the arrays, and they use the maps
 * together with a chart class to convert between a chart's stored id and the label shown, as
 * BarChartAnimationDetails does for bars. All state is static and shared by every caller.
 */
package branorel.designer.eclipse.editors.animation;

import java.util.Hashtable;

import branorel.designer.eclipse.editors.animation.AnimationOptionUtil.AnimationOption;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.lineset.NFAbstractLineChart;
import branorel.pro.common.rectangular.NFDataChart;

/**
 * This class is used to build options lists and id/label maps used for animations.
 * Style ids: 0 = none, 1 = grow/bend/scale, 2 = fade.
 */
public class AnimationStyleUtil {

    /**
     * Legend choices are registered against NFGraph rather than a specific chart type, and only
     * ids 0 and 1 appear here. Every DesignerResources.getString call in these tables runs once
     * when the class loads, so the label text stays fixed after that.
     */
    protected static AnimationOption[] legendAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFGraph.class, 0, DesignerResources.getString("AnimationStyleEditor.legend.none")),
    	    new AnimationOption(NFGraph.class, 1, DesignerResources.getString("AnimationStyleEditor.legend.fade")),
    };

    /**
     * Label choices follow the same shape as the legend table: NFGraph as the class, ids 0 and 1
     * only.
     */
    protected static AnimationOption[] labelAnimationOptions = new AnimationOption[] {
        new AnimationOption(NFGraph.class, 0, DesignerResources.getString("AnimationStyleEditor.label.none")),
        new AnimationOption(NFGraph.class, 1, DesignerResources.getString("AnimationStyleEditor.label.fade")),
    };

    /**
     * Bar choices come in two groups, one under NFAbstractBarchart and one under NFCombochart,
     * each with ids 0, 1 and 2. Because the ids repeat across groups, a lookup must also name the
     * class. BaseBarAnimationDetails passes NFAbstractBarchart.class when filling its combo, and
     * BarChartAnimationDetails passes it when converting ids and labels.
     */
    protected static AnimationOption[] barAnimationOptions = new AnimationOption[] {
    	new AnimationOption(NFAbstractBarchart.class, 0, DesignerResources.getString("AnimationStyleEditor.barchart.bar.none")),
    	new AnimationOption(NFAbstractBarchart.class, 1, DesignerResources.getString("AnimationStyleEditor.barchart.bar.grow")),
    	new AnimationOption(NFAbstractBarchart.class, 2, DesignerResources.getString("AnimationStyleEditor.barchart.bar.fade")),
    	new AnimationOption(NFCombochart.class,       0, DesignerResources.getString("AnimationStyleEditor.combochart.bar.none")),
    	new AnimationOption(NFCombochart.class,       1, DesignerResources.getString("AnimationStyleEditor.combochart.bar.grow")),
    	new AnimationOption(NFCombochart.class,       2, DesignerResources.getString("AnimationStyleEditor.combochart.bar.fade")),
    };

    /**
     * Grid choices are registered under NFDataChart, with ids 0 and 1 only.
     */
    protected static AnimationOption[] gridAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFDataChart.class, 0, DesignerResources.getString("AnimationStyleEditor.grid.none")),
    	    new AnimationOption(NFDataChart.class, 1, DesignerResources.getString("AnimationStyleEditor.grid.fade")),
    	};
    
    /**
     * Three groups (Pareto, bubble, NFAbstractLineChart) list their entries as none, fade, bend
     * with ids 0, 2, 1. An entry's position is therefore not its id: fade sits second in each
     * group but carries id 2.
     */
    protected static AnimationOption[] lineAnimationOptions = new AnimationOption[] {
        new AnimationOption(NFParetochart.class,      0, DesignerResources.getString("AnimationStyleEditor.pareto.line.none")),
        new AnimationOption(NFParetochart.class,      2, DesignerResources.getString("AnimationStyleEditor.pareto.line.fade")),
        new AnimationOption(NFParetochart.class,      1, DesignerResources.getString("AnimationStyleEditor.pareto.line.bend")),
    	new AnimationOption(NFBubblechart.class,      0, DesignerResources.getString("AnimationStyleEditor.bubble.line.none")),
    	new AnimationOption(NFBubblechart.class,      2, DesignerResources.getString("AnimationStyleEditor.bubble.line.fade")),
    	new AnimationOption(NFBubblechart.class,      1, DesignerResources.getString("AnimationStyleEditor.bubble.line.bend")),
        new AnimationOption(NFAbstractLineChart.class, 0, DesignerResources.getString("AnimationStyleEditor.linechart.line.none")),
        new AnimationOption(NFAbstractLineChart.class, 2, DesignerResources.getString("AnimationStyleEditor.linechart.line.fade")),
        new AnimationOption(NFAbstractLineChart.class, 1, DesignerResources.getString("AnimationStyleEditor.linechart.line.bend")),
    };

    /**
     * Holds fifteen entries, three for each of five chart classes, each group in the order none,
     * fade, scale with ids 0, 2, 1. NFAbstractLineChart appears both here and in the line table,
     * so the table chosen decides whether the line or its symbols are meant.
     */
    protected static AnimationOption[] lineSymbolAnimationOptions = new AnimationOption[] {
	    new AnimationOption(NFParetochart.class,        0, DesignerResources.getString("AnimationStyleEditor.pareto.lineSymbol.none")),
	    new AnimationOption(NFParetochart.class,        2, DesignerResources.getString("AnimationStyleEditor.pareto.lineSymbol.fade")),
        new AnimationOption(NFParetochart.class,        1, DesignerResources.getString("AnimationStyleEditor.pareto.lineSymbol.scale")),
	    new AnimationOption(NFStripchart.class,         0, DesignerResources.getString("AnimationStyleEditor.stripchart.lineSymbol.none")),
	    new AnimationOption(NFStripchart.class,         2, DesignerResources.getString("AnimationStyleEditor.stripchart.lineSymbol.fade")),
        new AnimationOption(NFStripchart.class,         1, DesignerResources.getString("AnimationStyleEditor.stripchart.lineSymbol.scale")),
        new AnimationOption(NFAbstractLineChart.class,   0, DesignerResources.getString("AnimationStyleEditor.linechart.lineSymbol.none")),
        new AnimationOption(NFAbstractLineChart.class,   2, DesignerResources.getString("AnimationStyleEditor.linechart.lineSymbol.fade")),
        new AnimationOption(NFAbstractLineChart.class,   1, DesignerResources.getString("AnimationStyleEditor.linechart.lineSymbol.scale")),
	    new AnimationOption(NFPolarchart.class,         0, DesignerResources.getString("AnimationStyleEditor.polarchart.lineSymbol.none")),
	    new AnimationOption(NFPolarchart.class,         2, DesignerResources.getString("AnimationStyleEditor.polarchart.lineSymbol.fade")),
	    new AnimationOption(NFPolarchart.class,         1, DesignerResources.getString("AnimationStyleEditor.polarchart.lineSymbol.scale")),
	    new AnimationOption(NFRadarchart.class,         0, DesignerResources.getString("AnimationStyleEditor.radarchart.lineSymbol.none")),
	    new AnimationOption(NFRadarchart.class,         2, DesignerResources.getString("AnimationStyleEditor.radarchart.lineSymbol.fade")),
	    new AnimationOption(NFRadarchart.class,         1, DesignerResources.getString("AnimationStyleEditor.radarchart.lineSymbol.scale")),
	};
	    
    /**
     * Stock choices are listed in id order: none 0, grow 1, fade 2.
     */
    protected static AnimationOption[] stockAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFStockchart.class,  0, DesignerResources.getString("AnimationStyleEditor.stock.none")),
    	    new AnimationOption(NFStockchart.class,  1, DesignerResources.getString("AnimationStyleEditor.stock.grow")),
    	    new AnimationOption(NFStockchart.class,  2, DesignerResources.getString("AnimationStyleEditor.stock.fade")),
    	};
    
    /**
     * Box choices use ids 0, 1, 2 for none, scale and fade, in that order.
     */
    protected static AnimationOption[] boxAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFBoxchart.class,  0, DesignerResources.getString("AnimationStyleEditor.box.none")),
    	    new AnimationOption(NFBoxchart.class,  1, DesignerResources.getString("AnimationStyleEditor.box.scale")),
    	    new AnimationOption(NFBoxchart.class,  2, DesignerResources.getString("AnimationStyleEditor.box.fade")),
    	};
    
    /**
     * Bubble symbol choices are kept apart from the bubble line entries in lineAnimationOptions.
     * Both use NFBubblechart, so only the separate table tells them apart.
     */
    protected static AnimationOption[] bubbleSymbolAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFBubblechart.class, 0, DesignerResources.getString("AnimationStyleEditor.bubble.none")),
    	    new AnimationOption(NFBubblechart.class, 1, DesignerResources.getString("AnimationStyleEditor.bubble.scale")),
    	    new AnimationOption(NFBubblechart.class, 2, DesignerResources.getString("AnimationStyleEditor.bubble.fade")),
    	};

    /**
     * Task choices are registered under NFTimechart, with ids 0, 1, 2 for none, scale and fade.
     */
    protected static AnimationOption[] taskAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFTimechart.class, 0, DesignerResources.getString("AnimationStyleEditor.task.none")),
    	    new AnimationOption(NFTimechart.class, 1, DesignerResources.getString("AnimationStyleEditor.task.scale")),
    	    new AnimationOption(NFTimechart.class, 2, DesignerResources.getString("AnimationStyleEditor.task.fade")),
    	};
    
    /**
     * Grid block choices are registered under NFHeatmapchart, with ids 0, 1, 2 for none, scale and
     * fade.
     */
    protected static AnimationOption[] gridBlockAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFHeatmapchart.class, 0, DesignerResources.getString("AnimationStyleEditor.gridblock.none")),
    	    new AnimationOption(NFHeatmapchart.class, 1, DesignerResources.getString("AnimationStyleEditor.gridblock.scale")),
    	    new AnimationOption(NFHeatmapchart.class, 2, DesignerResources.getString("AnimationStyleEditor.gridblock.fade")),
    	};
    
    /**
     * Dial hand choices share NFDialchart and the same ids with the sector table. Keeping them in
     * separate arrays and maps lets the class alone select within each.
     */
    protected static AnimationOption[] handAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFDialchart.class, 0, DesignerResources.getString("AnimationStyleEditor.dialchart.hand.none")),
    	    new AnimationOption(NFDialchart.class, 2, DesignerResources.getString("AnimationStyleEditor.dialchart.hand.fade")),
    	    new AnimationOption(NFDialchart.class, 1, DesignerResources.getString("AnimationStyleEditor.dialchart.hand.grow")),
    	};

    /**
     * Dial sector choices are listed as none, fade, grow with ids 0, 2, 1, mirroring the hand
     * table.
     */
    protected static AnimationOption[] sectorAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFDialchart.class, 0, DesignerResources.getString("AnimationStyleEditor.dialchart.sector.none")),
    	    new AnimationOption(NFDialchart.class, 2, DesignerResources.getString("AnimationStyleEditor.dialchart.sector.fade")),
    	    new AnimationOption(NFDialchart.class, 1, DesignerResources.getString("AnimationStyleEditor.dialchart.sector.grow")),
    	};

    /**
     * Pie slice choices are registered under NFAbstractPiechart, listed as none, fade, grow with
     * ids 0, 2, 1.
     */
    protected static AnimationOption[] sliceAnimationOptions = new AnimationOption[] {
    	    new AnimationOption(NFAbstractPiechart.class, 0, DesignerResources.getString("AnimationStyleEditor.piechart.slice.none")),
    	    new AnimationOption(NFAbstractPiechart.class, 2, DesignerResources.getString("AnimationStyleEditor.piechart.slice.fade")),
    	    new AnimationOption(NFAbstractPiechart.class, 1, DesignerResources.getString("AnimationStyleEditor.piechart.slice.grow")),
    	};

    
    /**
     * The maps are built during static initialization in textual order, so each must stay below
     * the array it reads; moving one above would pass null to getMap. The maps are final but the
     * arrays are not, so reassigning an array field later leaves its map built from the old
     * contents.
     */
    protected static final Hashtable legendAnimationStyleMap = AnimationOptionUtil.getMap(legendAnimationOptions);
    
    protected static final Hashtable labelAnimationStyleMap = AnimationOptionUtil.getMap(labelAnimationOptions);
    
    protected static final Hashtable barAnimationStyleMap = AnimationOptionUtil.getMap(barAnimationOptions);

    protected static final Hashtable gridAnimationStyleMap = AnimationOptionUtil.getMap(gridAnimationOptions);

    /**
     * Built from lineAnimationOptions alone, so it holds the bubble line entries but none of the
     * bubble symbol entries.
     */
    protected static final Hashtable lineAnimationStyleMap = AnimationOptionUtil.getMap(lineAnimationOptions);

    /**
     * Covers all five symbol groups, so a lookup here must pass the exact chart class used in
     * lineSymbolAnimationOptions.
     */
    protected static final Hashtable lineSymbolAnimationStyleMap = AnimationOptionUtil.getMap(lineSymbolAnimationOptions);

    protected static final Hashtable stockAnimationStyleMap = AnimationOptionUtil.getMap(stockAnimationOptions);

    protected static final Hashtable boxAnimationStyleMap = AnimationOptionUtil.getMap(boxAnimationOptions);

    protected static final Hashtable bubbleSymbolAnimationStyleMap = AnimationOptionUtil.getMap(bubbleSymbolAnimationOptions);

    protected static final Hashtable taskAnimationStyleMap = AnimationOptionUtil.getMap(taskAnimationOptions);

    protected static final Hashtable gridBlockAnimationStyleMap = AnimationOptionUtil.getMap(gridBlockAnimationOptions);

    /**
     * The hand map and the sector map below hold the same NFDialchart ids with different labels;
     * picking the wrong map yields the other part's label.
     */
    protected static final Hashtable handAnimationStyleMap = AnimationOptionUtil.getMap(handAnimationOptions);

    protected static final Hashtable sectorAnimationStyleMap = AnimationOptionUtil.getMap(sectorAnimationOptions);

    protected static final Hashtable sliceAnimationStyleMap = AnimationOptionUtil.getMap(sliceAnimationOptions);


    /**
     * Each map getter returns the shared static Hashtable itself, not a copy, so any change a
     * caller makes is seen by every other editor using this class.
     */
    public static Hashtable getLegendAnimationStyleMap() {
    	return legendAnimationStyleMap;
    }

    public static Hashtable getLabelAnimationStyleMap() {
    	return labelAnimationStyleMap;
    }

    public static Hashtable getBarAnimationStyleMap() {
    	return barAnimationStyleMap;
    }

    public static Hashtable getBoxAnimationStyleMap() {
    	return boxAnimationStyleMap;
    }

    public static Hashtable getBubbleSymbolAnimationStyleMap() {
    	return bubbleSymbolAnimationStyleMap;
    }

    public static Hashtable getTaskAnimationStyleMap() {
    	return taskAnimationStyleMap;
    }

    public static Hashtable getGridAnimationStyleMap() {
    	return gridAnimationStyleMap;
    }

    /**
     * Serves the line map; for symbols on the same charts, getLineSymbolAnimationStyleMap is the
     * matching call.
     */
    public static Hashtable getLineAnimationStyleMap() {
    	return lineAnimationStyleMap;
    }

    public static Hashtable getLineSymbolAnimationStyleMap() {
    	return lineSymbolAnimationStyleMap;
    }

    public static Hashtable getStockAnimationStyleMap() {
    	return stockAnimationStyleMap;
    }

    public static Hashtable getGridBlockAnimationStyleMap() {
    	return gridBlockAnimationStyleMap;
    }

    public static Hashtable getHandAnimationStyleMap() {
    	return handAnimationStyleMap;
    }

    public static Hashtable getSectorAnimationStyleMap() {
    	return sectorAnimationStyleMap;
    }

    /**
     * Pairs with getSliceAnimationOptions; a chart part's array and its map must describe the same
     * entries for label and id conversions to agree with the combo items.
     */
    public static Hashtable getSliceAnimationStyleMap() {
    	return sliceAnimationStyleMap;
    }

    
    /**
     * Each array getter returns the live static array; writing into it changes the combo items
     * built from it later, but not the map already derived from it at class load.
     */
    public static AnimationOption[] getLegendAnimationOptions() {
    	return legendAnimationOptions;
    }

    public static AnimationOption[] getLabelAnimationOptions() {
    	return labelAnimationOptions;
    }
    
    /**
     * Holds both bar and combo-chart entries, so callers pass a class, as BaseBarAnimationDetails
     * does, to pick their group.
     */
    public static AnimationOption[] getBarAnimationOptions() {
    	return barAnimationOptions;
    }

    public static AnimationOption[] getBoxAnimationOptions() {
    	return boxAnimationOptions;
    }

    public static AnimationOption[] getBubbleSymbolAnimationOptions() {
    	return bubbleSymbolAnimationOptions;
    }

    public static AnimationOption[] getTaskAnimationOptions() {
    	return taskAnimationOptions;
    }

    public static AnimationOption[] getGridAnimationOptions() {
    	return gridAnimationOptions;
    }

    public static AnimationOption[] getLineAnimationOptions() {
    	return lineAnimationOptions;
    }

    public static AnimationOption[] getLineSymbolAnimationOptions() {
    	return lineSymbolAnimationOptions;
    }

    public static AnimationOption[] getStockAnimationOptions() {
    	return stockAnimationOptions;
    }

    public static AnimationOption[] getGridBlockAnimationOptions() {
    	return gridBlockAnimationOptions;
    }

    /**
     * Paired with getSectorAnimationOptions; both serve NFDialchart, so the method called decides
     * which part is edited.
     */
    public static AnimationOption[] getHandAnimationOptions() {
    	return handAnimationOptions;
    }

    public static AnimationOption[] getSectorAnimationOptions() {
    	return sectorAnimationOptions;
    }

    /**
     * A new chart part needs an array, a map declared below it, and a getter for each, as done for
     * the slice table.
     */
    public static AnimationOption[] getSliceAnimationOptions() {
    	return sliceAnimationOptions;
    }

}
