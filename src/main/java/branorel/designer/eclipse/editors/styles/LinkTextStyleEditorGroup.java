/*
 * Text style group for links that offers a font, a text color and three decoration checkboxes.
 * makePanel creates the widgets into fields the base group declares. addListeners and
 * removeListeners attach and detach this group on exactly those five controls: Modify for the font
 * and color fields, and Selection for the checkboxes.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.FontField;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LinkTextStyleEditorGroup extends TextStyleEditorGroup
{
	public LinkTextStyleEditorGroup (Composite parent, int style) 
	{
		super (parent, style, false);
	}
	
	public LinkTextStyleEditorGroup (Composite parent, int style, boolean axisEditor) 
	{
		super (parent, style, false);
	}
	
	protected void makePanel (Composite panel) 
	{
		fontLabel = new Label (panel, SWT.RIGHT);
		fontLabel.setText (DesignerResources.getString ("TextStyleEditor.fontSelectorLabel"));
		fontField = new FontField (panel, SWT.NONE, getDisplay (), false);
		
		textColorLabel = new Label (panel, SWT.RIGHT);
		textColorLabel.setText (DesignerResources.getString ("TextStyleEditor.textColorLabel"));
		textColor = new ColorField (panel, SWT.NONE, getDisplay (), false);
		
		decorationLabel = new Label (panel, SWT.LEFT);
		decorationLabel.setText (DesignerResources.getString ("TextStyleEditor.decorations.label"));
		
		// Decorations sit in their own borderless grid so the three checkbox-and-label pairs share
		// one cell of the outer layout.
		Composite decPanel = new Composite (panel, SWT.LEFT);
		GridLayout gl = new GridLayout ();
		// Six columns hold the three check-and-label pairs side by side, so adding a decoration
		// means raising this count.
		gl.numColumns = 6;
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		decPanel.setLayout (gl);
		decPanel.setLayoutData (new GridData (GridData.FILL_BOTH));
		
		// Each checkbox gets a separate Label instead of its own text, so the pair order here sets
		// the on-screen order.
		underlineCheck = new Button (decPanel, SWT.CHECK);
		underlineLabel = new Label (decPanel, SWT.LEFT);
		underlineLabel.setText (DesignerResources.getString ("TextStyleEditor.underlineDecorationLabel"));
		
		overlineCheck = new Button (decPanel, SWT.CHECK);
		overlineLabel = new Label (decPanel, SWT.LEFT);
		overlineLabel.setText (DesignerResources.getString ("TextStyleEditor.overlineDecorationLabel"));
		
		linethroughCheck = new Button (decPanel, SWT.CHECK);
		linethroughLabel = new Label (decPanel, SWT.LEFT);
		linethroughLabel.setText (DesignerResources.getString ("TextStyleEditor.linethroughDecorationLabel"));
	}
	
	protected void addListeners ()
	{
		fontField.addListener (SWT.Modify, this);
		textColor.addListener (SWT.Modify, this);
		overlineCheck.addListener (SWT.Selection, this);
		underlineCheck.addListener (SWT.Selection, this);
		linethroughCheck.addListener (SWT.Selection, this);
	}
	
	/**
	 * Must detach the same listener and event-type pairs that addListeners attaches, or this group
	 * keeps receiving events after removal.
	 */
	protected void removeListeners ()
	{
		fontField.removeListener (SWT.Modify, this);
		textColor.removeListener (SWT.Modify, this);
		overlineCheck.removeListener (SWT.Selection, this);
		underlineCheck.removeListener (SWT.Selection, this);
		linethroughCheck.removeListener (SWT.Selection, this);
	}
}
