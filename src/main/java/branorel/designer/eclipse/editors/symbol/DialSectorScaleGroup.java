/*
 * Edits where a dial sector starts and stops and its inner and outer radius through four spinners.
 * setDialSector copies the sector's values into the spinners with listeners detached, and each
 * spinner change is written straight into the sector before the group fires Modify from its SWT
 * group. initWidgets does not attach listeners, so no edit reaches the sector until setDialSector
 * has run once. Calling addListeners before initWidgets would fail, because the spinners do not
 * exist yet.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.dial.NFDialSector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This group contains the value of Dial sector range
 */
public class DialSectorScaleGroup extends ChartGroup implements Listener {

	/*================================ Member Variables ===============================*/

	private Spinner startSpinner;
	/**
	 * End of the sector's range, in the same units as the start value.
	 */
	private Spinner stopSpinner;
	/**
	 * Inner radius, limited to 0 through 100 by its spinner.
	 */
	private Spinner innerRadiusSpinner;
	/**
	 * Outer radius, limited to 0 through 100 by its spinner.
	 */
	private Spinner outerRadiusSpinner;
	/**
	 * Sector that receives every spinner change; it is null until setDialSector has run.
	 */
	private NFDialSector sector;
	
	/**
	 * Passed to every spinner as its third constructor argument.
	 */
	private final static int spinnerStyle = 28;
	
	/*================================ Contructor/Destructor ===============================*/
	
	public DialSectorScaleGroup(Composite parent, ChartEditorState ces) { super(parent, ces);}
	
	/*================================ Action Commands ===============================*/
	
	/**
	 * Creates all the widgets for this composite.
	 */
	public void initWidgets(){
		super.initWidgets ("Sector Range"); //$NON-NLS-1$
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);		
		group.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		Label startLabel = new Label(group, SWT.RIGHT);
		startLabel.setText(DesignerResources.getString("DialSymbols.sectorRangeStartLabel")); //$NON-NLS-1$
		startSpinner = new Spinner(group, SWT.BORDER, spinnerStyle, false);
		// Start and stop get no minimum or maximum, unlike the two radius spinners.
		startSpinner.setIncrement(1.0);
		startSpinner.setLabel(startLabel);
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.sectorRangeStopLabel")); //$NON-NLS-1$
		stopSpinner = new Spinner(group,SWT.BORDER, spinnerStyle, false);
		stopSpinner.setIncrement(1.0);
		stopSpinner.setLabel(startLabel);
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.innerRadialRangeLabel")); //$NON-NLS-1$
		innerRadiusSpinner = new Spinner(group,SWT.BORDER, spinnerStyle, false);
		innerRadiusSpinner.setIncrement(1.0);
		// Radius spinners accept only 0 through 100.
		innerRadiusSpinner.setMinimum(new Integer(0));
		innerRadiusSpinner.setMaximum(new Integer(100));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.outerRadialRangeLabel")); //$NON-NLS-1$
		outerRadiusSpinner = new Spinner(group,SWT.BORDER, spinnerStyle, false);
		outerRadiusSpinner.setIncrement(1.0);
		outerRadiusSpinner.setMinimum(new Integer(0));
		outerRadiusSpinner.setMaximum(new Integer(100));
	}
	
	protected void addListeners(){
		this.stopSpinner.addListener (SWT.Modify, this);
		this.startSpinner.addListener (SWT.Modify, this);
		this.innerRadiusSpinner.addListener (SWT.Modify, this);
		this.outerRadiusSpinner.addListener (SWT.Modify, this);
	}
	
	protected void removeListeners(){
		this.stopSpinner.removeListener (SWT.Modify, this);
		this.startSpinner.removeListener (SWT.Modify, this);
		this.innerRadiusSpinner.removeListener (SWT.Modify, this);
		this.outerRadiusSpinner.removeListener (SWT.Modify, this);
	}
	
	/** Returns the {@link branorel.pro.charts.dial.NFDialSector} whose range 
	 * 	this group is editing.
	 */
	public NFDialSector getDialSector () {return this.sector;}

	public void setDialSector (NFDialSector s) {
		// A null sector is ignored, so the spinners keep showing the previous sector.
		if (s == null) return;
		removeListeners();
		this.sector = s;
		
		// All four values are copied while listeners are detached, so filling the spinners does
		// not write back into the sector.
		startSpinner.setValue(new Double (s.getStartValue()).doubleValue (),false);
		stopSpinner.setValue(new Double (s.getStopValue()).doubleValue (),false);
		innerRadiusSpinner.setValue(new Double (s.getInnerRadius()).doubleValue (),false);
		outerRadiusSpinner.setValue(new Double (s.getOuterRadius()).doubleValue (),false);

		addListeners();
	}
	
	public void handleEvent(Event e){
		try{
			boolean update = false;
		// Each branch copies exactly one spinner value into the matching sector field.
		if (e.widget == this.startSpinner){
				update = true;
				this.sector.setStartValue (this.startSpinner.getValue().doubleValue ());
			}else if (e.widget == this.stopSpinner){
				update = true;
				this.sector.setStopValue (this.stopSpinner.getValue().doubleValue ());
			}else if (e.widget == this.innerRadiusSpinner){
				update = true;
				this.sector.setInnerRadius (this.innerRadiusSpinner.getValue().doubleValue ());
			}else if (e.widget == this.outerRadiusSpinner){
				update = true;
				this.sector.setOuterRadius (this.outerRadiusSpinner.getValue().doubleValue ());
			}
			
			if(update){
				Event event = new Event();
				event.widget = group;
				// Forwarded with the group as its widget, so the enclosing editor is notified
				// after the sector has already changed.
				group.notifyListeners (SWT.Modify, event);
			}
		}catch(RuntimeException re){re.printStackTrace();}
	}

}
