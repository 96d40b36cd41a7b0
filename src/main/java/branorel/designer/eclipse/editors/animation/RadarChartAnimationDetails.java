/*
 * Maps the single element row of the radar-chart animation panel to the chart's line-symbol
 * animation style. It uses the line-symbol map and options from AnimationStyleUtil, with
 * NFRadarchart as the lookup key. Write-back casts the chart argument, while display reads the
 * inherited graph field.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;

public class RadarChartAnimationDetails extends BaseChartAnimationDetails {

	public RadarChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public String getElementLabelText() {
		return DesignerResources.getString("AnimationDetails.radarChartAnimation.label");
	}

	@Override
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.radarChartGroupNameLabel");
	}

	@Override
	public void setElementAnimationStyle(NFGraph chart) {
		((NFRadarchart) chart).setLineSymbolAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), getElementAnimationStyle().getText(),
				NFRadarchart.class)));
	}

	@Override
	public void setElementAnimationValues(NFGraph chart) {
		// Reads this.graph and ignores chart; with graph null this throws NullPointerException,
		// and a non-radar graph throws ClassCastException.
		getElementAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(), new Integer(((NFRadarchart) this.graph).getLineSymbolAnimationStyle()),
				NFRadarchart.class));
	}

	@Override
	public String[] getElementOptions() {
		// Same line-symbol option source as the line charts, keyed here by NFRadarchart.
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getLineSymbolAnimationOptions(), NFRadarchart.class);
	}

}
