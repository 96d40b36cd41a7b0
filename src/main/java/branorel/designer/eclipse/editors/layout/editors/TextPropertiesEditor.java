/*
 * Modal dialog that edits a text component's string, text style and cell style, plus an optional
 * PDF-width tab. The constructor stores the initial values. createDialogArea builds a tab folder
 * with the general tab and, when showConfigurablePdfWidth is set, a PDF tab built by pdfWidthInfo.
 * createButtonsForButtonBar then loads the stored values into the widgets. On OK, buttonPressed
 * reads the widgets back, mapping "Undefined" styles to null and storing the spinner width; on
 * Cancel it nulls the three strings, which callers read through the getters after close.
 */
package branorel.designer.eclipse.editors.layout.editors;

import branorel.designer.eclipse.editors.layout.variables.ComponentPdfWidthInfo;
import branorel.designer.eclipse.editors.layout.variables.Customizable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Editor for the TextComponent.
 */
public class TextPropertiesEditor extends Dialog implements Listener, Customizable {
    /**
     * Width in dialog units, converted to pixels for the message label, the text area and the PDF
     * tab.
     */
    protected final int MINIMUM_WIDTH = 400;

    /**
     * Top level widget of the Drawn Dialog Area
     */
    protected Composite composite = null;

    /**
     * Parent composite of the style labels and combos
     */
    protected Composite panel = null;

    /**
     * The text value, initially empty
     */
    protected String value = "";

    /**
     * The text style, initially null
     */
    protected String textStyle = null;

    /**
     * The cell style, initially null
     */
    protected String cellStyle = null;

    /**
     * ok button
     */
    protected Button okButton = null;

    protected Text text = null;

    protected StyleCombo cellStyleCombo = null;
    protected Label cellStyleLabel = null;
    protected StyleCombo textStyleCombo = null;
    protected Label textStyleLabel = null;

    protected boolean resizable = true;

    /**
     * Passed to both style combos when they are created.
     */
    protected String projectName = null;

    protected TabFolder folder = null;

    protected Composite generalComposite = null;

    // components PDF options
    protected boolean showConfigurablePdfWidth = false;
    /**
     * Holds the PDF width and builds its spinner; it starts with the constructor's pdfWidth, which
     * is kept unless OK is pressed while the PDF tab is shown.
     */
    protected ComponentPdfWidthInfo pdfWidthInfo = new ComponentPdfWidthInfo("text");

    /**
     * Constructs editor dialog with the specified parent.
     * 
     * @param parentShell the parent shell
     */
    public TextPropertiesEditor(Shell parentShell, String value, String textStyle, String cellStyle, String projectName, boolean showConfigurablePdfWidth, int pdfWidth) {
        super(parentShell);
        this.projectName = projectName;
        // A null value becomes "", so the text field is always filled and selected when the
        // buttons are created.
        if (value == null) {
            this.value = "";
        } else {
            this.value = value;
        }
        this.textStyle = textStyle;
        this.cellStyle = cellStyle;
        this.showConfigurablePdfWidth = showConfigurablePdfWidth;
        pdfWidthInfo.setComponentPdfWidth(pdfWidth);
    }

    @Override
    protected void buttonPressed(int buttonId) {
        if (buttonId == Dialog.OK) {
            // The text is trimmed, so "  hi\n" is stored as "hi".
            value = text.getText().trim();
            textStyle = textStyleCombo.getText().equals("Undefined") ? null : textStyleCombo.getText();
            cellStyle = cellStyleCombo.getText().equals("Undefined") ? null : cellStyleCombo.getText();
            if (showConfigurablePdfWidth) {
                // The spinner exists only when the PDF tab was added, so it is read only under the
                // same flag.
                pdfWidthInfo.setComponentPdfWidth(pdfWidthInfo.getComponentWidthSpinner().getValue().intValue());
            }
        } else {
            // cancel
            value = null;
            // After Cancel, getText returns null, which tells callers the edit was dropped; the
            // PDF width keeps its earlier value.
            textStyle = null;
            cellStyle = null;
        }
        super.buttonPressed(buttonId);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(DesignerResources.getString("TextPropertiesEditor.title"));
    }

    /**
     * Create the OK and Cancel buttons in the button bar
     */
    protected void createButtonsForButtonBar(Composite parent) {
        okButton = createButton(parent, Dialog.OK, IDialogConstants.OK_LABEL, true);
        createButton(parent, Dialog.CANCEL, IDialogConstants.CANCEL_LABEL, false);

        // The widgets are filled here because JFace calls this after createDialogArea, when the
        // combos and the text field exist.
        if (textStyle != null) {
            textStyleCombo.setText(textStyle);
        }
        if (cellStyle != null) {
            cellStyleCombo.setText(cellStyle);
        }
        // Focus and select-all let typing replace the existing text at once.
        text.setFocus();
        if (value != null) {
            text.setText(value);
            text.selectAll();
        }
    };

    @Override
    protected Control createDialogArea(Composite parent) {
        GridData data;

        composite = (Composite) super.createDialogArea(parent);

        folder = new TabFolder(composite, SWT.NONE);
        data = new GridData(GridData.FILL_BOTH);
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        addTabs();

        return composite;

    }

    protected void addTabs() {
        addGeneralTab();
        if (showConfigurablePdfWidth) {
            // The PDF tab gets the same pixel width as the general tab's text.
            addComponentPdfOptions(folder, convertHorizontalDLUsToPixels(MINIMUM_WIDTH));
        }

    }

    protected void addGeneralTab() {
        Label label, sep;
        GridLayout layout;
        GridData data;

        TabItem generalTab = new TabItem(folder, SWT.NONE);
        generalTab.setText(DesignerResources.getString("ResourceEditor.tab.general"));

        // The composite is a child of the folder and is attached to its tab by setControl.
        generalComposite = new Composite(folder, SWT.NONE);

        layout = new GridLayout();
        layout.numColumns = 1;
        generalComposite.setLayout(layout);

        data = new GridData(GridData.FILL_BOTH);
        generalComposite.setLayoutData(data);

        // Message
        label = new Label(generalComposite, SWT.WRAP);
        label.setText(DesignerResources.getString("TextPropertiesEditor.message"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
        label.setLayoutData(data);
        label.setFont(composite.getFont());

        sep = new Label(generalComposite, SWT.SEPARATOR | SWT.HORIZONTAL);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.grabExcessHorizontalSpace = true;
        sep.setLayoutData(data);

        // text
        text = new Text(generalComposite, SWT.MULTI | SWT.BORDER | SWT.WRAP | SWT.V_SCROLL | SWT.LEFT);
        data = new GridData(GridData.FILL_BOTH);
        // About five text lines tall, whatever the font size.
        data.heightHint = text.getLineHeight() * 5;
        data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
        text.setLayoutData(data);

        // style
        panel = new Composite(generalComposite, SWT.NONE);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.grabExcessHorizontalSpace = true;
        panel.setLayoutData(data);

        layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.horizontalSpacing = 6;
        panel.setLayout(layout);

        textStyleLabel = new Label(panel, SWT.NONE);
        textStyleLabel.setText(DesignerResources.getString("TextPropertiesEditor.textStyleLabel.label"));
        data = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
        textStyleLabel.setLayoutData(data);
        textStyleLabel.setFont(composite.getFont());

        textStyleCombo = new StyleCombo(panel, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.grabExcessHorizontalSpace = true;
        textStyleCombo.setLayoutData(data);

        cellStyleLabel = new Label(panel, SWT.NONE);
        cellStyleLabel.setText(DesignerResources.getString("TextPropertiesEditor.cellStyleLabel.label"));
        data = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
        cellStyleLabel.setLayoutData(data);
        cellStyleLabel.setFont(composite.getFont());

        cellStyleCombo = new StyleCombo(panel, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null);
        data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
        data.grabExcessHorizontalSpace = true;
        cellStyleCombo.setLayoutData(data);

        // Attached before the combos get their initial values, so those setText calls also reach
        // handleEvent.
        addListeners();
        generalTab.setControl(generalComposite);
        // Opens the dialog on the general tab even when the PDF tab is added after it.
        folder.setSelection(new TabItem[] { generalTab });
    }

    protected void addListeners() {
        textStyleCombo.addListener(SWT.Modify, this);
        cellStyleCombo.addListener(SWT.Modify, this);
    }

    protected Button getOkButton() {
        return okButton;
    }

    public String getText() {
        return value;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public String getCellStyle() {
        return cellStyle;
    }

    /**
     * Uses the text field, so it works only after the dialog area has been created.
     */
    public void setTextLimit(int limit) {
        text.setTextLimit(limit);
    }

    public boolean getResizable() {
        return resizable;
    }

    public void setResizable(boolean resizable) {
        this.resizable = resizable;
        if (resizable) {
            setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE);
        } else {
            setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.APPLICATION_MODAL);
        }
    }

    @Override
    public void handleEvent(Event event) {
    }

    public int getComponentPdfWidth() {
        return pdfWidthInfo.getComponentPdfWidth();
    }

    @Override
    public void addComponentPdfOptions(TabFolder folder, int width) {
        // Delegates to pdfWidthInfo, attaching the options to this dialog's own tab folder.
        pdfWidthInfo.addComponentPdfOptions(this.folder, width);
    }
}
