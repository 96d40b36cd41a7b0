/*
 * Imports one or more jars named in a semicolon-separated field, then records each class that
 * implements a configured interface in a properties file mapping class name to jar name.
 * checkValues validates every listed name and sets isGood. finish runs ImportJarOperation per name
 * against the plugin's import directory, passes the successful jars to RuntimeJarSetter, loads
 * their classes through one URLClassLoader and calls addToProcessModulesConf for each match. The
 * outcome appears in one of four message dialogs. The source field, labels, checkbox and progress
 * part are fields inherited from ImportJarWizardMainPage.
 */
package branorel.designer.eclipse.wizards.processmodules;

import chartworks.es.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.jar.ImportJarOperation;
import branorel.designer.eclipse.wizards.jar.ImportJarWizardMainPage;
import branorel.designer.eclipse.wizards.jar.RuntimeJarSetter;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ImportProcessModuleWizardMainPage
	extends ImportJarWizardMainPage
	implements Listener
{

	/**
	 * Caps how many jar names and class names the summary dialog lists; anything beyond gets a
	 * single 'more' line.
	 */
	protected static final int MAX_ITEMS = 10;

	public ImportProcessModuleWizardMainPage(String pageName)
	{
		super(pageName);
		setTitle(DesignerResources.getString("ImportProcessModuleWizardMainPage.title")); //$NON-NLS-1$
		setDescription(DesignerResources.getString("ImportProcessModuleWizardMainPage.description")); //$NON-NLS-1$
	}

	public ImportProcessModuleWizardMainPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
		setDescription(DesignerResources.getString("ImportProcessModuleWizardMainPage.description")); //$NON-NLS-1$
	}

	/**
	 * Replaces the inherited source row with a three-column grid: label, a multi-line scrolling
	 * text field for several semicolon-separated names, and a browse button.
	 */
	protected void createSourceGroup(Composite parent)
	{
		Label l = null;
		GridData gridData = null;

		// define source location and source file background group
		Composite sourceGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		sourceGroup.setLayout(layout);
		sourceGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		sourceLabel = new Label(sourceGroup, SWT.NONE);
		sourceLabel.setText(DesignerResources.getString("ImportProcessModuleWizardMainPage.sourceLabel.label")); //$NON-NLS-1$
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		sourceLabel.setLayoutData(gridData);

		// source name entry field
		sourceNameField = new Text(sourceGroup, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		// A height of four text lines lets several jar paths show at once, while the scroll bars
		// handle longer lists.
		gridData.heightHint = sourceNameField.getLineHeight() * 4;
		sourceNameField.setLayoutData(gridData);



		// source browse button
		sourceBrowseButton = new Button(sourceGroup, SWT.PUSH);
		sourceBrowseButton.setText(DesignerResources.getString("ImportProcessModuleWizardMainPage.sourceBrowseButton.label")); //$NON-NLS-1$
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		sourceBrowseButton.setLayoutData(gridData);

	}

	/**
	 * Builds a one-column group holding the overwrite checkbox and a progress monitor part, which
	 * starts hidden; finish passes that part to every ImportJarOperation run.
	 */
	protected void createOverwrite(Composite parent)
	{
		// defaulted overwrite behavior and progress area
		Composite optionsGroup = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		optionsGroup.setLayout(layout);
		optionsGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		overwriteExistingResourcesCheckbox = new Button(optionsGroup, SWT.CHECK);
		overwriteExistingResourcesCheckbox.setText(DesignerResources.getString("ImportProcessModuleWizardMainPage.overwrite.label")); //$NON-NLS-1$
		layout = new GridLayout();
		layout.numColumns = 1;
		progressMonitorPart = new ProgressMonitorPart(optionsGroup, layout, -1);
		progressMonitorPart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		progressMonitorPart.setVisible(false);

	}
	
	/**
	 * Empty input gives the plain description and an error-coloured label. Otherwise each trimmed
	 * name goes through ensureSourceIsValid. For 'a.jar; b.jar' the checked names are 'a.jar' and
	 * 'b.jar'.
	 */
	protected void checkValues()
	{
		String names = getSpecifiedSourceFileNames();
		if (names.length() == 0)
		{
			setMessage(DesignerResources.getString("ImportProcessModuleWizardMainPage.description")); //$NON-NLS-1$
			sourceLabel.setForeground(DesignerResources.getColor("wizard.error")); //$NON-NLS-1$
			overwriteExistingResourcesCheckbox.setEnabled(true);
			isGood = false;
			return;
		}

		isGood = true;


		// With delimiters not returned, consecutive semicolons produce no empty tokens, so
		// 'a.jar;;b.jar' checks just two names.
		StringTokenizer tokenizer = new StringTokenizer(names, ";", false); //$NON-NLS-1$
		// Testing isGood in the loop stops at the first invalid name, so only that one is named in
		// the error message.
		while (tokenizer.hasMoreTokens() && isGood)
		{

			String f = tokenizer.nextToken().trim();
			if (!ensureSourceIsValid(f))
			{
				isGood = false;
				setErrorMessage(DesignerResources.format("ImportProcessModuleWizardMainPage.messages.improper", new String[] { f })); //$NON-NLS-1$
				overwriteExistingResourcesCheckbox.setEnabled(false);
				sourceLabel.setForeground(DesignerResources.getColor("wizard.error")); //$NON-NLS-1$
			}
		}
		if (isGood)
		{
			setMessage(DesignerResources.getString("ImportProcessModuleWizardMainPage.messages.ready")); //$NON-NLS-1$
			sourceLabel.setForeground(DesignerResources.getColor("wizard.ok")); //$NON-NLS-1$
			overwriteExistingResourcesCheckbox.setEnabled(true);
		}
	}

	public void handleEvent(Event event)
	{
		super.handleEvent(event);
	}

	/**
	 * Copies, registers and scans every listed jar. Per-jar and per-class failures are reported
	 * only through the final dialog and console output, never through the return value.
	 */
	public boolean finish()
	{

		StringTokenizer tokenizer = new StringTokenizer(getSpecifiedSourceFileNames(), ";", false); //$NON-NLS-1$
		Vector goodNames = new Vector();
		StringBuffer failNames = new StringBuffer();

		// Normalises the configured location to a trailing slash and no leading one: '/lib'
		// becomes '/lib/' and then 'lib/'. It prefixes every jar name handed to RuntimeJarSetter.
		String importLocation = DesignerResources.getString("ImportProcessModuleWizard.importLocation"); //$NON-NLS-1$
		if (!importLocation.endsWith("/")) //$NON-NLS-1$
		{
			importLocation += "/"; //$NON-NLS-1$
		}
		if (importLocation.startsWith("/")) //$NON-NLS-1$
		{
			importLocation = importLocation.substring(1);
		}

		while (tokenizer.hasMoreTokens())
		{

			String name = tokenizer.nextToken().trim();
			// Each name gets its own operation, aimed at the plugin's import directory and
			// honouring the overwrite checkbox; all of them share the page's progress monitor
			// part.
			ImportJarOperation op =
				new ImportJarOperation(
					getShell(),
					name,
					EclipsePlugin.getDefault().getImportDirectory(),
					overwriteExistingResourcesCheckbox.getSelection());

			// A name counts as good only if run returns without an exception and hasError is
			// false. Failed names are joined by newlines for the dialogs.
			boolean passed = true;
			try
			{

				op.run(progressMonitorPart);
				if (op.hasError())
				{
					passed = false;
				}

			}
			catch (InvocationTargetException e)
			{
				passed = false;
			}
			catch (InterruptedException e)
			{
				passed = false;
			}

			if (passed)
			{
				goodNames.add(name);
			}
			else
			{
				if (failNames.length() > 0)
				{
					failNames.append("\n"); //$NON-NLS-1$
				}
				failNames.append(name);
			}
		}

		// The wait cursor covers the runtime-jar and class-scanning phase below; the arrow is
		// restored before the dialog opens.
		getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_WAIT));

		// Each path for RuntimeJarSetter is importLocation plus the bare file name, e.g. 'lib/' +
		// 'mod.jar' gives 'lib/mod.jar'.
		String[] allNames = new String[goodNames.size()];
		for (int i = 0; i < goodNames.size(); i++)
		{
			allNames[i] = importLocation + getFileName((String) goodNames.elementAt(i));
		}

		RuntimeJarSetter jarSetter = new RuntimeJarSetter(allNames);
		if (!jarSetter.setJars())
		{
		}

		// Lists the first MAX_ITEMS good names, one per line, then one 'more' line if there are
		// over ten; 12 jars give 10 names plus 'more'.
		StringBuffer listOfFiles = new StringBuffer();
		for (int i = 0; i < Math.min(goodNames.size(), MAX_ITEMS); i++)
		{
			listOfFiles.append((i > 0 ? "\n" : "") + goodNames.elementAt(i)); //$NON-NLS-1$ //$NON-NLS-2$
		}

		if (goodNames.size() > MAX_ITEMS)
		{
			listOfFiles.append("\n" + DesignerResources.getString("ImportProcessModuleWizardMainPage.more")); //$NON-NLS-1$ //$NON-NLS-2$
		}

		StringBuffer listOfClasses = new StringBuffer();
		String errorMessage = null;
		try
		{
			// The loader reads the copies in the import directory, not the user's source paths.
			// Its parent is the plugin's class loader, so classes in the jars can link to types
			// visible to the plugin.
			URL[] urlArray = new URL[goodNames.size()];
			for (int i = 0; i < goodNames.size(); i++)
			{
				urlArray[i] = new File(EclipsePlugin.getDefault().getImportDirectory() + File.separator + getFileName((String) goodNames.elementAt(i))).toURL();
			}

			URLClassLoader loader = URLClassLoader.newInstance(urlArray, EclipsePlugin.class.getClassLoader());

			// cnt counts recorded classes across all jars. Classes 0 to 9 are listed, the eleventh
			// adds the 'more' line once, and later ones are still recorded but not listed.
			int cnt = 0;


			for (int i = 0; i < goodNames.size(); i++)
			{

				try
				{

					String classConf = EclipsePlugin.getDefault().getImportDirectory() + File.separator + getFileName((String) goodNames.elementAt(i));
					// Opened read-only with verification enabled; the finally block closes it even
					// when the scan throws.
					JarFile jar = new JarFile(new File(classConf), true, ZipFile.OPEN_READ);
					try
					{

					Enumeration enumerator = jar.entries();

					String postProcessorInterface = DesignerResources.getString("ImportProcessModuleWizard.PostProcessorInterface"); //$NON-NLS-1$

					while (enumerator.hasMoreElements())
					{
						JarEntry entry = (JarEntry) enumerator.nextElement();
						// Only entries ending in .class are considered; getClassName turns each
						// entry path into the dotted name passed to loadClass.
						if (entry.getName().endsWith(".class")) //$NON-NLS-1$
						{
							String clazzName = getClassName(entry);
							Class clazz = null;
							try
							{
								// Loading fails for classes whose dependencies the loader cannot
								// find. NoClassDefFoundError and ClassNotFoundException are
								// logged, and the scan moves on to the next entry.
								clazz = loader.loadClass(clazzName);

								if (hasInterface(clazz, postProcessorInterface))
								{
									// Records the class against the jar's bare file name; only a
									// successful write is counted and listed.
									String error = addToProcessModulesConf(clazzName, getFileName((String) goodNames.elementAt(i)));
									if (error == null)
									{
										if (cnt == MAX_ITEMS)
										{
											listOfClasses.append("\n" + DesignerResources.getString("ImportProcessModuleWizardMainPage.more")); //$NON-NLS-1$ //$NON-NLS-2$
										}
										else if (cnt < MAX_ITEMS)
										{
											listOfClasses.append((cnt > 0 ? "\n" : "") + getClassName(entry)); //$NON-NLS-1$ //$NON-NLS-2$
										}
										cnt++;
									}
									else
									{
										// Keeps only the first configuration error, which takes
										// precedence over every other outcome in the final dialog.
										errorMessage = (errorMessage == null ? error : errorMessage);
									}
								}
							}
							catch (NoClassDefFoundError e)
							{
								System.err.println("Class name incorrect. Load failed: " + clazzName); //$NON-NLS-1$
							}
							catch (ClassNotFoundException e)
							{
								System.err.println("Class cannot be loaded: " + clazzName); //$NON-NLS-1$
							}
						}
					}
					}
					finally
					{
						jar.close();
					}

					// After each jar, an empty class list is filled with 'NONE' for the dialogs.
					if (listOfClasses.length() == 0)
					{
						listOfClasses.append("NONE"); //$NON-NLS-1$
					}

				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		catch (MalformedURLException e1)
		{
			e1.printStackTrace();
		}
		catch (SecurityException e1)
		{
			System.err.println("Security exception loading classes: " + e1.getMessage()); //$NON-NLS-1$
			e1.printStackTrace();
		}
		
		getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_ARROW));
		
		// Dialogs are chosen in this order: configuration error, every jar failed, some failed,
		// all succeeded. Example: two jars, one failed copy and no config error gives
		// completedError with classes, files and the failed name. With no names at all,
		// completedFine is shown with empty lists.
		if (errorMessage != null)
		{
			MessageDialog.openInformation(
				getContainer().getShell(),
				DesignerResources.getString("ImportProcessModuleWizardMainPage.completed"), //$NON-NLS-1$
				DesignerResources.format(
					"ImportProcessModuleWizardMainPage.notCompletedError", //$NON-NLS-1$
					new String[] { errorMessage, listOfFiles.toString()}));
		}
		else if (failNames.length() > 0 && goodNames.size() == 0)
		{
			MessageDialog.openError(
				getContainer().getShell(),
				DesignerResources.getString("ImportProcessModuleWizardMainPage.completed"), //$NON-NLS-1$
				DesignerResources.format(
					"ImportProcessModuleWizardMainPage.cancelledError", //$NON-NLS-1$
					new String[] { failNames.toString()}));
		}
		else if (failNames.length() > 0)
		{
			MessageDialog.openError(
				getContainer().getShell(),
				DesignerResources.getString("ImportProcessModuleWizardMainPage.completed"), //$NON-NLS-1$
				DesignerResources.format(
					"ImportProcessModuleWizardMainPage.completedError", //$NON-NLS-1$
					new String[] { listOfClasses.toString(), listOfFiles.toString(), failNames.toString()}));
		}
		else
		{
			MessageDialog.openInformation(
				getContainer().getShell(),
				DesignerResources.getString("ImportProcessModuleWizardMainPage.completed"), //$NON-NLS-1$
				DesignerResources.format(
					"ImportProcessModuleWizardMainPage.completedFine", //$NON-NLS-1$
					new String[] { listOfClasses.toString(), listOfFiles.toString()}));
		}

		return true;
	}

	/**
	 * Walks clazz and then each superclass, comparing interfaces each one declares directly with
	 * name. Comparison is by name only, so a same-named interface from any class loader matches.
	 * Returns false when getSuperclass yields null past Object or for an interface.
	 */
	protected boolean hasInterface(Class clazz, String name)
	{
		Class clz = clazz;
		while (clz != null)
		{
			Class[] ifaces = clz.getInterfaces();
			if (ifaces != null && ifaces.length >= 1)
			{
				for (int i = 0; i < ifaces.length; i++)
				{
					if (ifaces[i].getName().equals(name))
					{
						return true;
					}
				}
				clz = clz.getSuperclass();
			}
			else
			{
				clz = clz.getSuperclass();
			}
		}
		return false;
	}

	/**
	 * Turns a jar entry path into the name given to loadClass: StringUtil.replace maps '/' and
	 * '\\' to '.', then a trailing '.class' is cut off.
	 */
	protected String getClassName(ZipEntry entry)
	{

		String clazzName = StringUtil.replace("\\", ".", StringUtil.replace("/", ".", entry.getName())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (clazzName.endsWith(".class")) { //$NON-NLS-1$
			clazzName = clazzName.substring(0, clazzName.length() - ".class".length()); //$NON-NLS-1$
		}
		return clazzName;
	}

	/**
	 * Adds or overwrites a packageClazz=jarOfOrigin entry in the properties file under the plugin
	 * location, creating the file if it is absent. Returns null on success, otherwise error text
	 * that finish shows. A configured prefix is removed first: with prefix 'p.', class 'p.Mod'
	 * becomes key 'Mod'.
	 */
	protected String addToProcessModulesConf(String packageClazz, String jarOfOrigin)
	{
		String modulesInfoPath = EclipsePlugin.getDefault().getPluginLocation() + DesignerResources.getString("ProcessModulesGroup.conf.location");

		File confFile = new File(modulesInfoPath);
		if(!confFile.exists())
		{
			try
			{
				// createNewFile returns false if the file exists by now, and that case is also
				// reported as a failure.
				boolean success = confFile.createNewFile();
				if(!success)
				{
					System.out.println("Unable to create Process Module configuration file at" + DesignerResources.getString("ProcessModulesGroup.conf.location") + ".");
					return "Unable to create Process Module configuration file at " + 
							DesignerResources.getString("ProcessModulesGroup.conf.location") + ".";
				}
			}
			catch (IOException e)
			{
				String retStr = "Unable to create Process Module configuration file at" +
						DesignerResources.getString("ProcessModulesGroup.conf.location") + ".  Error: " + e.getMessage();
				System.out.println(retStr);
				return retStr;
			}
		}

		Properties modulesInfo = new Properties();
		FileInputStream confFileIn = null;
		try
		{
			// The whole file is read and rewritten for every class. Earlier keys survive, and a
			// repeated class name keeps only the latest jar.
			confFileIn = new FileInputStream(confFile);
			modulesInfo.load(confFileIn);
			confFileIn.close();
			confFileIn = null;
			
			if(packageClazz.startsWith(DesignerResources.getString("ProcessModulesGroup.prefix")))
			{
				packageClazz = packageClazz.substring(DesignerResources.getString("ProcessModulesGroup.prefix").length());
			}
			modulesInfo.put(packageClazz, jarOfOrigin);
			FileOutputStream confFileOut = new FileOutputStream(confFile);
			modulesInfo.store(confFileOut, null);
			confFileOut.close();
		}
		catch (IOException e)
		{
			System.out.println("Unable to save Process Module list.  Error: " + e.getMessage());
			return "Unable to save Process Module list.  Error: " + e.getMessage();
		}

		return null;
	}
}
