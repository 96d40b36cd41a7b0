/*
 * Combines a target combo, a popup checkbox and a button that opens TargetPageFeaturesEditor, all
 * backed by one held TargetableElementState. Control events reach handleEvent, which updates the
 * held state, recomputes which popup controls are enabled, and re-fires the change as SWT.Modify
 * to this composite's own listeners. setState swaps in a new state with the listeners detached, so
 * reloading the controls fires nothing. Callers read the result through the getters or setValues.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.states.TargetableElementState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Composite control for selecting a target frame/window and popup definitions This abstracts the common functionality of the SWT <code>Combo</code> with the
 * SWT <code>Button</code> and exposes the complete functionality of both. The check <code>Button</code> is used for indicating popup. The
 * other button opens a TargetPageFeaturesEditor.
 * 
 * @see Composite
 * @see Combo
 * @see Button
 */
public class TargetPageSelector extends Composite implements Listener {
    protected Combo targetCombo = null;

    protected Button popupCheck = null;
    protected Button popupPropertiesButton = null;

    /**
     * The selector edits this object. It comes from clone() on the supplied state, or is a new
     * state when none is given.
     */
    protected TargetableElementState holdState = null;

    public TargetPageSelector(Composite parent, int style) {
        this(parent, style, null);
    }

    /**
     * Creates the selector, initialized from a copy of the given state.
     */
    public TargetPageSelector(Composite parent, int style, TargetableElementState state) {
        super(parent, style);

        if (state != null) {
            holdState = (TargetableElementState) state.clone();
        } else {
            holdState = new TargetableElementState();
        }

        // The widgets must exist before initializeControls fills them. Listeners are added last so
        // the initial combo fill neither reaches handleEvent nor notifies anyone.
        createPartControl();
        initializeControls();
        addListeners();
    }

    public void setState(TargetableElementState state) {
        if (state != null) {
            holdState = (TargetableElementState) state.clone();
        } else {
            holdState = new TargetableElementState();
        }

        // reinitialize the controls without firing events
        removeListeners();
        initializeControls();
        addListeners();
    }

    protected void removeListeners() {
        targetCombo.removeListener(SWT.Modify, this);
        popupCheck.removeListener(SWT.Selection, this);
        popupPropertiesButton.removeListener(SWT.Selection, this);
    }

    protected void addListeners() {
        targetCombo.addListener(SWT.Modify, this);
        popupCheck.addListener(SWT.Selection, this);
        popupPropertiesButton.addListener(SWT.Selection, this);
    }

    protected void initializeControls() {
        // Selects the held target in the newly filled combo, then derives the popup controls from
        // it.
        EditorUtil.populateTargetCombo(targetCombo);
        EditorUtil.selectTargetInCombo(targetCombo, holdState.getTarget());
        enablePopupPropertes();
    }

    protected void enablePopupPropertes() {
        // The self, new and parent targets clear the checkbox. The popup target sets it. Any other
        // text, such as a named frame, follows the held asPopup flag.
        if (targetCombo.getText().equals(EditorUtil.TARGET_SELF_TEXT) || targetCombo.getText().equals(EditorUtil.TARGET_NEW_TEXT) || targetCombo.getText().equals(EditorUtil.TARGET_PARENT_TEXT)) {
            popupCheck.setSelection(false);
        } else {
            if (holdState.getAsPopup() || targetCombo.getText().equals(EditorUtil.TARGET_POPUP_TEXT)) {
                popupCheck.setSelection(true);
            } else {
                popupCheck.setSelection(false);
            }
        }

        // The checkbox can be changed only for targets outside those four fixed entries.
        boolean popupEnabled = !(targetCombo.getText().equals(EditorUtil.TARGET_POPUP_TEXT)
                || targetCombo.getText().equals(EditorUtil.TARGET_NEW_TEXT) || targetCombo.getText().equals(EditorUtil.TARGET_PARENT_TEXT) || targetCombo.getText().equals(EditorUtil.TARGET_SELF_TEXT));
        popupCheck.setEnabled(popupEnabled);

        // For example, a named frame with asPopup true enables both the checkbox and this button,
        // while self disables both.
        popupPropertiesButton.setEnabled(targetCombo.getText().equals(EditorUtil.TARGET_POPUP_TEXT)
                || (popupCheck.getSelection() && popupCheck.getEnabled()));
    }

    protected void createPartControl() {
        GridLayout gridLayout = null;
        GridData gridData = null;

        gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        this.setLayout(gridLayout);

        targetCombo = new Combo(this, SWT.DROP_DOWN | SWT.BORDER);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        targetCombo.setLayoutData(gridData);

        popupCheck = new Button(this, SWT.CHECK);
        popupCheck.setText(DesignerResources.getString("TargetPageSelector.popupCheck.label")); //$NON-NLS-1$
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        popupCheck.setLayoutData(gridData);

        popupPropertiesButton = new Button(this, SWT.PUSH);
        popupPropertiesButton.setText(DesignerResources.getString("TargetPageSelector.popupPropertiesButton.label")); //$NON-NLS-1$
        popupPropertiesButton.setEnabled(false);
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        popupPropertiesButton.setLayoutData(gridData);
    }

    /**
     * Updates the held state from the changed control and forwards the event to this selector's listeners,
     * unless the features dialog was cancelled.
     * 
     * @see org.eclipse.swt.widgets.Listener
     */
    public void handleEvent(Event event) {
        // Only a cancelled features dialog sets this to false; every other event is forwarded.
        boolean propagate = true;
        if (event.widget == targetCombo) {
            // enablePopupPropertes runs before asPopup is stored, so choosing self, new or parent
            // clears the flag, and choosing the popup entry sets it.
            holdState.setTarget(EditorUtil.getTargetFromCombo(targetCombo));
            enablePopupPropertes();
            holdState.setAsPopup(popupCheck.getSelection());
        } else if (event.widget == popupCheck) {
            // The flag is stored first because enablePopupPropertes reads asPopup from the held
            // state to decide the checkbox.
            holdState.setAsPopup(popupCheck.getSelection());
            enablePopupPropertes();
        } else if (event.widget == popupPropertiesButton) {
            // The dialog is seeded from the held state. On OK, getValue is non-null, and holdState
            // is passed to setFeaturesProperties of the returned state.
            TargetPageFeaturesEditor featuresEditor = new TargetPageFeaturesEditor(getShell(), this.holdState);
            featuresEditor.setResizable(true);
            if (featuresEditor.open() == Window.OK) {
                featuresEditor.getValue().setFeaturesProperties(holdState);
            } else {
                propagate = false;
            }
        }

        if (propagate) {
            // Re-fires the original event as SWT.Modify on this composite, whichever control
            // raised it.
            notifyListeners(SWT.Modify, event);
        }
    }

    public String getTarget() {
        return holdState.getTarget();
    }

    /**
     * Values below 0 are treated as unset by TargetPageFeaturesEditor.init.
     */
    public int getHeight() {
        return holdState.getHeight();
    }

    public int getWidth() {
        return holdState.getWidth();
    }

    public boolean getAddressBar() {
        return holdState.getAddressBar();
    }

    public boolean getMenuBar() {
        return holdState.getMenuBar();
    }

    public boolean getScrollBars() {
        return holdState.getScrollBars();
    }

    public boolean getStatusBar() {
        return holdState.getStatusBar();
    }

    public boolean getToolBar() {
        return holdState.getToolBar();
    }

    public boolean getResizable() {
        return holdState.getResizable();
    }

    public boolean getAsPopup() {
        return holdState.getAsPopup();
    }

    public void setValues(TargetableElementState state) {
        // Writes the held values into the caller's state, which must not be null. The features go
        // through setFeaturesProperties, and the target and popup flag are copied directly.
        holdState.setFeaturesProperties(state);
        state.setTarget(holdState.getTarget());
        state.setAsPopup(holdState.getAsPopup());
    }

    public boolean validateInput() {
        // Any non-empty combo text passes, including a typed frame name or only spaces.
        return (targetCombo.getText().length() > 0);
    }

}
