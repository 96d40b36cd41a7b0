/*
 * Edits the color, label text, label position, label style and label visibility of one dial
 * sector. setDialSector fills the widgets from the sector and from the style data stored under
 * "sectorLabels", writing a default label style and position back into the sector as it goes. Each
 * edit is put straight into the sector, and then the group fires a Modify event from its SWT group
 * so an enclosing tab can react. Label text edits go through a DelayedModifyListener before
 * reaching handleEvent; the other widgets call it directly. initWidgets must run before
 * setDialSector, because the listener methods use the widgets it creates.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialSector;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFTextStyle;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Basic editor for NFDialSectors.
 *
 */
public class DialSectorBasicGroup extends ChartGroup implements Listener{
		
	/*================================= Member Variables =================================*/

	/** Label for the Sector -you can specify what it's called*/
	private Text labelText;
	
	/** Listener that delays sending changes to the label. */
	private DelayedModifyListener labelListener;
	
	/** Position of the label. 
	 * Spinner starts at 0 and ends at 150.*/
	private Spinner labelPositionSpinner;
	
	/**Style for the label.*/
	private StyleCombo labelStyleCombo;
	
	/**
	 * Fill color of the sector, shown and set as an AWT color.
	 */
	private ColorField colorField;
	
	/** Dial sector who's settings are being changed.*/
	private NFDialSector sector;
	
	/** Whether these labels are on or off. */
	private Button showLabelsButton;
		
	/*===============================  Constructor/Destructor ==============================*/

	public DialSectorBasicGroup(Composite parent, ChartEditorState ces){
		super(parent, ces);
	}
	
	/*=================================  Action Commands =================================*/	
	/**
	 * Setup all of the widgets for this composite
	 */
	@ SuppressWarnings("boxing")
	public void initWidgets(){
		super.initWidgets ("Basics");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);		
		group.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		//Color of the sector
		new Label(group, SWT.RIGHT).setText("Color");
		colorField = new ColorField(group, SWT.NONE, group.getDisplay());
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.showSectorNameLabel")); //$NON-NLS-1$
		showLabelsButton = new Button(group, SWT.CHECK);
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.sectorNameLabel")); //$NON-NLS-1$
		labelText = new Text(group, SWT.BORDER);
		GridData labelTextLayoutData = new GridData (GridData.FILL_HORIZONTAL);
		labelTextLayoutData.grabExcessHorizontalSpace = true;
		labelText.setLayoutData(labelTextLayoutData);
		labelListener = new DelayedModifyListener (1000);
		// This group registers with the delayed listener, and the delayed listener, not this
		// group, is attached to labelText in addListeners.
		labelListener.addListener (this);		
				
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.labelPositionLabel")); //$NON-NLS-1$
		labelPositionSpinner = new Spinner (group, SWT.BORDER);
		labelPositionSpinner.setIncrement (1.0);
		labelPositionSpinner.setMinimum (new Integer (0));
		// Spinner values are percents of the sector's fractional label position: 150 on the
		// spinner stands for 1.5 in the sector.
		labelPositionSpinner.setMaximum (new Integer (150));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.labelStyleLabel")); //$NON-NLS-1$
		// The combo is given the "text" and "region" kinds here and bound to the sector's label
		// style later in setDialSector.
		labelStyleCombo = new StyleCombo (group, SWT.DROP_DOWN|SWT.READ_ONLY, new String[] {"text", "region"} , getProjectName(), getStylePath(), null, getCurrentFile()); //$NON-NLS-1$ //$NON-NLS-2$
		labelStyleCombo.setLayoutData(new GridData (GridData.FILL_HORIZONTAL));
		
		addListeners();
	}

	protected void addListeners() {
		// Unlike the other widgets, the text field reports through labelListener.
		labelText.addListener(SWT.Modify, labelListener);
		this.labelPositionSpinner.addListener(SWT.Modify,this);
		labelStyleCombo.addListener(SWT.Modify, this);
		this.colorField.addListener(SWT.Modify, this);	
		// The checkbox fires Selection rather than Modify, so it is registered for that event
		// type.
		showLabelsButton.addListener(SWT.Selection, this);
	}
	
	protected void removeListeners() {
		labelText.removeListener(SWT.Modify, labelListener);
		this.labelPositionSpinner.removeListener(SWT.Modify,this);
		labelStyleCombo.removeListener(SWT.Modify, this);
		this.colorField.removeListener(SWT.Modify, this);	
		showLabelsButton.removeListener(SWT.Selection, this);
	}
	
	/**
	 * Returns the {@link branorel.pro.charts.dial.NFDialSector} for whom this
	 * editor is controlling the values of
	 * @return {@link branorel.pro.charts.dial.NFDialSector} corresponding to this composite
	 */
	public NFDialSector getDialSector(){ return this.sector; }
	
	/**
	 * The dial is not stored; only the listeners are detached and reattached.
	 */
	public void setDial (NFDial d) {if (d == null) return; removeListeners (); addListeners ();}
	
	@ SuppressWarnings("boxing")
	public void setDialSector (NFDialSector s) {
		
		// A null sector is ignored, leaving the previous sector, widgets and listeners as they
		// were.
		if (s == null) return;
		
		removeListeners();
		this.sector = s;
				
		String label = s.getSectorLabel();
		if(label == null){
			// A null label is shown as empty text, since SWT's setText rejects null.
			label = ""; //$NON-NLS-1$
		}
		this.labelText.setText(label);
				
		//Set the label position
		int labelPosition = (int)(s.getTicLabelPosition()*100); 
		this.labelPositionSpinner.setValue(labelPosition,false);		
		
		this.colorField.setAWTColor(s.getFillColor());
		
		NFTextStyle ls = s.getTicLabelStyle ();
		// A missing label style is created and stored in the sector, so the style combo always has
		// an object to edit.
		if (ls == null) {ls = new NFTextStyle ();s.setTicLabelStyle (ls);}
		this.showLabelsButton.setSelection( s.getShowTicLabels() );

		try {
			this.labelStyleCombo.setStyle (new NFBaseClass[] {s, ls}, "sectorLabels", getStylePath()); //$NON-NLS-1$
			
			// Style data item 1 decides visibility and overrides the sector flag read above:
			// missing or "OFF" in any case hides labels, and any other value shows them.
			String more = (String) Util.getStyleData(s,"sectorLabels",1,getStylePath()); //$NON-NLS-1$
			if (more == null || more.equalsIgnoreCase("OFF")) {s.setShowTicLabels(false);this.showLabelsButton.setSelection(false);} //$NON-NLS-1$
			else {s.setShowTicLabels(true); this.showLabelsButton.setSelection(true);}
			
			Double d;
			// Style data item 2 holds the position as fraction text: "0.25" puts 25 on the
			// spinner. If it is missing, 50 and ".5" are used. Text that does not parse throws and
			// is caught below, leaving the spinner at the sector's own value.
			more = (String) Util.getStyleData(s,"sectorLabels",2,getStylePath()); //$NON-NLS-1$
			if (more != null){
				d = Double.valueOf(more);
				labelPosition = (int) (d.doubleValue ()*100);
			}else{labelPosition=50; more=".5";} //$NON-NLS-1$
			// The parsed or default fraction is written back so sector and spinner agree.
			s.setTicLabelPosition(Double.valueOf(more).doubleValue());
			this.labelPositionSpinner.setValue(labelPosition,false);
		} catch (Exception e) { e.printStackTrace(); }
		
		// Runs after the checkbox has its final state from the style data.
		enableLabelWidgets();
		addListeners();

	}
	
	protected void enableLabelWidgets(){
		// The label widgets are enabled only while the checkbox is checked; the color field stays
		// enabled either way.
		boolean b = this.showLabelsButton.getSelection();
		labelText.setEnabled(b);
		labelPositionSpinner.setEnabled(b);
		labelStyleCombo.setEnabled(b);
	}

	@ SuppressWarnings("boxing")
	public void handleEvent(Event e){
		try{
			boolean update = false;
			if(e.widget == labelText){
				update = true;
				sector.setSectorLabel (labelText.getText());
			}else if (e.widget == labelPositionSpinner){
				update = true;
				// Converts the percent back to a fraction: 75 becomes 0.75.
				double pos = labelPositionSpinner.getValue().intValue ()/100.0;
				sector.setTicLabelPosition(pos);
			}else if (e.widget == colorField){
				update = true;
				sector.setFillColor(colorField.getAWTColor());			
			}else if (e.widget == labelStyleCombo){update = true;
			}else if (e.widget == showLabelsButton){
				update = true;
				sector.setShowTicLabels (showLabelsButton.getSelection());
				// Enables or disables the label widgets to match the new checkbox state.
				enableLabelWidgets();
			}

			if(update){
				Event event = new Event();
				// The forwarded event carries the group widget, so parents comparing against
				// getGroup() recognize it.
				event.widget = group;
				group.notifyListeners (SWT.Modify, event);
			}
		}catch(RuntimeException re){re.printStackTrace();}
	}
}
