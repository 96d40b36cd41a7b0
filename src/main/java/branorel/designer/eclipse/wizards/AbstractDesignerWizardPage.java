package branorel.designer.eclipse.wizards;

import branorel.designer.eclipse.util.Util;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * <code>AbstractDesignerWizardPage</code> provides the generic model for a XML/CSS file Wizard Page
 */
public abstract class AbstractDesignerWizardPage extends WizardPage
{
  protected Object wizardModel;

  /**
   * Construct
   * @param pageName The name of the page.
   */
  public AbstractDesignerWizardPage(String pageName)
  {
    super(pageName);
  }

  /**
   * Get the model of the wizard this page belongs to.
   * @return the wizard's model.
   */
  public Object getModel()
  {
    // The owning wizard must be an AbstractDesignerWizard.
    return ((AbstractDesignerWizard) getWizard()).getModel();
  }

  public boolean canFlipToNextPage()
  {
    // isGood starts false and gates advancing, completion and finish. checkValues must set it for
    // the page to move on.
    return isGood && 
           super.canFlipToNextPage(); 
  }

  public boolean isPageComplete()
  {
    return isGood;
  }

  public IWizardPage getNextPage()
  {
    if (isGood)
      return super.getNextPage();
    return null;
  }

  /**
   * Store data in the wizard that was altered in this page
   */
  public abstract void saveDataToModel();

  public String getProjectName()
  {
    return ((AbstractDesignerWizard) getWizard()).getProjectName();
  }

  /**
   * Checks that values provided are good.
   */
  protected abstract void checkValues();

  /**
   * Whether the values on this page are good.
   */
  protected boolean isGood = false;

  public Label makePageLabel(Composite parent, int style)
  {
    Label label = new Label(parent, style);
    label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
    return label;
  }

  protected String getStylePath()
  {
    return Util.determineStylePath(((AbstractDesignerWizard) getWizard()).getFileContainer());
  }
}
