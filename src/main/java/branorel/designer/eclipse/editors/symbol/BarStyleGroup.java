/*
 * Shows a single "Fill Style" pattern combo for a bar set and signals when the user changes it.
 * setBarSet binds the combo to the bar set's style with listeners detached and then reattaches
 * them. setValues only stores the bar set and leaves the widgets untouched. handleEvent does not
 * copy the chosen pattern into the bar set; it only flags the bar set as modified and fires a
 * Modify on the group.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.barset.NFBarSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class BarStyleGroup extends ChartGroup implements Listener{

	protected StyleCombo barStyleCombo;
	private NFBarSet barSet;
	
	public BarStyleGroup(Composite parent, ChartEditorState ces){
		super(parent, ces);
	}

	/**
	 * Stores the bar set without loading the combo or touching listeners; use setBarSet to refresh
	 * the widget.
	 */
	public void setValues(NFBarSet barSet){
		this.barSet = barSet;
	}
	
	public void initWidgets(){
		super.initWidgets("Fill");

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING));
		
		new Label(group, SWT.RIGHT).setText("Fill Style:");
		barStyleCombo = 
		    new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PATTERN, getProjectName(), getStylePath(), null, getCurrentFile());
		barStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	protected void addListeners(){
		barStyleCombo.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners(){
		barStyleCombo.removeListener(SWT.Modify, this);
	}

	public NFBarSet getBarSet(){
	    return barSet;
	}
	
	public void setBarSet(NFBarSet barSet){
		removeListeners();
		this.barSet = barSet;
		// With a null bar set, nothing is loaded and the method returns early.
		if(barSet == null){
			return;
		}

        barStyleCombo.setStyle(new NFBaseClass[] { barSet }, 
           						StylesUtil.getStyleSheetFile(barSet.getCDL()));
		
		addListeners();
	}
	
	public void handleEvent(Event e){
		try{
			// The modified flag is cleared first, so only a Modify from the fill combo leads to a
			// notification.
			barSet.setModified(false);
			if(e.widget == barStyleCombo){
			    barSet.setModified(true);
			}
			
			if(barSet.getModified()){
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify, event);
			}
		}catch(RuntimeException re){
			re.printStackTrace();
		}
	}  
}
