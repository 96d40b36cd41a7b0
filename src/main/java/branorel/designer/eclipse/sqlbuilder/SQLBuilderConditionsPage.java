/*
 * Builds the wizard page where the user sets one condition per column of the table chosen on the
 * start page, and turns those entries into WHERE-clause fragments. createControl builds a fixed
 * header and an empty scrolled grid with five columns. initFields fills that grid with one row of
 * widgets per table column, kept in five parallel vectors that share a row index. Modify and
 * selection events go through handleEvent to verifyValues, which sets allSet and, when it is true,
 * has determineConditions rebuild the condition strings with the wizard's generator. allSet drives
 * both page completion and the Next button, and initFields needs scrollArea from createControl.
 */
package branorel.designer.eclipse.sqlbuilder;

import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
  * Wizard Page that allows the user to define the conditions with which
  * to perform the query [the SQL WHERE clause]
  *
  * @see SQLBuilderWizard
  *
  */
public class SQLBuilderConditionsPage extends WizardPage implements Listener{

  /**
   * Row widgets kept in parallel: element i of labels, conditionals, values, andLabels and
   * secondValues all belong to the i-th column of the current table. They stay null until the
   * first initFields call.
   */
  protected Vector labels = null;
  protected Vector conditionals = null;
  protected Vector values = null;
  protected Vector andLabels = null;
  protected Vector secondValues = null;

  /**
   * Table whose columns the rows were built for; initFields compares it with the start page's
   * table to decide whether it can skip a rebuild.
   */
  protected String currentTable = null;
  protected Composite scrollArea = null;
  /**
   * True only when every non-bypassed row has its required text; verifyValues sets it and both
   * page-state overrides return it.
   */
  protected boolean allSet = false;
  /**
   * Condition strings from the last complete check. verifyValues sets this to null whenever a row
   * is incomplete, so readers must allow for null.
   */
  protected Vector conditions = new Vector();

  /**
   * Shared by every instance: one table that maps each localized label to its operator and each
   * operator back to its label.
   */
  protected static Hashtable possibleConditionals = null;
  protected static String[] condLabels = null;

  // Map the localized conditional labels to their operators and back
  static {
    condLabels = DesignerResources.getStringArray(
                "SQLBuilderConditionsPage.conditionals.labels");
    String[] qualifiers = DesignerResources.getStringArray(
                "SQLBuilderConditionsPage.conditionals.values");

    possibleConditionals = new Hashtable();
    // The loop reads qualifiers at the same index as condLabels, so the values array needs at
    // least as many entries as the labels array.
    for(int i=0; i<condLabels.length; i++) {
       possibleConditionals.put(condLabels[i], qualifiers[i]);
       possibleConditionals.put(qualifiers[i], condLabels[i]);
    }
  }


  /**
    * Creates the page with the given name.
    */
  public SQLBuilderConditionsPage(String pageName) {
    super(pageName);
    setTitle(DesignerResources.getString("SQLBuilderConditionsPage.title"));
    setDescription(DesignerResources.getString("SQLBuilderConditionsPage.description"));
  }

  /**
    * Creates the conditions entry controls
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
    // The header message takes the wizard's wildcard character as its format argument.
    label.setText(DesignerResources.format("SQLBuilderConditionsPage.message",
                             ((SQLBuilderWizard)getWizard()).getWildcardChar()));
    data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
    // Gives the wrapping label a preferred width of 300 dialog units, so long text wraps instead
    // of widening the page.
    data.widthHint = convertHorizontalDLUsToPixels(300);
    label.setLayoutData(data);
    label.setFont(parent.getFont());

    ScrolledComposite sc = new ScrolledComposite(container,
                                   SWT.H_SCROLL | SWT.V_SCROLL);
    scrollArea = new Composite(sc, SWT.NONE);
    sc.setContent(scrollArea);
    grid = new GridLayout();
    // Five grid columns match the five widgets initFields adds per row: column name, operator
    // combo, value, joining label and second value.
    grid.numColumns = 5;
    grid.horizontalSpacing = 3;
    scrollArea.setLayout(grid);
    sc.setLayoutData(new GridData(GridData.FILL_BOTH));

    data = new GridData(GridData.FILL_BOTH);
    scrollArea.setLayoutData(data);

    setControl(container);
  }

  /**
    * Inits the dynamic fields in the reflect the current table's columns
    * and their respective types
    */
  public void initFields() {
    SQLBuilderWizard wizard = (SQLBuilderWizard)getWizard();
    // Returns early only when the table is unchanged and the existing labels match the start
    // page's columns in count, in order and in text. Any difference leads to a full rebuild.
    if(currentTable != null &&
             currentTable.equals(wizard.getStartPage().getTable())) {
      if(labels != null && wizard.getStartPage().getColumns().length == labels.size()) {
        String[] cols = wizard.getStartPage().getColumns();
        boolean found = true;
        for(int i=0; i<labels.size(); i++) {
          found = found && ((Label)labels.elementAt(i)).getText().equals(cols[i]);
        }
        if(found) return; // it is already set
      }
    }

    // Store the current column entries
    removeListeners();
    Vector rememberLabels = new Vector(labels != null ? labels.size() : 0);
    Vector rememberConds = new Vector(conditions != null ? conditions.size() : 0);
    Vector rememberValues = new Vector(values != null ? values.size() : 0);
    Vector rememberSecondValues = new Vector(secondValues != null ?
                                             secondValues.size() : 0);

    // Reset the columns
    if(labels != null) {
      for (int i=0; i < labels.size(); i++) {
        Label l = (Label)labels.elementAt(i);
        rememberLabels.add(l.getText());
        l.dispose();
        l = null;
      }
    }
    if(conditionals != null) {
      for (int i=0; i < conditionals.size(); i++) {
        Combo c = (Combo)conditionals.elementAt(i);
        rememberConds.add(c.getText());
        c.dispose();
        c = null;
      }
    }
    if(values != null) {
      for (int i=0; i < values.size(); i++) {
        Text value = (Text)values.elementAt(i);
        rememberValues.add(value.getText());
        value.dispose();
        value = null;
      }
    }
    if(andLabels != null) {
      for (int i=0; i < andLabels.size(); i++) {
        Label l = (Label)andLabels.elementAt(i);
        l.dispose();
        l = null;
      }
    }
    if(secondValues != null) {
      for (int i=0; i < secondValues.size(); i++) {
        Text t = (Text)secondValues.elementAt(i);
        rememberSecondValues.add(t.getText());
        t.dispose();
        t = null;
      }
    }
    labels = new Vector();
    andLabels = new Vector();
    values = new Vector();
    secondValues = new Vector();
    conditionals = new Vector();

    // Find out which db table we are dealing with
    currentTable = wizard.getStartPage().getTable();
    String[] cols = wizard.getStartPage().getColumns();
    if (cols != null) {
      GridData data = null;
      for (int i=0; i < cols.length; i++) {
        data = null;
        Label l = null;
        Text tf = null;
        Combo c = null;
        int index = -1;
        // Finds the old row for this column by name. For example, if the old rows were A, B, C and
        // the new columns are C, D, then C gets its old index 2 and D gets -1, so it starts empty
        // with the first operator selected.
        for(int j=0; j < rememberLabels.size(); j++) {
          if(((String)rememberLabels.elementAt(j)).equals(cols[i])) {
            index = j;
            break;
          }
        }
        l = new Label(scrollArea, SWT.NONE);
        l.setText(cols[i]);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        l.setLayoutData(data);
        labels.add(l);

        c = new Combo(scrollArea, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        // Every row offers the same shared label list. Index 0 of that list is the bypass choice,
        // which leaves the column out of the WHERE clause.
        c.setItems(condLabels);
        if(index > -1) {
          c.setText((String)rememberConds.elementAt(index));
        } else c.select(0);
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        c.setLayoutData(data);
        conditionals.add(c);

        tf = new Text(scrollArea, SWT.BORDER);
        if(index > -1) {
          tf.setText((String)rememberValues.elementAt(index));
        }
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        // Both value fields get a fixed preferred width of 90 pixels.
        data.widthHint = 90;
        tf.setLayoutData(data);
        values.add(tf);

        l = new Label(scrollArea, SWT.NONE);
        l.setText(DesignerResources.getString("SQLBuilderConditionsPage.and"));
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        l.setLayoutData(data);
        // The joining label and the second value start disabled. Only handleEvent turns them on,
        // when the operator at label index 7 is chosen.
        l.setEnabled(false);
        andLabels.add(l);

        tf = new Text(scrollArea, SWT.BORDER);
        if(index > -1) {
          tf.setText((String)rememberSecondValues.elementAt(index));
        }
        data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
        data.widthHint = 90;
        tf.setLayoutData(data);
        tf.setEnabled(false);
        secondValues.add(tf);
      }
    }
    // A ScrolledComposite does not size its content itself, so the grid is set to its preferred
    // size after the rows change; otherwise new rows would not show or scroll.
    scrollArea.setSize(scrollArea.computeSize(SWT.DEFAULT, SWT.DEFAULT));

    // Listeners are added only after all text has been restored, so rebuilding fires no events.
    // verifyValues is then called once directly to bring allSet and the buttons up to date.
    addListeners();

    verifyValues();
  }

  /**
    * Removes the listeners from the user input widgets (i.e. Combo, Text)
    * before they are disposed.
    */
  protected void removeListeners() {
    if(values != null) {
      for (int i=0; i < values.size(); i++) {
        Text t = (Text)values.elementAt(i);
        t.removeListener(SWT.Modify, this);
      }
    }
    if(secondValues != null) {
      for (int i=0; i < secondValues.size(); i++) {
        Text t = (Text)secondValues.elementAt(i);
        t.removeListener(SWT.Modify, this);
      }
    }
    if(conditionals != null) {
      for (int i=0; i < conditionals.size(); i++) {
        Combo c = (Combo)conditionals.elementAt(i);
        c.removeListener(SWT.Modify, this);
      }
    }

  }

  /**
    *
    * @see removeListeners()
    */
  protected void addListeners() {
    for (int i=0; i < values.size(); i++) {
      Text t = (Text)values.elementAt(i);
      t.addListener(SWT.Modify, this);
    }
    for (int i=0; i < secondValues.size(); i++) {
      Text t = (Text)secondValues.elementAt(i);
      t.addListener(SWT.Modify, this);
    }
    for (int i=0; i < conditionals.size(); i++) {
      Combo c = (Combo)conditionals.elementAt(i);
      c.addListener(SWT.Selection, this);
    }
  }

  /**
    * Handler for modify and selection events.  Will check each time to see
    * if all the fields are completed or not by calling verifyValues().
    */
  @Override
  public void handleEvent(Event evt) {
    Widget w = evt.widget;

    // Handle the second field needed for inclusive conditionals
    if(w instanceof Combo) {
      // The combo's row index locates the matching second field and joining label in the parallel
      // vectors.
      int index = conditionals.indexOf(w);
      Combo c = (Combo)w;
      // Only the operator at label index 7 uses a second value. Any other choice disables the
      // second field again but keeps its text.
      if(c.getText().equals(DesignerResources.getString(
                                   "SQLBuilderConditionsPage.conditionals.labels.7"))) {
        ((Text)secondValues.elementAt(index)).setEnabled(true);
        ((Label)andLabels.elementAt(index)).setEnabled(true);
      } else {
        ((Text)secondValues.elementAt(index)).setEnabled(false);
        ((Label)andLabels.elementAt(index)).setEnabled(false);
      }
    }

    // Each change to a value or an operator re-runs the whole-page check.
    if(w instanceof Text || w instanceof Combo) {
      verifyValues();
    }
  }

  /**
    * Checks if the data-entry is complete for each of the table's column
    * or not ("NONE" (by-pass) does not mean it's not complete).  Every column
    * must be set before 'allSet' becomes true.
    */
  protected void verifyValues() {
    // With no rows, the loop does nothing and allSet stays true, so conditions becomes an empty
    // Vector.
    allSet = true;
    for (int i=0; i < values.size(); i++) {
      // Rows set to label index 0 are skipped, so a bypassed column never blocks completion.
      if(!((Combo)conditionals.elementAt(i)).getText().equals(DesignerResources.
                                                getString("SQLBuilderConditionsPage.conditionals.labels.0"))) {
        if(((Combo)conditionals.elementAt(i)).getText().equals(DesignerResources.
                                                  getString("SQLBuilderConditionsPage.conditionals.labels.7"))) { // Needs an extra field
                allSet = allSet && ((Text)values.elementAt(i)).getText().length() > 0 &&
                         ((Text)secondValues.elementAt(i)).getText().length() > 0 &&
                         ((Combo)conditionals.elementAt(i)).getText().length() > 0;
              } else {
                allSet = allSet && ((Text)values.elementAt(i)).getText().length() > 0 &&
                         ((Combo)conditionals.elementAt(i)).getText().length() > 0;
              }
      }
    }
    // Update conditions array List
    if(allSet) determineConditions();
    else conditions = null;
    // Update user-interface
    setErrorMessage(null);
    // Any exception from reaching the wizard container or updating its buttons is discarded, so
    // the check can run before the page is shown in a dialog.
    try {
      getWizard().getContainer().updateButtons();
    } catch(Exception e) {}
  }

  /**
    * Builds the condition string for every column which WILL be searched for.
    */
  protected void determineConditions() {
    // Builds a fresh Vector on each call and adds only the non-bypassed rows, so an index in
    // conditions need not match a row index.
    conditions = new Vector();
    for (int i=0; i < values.size(); i++) {
      if(!((Combo)conditionals.elementAt(i)).getText().equals(DesignerResources.
                                                getString("SQLBuilderConditionsPage.conditionals.labels.0"))) {
        StringBuffer condition = new StringBuffer();
        // Each fragment begins with the column name as returned by the generator's surroundString.
        condition.append(surroundString(((Label)labels.elementAt(i)).getText()));
        // Word-like operators need surrounding spaces
        String leftQuote="", rightQuote="";
        String selText=((Combo)conditionals.elementAt(i)).getText();

        // The operators at label indexes 7 and 8 are wrapped in single spaces, and the operator
        // text is looked up from the selected label in possibleConditionals.
        if(selText.equals(DesignerResources.getString("SQLBuilderConditionsPage.conditionals.labels.7"))
          || selText.equals(DesignerResources.getString("SQLBuilderConditionsPage.conditionals.labels.8"))){
          leftQuote=" ";
          rightQuote=" ";
        }
        condition.append((leftQuote+possibleConditionals.get(((Combo)conditionals.elementAt(i)).getText())+rightQuote));
        // For label index 8, the first value is always quoted and no second value is added,
        // whatever the generator's quoting setting.
        if(selText.equals(DesignerResources.getString("SQLBuilderConditionsPage.conditionals.labels.8"))){
            condition.append(quoteColumnValue(((Text)values.elementAt(i)).getText()));
        }else if(alwaysQuoteColumnValue()) {
          condition.append(quoteColumnValue(((Text)values.elementAt(i)).getText()));
          if(((Combo)conditionals.elementAt(i)).getText().equals(DesignerResources.getString(
                                                     "SQLBuilderConditionsPage.conditionals.labels.7"))) {
            condition.append(" " + DesignerResources.getString("SQLBuilderConditionsPage.and").
                                                      toUpperCase() + " ");
            condition.append(quoteColumnValue(((Text)secondValues.elementAt(i)).getText()));
          }
        } else {
          // Otherwise a value that new Double accepts, such as 42, 12.5 or 1e3, is added as
          // written; any other text such as abc is quoted by the generator.
          try {
            new Double(((Text)values.elementAt(i)).getText());
            condition.append(((Text)values.elementAt(i)).getText());
          } catch (NumberFormatException nfe) {
            condition.append(quoteColumnValue(((Text)values.elementAt(i)).getText()));
          }
          if(((Combo)conditionals.elementAt(i)).getText().equals(DesignerResources.getString(
                                                     "SQLBuilderConditionsPage.conditionals.labels.7"))) {
            condition.append(" " + DesignerResources.getString("SQLBuilderConditionsPage.and").
                                                      toUpperCase() + " ");
            try {
              new Double(((Text)secondValues.elementAt(i)).getText());
              condition.append(((Text)secondValues.elementAt(i)).getText());
            } catch (NumberFormatException nfe) {
              condition.append(quoteColumnValue(((Text)secondValues.elementAt(i)).getText()));
            }
          }
        }
        conditions.add(condition.toString());
      }
    }
  }
  /**
   * Hands the column name to the wizard's generator, so the quoting style depends on that
   * generator.
   */
  protected String surroundString(String pattern) {
    return ((SQLBuilderWizard)getWizard()).getGenerator().surroundString(pattern);
  }
  /**
   * Quoting of literal values is delegated the same way; determineConditions calls it for each
   * quoted value.
   */
  protected String quoteColumnValue(String pattern) {
    return ((SQLBuilderWizard)getWizard()).getGenerator().quoteColumnValue(pattern);
  }

  /**
   * When this returns true, numeric-looking input is still quoted.
   */
  protected boolean alwaysQuoteColumnValue() {
    return  ((SQLBuilderWizard)getWizard()).getGenerator().alwaysQuoteColumnValue();
  }

  /**
    * Overridden function to never allow the user to go on to the next page,
    * unless all the conditions are set.
    */
  @Override
  public boolean canFlipToNextPage() {
    // The Next button is enabled only under the same allSet rule that verifyValues keeps current.
    return allSet;
  }

  /**
    * Overridden function to determine if the page is complete; uses the
    * same flag as canFlipToNextPage().
    * @see canFlipToNextPage()
    */
  public boolean isPageComplete() {
    // Completion follows allSet too, so the page is incomplete until every non-bypassed row is
    // filled.
    return allSet;
  }
  /**
    * Returns the list of conditions for the WHERE-clause.
    *
    * @return A Vector containing the condition strings, or null if not
    * all the conditions are set.
    */
  public Vector getConditions() { return conditions; }
}
