package branorel.designer.eclipse.editors;

import org.eclipse.core.resources.IFile;

/**
 * The interface permitting the designer to
 * process a preview file and return the file to use.
 * 
 */
public interface PreviewProcessor
{
	/**
	 * Receives the preview image file and returns the file the designer uses in place of it.
	 */
	public IFile process(IFile imageFile);
}
