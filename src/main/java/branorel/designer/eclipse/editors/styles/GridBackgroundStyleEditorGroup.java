/*
 * Edits one grid background (fill type, fill color, border color, image) through an SWT panel, and
 * converts grid backgrounds to and from CSS style declarations. setGridBackground pushes a model
 * into the widgets with listeners detached. handleEvent then writes each widget change back into
 * that same model object, and fires a Modify event from this composite only when the model reports
 * it was modified. The fill type in the combo decides which of fill color or image the model keeps
 * and which widgets are enabled. The static loadGridsFromCSS and saveGridCSS need no panel and
 * read or write the grid background properties of a StyleDeclaration.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.ImageField;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFGridBackground;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class GridBackgroundStyleEditorGroup extends Composite implements Listener{

    
  protected ColorField bgColor, borderColor;
  protected ImageField imageField;
  /**
   * The model being edited. setGridBackground replaces it and handleEvent mutates it in place, so
   * a caller holding the same object sees edits directly.
   */
  private NFGridBackground gridBackground;
  /**
   * Root directory given to the image field, and passed on when an image outside that root is
   * turned into a relative name.
   */
  private String    basePath;
  private IconCombo fillTypeCombo;
  private Label     imageFileLabel, bgColorLabel;
  
  /**
   * Guards addListeners and removeListeners so each listener is registered at most once. makePanel
   * registers them, and setGridBackground detaches and reattaches them.
   */
  private boolean listenersAdded = false;
  
  /** Fill types */
  public static final int NONE   = 0, SOLID  = 1, IMAGE  = 2;
  public static final String[] fillTypes = RegionStyleEditorGroup.fillTypes;
  public static final Image[]  fillImages = RegionStyleEditorGroup.fillImages;

  public GridBackgroundStyleEditorGroup (Composite parent, int style, String basePath) {
      super(parent, style);
      gridBackground = new NFGridBackground();
      this.basePath = basePath;
      // basePath must be set before makePanel runs, because the image field is built with it.
      makePanel();  
  }
  
  protected void makePanel () {        
    this.setLayout(new GridLayout());
    Group bgParent = new Group(this,SWT.NONE);
    bgParent.setText("Background Fill");
    GridLayout fillGridLayout = new GridLayout (); fillGridLayout.numColumns = 2;                    
    bgParent.setLayout(fillGridLayout);    
    //Fill Type
    new Label (bgParent, SWT.LEFT).setText("Fill Type");            
    fillTypeCombo = new IconCombo(bgParent, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER, 300); 
    fillTypeCombo.setContent(fillTypes,fillImages,IconCombo.IMAGE_ON_RIGHT);
    // The combo starts on index 0, the NONE entry, but the fill widgets are not disabled until
    // setGridBackground calls setFillTypeEnabled.
    fillTypeCombo.setValue(fillTypes[0], fillImages[0]);
    fillTypeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));    
    // Border Color
    new Label(bgParent, SWT.NONE).setText("Border Color:");
    borderColor = new ColorField(bgParent, SWT.NONE, this.getDisplay() );   
    // Background color (for SOLID fill)
    bgColorLabel = new Label(bgParent, SWT.RIGHT);
    bgColorLabel.setText(DesignerResources.getString("TextStyleEditor.bgColorLabel"));
    bgColor = new ColorField(bgParent, SWT.NONE, this.getDisplay() );
    // Background image file (for IMAGE fill)
    imageFileLabel = new Label(bgParent, SWT.RIGHT);
    imageFileLabel.setText(DesignerResources.getString("TextStyleEditor.imageFileSelectorLabel"));
    imageField  = new ImageField(bgParent, SWT.NONE, basePath, true);
    // Add listeners
    addListeners();  
  }
  
  protected void addListeners(){
    if (listenersAdded == false){
      listenersAdded = true;
      fillTypeCombo.addListener(SWT.Modify, this);
      bgColor.addListener(SWT.Modify, this);
      borderColor.addListener(SWT.Modify, this);
      imageField.addListener(SWT.Modify, this);  
    }
  }
  
  protected void removeListeners(){
    if (listenersAdded){
      listenersAdded = false;
      fillTypeCombo.removeListener(SWT.Modify, this);
      bgColor.removeListener(SWT.Modify, this);
      borderColor.removeListener(SWT.Modify, this);
      imageField.removeListener(SWT.Modify, this);  
    }
  }
  
  /** Get the current GridBackground */
  public NFGridBackground getGridBackground() {
      return gridBackground;
  }
  
  /** Set a new GridBackground to edit */
  public void setGridBackground(NFGridBackground gridBackground) {    
    // Listeners are detached first so the widget updates below do not reach handleEvent and write
    // back into the model while it is being loaded.
    removeListeners();
    this.gridBackground = gridBackground;        
    int type = RegionStyleEditorGroup.getType(gridBackground);    
    try{      
      String imgURL = gridBackground.getImageURL();
      // A null or blank URL leaves the image field showing whatever it held before, so loading a
      // background without an image does not clear it.
      if (imgURL != null && imgURL.trim().length()>0){
        imageField.setImageURL(imgURL);
        imageField.setRegionImageScaleType(gridBackground.getImageFormat());
      }          
      // type indexes the parallel fillTypes and fillImages arrays; for example SOLID (1) shows the
      // second entry of each.
      fillTypeCombo.setValue(fillTypes[type], fillImages[type]);
      borderColor.setAWTColor(gridBackground.getBorderColor());
      bgColor.setAWTColor(gridBackground.getFillColor());
      // This writes the image field's current path back into the model through the same
      // root-relative logic used on edits, for the image fill type only.
      if (type == IMAGE) saveImageToBackground(gridBackground);
      setFillTypeEnabled(type);
    }catch(Exception e){
      e.printStackTrace();  
    }  
    addListeners();  
  }
  /** Handle SWT events */    
  public void handleEvent(Event event) {
    try{
      // The flag is cleared first so the check at the end reflects only this event's change.
      gridBackground.setModified(false);
      if (event.widget == fillTypeCombo){
        // The combo text is mapped back to NONE, SOLID or IMAGE by matching it against the shared
        // menu strings.
        int type = RegionStyleEditorGroup.getTypeFromMenuString(fillTypeCombo.getValue(),RegionStyleEditorGroup.fillTypes);    
        // Each branch keeps only the data for the chosen type. NONE clears the image and the fill
        // color. SOLID copies the current color field and drops the image. IMAGE stores the image
        // field's path and drops the fill color.
        if (type == NONE){
          gridBackground.setImage(null);
          gridBackground.setImageURL(null);
          gridBackground.setFillColor(null);
        }else if (type == SOLID){            
          gridBackground.setFillColor(bgColor.getAWTColor());
          gridBackground.setImage(null);
          gridBackground.setImageURL(null);
        }else{ 
          saveImageToBackground(gridBackground);            
          gridBackground.setFillColor(null);
        } 
        setFillTypeEnabled(type);              
      }else if (event.widget == bgColor){
        gridBackground.setImage(null);
        gridBackground.setImageURL(null);
        gridBackground.setFillColor(bgColor.getAWTColor());
      }else if (event.widget == borderColor){
        gridBackground.setBorderColor(borderColor.getAWTColor());
      }else if (event.widget == imageField){
        saveImageToBackground(gridBackground);
      }
      // Listeners of this composite get a Modify event, with this as widget, only if one of the
      // setters above set the model's modified flag.
      if (gridBackground.getModified()){
        Event e = new Event();
        e.widget = this;
        this.notifyListeners(SWT.Modify, e);
      }
    }catch(RuntimeException e){
       e.printStackTrace();
    }
  }
  
  /**
   * Stores the image field's path and scale type on the model. A path already under the root is
   * made relative directly; any other path goes through moveToRelativeFileName with basePath. If a
   * call throws, the exception is printed and the remaining setters are skipped.
   */
  private void saveImageToBackground(NFGridBackground gridBackground) {    
      Object fis = null;
      try{
          if (imageField.isFileUnderRoot(imageField.getFilePath())){
              gridBackground.setImageURL(imageField.getRelativeFileName(imageField.getFilePath()));
              gridBackground.setImageFormat(imageField.getRegionImageScaleType());
          }else{
              gridBackground.setImageURL(imageField.moveToRelativeFileName(imageField.getFilePath(), basePath));
              gridBackground.setImageFormat(imageField.getRegionImageScaleType());
          }          
      }catch(Exception e){
          e.printStackTrace();  
      }        
  }   
  
  /** Enable or disable fill widgets based on the current fill type. */
  private void setFillTypeEnabled(int type){
    // NONE disables both the color and the image widgets. SOLID enables only the color pair. Any
    // other value, including IMAGE, enables only the image pair.
    if (type == NONE){
      bgColor.setEnabled(false);
      bgColorLabel.setEnabled(false);
      imageFileLabel.setEnabled(false);
      imageField.setEnabled(false);
    }else if (type == SOLID){
      bgColor.setEnabled(true);
      bgColorLabel.setEnabled(true);
      imageFileLabel.setEnabled(false);
      imageField.setEnabled(false);
    }else {
      bgColor.setEnabled(false);
      bgColorLabel.setEnabled(false);
      imageFileLabel.setEnabled(true);
      imageField.setEnabled(true);
    }
  }
  
  /**
   * Builds one NFGridBackground for each position in the grid CSS value lists. The count is the
   * longest of the fill color, border color and image lists; the opacity and image-type lists
   * never add entries. An index missing from a list leaves that property unset.
   */
  public static NFVector loadGridsFromCSS(StyleDeclaration style){
      NFVector ret = new NFVector();      
      Color[] fillColors = StylesUtil.getStyleColorValues(style, StylesConstants.GRID_BACKGROUND_COLOR);
      float[] fillOpacities = StylesUtil.getStyleFloatValues(style, StylesConstants.GRID_BACKGROUND_OPACITY);
      Color[] lineColors = StylesUtil.getStyleColorValues(style, StylesConstants.GRID_BORDER_COLOR);
      float[] lineOpacities = StylesUtil.getStyleFloatValues(style, StylesConstants.GRID_BORDER_OPACITY);
      String[] images = StylesUtil.getStyleStringValues(style, StylesConstants.GRID_BACKGROUND_IMAGE);
      String[] imageTypes = StylesUtil.getStyleStringValues(style, StylesConstants.GRID_BACKGROUND_IMAGE_TYPE);
      // Example: 2 fill colors, 3 border colors and no images give length 3. The third background
      // then has a border color but no fill.
      int length = Math.max( fillColors == null ? 0 : fillColors.length, 
              Math.max ( lineColors == null ? 0 : lineColors.length, images == null ? 0 : images.length)); 
      for (int i=0;i< length;i++){
          NFGridBackground background = new NFGridBackground();
          // Set the fill color, if there is one
          if (fillColors != null && fillColors.length>i){
              // Opacity defaults to 255 when no value is present. A CSS float is truncated, so
              // 127.9 becomes 127, and Util.getAWTColor combines it with the color.
              int opacity = 255;
              if (fillOpacities != null && fillOpacities.length> i){
                  opacity = new Float(fillOpacities[i]).intValue();
              }
              background.setFillColor(Util.getAWTColor(fillColors[i], opacity));  
          }
          // Set the border color, if there is one
          if (lineColors != null && lineColors.length>i){
              int opacity = 255;
              if (lineOpacities != null && lineOpacities.length> i){
                  opacity = new Float(lineOpacities[i]).intValue();
              }
              background.setBorderColor(Util.getAWTColor(lineColors[i], opacity));  
          }
          // Set the image and image scale type, if there is one
          if (images != null && images.length>i){
        	  background.setImageURL(images[i]);
        	  // An image without a matching image-type entry keeps the new background's default
        	  // format.
        	  if (imageTypes != null && imageTypes.length > i)
        	 	  background.setImageFormat(BorderStyleEditorGroup.getImageScale(imageTypes[i]));
          }
          ret.addElement(background);
      }
      return ret;   
  }
  
  /**
   * Writes one grid background into the style and ignores a null style. Each color goes out as an
   * SWT Color built on display, plus a separate opacity taken from the AWT alpha (0-255).
   */
  public static void saveGridCSS(NFGridBackground grid, Display display, StyleDeclaration style){
    if (style == null){
      return;
    }    
    try{
       java.awt.Color c = grid.getFillColor();
       if (c!=null){
	    StylesModifier.modifyGridBackgroundColor(
	         style, new Color(display, c.getRed(), c.getGreen(), c.getBlue()));
	    StylesModifier.modifyGridBackgroundOpacity(
	  	         style, c.getAlpha());
       }else{
    	   // A null fill color is written as a null color, and the opacity is left as it was.
    	   StylesModifier.modifyGridBackgroundColor(style, (Color)null);
       }
       // A null border color writes nothing, so any border color already in the style stays.
       c = grid.getBorderColor();
       if (c!=null){
	    StylesModifier.modifyGridBorderColor(
	           style, new Color(display, c.getRed(), c.getGreen(), c.getBlue()));
	    StylesModifier.modifyGridBorderOpacity(
		           style, c .getAlpha());
       }
	 String imageURL = grid.getImageURL();
	 // A blank URL counts as no image and is written as an empty string. The image type is written
	 // only together with a real URL.
	 if (imageURL != null && imageURL.trim().length() < 1) imageURL = null;
	 if ( imageURL != null){
		  StylesModifier.modifyGridImage(
		          
		           style, imageURL);
		  StylesModifier.modifyGridImageType(
		           style, BorderStyleEditorGroup.getImageScale(grid.getImageFormat()));
	 }else {
		 StylesModifier.modifyGridImage(style, "");
	 }
    }catch(RuntimeException e){
      e.printStackTrace();  
    }    
  }
  
}
