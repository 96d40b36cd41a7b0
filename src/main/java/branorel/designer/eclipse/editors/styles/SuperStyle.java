package branorel.designer.eclipse.editors.styles;

import java.util.Arrays;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFGraph;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * The SuperStyle class is the base class for all Style panels.
 *
 */
public abstract class SuperStyle implements Listener, IInputValidator {

	protected Composite editorParent, editorArea;
	private NFGraph chart;
	private String projectName, projectPath;

	protected Label styleNameLabel;
	protected Combo styleNameCombo;
	protected Button newStyleButton,
		deleteStyleButton,
		renameStyleButton,
		copyStyleButton = null;
	protected boolean lastNewAction = true;
	protected Composite mainPanel = null;
	private String[] types = null;

	protected DesignerEditorFile cssFile, testFile;
	protected String currentClassName = null;
	protected boolean inDialog = false;

	/* 
	 * Constructs a SuperStyle instance
	 */
	public SuperStyle(Composite ep, DesignerEditorFile file, DesignerEditorFile testFile) {
		this(ep, file, testFile, false);
	}

	/* 
	 * Constructs a SuperStyle instance
	 */
	public SuperStyle(Composite ep, DesignerEditorFile file, DesignerEditorFile testFile, boolean inDialog) {
		editorParent = ep;
		this.testFile = testFile;
		cssFile = file;
		projectName = file.getProjectName();
		projectPath = file.getProjectPath();
		this.inDialog = inDialog;
	}

	protected abstract void configurePreviewChart(NFGraph chart);

	public abstract void saveCSS();

	public String getCurrentlySelectedClass() {
		return currentClassName;
	}

	public String getProject() {
		return projectName;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public Composite getEditorPanel() {
		return editorArea;
	}

	/**
	 * Returns the same composite as getEditorPanel.
	 */
	public Composite getMenu() {
		return editorArea;
	}

	public String[] getTypes() {
		// Null until init has run.
		return types;
	}

	public Composite getMainPanel() {
		return mainPanel;
	}

	public boolean isInDialog() {
		return inDialog;
	}

	protected StyleSheet getStyleSheet() {
		return cssFile.getStyleSheet();
	}

	protected void init(String[] types) {

		this.types = types;

		editorArea = new Composite(editorParent, SWT.NONE);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 3;
		gridLayout.makeColumnsEqualWidth = true;
		editorArea.setLayout(gridLayout);

		// The preview chart must exist before any event handler calls refreshPreview.
		chart = createChart();

		createStyleSelector(editorArea);

		mainPanel = new Composite(editorArea, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		mainPanel.setLayoutData(gridData);
		mainPanel.setLayout(new RowLayout());

		// The editor panel is built before the class list is read, so getClassNamesByType finds
		// mainPanel and can disable it, and the editor widgets exist before setEditorCSSClass
		// fills them.
		makeEditorPanel(mainPanel);
		String[] list = getClassNamesByType();
		styleNameCombo.setItems(list);
		currentClassName = list[0];
		styleNameCombo.select(0); // first entry in combo is default

		// This overwrites the value from list[0] with the combo's text after select(0).
		currentClassName = styleNameCombo.getText();
		setEditorCSSClass(StylesUtil.getStyle(getStyleSheet(), styleNameCombo.getItem(0)));

		// Listeners are attached last so the setup changes above do not reach handleEvent.
		addControlListeners();

	}

	protected abstract void makeEditorPanel(Composite parent);

	private Composite createStyleSelector(Composite parent) {
		Composite comp = new Composite(editorArea, SWT.NONE);
		comp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gl = new GridLayout();
		// Six columns hold the label, the combo and the four buttons on a single row.
		gl.numColumns = 6;
		comp.setLayout(gl);

		styleNameLabel = new Label(comp, SWT.RIGHT);
		styleNameLabel.setText(DesignerResources.getString("StyleEditor.styleNameLabel"));
		styleNameCombo = new Combo(comp, SWT.READ_ONLY | SWT.DROP_DOWN);
		GridData gd = new GridData();
		gd.widthHint = 200;
		styleNameCombo.setLayoutData(gd);

		newStyleButton = new Button(comp, SWT.FLAT);
		GridData gd1 = new GridData();
		gd1.horizontalIndent = 4;
		newStyleButton.setLayoutData(gd1);
		newStyleButton.setText(DesignerResources.getString("StyleEditor.newStyleButton"));
		copyStyleButton = new Button(comp, SWT.FLAT);
		copyStyleButton.setText(DesignerResources.getString("StyleEditor.copyStyleButton"));
		renameStyleButton = new Button(comp, SWT.FLAT);
		renameStyleButton.setText(DesignerResources.getString("StyleEditor.renameStyleButton"));
		deleteStyleButton = new Button(comp, SWT.FLAT);
		deleteStyleButton.setText(DesignerResources.getString("StyleEditor.deleteStyleButton"));

		return comp;
	}

	/**
	 * Removes all of the control listeners. Used to avoid infinite
	 * events when using programmatic changes that would be redundant
	 * and/or recursive.
	 */
	public void removeControlListeners() {
		// Must be paired with addControlListeners. Each caller below re-adds the listeners after
		// its programmatic combo changes.
		styleNameCombo.removeListener(SWT.Modify, this);
		newStyleButton.removeListener(SWT.Selection, this);
		renameStyleButton.removeListener(SWT.Selection, this);
		deleteStyleButton.removeListener(SWT.Selection, this);
		copyStyleButton.removeListener(SWT.Selection, this);
	}

	/**
	 * Restores all of the control listeners
	 */
	public void addControlListeners() {
		styleNameCombo.addListener(SWT.Modify, this);
		newStyleButton.addListener(SWT.Selection, this);
		renameStyleButton.addListener(SWT.Selection, this);
		deleteStyleButton.addListener(SWT.Selection, this);
		copyStyleButton.addListener(SWT.Selection, this);
	}

	protected void refreshPreview() {
		StringBuffer source = new StringBuffer();
		configurePreviewChart(chart);
		chart.writeChart(source);

		testFile.writeFileAndUpdate(source.toString());
	}

	/*
	 * Return a rgb string from an SWT rgb object
	 */
	protected String getColor(RGB i_rgb) {
		String ret_Val = null;

		// Components are joined with commas and no spaces, e.g. RGB(255,128,0) gives "255,128,0".
		ret_Val =
			Integer.toString(i_rgb.red)
				+ ","
				+ Integer.toString(i_rgb.green)
				+ ","
				+ Integer.toString(i_rgb.blue);

		return ret_Val;
	}

	/*
	 * handleEvent()
	 * Event handler for all CSS UI events.
	 */
	@Override
	public void handleEvent(Event event) {

		// lastNewAction tells select() whether the new-style dialog was accepted: it is set to
		// true here and reset to false only when the dialog is cancelled.
		if (event.widget == newStyleButton) {
			// add a new style
			lastNewAction = true;
			InputDialog dialog =
				new InputDialog(
					editorParent.getShell(),
					DesignerResources.getString("StyleEditor.addStyleDialog.title"),
					DesignerResources.getString("StyleEditor.addStyleDialog.message"),
					DesignerResources.getString("StyleEditor.addStyleDialog.defaultName"),
					this);
			dialog.setBlockOnOpen(true);
			if (dialog.open() == Window.OK) {
				currentClassName = dialog.getValue();
				addClass(currentClassName);
				enableButtons();
			} else {
				lastNewAction = false;
			}
		} else if (event.widget == renameStyleButton) {
			// rename a style
			int styleNameIndex = styleNameCombo.getSelectionIndex();
			String oldName = styleNameCombo.getItem(styleNameIndex);
			InputDialog dialog =
				new InputDialog(
					editorParent.getShell(),
					DesignerResources.getString("StyleEditor.addStyleDialog.title"),
					DesignerResources.getString("StyleEditor.addStyleDialog.message"),
					oldName,
					this);
			dialog.setBlockOnOpen(true);
			if (dialog.open() == Window.OK) {
				currentClassName = dialog.getValue();
				renameClass(oldName, currentClassName);
				enableButtons();
			}
		} else if (event.widget == deleteStyleButton) {
			// delete a style
			int styleNameIndex = styleNameCombo.getSelectionIndex();
			if (MessageDialog.openQuestion(
				editorParent.getShell(),
				DesignerResources.getString("StyleEditor.deleteStyleDialog.title"),
				DesignerResources.getString("StyleEditor.deleteStyleDialog.message") + styleNameCombo.getItem(styleNameIndex) + "?")) {
				deleteClass(styleNameCombo.getItem(styleNameIndex));
				enableButtons();
			}
		} else if (event.widget == copyStyleButton) {
			// copy a style 
			String oldName = styleNameCombo.getText();
			InputDialog dialog =
				new InputDialog(
					editorParent.getShell(),
					DesignerResources.getString("StyleEditor.copyStyleDialog.title"),
					DesignerResources.getString("StyleEditor.copyStyleDialog.message"),
					DesignerResources.getString("StyleEditor.addStyleDialog.defaultName"),
					this);
			dialog.setBlockOnOpen(true);
			if (dialog.open() == Window.OK) {
				currentClassName = dialog.getValue();
				copyClass(oldName, currentClassName);
				enableButtons();
			}
		} else if (event.widget == styleNameCombo) {
			// change current style
			int styleNameIndex = styleNameCombo.getSelectionIndex();
			// With no selection the index is clamped to 0, so the first item's style is loaded
			// while currentClassName still takes the combo text.
			if (styleNameIndex < 0) {
				styleNameIndex = 0;
			}
			currentClassName = styleNameCombo.getText();
			enableButtons();
			setEditorCSSClass(StylesUtil.getStyle(getStyleSheet(), styleNameCombo.getItem(styleNameIndex)));
		}

		// This runs after every handled event, including a cancelled dialog, so the preview file
		// is rewritten each time.
		refreshPreview();
	}

	protected void enableButtons() {
		// Rename and delete depend on a non-empty combo text. New and copy are never disabled
		// here.
		if (styleNameCombo.getText().length() == 0) {
			renameStyleButton.setEnabled(false);
			deleteStyleButton.setEnabled(false);
		} else {
			renameStyleButton.setEnabled(true);
			deleteStyleButton.setEnabled(true);
		}
	}

	/*
	 * Programmatically select a particular class.
	 */
	public boolean select(String theName) {
		// No events to be recursive.
		removeControlListeners();

		int index = styleNameCombo.indexOf(theName);
		if (index > -1) {
			currentClassName = theName;
			styleNameCombo.setText(theName);
			setEditorCSSClass(StylesUtil.getStyle(getStyleSheet(), theName));
		} else {
			// currentClassName is read before setText, so when theName is not in the combo it
			// keeps the previous selection's text, while the editor is loaded with theName's
			// style.
			currentClassName = styleNameCombo.getText();
			styleNameCombo.setText(theName);
			setEditorCSSClass(StylesUtil.getStyle(getStyleSheet(), theName));

		}
		enableButtons();

		// Turn on listeners and make it go
		addControlListeners();

		// If the desired class is the 'default'/skipped class, assume they
		// want a new class defined
		if (theName.equalsIgnoreCase("Default") || theName.equalsIgnoreCase("Undefined")) {
			lastNewAction = true;
			Event event = new Event();
			event.widget = newStyleButton;
			newStyleButton.notifyListeners(SWT.Selection, event);
			if (!lastNewAction) // they cancelled.
				return false;
		}
		return true;
	}

	/**
	 *  a dirty
	 * way of getting the style panel changed when chart type changes.
	 * Makes the best of the old settings.
	 * 
	 */
	public void updateEditor() {
		removeControlListeners();

		String[] list = getClassNamesByType();
		styleNameCombo.setItems(list);

		if (list.length > 0) {
			currentClassName = list[0];
			styleNameCombo.setText(currentClassName);
			setEditorCSSClass(StylesUtil.getStyle(getStyleSheet(), currentClassName));
		}

		addControlListeners();
	}

	/**
	 * This function is designed to be overridden by those
	 * styles that want to add styles when they're created
	 */
	protected void configureNewStyle(StyleDeclaration def) {
	}

	/*
	 * Add a class.
	 */
	protected void addClass(String theName) {

		try {

			// No events to be recursive.
			removeControlListeners();

			// Do the add operation on the StyleSheet
			StyleDeclaration def = StylesUtil.addStyle(getStyleSheet(), theName);
			configureNewStyle(def);

			// Modify style to match type of chart
			StylesModifier.modifyType(def, types);

			// Write out CSS
			writeStyleSheet();

			// Fill out the Combo with the new class
			String[] classNamesList = getClassNamesByType();
			styleNameCombo.setItems(classNamesList);
			// Make new class current
			styleNameCombo.select(styleNameCombo.indexOf(theName));

			currentClassName = styleNameCombo.getText();
			setEditorCSSClass(def);
			refreshPreview();

			// Turn on listeners and make it go
			addControlListeners();

		} catch (RuntimeException rt) {
			rt.printStackTrace();
		}
	}

	/*
	 * copy a class to a new name 
	 */
	protected void copyClass(String theOldName, String theNewName) {

		try {

			// No events to be recursive.
			removeControlListeners();

			// Do the copy operation on the StyleSheet
			StyleDeclaration def = copyTheClass(theOldName, theNewName);

			// Modify style to match type of chart
			StylesModifier.modifyType(def, types);

			// Write out CSS
			writeStyleSheet();

			// Fill out the Combo with the new class
			String[] classNamesList = getClassNamesByType();
			styleNameCombo.setItems(classNamesList);
			// Make new class current
			styleNameCombo.select(styleNameCombo.indexOf(theNewName));

			currentClassName = styleNameCombo.getText();
			setEditorCSSClass(def);
			refreshPreview();

			// Turn on listeners and make it go
			addControlListeners();

		} catch (RuntimeException rt) {
			rt.printStackTrace();
		}
	}

	/*
	 * Do make actual copy. This method is called by copyClass.
	 */
	protected StyleDeclaration copyTheClass(String theOldName, String theNewName) {
		return StylesUtil.copyStyle(getStyleSheet(), theOldName, theNewName);
	}

	/*
	 * Rename a class.
	 */
	protected void renameClass(String theOldName, String theNewName) {

		// If the new name already exists, the user must confirm, and the rename is abandoned on
		// "No".
		if (StylesUtil.doesStyleExist(getStyleSheet(), theNewName)) {
			if (!MessageDialog.openQuestion(
				getEditorPanel().getShell(),
				DesignerResources.getString("StyleEditor.renameStyleDialog.title"),
				DesignerResources.format("StyleEditor.renameStyleDialog.message", theNewName))) {
				return;
			}
		}

		try {

			// No events to be recursive.
			removeControlListeners();

			// Do the rename operation on the StyleSheet
			StyleSheet ss = renameTheClass(theOldName, theNewName);
			// The rename returns a style sheet that replaces the file's sheet, so later
			// getStyleSheet calls see the renamed class.
			cssFile.setStyleSheet(ss);

			// Write out CSS
			writeStyleSheet();

			// Fill out the Combo with the renamed class
			String[] classNamesList = getClassNamesByType();
			styleNameCombo.setItems(classNamesList);
			// Make new class current
			styleNameCombo.setText(theNewName);

			setEditorCSSClass(StylesUtil.getStyle(getStyleSheet(), theNewName));
			refreshPreview();

			// Turn on listeners and make it go
			addControlListeners();

		} catch (RuntimeException rt) {
			rt.printStackTrace();
		}
	}

	/*
	 * Do make actual rename. This method is called by renameClass.
	 */
	protected StyleSheet renameTheClass(String theOldName, String theNewName) {
		return StylesUtil.renameStyle(getStyleSheet(), theOldName, theNewName);
	}

	/*
	 * Delete a class.
	 */
	protected void deleteClass(String theName) {

		try {

			// No events to be recursive.
			removeControlListeners();

			// Do the delete operation on the StyleSheet
			StyleSheet ss = deleteTheClass(theName);
			// As with rename, the sheet returned by the delete becomes the file's sheet before it
			// is written.
			cssFile.setStyleSheet(ss);

			// Write out CSS
			writeStyleSheet();

			// Fill out the Combo with the remaining classes
			String[] classNamesList = getClassNamesByType();
			styleNameCombo.setItems(classNamesList);

			// The list is never empty, so this selects the alphabetically last remaining class or
			// the placeholder.
			styleNameCombo.select(styleNameCombo.getItemCount() - 1);
			currentClassName = styleNameCombo.getText();
			setEditorCSSClass(
				StylesUtil.getStyle(getStyleSheet(), classNamesList[classNamesList.length - 1]));
			refreshPreview();

			// Turn on listeners and make it go
			addControlListeners();

		} catch (RuntimeException rt) {
			rt.printStackTrace();
		}
	}

	/*
	 * Do make actual delete. This method is called by deleteClass.
	 */
	protected StyleSheet deleteTheClass(String theName) {
		return StylesUtil.removeStyle(getStyleSheet(), theName);
	}

	/*
	 * Get an array of style names for this type of chart.
	 */
	protected String[] getClassNamesByType() {
		String[] rv = StylesUtil.getClasses(getStyleSheet(), types, false);

		// The result is never empty. With no matching classes, a single placeholder entry is
		// returned and the editor panel is disabled, so callers can safely read element 0 or the
		// last element. The panel is enabled again once classes exist.
		if (rv == null || rv.length < 1) {
			// disable style editor for this chart type
			if (mainPanel != null) {
				Util.setCompositeEnabled(mainPanel, false);
			}
			rv = new String[1];
			rv[0] = DesignerResources.getString("StyleEditor.NoStylesEntry");
		} else if (mainPanel != null && !mainPanel.getEnabled()) {
			Util.setCompositeEnabled(mainPanel, true);
		}
		// Sorted, so the combo order is alphabetical. After a delete, the alphabetically last
		// class becomes current.
		Arrays.sort(rv);

		return rv;
	}

	public void show() {
	}
	public void hide() {
	}

	/**
	 * Tests whether the string is a legal class name
	 *
	 * @see        IInputValidator#isValid(String)
	 * @param newText the text to test
	 * @return null, if a proper string, a msg to the user, if not!
	 */
	@Override
	public String isValid(String newText) { // called by add new, and rename class dialogs
		// validate new class name
		if (newText == null || newText.trim().length() < 1) {
			return "Please enter a name for the class.";
		}

		// check for dups.
		if (StylesUtil.doesStyleExist(getStyleSheet(), newText)) {
			return DesignerResources.getString("StyleEditor.addStyleExists.message");
		}

		// Only spaces and tabs are reported here. Other whitespace, such as newlines, falls
		// through to the alphanumeric check.
		if (newText.indexOf(' ') >= 0 || newText.indexOf('\t') >= 0) {
			return "Class names may not contain whitespace";
		}

		// The trim check above guarantees at least one character, so charAt(0) cannot fail.
		char firstChar = newText.charAt(0);
		if (Character.isDigit(firstChar)) {
			return "Class names cannot start with numbers";
		}

		if (!checkStyleName(newText)) {
			return "Class names may only be alphanumeric";
		}

		return null;
	}

	/**
	 * Check if a style name is valid. Only alphanumeric names are legal
	 * 
	 * @param name the Style name to Check
	 *
	 */
	protected boolean checkStyleName(String name) {
		if (name == null)
			return false;

		// Cannot have hyphen or any non-alphanumerical char.
		char l_name[] = name.toCharArray();
		for (int i = 0; i < l_name.length; i++) {
			// Character.isLetterOrDigit accepts any Unicode letter or digit, not only ASCII.
			// Hyphens and underscores are rejected. An empty name passes this loop, but isValid
			// rejects empty names first.
			if (!Character.isLetterOrDigit(l_name[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Write out the style sheet
	 */
	protected void writeStyleSheet() {
		String sourceData = StylesUtil.writeOutStyleSheet(getStyleSheet());
		cssFile.writeFile(sourceData);
	}

	abstract void setEditorCSSClass(StyleDeclaration currentClass);
	
	/*
	 * Get the index of a String in an array
	 */
	protected int getArrayLoc(String theString, String array[]) {
		// The comparison is case-insensitive. A missing string returns 0, which cannot be told
		// apart from a match at index 0.
		for (int i = 0; i < array.length; i++)
			if (theString.equalsIgnoreCase(array[i]))
				return i;
		return 0;
	}

	/*
	 * Set default values for an array of strings
	 */
	protected String[] setDefaultValues(String origArray[], int sizeDesired, String defaultString) {
		// origArray must not be longer than sizeDesired, or the copy throws
		// ArrayIndexOutOfBoundsException. For example, {"a","b"} with size 4 and "x" gives
		// {"a","b","x","x"}.
		String rv[] = new String[sizeDesired];
		int i = 0;

		for (i = 0; i < origArray.length; i++)
			rv[i] = origArray[i];
		for (; i < sizeDesired; i++)
			rv[i] = defaultString;

		return rv;
	}

	/*
	 * Set default values for an array of floats
	 */
	protected float[] setDefaultValues(float origArray[], int sizeDesired, float defaultFloat) {
		// Same rule as the String version. For example, {1.5} with size 3 and 0 gives {1.5, 0, 0}.
		float rv[] = new float[sizeDesired];
		int i = 0;

		for (i = 0; i < origArray.length; i++)
			rv[i] = origArray[i];
		for (; i < sizeDesired; i++)
			rv[i] = defaultFloat;

		return rv;
	}

	/*
	 * Set default values for an array of colors
	 */
	protected Color[] setDefaultValues(Color origArray[], int sizeDesired, Color defaultColor) {
		// Elements are copied by reference, and every padded slot holds the same defaultColor
		// object.
		Color rv[] = new Color[sizeDesired];
		int i = 0;

		for (i = 0; i < origArray.length; i++)
			rv[i] = origArray[i];
		for (; i < sizeDesired; i++)
			rv[i] = defaultColor;

		return rv;
	}

	/**
	 * Creates an NFLinechart instance to preview charts
	 */
	protected NFGraph createChart() {
		NFGraph currentChart = null;
		String template =
			new String(
				"ChartType\t= LINECHART;\n"
					+ "ChartSize\t= (300,200);\n"
					+ "BottomTics = (\"OFF\",black,\"SansSerif\",10,0,null);\n"
					+ "BottomScale = (null,null,null);\n"
					+ "LeftTics = (\"OFF\",black,\"SansSerif\",10,0,null);\n"
					+ "Header = (\"\",black,\"Arial\",12,0,null);\n"
					+ "LeftScale  = (null,null,null);\n"
					+ "LineAxis = (BOTTOM,LEFT);\n"
					+ "AntiAlias = ON;");
		try {
			// If the template cannot be parsed, the exception is only printed and this method
			// returns null.
			currentChart = NFLinechart.getGraphFromTemplate(template);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentChart;
	}
}
