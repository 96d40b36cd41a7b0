/*
 * Builds a new-wizard menu from the window's wizard shortcuts: shortcuts tagged "project" come
 * first, then a separator, then the other shortcuts, then the show-dialog action; a disabled menu
 * contributes nothing.
 */
package branorel.designer.eclipse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.BaseNewWizardMenu;
import org.eclipse.ui.internal.actions.NewWizardShortcutAction;

public class NewWizardMenu extends BaseNewWizardMenu {
	public NewWizardMenu(IWorkbenchWindow window) {
		super(window,null);
	}
	
	/**
	 * For shortcuts [P (project), X] the result is [P, separator, X, separator, dialog action];
	 * with no shortcuts at all it is [separator, dialog action].
	 */
	protected void addItems(List list) {
		ArrayList shortcuts = new ArrayList();
		addShortcuts(shortcuts);
		Iterator it = shortcuts.iterator();
		while (it.hasNext()) {
			Object item = it.next();
			// project wizards are moved ahead of the other shortcuts
			if (item instanceof ActionContributionItem &&
				isProjectShortcut(((ActionContributionItem)item).getAction()))
			 {
				it.remove();
				list.add(item);
			}
		}
		
		//manage the order and make sure to group the project wizzards together
		list.add(new Separator());

		// The loop removed the project shortcuts, so only non-project ones remain here; this block
		// and its separator are skipped when every shortcut was a project one.
		if (!shortcuts.isEmpty()) {
			list.addAll(shortcuts);
			list.add(new Separator());
		}
		list.add(new ActionContributionItem(getShowDialogAction()));
	}
	private boolean isProjectShortcut(org.eclipse.jface.action.IAction action) {
		// Any other action type counts as non-project.
		if (action instanceof NewWizardShortcutAction) {
			String [] tags = ((NewWizardShortcutAction)action).getWizardDescriptor().getTags();
			for(int i = 0 ; i<tags.length ; i++) {
				if("project".equals(tags[i])) //$NON-NLS-1$
					return true;
			}
		}
		return false;
	}
	
	protected org.eclipse.jface.action.IContributionItem[] getContributionItems() {
		if(isEnabled())
			return super.getContributionItems();
		else {
			return new org.eclipse.jface.action.IContributionItem[0];
		}
	}
}
