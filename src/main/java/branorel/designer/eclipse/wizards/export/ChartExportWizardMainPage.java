/*
 * Chart export page: a variant of the base export page that accepts only the extensions listed
 * under "fileextensions.chart" and hides the extras panel. The request path comes from the first
 * of the page's selected files rather than from the resource passed in, and getName returns the
 * fixed PAGE_NAME.
 */
package branorel.designer.eclipse.wizards.export;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Listener;

/**
 * Exports a chart
	*/
public class ChartExportWizardMainPage extends BaseExportWizardMainPage implements Listener
{
	public static final String	PAGE_NAME		= "ChartExportWizardMainPage";

	public static final String[]	chartExtensions		= DesignerResources.getStringArray("fileextensions.chart");

	public ChartExportWizardMainPage(String name, IResource selectedElement)
	{
		super(name, selectedElement);
	}

	public ChartExportWizardMainPage(String name, IProject selectedProject, IResource[] selectedResources)
	{
		super(name, selectedProject, selectedResources);
	}

	/**
	 * Ignores its argument and uses the first entry of getFiles(); it returns null when getFiles()
	 * yields null or an empty array, so callers must allow for a missing path.
	 */
	protected String getRequestPath(IResource resource)
	{
		IResource[]		files	= getFiles();
		if (files != null)
		{
			if (files.length > 0)
			{
				return files[0].getFullPath().toString();
			}
		}
		return null;
	}

	protected boolean displayExtrasPanel()
	{
		return false;
	}
	public String getName()
	{
		return PAGE_NAME;
	}

	protected String[] getAllowedExtensions()
	{
		return chartExtensions;
	}
}
