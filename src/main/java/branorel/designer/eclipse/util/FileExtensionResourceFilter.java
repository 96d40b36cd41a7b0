/*
 * Keeps a resource only when its file extension equals one of the given extensions, either exactly
 * or ignoring case. Otherwise it returns null.
 */
package branorel.designer.eclipse.util;

import org.eclipse.core.resources.IResource;

public class FileExtensionResourceFilter implements ResourceFilter {
  protected boolean ignoreCase = false;
  protected String[] exts = null;

  public FileExtensionResourceFilter(String ext) {
      this(new String[]{ext});
  }

  public FileExtensionResourceFilter(String[] exts) {
      this.exts = exts;
  }

  public void setIgnoreCase(boolean ignoreCase) {
      this.ignoreCase = ignoreCase;
  }

  public IResource filter(IResource resource) {
      if (resource == null)
        return resource;
      // A null list rejects every resource. For example, with "java" and ignoreCase set, Foo.JAVA
      // is kept.
      for (int i = 0; exts != null && i < exts.length; i++) {
          if (ignoreCase) {
              if (exts[i].equalsIgnoreCase(resource.getFileExtension()))
                  return resource;
          }
          else {
              if (exts[i].equals(resource.getFileExtension()))
                  return resource;
          }
      }
      return null;
  }
}
