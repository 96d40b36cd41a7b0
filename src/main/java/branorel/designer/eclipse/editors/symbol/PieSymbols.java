package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.editors.PieLabelAppearanceGroup;
import branorel.designer.eclipse.editors.PieLabelContentGroup;
import branorel.designer.eclipse.editors.PieSliceGroup;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.charts.pie.NFSliceLabel;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * A chart symbol group for pie charts.
 */
public class PieSymbols extends ChartGroup implements Listener {
	// The size group
	private AbstractPieSizeGroup sizeGroup;

	// The slice group
	private PieSliceGroup sliceGroup;

	// The slice label group
	private PieLabelContentGroup labelContentGroup;
	/**
	 * The slice label appearance group. It edits the same NFSliceLabel as labelContentGroup.
	 */
	private PieLabelAppearanceGroup labelAppearanceGroup;

	// The originating pie chart
	private NFPiechart pieChart;

	// The originating slice label
	private NFSliceLabel sliceLabel;

	/**
	 * Constructs the property group.
	 */
	public PieSymbols(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	/**
	 * Initialize the widgets.
	 */
	public void initWidgets() {
		super.initWidgets(32);
		// Three columns: size group, slice group, and a column with both label groups.
		compositeGroup.setLayout(new GridLayout(3, false));
		parentGroup.setLayout(new GridLayout());

		compositeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL));

		// Add the size group
		sizeGroup = new AbstractPieSizeGroup(this.compositeGroup, ces);
		// Add the slice group
		sliceGroup = new PieSliceGroup(this.compositeGroup, ces);
		// Add the slice label group
		Composite labels = new Composite(compositeGroup, SWT.NONE);
		GridLayout labelLayout = new GridLayout(1, true);
		labelLayout.marginWidth = 0;
		labelLayout.marginHeight = 0;
		labels.setLayout(labelLayout);
		labels.setLayoutData(new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING));
		// Appearance sits above content in the label column.
		labelAppearanceGroup = new PieLabelAppearanceGroup(labels, ces);
		labelContentGroup = new PieLabelContentGroup(labels, ces);
		// Layout data is set on the groups only after their initWidgets calls.
		sizeGroup.initWidgets();
		sliceGroup.initWidgets();
		labelAppearanceGroup.initWidgets();
		labelContentGroup.initWidgets();
		sizeGroup.getGroup().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL
						| GridData.VERTICAL_ALIGN_BEGINNING));

		labelContentGroup.getGroup().setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL
						| GridData.VERTICAL_ALIGN_BEGINNING));
	}

	/**
	 * Add the listeners.
	 */
	protected void addListeners() {
		// Add the size group listener
		sizeGroup.getGroup().addListener(SWT.Modify, this);

		// Add the slice group listener
		sliceGroup.getGroup().addListener(SWT.Modify, this);

		// Add the label listeners
		labelContentGroup.getGroup().addListener(SWT.Modify, this);
		labelAppearanceGroup.getGroup().addListener(SWT.Modify, this);
	}

	/**
	 * Remove the listeners.
	 */
	protected void removeListeners() {
		// Remove the size group listener
		sizeGroup.getGroup().removeListener(SWT.Modify, this);

		// Remove the slice group listener
		sliceGroup.getGroup().removeListener(SWT.Modify, this);

		// Remove the label group listener
		labelContentGroup.getGroup().removeListener(SWT.Modify, this);
		labelAppearanceGroup.getGroup().removeListener(SWT.Modify, this);
	}

	/**
	 * Set the graph to be viewed/edited.
	 */
	public void setValues(NFGraph newGraph) {
		// The base class gets the graph first. Listeners are then off while the groups load, so
		// loading does not trigger writeGraph.
		super.setValues(newGraph);
		pieChart = (NFPiechart) newGraph;

		removeListeners();

		// Set the size parameters
		sizeGroup.setPieParms(pieChart);

		// Set the slice parameters
		sliceGroup.setPieParms(pieChart);

		// Set the slice label
		sliceLabel = pieChart.getSliceLabel();
		// A missing slice label is created and set on the chart, so both label groups edit one
		// shared, non-null object.
		if (sliceLabel == null) {
			sliceLabel = new NFSliceLabel();
			pieChart.setSliceLabel(sliceLabel);
		}
		labelContentGroup.setSliceLabel(sliceLabel);
		labelAppearanceGroup.setSliceLabel(sliceLabel);

		addListeners();
	}

	/**
	 * Handle an event.
	 */
	public void handleEvent(Event e) {
		// Only events from the four groups write the graph. Anything else returns without writing.
		if (e.widget == sizeGroup.getGroup()) {
			pieChart = (NFPiechart) sizeGroup.getPieParms();
		} else if (e.widget == sliceGroup.getGroup()) {
			pieChart = sliceGroup.getPieParms();
		} else if (e.widget == labelContentGroup.getGroup()) {
			sliceLabel = labelContentGroup.getSliceLabel();
			// Update the chart's slice label
			pieChart.setSliceLabel(sliceLabel);
		} else if (e.widget == labelAppearanceGroup.getGroup()) {
			sliceLabel = labelAppearanceGroup.getSliceLabel();
			// Update the chart's slice label
			pieChart.setSliceLabel(sliceLabel);
		} else {
			return;
		}

		writeGraph();
	}

}
