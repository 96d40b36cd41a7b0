/*
 * Supplies the drop-down menu for a toolbar action from a single NewWizardMenu, held in a
 * MenuManager that is built lazily on the first getMenu call and reused until dispose() clears it.
 */
package branorel.designer.eclipse;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

class MenuCreator
    implements IMenuCreator {

    MenuCreator(NewWizardMenu newWizardMenu) {
	wizardMenu = newWizardMenu;
    }

    private void ensureMenuManager() {
	if (menuManager == null) {
	    menuManager = new MenuManager();
	    menuManager.add(wizardMenu);
	}
    }

    public Menu getMenu(Control control) {
	ensureMenuManager();
	return menuManager.createContextMenu(control);
    }

    public Menu getMenu(Menu menu) {
	ensureMenuManager();
	Menu menu1 = new Menu(menu);
	IContributionItem items[] = menuManager.getItems();
	for (int i = 0; i < items.length; i++) {
	    IContributionItem item = items[i];
	    IContributionItem fillItem = item;
	    // action items get a fresh copy for the new menu
	    if (item instanceof ActionContributionItem) {
		ActionContributionItem actionItem = (ActionContributionItem) item;
		// The copy shares the same action, so enabling and running it behave as in the original
		// item.
		fillItem = new ActionContributionItem(actionItem.getAction());
	    }
	    // Index -1 appends each item at the end of the new submenu; non-action items such as the
	    // wizard menu are filled in directly.
	    fillItem.fill(menu1, -1);
	}

	return menu1;
    }

    public void dispose() {
	if (menuManager != null) {
	    menuManager.dispose();
	    // Clearing the field lets a later getMenu call rebuild the manager.
	    menuManager = null;
	}
    }

    NewWizardMenu wizardMenu;
    private MenuManager menuManager;
}
