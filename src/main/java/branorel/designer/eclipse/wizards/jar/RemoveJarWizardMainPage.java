package branorel.designer.eclipse.wizards.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public class RemoveJarWizardMainPage extends WizardPage 
	implements Listener
{

	/**
	 * Contains all JARs that should not be deleted. 
	 */
	protected static Properties excludes = new Properties();

	/**
	 * Runs once per class load. A missing or unreadable file leaves the list empty, so every jar
	 * is offered.
	 */
	static 
	{
		String filePath =
			EclipsePlugin.getDefault().getPluginLocation()
				+ DesignerResources.getString("Excludes.conf.location");

		File file = new File(filePath);

		if (!file.exists())
		{
			System.out.println(
				"No "
					+ DesignerResources.getString("Excludes.conf.location")
					+ " found.");
		}
		else
		{

			try
			{
				FileInputStream fos = new FileInputStream(file);
				excludes.load(fos);
				fos.close();
			}
			catch (IOException io)
			{
				System.out.println(
					"Unable to load JAR exclude list.  Error: "
						+ io.getMessage());
			}

		}
	}

	/**
	 * Is this wizard page ready to be completed
	 */
	protected boolean isGood = false;

	/**
	 * Table that lists the jars that can be deleted
	 */
	protected Table filesTable = null;

	/**
	 * Create an instance of this class
	 */
	public RemoveJarWizardMainPage(String pageName)
	{
		super(pageName);
		setTitle(DesignerResources.getString("RemoveJarWizardMainPage.title"));
		setDescription(
			DesignerResources.getString("RemoveJarWizardMainPage.description"));
	}

	/**
	 * Create an instance of this class
	 */
	public RemoveJarWizardMainPage(
		String pageName,
		String title,
		ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);
		setDescription(
			DesignerResources.getString("RemoveJarWizardMainPage.description"));
	}

	/**
	 * {@inheritDoc}
	 */
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());
		container.setLayoutData(
			new GridData(GridData.FILL_BOTH));

		filesTable = new Table(
				container,
				SWT.CHECK | SWT.BORDER | SWT.HIDE_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		populateTable();
		populateTextArea();
		addListeners();
		filesTable.setLayoutData(
				new GridData(GridData.FILL_BOTH));

		filesTable.setSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		container.setSize(container.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		setControl(container);
	}

	/**
	 * Hook for filling the main text area; does nothing here.
	 */
	protected void populateTextArea()
	{

	}

	/**
	 * Hook for removing the given JAR from the JARs conf file; does nothing here.
	 */
	protected void removeFromConf(String deletedJarName)
	{
	}

	/**
	 * Add all jar files to the table (with the exception of those listed in the excludes.conf list)
	 */
	protected void populateTable()
	{
		String location = EclipsePlugin.getDefault().getImportDirectory();
		File files = new File(location);

		if (files.exists())
		{
			File fileList[] = files.listFiles(new FilenameFilter()
			{
				@Override
				public boolean accept(File file, String name)
				{
					// The match is case-sensitive, so a name ending in ".JAR" is not listed.
					return (name.endsWith(".jar"));
				}
			});

			String excludeMessage =
					DesignerResources.getString("Excludes.conf.EXCLUDE");

			for (int i = 0; i < fileList.length; i++)
			{

				/* add it if it isn't on the exclude list */
				if (!excludeMessage.equals(
					excludes.get(fileList[i].getName())))
				{
					new TableItem(filesTable, SWT.NONE).setText(
						fileList[i].getName());
				}
			}
		}
	}

	/**
	 * Add necessary listeners to perform the correct activities
	 */
	protected void addListeners()
	{
		filesTable.addListener(SWT.Selection, this);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean cancel()
	{
		return true;
	}

	/**
	 * Delete the file from the disk; if that fails, it is recorded
	 * in the forced-removal conf file.
	 */
	protected boolean delete(String name, IProgressMonitor monitor)
	{
		int totalWork = 0;
		// totalWork is 0, so the task has a single unit of work.
		monitor.beginTask(name, totalWork * 2 + 1);
		if (monitor.isCanceled())
		{
			throw new OperationCanceledException();
		}

		// A jar that cannot be deleted is recorded in the forced-removal conf file instead. This
		// method returns true either way.
		File jar = new File(EclipsePlugin.getDefault().getImportDirectory(), name);
		
		// Try to delete the resource
		if (!jar.delete())
		{
			// Resource couldn't be deleted, add to forced deletion
			Util.addToJarsConf(
				jar.getName(),
				jar.getName(),
				DesignerResources.getString("RemoveJars.conf.location"));
		}

		monitor.done();
		return true;
	}

	/**
	 * Deletes the resources
	 */
	public boolean finish()
	{
		getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_WAIT));

		// Perform the deletion in the background while we update the user
		Vector original = new Vector();
		StringBuffer failed = new StringBuffer();
		TableItem items[] = getSelectedItems();
		for (int i = 0; i < items.length; i++)
		{
			boolean success = true;
			final String fileName = items[i].getText();
			try
			{
				WorkspaceModifyOperation op =
					new WorkspaceModifyOperation()
					{
						protected void execute(IProgressMonitor monitor)
							throws CoreException
						{
							if (!delete(fileName, monitor))
							{
								IStatus status =
									new Status(
										IStatus.ERROR,
										EclipsePlugin
											.getDefault()
											.getBundle()
											.getSymbolicName(),
										201,
										DesignerResources.format(
											"RemoveJarWizardMainPage.cantdelete",
											fileName),
										null);
								throw new CoreException(status);
							}
						}
					};

				// fork and cancelable are both true, so the deletion runs off the UI thread, and
				// Cancel raises InterruptedException here. Each checked jar gets its own dialog
				// run.
				new ProgressMonitorDialog(getShell()).run(true, true, op);
			}
			catch (InvocationTargetException e)
			{
				// The arrow cursor is shown while the error dialog is open, and the wait cursor is
				// restored afterwards.
				getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_ARROW));

				Throwable target = e.getTargetException();    // get the wrapped exception thrown by execute
				boolean read_only = false;
				if (target instanceof CoreException)
				{
					IStatus err = ((CoreException) target).getStatus();
					IStatus[] children = err.getChildren();
					read_only = false;
					for (int j = 0 ; j < children.length ; j++)
					{	                        
                        // Children are scanned in order: a code 274 ends the scan with read_only
                        // false, and a code 201 (the code execute uses when delete fails) ends it
                        // with read_only true.
                        if (children[j].getCode()==274) 
                        {
	                        break;	
                        }
                        else if (children[j].getCode()==201) 
                        {
                            read_only = true;
	                        break;	
                        }
                    }
                    
			        // We need to use the explicit status and message from the CoreException here 
					// because it may have nested children that need to be shown
					ErrorDialog.openError(getShell(), IDEWorkbenchMessages.DeleteResourceAction_title1, null, err);

				}
				else
				{
					WorkbenchPlugin.log(
						MessageFormat.format(
							"Exception in {0}.run: {1}",
							new Object[] {
								this.getClass().getName(),
								target }));
					MessageDialog.openError(
						getShell(),
						IDEWorkbenchMessages.DeleteResourceAction_title1,
						target.getMessage());
				}
				getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_WAIT));
				// The jar counts as removed only when the scan above found code 201. Every other
				// failure puts it on the failed list, and it stays in the manifest.
				success = read_only;
			}
			catch (InterruptedException e)
			{
				// nothing to do - just leave
				break;
			}

			if (success)
			{
				original.add(items[i].getText());
				
				// Remove the row identifier from the properties
				removeFromConf(items[i].getText());
			}
			else
			{
				if (failed.length() > 0)
					failed.append("\n");
				failed.append(items[i].getText());
			}
		}

		String[] paths = new String[original.size()];
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < original.size(); i++)
		{
			// Manifest entries are the import location without its first character, plus "/" and
			// the jar name. For example, "/lib" and "a.jar" give "lib/a.jar".
			// RuntimeJarSetter.removeJars compares these strings exactly.
			paths[i] =
				DesignerResources
					.getString("ImportJarWizard.importLocation")
					.substring(1)
					+ "/"
					+ ((String) original.elementAt(i));
			if (i > 0)
				buffer.append("\n");
			buffer.append(original.elementAt(i));
		}

		// This runs even when nothing was removed; an empty array still reloads and rewrites the
		// manifest with a backup.
		RuntimeJarSetter setter = new RuntimeJarSetter(paths);
		if (!setter.removeJars())
		{
			MessageDialog.openError(
				getShell(),
				DesignerResources.getString(
					"RemoveJarWizardMainPage.removeErrorTitle"),
				DesignerResources.format(
					"RemoveJarWizardMainPage.removeError",
					buffer.toString()));
		}
		
		getShell().setCursor(DesignerResources.getCursor(SWT.CURSOR_ARROW));

		// The failure message shows both the removed list and the failed list, each
		// newline-separated.
		if (failed.length() > 0)
		{
			MessageDialog.openError(
				getContainer().getShell(),
				DesignerResources.getString(
					"RemoveJarWizardMainPage.completed"),
				DesignerResources.format(
					"RemoveJarWizardMainPage.completedError",
					new String[] { buffer.toString(), failed.toString()}));
		}
		else
		{
			MessageDialog.openInformation(
				getContainer().getShell(),
				DesignerResources.getString(
					"RemoveJarWizardMainPage.completed"),
				DesignerResources.format(
					"RemoveJarWizardMainPage.completedFine",
					new String[] { buffer.toString() }));
		}

		// Returns true even when some jars failed, so the wizard closes after reporting.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void handleEvent(Event event)
	{
		if (event.widget == filesTable)
		{
			// Only check-box toggles recompute isGood, but the wizard buttons are refreshed on
			// every event.
			if (event.detail == SWT.CHECK)	// A checkbox has changed
			{
				checkValues();
			}
		}
		// else - shouldn't happen as there are no other widgets

		getWizard().getContainer().updateButtons();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isPageComplete()
	{
		// Stays false until a check box first changes, because populateTable never sets it.
		return isGood;
	}

	/**
	 * Marks the page as complete when at least one item is checked
	 */
	protected void checkValues()
	{
		isGood = (getSelectedItems().length > 0);
	}

	/**
	 * Gets the items selected in the list
	 */
	protected TableItem[] getSelectedItems()
	{
		TableItem[] items = filesTable.getItems();
		Vector selected = new Vector();
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getChecked())
				selected.add(items[i]);
		}
		return (TableItem[]) selected.toArray(new TableItem[selected.size()]);
	}

}
