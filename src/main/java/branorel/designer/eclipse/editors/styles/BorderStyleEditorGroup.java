/*
 * Edits the border and corner settings of one NFRegion through SWT controls, and converts those
 * settings to and from CSS style declarations. loadRegionsFromCSS builds regions from a
 * StyleDeclaration, and saveRegionCSS writes one region back. setRegion loads a region into the
 * controls with listeners detached. handleEvent then writes each control change into that same
 * region and fires SWT.Modify from this composite. The region field is the shared state: setRegion
 * stores the caller's object, and getNFRegion hands it back. The constructor adds no listeners;
 * addListeners, called at the end of setRegion, is what attaches them.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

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

public class BorderStyleEditorGroup extends Composite implements Listener
{
  /**
   * Shows the region's border color; setBorderControlsEnabled disables it while the border type is
   * NONE.
   */
  protected ColorField borderColor;
  /**
   * Starts as an empty region so getNFRegion never returns null before setRegion is called;
   * handleEvent changes this object in place.
   */
  private NFRegion region = new NFRegion();

  private IconCombo borderTypeCombo;
  private Spinner borderWidthSpinner;
  /**
   * Kept as a field only so it can be enabled and disabled together with borderColor.
   */
  private Label borderColorLabel;

  private IconCombo topLeftCornerCombo;
  private IconCombo topRightCornerCombo;
  private IconCombo bottomLeftCornerCombo;
  private IconCombo bottomRightCornerCombo;
  protected ColorField cornerCurveColor;

  protected static String[] cssBorderTypes = {"none", "box", "shadow", "raised", "recess"};

  /**
   * These values 0, 1 and 2 are the positions of square, snip and round in cornerCurveTypes,
   * cornerCurveValues and each row of cornerCurveImages.
   */
  public final static int SQUARE = 0, SNIP = 1, ROUND = 2;
  
  public BorderStyleEditorGroup(Composite parent, int style)
  {
    super(parent, style);
    makePanel();
  }
  
  /*
   * Returns the index of the entry in types equal to currentStyle, or -1.
   */
  public static int getTypeFromMenuInt(int currentStyle, int[] types)
  { 	
    // Linear scan that returns the first match. setRegion uses the result directly as an array
    // index, so a -1 ends its try block early, and the later controls keep their previous values.
    for(int i = 0; i < types.length; i++)
      if(types[i] == currentStyle)
        return i;
    return -1;
  }

  /*
   * Returns the index of the first entry in types starting with currentStyle, or -1.
   */
  public static int getTypeFromMenuString(String currentStyle, String[] types)
  { 	
    // Matches by prefix, so a value that is the start of an entry counts as equal to it, and when
    // two entries share a prefix the earlier one wins.
    for(int i = 0; i < types.length; i++)
      if(types[i].startsWith(currentStyle))
        return i;
    return -1;
  }

  /**
   * From CSS border type, get the region border type.
   */
  public static int getBorderType(String borderType)
  {
    // Only "none" is compared without regard to case. The other names must match exactly, so "Box"
    // or any unknown name such as "dotted" falls through to RECESS.
    if((borderType == null) || borderType.equalsIgnoreCase("none")) {
      return NFRegion.NONE;
    }
    if(borderType.equals("box")) {
      return NFRegion.BOX;
    }
    if(borderType.equals("shadow")) {
      return NFRegion.SHADOW;
    }
    if(borderType.equals("raised")) {
      return NFRegion.RAISED;
    }
    return NFRegion.RECESS;
  }

  /**
   * Get the CSS border type string.
   */
  public static String getBorderType(int borderType)
  {  
    // Inverse of getBorderType(String); any value outside the five constants is written as "none".
    switch(borderType) {
      case NFRegion.NONE:
        return "none";
      case NFRegion.BOX:
        return "box";
      case NFRegion.SHADOW:
        return "shadow";
      case NFRegion.RAISED:
        return "raised";
      case NFRegion.RECESS:
        return "recess";
      default:
        return "none";
    }
  }

  /**
   * Maps the localized label shown in borderTypeCombo, not the CSS name, to a border constant.
   * Null or an unmatched label gives NONE, which also covers the "none" label without testing it.
   */
  public static int getMenuBorderType(String borderType)
  {
    if(borderType == null) {
      return NFRegion.NONE;
    }
    if(borderType.equals(DesignerResources.getString("TextStyleEditor.borderType.recessed"))) {
      return NFRegion.RECESS;
    }
    if(borderType.equals(DesignerResources.getString("TextStyleEditor.borderType.raised"))) {
      return NFRegion.RAISED;
    }
    if(borderType.equals(DesignerResources.getString("TextStyleEditor.borderType.shadow"))) {
      return NFRegion.SHADOW;
    }
    if(borderType.equals(DesignerResources.getString("TextStyleEditor.borderType.box"))) {
      return NFRegion.BOX;
    }
    
    return NFRegion.NONE;
  }

  public static String getImageScale(int menuScale)
  {
    // No default case: any value other than TILE or SIZE, including CENTER itself, leaves the
    // switch and returns "center".
    switch(menuScale) {
      case NFRegion.TILE: 
        return "tile";
      case NFRegion.SIZE:
        return "size";
    }
    return "center";
  }

  public static int getImageScale(String currentScale)
  {
    // currentScale must be non-null because equals is called on it; any unmatched string gives
    // CENTER.
    if(currentScale.equals("tile")) {
      return NFRegion.TILE;
    }
    if(currentScale.equals("size")) {
      return NFRegion.SIZE;
    }
    return NFRegion.CENTER;
  }
  
  public static String getRegionCornerCurve(int curveType)
  {  
    // Any value other than round or snip is written as "square".
    switch(curveType) {
      case NFRegion.CORNER_ROUND:
        return "round";
      case NFRegion.CORNER_SNIP:
        return "snip";
      default:
        return "square";
    }
  }
  
  public static int getRegionCornerCurve(String styleName)
  {
    // styleName must be non-null; names are matched exactly, and anything else gives
    // CORNER_SQUARE.
    if(styleName.equals("round")) {
      return NFRegion.CORNER_ROUND;
    }
    if(styleName.equals("snip")) {
      return NFRegion.CORNER_SNIP;
    }
    return NFRegion.CORNER_SQUARE;
  }

  public static NFVector loadRegionsFromCSS(StyleDeclaration currentStyle)
  {
    // Each style property is read as a parallel array. Entry i of every array describes region i,
    // and the number of regions comes from the border-type array alone.
    NFVector regions = new NFVector();
    
    // Load styles to set Region properties
    String[] borderTypes = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.BACKGROUND_BORDER);    
    Color[] backgroundColors = StylesUtil.getStyleColorValues(currentStyle, StylesConstants.BACKGROUND_COLOR);
    float[] backgroundOpacities = StylesUtil.getStyleFloatValues(currentStyle, StylesConstants.BACKGROUND_OPACITY);
    Color[] borderColors = StylesUtil.getStyleColorValues(currentStyle, StylesConstants.BACKGROUND_BORDER_COLOR);
    float[] borderOpacities = StylesUtil.getStyleFloatValues(currentStyle, StylesConstants.BACKGROUND_BORDER_OPACITY);
    float[] borderWidths = StylesUtil.getStyleFloatValues(currentStyle, StylesConstants.BACKGROUND_BORDER_WIDTH);
    
    String[] backgroundImages = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.BACKGROUND_IMAGE);
    String[] backgroundImageType = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.BACKGROUND_IMAGE_TYPE);

    String[] topLeftcornerCurveTypes = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.REGION_CORNER_CURVE_TOP_LEFT);
    String[] topRightcornerCurveTypes = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.REGION_CORNER_CURVE_TOP_RIGHT);
    String[] bottomLeftcornerCurveTypes = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.REGION_CORNER_CURVE_BOTTOM_LEFT);
    String[] bottomRightcornerCurveTypes = StylesUtil.getStyleStringValues(currentStyle, StylesConstants.REGION_CORNER_CURVE_BOTTOM_RIGHT);
    Color[] overhangCornerColors = StylesUtil.getStyleColorValues(currentStyle, StylesConstants.REGION_CORNER_COLOR);
    float[] overhangCornerOpacities = StylesUtil.getStyleFloatValues(currentStyle, StylesConstants.REGION_CORNER_OPACITY);    

    // Without border types no region is built, even if colors or images are present.
    if((borderTypes == null) || (borderTypes.length < 1)) {
      return regions;
    }
    
    for(int i = 0; i < borderTypes.length; i++) {

      NFRegion region = new NFRegion();

      String borderType = borderTypes[i];      
      // A null entry reuses the first border type, so a shorter list still gives every region a
      // type.
      if(borderType == null) {
        borderType = borderTypes[0];
      }
      int menuType = BorderStyleEditorGroup.getBorderType(borderType);
      region.setBorderType(menuType);
          
      // Opacity is truncated to an int and used directly as the 0–255 alpha, e.g. 127.9 becomes
      // 127. With no opacity entry the color stays opaque at 255. saveRegionCSS writes getAlpha()
      // in the same 0–255 form, so the two round-trip.
      int alpha = 255;

      if((backgroundColors != null) && (backgroundColors.length > i)) {
        if((backgroundOpacities != null) && (backgroundOpacities.length > i)) {
          Float alphaFloat = new Float(backgroundOpacities[i]);
          alpha = alphaFloat.intValue();
        }
        java.awt.Color fillColor = Util.getAWTColor(backgroundColors[i], alpha);
        region.setFillColor(fillColor);
      }
      
      // Alpha is reset before each color group so that one group's opacity never carries over to
      // the next group's color.
      alpha = 255;
      if((borderColors != null) && (borderColors.length > i)) {
        if((borderOpacities != null) && (borderOpacities.length > i)) {
          Float alphaFloat = new Float(borderOpacities[i]);
          alpha = alphaFloat.intValue();
        }
        java.awt.Color borderColor = Util.getAWTColor(borderColors[i], alpha);
        region.setBorderColor(borderColor);
      }
      
      // Fractional widths are truncated toward zero, e.g. 2.7 becomes 2.
      if((borderWidths != null) && (borderWidths.length > i)) {
        region.setBorderWidth((int)borderWidths[i]);
      }
      
      if((backgroundImages != null) && (backgroundImages.length > i)) {
        String imageURL = backgroundImages[i];
        // Quotes are stripped because the CSS value may be a quoted string, while the region
        // stores the bare URL.
        imageURL = NFProUtil.removeQuotes(imageURL);
        region.setImageURL(imageURL);
        // The scale type is read only when an image exists at the same index; otherwise the region
        // keeps its default format.
        if((backgroundImageType != null) && (backgroundImageType.length > i)) {
          region.setImageFormat(BorderStyleEditorGroup.getImageScale(backgroundImageType[i]));
        }
      }
            
      if((topLeftcornerCurveTypes != null) && (topLeftcornerCurveTypes.length > i)) {
        // The CSS name is upper-cased and looked up in NFRegion.cornerTypeMap. The result is
        // unboxed at once, so the name must be a key of that map.
        int cornerType = ((Integer)NFRegion.cornerTypeMap.get(topLeftcornerCurveTypes[i].toUpperCase())).intValue();
        region.setTopLeftCornerType(cornerType);
      }
      if((topRightcornerCurveTypes != null) && (topRightcornerCurveTypes.length > i)) {
        int cornerType = ((Integer)NFRegion.cornerTypeMap.get(topRightcornerCurveTypes[i].toUpperCase())).intValue();
        region.setTopRightCornerType(cornerType);
      }
      if((bottomLeftcornerCurveTypes != null) && (bottomLeftcornerCurveTypes.length > i)) {
        int cornerType = ((Integer)NFRegion.cornerTypeMap.get(bottomLeftcornerCurveTypes[i].toUpperCase())).intValue();
        region.setBottomLeftCornerType(cornerType);
      }
      if((bottomRightcornerCurveTypes != null) && (bottomRightcornerCurveTypes.length > i)) {
        int cornerType = ((Integer)NFRegion.cornerTypeMap.get(bottomRightcornerCurveTypes[i].toUpperCase())).intValue();
        region.setBottomRightCornerType(cornerType);
      }

      alpha = 255;
      if((overhangCornerColors != null) && (overhangCornerColors.length > i)) {
        if((overhangCornerOpacities != null) && (overhangCornerOpacities.length > i)) {
          Float alphaFloat = new Float(overhangCornerOpacities[i]);
          alpha = alphaFloat.intValue();
        }
        java.awt.Color cornerColor = Util.getAWTColor(overhangCornerColors[i], alpha);
        region.setCornerOverhangColor(cornerColor);
      }
      regions.addElement(region);
    }
    return regions;
  }
  
  /**
   * Localized corner labels in square, snip, round order. handleEvent and setRegion convert
   * between a label and cornerCurveValues purely by this shared index.
   */
  public final static String[] cornerCurveTypes = {
    DesignerResources.getString("BorderStyleEditorGroup.cornerCurve.square"),
    DesignerResources.getString("BorderStyleEditorGroup.cornerCurve.snip"),
    DesignerResources.getString("BorderStyleEditorGroup.cornerCurve.round")
  };

  // Region corner types for the square, snip and round menu entries
  final static int[] cornerCurveValues = {
    NFRegion.CORNER_SQUARE,
    NFRegion.CORNER_SNIP,
    NFRegion.CORNER_ROUND
  };

  /**
   * Localized menu labels. setRegion indexes this array with region.getBorderType(), so the order
   * must follow the numeric values of the NFRegion border constants.
   */
  protected static String[] borderTypes = {
    DesignerResources.getString("TextStyleEditor.borderType.none"),
    DesignerResources.getString("TextStyleEditor.borderType.box"),
    DesignerResources.getString("TextStyleEditor.borderType.shadow"),
    DesignerResources.getString("TextStyleEditor.borderType.raised"),
    DesignerResources.getString("TextStyleEditor.borderType.recessed")
  };
    
  /**
   * Parallel to borderTypes: the icon at index i belongs to the label at index i.
   */
  protected static Image[] borderImages = {
    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.Border.box"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.Border.shadow"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.Border.raised"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.Border.recessed")
  };

  /**
   * Rows are the corners in top-left, top-right, bottom-left, bottom-right order, matching the
   * four combos. Columns follow the square, snip, round order of cornerCurveTypes.
   */
  final public static Image[][] cornerCurveImages = 
  {
    {
      DesignerResources.getImage("cornertype.square.tl"),
      DesignerResources.getImage("cornertype.snip.tl"),
      DesignerResources.getImage("cornertype.round.tl")
    },
    {
      DesignerResources.getImage("cornertype.square.tr"),
      DesignerResources.getImage("cornertype.snip.tr"),
      DesignerResources.getImage("cornertype.round.tr")
    },
    {
      DesignerResources.getImage("cornertype.square.bl"),
      DesignerResources.getImage("cornertype.snip.bl"),
      DesignerResources.getImage("cornertype.round.bl")
    },
    {
      DesignerResources.getImage("cornertype.square.br"),
      DesignerResources.getImage("cornertype.snip.br"),
      DesignerResources.getImage("cornertype.round.br")
    }
  };
  
  protected void makePanel()
  {
    // Two groups are stacked vertically: border settings first, then corner curves.
    setLayout(new GridLayout());
    Group borderGroup = new Group(this, SWT.NONE);
    borderGroup.setText(DesignerResources.getString("TextStyleEditor.BorderGroupNameLabel"));
    borderGroup.setLayout(new GridLayout(2, false));
    
    new Label(borderGroup, SWT.RIGHT).setText(DesignerResources.getString("TextStyleEditor.borderTypeLabel"));
    // Type combo, width label and width spinner share one three-column row, to the right of the
    // border-type label.
    Composite borderTypePanel = new Composite(borderGroup, SWT.NONE);
    borderTypePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 3;
    borderTypePanel.setLayout(gridLayout);

    borderTypeCombo = new IconCombo(borderTypePanel, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
    borderTypeCombo.setContent(borderTypes, borderImages, IconCombo.IMAGE_ON_RIGHT);
    borderTypeCombo.setValue(borderTypes[0], borderImages[0]);
    new Label(borderTypePanel, SWT.NONE).setText(DesignerResources.getString("TextStyleEditor.borderWidthLabel"));
    borderWidthSpinner = new Spinner(borderTypePanel, SWT.BORDER);
    // The width starts at 1 within a 0–40 range, and the color starts black. setRegion overwrites
    // both when a region is loaded.
    borderWidthSpinner.setValue(1, false);
    borderWidthSpinner.setMinimum(new Integer(0));
    borderWidthSpinner.setMaximum(new Integer(40));
    
    borderColorLabel = new Label(borderGroup, SWT.RIGHT);
    borderColorLabel.setText(DesignerResources.getString("TextStyleEditor.borderColorLabel"));
    borderColor = new ColorField(borderGroup, SWT.NONE, getDisplay());
    borderColor.setAWTColor(java.awt.Color.black);
    
    Group cornerCurveGroup = new Group(this, SWT.NONE);
    cornerCurveGroup.setText(DesignerResources.getString("BorderStyleEditorGroup.cornerCurve.groupName"));
    cornerCurveGroup.setLayout(new GridLayout(2, false));
    new Label(cornerCurveGroup, SWT.LEFT).setText(DesignerResources.getString("BorderStyleEditorGroup.cornerCurve.label"));
    Composite cornerCurvePanel = new Composite(cornerCurveGroup, SWT.NONE);
    // A two-column grid with no margins, so creating the combos in top-left, top-right,
    // bottom-left, bottom-right order puts each one at the matching corner.
    GridLayout gl = new GridLayout(2, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    cornerCurvePanel.setLayout(gl);

    // No listeners are attached here; changes made before setRegion runs do not reach handleEvent.
    topLeftCornerCombo = createCornerCurveCombo(cornerCurvePanel, cornerCurveImages[0]); 
    topRightCornerCombo = createCornerCurveCombo(cornerCurvePanel, cornerCurveImages[1]);
    bottomLeftCornerCombo = createCornerCurveCombo(cornerCurvePanel, cornerCurveImages[2]);
    bottomRightCornerCombo = createCornerCurveCombo(cornerCurvePanel, cornerCurveImages[3]);

    new Label(cornerCurveGroup, SWT.RIGHT).setText(DesignerResources.getString("BorderStyleEditorGroup.cornerCurve.colorLabel"));
    cornerCurveColor = new ColorField(cornerCurveGroup, SWT.NONE, getDisplay(), true);
  }

  /**
   * Every combo shares the same label array but gets its own row of corner images, and it starts
   * on square, index 0.
   */
  IconCombo createCornerCurveCombo(Composite parent, Image[] cornerImages) 
  {
    IconCombo combo = new IconCombo(parent, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER, 300);
    combo.setContent(cornerCurveTypes, cornerImages, IconCombo.IMAGE_ON_RIGHT);
    combo.setValue(cornerCurveTypes[0], cornerImages[0]);
    combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    return combo;
  }

  /**
   * Routes every control's changes to handleEvent. The spinner is registered for both Modify and
   * Selection, and handleEvent treats the two events the same way. Must stay paired with
   * removeListeners.
   */
  protected void addListeners()
  {
    topLeftCornerCombo.addListener(SWT.Modify, this);
    topRightCornerCombo.addListener(SWT.Modify, this);
    bottomLeftCornerCombo.addListener(SWT.Modify, this);
    bottomRightCornerCombo.addListener(SWT.Modify, this);
    cornerCurveColor.addListener(SWT.Modify, this);

    borderTypeCombo.addListener(SWT.Modify, this);
    borderWidthSpinner.addListener(SWT.Modify, this);
    borderWidthSpinner.addListener(SWT.Selection, this);
    borderColor.addListener(SWT.Modify, this);
  }
  
  /**
   * Called before setRegion pushes values into the controls, so those programmatic updates do not
   * reach handleEvent or re-fire Modify.
   */
  protected void removeListeners()
  {
    this.topLeftCornerCombo.removeListener(SWT.Modify, this);
    topRightCornerCombo.removeListener(SWT.Modify, this);
    bottomLeftCornerCombo.removeListener(SWT.Modify, this);
    bottomRightCornerCombo.removeListener(SWT.Modify, this);
    cornerCurveColor.removeListener(SWT.Modify, this);

    borderTypeCombo.removeListener(SWT.Modify, this);
    borderWidthSpinner.removeListener(SWT.Modify, this);
    borderWidthSpinner.removeListener(SWT.Selection, this);
    borderColor.removeListener(SWT.Modify, this);
  }
  
  /**
   * Returns the live object that handleEvent modifies, so callers see later edits without calling
   * this again.
   */
  public NFRegion getNFRegion()
  {
    return region;
  }
  
  /**
   * Stores the caller's object as the edited region. A null argument is kept, but the method
   * returns before touching the controls or the listeners.
   */
  public void setRegion(NFRegion nfRegion)
  {
    region = nfRegion;

    if(region == null) {
      return;
    }
    removeListeners();
    try {
      java.awt.Color cLine = region.getBorderColor();
      int borderType = region.getBorderType();

      if(cLine != null) {
        borderColor.setAWTColor(cLine);
      }
      else {
        // A region with no border color still shows black, so switching the type from none to a
        // border later has a color to apply.
        borderColor.setAWTColor(java.awt.Color.black);
      }
      // The border type is used directly as an index into borderTypes and borderImages; see the
      // ordering rule on those arrays.
      borderTypeCombo.setValue(borderTypes[borderType], borderImages[borderType]);
      borderWidthSpinner.setValue(region.getBorderWidth(), false);
      
      cornerCurveColor.setAWTColor(region.getCornerOverhangColor());
      
      int type = getTypeFromMenuInt(region.getTopLeftCornerType(), cornerCurveValues);
      topLeftCornerCombo.setValue(cornerCurveTypes[type], cornerCurveImages[0][type]);

      type = getTypeFromMenuInt(region.getTopRightCornerType(), cornerCurveValues);
      topRightCornerCombo.setValue(cornerCurveTypes[type], cornerCurveImages[1][type]);

      type = getTypeFromMenuInt(region.getBottomLeftCornerType(), cornerCurveValues);
      bottomLeftCornerCombo.setValue(cornerCurveTypes[type], cornerCurveImages[2][type]);

      type = getTypeFromMenuInt(region.getBottomRightCornerType(), cornerCurveValues);
      bottomRightCornerCombo.setValue(cornerCurveTypes[type], cornerCurveImages[3][type]);
        
      // Runs last so that the color field's enabled state matches the type just shown.
      setBorderControlsEnabled(borderType);
    }
    catch(Exception e) {
      // Failures are only printed. Execution continues to addListeners, so the editor keeps
      // responding even when loading a control failed.
      e.printStackTrace();
    }
    addListeners();
  }
    
  /**
   * Respond to a change in one of the editor controls.
   */
  @Override
  public void handleEvent(Event e)
  {
    try {
      // The flag is cleared first so that getModified afterwards reflects only the setter called
      // for this event. Modify is then re-fired only when that setter reported a change.
      region.setModified(false);
      if(e.widget == borderTypeCombo) {
        String borderType = borderTypeCombo.getValue();
        region.setBorderType(BorderStyleEditorGroup.getMenuBorderType(borderType));
        // Choosing none clears the region's border color. Choosing any other type copies the color
        // currently in the field, so switching from none to box restores the visible color.
        java.awt.Color color = (region.getBorderType() != NFRegion.NONE) ? borderColor.getAWTColor() : null;
        region.setBorderColor(color);
        setBorderControlsEnabled(BorderStyleEditorGroup.getMenuBorderType(borderType));
      }
      else if(e.widget == borderColor) {
        region.setBorderColor(borderColor.getAWTColor());
      }
      else if(e.widget == borderWidthSpinner) {
        // Reached for both the Modify and the Selection events the spinner is registered for.
        Number width = borderWidthSpinner.getValue();
        region.setBorderWidth(width.intValue());
      }
      else if(e.widget == topLeftCornerCombo) {
        // The combo's label is mapped back by position in cornerCurveTypes to the matching
        // constant in cornerCurveValues.
        int index = getTypeFromMenuString(topLeftCornerCombo.getValue(), cornerCurveTypes);
        region.setTopLeftCornerType(cornerCurveValues[index]);
      }
      else if(e.widget == topRightCornerCombo) {
        int index = getTypeFromMenuString(topRightCornerCombo.getValue(), cornerCurveTypes);
        region.setTopRightCornerType(cornerCurveValues[index]);
      }
      else if(e.widget == bottomLeftCornerCombo) {
        int index = getTypeFromMenuString(bottomLeftCornerCombo.getValue(), cornerCurveTypes);
        region.setBottomLeftCornerType(cornerCurveValues[index]);
      }
      else if(e.widget == bottomRightCornerCombo) {
        int index = getTypeFromMenuString(bottomRightCornerCombo.getValue(), cornerCurveTypes);
        region.setBottomRightCornerType(cornerCurveValues[index]);
      }
      else if(e.widget == cornerCurveColor) {
        region.setCornerOverhangColor(cornerCurveColor.getAWTColor());
      }


      if(region.getModified()) {
        // The new event names this composite as its widget, so outside listeners see the whole
        // editor rather than the inner control.
        Event event = new Event();
        event.widget = this;
        BorderStyleEditorGroup.this.notifyListeners(SWT.Modify, event);
      }
    }
    catch(RuntimeException r) {
      // Runtime failures are printed and no Modify is fired for that event.
      r.printStackTrace();
    }
  }
  
  private void setBorderControlsEnabled(int borderType)
  {
    borderColor.setEnabled(borderType != NFRegion.NONE);
    borderColorLabel.setEnabled(borderType != NFRegion.NONE);
  }


  public static void saveRegionCSS(NFRegion region, Display display, StyleDeclaration newStyles)
  {
    // A null style or region leaves the declaration untouched.
    if((newStyles == null) || (region == null))
      return;

    try {
      // Set Region border, overhang-corner and background properties
      java.awt.Color color = region.getFillColor();
      if(color != null) {
        // CSS color and opacity are separate properties, so only RGB goes into the SWT Color and
        // the 0–255 alpha is written on its own.
        Color fillColor = new Color(display, color.getRed(), color.getGreen(), color.getBlue());
        StylesModifier.modifyBackgroundColor(newStyles, fillColor);
        StylesModifier.modifyBackgroundOpacity(newStyles, color.getAlpha());
      }
      else {
        // Only the fill color is cleared when it is absent. A null border or corner color leaves
        // those existing properties as they were.
        StylesModifier.modifyBackgroundColor(newStyles, (Color)null);
      }
      
      color = region.getBorderColor();
      if(color != null) {
        Color borderColor = new Color(display, color.getRed(), color.getGreen(), color.getBlue());
        StylesModifier.modifyBackgroundBorderColor(newStyles, borderColor);
        StylesModifier.modifyBackgroundBorderOpacity(newStyles, color.getAlpha());
      }

      // Width and type are always written; an unknown type becomes "none" through
      // getBorderType(int).
      StylesModifier.modifyBackgroundBorderWidth(newStyles, region.getBorderWidth());
      StylesModifier.modifyBackgroundBorderType(newStyles, BorderStyleEditorGroup.getBorderType(region.getBorderType()));

      // All four corner curves are always written, with each region constant converted to its CSS
      // name.
      StylesModifier.modifyCornerCurveType(newStyles, getRegionCornerCurve(region.getTopLeftCornerType()), StylesConstants.REGION_CORNER_CURVE_TOP_LEFT);
      StylesModifier.modifyCornerCurveType(newStyles, getRegionCornerCurve(region.getTopRightCornerType()), StylesConstants.REGION_CORNER_CURVE_TOP_RIGHT);
      StylesModifier.modifyCornerCurveType(newStyles, getRegionCornerCurve(region.getBottomLeftCornerType()), StylesConstants.REGION_CORNER_CURVE_BOTTOM_LEFT);
      StylesModifier.modifyCornerCurveType(newStyles, getRegionCornerCurve(region.getBottomRightCornerType()), StylesConstants.REGION_CORNER_CURVE_BOTTOM_RIGHT);

      color = region.getCornerOverhangColor();
      if(color != null) {
        Color overhangCornerColor = new Color(display, color.getRed(), color.getGreen(), color.getBlue());
        StylesModifier.modifyOverhangCornerColor(newStyles, overhangCornerColor);
        StylesModifier.modifyOverhangCornerOpacity(newStyles, color.getAlpha());
      }

      String imageURL = region.getImageURL();
      // A URL made only of whitespace is treated as no image.
      if((imageURL != null) && (imageURL.trim().length() < 1))
        imageURL = null;
      if(imageURL != null) {
        StylesModifier.modifyBackgroundImage(newStyles, imageURL);
        StylesModifier.modifyBackgroundImageType(newStyles, BorderStyleEditorGroup.getImageScale(region.getImageFormat()));
      }
      else {
        // Writing an empty string clears any earlier image; the image type is left unchanged in
        // this case.
        StylesModifier.modifyBackgroundImage(newStyles, "");
      }
    }
    catch (RuntimeException r) {
      // Properties written before a failure stay in newStyles, so a partial update is possible.
      r.printStackTrace();
    }
  }

}
