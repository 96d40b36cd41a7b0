/*
 * Translates fill pattern types among three forms: NFFillPattern integer codes, the lowercase
 * keywords stored in CSS style declarations, and localized labels with matching icons for editor
 * combos. loadPatternsFromCSS and savePatternCSS move a whole list of patterns between a Batik
 * StyleDeclaration and an NFVector of NFFillPattern, and they use the code and keyword converters
 * for each entry's type. In the CSS, pattern properties are kept as parallel lists, one per
 * attribute, so entry i of the type, color, opacity and image lists together describe pattern i.
 * getDefaultPatternStyle seeds a new rule with a single none pattern, and createChart builds a
 * small line chart from a text template.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Conversions between NFFillPattern type codes, CSS values and display labels.
 */
public class PatternStyleUtil
{
  /**
   * Index positions here differ from those of fillTypes and fillImages. "filled" at index 1 shifts
   * every later keyword by one, so from index 2 on, keyword i pairs with label i-1; for example,
   * "grid" at 7 pairs with the grid label at 6. getFillPatternStyleCss(String) has no branch for
   * "filled", so that keyword reads as NONE.
   */
  public static final String[] cssFillTypes = {
    "none", "filled", "fslash", "bslash", "dgrid",
    "horizontal", "vertical", "grid",
    "gradientvertical", "gradienthorizontal", "gradientfdiag", "gradientbdiag",
    "gradientradial", "gradientcenterhorizontal", "gradientcentervertical",
    "image"
  };

  /**
   * Labels are in the same order as fillImages, so label i and image i describe the same type. The
   * entries are fetched once, when the class is initialized, and each one is matched by a branch
   * of getFillPatternStyle(String) and returned by getFillPatternStyle(int).
   */
  public static final String[] fillTypes =
  {
    DesignerResources.getString("LineListStyleEditor.lineStyle.none"),
    DesignerResources.getString("LineListStyleEditor.fillType.forwardSlash"),
    DesignerResources.getString("LineListStyleEditor.fillType.backwardSlash"),
    DesignerResources.getString("LineListStyleEditor.fillType.diagonalGrid"),
    DesignerResources.getString("LineListStyleEditor.fillType.horizontalLines"),
    DesignerResources.getString("LineListStyleEditor.fillType.verticalLines"),
    DesignerResources.getString("LineListStyleEditor.fillType.grid"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal"),
    DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical"),
    DesignerResources.getString("LineListStyleEditor.fillType.image")
  };

  /**
   * Icons run parallel to fillTypes and are loaded when the class is initialized.
   * getPatternTypeImage picks from this array by type code rather than by position in
   * cssFillTypes.
   */
  public static final Image fillImages[] =
  {
    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.forwardSlash"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.backwardSlash"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.diagonalGrid"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.horizontalLines"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.verticalLines"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.grid"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientVertical"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientHorizontal"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientFDiag"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientBDiag"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientRadial"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterHorizontal"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterVertical"),
    DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.image")
  };

  // The cases below are NFFillPattern type codes; type 14 has no image.
  public static Image getPatternTypeImage(int patternType)
  {
    // This stays null for any code the switch does not list, so callers receive null for an
    // unknown type.
    Image patternImage = null;
    
    // Each case picks the icon at the same index as the type's label in fillTypes. For example,
    // GRID gives fillImages[6], which pairs with the grid label fillTypes[6].
    switch (patternType)
    {
      case NFFillPattern.NONE:
      {
        patternImage = fillImages[0];
        break;
      }
      case NFFillPattern.FSLASH:
      {
        patternImage = fillImages[1];
        break;
      }
      case NFFillPattern.BSLASH:
      {
        patternImage = fillImages[2];
        break;
      }
      case NFFillPattern.DGRID:
      {
        patternImage = fillImages[3];
        break;
      }
      case NFFillPattern.HORIZONTAL:
      {
        patternImage = fillImages[4];
        break;
      }
      case NFFillPattern.VERTICAL:
      {
        patternImage = fillImages[5];
        break;
      }
      case NFFillPattern.GRID:
      {
        patternImage = fillImages[6];
        break;
      }
      case NFFillPattern.GRADIENTVERTICAL:
      {
        patternImage = fillImages[7];
        break;
      }
      case NFFillPattern.GRADIENTHORIZONTAL:
      {
        patternImage = fillImages[8];
        break;
      }
      case NFFillPattern.GRADIENTFDIAG:
      {
        patternImage = fillImages[9];
        break;
      }
      case NFFillPattern.GRADIENTBDIAG:
      {
        patternImage = fillImages[10];
        break;
      }
      case NFFillPattern.GRADIENTRADIAL:
      {
        patternImage = fillImages[11];
        break;
      }
      case NFFillPattern.GRADIENTCENTERHORIZONTAL:
      {
        patternImage = fillImages[12];
        break;
      }
      case NFFillPattern.GRADIENTCENTERVERTICAL:
      {
        patternImage = fillImages[13];
        break;
      }
      case NFFillPattern.IMAGE:
      {
        patternImage = fillImages[14];
        break;
      }

    }

    return patternImage;
  }

  /**
   * Parses a CSS keyword into an NFFillPattern code by case-insensitive comparison, so "GRID" and
   * "grid" both give GRID. A keyword that matches no branch keeps the NONE default. A null value
   * throws NullPointerException at the first equalsIgnoreCase call.
   */
  public static int getFillPatternStyleCss(String styleValue)
  {
    int patternStyle = NFFillPattern.NONE;

    if (styleValue.equalsIgnoreCase("none"))
    {
      patternStyle = NFFillPattern.NONE;
    }
    else if (styleValue.equalsIgnoreCase("bslash"))
    {
      patternStyle = NFFillPattern.BSLASH;
    }
    else if (styleValue.equalsIgnoreCase("dgrid"))
    {
      patternStyle = NFFillPattern.DGRID;
    }
    else if (styleValue.equalsIgnoreCase("fslash"))
    {
      patternStyle = NFFillPattern.FSLASH;
    }
    else if (styleValue.equalsIgnoreCase("gradientbdiag"))
    {
      patternStyle = NFFillPattern.GRADIENTBDIAG;
    }
    else if (styleValue.equalsIgnoreCase("gradientfdiag"))
    {
      patternStyle = NFFillPattern.GRADIENTFDIAG;
    }
    else if (styleValue.equalsIgnoreCase("gradienthorizontal"))
    {
      patternStyle = NFFillPattern.GRADIENTHORIZONTAL;
    }
    else if (styleValue.equalsIgnoreCase("gradientvertical"))
    {
      patternStyle = NFFillPattern.GRADIENTVERTICAL;
    }
    else if (styleValue.equalsIgnoreCase("gradientradial"))
    {
      patternStyle = NFFillPattern.GRADIENTRADIAL;
    }
    else if (styleValue.equalsIgnoreCase("gradientcenterhorizontal"))
    {
      patternStyle = NFFillPattern.GRADIENTCENTERHORIZONTAL;
    }
    else if (styleValue.equalsIgnoreCase("gradientcentervertical"))
    {
      patternStyle = NFFillPattern.GRADIENTCENTERVERTICAL;
    }
    else if (styleValue.equalsIgnoreCase("grid"))
    {
      patternStyle = NFFillPattern.GRID;
    }
    else if (styleValue.equalsIgnoreCase("image"))
    {
      patternStyle = NFFillPattern.IMAGE;
    }
    else if (styleValue.equalsIgnoreCase("vertical"))
    {
      patternStyle = NFFillPattern.VERTICAL;
    }
    else if (styleValue.equalsIgnoreCase("horizontal"))
    {
      patternStyle = NFFillPattern.HORIZONTAL;
    }

    return patternStyle;
  }

  /**
   * This is the inverse of the String overload: each listed code yields the keyword that the
   * overload maps back to the same code, so a type written by savePatternCSS reads back unchanged
   * through loadPatternsFromCSS. A code outside this list yields "none".
   */
  public static String getFillPatternStyleCss(int fillPattern)
  {
    String patternValue = "none";

    if (fillPattern == NFFillPattern.NONE)
    {
      patternValue = "none";
    }
    else if (fillPattern == NFFillPattern.BSLASH)
    {
      patternValue = "bslash";
    }
    else if (fillPattern == NFFillPattern.DGRID)
    {
      patternValue = "dgrid";
    }
    else if (fillPattern == NFFillPattern.FSLASH)
    {
      patternValue = "fslash";
    }
    else if (fillPattern == NFFillPattern.GRADIENTBDIAG)
    {
      patternValue = "gradientbdiag";
    }
    else if (fillPattern == NFFillPattern.GRADIENTFDIAG)
    {
      patternValue = "gradientfdiag";
    }
    else if (fillPattern == NFFillPattern.GRADIENTHORIZONTAL)
    {
      patternValue = "gradienthorizontal";
    }
    else if (fillPattern == NFFillPattern.GRADIENTVERTICAL)
    {
      patternValue = "gradientvertical";
    }
    else if (fillPattern == NFFillPattern.GRADIENTRADIAL)
    {
      patternValue = "gradientradial";
    }
    else if (fillPattern == NFFillPattern.GRADIENTCENTERHORIZONTAL)
    {
      patternValue = "gradientcenterhorizontal";
    }
    else if (fillPattern == NFFillPattern.GRADIENTCENTERVERTICAL)
    {
      patternValue = "gradientcentervertical";
    }
    else if (fillPattern == NFFillPattern.GRID)
    {
      patternValue = "grid";
    }
    else if (fillPattern == NFFillPattern.IMAGE)
    {
      patternValue = "image";
    }
    else if (fillPattern == NFFillPattern.VERTICAL)
    {
      patternValue = "vertical";
    }
    else if (fillPattern == NFFillPattern.HORIZONTAL)
    {
      patternValue = "horizontal";
    }

    return patternValue;
  }

  /**
   * Get the background pattern style in terms of NFFillPattern
   */
  public static int getFillPatternStyle(String styleValue)
  {
    // Compares against the current localized labels with case-sensitive equals and fetches each
    // label from DesignerResources on every call. The none label and the separate default label
    // both map to NONE, as does any text that matches no label. A null argument throws
    // NullPointerException.
    int patternStyle = NFFillPattern.NONE;

    if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.lineStyle.none")))
    {
      patternStyle = NFFillPattern.NONE;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.default")))
    {
      patternStyle = NFFillPattern.NONE;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.backwardSlash")))
    {
      patternStyle = NFFillPattern.BSLASH;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.diagonalGrid")))
    {
      patternStyle = NFFillPattern.DGRID;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.forwardSlash")))
    {
      patternStyle = NFFillPattern.FSLASH;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag")))
    {
      patternStyle = NFFillPattern.GRADIENTBDIAG;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag")))
    {
      patternStyle = NFFillPattern.GRADIENTFDIAG;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal")))
    {
      patternStyle = NFFillPattern.GRADIENTHORIZONTAL;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical")))
    {
      patternStyle = NFFillPattern.GRADIENTVERTICAL;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial")))
    {
      patternStyle = NFFillPattern.GRADIENTRADIAL;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal")))
    {
      patternStyle = NFFillPattern.GRADIENTCENTERHORIZONTAL;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical")))
    {
      patternStyle = NFFillPattern.GRADIENTCENTERVERTICAL;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.grid")))
    {
      patternStyle = NFFillPattern.GRID;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.image")))
    {
      patternStyle = NFFillPattern.IMAGE;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.verticalLines")))
    {
      patternStyle = NFFillPattern.VERTICAL;
    }
    else if (styleValue.equals(DesignerResources.getString("LineListStyleEditor.fillType.horizontalLines")))
    {
      patternStyle = NFFillPattern.HORIZONTAL;
    }

    return patternStyle;
  }

  /**
   * Get the display label for an NFFillPattern type, or null if the type has none.
   */
  public static String getFillPatternStyle(int patterntype)
  {
    // Returns the same strings held in fillTypes, so passing the result back to
    // getFillPatternStyle(String) gives the original code; for example, VERTICAL yields the
    // verticalLines label, which maps back to VERTICAL.
    String patternStyle = null;

    switch (patterntype)
    {
      case NFFillPattern.NONE:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.lineStyle.none");
        break;
      }
      case NFFillPattern.BSLASH:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.backwardSlash");
        break;
      }
      case NFFillPattern.DGRID:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.diagonalGrid");
        break;
      }
      case NFFillPattern.FSLASH:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.forwardSlash");
        break;
      }
      case NFFillPattern.GRADIENTBDIAG:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag");
        break;
      }
      case NFFillPattern.GRADIENTFDIAG:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag");
        break;
      }
      case NFFillPattern.GRADIENTHORIZONTAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal");
        break;
      }
      case NFFillPattern.GRADIENTVERTICAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical");
        break;
      }
      case NFFillPattern.GRADIENTRADIAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial");
        break;
      }
      case NFFillPattern.GRADIENTCENTERHORIZONTAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal");
        break;
      }
      case NFFillPattern.GRADIENTCENTERVERTICAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical");
        break;
      }
      case NFFillPattern.GRID:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.grid");
        break;
      }
      case NFFillPattern.IMAGE:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.image");
        break;
      }
      case NFFillPattern.VERTICAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.verticalLines");
        break;
      }
      case NFFillPattern.HORIZONTAL:
      {
        patternStyle = DesignerResources.getString("LineListStyleEditor.fillType.horizontalLines");
        break;
      }
    	}

    return patternStyle;
  }

  /**
   * Load the pattern style attributes in a StyleDeclaration into a vector of NFFillPattern objects.
   */
  public static NFVector loadPatternsFromCSS(StyleDeclaration patternStyle)
  {
    // Each call gives one value list for a pattern attribute and may give null. Only the type list
    // decides how many patterns are built; the other lists are read by matching index.
    String[] fillPatterns = StylesUtil.getStyleStringValues(patternStyle, StylesConstants.PATTERN_TYPE);
    // The variable names are crossed with the constants. bgColors and bgOpacities hold the
    // PATTERN_FG values and feed setForeground, while fgColors and fgOpacities hold the PATTERN_BG
    // values and feed setBackground.
    Color[] bgColors = StylesUtil.getStyleColorValues(patternStyle, StylesConstants.PATTERN_FG_COLOR);
    Color[] fgColors = StylesUtil.getStyleColorValues(patternStyle, StylesConstants.PATTERN_BG_COLOR);
    float[] bgOpacities = StylesUtil.getStyleFloatValues(patternStyle, StylesConstants.PATTERN_FG_OPACITY);
    float[] fgOpacities = StylesUtil.getStyleFloatValues(patternStyle, StylesConstants.PATTERN_BG_OPACITY);
    String[] imageURLS = StylesUtil.getStyleStringValues(patternStyle, StylesConstants.PATTERN_IMAGE);

    NFVector patterns = new NFVector();

    // Without a type list, no patterns are built and an empty vector is returned, even when colors
    // or images are present.
    if (fillPatterns == null)
    {
      return patterns;
    }

    for (int i = 0; i < fillPatterns.length; i++)
    {
      NFFillPattern newPattern = new NFFillPattern();

      // An unrecognized keyword becomes NONE here rather than failing.
      newPattern.setType(getFillPatternStyleCss(fillPatterns[i]));

      // Attribute lists may be shorter than the type list. A pattern whose index lies past the end
      // of a color list gets no color set here.
      if (fgColors != null && fgColors.length > i)
      {
        int opacity = 255;
        if (fgOpacities != null && fgOpacities.length > i)
        {
          // The float opacity is truncated, not rounded, so 127.9 becomes 127. When there is no
          // opacity entry for this index, the color stays at 255.
          opacity = (new Float(fgOpacities[i])).intValue();
        }

        java.awt.Color currentColor = Util.getAWTColor(fgColors[i], opacity);
        newPattern.setBackground(currentColor);
      }

      if (bgColors != null && bgColors.length > i)
      {
        int opacity = 255;
        if (bgOpacities != null && bgOpacities.length > i)
        {
          opacity = (new Float(bgOpacities[i])).intValue();
        }

        java.awt.Color currentColor = Util.getAWTColor(bgColors[i], opacity);
        newPattern.setForeground(currentColor);
      }

      // The image URL is always set explicitly, to null when the list runs short, so no pattern
      // keeps an image from anywhere other than this declaration.
      if (imageURLS != null && imageURLS.length > i)
      {
        newPattern.setImageURL(imageURLS[i]);
      }
      else
      {
        newPattern.setImageURL(null);
      }

      patterns.addElement(newPattern);
    }

    return patterns;
  }

  /**
   * Counts patterns by the length of the type list alone, which is the same count that
   * loadPatternsFromCSS builds. The result is 0 when there is no type list.
   */
  public static int getNumPatterns(StyleDeclaration patternStyle)
  {
    String[] fillPatterns = StylesUtil.getStyleStringValues(patternStyle, StylesConstants.PATTERN_TYPE);

    if (fillPatterns == null)
    {
      return 0;
    }

    return fillPatterns.length;
  }

  /**
   * Only the type list is written here, with one "none" entry. getNumPatterns then reports 1, and
   * loadPatternsFromCSS yields a single NONE pattern with no colors or image set.
   */
  public static StyleDeclaration getDefaultPatternStyle(
    String selector, StyleSheet theSheet)
  {
    StyleDeclaration pattern = StylesUtil.addStyle(theSheet, selector);

    // Create a none pattern style.
    String[] patternTypes = new String[1];
    patternTypes[0] = PatternStyleUtil.getFillPatternStyleCss(NFFillPattern.NONE);
    StylesModifier.modifyPatternTypes(pattern, patternTypes);

    return pattern;
  }

  /**
   * Writes the patterns as parallel lists, one entry per vector element in vector order, and hands
   * each list to its StylesModifier call. A null declaration makes the call do nothing. An empty
   * vector passes empty lists. A null vector throws NullPointerException at size().
   */
  public static void savePatternCSS(NFVector fillPatterns, Display display, StyleDeclaration patternStyle)
  {
    if (patternStyle == null)
    {
      return;
    }

    Color[] fgColors = new Color[fillPatterns.size()];
    Color[] bgColors = new Color[fillPatterns.size()];
    int[] fgOpacities = new int[fillPatterns.size()];
    int[] bgOpacities = new int[fillPatterns.size()];
    String[] imageURLs = new String[fillPatterns.size()];
    String[] types = new String[fillPatterns.size()];

    for (int i = 0; i < fillPatterns.size(); i++)
    {
      NFFillPattern currentPattern = (NFFillPattern)fillPatterns.elementAt(i);

      // Get the fore ground color.
      java.awt.Color currentColor = currentPattern.getForeground();

      // An SWT Color carries only RGB, so the AWT alpha goes into the separate opacity list. For
      // example, an AWT color with alpha 128 stores its RGB here and 128 as its opacity.
      if (currentColor != null)
      {
        Color color = new Color(display, currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue());
        fgColors[i] = color;
        fgOpacities[i] = currentColor.getAlpha();
      }
      else
      {
        // A missing color still takes a slot, holding null with opacity 255, so indexes stay
        // aligned with the type list.
        fgColors[i] = null;
        fgOpacities[i] = 255;
      }

      // Get the back ground color.
      currentColor = currentPattern.getBackground();

      if (currentColor != null)
      {
        Color color = new Color(display, currentColor.getRed(), currentColor.getGreen(), currentColor.getBlue());
        bgColors[i] = color;
        bgOpacities[i] = currentColor.getAlpha();
      }
      else
      {
        bgColors[i] = null;
        bgOpacities[i] = 255;
      }

      // Get the current pattern type.
      types[i] = getFillPatternStyleCss(currentPattern.getType());

      // The URL is copied as is, so a pattern without an image leaves null in its slot.
      imageURLs[i] = currentPattern.getImageURL();
    }

    // All six lists have one entry per pattern, which keeps the per-index pairing that
    // loadPatternsFromCSS relies on when it reads them back.
    StylesModifier.modifyPatternBackgoundColors(patternStyle, bgColors);
    StylesModifier.modifyPatternBackgroundOpacities(patternStyle, bgOpacities);
    StylesModifier.modifyPatternForegoundColors(patternStyle, fgColors);
    StylesModifier.modifyPatternForegroundOpacities(patternStyle, fgOpacities);
    StylesModifier.modifyPatternImages(patternStyle, imageURLs);
    StylesModifier.modifyPatternTypes(patternStyle, types);
  }

  /**
   * Create an NFGraph object from a default template.
   */
  public static NFGraph createChart()
  {
    NFGraph chart = null;

    // The template describes a 300 by 200 line chart whose bottom and left tics are off and whose
    // scales are left null, with axes BOTTOM and LEFT and a PERCENT graph type.
    String strTemplate = new String(
      "ChartType\t= LINECHART;\n" +
        "ChartSize\t= (300,200);\n" +
        "BottomTics = (\"OFF\",black,\"SansSerif\",10,0,null);\n" +
        "BottomScale = (null,null,null);\n" +
        "LeftTics = (\"OFF\",black,\"SansSerif\",10,0,null);\n" +
        "LeftScale  = (null,null,null);\n" +
        "LineAxis = (BOTTOM,LEFT);\n" +
        "GraphType = PERCENT;");

    // If the template is rejected, the exception is only printed and chart stays null, so callers
    // must check the result.
    try
    {
      chart = NFLinechart.getGraphFromTemplate(strTemplate);
    }

    catch (Exception e)
    {
      e.printStackTrace();
    }

    return chart;
  }
}
