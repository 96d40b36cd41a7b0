/*
 * Ties the line and line-symbol combos of the line-chart animation panel to an
 * NFAbstractLineChart's two animation style numbers. Display methods turn each stored int into a
 * label through AnimationOptionUtil.getLabelById and the matching AnimationStyleUtil map.
 * Write-back methods turn the combo text into an id with getIdByLabel and set it on the chart.
 * Every method here casts its chart argument, so any other chart type throws ClassCastException.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFAbstractLineChart;

import org.eclipse.swt.widgets.Composite;

public class LineChartAnimationDetails extends BaseLineAnimationDetails {

	public LineChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public void setLineAnimationValues(NFGraph chart) {
		// The int is boxed to Integer before lookup, and the class key NFAbstractLineChart matches
		// the one used when writing back.
		getLineAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineAnimationStyleMap(), new Integer(((NFAbstractLineChart) chart)
						.getLineAnimationStyle()), NFAbstractLineChart.class));
	}

	@Override
	public void setLineSymbolAnimationValues(NFGraph chart) {
		getLineSymbolAnimationStyle().setText(
				AnimationOptionUtil.getLabelById(AnimationStyleUtil.getLineSymbolAnimationStyleMap(), new Integer(
						((NFAbstractLineChart) chart).getLineSymbolAnimationStyle()), NFAbstractLineChart.class));
	}

	@Override
	public void setLineAnimationStyle(NFGraph chart) {
		((NFAbstractLineChart) chart).setLineAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineAnimationStyleMap(), getLineAnimationStyle().getText(),
				NFAbstractLineChart.class)));
	}

	/**
	 * The symbol style uses its own map, separate from the line style map.
	 */
	@Override
	public void setLineSymbolAnimationStyle(NFGraph chart) {
		((NFAbstractLineChart) chart).setLineSymbolAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), getLineSymbolAnimationStyle().getText(),
				NFAbstractLineChart.class)));
	}

}
