/*
 * Import page that collects jar or zip paths in a multi-line text field, separated by ";" and a
 * newline, from typing or a multi-select file dialog. Every modify or browse event runs
 * checkValues, which sets isGood, the value isPageComplete returns, only when each entry has a jar
 * or zip extension and exists, and then refreshes the wizard buttons. finish runs one
 * ImportJarOperation per entry into the plugin's import directory, using the overwrite checkbox
 * and the page's hidden progress part. It then passes the copied names, prefixed with the
 * configured import location, to RuntimeJarSetter and shows a dialog listing successes and
 * failures.
 */
package branorel.designer.eclipse.wizards.jar;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class ImportJarWizardMainPage extends WizardPage implements Listener
{
	/**
	 * Entries are split on this character alone; the newline and spaces that follow it are removed
	 * by trimming each token.
	 */
	protected final String	SEP_CHAR	= ";";

	/**
	 * Compared case-insensitively with the text after the last dot in checkFileSuffix.
	 */
	protected final String	JAR_EXT	= DesignerResources.getString("jar.file.extension");
	protected final String	ZIP_EXT	= DesignerResources.getString("zip.file.extension");
	
	/**
	 * Visible height of the source field, in text lines.
	 */
	protected final int		NUM_ROWS	= 4;

	protected Label					sourceLabel			= null;
	protected Text					sourceNameField		= null;
	protected Button				sourceBrowseButton	= null;

	protected Label					bottomLabel			= null;
	protected Button				overwriteExistingResourcesCheckbox	= null;

	/**
	 * Result of the last checkValues run, returned by isPageComplete; false until the first event.
	 */
	protected boolean				isGood				= false;

	/**
	 * Created hidden; finish hands it to each operation as its progress monitor.
	 */
	protected ProgressMonitorPart	progressMonitorPart	= null;

	/**
	 * Constructor for ImportJarWizardMainPage
	 * 
	 * @param name
	 */
	public ImportJarWizardMainPage(String name)
	{
		super(name);
		setTitle(DesignerResources.getString("ImportJarWizardMainPage.title"));
		setDescription(DesignerResources.getString("ImportJarWizardMainPage.description"));
	}

	public ImportJarWizardMainPage(String name, String title, ImageDescriptor titleImage)
	{
		super(name, title, titleImage);
		setDescription(DesignerResources.getString("ImportJarWizardMainPage.description"));
	}

	public void createControl(Composite parent)
	{
		Composite	composite			= new Composite(parent, SWT.NONE);
		GridLayout	gl					= new GridLayout();
		composite.setLayout(gl);
		composite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
		composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		createSourceGroup(composite);
		createOverwrite(composite);
		addListeners();
		setControl(composite);
	}

	/**
		Create the group for choosing the source files
		*/
	protected void createSourceGroup(Composite parent)
	{
		GridData	gd			= null;
		GridLayout gridLayout = null;
		Composite	composite	= new Composite(parent, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);
		gd = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gd);

		sourceLabel = new Label(composite, SWT.NONE);
		sourceLabel.setText(DesignerResources.getString("ImportJarWizardMainPage.sourceLabel.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		sourceLabel.setLayoutData(gd);

		// Multi-line, so each added entry can sit on its own line after the separator.
		sourceNameField = new Text(composite, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
		gd.heightHint = sourceNameField.getLineHeight() * NUM_ROWS;
		sourceNameField.setLayoutData(gd);

		sourceBrowseButton = new Button(composite, SWT.PUSH);
		sourceBrowseButton.setText(DesignerResources.getString("ImportJarWizardMainPage.sourceBrowseButton.label"));
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER);
		sourceBrowseButton.setLayoutData(gd);
	}

	protected void addListeners()
	{
		// Modify fires on typing and also on the setText and append calls in addSourceFileToList,
		// so validation follows every change to the list.
		sourceNameField.addListener(SWT.Modify, this);
		sourceBrowseButton.addListener(SWT.Selection, this);
	}

	/**
		Create the composite holding the overwrite checkbox and the progress monitor
		*/
	protected void createOverwrite(Composite parent)
	{
		GridLayout gridLayout = null;
		Composite	composite	= new Composite(parent, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		overwriteExistingResourcesCheckbox = new Button(composite, SWT.CHECK);
		overwriteExistingResourcesCheckbox.setText(DesignerResources.getString("ImportJarWizardMainPage.overwrite.label"));
		gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		
		progressMonitorPart = new ProgressMonitorPart(composite, gridLayout, SWT.DEFAULT);
		progressMonitorPart.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		progressMonitorPart.setVisible(false);
	}

	/**
	 * The text field branch does nothing extra because checkValues reads the text itself; both
	 * events end with validation and updateButtons, so the Finish button follows isPageComplete.
	 */
	public void handleEvent(Event event)
	{
		Widget widget = event.widget;
		if (widget == sourceNameField)
		{
		}
		else
		{
			if (widget == sourceBrowseButton)
				handleSourceBrowseButtonPressed();
		}

		checkValues();

		sourceNameField.setFocus();

		getWizard().getContainer().updateButtons();
	}

	/**
	 *	Opens a file dialog and adds the chosen files to the source list
	 */
	protected void handleSourceBrowseButtonPressed()
	{
		// Multi-select, so several jars can be added in one browse.
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN | SWT.MULTI);
		dialog.setFilterExtensions(DesignerResources.getStringArray("jar.file.mask"));
		dialog.setFilterPath(getLastPath());

		dialog.open();

		// The dialog returns bare file names relative to its filter path, so each one is joined to
		// getFilterPath before being added.
		String[]	fileNames	= dialog.getFileNames();
		if (fileNames != null)
		{
			String	filterPath	= dialog.getFilterPath();
			Path	pathName	= new Path(filterPath);

			for (int i = 0, max = fileNames.length; i < max; i++)
			{
				String oneFileName = fileNames[i];
				// Each entry goes through the same duplicate and validity checks as a single
				// addition.
				addSourceFileToList(pathName.append(oneFileName).toString());
			}
		}
	}

	/**
	 * Adds the entry which was entered into the text field.
	 * 
	 * If the entry isn't valid, a dialog to that effect is opened.
	 * If the entry is valid and unique (not already listed) it is added to
	 * the list.
	 */
	protected void addSourceFileToList(String newEntry)
	{
		// Order matters: duplicates are skipped silently, invalid entries are reported in a dialog
		// and not added, and only the rest reach the field.
		if (newEntry == null)
		{
			return;
		}
		if (alreadySelected(newEntry))
		{
			return;
		}

		if (!ensureSourceIsValid(newEntry))
		{
			displayErrorDialog(DesignerResources.format("ImportJarWizardMainPage.messages.improper", new String[]{newEntry}));
			return;
		}

		// The first entry replaces the text and later ones follow ";" and a newline; adding
		// "a.jar" and then "b.jar" gives "a.jar;\nb.jar".
		if (getSpecifiedSourceFileNames().length() == 0)
		{
			sourceNameField.setText(newEntry);
		}
		else
		{
			sourceNameField.append(SEP_CHAR + "\n" + newEntry);
		}

		// Place the caret at the start of the newly added entry
		sourceNameField.setSelection(sourceNameField.getText().length() - newEntry.length());
	}

	/**
	 * Checks to see that each token in the list is unique (not already
	 * entered...text comparison) and return true if it is.
	 */
	protected boolean alreadySelected(String token)
	{
		// Exact, case-sensitive comparison after trimming, so "C:/x.jar" and "c:/x.jar" count as
		// different entries.
		String		tokens		= getSpecifiedSourceFileNames();
		StringTokenizer tknizer		= new StringTokenizer(tokens, SEP_CHAR, false);
		while (tknizer.hasMoreTokens())
		{
			String cToken	= tknizer.nextToken().trim();
			if (cToken.equals(token))
			{
				return true;
			}
		}
		return false;
	}

	/*
	 * Displays a file dialog set to filter for jar files
	 */
	protected String queryFileToImport()
	{
		// Single-select dialog starting at the directory of the last listed entry.
		FileDialog	queryDialog	= new FileDialog(getShell(), SWT.OPEN);
		queryDialog.setFilterExtensions(new String[] { DesignerResources.getString("jar.file.mask") });
		queryDialog.setFilterPath(getLastPath());
		return queryDialog.open();
	}

	/*
	 * Returns the last path that the user selected
	 */
	protected String getLastPath()
	{
		// ensures that we are at the last full path entry used
		// so that the search is easier start again
		String		tokens		= getSpecifiedSourceFileNames();
		// Only the last token is kept. Example: "/home/u/libs/a.jar" gives "/home/u/libs" where
		// File.separator is "/"; the result is null when the field is empty or the entry has no
		// separator.
		StringTokenizer tknizer		= new StringTokenizer(tokens, SEP_CHAR, false);
		String		fullPath	= null;
		
		while (tknizer.hasMoreTokens())
		{
			fullPath = tknizer.nextToken().trim();
		}
		
		if (fullPath != null)
		{
			// get only the path, no file name
			int	lastPos	= fullPath.lastIndexOf(File.separator);
			if (lastPos > -1)
			{
				return	fullPath.substring(0, lastPos);
			}
			else
			{
				return	null;
			}
		}
		else
		{
			return null;
		}
	}

	/*
	 *	Checks the both page inputs and sets an appropriate message.
	 */
	protected void checkValues()
	{

		String		tokens		= getSpecifiedSourceFileNames();
		// An empty field leaves the page incomplete and colors the label as an error, but shows
		// the normal description rather than an error message.
		if (tokens.length() == 0)
		{
			setMessage(DesignerResources.getString("ImportJarWizardMainPage.description"));
			sourceLabel.setForeground(DesignerResources.getColor("wizard.error"));
			overwriteExistingResourcesCheckbox.setEnabled(true);
			isGood		= false;
			return;
		}

		// Assumed good until an entry fails; the loop stops at the first invalid entry, so only
		// that one is named in the error message.
		isGood			= true;

		StringTokenizer tknizer		= new StringTokenizer(tokens, SEP_CHAR, false);
		while (tknizer.hasMoreTokens() && isGood)

		{
			String cToken	= tknizer.nextToken().trim();

			// if the entry is invalid, it must be changed before the finish
			// is valid
			if (!ensureSourceIsValid(cToken))
			{
				isGood 								= false;
				setErrorMessage(DesignerResources.format("ImportJarWizardMainPage.messages.improper", new String[]{cToken}));
				overwriteExistingResourcesCheckbox.setEnabled(false);
				sourceLabel.setForeground(DesignerResources.getColor("wizard.error"));
			}
		
		}
		// Reached with isGood still true only when every entry passed; the ready message replaces
		// any earlier error because both go through setMessage.
		if (isGood)
		{
			setMessage(DesignerResources.getString("ImportJarWizardMainPage.messages.ready"));
			sourceLabel.setForeground(DesignerResources.getColor("wizard.ok"));
			overwriteExistingResourcesCheckbox.setEnabled(true);
		}
	}

	/**
		Returns a boolean indicating whether the passed-in file exists 
		and has a jar or zip extension
		*/
	protected boolean ensureSourceIsValid(String filename)
	{
		// The extension is checked first, so names without a jar or zip suffix are rejected
		// without looking at the file system.
		if (!checkFileSuffix(filename))
		{
			return false;
		}

		File f	= new File(filename);

		if (f == null)
		{
			return false;
		}
		else
		{
			return f.exists();
		}
	}

	/**
	 * Ensures that the filename entered into the filename field has one of
	 * the correct extensions.
	 */
	protected boolean checkFileSuffix(String dest)
	{
		boolean		hasGoodExtension	= false;
		// Uses the last dot, so "lib.v2.JAR" yields "JAR", which matches case-insensitively; a
		// name with no dot fails at once.
		int 		sepChar				= dest.lastIndexOf(".");
		if (sepChar < 0)
			return false;
		try
		{
			String	extension	= dest.substring(sepChar + 1);
			if (extension.equalsIgnoreCase(JAR_EXT) || extension.equalsIgnoreCase(ZIP_EXT))
			{
				hasGoodExtension = true;
			}
		}
		catch (Exception e)
		{
			hasGoodExtension = false;
		}
		return hasGoodExtension;
	}

	/**
	 * Returns the text in the source field
	 * 
	 * @return String
	 */
	protected String getSpecifiedSourceFileNames()
	{
		return sourceNameField.getText();
	}

	/**
	 * Always accepts the cancel.
	 */
	public boolean cancel()
	{
		return true;
	}

	/**
		Imports each listed file, registers the imported jars and reports
		the outcome in a dialog.
		*/
	public boolean finish()
	{
		String				tokens		= getSpecifiedSourceFileNames();
		StringTokenizer		tknizer		= new StringTokenizer(tokens, SEP_CHAR, false);
		Vector				successes	= new Vector();
		StringBuffer		failures	= new StringBuffer();
		
		// Normalized to a relative path ending in "/": "/lib" becomes "/lib/" and then "lib/".
		String				destDir		= DesignerResources.getString("ImportJarWizard.importLocation");
		if (!destDir.endsWith("/"))
		{
			destDir	= destDir + "/";
		}
		
		if (destDir.startsWith("/"))
		{
			destDir	= destDir.substring(1);
		}

		while (tknizer.hasMoreTokens())
		{
			boolean				isSuccess	= true;
			String				source		= tknizer.nextToken().trim();

			// Each file is copied into the plugin's import directory, and the overwrite checkbox
			// decides whether an existing target is replaced without asking.
			ImportJarOperation	operation	= new ImportJarOperation(getShell(), source, EclipsePlugin.getDefault().getImportDirectory(), overwriteExistingResourcesCheckbox.getSelection());
			try
			{
				// Runs on the page's progress part; an exception from run and an error recorded by
				// the operation both count as failure.
				operation.run(progressMonitorPart);
				isSuccess	= !operation.hasError();
			}
			catch (InvocationTargetException	e)
			{
				isSuccess = false;
			}
			catch (InterruptedException	e)
			{
				isSuccess = false;
			}
			if (isSuccess)
			{
				successes.add(source);
				continue;
			}
			// Failed paths are joined with newlines for the report.
			if (failures.length() > 0)
			{
				failures.append("\n");
			}
			failures.append(source);
		}
		
		String[]	jarNames	= new String[successes.size()];
		for (int i=0; i<successes.size(); i++)
		{
			// Example: source "/tmp/a.jar" with destDir "lib/" gives "lib/a.jar".
			jarNames[i]	= destDir + getFileName((String)successes.elementAt(i));
		}
		
		// Only successfully copied jars are passed on, which may be an empty array.
		if (!(new RuntimeJarSetter(jarNames)).setJars())
		{
		}

		StringBuffer	completions	= new StringBuffer();
		for (int i=0; i<successes.size(); i++)
		{
			if (i > 0)
				completions.append("\n");	
			completions.append((String)successes.elementAt(i));
		}
		
		// Any failure brings up the error dialog listing both groups; the restart text is added
		// only when at least one jar was copied.
		if (failures.length() > 0)
		{
        	MessageDialog.openError(
        		getContainer().getShell(), 
        		DesignerResources.getString("ImportJarWizardMainPage.notCompletelyCompleted"), DesignerResources.format("ImportJarWizardMainPage.completedError", new String[]{completions.toString(), failures.toString(), completions.length() > 0 ? DesignerResources.getString("ImportJarWizardMainPage.restart") : ""}));
		}
		else
		{
			MessageDialog.openInformation(
				getContainer().getShell(), 
				DesignerResources.getString("ImportJarWizardMainPage.completed"), DesignerResources.format("ImportJarWizardMainPage.completedFine", new String[]{completions.toString()}));
		}
		
		// Returns true even when some imports failed, so the wizard closes in every case.
		return	true;
	}

	protected void displayErrorDialog(String message)
	{
		MessageDialog.openError(
			getContainer().getShell(), 
			DesignerResources.getString("ImportJarWizardMainPage.errorDialogTitle"), message);
	}
	
	/**
		 *	Set the error message text. Property change event. Used for
		 *	validation
		 */
	public void setErrorMessage(String newMessage)
	{
		// Sends the text through setMessage with the ERROR type, so a later setMessage in
		// checkValues replaces it.
		setMessage(newMessage, IMessageProvider.ERROR);
	}
	
	/**
	 * Finish is allowed only after checkValues has found every entry valid.
	 */
	public boolean isPageComplete()
	{
		return	isGood;
	}
	
	protected String	getFileName(String absFile)
	{
		return new File(absFile).getName();
	}
	
	protected String getDirName(String absFile)
	{
		return new File(absFile).getParent();
	}
	
}
