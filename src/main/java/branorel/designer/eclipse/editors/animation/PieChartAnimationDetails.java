/*
 * Fills the single element row of the pie-chart animation panel with slice animation styles. Group
 * and row labels come from DesignerResources. The option list, the label displayed for the current
 * style and the id written back all go through the slice map and the NFAbstractPiechart key in
 * AnimationOptionUtil.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;

public class PieChartAnimationDetails extends BaseChartAnimationDetails {

	public PieChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.pieChartGroupNameLabel");
	}

	@Override
	public String getElementLabelText() {
		return DesignerResources.getString("AnimationDetails.pieChart.slice.animation.label");
	}

	/**
	 * A chart that is not an NFAbstractPiechart throws ClassCastException here.
	 */
	@Override
	public void setElementAnimationStyle(NFGraph chart) {
		((NFAbstractPiechart) chart).setSliceAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getSliceAnimationStyleMap(), getElementAnimationStyle().getText(), NFAbstractPiechart.class)));
	}

	@Override
	public void setElementAnimationValues(NFGraph chart) {
		// Reads from the inherited graph field, not from chart, so graph must already hold a pie
		// chart; null there throws NullPointerException.
		getElementAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getSliceAnimationStyleMap(), new Integer(((NFAbstractPiechart) this.graph).getSliceAnimationStyle()),
				NFAbstractPiechart.class));
	}

	@Override
	public String[] getElementOptions() {
		// Combo items, keyed by the same class as the slice lookups above.
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getSliceAnimationOptions(), NFAbstractPiechart.class);
	}

}
