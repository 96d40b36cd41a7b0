/*
 * Static helpers that move pie highlight lists between CSS style declarations and NFPieHighlight
 * objects, and that map highlight type ids to CSS identifiers, display labels and icons. A list is
 * stored as eight parallel multi-valued CSS properties: type, start and stop color, start and stop
 * opacity, angle, gap and extent. Position i in each property belongs to the i-th highlight.
 * loadFromCSS reads the properties back position by position and saveToCSS rewrites all eight. The
 * typeOptions table serves both directions and the editor's label lookups.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.pie.NFPieHighlight;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class PieHighlightStyleUtil{

    
    
  // highlight type id, CSS identifier and display label
  private static final Hashtable typeOptions = StyleOptionUtil.getMap(new StyleOptionUtil.StyleOption[]{
        new StyleOptionUtil.StyleOption(NFPieHighlight.NONE, "none", DesignerResources.getString("PieHighlightStyleEditor.type.none")),    
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTANGLED, "gradientangled", DesignerResources.getString("PieHighlightStyleEditor.type.gradientAngled")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTVERTICAL, "gradientvertical", DesignerResources.getString("PieHighlightStyleEditor.type.gradientVertical")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTHORIZONTAL, "gradienthorizontal", DesignerResources.getString("PieHighlightStyleEditor.type.gradientHorizontal")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTFDIAG, "gradientfdiag", DesignerResources.getString("PieHighlightStyleEditor.type.gradientFDiag")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTBDIAG, "gradientbdiag", DesignerResources.getString("PieHighlightStyleEditor.type.gradientBDiag")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTRADIAL, "gradientradial", DesignerResources.getString("PieHighlightStyleEditor.type.gradientRadial")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTCENTERHORIZONTAL, "gradientcenterhorizontal", DesignerResources.getString("PieHighlightStyleEditor.type.gradientCenterHorizontal")),
        new StyleOptionUtil.StyleOption(NFPieHighlight.GRADIENTCENTERVERTICAL, "gradientcentervertical", DesignerResources.getString("PieHighlightStyleEditor.type.gradientCenterVertical"))
  });
   
    /**
     * Labels in the same order as typeOptions and highlightTypeImages.
     */
    public static final String[] highlightTypeStrings = new String[]{
        DesignerResources.getString("PieHighlightStyleEditor.type.none"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientAngled"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientVertical"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientHorizontal"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientFDiag"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientBDiag"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientRadial"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientCenterHorizontal"),
        DesignerResources.getString("PieHighlightStyleEditor.type.gradientCenterVertical")
    };
 
    /**
     * The image slots match the indexes used in getHighlightTypeImage. The none entry reuses the
     * location "none" icon.
     */
    public static final Image[] highlightTypeImages = new Image[]{
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientAngled"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientVertical"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientHorizontal"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientFDiag"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientBDiag"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientRadial"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterHorizontal"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterVertical")
    };

  
  /**
   * Each known type constant maps to a fixed image slot. Any other id returns null, which leaves
   * the renderer's type cell without an image.
   */
  public static Image getHighlightTypeImage(int type){
      switch(type){
      case NFPieHighlight.NONE: return highlightTypeImages[0];
      case NFPieHighlight.GRADIENTANGLED: return highlightTypeImages[1];
      case NFPieHighlight.GRADIENTVERTICAL: return highlightTypeImages[2];
      case NFPieHighlight.GRADIENTHORIZONTAL: return highlightTypeImages[3];
      case NFPieHighlight.GRADIENTFDIAG: return highlightTypeImages[4];
      case NFPieHighlight.GRADIENTBDIAG: return highlightTypeImages[5];
      case NFPieHighlight.GRADIENTRADIAL: return highlightTypeImages[6];
      case NFPieHighlight.GRADIENTCENTERHORIZONTAL: return highlightTypeImages[7];
      case NFPieHighlight.GRADIENTCENTERVERTICAL: return highlightTypeImages[8];
      default:      return null;
      }
  }
   
  public static String getHighlightTypeLabel(int type){
      return StyleOptionUtil.getLabelById(typeOptions, type);
  }
  
  public static int getHighlightTypeByLabel(String label){
      return StyleOptionUtil.getIdByLabel(typeOptions, label);
  }
  
    
  
  /**
   * The number of highlights is set by the type property alone. With no type values the result is
   * empty, even if other properties are present. Every other property applies only where it has a
   * value at index i, otherwise the NFPieHighlight default stays. For example, three types and two
   * angles give a third highlight with the default angle. Colors are combined with the matching
   * opacity (via StylesUtil.getOpacity) into AWT colors.
   */
  public static NFVector loadFromCSS(StyleDeclaration declaration){
        NFVector vector = new NFVector();
        // A null declaration yields an empty vector, never null.
        if (declaration == null) return vector;
        String[] type = StylesUtil.getStyleStringValues(declaration, StylesConstants.PIE_HIGHLIGHT_TYPE);
        Color[] start = StylesUtil.getStyleColorValues(declaration, StylesConstants.PIE_HIGHLIGHT_START_COLOR);
        Color[] stop  = StylesUtil.getStyleColorValues(declaration, StylesConstants.PIE_HIGHLIGHT_STOP_COLOR);
        float[] startOpacity = StylesUtil.getStyleFloatValues(declaration, StylesConstants.PIE_HIGHLIGHT_START_OPACITY);
        float[] stopOpacity = StylesUtil.getStyleFloatValues(declaration, StylesConstants.PIE_HIGHLIGHT_STOP_OPACITY);
        float[] angle = StylesUtil.getStyleFloatValues(declaration, StylesConstants.PIE_HIGHLIGHT_ANGLE);
        float[] gap = StylesUtil.getStyleFloatValues(declaration, StylesConstants.PIE_HIGHLIGHT_GAP);
        float[] extent = StylesUtil.getStyleFloatValues(declaration, StylesConstants.PIE_HIGHLIGHT_EXTENT);
        if(type != null){
            for(int i=0; i<type.length; i++){
                NFPieHighlight highlight = new NFPieHighlight();
                // The CSS identifier is turned back into a type id through the shared typeOptions
                // table.
                highlight.setType(StyleOptionUtil.getIdByIdent(typeOptions, type[i]));
                if(start!=null && start.length>i) highlight.setStart(Util.getAWTColor(start[i], StylesUtil.getOpacity(startOpacity, i))); 
                if(stop!=null && stop.length>i) highlight.setStop(Util.getAWTColor(stop[i], StylesUtil.getOpacity(stopOpacity, i)));
                if(angle!=null && angle.length>i) highlight.setAngle(angle[i]);
                if(gap!=null && gap.length>i) highlight.setGap(gap[i]);
                if(extent!=null && extent.length>i) highlight.setExtent(extent[i]);
                vector.addElement(highlight);
            }
        }
        return vector;
    }
  
  
  
  /**
   * Builds eight arrays sized to the vector, one slot per highlight, and then replaces each CSS
   * property as a whole. An empty vector therefore writes zero-length arrays. A null declaration
   * writes nothing. Every element is cast to NFPieHighlight.
   */
  public static void saveToCSS(NFVector vector, Display display, StyleDeclaration declaration){
      if(declaration == null) return;
      int size = vector.getSize();
      String[] type = new String[size];
      Color[] start = new Color[size];
      Color[] stop  = new Color[size];
      int[] startOpacity = new int[size];
      int[] stopOpacity = new int[size];
      float[] angle = new float[size];
      float[] gap = new float[size];
      float[] extent = new float[size];
      
      for(int i=0; i<size; i++){
          NFPieHighlight highlight = (NFPieHighlight)vector.elementAt(i);  
          type[i] = StyleOptionUtil.getIdentById(typeOptions, highlight.getType());
          // Splits the AWT color at slot i into an SWT color in start and an integer opacity in
          // startOpacity. The display is passed along for that conversion.
          StylesUtil.setColorAndOpacity(highlight.getStart(), display, start, startOpacity, i);
          StylesUtil.setColorAndOpacity(highlight.getStop(), display, stop, stopOpacity, i);
          // Angle, gap and extent are narrowed to float for storage.
          angle[i] = (float)highlight.getAngle();
          gap[i]   = (float)highlight.getGap();
          extent[i] = (float)highlight.getExtent();
      }
      
      // Types are written through a dedicated modifier, while the other seven go through the
      // generic color, opacity and float modifiers under their own property names.
      StylesModifier.modifyPieHighlightTypes(declaration, type);
      StylesModifier.modifyColors(declaration, StylesConstants.PIE_HIGHLIGHT_START_COLOR, start);
      StylesModifier.modifyColors(declaration, StylesConstants.PIE_HIGHLIGHT_STOP_COLOR, stop);
      StylesModifier.modifyOpacities(declaration, StylesConstants.PIE_HIGHLIGHT_START_OPACITY, startOpacity);
      StylesModifier.modifyOpacities(declaration, StylesConstants.PIE_HIGHLIGHT_STOP_OPACITY, stopOpacity);
      StylesModifier.modifyFloats(declaration, StylesConstants.PIE_HIGHLIGHT_ANGLE, angle);
      StylesModifier.modifyFloats(declaration, StylesConstants.PIE_HIGHLIGHT_GAP, gap);
      StylesModifier.modifyFloats(declaration, StylesConstants.PIE_HIGHLIGHT_EXTENT, extent);
  
  }
  
  
  
 
  /**
   * Builds a 300×200 pie chart with four fixed slices from a text template to serve as the
   * preview. If parsing the template throws, the trace is printed and null is returned.
   */
  public static NFGraph createChart(){
      NFGraph chart = null;
      String template = new String("ChartType\t= PIECHART;\n" +
              "ChartSize\t= (300,200);\n" +
              "PieSquare = ON;\n" +
              "SliceData = 100, 200, 300, 400;");
      try{
          chart = NFPiechart.getGraphFromTemplate(template);
          
      } 
      catch(Exception ex){
          ex.printStackTrace();
      }
      return chart;
  }
  
 
}
