/*
 * Supplies the plot-area details to the shared spacing-group logic: default values, field labels
 * and the reads and writes of a graph's NFAreaSize. The four fields are addressed by index, X, Y,
 * width and height. Writes go through a copy of the current plot area. A plot area that is
 * missing, or whose four fields are all about -1, counts as having no data.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFAreaSize;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;

/**
 * This class controls the plot area panel.
 */
public class PlotAreaGroup
	extends AbstractSpacingGroup
{
	private static final int DEFAULT_PIXEL_HEIGHT = 180;
	private static final int DEFAULT_PIXEL_WIDTH = 300;
	private static final int DEFAULT_PIXEL_LOCATION = 10;
	private static final int DEFAULT_PERCENT_HEIGHT = 90;
	private static final int DEFAULT_PERCENT_WIDTH = 75;
	private static final int DEFAULT_PERCENT_LOCATION = 5;
	/**
	 * Indices 0 to 3 follow the same order as the labels in getItems and the switch cases below.
	 */
	protected static final int X_LOCATION = 0;
	protected static final int Y_LOCATION = 1;
	protected static final int W_LOCATION = 2;
	protected static final int H_LOCATION = 3;
	
	
	/**
	 * Default constructor
	 * 
	 * @param parentComposite
	 * @param state
	 */
	public PlotAreaGroup(
		Composite parentComposite,
		ChartEditorState state)
	{
		super(parentComposite, state);
	}
	
	protected double getPercentDefaultValue(int location) {
		// X and Y share one default, and any index other than 0 to 2 falls to the height default,
		// so location 3 returns 90.
		switch (location) {
			case X_LOCATION:
			case Y_LOCATION :
				return DEFAULT_PERCENT_LOCATION;
			case W_LOCATION:
				return DEFAULT_PERCENT_WIDTH;
			default:
				return DEFAULT_PERCENT_HEIGHT;
		}
	}

	protected double getPixelDefaultValue(int location) {
		switch (location) {
			case X_LOCATION :
			case Y_LOCATION :
				return DEFAULT_PIXEL_LOCATION;
			case W_LOCATION:
				return DEFAULT_PIXEL_WIDTH;
			default:
				return DEFAULT_PIXEL_HEIGHT;
		}
	}

	protected void setNullData(NFGraph graph) {
		graph.setPlotArea(null);
	}
	
	protected void setValueInto(NFGraph graph, int location, double value) {
		try {
			NFAreaSize plotArea = graph.getPlotArea();
			// Edits a clone rather than the graph's own object, then stores it back with
			// setPlotArea. With no plot area, a new NFAreaSize is used and only the chosen field
			// is set.
			NFAreaSize nfas = plotArea == null ? null : (NFAreaSize)plotArea.clone();
			if (nfas == null) {
				nfas = new NFAreaSize();
			}
			switch (location) {
				case X_LOCATION :
					nfas.setXLocation(value);
					break;
				case Y_LOCATION :
					nfas.setYLocation(value);
					break;
				case W_LOCATION :
					nfas.setWidth(value);
					break;
				// Reached by any index other than 0 to 2, not just H_LOCATION.
				default: //H_LOCATION
					nfas.setHeight(value);
					break;
			}
			graph.setPlotArea(nfas);
	
		} catch (CloneNotSupportedException ex) {
			ex.printStackTrace();
		}
	
	}
	
	protected String[] getItems() {
		return new String[] {
			DesignerResources.getString("PlotArea.xLocation.Label"),
			DesignerResources.getString("PlotArea.yLocation.Label"),
			DesignerResources.getString("PlotArea.wLocation.Label"),
			DesignerResources.getString("PlotArea.hLocation.Label")
		};
	}
	
	protected double getValue(int location, NFGraph graph) {
		// Assumes the graph already has a plot area, as a null one throws NullPointerException
		// below.
		NFAreaSize nfas = graph.getPlotArea();
		switch (location) {
			case X_LOCATION:
				return nfas.getXLocation();
			case Y_LOCATION:
				return nfas.getYLocation();
			case W_LOCATION:
				return nfas.getWidth();
			default:
				return nfas.getHeight();
		}
	}

	protected boolean isDataNull(NFGraph graph) {
		NFAreaSize nfas = graph.getPlotArea();
		if (nfas == null) {
			return true;
		}
		// A field counts as unset when within 0.1 of -1, so -1.05 matches but -0.85 does not. All
		// four fields must match.
		double margin = .1; // margin for error.
		return	Math.abs(nfas.getXLocation() + 1) < margin &&
				Math.abs(nfas.getYLocation() + 1) < margin &&
				Math.abs(nfas.getWidth() + 1) < margin &&
				Math.abs(nfas.getHeight() + 1) < margin;
	}
	
	protected String getTitle() {
		return DesignerResources.getString("PlotAreaDetails.title");
	}
	
	protected String getCheckBoxTitle() {
		return DesignerResources.getString("PlotAreaDetails.Specify.label");
	}
}
