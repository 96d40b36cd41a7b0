/*
 * Builds an SWT group holding a cache key text field, an expiry spinner and a Yes/No refresh
 * combo, and keeps them in step with the shared DataEditorState. The constructor creates the
 * widgets, fills them from the state, and only then attaches listeners. User edits flow through
 * handleEvent into the state and are passed on with notifyOfModify. refreshControls reloads from
 * the state with listeners detached. checkControlsForOverride restyles each control depending on
 * whether its value still matches one taken from an include.
 */
package branorel.designer.eclipse.editors.data;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Static group of data related settings.
 */
public class DataCacheGroup extends AbstractDataPage implements Listener {
    // Controls
    protected Group dataCacheGroup = null;

    protected Label keyLabel = null;
    protected Text keyText = null;

    protected Label expiresLabel = null;
    protected Spinner expiresSpinner = null;

    protected Label refreshLabel = null;
    protected Combo refreshCombo = null;

    // Misc.
    protected DelayedModifyListener keyTextListener = null;

    /**
     * Created once per instance; checkControlsForOverride switches between these fonts and the two
     * colors below, using italics and gray to mark include-derived values.
     */
    protected Font normal = new Font(getDisplay(), new FontData("Tahoma", 8, SWT.NONE));
    protected Font italics = new Font(getDisplay(), new FontData("Tahoma", 8, SWT.ITALIC));

    protected org.eclipse.swt.graphics.Color black = Util.getSWTColor(getDisplay(), Color.black);
    protected org.eclipse.swt.graphics.Color gray = Util.getSWTColor(getDisplay(), Color.gray);

    /**
     * The order matters: initializeControls and addListeners both dereference widgets built by
     * createPartControl, and filling the controls before listeners exist keeps the initial setText
     * from reaching handleEvent.
     */
    public DataCacheGroup(Composite parent, int style, DataEditorState dataState) {
        super(parent, style, dataState);
        createPartControl();
        initializeControls();
        addListeners();
    }

    /**
     * @see branorel.designer.eclipse.editors.data.AbstractDataPage#createPartControl()
     */
    protected void createPartControl() {
        // c1 holds each row composite and c2 each labelled cell inside the second row; both are
        // reassigned as the layout is built.
        Composite c1 = null, c2 = null;
        GridData gd;

        // Set up overall layout of control
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        dataCacheGroup = new Group(this, SWT.NONE);
        dataCacheGroup.setText(DesignerResources.getString("DataCacheGroup.dataCacheGroup.label"));

        layout = new GridLayout();
        layout.numColumns = 1;
        layout.marginWidth = 3;
        layout.marginHeight = 3;
        layout.verticalSpacing = 3;
        dataCacheGroup.setLayout(layout);

        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        dataCacheGroup.setLayoutData(gd);

        // First row: a two-column composite with the key label on the left and the stretching key
        // field on the right.
        c1 = new Composite(dataCacheGroup, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 10;
        c1.setLayout(layout);

        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        c1.setLayoutData(gd);

        // Key
        keyLabel = new Label(c1, SWT.NONE);
        keyLabel.setText(DesignerResources.getString("DataCacheGroup.keyLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        keyLabel.setLayoutData(gd);

        keyText = new Text(c1, SWT.BORDER);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        // The width hint sets a preferred width, while FILL_HORIZONTAL with grab lets the field
        // widen with the group.
        gd.widthHint = 100;
        gd.grabExcessHorizontalSpace = true;
        keyText.setLayoutData(gd);

        // Second Row
        c1 = new Composite(dataCacheGroup, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 15;
        c1.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        gd.grabExcessHorizontalSpace = true;
        c1.setLayoutData(gd);

        // Expires Layout
        c2 = new Composite(c1, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 10;
        c2.setLayout(layout);
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        gd.grabExcessHorizontalSpace = true;
        c2.setLayoutData(gd);

        // Expires
        expiresLabel = new Label(c2, SWT.NONE);
        expiresLabel.setText(DesignerResources.getString("DataCacheGroup.expiresLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        expiresLabel.setLayoutData(gd);

        expiresSpinner = new Spinner(c2, SWT.BORDER, Spinner.DEFAULT_FIELD_SIZE * 2);
        expiresSpinner.setTextDelay(1500);
        // The minimum of 0 fits initializeControls, which treats -1 as no value and then leaves
        // the spinner as it is.
        expiresSpinner.setMinimum(new Integer(0));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        gd.grabExcessHorizontalSpace = true;
        expiresSpinner.setLayoutData(gd);

        // Refresh Layout
        c2 = new Composite(c1, SWT.NONE);
        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.horizontalSpacing = 10;
        c2.setLayout(layout);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        c2.setLayoutData(gd);

        // Refresh
        refreshCombo = new Combo(c2, SWT.DROP_DOWN | SWT.READ_ONLY);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        refreshCombo.setLayoutData(gd);
        refreshCombo.setItems(new String[] {
            "Yes", "No"
        });

        refreshLabel = new Label(c2, SWT.NONE);
        refreshLabel.setText(DesignerResources.getString("DataCacheGroup.refreshLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        refreshLabel.setLayoutData(gd);
    }

    /**
     * @see branorel.designer.eclipse.editors.data.AbstractDataPage#addListeners()
     */
    protected void addListeners() {
        addMainListeners();
    }

    /**
     * Adds the main Listeners of this page. Exposed as a protected method so that data pages that extend
     * this one can add listeners explicitly.
     */
    protected void addMainListeners() {
        // Key edits go through the DelayedModifyListener, which has this page as its own listener.
        // Spinner and combo events call handleEvent directly. Each call makes a new delayed
        // listener and drops the old reference, so removeMainListeners must run before another
        // addMainListeners, as refreshControls does, or the earlier one stays on keyText.
        keyTextListener = new DelayedModifyListener(1000);
        keyText.addListener(SWT.Modify, keyTextListener);
        keyTextListener.addListener(this);
        expiresSpinner.addListener(SWT.Modify, this);
        refreshCombo.addListener(SWT.Selection, this);
    }

    /**
     * Removes main Listeners of this page. Exposed as a protected method so that data pages that extend
     * this one can remove listeners explicitly.
     */
    protected void removeMainListeners() {
        // Detaching lets initializeControls set the widgets without those changes being written
        // back to the state or reported as edits.
        keyText.removeListener(SWT.Modify, keyTextListener);
        expiresSpinner.removeListener(SWT.Modify, this);
        refreshCombo.removeListener(SWT.Selection, this);
    }

    /**
     * @see branorel.designer.eclipse.editors.data.AbstractDataPage#initializeControls()
     */
    protected void initializeControls() {
        // With no state there is nothing to load, and the controls keep their defaults.
        if (dataState == null) {
            return;
        }
        keyText.setText(dataState.getCacheKey());
        // A life span of -1 or lower means no value is set, so the spinner keeps whatever it
        // shows.
        if (dataState.getLifeSpan() > -1) {
            expiresSpinner.setValue(dataState.getLifeSpan(), false);
        }
        // true selects index 0 ("Yes"), false selects index 1 ("No").
        refreshCombo.select(dataState.getForceRefresh() ? 0 : 1);
    }

    /**
     * Initializes the controls of the Caching group with those of the current DataEditorState.
     */
    public void refreshControls() {
        // Detach, reload, reattach: this keeps the reload from echoing back through handleEvent
        // into the state and to notifyOfModify.
        removeMainListeners();
        initializeControls();
        addMainListeners();
    }

    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        if (dataState == null) {
            return;
        }
        Widget widget = event.widget;
        // Each branch copies one control's value into the state. An event from any other widget
        // returns without notifying.
        if (widget == keyText) {
            dataState.setCacheKey(keyText.getText());
        } else if (widget == expiresSpinner) {
            dataState.setLifeSpan(expiresSpinner.getValue().intValue());
        } else if (widget == refreshCombo) {
            // Only index 0 gives true; "No" (1) or no selection (-1) gives false.
            dataState.setForceRefresh(refreshCombo.getSelectionIndex() == 0);
        } else {
            return;
        }
        // Reached only after the state has been updated, so listeners on this page see the new
        // value.
        notifyOfModify(event);
        return;
    }

    /**
     * Sets the label of the cache group to be the value passed in.
     * 
     * @param label the value of the new label
     */
    public void setGroupLabel(String label) {
        // A null label is shown as an empty group title.
        if (label == null) {
            dataCacheGroup.setText("");
        } else {
            dataCacheGroup.setText(label);
        }
    }

    /**
     * @see branorel.designer.eclipse.editors.data.AbstractDataPage#canPreview()
     */
    protected boolean canPreview() {
        return true;
    }

    /**
     * @see branorel.designer.eclipse.editors.data.AbstractDataPage#getResourcePrefix()
     */
    protected String getResourcePrefix() {
        return null;
    }

    public String getCacheKey() {
        // Reads the widget, not the state, so it reflects typing even before the delayed listener
        // has forwarded it.
        return keyText.getText();
    }

    /**
     * Shows controls whose values still equal those taken from an include in gray italics.
     */
    public void checkControlsForOverride() {
        // A control turns italic and gray only when its property comes from an include and the
        // include value still equals what the control shows. For example, an include cacheKey
        // "abc" with the field showing "abc" is grayed; typing "abcd" turns it normal and black.
        // Because && short-circuits, getProperty is called only for include-derived properties.
        this.keyText.setFont((this.dataState.isFromInclude("cacheKey") && 
                              this.dataState.getProperty("cacheKey").equals(this.getCacheKey())) ?
                              italics : normal);
        this.keyText.setForeground((this.dataState.isFromInclude("cacheKey") && 
                              this.dataState.getProperty("cacheKey").equals(this.getCacheKey())) ?
                              gray : black);

        // The comparison is on text, so an include value "60" matches the spinner only if its text
        // is exactly "60".
        this.expiresSpinner.setFont((this.dataState.isFromInclude("cacheLifeSpan") && 
                              this.dataState.getProperty("cacheLifeSpan").equals(this.expiresSpinner.getText())) ?
                              italics : normal);
        this.expiresSpinner.setForeground((this.dataState.isFromInclude("cacheLifeSpan") && 
                              this.dataState.getProperty("cacheLifeSpan").equals(this.expiresSpinner.getText())) ?
                              gray : black);

        // The combo selection is mapped to the strings "true" (index 0) or "false" before
        // comparing with the include value.
        this.refreshCombo.setFont((this.dataState.isFromInclude("cacheRefresh") && 
                              this.dataState.getProperty("cacheRefresh").equals(
                                  this.refreshCombo.getSelectionIndex() == 0 ? "true" : "false")) ?
                              italics : normal);
        this.refreshCombo.setForeground((this.dataState.isFromInclude("cacheRefresh") && 
                              this.dataState.getProperty("cacheRefresh").equals(
                                  this.refreshCombo.getSelectionIndex() == 0 ? "true" : "false")) ?
                              gray : black);
    }
}
