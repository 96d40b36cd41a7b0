package branorel.designer.eclipse.sqlbuilder;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
  * Prompts the user for the order by column and direction of the query.
  *
  * @see SQLBuilderWizard
  *
  */
public class SQLBuilderOrderByPage extends WizardPage implements Listener {

  protected Combo colCombo = null;
  protected Button ascCheck = null;
  protected String orderByColumn = null;
  protected boolean descending = false;

  protected String currentTable = null;

  /**
    * Creates the page with the given name.
    */
  public SQLBuilderOrderByPage(String pageName) {
    super(pageName);
    setTitle(DesignerResources.getString("SQLBuilderOrderByPage.title"));
    setDescription(DesignerResources.getString("SQLBuilderOrderByPage.description"));
  }

  /**
    * Creates the order by controls
    */
  public void createControl(Composite parent) {
    Label label = null;
    Composite container = null;

    container = new Composite(parent, SWT.NONE);
    GridLayout grid = new GridLayout();
    grid.numColumns = 1;
    container.setLayout(grid);
    GridData data = new GridData(GridData.FILL_BOTH);
    container.setLayoutData(data);

    label = new Label(container, SWT.WRAP);
    label.setText(DesignerResources.getString("SQLBuilderOrderByPage.message"));
    data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
    data.widthHint = convertHorizontalDLUsToPixels(300);
    label.setFont(parent.getFont());

    Composite scrollArea = new Composite(container, SWT.NONE);
    grid = new GridLayout();
    grid.numColumns = 2;
    scrollArea.setLayout(grid);
    scrollArea.setLayoutData(new GridData(GridData.FILL_BOTH));

    label = new Label(scrollArea, SWT.NONE);
    label.setText(DesignerResources.getString("SQLBuilderOrderByPage.colLabel.label"));
    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    label.setLayoutData(data);

    colCombo = new Combo(scrollArea, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
    data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    colCombo.setLayoutData(data);

    label = new Label(scrollArea, SWT.NONE);
    // The empty label fills the first grid column, so the checkbox lines up under the combo.
    label.setText("");
    data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    label.setLayoutData(data);

    ascCheck = new Button(scrollArea, SWT.CHECK);
    ascCheck.setText(DesignerResources.getString("SQLBuilderOrderByPage.ascCheck.label"));
    data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    ascCheck.setLayoutData(data);

    setControl(container);
  }

  /**
    * Adds any local listeners for this page.
    */
  protected void addListeners() {
    colCombo.addListener(SWT.Modify, this);
    ascCheck.addListener(SWT.Selection, this);
  }

  /**
    * Remove any local listeners for this page.
    */
  protected void removeListeners() {
    colCombo.removeListener(SWT.Modify, this);
    ascCheck.removeListener(SWT.Selection, this);
  }

  /**
    * Fills the column combo with the current table's columns, keeping
    * the previous selection where possible.
    */
  public void initCombo() {
    // initCombo may be called before createControl has built the widgets.
    if (colCombo == null) {
      // Combo box not set up yet
      return;
    }
    // removeAll, setItems and setText below would otherwise fire Modify into handleEvent. As a
    // result, orderByColumn is only reset below, when the previous column is no longer offered.
    removeListeners();

    String oldColName = colCombo.getText();

    colCombo.removeAll();
    String[] cols = ((SQLBuilderWizard)getWizard()).getStartPage().getColumns();
    if (cols != null) {
      // Entry 0 is always the "no order" choice, and the columns start at index 1. When cols is
      // null the combo stays empty.
      String[] tmp = new String[cols.length + 1];
      tmp[0] = DesignerResources.getString("SQLBuilderOrderByPage.noorder");
      System.arraycopy(cols, 0, tmp, 1, cols.length);
      colCombo.setItems(tmp);
    }

    // A previous name that is not among the items can leave the text empty. In that case the first
    // entry, "no order", is selected.
    if (oldColName.length() > 0) colCombo.setText(oldColName);
    if (colCombo.getText().length() == 0) colCombo.select(0);
    if (colCombo.getSelectionIndex() <= 0) orderByColumn = null;

    addListeners();

    // Update user-interface
    setErrorMessage(null);
    try {
      getWizard().getContainer().updateButtons();
    } catch(Exception e) {}
  }

  /**
    * Overriden not allow a user to go the next page and assume it is complete
    * since they may not have an Order By column
    */
  @Override
  public boolean canFlipToNextPage() {
    // This is meant as the last step: Finish is always allowed, and Next never is.
    return false;
  }

  public boolean isPageComplete() {
    return true;
  }

  /**
    * Handler for widget events
    */
  @Override
  public void handleEvent(Event evt) {
    Widget w = evt.widget;
    if (w == colCombo) {
      // Order By column selected. "No Order" means null.
      orderByColumn = colCombo.getText().equals(
                                DesignerResources.getString(
                                    "SQLBuilderOrderByPage.noorder")) ? null
                                          : colCombo.getText();
    }
    // A checked box means descending.
    if (w == ascCheck) {
      // Ascending/Descending checkbox clicked
      descending = ascCheck.getSelection();
    }
  }

  /**
    * Return the order by column
    */
  public String getOrderByColumn() { return orderByColumn; }

  /**
    * Returns whether to use descending or not
    */
  public boolean getDescending() { return descending; }
}
