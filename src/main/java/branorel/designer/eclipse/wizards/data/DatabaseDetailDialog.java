/*
 * Shows a tree of database details for a driver class, URL and connection properties supplied by
 * the caller. The constructor only stores these values. The tree is built when JFace calls
 * createDialogArea while opening the dialog, which hands them, a root item and the parent shell to
 * DataSourceUtil.loadDatabaseDetailTree. The button bar keeps only the Cancel button, relabelled
 * OK, so the dialog can only be closed as a cancel.
 */
package branorel.designer.eclipse.wizards.data;

import java.util.Properties;

import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

//====================================================================
/**
 * DatabaseDetailDialog is a dialog to show database details 
 */
//====================================================================
public class DatabaseDetailDialog extends Dialog
{
  //=================================================
  // PRIVATE VARIABLES
  //=================================================
  private boolean resizable = true;

  // Database connect information
  private String driverClass = null;
  private String url = null;
  private Properties connectionProperties = null;

  private String dialogTitle = null;
  /**
   * The parent shell given to the constructor; it is passed to loadDatabaseDetailTree, not used as
   * this dialog's own shell.
   */
  private Shell shell = null;
  
  //=================================================
  // PUBLIC METHODS
  //=================================================  
  //============================================================
  /**
   * Class constructor
   */
  //============================================================
  public DatabaseDetailDialog(Shell parentShell, String driverClassName, String urlString, Properties props, String title)
  {
    super(parentShell);
    
    shell = parentShell;
    driverClass = driverClassName;
    url = urlString;
    connectionProperties = props;
    
    // Store the dialog title
    dialogTitle = title;
  }


  //============================================================
  /**
   * Fill the upper area (area above the button bar) of the dialog.
   * @param parent Composite
   */
  //============================================================
  protected Control createDialogArea(Composite parent)
  {
    Composite composite = (Composite)super.createDialogArea(parent);

    // Create the tree control for database tables
    GridData gridData = new GridData(GridData.FILL_BOTH);
    // FILL_BOTH lets the tree grow with the dialog, while these hints give it a preferred size of
    // 200 by 300 pixels.
    gridData.widthHint = 200;
    gridData.heightHint = 300;
    
    Tree tree = new Tree(composite, SWT.NULL);
    tree.setLayoutData(gridData);
    
    // Every entry that loadDatabaseDetailTree adds hangs under this single root, so the tree
    // always has at least this one item even if nothing loads.
    TreeItem root = new TreeItem(tree, SWT.NULL);
    root.setText("Database Tables:");

    // Fill in the tree data
    DataSourceUtil.loadDatabaseDetailTree(driverClass, url, connectionProperties, root, shell);
    
    // Expand the tree root
    root.setExpanded(true);

    return composite;
  }

  //============================================================
  /**
   * Set the dialog title
   */
  //============================================================
  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    // With a null title the shell keeps the text JFace gives it by default.
    if(dialogTitle!=null) { shell.setText(dialogTitle); }
  }


  //============================================================
  /**
   * Hide every button except the Cancel button, which is labelled "OK".
   */
  //============================================================
  protected Button createButton(Composite parent, 
                                        int id, 
                                        String label, 
                                        boolean defaultButton) 
  {
    Button button = super.createButton(parent, id, label, defaultButton);
    // Every button except the one with CANCEL_ID is still created and returned but hidden, so the
    // remaining button closes the dialog with the cancel return code.
    if(id!=IDialogConstants.CANCEL_ID)
    {
      button.setVisible(false);
    }
    else
    {
      button.setText("OK");
    }
    return button;
  }

  //============================================================
  // Instance Methods
  //============================================================
  public boolean getResizable() { return resizable; }
  public void setResizable(boolean newValue) 
  { 
    // The field starts true without changing the shell style, so until this method runs the dialog
    // keeps the style inherited from Dialog.
    resizable = newValue; 

    if(resizable)
    {
      // Only the resizable variant adds SWT.RESIZE; both variants keep border, close box and title
      // bar.
      setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
    }
    else
    {
      setShellStyle(SWT.BORDER | SWT.CLOSE | SWT.TITLE);
    }
  }
}
