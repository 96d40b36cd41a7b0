/*
 * Implements the add, modify, remove and move actions of an editable list whose items are process
 * module names. Parameter values live in a shared DataEditorState under names built by
 * determineFullName from each item's list position, so moving or removing an item means renaming
 * properties. Module descriptions are looked up by name in the moduleInfos table through
 * ProcessModuleEditorUtil.getModuleInfo. The remove and move handlers collect renamed values in a
 * temporary table and write them back only after every source property has been read and removed.
 * An item without a description gets an information dialog, and its properties are not touched.
 */
package branorel.designer.eclipse.editors.data.processmoduleactions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.server.api.NDSPostProcessorInterfaceInfo;
import branorel.server.api.NDSPostProcessorInterfaceParameterInfo;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class ProcessModuleActions
  extends EditableListAction
{

  /**
   * Module descriptions looked up by module name; set by the constructor or setModuleInfos and
   * handed to both dialogs.
   */
  protected Hashtable moduleInfos = null;
  /**
   * Property store holding the module parameter values under their full names; every handler below
   * reads, removes or sets properties here.
   */
  protected DataEditorState state = null;
    
  /**
   * Only stores the two references; both can be replaced later through the setters.
   */
  public ProcessModuleActions(Hashtable moduleInfos,
                              DataEditorState state)
  {
    super(true);
    setModuleInfos(moduleInfos);
    setState(state);
  }

  public void setModuleInfos(Hashtable moduleInfos)
  {
    this.moduleInfos = moduleInfos;
  }

  public void setState(DataEditorState state)
  {
    this.state = state;
  }

  /**
   * Runs two dialogs in turn: the first picks a module name, the second edits that module's
   * parameters for a new item at position items.size(), one past the current last item. Returns
   * the module name to add, or null when either dialog is cancelled or the picked name has no
   * description.
   */
  public Object handleAddAction(Shell shell,
                                Vector items,
                                String[] vectorNames)
  {
    ProcessModuleSelectedDialog moduleSelectedDialog =
      new ProcessModuleSelectedDialog(shell,moduleInfos);
    if(moduleSelectedDialog.open() != Window.OK)
    {
      return null;
    }
    NDSPostProcessorInterfaceInfo moduleInfo =
      ProcessModuleEditorUtil.getModuleInfo(moduleInfos,
                                            moduleSelectedDialog.getModuleName());
    // A picked name that is not found in moduleInfos drops the add silently, unlike the modify
    // path, which shows a message.
    if(moduleInfo == null)
    {
      return null;
    }
    ProcessModuleEditorDialog moduleEditorDialog =
      new ProcessModuleEditorDialog(shell,state,moduleInfo,moduleInfos,items.size());
    if(moduleEditorDialog.open() != Window.OK)
    {
      return null;
    }
    // saveValues is called only after OK, so a cancelled editor never reaches it.
    moduleEditorDialog.saveValues();

    return moduleInfo.getName();
  }

  /**
   * Reopens the editor for the item at index, passing index so the parameter names are built for
   * that position. Returns the module name, or null on cancel or a missing description.
   */
  public Object handleModifyAction(Shell shell,
                                   Vector items,
                                   String[] vectorNames,
                                   int index)
  {
    NDSPostProcessorInterfaceInfo moduleInfo =
      ProcessModuleEditorUtil.getModuleInfo(moduleInfos,(String)items.elementAt(index));
    // An item whose name has no description cannot be edited, so the user is told and null is
    // returned.
    if(moduleInfo == null)
    {
      MessageDialog.openInformation(shell,
                                    DesignerResources.getString("ProcessModuleActions.handleModifyAction.noInfo.title"),
                                    DesignerResources.format("ProcessModuleActions.handleModifyAction.noInfo.message",
                                                             (String)items.elementAt(index)));
      return null;
    }
    ProcessModuleEditorDialog moduleEditorDialog =
      new ProcessModuleEditorDialog(shell,state,moduleInfo,moduleInfos,index);
    if(moduleEditorDialog.open() != Window.OK)
    {
      return null;
    }
    moduleEditorDialog.saveValues();
    return moduleInfo.getName();
  }

  /**
   * Delegates with confirm set to true, so this form always puts the question first.
   */
  public boolean handleRemoveAction(Shell shell,
                                    Vector items,
                                    int index)
  {
    return handleRemoveAction(shell,items,index,true);
  }


  /**
   * Removes the item at index. Once confirmed, it deletes that item's parameter properties, then
   * renames the properties of every later item so their names fit their new positions. Returns
   * false only when the question is declined. The items vector itself is not changed here.
   */
  public boolean handleRemoveAction(Shell shell,
                                    Vector items,
                                    int index,
                                    boolean confirm)
  {
    boolean result = true;
    // With confirm false the question is skipped and result stays true.
    if(confirm)
    {
      result = Util.askYesNo(shell,DesignerResources.getString("ProcessModuleActions.remove.question")) == "YES";
    }

    if(result)
    {
      String moduleName = (String)items.elementAt(index);
      NDSPostProcessorInterfaceInfo moduleInfo =
        ProcessModuleEditorUtil.getModuleInfo(moduleInfos,moduleName);
      if(moduleInfo != null)
      {
        // Remove all parameters from state
        NDSPostProcessorInterfaceParameterInfo[] parameters =
          moduleInfo.getParameters();
        if(parameters != null)
        {
          for(int i=0;i<parameters.length;i++)
          {
            // Each name is built from the removed item's position, the module's indexed flag and
            // the state, the same inputs the later items use for their source names.
            String fullName =
              ProcessModuleEditorUtil.determineFullName(index,parameters[i],moduleInfo.getIsIndexed(),state);
            state.removeProperty(fullName);
          }
        }
        // Additional parameters are keyed by their property names, with no position passed to
        // determineFullName, so each key is removed as it stands.
        Hashtable additionalParameters = moduleInfo.getAdditionalParameters();
        if(additionalParameters != null)
        {
          Enumeration keys = additionalParameters.keys();
          while(keys.hasMoreElements())
          {
            state.removeProperty((String)keys.nextElement());
          }
        }
      }else
      {
        // Without a description the item's parameter names cannot be built, so its properties stay
        // in the state and only a message is shown.
        MessageDialog.openInformation(shell,
                                      DesignerResources.getString("ProcessModuleActions.handleRemoveAction.noInfo.title"),
                                      DesignerResources.format("ProcessModuleActions.handleRemoveAction.noInfo.message",
                                                               moduleName));
      }
      // Now for all options below this we need to re-set their parameters
      Hashtable toSet = new Hashtable();
      // Starts at index+1 because earlier items keep their positions. Since the vector is not
      // shifted here, i is still each later item's old position.
      for(int i=index+1;i<items.size();i++)
      {
        String thisOptionName = (String)items.elementAt(i);
        NDSPostProcessorInterfaceInfo thisModuleInfo =
          ProcessModuleEditorUtil.getModuleInfo(moduleInfos,thisOptionName);
        if(thisModuleInfo != null)
        {
          NDSPostProcessorInterfaceParameterInfo[] parameters =
            thisModuleInfo.getParameters();
          if(parameters != null)
          {
            for(int j=0;j<parameters.length;j++)
            {
              NDSPostProcessorInterfaceParameterInfo parameter =
                parameters[j];
              // The source name uses the item's current position i, exactly as a parameter name is
              // built elsewhere.
              String fromName = ProcessModuleEditorUtil.determineFullName(i,
                                                                          parameter,
                                                                          thisModuleInfo.getIsIndexed(),
                                                                          state);
              // The extra argument is -1 for items with the same module name as the removed one
              // and 0 otherwise, so source and target differ only through how determineFullName
              // treats it. Example: removing item 0 of [A, B, A] passes 0 for B at position 1 and
              // -1 for A at position 2.
              String toName = ProcessModuleEditorUtil.determineFullName(i,
                                                                        parameter,
                                                                        thisModuleInfo.getIsIndexed(),
                                                                        state,
                                                                        thisOptionName.equals(moduleName) ? -1 : 0);
              String value = state.getProperty(fromName);
              // Only stored values move; a parameter with no property gets no target entry, so
              // nothing is created for it.
              if(value != null)
              {
                toSet.put(toName,value);
                state.removeProperty(fromName);
              }
            }
          }
          // Here the value comes from the description's own table, not from the state, and the key
          // is unchanged, so the later write stores the description's value under the same name.
          Hashtable additionalParameters = thisModuleInfo.getAdditionalParameters();
          if(additionalParameters != null)
          {
            Enumeration fromNames = additionalParameters.keys();
            while(fromNames.hasMoreElements())
            {
              String fromName = (String)fromNames.nextElement();
              toSet.put(fromName,(String)additionalParameters.get(fromName));
              state.removeProperty(fromName);
            }
          }
        }else
        {
          // Without a description this later item cannot be renamed, so its properties keep their
          // old names and the user is told.
          MessageDialog.openInformation(shell,
                                        DesignerResources.getString("ProcessModuleActions.handleRemoveAction.noInfo.title"),
                                        DesignerResources.format("ProcessModuleActions.handleRemoveAction.noInfo.cantchange.message",
                                                                 thisOptionName));
        }
      }
      // Now set them
      Enumeration names = toSet.keys();
      // Writing waits until all sources are removed. Otherwise a target such as an item's new name
      // could equal the next item's old name and be read and removed as that item's source,
      // passing on the wrong value.
      while(names.hasMoreElements())
      {
        String name = (String)names.nextElement();
        String value = (String)toSet.get(name);
        state.setProperty(name,value);
      }
    }
    return result;
  }


  /**
   * Called before the item at index moves up one place. It swaps the parameter properties of this
   * item and the one above: this item's move from position index to index-1, and the other item's
   * from index-1 to index. Returns true in every case, including a missing description.
   */
  public boolean preUpAction(Shell shell,
                             Vector items,
                             int index)
  {
    String thisItemName = (String)items.elementAt(index);
    NDSPostProcessorInterfaceInfo thisItemInfo =
      ProcessModuleEditorUtil.getModuleInfo(moduleInfos,thisItemName);
    // At index 0 the clamp reuses this item as the item above, which keeps elementAt in range;
    // names are still built with index-1, which is -1.
    String upItemName = (String)items.elementAt(index > 0 ? index-1 : index);
    NDSPostProcessorInterfaceInfo upItemInfo =
      ProcessModuleEditorUtil.getModuleInfo(moduleInfos,upItemName);
    // One buffer serves both items. Example: for [A, A] with index 1, the first loop queues the
    // value of name(1) under name(0), and the second loop still reads the old name(0) value,
    // because nothing has been written yet.
    Hashtable toSet = new Hashtable();
    if(thisItemInfo != null)
    {
      NDSPostProcessorInterfaceParameterInfo[] parameters =
        thisItemInfo.getParameters();
      if(parameters != null)
      {
        for(int j=0;j<parameters.length;j++)
        {
          NDSPostProcessorInterfaceParameterInfo parameter =
            parameters[j];
          String fromName = ProcessModuleEditorUtil.determineFullName(index,
                                                                      parameter,
                                                                      thisItemInfo.getIsIndexed(),
                                                                      state);
          String toName = ProcessModuleEditorUtil.determineFullName(index-1,
                                                                    parameter,
                                                                    thisItemInfo.getIsIndexed(),
                                                                    state);
          String value = state.getProperty(fromName);
          if(value != null)
          {
            toSet.put(toName,value);
            state.removeProperty(fromName);
          }
        }
      }
    }else
    {
      // A missing description here leaves this item's properties in place, while the item above is
      // still renamed.
      MessageDialog.openInformation(shell,
                                    DesignerResources.getString("ProcessModuleActions.preUpAction.noInfo.title"),
                                    DesignerResources.format("ProcessModuleActions.preUpAction.noInfo.message",
                                                             thisItemName));
    }

    if(upItemInfo != null)
    {
      NDSPostProcessorInterfaceParameterInfo[] parameters =
        upItemInfo.getParameters();
      if(parameters != null)
      {
        for(int j=0;j<parameters.length;j++)
        {
          NDSPostProcessorInterfaceParameterInfo parameter =
            parameters[j];
          // The item above has its values at position index-1, and they move down into position
          // index.
          String fromName = ProcessModuleEditorUtil.determineFullName(index-1,
                                                                      parameter,
                                                                      upItemInfo.getIsIndexed(),
                                                                      state);
          String toName = ProcessModuleEditorUtil.determineFullName(index,
                                                                    parameter,
                                                                    upItemInfo.getIsIndexed(),
                                                                    state);
          String value = state.getProperty(fromName);
          if(value != null)
          {
            toSet.put(toName,value);
            state.removeProperty(fromName);
          }
        }
      }
    }else
    {
      MessageDialog.openInformation(shell,
                                    DesignerResources.getString("ProcessModuleActions.preUpAction.noInfo.title"),
                                    DesignerResources.format("ProcessModuleActions.preUpAction.noInfo.message",
                                                             upItemName));
    }
    // Now set them
    Enumeration names = toSet.keys();
    // Written only after both loops have removed their sources, so neither item's values overwrite
    // the other's before they are read.
    while(names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      String value = (String)toSet.get(name);
      state.setProperty(name,value);
    }
    return true;
  }

  /**
   * Mirror of preUpAction for a move down: this item's properties go from index to index+1, and
   * the next item's from index+1 to index. Here upItemName holds the item below. Returns true in
   * every case.
   */
  public boolean preDownAction(Shell shell,
                             Vector items,
                             int index)
  {
    String thisItemName = (String)items.elementAt(index);
    NDSPostProcessorInterfaceInfo thisItemInfo =
      ProcessModuleEditorUtil.getModuleInfo(moduleInfos,thisItemName);
    // For the last item the clamp reuses it as its own neighbour, keeping elementAt in range while
    // names are still built for index+1.
    String upItemName = (String)items.elementAt(index+1 < items.size() ? index+1 : index);
    NDSPostProcessorInterfaceInfo upItemInfo =
      ProcessModuleEditorUtil.getModuleInfo(moduleInfos,upItemName);
    Hashtable toSet = new Hashtable();
    if(thisItemInfo != null)
    {
      NDSPostProcessorInterfaceParameterInfo[] parameters =
        thisItemInfo.getParameters();
      if(parameters != null)
      {
        for(int j=0;j<parameters.length;j++)
        {
          NDSPostProcessorInterfaceParameterInfo parameter =
            parameters[j];
          String fromName = ProcessModuleEditorUtil.determineFullName(index,
                                                                      parameter,
                                                                      thisItemInfo.getIsIndexed(),
                                                                      state);
          String toName = ProcessModuleEditorUtil.determineFullName(index+1,
                                                                    parameter,
                                                                    thisItemInfo.getIsIndexed(),
                                                                    state);
          String value = state.getProperty(fromName);
          if(value != null)
          {
            toSet.put(toName,value);
            state.removeProperty(fromName);
          }
        }
      }
    }else
    {
      MessageDialog.openInformation(shell,
                                    DesignerResources.getString("ProcessModuleActions.preDownAction.noInfo.title"),
                                    DesignerResources.format("ProcessModuleActions.preDownAction.noInfo.message",
                                                             thisItemName));
    }

    if(upItemInfo != null)
    {
      NDSPostProcessorInterfaceParameterInfo[] parameters =
        upItemInfo.getParameters();
      if(parameters != null)
      {
        for(int j=0;j<parameters.length;j++)
        {
          NDSPostProcessorInterfaceParameterInfo parameter =
            parameters[j];
          // The item below has its values at position index+1, and they move up into position
          // index.
          String fromName = ProcessModuleEditorUtil.determineFullName(index+1,
                                                                      parameter,
                                                                      upItemInfo.getIsIndexed(),
                                                                      state);
          String toName = ProcessModuleEditorUtil.determineFullName(index,
                                                                    parameter,
                                                                    upItemInfo.getIsIndexed(),
                                                                    state);
          String value = state.getProperty(fromName);
          if(value != null)
          {
            toSet.put(toName,value);
            state.removeProperty(fromName);
          }
        }
      }
    }else
    {
      MessageDialog.openInformation(shell,
                                    DesignerResources.getString("ProcessModuleActions.preDownAction.noInfo.title"),
                                    DesignerResources.format("ProcessModuleActions.preDownAction.noInfo.message",
                                                             upItemName));
    }
    // Now set them
    Enumeration names = toSet.keys();
    // As in preUpAction, all writes follow both loops, so a swap between two items of the same
    // module does not lose a value.
    while(names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      String value = (String)toSet.get(name);
      state.setProperty(name,value);
    }
    return true;
  }

}
