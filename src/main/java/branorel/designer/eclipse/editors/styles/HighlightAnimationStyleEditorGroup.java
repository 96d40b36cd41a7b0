/*
 * Edits a dwell animation's highlight: an on/off style, a fill color, and a border line with
 * style, thickness and color. setHighlightAnimation fills the widgets from an animation and
 * completes any missing highlight parts. handleEvent writes each widget change straight into that
 * same animation and re-fires SWT.Modify from this composite. loadFromCSS and saveCSS move the
 * animation to and from a CSS style declaration, and the abstract methods let subclasses choose
 * the CSS properties and how the highlight style maps to a string, a checkbox state and an int.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFBaseDwellAnimation;
import branorel.pro.common.NFFillBorder;
import branorel.pro.common.NFLine;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Class:           HighlightAnimationStyleEditorGroup
 * Extends:          Composite
 * Description:     Abstract base class for the highlight animation style editor group.
 *                  This group edits highlight animation objects as well as their CSS 
 *                  style attributes.
 */
public abstract class HighlightAnimationStyleEditorGroup extends Composite implements Listener
{

	/**
	 * The animation is edited in place: handleEvent changes this object directly, so every holder
	 * of the same reference sees the edits.
	 */
	private NFBaseDwellAnimation highlightAnimation;
	private Button highlightCheckBox;
	private ColorField fillColorField;
	private IconCombo lineStyleCombo;
	private Spinner lineThicknessSpinner;
	private ColorField lineColorField;

	/**
	 * Names and images are parallel arrays indexed by line style number; selectLineStyle uses a
	 * style number directly as the index, so it must be 0 to 4.
	 */
	private static String[] lineStyleNames = new String[] {
		DesignerResources.getString("LineListStyleEditor.lineStyle.none"),
		DesignerResources.getString("LineListStyleEditor.lineStyle.solid"),
	    DesignerResources.getString("LineListStyleEditor.lineStyle.dotted"),
		DesignerResources.getString("LineListStyleEditor.lineStyle.dashed"),
		DesignerResources.getString("LineListStyleEditor.lineStyle.dotdash")};

	private static Image[] lineStyleImages = new Image[] {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.solid"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dotted"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dashed"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dotdash")};


	public HighlightAnimationStyleEditorGroup(Composite parent, int style)
	{
		super(parent, style);
    // makePanel runs from this constructor, so all widgets exist once construction finishes.
    makePanel();
	}

	// Line style indices: 0 none, 1 solid, 2 dotted, 3 dashed, 4 dotdash
	private static int lineStyleNameToIndex(String name)
	{
		// Only "none" is matched ignoring case; the other names must match exactly, and any
		// unmatched name, such as "dotdash" or a differently cased "Solid", falls through to 4.
		if (name == null || name.equalsIgnoreCase("none"))
		{
			return 0;
		}
		else if (name.equals("solid"))
		{
			return 1;
		}
		else if (name.equals("dotted"))
		{
			return 2;
		}
		else if (name.equals("dashed"))
		{
			return 3;
		}
		else
		{
			return 4;
		}
	}

	private static String lineStyleIndexToName(int index)
	{
		// Maps a style number back to the CSS name that saveCSS writes; numbers outside 0 to 4
		// become "none".
		switch (index)
		{
		    case 0:
		    	return "none";
		    case 1:
		    	return "solid";
		    case 2:
		    	return "dotted";
		    case 3:
		    	return "dashed";
		    case 4:
		    	return "dotdash";
		    default:
		        return "none";
		}
	}

	private static int localizedLineStyleToIndex(String style)
	{
		// Compares against the same localized strings that fill the combo, which turns the combo's
		// displayed text back into a style number; the none label and any unmatched text give 0.
		if (style == null)
		{
			return 0;
		}

		if (style.equals(DesignerResources.getString("LineListStyleEditor.lineStyle.solid")))
		{
			return 1;
		}

		if (style.equals(DesignerResources.getString("LineListStyleEditor.lineStyle.dotted")))
		{
			return 2;
		}

		if (style.equals(DesignerResources.getString("LineListStyleEditor.lineStyle.dashed")))
		{
			return 3;
		}

		if (style.equals(DesignerResources.getString("LineListStyleEditor.lineStyle.dotdash")))
		{
			return 4;
		}

		return 0;
	}
	
	protected void makePanel()
	{
	    setLayout(new GridLayout());
	    
		Group generalGroup = new Group(this,SWT.NONE);
		generalGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		generalGroup.setLayout(new GridLayout(2,false));
		
		Composite comboComposite = new Composite(generalGroup, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2,false);
		gridLayout.marginWidth = 0;
		comboComposite.setLayout(gridLayout);
		Label label = new Label(comboComposite, SWT.NONE);
		// This label text is fixed here, unlike the other labels, which come from
		// DesignerResources.
		label.setText("Highlight");
		highlightCheckBox = new Button(comboComposite, SWT.CHECK);
		highlightCheckBox.setSelection(false);
		
	    Group fillGroup = new Group(this, SWT.NONE);
		fillGroup.setText(DesignerResources.getString("FillBorderStyleEditorGroup.fillStyle.title"));
		fillGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fillGroup.setLayout(new GridLayout(2,false));
		
		Label fillLabel = new Label(fillGroup, SWT.RIGHT);
		fillLabel.setText(DesignerResources.getString("FillBorderStyleEditorGroup.fillColorLabel"));
		fillColorField = new ColorField(fillGroup, SWT.NONE, getDisplay());

		Group borderGroup = new Group(this, SWT.NONE);
		borderGroup.setText(DesignerResources.getString("FillBorderStyleEditorGroup.lineStyle.title"));
		borderGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		borderGroup.setLayout(new GridLayout(2,false));

		Label borderTypeLabel = new Label(borderGroup, SWT.RIGHT);
		borderTypeLabel.setText(DesignerResources.getString("FillBorderStyleEditorGroup.lineTypeLabel"));
		lineStyleCombo = new IconCombo(borderGroup,SWT.READ_ONLY | SWT.BORDER | SWT.DROP_DOWN);
		lineStyleCombo.setContent(lineStyleNames, lineStyleImages,
		                           IconCombo.IMAGE_ON_RIGHT );
		// The combo starts on the none entry; setHighlightAnimation later selects the animation's
		// own style.
		lineStyleCombo.setValue(lineStyleNames[0],
		                         lineStyleImages[0] );
		Label borderThicknessLabel = new Label(borderGroup, SWT.NONE);
		borderThicknessLabel.setText(DesignerResources.getString("FillBorderStyleEditorGroup.lineThicknessLabel"));
		// Thickness is limited to 0 through 40 and starts at 1.
		lineThicknessSpinner = new Spinner(borderGroup, SWT.BORDER);
		lineThicknessSpinner.setValue(1,false);
		lineThicknessSpinner.setMinimum(new Integer(0));
		lineThicknessSpinner.setMaximum(new Integer(40));

		Label borderColorLabel = new Label(borderGroup, SWT.RIGHT);
		borderColorLabel.setText(DesignerResources.getString("FillBorderStyleEditorGroup.lineColorLabel"));
		lineColorField = new ColorField(borderGroup, SWT.NONE, getDisplay());
		
    	// Listeners are attached only after every widget has its initial value, so that setup does
    	// not reach handleEvent.
    	addListeners();
	}
	
	private void addListeners()
	{
 	     // The checkbox reports SWT.Selection while the other four widgets report SWT.Modify;
 	     // removeListeners must detach the same pairs.
 	     highlightCheckBox.addListener(SWT.Selection,this);
	     fillColorField.addListener(SWT.Modify, this);
	     lineStyleCombo.addListener(SWT.Modify,this);
	     lineThicknessSpinner.addListener(SWT.Modify,this);
	     lineColorField.addListener(SWT.Modify, this);
	}
	
	private void removeListeners()
	{
	     highlightCheckBox.removeListener(SWT.Selection,this);
	     fillColorField.removeListener(SWT.Modify, this);
	     lineStyleCombo.removeListener(SWT.Modify,this);
	     lineThicknessSpinner.removeListener(SWT.Modify,this);
	     lineColorField.removeListener(SWT.Modify, this);
	}
	
	private void selectLineStyle(int style)
	{
	     lineStyleCombo.setValue(lineStyleNames[style], lineStyleImages[style]);
	}
	

	public void setHighlightAnimation(NFBaseDwellAnimation hanim)
	{
		highlightAnimation = hanim;
		if (hanim == null)
		{
			return;
		}

		// Listeners are detached so the programmatic widget updates below do not reach handleEvent
		// and write back into the animation.
		removeListeners();

		try
		{
			// highlightStyleEnabled turns the animation's style number into the checkbox state,
			// which also enables or disables the four other editors.
			boolean style = highlightStyleEnabled(hanim.getStyle());
		    highlightCheckBox.setSelection(style);
		    setEditorsEnabled(style);
			NFFillBorder high = hanim.getHighlight();
			// Missing parts are created on the animation itself: a highlight, a fully transparent
			// fill (alpha 0) and a black border, so the widgets have values to show.
			if (high == null)
			{
				high = new NFFillBorder();
				hanim.setHighlight(high);
			}

			if (high.getFillColor() == null)
			{
				high.setFillColor(new Color(0,0,0,0));
			}

		    fillColorField.setAWTColor(high.getFillColor());

	        NFLine line = high.getBorder();
			if (line == null)
			{
				line = new NFLine();
				high.setBorder(line);
			}
			if (line.getColor() == null)
			{
			    line.setColor(Color.black);
			}

			lineColorField.setAWTColor(line.getColor());
			selectLineStyle(line.getStyle());
			lineThicknessSpinner.setValue(line.getThickness(),false);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

    	// Placed after the try block so listeners are reattached even when loading the widgets
    	// throws.
    	addListeners();
	}

	public NFBaseDwellAnimation getHighlightAnimation()
	{
		return highlightAnimation;
	}

	/**
	 * The checkbox itself stays enabled so the highlight can be switched back on.
	 */
	private void setEditorsEnabled(boolean val)
	{
	     fillColorField.setEnabled(val);
	     lineStyleCombo.setEnabled(val);
	     lineThicknessSpinner.setEnabled(val);
	     lineColorField.setEnabled(val);
	}

	public void handleEvent(Event event)
	{
		 try
		 {
            boolean modify = false;
            // As in setHighlightAnimation, a missing highlight or border is created first so each
            // branch below can write to it.
            NFFillBorder high = highlightAnimation.getHighlight();
            if (high == null)
            {
            	high = new NFFillBorder();
            	highlightAnimation.setHighlight(high);
            }
            // Clearing the highlight's modified flag lets the check at the end tell whether this
            // event changed it.
            high.setModified(false);
            
            NFLine line = high.getBorder();
            if (line == null)
            {
            	line = new NFLine();
            	high.setBorder(line);
            }

        	if(event.widget == highlightCheckBox)
        	{
        		// getHighlightStyle(boolean) converts the checkbox state to the animation's style
        		// number; modify is set by hand because this change is not on the highlight or its
        		// border.
        		highlightAnimation.setStyle(getHighlightStyle(highlightCheckBox.getSelection()));
        		setEditorsEnabled(highlightCheckBox.getSelection());
        		modify = true;
        	}
		    else if (event.widget == fillColorField)
		    {
		    	high.setFillColor(fillColorField.getAWTColor());
		    }
		    else if (event.widget == lineStyleCombo)
		    {
				line.setStyle(localizedLineStyleToIndex(lineStyleCombo.getValue()));
				// A border that has no color gets black when a line style is chosen.
				if (line.getColor() == null)
				{
				    line.setColor(Color.black);
				}
		    }
		    else if (event.widget == lineColorField)
		    {
		    	line.setColor(lineColorField.getAWTColor());
		    }
		    else if(event.widget == lineThicknessSpinner)
		    {
		    	line.setThickness(lineThicknessSpinner.getValue().intValue());
		    }

        	// The re-fired event carries this group as its widget, which is what the owning
        	// editors compare against before saving.
        	if(modify || high.getModified() || line.getModified()) 
        	{
        		Event e = new Event();
        		e.widget = this;
        		this.notifyListeners(SWT.Modify, e);
        	}
		 }
		 catch (RuntimeException t)
		 {
		     // A runtime exception is printed and ends the handling of this event.
		     t.printStackTrace();
		 }

		 return;
	}

	public void loadFromCSS(StyleDeclaration cssClass, NFBaseDwellAnimation hanim)
	{

	    // Without a highlight style property the declaration counts as having no highlight, and
	    // hanim is left untouched.
	    String heightStyle = StylesUtil.getStyleStringValue(cssClass, getHighlightStyleValue());
	    if (heightStyle == null)
	    {
	    	return;
	    }

	    org.eclipse.swt.graphics.Color fillColor = StylesUtil.getStyleColorValue(cssClass, getFillColorStyleValue());
	    float fillOpacity = StylesUtil.getStyleFloatValue(cssClass, getFillOpacityStyleValue());
	    String lineStyle = StylesUtil.getStyleStringValue(cssClass, getLineTypeStyleValue());
	    org.eclipse.swt.graphics.Color lineColor =   StylesUtil.getStyleColorValue(cssClass, getLineColorStyleValue());
	    float lineOpacity = StylesUtil.getStyleFloatValue(cssClass, getLineOpacityStyleValue());
	    float lineWidth =   StylesUtil.getStyleFloatValue(cssClass, getLineWidthStyleValue());

	    // getHighlightStyle(String) converts the CSS string into the animation's style number.
	    hanim.setStyle(getHighlightStyle(heightStyle));

	    NFFillBorder high = hanim.getHighlight();
	    if (high == null)
	    {
	    	high = new NFFillBorder();
	    	hanim.setHighlight(high);
	    }
	    
	    // The fill color, border color and border style change only when present in the CSS; each
	    // opacity is read separately and combined into the AWT color's alpha.
	    if (fillColor != null)
		  {
			  high.setFillColor(Util.getAWTColor(fillColor,StylesUtil.getOpacity(new float[] {fillOpacity}, 0)));
		  }

		  NFLine line = high.getBorder();
		  if (line == null)
		  {
		  	line = new NFLine();
		  	high.setBorder(line);
		  }
		  
		  if (lineStyle != null)
		  {
		  	line.setStyle(lineStyleNameToIndex(lineStyle));
		  }
		  if (lineColor != null)
		  {
		  	line.setColor(Util.getAWTColor(lineColor, StylesUtil.getOpacity(new float[] {lineOpacity}, 0)));
		  }
		  // The width is set even when the CSS lacks it, and the float is truncated, so 2.7
		  // becomes thickness 2.
		  line.setThickness((int)lineWidth);
	}


	public void saveCSS(NFBaseDwellAnimation hanim, Display display, StyleDeclaration cssClass)
	{
		if (cssClass == null)
		{
			return;
		}

		try
		{
		    // The style is written first; fill and border properties follow only when the
		    // highlight exists.
		    StylesModifier.modifyDwellAnimationStyle(cssClass, getHighlightStyleValue(), getHighlightStyle(hanim.getStyle()));
			NFFillBorder high = hanim.getHighlight();
            if (high != null)
            {
            	java.awt.Color color = high.getFillColor();
            	if (color != null)
            	{
            		// CSS receives the color's RGB through an SWT Color, while its alpha (0 to 255
            		// in java.awt.Color) goes to the separate opacity property.
            		org.eclipse.swt.graphics.Color eColor =
            			new org.eclipse.swt.graphics.Color(display,
            			                                   color.getRed(),
            			                                   color.getGreen(),
            			                                   color.getBlue());
            		StylesModifier.modifyColor(cssClass, getFillColorStyleValue(), eColor);
            	    StylesModifier.modifyLineOpacity(cssClass, getFillOpacityStyleValue(), color.getAlpha());
            	}
            	else
            	{
            		StylesModifier.modifyColor(cssClass, getFillColorStyleValue(), null);
            	}

            	NFLine line = high.getBorder();
            	if (line != null)
            	{
            		color = line.getColor();
                	if (color != null)
                	{
                		org.eclipse.swt.graphics.Color eColor = new org.eclipse.swt.graphics.Color(display,
                		                                                                         color.getRed(),
                		                                                                         color.getGreen(),
                		                                                                         color.getBlue());
                		StylesModifier.modifyColor(cssClass, getLineColorStyleValue(), eColor);
                		StylesModifier.modifyLineOpacity(cssClass, getLineOpacityStyleValue(), color.getAlpha());
                	}
                	else
                	{
                		StylesModifier.modifyColor(cssClass, getLineColorStyleValue(), null);
                	}
                    // The border style is written as a name from lineStyleIndexToName, which
                    // lineStyleNameToIndex reads back in loadFromCSS.
                    StylesModifier.modifyLineType(cssClass, getLineTypeStyleValue(), lineStyleIndexToName(line.getStyle()));
                	StylesModifier.modifyLineWidth(cssClass, getLineWidthStyleValue(), line.getThickness());
            	}
            }
		}
		catch (RuntimeException t)
		{
		    t.printStackTrace();
		}
	}
	
	/**
	 * The getHighlightStyle overloads convert the animation's style number to and from its CSS
	 * string and derive it from the checkbox state; highlightStyleEnabled goes the other way, from
	 * style number to checkbox state.
	 */
	abstract public String getHighlightStyle(int style);
	abstract public int getHighlightStyle(String styleString);
	abstract public int getHighlightStyle(boolean style);
	abstract public boolean highlightStyleEnabled(int style);
	
	/**
	 * These return the property identifiers handed to StylesUtil and StylesModifier, so each
	 * subclass decides which CSS properties hold its highlight.
	 */
	abstract public int getHighlightStyleValue();
	abstract public int getFillColorStyleValue();
	abstract public int getFillOpacityStyleValue();
	abstract public int getLineTypeStyleValue();
	abstract public int getLineColorStyleValue();
	abstract public int getLineWidthStyleValue();
	abstract public int getLineOpacityStyleValue();
}
