/*
 * Builds a chart's animation settings panel: an enable checkbox and, inside a General group,
 * legend and label animation combos that exist only when the chart's graph reports that kind of
 * animation as valid. initWidgets creates the widgets and then attaches listeners. setValues
 * detaches them, loads the graph's styles and enabled flag into the widgets and reattaches them,
 * so filling the widgets never writes back. handleEvent turns a user's pick into a style id or
 * enabled flag on the chart and calls writeGraph. Each method that touches a combo repeats the
 * same validity check, since an invalid kind leaves its label and combo null.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class AnimationDetails extends ChartGroup implements Listener {
	
	private Label legendLabel;
	private Combo legendCombo = null;
	private Label labelLabel;
	private Combo labelCombo = null;
	private Button enableButton;
	/**
	 * Parent of the General group, laid out in three columns and returned by getAnimationPanel.
	 */
	private Composite animationPanel;

	public AnimationDetails (Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	/**
	 * Builds the widgets into compositeGroup: a checkbox row on top, then animationPanel holding
	 * the General group, which is returned. Combo items are the labels of the options whose class
	 * is NFGraph.
	 */
	public Group initAnimationWidgets() {
		compositeGroup.setLayout(new GridLayout(1, false));
        
        Composite enableComp = new Composite(compositeGroup, SWT.NONE);
        enableComp.setLayout(new GridLayout(2, false));
        Label enableLabel = new Label(enableComp, SWT.NONE);
        enableLabel.setText(DesignerResources.getString("AnimationDetails.enableAnimationLabel"));	// $NON-NLS-1$
        enableButton = new Button(enableComp, SWT.CHECK);

		animationPanel = new Composite(compositeGroup, SWT.NONE);
		animationPanel.setLayout(new GridLayout(3, false));

		Group generalGroup = new Group(animationPanel, SWT.NONE);
		generalGroup.setText(DesignerResources.getString("AnimationDetails.generalGroupNameLabel"));
		generalGroup.setLayout(new GridLayout(2, false));
		GridData gridD = new GridData();
		gridD.widthHint = 185;
		generalGroup.setLayoutData(gridD);
		
		// Label and combo are created as a pair, so the group's two columns keep each label beside
		// its combo.
		if (graph.getGraph().isLegendAnimationValid()) {
			legendLabel = new Label(generalGroup, SWT.RIGHT);
			legendLabel.setText(DesignerResources.getString("AnimationDetails.legendAnimation.label"));
			legendLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
			
			legendCombo = new Combo(generalGroup, SWT.READ_ONLY | SWT.DROP_DOWN);
			legendCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getLegendAnimationOptions(), NFGraph.class));
			gridD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			gridD.widthHint = 45;
			legendCombo.setLayoutData(gridD);
		}
		
		if (graph.getGraph().isLabelAnimationValid()) {
			labelLabel = new Label(generalGroup, SWT.RIGHT);
			labelLabel.setText(DesignerResources.getString("AnimationDetails.labelAnimation.label"));	// $NON-NLS-1$
			labelLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
			
			labelCombo = new Combo(generalGroup, SWT.READ_ONLY | SWT.DROP_DOWN);
			labelCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getLabelAnimationOptions(), NFGraph.class));
			gridD = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
			gridD.widthHint = 45;
			labelCombo.setLayoutData(gridD);
		}
		
		return generalGroup;
	}
	
	public Composite getAnimationPanel () {
		return animationPanel;
	}
	
	@Override
	public void initWidgets() {
		super.initWidgets(32);
		
		initAnimationWidgets();
		
		addListeners();
			
	}
	
	/**
	 * Checks each kind's validity before touching its combo, since a skipped kind left that combo
	 * null; the checkbox is created in every case, so it needs no check.
	 */
	protected void addListeners () {
		if (graph.getGraph().isLegendAnimationValid()) {
			legendCombo.addListener(SWT.Selection, this);
		}
		if (graph.getGraph().isLabelAnimationValid()) {
			labelCombo.addListener(SWT.Selection, this);
		}
		enableButton.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners () {
		if (graph.getGraph().isLegendAnimationValid()) {
			legendCombo.removeListener(SWT.Selection, this);
		}
		if (graph.getGraph().isLabelAnimationValid()) {
			labelCombo.removeListener(SWT.Selection, this);
		}
		enableButton.removeListener(SWT.Selection, this);
	}
	
	/**
	 * Each style number is turned into its display label through its style map; the combos and
	 * their labels are then enabled to match the build animation flag.
	 */
	public void setAnimationValues (NFGraph g) {
		if (graph.getGraph().isLegendAnimationValid()) {
			legendCombo.setText(AnimationOptionUtil.getLabelById(AnimationStyleUtil.getLegendAnimationStyleMap(), new Integer(g.getLegendAnimationStyle()), NFGraph.class));
		}
		if (graph.getGraph().isLabelAnimationValid()) {
			labelCombo.setText(AnimationOptionUtil.getLabelById(AnimationStyleUtil.getLabelAnimationStyleMap(), new Integer(g.getLabelAnimationStyle()), NFGraph.class));
		}
		enableButton.setSelection(g.getBuildAnimationEnabled());
		this.setEnabled(enableButton.getSelection());
	}

	@Override
	public void setValues(NFGraph g) {
		// remove the listeners here because we are going to programmatically set the values of the listened to widgets
		removeListeners();
		
		super.setValues(g);
		
		setAnimationValues(g);
		
		addListeners();
	}

	@Override
	public void handleEvent(Event e) {
		
		// Returns early, writing nothing, when ignoreEvents reports true.
		if (ignoreEvents()) return;
		
		// Re-reads the chart from the editor state before changing it.
		graph = ces.getChart();
		
		if (graph.getGraph().isLegendAnimationValid() && e.widget == legendCombo) {
			// The combo text is turned back into a style id through the same map; a label not in
			// the map yields -1.
			graph.setLegendAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil.getLegendAnimationStyleMap(), legendCombo.getText(), NFGraph.class)));
		}
		else if (graph.getGraph().isLabelAnimationValid() && e.widget == labelCombo) {
			graph.setLabelAnimationStyle(Integer.valueOf(AnimationOptionUtil.getIdByLabel(AnimationStyleUtil.getLabelAnimationStyleMap(), labelCombo.getText(), NFGraph.class)));
		}
		else if (e.widget == enableButton) {
			// Toggling the checkbox writes the flag and enables or disables the combos to match.
			graph.setBuildAnimationEnabled(enableButton.getSelection());
			this.setEnabled(enableButton.getSelection());
		}
				
		this.writeGraph();
	}
	
	/**
	 * Only the combos and their labels follow the flag; the checkbox stays usable so animation can
	 * be turned back on.
	 */
	public void setEnabled(boolean enabled) {
		if(graph.getGraph().isLegendAnimationValid()) {
			legendLabel.setEnabled(enabled);
			legendCombo.setEnabled(enabled);
		}
		if(graph.getGraph().isLabelAnimationValid()) {
			labelLabel.setEnabled(enabled);
			labelCombo.setEnabled(enabled);
		}
	}
}
