package branorel.pro.util;

import java.util.Properties;

/*************************************************************************************************
<b>PROTECTED INTERNAL API WARNING</b>
<br>
NFExtensionFactory provides the ability to retrieve instances of a specified type based on
their name.

It loads an "extensions" property file that maps names to class names. When an extension
is requested by name, a lookup is done in the "extensions" properties. If the retrieved value
is not already an instance of the component type, it is taken to be a class name and its
String constructor is called with the name. The resulting object is put into the extensions
map, so the next look up uses the created instance.

*/
public class NFExtensionFactory {

/************************************************************************************************
<b>PROTECTED INTERNAL API WARNING</b>
The registered extensions, by name.
  */
protected Properties extensions = new Properties();

protected Class componentType;

/************************************************************************************************
<b>PROTECTED INTERNAL API WARNING</b>
Creates a factory loading the extension properties from the given resource, relative to
refclass and, if the path is not absolute, also from the root.
*/
public NFExtensionFactory(final Class refclass, final String extFile, Class componentType) {
  try {
    // A missing resource gives a null stream, which makes load throw; that exception is swallowed.
    // A relative name resolves against refclass's package.
    extensions.load(refclass.getResourceAsStream(extFile));
  } catch (Exception e) {  /* ignore missing resource */}
  if (!extFile.startsWith("/")) {
    try {
      // The root-level file is loaded second, so its entries override any matching keys from the
      // package-relative file.
      extensions.load(refclass.getResourceAsStream("/" + extFile));
    } catch (Exception e) {  /* ignore missing resource */ }
  }
  this.componentType = componentType;
}

/************************************************************************************************
<b>PROTECTED INTERNAL API WARNING</b>
If an extension exists with that name, return an instance of it; otherwise, return null.
  */
public Object getExtension(String nm) {
  if (nm==null) return null;
  Object want = extensions.get(nm);
  // After the first successful creation, the cached instance is returned, and every caller shares
  // that same object.
  if (want != null && componentType.isInstance(want)) {
    return want;
  } else if (want != null) {
    try {
      // A value that is neither an instance nor a String fails the cast and yields null. The class
      // must have a public String constructor, which receives the lookup name.
      want = Class.forName((String)want).getConstructor(nm.getClass()).newInstance(nm);
      // An object of the wrong type is dropped and not cached, so it is rebuilt and rejected again
      // on every lookup.
      if (!componentType.isInstance(want)) want = null;
    } catch (Exception e) {
      want = null;
    }
    if (want != null) {
      // Replaces the class-name entry with the instance, so later lookups skip reflection.
      extensions.put(nm, want);
    }
  }
  return want;
}

} // end of NFExtensionFactory class
