package branorel.designer.eclipse.editors.layout.variables;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Variable component that shows only a horizontal separator line.
 */
public class DefaultTypeComponent extends AbstractVariableComponent
{
	protected Composite comp = null;

	/**
	 * The component is built in the constructor. It sets up no listeners and reads nothing from
	 * the variable.
	 */
	public DefaultTypeComponent(Composite parent, int style, 
		                             Variable variable, String projectName)
	{
		super(parent, style, variable, projectName);
		createPartControl();
	}

    protected void createPartControl()
	{
		GridLayout layout = null;
		GridData gdata = null;
		Label label = null;
		
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		this.setLayout(layout);

		// The separator grabs the excess horizontal space, so it spans the full width of the
		// component.
		label = new Label(this, SWT.SEPARATOR | SWT.HORIZONTAL);
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gdata.grabExcessHorizontalSpace = true;
		label.setLayoutData(gdata);
	}

	protected void initializeControls()
	{

	}

	/**
	 * @see AbstractVariableComponent#refreshControls
	 */
	public void refreshControls()
	{

	}

	protected void addListeners()
	{

	}

    /**
     * Returns true if the controls in the component are all
     * set with valid values.
     *
     * @return  true if component has valid values
     */
    public boolean isValid()
	{
		// The component has nothing to edit, so it is always valid.
		return true;
	}
}
