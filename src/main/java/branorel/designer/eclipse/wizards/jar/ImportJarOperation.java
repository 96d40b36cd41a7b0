/*
 * Copies one file from sourceFile into destDirectory as a workspace-modifying operation, reporting
 * progress on the given monitor. execute runs fixed steps in order: check that the source exists,
 * create the destination directory if missing, ask about overwriting when that is turned off, open
 * the source, then stream it to destDirectory joined with the source's file name. Failures are
 * recorded in hadError instead of being thrown, so callers run the operation and then read
 * hasError. The source and destination must be set through the longer constructors before running.
 */
package branorel.designer.eclipse.wizards.jar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Copies a jar file into the destination directory.
 * An already-existing file is overwritten unless overwriting is turned off
 * and the user declines.
 */
public class ImportJarOperation extends WorkspaceModifyOperation
{
	protected final byte[]	buffer				= new byte[8192];
	protected String		sourceFile			= null;
	protected String		destDirectory		= null;
	/**
	 * When true, an existing target is replaced without asking; only the four-argument constructor
	 * can turn this off.
	 */
	protected boolean		overWrite			= true;
	protected Shell			shell				= null;
	/**
	 * Only ever set to true, by a declined overwrite or by any exception in execute.
	 */
	protected boolean		hadError			= false;

	/**
	 * Overwrite should default to true.
	 * 
	 * @param shell
	 */
	public ImportJarOperation(Shell shell)
	{
		super();
		this.shell = shell;
	}

	public ImportJarOperation(Shell shell, String src, String dest)
	{
		this(shell);
		this.sourceFile = src;
		this.destDirectory = dest;
	}
	
	public ImportJarOperation(Shell shell, String src, String dest, boolean overWrite)
	{
		this(shell, src, dest);
		this.overWrite = overWrite;
	}

	protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException
	{
		// The five fixed steps report 100 units each out of 1000; progress for the copy itself is
		// left to Util.transferStreams.
		monitor.beginTask(DesignerResources.format("ImportJarOperation.importTask", new String[]{sourceFile}), 1000);
		try
		{
			monitor.subTask(DesignerResources.getString("ImportJarOperation.tasks.validateSourceFile"));
			validateSourceFile();
			monitor.worked(100);
			
			monitor.subTask(DesignerResources.getString("ImportJarOperation.tasks.validateDestDirectory"));
			validateDestDirectory();
			monitor.worked(100);

			monitor.subTask(DesignerResources.getString("ImportJarOperation.tasks.validateNewFile"));
			// A declined overwrite counts as an error, so the caller lists the file as failed and
			// nothing is written.
			if (!validateNewFile())
			{
				monitor.done();
				hadError = true;
				return;
			}
			monitor.worked(100);
		
			monitor.subTask(DesignerResources.getString("ImportJarOperation.tasks.source"));
			// This stream is closed by write in its finally block, not here.
			FileInputStream src = new FileInputStream(sourceFile);
			monitor.worked(100);

			monitor.subTask(DesignerResources.getString("ImportJarOperation.tasks.getNewFile"));
			File dest = getNewFile();
			monitor.worked(100);

			monitor.subTask(DesignerResources.getString("ImportJarOperation.tasks.write"));
			write(dest, src, false, monitor);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			hadError = true;
		}
		finally
		{
			monitor.done();
		}
	}

	/**
	 * Passes append through to Util.createStream and copies all of src into dest; src is closed
	 * whether or not the copy succeeds, and copy failures are rethrown so execute marks the error.
	 */
	public void write(File dest, InputStream src, boolean append, IProgressMonitor monitor) throws Exception
	{
		try
		{
			Util.transferStreams(src, Util.createStream(dest, append), dest.getAbsolutePath(), monitor);
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				src.close();
			}
			catch(IOException ie)
			{
				ie.printStackTrace();
			}
		}
	}

	/**
	 * Creates the destination directory together with any missing parent directories.
	 */
	protected void validateDestDirectory() throws Exception
	{
		File	f = new File(destDirectory);
		if (f == null)
		{
			throw new Exception(DesignerResources.format("ImportJarOperation.destination", new String[]{destDirectory}));
		}
		else
		{
			if (!f.exists())
			{
				f.mkdirs();
			}
		}
	}

	/**
	 * Throws with the invalidSource message when the source path does not exist, which stops
	 * execute before anything is created or copied.
	 */
	protected void validateSourceFile() throws Exception
	{
		File	f = new File(sourceFile);
		if (f == null)
		{
			throw new Exception(DesignerResources.format("ImportJarOperation.invalidSource", new String[]{sourceFile}));
		}
		else
		{
			if (!f.exists())
			{
				throw new Exception(DesignerResources.format("ImportJarOperation.invalidSource", new String[]{sourceFile}));
			}
		}
	}

	/**
	 * Returns false only when the target exists, overwriting is off, and the user answers no; in
	 * every other case the copy goes ahead.
	 */
	protected boolean validateNewFile()
	{
		File	nFile	= getNewFile();
		if (nFile == null)
		{
			return true;
		}

		if (nFile.exists() && !overWrite)
		{
			if (Util.askYesNo(shell, DesignerResources.format("ImportJarOperation.queryoverwrite.message", new String[]{nFile.getAbsolutePath()})) == "NO")
				return false;
		}

		return true;
	}

	protected String getFileName(String absFile)
	{
		return new File(absFile).getName();
	}


	/**
	 * The New File is where the old file will be copied to
	 */
	protected File getNewFile()
	{
		// Example: destDirectory "/work/lib" and sourceFile "/tmp/a.jar" give the target
		// /work/lib/a.jar.
		return ((new Path(destDirectory)).append(getFileName(sourceFile))).toFile();
	}
	
	public boolean hasError()
	{
		return hadError;
	}
}
