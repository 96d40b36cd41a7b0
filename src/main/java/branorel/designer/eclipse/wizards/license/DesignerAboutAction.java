package branorel.designer.eclipse.wizards.license;

import java.util.Hashtable;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchWindow;

/**
 * @see Action
 */
public class DesignerAboutAction extends Action
{
	/** the workbench window the dialog is opened on */
	protected IWorkbenchWindow window;
	/** listener hashtable */
	protected static Hashtable menuListeners = new Hashtable();

	/** constructor */
	public DesignerAboutAction(IWorkbenchWindow window){
		super(DesignerResources.getString("About.text"));
		this.window = window;
	}

	/** @see Action#run */
	public void run(){
		new DesignerAboutDialog(window).open();
	}

	/** Update the about menu on a list of windows */
	public static void updateMenu(IWorkbenchWindow windows[]){
		// A null array is treated as empty, so nothing is updated.
		for(int i=0; windows!=null && i<windows.length; i++)
			updateMenu(windows[i]);
	}

	/** Update the about menu on a window */
	public static void updateMenu(final IWorkbenchWindow window){
		// first add a listener for when the menu is about to be shown
		if(window==null) return;
		// The help menu is looked up by its path "help"; the cast assumes the workbench window is
		// the workbench's own WorkbenchWindow.
		IMenuManager manager = ((WorkbenchWindow)window).getMenuBarManager().findMenuUsingPath("help");
		if(manager==null) return;
		IMenuListener listener = null;
		// One listener per window is kept in the static table, so repeated calls reuse the same
		// instance. The lock guards the shared table.
		synchronized(menuListeners){
			listener = (IMenuListener)menuListeners.get(window);
			if(listener==null){
				listener = new IMenuListener(){
					public void menuAboutToShow(IMenuManager manager){
						// This runs every time the help menu is about to show. The instanceof
						// check in the two-argument updateMenu makes later runs return early.
						updateMenu(window,manager);
					}
				};
				menuListeners.put(window,listener);
			}
		}
		// Removing before adding keeps a window from getting the same listener twice when
		// updateMenu runs again.
		manager.removeMenuListener(listener);
		manager.addMenuListener(listener);
	}

	/** update the about menu on the window */
	public static void updateMenu(IWorkbenchWindow window,IMenuManager manager){
		// quit if manager is null
		if(manager==null) return;
		// quit if we've already made the menu item
		IContributionItem existing = manager.find(ActionFactory.ABOUT.getId());
		// If the item is already this action, it was replaced earlier; returning keeps a second
		// About entry out of the menu.
		if(existing instanceof DesignerAboutAction) return;
		// destroy about item
		manager.remove(existing);
		IContributionItem updateItem = manager.find("org.eclipse.update.ui.updateMenu");
		if(updateItem!=null){
		    // The software update entry is removed only when the plugin disallows it.
		    if(!EclipsePlugin.getDefault().isSoftwareUpdatesMenuAllowed()){
				manager.remove(updateItem);
			}
		}
		// create and add the new menu item
		Action action = new DesignerAboutAction(window);
		if(existing instanceof ActionContributionItem) action.setText(DesignerResources.getString("About.text"));
		// This uses the About id, so the find by the About id above locates it next
		// time and stops.
		action.setId(ActionFactory.ABOUT.getId());
		manager.add(action);
	}
}
