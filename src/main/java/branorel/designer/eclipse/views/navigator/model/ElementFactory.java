/*
 * Adapts navigator wrapper objects to the workbench interfaces that label, draw, walk and persist
 * them, and rebuilds such wrappers from a saved memento. When the class is initialized, its static
 * block registers one instance with the platform adapter manager for ServerObject and IFolder.
 * getAdapter hands out one shared WorkbenchAdapter for images, labels, parents and children, and a
 * PersistableElement that writes the resource's full path under PATH. createElement reads that key
 * back and wraps the matching workspace member in a ServerObject. Any other adapter request on a
 * wrapper is forwarded to the wrapped object.
 */
package branorel.designer.eclipse.views.navigator.model;

import java.util.HashMap;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.internal.OverlayIcon;
import org.eclipse.ui.internal.WorkbenchImages;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class ElementFactory implements IElementFactory, IAdapterFactory
{

/**
 * Memento key written by PersistableElement.saveState and read by createElement, so both sides
 * must keep using the same key.
 */
protected static final String 		PATH = "path";
/**
 * A single adapter instance serves every element, so its image cache is shared across all projects
 * shown.
 */
protected static final WorkbenchAdapter workbenchAdapter = new WorkbenchAdapter();
/**
 * Adapter types advertised to the adapter manager; getAdapter can still return null for them, for
 * example IFile or IResource when the wrapped object has no such adapter.
 */
protected static Class[] 			PROPERTIES =
										new Class[] 
										{
											IWorkbenchAdapter.class,
											IPersistableElement.class,
				                            IFile.class,
											IResource.class
										};

/**
 * Runs once, when ElementFactory is first loaded, so these adapters exist only after something has
 * touched the class.
 */
static
{
	IAdapterManager adapterManager = Platform.getAdapterManager();
	
	ElementFactory factory = new ElementFactory();

	adapterManager.registerAdapters(factory, ServerObject.class);
	adapterManager.registerAdapters(factory, IFolder.class);
}
/**
 * @see IAdapterFactory#getAdapter
 */
@SuppressWarnings("unchecked")
public Object getAdapter(Object adaptableObject, Class adapterType) 
{
	// A file asked for IFile is returned unchanged, before the ServerObject test below.
	if(IFile.class.equals(adapterType) && (adaptableObject instanceof IFile))
		return adaptableObject;
	// An IFolder asked for any type, IFile included, gets null.
	if(adaptableObject == null || !(adaptableObject instanceof ServerObject))
		return null;
	ServerObject wrappedResource =
		(ServerObject)adaptableObject;
	// Item can be null, for example a wrapper built from a path that findMember could not resolve.
	IAdaptable item = wrappedResource.getObject();
	if(IWorkbenchAdapter.class.equals(adapterType))
		return createWorkbenchAdapter();
	if(IPersistableElement.class.equals(adapterType))
		return createPersistableElement(wrappedResource);
	if(item == null)
		return null;
	return item.getAdapter(adapterType);
}
/**
 * @see IAdapterFactory#getAdapterList
 */
@SuppressWarnings("unchecked")
public Class[] getAdapterList() 
{
	return PROPERTIES;
}
/**
 * @see IElementFactory#createElement
 */
public IAdaptable createElement(IMemento memento)
{
	String path = memento.getString(PATH);
	// findMember returns null for a path no longer in the workspace; createViewableElement then
	// wraps that null in a ServerObject rather than failing.
	return createViewableElement(ResourcesPlugin.getWorkspace().getRoot().findMember(path));
}
/**
 * Returns the resource contained in the given object
 * if any. 
 We use the following order:
 * <ol>
 * <li> if it is already an <code>IResource</code>
 * return it.
 * <li> if the object is adaptable to an resource
 * return the result
 * </ol>
 * Otherwise return <code>null</code>.
 * 
 *  * @param obj the object to evaluate
 * @return the resource contained in the given object or <code>null</code>
 */
public static IResource getResource(Object obj) 
{
	if(obj == null)
		return null;
	if(obj instanceof IResource)
		return (IResource)obj;
   	// For a ServerObject this goes through PlatformObject to the adapter manager, back into
   	// getAdapter above, which forwards IResource to the wrapped object; that is how a wrapper
   	// around a file yields the file.
   	if(obj instanceof IAdaptable)
		return ((IAdaptable)obj).getAdapter(IResource.class);
	return null;
}
/**
 * Returns an existing wrapper as is, so repeated calls never nest one ServerObject inside another.
 */
public static IAdaptable createViewableElement(IAdaptable element) 
{
	if(element instanceof ServerObject)
		return element;
	return new ServerObject(element);
}
public static IPersistableElement createPersistableElement(IAdaptable element) 
{
	// The resource comes from getResource, so a wrapper whose object does not adapt to IResource
	// yields an element holding null.
	return new PersistableElement(getResource(element));
}
public static IWorkbenchAdapter createWorkbenchAdapter() {
	return workbenchAdapter;
}
public static IPath getViewablePath(IResource resource) {
	return resource.getFullPath();
}
public static String getViewableName(IResource resource) {
	// Takes the last segment of the workspace path, so a resource at "/proj/src/a.txt" is labelled
	// "a.txt".
	return getViewablePath(resource).lastSegment();
}

/**
 * IWorkbenchAdapter used to display workbench
 * elements like IFile IContainer...
 */
public static class WorkbenchAdapter implements IWorkbenchAdapter 
{
	/**
	 * Maps project nature ids to composed overlay icons so each one is built only once.
	 */
	protected HashMap imageCache = new HashMap(11);
	protected static final Object[] NO_CHILDREN = new Object[0];
	/**
	 * Picks the icon by resource kind: project (open or closed, with a nature overlay when
	 * possible), folder, file by editor association, otherwise null.
	 */
	protected ImageDescriptor getBaseImage(IResource resource) 
	{
		if(resource instanceof IProject) 
		{
			IProject project = (IProject)resource;
			boolean open = project.isOpen();
			// for open projects, overlay the first nature image found
			String name = (open ? "IMG_OBJ_PROJECT" : "IMG_OBJ_PROJECT_CLOSED");
			if(open)
				try {
					String[] natures = project.getDescription().getNatureIds();
					// Natures are tried in declared order and the first one with a cached or
					// registered image wins; later natures are never shown.
					for(int i = 0; i < natures.length; i++) 
					{
						String id = natures[i];
						ImageDescriptor descriptor = (ImageDescriptor)imageCache.get(id);
						if(descriptor != null)
							return descriptor;
						descriptor = WorkbenchImages.getImageRegistry().getDescriptor(natures[i]);
						if(descriptor != null) 
						{
							ImageDescriptor overlay = WorkbenchImages.getImageDescriptor(name);
							// Draws the registered nature image over the open project icon at 16
							// by 16 pixels and caches the result under the nature id.
							descriptor = new OverlayIcon(overlay, descriptor, new Point(16, 16));
							imageCache.put(id, descriptor);
							return descriptor;
						}
					}
				}
				catch(CoreException e) 
				{}
			return WorkbenchImages.getImageDescriptor(name);
		}
		if(resource instanceof IFolder)
			return WorkbenchImages.getImageDescriptor("IMG_OBJ_FOLDER");
		if(resource instanceof IFile) 
		{
			// Asks the editor registry by file name, so the icon follows the editor associated
			// with that name.
			ImageDescriptor descriptor = 
				WorkbenchPlugin.getDefault().getEditorRegistry().getImageDescriptor(((IFile)resource).getName());
			if(descriptor == null) 
				descriptor = WorkbenchImages.getImageDescriptor("IMG_OBJ_FILE");
			return descriptor;
		}
		return null;
	}
	/*
	 * Method declared on IWorkbenchAdapter
	 */
	public ImageDescriptor getImageDescriptor(Object object) 
	{
		IResource resource = getResource(object);
		if(resource == null)
			return null;
		return getBaseImage(resource);
	}
	/*
	 * Method declared on IWorkbenchAdapter
	 */
	public String getLabel(Object o) 
	{
		IResource resource = getResource(o);
		if(resource == null)
			return null;
		return getViewableName(resource);
	}
	/*
	 * Method declared on IWorkbenchAdapter
	 */
	public Object getParent(Object object)
	{
		IResource resource = getResource(object);
		if(resource == null)
			return null;
		// The parent is wrapped again so the tree keeps dealing only in ServerObject instances; a
		// resource without a parent yields a wrapper around null.
		return createViewableElement(resource.getParent());
	}
	/*
	 * Method declared on IWorkbenchAdapter
	 */
	public Object[] getChildren(Object o) 
	{
		IResource element = getResource(o);
		IResource[] children = getChildren(element);
		// Null or empty results both become the shared empty array, so callers never receive null.
		if(children == null || children.length == 0)
			return NO_CHILDREN;
		Object[] viewables = new Object[children.length];
		for(int i = 0; i < viewables.length; i++) 
			viewables[i] = createViewableElement(children[i]);
		return viewables;
	}
	protected IResource[] getChildren(IResource element) 
	{
		if(element == null)
			return null;
		// The workspace root is not asked for members; its children are its projects.
		if(element instanceof IWorkspaceRoot)
			return ((IWorkspaceRoot)element).getProjects();
		if(element instanceof IContainer) 
		{
			try {
				// If members cannot be listed, the exception is swallowed and the null result
				// becomes an empty child list.
				return ((IContainer)element).members();
			}
			catch(Exception e) 
			{}
		}
		return null;
	}
}

/**
 * Saves a resource so createElement in this class can restore it later from the same PATH key.
 */
public static class PersistableElement implements IPersistableElement
{
	protected IResource resource = null;

	public PersistableElement(IResource resource) 
	{
		this.resource = resource;
	}
	
	public String getFactoryId() {
		// The factory id is this class's name, pairing saved state with createElement above.
		return ElementFactory.class.getName();
	}
	/*
	 * Method declared on IPersistableElement
	 */
	public void saveState(IMemento memento) {
		// Stores the full workspace path, for example "/proj/a.txt", which findMember resolves
		// again on restore.
		memento.putString(PATH, getViewablePath(resource).toString());
	}
}

}
