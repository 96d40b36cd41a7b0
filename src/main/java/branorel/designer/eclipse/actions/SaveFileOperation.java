/*
 * Writes a stream into a workspace file: execute first creates any missing projects and folders
 * above the file, then replaces the contents if the file exists or creates the file otherwise.
 */
package branorel.designer.eclipse.actions;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class SaveFileOperation extends WorkspaceModifyOperation {

	protected IFile file = null;
	protected InputStream contents = null;

	public SaveFileOperation(IProject project, IPath path, InputStream contents) {
		this(project.getFile(path),contents);
	}

	public SaveFileOperation(IFile file, InputStream is) {
		this.file = file;
		this.contents = is;
	}

	public IFile getSavedFile() {
	    return file;
    }

	/**
	* Creates the missing folders and projects above the given resource.
	*/
	public static void createContainersFor(IResource r,IProgressMonitor pm) throws CoreException {
		// Recursion stops at null, at the workspace root or at an existing resource, so only the
		// missing part of the path is built.
		if (r == null || r.getType() == IResource.ROOT || r.exists()) return;

		// Parents are created before children: for /p/a/b.txt with nothing present, project p is
		// created and opened, then folder a; the file matches neither branch and is left to
		// execute.
		createContainersFor(r.getParent(),pm);
		if (r.getType() == IResource.FOLDER) ((IFolder)r).create(true,true,pm);
		else if (r.getType() == IResource.PROJECT) {
			((IProject)r).create(pm);
			((IProject)r).open(pm);
		}
    }

	protected void execute(IProgressMonitor pm) throws CoreException, InvocationTargetException, InterruptedException {
		createContainersFor(file,pm);
		if (file.exists()) file.setContents(contents,true,true,pm);
		else file.create(contents,true,pm);
	}
}
