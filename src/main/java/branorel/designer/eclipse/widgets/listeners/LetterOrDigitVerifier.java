package branorel.designer.eclipse.widgets.listeners;

import java.awt.Toolkit;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * LetterOrDigitVerifier
 * The SWT VerifyListener checks to make sure that only Java identifier characters are entered
 */
public class LetterOrDigitVerifier implements VerifyListener
{

	/**
	 * Implementation of the VerifyListener interface.
	 *
	 * @param e - a VerifyEvent object.
	 */
	public void verifyText(VerifyEvent e) {
		String check = combine(e);
		// The whole resulting text is checked, so pasting "a b" is refused. Empty text passes.
		for (int i = 0; i < check.length (); i++)
			e.doit = e.doit && Character.isJavaIdentifierPart(check.charAt(i));
		if (e.doit == false) {
			Toolkit.getDefaultToolkit().beep();
		}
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
		// The event source must be a Text widget, or the cast fails.
		Text t = (Text)e.getSource();
		StringBuffer sb = new StringBuffer(t.getText());
		sb.replace(e.start, e.end, e.text);
		return sb.toString();
	}

}
