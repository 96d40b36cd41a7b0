/*
 * Abstract base for SWT composites that edit one process module setting as text: subclasses load
 * the string in setValue and hand it back through getValue.
 */
package branorel.designer.eclipse.editors.data.processmoduleactions;

import org.eclipse.swt.widgets.Composite;

public abstract class CustomProcessModuleConfigurationComponent
  extends Composite
{
  public CustomProcessModuleConfigurationComponent(Composite parent,
                                                   int vertical)
  {
    super(parent,vertical);
  }

  public abstract void setValue(String value);
  public abstract String getValue();
}
