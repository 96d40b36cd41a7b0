package branorel.designer.eclipse.editors.layout.variables;

import branorel.designer.eclipse.editors.layout.widgets.Table;
import branorel.designer.eclipse.editors.layout.widgets.Text;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

/**
 * This class allows users to view and change the component width to be used in
 *  the custom pdf page layout when a page is exported to pdf.
 *	<br>
 */
public class ComponentPdfWidthInfo implements Customizable
{
	/**
	 * Spinner for setting width of componet in pdf.
	 */
	Spinner componentWidthSpinner = null; 
	
	/*
	 * The width of the componet to be used in pdf.
	 */
	protected int componentPdfWidth = 400;
	
	/**
	 * Will be either "chart" or "text" or "table".
	 */
	protected String elementType = null;
	
	/**
	 * This is the constructor of a <code>ComponentPdfWidthInfo</code>.
	 * 
	 * @param elementType the type of element component associatd with this info
	 */
	public ComponentPdfWidthInfo(String elementType)
	{
		// elementType must not be null, because equals is called on it. Any value other than
		// "text" or "table" keeps the default width of 400.
		this.elementType = elementType;
		
		if(elementType.equals("text"))
		{
			componentPdfWidth = Text.textDefaultPdfWidth;	
		}
		else if(elementType.equals("table"))
		{
			componentPdfWidth = Table.tableDefaultPdfWidth;
		}
	}
	
	
	/**
	 * Adds a tab to <code>PdfVariableEditor</code> for setting options specific 
	 *  to this component.
	 * 
	 * @param folder          a tab folder to add new tabs to 
	 * @param minimumWidth    minimum width of panel
	 */
	public void addComponentPdfOptions(TabFolder folder, 
			int minimumWidth)
	{		
		// Builds one tab: a group holding a wrapping message, a width label, and a two-column row
		// with a label and the width spinner.
		TabItem tabItem = null;
		Composite widg = null ;
		GridLayout layout = null;
				
				//main group
				tabItem = new TabItem(folder, SWT.NULL);
				tabItem.setText(DesignerResources.format("PdfVariableEditor.tab.pdfOptions", elementType));
			
				widg = new Composite(folder, SWT.NULL);
				layout = new GridLayout();
				layout.numColumns = 1;
				widg.setLayout(layout);
				widg.setLayoutData(new GridData(GridData.FILL_BOTH));
				
					Group mainPageGroup = new Group(widg, SWT.NULL);
					mainPageGroup.setText(DesignerResources.format("PdfVariableEditor.tab.pdfOptions.generalGroup", elementType));
					GridLayout mainPageGroupLayout = new GridLayout();
					mainPageGroupLayout .numColumns = 1;
					mainPageGroup.setLayout(mainPageGroupLayout);
					GridData mainPageGroupGridData = new GridData(GridData.FILL_BOTH);
					mainPageGroupGridData .grabExcessHorizontalSpace = true;
					mainPageGroup.setLayoutData(mainPageGroupGridData );
					
					Label mainPageLabel = new Label(mainPageGroup, SWT.WRAP );
					mainPageLabel.setText(DesignerResources.format("PdfVariableEditor.generalGroup.message", elementType));
					GridData mainPageLabelGridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING |
							GridData.HORIZONTAL_ALIGN_FILL);
					mainPageLabelGridData .widthHint = minimumWidth;
					mainPageLabelGridData .grabExcessHorizontalSpace = true;
					mainPageLabelGridData .horizontalSpan = 2;
					mainPageLabel.setLayoutData(mainPageLabelGridData);
					mainPageLabel.setFont(folder.getFont());
										
					//component subgroup
					Composite generalChartComp = new Composite(mainPageGroup, SWT.NULL);
					layout = new GridLayout();
					layout.numColumns = 1;
					generalChartComp.setLayout(layout);
					mainPageGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
					
					GridLayout componentGroupLayout = new GridLayout();
					componentGroupLayout.numColumns = 1;
					componentGroupLayout.horizontalSpacing = 1;
					
						// This replaces the layout set on the group above. Every control added to
						// the group after this point uses this layout.
						mainPageGroup.setLayout(componentGroupLayout);
						mainPageGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
				
						//component width for pdf
						Label label = new Label(mainPageGroup, SWT.NULL );
						label.setText(DesignerResources.format("PdfVariableEditor.generalGroup.widthLabel", elementType));
					
						Composite componentWidthFieldComp = new Composite(mainPageGroup, SWT.NULL);
						// Zero margins keep this row aligned with the width label above it.
						componentWidthFieldComp.setLayout (new GridLayout (2, false));
						((GridLayout) componentWidthFieldComp.getLayout ()).marginWidth = 0;						((GridLayout) componentWidthFieldComp.getLayout ()).marginHeight = 0;						
						
						label = new Label (componentWidthFieldComp, SWT.NULL);
						label.setText (DesignerResources.format("PdfVariableEditor.generalGroup.spinnerLabel", elementType));
						
						componentWidthSpinner = new Spinner (componentWidthFieldComp, SWT.BORDER);				
						// The spinner starts at the stored width. Its value is never written back
						// to componentPdfWidth here, so callers must read it through
						// getComponentWidthSpinner.
						componentWidthSpinner.setValue(getComponentPdfWidth(), false);
											
				// The tab shows no content until its control is set.
				tabItem.setControl(widg);
	}


	/**
	 * Returns the spinner used to set the width of the component.
	 * 
	 * @return spinner for the width of component in pdf
	 */
	public Spinner getComponentWidthSpinner()
	{
			return componentWidthSpinner;
	}


	/**
	 * Sets <code>componentWidthSpinner</code>.
	 * 
	 * @param componentWidthSpinner the componentWidthSpinner to set
	 */
	public void setComponentWidthSpinner(Spinner componentWidthSpinner)
	{
		// Replacing the spinner does not change componentPdfWidth.
		this.componentWidthSpinner = componentWidthSpinner;
	}


	/**
	 * Returns <code>componentPdfWidth</code>.
	 * 
	 * @return the componentPdfWidth
	 */
	public int getComponentPdfWidth()
	{
		return componentPdfWidth;
	}


	/**
	 * Sets <code>componentPdfWidth</code>.
	 * 
	 * @param componentPdfWidth the componentPdfWidth to set
	 */
	public void setComponentPdfWidth(int componentPdfWidth)
	{
		this.componentPdfWidth = componentPdfWidth;
	}
	
}
