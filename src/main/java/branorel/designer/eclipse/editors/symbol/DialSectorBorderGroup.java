/*
 * Edits the border line style and fill pattern style of one dial sector through two style combos.
 * setDialSector makes sure the sector has a border line and a fill pattern, creating and storing
 * empty ones if they are missing, and binds each combo to the sector and that object under
 * "sectorBorders" or "sectorFillPatterns". When a combo changes, handleEvent writes the style data
 * for the sector's name under the matching key through Util.setStyleData and then fires Modify
 * from the group. setDial does nothing in this group.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.Vector;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialSector;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This group contains the combo boxes for setting the border and fill of a NFDialSector.
 */
public class DialSectorBorderGroup extends ChartGroup implements Listener{

	/*================================ Member Variables ===============================*/

	/** 
	 * Specifies the outline for the sector.
	 */
	private StyleCombo borderStyleCombo;
	
	/**
	 * Specifies the pattern for the sector
	 */
	private StyleCombo fillStyleCombo;
	
	/**
	 * Sector whose border and fill style is being set
	 */
	private NFDialSector sector;
	
	/*================================ Contructor/Destructor ===============================*/
	
	public DialSectorBorderGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
	/*================================ Action Commands ===============================*/
	
	public void setDial(NFDial d) {}
	
	/**
	 * Creates all the widgets for this composite.
	 */
	public void initWidgets(){
		super.initWidgets("Borders and Fill"); //$NON-NLS-1$
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);		
		group.setLayoutData(new GridData (GridData.HORIZONTAL_ALIGN_BEGINNING));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.lineStyleLabel")); //$NON-NLS-1$
		// The border combo lists line styles (StyleCombo.LINE); the fill combo below lists
		// background styles.
		borderStyleCombo = new StyleCombo (group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.LINE, getProjectName(), getStylePath(), null, getCurrentFile());
		GridData data = new GridData (GridData.FILL_HORIZONTAL);
		borderStyleCombo.setLayoutData(data);		
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("DialSymbols.fillStyleLabel")); //$NON-NLS-1$
		fillStyleCombo = new StyleCombo (group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.BACKGROUND, getProjectName(), getStylePath(), null, getCurrentFile ());
		data = new GridData (GridData.FILL_HORIZONTAL);
		fillStyleCombo.setLayoutData(data);
		
		addListeners();
	}	
	
	protected void addListeners(){
		this.borderStyleCombo.addListener (SWT.Modify, this);
		this.fillStyleCombo.addListener (SWT.Modify, this);
	}
	
	protected void removeListeners(){
		this.borderStyleCombo.removeListener (SWT.Modify, this);
		this.fillStyleCombo.removeListener (SWT.Modify, this);
	}
	
	/** Returns the {@link branorel.pro.charts.dial.NFDialSector} whose fill pattern and 
	 * 	border line style this group is editting.
	 */
	public NFDialSector getDialSector () {return sector;}

	public void setDialSector (NFDialSector s) {
		// A null sector is ignored and the previous binding stays in place.
		if (s == null) return;
		removeListeners();
		sector = s;
		NFLine line = s.getBorderLine();
		// A missing border line is created and stored in the sector before binding, so the combo
		// always has an object to edit.
		if (line == null) {line = new NFLine(); s.setBorderLine (line);}
		this.borderStyleCombo.setStyle (new NFBaseClass[] {s, line}, "sectorBorders", getStylePath()); //$NON-NLS-1$
		NFFillPattern pattern = s.getFillPattern();
		// The fill pattern is handled the same way as the border line.
		if (pattern == null) {pattern = new NFFillPattern();s.setFillPattern (pattern);}
		this.fillStyleCombo.setStyle (new NFBaseClass[] {s, pattern}, "sectorFillPatterns", getStylePath()); //$NON-NLS-1$
		addListeners();
	}
	
	@SuppressWarnings("boxing")
	public void handleEvent(Event e){
		try{
			boolean update = false;
			if (e.widget == this.borderStyleCombo){
				update = true;
				// The vector holds only this sector's name, so the style write applies to this one
				// sector.
				Vector selectedSectors = new Vector();
				selectedSectors.addElement (sector.getSectorName());
				Util.setStyleData(sector,selectedSectors,"sectorBorders", true, getStylePath()); //$NON-NLS-1$
			}else if (e.widget == this.fillStyleCombo){
				update = true;
				Vector selectedSectors = new Vector();
				selectedSectors.addElement (sector.getSectorName());
				// Same as the border branch, but under the fill pattern key.
				Util.setStyleData(sector,selectedSectors,"sectorFillPatterns", true, getStylePath()); //$NON-NLS-1$
			}
			
			if(update){
				Event event = new Event();
				// Forwarded with the group as its widget, so a parent listening on getGroup() can
				// tell this group changed.
				event.widget = group;
				group.notifyListeners (SWT.Modify, event);
			}
		}catch(RuntimeException re){re.printStackTrace();}
	}
}
