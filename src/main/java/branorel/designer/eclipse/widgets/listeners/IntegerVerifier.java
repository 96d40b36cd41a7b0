package branorel.designer.eclipse.widgets.listeners;

import java.awt.Toolkit;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * IntegerVerifier
 * The SWT VerifyListener for integer entries
 */
public class IntegerVerifier extends NumberListener
{
	/**
	 * Off by default: out-of-range input is kept and only the label shows the error.
	 */
	private boolean strictVerify=false;

	public IntegerVerifier(Text tf, Label label, boolean allowNegative) {
		super(tf, label, allowNegative);
	}


	/**
	 * Implementation of the VerifyListener interface.
	 *
	 * @param e - a VerifyEvent object.
	 */
	public void verifyText(VerifyEvent e) {
		String check = combine(e);
		try {
			// Parsing as Integer rejects decimals and values beyond int range, so "2147483648" is
			// refused.
			new Integer(check).intValue ();
			e.doit = true;
		} catch (Exception ex) {
			e.doit = false;
			if (check != null && check.length() == 0) {
				e.doit = true;
			}
		}

		if (allowNegative) {
			if ("-".equals(check)) {
				e.doit = true;
			}
		}
		if (e.doit == false) {
			if (!allowNegative || !"-".equals(check)) {
				Toolkit.getDefaultToolkit().beep();
			}
		} else {
			checkValue(check);
			if (strictVerify) {
				// Without strict mode, isValid affects only the label colour.
				e.doit = isValid;
			}
		}

		setLabelColor();
	}

	/**
	 * Method sets the flag that determines that you will allow only entered values
	 * to be at least within the min/max range. You cannot go under/over min/max.
	 *
	 * @param strictVerify if true, verify only if in min/max range. If false, allow out of range to be set
	 */
	public void setStrictVerify(boolean strictVerify) {
		this.strictVerify = strictVerify;
	}

	protected void checkValue(String value) {
		if (value.length() == 0) {
			isValid = allowEmpty;
		} else {
			boolean inRange = true;
			try {
				Integer vInt = new Integer(value);
				// Bounds are stored as Double and truncated by intValue, so a minimum of 2.7
				// compares as 2.
				if (minValue != null && vInt.intValue() < minValue.intValue()) {
					inRange = false;
				}
				if (maxValue != null && vInt.intValue() > maxValue.intValue()) {
					inRange = false;
				}
			} catch (Exception nfe) {
				inRange = false;
			}
			isValid = inRange || value.equals("-");
		}

	}

	/**
	 * Method performs what needs to be checked and then fixes the outer range value.
	 */
	@Override
	public void checkAndFix() {
		String text = textField.getText();

		if (text.length() == 0 || "-".equals(text)) {
			if (!allowEmpty || text.length() != 0) {
				// Empty text or a lone minus is replaced by the minimum, else the maximum, else 0.
				int i = 0;
				if (minValue != null) {
					i = minValue.intValue();
				} else if (maxValue != null) {
					i = maxValue.intValue();
				}
				textField.setText(""+i);
			}
		} else {
			Integer vInt = new Integer(text);
			// Both bounds are compared with the original value, so at most one replacement
			// applies.
			if (minValue != null && vInt.intValue() < minValue.intValue()) {
				textField.setText(""+(minValue.intValue()));
			}
			if (maxValue != null && vInt.intValue() > maxValue.intValue()) {
				textField.setText(""+(maxValue.intValue()));
			}
		}
		// After the fix the field is always treated as valid.
		isValid = true;

		setLabelColor();
	}


}
