package branorel.designer.eclipse.editors.layout.variables;

import org.eclipse.swt.widgets.TabFolder;

/**
 * This is the interface that should be implemented by classes that want to 
 *  add information to <code>PdfVariableEditor</code> for allowing the user to
 *  set options concerning the specific component associated with the 
 *  implementing class.
 * To use this interface, implement the <code>addComponentPdfOptions</code>
 *  method of this interface; then, whenever it is desired to add a tab to
 *  <code>PdfVariableEditor</code>, call the <code>addComponentPdfOptions</code>
 *  method, passing in the tab folder to which to add the additional tab, and 
 *  the minimum width of the panel.
 */
public interface Customizable
{
	
	/**
	 * Adds additional property tabs specific to the implementing component
	 *  to the property editor.
	 *
	 * @param folder          a tab folder to add new tabs to 
	 * @param width           reasonable width for controls
	 */
	public void addComponentPdfOptions(TabFolder folder, 
												  int width);
}
