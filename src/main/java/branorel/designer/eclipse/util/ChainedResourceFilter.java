/*
 * Runs a resource through the filters in array order, and each filter gets the previous one's
 * output. The first null result stops the chain.
 */
package branorel.designer.eclipse.util;

import org.eclipse.core.resources.IResource;

public class ChainedResourceFilter implements ResourceFilter {
  protected ResourceFilter[] filters = null;

  public ChainedResourceFilter(ResourceFilter[] filters) {
      this.filters = filters;
  }

  public IResource filter(IResource resource) {
      if (resource == null)
        return resource;
      // An empty array passes the resource through unchanged.
      for (int i = 0 ; i < filters.length; i++) {
          resource = filters[i].filter(resource);
          if (resource == null)
            return null;
      }
      return resource;
  }

}
