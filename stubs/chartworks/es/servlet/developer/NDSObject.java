/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.servlet.developer;

import branorel.databean.NFNDSBean;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.lineset.NFAbstractLineChart;

/**
 * Stand-in for the chart server's developer data binding (outside code that can't be had): the
 * binding of one of a chart's standard data vectors to a data source, by kind: data1NDS (the first
 * data set), labelNDS (the data labels) or legendNDS (the legend items). Set on that vector, it is
 * written into the chart's CDL as an NDS reference.
 */
public class NDSObject extends NFNDSBean {

	private final String ndsType;

	public NDSObject(String ndsType) {
		this.ndsType = ndsType;
	}

	public void setColumnFilter(String filter) {
		getNdsParams().put("columnFilter", filter);
	}

	public void setRowFilter(String filter) {
		getNdsParams().put("rowFilter", filter);
	}

	public void setRowMajor(boolean rowMajor) {
		getNdsParams().put("orderBy", rowMajor ? "ROW" : "COLUMN");
	}

	public void setNdsName(String name) {
		setNdsPath(name);
	}

	/**
	 * The chart's vector of this binding's kind; when create is true a missing labels or legend
	 * vector is made. Null when the chart has no such vector.
	 */
	public NFVector getGraphDataVector(NFGraph graph, boolean create) {
		if (ndsType.equals("legendNDS")) {
			NFLegend legend = graph.getLegend();
			if (legend != null && legend.getLegendItems() == null && create) {
				legend.setLegendItems(new NFVector());
			}
			return (legend == null) ? null : legend.getLegendItems();
		}
		if (ndsType.equals("labelNDS") && graph instanceof NFAbstractBarchart) {
			NFAbstractBarchart bars = (NFAbstractBarchart)graph;
			if (bars.getDataLabels() == null && create) {
				bars.setDataLabels(new NFVector());
			}
			return bars.getDataLabels();
		}
		if (ndsType.equals("data1NDS")) {
			NFVector sets = (graph instanceof NFAbstractBarchart) ? ((NFAbstractBarchart)graph).getBarSeries()
				: (graph instanceof NFAbstractLineChart) ? ((NFAbstractLineChart)graph).getLineSeries() : null;
			return (sets == null || sets.size() == 0) ? null : (NFVector)sets.elementAt(0);
		}
		return null;
	}
}
