package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.util.CustomColorsUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.actions.EditableListAction;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * This class is an action for handling the event of an user
 * adding or modifying a color
 */

public class ColorListAction extends EditableListAction {
	
	/**
	 * Constructor
	 * @param allowModification True allows modification, false doesn't
	 */
	public ColorListAction(boolean allowModification) {
		super(allowModification);
	}
	
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.actions.EditableListAction#handleAddAction(org.eclipse.swt.widgets.Shell, java.util.Vector, java.lang.String[])
	 */
	public Object handleAddAction(Shell shell, Vector values, String[] properties) {
		
		ColorDialog colorDialog = new ColorDialog(shell);
		// Custom colors are loaded before the dialog opens and saved after it closes, so colors
		// defined here carry over to later dialogs. They are saved even when the dialog is
		// cancelled.
		RGB rgb = CustomColorsUtil.open(colorDialog);
		// A null RGB means the dialog was cancelled, and null is passed on. A chosen color is
		// always returned fully opaque because the dialog has no alpha.
		if ( rgb == null ) return null;
		return new java.awt.Color(rgb.red, rgb.green, rgb.blue);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.actions.EditableListAction#handleModifyAction(org.eclipse.swt.widgets.Shell, java.util.Vector, java.lang.String[], int)
	 */
	public Object handleModifyAction(Shell shell, Vector values, String[] properties, int index) {

		ColorDialog colorDialog = new ColorDialog(shell);
		// The dialog starts on the current entry only if that entry is a java.awt.Color.
		if ( values.elementAt(index) != null && values.elementAt(index) instanceof java.awt.Color ) {
			colorDialog.setRGB(Util.convertAWTColorToSWTRGB((java.awt.Color)  values.elementAt(index)));
		}
		RGB rgb = CustomColorsUtil.open(colorDialog);
		if ( rgb == null ) return null;
		return new java.awt.Color(rgb.red, rgb.green, rgb.blue);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.actions.EditableListAction#handleRemoveAction(org.eclipse.swt.widgets.Shell, java.util.Vector, int)
	 */
	public boolean handleRemoveAction(Shell shell, Vector data, int index) {
		// Removal is never vetoed.
		return true;
	}
	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.widgets.actions.EditableListAction#handleRemoveAction(org.eclipse.swt.widgets.Shell,java.util.Vector,int, boolean)
	 */
    public boolean handleRemoveAction(Shell shell, Vector data, int index, boolean removeAll) {
        return true;
    }
}
