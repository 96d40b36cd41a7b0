/*
 * Maps the single element row of the polar-chart animation panel to the chart's line-symbol
 * animation style. It reuses the line-symbol map and options from AnimationStyleUtil, with
 * NFPolarchart as the lookup key. Write-back casts the chart argument, while display reads the
 * inherited graph field.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;

public class PolarChartAnimationDetails extends BaseChartAnimationDetails {

	public PolarChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public String getElementLabelText() {
		return DesignerResources.getString("AnimationDetails.polarChartAnimation.label");
	}

	@Override
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.polarChartGroupNameLabel");
	}

	@Override
	public void setElementAnimationStyle(NFGraph chart) {
		((NFPolarchart) chart).setLineSymbolAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), getElementAnimationStyle().getText(),
				NFPolarchart.class)));
	}

	@Override
	public void setElementAnimationValues(NFGraph chart) {
		// Reads this.graph and ignores chart; with graph null this throws NullPointerException,
		// and a non-polar graph throws ClassCastException.
		getElementAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), new Integer(((NFPolarchart) this.graph).getLineSymbolAnimationStyle()),
				NFPolarchart.class));
	}

	@Override
	public String[] getElementOptions() {
		// Same line-symbol option source as the line charts, keyed here by NFPolarchart.
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getLineSymbolAnimationOptions(), NFPolarchart.class);
	}

}
