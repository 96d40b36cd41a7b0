/*
 * Provides an SWT panel that edits an NFTextStyle (font, angle, colour, alignment, decorations,
 * leading and maximum line advance), plus static helpers that read such styles from a Batik CSS
 * StyleDeclaration and write one back. setTextStyle pushes a style into the widgets with listeners
 * detached, and every later widget change goes through handleEvent, which updates the held
 * NFTextStyle and re-fires SWT.Modify from this composite when something changed.
 * Integer.MAX_VALUE is used throughout as the "not set" value for leading and max line advance,
 * both in the widgets and in the CSS helpers. The extended flag decides which widgets exist, so
 * every method that touches optional widgets checks it first.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Font;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.FontField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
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
import org.eclipse.swt.widgets.Widget;

/**
 * Composite listens to its own child widgets; outside code should listen for SWT.Modify on this
 * composite rather than on the children.
 */
public class TextStyleEditorGroup extends Composite implements Listener{

	/**
	 * Descriptor for {@link branorel.pro.common.NFTextStyle} structure
	 */
	private NFTextStyle textStyle;


	
	/**
	 * Flag indicating extended mode
	 */
	private boolean extendedMode = true;
	
	/**
	 * Indicates if editors should be enabled
	 */
	private boolean styleEnabled = true;

	/**
	 * Text colour field
	 */
	protected ColorField textColor = null;

	/**
	 * Font field
	 */
	protected FontField fontField = null;

	/**
	 * Alignment combo
	 */
	private IconCombo alignCombo = null;
	
	/**
	 * Labels
	 */
	protected Label fontLabel = null;
	/**
	 * Only fontLabel has the shared doc comment; these labels are enabled and disabled together
	 * with their editors in setStyleEnabled.
	 */
	protected Label textColorLabel = null;
	private Label alignLabel = null;
	protected Label decorationLabel = null;
	protected Label underlineLabel = null;
	protected Label overlineLabel = null;
	protected Label linethroughLabel = null;
	/**
	 * Leading row widgets exist only in extended mode.
	 */
	private Label leadingLabel = null;
	private Label leadingUnitLabel = null;
	
	
	/**
	 * Style Text Check. Indicates where CHART TEXT Style should be applied or nor text style editors will be enabled
	 */
	private Button styleTextCheck = null;

	/**
	 * Underline, Overline and LineThrough checks
	 */
	protected Button overlineCheck = null;
	/**
	 * Each check maps to one NFTextStyle decoration bit; see handleDecorationEvent.
	 */
	protected Button underlineCheck = null;
	protected Button linethroughCheck = null;
	

	/**
	 * Alignment notions
	 */
	protected final static int RIGHT = 0;
	/**
	 * Indexes into location and locationImages, not NFTextStyle alignment values; alignmentInt2Str
	 * and alignmentStr2Int translate between the two.
	 */
	protected final static int LEFT = 1;
	protected final static int CENTER = 2;

	/**
	 * Leading check button
	 */
	protected Button leadingCheck = null;
	
	/**
	 * Leading width label
	 */
	protected Label leadingWidthLabel = null;
	
	/**
	 * Leading spinner
	 */
	protected Spinner leadingSpinner = null;
	
	/**
	 * False if leading is not checked
	 */
	protected boolean leadingIsChecked = false;
	
	/**
	 * Max line advance row, created only in extended mode; unchecked means the style holds
	 * Integer.MAX_VALUE.
	 */
	private Button maxLineAdvanceCheck;
	private Label maxLineAdvanceUnitLabel;
	
	/**
	 * Holds the max line advance in pixels; its value is ignored while the check is cleared.
	 */
	protected Spinner maxLineAdvanceSpinner = null;

	
	/**
	 * Alignment location
	 */
	protected static String[] location = {
		DesignerResources.getString("LegendGroup.location.right"),
		DesignerResources.getString("LegendGroup.location.left"),
		DesignerResources.getString("LegendGroup.location.center")
	};
	
	/**
	 * Images associated with location
	 */
	protected static Image[] locationImages = {
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),		
	};
	
	/**
	 * Returns alignment string constant
	 * @param alignmentInt
	 * @return
	 */
	public static String alignmentInt2Str(int alignmentInt){
		// Any value other than NFTextStyle.RIGHT or LEFT, including CENTER or an unknown number,
		// falls into the default branch and yields the centre label.
		String alignmentStr = null;
		switch(alignmentInt){
			case NFTextStyle.RIGHT:
				alignmentStr = location[RIGHT];
				break;
			
			case NFTextStyle.LEFT:
				alignmentStr = location[LEFT];
				break;

			default:
				alignmentStr = location[CENTER];
				break;
		}
		return alignmentStr;
	}
	
	/**
	 * Returns alignment int constant
	 * @param alignmentStr
	 * @return
	 */
	public static int alignmentStr2Int(String alignmentStr){
		// Starts at CENTER so a string matching neither label, such as a value read from CSS,
		// becomes centred.
		int alignmentInt = NFTextStyle.CENTER;
		// Comparison is case-insensitive against the localized labels, so "RIGHT" matches a label
		// "Right"; alignmentStr must not be null because equalsIgnoreCase is called on it.
		if (alignmentStr.equalsIgnoreCase(location[RIGHT])){
			alignmentInt = NFTextStyle.RIGHT;
		}else{
			if (alignmentStr.equalsIgnoreCase(location[LEFT])){
				alignmentInt = NFTextStyle.LEFT;
			}
		}		
		return alignmentInt;
	}


	
	/**
	 * Constructor
	 * @param parent
	 * @param style
	 */
	public TextStyleEditorGroup(Composite parent,int style){
		super( parent, style );
		// The style must exist before makePanel, because makeLeadingControls reads its leading
		// value to seed the spinner.
		this.textStyle = new NFTextStyle();
		makePanel();
	}

	/**
	 * Constructor
	 * @param parent
	 * @param style
	 */
	public TextStyleEditorGroup(Composite parent,int style,boolean extended){
		super( parent, style );
		// Same as the two-argument constructor, with extendedMode set before makePanel since it
		// decides which widgets get created.
		this.textStyle = new NFTextStyle();
		this.extendedMode = extended;
		makePanel();
	}

	/**
	 * Creates editor panel
	 *
	 */
	protected void makePanel() {
		
		//Group
		Group rootGroup = new Group(this,SWT.NONE);
		rootGroup.setText("Text");
		// Outer layout is a single column holding the titled group; the inner composite below uses
		// two columns so each label sits beside its editor.
		this.setLayout(new GridLayout());
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		rootGroup.setLayout(layout);
		GridData groupData = new GridData(GridData.FILL_BOTH);
		rootGroup.setLayoutData(groupData);
		
		//Root Composite
		Composite rootComposite = new Composite(rootGroup,SWT.NONE);
		GridLayout rootLayout = new GridLayout();
		rootLayout.numColumns = 2;
		rootLayout.makeColumnsEqualWidth = false;
		rootLayout.marginHeight = 0;
		rootComposite.setLayout(rootLayout);
		rootComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		// Listeners are attached only after every widget has been created, since addListeners
		// dereferences them all.
		makePanel(rootComposite);
		addListeners();
	}
	
	
	
	/**
	 * Creates editor panel in passed parent
	 * @param parent
	 */
	protected void makePanel(Composite parent){
		//CHART TEXT style 
		if (!extendedMode){
			// Only in the reduced mode: starts selected to match the initial styleEnabled of true.
			Label styleTextLabel = new Label(parent,SWT.NONE);
			styleTextLabel.setText("Style Text:");
			styleTextCheck = new Button(parent,SWT.CHECK);
			styleTextCheck.setSelection(true);
		}
		
		//Font
		fontLabel = new Label(parent,SWT.RIGHT);
		fontLabel.setText(DesignerResources.getString("TextStyleEditor.fontSelectorLabel"));
		fontField = new FontField(parent,SWT.NONE,getDisplay(),extendedMode);
	
		//Color
		textColorLabel = new Label(parent,SWT.RIGHT);
		textColorLabel.setText(DesignerResources.getString("TextStyleEditor.textColorLabel"));
		textColor = new ColorField(parent,SWT.NONE,getDisplay(),extendedMode);
				
		//Align 
		alignLabel = new Label(parent,SWT.NONE);
		alignLabel.setText("Align:");
		alignCombo = new IconCombo(parent,SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY);
	
		//Decorations
		decorationLabel = new Label(parent,SWT.LEFT);
		decorationLabel.setText(DesignerResources.getString("TextStyleEditor.decorations.label"));
		
		// Six columns hold the three check-and-label pairs on one row.
		Composite decorationComposite = new Composite(parent,SWT.LEFT);
		GridLayout layout = new GridLayout();
		layout.numColumns = 6;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		decorationComposite.setLayout(layout);
		GridData decorationGridData = new GridData(GridData.FILL_BOTH);
		decorationComposite.setLayoutData(decorationGridData);

		underlineCheck = new Button(decorationComposite,SWT.CHECK);
		underlineLabel = new Label(decorationComposite,SWT.LEFT);
		underlineLabel.setText(DesignerResources.getString("TextStyleEditor.underlineDecorationLabel"));
		
		overlineCheck = new Button(decorationComposite,SWT.CHECK);
		overlineLabel = new Label(decorationComposite,SWT.LEFT);
		overlineLabel.setText(DesignerResources.getString("TextStyleEditor.overlineDecorationLabel"));
		
		linethroughCheck = new Button(decorationComposite,SWT.CHECK);
		linethroughLabel = new Label(decorationComposite,SWT.LEFT);
		linethroughLabel.setText(DesignerResources.getString("TextStyleEditor.linethroughDecorationLabel"));
			
		//Prepare combo
		alignCombo.setContent(location,locationImages,IconCombo.IMAGE_ON_RIGHT);

		if (extendedMode){
			makeLeadingControls(parent);

			Label maxLineAdvanceLabel = new Label(parent,SWT.NONE);
			maxLineAdvanceLabel.setText(DesignerResources.getString("TextStyleEditor.maxLineAdvanceLabel"));

			Composite maxLineComposite = new Composite(parent,SWT.LEFT);
			GridLayout maxLineLayout = new GridLayout(3,false);
			maxLineLayout.marginHeight = 0;
			maxLineLayout.marginWidth = 0;
			maxLineComposite.setLayout(maxLineLayout);
			
			maxLineAdvanceCheck = new Button(maxLineComposite,SWT.CHECK);
			// Minimum of 1 and no negatives; the initial 1 is replaced by setTextStyle, which
			// shows 100 when the style has no max line advance.
			maxLineAdvanceSpinner = new Spinner(maxLineComposite,SWT.BORDER,26);
			maxLineAdvanceSpinner.setIncrement(1.0);
			maxLineAdvanceSpinner.setMinimum(new Integer(1));
			maxLineAdvanceSpinner.setAllowNegative(false);
			maxLineAdvanceSpinner.setValue(1,false);
			maxLineAdvanceSpinner.setLabel(maxLineAdvanceLabel);
			maxLineAdvanceUnitLabel = new Label(maxLineComposite,SWT.LEFT);
			maxLineAdvanceUnitLabel.setText(DesignerResources.getString("TextStyleEditor.label.px"));
		}
	}
	
	/**
	 * Creates leading controls
	 * @param parent
	 */
	protected void makeLeadingControls(Composite parent){
		//Leading section ( leading label,checkbox and composite with leading spinner )
		leadingLabel = new Label(parent,SWT.LEFT);
		leadingLabel.setText(DesignerResources.getString("TextStyleEditor.label.leading"));
		GridData leadingLabelData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		leadingLabel.setLayoutData(leadingLabelData);
		Composite leadingComposite = new Composite(parent,SWT.LEFT);
		GridLayout layout = new GridLayout();
		layout.numColumns = 4;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		leadingComposite.setLayout(layout);
		GridData decorationGridData = new GridData(GridData.FILL_HORIZONTAL|GridData.VERTICAL_ALIGN_BEGINNING);
		leadingComposite.setLayoutData(decorationGridData);
		leadingCheck = new Button(leadingComposite,SWT.CHECK);
		GridData leadingCheckData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		leadingCheck.setLayoutData(leadingCheckData);
		// Starts unchecked; setTextStyle later checks it when the style carries a leading value.
		leadingCheck.setSelection(false);
		leadingWidthLabel = new Label(leadingComposite,SWT.LEFT);
		leadingWidthLabel.setText(DesignerResources.getString("TextStyleEditor.label.width"));
		GridData leadingWidthData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_CENTER);
		leadingWidthLabel.setLayoutData(leadingWidthData);
		leadingSpinner = new Spinner(leadingComposite,SWT.BORDER,35,true);
		leadingSpinner.setIncrement(1.0);
		// Reads the leading from the style made in the constructor; the false argument is passed
		// the same way setTextStyle passes it when loading values.
		leadingSpinner.setValue(textStyle.getLeading(),false);
		leadingUnitLabel = new Label(leadingComposite,SWT.LEFT);
		leadingUnitLabel.setText(DesignerResources.getString("TextStyleEditor.label.px"));
	}

	
	/**
	 * Returns true if style editors are enabled
	 * @return
	 */
	public boolean getStyleEnabled(){
		return this.styleEnabled;
	}
	
	/**
	 * Enables/Disables style editors
	 * @param en
	 */
	public void setStyleEnabled(boolean en){
		// In extended mode only the flag is stored and no widget is touched, since styleTextCheck
		// does not exist there.
		this.styleEnabled = en;
		if ( extendedMode ){
			return;
		}
		//Check 'Style' check box
		styleTextCheck.setSelection(en);		
		//Enable/disable comboes and checkboxes
		this.styleEnabled = en;
		fontLabel.setEnabled(en);
		textColorLabel.setEnabled(en);
		alignLabel.setEnabled(en);
		fontField.setEnabled(en);
		textColor.setEnabled(en);
		alignCombo.setEnabled(en);
		decorationLabel.setEnabled(en);
		underlineLabel.setEnabled(en);
		overlineLabel.setEnabled(en);
		linethroughLabel.setEnabled(en);		
		this.overlineCheck.setEnabled(en);
		this.underlineCheck.setEnabled(en);
		this.linethroughCheck.setEnabled(en);
		if ( extendedMode ){
			leadingLabel.setEnabled(en);
			leadingCheck.setEnabled(en);
			leadingSpinner.setEnabled(en);
			leadingUnitLabel.setEnabled(en);
			leadingWidthLabel.setEnabled(en);
			this.maxLineAdvanceSpinner.setEnabled(en);
		}
	}

	
	/**
	 * Adds all listeners
	 *
	 */
	protected void addListeners(){
		//Add listener
		fontField.addListener(SWT.Modify,this);
		// Each registration here must have a matching removal in removeListeners, or setTextStyle
		// would leave duplicate listeners behind.
		textColor.addListener(SWT.Modify,this);
		alignCombo.addListener(SWT.Modify,this);
		overlineCheck.addListener(SWT.Selection,this);
		underlineCheck.addListener(SWT.Selection,this);
		linethroughCheck.addListener(SWT.Selection,this);
		// Optional widgets are registered only in the mode that created them.
		if ( !extendedMode ){
			styleTextCheck.addListener(SWT.Selection,this);
		}
		if ( extendedMode ){
			leadingCheck.addListener(SWT.Selection,this);
			leadingSpinner.addListener(SWT.Modify,this);
			this.maxLineAdvanceCheck.addListener(SWT.Selection,this);
			this.maxLineAdvanceSpinner.addListener(SWT.Modify,this);
		}
	}


	/**
	 * Removes all listeners
	 *
	 */
	protected void removeListeners(){
		//Remove listener
		fontField.removeListener(SWT.Modify,this);
		textColor.removeListener(SWT.Modify,this);
		alignCombo.removeListener(SWT.Modify,this);
		overlineCheck.removeListener(SWT.Selection,this);
		underlineCheck.removeListener(SWT.Selection,this);
		linethroughCheck.removeListener(SWT.Selection,this);
		// Mirrors addListeners exactly so that the pair can be called repeatedly without stacking
		// registrations.
		if ( !extendedMode ){
			styleTextCheck.removeListener(SWT.Selection,this);			
		}
		if ( extendedMode ){
			leadingCheck.removeListener(SWT.Selection,this);
			leadingSpinner.removeListener(SWT.Modify,this);
			this.maxLineAdvanceCheck.removeListener(SWT.Selection,this);
			this.maxLineAdvanceSpinner.removeListener(SWT.Modify,this);			
		}
	}

	
	/**
	 * Text style getter. If style editing is disabled,
	 * null will be returned
	 * @return
	 */
	public NFTextStyle getTextStyle(){
		// Returns the live object that handleEvent edits, not a copy.
		return this.styleEnabled?this.textStyle:null;
	}
	
	/**
	 * Text style setter
	 * @param style
	 */
	public void setTextStyle(NFTextStyle style){
		//Remove all listeners before setting up style
		removeListeners();
		
		// Keeps a reference to the caller's object, so later edits in the panel change that same
		// NFTextStyle.
		this.textStyle = style;
		try{
			//Set font
			fontField.setAWTFont(style.getFont());
			if ( extendedMode ){
				fontField.setAngle(style.getAngle());
			}
			//Set color
			textColor.setAWTColor(style.getColor());
			//Set alignment
			if (alignCombo != null){
				// alignCombo is created in makePanel, so this check only matters if a subclass
				// overrides makePanel without creating it.
				alignCombo.setValue(alignmentInt2Str(style.getAlignment()));
			}
			//Setup checks
			int decoration = style.getDecoration();
			// Each decoration bit is tested alone, e.g. decoration UNDERLINE|LINETHROUGH checks
			// underline and line-through and clears overline.
			underlineCheck.setSelection((decoration & NFTextStyle.UNDERLINE_DECORATION) != 0);
			overlineCheck.setSelection((decoration & NFTextStyle.OVERLINE_DECORATION) != 0);
			linethroughCheck.setSelection((decoration & NFTextStyle.LINETHROUGH_DECORATION) != 0);
			//Setup leading
			if ( extendedMode ){
				int leading = style.getLeading();
				// Integer.MAX_VALUE means no leading: the spinner shows 0 and the row is unchecked
				// and disabled.
				if ( leading == Integer.MAX_VALUE ){
					leadingSpinner.setValue(0,false);
					leadingIsChecked = false;
				}else{
					leadingIsChecked = true;
					// Unlike the other spinner calls, this uses the one-argument setValue.
					leadingSpinner.setValue(leading);
				}
				// Also sets the check box itself, so the check, spinner and width label always
				// agree with leadingIsChecked.
				setRowEnabled( leadingIsChecked,leadingCheck,leadingSpinner,leadingWidthLabel );

				int maxAdvance = style.getMaxLineAdvance();
				boolean enable = maxAdvance != Integer.MAX_VALUE;
				setRowEnabled( enable, this.maxLineAdvanceCheck, this.maxLineAdvanceSpinner,this.maxLineAdvanceUnitLabel );
				// With no max line advance set, the disabled spinner shows 100 as the value
				// offered once the user ticks the check.
				this.maxLineAdvanceSpinner.setValue( enable ? maxAdvance : 100,false);
			}
			this.getParent().layout();
		}catch(RuntimeException ex){
			ex.printStackTrace();;
		}
		//restore listeners
		addListeners();
	}

	
	
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	@Override
	public void handleEvent(Event event) {
		if (event.widget == null){
			return;
		}
		try{
			// The flag is cleared first so that only a branch in handleEvent(Widget) that really
			// applied a change causes the notification below.
			textStyle.setModified(false);
			handleEvent( event.widget );
			//Notify parent
			if ( textStyle.getModified() ){
				Event eventParent = new Event();
				eventParent.widget = this;
				// Re-fires as SWT.Modify from this composite, with itself as the widget, so owners
				// need one listener for every child editor.
				this.notifyListeners(SWT.Modify,eventParent);
			}
		}catch(RuntimeException ex){
			ex.printStackTrace();;
		}
	}

	/**
	 * Handles specified widget
	 * @param widget
	 */
	protected void handleEvent( Widget widget ){
		//Check if style should be applied to the chart text
		if (widget == styleTextCheck){
			// Toggling the check changes which style getTextStyle returns (the object or null), so
			// it counts as a modification even though no style field changes.
			boolean en = this.styleTextCheck.getSelection();
			this.setStyleEnabled( en );
			textStyle.setModified(true);
		}else
		if (widget == textColor){
			textStyle.setColor(textColor.getAWTColor());
			textStyle.setModified(true);
		}
		
		// Plain ifs rather than else-if: at most one branch matches because a widget can equal
		// only one field.
		if (widget == fontField){
			textStyle.setFont(fontField.getAWTFont());
			if ( extendedMode ){
				textStyle.setAngle(fontField.getAngle());
			}
			// Lays out the parent again after the font changes, as setTextStyle also does after
			// loading a style.
			this.getParent().layout();
			textStyle.setModified(true);
		}
		
		if (widget == alignCombo){
			textStyle.setAlignment(alignmentStr2Int(alignCombo.getValue()));
			textStyle.setModified(true);
		}
		
		if (widget == underlineCheck){
			handleDecorationEvent(underlineCheck,NFTextStyle.UNDERLINE_DECORATION);
			textStyle.setModified(true);
		}
		
		if (widget == overlineCheck){
			handleDecorationEvent(overlineCheck,NFTextStyle.OVERLINE_DECORATION);
			textStyle.setModified(true);
		}
		
		if (widget == linethroughCheck){
			handleDecorationEvent(linethroughCheck,NFTextStyle.LINETHROUGH_DECORATION);
			textStyle.setModified(true);
		}
	
		// A spinner change is handled with the check, so typing in the spinner while the check is
		// cleared still stores Integer.MAX_VALUE; e.g. checked with 12 stores leading 12,
		// unchecked stores MAX_VALUE.
		if ((widget == leadingCheck)||(widget == leadingSpinner)){
			leadingIsChecked = leadingCheck.getSelection();
			if (leadingIsChecked){
				textStyle.setLeading(leadingSpinner.getValue().intValue());
			}else{
				textStyle.setLeading(Integer.MAX_VALUE);
			}

			setRowEnabled( leadingIsChecked,leadingCheck,leadingSpinner,leadingWidthLabel );
			textStyle.setModified(true);
		}
		
		if ((widget == maxLineAdvanceCheck)||(widget == this.maxLineAdvanceSpinner)){
			// While the spinner holds an invalid entry nothing is stored and modified stays false,
			// so no SWT.Modify is sent for that keystroke.
			if (this.maxLineAdvanceSpinner.isValid()){
				boolean enable = this.maxLineAdvanceCheck.getSelection();
				// E.g. checked with spinner 40 stores 40; unchecked stores Integer.MAX_VALUE
				// whatever the spinner shows.
				int maxAdvance = enable ? this.maxLineAdvanceSpinner.getValue().intValue(): Integer.MAX_VALUE;
				this.maxLineAdvanceSpinner.setEnabled(enable);
				this.maxLineAdvanceUnitLabel.setEnabled(enable);
				textStyle.setMaxLineAdvance( maxAdvance );
				textStyle.setModified(true);
				
			}
		}
	}

	/**
	 * Drives a check-plus-spinner row from one boolean; the check box stays enabled so the user
	 * can switch the row back on.
	 */
	private void setRowEnabled( boolean enable, Button check, Spinner spinner, Label label ){
		check.setSelection( enable );
		spinner.setEnabled( enable );
		label.setEnabled( enable );
		
	}
	
	/**
	 * Modifies textStyle according to the event received
	 * @param button
	 */
	protected void handleDecorationEvent(Button button,int decoration){
		// Reads the current bits from the style, not from the other check boxes, so the other
		// decorations are kept, e.g. UNDERLINE|OVERLINE with overline cleared becomes UNDERLINE.
		int oldDecoration = textStyle.getDecoration();
		int newDecoration = oldDecoration;
		if (button.getSelection()){
			newDecoration |= decoration;			
		}else{
			// Clearing goes through removeDecoration, which rebuilds the mask from the three known
			// flags.
			newDecoration = removeDecoration(newDecoration,decoration);
		}
		textStyle.setDecoration(newDecoration);
	}
	
	/**
	 * Modifies decoration according to the flags specified
	 * @param decoration
	 * @param removeFlags
	 * @return
	 */
	protected int removeDecoration(int decoration,int removeFlags){
		// Builds the result from zero, so only the three known decoration bits can survive and any
		// other bit in decoration is dropped.
		int result = 0;
		if ( 
			(decoration & NFTextStyle.UNDERLINE_DECORATION) > 0 &&
			removeFlags != NFTextStyle.UNDERLINE_DECORATION
		){
			result |= NFTextStyle.UNDERLINE_DECORATION;
		}
		if ( 
			(decoration & NFTextStyle.OVERLINE_DECORATION) > 0 &&
			removeFlags != NFTextStyle.OVERLINE_DECORATION
		){
			result |= NFTextStyle.OVERLINE_DECORATION;
		}
		if ( 
			(decoration & NFTextStyle.LINETHROUGH_DECORATION) > 0 &&
			removeFlags != NFTextStyle.LINETHROUGH_DECORATION
		){
			result |= NFTextStyle.LINETHROUGH_DECORATION;
		}
		return result;
	}
	
	/**
	 * Loads NFTextStyle structure from the Style. Returns vector with NFTextStyle objects.
	 * Each vector element corresponds to the font of the specified family.
	 * @param styleDecl
	 * @return
	 */
	public static NFVector loadTextStyleFromCSS( StyleDeclaration styleDecl ){
		// Each property list is indexed by font family position: element i of every list goes into
		// style i, and a shorter list falls back to a default for the missing positions.
		NFVector textStyles = new NFVector();
		
		//Get all props
		String fontFamilies[] = StylesUtil.getStyleStringValues(styleDecl,StylesConstants.FONT_FAMILY);
		// Every list gets at least one element from a resource default, so there is always at
		// least one family and one style in the result.
		if (fontFamilies == null || fontFamilies.length < 1){
			fontFamilies = new String[1];
			fontFamilies[0] = DesignerResources.getString("TextStyleEditor.defaultFontFamily");
		}
		float[] fonSizes = StylesUtil.getStyleFloatValues(styleDecl,StylesConstants.FONT_SIZE);
		if (fonSizes == null || fonSizes.length < 1){
			fonSizes = new float[1];
			// When no list is found, the single value read the other way is used as the one entry.
			fonSizes[0] = StylesUtil.getStyleFloatValue(styleDecl,StylesConstants.FONT_SIZE);
		}
		String[] fontStyles =StylesUtil.getStyleStringValues(styleDecl,StylesConstants.FONT_STYLE); 
		if (fontStyles == null || fontStyles.length < 1){
			fontStyles = new String[1];
			fontStyles[0] = DesignerResources.getString("TextStyleEditor.defaultFontStyle");
		}
		String[] fontWeights =StylesUtil.getStyleStringValues(styleDecl,StylesConstants.FONT_WEIGHT); 
		if (fontWeights == null || fontWeights.length < 1){
			fontWeights = new String[1];
			fontWeights[0] = DesignerResources.getString("TextStyleEditor.defaultFontWeight");
		}
		float[] rotations = StylesUtil.getStyleFloatValues(styleDecl,StylesConstants.FONT_ROTATION);
		if (rotations == null || rotations.length < 1){
			rotations = new float[1];
			rotations[0] = StylesUtil.getStyleFloatValue(styleDecl,StylesConstants.FONT_ROTATION);
		}
		String[] aligments =StylesUtil.getStyleStringValues(styleDecl,StylesConstants.TABLE_TEXT_ALIGN); 
		if (aligments == null || aligments.length < 1){
			aligments = new String[1];
			aligments[0] = DesignerResources.getString("LegendGroup.location.center");
		}
		String[] decorations =StylesUtil.getStyleStringValues(styleDecl,StylesConstants.TEXT_DECORATION); 
		if (decorations == null || decorations.length < 1){
			decorations = new String[1];
			decorations[0] = DesignerResources.getString("TextStyleEditor.defaultDecoration");
		}
		// Integer.MAX_VALUE as the default marks "no leading given"; it is read once and applied
		// to every style in the loop.
		float overrideLeading = StylesUtil.getStyleFloatValue(styleDecl,StylesConstants.FONT_OVERRIDE_LEADING,(float) Integer.MAX_VALUE);

		//---Colors
		Color[] clrs = StylesUtil.getStyleColorValues(styleDecl,StylesConstants.COLOR);
		float [] opacities = StylesUtil.getStyleFloatValues(styleDecl,StylesConstants.OPACITY);


		if ( fontFamilies == null || fontFamilies.length < 1 ){
			return textStyles;
		}
		
		//Extract now all values from lists
		for(int i = 0;i < fontFamilies.length;i++){
			NFTextStyle textStyle = new NFTextStyle();

			//Font settings
			String fontFamily = fontFamilies[i];
			String fontStyle = DesignerResources.getString("TextStyleEditor.defaultFontStyle");
			String fontWeight = DesignerResources.getString("TextStyleEditor.defaultFontWeight");
			float fontSize = Float.parseFloat(DesignerResources.getString("TextStyleEditor.defaultFontSize"));
			if (fontStyles != null && fontStyles.length > i)fontStyle = fontStyles[i];
			if (fontWeights != null && fontWeights.length > i)fontWeight = fontWeights[i];
			if (fonSizes != null && fonSizes.length > i)fontSize = fonSizes[i];
			// Sizes of zero or less, such as a missing value, become 10 points.
			if (fontSize <= 0) fontSize = 10;
			FontData fd = FontField.getFontData(
					fontFamily,
					fontStyle,
					fontWeight,
					new Float(fontSize).intValue()
				); 
			Font font = new Font(fd.getName(),fd.getStyle(),fd.getHeight());
			textStyle.setFont(font);
			
			//Form color
			if (clrs != null && clrs.length > i){
				int opacity = 255;
				if (opacities != null && opacities.length > i){
					// Opacity defaults to 255 when no matching entry exists, and a read value is
					// truncated to int before being combined with the colour.
					opacity = (int)opacities[i];				
				}
				textStyle.setColor(Util.getAWTColor(clrs[i],opacity));
			}else{
				// Without a colour for this index the style is black.
				textStyle.setColor(java.awt.Color.black);
			}
			//Form rotation
			if (rotations != null && rotations.length > i){
				textStyle.setAngle((int)rotations[i]);
			}else{
				textStyle.setAngle(0);
			}
			//Form aligment
			String aligment = aligments.length > i ? aligments[i] : location[CENTER];
			textStyle.setAlignment(alignmentStr2Int(aligment));
			//Form decorations
			int decorationInt = 0;
			// The whole decoration list is merged into every style, not indexed by i; values other
			// than the three keywords, such as "none", add no bit.
			for(int j = 0;j < decorations.length;j++){
				if ("underline".equals(decorations[j])){
					decorationInt |= NFTextStyle.UNDERLINE_DECORATION;
				}
				if ("overline".equals(decorations[j])){
					decorationInt |= NFTextStyle.OVERLINE_DECORATION;
				}
				if ("line-through".equals(decorations[j])){
					decorationInt |= NFTextStyle.LINETHROUGH_DECORATION;
				}				
			}
			textStyle.setDecoration(decorationInt);
			//Setup leading			
			if ( overrideLeading != (float) Integer.MAX_VALUE ){
				textStyle.setLeading((int) overrideLeading );
			}
			// The style is added before its max line advance is set; the later call still changes
			// the same object held in the vector.
			textStyles.addElement(textStyle);
			
			//Setup max line advance
			float maxA = 
				StylesUtil.getStyleFloatValue(styleDecl,StylesConstants.MAX_LINE_ADVANCE,(float) Integer.MAX_VALUE);
			// As with leading, MAX_VALUE from the lookup default means the property is absent, so
			// the style keeps its own value.
			if ( maxA != (float) Integer.MAX_VALUE ){
				textStyle.setMaxLineAdvance((int) maxA );
			}
		}
		return textStyles;
	}

	
	/**
	 * Saves textStyle to the original style sheet
	 * @param textStyle
	 * @param display
	 * @param styleDecl
	 */
	public static void saveTextStyleCSS(
			NFTextStyle textStyle,
			Display display,
			StyleDeclaration styleDecl)
	{
		//---Save
		if (styleDecl == null ){
			return;
		}
		
		// A null style, as returned by getTextStyle when editing is disabled, removes every text
		// property this class writes.
		if (textStyle == null ){
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.COLOR);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.OPACITY);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.FONT_FAMILY);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.FONT_SIZE);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.FONT_STYLE);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.FONT_WEIGHT);
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.FONT_ROTATION);
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.TABLE_TEXT_ALIGN);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.TEXT_DECORATION);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.FONT_OVERRIDE_LEADING);			
			StylesModifier.removeFromStyle(styleDecl,StylesConstants.MAX_LINE_ADVANCE);			
			return;
		}
		
		
		try {
			//Save color
			java.awt.Color color = textStyle.getColor();
			if ( color != null ){
				// The RGB part becomes an SWT Color for the colour property, and the AWT alpha
				// from 0 to 255 is written separately as the opacity.
				Color backColor = new Color(display,color.getRed(),color.getGreen(),color.getBlue());
				StylesModifier.modifyColor(styleDecl, backColor);
				int opacity = color.getAlpha();
				StylesModifier.modifyOpacity(styleDecl, opacity);
			}else{
				StylesModifier.modifyColor(styleDecl, (Color) null);
			}

			//Save font
			FontData fd = FontField.getFontData(textStyle.getFont()); 
			StylesModifier.modifyFontFamily(styleDecl,fd.getName()); 			
			StylesModifier.modifyFontSize(styleDecl,fd.getHeight()); 			
			// The SWT style bits are split into CSS weight and style: bold gives "bold" and
			// otherwise "normal", italic gives "italic" and otherwise null.
			int fontStyleInt = fd.getStyle();			

			
			String weight = ((fontStyleInt & SWT.BOLD)>0)?"bold":"normal";
			String style = ((fontStyleInt & SWT.ITALIC)>0)?"italic":null;

			StylesModifier.modifyFontStyle(styleDecl,style);
			StylesModifier.modifyFontWeight(styleDecl,weight);
			StylesModifier.modifyFontRotation(styleDecl,textStyle.getAngle());

			//Form aligment
			StylesModifier.modifyIdentifier(
					styleDecl,
					StylesConstants.TABLE_TEXT_ALIGN,
					alignmentInt2Str(textStyle.getAlignment())
				);
			
			//Form decorations
			Vector decorationVector = new Vector();
			// An empty mask is written as the single identifier "none"; otherwise one identifier
			// per set bit, e.g. UNDERLINE|LINETHROUGH gives ["underline","line-through"].
			if 	( textStyle.getDecoration() == NFTextStyle.NO_DECORATION ){
				decorationVector.add("none");
			}else{
				if ( (textStyle.getDecoration() & NFTextStyle.UNDERLINE_DECORATION )!= 0 ){
					decorationVector.add("underline");
				}
				if ( (textStyle.getDecoration() & NFTextStyle.OVERLINE_DECORATION )!= 0 ){
					decorationVector.add("overline");
				}
				if ( (textStyle.getDecoration() & NFTextStyle.LINETHROUGH_DECORATION )!= 0 ){
					decorationVector.add("line-through");
				}
			}
			String[] decorations = (String[])decorationVector.toArray(new String[0]);			
			StylesModifier.modifyIdentifiers(
					styleDecl,
					StylesConstants.TEXT_DECORATION,
					decorations
				);
			
			//Leading
			if ( textStyle.getLeading() == Integer.MAX_VALUE ){
				StylesModifier.removeFromStyle( styleDecl, StylesConstants.FONT_OVERRIDE_LEADING );
			}else{
				StylesModifier.modifyIdentifier(
					styleDecl,
					StylesConstants.FONT_OVERRIDE_LEADING,
					String.valueOf(textStyle.getLeading())
				);
			}

			//Max line advance
			if ( textStyle.getMaxLineAdvance() != Integer.MAX_VALUE ){
				StylesModifier.modifyIdentifier(
					styleDecl,
					StylesConstants.MAX_LINE_ADVANCE,
					String.valueOf(textStyle.getMaxLineAdvance())
				);
			}else{
				StylesModifier.removeFromStyle( styleDecl, StylesConstants.MAX_LINE_ADVANCE );				
			}
		
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}





}
