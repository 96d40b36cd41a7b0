package branorel.designer.eclipse.wizards.page;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This class lets the user choose the type of page to create.  There is no data
 * to save; the selected page type is passed on to the wizard.
 */
public class PageGeneralWizardPage extends AbstractDesignerWizardPage implements SelectionListener 
{
	public PageGeneralWizardPage() {
		super("General Page");
		setTitle (DesignerResources.getString("PageGeneralWizardPage.title"));
		setDescription (DesignerResources.getString("PageGeneralWizardPage.description"));
	}

	
	/**
	 * @see AbstractDesignerWizardPage#createControl
	 */
	public void createControl(Composite composite) 
	{ 
		Composite main = new Composite(composite, SWT.NONE);
		GridLayout gl = new GridLayout();
		// Two equal-width columns; the second holds nothing.
		gl.numColumns = 2 ;
		gl.horizontalSpacing = 10;
		gl.marginWidth = 10;
		gl.makeColumnsEqualWidth = true;
		main.setLayout (gl);

		// first column
		GridData data = new GridData ();
		Composite col1 = new Composite(main, SWT.NONE);
		col1.setLayoutData (data);
		GridLayout layout = new GridLayout ();
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		col1.setLayout (layout);

		// JSP Tag Request format 
		Label infoLabel = new Label (col1, SWT.NONE);
		infoLabel.setText ("Java Server Page (Using JSP Tags)");

		Button gridButton1 = new Button (col1, SWT.RADIO);
		// Preselecting the JSP tag button matches PageNewWizard's default pageType, so no
		// selection event is needed for the default.
		gridButton1.setSelection(true);
		// which button is pressed?
		gridButton1.setData(new Integer(PageNewWizard.JSPTAGPAGE));
		gridButton1.addSelectionListener(this);

		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 100 ;


		// JSP Request Format
		infoLabel = new Label (col1, SWT.NONE);
		infoLabel.setText ("Java Server Page (Using Java Syntax)");

		Button gridButton2 = new Button (col1, SWT.RADIO);
		// which button is pressed?
		gridButton2.setData(new Integer(PageNewWizard.JSPPAGE));
		gridButton2.addSelectionListener(this);

		// ASP Request Format
		infoLabel = new Label (col1, SWT.NONE);
		infoLabel.setText ("ASP");

		Button gridButton3 = new Button (col1, SWT.RADIO);
		// which button is pressed?
		gridButton3.setData(new Integer(PageNewWizard.ASPPAGE));
		gridButton3.addSelectionListener(this);

		// CFM Request Format
		infoLabel = new Label (col1, SWT.NONE);
		infoLabel.setText ("Cold Fusion");

		Button gridButton4 = new Button (col1, SWT.RADIO);
		// which button is pressed?
		gridButton4.setData(new Integer(PageNewWizard.CFMPAGE));
		gridButton4.addSelectionListener(this);
		
		// PDF Request Format
		infoLabel = new Label (col1, SWT.NONE);
		infoLabel.setText ("PDF (Using XML-FO)");

		Button gridButton5 = new Button (col1, SWT.RADIO);
		// which button is pressed?
		gridButton5.setData(new Integer(PageNewWizard.PDFPAGE));
		gridButton5.addSelectionListener(this);

		// second column, left empty
		Composite col2 = new Composite(main, SWT.NONE);
		data = new GridData ();
		data.verticalAlignment = GridData.VERTICAL_ALIGN_END; 
		col2.setLayoutData (data);
		layout = new GridLayout ();
		layout.numColumns = 2;
		layout.verticalSpacing = 9;
		col2.setLayout (layout);
		
		
		setControl(main);
	}
	
	/**
	 * @see AbstractDesignerWizardPage#checkValues
	 */
	protected void checkValues()
	{
		// This page has no input that can be invalid, so it is always complete.
		isGood = true;
	}

	/*
	 * Save the data from the fields to the model.
	 */
	public void saveDataToModel() {
		// nothing to save
	}
	/**
	 * @see SelectionListener#widgetSelected
	 */
	public void widgetSelected(SelectionEvent e)
	{
	    // which button is pressed?
	    PageNewWizard wizard = (PageNewWizard) getWizard();
	    if (e.getSource() instanceof Button)
	    {
	        // The Integer comes from setData in createControl. A button without data leaves the
	        // page type unchanged.
	        Integer gridType = (Integer) ((Button)e.getSource()).getData();
	        if (gridType != null)
	            wizard.setPageType(gridType.intValue());
	    }

	}
	/**
	 * @see SelectionListener#widgetDefaultSelected
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
	    // default is the JSP tag page
	    PageNewWizard wizard = (PageNewWizard) getWizard();
        // A default selection always picks the JSP tag type, whichever button raised it.
        wizard.setPageType(PageNewWizard.JSPTAGPAGE);
	}
	
}   // End of PageGeneralWizardPage
