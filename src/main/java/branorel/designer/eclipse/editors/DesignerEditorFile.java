/*
 * Ties a workbench site to the chart file being edited and to an optional Batik style sheet.
 * writeFileAndUpdate writes the chart XML to the file and then points the browser view at that
 * file; each step can also be called on its own.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.BrowserView;
import branorel.designer.eclipse.ServerURLFactory;
import branorel.designer.eclipse.util.Util;

import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * A chart file opened in the designer editor.
 */
public class DesignerEditorFile {

	private IWorkbenchPartSite site;

	// The underlying file.
	private IFile file;
	/**
	 * Stays null until setStyleSheet is called.
	 */
	private StyleSheet styleSheet = null;

	public DesignerEditorFile(IWorkbenchPartSite site, IFile file) {
		this.site = site;
		this.file = file;
	}

	public void writeFileAndUpdate(String xmlChart) {
		writeFile(xmlChart);
		updateBrowser();
	}
	public StyleSheet getStyleSheet(){
		return styleSheet;
	}
	public void setStyleSheet(StyleSheet ss){
		styleSheet = ss;
	}

	// getters
	public IFile getIFile() {
		return file;
	}

	public void setIFile(IFile file) {
		this.file = file;
	}

	public IWorkbenchPartSite getSite() {
		return site;
	}

	// project name of the file
	public String getProjectName() {
		return file.getProject().getName();
	}

	// project path
	public String getProjectPath() {
		// Unlike getProjectName, this returns the project's location in the file system as a
		// string.
		IResource resource = file.getAdapter(IResource.class);
        return resource.getProject().getLocation().toString();
	}

	public void writeFile(String xmlChart) {

		Util.writeFile(file, xmlChart);

	}

	/**
	 * With a null site, no matching view or a null file, the method returns without touching any
	 * view.
	 */
	public void updateBrowser() {
		// do nothing if no site
		if (site == null) return;

		// Point the browser view to the chart file.
		IViewReference[] views = site.getPage().getViewReferences();

		for (int i = 0; views != null && i < views.length; i++) {
			if (views[i].getId().equals("branorel.designer.eclipse.BrowserView")) //$NON-NLS-1$
			{
				// getView(true) restores the view if needed. The view then opens the file's server
				// URL along with its workspace path, and any exception from this is caught and
				// discarded.
				IViewPart part = views[i].getView(true);
				if (part != null
					&& part instanceof BrowserView
					&& file != null) {
					try {
						// open what is in editor
						((BrowserView) part).openTo(
							ServerURLFactory.getURL(this.file),
							file.getFullPath().toString());
					} catch (Exception e) {}
				}
			}
		}
	}

}
