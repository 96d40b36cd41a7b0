package branorel.designer.eclipse;

import chartworks.es.util.PropertiesLoader;
import chartworks.es.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.editors.AbstractDesignerEditor;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Caches I/O, enabling cheap file reads and also caching writes.
 */
public class ResourceIO implements Runnable {

	/** Custom logic operations to perform after I/O*/
	protected List runnables = new ArrayList();

	/** Stores file contents. */
	protected HashMap files = new HashMap();

	/** Stores writes that have yet to occur. */
	protected HashMap writes = new HashMap();

	/**
	 * Helper method for <code>getContents(IResource,Hashtable)</code>.
	 *
	 * @param resource The resource to read.
	 */
	public String getContents(IResource resource) {
		return getContents(resource,null);
	}
	
	/**
	 * Helper method for <code>getContents(IResource,Hashtable,true)</code>.
	 *
	 * @param resource The resource to read.
	 * @param request Parameters passed to the server (if the server is used).
	 */
	public String getContents(IResource resource,Hashtable request) {
		return getContents(resource,request,true);
	}

	/**
	 * Obtains the specified file's contents. This may be obtained directly from the workspace or
	 * through the server. This uses a cache to avoid repeatedly using server requests/IO.
	 *
	 * @param resource The resource to read.
	 * @param request Parameters passed to the server (if the server is used).
	 * @param remote Whether to file to read should be obtained through the server. When this is
	 * <code>false</code> then a workspace <code>IFile.getContents()</code> is performed.
	 */
	public String getContents(IResource resource,Hashtable request,boolean remote) {
		if (resource == null) return null;
		String fpath = resource.getFullPath().toString();

		// The cache is keyed by the full workspace path only, so the first read wins: a later call
		// with another request or remote flag gets the cached text. A null read is stored as null,
		// so the next call fetches again.
		String data = (String)files.get(fpath);
		if (data == null) {
			files.put(fpath,data = remote ? EmbeddedServer.getFileContentsAsString(fpath,request) : getFileContent(resource));
		}
		return data;
	}

	/**
	 * Wrapper used for obtaining a file's contents from the workspace. Note this is different
	 * behavior than other APIs of this class which use the IO server.
	 */
	protected String getFileContent(IResource resource) {
		// The file is looked up again by project name and project-relative path. Any failure is
		// printed and yields null, and the stream is always closed.
		IFile file = Util.getProject(resource.getProject().getName()).getFile(resource.getProjectRelativePath().toString());
		InputStream in = null;
		String contents = null;
  		try {
			in = file.getContents(true);
		    contents = StringUtil.newString(Util.read(in));
		} catch (Throwable t) {
		    t.printStackTrace();
		} finally {
			if (in != null) {
				try {in.close();} catch (IOException ie) {}
			}
		}
		return contents;
	}

	/**
	* Reads the resource through <code>getContents(IResource,null,false)</code> and parses it as properties.
	*/
	public Properties getContentsAsProperties(IResource resource) {
		// Reads from the workspace, not the server, unless the path is already cached. An
		// IOException while parsing yields null instead of empty properties.
		String data = getContents(resource,null,false);
		Properties properties = new Properties();
		try {
			PropertiesLoader.load(properties,data);
		} catch (IOException ie) {return null;}
		return properties;
	}

	/**
	 * Helper method for <code>setContents(IResource,String,AbstractDesignerEditor)</code>.
	 *
	 * @see #setContents(IResource,String,AbstractDesignerEditor)
	 */
	public void setContents(IResource resource,String data) {
		setContents(resource,data,null);
	}

	/**
	 * Sets the specified resource's contents. Like <code>getContents(IResource,Hashtable,boolean)</code>,
	 * the IO is cached and not directly performed.
	 *
	 * @param resource The resource's path (whose file need not exist)
	 * @param editor If the client wants a refresh from text
	 * @param data The new file content to set.
	 */
	public void setContents(IResource resource,String data,AbstractDesignerEditor editor) {
		// A null resource or null data is ignored and nothing is queued.
		if (resource == null || data == null) return;
	    String fpath = resource.getFullPath().toString();

	    //Workspace paths
	    files.put(fpath,data);
	    // A later write to the same path replaces the earlier one, so only the last content and
	    // editor for that path are used.
	    writes.put(fpath,new Write(resource,editor,data));
	}

	/**
	 * Adds an extra operation to run after all I/O has occured.
	 *
	 * @param r The operation to perform after I/O is run.
	 */
	public void add(Runnable r) {
		runnables.add(r);
	}

	/**
	 * Determines whether this queue is empty of any pending writes and operations.
	 */
	public boolean isEmpty() {
		return runnables.isEmpty() && writes.isEmpty();
	}

	/**
	 * Performs the pending writes, then runs the added operations.
	 */
	public void run() {
		// Writes run in HashMap order, not call order. A failed save is printed and shown to the
		// user and does not stop the others; its editor is not refreshed with the unsaved text.
		for (Iterator it = writes.values().iterator() ; it.hasNext() ; ) {
			Write write = (Write)it.next();

			WorkspaceModifyOperation op =
				new SaveFileOperation(write.getResource().getProject(),
										write.getResource().getProjectRelativePath(),
										new ByteArrayInputStream(write.getContents2().getBytes()));
			try {
				op.run(new NullProgressMonitor());
	        } catch (Throwable t) {
				t.printStackTrace();
				MessageDialog.openError(Display.getDefault().getActiveShell(), "Error saving document",
					"Unable to perform save for " + write.getResource().getFullPath() + ".");
				continue;
			}
			if (write.getEditor() != null) write.getEditor().refreshFromText(write.getContents2());
		}
	    // Added operations run only after every write, each isolated from the others' failures.
	    // Neither queue is cleared here, so isEmpty() stays false after a run.
	    for (int i = 0 ; i < runnables.size() ; i++) {
	    	try {((Runnable)runnables.get(i)).run();} catch (Throwable t) {t.printStackTrace();}
	    }
	}

	/** A pending write of a resource's contents. */
	protected static class Write {

		IResource resource;

		AbstractDesignerEditor editor;

		String contents;

		Write(IResource  resource,AbstractDesignerEditor editor,String contents) {
			this.resource = resource;
			this.editor   = editor;
		    this.contents = contents;
	    }

		IResource getResource() {
			return resource;
		}

		AbstractDesignerEditor getEditor() {
			return editor;
		}

	    String getContents2() {
	   	   	return contents;
	    }
	}
}
