/*
 * Lets the user edit one drop shadow's colour, horizontal and vertical offset, and size, and also
 * converts a shadow to and from a CSS style declaration. Each control's Modify event is copied
 * into the current NFDropShadow. This composite fires its own Modify event only when the shadow
 * reports that it changed. setDropShadow detaches the control listeners while it fills the
 * controls, so loading values does not write them straight back. The two static methods work
 * without an instance and map between the shadow and the colour, opacity, offset and size
 * properties.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.pro.common.NFDropShadow;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DropShadowStyleEditorGroup extends Composite implements Listener {

	// drop shadow being edited
	private NFDropShadow shadow;
	
	// color
	private ColorField colorField;
	
	// offset X
	private PixelPercentage offsetXControl;
	
	// offset Y
	private PixelPercentage offsetYControl;
	
	// size
	private PixelPercentage sizeControl;
	
	/**
	 * Default opacity used when the CSS gives none; 255 is the fully opaque end of the 0–255 alpha
	 * range used by java.awt.Color.
	 */
	private final static Float maxOpacity = new Float(255);
	
	public DropShadowStyleEditorGroup(Composite parent, int style) {
	    super (parent,style);
	    makePanel();
	}
	
	/**
	 * Uses a two-column grid so each label sits beside its control. It runs from the constructor,
	 * so every control field is set before addListeners attaches to them.
	 */
	protected void makePanel() {
	    this.setLayout(new GridLayout());

	    Group group = new Group(this,SWT.NONE);
	    group.setText(DesignerResources.getString("DropShadowStyleEditorGroup.name"));
	    GridLayout g1= new GridLayout();
	    g1.numColumns = 2;
	    group.setLayout(g1);
	    Label label = new Label(group,SWT.TRAIL);
	    label.setText(DesignerResources.getString("DropShadowStyleEditorGroup.color"));
	    colorField = new ColorField(group, SWT.NONE, this.getDisplay());
	    
	    label = new Label(group,SWT.TRAIL);
	    label.setText(DesignerResources.getString("DropShadowStyleEditorGroup.offsetx"));
	  	offsetXControl = new PixelPercentage(group,true);

	    label = new Label(group,SWT.TRAIL);
	    label.setText(DesignerResources.getString("DropShadowStyleEditorGroup.offsety"));
	  	offsetYControl = new PixelPercentage(group,true);

	    label = new Label(group,SWT.TRAIL);
	    label.setText(DesignerResources.getString("DropShadowStyleEditorGroup.size"));
	  	sizeControl = new PixelPercentage(group);

	  	// Must come after all four controls exist, because addListeners dereferences each field.
	  	addListeners();
	}

	
	private void addListeners() {
		colorField.addListener(SWT.Modify,this);
		offsetXControl.addListener(SWT.Modify,this);
		offsetYControl.addListener(SWT.Modify,this);
		sizeControl.addListener(SWT.Modify,this);
	}

	/**
	 * Public so an owner can stop edits from reaching the shadow. setDropShadow calls it before
	 * filling the controls.
	 */
	public void removeListeners() {
		colorField.removeListener(SWT.Modify,this);
		offsetXControl.removeListener(SWT.Modify,this);
		offsetYControl.removeListener(SWT.Modify,this);
		sizeControl.removeListener(SWT.Modify,this);
	}
	
	public void handleEvent(Event e) {

		try {		
			// The flag is cleared first, so the check below reflects only the setter called for
			// this event.
			shadow.setModified(false);
			
			if (e.widget == colorField) {
				shadow.setColor(colorField.getAWTColor());
			}
			else if (e.widget == offsetXControl) {
				shadow.setOffsetX(offsetXControl.getValue());
			}
			else if (e.widget == offsetYControl) {
				shadow.setOffsetY(offsetYControl.getValue());
			}
			else if (e.widget == sizeControl) {
				shadow.setSize(sizeControl.getValue());
			}

			// Re-fires the change with this composite as the widget, so listeners see one source
			// whichever control was edited.
			if (shadow.getModified()) {
				Event le = new Event();
				le.widget = this;
				notifyListeners(SWT.Modify,le);
			}
			
		}		
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}

	/**
	 * Listeners are removed before the controls are updated, so updateControls and setAWTColor do
	 * not re-enter handleEvent. With a null shadow the method returns before addListeners, and the
	 * controls stay detached until a non-null shadow is set.
	 */
	public void setDropShadow(NFDropShadow s) {

		removeListeners();
		shadow = s;
		if (shadow == null) {
		 return;
		}
		
		try {

			java.awt.Color awtColor = shadow.getColor();
			if (awtColor != null) {
				colorField.setAWTColor(awtColor);
			} else {
				// A shadow without a colour is shown as black.
				colorField.setAWTColor(Color.black);
			}
			
			offsetXControl.updateControls(shadow.getOffsetX(),true);
			offsetYControl.updateControls(shadow.getOffsetY(),true);
			sizeControl.updateControls(shadow.getSize(),true);
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
		
		addListeners();
	}
	
	public NFDropShadow getDropShadow() {
		return shadow;
	}
	
	/**
	 * Builds a new shadow from the declaration. The colour's alpha comes from the opacity
	 * property, which defaults to 255. For example, an opacity of 128 gives an AWT colour with
	 * alpha 128. With no colour property, setColor is not called.
	 */
	public static NFDropShadow loadDropShadowFromCSS(StyleDeclaration css) {

		NFDropShadow ds = new NFDropShadow();
			
		org.eclipse.swt.graphics.Color swtColor = StylesUtil.getStyleColorValue(css,StylesConstants.DROP_SHADOW_COLOR);
		float alpha = StylesUtil.getStyleFloatValue(css, StylesConstants.DROP_SHADOW_OPACITY, maxOpacity.floatValue());
		
		if (swtColor != null) {
			// intValue truncates, so an opacity of 127.9 becomes alpha 127.
			ds.setColor(Util.getAWTColor(swtColor, (new Float(alpha)).intValue()));
		}
	
		ds.setOffsetX(StylesUtil.getStyleFloatValue(css, StylesConstants.DROP_SHADOW_OFFSET_X));
		ds.setOffsetY(StylesUtil.getStyleFloatValue(css, StylesConstants.DROP_SHADOW_OFFSET_Y));
		ds.setSize(StylesUtil.getStyleFloatValue(css, StylesConstants.DROP_SHADOW_SIZE));
		
		return ds;
		
	}
	
	/**
	 * Writes the shadow back into the declaration. A null declaration is ignored, and runtime
	 * failures are printed rather than thrown.
	 */
	public static void saveDropShadowCSS(NFDropShadow shadow, Display disp, StyleDeclaration fileCss) {
		
		if (fileCss == null)
			return;
	
		try {
      java.awt.Color awtColor = shadow.getColor();
			if (awtColor != null) {
				// The SWT colour carries only RGB, so the alpha is written separately as the
				// opacity on the next line.
				org.eclipse.swt.graphics.Color swtColor = new org.eclipse.swt.graphics.Color(disp, awtColor.getRed(), awtColor.getGreen(), awtColor.getBlue());
				StylesModifier.modifyColor(fileCss,StylesConstants.DROP_SHADOW_COLOR, swtColor);
				StylesModifier.modifyOpacity(fileCss, StylesConstants.DROP_SHADOW_OPACITY, awtColor.getAlpha());
			}
			else {
				// No opacity is written in this branch, so any existing opacity property is left
				// as it was.
				StylesModifier.modifyColor(fileCss,StylesConstants.DROP_SHADOW_COLOR, null);
			}	

			// Each double goes through its decimal text to a float. For example, 0.1 becomes "0.1"
			// and then the nearest float to 0.1.
			StylesModifier.modifyFloat(fileCss, StylesConstants.DROP_SHADOW_OFFSET_X,  Float.parseFloat(Double.toString(shadow.getOffsetX())), false);
			StylesModifier.modifyFloat(fileCss, StylesConstants.DROP_SHADOW_OFFSET_Y,  Float.parseFloat(Double.toString(shadow.getOffsetY())), false);
			StylesModifier.modifyFloat(fileCss, StylesConstants.DROP_SHADOW_SIZE,  Float.parseFloat(Double.toString(shadow.getSize())), false);
		}
		catch (RuntimeException ex)  {
			ex.printStackTrace();
		}
	}
}
