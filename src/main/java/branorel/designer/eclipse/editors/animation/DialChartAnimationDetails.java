/*
 * Supplies the dial-chart animation panel with two element rows, the hand and the sector, each
 * tied to its own style map in AnimationStyleUtil. Group and row labels come from
 * DesignerResources keys, while options, display and write-back go through AnimationOptionUtil
 * keyed by NFDialchart. The write-back methods cast the chart argument. The display methods read
 * from the inherited graph field and ignore their argument, so that field must hold the dial chart
 * before values are shown.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;

public class DialChartAnimationDetails extends BaseChartDoubleAnimationDetails {

	public DialChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	@Override
	public String getElementGroupLabel() {
		return DesignerResources.getString("AnimationDetails.dialChartGroupNameLabel");
	}

	@Override
	public String getElement1LabelText() {
		return DesignerResources.getString("AnimationDetails.dialChart.hand.animation.label");
	}

	@Override
	public void setElement1AnimationStyle(NFGraph chart) {
		((NFDialchart) chart).setHandAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil
				.getHandAnimationStyleMap(), getElement1AnimationStyle().getText(), NFDialchart.class)));
	}

	@Override
	public void setElement1AnimationValues(NFGraph chart) {
		// Reads the hand style from this.graph, not from chart; with graph null the call throws
		// NullPointerException, and a non-dial graph throws ClassCastException.
		getElement1AnimationStyle().setText(AnimationOptionUtil.getLabelById(AnimationStyleUtil.getHandAnimationStyleMap(),
				new Integer(((NFDialchart) this.graph).getHandAnimationStyle()), NFDialchart.class));
	}

	@Override
	public String[] getElement1Options() {
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getHandAnimationOptions(), NFDialchart.class);
	}

	@Override
	public String getElement2LabelText() {
		return DesignerResources.getString("AnimationDetails.dialChart.sector.animation.label");
	}

	@Override
	public void setElement2AnimationStyle(NFGraph chart) {
		((NFDialchart) chart).setSectorAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil
				.getSectorAnimationStyleMap(), getElement2AnimationStyle().getText(), NFDialchart.class)));
	}

	@Override
	public void setElement2AnimationValues(NFGraph chart) {
		// Like the hand row, this reads from this.graph and ignores the chart argument.
		getElement2AnimationStyle().setText(AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getSectorAnimationStyleMap(), new Integer(((NFDialchart) this.graph).getSectorAnimationStyle()),
				NFDialchart.class));
	}

	@Override
	public String[] getElement2Options() {
		return AnimationOptionUtil.getArray(AnimationStyleUtil.getSectorAnimationOptions(), NFDialchart.class);
	}

}
