/*
 * Builds a JFace font registry from one resource bundle. The constructor looks up the bundle for
 * the running OS and SWT platform, then puts each entry's parsed font data under its key.
 */
package branorel.designer.eclipse.resources;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Manages a set of fonts by mapping logical font names to SWT fonts, bound to the current
 * display. The fonts are read from a resource bundle of the designer that maps each key to a
 * font description in the form <code>name-style-height</code>, such as:
 *
 * <pre>
 * 		ServerDebugEntryPropertyPage.header=Sans-bold-10
 * </pre>
 *
 * The bundle is looked up like the other registries: <code>name_os_platform</code>, then
 * <code>name_os</code>, then <code>name</code>; only the first one found is read. A key that has
 * no font gives the default font.
 */
public class FontRegistry extends org.eclipse.jface.resource.FontRegistry {

	/**
	 * Creates a font registry with the fonts of the named resource bundle. A missing bundle is
	 * only logged.
	 */
	public FontRegistry(String resourceName) {
		super();
		try {
			loadFontDefinitions(resourceName);
		} catch (Exception e) {
			// After a failure the registry keeps any fonts already put, and has no fonts if
			// loading failed early. The exception is printed, not rethrown.
			System.out.println("WARNING: Error reading Font definitions. (" + e.getMessage() + ")");
		}
	}

	/**
	 * Puts the font data under the key, replacing any font there, and returns its font.
	 */
	public Font createFont(String key, FontData[] data) {
		// put replaces any existing entry under the key, so get returns the font for the new data.
		put(key, data);
		return get(key);
	}

	private void loadFontDefinitions(String resourceName) throws MissingResourceException {
		// Whitespace is removed and letters are lower-cased. With resourceName "fonts", OS
		// "Windows 10" and platform "win32", the first bundle tried is "fonts_windows10_win32".
		String osName = StringConverter.removeWhiteSpaces(System.getProperty("os.name").trim()).toLowerCase();
		String plat = StringConverter.removeWhiteSpaces(SWT.getPlatform()).toLowerCase();
		String fileName = resourceName + "_" + osName;
		ResourceBundle resources = null;
		try {
			resources = ResourceBundle.getBundle(fileName + "_" + plat);
		} catch (MissingResourceException me1) {
			try {
				resources = ResourceBundle.getBundle(fileName);
			} catch (MissingResourceException me2) {
				// If this last lookup also fails, MissingResourceException reaches the
				// constructor's catch and the registry stays empty.
				resources = ResourceBundle.getBundle(resourceName);
			}
		}
		for (Enumeration e = resources.getKeys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			// A description that StringConverter cannot parse throws, which stops the loop. Keys
			// already put stay registered, and the keys after it are never read.
			put(key, new FontData[] {StringConverter.asFontData(resources.getString(key).trim())});
		}
	}
}
