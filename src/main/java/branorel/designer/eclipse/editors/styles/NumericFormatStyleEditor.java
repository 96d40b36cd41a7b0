/*
 * Edits the number-format pattern of a CSS style declaration and previews it. setEditorCSSClass
 * reads the pattern from the declaration into a custom-format text box and a
 * DataFormatNumericGroup. handleEvent keeps the text box, the custom check box and the group's
 * example check box in step as the user edits. saveCSS writes the type "decimal" and the current
 * pattern back, then rewrites the stylesheet. Listeners are detached around every programmatic
 * widget update so that setText and setSelection calls do not re-enter handleEvent.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;
import java.util.Date;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFTitle;
import branorel.util.NF11Util;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class NumericFormatStyleEditor extends SuperStyle implements Listener {
	
	/**
	 * The declaration being edited; it stays null until setEditorCSSClass receives a non-null
	 * style, and saveCSS returns at once while it is null.
	 */
	private StyleDeclaration cssClass = null;
	
	protected DataFormatNumericGroup numericGroup;
	
	private Group formatGroup;
	
	private MultiLineText formatText;
	private Button customButton;
	private Button exampleCheck;
	
	private String formatType = null;
	/**
	 * Pattern last taken from the numeric group or the text box; saveCSS writes this field, not
	 * the current widget text.
	 */
	private String format = "";

	public NumericFormatStyleEditor(Composite parent, DesignerEditorFile _file, DesignerEditorFile site) {
		super(parent, _file, site);
	}	

	public NumericFormatStyleEditor(Composite parent, DesignerEditorFile _file, DesignerEditorFile site, boolean inDialog) {
		super(parent, _file, site, inDialog);
	}
	
	
	/**
	 * Listeners come off first so the setText and setFormat calls below do not fire Modify events
	 * that would save a half-loaded state. A null style disables both groups and returns without
	 * reattaching listeners, so the widgets stay inert until a non-null style is loaded.
	 */
	protected void setEditorCSSClass(StyleDeclaration style) {
		removeListeners();
		if(style == null) {
			Util.setCompositeEnabled(formatGroup, false);
			Util.setCompositeEnabled(numericGroup, false);
			return;
		}
		else if(!formatGroup.getEnabled()) {
			Util.setCompositeEnabled(formatGroup, true);
		}
		this.cssClass = style;
		
		// A single string value is tried first; if there is none, the first element of a
		// multi-valued property is used.
		String type = StylesUtil.getStyleStringValue( style, StylesConstants.FORMAT_TYPE);
		if(type == null) {
			String[] types =  StylesUtil.getStyleStringValues( style, StylesConstants.FORMAT_TYPE);
			if(types != null && types.length > 0) {
				type = types[0];
			}
			
		}
		
		type = "decimal";

		Util.setCompositeEnabled(numericGroup, true);
		numericGroup.enableType();
		
		// The pattern lookup uses the same single-then-list fallback; when neither yields a value,
		// the group is reset with setFormat(null) and the default pattern it then reports is used
		// instead.
		String fmt = StylesUtil.getStyleStringValue( style, StylesConstants.FORMAT_PATTERN);
		if(fmt == null) {
			String[] formats =  StylesUtil.getStyleStringValues( style, StylesConstants.FORMAT_PATTERN);
			if(formats != null && formats.length > 0) {
				fmt = formats[0];
			}
			if(fmt == null) {
				numericGroup.setFormat(null);
				fmt = numericGroup.getFormat();
			}
		}
				
		// Surrounding double quotes are removed, so a CSS value such as "#,##0.00" in quotes
		// reaches the text box and the group as the bare pattern #,##0.00.
		format = stripQuotes(fmt);
		
		formatText.setText( format );
		numericGroup.setFormat(format);
		
		// Whether the group classifies the loaded pattern as custom decides both the custom check
		// box and whether the text box can be typed in.
		boolean enabled = numericGroup.isCustom();
		
		formatText.setEnabled(enabled);
		customButton.setSelection(enabled);
		
		String incr = StylesUtil.getStyleStringValue( style, StylesConstants.DATE_INCREMENT);
		if(incr == null) {
			incr = "1D";
		}			
		
		if(fmt == null) {
			saveCSS();
		}

		
		addListeners();
		
	}

	/**
	 * Removes at most one leading and one trailing double quote and passes null through; a lone
	 * quote character becomes the empty string after the first step, so the second check finds
	 * nothing to strip.
	 */
	private String stripQuotes(String string) {
		if(string == null) {
			return null;
		}
		
		if(string.startsWith("\"")) {
			string = string.substring(1);
		}
		if(string.endsWith("\"")) {
			string = string.substring(0, string.length() - 1);
		}
	
		return string;
	}

	protected void removeListeners() {
		numericGroup.removeListener(SWT.Modify, this);
		customButton.removeListener(SWT.Selection, this);
		exampleCheck.removeListener(SWT.Selection, this);
		formatText.removeListener(SWT.Modify, this);
	}

	protected void addListeners() {
		numericGroup.addListener(SWT.Modify, this);
		customButton.addListener(SWT.Selection, this);
		exampleCheck.addListener(SWT.Selection, this);
		formatText.addListener(SWT.Modify, this);
	}

	/**
	 * Builds a row holding a "Format Type" group, which contains the custom check box and a
	 * three-line text box 150 pixels wide, next to the numeric group. The example check box is
	 * borrowed from the group so handleEvent can tell its events apart from the group's own.
	 */
	protected void makeEditorPanel(Composite parent) {

		Composite mainGroup = new Composite(parent, SWT.NONE);
	    mainGroup.setLayout(new RowLayout());
		
		Composite cmp = new Composite(mainGroup, SWT.NONE);
	    GridLayout gridLayout = new GridLayout();
	    gridLayout.marginWidth = 0;
	    gridLayout.marginHeight = 0;
	    cmp.setLayout(gridLayout);
	    
        formatGroup = new Group(cmp, SWT.NONE );
        formatGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	    formatGroup.setText( "Format Type" );
        formatGroup.setLayout(new GridLayout( 2, false ) );
        
		Label custLabel = new Label( formatGroup, SWT.NONE );
		custLabel.setText( "Custom Format:" );
		
		cmp = new Composite(formatGroup, SWT.NONE);
		gridLayout = new GridLayout(2, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		cmp.setLayout(gridLayout);
		
		customButton = new Button( cmp, SWT.CHECK );
		
		formatText = new MultiLineText( cmp, SWT.NONE, 40, 3);
		GridData data = new GridData();
		data.widthHint = 150;
		formatText.setLayoutData(data);
		
	    numericGroup = new DataFormatNumericGroup(mainGroup, SWT.NONE, true);
	    this.exampleCheck = numericGroup.getExampleCheck();
	    
	}


	public void show() {
		refreshPreview();
	}

	/**
	 * With formatType null the preview is numeric; otherwise it is numeric only when formatType
	 * equals the localized "numeric" label, and the other branch formats the current date.
	 * Formatting exceptions are printed rather than thrown, so an invalid pattern leaves the
	 * header unchanged instead of breaking the preview.
	 */
	protected void configurePreviewChart(NFGraph preview) {
		
		NFLinechart chart = (NFLinechart) preview;
		try {
			boolean numeric = true;	//default to numeric
			if(formatType != null) {
				numeric = formatType.equals(DesignerResources.getString("DataFormatStyle.formatType.numeric"));
			}
			
			NFTitle t = preview.getHeader();
			if(t == null) {
				t = new NFTitle();
			}
			
			String value = "";
			String fmtText = formatText.getText();
			if(numeric) {
				// Fixed positive and negative samples, so the header shows how the pattern renders
				// both signs.
				Double posValue = new Double( "12345678.90" );
				Double negValue = new Double("-12345678.90");
				value = escapeUnicode(NF11Util.formatDecimal(posValue, fmtText) + "\n" + NF11Util.formatDecimal(negValue, fmtText));
			}
			else {
				value = NF11Util.formatDate(new Date(), fmtText);
			}
			
			t.setText(value);
			
			t.setTextColor(Color.black);

			chart.setHeader(t);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private String escapeUnicode(String string) {
		StringBuffer buff = new StringBuffer();
		char[] chars = string.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			char next = chars[i];
			
			if((!Character.isLetterOrDigit(next))
				&& next != ','
				&& next != '.') {
				String nextHex = Integer.toHexString(next);
				int len = nextHex.length();
				int diff = 4 - len;
				
				for(int j = 0; j < diff; j++) {
					nextHex = "0" + nextHex;
				}
				
				buff.append("\\u" + nextHex);
			}
			else {
				buff.append(next);
			}
		}
		
		return buff.toString();
	}
	
	/**
	 * Exactly one branch runs per event, chosen by the source widget. Listeners are detached while
	 * that branch updates the other widgets, then reattached before any save.
	 */
	public void handleEvent(Event event) {
	  try {
		super.handleEvent(event);
	  
	  	boolean modified = false;
	    removeListeners();
	    if( event.widget == numericGroup ) {
	       format = numericGroup.getFormat();
		  formatText.setText( format );
		  modified = true;
	    } 
	    else if( event.widget == exampleCheck ) {
	      numericGroup.enableType();
	      // The example and custom check boxes are kept opposite. Selecting the example copies the
	      // group's pattern into the text box and locks the box against editing.
	      customButton.setSelection( !exampleCheck.getSelection() );
	      formatText.setEnabled( !exampleCheck.getSelection() );
		  if( exampleCheck.getSelection() == true ) {
		    format = numericGroup.getFormat();
		    formatText.setText( format );
		  }
		  
		  modified = true;
	    }
	    else if( event.widget == customButton ) {
	      exampleCheck.setSelection( !customButton.getSelection() );
		  if( customButton.getSelection() == false ) {
		    format = numericGroup.getFormat();
		    formatText.setText( format );
		  }
	      numericGroup.enableType();
	      formatText.setEnabled( customButton.getSelection() );
	    }
	    else if( event.widget == formatText ) {
	      // Typed text becomes the pattern and is pushed into the group, so both widgets show the
	      // same pattern.
	      format = formatText.getText();
	      numericGroup.setFormat( format );
	      modified = true;
	    }
	    
	    addListeners();
	    
	    // Inside a dialog, edits stay in the fields and nothing is written to the stylesheet.
	    if(modified && !isInDialog()) {
		    saveCSS();  
	    }
	    
	  } catch( Exception ex ) {
	    ex.printStackTrace();
	  }
	}

	public void saveCSS() {
		if(cssClass == null) {
			return;
		}
		
		// The format type written is fixed to "decimal" whatever type was read in.
		StylesModifier.modifyFormatType( cssClass, "decimal");
		StylesModifier.modifyFormatPattern( cssClass, this.format);

		writeStyleSheet();
		
	}
}
