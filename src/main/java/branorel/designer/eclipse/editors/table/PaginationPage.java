/*
 * Edits the pagination settings of a TextTableDescriptor held in the inherited state field, as one
 * SWT page of the table editor. The constructor builds the widgets, loads their values from the
 * descriptor, and only then attaches listeners. After that, every widget event goes to
 * handleEvent, which writes the matching descriptor property and calls notifyOfModify.
 * updateEnablement runs after loading and after each checkbox change, so the enabled state of
 * dependent widgets follows the master checkboxes. NonEmpty watches each link label field and
 * recolours that link's checkbox when the text would become empty.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The page is its own Listener, so every widget reports to the single handleEvent, which tells the
 * sources apart by object identity; any widget added here needs both a listener in addListeners
 * and a branch in handleEvent.
 */
public class PaginationPage 
	extends AbstractComponent
	implements Listener
{
	/**
	 * controlAlignValues and controlAlignLabels are parallel arrays: index i of the labels shown
	 * in the combo maps to index i of the stored values, so their order and length must stay in
	 * step.
	 */
	static String[] controlAlignValues = {"TOP","BOTTOM","TOPANDBOTTOM"};	
	static String[] controlAlignLabels = {
		DesignerResources.getString("PaginationPage.controlAlign.top"),
		DesignerResources.getString("PaginationPage.controlAlign.bottom"),
		DesignerResources.getString("PaginationPage.controlAlign.topAndBottom")
	};

	/**
	 * Parallel to controlHorizontalAlignLabels in the same way as the vertical pair above; the
	 * combo shows labels and the descriptor stores the value at the same index.
	 */
	static String[] controlHorizontalAlignValues = {"CENTER","LEFT","RIGHT"};
	static String[] controlHorizontalAlignLabels = {
		DesignerResources.getString("PaginationPage.controlHorizontalAlign.center"),
		DesignerResources.getString("PaginationPage.controlHorizontalAlign.left"),
		DesignerResources.getString("PaginationPage.controlHorizontalAlign.right")
	};

	/**
	 * Holds only the master pagination checkbox, which spans both columns of the group.
	 */
	protected Group paginationGroup = null;
	protected Button paginationOnCheck = null;
	protected Group settingsGroup = null;
	protected Label rowsNumberLabel = null;
	/**
	 * Page size spinner; its text is parsed in handleEvent, so a non-numeric text leaves the
	 * descriptor unchanged.
	 */
	protected Spinner rowsNumberText = null;
	protected Button paginationPagesOnCheck = null;
	/**
	 * The maximum page count is only written to the descriptor while paginationPagesOnCheck is
	 * selected; otherwise the descriptor holds 0.
	 */
	protected Spinner maxPagesText = null;
	protected Group styleGroup = null;
	protected Label controlStyleLabel = null;
	protected StyleCombo controlStyleCombo = null;
	protected Label numbersStyleLabel = null;
	protected StyleCombo numbersStyleCombo = null;
	protected Label selectedStyleLabel = null;
	protected StyleCombo selectedStyleCombo = null;
	protected Group navGroup = null;
	/**
	 * Each navigation link (next, previous, last, first) has the same trio: an enabling checkbox,
	 * a style combo and a label text field.
	 */
	protected Button linkNextStyleEnabledCheck = null;
	protected StyleCombo linkNextStyleCombo = null;
	protected Text linkNextStyleLabelText = null;
	protected Button linkPrevStyleEnabledCheck = null;
	protected StyleCombo linkPrevStyleCombo = null;
	protected Text linkPrevStyleLabelText = null;
	protected Button linkLastStyleEnabledCheck = null;
	protected StyleCombo linkLastStyleCombo = null;
	protected Text linkLastStyleLabelText = null;
	protected Button linkFirstStyleEnabledCheck = null;
	protected StyleCombo linkFirstStyleCombo = null;
	protected Text linkFirstStyleLabelText = null;
	protected Label controlAlignLabel = null;
	protected Combo controlAlignCombo = null;
	protected Label controlHorizontalAlignLabel = null;
	protected Combo controlHorizontalAlignCombo = null;
	/** name of our eclipse project */
	protected String projectName = null;

	/**
	 * The order of calls matters: widgets must exist before initializeControls reads the
	 * descriptor into them, and listeners are attached last, so the values loaded during
	 * construction are not routed back through handleEvent.
	 */
	public PaginationPage(Composite parent, int style, TextTableDescriptor state, String projectName, IFile f)
	{
		super(parent, style, state, f);
		// Assigned before createPartControl because every StyleCombo built there is given
		// projectName.
		this.projectName = projectName;
		createPartControl();
		initializeControls();
		addListeners();
	}
	protected void createPartControl()
	{
		// The RowLayout places three children side by side: the composite holding the pagination
		// and settings groups, the style group and the navigation group.
		this.setLayout(new RowLayout());
		
		// Zero margins on this inner grid keep the two stacked groups flush with the page's other
		// groups.
		Composite paginationLayout = new Composite(this,SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginHeight = gl.marginWidth = 0;
		paginationLayout.setLayout(gl);
		
		// Pagination group
		paginationGroup = new Group(paginationLayout,SWT.NONE);
		paginationGroup.setText(DesignerResources.getString("PaginationPage.paginationGroup.label"));
		GridLayout paginationGroupLayout = new GridLayout();
		paginationGroupLayout.numColumns = 2;
		paginationGroup.setLayout(paginationGroupLayout);
		
		paginationOnCheck = new Button(paginationGroup,SWT.CHECK);
		paginationOnCheck.setText(DesignerResources.getString("PaginationPage.paginationLabel.label"));
		GridData gd = new GridData(36);
		gd.horizontalSpan = 2;
		paginationOnCheck.setLayoutData(gd);

		// settings
		settingsGroup = new Group(paginationLayout,SWT.NONE);
		settingsGroup.setText(DesignerResources.getString("PaginationPage.settingsGroup.label"));
		GridLayout settingsLayout = new GridLayout();
		settingsLayout.numColumns = 2;
		settingsGroup.setLayout(settingsLayout);
	
		rowsNumberLabel = new Label(settingsGroup,SWT.NONE);
		rowsNumberLabel.setText(DesignerResources.getString("PaginationPage.rowsNumber.label"));
		GridData rowsNumberLabelLayoutData = new GridData(132);
		rowsNumberLabel.setLayoutData(rowsNumberLabelLayoutData);
		// rows number; by default it's 10
		rowsNumberText = new Spinner(settingsGroup,SWT.BORDER);
		// Starts at 10, but initializeControls overwrites it with the descriptor's page size
		// straight after construction.
		rowsNumberText.setValue(10,false);
		rowsNumberText.setMinimum(1);
		rowsNumberText.setAllowEmpty(false);
		rowsNumberText.setLabel(rowsNumberLabel);
		GridData numberRowsData = new GridData(260);
		numberRowsData.grabExcessHorizontalSpace = true;
		rowsNumberText.setLayoutData(numberRowsData);
	
		// paginationPagesOn
		paginationPagesOnCheck = new Button(settingsGroup,SWT.CHECK);
		paginationPagesOnCheck.setText(DesignerResources.getString("PaginationPage.paginationPagesEnabledLabel.label"));
		GridData paginationPagesOnCheckLayoutData = new GridData(36);
		paginationPagesOnCheck.setLayoutData(paginationPagesOnCheckLayoutData);

		// maxpages
		maxPagesText = new Spinner(settingsGroup,SWT.BORDER);
		// Keeps this value when the descriptor's page count is 0 or less, because
		// initializeControls only overwrites it for a positive count.
		maxPagesText.setValue(10,false);
		maxPagesText.setMinimum(1);
		maxPagesText.setAllowEmpty(false);
		GridData maxPagesData = new GridData(260);
		maxPagesData.grabExcessHorizontalSpace = true;
		maxPagesText.setLayoutData(maxPagesData);

		// styles
		styleGroup = new Group(this,SWT.NONE);
		styleGroup.setText(DesignerResources.getString("PaginationPage.styleGroup.label"));
		// Two columns give one row per setting: a label on the left and its combo on the right.
		GridLayout styleLayout = new GridLayout();
		styleLayout.numColumns = 2;
		styleGroup.setLayout(styleLayout);

		// pagination alignment
		controlAlignLabel = new Label(styleGroup,SWT.NONE);
		controlAlignLabel.setText(DesignerResources.getString("PaginationPage.controlAlignLabel.label"));
		GridData controlAlignLabelLD = new GridData(132);
		controlAlignLabel.setLayoutData(controlAlignLabelLD);

		controlAlignCombo = new Combo(styleGroup,SWT.DROP_DOWN|SWT.READ_ONLY);
		GridData controlAlignComboLD = new GridData(260);
		controlAlignComboLD.grabExcessHorizontalSpace = true;
		controlAlignCombo.setLayoutData(controlAlignComboLD);

		// pagination horizontal alignment
		controlHorizontalAlignLabel = new Label(styleGroup,SWT.NONE);
		controlHorizontalAlignLabel.setText(DesignerResources.getString("PaginationPage.controlHorizontalAlignLabel.label"));
		GridData controlHorizontalAlignLabelLD = new GridData(132);
		controlHorizontalAlignLabel.setLayoutData(controlHorizontalAlignLabelLD);

		controlHorizontalAlignCombo = new Combo(styleGroup,SWT.DROP_DOWN|SWT.READ_ONLY);
		GridData controlHorizontalAlignComboLD = new GridData(260);
		controlHorizontalAlignComboLD.grabExcessHorizontalSpace = true;
		controlHorizontalAlignCombo.setLayoutData(controlHorizontalAlignComboLD);

		// pagination style
		controlStyleLabel = new Label(styleGroup,SWT.NONE);
		controlStyleLabel.setText(DesignerResources.getString("PaginationPage.controlStyleLabel.label"));
		GridData controlStyleLabelLD = new GridData(132);
		controlStyleLabel.setLayoutData(controlStyleLabelLD);
		// Each StyleCombo gets the descriptor's table style sheet when state and the sheet are
		// both non-null, otherwise null; the style combos here differ only in the kind constant
		// passed.
		controlStyleCombo = new StyleCombo(styleGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONCONTROL, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		GridData controlStyleComboLD = new GridData(260);
		controlStyleComboLD.grabExcessHorizontalSpace = true;
		controlStyleCombo.setLayoutData(controlStyleComboLD);

		// numbers style
		numbersStyleLabel = new Label(styleGroup,SWT.NONE);
		numbersStyleLabel.setText(DesignerResources.getString("PaginationPage.numbersStyleLabel.label"));
		GridData numbersStyleLabelLD = new GridData(132);
		numbersStyleLabel.setLayoutData(numbersStyleLabelLD);
		numbersStyleCombo = new StyleCombo(styleGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONNUMBER, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		GridData numbersStyleComboLD = new GridData(260);
		numbersStyleComboLD.grabExcessHorizontalSpace = true;
		numbersStyleCombo.setLayoutData(numbersStyleComboLD);

		// selected numbers style
		selectedStyleLabel = new Label(styleGroup,SWT.NONE);
		selectedStyleLabel.setText(DesignerResources.getString("PaginationPage.selectedStyleLabel.label"));
		GridData selectedStyleLabelLD = new GridData(132);
		selectedStyleLabel.setLayoutData(selectedStyleLabelLD);
		selectedStyleCombo = new StyleCombo(styleGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONSELECTED, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		GridData selectedStyleComboLD = new GridData(260);
		selectedStyleComboLD.grabExcessHorizontalSpace = true;
		selectedStyleCombo.setLayoutData(selectedStyleComboLD);

		// navigation links
		navGroup = new Group(this,SWT.NONE);
		navGroup.setText(DesignerResources.getString("PaginationPage.navigationGroup.label"));
		GridLayout navGroupGroupLayout = new GridLayout();
		// Four columns match the four widgets added per link (checkbox, label text, the "Style"
		// label, style combo), so each link fills exactly one row; adding or dropping a widget in
		// a block shifts every later row.
		navGroupGroupLayout.numColumns = 4;
		navGroup.setLayout(navGroupGroupLayout);
		
		// next
		linkNextStyleEnabledCheck = new Button(navGroup,SWT.CHECK);
		linkNextStyleEnabledCheck.setText(DesignerResources.getString("PaginationPage.linkNextStyleLabel.label"));
		GridData c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		linkNextStyleEnabledCheck.setLayoutData(c_ld);
		linkNextStyleLabelText = new Text(navGroup, SWT.BORDER);
		// The verify listener is tied to this link's checkbox, so an empty label turns that
		// checkbox's text to the error colour.
		linkNextStyleLabelText.addVerifyListener(new NonEmpty(linkNextStyleEnabledCheck));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		// A minimum width keeps the label field visible when the group is squeezed, since the
		// field grabs only excess space.
		c_ld.minimumWidth = 50;
		linkNextStyleLabelText.setLayoutData(c_ld);
		Label l = new Label(navGroup,SWT.NONE);
		l.setText("Style");
		linkNextStyleCombo = new StyleCombo(navGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONNEXT, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		c_ld = new GridData(260);
		c_ld.grabExcessHorizontalSpace = true;
		linkNextStyleCombo.setLayoutData(c_ld);

		// last		
		linkLastStyleEnabledCheck = new Button(navGroup,SWT.CHECK);
		linkLastStyleEnabledCheck.setText(DesignerResources.getString("PaginationPage.linkLastStyleLabel.label"));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		linkLastStyleEnabledCheck.setLayoutData(c_ld);
		linkLastStyleLabelText = new Text(navGroup, SWT.BORDER);
		linkLastStyleLabelText.addVerifyListener(new NonEmpty(linkLastStyleEnabledCheck));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		c_ld.minimumWidth = 50;
		linkLastStyleLabelText.setLayoutData(c_ld);
		l = new Label(navGroup,SWT.NONE);
		l.setText("Style");
		linkLastStyleCombo = new StyleCombo(navGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONNEXT, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		c_ld = new GridData(260);
		c_ld.grabExcessHorizontalSpace = true;
		linkLastStyleCombo.setLayoutData(c_ld);
	
		// previous
		linkPrevStyleEnabledCheck = new Button(navGroup,SWT.CHECK);
		linkPrevStyleEnabledCheck.setText(DesignerResources.getString("PaginationPage.linkPrevStyleLabel.label"));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		linkPrevStyleEnabledCheck.setLayoutData(c_ld);
		linkPrevStyleLabelText = new Text(navGroup, SWT.BORDER);
		linkPrevStyleLabelText.addVerifyListener(new NonEmpty(linkPrevStyleEnabledCheck));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		c_ld.minimumWidth = 50;
		linkPrevStyleLabelText.setLayoutData(c_ld);
		l = new Label(navGroup,SWT.NONE);
		l.setText("Style");
		linkPrevStyleCombo = new StyleCombo(navGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONPREVIOUS, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		c_ld = new GridData(260);
		c_ld.grabExcessHorizontalSpace = true;
		linkPrevStyleCombo.setLayoutData(c_ld);

		// first
		linkFirstStyleEnabledCheck = new Button(navGroup,SWT.CHECK);
		linkFirstStyleEnabledCheck.setText(DesignerResources.getString("PaginationPage.linkFirstStyleLabel.label"));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		linkFirstStyleEnabledCheck.setLayoutData(c_ld);
		linkFirstStyleLabelText = new Text(navGroup, SWT.BORDER);
		linkFirstStyleLabelText.addVerifyListener(new NonEmpty(linkFirstStyleEnabledCheck));
		c_ld = new GridData(772);
		c_ld.grabExcessHorizontalSpace = true;
		c_ld.minimumWidth = 50;
		linkFirstStyleLabelText.setLayoutData(c_ld);
		l = new Label(navGroup,SWT.NONE);
		l.setText("Style");
		linkFirstStyleCombo = new StyleCombo(navGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PAGINATIONPREVIOUS, 
											projectName, null, (super.state != null && super.state.getTableStyleSheet() != null ? super.state.getTableStyleSheet() : null), super.currentFile);
		c_ld = new GridData(260);
		c_ld.grabExcessHorizontalSpace = true;
		linkFirstStyleCombo.setLayoutData(c_ld);
	
		// pack this
		this.pack();
	}
	protected void initializeControls()
	{
		// super.state is dereferenced directly here, so this method needs a non-null descriptor,
		// unlike createPartControl, which tolerates a null state.
		paginationOnCheck.setSelection(super.state.isTablePagination());		
		rowsNumberText.setValue(super.state.getTablePaginationPageSize(),false);
		// A page count above zero means a limit is set; 0 or less leaves the checkbox cleared and
		// the spinner at its previous value.
		paginationPagesOnCheck.setSelection(super.state.getTablePaginationPagesNum() > 0);
		if (super.state.getTablePaginationPagesNum() > 0)
			maxPagesText.setValue(super.state.getTablePaginationPagesNum(),false);
		// noNull turns a missing class name into an empty combo text rather than passing null to
		// setText.
		controlStyleCombo.setText(super.noNull(super.state.getTablePaginationClass(),""));
		numbersStyleCombo.setText(super.noNull(super.state.getTablePaginationIndexClass(),""));
		selectedStyleCombo.setText(super.noNull(super.state.getTablePaginationSelectedIndexClass(),""));
		linkNextStyleEnabledCheck.setSelection(super.state.isTablePaginationNextEnabled());
		linkNextStyleCombo.setText(super.noNull(super.state.getTablePaginationNextClass(),""));
		linkNextStyleLabelText.setText(super.noNull(super.state.getTablePaginationNextLabel(),""));
		linkLastStyleEnabledCheck.setSelection(super.state.isTablePaginationLastEnabled());
		linkLastStyleCombo.setText(super.noNull(super.state.getTablePaginationLastClass(),""));
		linkLastStyleLabelText.setText(super.noNull(super.state.getTablePaginationLastLabel(),""));
		linkPrevStyleEnabledCheck.setSelection(super.state.isTablePaginationPreviousEnabled());
		linkPrevStyleCombo.setText(super.noNull(super.state.getTablePaginationPreviousClass(),""));
		linkPrevStyleLabelText.setText(super.noNull(super.state.getTablePaginationPreviousLabel(),""));
		linkFirstStyleEnabledCheck.setSelection(super.state.isTablePaginationFirstEnabled());
		linkFirstStyleCombo.setText(super.noNull(super.state.getTablePaginationFirstClass(),""));
		linkFirstStyleLabelText.setText(super.noNull(super.state.getTablePaginationFirstLabel(),""));
		// set up alignment items for the pagination control
		controlAlignCombo.setItems(controlAlignLabels);
		// A descriptor without a vertical alignment shows as BOTTOM.
		String align = super.noNull(super.state.getTablePaginationAlign(),"BOTTOM");
		// Looks up the stored value in controlAlignValues and shows the label at the same index; a
		// value not in the array leaves the combo text as it was.
		for (int i = 0; i < controlAlignValues.length; i++)
		{
			if (align.equals(controlAlignValues[i]))
			{
				controlAlignCombo.setText(controlAlignLabels[i]);
				break;
			}
		}

		// now horizontal alignment
		controlHorizontalAlignCombo.setItems(controlHorizontalAlignLabels);
		// When the descriptor has no horizontal alignment, the default comes from the embedded
		// server property tablePaginationHorizontalAlignDefault, falling back to CENTER if that
		// property is absent.
		String horizontalAlign = super.noNull(super.state.getTablePaginationHorizontalAlign(),
												EmbeddedServer.getProperty("tablePaginationHorizontalAlignDefault","CENTER"));
		for (int i = 0; i < controlHorizontalAlignValues.length; i++)
		{
			if (horizontalAlign.equals(controlHorizontalAlignValues[i]))
			{
				controlHorizontalAlignCombo.setText(controlHorizontalAlignLabels[i]);
				break;
			}
		}
		// Runs last, after all checkbox selections have been loaded, because enablement is
		// computed from those selections.
		updateEnablement();
	}
	public void refreshControls()
	{
		// Reloads every widget from the descriptor without recreating widgets; setItems replaces
		// the alignment combos' items on each call.
		initializeControls();
	}
	protected void addListeners()
	{
		// Checkboxes report Selection and spinners and combos report Modify; the four link label
		// fields are wired separately below.
		paginationOnCheck.addListener(SWT.Selection,this);
		rowsNumberText.addListener(SWT.Modify,this);
		paginationPagesOnCheck.addListener(SWT.Selection,this);
		maxPagesText.addListener(SWT.Modify,this);
		controlAlignCombo.addListener(SWT.Modify,this);
		controlHorizontalAlignCombo.addListener(SWT.Modify,this);
		controlStyleCombo.addListener(SWT.Modify,this);
		numbersStyleCombo.addListener(SWT.Modify,this);
		selectedStyleCombo.addListener(SWT.Modify,this);
		linkNextStyleEnabledCheck.addListener(SWT.Selection,this);
		linkNextStyleCombo.addListener(SWT.Modify,this);
		linkLastStyleEnabledCheck.addListener(SWT.Selection,this);
		linkLastStyleCombo.addListener(SWT.Modify,this);
		linkPrevStyleEnabledCheck.addListener(SWT.Selection,this);
		linkPrevStyleCombo.addListener(SWT.Modify,this);
		linkFirstStyleEnabledCheck.addListener(SWT.Selection,this);
		linkFirstStyleCombo.addListener(SWT.Modify,this);

		// The four label text fields share one DelayedModifyListener built with 500, which has
		// this page as its listener. handleEvent still matches them by ev.widget, so any event it
		// forwards must carry the Text field as its widget for a branch to run.
		DelayedModifyListener dml = new DelayedModifyListener(500);
		dml.addListener(this);
		linkNextStyleLabelText.addListener(SWT.Modify,dml);
		linkLastStyleLabelText.addListener(SWT.Modify,dml);
		linkPrevStyleLabelText.addListener(SWT.Modify,dml);
		linkFirstStyleLabelText.addListener(SWT.Modify,dml);

		// A Dispose event on the page itself reaches the source == this branch of handleEvent.
		this.addListener(SWT.Dispose,this);
	}
	public void handleEvent(Event ev)
	{
		// Each branch writes one descriptor property from the current widget value; most then call
		// notifyOfModify, the exceptions being parse failures and alignment combos with no
		// selection.
		Widget source = ev.widget;
		if (source == paginationOnCheck)
		{
			// Enablement is refreshed before notifying, so dependents are already enabled or
			// disabled when listeners hear of the change.
			super.state.setTablePagination(paginationOnCheck.getSelection());
			updateEnablement();
			super.notifyOfModify(ev);
		}
		else if (source == rowsNumberText)
		{
			try
			{
				// Empty or non-numeric spinner text throws, the catch swallows it, and neither the
				// descriptor nor listeners are told; for example, text "" keeps the old page size.
				int i = Integer.parseInt(rowsNumberText.getText());
				super.state.setTablePaginationPageSize(i);
				super.notifyOfModify(ev);
			}
			catch (NumberFormatException nfe)
			{}
		}
		else if (source == paginationPagesOnCheck)
		{
			// Unchecking stores 0 whatever the spinner shows; checking copies the spinner's
			// current value, for example 10, into the descriptor.
			if (!paginationPagesOnCheck.getSelection())
			{
				super.state.setTablePaginationPagesNum(0); // this is the signal that it should be unlimited
			}
			else
			{
				try
				{
					// If parsing fails, the old page count stays in the descriptor, but
					// notifyOfModify below is still called.
					int i = Integer.parseInt(maxPagesText.getText());
					super.state.setTablePaginationPagesNum(i);
				}
				catch (NumberFormatException nfe)
				{}
			}
			updateEnablement();
			super.notifyOfModify(ev);
		}
		else if (source == maxPagesText)
		{
			try
			{
				// This branch does not check paginationPagesOnCheck; it writes whatever number the
				// spinner holds.
				int i = Integer.parseInt(maxPagesText.getText());
				super.state.setTablePaginationPagesNum(i);
				super.notifyOfModify(ev);
			}
			catch (NumberFormatException nfe)
			{}
		}
		else if (source == controlStyleCombo)
		{
			// The combo text is stored as given, so an empty selection stores an empty class name.
			super.state.setTablePaginationClass(controlStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == numbersStyleCombo)
		{
			super.state.setTablePaginationIndexClass(numbersStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == selectedStyleCombo)
		{
			super.state.setTablePaginationSelectedIndexClass(selectedStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkNextStyleEnabledCheck)
		{
			// These link checkbox branches notify first and then refresh enablement, the reverse
			// of the master checkbox branch.
			super.state.setTablePaginationNextEnabled(linkNextStyleEnabledCheck.getSelection());
			super.notifyOfModify(ev);
			updateEnablement();
		}
		else if (source == linkNextStyleCombo)
		{
			super.state.setTablePaginationNextClass(linkNextStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkNextStyleLabelText)
		{
			// An empty label is still stored here; NonEmpty only recolours the checkbox and sets a
			// status message, it does not block the edit.
			super.state.setTablePaginationNextLabel(linkNextStyleLabelText.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkLastStyleEnabledCheck)
		{
			super.state.setTablePaginationLastEnabled(linkLastStyleEnabledCheck.getSelection());
			super.notifyOfModify(ev);
			updateEnablement();
		}
		else if (source == linkLastStyleCombo)
		{
			super.state.setTablePaginationLastClass(linkLastStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkLastStyleLabelText)
		{
			super.state.setTablePaginationLastLabel(linkLastStyleLabelText.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkPrevStyleEnabledCheck)
		{
			super.state.setTablePaginationPreviousEnabled(linkPrevStyleEnabledCheck.getSelection());
			super.notifyOfModify(ev);
			updateEnablement();
		}
		else if (source == linkPrevStyleCombo)
		{
			super.state.setTablePaginationPreviousClass(linkPrevStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkPrevStyleLabelText)
		{
			super.state.setTablePaginationPreviousLabel(linkPrevStyleLabelText.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkFirstStyleEnabledCheck)
		{
			super.state.setTablePaginationFirstEnabled(linkFirstStyleEnabledCheck.getSelection());
			super.notifyOfModify(ev);
			updateEnablement();
		}
		else if (source == linkFirstStyleCombo)
		{
			super.state.setTablePaginationFirstClass(linkFirstStyleCombo.getText());
			super.notifyOfModify(ev);
		}
		else if (source == linkFirstStyleLabelText)
		{
			super.state.setTablePaginationFirstLabel(linkFirstStyleLabelText.getText());
			super.notifyOfModify(ev);
		}
		else if (source == controlAlignCombo)
		{
			// we store the value, not the label
			if (controlAlignCombo.getSelectionIndex() >= 0)
			{
				// The selection index maps to the value array; for example, picking the second
				// label (index 1) stores "BOTTOM". Index -1 (no item selected) is skipped, so
				// nothing is stored or notified.
				super.state.setTablePaginationAlign(controlAlignValues[controlAlignCombo.getSelectionIndex()]);
				super.notifyOfModify(ev);
			}
		}
		else if (source == controlHorizontalAlignCombo)
		{
			// we store the value, not the label
			if (controlHorizontalAlignCombo.getSelectionIndex() >= 0)
			{
				// Same index mapping as the vertical combo: index 0 stores "CENTER", index 2
				// stores "RIGHT".
				super.state.setTablePaginationHorizontalAlign(controlHorizontalAlignValues[controlHorizontalAlignCombo.getSelectionIndex()]);
				super.notifyOfModify(ev);
			}
		}
		else if (source == this)
		{
			// Dispose handling is left to the base class.
			super.disposeEvent(ev);
		}
	}
	private void updateEnablement()
	{
		// master
		settingsGroup.setEnabled(paginationOnCheck.getSelection());
		rowsNumberLabel.setEnabled(paginationOnCheck.getSelection());
		rowsNumberText.setEnabled(paginationOnCheck.getSelection());
		paginationPagesOnCheck.setEnabled(paginationOnCheck.getSelection());
		// The spinner needs both checkboxes; with pagination on but no page limit, it is greyed
		// while keeping its last value.
		maxPagesText.setEnabled(paginationOnCheck.getSelection() && paginationPagesOnCheck.getSelection());
		styleGroup.setEnabled(paginationOnCheck.getSelection());
		controlStyleLabel.setEnabled(paginationOnCheck.getSelection());	
		controlStyleCombo.setEnabled(paginationOnCheck.getSelection());
		numbersStyleLabel.setEnabled(paginationOnCheck.getSelection());
		numbersStyleCombo.setEnabled(paginationOnCheck.getSelection());
		selectedStyleLabel.setEnabled(paginationOnCheck.getSelection());
		selectedStyleCombo.setEnabled(paginationOnCheck.getSelection());

		// this is another master of the stuff under it
		linkNextStyleEnabledCheck.setEnabled(paginationOnCheck.getSelection());
		// A link's combo and text need both the master checkbox and that link's own checkbox.
		linkNextStyleCombo.setEnabled(paginationOnCheck.getSelection()
									  && linkNextStyleEnabledCheck.getSelection());
		linkNextStyleLabelText.setEnabled(paginationOnCheck.getSelection()
									  && linkNextStyleEnabledCheck.getSelection());
		// last requires that paginationPagesOn is checked as well
		linkLastStyleEnabledCheck.setEnabled(paginationOnCheck.getSelection()
											&& paginationPagesOnCheck.getSelection());
		// Last and first also depend on paginationPagesOnCheck; for example, with pagination on
		// and the page limit unchecked, their checkboxes, combos and texts are all disabled even
		// if the link checkbox is selected.
		linkLastStyleCombo.setEnabled(paginationOnCheck.getSelection()
									  && paginationPagesOnCheck.getSelection()
									  && linkLastStyleEnabledCheck.getSelection());
		linkLastStyleLabelText.setEnabled(paginationOnCheck.getSelection()
									  && paginationPagesOnCheck.getSelection()
									  && linkLastStyleEnabledCheck.getSelection());
		// prev only depends on its own check
		linkPrevStyleEnabledCheck.setEnabled(paginationOnCheck.getSelection());
		// Previous follows the same two-level rule as next, with no dependence on the page limit
		// checkbox.
		linkPrevStyleCombo.setEnabled(paginationOnCheck.getSelection()
									  && linkPrevStyleEnabledCheck.getSelection());
		linkPrevStyleLabelText.setEnabled(paginationOnCheck.getSelection()
									  && linkPrevStyleEnabledCheck.getSelection());
		// first requires that paginationPagesOn is checked as well
		linkFirstStyleEnabledCheck.setEnabled(paginationOnCheck.getSelection()
											&& paginationPagesOnCheck.getSelection());
		// Same three-way condition as the last link: master, page limit and the link's own
		// checkbox must all be selected.
		linkFirstStyleCombo.setEnabled(paginationOnCheck.getSelection()
									  && paginationPagesOnCheck.getSelection()
									  && linkFirstStyleEnabledCheck.getSelection());
		linkFirstStyleLabelText.setEnabled(paginationOnCheck.getSelection()
									  && paginationPagesOnCheck.getSelection()
									  && linkFirstStyleEnabledCheck.getSelection());

		// The alignment controls follow only the master checkbox.
		controlAlignLabel.setEnabled(paginationOnCheck.getSelection());
		controlAlignCombo.setEnabled(paginationOnCheck.getSelection());
		controlHorizontalAlignLabel.setEnabled(paginationOnCheck.getSelection());
		controlHorizontalAlignCombo.setEnabled(paginationOnCheck.getSelection());
	}
	/**
	 * Inner class so each instance can reach the page's surrounding state. One instance exists per
	 * link text field, each bound to that link's checkbox.
	 */
	class NonEmpty 
		implements VerifyListener
	{
		/**
		 * Both colours are fetched once per instance, when the listener is created.
		 */
		Color okColor = DesignerResources.getColor("wizard.ok");
		Color errorColor = DesignerResources.getColor("wizard.error");
		Button enabledCheck = null;
		
		public NonEmpty(Button enabledCheck)
		{
			this.enabledCheck = enabledCheck;
		}
		/**
		 * Runs before each edit is applied. It works out the text as it would be after the edit,
		 * without cancelling the edit, and reports only through the checkbox colour and the status
		 * line.
		 */
		public void verifyText(VerifyEvent ev)
		{
			// The cast holds because this listener is only added to Text widgets.
			Text t = (Text)ev.getSource();
			StringBuffer proposed = new StringBuffer(t.getText());
			// Splices the incoming text over the range being replaced; for example, current text
			// "Next" with start 0, end 4 and empty text gives "", which counts as bad.
			proposed.replace(ev.start,ev.end,ev.text);
			boolean good = (proposed.length() > 0);
			// Colours the checkbox's text, not the field, so the warning sits next to the link's
			// name.
			enabledCheck.setForeground(good ? okColor : errorColor);
			// A valid edit clears the status line with an empty message, so the warning goes away
			// as soon as the text is non-empty.
			EclipsePlugin.setStatusMessage(good ? "" : "Link text cannot be empty");
		}
	}
}
