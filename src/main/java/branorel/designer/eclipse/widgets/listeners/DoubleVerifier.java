package branorel.designer.eclipse.widgets.listeners;

import java.awt.Toolkit;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * DoubleVerifier
 * The SWT VerifyListener for decimal entries
 */
public class DoubleVerifier extends NumberListener
{

	public DoubleVerifier(Text tf, Label label, boolean allowNegative) {
		super(tf, label, allowNegative);
	}


	/**
	 * Implementation of the VerifyListener interface.
	 *
	 * @param e - a VerifyEvent object.
	 */
	public void verifyText(VerifyEvent e) {
		// check is the field text as it would be after this edit.
		String check = combine(e);
		try {
			new Double(check).doubleValue ();
			e.doit = true;
		} catch (Exception ex) {
			e.doit = false;
			// Empty text passes the parse step. allowEmpty then decides in checkValue.
			if (check != null && check.length() == 0) {
				e.doit = true;
			}
		}

		if (allowNegative) {
			// A lone "-" is accepted so a negative number can be typed.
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
			// Out-of-range edits are accepted here so intermediate values can be typed; the label
			// colour shows the range state and checkAndFix brings the value into range.
			e.doit = true;
		}

		setLabelColor();
	}


	protected void checkValue(String value) {
		if (value.length() == 0) {
			isValid = allowEmpty;
		} else {
			boolean inRange = true;
			try {
				Double vDouble = new Double(value);
				if (minValue != null && vDouble.doubleValue() < minValue.doubleValue()) {
					inRange = false;
				}
				if (maxValue != null && vDouble.doubleValue() > maxValue.doubleValue()) {
					inRange = false;
				}
			} catch (Exception nfe) {
				inRange = false;
			}
			// A lone "-" counts as valid while a negative number is being typed.
			isValid = inRange || value.equals("-");
		}

	}

	/**
	 * Method performs what needs to be checked and then fixes the outer range value.
	 */
	@Override
	public void checkAndFix() {
		String text = textField.getText();
		// A lone "-" holds no number, so it is handled like empty text.
		if ("-".equals(text)) {
			text = "";
			textField.setText(text);
		}

		// Empty text is replaced by the minimum, else the maximum, else 0.0. With min 2.5 the
		// field becomes "2.5".
		if (text.length() == 0) {
			if (!allowEmpty) {
				double d = 0.0;
				if (minValue != null) {
					d = minValue.doubleValue();
				} else if (maxValue != null) {
					d = maxValue.doubleValue();
				}
				textField.setText(""+d);
			}
		} else {
			Double vInt = new Double(text);
			// Both bounds are compared with the original value, so at most one of the replacements
			// applies.
			if (minValue != null && vInt.doubleValue() < minValue.doubleValue()) {
				textField.setText(""+(minValue.doubleValue()));
			}
			if (maxValue != null && vInt.doubleValue() > maxValue.doubleValue()) {
				textField.setText(""+(maxValue.doubleValue()));
			}
		}
		// After the fix the field is always treated as valid.
		isValid = true;

		setLabelColor();
	}


}
