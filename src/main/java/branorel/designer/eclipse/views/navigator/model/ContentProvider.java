/*
 * Navigator content provider that inherits all of its behaviour from the workbench provider
 * unchanged.
 */
package branorel.designer.eclipse.views.navigator.model;

import org.eclipse.ui.model.WorkbenchContentProvider;

public class ContentProvider extends WorkbenchContentProvider
{
}
