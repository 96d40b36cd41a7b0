/*
 * Ties only the line symbol animation of an NFStripchart to its combo; every line element hook is
 * overridden to do nothing. initLineAnimationStyle creates no widget, so there is no line combo.
 * The line listener, value and style methods must therefore stay no-ops, since there is nothing
 * for them to reach.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * StripChart implementation of BaseLineAnimationDetails.
 * It only provides line symbol animation support.
 * It provides stripchart-specific values.
 */

public class StripChartAnimationDetails extends BaseLineAnimationDetails {

	public StripChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	// stripcharts don't support the line element animation
	public void initLineAnimationStyle(Group group) {
		// Returning without building anything leaves the group with no line label or combo.
		return;
	}

	public void setLineAnimationValues(NFGraph graph) {
		// stripcharts don't support the line element animation
		return;
	}

	public void setLineSymbolAnimationValues(NFGraph graph) {
		// Looks up the strip chart's symbol id in the symbol style map with NFStripchart.class and
		// shows the matching label. The graph must be an NFStripchart.
		getLineSymbolAnimationStyle().setText(
			AnimationOptionUtil.getLabelById(
				AnimationStyleUtil.getLineSymbolAnimationStyleMap(),
				new Integer(
					((NFStripchart) graph).getLineSymbolAnimationStyle()),
				NFStripchart.class));
	}

	/**
	 * There is no line combo, so there is no listener to add or remove.
	 */
	public void addLineAnimationListeners() {
		return;
	}

	public void removeLineAnimationListeners() {
		return;
	}

	public void setLineAnimationStyle(NFGraph graph) {
		return;
	}

	public void setLineSymbolAnimationStyle(NFGraph graph) {
		((NFStripchart) graph).setLineSymbolAnimationStyle(
			Integer.valueOf(
				AnimationOptionUtil.getIdByLabel(
					AnimationStyleUtil.getLineSymbolAnimationStyleMap(),
					getLineSymbolAnimationStyle().getText(),
					NFStripchart.class)));
	}
}
