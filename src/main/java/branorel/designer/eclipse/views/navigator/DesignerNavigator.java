/*
 * Extends the workbench resource navigator so that its tree hides resources matching the patterns
 * stored under "ResourceNavigator.filters" in DesignerResources. It also replaces the main action
 * group with one whose context menu is rebuilt in a fixed order each time it opens: a New submenu
 * of wizards, then the inherited goto, open, refactor, import/export and workspace groups, an
 * additions slot, and finally properties.
 */
package branorel.designer.eclipse.views.navigator;

import branorel.designer.eclipse.NewWizardMenu;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.internal.views.navigator.ResourceNavigatorMessages;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.views.navigator.IResourceNavigator;
import org.eclipse.ui.views.navigator.MainActionGroup;
import org.eclipse.ui.views.navigator.ResourceNavigator;
import org.eclipse.ui.views.navigator.ResourcePatternFilter;

/**
 * Resource navigator view that filters resources by the configured
 * patterns and offers a custom context menu.
 */
public class DesignerNavigator extends ResourceNavigator implements ISetSelectionTarget, IResourceNavigator {


	/** 
	 * Creates the part control for this view part.
	 * 
	 * @param parent	the parent composite of the new control
	 */
	@Override
	public void createPartControl(Composite parent) {
		// The superclass creates the viewer, so the filter can only be attached after this call.
		super.createPartControl(parent);
		ResourcePatternFilter filter = new ResourcePatternFilter();
		filter.setPatterns(DesignerResources.getStringArray("ResourceNavigator.filters"));
		getViewer().addFilter(filter);
	}

	/** 
	 * Initializes the actions for the context menu.
	 */
	protected void makeActions() {

		
		// The anonymous subclass overrides only fillContextMenu and reuses the action groups and
		// actions it inherits through fields.
		setActionGroup(
			new MainActionGroup(this) {
        
          /* (non-Javadoc)
         * @see org.eclipse.ui.views.navigator.MainActionGroup#fillContextMenu(org.eclipse.jface.action.IMenuManager)
         */
        public void fillContextMenu(IMenuManager menu) {
          IStructuredSelection selection = (IStructuredSelection) getContext().getSelection();
		  // The New submenu is added first so that the wizard entries head the menu.
		  MenuManager submenu = new MenuManager(ResourceNavigatorMessages.ResourceNavigator_new);
		  menu.add(submenu);
          submenu.add(
              new NewWizardMenu(navigator.getSite().getWorkbenchWindow()));
          
          gotoGroup.fillContextMenu(menu);
          this.openGroup.fillContextMenu(menu);
          menu.add(new Separator());
          this.refactorGroup.fillContextMenu(menu);
          menu.add(new Separator());
          menu.add(this.importAction);
          menu.add( this.exportAction);
          // Import and export get the current selection each time the menu is filled, so their
          // enablement follows it.
          this.importAction.selectionChanged(selection);
          this.exportAction.selectionChanged(selection);
          menu.add(new Separator());
          this.workspaceGroup.fillContextMenu(menu);
          // These named separators mark the standard slot where other contributions can be
          // inserted.
          menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
          menu.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS + "-end"));
          menu.add(new Separator());
          // Properties are offered only when exactly one element is selected; with none or
          // several, the entry is left out.
          if (selection.size() == 1) {
              this.propertyDialogAction.selectionChanged(selection);
              menu.add(propertyDialogAction);
          }
        }			
      }
		);
	}
}
