/*
 * Maps a ServerDebugEntry to the view's four columns: a blank first column, then its date, message
 * and id. No images are supplied, and any other column index yields an empty string.
 */
package branorel.designer.eclipse.views.debug;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels for the table viewer.
 */
public class ServerViewLabelProvider extends LabelProvider implements ITableLabelProvider {
	/*
	 * @see ITableLabelProvider#getColumnImage(Object, int)
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		return null;
	}

	/*
	 * @see ITableLabelProvider#getColumnText(Object, int)
	 */
	public String getColumnText(Object element, int columnIndex) {
		ServerDebugEntry entry = (ServerDebugEntry)element;
		
		switch (columnIndex) {
			case 0 : return "";
			case 1 : return entry.getDate();
			case 2 : return entry.getMessage();
			case 3 : return entry.getId();
		}
		
		return "";
	}
}
