/*
 * Edits four per-side numeric style values (top, right, bottom, left) as an SWT composite. Each
 * side has a check box that says whether the value is set and a spinner for its pixel width. The
 * subclass supplies a resource-key prefix and the four style type ids through the abstract
 * getters, so one layout serves several box-like styles. loadCSS reads a StyleDeclaration into the
 * per-side fields and widgets, handleEvent keeps those fields in step with user edits and re-fires
 * a Modify event on this composite, and saveCSS writes the fields back. saveCSS reads the fields,
 * not the widgets, so a widget change reaches the style only after handleEvent has copied it.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

abstract public class BoxStyleEditorGroup extends Composite implements Listener 
{

	//Members
	protected Button topCheck = null;
	protected Button bottomCheck = null;
	protected Button leftCheck = null;
	protected Button rightCheck = null;

	/**
	 * Width captions; applyCheckState enables and disables each one together with its side's
	 * spinner.
	 */
	protected Label topWidthLabel = null;
	protected Label bottomWidthLabel = null;
	protected Label leftWidthLabel = null;
	protected Label rightWidthLabel = null;

	/**
	 * Spinners holding each side's width in pixels; handleEvent reads them as whole numbers.
	 */
	protected Spinner topSpinner = null;
	protected Spinner bottomSpinner = null;
	protected Spinner leftSpinner = null;
	protected Spinner rightSpinner = null;


	/**
	 * Holds all twenty side widgets in a five-column grid, one row per side.
	 */
	protected Group group = null;

	//Current states of the check boxes/values
	protected boolean topIsChecked = false;
	/**
	 * Mirrors each side's check box; when false, saveCSS removes that side's style entry instead
	 * of writing it.
	 */
	protected boolean bottomIsChecked = false;
	protected boolean leftIsChecked = false;
	protected boolean rightIsChecked = false;

	/**
	 * The width per side that saveCSS writes; loadCSS fills it from the style or from the resource
	 * default, and handleEvent fills it from the spinner truncated to an int.
	 */
	protected float topValue = 0;
	protected float bottomValue = 0;
	protected float leftValue = 0;
	protected float rightValue = 0;

	/**
	 * Return the prefix that appears before every properties string i.e. BorderStrokeStyleEditor,
	 * AxisBorderStyleEditor, etc. This prefix is used to get strings from the property file
	 * according to what part of the css it represents.
	 * @return
	 */
	protected abstract String getPrefix();

	/**
	 * Return the top int type in css-parlance. "stroke-width-top" etc.
	 * @return
	 */
	protected abstract int getTopType();
	/**
	 * Return the bottom int type in css-parlance. "stroke-width-bottom" etc.
	 * @return
	 */
	protected abstract int getBottomType();
	/**
	 * Return the left int type in css-parlance. "stroke-width-left" etc.
	 * @return
	 */
	protected abstract int getLeftType();
	/**
	 * Return the right int type in css-parlance. "stroke-width-right" etc.
	 * @return
	 */
	protected abstract int getRightType();


	/**
	 * @param parent
	 * @param style
	 */
	public BoxStyleEditorGroup(Composite parent, int style) 
	{
		super(parent, style);
		// createPartControl runs inside the constructor, so the abstract getPrefix is called
		// before any subclass field initializers have run and must not rely on them.
		createPartControl();
	}

	/**
	 * Create the controls in the UI
	 */
	protected void createPartControl() 
	{
		Label l = null;
		GridData g = null;

		this.setLayout( new GridLayout());

		//Create the group.
		this.group = new Group(this, SWT.NONE);
		this.group.setText(
				DesignerResources.getString(
						this.getPrefix() + "StyleEditorGroup.captionBorder"));

		GridLayout gl = new GridLayout();
		// Five columns per row: side caption, check box, width caption, spinner, pixel-unit label.
		// The widgets below must be created in exactly that order to land in the right cells.
		gl.numColumns = 5;
		gl.verticalSpacing = 0;
		this.group.setLayout(gl);
		// FILL_BOTH lets the group take all the space of this composite's single-column layout.
		g = new GridData(GridData.FILL_BOTH);
		this.group.setLayoutData(g);


		//Create the widgets
		//Top
		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.label.top"));
		l.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

		this.topCheck = new Button(this.group, SWT.CHECK);
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.topCheck.setLayoutData(g);
		this.topCheck.setSelection(false);


		this.topWidthLabel = new Label(this.group, SWT.NONE);
		this.topWidthLabel.setText(DesignerResources.getString("BoxStyleEditorGroup.label.width"));
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.topWidthLabel.setLayoutData(g);

		// The spinner gets no layout data, so it uses the grid's default cell alignment.
		this.topSpinner = new Spinner(this.group, SWT.BORDER, 35, true);
		this.topSpinner.setIncrement(1.0);

		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.px"));


		////////////
		//Right
		l = new Label(this.group, SWT.NONE);
		// Rows go top, right, bottom, left, the clockwise order CSS uses for box sides.
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.label.right"));
		l.setLayoutData( new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

		this.rightCheck = new Button(this.group, SWT.CHECK);
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.rightCheck.setLayoutData(g);


		this.rightWidthLabel = new Label(this.group, SWT.NONE);
		this.rightWidthLabel.setText(DesignerResources.getString("BoxStyleEditorGroup.label.width"));
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.rightWidthLabel.setLayoutData(g);

		this.rightSpinner = new Spinner(this.group, SWT.BORDER, 35, true);	
		this.rightSpinner.setIncrement(1.0);

		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.px"));


		/////////////////
		//Bottom
		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.label.bottom"));
		l.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

		this.bottomCheck = new Button(this.group, SWT.CHECK);
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.bottomCheck.setLayoutData(g);

		
		this.bottomWidthLabel = new Label(this.group, SWT.NONE);
		this.bottomWidthLabel.setText(DesignerResources.getString("BoxStyleEditorGroup.label.width"));
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.bottomWidthLabel.setLayoutData(g);

		this.bottomSpinner = new Spinner(this.group, SWT.BORDER, 35, true);	
		this.bottomSpinner.setIncrement(1.0);

		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.px"));

		/////////
		//Left
		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.label.left"));
		l.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER));

		this.leftCheck = new Button(this.group, SWT.CHECK);
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.leftCheck.setLayoutData(g);


		this.leftWidthLabel = new Label(this.group, SWT.NONE);
		this.leftWidthLabel.setText(DesignerResources.getString("BoxStyleEditorGroup.label.width"));
		g = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		this.leftWidthLabel.setLayoutData(g);

		this.leftSpinner = new Spinner(this.group, SWT.BORDER, 35, true);
		this.leftSpinner.setIncrement(1.0);

		l = new Label(this.group, SWT.NONE);
		l.setText(DesignerResources.getString("BoxStyleEditorGroup.px"));

		//Add listeners
		this.addListeners();

	}

	/**
	 * Add listeners for each component
	 */
	protected void addListeners()
	{
		// Check boxes report Selection and spinners report Modify; both go to handleEvent on this
		// composite.
		this.topCheck.addListener(SWT.Selection, this);
		this.bottomCheck.addListener(SWT.Selection, this);
		this.leftCheck.addListener(SWT.Selection, this);
		this.rightCheck.addListener(SWT.Selection, this);
		this.topSpinner.addListener(SWT.Modify, this);
		this.bottomSpinner.addListener(SWT.Modify, this);
		this.leftSpinner.addListener(SWT.Modify, this);
		this.rightSpinner.addListener(SWT.Modify, this);
	}

	/**
	 * Remove listeners for each component
	 */
	protected void removeListeners()
	{
		// Must detach exactly what addListeners attached, since loadCSS pairs the two to update
		// the widgets silently.
		this.topCheck.removeListener(SWT.Selection, this);
		this.bottomCheck.removeListener(SWT.Selection, this);
		this.leftCheck.removeListener(SWT.Selection, this);
		this.rightCheck.removeListener(SWT.Selection, this);
		this.topSpinner.removeListener(SWT.Modify, this);
		this.bottomSpinner.removeListener(SWT.Modify, this);
		this.leftSpinner.removeListener(SWT.Modify, this);
		this.rightSpinner.removeListener(SWT.Modify, this);

	}

	/**
	 * Update the state of the side whose widget fired the event and notify the listeners.
	 */
	public void handleEvent(Event e) 
	{
		// Either widget of a side can fire, so both that side's check state and its spinner value
		// are re-read, not just the one that changed.
		if(e.widget.equals(this.topCheck) || e.widget.equals(this.topSpinner))
		{
			this.topIsChecked = this.topCheck.getSelection();
			// intValue truncates: a spinner value of 2.7 is stored as 2.0.
			this.topValue = this.topSpinner.getValue().intValue();
			// Re-applying the state enables or disables the spinner and width caption to match the
			// box.
			this.applyCheckState(this.topIsChecked, this.topCheck, this.topSpinner, this.topWidthLabel);
		}
		else if(e.widget.equals(this.bottomCheck) || e.widget.equals(this.bottomSpinner))
		{
			this.bottomIsChecked = this.bottomCheck.getSelection();
			this.bottomValue = this.bottomSpinner.getValue().intValue();
			this.applyCheckState(this.bottomIsChecked, this.bottomCheck, this.bottomSpinner, this.bottomWidthLabel);
		}
		else if(e.widget.equals(this.leftCheck) || e.widget.equals(this.leftSpinner))
		{
			this.leftIsChecked = this.leftCheck.getSelection();
			this.leftValue = this.leftSpinner.getValue().intValue();
			this.applyCheckState(this.leftIsChecked, this.leftCheck, this.leftSpinner, this.leftWidthLabel);
		}
		else if(e.widget.equals(this.rightCheck) || e.widget.equals(this.rightSpinner))
		{
			this.rightIsChecked = this.rightCheck.getSelection();
			this.rightValue = this.rightSpinner.getValue().intValue();
			this.applyCheckState(this.rightIsChecked, this.rightCheck, this.rightSpinner, this.rightWidthLabel);
		}
		// Re-fired as Modify on this composite after any handled change. The new Event sets no
		// fields, so listeners learn only that something changed and must read the state
		// themselves, for example through saveCSS.
		this.notifyListeners(SWT.Modify, new Event());
	}

	/**
	 * Apply the check state to the check box and enable or disable the spinner and label.
	 * @param isChecked
	 */
	private void applyCheckState(boolean isChecked, Button checkBox, Spinner spinner, Label label)
	{
		// setSelection keeps the box in line when the state comes from loadCSS rather than from a
		// click.
		checkBox.setSelection(isChecked);
		spinner.setEnabled(isChecked);
		label.setEnabled(isChecked);
	}

	/**
	 * Load the values from the css.
	 */
	public void loadCSS(StyleDeclaration styleDeclaration)
	{
		// Detached first so the widget updates below don't reach handleEvent and fire Modify
		// events for values that came from the file rather than the user.
		this.removeListeners();
		
		// A negative result is read as not set; zero counts as set, so a stored width of 0 loads
		// checked.
		this.topValue = StylesUtil.getStyleFloatValueIfExists(styleDeclaration, this.getTopType());
		if(this.topValue >= 0)
		{
			this.topIsChecked = true;
		}
		else
		{
			// Unset sides still show a default width, read from the resource key made of the
			// prefix plus StyleEditorGroup.default.top; parseFloat throws NumberFormatException if
			// that string isn't a number.
			this.topValue = Float.parseFloat(
					DesignerResources.getString(this.getPrefix() + "StyleEditorGroup.default.top"));
			this.topIsChecked = false;
		}
		// The spinner shows the value cut to an int, so 1.5 appears as 1, while topValue keeps 1.5
		// until the next event on this side.
		this.setSpinnerCombo(this.topSpinner, String.valueOf((int) this.topValue));
		this.applyCheckState(this.topIsChecked, this.topCheck, this.topSpinner, this.topWidthLabel);

		// The other three sides repeat the same steps with their own type id and default key.
		this.bottomValue = StylesUtil.getStyleFloatValueIfExists(styleDeclaration, this.getBottomType());
		if(this.bottomValue >= 0)
		{
			this.bottomIsChecked = true;
		}
		else
		{
			this.bottomValue = Float.parseFloat(
					DesignerResources.getString(this.getPrefix() + "StyleEditorGroup.default.bottom"));
			this.bottomIsChecked = false;
		}
		this.setSpinnerCombo(this.bottomSpinner, String.valueOf((int)this.bottomValue));
		this.applyCheckState(this.bottomIsChecked, this.bottomCheck, this.bottomSpinner, this.bottomWidthLabel);

		this.leftValue = StylesUtil.getStyleFloatValueIfExists(styleDeclaration, this.getLeftType());
		if(this.leftValue >= 0)
		{
			this.leftIsChecked = true;
		}
		else
		{
			this.leftValue = Float.parseFloat(
					DesignerResources.getString(this.getPrefix() + "StyleEditorGroup.default.left"));
			this.leftIsChecked = false;
		}
		this.setSpinnerCombo(this.leftSpinner, String.valueOf((int)this.leftValue));
		this.applyCheckState(this.leftIsChecked, this.leftCheck, this.leftSpinner, this.leftWidthLabel);

		this.rightValue = StylesUtil.getStyleFloatValueIfExists(styleDeclaration, this.getRightType());
		if(this.rightValue >= 0)
		{
			this.rightIsChecked = true;
		}
		else
		{
			this.rightValue = Float.parseFloat(
					DesignerResources.getString(this.getPrefix() + "StyleEditorGroup.default.right"));
			this.rightIsChecked = false;
		}
		this.setSpinnerCombo(this.rightSpinner, String.valueOf((int)this.rightValue));
		this.applyCheckState(this.rightIsChecked, this.rightCheck, this.rightSpinner, this.rightWidthLabel);

		// Re-attached only after all four sides are set, so none of the updates above produced
		// events.
		this.addListeners();
	}

	/**
	 * Set the spinner value without notifying.
	 * @param comboSpinner
	 * @param text
	 */
	protected void setSpinnerCombo(Spinner comboSpinner, String text)
	{
		// Null leaves the spinner as it was; loadCSS never passes null, since String.valueOf of an
		// int always returns a string.
		if(text == null) return;

		comboSpinner.setValue(text, false);
	}

	/**
	 * Save all data to css.
	 * @param styleDeclaration
	 */
	public void saveCSS(StyleDeclaration styleDeclaration)
	{
		//Save the widths.
		this.saveStyleValue(styleDeclaration, this.getTopType(), this.topValue, this.topIsChecked);
		// Each side is written or removed independently of the others, using the stored fields
		// rather than the current widget contents.
		this.saveStyleValue(styleDeclaration, this.getBottomType(), this.bottomValue, this.bottomIsChecked);
		this.saveStyleValue(styleDeclaration, this.getLeftType(), this.leftValue, this.leftIsChecked);
		this.saveStyleValue(styleDeclaration, this.getRightType(), this.rightValue, this.rightIsChecked);
	}
	
	/**
	 * Write the value to the style if checked, otherwise remove it.
	 * @param styleDeclaration
	 * @param type
	 * @param value
	 * @param isChecked
	 */
	private void saveStyleValue(StyleDeclaration styleDeclaration, int type, float value, boolean isChecked)
	{
		// Unchecked sides have their entry removed rather than written with the default shown in
		// the spinner.
		if(isChecked)
		{
			StylesModifier.modifyFloat(styleDeclaration, type, value, false);
		}
		else
		{
			StylesModifier.removeFromStyle(styleDeclaration, type);
		}
	}
}
