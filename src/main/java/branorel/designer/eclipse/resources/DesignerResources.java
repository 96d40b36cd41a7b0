/*
 * Serves as a process-wide access point for fonts, colors, strings, CDX variables, images and
 * cursors. Each is held in a static registry that its getter creates lazily on first use, from the
 * matching properties name. Every convenience accessor goes through that getter, so the first call
 * of any kind fixes which registry is used. The setters let a caller install its own registry, but
 * only before that first get. rootDirectoryPath is shared static state, read when the image
 * registry is created and by getImageDescriptor, so it must be set first, through init(URL) or the
 * two-argument constructor.
 */
package branorel.designer.eclipse.resources;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;

public class DesignerResources 
{
    /**
     * Each registry field stays null until its getter or setter runs; once non-null, this class
     * never replaces it.
     */
    static protected FontRegistry   fontRegistry    = null;
    static protected ColorRegistry  colorRegistry   = null;
    static protected StringRegistry stringRegistry  = null;
    static protected ImageRegistry  imageRegistry   = null;
    static protected StringRegistry cdxVariablesRegistry = null;
    static protected CursorRegistry cursorRegistry  = null;
    
    /** Properties file names. */
    static public  String fontProperties           = "branorel.designer.eclipse.resources.fonts";
    static public  String colorProperties          = "branorel.designer.eclipse.resources.colors";
    static public  String stringProperties         = "branorel.designer.eclipse.resources.strings";
    static public  String cdxVariablesProperties   = "branorel.designer.eclipse.resources.cdxvariables";
    /**
     * Folder appended to rootDirectoryPath by createRootPath; its trailing slash makes image names
     * resolve inside the folder rather than replace its last segment.
     */
    static public  String imageLocation            = "images/";
    static public  String imageProperties          = "branorel.designer.eclipse.resources.images";
    static public  String iconLocations            = "icons/";
    static public  String iconProperties           = "branorel.designer.eclipse.resources.icons";
    
    /** The URL for the Designer root directory. */
    static public  URL  rootDirectoryPath           = null;
    
    //==========================
    // CONSTRUCTORS
    //==========================
    public DesignerResources()
    {
        // Writes null over any earlier root, since the field is static, and leaves all registry
        // creation to first use.
        this(false, null);
    }
    
    public DesignerResources(boolean initialize, URL rootDirectoryPath_)
    {
        // An instance constructor writes the static root, so a second instance changes the root
        // for every caller, though an image registry already created keeps the path it was built
        // with.
        rootDirectoryPath = rootDirectoryPath_;
        
        if (initialize) init();
    }
    
    public static void init()
    {
        // Only the string and CDX variable registries are created eagerly; the others still wait
        // for first use.
        getStringRegistry();
        getCDXVariablesRegistry();
    }
    
    public static void init(URL rootDirectoryPath_)
    {
        rootDirectoryPath = rootDirectoryPath_;
        // The root is stored before init so that a later getImageRegistry builds its path from it.
        init();
    }
    
    //==========================
    // CURSORS
    //==========================    
    public static CursorRegistry getCursorRegistry()
    {
        if (cursorRegistry == null)
            cursorRegistry = new CursorRegistry();
        
        return cursorRegistry;
    }

    public static Cursor getCursor(int key)
    {
        return getCursorRegistry().get(key);
    }
    
    public static void setCursorRegistry(CursorRegistry reg)
    {
        // Assert.isTrue throws an AssertionFailedException when a registry already exists,
        // including one created implicitly by getCursorRegistry or getCursor, so a custom registry
        // must be set before any lookup.
        Assert.isTrue(cursorRegistry == null, "Cursor registry can only be set once.");
        
        cursorRegistry = reg;
    }
    
    //==========================
    // FONTS
    //==========================    
    public static FontRegistry getFontRegistry()
    {
        if (fontRegistry == null) {   
            // This check fails only if a caller has set the public name to null before first use;
            // once the registry exists, changing the name has no effect.
            Assert.isTrue(fontProperties != null, "The Font properties file cannot be null.");
            fontRegistry = new FontRegistry(fontProperties);
        }
        
        return fontRegistry;
    }
    
    public static Font getFont(String font)
    {
        return getFontRegistry().get(font);
    }
    
    public static Font createFont(String font, FontData[] data)
    {
        return getFontRegistry().createFont(font, data);
    }
    
    public static Font createFont(String font, String description)
    {
        // StringConverter.asFontData parses the description and throws a DataFormatException for
        // text it cannot read; the single FontData is wrapped so the array overload does the work.
        return getFontRegistry().createFont(font, new FontData[] {StringConverter.asFontData(description)});
    }
    
    public static void setFontRegistry(FontRegistry reg)
    {
        // Same once-only rule as the cursor setter: it must run before getFontRegistry, getFont or
        // createFont.
        Assert.isTrue(fontRegistry == null, "Font registry can only be set once.");
        
        fontRegistry = reg;
    }

    //==========================
    // COLORS
    //==========================    
    public static ColorRegistry getColorRegistry()
    {
        if (colorRegistry == null) {   
            Assert.isTrue(colorProperties != null, "The Color properties file cannot be null.");
            colorRegistry = new ColorRegistry(colorProperties);
        }
     
        return colorRegistry;
    }
    
    public static Color getColor(String color)
    {
        return getColorRegistry().get(color);
    }

    public static void setColorRegistry(ColorRegistry reg)
    {
        Assert.isTrue(colorRegistry == null, "Color registry can only be set once.");
        
        colorRegistry = reg;
    }
    
    //==========================
    // STRINGS
    //==========================    
    public static StringRegistry getStringRegistry()
    {
        if (stringRegistry == null) {   
            Assert.isTrue(stringProperties != null, "The String properties file cannot be null.");
            stringRegistry = new StringRegistry(stringProperties);
        }
     
        return stringRegistry;
    }
    
    public static String format(String key, Object input)
    {
        // A single argument is wrapped in a one-element array so both overloads share one registry
        // format call.
        return format(key, new Object[] {input});
    }
    
    public static String format(String key, Object[] input)
    {
        return getStringRegistry().format(key, input);
    }
    
    public static String getString(String key)
    {
        return getStringRegistry().get(key);
    }
    
    public static void removeString(String key)
    {
        getStringRegistry().remove(key);
    }
    
    public static boolean getBoolean(String key)
    {
        String value = getStringRegistry().get(key);
        // A missing key yields false; otherwise Boolean.valueOf is true only for true in any
        // letter case, so TRUE gives true while yes or 1 give false.
        if (value == null)
            return false;
        else
            return Boolean.valueOf(value).booleanValue();
    }
    
    public static void setString(String key, String value)
    {
        getStringRegistry().put(key, value);
    }
    
    public static String[] getStringArray(String key)
    {
        return getStringRegistry().getArray(key);
    }
    
    public static void setStringArray(String key, String[] value)
    {
        getStringRegistry().put(key, value);
    }
    
    public static Object getStringObject(String key)
    {
        return getStringRegistry().getObject(key);
    }
    
    public static void setStringRegistry(StringRegistry reg)
    {
        Assert.isTrue(stringRegistry == null, "String registry can only be set once.");
        
        stringRegistry = reg;
    }
    
    //==========================
    // CDX Variables
    //==========================    
    public static StringRegistry getCDXVariablesRegistry()
    {
        // This registry is a separate instance from the one behind getString, so keys here are
        // looked up only in the CDX variables properties.
        if (cdxVariablesRegistry == null) {   
            Assert.isTrue(cdxVariablesProperties != null, "The CDX Variables properties file cannot be null.");
            cdxVariablesRegistry = new StringRegistry(cdxVariablesProperties);
        }
     
        return cdxVariablesRegistry;
    }
    
    public static String getCDXVariable(String key)
    {
        return getCDXVariablesRegistry().get(key);
    }
    
    public static String[] getCDXVariableArray(String key)
    {
        return getCDXVariablesRegistry().getArray(key);
    }
    
    public static String formatCDXVariable(String key, String input)
    {
        return formatCDXVariable(key, new String[] {input});
    }
    
    public static String formatCDXVariable(String key, String[] input)
    {
        return getCDXVariablesRegistry().format(key, input);
    }
    
    public static void setCDXVariablesRegistry(StringRegistry reg)
    {
        // Same once-only rule; init creates this registry eagerly, so this setter must run before
        // init.
        Assert.isTrue(cdxVariablesRegistry == null, "CDX Variables registry can only be set once.");
        
        cdxVariablesRegistry = reg;
    }
        
    //==========================
    // IMAGES
    //==========================    
    public static ImageRegistry getImageRegistry()
    {
        if (imageRegistry == null) {   
            Assert.isTrue(fontProperties != null, "The Image properties file cannot be null.");
            // The root is computed once here, so names resolved by this registry keep it even if
            // rootDirectoryPath changes later; a null root leaves the registry without one.
            imageRegistry = new ImageRegistry(imageProperties, createRootPath(rootDirectoryPath));
        }
        
        return imageRegistry;
    }
    
    protected static URL createRootPath(URL rootPath)
    {
        // Without a root there is no base URL, and image names must then be absolute.
        if (rootPath == null) return null;
        
        String root = rootPath.toString();
        String separator = "";
        // A root R without a trailing slash becomes R/images/, while R/ becomes R/images/
        // directly, so the folder always follows exactly one slash.
        if (!root.endsWith("/")) separator  = "/";
        String rootName = root.toString() + separator + imageLocation;
        try {
            return new URL(rootName);
        } catch (MalformedURLException e) {
            // A malformed result is reported on standard output and treated as having no root
            // rather than thrown.
            System.out.println("DesignerResources.createRootPath - WARNING: Unable to create URL using \"" + rootName + "\".");
            return null;        
        }        
    }

    public static Image getImage(String key)
    {
        return getImageRegistry().get(key);
    }
    
    public static boolean containsImage(String key)
    {
        // True only for images already created or put in the registry; a key merely listed in the
        // image properties is not counted until getImage loads it.
        return getImageRegistry().contains(key);        
    }
    
    public static void putImage(String key, Image image)
    {
        // The registry takes ownership and disposes stored images when the display is disposed.
        getImageRegistry().put(key, image);
    }
    
    public static void putImage(String key, ImageDescriptor descriptor)
    {
        getImageRegistry().put(key, descriptor);
    }

    public static void setImageRegistry(ImageRegistry reg)
    {
        Assert.isTrue(imageRegistry == null, "Image registry can only be set once.");
        
        imageRegistry = reg;
    }
    
    public static ImageDescriptor getImageDescriptor(String imageName)
    {
        URL url;
        try {
            // Resolved on each call from the current rootDirectoryPath, unlike the registry's
            // fixed root; with a null root the two-argument URL constructor accepts only an
            // absolute name, and a relative one gives null here.
            url = new URL(createRootPath(rootDirectoryPath), imageName);
        } catch (MalformedURLException e) {
            System.out.println("ImageRegistry.getImageDescriptor - ERROR: Unable to create ImageDescriptor using \"" + imageName + "\".");
            return null;
        }         
        
        // The descriptor is not stored and makes no Image until createImage is called on it, so
        // the caller owns any image made from it.
        return ImageDescriptor.createFromURL(url);     
    }
}
