/*
 * Builds an SWT editor panel for one column of a text table descriptor and keeps the widgets and
 * the column object in step. The constructor lays out two side-by-side frames: one for the header
 * (label style, label text, drill-down checkbox) and one for the contents (style, data format,
 * null value, distinct and drill-down checkboxes). It then copies the column's values into the
 * widgets and only after that attaches listeners. From then on, handleEvent and mouseDown write
 * each user change straight back into the same Column, set state.dirty and notify listeners of
 * this composite. refreshControls reloads the widgets with listeners detached, so that loading
 * never counts as a user edit.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;
import chartworks.es.resources.TextTableDescriptor.Column;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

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
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * A column group
 */
public class ColumnGroup extends AbstractComponent implements MouseListener, Listener
{
	/**
	 * The two titled frames that fill the two cells of this composite's grid, header on the left
	 * and contents on the right.
	 */
	protected Group headerGroup = null;
	protected Group contentsGroup = null;

	protected Label headerStyleLabel = null;
	protected StyleCombo headerStyleCombo = null;
	protected Label headerTextLabel = null;
	protected MultiLineText headerText = null;

	protected Label contentsStyleLabel = null;
	protected StyleCombo contentsStyleCombo = null;
	protected Label contentsFormatLabel = null;
	protected StyleCombo contentsFormatCombo = null;
	protected Label nullValueLabel = null;
	protected Text nullValueText = null;

	protected Label distinctLabel = null;
	protected Button distinctCheck = null;

	/**
	 * The model being edited in place; every handler writes into this object rather than into a
	 * copy.
	 */
	protected Column column = null;

	protected Composite headerComposite = null;
	protected Composite contentsComposite = null;
	/**
	 * Passed to each StyleCombo in createPartControl, so it must be assigned before that method
	 * runs, as the constructor does.
	 */
	protected String projectName = null;

	/**
	 * A checked drill-down box corresponds to a non-null target URL on the column, for the header
	 * or the contents respectively.
	 */
	protected	Label headerDDLabel = null;
	protected	Button headerDDCheck = null;
	protected	Label contentsDDLabel = null;
	protected	Button contentsDDCheck = null;


	/**
	 * A delayed modify listener on the column header
	 */
	DelayedModifyListener headerTextListener = new DelayedModifyListener(1000);

	/**
	 * A delayed modify listener on the null value
	 */
	DelayedModifyListener nullValueListener = new DelayedModifyListener(1000);

	/**
	 * Creates a new instance of the column group
	 * <p>
	 * @param parent the parent of the column group
	 * @param style the style of the column group
	 * @param descriptor the descriptor
	 * @param column the column 
	 */
	public ColumnGroup(Composite parent, int style, TextTableDescriptor descriptor, Column column, String projectName, IFile currentFile)
	{
		// The order matters: widgets must exist before initializeControls fills them, and
		// listeners are added last so that filling them does not write back into the column or
		// mark the state dirty.
		super(parent, style, descriptor, currentFile);

		this.column = column;
		this.projectName = projectName;
		createPartControl();

		initializeControls();

		addListeners();
		this.addListener(SWT.Dispose, this);
	}

	/**
	 * Creates the column group composite
	 */
	protected void createPartControl()
	{
		GridLayout compositeLayout = new GridLayout();
		// Two columns with no outer margin place the header group and the contents group next to
		// each other.
		compositeLayout.numColumns = 2;
		compositeLayout.marginWidth = 0;
		compositeLayout.marginHeight = 0;
		compositeLayout.horizontalSpacing = 10;

		setLayout(compositeLayout);

		headerGroup = new Group(this, SWT.NONE);
		headerGroup.setText(DesignerResources.getString("ColumnGroup.headerGroup.label"));
		headerGroup.setLayout(new GridLayout());
			// Inner grid of label/control pairs, with the label right-aligned in the first column
			// and the control in the second.
			headerComposite = new Composite(headerGroup, SWT.NONE);
			
			headerComposite.setLayout(new GridLayout(2, false));
			GridData headerCompositeData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			headerComposite.setLayoutData(headerCompositeData);
				headerStyleLabel = new Label(headerComposite, SWT.NONE);
				headerStyleLabel.setText(DesignerResources.getString("ColumnGroup.headerStyleLabel.label"));
				GridData headerStyleLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
				headerStyleLabel.setLayoutData(headerStyleLabelData);

				// The table style sheet is handed over only when state is present; with a null
				// state the combo receives null instead of failing on state.getTableStyleSheet().
				headerStyleCombo = new StyleCombo(headerComposite, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null, (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null, currentFile);
				GridData headerStyleComboData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
				headerStyleComboData.grabExcessHorizontalSpace = true;
				headerStyleCombo.setLayoutData(headerStyleComboData);

				headerTextLabel = new Label(headerComposite, SWT.NONE);
				headerTextLabel.setText(DesignerResources.getString("ColumnGroup.headerTextLabel.label"));
				GridData headerTextLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
				headerTextLabel.setLayoutData(headerTextLabelData);

				headerText = new MultiLineText(headerComposite, SWT.NONE, 40, 3);
				GridData headerTextData = new GridData();
				// A fixed width hint keeps the multi-line header field from stretching the header
				// frame.
				headerTextData.widthHint = 150;
				headerText.setLayoutData(headerTextData);

			headerDDLabel = new Label(headerComposite, SWT.NONE);
			headerDDLabel.setText(DesignerResources.getString("ColumnGroup.headerDDLabel.label"));
			GridData headerDDLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			headerDDLabel.setLayoutData(headerDDLabelData);

			// The checkbox has no text of its own; its caption is headerDDLabel, and clicks on
			// that label are turned into toggles by mouseDown.
			headerDDCheck = new Button(headerComposite, SWT.CHECK);
			GridData headerDDCheckData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
			headerDDCheckData.grabExcessHorizontalSpace = true;
			headerDDCheck.setLayoutData(headerDDCheckData);

		contentsGroup = new Group(this, SWT.NONE);
		contentsGroup.setText(DesignerResources.getString("ColumnGroup.contentsGroup.label"));	
		GridLayout contentsGroupLayout = new GridLayout();
		contentsGroupLayout.numColumns = 1;
		contentsGroupLayout.marginHeight = 0;
		contentsGroupLayout.marginWidth = 0;
		contentsGroup.setLayout(contentsGroupLayout);
			contentsComposite = new Composite(contentsGroup, SWT.NONE);
			contentsComposite.setLayout(new GridLayout(2, false));
			GridData contentsCompositeData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			contentsComposite.setLayoutData(contentsCompositeData);
				contentsStyleLabel = new Label(contentsComposite, SWT.NONE);
				contentsStyleLabel.setText(DesignerResources.getString("ColumnGroup.contentsStyleLabel.label"));
				GridData contentsStyleLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
				contentsStyleLabel.setLayoutData(contentsStyleLabelData);
	
				contentsStyleCombo = new StyleCombo(contentsComposite, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, null, (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null, currentFile); 
				GridData contentsStyleComboData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
				contentsStyleComboData.grabExcessHorizontalSpace = true;
				contentsStyleCombo.setLayoutData(contentsStyleComboData);

				contentsFormatLabel = new Label(contentsComposite, SWT.NONE);
				contentsFormatLabel.setText(DesignerResources.getString("ColumnGroup.contentsFormatLabel.label"));
				GridData contentsFormatLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
				contentsFormatLabel.setLayoutData(contentsFormatLabelData);
	
				// Same construction as the style combos but with the DATAFORMAT kind, so this
				// combo lists data formats rather than text styles.
				contentsFormatCombo = new StyleCombo(contentsComposite, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.DATAFORMAT, projectName, null, (state != null && state.getTableStyleSheet() != null) ? state.getTableStyleSheet() : null, currentFile); 
				GridData contentsFormatComboData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
				contentsFormatComboData.grabExcessHorizontalSpace = true;
				contentsFormatCombo.setLayoutData(contentsFormatComboData);


				nullValueLabel = new Label(contentsComposite, SWT.NONE);
				nullValueLabel.setText(DesignerResources.getString("ColumnGroup.nullValueLabel.label"));
				GridData nullValueLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
				nullValueLabel.setLayoutData(nullValueLabelData);
	
				nullValueText = new Text(contentsComposite, SWT.BORDER);
				GridData nullValueTextData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
				nullValueTextData.grabExcessHorizontalSpace = true;
				nullValueText.setLayoutData(nullValueTextData);

				distinctLabel = new Label(contentsComposite, SWT.NONE);
				distinctLabel.setText(DesignerResources.getString("ColumnGroup.distinctCheck.label"));
				GridData distinctLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
				distinctLabel.setLayoutData(distinctLabelData);
	
				distinctCheck = new Button(contentsComposite, SWT.CHECK);
				GridData distinctCheckData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
				distinctCheckData.grabExcessHorizontalSpace = true;
				distinctCheck.setLayoutData(distinctCheckData);

			contentsDDLabel = new Label(contentsComposite, SWT.NONE);
			contentsDDLabel.setText(DesignerResources.getString("ColumnGroup.contentsDDLabel.label"));
			GridData contentsDDLabelData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			contentsDDLabel.setLayoutData(contentsDDLabelData);

			contentsDDCheck = new Button(contentsComposite, SWT.CHECK);
			GridData contentsDDCheckData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
			contentsDDCheckData.grabExcessHorizontalSpace = true;
			contentsDDCheck.setLayoutData(contentsDDCheckData);
	}

	/**
	 * Initializes the controls of the column group
	 */
	protected void initializeControls()
	{
		// A null label class, style class or format leaves the matching combo's current text as it
		// is. A null label likewise leaves the header text untouched.
		String labelCl = column.getLabelClass();

		if (labelCl != null)
			headerStyleCombo.setText(labelCl);

		String headerTxt = column.getLabel();

		if (headerTxt != null)
			headerText.setText(headerTxt);

		// The header label is editable only when the first row does not already supply column
		// names.
		headerText.setEnabled(!state.firstRowIsColumnNames());

		String styleCl = column.getStyleClass();

		if (styleCl != null)
			contentsStyleCombo.setText(styleCl);

		String styleFm = column.getFormatStyle();

		if (styleFm != null)
			contentsFormatCombo.setText(styleFm);

		String nullValue = column.getNullValue();

		// A null value shows as an empty field, so text from a previously loaded column does not
		// remain on refresh.
		if (nullValue != null)
			nullValueText.setText(nullValue);
		else
			nullValueText.setText("");		
	
		String distinct = column.getDistinct();

		// Only a case-insensitive "true" checks the box: for example "TRUE" checks it, while "yes"
		// or null leave it unchecked.
		if (distinct != null)
			distinctCheck.setSelection(distinct.equalsIgnoreCase("true"));
		else
			distinctCheck.setSelection(false);	

		// Only presence is shown here; the stored URL text itself is never displayed.
		contentsDDCheck.setSelection(column.getTargetURL() != null);
		headerDDCheck.setSelection(column.getLabelTargetURL() != null);

	}

	/**
	 * Refreshes the controls of the column group
	 */
	public void refreshControls()
	{
		// Listeners are removed first because setText and setSelection in initializeControls would
		// otherwise fire Modify events that write back into the column and set state.dirty.
		removeListeners();

		initializeControls();

		addListeners();
	}

	/**
	 * Adds the listeners
	 */
	protected void addListeners()
	{
		// Each text field is registered both with its delayed listener and directly with this, so
		// handleEvent also runs on every keystroke. The Dispose registration is routed to the
		// delayed listener as well.
		headerStyleCombo.addListener(SWT.Modify, this);
		headerText.addListener(SWT.Modify, headerTextListener);
		headerText.addListener(SWT.Dispose, headerTextListener);
		headerTextListener.addListener(this);
		headerText.addListener(SWT.Modify, this);

		contentsStyleCombo.addListener(SWT.Modify, this);
		contentsFormatCombo.addListener(SWT.Modify, this);
		nullValueText.addListener(SWT.Modify, nullValueListener);
		nullValueText.addListener(SWT.Dispose, nullValueListener);
		nullValueListener.addListener(this);
		nullValueText.addListener(SWT.Modify, this);

		distinctLabel.addMouseListener(this);
		distinctCheck.addListener(SWT.Selection, this);

		headerDDLabel.addMouseListener(this);
		headerDDCheck.addListener(SWT.Selection, this);

		contentsDDLabel.addMouseListener(this);
		contentsDDCheck.addListener(SWT.Selection, this);

	}

	/**
	 * Removes the listeners
	 */
	protected void removeListeners()
	{
		// Must stay the exact mirror of addListeners; if a registration were left in place, each
		// refresh would add another copy and the handler would run more than once per change.
		headerStyleCombo.removeListener(SWT.Modify, this);
		headerText.removeListener(SWT.Modify, headerTextListener);
		headerText.removeListener(SWT.Dispose, headerTextListener);
		headerTextListener.removeListener(this);
		headerText.removeListener(SWT.Modify, this);

		contentsStyleCombo.removeListener(SWT.Modify, this);
		contentsFormatCombo.removeListener(SWT.Modify, this);
		nullValueText.removeListener(SWT.Modify, nullValueListener);
		nullValueText.removeListener(SWT.Dispose, nullValueListener);
		nullValueListener.removeListener(this);
		nullValueText.removeListener(SWT.Modify, this);

		distinctLabel.removeMouseListener(this);
		distinctCheck.removeListener(SWT.Selection, this);

		headerDDLabel.removeMouseListener(this);
		headerDDCheck.removeListener(SWT.Selection, this);

		contentsDDLabel.removeMouseListener(this);
		contentsDDCheck.removeListener(SWT.Selection, this);

	}

	/**
	 * Listener method for the column widgets
	 * <p>
	 * @param event the event
	 */
	public void handleEvent(Event event)
	{
		// Dispatches on widget identity. Each branch stores one widget's value in the column, then
		// falls through to the shared dirty flag and notification at the end.
		Widget widget = event.widget;

		if (widget == headerText)
		{
			column.setLabel(headerText.getText());
		}
		else if (widget == distinctCheck)
		{
			// Distinct is stored as "true" or null, never as "false", which matches
			// initializeControls treating null as unchecked.
			String value = (distinctCheck.getSelection()) ? "true" : null;
			column.setDistinct(value);
		}
		else if (widget == contentsDDCheck)
		{
			// When checked, the URL is built from a format resource filled with the column-source
			// string; unchecking stores null, which clears the drill-down.
			String value = (contentsDDCheck.getSelection()) ?
				DesignerResources.format("ColumnGroup.targetURL", DesignerResources.getString("ColumnGroup.source.column")) : null;

			column.setTargetURL(value);
		}
		else if (widget == headerDDCheck)
		{
			// Same as the contents drill-down but filled with the column-header source string and
			// stored as the label target URL.
			String value = (headerDDCheck.getSelection()) ?
				DesignerResources.format("ColumnGroup.targetURL", DesignerResources.getString("ColumnGroup.source.columnHeader")) : null;

			column.setLabelTargetURL(value);
		}
		else if (widget == headerStyleCombo)
		{
			column.setLabelClass(headerStyleCombo.getText());
		}
		else if (widget == contentsStyleCombo)
		{
			column.setStyleClass(contentsStyleCombo.getText());
		}
		else if (widget == contentsFormatCombo)
		{
			// The "Undefined" entry, in any letter case, is stored as null so the column has no
			// format style. For example, the text "undefined" leads to setFormatStyle(null).
			String nullString = contentsFormatCombo.getText();
			if(nullString.equalsIgnoreCase("Undefined"))nullString=null;	
			column.setFormatStyle(nullString);
		}
		else if (widget == nullValueText)
		{
			// An empty field is stored as the empty string, not null.
			column.setNullValue(nullValueText.getText());
		}
		else if (widget == this)
		{
			// Disposal of this composite is handed to disposeEvent and returns early, so tearing
			// the panel down never marks the state dirty or notifies listeners.
			disposeEvent(event);
			return;
		}

		state.dirty = true;

		notifyOfModify(event);
	}

	/**
	 * Returns the column
	 * <p>
	 * @return the column
	 */
	public Column getColumn()
	{
		// Returns the same instance the widgets write into, so callers see every edit already
		// applied.
		return(column);	
	}

////////////////////////////////////////////////////////////////////////////////
// MouseListener Methods  ////////////////////////////////////////////////////

	/**
	 * A double mouse click received by one of the component's labels
	 */
	public void mouseDoubleClick(MouseEvent me)
	{
	}

	/**
	 * A mouse down received by one of the component's labels
	 */
	public void mouseDown(MouseEvent me)
	{
		// Clicking a checkbox caption toggles the box. In SWT, setSelection does not send a
		// Selection event, so this code repeats the model update from handleEvent itself and then
		// fires Modify on this composite with a fresh, empty Event.
		if (me.widget == distinctLabel)
		{
			distinctCheck.setSelection(!distinctCheck.getSelection());
			String distinctValue = distinctCheck.getSelection() ? "true" : null;
			column.setDistinct(distinctValue);
			state.dirty = true;

			notifyListeners(SWT.Modify, new Event());
		}

		if (me.widget == headerDDLabel)
		{
			// Same toggle pattern for the header drill-down; the URL text must match the one built
			// in handleEvent so that either click path stores the same value.
			headerDDCheck.setSelection(!headerDDCheck.getSelection());
			String value = (headerDDCheck.getSelection()) ? 
				DesignerResources.format("ColumnGroup.targetURL", DesignerResources.getString("ColumnGroup.source.columnHeader")) : null;

			column.setLabelTargetURL(value);
			state.dirty = true;
			notifyListeners(SWT.Modify, new Event());
		}

		if (me.widget == contentsDDLabel)
		{
			// Same toggle pattern for the contents drill-down, using the column-source string.
			contentsDDCheck.setSelection(!contentsDDCheck.getSelection());
			String value = (contentsDDCheck.getSelection()) ?
				DesignerResources.format("ColumnGroup.targetURL", DesignerResources.getString("ColumnGroup.source.column")) : null;

			column.setTargetURL(value);
			state.dirty = true;
			notifyListeners(SWT.Modify, new Event());
		}
	}

	/**
	 * A mouse up received by one of the component's labels
	 */
	public void mouseUp(MouseEvent me)
	{
	}
}
