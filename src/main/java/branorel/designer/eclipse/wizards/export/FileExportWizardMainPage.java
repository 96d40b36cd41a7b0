/*
 * Page export variant of the base export page: the request path is the workspace full path of the
 * resource passed in, the extras panel is shown, and allowed extensions come from
 * "fileextensions.page".
 */
package branorel.designer.eclipse.wizards.export;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Exports a page
	*/
public class FileExportWizardMainPage extends BaseExportWizardMainPage implements Listener
{
	public static final String	PAGE_NAME		= "PageExportWizardMainPage";

	public static final String[]	pageExtensions		= DesignerResources.getStringArray("fileextensions.page");

	public FileExportWizardMainPage(String name, IResource selectedElement)
	{
		super(name, selectedElement);
	}

	public FileExportWizardMainPage(String name, IProject selectedProject, IResource[] selectedResources)
	{
		super(name, selectedProject, selectedResources);
	}

	protected String getRequestPath(IResource resource)
	{
		return resource.getFullPath().toString();
	}

	protected boolean displayExtrasPanel()
	{
		return true;
	}

	public String getName()
	{
		return PAGE_NAME;
	}

	/**
	 * Overridden with an empty body, so this page adds no controls here.
	 */
	protected void createExtractedFileControl(Composite parent)
	{
	}

	protected String[] getAllowedExtensions()
	{
		return pageExtensions;
	}
}
