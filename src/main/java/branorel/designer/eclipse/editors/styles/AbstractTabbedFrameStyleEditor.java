/*
 * Previews and maintains a tabbed-frame style, where each selected CSS class has five companion
 * classes named by appending a suffix to it. refreshPreview builds an HTML page with four tabs and
 * a framed iframe, using those companions. It writes the page into a test file in the project root
 * that links to the edited CSS file. ensureClassesExist adds any missing companions. Copy, rename
 * and delete act on all five companions before the base class. tabTestFile must exist before a
 * preview is written, and refreshPreview creates it on first use.
 */
package branorel.designer.eclipse.editors.styles;

import java.io.StringBufferInputStream;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFGraph;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Composite;

public abstract class AbstractTabbedFrameStyleEditor extends SuperStyle {
  
  /**
   * Style type codes passed to getStyleName to choose the suffix; a value outside 0 to 4 yields
   * the bare class name.
   */
  public static final int TYPE_ACTIVELI = 0;
  
  public static final int TYPE_INACTIVELI = 1;
  
  public static final int TYPE_MAIN_TABLE = 2;
  
  public static final int TYPE_DIV_FRAME = 3;
  
  public static final int TYPE_IFRAME = 4;
  
  protected StyleDeclaration cssClass = null;
  
  /**
   * Handle on the preview page; it is null until createTestFile runs, which refreshPreview
   * triggers the first time it needs the file.
   */
  protected DesignerEditorFile tabTestFile = null;

  public AbstractTabbedFrameStyleEditor(
    Composite container, DesignerEditorFile site, DesignerEditorFile htmlFile) {
    super(container, site, htmlFile);
  }
  
  public AbstractTabbedFrameStyleEditor(
    Composite container, DesignerEditorFile site, DesignerEditorFile htmlFile, boolean tabbedPage) {
    super(container, site, htmlFile, tabbedPage);
  }

  /*
   *  (non-Javadoc)
   * @see branorel.designer.eclipse.editors.styles.SuperStyle#configurePreviewChart(branorel.pro.common.NFGraph)
   */
  protected void configurePreviewChart(NFGraph chart) {
    // The preview here is an HTML page rather than a chart, so there is nothing to configure.
    return;
  }
  
  /*
   *  (non-Javadoc)
   * @see branorel.designer.eclipse.editors.styles.SuperStyle#refreshPreview()
   */
  protected void refreshPreview() {
    // The file must exist before the stylesheet link below can be computed relative to its path.
    if(tabTestFile == null) {
    createTestFile();
    }
    StringBuffer sb = new StringBuffer();

    // When the placeholder "no styles" entry is selected, an empty page is written, so the preview
    // shows nothing.
    if(getCurrentlySelectedClass()
      .equals(DesignerResources.getString("StyleEditor.NoStylesEntry"))) {
    sb.append("<html><body></body></html>");
    } else {
    // The href is the path from the preview file to the CSS file, both taken as workspace full
    // paths, so the page loads the stylesheet being edited.
    sb.append("<html>\n<head>\n");
    //write the linked file line
    sb.append(
      "<link href=\""
      + Util.determineRelativePath(
      tabTestFile.getIFile().getFullPath(),
      super.cssFile.getIFile().getFullPath())
      + "\" rel=\"stylesheet\" type=\"text/css\">\n");
    sb.append("</head>\n<body>\n\n");
    // The outer table takes the MainTable class, and each tab sits in its own one-cell table so it
    // can carry its own class. Tab 1 uses the Active class and tabs 2 to 4 use Inactive; for a
    // class "tabs" these are "tabsActive" and "tabsInactive".
    sb.append("<table class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_MAIN_TABLE) + "\" cellpadding=\"0\" cellspacing=\"0\">\n");
    sb.append("<tr>\n");
    sb.append("<td valign=\"bottom\">\n");
    sb.append("<table style=\"border-collapse:collapse\" cellpadding=\"0\" cellspacing=\"0\"><tr><td class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_ACTIVELI) + "\"><a style=\"white-space: nowrap;\">Tab 1</a></td></tr></table>\n");
    sb.append("</td>\n");
    sb.append("<td valign=\"bottom\">\n");
    sb.append("<table style=\"border-collapse:collapse\" cellpadding=\"0\" cellspacing=\"0\"><tr><td class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_INACTIVELI) + "\"><a style=\"white-space: nowrap;\">Tab 2</a></td></tr></table>\n");
    sb.append("</td>\n");
    sb.append("<td valign=\"bottom\">\n");
    sb.append("<table style=\"border-collapse:collapse\" cellpadding=\"0\" cellspacing=\"0\"><tr><td class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_INACTIVELI) + "\"><a style=\"white-space: nowrap;\">Tab 3</a></td></tr></table>\n");
    sb.append("</td>\n");
    sb.append("<td valign=\"bottom\">\n");
    sb.append("<table style=\"border-collapse:collapse\" cellpadding=\"0\" cellspacing=\"0\"><tr><td class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_INACTIVELI) + "\"><a style=\"white-space: nowrap;\">Tab 4</a></td></tr></table>\n");
    sb.append("</td>\n");
    sb.append("</tr>\n");
    sb.append("</table>\n");
    // The frame below the tabs takes the tabDivFrame and tabIFrame classes; the iframe loads
    // about:blank, so only its styling shows.
    sb.append("<div name=\"divTabFrame\" id=\"divTabFrame\" class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_DIV_FRAME) + "\" style=\"display: block;\">\n");
    sb.append("<iframe src=\"about:blank\" class=\"" + getStyleName(getCurrentlySelectedClass(), TYPE_IFRAME) + "\"></iframe>\n");
    sb.append("</div>\n");
    sb.append("</body>\n</html>");
    }

    tabTestFile.writeFileAndUpdate(sb.toString());
  }
  
  public void createTestFile() {
    // The page sits at the root of the test file's project and is created empty if absent. If
    // creation fails, the error is only printed and the handle below is still built.
    IFile file = super.testFile.getIFile().getProject().getFile(new Path("tabPageTestStyle.html"));
    if(!file.exists()) {
      try {
        file.create(new StringBufferInputStream(""), true, null);
      }
      catch(Exception e) {
        System.out.println("error creating tabPageTestStyle.html");
        e.printStackTrace();
      }
    }
    tabTestFile = new DesignerEditorFile(super.testFile.getSite(), file);
  }
  
  /**
   * Each companion is looked up through getStyle, so any of its three selector spellings counts as
   * present. A missing companion is added under its bare name. saveCSS runs once, and only when at
   * least one class was added; the base class itself is not checked.
   */
  protected void ensureClassesExist() {
    boolean modified = false;
    
    if(getStyle(TYPE_IFRAME) == null) {
    StylesUtil.addStyle(getStyleSheet(), getStyleName(getCurrentlySelectedClass(), TYPE_IFRAME));
    modified = true;
    }
    if(getStyle(TYPE_DIV_FRAME) == null) {
    StylesUtil.addStyle(getStyleSheet(), getStyleName(getCurrentlySelectedClass(), TYPE_DIV_FRAME));
    modified = true;
    }
    if(getStyle(TYPE_MAIN_TABLE) == null) {
    StylesUtil.addStyle(getStyleSheet(), getStyleName(getCurrentlySelectedClass(), TYPE_MAIN_TABLE));
    modified = true;
    }
    if(getStyle(TYPE_ACTIVELI) == null) {
    StylesUtil.addStyle(getStyleSheet(), getStyleName(getCurrentlySelectedClass(), TYPE_ACTIVELI));
    modified = true;
    }
    if(getStyle(TYPE_INACTIVELI) == null) {
    StylesUtil.addStyle(getStyleSheet(), getStyleName(getCurrentlySelectedClass(), TYPE_INACTIVELI));
      modified = true;
    }
    if(modified) {
    saveCSS();
    }
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.editors.styles.SuperStyle#copyTheClass(java.lang.String, java.lang.String)
   */
  protected StyleDeclaration copyTheClass(String srcClass, String destClass) {
    // Copies the five companions from the source name to the destination name, then the base
    // class, and returns the declaration of the copied base class.
    StyleSheet styleSheet = getStyleSheet();
    StylesUtil.copyStyle(styleSheet, getStyleName(srcClass, TYPE_ACTIVELI), getStyleName(destClass, TYPE_ACTIVELI));
    StylesUtil.copyStyle(styleSheet, getStyleName(srcClass, TYPE_DIV_FRAME), getStyleName(destClass, TYPE_DIV_FRAME));
    StylesUtil.copyStyle(styleSheet, getStyleName(srcClass, TYPE_IFRAME), getStyleName(destClass, TYPE_IFRAME));
    StylesUtil.copyStyle(styleSheet, getStyleName(srcClass, TYPE_INACTIVELI), getStyleName(destClass, TYPE_INACTIVELI));
    StylesUtil.copyStyle(styleSheet, getStyleName(srcClass, TYPE_MAIN_TABLE), getStyleName(destClass, TYPE_MAIN_TABLE));
    return StylesUtil.copyStyle(styleSheet, srcClass, destClass);
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.editors.styles.SuperStyle#renameTheClass(java.lang.String, java.lang.String)
   */
  protected StyleSheet renameTheClass(String oldName, String newName) {
    // Each renameStyleInSheet call receives the sheet returned by the one before it and writes the
    // CSS file, so a rename writes the file six times. The base class is renamed last.
    StyleSheet styleSheet = getStyleSheet();
    styleSheet = renameStyleInSheet(styleSheet, getStyleName(oldName, TYPE_ACTIVELI), getStyleName(newName, TYPE_ACTIVELI));
    styleSheet = renameStyleInSheet(styleSheet, getStyleName(oldName, TYPE_DIV_FRAME), getStyleName(newName, TYPE_DIV_FRAME));
    styleSheet = renameStyleInSheet(styleSheet, getStyleName(oldName, TYPE_IFRAME), getStyleName(newName, TYPE_IFRAME));
    styleSheet = renameStyleInSheet(styleSheet, getStyleName(oldName, TYPE_INACTIVELI), getStyleName(newName, TYPE_INACTIVELI));
    styleSheet = renameStyleInSheet(styleSheet, getStyleName(oldName, TYPE_MAIN_TABLE), getStyleName(newName, TYPE_MAIN_TABLE));
    return renameStyleInSheet(styleSheet, oldName, newName);
  }

  /**
   * rename stylesheet
   * @param originalSheet
   * @param oldName
   * @param newName
   * @return
   */
  private StyleSheet renameStyleInSheet(StyleSheet originalSheet, String oldName, String newName) {
    // Stores the renamed sheet on the CSS file and writes it at once, so a failure partway through
    // a multi-class rename leaves the earlier renames saved.
    StyleSheet sheet = StylesUtil.renameStyle(originalSheet, oldName, newName);
    super.cssFile.setStyleSheet(sheet);
    writeStyleSheet();
    return sheet;
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.editors.styles.SuperStyle#deleteTheClass(java.lang.String)
   */
  protected StyleSheet deleteTheClass(String styleName) {
    // The five companions are each removed and written through removeStyleFromSheet. The base
    // class is removed last by StylesUtil directly, and that final sheet is only returned, not set
    // or written here.
    StyleSheet sheet = getStyleSheet();
    sheet = removeStyleFromSheet(sheet, getStyleName(styleName, TYPE_ACTIVELI));
    sheet = removeStyleFromSheet(sheet, getStyleName(styleName, TYPE_DIV_FRAME));
    sheet = removeStyleFromSheet(sheet, getStyleName(styleName, TYPE_IFRAME));
    sheet = removeStyleFromSheet(sheet, getStyleName(styleName, TYPE_INACTIVELI));
    sheet = removeStyleFromSheet(sheet, getStyleName(styleName, TYPE_MAIN_TABLE));
    return StylesUtil.removeStyle(sheet, styleName);
  }

  /**
   * remove style
   * @param originalSheet
   * @param styleNameToDelete
   * @return
   */
  private StyleSheet removeStyleFromSheet(StyleSheet originalSheet, String styleNameToDelete) {
    StyleSheet sheet = StylesUtil.removeStyle(originalSheet, styleNameToDelete);
    super.cssFile.setStyleSheet(sheet);
    writeStyleSheet();
    return sheet;
  }

  /**
   * Tries the bare name, then ".name", then "*.name", and returns the first match or null. The
   * local variable hides the cssClass field, so that field is not changed.
   */
  protected StyleDeclaration getStyle(int styleType) {
    StyleDeclaration cssClass = StylesUtil.getStyle(getStyleSheet(), getStyleName(getCurrentlySelectedClass(), styleType));
    if(cssClass == null) {
      // check to see if the full style name exists with dot & without asterisk
      cssClass = StylesUtil.getStyle(getStyleSheet(), "." + getStyleName(getCurrentlySelectedClass(), styleType));
    }
    if(cssClass == null) {
      // check to see if the full style name exists with dot & with asterisk
      cssClass = StylesUtil.getStyle(getStyleSheet(), "*." + getStyleName(getCurrentlySelectedClass(), styleType));
    }    
    return cssClass;
  }
  
  /**
   * Only the Active, Inactive and MainTable suffixes start with a capital letter. For example,
   * ("tabs", TYPE_DIV_FRAME) gives "tabstabDivFrame", and ("tabs", TYPE_MAIN_TABLE) gives
   * "tabsMainTable".
   */
  public static String getStyleName(String currentlySelectedClass, int styleType) {
    switch(styleType) {
      case TYPE_ACTIVELI:
        return currentlySelectedClass + "Active";
      case TYPE_INACTIVELI:
        return currentlySelectedClass + "Inactive";
      case TYPE_MAIN_TABLE:
        return currentlySelectedClass + "MainTable";
      case TYPE_DIV_FRAME:
        return currentlySelectedClass + "tabDivFrame";
      case TYPE_IFRAME:
        return currentlySelectedClass + "tabIFrame";
      default:
        return currentlySelectedClass;
    }
  }
  

}
