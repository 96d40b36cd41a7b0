/*
 * Edits the format-type and format-pattern properties of a CSS style declaration. A combo picks
 * numeric or date, a numeric group and a date group offer preset patterns, and a custom check box
 * with a text field allows a free pattern. setEditorCSSClass loads the declaration into the
 * widgets with listeners detached and then reattaches them. handleEvent keeps the text and the
 * groups in step and, when not in a dialog, calls saveCSS and refreshes the preview. The shared
 * fields formatPattern and lastFormatType hold what saveCSS writes, and the widgets built in
 * makeEditorPanel must exist before any other method touches them.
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Class to provide user interface for control over the format pattern styles of an NFChart
*/    
public class DataFormatStyle extends SuperStyle implements Listener {

    /** Format category for date patterns. */
    private static final int DATEFORMAT_DATE = 4;
    /** Format category for numeric patterns. */
    private static final int DATEFORMAT_NUMBER = 5;

    protected DataFormatDateGroup dateGroup;
    protected DataFormatNumericGroup numericGroup;
    private Group formatTypeGroup;
    private Combo formatTypeCombo;
    /**
     * Declaration being edited; assigned only when setEditorCSSClass receives a non-null style,
     * and saveCSS does nothing while it is null.
     */
    private StyleDeclaration cssStyle = null;
    
    private MultiLineText formatPatternText;
    private Button customFormatButton; 
    private Button exampleCheck;
    /**
     * Combo text at the last load or selection; saveCSS turns it into the CSS type value.
     */
    private String lastFormatType = null;
    /**
     * Pattern most recently applied through applyFormat or taken from a group; this is the value
     * saveCSS writes.
     */
    private String formatPattern = "";
    
 
    /**
     * Main constructor.
     */
    public DataFormatStyle(Composite parent,DesignerEditorFile resource,DesignerEditorFile chart) {
        super(parent,resource,chart);
    }

    /**
     * Constructor for passing through whether in dialog.
     */
    public DataFormatStyle(Composite parent,DesignerEditorFile resource,DesignerEditorFile chart,boolean  inStyleDialog){
        super(parent,resource,chart,inStyleDialog);
    }
    
    /**
     * Loads a declaration into the widgets. Listeners are detached first so that the programmatic
     * select, setText and setSelection calls below do not reach handleEvent and save half-loaded
     * state.
     */
    protected void setEditorCSSClass(StyleDeclaration style)
    {            
        removeListeners();
        // A null style disables all three groups and returns without calling addListeners, so the
        // widgets stay detached until a later non-null load.
        if (style == null){
            Util.setCompositeEnabled(formatTypeGroup,false);
            Util.setCompositeEnabled(dateGroup,false);
            Util.setCompositeEnabled(numericGroup,false);
            return;
        }
        else if (!formatTypeGroup.getEnabled())
            Util.setCompositeEnabled(formatTypeGroup,true);
        cssStyle = style;
        
        // The type is read as a single string, then as the first entry of a value list, and
        // defaults to "decimal" if both are missing.
        String format = StylesUtil.getStyleStringValue(style,StylesConstants.FORMAT_TYPE);
        if (format == null) {
        	String[] formats = StylesUtil.getStyleStringValues(style, StylesConstants.FORMAT_TYPE);
        	if (formats != null && formats.length > 0)
        		format = formats[0];
        }
        if (format == null)
        	format = "decimal";
        int dataFormatType;
        // Only "simpledate" and "date" choose the date category; "integer", "float", "decimal" and
        // any unknown value all fall to numeric.
        if (format.equals("simpledate"))
            dataFormatType = DATEFORMAT_DATE;
        else if (format.equals("date"))
            dataFormatType = DATEFORMAT_DATE;
        else if (format.equals("integer"))
            dataFormatType = DATEFORMAT_NUMBER;
        else if (format.equals("float"))
            dataFormatType = DATEFORMAT_NUMBER;
        else {
            dataFormatType = DATEFORMAT_NUMBER;
        }
        
        // Index 0 is the numeric item and index 1 the date item, following the item order set in
        // makeEditorPanel.
        if (dataFormatType == DATEFORMAT_NUMBER){
            formatTypeCombo.select(0);
            Util.setCompositeEnabled(dateGroup,false);
            Util.setCompositeEnabled(numericGroup,true);
            numericGroup.enableType();
        } else {
            formatTypeCombo.select(1);
            Util.setCompositeEnabled(dateGroup,true);
            Util.setCompositeEnabled(numericGroup,false);
        }
        
		// The pattern uses the same single-then-list fallback. If it is still missing in numeric
		// mode, setFormat(null) followed by getFormat takes the numeric group's own pattern; in
		// date mode format stays null.
		format = StylesUtil.getStyleStringValue(style,StylesConstants.FORMAT_PATTERN);
		if (format == null) {
			String[] formats = StylesUtil.getStyleStringValues(style, StylesConstants.FORMAT_PATTERN);
			if (formats != null && formats.length > 0)
				format = formats[0];
			if (format == null && dataFormatType == DATEFORMAT_NUMBER) {
				numericGroup.setFormat(null);
				format = numericGroup.getFormat();
			}
		}
		// The text field gets the unquoted pattern, and applyFormat reads it back from the field
		// so that the group and formatPattern match exactly what is shown.
		formatPatternText.setText(stripQuotes(format));
        applyFormat(formatPatternText.getText(), dataFormatType == DATEFORMAT_NUMBER);
        
        // The custom state comes from whichever group is active. In date mode the date group is
        // disabled while custom is on, so only the text field drives the pattern.
        boolean customFormat = false;
        if (dataFormatType == DATEFORMAT_NUMBER){
            customFormat = numericGroup.isCustom();
        }
        else {
            customFormat = dateGroup.isCustom();
            Util.setCompositeEnabled(dateGroup,!customFormat);
        }
        formatPatternText.setEnabled(customFormat);  

		customFormatButton.setSelection(customFormat);

        String dateIncrement = StylesUtil.getStyleStringValue(style,StylesConstants.DATE_INCREMENT);
        if (dateIncrement == null)
            dateIncrement = "1D";
        
        lastFormatType = formatTypeCombo.getText();
       
        // When the style gave no pattern and none was derived, the current type and pattern are
        // written back into the declaration.
        if (format == null)
           saveCSS();
        
        addListeners(); 
    }

    /**
     * Removes at most one leading and one trailing double quote; for example "\"#,##0\"" becomes
     * #,##0. A lone "\"" becomes an empty string, and null passes through unchanged.
     */
    private String stripQuotes (String str)
    {
    	if (str == null)
    		return null;
    	
    	if (str.startsWith("\""))
    		str = str.substring(1);
    	
    	if (str.endsWith("\""))
    		str = str.substring(0, str.length()-1);
    	
    	return str;
    }
    
    /**
     * Detaches exactly the six widget/event pairs that addListeners attaches; the two must stay
     * symmetric or events will fire twice or not at all.
     */
    protected void removeListeners(){
        dateGroup.removeListener(SWT.Modify, this);
        numericGroup.removeListener(SWT.Modify, this);
        formatTypeCombo.removeListener(SWT.Selection,this);
        customFormatButton.removeListener(SWT.Selection,this);	
        exampleCheck.removeListener(SWT.Selection,this);
        formatPatternText.removeListener(SWT.Modify,this);
    }
    
    protected void addListeners(){
        dateGroup.addListener(SWT.Modify, this);
        numericGroup.addListener(SWT.Modify, this);
        formatTypeCombo.addListener( SWT.Selection, this);
        customFormatButton.addListener(SWT.Selection, this);	
        exampleCheck.addListener(SWT.Selection,this);
        formatPatternText.addListener(SWT.Modify,this);    
    }
    
    /**
     * A row layout places a left column holding the format-type group above the date group, with
     * the numeric group to its right. exampleCheck is not created here; it is the numeric group's
     * own check box.
     */
    protected void makeEditorPanel(Composite parent)
    {   
        Composite addComposite = new Composite(parent,SWT.NONE);
        addComposite.setLayout(new RowLayout());
        
        Composite leftComposite = new Composite(addComposite,SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        leftComposite.setLayout(layout);

                
        formatTypeGroup = new Group(leftComposite,SWT.NONE);
        formatTypeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        formatTypeGroup.setText("Format Type");
        GridLayout gl = new GridLayout();
        gl.numColumns = 2;
        formatTypeGroup.setLayout(gl);
        
        Label formatTypeLabel = new Label(formatTypeGroup,SWT.RIGHT);
        formatTypeLabel.setText(DesignerResources.getString("DataFormatStyle.formatTypeLabel"));
        formatTypeCombo = new Combo(formatTypeGroup,SWT.DROP_DOWN | SWT.READ_ONLY);
        // Item order fixes index 0 as numeric and index 1 as date. isNumeric and
        // configurePreviewChart compare the combo text with the same resource string.
        formatTypeCombo.setItems(new String[] {DesignerResources.getString("DataFormatStyle.formatType.numeric"),
                DesignerResources.getString("DataFormatStyle.formatType.date")});                
        formatTypeGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
   
        formatTypeCombo.select(0);
        new Label(formatTypeGroup, SWT.NONE).setText("Custom Format:");
        
        Composite customFormatComp = new Composite(formatTypeGroup,SWT.NONE);
        GridLayout customFormatLayout = new GridLayout();
        customFormatLayout.numColumns = 2;
        customFormatLayout.marginWidth = 0;
        customFormatLayout.marginHeight = 0;
        customFormatComp.setLayout(customFormatLayout);
        
        customFormatButton = new Button(customFormatComp,SWT.CHECK);

		formatPatternText = new MultiLineText(customFormatComp, SWT.NONE, 40, 3);
        GridData textLayoutData = new GridData();
        textLayoutData.widthHint = 150;
        formatPatternText.setLayoutData(textLayoutData);

        dateGroup = new DataFormatDateGroup(leftComposite,SWT.NONE);
        dateGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        numericGroup = new DataFormatNumericGroup(addComposite,SWT.NONE);
        exampleCheck = numericGroup.getExampleCheck();

    }
    
    public void show(){
       refreshPreview();    
    }
    
    /**
     * Sets the preview header to sample output of the current pattern. Numeric mode formats
     * 12345678.90 and -12345678.90 on two lines, and date mode formats the current time. Any
     * exception is printed and leaves the header as it was.
     */
    protected void configurePreviewChart(NFGraph previewChart){
        NFLinechart chart = (NFLinechart)previewChart;
        try {
            String type = formatTypeCombo.getText();
            boolean numericFormat = true;
            
            // A null combo text counts as numeric, matching isNumeric.
            if (type != null && !type.equals(DesignerResources.getString("DataFormatStyle.formatType.numeric")))
                numericFormat = false;
            
			NFTitle titleStyle = previewChart.getHeader();
			if (titleStyle == null)
				titleStyle = new NFTitle();

			String finalText = "";
			String pattern = formatPatternText.getText();
            
            if (numericFormat) {
                Double dval = new Double("12345678.90");
                Double mdval = new Double("-12345678.90");
				finalText = escapeUnicode(NF11Util.formatDecimal(dval, pattern) + "\n" + NF11Util.formatDecimal(mdval, pattern));
            }
			else
				finalText = NF11Util.formatDate(new Date(), pattern);
			
				
			titleStyle.setText(finalText);
			titleStyle.setTextColor(Color.black);
			
			chart.setHeader(titleStyle);
        }
        catch(Exception pe){
         	pe.printStackTrace();
        }
    	
    }
    
    private String escapeUnicode(String in){
    	StringBuffer result = new StringBuffer();
    	
    	char[] arr = in.toCharArray();
    	for (int i=0; i<arr.length; i++){
    		char ch = arr[i];
    		if (!Character.isLetterOrDigit(ch) && ch != ',' && ch != '.'){
	    			String str = Integer.toHexString(ch);
	    			int j =4-str.length();
	    			for (;j>0;j--)
	    				str = "0" + str;
	    			result.append("\\u"+str);
    		}
    		else
    			result.append(ch);
    	}
    	
    	return result.toString();
    }
    
    /**
     * True when the combo text is null or equals the numeric label; any other text, including the
     * date label, gives false.
     */
    public boolean isNumeric(){
         String type = formatTypeCombo.getText();
         boolean numericFormat = false;
         
         if (type == null || type.equals(DesignerResources.getString("DataFormatStyle.formatType.numeric")))
             numericFormat = true;
    	return numericFormat;
    }
    
    /**
     * The superclass handler runs first. Listeners are then detached while this method sets widget
     * state, so its own setText and setSelection calls do not re-enter it. Save and preview happen
     * only if a handled widget fired and the editor is not in a dialog.
     */
    public void handleEvent(Event evt){
        try {
            super.handleEvent(evt);
            boolean doUpdate = false;
            removeListeners();
            // A preset change in either group copies that group's pattern into the text field and
            // formatPattern, choosing the group by the current type.
            if (evt.widget == numericGroup|| evt.widget == dateGroup) {
            	if (isNumeric())
					formatPattern = numericGroup.getFormat();
				else
					formatPattern = dateGroup.getFormat();
				formatPatternText.setText(formatPattern);
                doUpdate = true;
            }
            else if( evt.widget == exampleCheck){
                numericGroup.enableType();
                customFormatButton.setSelection(!exampleCheck.getSelection());
                formatPatternText.setEnabled(!exampleCheck.getSelection());
                if (exampleCheck.getSelection()){
                	formatPattern = numericGroup.getFormat();
					formatPatternText.setText(formatPattern);
                }
                doUpdate = true;
            }
            else if (evt.widget == formatTypeCombo){
                        lastFormatType = formatTypeCombo.getText();
                        boolean numericFormat = isNumeric();
                        Util.setCompositeEnabled(numericGroup,numericFormat);
                        Util.setCompositeEnabled(dateGroup,false);
                        customFormatButton.setSelection(true);
                        formatPatternText.setEnabled(true);
                        if (numericFormat){
                            exampleCheck.setSelection(false);
                            numericGroup.enableType();
                        }
                        formatPatternText.setText("");
                        applyFormat(formatPatternText.getText(), isNumeric());
                        doUpdate = true;
            } 
            else if (evt.widget == customFormatButton){

                if (isNumeric()) { 
                	exampleCheck.setSelection(!customFormatButton.getSelection());
                	if (!customFormatButton.getSelection()){
                		formatPattern = numericGroup.getFormat();
						formatPatternText.setText(formatPattern);
                	}
					numericGroup.enableType();
                }
                else
                	Util.setCompositeEnabled(dateGroup,!customFormatButton.getSelection());
                
                formatPatternText.setEnabled(customFormatButton.getSelection());

                doUpdate = true;
            }
            else if( evt.widget == formatPatternText){
                applyFormat(formatPatternText.getText(), isNumeric());
                doUpdate = true;
            }
            addListeners();

            if (doUpdate && !isInDialog()){
                saveCSS();
                refreshPreview();
            }
                
        } catch (Exception ExPlat){ ExPlat.printStackTrace();}
    }
    
	/**
	 * The single place that sets formatPattern from a pattern string, while keeping the matching
	 * group in step.
	 */
	private void applyFormat(String fmt, boolean numeric){
		if (numeric)
			numericGroup.setFormat(fmt);
		else
			dateGroup.setFormat(fmt);
		formatPattern = fmt;
	}

    /**
     * Writes the type as "decimal" when lastFormatType is null or the numeric label, and as
     * "simpledate" otherwise. For example, a loaded "integer" is saved back as "decimal" and
     * "date" as "simpledate". It then writes formatPattern and calls writeStyleSheet.
     */
    public void saveCSS(){    	
        if (cssStyle == null)
            return;
        
        String type = "decimal";
        if (lastFormatType != null && !lastFormatType.equals(DesignerResources.getString("DataFormatStyle.formatType.numeric"))) {
        	type = "simpledate";
        }
        
        StylesModifier.modifyFormatType( cssStyle, type );
        StylesModifier.modifyFormatPattern( cssStyle, formatPattern );
        writeStyleSheet();
    }
    
}
