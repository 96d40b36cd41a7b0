/*
 * Shows a modal dialog that hosts one style editor, chosen by a numeric style type and bound to
 * the project's current style sheet and a preview file. The constructor only stores its arguments.
 * createDialogArea first wraps the two files through initializeCSSFiles, then builds the editor
 * and initialises it with the types. It then asks the editor to select the initial value and
 * closes the dialog if that fails. Callers then read getValue to tell OK from cancel,
 * getSelectedStyle for the chosen class, and may call saveCSS, all of which rely on the editor
 * built in createDialogArea.
 */
package branorel.designer.eclipse.editors.styles;

import java.io.ByteArrayInputStream;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class SuperStyleInputDialog extends Dialog {
	protected String title;
	protected String message;
	/**
	 * Reset by buttonPressed: empty string after OK, null after any other button, so it tells OK
	 * from cancel but carries no style.
	 */
	protected String value = "";

	/**
	 * Assigned in createButtonsForButtonBar and returned by getOkButton.
	 */
	protected Button okButton = null;
	protected Label errorMessageLabel = null;
	/**
	 * Assigned only in createDialogArea, so saveCSS and getSelectedStyle must not run before the
	 * dialog area exists.
	 */
	protected SuperStyle styleEditor = null;
	/**
	 * Mirrors the last setResizable argument; the constructor sets it to true.
	 */
	protected boolean resizable = true;
	/**
	 * Class name handed to styleEditor.select once the editor is initialised.
	 */
	protected String initialValue = null;
	/**
	 * Used both to resolve the project and to look up its style sheet through StylesUtil.
	 */
	protected String projectName = null;
	/**
	 * Wraps the project's current style file with the parsed style sheet attached; every editor
	 * receives it.
	 */
	protected DesignerEditorFile cssFile;
	/**
	 * Wraps the preview file that each editor receives alongside cssFile.
	 */
	protected DesignerEditorFile testFile;

	/**
	 * Passed unchanged to styleEditor.init.
	 */
	private String[] types;

	/**
	 * Style type codes read by the switch in createDialogArea; several codes map to the same
	 * editor class with different flags.
	 */
	public static final int TEXTBOX = 1;

	public static final int GRID = 2;

	public static final int BACKGROUND = 3;

	public static final int LINE = 4;

	public static final int DATASYMBOL = 5;

	public static final int DATAFORMAT = 6;

	public static final int TABLETEXT = 7;

	public static final int COLORTABLE = 8;

	public static final int TABLE = 9;

	public static final int PATTERN = 10;

	public static final int ARROWLINE = 11;

	public static final int TABLECAPTIONTEXT = 12;

	public static final int PAGEBACKGROUND = 13;

	public static final int TABBEDFRAME = 14;

	public static final int FORMVALUE = 15;

	public static final int LINESTYLESYMBOL = 16;

	public static final int TEXTBOXSIMPLE = 17;

	public static final int NUMERICFORMAT = 18;

	public static final int LINEWITHOUTNONE = 19;

	public static final int AXISTEXTBOX = 20;

	public static final int LINKSTYLETEXTBOX = 21;

	public static final int PAGINATIONCONTROL = 22;

	public static final int PAGINATIONNUMBER = 23;

	public static final int PAGINATIONSELECTED = 24;

	public static final int PAGINATIONNEXT = 25;

	public static final int PAGINATIONPREVIOUS = 26;

	public static final int TITLETEXTBOX = 27;

	public static final int DROPSHADOW = 28;

	public static final int CORNERS = 29;
	
	/**
	 * Codes 30 to 39 select the highlight and spotlight list editors.
	 */
	public static final int BARHIGHLIGHTS = 30;
	public static final int PIEHIGHLIGHTS = 31;
	public static final int PIEEDGEHIGHLIGHTS = 32;
	public static final int BARSPOTLIGHTS = 33;
	public static final int PIESPOTLIGHTS = 34;
	public static final int LEGENDHIGHLIGHTS = 35;
	public static final int DWELLHIGHLIGHTS = 36;
	public static final int LINESYMBOLPOTLIGHTS = 37;
	public static final int HANDBUTTONEDGEHIGHLIGHTS = 38;
	public static final int SECTOREDGEHIGHLIGHTS = 39;

	/**
	 * Overwritten by the constructor; the switch has no default branch, so it must be one of the
	 * codes above.
	 */
	private int styleType = TEXTBOX;

	private Composite dialogArea;

	private Composite editorPanel;

	/**
	 * SuperStyleInputDialog constructor
	 * 
	 * @param parentShell
	 *            the parent shell
	 * @param dialogTitle
	 *            the dialog title, or null if none
	 * @param dialogMessage
	 *            the dialog message
	 */
	public SuperStyleInputDialog(Shell parentShell, String dialogTitle,
			String dialogMessage, String initialValue, String projectName, String[] types, int styleType) {
		// setResizable runs here so the shell style is set before open creates the shell, which is
		// when JFace applies it.
		super(parentShell);
		title = dialogTitle;
		message = dialogMessage;
		this.types = types;
		this.initialValue = initialValue;
		this.projectName = projectName;
		this.styleType = styleType;
		setResizable(true);

	}

	/*
	 * @see Dialog.buttonPressed
	 */
	protected void buttonPressed(int buttonId) {
		// Any non-OK button, including Cancel, leaves value null.
		if (buttonId == IDialogConstants.OK_ID) {
			value = "";
		} else {
			value = null;
		}
		// The superclass turns OK and Cancel into okPressed and cancelPressed, which set the
		// return code and close the dialog.
		super.buttonPressed(buttonId);
	}

	/*
	 * @see Dialog.configureShell
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// With a null title, the shell text is left as the superclass set it.
		if (title != null)
			shell.setText(title);
	}

	/**
	 * Create the OK and Cancel buttons
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// Passing true makes OK the default button, so Enter confirms the dialog.
		okButton = createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);

		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Save the styles of the style editor to the css file.
	 * 
	 */
	public void saveCSS() {
		// Delegates entirely to the editor, which writes the style sheet held in cssFile.
		styleEditor.saveCSS();
	}

	/*
	 * @see Dialog.createDialogArea
	 */
	protected Control createDialogArea(Composite parent) {
		// This must come before the switch because every editor constructor takes cssFile and
		// testFile.
		initializeCSSFiles();

		dialogArea = (Composite) super.createDialogArea(parent);
		// FILL_BOTH lets the editor grow when the resizable shell is enlarged.
		dialogArea.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));

		switch (styleType) {
		case TEXTBOX: {
			styleEditor = new TextBoxStyleEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case GRID: {
			styleEditor = new GridStyleEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case BACKGROUND: {
			styleEditor = new BackgroundStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case LINE: {
			styleEditor = new LineStyleEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case DATASYMBOL: {
			styleEditor = new DataStyleEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case DATAFORMAT: {
			styleEditor = new DataFormatStyle(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case TABLETEXT: {
			// TABLETEXT and TABLECAPTIONTEXT build the same editor with a final true, while TABLE
			// passes false.
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true, true);
			break;
		}
		case COLORTABLE: {
			styleEditor = new ColorTableEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case TABLE: {
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true, false);
			break;
		}
		case PATTERN: {
			styleEditor = new PatternStyleEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case ARROWLINE: {
			styleEditor = new ArrowStyleEditor(dialogArea, cssFile, testFile,
					true);
			break;
		}
		case TABLECAPTIONTEXT: {
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true, true);
			break;
		}
		case PAGEBACKGROUND: {
			styleEditor = new PageBackgroundStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case TABBEDFRAME: {
			styleEditor = new TabbedFrameStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case FORMVALUE: {
			styleEditor = new FormTextElementStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case LINESTYLESYMBOL: {
			styleEditor = new LineStyleSymbolEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case TEXTBOXSIMPLE: {
			styleEditor = new TextBoxSimpleStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case NUMERICFORMAT: {
			styleEditor = new NumericFormatStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case LINEWITHOUTNONE: {
			styleEditor = new LineWithoutNoneTypeStyleEditor(dialogArea,
					cssFile, testFile, true);
			break;
		}
		case AXISTEXTBOX: {
			styleEditor = new AxisTextBoxStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case LINKSTYLETEXTBOX: {
			// Same class as TEXTBOXSIMPLE, with an extra true flag.
			styleEditor = new TextBoxSimpleStyleEditor(dialogArea, cssFile,
					testFile, true, true);
			break;
		}
		case PAGINATIONCONTROL: {
			// All five pagination codes build an identical four-argument TableTextStyleEditor.
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PAGINATIONNUMBER: {
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PAGINATIONSELECTED: {
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PAGINATIONNEXT: {
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PAGINATIONPREVIOUS: {
			styleEditor = new TableTextStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case TITLETEXTBOX: {
			// Same class as TEXTBOX, with an extra true flag.
			styleEditor = new TextBoxStyleEditor(dialogArea, cssFile, testFile,
					true, true);
			break;
		}
		case DROPSHADOW: {
			styleEditor = new DropShadowStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case CORNERS: {
			styleEditor = new CornersStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case BARHIGHLIGHTS: {
			styleEditor = new BarHighlightsListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PIEHIGHLIGHTS: {
			styleEditor = new PieHighlightStyleListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PIEEDGEHIGHLIGHTS: {
			styleEditor = new PieEdgeHighlightStyleListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case BARSPOTLIGHTS: {
			styleEditor = new SpotlightBarListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case PIESPOTLIGHTS: {
			styleEditor = new SpotlightPieListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}	
		case LEGENDHIGHLIGHTS: {
			styleEditor = new LegendHighlightStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case DWELLHIGHLIGHTS: {
			styleEditor = new DwellHighlightStyleEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case LINESYMBOLPOTLIGHTS: {
			styleEditor = new SpotlightLineSymbolListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case HANDBUTTONEDGEHIGHLIGHTS: {
			styleEditor = new HandButtonEdgeHighlightStyleListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}
		case SECTOREDGEHIGHLIGHTS: {
			styleEditor = new SectorEdgeHighlightStyleListEditor(dialogArea, cssFile,
					testFile, true);
			break;
		}	
		}
		
		// init must precede getEditorPanel and select, which operate on what init builds.
		styleEditor.init(getTypes());

		editorPanel = styleEditor.getEditorPanel();
		// Lays out the panel so its children are sized after init has populated it.
		editorPanel.layout();

		// If the initial value cannot be selected, close is called, but dialogArea is still
		// returned.
		if (!styleEditor.select(initialValue)) {
			close();
		}

		return dialogArea;
	}

	public void initializeCSSFiles() {
		// The project is resolved from its name, and its current style file becomes the style
		// sheet target.
		IProject project = Util.getProject(projectName);
		IFile styleFile = Util.getCurrentStyleFile(project);

		// The preview file's project-relative path comes from the style.preview.template resource
		// string.
		IFile tmpTestFile = project.getFile(DesignerResources
				.getString("style.preview.template"));
		if (!tmpTestFile.exists()) {
			try {
				// Creates the file empty, with force set to true and no progress monitor.
				tmpTestFile.create(new ByteArrayInputStream(new byte[0]), true,
						null);
			} catch (Exception ex) {
				// Creation failure is only printed; the handle is still wrapped below, whether or
				// not the file exists.
				System.out.println("error creating "
						+ DesignerResources.getString("style.preview.template"));
				ex.printStackTrace();
			}
		}

		// Wrap the style sheet and the preview file for the editor
		cssFile = new DesignerEditorFile(null, styleFile);
		// Attaches the project's parsed style sheet so the editor works on it rather than on raw
		// file text.
		cssFile.setStyleSheet(StylesUtil.getStyleSheet(projectName));

		testFile = new DesignerEditorFile(null, tmpTestFile);
	}

	/**
	 * Return the error message label.
	 */
	protected Label getErrorMessageLabel() {
		return errorMessageLabel;
	}

	/**
	 * Return the OK button.
	 */
	protected Button getOkButton() {
		return okButton;
	}

	/**
	 * Style types passed to the style editor
	 */
	public String[] getTypes() {
		return types;
	}

	/**
	 * Return the dialog's value.
	 * 
	 * @return the text
	 */
	public String getValue() {
		return value;
	}

	public boolean getResizable() {
		return resizable;
	}

	/**
	 * Only the shell style changes; RESIZE is added or removed, and both variants keep the dialog
	 * trim, border and application-modal flags.
	 */
	public void setResizable(boolean newvalue) {
		resizable = newvalue;
		if (newvalue) {
			setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.BORDER | SWT.APPLICATION_MODAL);
		}
		else {
			setShellStyle(SWT.DIALOG_TRIM | SWT.BORDER | SWT.APPLICATION_MODAL);
		}
	}

	/**
	 * Reads the class currently selected in the editor, which can differ from initialValue after
	 * user edits.
	 */
	public String getSelectedStyle() {
		return styleEditor.getCurrentlySelectedClass();
	}
}
