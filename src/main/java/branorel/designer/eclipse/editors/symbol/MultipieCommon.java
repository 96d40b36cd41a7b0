/*
 * Places three sub-groups, for pie size, slice-label appearance and slice-label content, in a row
 * and connects them to one NFMultiPiechart. initWidgets builds the sub-groups but attaches no
 * listeners. setValues gives the chart to the size group and the chart's slice label (created if
 * missing) to both label groups, and only then starts listening. handleEvent reacts to a Modify
 * from any sub-group by pulling the updated chart or slice label back into this group's state and
 * calling writeGraph. initWidgets must run before setValues, since setValues uses the sub-groups
 * it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.PieLabelAppearanceGroup;
import branorel.designer.eclipse.editors.PieLabelContentGroup;
import branorel.pro.charts.multipie.NFMultiPiechart;
import branorel.pro.charts.pie.NFSliceLabel;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class MultipieCommon extends ChartGroup implements Listener {
	
	/**
	 * The size group is later cast to AbstractPieSizeGroup, so it has to be that type for
	 * setValues and handleEvent to work.
	 */
	private MultipieSizeGroup sizeGroup;
	private PieLabelContentGroup labelContentGroup;
	private PieLabelAppearanceGroup labelAppearanceGroup;
	private NFMultiPiechart multiPieChart;
	/**
	 * The same slice-label object is handed to both label groups, so edits made through either one
	 * change one shared instance.
	 */
	private NFSliceLabel sliceLabel;
	
	
	/**
	 * The constructor of this class.
	 * 
	 * @param parent
	 * @param ces
	 */
	public MultipieCommon(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	/**
	 * initialize the widgets associated with this class.
	 */
	public void initWidgets() {
		// The base group is built without a visible shadow, so the three sub-groups are framed
		// only by their own borders.
		super.initWidgets(SWT.SHADOW_NONE);
		
		compositeGroup.setLayout(new RowLayout());
		parentGroup.setLayout(new GridLayout());
		compositeGroup.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.FILL_BOTH));
		
		Composite sizeLocationComposite = new Composite(compositeGroup, SWT.NONE);
		GridLayout sizeLocationLayout = new GridLayout();
		sizeLocationLayout.marginWidth = 0;
		sizeLocationLayout.marginHeight = 0;
		sizeLocationComposite.setLayout(sizeLocationLayout);
		// The size group is alone in its column, and the two label groups are stacked in a second
		// column, with zero margins so their edges line up with the row.
		sizeGroup = new MultipieSizeGroup(sizeLocationComposite, ces);
		
		Composite labelComposite = new Composite(compositeGroup, SWT.NONE);
		GridLayout labelCompLayout = new GridLayout();
		labelCompLayout.marginWidth = 0;
		labelCompLayout.marginHeight = 0;
		labelComposite.setLayout(labelCompLayout);
		labelAppearanceGroup = new PieLabelAppearanceGroup(labelComposite, ces);
		labelContentGroup = new PieLabelContentGroup(labelComposite, ces);
		
		// Each sub-group is created first and initialized here, and its getGroup result is used
		// only after this point.
		sizeGroup.initWidgets();
		labelAppearanceGroup.initWidgets();
		labelContentGroup.initWidgets();
		
		sizeGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		labelContentGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/**
	 * add listeners to the widgets.
	 */
	protected void addListeners() {
		sizeGroup.getGroup().addListener(SWT.Modify, this);
		labelContentGroup.getGroup().addListener(SWT.Modify, this);
		labelAppearanceGroup.getGroup().addListener(SWT.Modify, this);
	}

	/**
	 * remove listeners from widgets.
	 */
	protected void removeListeners() {
		sizeGroup.getGroup().removeListener(SWT.Modify, this);
		labelContentGroup.getGroup().removeListener(SWT.Modify, this);
		labelAppearanceGroup.getGroup().removeListener(SWT.Modify, this);
	}

	/**
	 * sets the values.
	 */
	public void setValues(NFGraph graph) {
		// The base class is given the graph first, and the cast that follows needs the graph to be
		// an NFMultiPiechart.
		super.setValues(graph);
		multiPieChart = (NFMultiPiechart)graph;
		// Listeners are removed while the sub-groups are filled, so the Modify events they fire
		// during loading do not start writeGraph.
		removeListeners();
		((AbstractPieSizeGroup)sizeGroup).setPieParms(multiPieChart);
		sliceLabel = multiPieChart.getSliceLabel();
		// A chart without a slice label gets a new one, which is stored on the chart so both label
		// groups edit that stored object.
		if(sliceLabel == null) {
			sliceLabel = new NFSliceLabel();
			multiPieChart.setSliceLabel(sliceLabel);
		}
		labelContentGroup.setSliceLabel(sliceLabel);
		labelAppearanceGroup.setSliceLabel(sliceLabel);
		addListeners();
	}

	/**
	 * handle events for common group box.
	 */
	public void handleEvent(Event event) {
		if(event.widget == sizeGroup.getGroup()) {
			multiPieChart = (NFMultiPiechart)(((AbstractPieSizeGroup)sizeGroup).getPieParms());
		} else if(event.widget == labelContentGroup.getGroup()) {
			sliceLabel = labelContentGroup.getSliceLabel();
			multiPieChart.setSliceLabel(sliceLabel);
		} else if(event.widget == labelAppearanceGroup.getGroup()) {
			sliceLabel = labelAppearanceGroup.getSliceLabel();
			multiPieChart.setSliceLabel(sliceLabel);
		} else {
			// Events from any other source are ignored, so writeGraph runs only after a sub-group
			// has reported a change.
			return;
		}
		writeGraph();
	}
}
