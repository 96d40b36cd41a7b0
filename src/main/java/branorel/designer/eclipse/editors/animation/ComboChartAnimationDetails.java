/*
 * Binds the line, line-symbol and bar animation combos of the combo-chart animation panel to a
 * chart's animation style numbers, in both directions. The *Values methods read an int style from
 * the chart, box it, and ask AnimationOptionUtil.getLabelById for the matching label in an
 * AnimationStyleUtil style map, then show it in the combo. The *Style methods do the reverse with
 * getIdByLabel and store the id on the chart. Line methods cast the chart to NFAbstractLineChart
 * and bar methods cast it to NFCombochart, so a chart of another type throws ClassCastException.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.lineset.NFAbstractLineChart;

import org.eclipse.swt.widgets.Composite;

public class ComboChartAnimationDetails extends BaseComboAnimationDetails {

	public ComboChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public void setLineAnimationValues(NFGraph chart) {
		// Uses the same map and class key as setLineAnimationStyle, so reading and writing a line
		// style stay paired; changing the key in one without the other would split them.
		getLineAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineAnimationStyleMap(), new Integer(((NFAbstractLineChart) chart)
						.getLineAnimationStyle()), NFAbstractLineChart.class));
	}

	@Override
	public void setLineSymbolAnimationValues(NFGraph chart) {
		// The line-symbol style has its own map, separate from the line style map, and is keyed by
		// NFAbstractLineChart like the line lookups.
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

	@Override
	public void setLineSymbolAnimationStyle(NFGraph chart) {
		((NFAbstractLineChart) chart).setLineSymbolAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), getLineSymbolAnimationStyle().getText(),
				NFAbstractLineChart.class)));
	}

	@Override
	public void setBarAnimationValues(NFGraph chart) {
		// Bar lookups pass NFCombochart as the class key, unlike the line lookups above, which
		// pass NFAbstractLineChart.
		getBarAnimationStyle().setText(AnimationOptionUtil.getLabelById(AnimationStyleUtil.getBarAnimationStyleMap(),
				new Integer(((NFCombochart) chart).getBarAnimationStyle()), NFCombochart.class));
	}

	@Override
	public void setBarAnimationStyle(NFGraph chart) {
		((NFCombochart) chart).setBarAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil
				.getBarAnimationStyleMap(), getBarAnimationStyle().getText(), NFCombochart.class)));
	}

	@Override
	public String[] getLineElementOptions() {
		// The choices offered are keyed by the same class as the line-style lookups above.
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getLineAnimationOptions(), NFAbstractLineChart.class);
	}

	@Override
	public String[] getLineSymbolElementOptions() {
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getLineSymbolAnimationOptions(), NFAbstractLineChart.class);
	}

}
