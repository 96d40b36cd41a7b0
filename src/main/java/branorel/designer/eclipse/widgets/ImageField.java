/*
 * Provides an SWT composite for choosing an image file: a push button shows a small preview of the
 * chosen image, and an optional label and icon combo choose how the image is scaled. setImageURL
 * resolves a name against the RootDir property, setFilePath stores the absolute path, drawImage
 * renders the preview and setToolTip shows the path relative to RootDir. Pressing the button opens
 * a file dialog, and any button press or combo change is re-emitted as an SWT.Modify event whose
 * widget is this field. moveToRelativeFileName copies an outside file into an images folder under
 * a base directory, renaming it on collision, and returns its root-relative name.
 */
package branorel.designer.eclipse.widgets;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFRegion;
import branorel.util.NFContext;
import branorel.util.NFUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class ImageField extends Composite implements  Listener {
  private Button browseButton;
  /**
   * Width and height in pixels of the square preview that drawImage paints onto the button.
   */
  private int previewSize=16;
  private String  filePath=null;
  /**
   * Starting folder for the first file dialog only, because handleEvent clears it after use;
   * moveToRelativeFileName prefers it over its basePath argument while it is still set.
   */
  private String defaultPath = null;
  /**
   * Built from RootDir in the constructor and used by getImageInputStream to resolve names; it
   * stays null if building the URL fails.
   */
  private NFContext fileContext=null;
  private URL rootUrl=null;
  private boolean showScale=false;
  private Label scaleLabel=null;
  private IconCombo scaleCombo=null;
  /**
   * When null, the file dialog is opened with no extension filter.
   */
  private String[] filterExtensions = null;

  // Image file dialog filters
  public final static String[] imageFileFilters = new String[] { 
	  DesignerResources.getString("TextStyleEditor.imageFilterGIF") + ";" + //$NON-NLS-1$
	  DesignerResources.getString("TextStyleEditor.imageFilterPNG") + ";" + //$NON-NLS-1$
	  DesignerResources.getString("TextStyleEditor.imageFilterJPG") }; //$NON-NLS-1$
  
  /**
   * Combo labels indexed as TILE, SIZE and then center; imageSizesImages must keep the same order
   * because labels and icons are passed to the combo in pairs by index.
   */
  public final static String[] imageSizes = new String[] {
       DesignerResources.getString( "TextStyleEditor.imageSize.tiled" ), //$NON-NLS-1$
       DesignerResources.getString( "TextStyleEditor.imageSize.sizeToFit" ), //$NON-NLS-1$
       DesignerResources.getString( "TextStyleEditor.imageSize.center" )}; //$NON-NLS-1$

  public final static Image[] imageSizesImages = new Image[] {
		  DesignerResources.getImage("branorel.designer.eclipse.editors.image.tiled"), //$NON-NLS-1$
		  DesignerResources.getImage("branorel.designer.eclipse.editors.image.sizeToFit"), //$NON-NLS-1$
		  DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center") //$NON-NLS-1$
  };
	
  // Image Scale
  public final static int TILE   = 0;
  public final static int SIZE   = 1;
  /**
   * The combo's third entry maps to NFRegion.CENTER in the getter and setter below, not to this
   * constant.
   */
  public final static int CENTER = 2;

  public ImageField(Composite parent, int style, String defaultPath) {
    this(parent, style, defaultPath, false);
  }
  
  public ImageField(Composite parent, int style) {
    this(parent, style, null);
  }

  public ImageField(Composite parent, int style, String defaultPath, boolean showScale) {
    this(parent, style, defaultPath, showScale, imageFileFilters);
  }
  
  /**
   * The fields are assigned before initialize runs, because initialize reads showScale to pick the
   * column count and to decide whether to build the scale controls.
   */
  public ImageField(Composite parent, int style, String defaultPath, boolean showScale, String[] filterExtensions) {
	    super(parent,style);
	    this.defaultPath = defaultPath;
	    this.showScale=showScale;
	    this.filterExtensions=filterExtensions;

	    String rootPath=EmbeddedServer.getProperty("RootDir");
	    try {
	      rootUrl = new File(rootPath).toURL();
	      fileContext = new NFContext(rootUrl);
	    } catch (MalformedURLException e) {
	      e.printStackTrace();
	    }
	    initialize();
	  }
  
  /**
   * Toggles only the browse button and, when present, the scale label and combo.
   */
  public void setEnabled(boolean enable) {
    browseButton.setEnabled(enable);
    if(showScale) {
      scaleLabel.setEnabled(enable);
      scaleCombo.setEnabled(enable);
    }
  }

  protected void initialize() {
    GridLayout layout = new GridLayout();
    // 4 columns when the scale controls are shown, else 2
    layout.numColumns = showScale?4:2;
    
    layout.verticalSpacing = 0;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    this.setLayout(layout);
    this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    // Button showing the image preview; opens the file dialog
    browseButton = new Button(this,  SWT.PUSH);
    browseButton.addListener(SWT.Selection, this);
    browseButton.setText("None"); //$NON-NLS-1$
    GridData data = new GridData();
    // Fixed 40-pixel button width, whether it shows "None" or the preview.
    data.widthHint=40;
    browseButton.setLayoutData(data);
    if(showScale) {
      scaleLabel=new Label(this,SWT.NONE);
      scaleLabel.setText("Scale:");  //$NON-NLS-1$
      // Icon combo
      scaleCombo = new IconCombo(this, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
      // A scale change reaches handleEvent, which fires SWT.Modify on this field.
      scaleCombo.addListener(SWT.Modify, this);
      scaleCombo.setContent(imageSizes, imageSizesImages, IconCombo.IMAGE_ON_RIGHT);
      // The combo starts on the size-to-fit entry, matching SIZE.
      scaleCombo.setValue(imageSizes[1], imageSizesImages[1]);
    }
  }

  /**
   * Any failure while resolving or storing the name resets the button to "None" with an empty
   * tooltip; for example, a null imageURL makes getAbsoluteFileName throw a NullPointerException.
   */
  public void setImageURL(String imageURL) { 
    try {
      setFilePath(getAbsoluteFileName(imageURL));
    } catch (Exception e) {
      browseButton.setImage(null);
      browseButton.setText("None"); //$NON-NLS-1$
      browseButton.setToolTipText(""); //$NON-NLS-1$
    }
  }

  /**
   * Returns the stored absolute path, not the name given to setImageURL.
   */
  public String getImageURL() { 
    return getFilePath();
  }  

  // Return the selected image scale type (center is 4)
  public int getRegionImageScaleType() {
    // Without scale controls, the scale type is always reported as TILE.
    if(scaleCombo == null) return TILE;
    String value = scaleCombo.getValue();
    if(value.equals(DesignerResources.getString("TextStyleEditor.imageSize.tiled"))) return TILE; //$NON-NLS-1$
    // Any label other than tiled or size-to-fit, including the center label, yields
    // NFRegion.CENTER.
    if(value.equals(DesignerResources.getString("TextStyleEditor.imageSize.sizeToFit"))) return SIZE;  //$NON-NLS-1$
    else return NFRegion.CENTER;
  }
  
  // Set the image scale type (center is 4)
  public void setRegionImageScaleType(int scaleType) {
    // Scale types other than the three handled cases leave the combo unchanged.
    if(!showScale) return;
    switch(scaleType) {
    case TILE:
      scaleCombo.setValue(imageSizes[0], imageSizesImages[0]);
      break;
    case SIZE:
      scaleCombo.setValue(imageSizes[1], imageSizesImages[1]);
      break;
    case NFRegion.CENTER:
      scaleCombo.setValue(imageSizes[2], imageSizesImages[2]);
      break;
    }
  }

  /**
   * Unlike a dialog selection, this does not fire SWT.Modify.
   */
  public void setFilePath(String filePath) { 
    this.filePath=filePath;
    drawImage(filePath);
    setToolTip();
  }

  public String getFilePath() { 
    return filePath;
  }

  public void setToolTip() {
    String tip=filePath;
    try {
      // Throws when the file is not under RootDir, so the full path stays as the tip; it returns
      // null for the root folder itself.
      tip = getRelativeFileName(filePath);
    } catch (Exception e) {}
    
    // Set the tooltip text to the relative path
    // if possible, else just the full path
    browseButton.setToolTipText(tip);
  }

  public void handleEvent(Event event) {
    Widget widget = event.widget;
    if (widget==browseButton) {
      FileDialog dialog= new FileDialog(browseButton.getShell(),SWT.OPEN);
      if (filterExtensions != null)
      dialog.setFilterExtensions(filterExtensions );
      if (defaultPath != null) {
        dialog.setFilterPath(defaultPath);
        // Only the first dialog starts in defaultPath; later dialogs use the platform default.
        defaultPath = null;
      }
      dialog.open(); 
      String fn=dialog.getFileName(); 
      // A cancelled dialog gives an empty file name, so the stored path is left unchanged.
      if(fn != null && fn.trim().length() > 0 ) {
        fn = dialog.getFilterPath();
        // Joins folder and name, e.g. filter path "C:\img" and file "a.png" give "C:\img\a.png".
        if(!fn.endsWith(File.separator)) fn+=File.separator;
        fn+=dialog.getFileName(); 
        setFilePath(fn);  
      }
    }
    // Modify fires after every browse button press, even when the dialog was cancelled.
    if(widget == scaleCombo || widget == browseButton) {
      Event mevent=new Event(); 
      mevent.widget=this;
      notifyListeners(SWT.Modify ,mevent);
    }
  }

  public void drawImage(String file ) { 
    Image bi = new Image(browseButton.getDisplay(),previewSize,previewSize);
    Image image;
    InputStream is=null;
    try {
      // A bare "/" is rejected so that it falls into the "None" reset below.
      if(file.trim().equals("/")) //$NON-NLS-1$
        throw new RuntimeException("Bad path: " + file ); //$NON-NLS-1$
      is = getImageInputStream(file);
      // A null stream means URL resolution or opening failed, so the name is tried directly as a
      // file system path.
      if(is == null) {
          // May be path is absolute file system path, check this
          image = new Image(browseButton.getDisplay(), file);
      }
      else image = new Image(browseButton.getDisplay(),is);
   }
    catch (Exception e) {
      browseButton.setImage(null);
      browseButton.setText("None"); //$NON-NLS-1$
      browseButton.setToolTipText(""); //$NON-NLS-1$
      return;
    }
    
    Rectangle bounds=image.getBounds();
    GC gc = new GC(bi);
    gc.setBackground(browseButton.getBackground());
    // Stretches the whole source image into the previewSize square without keeping its aspect
    // ratio.
    gc.drawImage(image, bounds.x, bounds.y, bounds.width, bounds.height, 0,0,previewSize,previewSize);
    gc.dispose();  
    image.dispose();
    Image oldImage = browseButton.getImage();
    browseButton.setImage(bi);
    // The previous preview is disposed only after the new one is on the button.
    if(oldImage != null) oldImage.dispose();
    browseButton.setText(""); //$NON-NLS-1$
  }

  public boolean isFileUnderRoot(String fileName) {
    if(fileName==null)
      return false;
    String rootPath=EmbeddedServer.getProperty("RootDir");

    // Case-insensitive prefix test, e.g. root "C:\Root" matches "c:\root\img\a.gif".
    return (fileName.toLowerCase().startsWith(rootPath.toLowerCase()));
  }
  
  public String getRelativeFileName(String fileName) throws Exception {
    if(!isFileUnderRoot(fileName))
      throw new RuntimeException("File cannot be resolved to root directory");
    
    // For root "C:\Root" and "C:\Root\images\a.gif" this yields "\images\a.gif", which the next
    // steps turn into "/images/a.gif".
    String relativeName = fileName.substring(EmbeddedServer.getProperty("RootDir").length());

    // Convert this to a unix style path
    relativeName = relativeName.replace('\\','/');
    
    if(!relativeName.startsWith("/"))
      relativeName = "/" + relativeName;
    
    // The root directory itself has no relative name
    if(relativeName.trim().equals("/"))
      relativeName = null;
    
    return relativeName;
  }
  
  /**
   * An existing file is returned unchanged; otherwise forward slashes become backslashes and the
   * name is appended to RootDir, e.g. "/images/a.gif" becomes RootDir + "\images\a.gif".
   */
  public String getAbsoluteFileName(String fileName) {
    try {
      // May be fileName is ok, test it
      if(new File(fileName).exists()) return fileName;
    }
    catch(Exception ex) {}
    // Try to construct full path using Root Dir 
    fileName = fileName.replace('/','\\');
    String absoluteName = EmbeddedServer.getProperty("RootDir") + fileName;

    return absoluteName;
  }
  
  public InputStream getImageInputStream(String imageFile) {
    if(imageFile == null) return null;
    try {
      // Any failure, including a null URL, is printed and reported as a null stream.
      java.net.URL url = NFUtil.getFileURL(imageFile,fileContext);
      return url.openStream();
    }
    catch(Exception ex) { ex.printStackTrace(); return null; }
  }
  

  public String moveToRelativeFileName(String externalName, String basePath) throws Exception {
    if(externalName == null) return null; 
    String rootPath=defaultPath!=null?defaultPath:basePath;
    
    // Takes the last backslash, or else the last slash, e.g. "C:\pics\a.png" gives "a.png"; a
    // separator only at index 0 leaves the name unstripped.
    int idx=externalName.lastIndexOf("\\");
    if(idx<0) idx=externalName.lastIndexOf("/"); 
    
    String strippedName = null;
    if(idx>0) {
      strippedName=externalName.substring(idx+1);
    } else { strippedName=externalName; }
    
    File dst=new File(rootPath+File.separatorChar+"images");
    // mkdir creates only the last folder level, so rootPath must already exist.
    if(!dst.exists()) { dst.mkdir();  }
    if(!dst.isDirectory())
      throw new RuntimeException("path images is not directory");
    
    File imagesDir=dst;
    dst=new File(imagesDir,strippedName);
    // An existing target is never overwritten; a numbered name is chosen instead.
    if(dst.exists()) dst=uniqueFile(imagesDir,strippedName);

    copyFile(externalName,dst.getAbsolutePath());
    
    // Throws if the copied file is not under RootDir.
    return getRelativeFileName(dst.getAbsolutePath());
  }

  /**
   * Inserts a counter before the extension until the name is free, e.g. "logo.png" gives
   * "logo_1.png", then "logo_2.png"; a name without a dot gives "logo_1".
   */
  private File uniqueFile(File dir, String baseName) {
    File f;
    int cntr = 1;
    
    String extension="";
    String baseWithoutExt=baseName;
    
    int lastDot = baseName.lastIndexOf('.');
    if (lastDot >= 0)
    {
      extension = baseName.substring(lastDot);
      baseWithoutExt = baseName.substring(0, lastDot);
    }
    
    while ((f = new File(dir, baseWithoutExt + "_" + cntr + extension)).exists())
      ++cntr;
    
    return f;
  }

  public void copyFile(String src,String dst) throws FileNotFoundException, IOException {
    File f1 = new File(src);
    FileInputStream fis = new FileInputStream(f1);
    
    File f2 = new File(dst);
    FileOutputStream fos = new FileOutputStream(f2);
    
    // Copies in 1024-byte chunks until read returns -1, and errors while closing either stream are
    // ignored.
    byte[] buf = new byte[1024];
    int i = 0;
    try {
      while ((i = fis.read(buf)) != -1) {
        fos.write(buf, 0, i);
      }
    }
    finally {
      try {
        fis.close();
      } catch(IOException e) {}
      
      try {
        fos.close();
      } catch(IOException e) {}
    }
  }
}
