/*
 * A spacing group that edits the four axis margins of a data chart through its NFAxesSize, one row
 * each for top, bottom, left and right. Defaults are 20 for pixels and 10 for percent. A missing
 * size object, or all four margins at -1, counts as no data, and clearing the data sets the size
 * object to null.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFAxesSize;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.widgets.Composite;

public class AxesSizesGroup extends AbstractSpacingGroup
{

	private static final int DEFAULT_PIXEL_SIZE = 20;
	private static final int DEFAULT_PERCENT_SIZE = 10;


	/**
	 * These indices follow the label order in getItems.
	 */
	protected static final int TOP_SIZE = 0;
	protected static final int BOTTOM_SIZE = 1;
	protected static final int LEFT_SIZE = 2;
	protected static final int RIGHT_SIZE = 3;

	private static final String titleText = DesignerResources.getString("AxesSizes.title"); //$NON-NLS-1$


	public AxesSizesGroup(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
		super.ces = ces;
	}

	protected String[] getItems()
	{
		return new String[] {
			DesignerResources.getString("AxesSizes.TopSize.Label"),
			DesignerResources.getString("AxesSizes.BottomSize.Label"),
			DesignerResources.getString("AxesSizes.LeftSize.Label"),
			DesignerResources.getString("AxesSizes.RightSize.Label")
	};
	}

	protected String getTitle()
	{
		return titleText;
	}

	protected String getCheckBoxTitle()
	{
		return DesignerResources.getString("AxesSizes.Specify.Label"); //$NON-NLS-1$
	}

	protected double getPercentDefaultValue(int index)
	{
		return DEFAULT_PERCENT_SIZE;
	}

	protected double getPixelDefaultValue(int index)
	{
		return DEFAULT_PIXEL_SIZE;
	}

	protected boolean isDataNull(NFGraph graph)
	{
		NFAxesSize size =  ((NFDataChart)graph).getAxesSizes();
		if (size == null)
			return true;

		// check for null data by looking for all values of -1
		double thersh = 0.1;
		// The comparison is within 0.1 of -1, so -1.05 still counts as unset, and all four must be
		// unset.
		return (Math.abs(size.getLeft() + 1.0) < thersh) &&
			   (Math.abs(size.getRight() + 1.0) < thersh) &&
			   (Math.abs(size.getTop() + 1.0) < thersh) &&
			   (Math.abs(size.getBottom() + 1.0) < thersh);
	}

	protected void setNullData(NFGraph graph)
	{
		((NFDataChart)graph).setAxesSizes(null);
	}

	protected void setValueInto(NFGraph graph, int index, double value)
	{
		NFDataChart dataChart = (NFDataChart)graph;
		// The existing size object is changed in place and set back on the chart.
		NFAxesSize size =  dataChart.getAxesSizes();
		switch (index)
		{
			case TOP_SIZE:
				size.setTop(value);
				break;
			case BOTTOM_SIZE:
				size.setBottom(value);
				break;
	        case LEFT_SIZE:
				size.setLeft(value);
				break;
	        case RIGHT_SIZE:
	        // Any index outside 0 to 3 writes the right margin.
	        default:
				size.setRight(value);
				break;
		}
		dataChart.setAxesSizes(size);
	}

	protected double getValue(int index, NFGraph graph)
	{
		NFAxesSize size =  ((NFDataChart)graph).getAxesSizes();
		switch (index)
		{
			case TOP_SIZE:
				return size.getTop();
			case BOTTOM_SIZE:
				return size.getBottom();
			case LEFT_SIZE:
				return size.getLeft();
			case RIGHT_SIZE:
			// Any index outside 0 to 3 reads the right margin.
			default:
				return size.getRight();
		}
	}

}
