/*
 * Edits one grid line's layout, line style, width and color through an SWT panel, and reads or
 * writes grid lines as CSS style values. Static helpers convert between CSS keywords and
 * NFGridLine constants, map localized menu strings to constants, and map constants to rows of the
 * parallel label and image arrays. setLine loads a model into the widgets with listeners detached
 * and then attaches them. handleEvent writes each widget change into that model and forwards a
 * Modify event when the model reports a change. The constructor attaches no listeners, so edits
 * reach the model only after setLine has been called with a non-null line.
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
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFGridLine;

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

public class GridLineStyleEditorGroup extends Composite implements Listener{

  /**
   * The model being edited; handleEvent mutates it in place. The constructor starts it as a SOLID
   * line.
   */
  private NFGridLine gridLine;
  
  private IconCombo lineStyleCombo;
  private IconCombo layoutCombo;
  private Spinner   widthSpinner;
  private Label colorLabel;
  private ColorField colorField;
  private Label typeLabel;
  private Label widthLabel;
    
  /**
   * CSS keywords in the same order as lineStyles and lineImages, so one getLineTypeIndex row
   * applies to all three arrays.
   */
  protected String[] cssLineStyles = {
    "solid",
    "dotted",
    "dashed", 
    "dotdash",
    "bar"};
  
  /**
   * Menu labels matched by getMenuLineType. The last entry is the literal "Bar" in both places, so
   * changing it here requires the same change there.
   */
  protected String[] lineStyles = {
    DesignerResources.getString("LineListStyleEditor.lineStyle.solid"),
    DesignerResources.getString("LineListStyleEditor.lineStyle.dotted"),
    DesignerResources.getString("LineListStyleEditor.lineStyle.dashed"), 
    DesignerResources.getString("LineListStyleEditor.lineStyle.dotdash"),
    "Bar"};
  
  protected Image[] lineImages = {
    DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.solid"), 
    DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dotted"), 
    DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dashed"), 
    DesignerResources.getImage("branorel.designer.eclipse.editors.LineStyle.dotdash"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.gridStyle.bar")};
  
    
  /**
   * The order must agree with getLayoutTypeIndex: none, vertical, horizontal, both.
   */
  public static final String[] layoutStyles = { 
    DesignerResources.getString("GridDetails.layout.none"),
    DesignerResources.getString("LegendGroup.layout.vertical"),
    DesignerResources.getString("LegendGroup.layout.horizontal"), 
    DesignerResources.getString("GridDetails.layout.both")};
  
  public static final Image[] layoutImages = { 
    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"), 
    DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.vertical"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.Layout.horizontal"), 
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.grid")};
    
  public GridLineStyleEditorGroup (Composite parent, int style) {
    super(parent, style);
    gridLine = new NFGridLine();
    gridLine.setStyle(NFGridLine.SOLID);           
    makePanel();
  }
  
  /** Layout codes: 0 none, 1 vertical, 2 horizontal, 3 both */
  public static int getLayoutType (String type){
    // Only "none" is matched ignoring case. "horizontal", "vertical" and "both" must match
    // exactly, and anything else, including null, yields NONE.
    if (type == null || type.equalsIgnoreCase("none")) return NFGridLine.NONE;
    else if (type.equals("horizontal")) return NFGridLine.HORIZONTAL;
    else if (type.equals("vertical")) return NFGridLine.VERTICAL;
    else if (type.equals("both")) return NFGridLine.BOTH;
    else return NFGridLine.NONE;
  }
  
  /** Line style codes: 1 solid, 2 dotted, 3 dashed, 4 dotdash, 9 bar */
  public static int getLineType (String type){
    // Null and "solid" give SOLID. Any other unmatched string, including "dotdash" itself and a
    // differently cased "Solid", falls through to DOTDASH.
    if (type == null) return NFGridLine.SOLID;
    else if (type.equals("solid")) return NFGridLine.SOLID;
    else if (type.equals("dotted")) return NFGridLine.DOTTED;
    else if (type.equals("dashed")) return NFGridLine.DASHED;
    else if (type.equals("bar")) return NFGridLine.BAR;
    else return NFGridLine.DOTDASH;
  }
  
  /**
   * Reverses getLayoutType(String) for the four known constants; any unknown value is written as
   * "none".
   */
  public static String getLayoutType (int type){
    switch (type){
      case NFGridLine.NONE : return "none";                
      case NFGridLine.VERTICAL : return "vertical";              
      case NFGridLine.HORIZONTAL : return "horizontal";            
      case NFGridLine.BOTH : return "both";
      default: return "none";
    }
  }
  
  /**
   * Unknown constants become "solid". Every keyword returned here maps back through
   * getLineType(String) to the same style, so CSS written by saveLineCSS reloads unchanged.
   */
  public static String getLineType (int type){
    switch (type){
      case NFGridLine.SOLID : return "solid";
      case NFGridLine.DOTTED : return "dotted";
      case NFGridLine.DASHED : return "dashed";
      case NFGridLine.DOTDASH : return "dotdash";
      case NFGridLine.BAR : return "bar";
      default: return "solid";
    }
  }
  
  /**
   * Compares against the same resource strings that fill layoutStyles, so the menu labels and this
   * lookup stay in step. Null or unmatched text gives NONE.
   */
  public static int getMenuLayoutType(String strType){
    if (strType == null) return NFGridLine.NONE;
    else if (strType.equals(DesignerResources.getString("LegendGroup.layout.horizontal"))) return NFGridLine.HORIZONTAL;
    else if (strType.equals(DesignerResources.getString("LegendGroup.layout.vertical"))) return NFGridLine.VERTICAL;
    else if (strType.equals(DesignerResources.getString("GridDetails.layout.both"))) return NFGridLine.BOTH;
    else if (strType.equals(DesignerResources.getString("GridDetails.layout.none"))) return NFGridLine.NONE;
    else return NFGridLine.NONE;
  }
  
  /**
   * Null or unmatched menu text yields SOLID, whereas getLineType(String) falls back to DOTDASH.
   */
  public static int getMenuLineType(String strType){
    if (strType == null) return NFGridLine.SOLID;            
    else if (strType.equals(
      DesignerResources.getString("LineListStyleEditor.lineStyle.solid"))) return NFGridLine.SOLID;
    else if (strType.equals(
      DesignerResources.getString("LineListStyleEditor.lineStyle.dotted"))) return NFGridLine.DOTTED;
    else if (strType.equals(
      DesignerResources.getString("LineListStyleEditor.lineStyle.dashed"))) return NFGridLine.DASHED;
    else if (strType.equals(
      DesignerResources.getString("LineListStyleEditor.lineStyle.dotdash"))) return NFGridLine.DOTDASH;
    else if (strType.equals(
          "Bar")) return NFGridLine.BAR;
    else return NFGridLine.SOLID;
  }  
  
  /**
   * Maps a style constant to its row in lineStyles and lineImages. An unknown style shows row 0,
   * solid.
   */
  public int getLineTypeIndex(int type){
    switch (type){
      case NFGridLine.SOLID : return 0;
      case NFGridLine.DOTTED : return 1;
      case NFGridLine.DASHED : return 2;
      case NFGridLine.DOTDASH : return 3;
      case NFGridLine.BAR : return 4;
      default: return 0;
    }
  }  
  
  /**
   * Maps a layout constant to its row in layoutStyles and layoutImages. An unknown layout shows
   * row 0, none.
   */
  public int getLayoutTypeIndex(int type){
    switch (type){
    case NFGridLine.NONE : return 0; 
    case NFGridLine.VERTICAL : return 1;
    case NFGridLine.HORIZONTAL : return 2;
    case NFGridLine.BOTH : return 3;
    default: return 0;
    }
  }
  
  /**
   * Builds one NFGridLine for each entry of the grid line type list. With no types the result is
   * empty, even if colors or widths exist. Directions, colors, opacities and widths are applied by
   * position when their lists are long enough; otherwise the line keeps its defaults.
   */
  public static NFVector loadLinesFromCSS(StyleDeclaration style){
      NFVector ret = new NFVector();
      String[] lineTypes = StylesUtil.getStyleStringValues(style, StylesConstants.GRID_LINE_TYPE);
      String[] lineDirections = StylesUtil.getStyleStringValues(style, StylesConstants.GRID_LINE_DIRECTION);
      Color[] fillColors = StylesUtil.getStyleColorValues(style, StylesConstants.GRID_LINE_COLOR);
      float[] fillWidths = StylesUtil.getStyleFloatValues(style, StylesConstants.GRID_LINE_WIDTH);
      float[] fillOpacities = StylesUtil.getStyleFloatValues(style, StylesConstants.GRID_LINE_OPACITY);
      if (lineTypes == null || lineTypes.length < 1) return ret;
      for (int i=0;i<lineTypes.length;i++){
        NFGridLine gridLine = new NFGridLine();
        // Get the line type, falling back to the first one if missing
        String lineType = lineTypes[i];
        // A null entry in the list borrows the first entry's type.
        if (lineType == null) lineType = lineTypes[0];
        gridLine.setStyle(getLineType(lineType));
        // The grid layout
        if (lineDirections != null && lineDirections.length > i){
          gridLine.setLayout(getLayoutType(lineDirections[i]));   
        }
        // Handle the line colors
        if (fillColors != null && fillColors.length>i){
          // Opacity defaults to 255 when no value is present. A CSS value of 128.6 is truncated to
          // 128.
          int opacity = 255;
          if (fillOpacities != null && fillOpacities.length> i){
            opacity = new Float(fillOpacities[i]).intValue();
          }
          gridLine.setColor(Util.getAWTColor(fillColors[i], opacity)); 
        }
        // Handle the line widths
        if (fillWidths != null && fillWidths.length>i){
          // The cast truncates, so a width of 2.7 becomes 2.
          gridLine.setThickness((int)fillWidths[i]);
        }
        ret.addElement(gridLine);
      }
      return ret;
  }     
    
  protected void makePanel () {    
    this.setLayout(new GridLayout());
    Group lineParent = new Group(this,SWT.NONE);
    lineParent.setText(DesignerResources.getString("LineListStyleEditor.lineNameLabel"));
    GridLayout lineGridLayout = new GridLayout (); lineGridLayout.numColumns = 2;
    lineParent.setLayout(lineGridLayout);    
    // Layout
    new Label(lineParent,SWT.NONE).setText ("Layout:");
    layoutCombo = new IconCombo(lineParent, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER); 
    layoutCombo.setContent(layoutStyles,layoutImages,IconCombo.IMAGE_ON_RIGHT);
    layoutCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));  
    // Type
    typeLabel = new Label(lineParent,SWT.RIGHT);
    typeLabel.setText("Type:"); 
    // A nested three-column composite puts the style combo, the width label and the spinner on one
    // row beside the Type label. Its zero margins keep it aligned with the outer grid.
    Composite parent = new Composite(lineParent,SWT.NONE);
    parent.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    GridLayout typeLayout = new GridLayout();
    typeLayout.numColumns = 3;
    typeLayout.marginHeight = 0;
    typeLayout.marginWidth = 0;
    parent.setLayout(typeLayout);
    lineStyleCombo = new IconCombo(parent, SWT.SINGLE | SWT.READ_ONLY | SWT.BORDER); 
    lineStyleCombo.setContent(lineStyles,lineImages,IconCombo.IMAGE_ON_RIGHT);
    lineStyleCombo.setValue(lineStyles[0],lineImages[0]);
    // Width
    widthLabel = new Label(parent, SWT.NONE);
    widthLabel.setText("Width:");
    widthSpinner = new Spinner(parent, SWT.BORDER);
    // The spinner starts at width 1, within a range of 0 to 40.
    widthSpinner.setValue (1, false);
    widthSpinner.setMinimum(new Integer (0));
    widthSpinner.setMaximum (new Integer (40));
    // Color
    colorLabel = new Label(lineParent,SWT.RIGHT);
    colorLabel.setText("Color:"); 
    colorField = new ColorField(lineParent, SWT.NONE, this.getDisplay());
  }
  
  /**
   * makePanel does not call this; setLine calls it after loading a model. The spinner reports both
   * Modify and Selection, so one edit can reach handleEvent twice, and the model flag check there
   * decides whether a Modify is forwarded.
   */
  protected void addListeners(){
    lineStyleCombo.addListener(SWT.Modify, this);
    widthSpinner.addListener(SWT.Modify, this);
    widthSpinner.addListener(SWT.Selection, this);
    colorField.addListener(SWT.Modify, this);
    layoutCombo.addListener(SWT.Modify,this);
  }
  
  /**
   * setLine runs this before updating the widgets, so programmatic setValue calls are not written
   * back into the model.
   */
  protected void removeListeners(){
    lineStyleCombo.removeListener(SWT.Modify, this);
    widthSpinner.removeListener(SWT.Modify, this);
    widthSpinner.removeListener(SWT.Selection, this);
    colorField.removeListener(SWT.Modify, this);
    layoutCombo.removeListener(SWT.Modify,this);
  }
  
  
  public NFGridLine getLine(){
    return gridLine;
  }
  
  public void setLine(NFGridLine gridLine){
    // The field is replaced before the null check. A null line therefore becomes the current model
    // while the widgets keep their previous values.
    this.gridLine = gridLine;
    if (gridLine == null) return;
    removeListeners();
    try{      
      java.awt.Color c = gridLine.getColor();
      int lineStyle = getLineTypeIndex(gridLine.getStyle());   
      if (c != null){
        colorField.setAWTColor(c);
      }else {
        // A line with no color shows black in the field, but the model's color stays null until
        // the user edits it.
        colorField.setAWTColor(java.awt.Color.black);
      }
      lineStyleCombo.setValue(lineStyles[lineStyle], lineImages[lineStyle]);
      int layout = getLayoutTypeIndex(gridLine.getLayout());
      layoutCombo.setValue(layoutStyles[layout], layoutImages[layout]);
      widthSpinner.setValue(gridLine.getThickness(), false);
      setControlsEnabled(layout);
    }catch(Exception e){
      e.printStackTrace();  
    }
    addListeners();    
  }

  
  
  public void handleEvent(Event event) {  
    try{
      // The flag is reset first so the check below sees only this event's change. A Modify with
      // this composite as widget is forwarded only when a setter marked the model.
      gridLine.setModified(false);
      if (event.widget == lineStyleCombo){
        String lineStyle = lineStyleCombo.getValue();
        gridLine.setStyle(getMenuLineType(lineStyle));
      }else if (event.widget == layoutCombo){
        String layout = layoutCombo.getValue();
        // A layout change updates the model and also enables or disables the other line controls,
        // so choosing the none entry greys out type, width and color.
        gridLine.setLayout(getMenuLayoutType(layout));
        setControlsEnabled(getMenuLayoutType(layout));
      }else if (event.widget == colorField){
        gridLine.setColor(colorField.getAWTColor());
      }else if (event.widget == widthSpinner){
        gridLine.setThickness(widthSpinner.getValue().intValue());
      }
      if (gridLine.getModified()){
        Event e = new Event();
        e.widget = this;
        this.notifyListeners(SWT.Modify, e);
      }
    }catch(RuntimeException e){
       e.printStackTrace();
    }
  }
  
  /** Disable the line controls when no layout is chosen. */
  private void setControlsEnabled(int layout){
    // The layout combo is never disabled here, so the user can always switch away from NONE.
    boolean state = true;
    if (layout == NFGridLine.NONE) state = false;
    colorField.setEnabled(state);
    colorLabel.setEnabled(state);
    lineStyleCombo.setEnabled(state);
    widthSpinner.setEnabled(state);
    widthLabel.setEnabled(state);
    typeLabel.setEnabled(state);
  }
  
  /**
   * Writes one grid line into the style and ignores a null style. The color is split into an SWT
   * Color built on display and an opacity from the AWT alpha. A null color writes a null color and
   * leaves the opacity as it was. Type and layout are always written through the int-to-keyword
   * converters.
   */
  public static void saveLineCSS(NFGridLine gridLine, Display display, StyleDeclaration style){
    if (style == null){
      return;
    }    
    try{
       java.awt.Color c = gridLine.getColor();
       if (c !=  null){
	       StylesModifier.modifyGridLineColor(
	         style, new Color(display, c.getRed(), c.getGreen(), c.getBlue()));           
	       StylesModifier.modifyGridLineOpacity(style, c.getAlpha());
       }else{
    	   StylesModifier.modifyGridLineColor(style, (Color)null); 
       }
       StylesModifier.modifyGridLineType(
         style, getLineType(gridLine.getStyle()));
       StylesModifier.modifyGridLayoutType(
         style, getLayoutType(gridLine.getLayout()));
       // The width is written as a one-element list holding only this line's thickness; for
       // example, thickness 3 gives widths {3} with count 1.
       int[] val = new int[1];
       val[0] = gridLine.getThickness();
       StylesModifier.modifyGridLineWidths(
         style, val, (short)val.length);
              
    }catch(RuntimeException e){
      e.printStackTrace();  
    }
  }  
}
