package branorel.designer.eclipse.views.navigator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * A content provider for containers
 * (folders and projects).
 */
public class ContainerContentProvider implements ITreeContentProvider {

	private boolean showClosedProjects = true;

	/**
	 * @see ITreeContentProvider#dispose()
	 */
	public void dispose() {
	}

	/**
	 * @see ITreeContentProvider#getChildren(Object)
	 */
	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof IWorkspace) {
			IProject[] projects =
				((IWorkspace) parentElement).getRoot().getProjects();
			// With closed projects shown, the workspace's own project array is returned without
			// filtering.
			if (showClosedProjects)
				return projects;

			List result = new ArrayList();
			for (int i = 0; i < projects.length; i++)
				if (projects[i].isOpen())
					result.add(projects[i]);
			return result.toArray();
		}
		if (parentElement instanceof IContainer) {
			IContainer container = (IContainer) parentElement;
			// Closed projects and missing folders are not accessible, so they report no children
			// instead of reading members().
			if (container.isAccessible()) {
				try {
					List result = new ArrayList();
					IResource[] children = container.members();
					for (int i = 0; i < children.length; i++) {
						// Files are left out, so the tree lists only projects, folders and other
						// non-file resources.
						if (children[i].getType() != IResource.FILE)
							result.add(children[i]);
					}
					return result.toArray();
				} catch (CoreException e) {
					// fall through and report no children
				}
			}
		}
		return new Object[0];
	}

	/**
	 * @see ITreeContentProvider#getElements(Object)
	 */
	public Object[] getElements(Object element) {
		// The viewer input is treated as a parent, so it should be a workspace or a container.
		return getChildren(element);
	}

	/**
	 * @see ITreeContentProvider#getParent(Object)
	 */
	public Object getParent(Object element) {
		if (element instanceof IResource)
			return ((IResource) element).getParent();
		return null;
	}

	/**
	 * @see ITreeContentProvider#hasChildren(Object)
	 */
	public boolean hasChildren(Object element) {
		// Builds the full child list just to test for emptiness, reading members() on every call.
		return getChildren(element).length > 0;
	}

	/**
	 * @see IContentProvider#inputChanged(Viewer, Object, Object)
	 */
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
	/**
	 * Sets whether this content provider should show closed projects.
	 *
	 * @param show <code>true</code> if closed projects should be included,
	 *		and <code>false</code> otherwise
	 */
	public void showClosedProjects(boolean show) {
		this.showClosedProjects = show;
	}
}
