/*
 * Caches SWT images by key and ties their lifetime to a Display: every constructor registers a
 * disposeExec hook that disposes and clears the cached images when that display is disposed. Two
 * tables work together: imageTable maps keys to image names read from a platform-specific resource
 * bundle, and images holds the Image objects created from them on demand. get resolves a key as an
 * absolute URL, else through imageTable, else as a name, each relative to rootPath, and caches the
 * result. Construction must happen on a UI thread, since Display.getCurrent is null elsewhere and
 * the display assertion then fails.
 */
package branorel.designer.eclipse.resources;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.StringConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ImageRegistry
{
    /**
     * Maps keys to created Image objects; only this table is disposed, and only it is checked by
     * contains.
     */
    protected Hashtable images     = new Hashtable(10);
    /**
     * Maps keys to image names from the bundle; get consults it only for keys that are not
     * absolute URLs.
     */
    protected Hashtable imageTable = new Hashtable(100);
    /**
     * Base against which image names are resolved; while it is null, only absolute names resolve.
     */
    protected URL       rootPath   = null;
    
    public ImageRegistry()
    {
        Display display = Display.getCurrent();
        Assert.isNotNull(display);
        
        // No bundle is loaded here, so every key given to get must be an absolute URL or must
        // first be stored by put.
        imageTable = new Hashtable(10);
        scheduleDispose(display);
    }
    
    public ImageRegistry(String imageName)
    {
        Display display = Display.getCurrent();
        Assert.isNotNull(display);
        
        imageTable = new Hashtable(100);
        try {
            // A bundle missing at every level is logged rather than thrown, leaving imageTable
            // empty.
            loadBundles(imageName);
        } catch (Exception e) {
            System.out.println("WARNING: Unable to completely initialize ImageRegistry.  (" + e.getMessage() + ")");
        }
        scheduleDispose(display);
    }
    
    public ImageRegistry(String imageName, String rootName)
    {
        this(imageName);
        
        // The root is set after loadBundles, which does not use it; a malformed root is logged and
        // leaves rootPath null.
        if (rootName != null)
            rootPath = createRootPath(rootName);
    }
    
    public ImageRegistry(String imageName, URL rootName)
    {
        this(Display.getCurrent(), imageName, rootName);
    }
    
    public ImageRegistry(Display display, String imageFileName, URL rootName)
    {
        Assert.isNotNull(display);
        
        // The URL is used as given, with no slash added as in the String constructor; a root
        // without a trailing slash makes names replace its last path segment.
        if (rootName != null) rootPath = rootName;

        try {
            loadBundles(imageFileName);
        } catch (Exception e) {
            System.out.println("WARNING: Unable to completely initialize DesignerResources.  (" + e.getMessage() + ")");
        }        
        
        scheduleDispose(display);
    }
    
    protected URL createRootPath(String rootName)
    {
        if (rootName == null) return null;
        
        String separator = "";
        // Example: R becomes R/ while R/ is kept, so relative names resolve inside the folder.
        if (!rootName.endsWith("/")) separator  = "/";
        String root = rootName.toString() + separator;
        try {
            return new URL(root);
        } catch (MalformedURLException e) {
            System.out.println("ImageRegistry.createRootPath - WARNING: Unable to create URL using \"" + rootName + "\".");
            return null;        
        }        
    }

    /**
     * Disposes all the images stored in this table.
     */
    private void disposeImages() 
    {
        Iterator i = images.values().iterator();
        while (i.hasNext()) {
            Object image = i.next();
            // Images handed in through put are disposed here too, so callers must not dispose them
            // or use them after the display closes.
            if (image != null && image instanceof Image)
                ((Image)image).dispose();
        }
        images.clear();
    }

    /**
     * Schedules the image table to be disposed when the display is disposed.
     * Does nothing if the display is <code>null</code>.
     * 
     * @param display
     *            the display to monitor
     */
    private void scheduleDispose(Display display)
    {
        if (display == null) return;
        // disposeExec runs the hook while the display is being disposed, so the images outlive any
        // single caller but not the display.
        display.disposeExec(new Runnable() {
            @Override
            public void run() {
                disposeImages();
            }
        });
    }
    
    /**
     * Returns the image associated with the given key in this table.
     * Callers must not dispose the returned image.
     * 
     * @param key
     *            the key
     * @return the image, or null if none is found
     */
    public Image get(String key) 
    {
        Assert.isNotNull(key);
        // A cached hit returns the same instance on every call.
        Image image = (Image) images.get(key);
        if (image == null) {
            ImageDescriptor descriptor = null;
            URL url                    = null;
            String imageName           = null;
            
            try {
                // A key with a protocol is loaded straight from that URL, bypassing both
                // imageTable and rootPath.
                url = new URL(key);
                descriptor = getImageDescriptor(url);
            } catch (MalformedURLException e) {
                // A key without a protocol is mapped through imageTable, and an unmapped key is
                // used as the name itself; key open with the entry open=open.gif loads open.gif
                // relative to rootPath.
                imageName = (String) imageTable.get(key);
                if (imageName == null)
                    descriptor = getImageDescriptor(key);
                else
                    descriptor = getImageDescriptor(imageName);
            }
            
            if (descriptor == null) {
                System.out.println("ImageRegistry.get - ERROR: Unable to create Image using \"" + key + "\".");
                // Failures are not cached, so each later get for the same key retries and logs
                // again.
                return null;
            }
                
            // JFace's no-argument createImage substitutes a default image when the data cannot be
            // read, so an unreadable name is usually cached as that placeholder rather than
            // returning null.
            image = descriptor.createImage();
            if (image != null)
                put(key, image);
            else
                System.out.println("ImageRegistry.get - ERROR: Unable to create Image using \"" + key + "\".");                
        }
        return image;
    }
    
    public boolean contains(String key) 
    {
        return images.containsKey(key);
    }  
    
    public ImageDescriptor getImageDescriptor(URL url)
    {
        return ImageDescriptor.createFromURL(url);
    }
    
    public ImageDescriptor getImageDescriptor(String name)
    {
        URL url;
        try {
            // With a null rootPath the two-argument URL constructor accepts only an absolute name;
            // a relative one throws, and this returns null.
            url = new URL(rootPath, name);
        } catch (MalformedURLException e) {
            System.out.println("ImageRegistry.getImageDescriptor - ERROR: Unable to create ImageDescriptor using \"" + name + "\".");
            return null;
        }         
        
        return ImageDescriptor.createFromURL(url);        
    }
    
    /**
     * Associates the given image with the given key in this table.
     * <p>
     * Note that this method does <b>not </b> dispose the previous object
     * associated with key if there was one.
     * </p>
     * 
     * @param key
     *            the key
     * @param image
     *            the image
     */
    public void put(String key, Image image) 
    {
        Assert.isNotNull(key);
        Assert.isNotNull(image);
        // Replaces any earlier entry without disposing it; the stored image is disposed with the
        // display.
        images.put(key, image);
    }  
    
    /**
     * Associates an image created from the given image descriptor with the
     * given key in this table. If an image already existed with the
     * key, it is replaced.
     * 
     * @param key
     *            the non-<code>null</code> key
     * @param descriptor
     *            the image descriptor
     */
    public void put(String key, ImageDescriptor descriptor) 
    {
        Assert.isNotNull(key);
        Assert.isNotNull(descriptor);
        // The Image is created at once, so each call makes a new image that the registry then
        // owns.
        Image image = descriptor.createImage();
        images.put(key, image);
    }   
    
    private void loadBundles(String baseName) 
    {
        // With os.name Linux, platform gtk and base b, the candidate names are b_linux_gtk, then
        // b_linux, then b; whitespace is removed and the case lowered first.
        String osName = System.getProperty("os.name").trim();
        String platformString = SWT.getPlatform();
        String osResourceBundle = StringConverter.removeWhiteSpaces(osName).toLowerCase();
        String platformResourceBundle = StringConverter.removeWhiteSpaces(platformString).toLowerCase();
        String osBundleName = baseName;
        String platformBundleName = baseName;
        ResourceBundle bundle = null;
        if (osResourceBundle != null) {
            osBundleName = baseName + "_" + osResourceBundle;
            if (platformResourceBundle != null)
                platformBundleName = osBundleName + "_" + platformResourceBundle;
        }
        // Only the first bundle found is read, from most to least specific; if even the base
        // bundle is missing, its MissingResourceException reaches the constructor.
        try { // load most specific bundle: os_platform
            bundle = ResourceBundle.getBundle(platformBundleName);
            loadEntries(bundle, platformBundleName);
        } catch (MissingResourceException e) {
            // load os bundle
            try {
                bundle = ResourceBundle.getBundle(osBundleName);
                loadEntries(bundle, platformBundleName);                
            } catch (MissingResourceException e1) {
                // load default bundle
                if (baseName != osBundleName) {
                    bundle = ResourceBundle.getBundle(baseName);
                    loadEntries(bundle, platformBundleName);
                } else
                    throw e1;
            }
        }
    }
    
    private void loadEntries(ResourceBundle bundle, String imagePath) throws MissingResourceException 
    {
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // Empty keys are skipped; every other value is stored as an image name, to be resolved
            // later by get.
            if (key == null || key.length() <= 0) continue;
            String value = bundle.getString(key);            
            imageTable.put(key, value);
        }
    }
}
