/*
 * Lets the user choose between no background fill and a solid colour. The chosen colour is kept in
 * fillColor, where null means no fill. setFillColor sets the combo and colour field with listeners
 * detached, so programmatic updates raise no events. User edits update fillColor in handleEvent,
 * and every combo or colour change is re-fired as a Modify event from this composite.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class FillColorStyleEditorGroup extends Composite implements Listener {

	// fill
	private IconCombo fillTypeCombo;
	private Label bgColorLabel;
	/**
	 * Null means no fill. This is what getFillColor returns.
	 */
	private Color fillColor;
	private ColorField colorField;
	
	// fill type names
	private static final String[] fillTypeNames = {
		DesignerResources.getString("LineListStyleEditor.lineStyle.none"),
		"Solid"
	};
	
	// fill type images
	private static final Image[] fillTypeImages = 
	{ 
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.solid")
	};
	
	public FillColorStyleEditorGroup(Composite parent, int style) {
	    super (parent,style);
	    makePanel();
	}
	
	protected void makePanel() {
	    this.setLayout(new GridLayout());

	    Group group = new Group(this,SWT.NONE);
	    group.setText("Background Fill");
	    GridLayout g1= new GridLayout(2,false);
	    group.setLayout(g1);

	    Label fillTypeLabel = new Label(group,SWT.LEAD);
			fillTypeLabel.setText("Fill Type");
			
			fillTypeCombo = new IconCombo(group, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY, 300);
			fillTypeCombo.setContent(fillTypeNames, fillTypeImages, IconCombo.IMAGE_ON_RIGHT) ;
			// Starts on no fill until setFillColor is called.
			fillTypeCombo.setValue(fillTypeNames[0], fillTypeImages[0]);
			fillTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			bgColorLabel = new Label(group,SWT.TRAIL);
			bgColorLabel.setText(DesignerResources.getString("TextStyleEditor.bgColorLabel"));
				
			colorField = new ColorField(group,SWT.NONE,this.getDisplay());

			addListeners();
			
	}

	protected void addListeners() {
		fillTypeCombo.addListener(SWT.Modify,this);
		colorField.addListener(SWT.Modify,this);
	}

	protected void removeListeners() {
		fillTypeCombo.removeListener(SWT.Modify,this);
		colorField.removeListener(SWT.Modify,this);
	}
	
	/**
	 * A null colour selects no fill and puts disabled white in the colour field. A non-null colour
	 * selects solid and shows that colour. Listeners are off meanwhile, so no Modify event is
	 * sent.
	 */
	public void setFillColor(java.awt.Color aColor) {
		
		fillColor = aColor;
		removeListeners();
		try {
			if (aColor == null) {
				fillTypeCombo.setValue(fillTypeNames[0], fillTypeImages[0]);
				colorField.setAWTColor(java.awt.Color.white);
				bgColorLabel.setEnabled(false);
				colorField.setEnabled(false);
			} else {
				fillTypeCombo.setValue(fillTypeNames[1], fillTypeImages[1]);
				colorField.setAWTColor(aColor);
				colorField.setEnabled(true);
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		addListeners();
	}

	public java.awt.Color getFillColor() {
		return fillColor;
	}
	
	public void handleEvent(Event e) {
		try {		
			 boolean changed = false;
			
			 // Choosing solid only enables the colour controls; fillColor keeps its previous value
			 // until the colour field fires. Choosing no fill clears fillColor.
			 if (e.widget == fillTypeCombo) {
					changed = true;
				
					if ( fillTypeCombo.getValue().equalsIgnoreCase("solid") ) {
						bgColorLabel.setEnabled(true);
						colorField.setEnabled(true);
					} else {
						bgColorLabel.setEnabled(false);
						colorField.setEnabled(false);
						fillColor = null;
					}
			 }
			 else if (e.widget == colorField) {
				 changed = true;
				 fillColor = colorField.getAWTColor();
			 }
			
			 // Both branches set changed, so any combo or colour event is forwarded, even one that
			 // leaves fillColor the same.
			 if (changed) {
				Event le = new Event();
				le.widget = this;
				notifyListeners(SWT.Modify,le);
			 }
			
		}		
		catch(RuntimeException ex) {
			ex.printStackTrace();
		}
	}
}
