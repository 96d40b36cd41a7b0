/*
 * Adds a bar animation row, a label and a read-only combo, to the animation group built by
 * GridChartAnimationDetails, and leaves subclasses to copy the style between chart and combo. Each
 * override calls the superclass first and then runs its bar step, so the bar widgets are created,
 * filled, wired and enabled along with the inherited ones. On a combo selection, the style is
 * written to the current chart before the superclass handles the event.
 */
package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFAbstractBarchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public abstract class BaseBarAnimationDetails extends GridChartAnimationDetails {

	/**
	 * Null until initBarAnimationStyle runs; the listener methods and setEnabled dereference it,
	 * so initAnimationWidgets must come first.
	 */
	private Combo barAnimationCombo = null;
	private Label barAnimationLabel;

	public BaseBarAnimationDetails(Composite parent, ChartEditorState ces) {
        super(parent, ces);
	}

    @Override
    public Group initAnimationWidgets() {
    	Group animGroup = super.initAnimationWidgets();
    	initBarAnimationStyle( animGroup );
    	return animGroup;
    }

    public void initBarAnimationStyle(Group parent) {

        barAnimationLabel = new Label(parent, SWT.RIGHT);
        barAnimationLabel.setText(DesignerResources.getString("AnimationDetails.barAnimation.label"));
        barAnimationLabel.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL));

        barAnimationCombo = new Combo(parent, SWT.DROP_DOWN | SWT.READ_ONLY);
        // Items come from the bar options passed with NFAbstractBarchart.class, the same class
        // BarChartAnimationDetails uses for its conversions, so the combo text can be looked up in
        // the bar map.
        barAnimationCombo.setItems(AnimationOptionUtil.getArray(AnimationStyleUtil.getBarAnimationOptions(), NFAbstractBarchart.class ));
        GridData gd2 = new GridData(GridData.GRAB_HORIZONTAL);
        // The small width hint lets the GRAB_HORIZONTAL layout widen the combo rather than the
        // hint fixing its size.
        gd2.widthHint=45;
        barAnimationCombo.setLayoutData(gd2);
      
    }

    @Override
    public void setAnimationValues(NFGraph chart) {
    	super.setAnimationValues(chart);
    	setBarAnimationValues(chart);
	}

	public abstract void setBarAnimationValues(NFGraph chart);

	
	   /**
	    * Overload resolution uses the static argument type, so a call made with an
	    * NFAbstractBarchart-typed reference lands here and does nothing, not in the abstract
	    * NFGraph version.
	    */
	   public void setBarAnimationValues(NFAbstractBarchart chart) {
	    }

	@Override
    protected void addListeners() {    	
		super.addListeners();    	
    	addBarAnimationListeners();
	}

    public void addBarAnimationListeners() {
    	barAnimationCombo.addListener(SWT.Selection,this);
	}

	@Override
    protected void removeListeners() {    	
		super.removeListeners();    	
    	removeBarAnimationListeners();
	}

	public void removeBarAnimationListeners() {
     	barAnimationCombo.removeListener(SWT.Selection,this);
	}

	/**
	 * Runs for selection events from the bar combo and from any widgets the superclass registered
	 * with this same listener.
	 */
	@Override
	public void handleEvent(Event event) {
    	// Discard events while event handling is suppressed
    	if (ignoreEvents()) {
    		return;
    	}
    	// Save the combo box state to the chart
    	setBarAnimationStyle(ces.getChart());
    	// The chart is updated before the superclass handles the event, so whatever it does
    	// afterwards sees the new bar style.
    	super.handleEvent(event);
	}

    public abstract void setBarAnimationStyle(NFGraph chart);
	
    public Combo getBarAnimationStyle() {
        return barAnimationCombo;
    }
    
    /**
     * The label and combo follow the same enabled state as the inherited widgets.
     */
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	barAnimationLabel.setEnabled(enabled);
    	barAnimationCombo.setEnabled(enabled);
    }
    

}
