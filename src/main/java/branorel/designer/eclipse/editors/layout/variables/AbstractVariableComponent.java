package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.editors.AbstractUIComponent;

import org.eclipse.swt.widgets.Composite;

/**
 * Base class for the components that edit a single variable.
 */
public abstract class AbstractVariableComponent extends AbstractUIComponent
{
	protected String projectName = null;
	protected Variable variable = null;

    /**
     * Used by ProgramTypeComponent as the horizontal indent that separates its right-hand controls
     * from its left-hand ones.
     */
    public static final int H_SPACING = 10;

	/**
	 * The variable is kept by reference, so subclasses that write to it change the caller's object
	 * directly.
	 */
	public AbstractVariableComponent(Composite parent, int style, 
		                              Variable variable,String projectName)
	{
		super(parent, style);
		this.projectName = projectName;
		this.variable = variable;
	}

    /**
     * Returns true if the controls in the component are all
     * set with valid values.
     *
     * @return  true if component has valid values
     */
    public abstract boolean isValid();
}
