/*
 * Reads a component's variable list from the properties file named by its attached menu state:
 * getVariables loads that file for the editor state's project, splits comma-separated names and
 * default values and pairs them by position. The menu state can be given at construction or
 * replaced later with setMenuState, and each lookup uses the current one.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Properties;
import java.util.StringTokenizer;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MenuElementState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.widgets.Composite;

/**
 * MenuElement variable-able component
 */
public abstract class DataBasedComponent extends VariableableComponent
{
  protected MenuElementState mState = null;
  /**
   * Passes null as the menu state; null can only match the MenuElementState overload, not the int
   * one, so the call resolves unambiguously.
   */
  public DataBasedComponent(Composite parent, int style, LayoutEditorState eState, int componentState)
                            
  {
    this(parent, style, eState, componentState, null);
  }
  public DataBasedComponent(Composite parent, int style, LayoutEditorState eState, int componentState, int imageType)
                            
  {
    this(parent, style, eState, componentState, imageType, null);
  }
  public DataBasedComponent(Composite parent, int style, LayoutEditorState eState, int componentState, MenuElementState mState)
                            
  {
    super(parent, style, eState, componentState);
          this.mState = mState;
  }
  public DataBasedComponent(Composite parent, int style, LayoutEditorState eState, int componentState, int imageType, MenuElementState mState)
                            
  {
    super(parent, style, eState, componentState, imageType);
          this.mState = mState;
  }
  /**
   * Delegates to getVariables, so a subclass overriding getVariables changes this result too.
   */
  public Variable[] getVariablesList() 
  {
    return getVariables();
  }
  /**
   * Returns null when the menu state, the editor state or the NDX path is null, when the file does
   * not load, or when the names entry is missing or has no tokens. Example: names "a,b,c" with
   * values "1,2" give a=1, b=2 and c without a default. StringTokenizer skips empty fields, so
   * values "1,,3" give b the value 3.
   */
  public Variable[] getVariables()
  {
    Variable[] vars = null;
    if(mState == null || eState == null || mState.getNDX() == null)
    {
      return vars;
    }
    Properties props = Util.loadFile(eState.getProjectName(), mState.getNDX(), null);
    if(props != null)
    {
      // first get list of variables
      String varsString = (String)props.get(DesignerResources.getString("GraphicalResourceComponent.ndxVarsString"));
      StringTokenizer varsList = null;
      if(varsString != null)
      {
        int arrayCount = 0;
        varsList = new StringTokenizer(varsString, ",", false);
        if(varsList.countTokens() > 0)
        {
          // Sized from the token count before the loop consumes any token; with a count of zero
          // the loop never runs either, so null is returned rather than an empty array.
          vars = new Variable[varsList.countTokens()];
        }
        String valString = (String)props.get(DesignerResources.getString("GraphicalResourceComponent.ndxVarValuesString"));
        StringTokenizer valList = null;
        if(valString != null)
        {
          valList = new StringTokenizer(valString, ",", false);
        }
        while(varsList.hasMoreTokens())
        {
          String varName = varsList.nextToken();
          Variable var = new Variable(Variable.PROGRAM_TYPE, varName);
          if(valList != null && valList.hasMoreTokens())
          {
            var.setDefaultText(valList.nextToken());
          }
          vars[arrayCount] = var;
          arrayCount++;  
        }
      }
    }
    return vars;
  }
  /**
   * Expects mState to be set; the path is read straight from it.
   */
  public String getNDXPath()
  {
    return mState.getNDX();
  }
  public void setMenuState(MenuElementState mState)
  {
    this.mState = mState;
  }
  public MenuElementState getMenuState()
  {
    return mState;
  }  
}
