package branorel.designer.eclipse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.license.DesignerAboutAction;
import branorel.designer.eclipse.wizards.license.LicenseDialog;
import branorel.util.NFContext;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.RefreshAction;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class EclipsePlugin extends AbstractUIPlugin implements IStartup
{
	public static final String PREVIEW_ID = "branorel.designer.eclipse.BrowserView";//NOT TO BE TRANSLATED
	
	protected static final String PORT = "port";//NOT TO BE TRANSLATED
	protected static final String HOST = "hostAddress";//NOT TO BE TRANSLATED
	protected static final String PROTOCOL = "http";//NOT TO BE TRANSLATED
	protected static final String MAX_NDX_ROWS = "maxNdxRows";//NOT TO BE TRANSLATED
	protected static final String CUSTOM_COLORS = "customColors";//NOT TO BE TRANSLATED
	protected static final int DEFAULT_PORT = 8010;
	protected static final String DEFAULT_HOST = "127.0.0.1";//NOT TO BE TRANSLATED
	protected static final int DEFAULT_MAX_NDX_ROWS = 50;
	protected static final String BUSYID_NAME = "EclipsePlugin BusyIndicator";//NOT TO BE TRANSLATED
	protected static final String ALLOW_SOFTWARE_UPDATES = "allowSoftwareUpdates";//NOT TO BE TRANSLATED
	
	/**
	 * Assigned in start(); getDefault() returns null until the bundle has been started.
	 */
	protected static EclipsePlugin defaultPlugin = null;
	protected static EmbeddedServer embeddedServer = null;
	protected static ResourceListener deleteListener = null;
	protected static SystemLogsHandler systemLogsHandler = null;
	protected static int nextBusyId = 1;
	/**
	 * Zero means no port has been probed yet, so getPort() falls back to the stored preference.
	 */
	protected static int portInUse = 0;
	protected String focusedEditor = null;

	public void setFocusedEditor(String name)
	{
		focusedEditor = name;
	}
	
	/**
	 * A null name never matches, and neither does any name before setFocusedEditor has been
	 * called.
	 */
	public boolean isFocusedEditor(String name)
	{
		if (name == null) return false;
		if (focusedEditor == null) return false;
		return name.equals(focusedEditor);
	}
	
	/**
	 * The constructor.
	 */
	public EclipsePlugin() 
	{
		// Help buttons are turned off for every tray dialog before any dialog opens.
		TrayDialog.setDialogHelpAvailable(false);
	}

	/**
	 * Returns the shared instance.
	 */
	public static EclipsePlugin getDefault()
	{
		return defaultPlugin;
	}
	
	public static SystemLogsHandler getSystemLogsHandler()
	{
		if (systemLogsHandler == null) systemLogsHandler = new SystemLogsHandler();
		return systemLogsHandler;
	}

	/**
	 * 
	 * @return Port used by embedded server.  Default is 8010.
	 */
	public int getPort()
	{
		// Before start() has probed, this is the preferred port. Afterwards it is the port
		// actually probed, which can be higher than the preference.
		if (portInUse == 0) return getPluginPreferences().getInt(PORT);
		return portInUse;
	}
	
	/**
	 * 
	 * @return Maximum number of rows displayed by Index.
	 */
	public int getMaxNdxRows()
	{
		return getPluginPreferences().getInt(MAX_NDX_ROWS);
	}
	
	/**
	 * 
	 * @return Host used by embedded server.  Default is 127.0.0.1
	 */
	public String getHost()
	{
		return getPluginPreferences().getString(HOST);
	}
	
	/**
	 * Returns whether or not the Check for Updates option should be
	 * enabled in the help menu.
	 */
	public boolean isSoftwareUpdatesMenuAllowed()
	{
		return getPluginPreferences().getBoolean(ALLOW_SOFTWARE_UPDATES);
	}
	
	/**
	 * 
	 * @return Protocol used by embedded server.  Only allowed value is http.
	 */
	public String getProtocol()
	{
		return PROTOCOL;
	}
	
	/**
	 * 
	 * @return A string of custom colors.
	 */
	public String getCustomColors()
	{
		return getPluginPreferences().getString(CUSTOM_COLORS);
	}
	
	/**
	 * Saves custom colors.
	 * @param customColorString
	 */
	public void setCustomColors(String customColorString)
	{
		getPreferenceStore().setValue(CUSTOM_COLORS, customColorString);
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup()
	{
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception
	{
		super.stop(context);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(deleteListener);
	}
	
	/**
	 * This method is called upon plug-in activation
	 * @throws Exception 
	 */
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		// Must precede the steps below, because getPluginLocation and getImportDirectory go
		// through getDefault().
		defaultPlugin = this;

		//delete any jar files listed in the RemoveJars file, then the file itself
		String jarsToRemoveLocation = getPluginLocation() + 
			DesignerResources.getString("RemoveJars.conf.location");
		File toRemoveList = new File(jarsToRemoveLocation);
		if(toRemoveList.exists())
		{
			try
			{
				Properties jarsToRemove = new Properties();
				FileInputStream fin = new FileInputStream(toRemoveList);
				jarsToRemove.load(fin);
				fin.close();
				
				// Only the keys are used, as jar names relative to the import directory. The
				// values are ignored.
				for(Enumeration e = jarsToRemove.keys(); e.hasMoreElements(); )
				{
					File jar = new File(getImportDirectory(), (String)e.nextElement());
					if(jar.exists() && !jar.delete())
					{
						System.out.println("Unable to delete " + jar.getName());
					}
				}
			}
			catch(IOException ie)
			{
				System.out.println("Unable to load RemoveJars list.  Error: " + ie.getMessage());
			}
			
			// The list is deleted even when loading or some deletions failed, so it is processed
			// only once.
			toRemoveList.delete();
		}
		
		Bundle bundle = getDefault().getBundle();
		DesignerResources.init(bundle.getEntry("/"));//NOT TO BE TRANSLATED
		
		NFContext.setUserAgentType(1);
		
		startupLicensing();
		modifyUI();
		
		// Each Bundle-ClassPath entry is resolved to a URL for the server's class loader. Entries
		// the bundle does not contain are skipped.
		List cpe = new ArrayList();
		String bundleClassPath = bundle.getHeaders().get("Bundle-ClassPath");//NOT TO BE TRANSLATED
		if (bundleClassPath != null)
		{
			StringTokenizer st = new StringTokenizer(bundleClassPath, ",");//NOT TO BE TRANSLATED
			while(st.hasMoreTokens())
			{
				URL entry = bundle.getEntry(st.nextToken());
				if (entry != null)
				{
					entry = FileLocator.resolve(entry);
					cpe.add(entry);
				}
			}
		}
		URL[] cp = new URL[cpe.size()];
		cpe.toArray(cp);
		// Each failed bind moves one port up. For example, if 8010 is busy, portInUse becomes 8011
		// and the next getPort() returns 8011. The preference itself is never changed.
		boolean retry = true;
		while (retry)
		{
			//test to see if port is in use before trying to start up a server
			try
			{
				portInUse = getPort();
				// The probe socket is closed right away so that the embedded server can bind the
				// same port.
				new ServerSocket(portInUse).close();
				retry = false;
			}
			catch (IOException ex)
			{
				System.out.println("Could not start embedded server on port " +
					getPort() + ".  Please check that port "
					+ getPort() + " is not in use or if another version of "
					+ "BranoRel Designer is running.  Attempting to use "
					+ "temporary port for this session.");
				portInUse++;
			}
		}
		try
		{
			// The server roots at the plugin's server directory and serves the workspace root. It
			// is given the probed port.
			embeddedServer = EmbeddedServer.start(getPluginLocation()+"/server",//NOT TO BE TRANSLATED
				ResourcesPlugin.getWorkspace().getRoot().getLocation().toFile().getAbsolutePath(),//NOT TO BE TRANSLATED
				getProtocol(), getHost(), getPort(), new CL(cp, getDefault().getBundle()));
		}
		catch(Throwable t)
		{
			final IStatus failureStatus = new Status(IStatus.ERROR, "branorel.designer",
				IStatus.ERROR, "Could not start embedded server.", t);//NOT TO BE TRANSLATED
			ErrorDialog.openError(Display.getDefault().getActiveShell(),
				"Unable to Start Embedded Server", null, failureStatus);
			// Without the embedded server the designer cannot run, so the whole VM exits after the
			// dialog.
			System.exit(-1);
		}
		
		// pre-load SystemLogsHandler instance
		getSystemLogsHandler();

		//If a Refresh file exists, delete it and refresh the workspace
		final String refreshFileLocation = getPluginLocation() + 
			DesignerResources.getString("Refresh.conf.location");
		final File refreshFile = new File(refreshFileLocation);
		if(refreshFile.exists())
		{
			final Display display = Display.getDefault();
			// Runs later on the UI thread. The marker file is deleted first, so the full refresh
			// happens only for this startup.
			display.asyncExec(new Runnable()
			{
				public void run()
				{
					try
					{
						refreshFile.delete();
					}
					catch(Exception e)
					{
						System.out.println("Unable to load Refresh file.  Error: " + e.getMessage());
					}
						
					new RefreshAction(display.getActiveShell()).refreshAll();
				}
			});
		}
		
		deleteListener = new ResourceListener();
		// Removed again in stop().
		ResourcesPlugin.getWorkspace().addResourceChangeListener(deleteListener);
	}
	
	protected void startupLicensing()
	{
		// The dialog appears when the license has expired, or for an evaluation license that has
		// the banner enabled.
		final boolean expired = License.isExpired();
		boolean display = expired;
		if (!display)
		{
			if (License.isEvaluation() && License.getShowBanner()) display = true; 
		}
		if (display)
		{
			// getCurrent() is null off the UI thread, so the default display is used instead.
			Display startupDisplay = Display.getCurrent();
			if (startupDisplay == null)
			{
				startupDisplay = Display.getDefault();
			}
			
			startupDisplay.asyncExec(new Runnable()
			{
				public void run()
				{
					LicenseDialog dialog = new LicenseDialog();
					dialog.open();
					
					if (expired)
					{
						String temp = DesignerResources.getString("LicenseInvalid.shutdown");//NON-NLS-1
						// Only the resource value "true" (any case) shuts the workbench down.
						// Errors during shutdown are ignored.
						boolean shutdown = Boolean.valueOf(temp).booleanValue();
						if (shutdown)
						{
							try
							{
								getWorkbench().close();
							}
							catch (Exception e) { }
						}
					}
				}
			});
		}
	}
	
	protected void modifyUI()
	{
		// Only in standalone mode. Existing windows are updated once, and each window is updated
		// again whenever it opens or activates.
		if (DesignerResources.getBoolean("standalone"))//NOT TO BE TRANSLATED
		{
			final Display display = Display.getDefault();
			if (display != null)
			{
				display.asyncExec(new Runnable()
				{
					public void run()
					{
						DesignerAboutAction.updateMenu(getWorkbench().getWorkbenchWindows());
						MenuUpdater.updateMenu(getWorkbench().getWorkbenchWindows());
					}
				});
			}
			
			getWorkbench().addWindowListener(new IWindowListener()
			{
				public void windowActivated(IWorkbenchWindow window)
				{
					DesignerAboutAction.updateMenu(window);
					MenuUpdater.updateMenu(window);
				}
				
				public void windowDeactivated(IWorkbenchWindow window) { }
				public void windowClosed(IWorkbenchWindow window) { }
				public void windowOpened(IWorkbenchWindow window)
				{
					DesignerAboutAction.updateMenu(window);
					MenuUpdater.updateMenu(window);
				}
			});
		}
	}
	
	/**
	 * Returns the location of the plugin from where classes are loaded
	 */
	public String getPluginLocation()
	{
		// Returns null if the bundle root cannot be resolved to a file URL.
		try
		{
			URL url = getDefault().getBundle().getEntry("/");//NOT TO BE TRANSLATED
			url = FileLocator.resolve(url);
			return url.getFile();
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Returns the directory where jar files are imported.  The
	 * jar directory name is a String resource.
	 */
	public String getImportDirectory()
	{
		// If resolving fails, the path stays empty and the result is only the relative import
		// location.
		String path = "";
		try
		{
			URL url = getDefault().getBundle().getEntry("/");//NOT TO BE TRANSLATED
			url = FileLocator.resolve(url);
			path = url.getFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Path pluginPath = new Path(path);
		path = pluginPath.append(new Path(DesignerResources.getString("ImportJarWizard.importLocation"))).toString();//NOT TO BE TRANSLATED
		
		return path;
	}
	
	/**
	 * Returns the location of licensing data.
	 */
	public String getLicenseLocation()
	{
		return getPluginLocation() + "/server/root/classes/";//NOT TO BE TRANSLATED
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#initializeDefaultPreferences(org.eclipse.jface.preference.IPreferenceStore)
	 */
	protected void initializeDefaultPreferences(IPreferenceStore store)
	{
		// No default is set for allowSoftwareUpdates, so it reads false until stored.
		store.setDefault(PORT, DEFAULT_PORT);
		store.setDefault(HOST, DEFAULT_HOST);
		store.setDefault(MAX_NDX_ROWS, DEFAULT_MAX_NDX_ROWS);
	}
	
	public EmbeddedServer getEmbeddedServer()
	{
		return embeddedServer;
	}
	
	/**
	 * The message is dropped silently when there is no active window, page or editor.
	 */
	public static void setStatusMessage(String msg)
	{
		IWorkbenchWindow window = getDefault().getWorkbench().getActiveWorkbenchWindow();
		if(window != null)
		{
			IWorkbenchPage page = window.getActivePage();
			if(page != null)
			{
				IEditorPart editor = page.getActiveEditor();
				if(editor != null)
				{
					IEditorSite site = editor.getEditorSite();
					if(site != null)
						site.getActionBars().getStatusLineManager().
							setMessage(msg);
				}
			}
		}
	}
	
	/**
	 * Returns the workspace resource change listener.
	 */
	public ResourceListener getResourceListener()
	{
		return deleteListener;
	}

	/**
	 * 
	 * @param busyCursor
	 * @return busyId
	 */
	public static int setCursor(Cursor busyCursor)
	{
		// Ids come from a counter, starting at 1. Only shells without an id get the cursor, so
		// nested calls never take over a shell. For example, call 1 marks every shell, and call 2
		// then marks only shells opened after call 1. Must run on the UI thread, since
		// getCurrent() is null elsewhere.
		Integer busyId = new Integer(nextBusyId);
		nextBusyId++;
		
		Shell[] shells = Display.getCurrent().getShells();
		for(int i = 0; i < shells.length; i++)
		{
			if(shells[i].getData(BUSYID_NAME) == null)
			{
				shells[i].setCursor(busyCursor);
				shells[i].setData(BUSYID_NAME, busyId);
			}
		}
		
		// This equals busyId, the id tagged on the shells above.
		return nextBusyId - 1;
	}
	
	/**
	 * Resets only shells tagged with this id, leaving shells owned by other busy ids untouched.
	 */
	public static void clearCursor(int busyId)
	{
		Shell[] shells = Display.getCurrent().getShells();
		for(int i = 0; i < shells.length; i++)
		{
			Integer waitid = (Integer)shells[i].getData(BUSYID_NAME);
			if(waitid != null && waitid.intValue() == busyId)
			{
				shells[i].setCursor(null);
				shells[i].setData(BUSYID_NAME, null);
			}
				
		}
	}
	
	/**
	 * Activates an editor, or opens a new editor if necessary, in the workspace.
	 * @param file
	 */
	public static void openEditor(IFile file)
	{
		IWorkbenchWindow window = getDefault().getWorkbench().getActiveWorkbenchWindow();
		if(window != null)
		{
			IWorkbenchPage page = window.getActivePage();
			if(page != null)
			{
				try
				{
					// The editor id is the default registered for the file's full path.
					page.openEditor(new FileEditorInput(file), getDefault().getWorkbench().getEditorRegistry().getDefaultEditor(file.getFullPath().toString()).getId());
				}
				catch(PartInitException e)
				{
					System.out.println(e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Returns the open editor for a file in the workspace.
	 * @param file
	 * @return editor
	 */
	public static IEditorPart getEditor(IFile file)
	{
		// Searches every window and page and returns the first editor whose input is this file.
		// Matching is by full workspace path.
		IWorkbenchWindow[] windows = getDefault().getWorkbench().getWorkbenchWindows();
		if(windows != null)
		{
			for(int i = 0; i < windows.length; i++)
			{
				IWorkbenchWindow window = windows[i];
				if(window != null)
				{
					IWorkbenchPage[] pages = window.getPages();
					if(pages != null)
					{
						for(int p = 0; p < pages.length; p++)
						{
							IWorkbenchPage page = pages[p];
							if(page != null)
							{
								IEditorReference[] refs = page.getEditorReferences();
								// A page with no references ends the whole search with null,
								// rather than skipping to the next page.
								if(refs == null)
									return null;
								
								for(int r = 0; r < refs.length; r++)
								{
									try
									{
										IEditorInput input = refs[r].getEditorInput();
										if(input instanceof IFileEditorInput)
										{
											IFileEditorInput fileInput = (IFileEditorInput)input;
											if(fileInput.getFile().getFullPath().equals(file.getFullPath()))
												return refs[r].getEditor(true);
										}
									}
									catch(PartInitException e)
									{
									}
								}
							}
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Returns the workbench page that contains an editor
	 * for a specific file.
	 * @param file
	 * @return workbench page
	 */
	public static IWorkbenchPage getWorkbenchPage(IFile file)
	{
		// Same search as getEditor, but pages without references are skipped and the search
		// continues.
		IWorkbenchWindow[] windows = getDefault().getWorkbench().getWorkbenchWindows();
		if(windows != null)
		{
			for(int i = 0; i < windows.length; i++)
			{
				IWorkbenchWindow window = windows[i];
				if(window != null)
				{
					IWorkbenchPage[] pages = window.getPages();
					if(pages != null)
					{
						for(int p = 0; p < pages.length; p++)
						{
							IWorkbenchPage page = pages[p];
							if(page != null)
							{
								IEditorReference[] refs = page.getEditorReferences();
								if(refs == null)
									continue;
								
								for(int r = 0; r < refs.length; r++)
								{
									try
									{
										IEditorInput input = refs[r].getEditorInput();
										if(input == null)
											continue;
										
										if(input instanceof IFileEditorInput)
										{
											IFileEditorInput fileInput = (IFileEditorInput)input;
											if(fileInput.getFile().getFullPath().equals(file.getFullPath()))
											{
												return page;
											}
										}
									}
									catch(PartInitException e)
									{
									}
								}
							}
						}
					}
				}
			}
		}

		return null;
	}
}
