/*
 * Base class for symbol editors, plus a factory that picks one by chart class. createSymbolEditor
 * reads the chart from the editor state and tests it against a chain of chart types. For chart
 * types with several editor pages, type chooses the page. The constructed editor is returned with
 * no further calls made on it. The result is null when no chart branch matches, or when type is
 * outside the values a branch handles.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.charts.bar.NFAbstractGroupStackableBarchart;
import branorel.pro.charts.box.NFBoxchart;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.charts.multipie.NFMultiPiechart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFAbstractLineChart;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

public abstract class SuperSymbol extends ChartGroup implements Listener {
	public SuperSymbol(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	/**
	 * creates the symbol editor matching the chart of the given state.
	 * type selects the editor for charts that have more than one.
	 */
	public static ChartGroup createSymbolEditor(Composite parent, ChartEditorState ces, int type) {
		
		// The editor is chosen from this chart, and the same state object is also handed to the
		// editor it creates.
		NFGraph graph = ces.getChart();
		ChartGroup c = null;
		
		// Branches are tested in order and the first match wins, so a chart matching several
		// tested classes gets the earlier editor.
		if(graph instanceof NFAbstractGroupStackableBarchart) {
			c = new BarSymbols(parent, ces);
		} else if(graph instanceof NFStockchart) {

			// For stock charts, types 0 and 1 both give StockSymbols, 2 gives BarSymbols and 3
			// gives LineChartSymbols; any other type leaves c null.
			if(type == 0) {
				c = new StockSymbols(parent, ces);
			} else if(type == 1) {
				c = new StockSymbols(parent, ces);
			} else if(type == 2) {	
				c = new BarSymbols(parent, ces);
			} else if(type == 3) {	
				c = new LineChartSymbols(parent, ces);
			}
		}
		
		else if(graph instanceof NFCombochart) {
			// For combo charts: 0 gives ComboSymbols, 1 BarSymbols and 2 LineChartSymbols; any
			// other value returns null.
			if(type==0)
				c = new ComboSymbols(parent, ces);
			else if(type==1)
				c = new BarSymbols(parent, ces);
			else if(type==2)
				c = new LineChartSymbols(parent, ces);
		}
		   
		else if(graph instanceof NFDialchart) {
			// Dial charts have four pages, types 0 to 3; other values return null.
			if(type==0) {
				c = new DialGeneral(parent, ces);
			} else if(type==1) {
				c = new DialSymbols(parent, ces);
			} else if(type==2) {
				c = new DialSectorSymbols(parent, ces);
			} else if (type==3) {
				c = new DialHandSymbols(parent, ces);
			}
		}
		else if(graph instanceof NFHeatmapchart) {
			// Heatmaps accept only types 0 and 1.
			if(type==0) {
				c = new HeatmapGeneral(parent, ces);
			} else if(type==1) {
				c = new HeatmapCellColors(parent, ces);
			}
		}
		else if(graph instanceof NFMultiPiechart) {
			if(type==0) {
				c = new MultipieLayout(parent, ces);		
			} else if (type==1) {
				c = new MultipieIndividual(parent, ces);
			} else if (type==2) {
				c = new MultipieCommon(parent, ces);
			}
		}
		else if(graph instanceof NFDiagramchart) {
			// For diagrams, any type other than 0 or 1 (for example 5 or -1) gives
			// DiagramEdgeSymbols. This is the only multi-page branch that never returns null.
			if(type==0) {
				c = new BlankSymbols(parent, ces, "", null);		
			} else if (type==1) {
				c = new DiagramNodeSymbols(parent, ces);
			} else {
				c = new DiagramEdgeSymbols(parent, ces);
			}
		}
		
		else if(graph instanceof NFAbstractLineChart) {
			// Every NFAbstractLineChart that reaches this test gets LineChartSymbols, whatever the
			// type.
			c = new LineChartSymbols(parent, ces);
		}
		
		/**
		 * set symbol through the strip group
		 */
		else if(graph instanceof NFStripchart){
			c = new StripSymbols(parent, ces);
		}
		
		else if(graph instanceof NFBoxchart) {
			// For box charts, type 0 is BoxSymbols and type 1 is BoxGeneral; any other value
			// returns null.
			if(type==0) {			
				c = new BoxSymbols(parent, ces);
			} else if(type==1) {			
				c = new BoxGeneral(parent, ces);
			}
		}
		else if(graph instanceof NFPiechart) {
			c = new PieSymbols(parent, ces);
		}
		else if(graph instanceof NFRadarchart) {
			c = new RadarSymbols(parent, ces);
		}
		else if(graph instanceof NFBubblechart) {
			c = new BubbleSymbols(parent, ces);
		}
		else if(graph instanceof NFTimechart) {
			c = new TimeSymbols(parent, ces);
		}
		else if(graph instanceof NFPolarchart) {
			c = new PolarSymbols(parent, ces);
		}
		else if(graph instanceof NFParetochart) {
			// For Pareto charts, type 0 reuses the bar editor and type 1 uses ParetoLineSymbols.
			if(type==0) {
				c = new BarSymbols(parent, ces);
			}
			else if (type==1) {				
				c = new ParetoLineSymbols(parent, ces);
			}
		}
		
		// Callers must be ready for null, both for unlisted chart classes and for unhandled type
		// values.
		return c;
	}
}
