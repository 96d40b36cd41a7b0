package branorel.designer.eclipse.views.debug;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Provides the log entries of a ServerDebugView.
 */
public class ServerDebugViewContentProvider implements IStructuredContentProvider {
	private ServerDebugView view;
	
	/**
	 * Constructs a logview content provider.
	 */
	public ServerDebugViewContentProvider(ServerDebugView view) {
		super();
		this.view = view;
	}
	
	/*
	 * @see IContentProvider#dispose()
	 */
	public void dispose() {
	}

	/*
	 * @see IStructuredContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object element) {
		// Ignores the viewer input and returns the view's current entries, so each refresh sees
		// the latest list.
		return view.getLogs();
	}

	/*
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
