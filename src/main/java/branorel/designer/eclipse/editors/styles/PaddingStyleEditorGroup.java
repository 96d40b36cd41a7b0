/*
 * Specializes the box-edge editor group for padding by returning the "Padding" prefix and the four
 * PADDING_* style constants through BoxStyleEditorGroup's hook methods.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.styles.StylesConstants;

import org.eclipse.swt.widgets.Composite;

public class PaddingStyleEditorGroup extends BoxStyleEditorGroup {
	public PaddingStyleEditorGroup( Composite parent, int style ) {
		super( parent, style );
	}

	protected String getPrefix() {
		return "Padding";
	}
	protected int getBottomType() {
		return StylesConstants.PADDING_BOTTOM;
	}
	protected int getTopType() {
		return StylesConstants.PADDING_TOP;
	}
	protected int getRightType() {
		return StylesConstants.PADDING_RIGHT;
	}
	protected int getLeftType() {
		return StylesConstants.PADDING_LEFT;
	}
}
