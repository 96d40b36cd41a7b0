package branorel.designer.eclipse.resources;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import branorel.designer.eclipse.util.Util;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Manages a set of colors by mapping logical color names to SWT colors.
 * This simply provides a central repository to avoid regenerating/tracking 
 * colors throughout rendering and such.
 * 
 * <p>
 * 
 * To use: create a colors.properties file in the resources directory (or 
 * whereever these object are instantiated), which maps keys 
 * to RGB color hex-triples.  Keys are assigned to symbolic names, such as:
 * 
 * <pre>
 * 		cyan=66FF66
 * </pre>
 * 
 * For OS/platform-specific values, add a properties instance with a name
 * like: <code>primaryColors_mac.properties</code>.  For values that are
 * shared across products, add values to your <code>primaryColors.properties</code>
 * file.
 * <p>
 * For lookup, the registry first checks to see if the key itself is a
 * valid RGB triple (such as "66FF66") and, if so, generates the color
 * value from this.  Otherwise the key is looked up in the color table;
 * if that does not give a usable value, the color named by the key
 * "branorel.designer.eclipse.resources.defaultcolor" is used, and
 * if this is not found, black.
 *
 */
public class ColorRegistry {

	/** Resource name holding the default colors to use. */
	public static String DEFAULT_VM_COLORS = 
		"branorel.designer.eclipse.resources.vmcolors";
	
	/** Logical names of colors to symbolic values. */
	protected Hashtable colorTable = new Hashtable(100);

	/** Stores the SWT Color objects being managed. */
	protected Hashtable colors = new Hashtable(10);

	/** Our default color. */
	protected RGB DEFAULT_COLOR = null;
	/** Key to the default color to use, if none present for a query. */
	protected final String DEFAULT_COLOR_KEY = 
								"branorel.designer.eclipse.resources.defaultcolor";
	/** The default default color.  Erm... */
	protected final String DEFAULT_COLOR_RGB = "000000";

	/** The SWT Display instance these colors are valid within. */
	protected Display display = null;
	
	/**
	 * Creates a new color registry bound to the current display.
	 */
	public ColorRegistry(){
		// Display.getCurrent() is null off the UI thread, which trips the assertion, so this must
		// be constructed on the UI thread.
		this (Display.getCurrent());
	}
	
	/**
	 * Creates a new color registry, bound to the passed-in display
	 * object.  This color registry is instantiated with the default
	 * <code>vmcolors.properties</code> file.
	 *
	 * @see {@link ColorRegistry @Class}
	 * @param display SWT display instance.
	 */
	public ColorRegistry(Display display) {
		
		Assert.isNotNull(display);
		this.display = display;

		// checkForDefaultColor has to run after every bundle has been loaded, so that a loaded
		// file can supply the default color.
		initColors(DEFAULT_VM_COLORS);
		checkForDefaultColor();
		
		addDisposeHook(display);
	}

	/**
	 * Creates a new color registry bound to the current display, reading
	 * in associated color values from the resources bundle specified.
	 * (Note that the default colors file, <code>vmcolors.properties</code>,
	 * will be read first, then this, more specific (or overriding) file 
	 * will be read in.
	 * 
	 * @param definitionsName Allows for customization of the file that 
	 * 					holds all configuration parameters.
	 */
	public ColorRegistry(String definitionsName){
		this(Display.getCurrent(), definitionsName);
	}
	
	/**
	 * Creates a new color registry bound to the display and resource
	 * bundle specified.  (Note that the default colors file, 
	 * <code>vmcolors.properties</code>, will be read first, then this, 
	 * more specific (or overriding) file will be read in.
	 * 
	 * @param display SWT display instance.
	 * @param definitionsName Allows for customization of the file that 
	 * 					holds all configuration parameters.
	 */
	public ColorRegistry(Display display, String definitionsName) {
		
		Assert.isNotNull(display);
		this.display = display;

		// Later puts overwrite earlier ones, so a key defined in both files takes the value from
		// definitionsName.
		initColors(DEFAULT_VM_COLORS);
		initColors(definitionsName);
		checkForDefaultColor();
		
		addDisposeHook(display);
	}
	
	/**
	 * Attempt to load in color definitions in the specified file on the
	 * classpath.
	 * 
	 * @param resourceName The name of the color resource bundle to load 
	 * 					in.
	 */
	protected void initColors(String resourceName){
		try {
			loadColorDefinitions(resourceName);
		}
		catch (Exception e){
			// A missing or unreadable bundle is only logged, and the registry continues with
			// whatever has been loaded so far.
			System.out.println("WARNING: Error reading Color definitions. (" + 
					e.getMessage() + ")");
		}
	}
	
	/**
	 * Checks to see if we have a value for our defaultcolor key and
	 * if so, sets our defaultcolor.
	 */
	protected void checkForDefaultColor(){
		
		// The default key may name another logical color, which getFromColorTable resolves. Any
		// failure falls back to the fixed "000000".
		if (colorTable.containsKey(DEFAULT_COLOR_KEY)){
			try {
				DEFAULT_COLOR = Util.asRGB(
						getFromColorTable(DEFAULT_COLOR_KEY), DEFAULT_COLOR);
				// We got a good color if we got this far...
				return;
			} catch (Exception e){
				// Oh well, just skip it...
			}
		}
		// If we couldn't, set to our absolute default for all time.
		DEFAULT_COLOR = Util.asRGB(DEFAULT_COLOR_RGB);
	}
	
	
	/**
	 * Retrieve a color value from the color table.  This first
	 * retrieves the indicated colorKey, then retrieves a color
	 * value assigned to that colorKey, if such exists.
	 * Note this should only be used for interior implementation
	 * help; others should just query the registry.
	 * 
	 * @param key Color key to look up.
	 * 
	 * @return The looked-up color value.
	 */
	protected String getFromColorTable(String key){
		// Only one level of aliasing is resolved. With a=b and b=00FF00, "a" yields "00FF00". If
		// the value is not itself a key, it is returned unchanged as an RGB string.
		String value = (String)colorTable.get(key);
		String color = (value == null) ? null : (String)colorTable.get(value);
		if (color != null){
			// if color definition exists, return it
			// (otherwise assume is RGB and return value)
			value = color;
		}
		return value;

	}
	
	/**
	 * Gets the (cached) SWT color object representing a particular logical
	 * name.  If the color for the logical name is not found, it attempts 
	 * to generate it and returns this result.
	 * 
	 * @param colorKey The name of the logical color to retrieve.
	 * 
	 * @return The SWT color object representing this color.
	 */
	public Color get(String colorKey) {
		// The cache is keyed by the name requested, so a literal triple and an alias for the same
		// RGB get two separate Color objects.
		Color color;
		
		Assert.isNotNull(colorKey);
		
		color = (Color)colors.get(colorKey);
		if (color == null){
			RGB rgb = null;
			try {
				// The key is tried first as a literal hex triple, so a table entry whose name
				// parses as a triple is never looked up.
				rgb = Util.asRGB(colorKey);
			}
			catch (Exception e){
				rgb = Util.asRGB(getFromColorTable(colorKey), DEFAULT_COLOR);
			}
			
			color = new Color(display, rgb);
			put(colorKey, color);
		}
		return color;
	}

	/**
	 * Gets a new (non-cached) instance of the default color.  The default
	 * is pulled either from the value provided in the property file or,
	 * if this does not exist, black.
	 * 
	 * @return The default color for this system.
	 */
	public Color getDefaultColor(){
		// This Color is not cached and not disposed by the display hook; the caller owns it and
		// must dispose it.
		return new Color(display, DEFAULT_COLOR);
	}
	
	/**
	 * Put a new symbolic color name to color object association in the
	 * registry.  If a color with the key name already exists, do nothing
	 * and return.
	 * 
	 * @param symbolicName Name of the color to put into the registry.
	 * @param newColor New Color object to place in the registry.
	 */
	public void put(String symbolicName, Color newColor){
		
		Assert.isNotNull(symbolicName);
		Assert.isNotNull(newColor);
		
		// An existing entry wins. A Color passed in here that is not stored remains the caller's
		// to dispose.
		if (colors.get(symbolicName) == null){
			colors.put(symbolicName, newColor);
		}
	}
	
	/**
	 * Dispose all the colors that we've created in our life in this 
	 * registry.  This is called by the hook put into the SWT display
	 * on construction.
	 */
	private void disposeColors() {
		// Only Colors held in the cache are disposed. This runs from the display's dispose hook.
		for (Iterator i = colors.values().iterator(); i.hasNext();) {
			Object value = i.next();
			if (value instanceof Color) {
				((Color) value).dispose();
			}
		}
		colors.clear();
	}
	
	/**
	 * Put a dispose hook into the display.
	 * 
	 * @param display SWT Display to add the dispose hook to.
	 */
	private void addDisposeHook(Display display){
		// The Runnable runs when the display is disposed, so cached colors live until then.
		display.disposeExec(new Runnable() {
			public void run() {
				disposeColors();
			}
		});
	}
	
	/**
	 * Loads in color definitions found in the named configuration file.
	 * 
	 * @param resourceName File in CLASSPATH specifying the definitions to load.
	 */
	private void loadColorDefinitions(String resourceName) 
					throws MissingResourceException {

		ResourceBundle resources = null;
		
		if (resourceName == null) return;
		
		// Whitespace is removed and the names are lowercased. For example, "Mac OS X" with
		// platform "cocoa" gives name_macosx_cocoa, then name_macosx, then name.
		String osName = System.getProperty("os.name").trim();
		String plat   = SWT.getPlatform();
		
		osName = StringConverter.removeWhiteSpaces(osName).toLowerCase();
		plat   = StringConverter.removeWhiteSpaces(plat).toLowerCase();
		
		String fileName       = resourceName;
		String superFileName  = resourceName;
		if(osName != null)
		{
			fileName = resourceName + "_" + osName;
			if(plat != null)
			{
				superFileName   = fileName + "_" + plat;
			}
		}
		
		try
		{
			// The most specific bundle is tried first, and only the first one found is loaded; the
			// less specific files are not merged in.
			resources = ResourceBundle.getBundle(superFileName);
			loadBundle(resources, superFileName);
		}
		catch(MissingResourceException me1)
		{
			try
			{
				 resources = ResourceBundle.getBundle(fileName);
				 loadBundle(resources, superFileName);
			}
			catch(MissingResourceException me2)
			{
				if (resourceName == fileName) {
					// avoid a second try
					throw me2;
				}
				// try without "_os_platform" in name
				resources = ResourceBundle.getBundle(resourceName);
				loadBundle(resources, superFileName);
			}
		}
	}
	
	/**
	 * Loads in a resource bundle into a color hash table for lookup.
	 * 
	 * @param resources Bundle holding pairs of logical colors to symbolic 
	 * 					names.
	 * @param bundleName Name of the overall bundle; used when throwing 
	 * 					exceptions.
	 * 
	 * @throws MissingResourceException
	 */
	private void loadBundle(ResourceBundle resources, String bundleName) 
								throws MissingResourceException{
		
		String colorName, colorValue;

		if (colorTable == null)
			colorTable = new Hashtable(100);

		for (Enumeration e = resources.getKeys(); e.hasMoreElements();) {
			colorName = (String) e.nextElement();
			// Empty keys are skipped; a key that is already present is overwritten.
			if (colorName != null && colorName.length() > 0) {
					colorValue = resources.getString(colorName);
					colorTable.put(colorName, colorValue);
			}
		}
	}
	
}
