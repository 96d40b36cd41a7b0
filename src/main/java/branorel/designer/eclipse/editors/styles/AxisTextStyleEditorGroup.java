/*
 * Adds a read-only rotation-point combo (right, left, center) to the text style group, backed by
 * an NFAxis whose tic-label rotation point it edits. Combo indexes 0, 1 and 2 mean right, left and
 * center in locationNames, setAxisStyle and handleEvent alike. The static loadAxisStyleFromCSS and
 * saveAxesStyleCSS map between the CSS rotation-point property and the NFAxis constants; any
 * unrecognised value becomes center.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.css.engine.value.css2.ValueConstants;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.pro.common.rectangular.NFAxis;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;

public class AxisTextStyleEditorGroup extends TextStyleEditorGroup
{
	private Label rotationPointLabel = null;
	private Combo rotationPointCombo;

	/**
	 * Only the tic-label rotation point of this axis is used. It is created in makePanel and
	 * replaced by setAxisStyle.
	 */
	private NFAxis axis;

	/**
	 * The order must match the index mapping in setAxisStyle and handleEvent. The labels reuse the
	 * legend location strings.
	 */
	private static String[] locationNames = 
		{ DesignerResources.getString("LegendGroup.location.right"),
		  DesignerResources.getString("LegendGroup.location.left"), 
		  DesignerResources.getString("LegendGroup.location.center")
		};

	// ---------------------------------------------------------
	public AxisTextStyleEditorGroup(Composite parent, int style)
	{
		super(parent, style);
	}

	// ---------------------------------------------------------
	public AxisTextStyleEditorGroup(Composite parent, int style, boolean isDialog)
	{
		super(parent, style, isDialog);
	}

	// ---------------------------------------------------------
	@Override
	protected void makePanel(Composite parent)
	{
		// The axis is created before the base panel so handleEvent has an axis even before
		// setAxisStyle is called.
		axis = new NFAxis();
		super.makePanel(parent);
		createRotationPointControls(parent);
	}

	// ---------------------------------------------------------
	private void createRotationPointControls(Composite parent)
	{
		rotationPointLabel = new Label(parent, SWT.NONE);
		rotationPointLabel.setText(DesignerResources.getString(
			"AxisTextStyleEditorGroup.rotationPoint.label"));

		rotationPointCombo = new Combo(parent, SWT.READ_ONLY);

		// Because the combo is READ_ONLY, only these three items can be chosen.
		rotationPointCombo.setItems(locationNames);
	}

	// ---------------------------------------------------------
	@Override
	protected void addListeners()
	{
		super.addListeners();
		// This relies on rotationPointCombo already existing, so it must run after makePanel.
		rotationPointCombo.addListener(SWT.Modify, this);
	}

	// ---------------------------------------------------------
	@Override
	protected void removeListeners()
	{
		super.removeListeners();
		rotationPointCombo.removeListener(SWT.Modify, this);
	}

	// ---------------------------------------------------------
	@Override
	public void setStyleEnabled(boolean enabled)
	{
		super.setStyleEnabled(enabled);
		rotationPointCombo.setEnabled(enabled);
	}

	// ---------------------------------------------------------
	public void setAxisStyle(NFAxis axs)
	{
		this.axis = axs;
		// Listeners are removed so the programmatic select below does not fire Modify back into
		// handleEvent; the finally block restores them even if an exception is thrown.
		removeListeners();

		try
		{
			// 0 = right, 1 = left, anything else = center
			switch(axs.getTicLabelRotationPoint())
			{
			case NFAxis.RIGHT:
				rotationPointCombo.select(0);
				break;
			case NFAxis.LEFT:
				rotationPointCombo.select(1);
				break;
			default:
				rotationPointCombo.select(2);
				break;
			}
		} finally {
			addListeners();
		}
	}

	// ---------------------------------------------------------
	public NFAxis getAxisStyle()
	{
		return axis;
	}

	// ---------------------------------------------------------
	public static NFAxis loadAxisStyleFromCSS(StyleDeclaration decl)
	{
		NFAxis axis = new NFAxis();
		String pointStr = StylesUtil.getStyleStringValue(
			decl, StylesConstants.ROTATION_POINT);

		// The comparison ignores case, so "Left" gives LEFT. Any other text, including null, falls
		// through to CENTER.
		if (ValueConstants.LEFT_VALUE.getStringValue().equalsIgnoreCase(
			pointStr))
		{
			axis.setTicLabelRotationPoint(NFAxis.LEFT);
		}
		else if (ValueConstants.RIGHT_VALUE.getCssText().equalsIgnoreCase(pointStr))
		{
			axis.setTicLabelRotationPoint(NFAxis.RIGHT);
		}
		else
		{
			axis.setTicLabelRotationPoint(NFAxis.CENTER);
		}
		return axis;
	}

	// ---------------------------------------------------------
	@Override
	protected void handleEvent(Widget widget)
	{
		super.handleEvent(widget);
		if (widget == rotationPointCombo)
		{
			// An index of -1 (nothing selected) falls to the default case and gives CENTER.
			switch (rotationPointCombo.getSelectionIndex())
			{
			case 0:
				axis.setTicLabelRotationPoint(NFAxis.RIGHT);
				break;
			case 1:
				axis.setTicLabelRotationPoint(NFAxis.LEFT);
				break;
			default:
				axis.setTicLabelRotationPoint(NFAxis.CENTER);
				break;
			}
		}
		return;
	}

	// ---------------------------------------------------------
	public static void saveAxesStyleCSS(NFAxis axis, Display display, 
							StyleDeclaration cssDecl)
	{
		// CENTER, or any constant other than RIGHT and LEFT, is written as the center value.
		switch(axis.getTicLabelRotationPoint())
		{
		case NFAxis.RIGHT:
			StylesModifier.modifyStyle(cssDecl, StylesConstants.ROTATION_POINT, 
				ValueConstants.RIGHT_VALUE);
			break;
		case NFAxis.LEFT:
			StylesModifier.modifyStyle(cssDecl, StylesConstants.ROTATION_POINT, 
				ValueConstants.LEFT_VALUE);
			break;
		default:
			StylesModifier.modifyStyle(cssDecl, StylesConstants.ROTATION_POINT, 
				ValueConstants.CENTER_VALUE);
			break;
		}
		return;
	}
}
