/*
 * Edits the minimum, maximum and step of one numeric axis scale. The scale is either the axis's
 * own scale or a shared scale-set range; a single axis also gets a linear/log mode and a base, a
 * scale set gets a percentage. initWidgets builds the grid and attaches listeners, and setAxis
 * copies the model into the widgets with listeners detached. handleEvent writes user edits back
 * into the model, then fires SWT.Modify on the group widget for whoever listens there. Text edits
 * reach handleEvent only through the three delayed modify listeners, while axis visibility changes
 * arrive through the AxisProperty registration made in the constructor and removed in dispose.
 */
package branorel.designer.eclipse.editors.axis;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.designer.eclipse.wizards.DoubleVerifier;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Numeric axis single scale group.
 * Gives editing for an axis that auto-generates its scale,
 * or one scale in a group of numeric axes.
 */
public class SingleScaleNumericAxisGroup extends AxisScaleGroup implements Listener, PropertyChangeListener {

	// data
	private Text minText, maxText, stepText;
	private Spinner baseSpinner, percentSpinner;
	private Button autoMinButton, autoMaxButton, autoStepButton;
	private Combo modeCombo;
	/**
	 * Each text sends its Modify events to its own delayed listener, which passes them on to this
	 * object once addListeners has registered it.
	 */
	private DelayedModifyListener minListener, maxListener, stepListener; // insure smooth input
	private NFAxis axis;
	/**
	 * Fixed at construction; it decides whether initWidgets creates modeCombo and baseSpinner or
	 * percentSpinner, so the other widgets stay null and each call on them is guarded by this
	 * flag.
	 */
	private boolean singleAxis; // single or scale set
	private NFScaleSetAxisRange scaleSet; // scale set, if any
	/**
	 * Order must match LINEAR_MODE and LOG_MODE, because combo selection indices are compared
	 * directly with those constants and with axis.getAxisScaleMode().
	 */
	private String[] modeItems = new String[] { // axis.getAxisScaleMode() int indices
		DesignerResources.getString("AxisDetails.linear"),
		DesignerResources.getString("AxisDetails.log")};

	private static final int LINEAR_MODE = 0;
	private static final int LOG_MODE = 1;
	
	/** interval for the DelayedModifyListener */
	private static final int TEXT_DELAY = 1000;
	
	/**
	 * constructor
	 * 
	 * @param parent parent composite
	 * @param id current chart editor state
	 * @param singleScale axis is single or scale set
	 * @param axisScaleSet scale set, if any
	 */
	public SingleScaleNumericAxisGroup(Composite parent, ChartEditorState id, boolean singleScale, NFScaleSetAxisRange axisScaleSet) {
		super(parent, id);
		singleAxis = singleScale;
		scaleSet = axisScaleSet;
		// Registered through a static method of AxisProperty; dispose unregisters it, and
		// handleEvent calls dispose when the group widget is disposed.
		AxisProperty.addAxisPropertyChangeListener(this);
}

	/*
	 * @see AxisScaleGroup#initWidgets()
	 */
	public void initWidgets() {
		super.initWidgets(DesignerResources.getString("AxisDetails.scaleNumericText"));
		// three columns: label, value, auto-generate check box
		GridLayout gl = new GridLayout();
		gl.numColumns = 3;
		group.setLayout(gl);	
		GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		group.setLayoutData(gd);
		// dispose listener
		group.addListener(SWT.Dispose, this);
		// headings row
		Label blank1 = new Label(group, SWT.RIGHT);
		// The two blank labels fill the first two columns of the heading row so the auto-generate
		// header sits above the check box column.
		blank1.setText(""); //$NON-NLS-1$
		Label blank2 = new Label(group, SWT.RIGHT);
		blank2.setText(""); //$NON-NLS-1$
		Label autoHeader = new Label(group, SWT.RIGHT);
		autoHeader.setText(DesignerResources.getString("AxisDetails.autoGenerateLabel")); //$NON-NLS-1$
		// min row
		Label minLabel = new Label(group, SWT.RIGHT);
		minLabel.setText(DesignerResources.getString("AxisDetails.scaleMinLabel")); //$NON-NLS-1$
		minText = new Text(group, SWT.SINGLE | SWT.BORDER);
		// The defaults 0, 100 and 10 stay visible until setAxis overwrites them, and setAxis
		// leaves a text unchanged when the matching scale value is null.
		minText.setText("0"); //$NON-NLS-1$
		GridData minGD = new GridData();
		minGD.widthHint = 50;
		minText.setLayoutData(minGD);
		minText.addVerifyListener(new DoubleVerifier(minLabel, true));
		// A single axis waits TEXT_DELAY (1000) before passing a text change on; a scale set uses
		// an interval of 1.
		minListener = new DelayedModifyListener(singleAxis ? TEXT_DELAY : 1);
		autoMinButton = new Button(group, SWT.CHECK);
		// max row
		Label maxLabel = new Label(group, SWT.RIGHT);
		maxLabel.setText(DesignerResources.getString("AxisDetails.scaleMaxLabel")); //$NON-NLS-1$
		maxText = new Text(group, SWT.SINGLE | SWT.BORDER);
		maxText.setText("100"); //$NON-NLS-1$
		GridData maxGD = new GridData();
		maxGD.widthHint = 50;
		maxText.setLayoutData(maxGD);
		maxText.addVerifyListener(new DoubleVerifier(maxLabel, true));
		maxListener = new DelayedModifyListener(singleAxis ? TEXT_DELAY : 1);
		autoMaxButton = new Button(group, SWT.CHECK);
		// step row
		Label stepLabel = new Label(group, SWT.RIGHT);
		stepLabel.setText(DesignerResources.getString("AxisDetails.scaleStepLabel")); //$NON-NLS-1$
		stepText = new Text(group, SWT.SINGLE | SWT.BORDER);
		stepText.setText("10"); //$NON-NLS-1$
		GridData stepGD = new GridData();
		stepGD.widthHint = 50;
		stepText.setLayoutData(stepGD);
		stepText.addVerifyListener(new DoubleVerifier(stepLabel, true));
		stepListener = new DelayedModifyListener(singleAxis ? TEXT_DELAY : 1);
		autoStepButton = new Button(group, SWT.CHECK);
		if (singleAxis) {
			// scale mode combo and log base only for single axes
			Label modeLabel = new Label(group, SWT.RIGHT);
			modeLabel.setText(DesignerResources.getString("AxisDetails.modeLabel")); //$NON-NLS-1$
			modeCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
			modeCombo.setItems(modeItems);
			Composite baseComposite = new Composite(group, SWT.NONE);
			GridLayout baseLayout = new GridLayout();
			baseLayout.numColumns = 2;
			baseLayout.marginWidth = 0;
			baseLayout.marginHeight = 0;
			baseComposite.setLayout(baseLayout);
			Label baseLabel = new Label(baseComposite, SWT.RIGHT);
			baseLabel.setText(DesignerResources.getString("AxisDetails.baseLabel"));
			baseSpinner = new Spinner(baseComposite, SWT.BORDER, 18);
			// Limits and increment come from resource strings, and a non-numeric string makes the
			// Integer constructor or parseInt throw NumberFormatException here.
			Integer baseMin = new Integer(DesignerResources.getString("AxisDetails.baseMin"));
			Integer baseMax = new Integer(DesignerResources.getString("AxisDetails.baseMax"));
			baseSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.baseIncrement")));
			baseSpinner.setMinimum(baseMin);
			baseSpinner.setMaximum(baseMax);
			baseSpinner.setValue(10, false);
			baseSpinner.setAllowNegative(false);
			baseSpinner.setLabel(baseLabel);
		}
		else {
			// scale set has percentage spinner
			Label scalePercentLabel = new Label(group, SWT.RIGHT);
			scalePercentLabel.setText(DesignerResources.getString("AxisDetails.scalePercentLabelSet")); //$NON-NLS-1$
			percentSpinner = new Spinner(group, SWT.BORDER, 26);
			percentSpinner.setAllowNegative(false);
			Integer scaleMin = new Integer(DesignerResources.getString("AxisDetails.percentMin"));
			Integer scaleMax = new Integer(DesignerResources.getString("AxisDetails.percentMax"));
			percentSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("AxisDetails.percentIncrement")));
			percentSpinner.setMinimum(scaleMin);
			percentSpinner.setMaximum(scaleMax);
			percentSpinner.setLabel(scalePercentLabel);
		}
		// Listeners are attached only after every widget exists, because addListeners touches all
		// of them.
		addListeners();
	}

	/*
	 * add listeners
	 */
	protected void addListeners() {
		// Must stay balanced with removeListeners: setAxis and the log branch of handleEvent wrap
		// programmatic widget changes between the two so those changes are not written back into
		// the model.
		if (singleAxis) {
			modeCombo.addListener(SWT.Modify, this);
			baseSpinner.addListener(SWT.Modify, this);
		}
		minText.addListener(SWT.Modify, minListener);
		maxText.addListener(SWT.Modify, maxListener);
		stepText.addListener(SWT.Modify, stepListener);
		if (!singleAxis) {
			percentSpinner.addListener(SWT.Modify, this);
		}
		autoMinButton.addListener(SWT.Selection, this);
		autoMaxButton.addListener(SWT.Selection, this);
		autoStepButton.addListener(SWT.Selection, this);
		// The delayed listeners forward to handleEvent; the text widgets never call this object
		// directly.
		minListener.addListener(this);
		maxListener.addListener(this);
		stepListener.addListener(this);
	}

	/*
	 * remove listeners
	 */
	protected void removeListeners() {
		if (singleAxis) {
			modeCombo.removeListener(SWT.Modify, this);
			baseSpinner.removeListener(SWT.Modify, this);
		}
		minText.removeListener(SWT.Modify, minListener);
		maxText.removeListener(SWT.Modify, maxListener);
		stepText.removeListener(SWT.Modify, stepListener);
		if (!singleAxis) {
			percentSpinner.removeListener(SWT.Modify, this);
		}
		autoMinButton.removeListener(SWT.Selection, this);
		autoMaxButton.removeListener(SWT.Selection, this);
		autoStepButton.removeListener(SWT.Selection, this);
		minListener.removeListener(this);
		maxListener.removeListener(this);
		stepListener.removeListener(this);
	}

	/**
	 * @return scale set
	 */
	public NFScaleSetAxisRange getScaleSet() {
		return scaleSet;
	}

	/**
	 * @param axisScaleSet scale set
	 */
	public void setScaleSet(NFScaleSetAxisRange axisScaleSet) {
		// setAxis detaches listeners again and re-attaches them at its end, reloading the widgets
		// from the new scale set with the current axis.
		removeListeners();
		scaleSet = axisScaleSet;
		setAxis(axis);
	}

	/*
	 * @see AxisScaleGroup#getAxis()
	 */
	public NFAxis getAxis() {
		return axis;
	}

	/**
	 * Dispose resources/unregister listeners
	 */
	public void dispose() {
		AxisProperty.removeAxisPropertyChangeListener(this);
	}

	/*
	 * axis visibility might have changed
	 * @see PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		// Only axis visibility changes matter; the event source is the axis whose visibility
		// changed and the new value is a Boolean.
		if (pce.getPropertyName().equals("axisvisibility")) {
			NFAxis pceAxis = (NFAxis)pce.getSource();
			// A disposed minText means the widgets are gone, so the group unregisters itself
			// instead of touching them.
			if (minText.isDisposed()) {
				dispose();
			}
			else {
				// Events for other axes are ignored by reference comparison.
				if (pceAxis == axis) {
					setEnabling(((Boolean)pce.getNewValue()).booleanValue());
				}
			}
		}
	}

	/*
	 * @see AxisScaleGroup#setAxis(NFAxis)
	 */
	public void setAxis(NFAxis a) {
		// Listeners are detached so the setText calls below do not fire Modify events back into
		// handleEvent and overwrite the model with the values just read.
		removeListeners();
		axis = a;
		NFAxisRange scale = null;
		if (singleAxis) {
			scale = axis.getScale();
		}
		else {
			scale = scaleSet;
		}
		if (axis == null) {
			setEnabling(false);
		}
		else {
			setEnabling(true);
		}
		// Each auto box is ticked, and its text disabled, when the matching value is null or there
		// is no scale; e.g. a scale with min 0, max null and step 5 shows 0 and 5, ticks only the
		// max box and disables the max text.
		boolean isNull = true;
		boolean minIsNull = true;
		boolean maxIsNull = true;
		if (scale != null) {
			Object stepVal = scale.getStepObject();
			Object minVal = scale.getMinObject();
			Object maxVal = scale.getMaxObject();
			isNull = stepVal == null;
			minIsNull = minVal == null;
			maxIsNull = maxVal == null;
			if (!isNull) {
				stepText.setText(scale.getStep() + ""); //$NON-NLS-1$
			}
			if (!minIsNull) {
				minText.setText(scale.getMin() + ""); //$NON-NLS-1$
			}
			if (!maxIsNull) {
				maxText.setText(scale.getMax() + ""); //$NON-NLS-1$
			}
		}
		stepText.setEnabled(!isNull);
		autoStepButton.setSelection(isNull);
		minText.setEnabled(!minIsNull);
		autoMinButton.setSelection(minIsNull);
		maxText.setEnabled(!maxIsNull);
		autoMaxButton.setSelection(maxIsNull);
		// scale mode - linear/log
		if (singleAxis) {
			// Any mode other than LOG_MODE falls through default into the linear branch, which
			// selects linear and disables the base spinner.
			int axisScaleMode = axis.getAxisScaleMode();
			switch (axisScaleMode) {
			case LOG_MODE:
				modeCombo.select(LOG_MODE);
				// The base is truncated to int for the spinner, e.g. 2.5 shows as 2, and is set
				// only when it differs from the shown value.
				int axisBaseScale = (int)axis.getAxisScaleBase();
				if (axisBaseScale != baseSpinner.getValue().intValue()) {
					baseSpinner.setValue(axisBaseScale, false);
				}
				break;
			default:
			case LINEAR_MODE:
				modeCombo.select(LINEAR_MODE);
				baseSpinner.setEnabled(false);
				break;
			}
		}
		else {
			// restore percentage
			percentSpinner.setValue((int)scaleSet.getPercent(), false);
		}
		addListeners();
	}

	/*
	 * @see Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event e) {
		try {
			if (e.type == SWT.Dispose) {
				// group disposed
				removeListeners();
				dispose();
				return;
			}
			// The axis gets an empty NFAxisRange when it has none, even for a scale set, where
			// scale is then replaced by scaleSet.
			NFAxisRange scale = axis.getScale();
			if (scale == null) {
				// axis has no scale - make one
				scale = new NFAxisRange();
				axis.setScale(scale);
			}
			if (!singleAxis) {
				// a scale set
				scale = scaleSet;
			}
			if (e.widget == minText) {
				if (!autoMinButton.getSelection()) {
					// A scale set has no mode combo and is always treated as linear.
					int mode = singleAxis ? modeCombo.getSelectionIndex() : LINEAR_MODE;
					if (mode == LINEAR_MODE) {
						// A partial entry such as "-" throws NumberFormatException, which the
						// catch at the end swallows, so neither the model nor the group's
						// listeners see it until the text parses.
						scale.setMin(Double.parseDouble(minText.getText()));
					}
					else if (mode == LOG_MODE) {
						// log scale, reset if bad number
						double minValue = 1;
						try {
							minValue = Double.parseDouble(minText.getText());
							// A log scale needs a positive minimum: e.g. "0" or "-3" is replaced
							// by 1 and the text reset to "1.0", which fires a new Modify event
							// through minListener.
							if (minValue <= 0) {
								throw new NumberFormatException();
							}
						}
						catch (NumberFormatException nfe) {
							minValue = 1;
							minText.setText("1.0");
						}
						scale.setMin(minValue);
					}
				}
			}
			else if (e.widget == maxText) {
				if (!autoMaxButton.getSelection()) {
					int mode = singleAxis ? modeCombo.getSelectionIndex() : LINEAR_MODE;
					if (mode == LINEAR_MODE) {
						scale.setMax(Double.parseDouble(maxText.getText()));
					}
					else if (mode == LOG_MODE) {
						// log scale, reset if bad number
						double maxValue = 100;
						try {
							maxValue = Double.parseDouble(maxText.getText());
							// The same rule holds for the maximum, falling back to 100.
							if (maxValue <= 0) {
								throw new NumberFormatException();
							}
						}
						catch (NumberFormatException nfe) {
							maxValue = 100;
							maxText.setText("100.0");
						}
						scale.setMax(maxValue);
					}
				}
			}
			else if (e.widget == stepText) {
				// The step is parsed in every mode and is not checked for sign here.
				scale.setStep(Double.parseDouble(stepText.getText()));
			}
			else if (e.widget == percentSpinner) {
				// A null spinner value is stored as 100 percent.
				double percent = 100;
				if (percentSpinner.getValue() != null) {
					percent = percentSpinner.getValue().doubleValue();
				}
				scaleSet.setPercent(percent);
			}
			else if (e.widget == autoMinButton) {
				// Toggling resets the text to a mode default, 0 for linear or 1.0 for log, before
				// writing; ticking stores null, unticking stores that default.
				int mode = singleAxis ? modeCombo.getSelectionIndex() : LINEAR_MODE;
				if (mode == LINEAR_MODE) {
					minText.setText("0"); //$NON-NLS-1$
				}
				else if (mode == LOG_MODE) {
					minText.setText("1.0");
				}
				if (autoMinButton.getSelection()) {
					scale.setMin(null);
				}
				else {
					scale.setMin(Double.parseDouble(minText.getText()));
				}
				minText.setEnabled(!autoMinButton.getSelection());
			}
			else if (e.widget == autoMaxButton) {
				// The max text resets to 100.0 whatever the mode.
				maxText.setText("100.0"); //$NON-NLS-1$
				if (autoMaxButton.getSelection()) {
					scale.setMax(null);
				}
				else {
					scale.setMax(Double.parseDouble(maxText.getText()));
				}
				maxText.setEnabled(!autoMaxButton.getSelection());
			}
			else if (e.widget == autoStepButton) {
				// Unticking keeps the current step text instead of resetting it.
				stepText.setEnabled(!autoStepButton.getSelection());
				if (autoStepButton.getSelection()) {
					scale.setStep(null);
				}
				else {
					scale.setStep(Double.parseDouble(stepText.getText()));
				}
			}
			else if (e.widget == modeCombo) {
				int selIndex = modeCombo.getSelectionIndex();
				if (selIndex == LINEAR_MODE) {
					baseSpinner.setEnabled(false);
					axis.setAxisScaleMode(LINEAR_MODE);
				}
				else if (selIndex == LOG_MODE) {
					// Switching to log detaches listeners while the widgets change, clears min and
					// max in the model, ticks all three auto boxes and stores the base before the
					// mode.
					removeListeners();
					minText.setEnabled(false);
					maxText.setEnabled(false);
					stepText.setEnabled(false);
					scale.setMin(null);
					autoMinButton.setSelection(true);
					scale.setMax(null);
					autoMaxButton.setSelection(true);
					autoStepButton.setSelection(true);
					axis.setAxisScaleBase(baseSpinner.getValue().doubleValue());
					baseSpinner.setEnabled(true);
					axis.setAxisScaleMode(LOG_MODE);
					addListeners();
				}
			}
			else if (e.widget == baseSpinner) {
				// Here checkMinMaxStep runs in both modes, before the new base is stored.
				checkMinMaxStep();
				axis.setAxisScaleBase(baseSpinner.getValue().doubleValue());
			}
			else {
				// Events from any other widget stop here without notifying the group's listeners.
				return;
			}
			// Only a single axis in linear mode has its step re-limited after each change; log
			// mode and scale sets skip this.
			if (singleAxis && LINEAR_MODE == modeCombo.getSelectionIndex()) {
				checkMinMaxStep();
			}
			// Notifies the listeners registered on the group widget that the model changed.
			Event changeEvent = new Event();
			changeEvent.widget = group;
			group.notifyListeners(SWT.Modify, changeEvent);
		}
		catch (NumberFormatException nfe) {
			// ignore incomplete numbers
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// keep (max - min) / step at most 1000 by enlarging the step
	public void checkMinMaxStep() {
		// Acts only when step, min and max are all fixed. The range is |max - min|, and more than
		// 1000 steps make the step range / 1000; e.g. min 0, max 5000 and step 1 give 5000 steps,
		// so the text becomes "5.0". SWT fires Modify on setText, so with listeners attached the
		// new step returns to the model through stepListener.
		if (autoStepButton.getSelection()) {
			return;
		}
		boolean maxIsAuto = autoMaxButton.getSelection();
		boolean minIsAuto = autoMinButton.getSelection();
		if (!maxIsAuto && !minIsAuto) {
			double step = Double.parseDouble(stepText.getText());
			double min = Double.parseDouble(minText.getText());
			double max = Double.parseDouble(maxText.getText());
			double range = max > min ? max - min : min - max;
			// A step of 0 makes the ratio infinite, so it is also replaced by range / 1000; a
			// negative step gives a negative ratio and is left as it is. Parse failures propagate
			// to the caller.
			if (range / step > 1000) {
				stepText.setText("" + (range / 1000));
			}
		}
	}

	/*
	 * set group enabled/disabled
	 */
	public void setEnabling(boolean state) {
		if (singleAxis) {
			modeCombo.setEnabled(state);
			// && short-circuits, so axis is read only when state is true, which lets setAxis
			// disable the group for a null axis; the base spinner is enabled only in log mode.
			baseSpinner.setEnabled(state && axis.getAxisScaleMode() == LOG_MODE);
		}
		// Each text is enabled only while its auto box is unticked, while the check boxes follow
		// state alone.
		minText.setEnabled(state && !autoMinButton.getSelection());
		maxText.setEnabled(state && !autoMaxButton.getSelection());
		stepText.setEnabled(state && !autoStepButton.getSelection());
		autoMinButton.setEnabled(state);
		autoMaxButton.setEnabled(state);
		autoStepButton.setEnabled(state);	}
}
