/*
 * Edits one stylesheet selector through three widget groups (text style, border, background
 * region) that are filled from a declaration, previewed as a chart title and written back.
 * setEditorCSSClass keeps the declaration and loads the groups from it. Each Modify event from a
 * group reaches handleEvent, which, outside dialog mode, calls saveCSS to write all groups into
 * the declaration and then the stylesheet. The border and background groups each supply part of
 * one region, which buildPreviewRegion merges for both the preview and the saved border CSS.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The TextBoxStyleEditor class is used to edit a selector in
 * a style-sheet that has text, border and background settings.
 */
public class TextBoxStyleEditor extends SuperStyle implements Listener {
  protected TextStyleEditorGroup textStyleGroup;
  protected BorderStyleEditorGroup borderStyleGroup;
  protected RegionStyleEditorGroup regionStyleGroup;
  /**
   * Set by setEditorCSSClass; saveCSS writes nothing while it is null.
   */
  protected StyleDeclaration cssClass;
  /**
   * Only the five-argument constructor sets this; it is passed as the last flag to the background
   * region group.
   */
  protected boolean isExtendable = false;

  /**
   * Create a TextBoxStyleEditor on a Composite.
   * 
   * @param parent the parent Composite 
   */
  public TextBoxStyleEditor(Composite parent, 
                            DesignerEditorFile chartFile, 
                            DesignerEditorFile selector) {
    super(parent, chartFile, selector);
  }

  public TextBoxStyleEditor(Composite parent, 
                            DesignerEditorFile chartFile, 
                            DesignerEditorFile selector,
                            boolean isDialog) {
    super(parent, chartFile, selector, isDialog);
  }

  public TextBoxStyleEditor(Composite parent, 
                            DesignerEditorFile chartFile, 
                            DesignerEditorFile selector,
                            boolean isDialog,
                            boolean isExtendable) {
    this(parent, chartFile, selector, isDialog);
    this.isExtendable=isExtendable;                        
  }

  /**
   * Create the specific editor composite widgets that appear once the
   * common elements are added to the panel.
   * 
   */
  @Override
  protected void makeEditorPanel(Composite editorComposite) {

    // Subclasses may override createStyleEditorGroup to supply another text group; every group
    // registers this editor for Modify so its edits reach handleEvent.
    textStyleGroup = createStyleEditorGroup(editorComposite);
    textStyleGroup.addListener(SWT.Modify, this);

    borderStyleGroup = new BorderStyleEditorGroup(editorComposite, 0);
    borderStyleGroup.addListener(SWT.Modify, this);

    regionStyleGroup = new RegionStyleEditorGroup(editorComposite,
                                                  0,
                                                  getProjectPath(),
                                                 true,true,isExtendable);
    regionStyleGroup.addListener(SWT.Modify, this);
  }

  protected TextStyleEditorGroup createStyleEditorGroup(Composite parent) {
    return new TextStyleEditorGroup(parent, 0);
  }

  /**
   * Set the CSS declaration into the specific composite widgets.
   * 
   * @param cssClass the CSS declaration to edit
   */
  @Override
  protected void setEditorCSSClass(StyleDeclaration cssClass) {
    this.cssClass = cssClass;
    // Only the first element of each loaded vector is used; a missing or empty border vector, or
    // an empty text-style vector, falls back to a new default object.
    NFVector vStyle = TextStyleEditorGroup.loadTextStyleFromCSS(cssClass);
    NFVector vBorder = BorderStyleEditorGroup.loadRegionsFromCSS(cssClass);
    NFRegion region = null;
    NFTextStyle textStyle = null;

    if (vBorder != null && vBorder.size() > 0) {
      region = (NFRegion) vBorder.elementAt(0);
    }
    if (region == null) {
      region = new NFRegion();
    }
    if (vStyle.size() > 0) {
      textStyle = (NFTextStyle) vStyle.elementAt(0);
    } else if (textStyle == null) {
      textStyle = new NFTextStyle();
    }

    textStyleGroup.setTextStyle(textStyle);
    // The same region goes to both groups; buildPreviewRegion later takes fill and image from the
    // background group and border and corner settings from the border group.
    borderStyleGroup.setRegion(region);
    regionStyleGroup.setRegion(region);
    regionStyleGroup.setExtend(RegionStyleEditorGroup.loadExtendFromCSS(cssClass));
  }

  /**
   * Shows a sample title styled with the current settings.
   */
  @Override
  protected void  configurePreviewChart(NFGraph previewGraph) {
    // Every style value is read live from the groups, so the preview shows edits before they are
    // saved; the sample text spans three lines.
    NFTitle title = new NFTitle();  // create placeholder for real title
    NFTextStyle txtStyle = textStyleGroup.getTextStyle();
    title.setRegion(buildPreviewRegion());
    title.setTextDecoration(txtStyle.getDecoration());
    title.setTextLeading(txtStyle.getLeading());
    title.setFont(txtStyle.getFont());
    title.setTextColor(txtStyle.getColor());
    title.setTextAngle(txtStyle.getAngle());
    title.setText("The quick brown fox\njumps over the lazy dog.\n  0123456789");                
    title.setBackgroundExtension(regionStyleGroup.isExtend());
    previewGraph.setHeader(title);
  }

  /**
   * Handles events from components within the panel.
   * 
   * @param event the SWT event
   */
  @Override
  public void handleEvent(Event event) {

    try {
      // The superclass handles the event first; in dialog mode this handler then returns without
      // writing the stylesheet.
      super.handleEvent(event);
      if (isInDialog()) {
        return;
      }
      // Reference comparison: only events raised by one of the three groups trigger a save.
      if (event.widget == textStyleGroup
          || event.widget == borderStyleGroup
          || event.widget == regionStyleGroup) {
        saveCSS();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Save the current text, border and background settings as css.
   * 
   */
  @Override
  public void saveCSS() {
    if (cssClass == null) {
      return;
    }
    // SWT's Display.getCurrent() returns null off the UI thread; calls here come from SWT events
    // on it.
    TextStyleEditorGroup.saveTextStyleCSS(textStyleGroup.getTextStyle(),
                                          Display.getCurrent(),
                                          cssClass);
    // The merged region is saved, so background fill and image are written alongside the border
    // settings.
    BorderStyleEditorGroup.saveRegionCSS(buildPreviewRegion(), Display.getCurrent(), cssClass);
    RegionStyleEditorGroup.saveExtendCSS(regionStyleGroup, cssClass);
    writeStyleSheet();
  }  
  
  // Combines the background of the region group with the border of the border group.
  private NFRegion buildPreviewRegion() {
    // Properties not copied below keep the defaults of a new NFRegion.
    NFRegion region = new NFRegion();
    NFRegion border = borderStyleGroup.getNFRegion();
    NFRegion bgPanel = regionStyleGroup.getNFRegion();

    region.setFillColor(bgPanel.getFillColor());
    region.setImageURL(bgPanel.getImageURL());
    region.setImageFormat(bgPanel.getImageFormat());

    region.setBorderColor(border.getBorderColor());
    region.setBorderWidth(border.getBorderWidth());
    region.setBorderType(border.getBorderType());
    region.setTopLeftCornerType(border.getTopLeftCornerType());
    region.setTopRightCornerType(border.getTopRightCornerType());
    region.setBottomLeftCornerType(border.getBottomLeftCornerType());
    region.setBottomRightCornerType(border.getBottomRightCornerType());
    region.setCornerOverhangColor(border.getCornerOverhangColor());
    return region;
  }
  
}
