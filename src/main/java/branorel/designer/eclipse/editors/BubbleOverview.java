/*
 * Shows two style settings of a bubble chart inside the group made by ChartGroup: a drop shadow
 * and a symbol spotlight style, each chosen from a StyleCombo. setValues loads both from the chart
 * while listeners are detached. When either combo changes, handleEvent writes the graph back and
 * then fires Modify from the group.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSpotlightSeries;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This class shows properties of an NFBubblechart.
 */
public class BubbleOverview extends ChartGroup implements Listener {
	private StyleCombo dropShadowCombo;
	private StyleCombo spotlightCombo;

	/**
	 * Constructor.
	 * @param parent
	 * @param editorState
	 */
	public BubbleOverview(Composite parent, ChartEditorState editorState) {
		super(parent, editorState);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#initWidgets()
	 */
	public void initWidgets() {
		super.initWidgets(
			DesignerResources.getString("BubbleOverview.overviewLabel"));
		GridLayout l = new GridLayout();
		l.numColumns = 2;
		// Two columns, so each row holds a right-aligned label followed by its combo, which fills
		// the remaining width.
		group.setLayout(l);

		Label lab =
			new Label(group, SWT.RIGHT);
		lab.setText(
			DesignerResources.getString("BubbleOverview.dropShadowLabel"));
		dropShadowCombo =
			new StyleCombo(
				group,
				SWT.DROP_DOWN | SWT.READ_ONLY,
				StyleCombo.DROPSHADOW,
				getProjectName(),
				getStylePath(),
				null,
				getCurrentFile());
		dropShadowCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		lab = new Label(group, SWT.RIGHT);
		lab.setText(
			DesignerResources.getString("BubbleOverview.symbolSpotlightsLabel"));
		spotlightCombo =
			new StyleCombo(
				group,
				SWT.DROP_DOWN | SWT.READ_ONLY,
				StyleCombo.BARSPOTLIGHTS,
				getProjectName(),
				getStylePath(),
				null,
				getCurrentFile());
		spotlightCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#addListeners()
	 */
	protected void addListeners() {
		dropShadowCombo.addListener(SWT.Modify, this);
		spotlightCombo.addListener(SWT.Modify, this);

	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#removeListeners()
	 */
	protected void removeListeners() {
		dropShadowCombo.removeListener(SWT.Modify, this);
		spotlightCombo.removeListener(SWT.Modify, this);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.ChartGroup#setValues(branorel.pro.common.NFGraph)
	 */
	public void setValues(NFGraph graph) {
		super.setValues(graph);
		// Detached after the base class has loaded its values, so setting the combos below does
		// not reach handleEvent and write the graph back.
		removeListeners();
		NFDropShadow ds =
			((NFBubblechart) graph).getLineDropShadow();
		// The combo gets the chart's line drop shadow together with the style sheet file resolved
		// from that shadow's CDL.
		dropShadowCombo.setStyle(ds, StylesUtil.getStyleSheetFile(ds.getCDL()));

		NFSpotlightSeries ss =
			((NFBubblechart) graph).getLineSymbolSpotlightSeries();

		// The spotlight series is passed as a one-element array, along with "data" and the style
		// sheet resolved from the series' own CDL.
		spotlightCombo.setStyle(
			new NFBaseClass[] { ss },
			"data",
			StylesUtil.getStyleSheetFile(ss.getCDL()));

		addListeners();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {
		if (event.widget == dropShadowCombo
			|| event.widget == spotlightCombo) {
			// The graph is written before the group's listeners are told of the change; the event
			// carries the group as its widget.
			writeGraph();
			Event e = new Event();
			e.widget = group;
			group.notifyListeners(SWT.Modify, e);
		}
	}

}
