/*
 * The filters shown return the given resource to keep it, or null to reject it.
 */
package branorel.designer.eclipse.util;

import org.eclipse.core.resources.IResource;

public interface ResourceFilter {
  public IResource filter(IResource resource);
}
