/*
 * Edits a program-type variable through a default-text field and a query-string check box, laid
 * out in a two-column grid with the text field on the left and the check box pushed to the right.
 * The constructor builds the controls, fills them from the shared Variable, and only then attaches
 * listeners. Each user edit is written straight into that Variable and reported through
 * notifyOfModify. With a null variable the controls stay blank and all events are ignored.
 */
package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Variable component for "program" type.
 */
public class ProgramTypeComponent extends AbstractVariableComponent
	implements Listener
{
	/**
	 * Width hint in pixels for the default-text field; the field can still grow, because its cell
	 * grabs any excess horizontal space.
	 */
	protected final int MIN_TEXT_WIDTH = 75;

	protected Composite leftComp = null;
	protected Composite rightComp = null;
	protected Label defaultLabel = null;
	protected Text defaultText = null;
	protected Label queryStringLabel = null;
	protected Button queryStringCheck = null;

	public ProgramTypeComponent(Composite parent, int style, 
		                             Variable variable, String projectName)
	{
		super(parent, style, variable, projectName);
		// Controls must exist before initializeControls fills them, and listeners come last so
		// filling the field does not write back into the variable or send a modify notification.
		createPartControl();
		initializeControls();
		addListeners();
	}

    protected void createPartControl()
	{
		GridLayout layout = null;
		GridData gdata = null;
		
		// main layout
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 0;
		this.setLayout(layout);

		// left composite
		leftComp = new Composite(this, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 2;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 3;
		leftComp.setLayout(layout);
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_CENTER);
		gdata.grabExcessHorizontalSpace = true;
		leftComp.setLayoutData(gdata);
		
		defaultLabel = new Label(leftComp, SWT.NULL);
		defaultLabel.setText(DesignerResources.getString("ProgramTypeComponent.defaultLabel.label"));
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		defaultLabel.setLayoutData(gdata);

		defaultText = new Text(leftComp, SWT.BORDER);
		gdata = new GridData(GridData.FILL_HORIZONTAL | 
			GridData.VERTICAL_ALIGN_CENTER);
		gdata.grabExcessHorizontalSpace = true;
		gdata.widthHint = MIN_TEXT_WIDTH;
		defaultText.setLayoutData(gdata);

		// right composite
		rightComp = new Composite(this, SWT.NULL);
		layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 2;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 3;
		rightComp.setLayout(layout);
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		// Keeps the check box H_SPACING (10) pixels clear of the text field, while the right cell
		// stays aligned to the end.
		gdata.horizontalIndent = AbstractVariableComponent.H_SPACING;
		rightComp.setLayoutData(gdata);
		
		queryStringCheck = new Button(rightComp, SWT.CHECK);
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		queryStringCheck.setLayoutData(gdata);

		queryStringLabel = new Label(rightComp, SWT.NULL);
		queryStringLabel.setText(DesignerResources.getString("ProgramTypeComponent.queryStringLabel.label"));
		gdata = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		queryStringLabel.setLayoutData(gdata);
	}

	protected void initializeControls()
	{
		// Without a variable there is nothing to show, so the field stays empty and the box stays
		// unchecked.
		if(super.variable == null)
		{
			return;
		}

		// SWT Text.setText rejects null, so a missing default is shown as an empty string.
		if(super.variable.getDefaultText() != null)
			defaultText.setText(super.variable.getDefaultText());
		else
			defaultText.setText("");

		queryStringCheck.setSelection(super.variable.getQueryString());
	}

	/**
	 * @see AbstractVariableComponent#refreshControls
	 */
	public void refreshControls()
	{
		// Runs after the listeners are attached, so setText fires Modify; the handler then writes
		// the same text back into the variable and notifies listeners.
		initializeControls();
	}

	protected void addListeners()
	{
        defaultText.addListener(SWT.Modify, this);
		queryStringCheck.addListener(SWT.Selection, this);
		// Disposal of the component itself is routed through handleEvent to disposeEvent.
		this.addListener(SWT.Dispose, this);
	}

	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent
	 */
	public void handleEvent(Event event)
	{
		if(super.variable == null)
		{
			return;
		}

		Widget source = event.widget;
		if(source == defaultText)
		{
			super.variable.setDefaultText(defaultText.getText());
			notifyOfModify(event);
		}
		// The dispose branch is reached only when the event source is the component itself.
		if(source == queryStringCheck)
		{
			super.variable.setQueryString(queryStringCheck.getSelection());
			notifyOfModify(event);
		}
		else if(source == this)
		{
			if(event.type == SWT.Dispose)
			{
				if(event.type == SWT.Dispose)
				{
					disposeEvent(event);
				}
			}
		}
	}

    /**
     * Returns true if the controls in the component are all
     * set with valid values.
     *
     * @return  true if component has valid values
     */
    public boolean isValid()
	{
		// Any default text, including an empty one, and either check state are accepted.
		return true;
	}
}
