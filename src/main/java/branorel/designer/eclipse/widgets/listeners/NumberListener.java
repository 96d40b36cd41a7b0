package branorel.designer.eclipse.widgets.listeners;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * NumberListener
 * Abstract base listener class for number (decimal or integer) entries
 */
public abstract class NumberListener implements VerifyListener
{
	protected Text textField;
	protected Label label;

	protected boolean isValid=false;
	protected boolean allowNegative=true;
	/**
	 * Empty text is valid unless setAllowEmpty(false) is called.
	 */
	protected boolean allowEmpty=true;

	/**
	 * Null means no bound on that side. Integer bounds are stored as Double.
	 */
	protected Double minValue=null;
	protected Double maxValue=null;


	public NumberListener() {
		super();
		allowNegative = true;
	}

	public NumberListener(Text tf, Label label, boolean allowNegative) {
		super();
		this.textField = tf;
		this.label = label;
		this.allowNegative = allowNegative;
	}

	/**
	 * Both arguments must be non-null, since each is unboxed.
	 */
	public void setRange(Integer min, Integer max) {
		minValue = new Double(min.doubleValue());
		maxValue = new Double(max.doubleValue());
	}

	public void setRange(Double min, Double max) {
		minValue = min;
		maxValue = max;
	}

	public void setMinimum(Double value) {
		minValue = value;
	}
	public void setMinimum(Integer value) {
		minValue = new Double(value.doubleValue());
	}
	public Number getMinimum() {
		return minValue;
	}

	public void setMaximum(Double value) {
		maxValue = value;
	}
	public void setMaximum(Integer value) {
		maxValue = new Double(value.doubleValue());
	}
	public Number getMaximum() {
		return maxValue;
	}

	public void setAllowNegative(boolean allowNegative) {
		this.allowNegative = allowNegative;
		// When negatives are not allowed, an unset minimum becomes 0, so negatives are then out of range.
		if (!allowNegative && minValue == null) {
			minValue = new Double(0);
		}
	}
	public boolean getAllowNegative() {
		return allowNegative;
	}

	public boolean getAllowEmpty() {
		return allowEmpty;
	}
	public void setAllowEmpty(boolean b) {
		allowEmpty = b;
	}

	public boolean isValid() {
		return isValid;
	}


	public void setTextField(Text tf) {
		this.textField = tf;
	}
	public void setLabel(Label label) {
		this.label = label;
	}


	/**
	 * Method combines the original text in the Text with the text in the event and returns
	 * the combined Sting.
	 *
	 * @param e - a VerifyEvent object.
	 *
	 * @return the combined String
	 */
	protected String combine(VerifyEvent e)	{
		Text t = (Text)e.getSource();
		StringBuffer sb = new StringBuffer(t.getText());
		// Replaces the range from start to end with the new text. For "12" with start=end=2 and
		// text "3", this gives "123".
		sb.replace(e.start, e.end, e.text);
		return sb.toString();
	}


	/**
	 * Method performs a manual check of the contents of the entry field.
	 * You must call this method when outside to perform a check.
	 */
	public void performCheck() {
		String text = textField.getText();

		// Only empty text is rechecked here. For other text, isValid keeps the result of the last
		// verify or fix.
		if (text.length() == 0) {
			isValid = allowEmpty;
		}

		setLabelColor();
	}

	protected void setLabelColor() {
		// Without a label, neither the colour nor the status message is updated.
		if (label != null) {
			if (isValid) {
				label.setForeground(DesignerResources.getColor("wizard.ok"));
				EclipsePlugin.setStatusMessage("");
			} else {
				label.setForeground(DesignerResources.getColor("wizard.error"));
				EclipsePlugin.setStatusMessage("Value out of range");
			}
		}
	}

	/**
	 * Method performs what needs to be checked and then fixes the outer range value.
	 */
	public abstract void checkAndFix();

}
