/*
 * Builds a two-column composite that holds several ChartGroup panels for plot area, chart element
 * spacing and title spacing. It adds an axes sizes panel when the edited chart is an NFDataChart.
 * Every initWidgets overload creates these panels, and setValues passes the chart to each one.
 * groups stays null until initWidgets runs, so it must be called before setValues.
 */
package branorel.designer.eclipse.editors;

import java.util.LinkedList;
import java.util.List;

import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/*******************************************************************************
 * 
 * 
 *  Group class that composites of other groups to handle spacings, borders
 *  and plot area.
 *
 * 
 */

public class SpacingGroup extends ChartGroup {

	private ChartGroup[] groups;

	public SpacingGroup(Composite parentGroup, ChartEditorState ces) {
		super(parentGroup, ces);
	}
	
	public void initWidgets() {
		initGroups();
	}
	
	/**
	 * The title argument is ignored and no titled group is created; this overload does the same as
	 * initWidgets().
	 */
	public void initWidgets(int titleStringId){
		initWidgets();
	}
	
	public void initWidgets(String titleString){
		initWidgets();
	}

	private void initGroups() {
		// The choice between three and four panels is made once, from the chart held when the
		// widgets are built; setValues does not rebuild them.
		boolean hasAxes = ces.getChart() instanceof NFDataChart;

		compositeGroup = new Composite(parentGroup,SWT.NONE);
		List tempGroups = new LinkedList();
		GridLayout gl = new GridLayout();
		gl.numColumns = 2;
		gl.makeColumnsEqualWidth = false;
		gl.marginWidth = 3;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;

		compositeGroup.setLayout(gl);

		if (hasAxes) {
			tempGroups.add(new PlotAreaGroup(compositeGroup, ces));

			tempGroups.add(new AxesSizesGroup(compositeGroup, ces));

			tempGroups.add(new ChartElementSpacingGroup(compositeGroup, ces));
			tempGroups.add(new TitleSpacingGroup(compositeGroup, ces));

		} else {

			tempGroups.add(new PlotAreaGroup(compositeGroup, ces));
			tempGroups.add(new ChartElementSpacingGroup(compositeGroup, ces));
			tempGroups.add(new TitleSpacingGroup(compositeGroup, ces));

		}
		
		// The array keeps insertion order, which is also layout order: four panels for a data
		// chart and three otherwise.
		groups = (ChartGroup[]) tempGroups.toArray(new ChartGroup[tempGroups
				.size()]);

		for (int i = 0; i < groups.length; i++) {
			// Each panel builds its widgets only after all panels have been added to the
			// composite.
			groups[i].initWidgets();
		}

	}

	public void setValues(NFGraph chart) {
		super.setValues(chart);

		for (int i = 0; i < groups.length; i++) {
			groups[i].setValues(chart);
		}
	}

}
