/*
 * Adds an axis tic-label rotation point to the text-box style editor. It installs an
 * AxisTextStyleEditorGroup, loads the rotation point after the base text settings are loaded, and
 * writes it before the base save runs.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class AxisTextBoxStyleEditor extends TextBoxStyleEditor 
{
	// ---------------------------------------------------------
	public AxisTextBoxStyleEditor(Composite parent, DesignerEditorFile designerEdit, 
								DesignerEditorFile cssFile)
	{
		super(parent, designerEdit, cssFile);
	}

	// ---------------------------------------------------------
	public AxisTextBoxStyleEditor(Composite parent, DesignerEditorFile designerEdit, 
						DesignerEditorFile cssFile, boolean isDialog)
	{
		super(parent, designerEdit, cssFile, isDialog);
	}

	// ---------------------------------------------------------
	@Override
	protected TextStyleEditorGroup createStyleEditorGroup(Composite parent)
	{
		// getAxisTextStyleGroup casts textStyleGroup to this type, which holds while the group
		// comes from this factory method.
		return new AxisTextStyleEditorGroup(parent, SWT.NONE);
	}

	// ---------------------------------------------------------
	/**
	 * Sets the CSS class to be edited. 
	 */
	@Override
	protected void setEditorCSSClass(StyleDeclaration eleDeclaration)
	{
		super.setEditorCSSClass(eleDeclaration);
		try
		{
			// The rotation point is parsed into a fresh NFAxis, which replaces the group's axis.
			getAxisTextStyleGroup().setAxisStyle(
				AxisTextStyleEditorGroup.loadAxisStyleFromCSS(eleDeclaration));
		} finally {}
	}

	// ---------------------------------------------------------
	@Override
	public void saveCSS()
	{
		// When cssClass is null only the base save runs.
		if (cssClass != null)
		{
			AxisTextStyleEditorGroup.saveAxesStyleCSS(
				getAxisTextStyleGroup().getAxisStyle(), Display.getCurrent(), cssClass);
							
		}
		super.saveCSS();
	}

	// ---------------------------------------------------------
	private AxisTextStyleEditorGroup getAxisTextStyleGroup()
	{
		return (AxisTextStyleEditorGroup)textStyleGroup;
	}
}
