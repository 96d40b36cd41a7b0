/*
 * Maps the single element row of the heatmap animation panel to the chart's grid-block animation
 * style. Labels come from DesignerResources keys. The option list, the label shown for the current
 * style and the id written back all use the grid-block map, with NFHeatmapchart as the lookup key
 * in AnimationOptionUtil.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;

public class HeatmapAnimationDetails extends BaseChartAnimationDetails {

	public HeatmapAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public String getElementLabelText() {
		return DesignerResources.getString("AnimationDetails.heatmapAnimation.label");
	}

	@Override
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.heatmapGroupNameLabel");
	}

	/**
	 * A chart that is not an NFHeatmapchart throws ClassCastException at run time.
	 */
	@Override
	public void setElementAnimationStyle(NFGraph chart) {
		((NFHeatmapchart) chart).setGridBlockAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(
				AnimationStyleUtil.getGridBlockAnimationStyleMap(), getElementAnimationStyle().getText(), NFHeatmapchart.class)));
	}

	@Override
	public void setElementAnimationValues(NFGraph chart) {
		// Display reads the style from the inherited graph field and ignores chart, while
		// write-back uses the chart argument; both are cast to NFHeatmapchart.
		getElementAnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getGridBlockAnimationStyleMap(), new Integer(((NFHeatmapchart) this.graph).getGridBlockAnimationStyle()),
				NFHeatmapchart.class));
	}

	@Override
	public String[] getElementOptions() {
		// Items offered in the combo, keyed the same way as the two lookups above.
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getGridBlockAnimationOptions(), NFHeatmapchart.class);
	}

}
