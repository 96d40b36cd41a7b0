/*
 * Edits one menu element in a dialog: its bound variable, data source, default value, link target,
 * Ajax and parameter-passing flags, label, location and styles.
 * addAdditionalTabsBeforeVariablesTab builds every widget of the extra tab and ends by calling
 * init(), which copies the incoming mState into those widgets. All registered widgets report to
 * handleEvent, which reloads program variables when the data source changes, toggles the
 * default-value field, opens the new-source wizard, clears invalid variable names and recomputes
 * whether Ajax may be used. Only an OK press copies the widgets into retState, which getValue
 * returns, so a cancelled dialog yields null.
 */
package branorel.designer.eclipse.editors.layout.editors;

import chartworks.es.util.StringUtil;

import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.editors.layout.EditorUtil;
import branorel.designer.eclipse.editors.layout.states.LabeledComponentState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MenuElementState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.editors.layout.variables.VariableEditor;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.NDXCombo;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.data.DataNewWizard;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class MenuComponentEditor extends VariableEditor  {

  /**
   * Supplies the project name and the page list for hrefCombo; the constructor dereferences it, so
   * it must not be null.
   */
  protected LayoutEditorState editorState = null;
  /**
   * Incoming state to edit; null means a new element, for which init only sets the location to
   * LEFT.
   */
  protected MenuElementState mState = null;
  /**
   * Stays null until the first OK press creates it; a later OK press overwrites the same object.
   */
  protected MenuElementState retState = null;

  /* Variable name/value fields */
  protected Label ndxLabel = null;
  /**
   * Data source selection; a change here reloads the program variables from that file and rebuilds
   * the variables tab.
   */
  protected NDXCombo ndxCombo = null;
  protected Button newSourceButton = null;
  protected Label variableLabel = null;
  protected Combo variableCombo = null;
  protected Label hrefLabel = null;
  protected Combo hrefCombo = null;
  protected Button excludeColumnNamesCheck = null;
  /**
   * Reads and writes the link target of the state; its current target also decides whether useAjax
   * is enabled.
   */
  protected TargetPageSelector targetCombo = null;

  protected Label locationLabel = null;
  protected Combo locationCombo = null;
  protected Label labelLabel = null;
  protected Text labelText = null;
  protected Label elementStyleLabel = null;
  protected StyleCombo elementStyleCombo = null;
  protected Label styleLabel = null;
  protected StyleCombo styleCombo = null;
  /**
   * Choices offered in variableCombo; when null the combo starts with no items.
   */
  protected String [] varNames = null;
  
  /**
   * Enabled only while the href is the self page and the target is self or unset, as computed in
   * updateUseAjaxEnabled.
   */
  protected Button useAjax = null;
  /**
   * One checkbox drives both the pass-current-parameters and the pass-other-forms flags.
   */
  protected Button passPageVariablesCheck = null;  
  
  /* Default value fields */
  protected Label defaultValueLabel = null;
  /**
   * Null until addDefaultValueFields runs; the code checks for null before each use.
   */
  protected Text defaultValueText = null;
  protected Button useFirstValueCheck = null;
  
  /**
   * editorState is used for the project name before it is stored, so a null editorState fails here
   * with a NullPointerException.
   */
  public MenuComponentEditor(Shell shell, Variable [] vars, 
      LayoutEditorState editorState, 
      MenuElementState mState,
      String [] varNames, String label, String locationStr, String styleStr) {
    super(shell, vars, editorState.getProjectName(), locationStr, styleStr, label);
    this.editorState = editorState;
    this.mState = mState;
    this.varNames = varNames;
  }

  protected String getTitle() {
    return DesignerResources.getString("MenuComponentEditor.title");
  }

  protected String getTabTitle() {
    return DesignerResources.getString("MenuComponentEditor.tab.additional");
  }

  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(getTitle());
  }  

  @Override
  protected int getMinimumWidth() {
    // Also serves as the width hint, in dialog units, for the wrapping description labels of the
    // extra tab.
    return 350;
  }

  /**
   * Copies the widgets into retState only for OK; every button, OK included, then goes on to the
   * superclass handling.
   */
  @Override
  protected void buttonPressed(int buttonID) {
    if (buttonID == IDialogConstants.OK_ID) {
      
      if (retState == null) {
        retState = new MenuElementState();
      } // if
      retState.setComponentLabel(labelText.getText());
      retState.setLocation(locationCombo.getText());
      retState.setExcludeColumnNames(excludeColumnNamesCheck.getSelection());
      retState.setNDX(ndxCombo.getText());
      retState.setElementStyle(elementStyleCombo.getText());
      retState.setStyle(styleCombo.getText());
      // Resolved through EditorUtil, which maps the combo selection to a page, not the raw combo
      // text.
      retState.setHref(EditorUtil.getPageFromCombo(hrefCombo));
      // A box that is checked but disabled is saved as false, so a stale selection left after the
      // href changed away from self is dropped.
      retState.setUseAjax(useAjax.isEnabled() && useAjax.getSelection());
      targetCombo.setValues(retState);
      retState.setVariable(variableCombo.getText());
      // Both flags come from the same checkbox; init shows it checked only when both are true, so
      // a state with just one flag set loads unchecked and saves both as false.
      retState.setPassCurrentParameters(passPageVariablesCheck.getSelection());
      retState.setPassOtherForms(passPageVariablesCheck.getSelection());
      if (useFirstValueCheck != null) { 
        retState.setUseFirstValue(useFirstValueCheck.getSelection());
      } // if
      // While use-first-value is checked the text is disabled and nothing is written, so retState
      // keeps its earlier default value (null on the first OK).
      if (defaultValueText != null && defaultValueText.getEnabled()) {
        retState.setDefaultValue(defaultValueText.getText());
      } // if
      
    }

    super.buttonPressed(buttonID);
  }  
  
  /**
   * Fills one row of the parent's two-column grid: a right-aligned label, then a nested two-column
   * composite holding the text field and the use-first-value checkbox.
   */
  protected void addDefaultValueFields(Composite composite) {
    Label dummy = null; 

    defaultValueLabel = new Label(composite, SWT.NONE);
    defaultValueLabel.setText(DesignerResources.getString(
        "MenuComponentEditor.defaultValueLabel.label"));
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    defaultValueLabel.setLayoutData(gd);

    Composite dvComposite = new Composite(composite, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    dvComposite.setLayout(layout);
    dvComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
    
    defaultValueText = new Text(dvComposite, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    defaultValueText.setLayoutData(gd);
    
    useFirstValueCheck = new Button(dvComposite, SWT.CHECK);
    useFirstValueCheck.setText(
        DesignerResources.getString("MenuComponentEditor.useFirstValueCheck.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    useFirstValueCheck.setLayoutData(gd);
    
  } // addDefaultValueFields
  
  /**
   * Needs every widget of the extra tab to exist, which is why it runs last in
   * addAdditionalTabsBeforeVariablesTab.
   */
  protected void init() {
    // The page list must be filled before selectPageInCombo below can pick the stored href.
    EditorUtil.populatePageCombo(editorState, hrefCombo, true, false);

    locationCombo.setItems(LabeledComponentState.getLocations());
    if (varNames != null) {
      variableCombo.setItems(varNames);
    } // if
    
    if (mState != null) {
      if (mState.getLabel() != null) {
        labelText.setText(mState.getLabel());
      } // if
      if (mState.getLocation() != null) {
        locationCombo.setText(mState.getLocation());
      } // if
      // Only sets the box, never clears it, since a freshly built checkbox starts unchecked.
      if (mState.getExcludeColumnNames()) {
        excludeColumnNamesCheck.setSelection(true);
      } // if
      if (mState.getNDX() != null) {
        ndxCombo.setText(mState.getNDX());
      } // if
      if (mState.getElementStyle() != null) {
        elementStyleCombo.setText(mState.getElementStyle());
      } // if
      if (mState.getStyle() != null) {
        styleCombo.setText(mState.getStyle());
      } // if
      if (mState.getVariable() != null) {
        variableCombo.setText(mState.getVariable());
      } // if
      
      passPageVariablesCheck.setSelection(
          mState.getPassCurrentParameters() &&
          mState.getPassOtherForms());                    
      
      // With use-first-value on, the text field is disabled and the stored default value is not
      // shown; with it off, the stored value is loaded and editable.
      if (useFirstValueCheck != null) {
        useFirstValueCheck.setSelection(mState.getUseFirstValue());
        defaultValueText.setEnabled(!mState.getUseFirstValue());
        if (!mState.getUseFirstValue() && defaultValueText != null &&
            mState.getDefaultValue() != null) {
          defaultValueText.setText(mState.getDefaultValue());
        } // if
      }
      else if (defaultValueText != null && mState.getDefaultValue() != null) {
        defaultValueText.setText(mState.getDefaultValue());
      } // else if 
    }
    else {
      locationCombo.setText(LabeledComponentState.LEFT);
    }
    
    // A new element passes a null href, leaving the choice to EditorUtil.
    EditorUtil.selectPageInCombo(mState == null ? null : mState.getHref(), hrefCombo);
    useAjax.setSelection(mState != null && mState.isUseAjax());
    
    // Turns Ajax off unless the href is the self page; updateUseAjaxEnabled then recomputes it,
    // taking the target into account as well.
    if (!hrefCombo.getText().equals(
        DesignerResources.getString("LayoutEditor.href.self"))) {
      useAjax.setEnabled(false);
    } // if
    
    // The selector receives the possibly null state, matching the new-element case above.
    targetCombo.setState(mState);
    
    updateUseAjaxEnabled();
  }
  
  /**
   * Routes each editor widget to handleEvent; the push button and the use-first-value checkbox
   * report Selection, the rest Modify, and the superclass listeners are added last.
   */
  @Override
  protected void addListeners() {
    variableCombo.addListener(SWT.Modify, this);
    ndxCombo.addListener(SWT.Modify, this);
    newSourceButton.addListener(SWT.Selection, this);
    labelText.addListener(SWT.Modify, this);
    hrefCombo.addListener(SWT.Modify, this);
    excludeColumnNamesCheck.addListener(SWT.Modify, this);
    useAjax.addListener(SWT.Modify, this);
    targetCombo.addListener(SWT.Modify, this);
    styleCombo.addListener(SWT.Modify, this);
    elementStyleCombo.addListener(SWT.Modify, this);
    if (defaultValueText != null) {
      defaultValueText.addListener(SWT.Modify, this);
    }
    if (useFirstValueCheck != null) {
      useFirstValueCheck.addListener(SWT.Selection, this);
    }

    super.addListeners();
  } // addListeners
  
  /**
   * The ndx branch may return early; otherwise each widget check runs in turn and the event always
   * ends at the superclass handler.
   */
  @Override
  public void handleEvent(Event event) {
    Widget widget = event.widget;
    if (widget == ndxCombo) {

      // Reads the project file named in the combo as properties, then lets DataEditorState parse
      // it to obtain the comma-separated variable names and values.
      Properties dbProps = Util.loadFileIntoProperties(projectName, ndxCombo.getText());
      DataEditorState dState = new DataEditorState();
      dState.setProjectName(editorState.getProjectName());
      dState.load(dbProps);
      String varsString = dState.getVariablesString();

      if (varsString != null) {
        // Names and values pair by position: "a,b" with "1,2" gives program variables a=1 and b=2,
        // replacing the inherited variables array.
        Vector vars = StringUtil.parseVector(varsString, ",");
        Vector values = StringUtil.parseVector(dState.getVariablesValuesString(), ",");

        variables = new Variable[vars.size()];
        for (int x = 0; x < vars.size(); x++) {
          variables[x] = new Variable(Variable.PROGRAM_TYPE, (String) vars.get(x), (String) values.get(x));
        } // for
      }
      else {
        // A source without variables leaves no program variables.
        variables = null;
      } // else

      // Removing and re-adding the variables tab shows the newly built array.
      removeVariablesTab();
      addVariablesTab();

      // For these change notices the event stops here and skips the superclass handler.
      if (event.detail == NDXCombo.NDX_CHANGED || event.detail == NDXCombo.NDX_CHANGED_CURRENT) {
        return;
      } // if
    }
    
    if (widget == useFirstValueCheck) {
      defaultValueText.setEnabled(!useFirstValueCheck.getSelection());
    } // if
    // Opens the data-source wizard at a fixed 540 by 460 page size; unless it was cancelled, the
    // new file name plus extension becomes the ndx selection, e.g. "orders" and "dat" give
    // "orders.dat".
    if (widget == newSourceButton) {
      AbstractDesignerWizard wizard = new DataNewWizard(editorState.getProjectName());
      wizard.init(null, null);
      WizardDialog dialog = new WizardDialog(getShell(), wizard);
      dialog.setPageSize(540, 460);
      dialog.open();
      if (dialog.getReturnCode() != Window.CANCEL) {
        String name = wizard.getFileName() + "." + wizard.getExtension();
        ndxCombo.setText(name);
      } // if
    }
    /* Clear the variable name if it is not valid */
    if (widget == variableCombo) {
      // A name that fails Util.verifyVariableName is blanked, which then makes validateInput fail
      // and disables OK.
      if (!Util.verifyVariableName(variableCombo.getText())) {
        variableCombo.setText("");
      } // if
      okButton.setEnabled(validateInput());
    }
    
    // Changing the page or the target can switch the Ajax option on or off.
    if (widget == hrefCombo || widget == targetCombo) {
      updateUseAjaxEnabled();
    } // if
    
    super.handleEvent(event);
  } // handleEvent
  
  /**
   * The superclass check, a non-blank variable name, a valid target selector and a non-empty data
   * source must all pass. A variable of "  " trims to length 0 and is rejected, while the data
   * source length is taken untrimmed.
   */
  @Override
  protected boolean validateInput() {
    boolean valid = true;

    valid = super.validateInput() && variableCombo.getText().trim().length() > 0;

    valid = valid && targetCombo.validateInput();
    
    if (ndxCombo.getText() != null) {
      valid = valid && ndxCombo.getText().length() > 0;
    }
    else {
      valid = false;
    }

    return valid;
  } // validateInput
  
  /**
   * Null unless OK was pressed.
   */
  public MenuElementState getValue() {
    return retState;
  } // getValue
  
  @Override
  protected void addAdditionalGeneralGroups(Composite composite) {
  } // addAdditionalGeneralGroups
  
  /**
   * Style category for elementStyleCombo, which a subclass can override; the label style combo
   * always uses TABLETEXT.
   */
  protected int getElementStyleType() {
    return StyleCombo.FORMVALUE;
  } // getElementStyleType
  
  /**
   * Builds the extra tab as two stacked groups, variable settings then display settings, fills
   * them through init, and only then attaches the composite to the tab.
   */
  @Override
  protected void addAdditionalTabsBeforeVariablesTab() {
    Label dummy = null;
    TabItem tab = new TabItem(folder, SWT.NONE);
    tab.setText(getTabTitle());
    
    /* Add additional settings tab */
    Composite additionalComposite = new Composite(folder, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    additionalComposite.setLayout(layout);
    GridData layoutData = new GridData();
    layoutData.verticalAlignment = GridData.FILL;
    layoutData.horizontalAlignment = GridData.FILL;
    additionalComposite.setLayoutData(layoutData);
    
    /* Variables settings group */
    Group variableGroup = new Group(additionalComposite, SWT.NONE);
    variableGroup.setText(DesignerResources.getString(
        "MenuComponentEditor.variableGroup.label"));
    GridLayout vLayout = new GridLayout();
    vLayout.numColumns = 2;
    variableGroup.setLayout(vLayout);
    GridData vgdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    vgdata.grabExcessHorizontalSpace = true;
    variableGroup.setLayoutData(vgdata);
    
    GridData kgdata = null;
        
    /* Target location label */
    Label targetLabel = new Label(variableGroup, SWT.WRAP);
    targetLabel.setText(
        DesignerResources.getString("MenuComponentEditor.targetLabel.message"));
    kgdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    kgdata.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
    kgdata.horizontalSpan = 2;
    targetLabel.setLayoutData(kgdata);
    targetLabel.setFont(folder.getFont());   
    
    Label varNameLabel = new Label(variableGroup, SWT.NONE);
    varNameLabel.setText(DesignerResources.getString(
        "MenuComponentEditor.variableLabel.label"));
    GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    varNameLabel.setLayoutData(gd);
    
    variableCombo = new Combo(variableGroup, SWT.BORDER | SWT.DROP_DOWN);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    variableCombo.setLayoutData(gd);    
    
    ndxLabel = new Label(variableGroup, SWT.NONE);
    ndxLabel.setText(DesignerResources.getString("MenuComponentEditor.ndxLabel.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    ndxLabel.setLayoutData(gd);
    
    // Three columns keep the source combo, the exclude-column-names checkbox and the new-source
    // button on one row.
    Composite ndxComposite = new Composite(variableGroup, SWT.NONE);
    ndxComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
    GridLayout ndxLayout = new GridLayout();
    ndxLayout.numColumns = 3;
    ndxLayout.marginHeight = 0;
    ndxLayout.marginWidth = 0;
    ndxLayout.horizontalSpacing = 5;
    ndxComposite.setLayout(ndxLayout);
    ndxCombo = new NDXCombo(ndxComposite, SWT.NONE, editorState.getProjectName(), false);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    ndxCombo.setLayoutData(gd);
    
    
    excludeColumnNamesCheck = new Button(ndxComposite, SWT.CHECK);
    excludeColumnNamesCheck.setText(
        DesignerResources.getString("MenuComponentEditor.excludeColumnNames.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);    
    excludeColumnNamesCheck.setLayoutData(gd);
    
    
    newSourceButton = new Button(ndxComposite, SWT.PUSH);
    newSourceButton.setText(DesignerResources.getString("DataBindingForm.newSourceButton.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
    newSourceButton.setLayoutData(gd);
    
    // Default value fields
    addDefaultValueFields(variableGroup);
    
    elementStyleLabel = new Label(variableGroup, SWT.NONE);
    elementStyleLabel.setText(DesignerResources.getString(
        "MenuComponentEditor.elementStyleLabel.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    elementStyleLabel.setLayoutData(gd);
    
    elementStyleCombo = new StyleCombo(variableGroup, SWT.NONE, 
        getElementStyleType(), editorState.getProjectName(), null);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    elementStyleCombo.setLayoutData(gd);

    hrefLabel = new Label(variableGroup, SWT.NONE);
    hrefLabel.setText(DesignerResources.getString("MenuComponentEditor.hrefLabel.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    hrefLabel.setLayoutData(gd);
    
    hrefCombo = new Combo(variableGroup, SWT.BORDER | SWT.DROP_DOWN);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    hrefCombo.setLayoutData(gd);
    
    Label targetHrefLabel = new Label(variableGroup, SWT.NONE);
    targetHrefLabel.setText(DesignerResources.getString("MenuComponentEditor.targetLabel.label"));
    targetHrefLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
    targetHrefLabel.setFont(folder.getFont());   
    targetCombo = new TargetPageSelector(variableGroup, SWT.NONE);
    targetCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
    
    // An empty label fills the first column so the checkbox falls into the second column, under
    // the fields.
    dummy = new Label(variableGroup, SWT.NONE);
    useAjax = new Button(variableGroup, SWT.CHECK);
    useAjax.setText(DesignerResources.getString("MenuComponentEditor.useAjax.label"));
    useAjax.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER));
    
    // Just pad so passPageVariablesCheck and use ajax line up...
    dummy = new Label(variableGroup, SWT.NONE);
    passPageVariablesCheck = new Button(variableGroup, SWT.CHECK);
    passPageVariablesCheck.setText(
        DesignerResources.getString(
            "MenuComponentEditor.passPageVariablesCheck.label"));
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    passPageVariablesCheck.setLayoutData(gd);
    
    /* Display settings group */
    Group displayGroup = new Group(additionalComposite, SWT.NONE);
    displayGroup.setText(DesignerResources.getString(
        "MenuComponentEditor.labelGroup.label"));
    GridLayout dLayout = new GridLayout();
    dLayout.numColumns = 2;
    displayGroup.setLayout(dLayout);
    GridData dgdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    dgdata.grabExcessHorizontalSpace = true;
    displayGroup.setLayoutData(dgdata);

    GridData decgdata = null;

    /* Label group description */
    Label labelMessage = new Label(displayGroup, SWT.WRAP);
    labelMessage.setText(
        DesignerResources.getString("MenuComponentEditor.labelLabel.message"));
    decgdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    decgdata.widthHint = convertHorizontalDLUsToPixels(getMinimumWidth());
    decgdata.horizontalSpan = 2;
    labelMessage.setLayoutData(decgdata);
    labelMessage.setFont(folder.getFont());   
    
    labelLabel = new Label(displayGroup, SWT.NONE);
    labelLabel.setText(DesignerResources.getString(
        "MenuComponentEditor.labelLabel.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    labelLabel.setLayoutData(gd);
    
    labelText = new Text(displayGroup, SWT.BORDER);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    labelText.setLayoutData(gd);
        
    // Fills the first column so the location and style pair sits under the label text field.
    Label placeholder = new Label(displayGroup, SWT.NONE);
    
    // Two columns place the location pair and the style pair side by side.
    Composite vComposite = new Composite(displayGroup, SWT.NONE);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    gd.horizontalIndent = 1;
    vComposite.setLayoutData(gd);
    GridLayout loLayout = new GridLayout();
    loLayout.numColumns = 2;
    loLayout.marginHeight = 0;
    loLayout.marginWidth = 2;
    loLayout.horizontalSpacing = 6;
    loLayout.verticalSpacing = 3;
    vComposite.setLayout(loLayout);

    Composite elemComposite = new Composite(vComposite, SWT.NONE);
    elemComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    GridLayout locLayout = new GridLayout();
    locLayout.numColumns = 2;
    locLayout.marginHeight = 0;
    locLayout.marginWidth = 0;
    locLayout.horizontalSpacing = 4;
    elemComposite.setLayout(locLayout);

    locationLabel = new Label(elemComposite, SWT.NONE);
    locationLabel.setText(DesignerResources.getString(
        "MenuComponentEditor.locationLabel.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    locationLabel.setLayoutData(gd);
    
    // Read-only, so the location can only be one of LabeledComponentState.getLocations().
    locationCombo = new Combo(elemComposite, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    locationCombo.setLayoutData(gd);

    Composite styleComposite = new Composite(vComposite, SWT.NONE);
    styleComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
    GridLayout sLayout = new GridLayout();
    sLayout.numColumns = 2;
    sLayout.marginHeight = 0;
    sLayout.marginWidth = 0;
    sLayout.horizontalSpacing = 4;
    styleComposite.setLayout(sLayout);

    styleLabel = new Label(styleComposite, SWT.NONE);
    styleLabel.setText(DesignerResources.getString("MenuComponentEditor.styleLabel.label"));
    gd = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    styleLabel.setLayoutData(gd);  
    
    styleCombo = new StyleCombo(styleComposite, SWT.NONE, 
        StyleCombo.TABLETEXT, editorState.getProjectName(), null);
    gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
    styleCombo.setLayoutData(gd);  
    
    // Runs after all fields of both groups exist, because init writes to each of them.
    init();
    tab.setControl(additionalComposite);
  } // addAdditionalTabsBeforeVariablesTab

  
  /**
   * Adds nothing at this point.
   */
  @Override
  protected void addAdditionalTabsBeforeDrillDownTabs() {
    
  }

  /**
   * Adds nothing at this point.
   */
  @Override
  protected void addAdditionalTabsAtEnd() {

  }

  /**
   * Adds nothing at this point.
   */
  @Override
  protected void addDrillDownTabs() {
  }
  
  /**
   * Both strings come from resources. An href equal to the self-page text with a target that is
   * self or null enables the box, and any other href disables it whatever the target. The
   * selection is not cleared, but buttonPressed ignores it while disabled.
   */
  private void updateUseAjaxEnabled() {
    useAjax.setEnabled(DesignerResources.getString("LayoutEditor.href.self").equals(
        hrefCombo.getText()) &&
        (DesignerResources.getString("LayoutEditor.target.self").equals(targetCombo.getTarget()) ||
        targetCombo.getTarget() == null));
  }

}
