package branorel.designer.eclipse.editors.databinding;

import branorel.designer.eclipse.editors.ChartEditorState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A placeholder data binding page that only shows a label.
 */
public class BlankDataBindingPage extends AbstractDataBindingComponent
{
	/**
	 * Constructor for BlankDataBindingPage.
	 * @param parent The parent composite.
	 * @param style The SWT style.
	 * @param editorState The chart editor state.
	 */
	public BlankDataBindingPage(
		Composite parent,
		int style,
		ChartEditorState editorState )
	{
		super( parent, style, editorState );

		// This page builds its only control in its own constructor. The initialize, refresh and
		// listener hooks below are left empty.
		createPartControl();
	}

	/**
	 * @see AbstractDataBindingComponent#createPartControl()
	 */
	protected void createPartControl()
	{
		GridData gd = null;


		GridLayout layout = new GridLayout();
		// Two columns are set, though only the one label is added.
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;

		setLayout( layout );

		gd = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );

		gd.grabExcessVerticalSpace = true;
		gd.grabExcessHorizontalSpace = true;

		setLayoutData( gd );



		// Provide a label just to show that this is blank.
		Label blankLabel = new Label(
			this,
			SWT.NULL );

		blankLabel.setText( "Watch this space." );
	}

	/**
	 * @see AbstractDataBindingComponent#initializeControls()
	 */
	protected void initializeControls()
	{
	}

	/**
	 * @see AbstractDataBindingComponent#refreshControls()
	 */
	public void refreshControls()
	{
	}

	/**
	 * @see AbstractDataBindingComponent#addListeners()
	 */
	protected void addListeners()
	{
	}
}
