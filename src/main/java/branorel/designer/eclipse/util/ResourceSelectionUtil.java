/*
 * Turns the items of a workbench selection into resources, either by cast or through the adapter
 * mechanism, and tests them against a bitmask of resource types. allResources accepts a selection
 * only when every item yields a resource of a wanted type. It then returns a new selection of
 * those resources, and otherwise returns null.
 */
package branorel.designer.eclipse.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class ResourceSelectionUtil {

  public static IStructuredSelection allResources(IStructuredSelection selection, int resourceType) {
      Iterator it = selection.iterator();
      List adaptedResources = new ArrayList();
      while (it.hasNext()) {
          // If one resource is not the good type, then return
          IResource resource = getResource(it.next());
          // One item that is not adaptable, or is of another type, rejects the whole selection. An
          // empty selection yields an empty one.
          if (resource == null || !resourceIsType(resource, resourceType))
            return null;
          else
            adaptedResources.add(resource);
      }
      return new StructuredSelection(adaptedResources);
  }

  public static IStructuredSelection allResources(IStructuredSelection selection) {
      // This mask covers the file, folder, project and workspace-root types.
      return allResources(selection, IResource.FILE | IResource.FOLDER | IResource.PROJECT | IResource.ROOT);
  }

  public static boolean resourceIsType(IResource resource, int type) {
      // Resource types are bit flags, so any overlap with the mask counts: a folder passes FILE |
      // FOLDER.
      if ((resource.getType() & type) != 0)
        return true;
      return false;
  }

  public static IResource getResource(Object o) {
      return getResource(o, false);
  }

  public static IResource getResource(Object o, boolean adaptToIFile) {
      if (o == null || !(o instanceof IAdaptable))
          return null;
      IAdaptable adaptable = (IAdaptable)o;
      // When asked, an IFile adapter wins, even over an object that is itself another kind of
      // resource.
      if (adaptToIFile) {
          IFile file = adaptable.getAdapter(IFile.class);
          if (file != null)
            return file;
      }
      // Otherwise a resource is returned as it is, and any other object is asked for an IResource
      // adapter, which may be null.
      if (adaptable instanceof IResource)
        return (IResource)o;
      else
        return adaptable.getAdapter(IResource.class);
  }
}
