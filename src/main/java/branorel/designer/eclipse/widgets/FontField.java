/*
 * Lets a user choose a font and an optional angle from 0 to 359. A push button shows sample text
 * in the current font and opens a FontDialog seeded with it; a spinner holds the angle. A button
 * pick or an angle change refreshes the tooltip and fires SWT.Modify with this composite as the
 * widget. The field owns the SWT fonts it creates, freeing the previous one on each change and the
 * last when the button is disposed. Static helpers convert between AWT fonts, SWT FontData and
 * "name-style-size" strings.
 */
package branorel.designer.eclipse.widgets;

import java.awt.Font;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class FontField extends Composite implements Listener {
	private FontDialog fontDialog;
	private Button sampleButton;
	private Spinner angleSpinner;
	private Display display;
	private Label angleLabel;
	private org.eclipse.swt.graphics.Font sampleFont;
	/**
	 * Set by the constructor before initialize; when false the angle label and spinner are never
	 * created.
	 */
	boolean angleEnabled = true;

	public FontField(Composite parent, int style, Display display) {
		super(parent, style);
		this.display = display;
		this.initialize();
	}
	
		public FontField(Composite parent, int style, Display display, boolean angleEnabled) {
		super(parent, style);
		this.display = display;
		this.angleEnabled = angleEnabled;
		this.initialize();
	}

	protected void initialize() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		this.setLayout(gridLayout);
		sampleButton = new Button(this, SWT.PUSH);
		sampleButton.setText("AZaz123");
		sampleButton.addListener(SWT.Selection, this);
		// Frees the last font this field created when the button goes away; setSampleFont frees
		// the earlier ones.
		sampleButton.addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				if (sampleFont != null) sampleFont.dispose();
			}
		});

		if (angleEnabled) {
			angleLabel = new Label(this, SWT.NONE);
			angleLabel.setText("Angle:");
			angleSpinner = new Spinner(this, SWT.BORDER, 22);
			angleSpinner.setIncrement(1.0);
			angleSpinner.setMinimum(new Integer(0));
			angleSpinner.setMaximum(new Integer(359));
			angleSpinner.setAllowNegative(false);
			angleSpinner.setValue(0, false);
			angleSpinner.addListener(SWT.Modify, this);
		}
	}
	
	public void setTextDelay(int ms){
		if (angleSpinner != null){
			this.angleSpinner.setTextDelay(ms);
		}
	}

	public void setAWTFont(java.awt.Font font) {
		if (font == null) {
			return;
		}
		FontData data = getFontData(font);	
		this.setSampleFont(new org.eclipse.swt.graphics.Font(display, data));
		this.setToolTip();
	}
	
	/**
	 * Strips a trailing style word, case-insensitively, and passes the AWT style straight through
	 * as the SWT style; BOLD is 1 and ITALIC is 2 in both toolkits. "Arial Bold" becomes "Arial".
	 * "Arial Bold Italic" does not end in "bold", so the second branch strips it to "Arial".
	 */
	public static FontData getFontData(java.awt.Font font){
		
		String name = font.getName().trim();
		
		if(name.toLowerCase().endsWith("bold")) {
			name = name.substring(0, name.length() - ("bold".length()));
			name = name.trim();
		} else if(name.toLowerCase().endsWith("bold italic")) {
			name = name.substring(0, name.length() - ("bold italic".length()));
			name = name.trim();
		}else if(name.toLowerCase().endsWith("italic")) {
			name = name.substring(0, name.length() - ("italic".length()));
			name = name.trim();
		}
		return new FontData(name, font.getSize(), font.getStyle());	
	}

	/**
	 * Uses the button's first FontData, taking the SWT height in points as the AWT point size.
	 */
	public java.awt.Font getAWTFont() {	
		
		FontData data = sampleButton.getFont().getFontData()[0];
		return new java.awt.Font(data.getName(), data.getStyle(), data.getHeight());	
	}

	public int getAngle(){
		return this.angleSpinner.getValue().intValue();
	}
	
	/**
	 * Ignored when the angle is disabled, since the spinner does not exist.
	 */
	public void setAngle(int angle){
		if(this.angleEnabled) this.angleSpinner.setValue(angle, false);
	}
	
	public void setEnabled(boolean enabled) {
		sampleButton.setEnabled(enabled);
		if (angleEnabled) {
			angleSpinner.setEnabled(enabled);
			this.angleLabel.setEnabled(enabled);
		}
	}

	
	private FontData getSelectedFontData(){
		return sampleButton.getFont().getFontData()[0];
	}
	private void applyFontData(FontData data) {
		if(data == null) return;
		this.setSampleFont(new org.eclipse.swt.graphics.Font(display, data));
	}

	/**
	 * The old font is disposed only after the button has switched, so the button never holds a
	 * disposed font.
	 */
	private void setSampleFont(org.eclipse.swt.graphics.Font font) {
		org.eclipse.swt.graphics.Font old = sampleFont;
		sampleFont = font;
		sampleButton.setFont(font);
		if (old != null) old.dispose();
	}

	/**
	 * Receives Selection from sampleButton and Modify from angleSpinner. A click opens the dialog
	 * first; a cancelled dialog returns null and leaves the font unchanged, yet Modify is still
	 * fired.
	 */
	public void handleEvent(Event event) {
		Widget w = event.widget;
		try {
			if (w == sampleButton) {
				if(fontDialog == null){
					fontDialog = new FontDialog(this.getShell(), SWT.NONE);
				}			
				
				FontData selection = this.getSelectedFontData();		
				fontDialog.setFontList(new FontData[]{selection});
				FontData fontData = fontDialog.open();				
				if(fontData != null){
					this.applyFontData(fontData);
				}				
			}
			if (w == sampleButton ||  w == angleSpinner) {
				this.setToolTip();
				Event outEvent = new Event();
				outEvent.widget = this;
				this.notifyListeners(SWT.Modify, outEvent);

			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}
	
	public void setToolTip(){
		FontData font = this.getSelectedFontData();
		if(font == null){
			sampleButton.setToolTipText("Undefined");
			return;
		}
		sampleButton.setToolTipText(getFontName(font));
	}
	
	/**
	 * Builds the "name-style-size" form that getFontData(String) parses. Name "Arial", style bold
	 * and height 12 give "Arial-" + bold label + "-12", where each label comes from
	 * DesignerResources. A style outside the four cases leaves the middle part empty.
	 */
	public static String getFontName(FontData font){
		
		//Name-Bold Italic-size
		String name = font.getName();
		int style = font.getStyle();
	
		String styleName = "";
		switch(style){
			case Font.PLAIN:
				styleName = DesignerResources.getString("TextStyleEditor.normalStyle");
				break;
			case Font.BOLD:
				styleName = DesignerResources.getString("TextStyleEditor.boldStyle");
				break;
			case Font.ITALIC:
				styleName = DesignerResources.getString("TextStyleEditor.italicStyle");
				break;
			case Font.BOLD | Font.ITALIC:
				styleName = DesignerResources.getString("TextStyleEditor.boldItalicStyle");
				break;
		}
		String size = Integer.toString(font.getHeight());
		return name+"-"+styleName+"-"+size;
	}
	
	/**
	 * Any slant not matching the italic label, ignoring case, counts as normal, and likewise any
	 * weight not matching the bold label. The resulting style labels are joined into
	 * "name-style-size" and parsed by getFontData(String).
	 */
	public static FontData getFontData(String name, String slant, String weight, int size){
		
		String startingName = name+"-";
		String normalStyle = DesignerResources.getString("TextStyleEditor.normalStyle");
		String italicStyle = DesignerResources.getString("TextStyleEditor.italicStyle");
		String boldStyle = DesignerResources.getString("TextStyleEditor.boldStyle");
		
		if(!slant.equalsIgnoreCase(italicStyle)) slant = normalStyle;
		if(!weight.equalsIgnoreCase(boldStyle)) weight = normalStyle;
	
		String styleString = "";
		if(weight.equalsIgnoreCase(normalStyle) && slant.equalsIgnoreCase(normalStyle)){			
			styleString = startingName.concat(normalStyle);			
		} else if(!weight.equalsIgnoreCase(normalStyle) && !slant.equalsIgnoreCase(normalStyle)){
			styleString = startingName.concat(boldStyle+" ").concat(italicStyle);			
		} else if(weight.equalsIgnoreCase(normalStyle)) {
			styleString = startingName.concat(italicStyle);
		} else {		
			styleString = startingName.concat(boldStyle);
		}
		
		String fontString = styleString.concat("-").concat(Integer.toString(size));
		return getFontData(fontString);
	}
	
	
	
	
	
	
	//name-style-size
	public static FontData getFontData(String fontString){
	
		// StringTokenizer skips empty parts, so "Arial--12" has two tokens and, like a name
		// containing '-', yields null.
		StringTokenizer tokenizer = new StringTokenizer(fontString, "-");
		if(tokenizer.countTokens() != 3) return null;
		
		String name = tokenizer.nextToken();
		name.trim();
		
		//bold, italic etc
		String style = tokenizer.nextToken();
		style.trim();
		// A style token matching none of the four labels stays Font.PLAIN, which has the same
		// value, 0, as SWT.NORMAL.
		int styleInt = Font.PLAIN;
		try{
		
			if(style.equalsIgnoreCase(DesignerResources.getString("TextStyleEditor.normalStyle"))) {
				styleInt = SWT.NORMAL;
			} else if(style.equalsIgnoreCase(DesignerResources.getString("TextStyleEditor.boldStyle"))) {
				styleInt = SWT.BOLD;
			} else if(style.equalsIgnoreCase(DesignerResources.getString("TextStyleEditor.italicStyle"))) {
				styleInt = SWT.ITALIC;
			} else if(style.equalsIgnoreCase(DesignerResources.getString("TextStyleEditor.boldItalicStyle"))) {
				styleInt = SWT.BOLD | SWT.ITALIC;
			} 
		
			String size = tokenizer.nextToken();
			size.trim();
			// A non-numeric size throws inside the try, is printed, and null is returned.
			return new FontData(name, Integer.parseInt(size), styleInt);
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	

	
	
}
