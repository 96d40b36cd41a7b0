/*
 * Edits the settings of one table row: its style class, its contents format, whether line
 * numbering applies, a line break after the row, and a drill-down target. The constructor builds
 * the controls, loads them from the row, and only then registers listeners. After that, each
 * change to a combo or check box is written straight back into the row object and reported as a
 * modify event. Clicking a label next to a check box toggles that box too. The row object is
 * shared with the table descriptor, so writes here change the descriptor directly.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Serves as both the SWT listener for control events and the mouse listener for the three
 * clickable labels; handleEvent and mouseDown tell the sources apart by widget identity.
 */
public class RowGroup extends AbstractComponent implements MouseListener, Listener {
	protected Group featuresGroup = null;
	protected Label styleLabel = null;
	protected StyleCombo styleCombo = null;
	protected Label contentsFormatLabel = null;
	protected StyleCombo contentsFormatCombo = null;
	protected Label lineNumberLabel = null;
	protected Button lineNumberCheck = null;
	protected Label lineBreakLabel = null;
	protected Button lineBreakCheck = null;
	/**
	 * The row being edited; every handler writes into this object rather than into a copy.
	 */
	protected TextTableDescriptor.Row row = null;
	protected String projectName = null;
	protected Label ddLabel = null;
	protected Button ddCheck = null;

	public RowGroup(
		Composite parent,
		int style,
		TextTableDescriptor state,
		TextTableDescriptor.Row row,
		String projectName,
		IFile file) {
		super(parent, style, state, file);
		this.row = row;
		this.projectName = projectName;
		// Listeners are attached last, so setting the initial control values in initializeControls
		// does not reach handleEvent and write those values back into the row.
		createPartControl();
		initializeControls();
		addListeners();
	}

	/**
	 * Lays out a two-column group of label and control pairs; each label is created just before
	 * its control so the pairs share a grid row.
	 */
	protected void createPartControl() {
		GridLayout gridLayout;
		
		GridData gridData;

		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;

		this.setLayout(gridLayout);

		featuresGroup = new Group(this, SWT.NONE);
		featuresGroup.setText(DesignerResources.getString("RowGroup.featuresGroup.label"));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		featuresGroup.setLayout(gridLayout);
		gridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
		featuresGroup.setLayoutData(gridData);

		this.styleLabel = new Label(featuresGroup, SWT.NONE);
		this.styleLabel.setText(DesignerResources.getString("RowGroup.styleLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		styleLabel.setLayoutData(gridData);

		// Both style combos receive the table's style sheet when state and its style sheet are
		// present, otherwise null.
		this.styleCombo =
			new StyleCombo(
				featuresGroup,
				SWT.DROP_DOWN | SWT.READ_ONLY,
				StyleCombo.TABLETEXT,
				projectName,
				null,
				(super.state != null && super.state.getTableStyleSheet()!=null) ? super.state.getTableStyleSheet() : null,
				super.currentFile);
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
		gridData.grabExcessHorizontalSpace = true;
		styleCombo.setLayoutData(gridData);

		this.contentsFormatLabel = new Label(featuresGroup, SWT.NONE);
		this.contentsFormatLabel.setText(DesignerResources.getString("RowGroup.contentsFormatLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		contentsFormatLabel.setLayoutData(gridData);

		this.contentsFormatCombo =
			new StyleCombo(
				featuresGroup,
				SWT.DROP_DOWN | SWT.READ_ONLY,
				StyleCombo.DATAFORMAT,
				projectName,
				null,
				(super.state != null && super.state.getTableStyleSheet()!=null) ? super.state.getTableStyleSheet() : null,
				super.currentFile);
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		contentsFormatCombo.setLayoutData(gridData);

		this.lineNumberLabel = new Label(featuresGroup, SWT.NONE);
		this.lineNumberLabel.setText(DesignerResources.getString("RowGroup.lineNumberLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		lineNumberLabel.setLayoutData(gridData);

		this.lineNumberCheck = new Button(featuresGroup, SWT.CHECK);
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
		lineNumberCheck.setLayoutData(gridData);

		this.lineBreakLabel = new Label(featuresGroup, SWT.NONE);
		this.lineBreakLabel.setText(DesignerResources.getString("RowGroup.lineBreakLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		lineBreakLabel.setLayoutData(gridData);

		this.lineBreakCheck = new Button(featuresGroup, SWT.CHECK);
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING);
		lineBreakCheck.setLayoutData(gridData);
		
		// DrillDown
		this.ddLabel = new Label(featuresGroup, SWT.NONE);
		this.ddLabel.setText(DesignerResources.getString("RowGroup.ddLabel.label"));
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		ddLabel.setLayoutData(gridData);

		this.ddCheck = new Button(featuresGroup, SWT.CHECK);
		gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
		gridData.grabExcessHorizontalSpace = true;
		ddCheck.setLayoutData(gridData);
	}

	/**
	 * Copies the row's stored values into the controls; refreshControls reuses it to reload after
	 * the row changes elsewhere.
	 */
	protected void initializeControls() {
		String styleClassName = row.getStyleClass();
		// A null style class or format style leaves the combo's text as it is.
		if (styleClassName != null) {
			styleCombo.setText(styleClassName);
		}
		String formatStyleName = row.getFormatStyle();
		if (formatStyleName != null) {
			contentsFormatCombo.setText(formatStyleName);
		}
		// The drill-down box is checked exactly when a target URL is stored; handleEvent stores
		// null when it is unchecked, so the two stay consistent.
		ddCheck.setSelection(row.getTargetURL() != null);
		// the check box shows the stored line number flag; checked when unset
		String l = row.getLineNumberEnabled();
		if (l != null) {
			// Only "true", in any case, parses as true. So any other non-null string leaves the
			// box unchecked.
			boolean on = new Boolean(l).booleanValue();
			lineNumberCheck.setSelection(on);
		}
		else {
			lineNumberCheck.setSelection(true);
		}
		// line break at end of row
		String b = row.getLineBreak();
		// The line break box uses the same parsing as the line number box, but an unset value
		// leaves it unchecked.
		if (b != null) {
			boolean line = new Boolean(b).booleanValue();
			lineBreakCheck.setSelection(line);
		}
		else {
			lineBreakCheck.setSelection(false);
		}

		// disable line number check box if line numbers are not turned on
		boolean linesEnabled = super.state.lineNumberingEnabled();
		lineNumberLabel.setEnabled(linesEnabled);
		lineNumberCheck.setEnabled(linesEnabled);
	}

	public void refreshControls() {
		initializeControls();
	}

	protected void addListeners() {
		// The combos report Modify and the check boxes report Selection; the labels get mouse
		// listeners instead, because they have no selection of their own.
		styleCombo.addListener(SWT.Modify, this);
		contentsFormatCombo.addListener(SWT.Modify, this);
		lineNumberLabel.addMouseListener(this);
		lineNumberCheck.addListener(SWT.Selection, this);
		lineBreakLabel.addMouseListener(this);
		lineBreakCheck.addListener(SWT.Selection, this);
		ddLabel.addMouseListener(this);
		ddCheck.addListener(SWT.Selection, this);
		// The dispose listener is not removed in removeListeners, so disposal is still routed to
		// handleEvent.
		this.addListener(SWT.Dispose, this);
	}

	protected void removeListeners() {
		styleCombo.removeListener(SWT.Modify, this);
		contentsFormatCombo.removeListener(SWT.Modify, this);
		lineNumberLabel.removeMouseListener(this);
		lineNumberCheck.removeListener(SWT.Selection, this);
		lineBreakLabel.removeMouseListener(this);
		lineBreakCheck.removeListener(SWT.Selection, this);
		ddLabel.removeMouseListener(this);
		ddCheck.removeListener(SWT.Selection, this);
	}

	public void handleEvent(Event event) {
		Widget source = event.widget;
		if (source == styleCombo) {
			String styleValue = styleCombo.getText();
			row.setStyleClass(styleValue);
			notifyOfModify(event);
		}
		else if (source == contentsFormatCombo) {
			String formatValue = contentsFormatCombo.getText();
			// The "Undefined" entry, in any letter case, clears the format style to null instead
			// of being stored as a name.
			if (formatValue.equalsIgnoreCase("Undefined"))
				formatValue = null;
			row.setFormatStyle(formatValue);
			notifyOfModify(event);
		}
		else if (source == lineNumberCheck) {
			String selected = (lineNumberCheck.getSelection()) ? "true" : "false";
			row.setLineNumberEnabled(selected);
			notifyOfModify(event);
		}
		else if (source == lineBreakCheck) {
			String selected = (lineBreakCheck.getSelection()) ? "true" : "false";
			row.setLineBreak(selected);
			notifyOfModify(event);
		}
		else if (source == ddCheck) {
			// Checking the box stores a target URL built from the resource template with the
			// row-source string inserted. Unchecking stores null, which removes the drill-down.
			String selected = (ddCheck.getSelection()) ? DesignerResources.format("RowGroup.targetURL", DesignerResources.getString("RowGroup.source.row")) : null;
			row.setTargetURL(selected);
			notifyOfModify(event);
		}
		else if (source == this) {
			disposeEvent(event);
			return;
		}
	}

	public void mouseDoubleClick(MouseEvent e) {}
	
	/**
	 * Setting a Button's selection in code does not fire a Selection event in SWT, so each branch
	 * updates the row itself. Each branch also fires Modify on this composite directly, instead of
	 * going through notifyOfModify. For example, a click on the line break label when its box is
	 * unchecked checks the box, stores "true", and notifies listeners.
	 */
	public void mouseDown(MouseEvent e) {
		if (e.widget == lineNumberLabel) {
			lineNumberCheck.setSelection(!lineNumberCheck.getSelection());
			String selected = (lineNumberCheck.getSelection()) ? "true" : "false";
			row.setLineNumberEnabled(selected);
			this.notifyListeners(SWT.Modify, new Event());
		}
		if (e.widget == lineBreakLabel) {
			lineBreakCheck.setSelection(!lineBreakCheck.getSelection());
			String selected = (lineBreakCheck.getSelection()) ? "true" : "false";
			row.setLineBreak(selected);
			this.notifyListeners(SWT.Modify, new Event());
		}
		if (e.widget == ddLabel) {
			ddCheck.setSelection(!ddCheck.getSelection());
			String selected = (ddCheck.getSelection()) ? DesignerResources.format("RowGroup.targetURL", DesignerResources.getString("RowGroup.source.row")) : null;
			row.setTargetURL(selected);
			this.notifyListeners(SWT.Modify, new Event());
		}
	}

	public void mouseUp(MouseEvent e) {}
}
