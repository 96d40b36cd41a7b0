/*
 * Helpers for the layout editor's link target and page pulldowns, translating between values
 * stored in a page and the localized labels shown in a Combo. Target and page each have a fill, a
 * select and a get method: populate fills the items, select shows a stored value, and get turns
 * the shown text back into a stored value. Page names in the combo have no file extension, and
 * getPageFromCombo adds the first configured page extension back. The variable lookups use
 * getPageFromCombo to resolve a page file next to the edited one and parse it with VariableParser,
 * or read a "variables" property from an ndx file.
 */
package branorel.designer.eclipse.editors.layout;

import chartworks.es.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.widgets.VariableParser;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.ChainedResourceFilter;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.ResourceFilter;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Combo;

public class EditorUtil {
  /**
   * HREF_CURRENT is what getPageFromCombo returns for the self label, and HREF_DISABLED is the
   * stored value that it returns for the disabled label and that selectPageInCombo matches.
   */
  public static String HREF_CURRENT   = "";
  public static String HREF_DISABLED  = DesignerResources.getString("LayoutEditor.href.disabled.href");

  /**
   * Each target has a stored value and a display text, both read from DesignerResources once at
   * class load; the select and get methods translate between them by exact, case-sensitive
   * equality.
   */
  public static String TARGET_SELF_TEXT   = DesignerResources.getString("LayoutEditor.target.self.text");
  public static String TARGET_NEW_TEXT    = DesignerResources.getString("LayoutEditor.target.new.text");
  public static String TARGET_PARENT_TEXT = DesignerResources.getString("LayoutEditor.target.parent.text");
  public static String TARGET_POPUP_TEXT  = DesignerResources.getString("LayoutEditor.target.popup.text");
  public static String TARGET_PARENT      = DesignerResources.getString("LayoutEditor.target.parent");
  public static String TARGET_POPUP       = DesignerResources.getString("LayoutEditor.target.popup");
  public static String TARGET_SELF        = DesignerResources.getString("LayoutEditor.target.self");
  public static String TARGET_NEW         = DesignerResources.getString("LayoutEditor.target.new");

  /**
   * Used as the filter in populatePageCombo; only the first entry, "fileextensions.page.0", is
   * added back to page names.
   */
  protected static String[] pageExtensions  = DesignerResources.getStringArray("fileextensions.page");

  public static void populateTargetCombo(Combo combo){
    String[] targetNames = DesignerResources.getStringArray("LayoutEditor.targets");
    combo.setItems(targetNames);
  }

  public static void selectTargetInCombo(Combo combo, String target){
    // A missing, empty or self target all show the self text, so the combo never stays blank for a
    // known case.
    if (target == null || target.length() == 0 || target.equals(TARGET_SELF)){
      combo.setText(TARGET_SELF_TEXT);
    }
    else if (target.equals(TARGET_NEW)){
      combo.setText(TARGET_NEW_TEXT);
    }
    else if (target.equals(TARGET_PARENT)){
      combo.setText(TARGET_PARENT_TEXT);
    }
    else if (target.equals(TARGET_POPUP)){
      combo.setText(TARGET_POPUP_TEXT);
    }
    else{
      // unknown target - append it to the pulldown list and select it
      String[] items = combo.getItems();
      // The items are not checked for the target, so each call with the same unknown target
      // appends it again; it goes in the last slot and arraycopy fills the slots before it.
      String[] nuItems = new String[items.length + 1];
      nuItems[items.length] = target;
      System.arraycopy(items, 0, nuItems, 0, items.length);
      combo.setItems(nuItems);
      combo.setText(target);
    }
  }

  /**
   * Text typed by the user or appended by selectTargetInCombo matches none of the four labels and
   * is returned unchanged as the target value.
   */
  public static String getTargetFromCombo(Combo combo){
    String target = combo.getText();
    // do string comparison on the ui text...
    if (target.equals(TARGET_SELF_TEXT)){
      target = TARGET_SELF;
    }
    else if (target.equals(TARGET_NEW_TEXT)){
      target = TARGET_NEW;
    }
    else if (target.equals(TARGET_POPUP_TEXT)){
      target = TARGET_POPUP;
    }
    else if (target.equals(TARGET_PARENT_TEXT)){
      target = TARGET_PARENT;
    }
    // any other ui value is returned as is
    return target;
  }

  /**
   * The items are pages found under the current path, minus the edited file itself, with
   * extensions stripped and the self label first; includeNull also puts the disabled label second.
   */
  public static void populatePageCombo(final LayoutEditorState state, Combo combo, boolean recurse, boolean includeNull){
    FileExtensionResourceFilter fFilter = new FileExtensionResourceFilter(pageExtensions);
    // Extension matching is case-sensitive.
    fFilter.setIgnoreCase(false);
    ResourceFilter otherFilter = new ResourceFilter(){
      public IResource filter(IResource resource){
        if (resource.equals(state.getFile())) return null;
        return resource;
      }
    };
    String[] items = Util.getResourceNames(state.getProjectName(), new ChainedResourceFilter(new ResourceFilter[]{fFilter, otherFilter}), null, true, recurse, state.getCurrentPath());
    if (items == null) items = new String[0];
    for (int i = 0; i < items.length; i++){
      // Only the last extension is removed, so each page appears by its path without extension,
      // matching what selectPageInCombo shows.
      items[i] = new Path(items[i]).removeFileExtension().toString();
    }

    // With includeNull and three pages the array has 5 slots: self at 0, disabled at 1 and the
    // pages at 2 to 4; without it, the pages start at 1.
    String[] newItems = new String[items.length + (includeNull ? 2 : 1)];  // accomodate the current page entry (and possibly the NULL entry as well)
    newItems[0] = DesignerResources.getString("LayoutEditor.href.self");
    if (includeNull) newItems[1] = DesignerResources.getString("LayoutEditor.href.disabled");
    System.arraycopy(items, 0, newItems, includeNull ? 2 : 1, items.length);

    combo.setItems(newItems);
  }

  public static void selectPageInCombo(String href, Combo combo){
    if (href != null && href.equals(HREF_DISABLED)){
      combo.setText(DesignerResources.getString("LayoutEditor.href.disabled"));
    }
    else if (href != null && href.length() > 0){
      // The ".ext" check matches anywhere in the href, but removeFileExtension strips only the
      // final extension.
      if (href.indexOf("."+DesignerResources.getString("fileextensions.page.0")) > -1){
        combo.setText(new Path(href).removeFileExtension().toString());
      }
      else{
        combo.setText(href);
      }
    }
    else{
      combo.setText(DesignerResources.getString("LayoutEditor.href.self"));
    }
  }

  /**
   * Reverses selectPageInCombo: if the text equals a combo item, such as "about", the result is
   * "about" plus "." and the first page extension; free text not in the list is returned
   * unchanged.
   */
  public static String getPageFromCombo(Combo combo){
    String page = combo.getText();
    if (page.equals(DesignerResources.getString("LayoutEditor.href.self"))){
      page = HREF_CURRENT;
    }
    else if(page.equals(DesignerResources.getString("LayoutEditor.href.disabled"))){
      page = HREF_DISABLED;
    }
    else{
      // be safe - make sure that the item has the correct file ext
      String[] items = combo.getItems();
      // Empty text skips the loop and is returned as an empty string.
      for (int i = 0; i < items.length && page.length() > 0; i++){
        if (page.equals(items[i])){
          page += ("."+DesignerResources.getString("fileextensions.page.0"));
          break;
        }
      }
    }
    return page;
  }

  public static boolean isComboSetToThisPage(Combo combo){
    // Because && binds tighter than ||, this is true for empty text, or for the self label when it
    // differs from the disabled label.
    return (combo.getText().length() == 0 || combo.getText().equals(DesignerResources.getString("LayoutEditor.href.self")) && !combo.getText().equals(DesignerResources.getString("LayoutEditor.href.disabled")));
  }

  /**
   * Returns no names when the combo shows the disabled label.
   */
  public static String[] getVariableNamesFromPage(LayoutEditorState state, Combo combo){
    if (combo.getText().equals(DesignerResources.getString("LayoutEditor.href.disabled"))){
      return new String[0];
    }

    IFile pageFile = null;
    // the combo specifies this page
    if (isComboSetToThisPage(combo)){
      // If state has no file, pageFile stays null and the path lookup below runs instead.
      pageFile = state.getFile();
    }
    // otherwise, the combo specifies some other page - load that page and parse for the variables
    if (pageFile == null){
      // build the workspace path of the selected page next to the current one
      IPath fileFullPath = new Path(state.getProjectName()).append(state.getCurrentPath().removeLastSegments(1).toString()).append(getPageFromCombo(combo));
      // The page resolves next to the edited file: project name, then the current path minus its
      // last segment, then the page name from getPageFromCombo.
      pageFile = ResourcesPlugin.getWorkspace().getRoot().getFile(fileFullPath);
    }
    return getVariableNamesFromPage(pageFile);
  }

  public static String[] getVariableNamesFromNdx(String ndxPath, String curPath){
    String[] variables = new String[0];
    String var = (String)Util.loadFileIntoProperties(ndxPath, curPath).get("variables");
    if (var != null){
      // The property value is split by StringUtil.parseVector using the given delimiter string.
      Vector v = StringUtil.parseVector(var, "\\,\"");
      variables = (String[])v.toArray(variables);
    }
    return variables;
  }

  public static String[] getVariableNamesFromPage(IFile pageFile){
    String[] variables = new String[0];
    // Files that do not exist or fail Util.isPageName give an empty array.
    if (pageFile.exists() && Util.isPageName(pageFile.getFullPath().toString())){
      InputStream page = null;
      try{
        page = pageFile.getContents(true);
      }
      catch (CoreException e){}
      if (page != null){
        VariableParser parser = new VariableParser(page, true);
        variables = parser.getVariables();
        try {
          page.close();
        } catch (IOException e) {}
      }
    }
    // The parser may return null, which is mapped to an empty array so callers can always loop
    // over the result.
    return variables != null ? variables : new String[0];
  }


}
