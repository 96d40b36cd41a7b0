/*
 * Vetoes SWT text edits that would not leave a parseable double, beeping on rejection, and colors
 * an optional label to show whether the accepted value is complete and within range. verifyText
 * builds the would-be text and decides ev.doit, and on acceptance it calls checkValue, which sets
 * the flag that isValid reports.
 */
package branorel.designer.eclipse.wizards;

import java.awt.Toolkit;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A verifier for checking text fields so that only doubles may be entered.
 */
public class DoubleVerifier implements VerifyListener {
    private Label label;
    private boolean valid = false;
    private boolean allowNegative = true;
    private Double minimum = null, maximum = null;

    public DoubleVerifier(Label label, boolean allowNegative) {
        this.label = label;
        this.allowNegative = allowNegative;
    }

    public void setRange(Double minimum,Double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public void setMinimum(Double minimum) {
        this.minimum = minimum;
    }
    public Double getMinimum() {
        return minimum;
    }

    public void setMaximum(Double maximum) {
        this.maximum = maximum;
    }
    public Double getMaximum() {
        return maximum;
    }

    public void setAllowNegative(boolean allowNegative) {
        this.allowNegative = allowNegative;
    }
    public boolean getAllowNegative() {
        return allowNegative;
    }
    /**
     * Empty text is accepted, and so is a lone "-" when negatives are allowed, so the user can
     * clear the field or begin typing a negative number.
     */
    public void verifyText(VerifyEvent ev) {
        String currentText = getNewText(ev);
        try {
            new Double(currentText);
            ev.doit = true;
        } catch (Exception e) {
            ev.doit = false;
            if (currentText != null && currentText.length() == 0)
                ev.doit = true;
        }
        // Treat negative sign as special case.  I "allow" it here, but
        // checkValue will signal that this is an invalid double.
        if (!ev.doit && allowNegative) {
            if (currentText.equals("-"))
                ev.doit = true;

        }
        if (!ev.doit)
            Toolkit.getDefaultToolkit().beep();
        else
            checkValue(currentText);
    }

    private void checkValue(String val) {
        if (val.length() == 0)
            valid = true;
        else {
            boolean outOfRange = false;
            try {
                Double d = new Double(val);
                // Both sides are truncated to int before comparing, so with minimum 3.0 the text
                // "3.9" passes and "2.9" fails.
                if (minimum != null && d.intValue() < minimum.intValue())
                    outOfRange = true;
                if (maximum != null && d.intValue() > maximum.intValue())
                    outOfRange = true;
            }
            catch (Exception e) {
                outOfRange = true;
            }
            // A lone "-" is let through by verifyText only as a partial entry, so here it counts
            // as invalid even though no range check failed.
            valid = val.length() != 0 && !val.equals("-") && !outOfRange;
        }
        if (label != null){
            if (valid)
                label.setForeground(DesignerResources.getColor("wizard.ok") );
            else
                label.setForeground(DesignerResources.getColor("wizard.error") );
        }
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Applies the pending edit to the current content by replacing start..end with ev.text; for
     * example, "12" with "5" inserted at 1..1 gives "152".
     */
    private String getNewText(VerifyEvent ev) {
        Text text = (Text) (ev.getSource());
        StringBuffer buf = new StringBuffer(text.getText());
        buf.replace(ev.start, ev.end, ev.text);
        return buf.toString();
    }
    public void setLabel(Label label) {
        this.label = label;
    }
}
