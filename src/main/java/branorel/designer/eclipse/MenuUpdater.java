/*
 * Reshapes an IDE workbench window: it drops the Build toolbar item, the Project and Run menus and
 * the Open Workspace entry. It also routes both the toolbar New drop-down and the File > New
 * submenu to one shared NewWizardMenu. The array and interface overloads filter their input down
 * to the WorkbenchWindow overload, which does the work.
 */
package branorel.designer.eclipse;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.internal.provisional.action.ToolBarContributionItem2;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.NewWizardDropDownAction;
import org.eclipse.ui.internal.WorkbenchWindow;
import org.eclipse.ui.ide.IDEActionFactory;

public
class MenuUpdater
{


  public static
  void updateMenu(IWorkbenchWindow[] args)
  {
    // A null array is treated as empty.
    for (int i = 0; args != null && i < args.length; ++i)
    {
        updateMenu(args[i]);
    }
  }

  public static
  void updateMenu(IWorkbenchWindow arg)
  {
    // The 4.x workbench still activates a window while it closes, when the menus can no longer be built.
    if (arg != null && arg instanceof WorkbenchWindow && !arg.getWorkbench().isClosing())
    {
        updateMenu((WorkbenchWindow)arg);
    }
  }

  public static
  void updateMenu(WorkbenchWindow window)
  {
    // remove the Build button from CoolBar
    ICoolBarManager coolbar = window.getCoolBarManager2();
    IContributionItem build = coolbar.find(IDEActionFactory.BUILD.getId());
    if (build != null) coolbar.remove(build);
    // Forces the coolbar to refresh so the removed Build item disappears at once.
    coolbar.update(true);

    // replace New dropdown menu
    NewWizardMenu newWizardMenu = new NewWizardMenu(window);
    MenuCreator creator = new MenuCreator(newWizardMenu);
    // Assumes the standard file toolbar and its New drop-down are present with these ids and
    // types; a missing id gives null here.
    ToolBarContributionItem2 fileToolBarItem = (ToolBarContributionItem2)coolbar.find("org.eclipse.ui.workbench.file");
    IToolBarManager toolBarManager = fileToolBarItem.getToolBarManager();
    ActionContributionItem dropDownItem = (ActionContributionItem)toolBarManager.find("newWizardDropDown");
    NewWizardDropDownAction dropDownAction = (NewWizardDropDownAction)dropDownItem.getAction();
    dropDownAction.setMenuCreator(creator);

    // remove the Project and Run cascading menus from MenuBar
    MenuManager menuBarManager = (MenuManager)window.getMenuBarManager();
    // Removing by id does nothing when that id is absent.
    menuBarManager.remove("project");
    menuBarManager.remove("org.eclipse.ui.run");

    // replace New cascading menu in the File menu
    MenuManager fileMenu = (MenuManager)menuBarManager.find("file");
    fileMenu.remove("openWorkspace");
    IContributionItem[] item = fileMenu.getItems();
    for(int i = 0; i < item.length; i++)
    {
      // Only the first item with id new is replaced; its old entries are cleared before the wizard
      // menu is added.
      if("new".equals(item[i].getId()))
      {
        MenuManager newMenu = (MenuManager)item[i];
        newMenu.removeAll();
        newMenu.add(newWizardMenu);
        break;
      }
    }

    // refresh menu bar
    menuBarManager.updateAll(true);

  }

}
