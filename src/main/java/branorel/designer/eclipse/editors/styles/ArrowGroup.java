/*
 * Edits the arrow end of an NFArrowLine in an SWT panel, which holds two icon combos for direction
 * and pointer shape and two spinners for pointer width and length. setArrowLine loads a line into
 * the controls with listeners detached, then attaches them. handleEvent writes each user change
 * back into that same line object and fires SWT.Modify with this panel as the widget. addListeners
 * is called only from setArrowLine, so edits go unobserved until a line has been set. Static
 * helpers convert arrow attributes to and from CSS string values. loadArrowFromCSS builds one line
 * for each line-type value in a style declaration.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;
import java.awt.Dimension;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.common.NFArrowLine;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
* Panel to set the arrow attributes
*/
public class ArrowGroup extends Composite implements Listener {

  /**
   * Controls created in makePanel; their Modify events reach handleEvent only after setArrowLine
   * has attached listeners.
   */
  private IconCombo endPointCombo;
  private IconCombo arrowShapeCombo;
  private Spinner   widthSpinner;
  private Spinner   lengthSpinner;
  /**
   * The line being edited. The constructor starts with a default line, and setArrowLine swaps in
   * the caller's object, so later edits change the caller's line directly.
   */
  private NFArrowLine arrowLine;

  /**
   * Order must match the DIR_* indexes and directionImages. Labels are also matched back by
   * directionFromLabel, so two identical localized strings would resolve to the first one checked.
   */
  private String  directionLabels[] = {
    DesignerResources.getString("NoteDetails.direction.fromTo"),
    DesignerResources.getString("NoteDetails.direction.toFrom"),
    DesignerResources.getString("NoteDetails.direction.both"),
    DesignerResources.getString("NoteDetails.direction.ellipse"),
    DesignerResources.getString("NoteDetails.direction.rectangle"),
    DesignerResources.getString("NoteDetails.direction.none")
  };

  /**
   * Parallel to directionLabels; the final "none" entry reuses the same image as the final pointer
   * entry.
   */
  private Image   directionImages[] = {
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.direction.toward"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.direction.away"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.direction.both"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.direction.ellipse"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.direction.rectangle"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.Location.none")
  };

  /**
   * Order must match the POINTER_* indexes and pointerImages.
   */
  private String  pointerLabels[] = {
    DesignerResources.getString("NoteDetails.pointer.block"),
    DesignerResources.getString("NoteDetails.pointer.line"),
    DesignerResources.getString("NoteDetails.pointer.round"),
    DesignerResources.getString("NoteDetails.pointer.sharp"),
    DesignerResources.getString("NoteDetails.pointer.none")
  };

  private Image   pointerImages[] = {
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.pointer.block"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.pointer.line"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.pointer.round"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.pointer.sharp"),
    DesignerResources.getImage(
    "branorel.designer.eclipse.editors.Location.none")
  };

  /**
   * Positions in the direction arrays, not NFArrowLine codes; toDirectionIndex and
   * directionFromLabel translate between the two.
   */
  private static final int DIR_FROM_TO = 0;
  private static final int DIR_TO_FROM = 1;
  private static final int DIR_BOTH = 2;
  private static final int DIR_ELLIPSE = 3;
  private static final int DIR_RECTANGLE = 4;
  private static final int DIR_NONE = 5;

  /**
   * Positions in the pointer arrays; toPointerIndex and pointerFromLabel translate these to and
   * from NFArrowLine shape codes.
   */
  private static final int POINTER_BLOCK = 0;
  private static final int POINTER_LINE = 1;
  private static final int POINTER_ROUND = 2;
  private static final int POINTER_SHARP = 3;
  private static final int POINTER_NONE = 4;


  /**
  * Creates a new ArrowGroup<br>
  */
  public ArrowGroup(Composite parent, int style)
  {
    // The widgets are built but no listeners are attached, so nothing is reported until
    // setArrowLine is called.
    super(parent, style);
    arrowLine = new NFArrowLine();
    makePanel();
  }


  /**
  * Makes panel<br>
  *<br>
  */

  public void makePanel()
  {
    // This composite uses a one-column grid, and the group uses two columns so each label sits to
    // the left of its control.
    this.setLayout(new GridLayout());
    Group arrowStyleGroup= new Group(this, SWT.NULL);
    arrowStyleGroup.setText("Arrow Style");
    GridLayout arrowStyleLayout = new GridLayout();
    arrowStyleLayout.numColumns=2;
    arrowStyleGroup.setLayout(arrowStyleLayout);
    // Always true here, because the line above sets this composite's layout to a GridLayout.
    if(arrowStyleGroup.getParent().getLayout() instanceof GridLayout) 
      arrowStyleGroup.
        setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

    // add arrow direction Combo
    Label endPointLabel = new Label(arrowStyleGroup, SWT.RIGHT);
    endPointLabel.setText(
        DesignerResources.getString("NoteDetails.directionLabel"));
    endPointCombo = new IconCombo(arrowStyleGroup, SWT.DROP_DOWN | 
        SWT.READ_ONLY | SWT.BORDER);   
    endPointCombo.setContent(directionLabels, directionImages, 
        IconCombo.IMAGE_ON_RIGHT);

    // add arrow pointer Combo
    Label pointerShapeLabel = new Label(arrowStyleGroup, SWT.RIGHT);
    pointerShapeLabel.setText(
        DesignerResources.getString("NoteDetails.pointerStyleLabel"));
    arrowShapeCombo = new IconCombo(arrowStyleGroup, SWT.DROP_DOWN | 
        SWT.READ_ONLY | SWT.BORDER);   
    arrowShapeCombo.setContent(pointerLabels, pointerImages,
        IconCombo.IMAGE_ON_RIGHT);

    // add arrow width Spinner
    Label label = new Label(arrowStyleGroup, SWT.RIGHT);
    label.setText(
        DesignerResources.getString("NoteDetails.pointerWidthLabel"));
    widthSpinner = new Spinner(arrowStyleGroup, SWT.BORDER, 18);
    // Minimum, maximum and increment come from resource strings parsed as integers; a non-numeric
    // resource throws NumberFormatException while the panel is being built.
    Integer min = new Integer(
      DesignerResources.getString("NoteDetails.pointerMin"));
    Integer max = new Integer(
      DesignerResources.getString("NoteDetails.pointerMax"));
    widthSpinner.setIncrement(
      Integer.parseInt(DesignerResources.getString("NoteDetails.pointerIncrement")));
    widthSpinner.setMinimum(min);
    widthSpinner.setMaximum(max);
    widthSpinner.setAllowNegative(false);
    widthSpinner.setLabel(label);

    // add arrow length Spinner
    Label label2 = new Label(arrowStyleGroup, SWT.RIGHT);
    label2.setText(
        DesignerResources.getString("NoteDetails.pointerLengthLabel"));
    lengthSpinner = new Spinner(arrowStyleGroup, SWT.BORDER, 18);
    // Both spinners read the same minimum, maximum and increment resources, so width and length
    // share one range.
    Integer min2 = new Integer(
        DesignerResources.getString("NoteDetails.pointerMin"));
    Integer max2 = new Integer(
        DesignerResources.getString("NoteDetails.pointerMax"));
    lengthSpinner.setIncrement(
        Integer.parseInt(DesignerResources.getString("NoteDetails.pointerIncrement")));
    lengthSpinner.setMinimum(min2);
    lengthSpinner.setMaximum(max2);
    lengthSpinner.setAllowNegative(false);
    lengthSpinner.setLabel(label2);
  }


  /**
  * Adds listeners to combo box and text field
  */
  private void addListeners() {
    endPointCombo.addListener(SWT.Modify, this);
    arrowShapeCombo.addListener(SWT.Modify, this);
    widthSpinner.addListener(SWT.Modify, this);
    lengthSpinner.addListener(SWT.Modify, this);
  }


  /**
  * Removes listeners from combo box and text fields.<br>
  */
  private void removeListeners() {
    endPointCombo.removeListener(SWT.Modify, this);
    arrowShapeCombo.removeListener(SWT.Modify, this);
    widthSpinner.removeListener(SWT.Modify, this);
    lengthSpinner.removeListener(SWT.Modify, this);
  }


  // maps the arrow line end point style (see getArrowType) to the combo index
  int toDirectionIndex(int endPointStyle)
  {
    switch (endPointStyle) {
      case NFArrowLine.NONE:
        return(DIR_NONE);
      case NFArrowLine.FROMTO:
        return(DIR_FROM_TO);
      case NFArrowLine.TOFROM:
        return(DIR_TO_FROM);
      case NFArrowLine.BOTH:
        return(DIR_BOTH);
      case NFArrowLine.RECTANGLE:
        return(DIR_RECTANGLE);
      case NFArrowLine.ELLIPSE:
        return(DIR_ELLIPSE);
      default:
        return(DIR_NONE);
    }
  }


  // maps the arrow line shape (see getArrowShape) to the combo index
  int toPointerIndex(int endPointerShape)
  {
    switch (endPointerShape) {
      case NFArrowLine.NONE:
        return(POINTER_NONE);
      case NFArrowLine.BLOCK:
        return(POINTER_BLOCK);
      case NFArrowLine.SHARP:
        return(POINTER_SHARP);
      case NFArrowLine.ROUND:
        return(POINTER_ROUND);
      case NFArrowLine.LINE:
        return(POINTER_LINE);
      default:
        return(POINTER_NONE);
    }
  }


  /**
   * Also toggles the shape combo, because it is irrelevant whenever the pointer sizes are.
   */
  private void setSpinnersEnabled(boolean flag) {
    arrowShapeCombo.setEnabled(flag);
    widthSpinner.setEnabled(flag);
    lengthSpinner.setEnabled(flag);
  }


  /**
  * Returns NFArrowLine.<br>
  * @return NFArrowLine<br>
  */
  public NFArrowLine getArrowLine() {
    return(arrowLine);
  }


  /**
  * Sets line for this panel<br>
  * @param newLine NFArrowLine<br>
  */
  public void setArrowLine(NFArrowLine newLine)
  {
    arrowLine = newLine;

    // Listeners are detached so the setValue calls below do not reach handleEvent and fire a
    // Modify for a programmatic change.
    removeListeners();
    int endPointIndex = toDirectionIndex(arrowLine.getEndPointStyle());
    endPointCombo.setValue(directionLabels[endPointIndex], 
      directionImages[endPointIndex]);
    // None, ellipse and rectangle have no pointer, so the shape and size controls are disabled,
    // matching the rule in handleEvent.
    if (endPointIndex == DIR_NONE || endPointIndex == DIR_ELLIPSE ||
       endPointIndex == DIR_RECTANGLE)
    {
      setSpinnersEnabled(false);
    }
    else
    {
      setSpinnersEnabled(true);
    }
    int pointerShapeIndex = toPointerIndex(arrowLine.getArrowShape());
    arrowShapeCombo.setValue(pointerLabels[pointerShapeIndex], 
      pointerImages[pointerShapeIndex]);
    // The width spinner shows size.width and the length spinner shows size.height, the same
    // pairing spinnerDimension uses when writing back.
    Dimension size= arrowLine.getArrowSize();
    widthSpinner.setValue(size.width, false);
    lengthSpinner.setValue(size.height, false);
    addListeners();
  }


  /**
   * Maps the combo text back to an NFArrowLine code by comparing it with each label; unmatched
   * text gives NONE.
   */
  int directionFromLabel(String label)
  {
    if (label.equals(directionLabels[DIR_FROM_TO]))
      return(NFArrowLine.FROMTO);
    else if (label.equals(directionLabels[DIR_TO_FROM]))
      return(NFArrowLine.TOFROM);
    else if (label.equals(directionLabels[DIR_BOTH]))
      return(NFArrowLine.BOTH);
    else if (label.equals(directionLabels[DIR_NONE]))
      return(NFArrowLine.NONE);
    else if (label.equals(directionLabels[DIR_ELLIPSE]))
      return(NFArrowLine.ELLIPSE);
    else if (label.equals(directionLabels[DIR_RECTANGLE]))
      return(NFArrowLine.RECTANGLE);
    else
      return(NFArrowLine.NONE);
  }


  /**
   * The "none" label has no branch of its own and reaches NONE through the final else, as does any
   * unmatched text.
   */
  int pointerFromLabel(String label)
  {
    if (label.equals(pointerLabels[POINTER_BLOCK]))
      return(NFArrowLine.BLOCK);
    else if (label.equals(pointerLabels[POINTER_LINE]))
      return(NFArrowLine.LINE);
    else if (label.equals(pointerLabels[POINTER_ROUND]))
      return(NFArrowLine.ROUND);
    else if (label.equals(pointerLabels[POINTER_SHARP]))
      return(NFArrowLine.SHARP);
    else
      return(NFArrowLine.NONE);
  }


  /**
   * Only events from the four controls set fire. For example, choosing the ellipse label disables
   * the shape and size controls, stores ELLIPSE as the end point style, and then notifies this
   * panel's Modify listeners.
   */
  public void handleEvent(Event event)
  {
    boolean fire = false;
    if (event.widget == endPointCombo) {
      fire = true;
      int style = directionFromLabel(endPointCombo.getValue());
      boolean flag = true;
      // none, rectangle and ellipse have no pointer to size
      if (style == NFArrowLine.NONE ||
         style == NFArrowLine.RECTANGLE ||
         style == NFArrowLine.ELLIPSE)
      {
        flag = false;
      }
      setSpinnersEnabled(flag);
      arrowLine.setEndPointStyle(style);
    }  else if (event.widget == arrowShapeCombo) {
      fire = true;
      int shape = pointerFromLabel(arrowShapeCombo.getValue());
      arrowLine.setArrowShape(shape);
    } else if (event.widget == widthSpinner || event.widget == lengthSpinner) {
      fire = true;
      // Both spinners are read together, so the stored size reflects both values even when only
      // one changed.
      Dimension size= spinnerDimension(widthSpinner, lengthSpinner);
      arrowLine.setArrowSize(size);
    }
    if(fire) {
      Event newEvent= new Event();
      newEvent.widget= this;
      notifyListeners(SWT.Modify, newEvent);
    }
  }

  /**
   * A spinner with a null value counts as 0; width 8 with an empty length gives Dimension(8, 0).
   */
  private Dimension spinnerDimension(Spinner widthSpinner2,
      Spinner lengthSpinner2) {
    int width= 0;
    int height= 0;
    if(widthSpinner2.getValue()!= null) {
      width= widthSpinner2.getValue().intValue();
    }
    if(lengthSpinner2.getValue()!= null) {
      height= lengthSpinner2.getValue().intValue();
    }
    return new Dimension(width, height);
  }
  
  /**
   * save the arrow line in the css file
   * @param arrow the arrow line to save
   * @param display the display object for resources
   * @param arrowDeclaration the style to save the attributes to
   */
  public static void saveArrowCSS(NFArrowLine arrow, Display display, StyleDeclaration arrowDeclaration) {
    // A null declaration is ignored. A RuntimeException is printed and swallowed, so any
    // properties written before it stay in the declaration.
    if(arrowDeclaration == null) {
      return;
    }
    try {
      Color arrowColor= arrow.getColor();
      if(arrowColor != null) {
        // The AWT colour's RGB becomes an SWT Color on the given display, and its alpha, from 0 to
        // 255, is stored separately as line opacity. A null colour writes a null line colour and
        // leaves opacity untouched.
        StylesModifier.modifyLineColor(arrowDeclaration, 
            new org.eclipse.swt.graphics.Color(display, arrowColor.getRed(), arrowColor.getGreen(), arrowColor.getBlue()));
        StylesModifier.modifyLineOpacity(arrowDeclaration, arrowColor.getAlpha());
      }
      else {
        StylesModifier.modifyLineColor(arrowDeclaration, null);
      }
      StylesModifier.modifyLineType(arrowDeclaration, LineStyleEditorGroup.getLineType(arrow.getStyle()));
      StylesModifier.modifyLineWidth(arrowDeclaration, arrow.getThickness());
      StylesModifier.modifyArrowShape(arrowDeclaration, getArrowShape(arrow.getArrowShape()));
      StylesModifier.modifyArrowType(arrowDeclaration, getArrowType(arrow.getEndPointStyle()));
      Dimension arrowSize= arrow.getArrowSize();
      // Width and height are written as ARROW_WIDTH and ARROW_LENGTH, which loadArrowFromCSS reads
      // back into the same Dimension fields.
      if(arrowSize!= null) {
        StylesModifier.modifyFloat(arrowDeclaration, StylesConstants.ARROW_WIDTH, arrowSize.width, false);
        StylesModifier.modifyFloat(arrowDeclaration, StylesConstants.ARROW_LENGTH, arrowSize.height, false);
      }
    }
    catch(RuntimeException e) {
      e.printStackTrace();
    }
  }
  
  /**
   * convert the int to the style.  line, block, sharp, round and none are valid
   * @param shape the int mapping to the shape
   * @return the string value
   */
  public static String getArrowShape(int shape) {
    switch(shape) {
      case NFArrowLine.BLOCK:
        return "block";
      case NFArrowLine.LINE:
        return "line";
      case NFArrowLine.ROUND:
        return "round";
      case NFArrowLine.SHARP:
        return "sharp";
      default:
        return "none";
    }
  }

  /**
   * convert the endpoint style to the actual type of arrow.  fromto, tofrom,
   * both, ellipse, rectangle, and none are valid values
   * @param type the int of the arrow type
   * @return the css style to use in the css file
   */
  public static String getArrowType(int type) {
    switch(type) {
      case NFArrowLine.BOTH:
        return "both";
      case NFArrowLine.ELLIPSE:
        return "ellipse";
      case NFArrowLine.FROMTO:
        return "fromto";
      case NFArrowLine.RECTANGLE:
        return "rectangle";
      case NFArrowLine.TOFROM:
        return "tofrom";
      default:
        return "none";
    }
  }
  
  /**
   * convert the style to the int for the arrow shape.
   * @param style the style to convert back
   * @return the int of the shape.  defaults to 0 (none)
   */
  public static int getArrowShape(String style) {
    // A null style throws NullPointerException from equals; unknown text gives NONE. "round" maps
    // to ROUND, and getArrowShape(int) maps it back to "round".
    if(style.equals("block")) {
      return NFArrowLine.BLOCK;
    }
    else if(style.equals("sharp")) {
      return NFArrowLine.SHARP;
    }
    else if(style.equals("round")) {
      return NFArrowLine.ROUND;
    }
    else if(style.equals("line")) {
      return NFArrowLine.LINE;
    }
    return NFArrowLine.NONE;
  }

  /**
   * convert the style to the int for the arrow legs.
   * @param style the style to convert back
   * @return the int of the legs.  defaults to 0 (none)
   */
  public static int getArrowType(String style) {
    // A null style throws NullPointerException from equals; unknown text, including "none", gives
    // NONE.
    if(style.equals("fromto")) {
      return NFArrowLine.FROMTO;
    }
    else if(style.equals("tofrom")) {
      return NFArrowLine.TOFROM;
    }
    else if(style.equals("both")) {
      return NFArrowLine.BOTH;
    }
    else if(style.equals("rectangle")) {
      return NFArrowLine.RECTANGLE;
    }
    else if(style.equals("ellipse")) {
      return NFArrowLine.ELLIPSE;
    }
    return NFArrowLine.NONE;
  }
  
  /**
   * load the arrow attributes from the css file
   * @return
   */
  public static NFVector loadArrowFromCSS(StyleDeclaration arrowDeclaration) {
    NFVector result= new NFVector();
    String[] lineTypes= StylesUtil.getStyleStringValues(arrowDeclaration, StylesConstants.LINE_TYPE);
    org.eclipse.swt.graphics.Color[] lineColors= StylesUtil.getStyleColorValues(arrowDeclaration, StylesConstants.LINE_COLOR);
    float[] lineWidths= StylesUtil.getStyleFloatValues(arrowDeclaration, StylesConstants.LINE_WIDTH);
    float[] lineOpacity= StylesUtil.getStyleFloatValues(arrowDeclaration, StylesConstants.LINE_OPACITY);
    String[] arrowShapes= StylesUtil.getStyleStringValues(arrowDeclaration, StylesConstants.ARROW_SHAPE);
    String[] arrowTypes= StylesUtil.getStyleStringValues(arrowDeclaration, StylesConstants.ARROW_TYPE);
    float[] arrowWidth= StylesUtil.getStyleFloatValues(arrowDeclaration, StylesConstants.ARROW_WIDTH);
    float[] arrowLength= StylesUtil.getStyleFloatValues(arrowDeclaration, StylesConstants.ARROW_LENGTH);
    // if there aren't any lines defined, send back an empty vector
    if(lineTypes== null || lineTypes.length< 1) {
      return result;
    }
    // loop through each of the lines
    for(int i= 0; i< lineTypes.length; i++) {
      NFArrowLine line= new NFArrowLine();
      String lineType= lineTypes[i];
      if(lineType== null) {
        // A null entry falls back to entry 0, which may itself be null.
        lineType= lineTypes[0];
      }
      line.setStyle(LineStyleEditorGroup.getLineType(lineType));
      // check the color
      if(lineColors!= null && lineColors.length> i) {
        // Opacity defaults to fully opaque when absent; a stored float is truncated, so 127.8
        // becomes 127.
        int opacity= 255;
        if(lineOpacity!= null && lineOpacity.length> i) {
          opacity= new Float(lineOpacity[i]).intValue();
        }
        line.setColor(Util.getAWTColor(lineColors[i], opacity));
      }
      // check the width
      if(lineWidths!= null && lineWidths.length> i) {
        // The float width is truncated to an int, so 2.9 becomes a thickness of 2.
        line.setThickness((int)lineWidths[i]);
      }
      // add the line
      result.addElement(line);
      // check the arrow attributes
      if(arrowShapes!= null && arrowShapes.length> i) {
        // The line was added before these setters run, but the vector holds the same object, so
        // the arrow attributes still reach the returned line.
        String arrowShape= arrowShapes[i];
        if(arrowShape== null) {
          arrowShape= arrowShapes[0];
        }
        line.setArrowShape(getArrowShape(arrowShape));
      }
      if(arrowTypes!= null && arrowTypes.length> i) {
        String arrowType= arrowTypes[i];
        if(arrowType== null) {
          arrowType= arrowTypes[0];
        }
        line.setEndPointStyle(getArrowType(arrowType));
      }
      // The size is set only when both width and length exist at this index; otherwise the line
      // keeps its default arrow size.
      if(arrowWidth!= null && arrowWidth.length> i && arrowLength!= null && arrowLength.length> i) {
        line.setArrowSize(new Dimension((int)arrowWidth[i], (int)arrowLength[i]));
      }
    } 
    return result;
  }
  
}
