/*
 * Extends variable-aware layout components with a backing workspace file, given as a path whose
 * first segment is the project. The path is split into projectName and fileName at construction.
 * The Edit menu entry later combines projectName with the subclass's getFileToOpen to open that
 * file in an editor. getNDXVariables reads a properties file from the same project and builds
 * program variables from a comma-separated list of names and a matching comma-separated list of
 * defaults, where a backslash before a comma keeps that comma inside a value.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import chartworks.es.util.StringUtil;

import java.util.Properties;
import java.util.StringTokenizer;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class GraphicalResourceComponent extends VariableableComponent {
  
  /**
   * Set only by the index constructor.
   */
  protected String fullPath = null;
  protected String fileName = null;
  protected String projectName = null;
  
  protected boolean pieChart = false;
  protected boolean dataChart = false;

  public GraphicalResourceComponent(Composite p, int s, String path, LayoutEditorState state, int index)
  {
    super(p, s, state, index);
    fullPath = path;
    setProjectAndFileName(path);
    
  }

  public GraphicalResourceComponent(Composite p, int s, String path, LayoutEditorState state, int x, int y)
  {
    super(p, s, state, x, y);
    setProjectAndFileName(path);
  }
  
  /**
   * Puts Edit first, ahead of every entry the superclass chain adds.
   */
  protected void addMenuItems(Menu menu, SelectionListener menuListener)
  {
    addEditMenuItem(menu, menuListener);
    super.addMenuItems(menu, menuListener);
  }

  protected void addEditMenuItem(Menu menu, SelectionListener menuListener)
  {
    MenuItem edit = new MenuItem(menu, SWT.PUSH);
    edit.setText( DesignerResources.getString(
        "branorel.designer.eclipse.editors.layout.widgets.GraphicalResourceComponent.editMenuItem") );
    edit.addSelectionListener(menuListener);
  }

  /**
   * The Edit item is matched by its label. The file opens only if it exists in the project, and
   * false is returned either way. Any other item goes to the superclass.
   */
  protected boolean handleMenuEvent(SelectionEvent e)
  {
    if (((MenuItem)e.widget).getText().equals(
        DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.GraphicalResourceComponent.editMenuItem"))) {
      IProject proj = Util.getProject(projectName);
      IFile file = proj.getFile(getFileToOpen());
      if (file.exists()) 
        EclipsePlugin.openEditor(file);
      return false;
    }
    
    return super.handleMenuEvent(e);
  }

  protected abstract String getFileToOpen();
  
  /**
   * Example: "proj/pages/a.txt" gives projectName "proj" and fileName "pages/a.txt".
   */
  protected void setProjectAndFileName(String path) 
  {
    Path pth = new Path(path);
    projectName = pth.segment(0);
    fileName = pth.removeFirstSegments(1).toString();
  }
  
  public String getFileName()
  {
    return fileName;
  }
  
  public String getProjectName()
  {
    return projectName;
  }
  
  public void determineVariables()
  {
    variables = getVariablesList();
  }

  /**
   * Returns null when the file can't be loaded or lacks the names key, and an empty array when the
   * names value has no tokens. Otherwise it returns one Variable per name, in listed order.
   * Defaults are paired with names by position: names past the last default get an empty default,
   * and extra defaults are ignored.
   */
  protected Variable[] getNDXVariables(String file, IPath path)
  {
    Variable vars[] = null;
    Properties p = Util.loadFile(projectName, file, path);
    if (p != null) {
      String varString = (String)p.get(
          DesignerResources.getString(
          "GraphicalResourceComponent.ndxVarsString"));
      if (varString != null) {
        StringTokenizer st = new StringTokenizer(varString, ",", false);
        if (st.countTokens() > 0) {
          vars = new Variable[st.countTokens()];
          
          String defVarString = (String)p.get(
              DesignerResources.getString(
              "GraphicalResourceComponent.ndxVarValuesString"));
          
          String strings[] = null;
          
          try {
            // Splits on every comma, escaped or not, and the loop below rejoins pieces split at an
            // escaped comma. If the pattern fails to compile, the whole string is kept as one
            // default. A missing defaults key gives no defaults at all.
            RE pattern = new RE(",");
            strings = defVarString == null ? new String[0] : pattern.split(defVarString);
          } catch (RESyntaxException rse) {
            // store it all
            strings = new String[1];
            strings[0] = defVarString;
          }
          
          String stuff[] = new String[strings.length];
          
          // now, I have to catch any instances where escaped commas appear
          // also, any trailing slashes, the variable value might have ended
          // with a slash, causing it to have a comma if not escaped
          int i = 0;
          boolean lastStringEndedWithSlash = false;
          
          // Trace for the text a\,b,c: splitting gives a\ then b then c. Because a\ ends with a
          // backslash, b is appended to it and i stays put, and the unescape turns it into a,b.
          // Then c fills the next slot, so the defaults are a,b and c. Escaped quotes are
          // unescaped the same way.
          for (int j = 0; j < strings.length; j++) {
            String s = strings[j];
            
            if (lastStringEndedWithSlash) 
              stuff[i] = stuff[i] + "," + s;
            else
              stuff[i] = s;
              
            lastStringEndedWithSlash = s.endsWith("\\");
  
            // now, change "\," to "," and "\"" to """
            stuff[i] = StringUtil.replace("\\,", ",", stuff[i]);
            stuff[i] = StringUtil.replace("\\\"", "\"", stuff[i]);
            
            // i counts only finished values, so a last piece that still ends in a backslash is
            // never counted and is not copied below.
            if (!lastStringEndedWithSlash) 
              i++;
          }
  
          strings = new String[i];
          for (int j = 0; j < strings.length; j++)
            strings[j] = stuff[j];
          
          // StringTokenizer skips empty names, so a,,b yields two variables, and the array was
          // sized by countTokens so the indices line up.
          int i1 = 0;
          while (st.hasMoreTokens()) {
            String name = st.nextToken();
            Variable var = new Variable(Variable.PROGRAM_TYPE, name);
            if (i1 < strings.length) // maybe they didn't put a default value 
              var.setDefaultText(strings[i1]);
            else
              var.setDefaultText("");
            vars[i1] = var;
            i1++;
          }
        } else // no length, return empty array
          vars = new Variable[0];
      }
    }
    return vars;
  }
  
  public abstract boolean showValue();
}
