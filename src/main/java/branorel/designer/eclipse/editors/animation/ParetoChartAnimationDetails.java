/*
 * Binds the line, line-symbol and bar animation combos of the combo-style panel to a Pareto
 * chart's three style numbers. Every method casts its chart argument to NFParetochart, reads or
 * writes one style, and converts between int ids and combo labels with AnimationOptionUtil and the
 * matching AnimationStyleUtil map. Line and line-symbol lookups and option lists are keyed by
 * NFParetochart, while both bar lookups are keyed by NFAbstractBarchart.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFAbstractBarchart;

import org.eclipse.swt.widgets.Composite;

public class ParetoChartAnimationDetails extends BaseComboAnimationDetails {

	public ParetoChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public void setLineAnimationValues(NFGraph chart) {
		// Shows the label for the Pareto chart's stored line style, found in the line map under
		// the NFParetochart key.
		getLineAnimationStyle().setText(AnimationOptionUtil.getLabelById(AnimationStyleUtil.getLineAnimationStyleMap(),
				new Integer(((NFParetochart) chart).getLineAnimationStyle()), NFParetochart.class));
	}

	@Override
	public void setLineSymbolAnimationValues(NFGraph chart) {
		getLineSymbolAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), new Integer(((NFParetochart) chart).getLineSymbolAnimationStyle()),
				NFParetochart.class));
	}

	@Override
	public void setLineAnimationStyle(NFGraph chart) {
		((NFParetochart) chart).setLineAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineAnimationStyleMap(), getLineAnimationStyle().getText(), NFParetochart.class)));
	}

	@Override
	public void setLineSymbolAnimationStyle(NFGraph chart) {
		((NFParetochart) chart).setLineSymbolAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), getLineSymbolAnimationStyle().getText(), NFParetochart.class)));
	}

	@Override
	public void setBarAnimationValues(NFGraph chart) {
		// Bar display and bar write-back use the same map and the NFAbstractBarchart key, so the
		// label shown and the id stored stay paired.
		getBarAnimationStyle().setText(AnimationOptionUtil.getLabelById(AnimationStyleUtil.getBarAnimationStyleMap(),
				new Integer(((NFParetochart) chart).getBarAnimationStyle()), NFAbstractBarchart.class));
	}

	@Override
	public void setBarAnimationStyle(NFGraph chart) {
		((NFParetochart) chart).setBarAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getBarAnimationStyleMap(), getBarAnimationStyle().getText(), NFAbstractBarchart.class)));
	}

	@Override
	public String[] getLineElementOptions() {
		// Keyed by NFParetochart, the same class the line lookups above pass.
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getLineAnimationOptions(), NFParetochart.class);
	}

	@Override
	public String[] getLineSymbolElementOptions() {
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getLineSymbolAnimationOptions(), NFParetochart.class);
	}

}
