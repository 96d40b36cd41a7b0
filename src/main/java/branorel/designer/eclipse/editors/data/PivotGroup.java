/*
 * Builds an SWT panel for a data editor's pivot and transpose settings and keeps it in step with a
 * shared DataEditorState. The constructor lays out the widgets and subscribes to the
 * DataColumnProperty broadcaster. initializeControls and propertyChange fill the combos and list
 * from the state's column names, with widget listeners detached so that filling them does not
 * write back into the state. handleEvent copies each user change into the state and calls
 * notifyOfModify. The chosen pivot data columns are stored in the state as a comma-separated
 * string of list indices.
 */
package branorel.designer.eclipse.editors.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.IntegerVerifier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Suppresses the warnings from the deprecated Boolean constructors used in handleEvent.
 */
@SuppressWarnings("deprecation")
public class PivotGroup extends AbstractDataGroup implements Listener,
        PropertyChangeListener {

    protected Label transposeLabel = null;

    protected Button transposeCheck = null;

    protected Label pivotOnColumnsLabel = null;

    protected Button pivotOnColumnsCheck = null;

    protected Label pivotColumnLabel = null;

    protected Label pivotDataColumnsLabel = null;

    protected Label pivotRowColumnLabel = null;

    protected IntegerVerifier pivotColumnVerifier = null;

    protected IntegerVerifier pivotRowColumnVerifier = null;

    protected Combo pivotColumnCombo = null;

    protected Combo pivotRowColumnCombo = null;

    protected List pivotDataColumnsList = null;

    /**
     * makePanel must run before the listener is registered, because propertyChange touches the
     * combos and list. The dispose listener unregisters this panel so the class-level broadcaster
     * stops calling a disposed widget.
     */
    public PivotGroup(Composite parent, int style, DataEditorState state) {
        super(parent, style, state);
        makePanel();
        DataColumnProperty.addDataColumnPropertyChangeListener(this);
        this.addDisposeListener(new DisposeListener() {

            public void widgetDisposed(DisposeEvent event) {
                DataColumnProperty.removeDataColumnPropertyChangeListener(PivotGroup.this);
            }
        });
    }

    /**
     * Creation order sets grid placement: in the two-column group each label goes in the first
     * cell, right-aligned, and its control goes in the second.
     */
    protected void makePanel() {
        Button b = null;
        StyledText t = null;
        GridLayout gl = new GridLayout();
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        this.setLayout(gl);
        Group g = new Group(this, SWT.NONE);
        g.setText(DesignerResources.getString("FunctionsPage.groups.pivot.label"));
        GridLayout gl1 = new GridLayout();
        gl1.numColumns = 2;
        g.setLayout(gl1);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL
                | GridData.VERTICAL_ALIGN_BEGINNING);
        g.setLayoutData(gd);
        transposeLabel = new Label(g, SWT.NONE);
        transposeLabel.setText(DesignerResources.getString("FunctionsPage.transposeLabel.label"));
        GridData gd4 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        transposeLabel.setLayoutData(gd4);
        transposeCheck = new Button(g, SWT.CHECK);
        GridData gd9 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        transposeCheck.setLayoutData(gd9);
        pivotOnColumnsLabel = new Label(g, SWT.NONE);
        pivotOnColumnsLabel.setText(DesignerResources.getString("FunctionsPage.pivotOnColumnsLabel.label"));
        GridData gd5 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        pivotOnColumnsLabel.setLayoutData(gd5);
        pivotOnColumnsCheck = new Button(g, SWT.CHECK);
        GridData gd7 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        pivotOnColumnsCheck.setLayoutData(gd7);
        // pivot columns
        pivotColumnLabel = new Label(g, SWT.NONE);
        pivotColumnLabel.setText(DesignerResources.getString("FunctionsPage.pivotColumnLabel.label"));
        GridData gd18 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        pivotColumnLabel.setLayoutData(gd18);
        pivotColumnCombo = new Combo(g, SWT.READ_ONLY);
        pivotColumnCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        pivotDataColumnsLabel = new Label(g, SWT.NONE);
        pivotDataColumnsLabel.setText(DesignerResources.getString("FunctionsPage.pivotDataColumnsLabel.label"));
        GridData gd19 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        pivotDataColumnsLabel.setLayoutData(gd19);
        // Wrapping the list in a ScrolledComposite with a 50-pixel height hint keeps a long column
        // list from stretching the group; it scrolls instead.
        final ScrolledComposite sc = new ScrolledComposite(g, SWT.NONE);
        sc.setMinSize(100, 50);
        pivotDataColumnsList = new List(sc, SWT.V_SCROLL | SWT.MULTI
                | SWT.BORDER);
        sc.setContent(pivotDataColumnsList);
        GridData gd20 = new GridData(GridData.FILL_HORIZONTAL);
        gd20.heightHint = 50;
        sc.setLayoutData(gd20);
        sc.setExpandHorizontal(true);
        sc.setExpandVertical(true);
        sc.pack();
        sc.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_BLUE));
        pivotRowColumnLabel = new Label(g, SWT.NONE);
        pivotRowColumnLabel.setText(DesignerResources.getString("FunctionsPage.pivotRowColumnLabel.label"));
        GridData gd21 = new GridData(GridData.HORIZONTAL_ALIGN_END);
        pivotRowColumnLabel.setLayoutData(gd21);
        pivotRowColumnCombo = new Combo(g, SWT.READ_ONLY);
        pivotRowColumnCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // Routes this panel's own Dispose event to the last branch of handleEvent, which calls
        // disposeEvent.
        this.addListener(SWT.Dispose, this);
    }

    /**
     * Only the pivot-on-columns checkbox gates the pivot column, row header and data column
     * widgets; the transpose checkbox stays enabled in every case.
     */
    protected void checkEnabled() {
        boolean b = pivotOnColumnsCheck.getSelection();
        pivotColumnLabel.setEnabled(b);
        pivotColumnCombo.setEnabled(b);
        pivotRowColumnLabel.setEnabled(b);
        pivotRowColumnCombo.setEnabled(b);
        pivotDataColumnsLabel.setEnabled(b);
        pivotDataColumnsList.setEnabled(b);
    }

    public void propertyChange(PropertyChangeEvent e) {
        // Reacts only to events whose property name equals this state's name. Listeners are
        // detached while items are replaced, so the Modify events raised by setItems and select do
        // not reach handleEvent and overwrite the stored indices.
        if (e.getPropertyName().equals(state.getName())) {
            removeListeners();
            String[] s1 = AbstractDataPage.getColumnNames(state, 10);
            pivotColumnCombo.setItems(s1);
            pivotRowColumnCombo.setItems(s1);
            // A stored index of -1 means none was chosen, so the combos fall back to item 0 for
            // the pivot column and item 1 for the row header. For example, stored values -1 and 3
            // select items 0 and 3. SWT ignores a select index that is out of range.
            if (state.getPivotColumn() > -1) {
                pivotColumnCombo.select(state.getPivotColumn());
            } else
                pivotColumnCombo.select(0);
            if (state.getPivotRowHeaderColumn() > -1) {
                pivotRowColumnCombo.select(state.getPivotRowHeaderColumn());
            } else
                pivotRowColumnCombo.select(1);
            pivotDataColumnsList.setItems(AbstractDataPage.getColumnNames(
                    state, 10));
            setListSelection();
            addListeners();
        }
    }

    /**
     * Defaults of 0 and 1 are applied first, then replaced by any stored index that is not -1. If
     * getColumnNames returns null, the items are left as they were.
     */
    protected void initializeControls() {
        // add the columns
        String[] s1 = AbstractDataPage.getColumnNames(state, 10);
        if (s1 != null) {
            pivotColumnCombo.setItems(s1);
            pivotColumnCombo.select(0);
            pivotRowColumnCombo.setItems(s1);
            pivotRowColumnCombo.select(1);
            pivotDataColumnsList.setItems(s1);
        }
        setListSelection();
        transposeCheck.setSelection(state.getTranspose());
        boolean b = state.getPivotOnColumns();
        // The checkbox shows as checked only when the flag is set and both indices are known, so a
        // flag set without indices displays unchecked.
        b = b && (state.getPivotColumn() != -1)
                && (state.getPivotRowHeaderColumn() != -1);
        pivotOnColumnsCheck.setSelection(b);
        if (state.getPivotColumn() != -1)
            pivotColumnCombo.select(state.getPivotColumn());
        if (state.getPivotRowHeaderColumn() != -1)
            pivotRowColumnCombo.select(state.getPivotRowHeaderColumn());
        // Must come after the checkbox is set, because the enabled state is read from it.
        checkEnabled();
    }

    /**
     * Turns the stored string back into list selections. For example, "0,2,5" gives three tokens,
     * so args is {0,2,5}, and those rows are selected. A null string leaves the selection
     * untouched.
     */
    public void setListSelection() {
        String sel = state.getPivotDataColumns();
        if (sel != null) {
            try {
                StringTokenizer st = new StringTokenizer(sel, ",");
                // countTokens sizes the array before parsing, so there is exactly one slot per
                // token.
                int[] args = new int[st.countTokens()];
                int count = 0;
                while (st.hasMoreTokens()) {
                    String s3 = st.nextToken();
                    try {
                        args[count++] = Integer.parseInt(s3);
                    } catch (NumberFormatException ne) {
                        // do nothing
                    }
                }
                pivotDataColumnsList.select(args);
                pivotDataColumnsList.showSelection();
            } catch (RuntimeException rte) {
                rte.printStackTrace();
            }
        }
    }

    /**
     * Reloads every control from the state without the reload being echoed back into the state by
     * handleEvent.
     */
    public void refreshControls() {
        removeListeners();
        initializeControls();
        addListeners();
    }

    /**
     * Must mirror removeListeners exactly. The combos use Modify, while the checkboxes and the
     * list use Selection.
     */
    protected void addListeners() {
        transposeCheck.addListener(SWT.Selection, this);
        pivotOnColumnsCheck.addListener(SWT.Selection, this);
        pivotColumnCombo.addListener(SWT.Modify, this);
        pivotDataColumnsList.addListener(SWT.Selection, this);
        pivotRowColumnCombo.addListener(SWT.Modify, this);
    }

    protected void removeListeners() {
        transposeCheck.removeListener(SWT.Selection, this);
        pivotOnColumnsCheck.removeListener(SWT.Selection, this);
        pivotColumnCombo.removeListener(SWT.Modify, this);
        pivotDataColumnsList.removeListener(SWT.Selection, this);
        pivotRowColumnCombo.removeListener(SWT.Modify, this);
    }

    /**
     * When the checkbox is checked, the current widget selections are copied into the state. For
     * example, selected list rows 1 and 4 are stored as "1,4", and an empty selection is stored as
     * "". When it is unchecked, both indices are reset to -1 and the data columns to null. Both
     * branches turn off the include-column-names flag.
     */
    protected void setPivotData() {
        if (pivotOnColumnsCheck.getSelection()) {
            state.setIncludeColumnNames(false);
            state.setPivotColumn(pivotColumnCombo.getSelectionIndex());
            state
                    .setPivotRowHeaderColumn(pivotRowColumnCombo
                            .getSelectionIndex());
            // set the pivot data columns
            int[] s = pivotDataColumnsList.getSelectionIndices();
            StringBuffer sb = new StringBuffer("");
            if (s != null) {
                for (int i = 0; i < s.length; i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(s[i] + "");
                }
            }
            state.setPivotDataColumns(sb.toString());
        } else {
            state.setIncludeColumnNames(false);
            state.setPivotColumn(-1);
            state.setPivotRowHeaderColumn(-1);
            state.setPivotDataColumns(null);
        }
    }

    /**
     * Dispatches on the source widget, so each branch updates only the state field tied to that
     * control.
     */
    public void handleEvent(Event event) {
        Widget w = event.widget;
        if (w == transposeCheck) {
            boolean oldValue = state.getTranspose();
            state.setTranspose(transposeCheck.getSelection());
            // The transpose change is broadcast with its old and new values before notifyOfModify,
            // and the old value is read before setTranspose overwrites it.
            DataColumnProperty.fireDataColumnPropertyChangeListener(this,
                    state.getName(), new Boolean(oldValue), new Boolean(
                            transposeCheck.getSelection()));
            notifyOfModify(event);
        } else if (w == pivotOnColumnsCheck) {
            state.setPivotOnColumns(pivotOnColumnsCheck.getSelection());
            // setPivotData then writes the combo and list choices, or clears them. checkEnabled
            // then grays the pivot widgets out or enables them to match.
            setPivotData();
            checkEnabled();
            notifyOfModify(event);
        } else if (w == pivotColumnCombo) {
            state.setPivotColumn(pivotColumnCombo.getSelectionIndex());
            notifyOfModify(event);
        } else if (w == pivotDataColumnsList) {
            // Builds the same comma-joined index string as setPivotData, so setListSelection can
            // read it back. An empty selection gives "", which parses to no tokens.
            int[] s = pivotDataColumnsList.getSelectionIndices();
            StringBuffer sb = new StringBuffer("");
            if (s != null) {
                for (int i = 0; i < s.length; i++) {
                    if (i > 0) {
                        sb.append(",");
                    }
                    sb.append(s[i] + "");
                }
            }
            state.setPivotDataColumns(sb.toString());
            notifyOfModify(event);
        } else if (w == pivotRowColumnCombo) {
            state.setPivotRowHeaderColumn(pivotRowColumnCombo
                    .getSelectionIndex());
            notifyOfModify(event);
        } else if (w == this) {
            disposeEvent(event);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see branorel.designer.eclipse.editors.data.AbstractDataGroup#allReady()
     */
    protected boolean allReady() {
        boolean b = true;
        // The initial true is overwritten here. Readiness needs both combos to have a selection
        // and at least one data column chosen.
        b = pivotColumnCombo.getSelectionIndex() > -1;
        b = b && pivotRowColumnCombo.getSelectionIndex() > -1;
        b = b && (pivotDataColumnsList.getSelectionIndices().length > 0);
        return b;
    }

    /*
     * (non-Javadoc)
     * 
     * @see branorel.designer.eclipse.editors.data.AbstractDataGroup#canPreview()
     */
    protected boolean canPreview() {
        // A preview is allowed in every state, whatever allReady reports.
        return true;
    }
}
