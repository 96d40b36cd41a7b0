/*
 * Shows a JFace dialog that asks the user to pick a kind of HTML form element from a drop-down
 * filled from resources. The choice is turned into one of the int constants when a button is
 * pressed, before the dialog closes. Callers read it afterwards through getElementType, which
 * gives -1 after Cancel.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class HTMLElementChooserDialog extends Dialog {

  /**
   * Element kinds reported by getElementType; -1 means none was chosen.
   */
  public static final int MENU = 0;
  public static final int CHECKBOX = 1;
  public static final int CHECKBOXSELECT = 2;
  public static final int TEXT = 3;
  public static final int HIDDEN = 4;
  public static final int SUBMIT = 5;
  public static final int RESET = 6;
  public static final int MULTISELECT = 7;
  public static final int RADIOSELECT = 8;
  public static final int DATE_PICKER = 9;
  public static final int BACK_BUTTON = 10;
  
  protected int htmlType = -1;
  
  /**
   * Width in dialog units, converted to pixels for the message label's width hint.
   */
  protected final int MINIMUM_WIDTH = 300;
  
  protected Composite composite = null;
  protected Combo combo = null;
  
  public HTMLElementChooserDialog(Shell s) {
    super(s);
  }

  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(DesignerResources.getString("HTMLElementChooserDialog.title"));
  }

  public int getElementType()
  {
    return htmlType;
  }
  
  /**
   * The combo text is compared with each localized label, so the mapping follows the resource
   * keys, not the constant values: entry 1 gives CHECKBOXSELECT, entry 2 CHECKBOX, entry 7
   * DATE_PICKER, and entries 8 and 9 give SUBMIT and RESET. Text that matches no label leaves
   * htmlType as it was. This must run before super.buttonPressed, because for OK and Cancel that
   * call closes the dialog and disposes the combo.
   */
  protected void buttonPressed(int buttonId)
  {
    if (buttonId == IDialogConstants.CANCEL_ID)
      htmlType = -1;
    else {
      String item = combo.getText();
      if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.0"))) 
        htmlType = MENU;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.1"))) 
        htmlType = CHECKBOXSELECT;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.2")))
        htmlType = CHECKBOX;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.3")))
        htmlType = MULTISELECT;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.4")))
        htmlType = RADIOSELECT;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.5")))
        htmlType = TEXT;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.6")))
        htmlType = HIDDEN;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.8")))
        htmlType = SUBMIT;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.9")))
        htmlType = RESET;
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.7")))
        htmlType = DATE_PICKER;        
      else if (item.equals(DesignerResources.getString("HTMLElementChooserDialog.elements.10")))
        htmlType = BACK_BUTTON; 
    }
    
    super.buttonPressed(buttonId);
  }
  
  /**
   * Builds a wrapped message, a separator, and a two-column row holding a label and the element
   * combo.
   */
  protected Control createDialogArea(Composite parent)
  {
    composite = (Composite) super.createDialogArea(parent);

    Label topLabel = null;
    topLabel = new Label(composite, SWT.WRAP);
    topLabel.setText(DesignerResources.getString("HTMLElementChooserDialog.message"));
    GridData data = new GridData(
        GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;
    data.widthHint = convertHorizontalDLUsToPixels(MINIMUM_WIDTH);
    topLabel.setLayoutData(data);
    topLabel.setFont(parent.getFont());

    Label spacer = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
    data.grabExcessHorizontalSpace = true;
    spacer.setLayoutData(data);

    Composite group = new Composite(composite, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 5;
    group.setLayout(layout);
    data = new GridData(GridData.FILL_BOTH);
    data.grabExcessHorizontalSpace = true;
    data.grabExcessVerticalSpace = true;
    group.setLayoutData(data);
    
    Label l = new Label(group, SWT.NONE);
    l.setText(DesignerResources.getString("HTMLElementChooserDialog.combLabel.label"));
    l.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));

    data = new GridData(GridData.HORIZONTAL_ALIGN_FILL
        | GridData.VERTICAL_ALIGN_CENTER);
    data.grabExcessHorizontalSpace = true;
    combo = new Combo(group, 18444);
    combo.setLayoutData(data);
    
    // The combo starts on the first entry, so the resource list must hold at least one item.
    // Pressing OK without changing it yields the type mapped from that entry.
    combo.setItems(DesignerResources.getStringArray(
        "HTMLElementChooserDialog.elements"));
    combo.setText(combo.getItem(0));
    return composite;
  }

  
}
