/*
 * Holds a panel for editing a numeric display pattern, using symbols such as 0, #, comma, point,
 * percent, E and a semicolon-separated negative section. The user either picks a predefined
 * example from resource strings or builds a custom pattern from check boxes, two spinners, a
 * negative-style combo and prefix/suffix text. Every control change reaches handleEvent, directly
 * or through a DelayedModifyListener, and is re-fired as SWT.Modify from this composite so a
 * parent can read getFormat. buildFormat turns the controls into a pattern, and setFormat parses a
 * pattern back into the controls with listeners detached. formats and exampleLabels are built
 * together in makePanel, so a combo index is also an index into formats.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DataFormatNumericGroup extends Composite implements Listener {

	/**
	 * Order is relied on by index: buildFormat adds a parenthesised negative section for 1 and a
	 * trailing minus for 2. setFormat selects 1 when the negative part starts with "(" and 2 when
	 * it ends with "-". Index 0 adds no negative section.
	 */
	static public String[] negativeFormats = {DesignerResources.getString("DataFormatStyle.negPrefix"), DesignerResources.getString("DataFormatStyle.parens"), DesignerResources.getString("DataFormatStyle.negSuffix")};
	private Combo exampleCombo;
	private Combo negativeCombo;
	private Button groupingCheck;
	private Button decimalCheck;
	private Button percentCheck;
	private Button scientificCheck;
	private Button exampleCheck;
	private Button decimalFixedCheck;

	private Spinner decimalSpinner;
	private Label decimalLabel;
	private Label groupLabel;
	private Text prefixText;
	private Text suffixText;
	private Button restrictCheck;
	private Spinner widthSpinner;
	private Label decimalFixedLabel;
	private Label restrictLabel;
	private Label percentLabel;
	private Label scientificLabel;
	private Label negativeLabel;
	private Label leadCharsLabel;
	private Label endCharsLabel;
	private DelayedModifyListener decimalListener;
	private DelayedModifyListener widthListener;
	private DelayedModifyListener prefixListener;
	private DelayedModifyListener suffixListener;
	/**
	 * Parallel to formats: entry i is the combo text for the pattern formats[i].
	 */
	private String[] exampleLabels;
	private String[] formats;

	public DataFormatNumericGroup(Composite parent, int style) {
		super(parent, style);
		makePanel(false);
	}

	/**
	 * When skipNumber6 is true, the resource entry numbered 6 is left out of both arrays, so combo
	 * entries after it move down one index.
	 */
	public DataFormatNumericGroup(Composite parent, int style, boolean skipNumber6) {
		super(parent, style);
		makePanel(skipNumber6);
	}

	/**
	 * Any event type registered here, from controls or from the delayed listeners, is replaced by
	 * a fresh Modify event whose widget is this composite; the original event's data is not passed
	 * on.
	 */
	public void handleEvent(Event e) {
		Event evt = new Event();
		evt.widget = this;
		notifyListeners(SWT.Modify, evt);
	}

	/**
	 * With the example box checked, only the example combo stays enabled. Otherwise the custom
	 * controls are enabled, except decimalFixedCheck, which setFormat and buildFormat enable once
	 * there are decimal places.
	 */
	protected void enableType() {
		boolean useExample = exampleCheck.getSelection();
		exampleCombo.setEnabled(useExample);
		groupLabel.setEnabled(!useExample);
		groupingCheck.setEnabled(!useExample);
		decimalLabel.setEnabled(!useExample);
		decimalCheck.setEnabled(!useExample);
		decimalSpinner.setEnabled(!useExample);
		decimalFixedLabel.setEnabled(!useExample);
		decimalFixedCheck.setEnabled(false);  // wait for decimal points
		restrictLabel.setEnabled(!useExample);
		restrictCheck.setEnabled(!useExample);
		widthSpinner.setEnabled(!useExample);
		percentLabel.setEnabled(!useExample);
		percentCheck.setEnabled(!useExample);
		scientificLabel.setEnabled(!useExample);
		scientificCheck.setEnabled(!useExample);
		negativeLabel.setEnabled(!useExample);
		negativeCombo.setEnabled(!useExample);
		leadCharsLabel.setEnabled(!useExample);
		prefixText.setEnabled(!useExample);
		endCharsLabel.setEnabled(!useExample);
		suffixText.setEnabled(!useExample);
	}

	/**
	 * Built fresh on each call, and buildFormat may write to the controls: selecting combo entry
	 * 0, setting the decimal spinner, or changing decimalFixedCheck's enabled state.
	 */
	public String getFormat()
	{
		return buildFormat();
	}

	protected void makePanel(boolean skipNumber6) {

		GridLayout parentLayout = new GridLayout();
		parentLayout.marginWidth = 0;
		parentLayout.marginHeight = 0;
		setLayout(parentLayout);

		Group numericGroup = new Group(this, SWT.NONE);
		numericGroup.setText(DesignerResources.getString("DataFormatStyle.numericGroupNameLabel"));
		GridLayout numericGroupLayout = new GridLayout();
		numericGroupLayout.numColumns = 2;
		numericGroup.setLayout(numericGroupLayout);
		Label el = new Label(numericGroup, SWT.RIGHT);
		el.setText(DesignerResources.getString("DataFormatStyle.exampleLabel"));
		Composite exampleComposite = new Composite(numericGroup, SWT.NONE);
		GridLayout exampleCompositeLayout = new GridLayout();
		exampleCompositeLayout.numColumns = 2;
		exampleCompositeLayout.marginWidth = 0;
		exampleCompositeLayout.marginHeight = 0;
		exampleComposite.setLayout(exampleCompositeLayout);
		exampleCheck = new Button(exampleComposite, SWT.CHECK);
		// Throws NumberFormatException if the resource is not an integer. For example, a count of
		// 8 with skipNumber6 gives 7 entries, from resource numbers 0 to 5 and 7.
		int count = Integer.parseInt(DesignerResources.getString("DataFormatStyle.numberOfNumbers"));
		exampleLabels = new String[count - (skipNumber6 ? 1 : 0)];
		formats = new String[count - (skipNumber6 ? 1 : 0)];
		int index = 0;

		for (int i = 0; i < count; i++) {
			if (!skipNumber6 || i != 6) {
				exampleLabels[index] = DesignerResources.getString("DataFormatStyle.number" + i);
				formats[index] = DesignerResources.getString("DataFormatStyle.numberFormat" + i);
				index++;
			}
		}

		exampleCombo = new Combo(exampleComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
		exampleCombo.setItems(exampleLabels);
		exampleCombo.setToolTipText(DesignerResources.getString("DataFormatStyle.numberExample.toolTip"));
		// A selection is set up front so the example path of buildFormat has an index to read.
		exampleCombo.select(0);
		groupLabel = new Label(numericGroup, SWT.RIGHT);
		groupLabel.setText(DesignerResources.getString("DataFormatStyle.groupLabel"));
		groupingCheck = new Button(numericGroup, SWT.CHECK);
		decimalLabel = new Label(numericGroup, SWT.RIGHT);
		decimalLabel.setText(DesignerResources.getString("DataFormatStyle.decimalLabel"));
		Composite decimalComposite = new Composite(numericGroup, SWT.NONE);
		GridLayout decimalCompositeLayout = new GridLayout();
		decimalCompositeLayout.numColumns = 2;
		decimalCompositeLayout.marginWidth = 0;
		decimalCompositeLayout.marginHeight = 0;
		decimalComposite.setLayout(decimalCompositeLayout);
		decimalCheck = new Button(decimalComposite, SWT.CHECK);
		decimalSpinner = new Spinner(decimalComposite, SWT.BORDER, 22);
		// Spinner bounds and step come from resources; new Integer throws NumberFormatException on
		// non-numeric text.
		Integer m = new Integer(DesignerResources.getString("DataFormatStyle.decimalSizeMin"));
		Integer M = new Integer(DesignerResources.getString("DataFormatStyle.decimalSizeMax"));
		decimalSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("DataFormatStyle.decimalSizeIncrement")));
		decimalSpinner.setMinimum(m);
		decimalSpinner.setMaximum(M);
		decimalSpinner.setAllowNegative(false);
		// The spinner's Modify and Dispose events go to this listener in addListeners; this
		// composite is added as its listener, not as the spinner's.
		decimalListener = new DelayedModifyListener(1000);
		decimalListener.addListener(this);
		decimalFixedLabel = new Label(numericGroup, SWT.RIGHT);
		decimalFixedLabel.setText(DesignerResources.getString("DataFormatStyle.decimalFixedLabel"));
		decimalFixedCheck  = new Button(numericGroup, SWT.CHECK);
		restrictLabel = new Label(numericGroup, SWT.RIGHT);
		restrictLabel.setText(DesignerResources.getString("DataFormatStyle.restrictLabel"));
		Composite restrictComposite = new Composite(numericGroup, SWT.NONE);
		GridLayout restrictCompositeLayout = new GridLayout();
		restrictCompositeLayout.numColumns = 2;
		restrictCompositeLayout.marginWidth = 0;
		restrictCompositeLayout.marginHeight = 0;
		restrictComposite.setLayout(restrictCompositeLayout);
		restrictCheck = new Button(restrictComposite, SWT.CHECK);
		widthSpinner = new Spinner(restrictComposite, SWT.BORDER, 22);
		m = new Integer(DesignerResources.getString("DataFormatStyle.widthMin"));
		M = new Integer(DesignerResources.getString("DataFormatStyle.widthMax"));
		widthSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("DataFormatStyle.widthIncrement")));
		widthSpinner.setMinimum(m);
		widthSpinner.setMaximum(M);
		widthSpinner.setAllowNegative(false);
		widthSpinner.setLabel(restrictLabel);
		widthListener = new DelayedModifyListener(1000);
		widthListener.addListener(this);
		percentLabel = new Label(numericGroup, SWT.RIGHT);
		percentLabel.setText(DesignerResources.getString("DataFormatStyle.percentLabel"));
		percentCheck = new Button(numericGroup, SWT.CHECK);
		scientificLabel = new Label(numericGroup, SWT.RIGHT);
		scientificLabel.setText(DesignerResources.getString("DataFormatStyle.scientificLabel"));
		scientificCheck = new Button(numericGroup, SWT.CHECK);
		negativeLabel = new Label(numericGroup, SWT.RIGHT);
		negativeLabel.setText(DesignerResources.getString("DataFormatStyle.negativeLabel"));
		negativeCombo = new Combo(numericGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
		negativeCombo.setItems(negativeFormats);
		negativeCombo.select(0);
		leadCharsLabel = new Label(numericGroup, SWT.RIGHT);
		leadCharsLabel.setText(DesignerResources.getString("DataFormatStyle.leadCharsLabel"));
		prefixText = new Text(numericGroup, SWT.BORDER);
		prefixText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		prefixListener = new DelayedModifyListener(1000);
		prefixListener.addListener(this);
		endCharsLabel = new Label(numericGroup, SWT.RIGHT);
		endCharsLabel.setText(DesignerResources.getString("DataFormatStyle.endCharsLabel"));
		suffixText = new Text(numericGroup, SWT.BORDER);
		suffixText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		suffixListener = new DelayedModifyListener(1000);
		suffixListener.addListener(this);
		// exampleCheck starts unchecked, so enableType leaves the custom controls enabled and the
		// example combo disabled.
		addListeners();
		enableType();
	}

	/**
	 * Must stay the exact mirror of removeListeners, because setFormat detaches with one and
	 * restores with the other. exampleCheck gets no listener here, so toggling it neither calls
	 * enableType nor fires Modify from this class.
	 */
	protected void addListeners() {
		exampleCombo.addListener(SWT.Selection, this);
		groupingCheck.addListener(SWT.Selection, this);
		decimalCheck.addListener(SWT.Selection, this);
		decimalSpinner.addListener(SWT.Modify, decimalListener);
		decimalSpinner.addListener(SWT.Dispose, decimalListener);
		decimalFixedCheck.addListener(SWT.Selection, this);
		restrictCheck.addListener(SWT.Selection, this);
		widthSpinner.addListener(SWT.Modify, widthListener);
		widthSpinner.addListener(SWT.Dispose, widthListener);
		percentCheck.addListener(SWT.Selection, this);
		scientificCheck.addListener(SWT.Selection, this);
		negativeCombo.addListener(SWT.Selection, this);
		prefixText.addListener(SWT.Modify, prefixListener);
		suffixText.addListener(SWT.Modify, suffixListener);
	}

	protected void removeListeners() {
		exampleCombo.removeListener(SWT.Selection, this);
		groupingCheck.removeListener(SWT.Selection, this);
		decimalCheck.removeListener(SWT.Selection, this);
		decimalSpinner.removeListener(SWT.Modify, decimalListener);
		decimalSpinner.removeListener(SWT.Dispose, decimalListener);
		decimalFixedCheck.removeListener(SWT.Selection, this);
		restrictCheck.removeListener(SWT.Selection, this);
		widthSpinner.removeListener(SWT.Modify, widthListener);
		widthSpinner.removeListener(SWT.Dispose, widthListener);
		percentCheck.removeListener(SWT.Selection, this);
		scientificCheck.removeListener(SWT.Selection, this);
		negativeCombo.removeListener(SWT.Selection, this);
		prefixText.removeListener(SWT.Modify, prefixListener);
		suffixText.removeListener(SWT.Modify, suffixListener);
	}

	/**
	 * Exact string match against the example patterns; returns the first matching index, or -1
	 * when there is no match.
	 */
	private int indexOfFormat(String format){
		if(formats == null){
			return -1;
		}
		for(int i=0;i<formats.length;i++){
			if(formats[i].equals(format)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Moves a leading quoted literal into prefixText and returns the rest. For example,
	 * "'$'#,##0.00" sets prefix "$" and returns "#,##0.00". Input shorter than two characters, or
	 * with no closing quote, comes back unchanged and prefixText is not touched.
	 */
	private String stripPrefix(String format){
		if(format == null || format.length() < 2){
			return format;
		}
		if(!format.startsWith("'")){
			return format;
		}
		int pos = format.indexOf("'",1);
		if(pos == -1){
			return format;
		}
		String pre = format.substring(1,pos);
		prefixText.setText(pre);
		return format.substring(pos+1);
	}

	private String stripSuffix(String format){
		if(format == null || format.length() < 2){
			return format;
		}
		if(!format.endsWith("'")){
			return format;
		}
		int pos = -1;
		char[] chars = format.toCharArray();
		// Scans backwards from the character before the final quote to find the opening quote. For
		// example, "0.0' kg'" gives the suffix " kg" and returns "0.0".
		for(pos=chars.length-2;pos>=0;pos--){
			if(chars[pos] == '\''){
				break;
			}
		}
		if(pos == -1){
			return format;
		}
		String suf = format.substring(pos+1,chars.length-1);
		suffixText.setText(suf);
		return format.substring(0,pos);
	}

	public void setFormat(String format){
		// Listeners are detached so the many programmatic control updates below do not each fire
		// Modify; they are re-attached at the end.
		removeListeners();
		String workingFormat = format;
		if(workingFormat == null){
			exampleCombo.select(0);
			exampleCheck.setSelection(true);
			enableType();
			// exampleCheck was just checked and combo 0 selected, so this yields formats[0], which
			// is then parsed into the custom controls.
			workingFormat = getFormat();
		}else{
			int pos = indexOfFormat(workingFormat);
			if(pos >= 0){
				exampleCombo.select(pos);
				exampleCheck.setSelection(true);
				enableType();
			}else{
				exampleCheck.setSelection(false);
				enableType();
			}
		}

		try{
			// Cleared first because stripPrefix and stripSuffix only set the text when they find a
			// quoted literal.
			prefixText.setText("");
			suffixText.setText("");
			workingFormat = stripPrefix(workingFormat);
			workingFormat = stripSuffix(workingFormat);
			// The final precedence is set by order: E below clears grouping, and the percent check
			// at the end clears scientific again. So "0.0E0%" ends with only percent checked.
			if(workingFormat.indexOf("%") != -1){
				percentCheck.setSelection(true);
				scientificCheck.setSelection(false);
			}else{
				percentCheck.setSelection(false);
			}
			if(workingFormat.indexOf(",") != -1){
				groupingCheck.setSelection(true);
				scientificCheck.setSelection(false);
			}else{
				groupingCheck.setSelection(false);
			}
			if(workingFormat.indexOf(";") != -1){
				// Only text after the first semicolon is examined to pick the negative style.
				String negPart = workingFormat.substring(workingFormat.indexOf(";") + 1);
				if(negPart.startsWith("(")){
					negativeCombo.select(1);
				}else if(negPart.endsWith("-")){
					negativeCombo.select(2);
				}else{
					negativeCombo.select(0);
				}
			}else{
				negativeCombo.select(0);
			}
			if(workingFormat.indexOf("E") != -1){
				scientificCheck.setSelection(true);
				groupingCheck.setSelection(false);
			}else{
				scientificCheck.setSelection(false);
			}
			// Counts the run of 0 or # characters after the first point, stopping at any other
			// character. The fixed box follows the last counted character: ".00#" gives 3 places,
			// not fixed; "0.00%" gives 2 places, fixed.
			if(workingFormat.indexOf(".") != -1){
				decimalCheck.setSelection(true);
				String decimalPart = workingFormat.substring(workingFormat.indexOf(".") + 1);
				int count = 0;
				decimalFixedCheck.setEnabled(decimalPart.length() > 0);
				for(int i=0;i<decimalPart.length();i++){
					String s = decimalPart.substring(i,i+1);
					if(s.equals("0") || s.equals("#")){
						count++;
						if(s.equals("0")){
							decimalFixedCheck.setSelection(true);
						}else{
							decimalFixedCheck.setSelection(false);
						}
					}else{
						break;
					}
				}
				decimalSpinner.setValue(count, false);
			}else{
				decimalCheck.setSelection(false);
				decimalFixedCheck.setEnabled(false);
			}
			// With no #, the pattern is read as fixed width. The width is the full length of the
			// positive section, including point, commas and percent. For example, "000.00" gives
			// width 6, which buildFormat turns back into "000.00".
			if(workingFormat.indexOf("#")!=-1){
				restrictCheck.setSelection(false);
			}else{
				restrictCheck.setSelection(true);
				String truncatedFormat = null;
				if(workingFormat.indexOf(";")!=-1){
					truncatedFormat = workingFormat.substring(0,workingFormat.indexOf(";"));
					widthSpinner.setValue(truncatedFormat.length(), false);
				}else{
					widthSpinner.setValue(workingFormat.length(), false);
				}
			}
			if(workingFormat.indexOf("%") != -1 && suffixText.getText().indexOf("%") == -1){
				percentCheck.setSelection(true);
				scientificCheck.setSelection(false);
			}else{
				percentCheck.setSelection(false);
			}
		}catch(RuntimeException e){
			System.out.println("format not parseable " + workingFormat);
		}
		addListeners();
	}

	private String buildFormat(){
		// On the example path, a missing combo selection falls back to entry 0 and selects it.
		if(exampleCheck.getSelection()){
			int pos = exampleCombo.getSelectionIndex();
			if(pos < 0){
				pos = 0;
				exampleCombo.select(0);
			}
			return formats[pos];
		}
		String completeFormat = "";
		String pre = "";
		String suf = "";
		// Prefix and suffix are quoted only when they have non-blank text; the text itself is used
		// untrimmed.
		if(prefixText.getText() != null && prefixText.getText().trim().length() >= 1){
			pre = "'"+prefixText.getText()+"'";
		}
		if(suffixText.getText() != null && suffixText.getText().trim().length() >= 1){
			suf = "'"+suffixText.getText()+"'";
		}
		// Zero means no width limit. A checked width box with a null spinner value falls back to
		// 1.
		int digits = 0;
		if(restrictCheck.getSelection()){
			if(widthSpinner.getValue() != null){
				digits = widthSpinner.getValue().intValue();
			}else{
				digits = 1;
			}
		}
		int decimals = 0;
		String dec = "";
		if(decimalCheck.getSelection()){
			dec = ".";
			if(decimalSpinner.getValue() != null){
				decimals = decimalSpinner.getValue().intValue();
			}else{
				decimals = 1;
				decimalSpinner.setValue(decimals, false);
			}
		}

		// Short-circuits when decimals are off, so a null spinner value is only read after the
		// line above has replaced it with 1.
		decimalFixedCheck.setEnabled(decimalCheck.getSelection() && decimalSpinner.getValue().intValue() > 0);

		for(int i=0;i<decimals;i++){
			// The selection is read even while the box is disabled, so a fixed setting left over
			// from an earlier state still produces zeros.
			if(decimalFixedCheck.getSelection()){
				dec = dec.concat("0");
			}else{
				dec = dec.concat("#");
			}
		}
		String wholeFormat = "";
		if(digits > 0){
			// The integer zeros fill the width left after the decimals and the point. For example,
			// width 6 with 2 decimals gives start 3, so "000" + ".00".
			int start = decimals;
			if(decimals > 0){
				start = start + 1;
			}
			for(int i=start;i<digits;i++){
				wholeFormat = wholeFormat.concat("0");
			}
			if(groupingCheck.getSelection()){
				// Groups of ",000" are added from the right while four more characters fit, then
				// zeros pad to the width, with commas counting toward it. For example, width 10
				// and no decimals gives "00,000,000"; width 5 gives "0,000".
				if(digits - start > 3){
					String t = "";
					int i = start;
					while(i < digits && (i+4) < digits){
						t = ",000".concat(t);
						i = i + 4;
					}
					int l = t.length();
					if(l < digits - start){
						for(i=l;i < digits-start;i++){
							t = "0".concat(t);
						}
					}
					wholeFormat = t;
				}
			}
		}else if(groupingCheck.getSelection()){
			wholeFormat = "#,###";
		}else{
			wholeFormat = "#";
		}
		wholeFormat = wholeFormat.concat(dec);

		if(percentCheck.getSelection()){
			wholeFormat = wholeFormat.concat("%");
		}
		// Scientific replaces the integer part, grouping and percent. Zeros pad so that lead plus
		// decimals plus "E0" reaches the width. For example, width 8 with ".00" gives "000.00E0";
		// with no width and ".##" it gives "0.##E0".
		if(scientificCheck.getSelection()){
			String e = dec.concat("E0");
			String lead = "";
			if(digits > 0){
				for(int i=e.length();i<digits;i++){
					lead = lead.concat("0");
				}
			}else{
				lead = "0";
			}
			wholeFormat = lead.concat(e);
		}
		completeFormat = pre + wholeFormat;
		completeFormat = completeFormat + suf;
		// The negative section repeats the whole positive pattern, prefix and suffix included. For
		// example, "'$'0.00" becomes "'$'0.00;('$'0.00)".
		if(negativeCombo.getSelectionIndex() == 1){
			completeFormat = completeFormat + ";(" + completeFormat + ")";
		}else if(negativeCombo.getSelectionIndex() == 2){
			completeFormat = completeFormat + ";" + completeFormat + "-";
		}
		return completeFormat;
	}

	public Button getExampleCheck() {
		return exampleCheck;
	}
	/**
	 * True when buildFormat takes the custom path rather than returning an example pattern.
	 */
	public boolean isCustom(){
		return !exampleCheck.getSelection();
	}
}
