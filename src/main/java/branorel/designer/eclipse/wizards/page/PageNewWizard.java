package branorel.designer.eclipse.wizards.page;

import java.util.Hashtable;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * This wizard creates a new page resource.
 */
public class PageNewWizard extends AbstractDesignerWizard 
{
	/**
	 * These values are stored as button data in PageGeneralWizardPage and mapped to template names
	 * in setPageType.
	 */
	public static final int			JSPTAGPAGE = 1;
	public static final int			JSPPAGE = 2;
	public static final int			ASPPAGE = 3;
	public static final int			CFMPAGE = 4;
	public static final int			PDFPAGE = 5;
	
	/**
	 * The default pageType and pageName must agree with the JSPTAGPAGE case in setPageType.
	 */
	public int						pageType = JSPTAGPAGE;
    public String            pageTemplateDirectory = "pagetemplates";
    public String            pageName = "JSPTagTemplate.txt";
    
	/**
	 * Constructor
	 */
	public PageNewWizard() {
		super();
	}

	/**
	 * Constructor
	 * @param projectName The Project Name
	 */
	public PageNewWizard(String projectName) {
		super(projectName);
	}

	/**
	 * Initialize this wizard.
	 */
	protected void initializeWizard()
	{
		wizardName = "PageNewWizard";
		// The extension has no leading dot; PageStartWizardPage appends ".pgl" itself.
		extension = "pgl";
		
		// create the default model and set it into the wizard.
		setModel(new Hashtable());
		setCanFinish(false);
		setNeedsProgressMonitor(true);
		setWindowTitle(DesignerResources.getString("PageNewWizard.dialogTitle"));
	}


	
	/**
	 * @see Wizard#addPages
	 */
	public void addPages()
	{
		WizardPage page = null;
		
		// Add the page name choice page.
		page = new PageStartWizardPage(getProjectName());
		page.setImageDescriptor(DesignerResources.getImageRegistry().getImageDescriptor("pagewiz49x49.png"));
		addPage(page);
	}
	
	/**
	 * @return contents of the new page XML file
	 */
	protected String getFileContents() {
		String rootElement = DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root");
		StringBuffer contents = new StringBuffer();
		// With encoding "UTF-8" and root element R, the result is <?xml version="1.0"
		// encoding="UTF-8"?><R></R>.
		contents.append("<?xml version=\"1.0\"");

		String encoding = EmbeddedServer.getXMLEncoding();
		// When there is no encoding, the attribute is left out entirely.
		if (encoding != null)
			contents.append(" encoding=\"").append(encoding).append('"');
		
		contents.append("?><").append(rootElement).append("></").append(rootElement).append(">");
		
		return contents.toString();
	}

	/**
	 * Set the page type.
	 * @param thePageType the page type.
	 */
	public void setPageType (int thePageType) {
		pageType = thePageType;
		
		switch (pageType)
		{
			case JSPTAGPAGE:
				pageName = "JSPTagTemplate.txt";
				break;
			case JSPPAGE:
				pageName = "JSPTemplate.txt";
				break;
			case ASPPAGE:
				pageName = "ASPTemplate.txt";
				break;
			case CFMPAGE:
				pageName = "CFMTemplate.txt";
				break;
			case PDFPAGE:
				pageName = "PDFTemplate.txt";
				break;
			// An unknown type is still stored, but the previous pageName is kept, so the two
			// fields can disagree.
			default:
				break;
		}

	}
}
