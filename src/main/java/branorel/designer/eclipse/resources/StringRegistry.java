package branorel.designer.eclipse.resources;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;

/**
  * Defines a general String, by String-ID, management. Values are either
  * single strings or string arrays.
  */
public class StringRegistry {
  /**
   * Each value is either a String or a String[]. get() and getArray() tell the two apart by
   * catching the ClassCastException from a wrong cast.
   */
  protected Hashtable stringTable = null;

  /**
    * Initializes an empty table, which must be populated later with calls
    * to put().
    */
  public StringRegistry() { stringTable = new Hashtable(10); }

  /**
    * This will instantiate a default StringRegistry for the specified
    * java.util.ResourceBundle name.
    * @param bundleName A fully qualified resource bundle in the CLASSPATH.
    * This is the base name of the file (i.e. branorel.designer.eclipse.resource.properties)
    * Platform specific properties file will be automatically searched for
    * as well (i.e. branorel.designer.eclipse.resource_win32_x86.properties).
    * Any failure while loading is reported as a warning on the console.
    */
  public StringRegistry(String bundleName) throws MissingResourceException {
    // Every exception from loading is caught, including a missing base bundle. In that case
    // stringTable stays the empty table assigned here.
    stringTable = new Hashtable(10);
    try {
      loadPlatformBundle(bundleName);
    } catch (Exception e) {
      System.out.println("WARNING: Unable to completely initialize StringRegistry.  (" + e.getMessage() + ")");
    }
  }

  /**
    * This calls the loadStrings() function on various platform-specific
    * resource bundles. If those don't exist, it falls back the base one.
    * @param baseName This is the name of the resource bundle that represents
    * all cross-platform resources (ex: 'branorel.designer.eclipse.strings')
    */
  private void loadPlatformBundle(String baseName) {
    String osName = System.getProperty("os.name").trim();
    String platform = SWT.getPlatform();

    osName =StringConverter.removeWhiteSpaces(osName).toLowerCase();
    platform =StringConverter.removeWhiteSpaces(platform).toLowerCase();
    // Example: os.name "Windows XP" becomes "windowsxp". With platform "win32", the names tried
    // are <base>_windowsxp_win32, then <base>_windowsxp, then <base>.
    String osBaseName = baseName;
    String fullBaseName = baseName;
    ResourceBundle bundle = null;
    if(osName != null){
      osBaseName = baseName + "_" + osName;
      if(platform != null)
      fullBaseName = osBaseName + "_" + platform;
    }
    //try exact to full base name of bundle first
    try{
      // The most specific name is tried first. Only the first bundle that loads is used; they are
      // not merged.
      bundle = ResourceBundle.getBundle(fullBaseName);
      loadStrings(bundle, fullBaseName);
    }catch(MissingResourceException mre){
      try{
        bundle = ResourceBundle.getBundle(osBaseName);
        loadStrings(bundle,fullBaseName);
      }catch(MissingResourceException mre1){
        if(baseName != osBaseName){//try base Name
          bundle = ResourceBundle.getBundle(baseName);
          loadStrings(bundle, fullBaseName);
        }else throw mre1;
      }
    }
  }


  /**
    * Copies every key of the bundle into the table. Keys ending in a
    * numeric suffix (i.e. "name.3") are also collected into a String[]
    * stored under the key without the suffix.
    */
  private void loadStrings(ResourceBundle bundle, String baseName) throws MissingResourceException {
    // Each load starts a fresh table, so entries put earlier are dropped.
    stringTable = new Hashtable(100);
    for (Enumeration keys = bundle.getKeys(); keys.hasMoreElements();) {
      String str = (String)keys.nextElement();
      if(str != null && str.length() > 0) {
        put(str, bundle.getString(str));
        // Handle array elements //
        int index = str.lastIndexOf('.');
        // Example: keys "colors.0" and "colors.2" give a String[3] under "colors" with index 1
        // left null. A key like "page.title" has a non-numeric suffix and is stored only as a
        // plain string.
        if(index != -1) {
          String key = str.substring(0, index);
          String[] resource = null;
          int value = 0;
          try {
            value = Integer.parseInt(str.substring(index + 1));
            // An absent key yields null here, because casting null succeeds. That null is what
            // triggers creating the array.
            resource = getArray(key);
            if(null == resource) {
              resource = new String[value + 1];
              stringTable.put(key, resource);
            }
            // enlarge the array to accomodate for the new element
            if(value >= resource.length) {
              String[] temp = new String[value + 1];
              System.arraycopy(resource, 0, temp, 0, resource.length);
              resource = temp;
              stringTable.put(key, resource);
            }
            resource[value] = bundle.getString(str);
          } catch (NumberFormatException nfe) { continue; }
        }
      }
    }
  }

  /**
   * The stored value is used as a MessageFormat pattern, so a literal single quote in it must be
   * doubled.
   */
  public String format(String key, Object[] obj) { return MessageFormat.format(get(key) ,obj); }

  public String get(String key) {
    Assert.isNotNull(key);
    try {
      // A missing key returns null. An array value returns its first element.
      return (String)stringTable.get(key);
    } catch(ClassCastException cce) { // this is normally an array
      return ((String[])stringTable.get(key))[0];
    }
  }
  public void remove(String strID){
    Assert.isNotNull(strID);
    stringTable.remove(strID);
  }

  /**
    * Returns the array for 'key'; a single String value is returned
    * wrapped in a one-element array.
    * @see get(String)
    */
  public String[] getArray(String key) {
    Assert.isNotNull(key);
    try {
      // A missing key returns null, not an empty array. A wrapped String is a new array that is
      // not stored back.
      return (String[])stringTable.get(key);
    } catch(ClassCastException cce1) { // this must be a String
      String[] result = new String[1];
      result[0] = (String)stringTable.get(key);
      return result;
    }
  }

  /**
    * Returns the raw value stored for 'key'.
    */
  public Object getObject(String key) {
    Assert.isNotNull(key);
    return stringTable.get(key);
  }

  /**
   * Null keys or values make Assert throw instead of being stored. The same applies to both
   * overloads below.
   */
  public void put(String key, String str) {
    Assert.isNotNull(key);
    Assert.isNotNull(str);
    stringTable.put(key, str);
  }
  public void put(String key, String[] str) {
    Assert.isNotNull(key);
    Assert.isNotNull(str);
    stringTable.put(key, str);
  }
  public void put(String key, Object obj) {
    Assert.isNotNull(key);
    Assert.isNotNull(obj);
    stringTable.put(key, obj);
  }
}
