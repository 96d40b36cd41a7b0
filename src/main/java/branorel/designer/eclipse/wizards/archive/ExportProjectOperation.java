package branorel.designer.eclipse.wizards.archive;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;

/**
 * Operation for exporting a resource and its children from the workspace
 * to a project archive.
 */
public class ExportProjectOperation implements IRunnableWithProgress {
	private ProjectExporter exporter;
	private String fileName;
	private IProgressMonitor progressMonitor;
	private List selectedResources;
	private IResource resource;
	//Contains any non fatal errors for the user
	private List errors = new ArrayList(1);
	private boolean useCompression = true;
	private boolean createLeadupStructure = true;
	private boolean generateManifestFile = false;
	private boolean removeRootFromLeadupStructure = false;
	private Vector replacements = null;

	/**
	 * Create an operation for exporting the selected resources
	 * from the file system to a project archive with path fileName.
	 */
	public ExportProjectOperation(List resources,String fileName,Vector replacements){
		// Entries whose ancestor is also in the list are dropped so no file is written twice. This
		// mutates the caller's list, which must support removal.
		Iterator iter = resources.iterator();
		while (iter.hasNext())
		{
			if (isDescendent(resources,(IResource)iter.next()))
				iter.remove();
		}
		this.selectedResources = resources;
		this.fileName = fileName;
		this.replacements = replacements;
	}
	/**
	 * Create an operation for exporting the descendants
	 * of resource from the file system to a project archive
	 * with path fileName.
	 */
	public ExportProjectOperation(IResource resource,String fileName,Vector replacements){
		this.resource = resource;
		this.fileName = fileName;
		this.replacements = replacements;
	}
	/**
	 * Creates an operation for exporting the selected descendants of iResources
	 * from the file system to a project archive with path fileName.
	 */
	public ExportProjectOperation(IResource resource,List rsources,String fileName,Vector replacements){
		// This form keeps the list as given; no descendants are removed.
		this(resource,fileName,replacements);
		selectedResources = rsources;
	}
	/**
	 * Adds a non-fatal error message to the list of problems
	 */
	protected void addError(String message, Throwable e){
		errors.add(new Status(IStatus.ERROR, "org.eclipse.ui", 0, message, e));
	}
	/**
	 * Returns the total number of file resources in the hierarchy rooted at the
	 * given resource.
	 */
	protected int countChildrenOf(IResource resource) throws CoreException{
		// Each file counts as one unit, matching the worked(1) per written file; inaccessible
		// containers count as zero.
		if (resource.getType()==IResource.FILE)
			return 1;

		int count = 0;
		if (resource.isAccessible()){
			IResource[] children = ((IContainer) resource).members();
			for (int i = 0; i < children.length; i++)
				count += countChildrenOf(children[i]);
		}
		return count;
	}
	/**
	 * Returns the total number of file resources in the hierarchy
	 * rooted at at the current selection.
	 */
	protected int countSelectedResources() throws CoreException{
		int count = 0;
		for (Iterator e = selectedResources.iterator(); e.hasNext(); )
			count += countChildrenOf((IResource) e.next());
		return count;
	}
	/**
	 * Writes the given resource to the filesystem.
	 */
	protected void exportResource(IResource resource) throws InterruptedException{
		// Starting at depth 1 means a file passed directly keeps only its own name when the leadup
		// structure is off.
		exportResource(resource,1);
	}
	/**
	 * Writes the resources to the filesystem.
	 */
	protected void exportResource(IResource resource,int depth) throws InterruptedException{
		if (!resource.isAccessible())
			return;

		if (resource.getType()==IResource.FILE)
		{
			IPath fullPath = resource.getFullPath();
			String destinationName = null;
			if (createLeadupStructure) {
				// For /Demo/pages/a.pgl this gives pages/a.pgl; without root removal it gives
				// Demo/pages/a.pgl.
				if (removeRootFromLeadupStructure)
					destinationName = fullPath.removeFirstSegments(1).toString();
				else
					destinationName = fullPath.makeRelative().toString();
			}
			else
				destinationName = fullPath.removeFirstSegments(fullPath.segmentCount() - depth).toString();

			progressMonitor.subTask(destinationName);
			try{
				exporter.write((IFile)resource,destinationName);
			}catch (IOException e){
				// A failed file is recorded and the export moves on to the next one.
				addError(DesignerResources.format("ExportProjectOperation.errorExporting",new Object[]{resource.getFullPath().makeRelative(), e.getMessage() }),e);
			}catch (CoreException e){
				addError(DesignerResources.format("ExportProjectOperation.errorExporting",new Object[]{resource.getFullPath().makeRelative(), e.getMessage()}),e);
			}
			progressMonitor.worked(1);
			// Cancellation is checked after each file and ends the run with InterruptedException.
			ModalContext.checkCanceled(progressMonitor);
		}
		else{
			IResource children[] = null;
			try{
				children = ((IContainer) resource).members();
			} catch (CoreException e){
				//this should never happen because an #isAccessible check is done before #members is invoked
				addError(DesignerResources.format("ExportProjectOperation.errorExporting",new Object[]{resource.getFullPath()}),e);
			}
			for (int i = 0; i < children.length; i++)
				exportResource(children[i],depth + 1);
		}
	}
	/**
	 * 	Write the resources selected by the user to the
	 *	local file system.
	 */
	protected void exportSpecifiedResources() throws InterruptedException{
		Iterator resourcesEnum = selectedResources.iterator();
		while (resourcesEnum.hasNext()){
			IResource currentResource = (IResource) resourcesEnum.next();
			exportResource(currentResource);
		}
	}
	/**
	 * Returns the list of non-fatal problems.
	 */
	public List getResult(){
		return errors;
	}
	/**
	 * Returns a status describing all non-fatal problems that
	 * occured during the file export
	 */
	public IStatus getStatus(){
		IStatus[] errorStati = new IStatus[errors.size()];
		errors.toArray(errorStati);
		// With no errors the MultiStatus has no children and reports OK, which is what makes
		// finish succeed.
		return new MultiStatus("org.eclipse.ui", 0,errorStati,DesignerResources.getString("ExportProjectOperation.problemsExporting"), null);
	}
	/**
	 * Creates the exporter for the destination file.
	 */
	protected void initialize() throws IOException{
		exporter = new ProjectExporter(fileName,useCompression,generateManifestFile,replacements);
	}
	/**
	 * Returns <code>true</code> if a given file resource has as
	 * an ancestor a resource in a given list
	 *
	 * @param resources the list of resources
	 * @param resource the file resource
	 * @return whether the given file resource has as an ancestor a resource in the given list
	 */
	protected boolean isDescendent(List resources,IResource resource){
		// The recursion stops at the project, so a project is never a descendant and the workspace
		// root is never reached.
		if (resource.getType() == IResource.PROJECT)
			return false;
		IContainer parent = resource.getParent();
		if (resources.contains(parent))
			return true;
		return isDescendent(resources, parent);
	}
	/**
	 * Actually exports the resources to the ProjectArchive. This method
	 * is invoked when the operation is executed.
	 */
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException{
		progressMonitor = monitor;
		try{
			initialize();
		}catch(IOException e){
			// Failure to open the destination is fatal and happens before any progress is started.
			throw new InvocationTargetException(e, DesignerResources.format("ExportProjectOperation.cannotOpen", new Object[] { e.getMessage() }));
		}

		try{
			// Stays IProgressMonitor.UNKNOWN if counting fails, so the task shows
			// indeterminate progress.
			int count = IProgressMonitor.UNKNOWN;
			try{
				if (selectedResources == null)
					count = countChildrenOf(resource);
				else
					count = countSelectedResources();

			}catch (CoreException e){
				//this should never happen because all resources are local
				//so outofsync resources is not an issue
			}
			progressMonitor.beginTask(DesignerResources.getString("ExportProjectOperation.exportingTitle"),count);

			if (selectedResources == null)
				exportResource(resource);
			else
				exportSpecifiedResources();

			try{
				// Skipped when cancellation interrupts the export.
				exporter.finished();
			}catch(IOException e){
				throw new InvocationTargetException(e, DesignerResources.format("ExportProjectOperation.cannotClose", new Object[] { e.getMessage() }));
			}
		}
		 finally{
			// Runs whether the export completed, was cancelled or failed to close the archive.
			monitor.done();
		}
	}
	/**
	 * Sets whether the destination archive should contain the leadup
	 * structure leading from the source containter to the actual resource
	 * being exported.  If false, the resource is placed in the archive
	 * as the immediate child of the archive's root.  If true, the
	 * container hierarchy is reproduced in the archive leading up to
	 * the resource.
	 */
	public void setCreateLeadupStructure(boolean value){
		this.createLeadupStructure = value;
	}
	/**
	 * Sets whether the destination archive should not contain the
	 * proect structure, only its contents.  This attribute is meaningful
	 * only if the lead-up structure is built.
	 */
	public void setRemoveRootFromLeadupStructure(boolean value){
		this.removeRootFromLeadupStructure = value;
	}
	/**
	 * Set whether another entry should be added to the archive file, the manifest meta file
	 */
	public void setGenerateManifestFile(boolean value){
		generateManifestFile = value;
	}
	/**
	 * Sets wheter the destination should be compressed or not.
	 */
	public void setUseCompression(boolean value){
		useCompression = value;
	}
	/**
	 * Returns the full path of the export file.
	 * @return String
	 */
	public String getFileName(){
		return fileName;
	}
}
