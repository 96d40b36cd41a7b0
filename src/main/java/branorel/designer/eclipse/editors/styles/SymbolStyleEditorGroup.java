package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFSymbol;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSetSymbol;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.value.FloatValue;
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
import org.w3c.dom.css.CSSPrimitiveValue;

/**
 * Editor panel for one line-set symbol. Edits write straight into the symbol passed to setSymbol,
 * and a Modify event is sent to this composite's own listeners when the symbol reports a change.
 */
public class SymbolStyleEditorGroup extends Composite
	implements Listener {
	
	// symbol being edited
	private NFLineSetSymbol symbol = new NFLineSetSymbol();
	
	// symbol type editors:
	protected IconCombo symbolTypeCombo;
	protected IconCombo symbolStyleCombo;
	protected Label symbolTypeLabel;
	protected Label symbolColorLabel;
	protected Label outlineColorLabel;
	protected Label imageLabel;
	protected Label widthLabel;
	protected ImageField imageField;
	protected ColorField symbolColor;
	protected ColorField outlineColor;
	protected String projectPath;
	protected Spinner sizeSpinner;
	protected Label edsLabel;
	protected Button enableDropShadow;
	
	// symbol type constants:
	protected int NONE = 0;
	/**
	 * Combo indices, not symbol type codes. They index symbolTypes, symbolTypeImages and
	 * cssSymbolTypes, so those three arrays must stay in this order and length. Image (9) and
	 * target (10) differ from their codes (15 and 16).
	 */
	protected int CIRCLE = 1;
	protected int SQUARE = 2;
	protected int DIAMOND = 3;
	protected int TRIANGLEUP = 4;
	protected int TRIANGLEDOWN = 5;
	protected int CROSS = 6;
	protected int VRECTANGLE = 7;
	protected int HRECTANGLE = 8;
	protected int IMAGE = 9;
	protected int TARGET = 10;

	// CSS symbol types
	protected String [] cssSymbolTypes = new String [] {
		"none",
		"circle",
		"square",
		"diamond",
		"triangleup",
		"triangledown",
		"cross",
		"vrectangle",
		"hrectangle",
		"image",
		"target"
	};
	
	// symbol type strings (as they show up in type combo):
	protected String [] symbolTypes = new String [] {
		DesignerResources.getString("SymbolStyleEditor.symbolType.none"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.circle"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.square"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.diamond"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.triangleup"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.triangledown"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.cross"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.vrectangle"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.hrectangle"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.image"),
		DesignerResources.getString("SymbolStyleEditor.symbolType.target")
	};

	/**
	 * The order must match symbolTypes, because IconCombo.setContent pairs labels and images by
	 * position.
	 */
	protected Image [] symbolTypeImages = new Image [] {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.circle"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.square"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.diamond"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.triangleup"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.triangledown"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.cross"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.vrectangle"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.hrectangle"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.image"),  //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.target")  //$NON-NLS-1$
	};
	
	// symbol style constants:
	protected int OUTLINED = 0;
	/**
	 * Combo indices into symbolStyles and symbolStyleImages. The symbol's style codes are one
	 * higher (outlined 1, filled 2, both 3).
	 */
	protected int FILLED = 1;
	protected int BOTH = 2;

	// CSS symbol styles:
	protected static String [] cssSymbolStyles = new String [] {
		"outlined",
		"filled",
		"both"
	};
	
	// symbol style labels (as they show up in style combo):
	protected static String [] symbolStyles = new String [] {
		DesignerResources.getString("SymbolStyleEditor.symbolStyle.outlined"),
		DesignerResources.getString("SymbolStyleEditor.symbolStyle.filled"),
		DesignerResources.getString("SymbolStyleEditor.symbolStyle.both")
	};

	protected static Image [] symbolStyleImages = new Image [] {
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolStyle.outlined"), //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolStyle.filled"), //$NON-NLS-1$
		DesignerResources.getImage("branorel.designer.eclipse.editors.symbolStyle.both") //$NON-NLS-1$
	};

	/**
	 * Constructor for a panel to edit the style and attributes of a line set
	 * symbol.
	 * 
	 * @param parent the parent composite
	 * @param style the style for this composite
	 * @param projectPath the path to the project
	 */
	public SymbolStyleEditorGroup(Composite parent, int style, String projectPath) {
		// No listeners are attached here. Field edits reach the symbol only after setSymbol has
		// run addListeners.
		super(parent, style);
		this.projectPath = projectPath;
		makePanel();
	}	
	
	/**
	 * Generates this panel.
	 */	
	protected void makePanel() {
		// Rows of the two-column group come from the creation order below, each label followed by
		// its field. Inserting a widget out of pairs shifts every later row.
		this.setLayout(new GridLayout());

		Group panel = new Group(this, SWT.NONE);
		panel.setText("Symbol");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		panel.setLayout(layout);
		symbolTypeLabel = new Label(panel, SWT.LEFT);
		symbolTypeLabel.setText("Type:");
		symbolTypeCombo = new IconCombo(panel, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		symbolTypeCombo.setContent(symbolTypes, symbolTypeImages, IconCombo.IMAGE_ON_RIGHT);		
		Label styleLabel = new Label(panel, SWT.NONE);
		styleLabel.setText("Style:");
		symbolStyleCombo = new IconCombo(panel, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		symbolStyleCombo.setContent(symbolStyles, symbolStyleImages, IconCombo.IMAGE_ON_RIGHT);
		symbolColorLabel = new Label(panel, SWT.RIGHT);
		symbolColorLabel.setText("Color:");
		symbolTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		symbolColor = new ColorField(panel, SWT.NONE, this.getDisplay());
		symbolColor.setAWTColor(Color.black);
		outlineColorLabel = new Label(panel, SWT.RIGHT);
		outlineColorLabel.setText(DesignerResources.getString("SymbolStyleEditor.borderColorLabel")); //$NON-NLS-1$
		outlineColor = new ColorField(panel, SWT.NONE, this.getDisplay());
		outlineColor.setAWTColor(Color.black);

		imageLabel = new Label(panel, SWT.RIGHT);
		imageLabel.setText(DesignerResources.getString("TextStyleEditor.imageFileSelectorLabel")); //$NON-NLS-1$
		imageField = new ImageField(panel, SWT.NONE, projectPath);

		widthLabel = new Label(panel, SWT.RIGHT);
		widthLabel.setText("Size:");

		// Size runs from 0 to 50 in steps of 5, and negative values are refused.
		sizeSpinner = new Spinner(panel, SWT.BORDER, 13);
		sizeSpinner.setIncrement(5.0);
		sizeSpinner.setMinimum(new Integer(0));
		sizeSpinner.setMaximum(new Integer(50));
		sizeSpinner.setAllowNegative(false);

		edsLabel = new Label(panel, SWT.RIGHT);
		edsLabel.setText(DesignerResources.getString("TextStyleEditor.edsLabel")); //$NON-NLS-1$
		enableDropShadow = new Button(panel, SWT.CHECK);
	}

	/**
	 * Adds listeners to the GUI fields.
	 */
	protected void addListeners() {
		sizeSpinner.addListener(SWT.Modify, this);
		imageField.addListener(SWT.Modify, this);
		outlineColor.addListener(SWT.Modify, this);
		symbolColor.addListener(SWT.Modify, this);
		symbolStyleCombo.addListener(SWT.Modify, this);
		symbolTypeCombo.addListener(SWT.Modify, this);
		enableDropShadow.addListener(SWT.Selection, this);
	}
	
	/**
	 * Removes listeners to the GUI fields.
	 */
	protected void removeListeners() {
		sizeSpinner.removeListener(SWT.Modify, this);
		imageField.removeListener(SWT.Modify, this);
		outlineColor.removeListener(SWT.Modify, this);
		symbolColor.removeListener(SWT.Modify, this);
		symbolStyleCombo.removeListener(SWT.Modify, this);
		symbolTypeCombo.removeListener(SWT.Modify, this);
		enableDropShadow.removeListener(SWT.Selection, this);
	}
	
	/**
	 * Returns the symbol.
	 * 
	 * @return the symbol
	 */	
	public NFLineSetSymbol getSymbol() {
		return symbol;
	}

	/**
	 * Translates symbol type codes to indices in the type combo.
	 */
	private int typeCodeToIndex(int aResult) {
		// Maps the symbol's type codes to combo indices: 0 to 8 map one to one, 15 maps to 9 and
		// 16 maps to 10. Any other code shows as None.
		switch(aResult) {
			case NFSymbol.NONE : return NONE;
			case NFSymbol.CIRCLE : return CIRCLE;
			case NFSymbol.SQUARE : return SQUARE;
			case NFSymbol.DIAMOND : return DIAMOND;
			case NFSymbol.TRIANGLEUP : return TRIANGLEUP;
			case NFSymbol.TRIANGLEDOWN : return TRIANGLEDOWN;
			case NFSymbol.CROSS : return CROSS;
			case NFSymbol.VRECTANGLE : return VRECTANGLE;
			case NFSymbol.HRECTANGLE : return HRECTANGLE;
			case NFLineSetSymbol.IMAGE : return IMAGE;
			case NFSymbol.TARGET : return TARGET;
		}
		return NONE;
	}
	
	/**
	 * Translates symbol style codes to indices in the style combo.
	 */
	private int styleCodeToIndex(int aResult) {
		// Style codes 1 to 3 map to indices 0 to 2. Unknown codes show as Both, which matches the
		// default in getSymbolStyle.
		switch(aResult) {
			case NFSymbol.OUTLINED : return OUTLINED;
			case NFSymbol.FILLED : return FILLED;
			case NFSymbol.BOTH : return BOTH;
		}
		return BOTH;
	}

	/**
	 * Sets a symbol to be edited by this panel.
	 * 
	 * @param symbol the symbol
	 */	
	public void setSymbol(NFLineSetSymbol symbol) {
		// set the symbol
		this.symbol = symbol;
		
		// Listeners are detached while the fields are filled from the symbol. Otherwise each
		// setValue would fire Modify and write the field value back into the symbol, one field at
		// a time. They are re-attached even if loading throws, because the catch does not rethrow.
		removeListeners();
		try {
			// update symbol type
			int type = symbol.getType();
			int index = typeCodeToIndex(type);
			symbolTypeCombo.setValue(symbolTypes[index], symbolTypeImages[index]);
			
			int style = symbol.getStyle();
			index = styleCodeToIndex(style);
			symbolStyleCombo.setValue(symbolStyles[index], symbolStyleImages[index]);
			
			String imgURL = symbol.getImageURL();
			if (imgURL != null) {
				imageField.setImageURL(imgURL);
			}
			
			sizeSpinner.setValue(symbol.getSize(), false);
			// Any shadow width above 0 shows as checked. Toggling the box afterwards stores only 1
			// or 0, so a width of 3 becomes 1.
			enableDropShadow.setSelection(symbol.getShadowWidth() > 0);
			// Enabled state is set before the colors are shown, so only the fields that apply to
			// the current type and style are active.
			updateEnabledState(symbol);
			showColors(symbol);
		} catch (Exception e) {
			e.printStackTrace();
		}
		addListeners();
	}
	
	/**
	 * Maps style labels to code values.
	 * 
	 * @param label the style label
	 * @return the symbol style
	 */
	private int styleLabelToCode(String label) {
		// Compares localized labels. If two labels translate to the same text, the first match
		// wins. Any other text falls back to Both (3).
		if (label.equals(symbolStyles[FILLED])) return NFSymbol.FILLED;
		if (label.equals(symbolStyles[OUTLINED])) return NFSymbol.OUTLINED;
		return NFSymbol.BOTH;
	}

	/**
	 * Maps type labels to code values.
	 * 
	 * @param label the label
	 * @return the type code
	 */
	private int typeLabelToCode(String label) {
		// Label at index 9 maps to code 15 and index 10 maps to code 16, the reverse of
		// typeCodeToIndex. Unmatched text gives None (0).
		if (label.equals(symbolTypes[0])) return NFSymbol.NONE;
		if (label.equals(symbolTypes[1])) return NFSymbol.CIRCLE;
		if (label.equals(symbolTypes[2])) return NFSymbol.SQUARE;
		if (label.equals(symbolTypes[3])) return NFSymbol.DIAMOND;
		if (label.equals(symbolTypes[4])) return NFSymbol.TRIANGLEUP;
		if (label.equals(symbolTypes[5])) return NFSymbol.TRIANGLEDOWN;
		if (label.equals(symbolTypes[6])) return NFSymbol.CROSS;
		if (label.equals(symbolTypes[7])) return NFSymbol.VRECTANGLE;
		if (label.equals(symbolTypes[8])) return NFSymbol.HRECTANGLE;
		if (label.equals(symbolTypes[9])) return NFLineSetSymbol.IMAGE;
		if (label.equals(symbolTypes[10])) return NFSymbol.TARGET;
		return NFSymbol.NONE;
	}
	
	/**
	 * Returns a numerical code for the symbol type given as a CSS string.
	 * 
	 * @param aSymbolType the symbol type as a CSS string
	 * @return a code to represent the symbol type
	 */
	public static int getSymbolType(String aSymbolType) {
		// Only "none" is matched without regard to case. The other names are case-sensitive, so
		// "Circle" falls through to 0.
		if (aSymbolType == null || aSymbolType.equalsIgnoreCase("none")) return NFSymbol.NONE;
		if (aSymbolType.equals("circle")) return NFSymbol.CIRCLE;
		if (aSymbolType.equals("square")) return NFSymbol.SQUARE;
		if (aSymbolType.equals("diamond")) return NFSymbol.DIAMOND;
		if (aSymbolType.equals("triangleup")) return NFSymbol.TRIANGLEUP;
		if (aSymbolType.equals("triangledown")) return NFSymbol.TRIANGLEDOWN;
		if (aSymbolType.equals("vrectangle")) return NFSymbol.VRECTANGLE;
		if (aSymbolType.equals("hrectangle")) return NFSymbol.HRECTANGLE;
		if (aSymbolType.equals("cross")) return NFSymbol.CROSS;
		if (aSymbolType.equals("image")) return NFLineSetSymbol.IMAGE;
		if (aSymbolType.equals("target")) return NFSymbol.TARGET;
		return NFSymbol.NONE;
	}

	/**
	 * Returns a CSS string for the symbol type given as a numerical code.
	 * 
	 * @param aSymbolType the symbol type as a numerical code
	 * @return a CSS string to represent the symbol type
	 */
	public static String getSymbolType(int aSymbolType) {
		switch (aSymbolType) {
			case NFSymbol.NONE: return "none";
			case NFSymbol.CIRCLE: return "circle";
			case NFSymbol.SQUARE: return "square";
			case NFSymbol.DIAMOND: return "diamond";
			case NFSymbol.TRIANGLEUP: return "triangleup";
			case NFSymbol.TRIANGLEDOWN: return "triangledown";
			case NFSymbol.VRECTANGLE: return "vrectangle";
			case NFSymbol.HRECTANGLE: return "hrectangle";
			case NFSymbol.CROSS: return "cross";
			case NFLineSetSymbol.IMAGE: return "image";
			case NFSymbol.TARGET: return "target";
		}
		return "none";
	}

	/**
	 * Returns a numerical code for the symbol style given as a CSS string.
	 * 
	 * @param aSymbolStyle the symbol style as a CSS string
	 * @return a code to represent the symbol style
	 */
	public static int getSymbolStyle(String aSymbolStyle) {
		// Null and unrecognised names both give Both (3).
		if (aSymbolStyle == null || aSymbolStyle.equals("both")) return NFSymbol.BOTH;
		if (aSymbolStyle.equals("filled")) return NFSymbol.FILLED;
		if (aSymbolStyle.equals("outlined")) return NFSymbol.OUTLINED;
		return NFSymbol.BOTH;
	}

	/**
	 * Returns a CSS string for the symbol style given as a numerical code.
	 * 
	 * @param aSymbolStyle the symbol style as a numerical code
	 * @return a CSS string to represent the symbol style
	 */
	public static String getSymbolStyle(int aSymbolStyle) {
		switch (aSymbolStyle) {
			case NFSymbol.OUTLINED: return "outlined";
			case NFSymbol.FILLED: return "filled";
			case NFSymbol.BOTH: return "both";
		}
		return "both";
	}

	/**
	 * Handles GUI events.
	 * 
	 * @param event the SWT Event
	 */
	@Override
	public void handleEvent(Event event) {
		try {
			// The flag is cleared first so that only a change made by this event triggers the
			// Modify notification below.
			symbol.setModified(false);
			
			if (event.widget == symbolTypeCombo) {
				int value = typeLabelToCode(symbolTypeCombo.getValue());
				symbol.setType(value);
				updateEnabledState(symbol);
			} else if (event.widget == symbolStyleCombo) {
				int value = styleLabelToCode(symbolStyleCombo.getValue());
				symbol.setStyle(value);
				showColors(symbol);
				updateEnabledState(symbol);
			} else if (event.widget == symbolColor) {
				applyColors(symbol);
			} else if (event.widget == outlineColor) {
				applyColors(symbol);
			} else if (event.widget == imageField) {
				// Only files under the project root are stored, and they are stored as a path
				// relative to that root. Other files leave the symbol's image URL unchanged.
				if (imageField.isFileUnderRoot(imageField.getFilePath())) {
					try {
						symbol.setImageURL(imageField.getRelativeFileName(imageField.getFilePath()));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					System.out.println("not a root file");
				}
			} else if (event.widget == sizeSpinner) {
				symbol.setSize(sizeSpinner.getValue().intValue());
			} else if (event.widget == enableDropShadow) {
				// The checkbox carries no width, so checked always means a shadow width of 1.
				symbol.setShadowWidth(enableDropShadow.getSelection() ? 1 : 0);
			}
			if (symbol.getModified()) {
				Event ev = new Event();
				ev.widget = this;
				this.notifyListeners(SWT.Modify, ev);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies the values of the color fields to the symbol.
	 * 
	 * @param sym the symbol
	 */	
	private void applyColors(NFLineSetSymbol sym) {
		// Outlined symbols keep their single color in the main color slot but take it from the
		// outline field. Filled symbols take the fill field. Only Both uses the outline slot.
		// showColors reads the colors back by the same rule.
		Color oColor = outlineColor.getAWTColor();
		Color iColor = symbolColor.getAWTColor();
		int style = sym.getStyle();		
		switch (style) {
		case NFSymbol.OUTLINED:
			sym.setColor(oColor);
			// The outline is cleared for single-color styles, so a later save writes a null border
			// color.
			sym.setOutlineColor(null);
			break;
		case NFSymbol.FILLED:
			sym.setColor(iColor);
			sym.setOutlineColor(null);
			break;
		case NFSymbol.BOTH:
			sym.setOutlineColor(oColor);
			sym.setColor(iColor);
			break;
		}
	}

	/**
	 * Shows the symbol's colors in the color fields, depending on its style.
	 * 
	 * @param sym the symbol
	 */
	private void showColors(NFLineSetSymbol sym) {
		Color oColor = sym.getOutlineColor();
		Color iColor = sym.getColor();
		int style = sym.getStyle();		
		switch (style) { 
		case NFSymbol.OUTLINED:
			outlineColor.setAWTColor(iColor);
			break;
		case NFSymbol.FILLED:
			symbolColor.setAWTColor(iColor);
			break;
		case NFSymbol.BOTH:
			outlineColor.setAWTColor(oColor);
			symbolColor.setAWTColor(iColor);
			break;
		}
	}
	
	/**
	 * Edits the enabled flags.
	 * 
	 * @param sym the symbol
	 */	
	private void updateEnabledState(NFLineSetSymbol sym) {
		boolean oEnabled = false;
		boolean iEnabled = false;
		boolean imgEnabled = false;

		// Type 0 (none) leaves every color, image and shadow control disabled. The image type
		// enables only the image field. Other types enable color fields according to the style.
		if (sym.getType() != NFSymbol.NONE) {
			if (sym.getType() == NFLineSetSymbol.IMAGE) {
				imgEnabled = true;
			} else {
				switch (sym.getStyle()) {
				case NFSymbol.OUTLINED:
					oEnabled = true;
					break;
				case NFSymbol.FILLED:
					iEnabled = true;
					break;
				case NFSymbol.BOTH:
					oEnabled = true;
					iEnabled = true;
					break;
				}
			}
		}		
		outlineColorLabel.setEnabled(oEnabled);
		outlineColor.setEnabled(oEnabled);
		symbolColorLabel.setEnabled(iEnabled);
		symbolColor.setEnabled(iEnabled);		
		
		imageLabel.setEnabled(imgEnabled);
		imageField.setEnabled(imgEnabled);
		boolean b = sym.getType() != NFSymbol.NONE;
		widthLabel.setEnabled(b);
		sizeSpinner.setEnabled(b);
		// Drop shadow is offered only when the fill color is editable, that is for filled and
		// both.
		edsLabel.setEnabled(iEnabled);
		enableDropShadow.setEnabled(iEnabled);
	}

	/**
	 * Saves styling to a CSS style declaration
	 * 
	 * @param symbol the symbol to save
	 * @param display the display used to create SWT colors
	 * @param styleDecl the style declaration to modify
	 */
	public static void saveSymbolCSS(NFLineSetSymbol symbol,
			Display display, StyleDeclaration styleDecl) {
		// if we do not have enough information to save the css declaration, do nothing
		if (styleDecl == null) {
			// A null symbol is not checked and would throw a NullPointerException inside the try,
			// which is caught and printed.
			return;
		}
		
		try {
			Color color = symbol.getColor();
			if (color != null) {
				// The SWT color carries only RGB. Alpha is written separately as the opacity, from
				// 0 to 255.
				StylesModifier.modifyLineSymbolFillColor(styleDecl,
						new org.eclipse.swt.graphics.Color(
						display, color.getRed(), color.getGreen(),
						color.getBlue()));
				StylesModifier.modifyLineSymbolFillOpacity(styleDecl,
						color.getAlpha());
			} else {
				// Writing null clears the fill color in the declaration, so a symbol without a
				// color does not keep an old value.
				StylesModifier.modifyLineSymbolFillColor(styleDecl, null);
			}
			
			StylesModifier.modifyLineSymbolSizes(styleDecl, symbol.getSize());
			StylesModifier.modifyLineSymbolType(styleDecl, SymbolStyleEditorGroup.getSymbolType(symbol.getType()));
			StylesModifier.modifyLineSymbolStyle(styleDecl, SymbolStyleEditorGroup.getSymbolStyle(symbol.getStyle()));
			StylesModifier.modifyLineSymbolBorderWidths(styleDecl, symbol.getOutlineWidth());
			Color bColor = symbol.getOutlineColor();
			if (bColor != null) {
				StylesModifier.modifyLineSymbolBorderColor(styleDecl,
						new org.eclipse.swt.graphics.Color(
						display, bColor.getRed(), bColor.getGreen(),
						bColor.getBlue()));
				StylesModifier.modifyLineSymbolBorderOpacity(styleDecl,
						bColor.getAlpha());
			} else {
				StylesModifier.modifyLineSymbolBorderColor(styleDecl, null);
			}
			StylesModifier.modifyLineSymbolImage(styleDecl,
					symbol.getImageURL());
			// Written as a plain CSS number, so loadSymbolsFromCSS reads it back as a float.
			StylesModifier.modifyStyle(styleDecl, StylesConstants.LINE_SYMBOL_SHADOW_WIDTH,
					new FloatValue(CSSPrimitiveValue.CSS_NUMBER, symbol.getShadowWidth()));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads a minimal set of symbol information into a NFVector of symbols.
	 * 
	 * @param styleDecl the style declaration to read
	 * @return the symbols read from the declaration
	 */
	public static NFVector loadSymbolsFromCSS(StyleDeclaration styleDecl) {
		NFVector symbols = new NFVector();
		
		// load css values
		String [] types = StylesUtil.getStyleStringValues(styleDecl, StylesConstants.LINE_SYMBOL_TYPE);
		String [] styles = StylesUtil.getStyleStringValues(styleDecl, StylesConstants.LINE_SYMBOL_STYLE);
		org.eclipse.swt.graphics.Color [] bColors = StylesUtil.getStyleColorValues(styleDecl, StylesConstants.LINE_SYMBOL_BORDER_COLOR);
		float [] bWidths = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_BORDER_WIDTH);
		float [] bOpacities = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_BORDER_OPACITY);
		float [] sizes = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_SIZE);
		float [] sShadows = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_SHADOW_WIDTH);
		String [] images = StylesUtil.getStyleStringValues(styleDecl, StylesConstants.LINE_SYMBOL_IMAGE);
		org.eclipse.swt.graphics.Color [] fColors = StylesUtil.getStyleColorValues(styleDecl, StylesConstants.LINE_SYMBOL_COLOR);
		float [] fOpacities = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_OPACITY);

		// The number of symbols equals the number of type entries. Every other property array is
		// optional, and entries past its end leave the NFLineSetSymbol defaults.
		if (types == null || types.length < 1) {
			// no symbols specified
			return symbols;
		}

		for (int i = 0; i < types.length; i++) {
			// create symbol from array values
			NFLineSetSymbol symbol = new NFLineSetSymbol();
			String type = types[i];
			// A missing entry falls back to the first value. For example, types {"circle", null}
			// yields two circles.
			if (type == null) type = types[0];
			symbol.setType(getSymbolType(type));
			if (styles != null && styles.length > i) {
				String style = styles[i];
				if (style == null) style = styles[0];
				symbol.setStyle(getSymbolStyle(style));
			}
			if (bColors != null && bColors.length > i) {
				// The default is full opacity. Stored opacities are truncated to int, so 127.9
				// becomes 127.
				int opacity = 255;
				if (bOpacities != null && bOpacities.length > i) {
					opacity = new Float(bOpacities[i]).intValue();
				}
				symbol.setOutlineColor(Util.getAWTColor(bColors[i], opacity));
			}
			if (bWidths != null && bWidths.length > i) {
				symbol.setOutlineWidth((int)bWidths[i]);
			}
			if (sizes != null && sizes.length > i) {
				symbol.setSize((int)sizes[i]);
			}
			// An image URL is read only for image symbols (code 15). Other types ignore any image
			// entry.
			if (symbol.getType() == NFLineSetSymbol.IMAGE) {
				if (images != null && images.length > i) {
					symbol.setImageURL(images[i]);
				} else {
					symbol.setImageURL(null);
				}
			}
			if (fColors != null && fColors.length > i) {
				int opacity = 255;
				if (fOpacities != null && fOpacities.length > i) {
					opacity = new Float(fOpacities[i]).intValue();
				}
				symbol.setColor(Util.getAWTColor(fColors[i], opacity));
			}
			if (sShadows != null && sShadows.length > i) {
				symbol.setShadowWidth((int)sShadows[i]);
			}
			symbols.addElement(symbol);
		}
		return symbols;
	}
}
