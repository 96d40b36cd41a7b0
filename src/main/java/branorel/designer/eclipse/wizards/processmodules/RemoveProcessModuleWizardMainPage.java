/*
 * Manages the properties file the import page writes, which maps process-module class names to jar
 * names. populateTable lists each distinct .jar value not marked excluded. removeFromConf deletes
 * every class entry pointing at a given jar and rewrites the file. getProcessModuleRecords and
 * storeProcessModuleRecords do the reading and writing; excludes and filesTable are inherited.
 */
package branorel.designer.eclipse.wizards.processmodules;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.jar.RemoveJarWizardMainPage;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;

public class RemoveProcessModuleWizardMainPage
	extends RemoveJarWizardMainPage
	implements Listener
{

	public RemoveProcessModuleWizardMainPage(String pageName)
	{
		super(pageName);
		setTitle(DesignerResources.getString("RemoveProcessModuleWizardMainPage.title")); //$NON-NLS-1$
		setDescription(DesignerResources.getString("RemoveProcessModuleWizardMainPage.description")); //$NON-NLS-1$
	}

	public RemoveProcessModuleWizardMainPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
		setDescription(DesignerResources.getString("RemoveProcessModuleWizardMainPage.description")); //$NON-NLS-1$
	}

	/**
	 * Left empty, so the inherited text area gets no content on this page.
	 */
	protected void populateTextArea()
	{
		//  do nothing
	}


	/**
	 * Adds no rows if the import directory or the records file is missing, loading fails, or
	 * nothing qualifies. Values are deduplicated, so two classes both stored against mod.jar give
	 * a single row.
	 */
	protected void populateTable()
	{

		File importDir = new File(EclipsePlugin.getDefault().getImportDirectory());
		if (!importDir.exists())
		{
			return;
		}

		ArrayList files = new ArrayList();
		try
		{
			Properties props = getProcessModuleRecords();

			if(props == null)
			{
				return;
			}

			Enumeration keys = props.propertyNames();

			if (keys != null)
			{
				String excludeStr = DesignerResources.getString("Excludes.conf.EXCLUDE");
				while (keys.hasMoreElements())
				{
					String key = (String)keys.nextElement();
					String jarFile = props.getProperty(key);
					if (jarFile.endsWith(".jar") && !files.contains(jarFile))
					{
						// A jar is skipped when its entry in the inherited excludes map equals the
						// configured exclude marker.
						if(!excludeStr.equals(excludes.get(jarFile)))
						{
							files.add(jarFile);
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Unable to load Process Module list.  Error: " + e.getMessage());
			return;
		}

		if(files.size() == 0)
		{
			System.out.println("No Process Modules jars found in list.");
			return;
		}

		for (int i = 0; i < files.size(); i++)
		{
			TableItem item = new TableItem(filesTable, SWT.NONE);
			item.setText(new String[] { (String) files.get(i)});
		}
	}


	public void handleEvent(Event event)
	{
		super.handleEvent(event);
	}


	/**
	 * Collects matching keys first and removes them after the enumeration ends, so props is not
	 * changed while it is being walked. Nothing is written if no key matches.
	 */
	protected void removeFromConf(String jarFileName)
	{
		try
		{
			Properties props = getProcessModuleRecords();

			if(props == null)
			{
				return;
			}

			Enumeration keys = props.propertyNames();
			ArrayList keysToRemove = new ArrayList();

			if(keys == null)
			{
				return;
			}

			String excludeStr = DesignerResources.getString("Excludes.conf.EXCLUDE");
			while (keys.hasMoreElements())
			{
				String key = (String)keys.nextElement();
				String value = props.getProperty(key);
				// Compared with the exact stored value, so the name must equal the bare jar name
				// written at import.
				if(jarFileName.equals(value))
				{
					keysToRemove.add(key);
				}
			}

			if(keysToRemove.size() == 0)
			{
				return;
			}

			for(int i=0; i<keysToRemove.size(); i++)
			{
				props.remove(keysToRemove.get(i));
			}

			storeProcessModuleRecords(props);
		}
		catch (Exception e)
		{

			System.out.println("Unable to save Process Module list.  Error: " + e.getMessage());
		}

	}

	/**
	 * Returns null when the file is absent or cannot be read, and callers treat that as nothing to
	 * list or remove.
	 */
	protected Properties getProcessModuleRecords()
	{
		Properties props = null;
		try
		{

			String modulesInfoPath = EclipsePlugin.getDefault().getPluginLocation() + DesignerResources.getString("ProcessModulesGroup.conf.location");

			File confFile = new File(modulesInfoPath);
			if(!confFile.exists())
			{
				return null;
			}

			FileInputStream modulesIn = new FileInputStream(confFile);

			props = new Properties();
			props.load(modulesIn);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Unable to load Process Module list.  Error: " + e.getMessage());
			return null;
		}

		return props;
	}



	/**
	 * Overwrites the whole file with props; a write failure is printed and not passed to the
	 * caller.
	 */
	protected void storeProcessModuleRecords(Properties props)
	{
		try
		{
			String modulesInfoPath = EclipsePlugin.getDefault().getPluginLocation() + DesignerResources.getString("ProcessModulesGroup.conf.location");
			FileOutputStream modulesOut = new FileOutputStream(new File(modulesInfoPath));
			props.store(modulesOut, null);
			try
			{
				modulesOut.close();
			}
			catch(IOException e) {}
			
		}
		catch (IOException e)
		{
			System.out.println("Unable to save Process Module list.  Error: " + e.getMessage());
		}
	}
}
