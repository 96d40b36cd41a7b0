package branorel.designer.eclipse;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class DesignerPerspective implements IPerspectiveFactory
{
	public void createInitialLayout(IPageLayout layout)
	{
		// The folder "topLeft" is split off above the editor area at a ratio of 0.7 and holds the
		// navigator.
		IFolderLayout editorfolder = layout.createFolder("topLeft",IPageLayout.TOP, (float)0.7,
				layout.getEditorArea());
		editorfolder.addView("branorel.designer.eclipse.views.navigator.DesignerNavigator");

		// The browser view is placed to the right of "topLeft", splitting it at a ratio of 0.2; the
		// system output and server debug views are tabs behind it.
		IFolderLayout bottom = layout.createFolder("top", //$NON-NLS-1$
				IPageLayout.RIGHT, (float)0.2, "topLeft"); //$NON-NLS-1$
		bottom.addView("branorel.designer.eclipse.BrowserView"); //$NON-NLS-1$
		bottom.addView("branorel.designer.eclipse.views.system.SystemStreamView"); //$NON-NLS-1$
		bottom.addView("branorel.designer.eclipse.views.debug.ServerDebugView"); //$NON-NLS-1$
	}
}
