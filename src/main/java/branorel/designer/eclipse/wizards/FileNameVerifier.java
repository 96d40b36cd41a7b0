/*
 * Restricts an SWT text field to names that ProjectUtil.isValidFileName accepts and that do not
 * start with '.', '-' or '_'. A rejected edit beeps, and an accepted edit recolors the label
 * through checkValue.
 */
package branorel.designer.eclipse.wizards;

import chartworks.es.util.ProjectUtil;

import java.awt.Toolkit;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * A verifier for checking text fields so that only valid file names may be entered.
 */
public class FileNameVerifier implements VerifyListener {
    private Label label;
    private boolean valid = false;

    public FileNameVerifier(Label l) {
        label = l;
    }

    public void verifyText(VerifyEvent ev) {
        String currentText = combine(ev);
        // Empty text is allowed so the field can be cleared; checkValue then marks it incomplete
        // rather than as an error.
        ev.doit = currentText.length() == 0 || ProjectUtil.isValidFileName(currentText);
        //verify character in front as well
        if (ev.doit) {
            // valid
            if (currentText.startsWith(".") || currentText.startsWith("-") || currentText.startsWith("_"))
                ev.doit = false;
        }
        if (!ev.doit)
            Toolkit.getDefaultToolkit().beep();
        else
            checkValue(currentText);
    }

    /**
     * Valid simply means non-empty, because verifyText has already rejected bad names; label must
     * be non-null, since it is recolored without a check.
     */
    protected void checkValue(String currentText) {
        if (currentText == null || currentText.length() == 0)
            valid = false;
        else
            valid = true;
        if (valid)
            label.setForeground(DesignerResources.getColor("wizard.ok") );
        else
            label.setForeground(DesignerResources.getColor("wizard.incomplete") );
    }

    public boolean isValid() {
        return valid;
    }

    protected String combine(VerifyEvent e) {
        Text source = (Text) (e.getSource());
        StringBuffer buf = new StringBuffer(source.getText());
        buf.replace(e.start, e.end, e.text);
        return buf.toString();
    }
}
