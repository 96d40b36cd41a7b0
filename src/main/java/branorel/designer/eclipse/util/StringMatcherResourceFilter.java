/*
 * Rejects a resource whose name matches any of the given wildcard patterns and keeps every other
 * one.
 */
package branorel.designer.eclipse.util;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.text.StringMatcher;

public class StringMatcherResourceFilter implements ResourceFilter {

  protected StringMatcher[] matchers = null;

  public StringMatcherResourceFilter(String[] patterns) {
      matchers = new StringMatcher[patterns.length];
      for (int i = 0; i < patterns.length; i++)
          matchers[i] = new StringMatcher(patterns[i], true, false);
  }

  public StringMatcherResourceFilter(StringMatcher[] matchers) {
      this.matchers = matchers;
  }

  public IResource filter(IResource resource) {
      if (resource == null)
        return resource;
      String name = resource.getName();
      // A null matcher array keeps every resource.
      for (int x = 0; matchers != null && x < matchers.length; x++) {
          if (matchers[x].match(name))
              return null;
      }
      return resource;
  }
}
