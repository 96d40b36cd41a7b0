/*
 * Edits how the chart legend is shown. It covers the show flag, the title text, the text and
 * region style, the item border style and, for some charts, the hover-highlight animation style
 * and the toggle-data-visibility flag. initWidgets builds the controls and wires them to
 * handleEvent. setLegend loads an NFLegend into the controls with listeners detached, then
 * reattaches them. handleEvent writes each change back to the legend or the chart state and then
 * fires SWT.Modify on the group so outer listeners learn of it. Title edits arrive only after a
 * delay listener passes them on.
 */
package branorel.designer.eclipse.editors;

import java.util.Hashtable;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.bar3d.NFBarchart3d;
import branorel.pro.charts.diagram.NFDiagramchart;
import branorel.pro.charts.heatmap.NFHeatmapchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFFillBorder;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFLegendDwellAnimation;
import branorel.pro.common.NFLine;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LegendDisplayGroup extends ChartGroup implements Listener
{
	private Button showButton;
	private MultiLineText titleText;
	private StyleCombo textStyleCombo;
	/**
	 * Model being edited. setWidgetsEnabled, handleEvent and updateLegendLabel dereference it, so
	 * setLegend must run before those do useful work.
	 */
	private NFLegend legend;
	private DelayedModifyListener delayedTextListener;
    /**
     * Only created when supportsAnimation() is true and stays null otherwise, so every use is
     * guarded by that same check.
     */
    protected StyleCombo legendItemSymbolStyleCombo;
    protected IconCombo labelPosition;
    protected StyleCombo legendAnimationStyleCombo;
    /**
     * Only created when the graph reports isToggleDataVisibilityValid(), and every use repeats
     * that guard.
     */
    private Button toggleDataVisibilityButton;
	
	public LegendDisplayGroup(Composite parent, ChartEditorState graphInfo)
	{
		super(parent, graphInfo);
	}
	
	@Override
	public void initWidgets()
	{
		super.initWidgets(DesignerResources.getString("LegendDetails.displayGroupNameLabel"));
		
		// Each label is created just before its control, so with two columns every row pairs a
		// caption with its widget; creation order is the row order.
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		group.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);


		Label label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("LegendGroup.showLabel"));
		showButton = new Button(group, SWT.CHECK);

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("TitleGroup.titleLabel"));
		titleText = new MultiLineText(group, 0);
		GridData textGridData = new GridData();
		textGridData.widthHint = 125;
		titleText.setLayoutData(textGridData);
		
		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("LegendDetails.styleLabel"));
		// Offers both the text and region style categories, matching setLegend, which applies the
		// chosen style to the legend label and region together.
		textStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, new String[]{"text","region"}, getProjectName(), getStylePath(),null,getCurrentFile());

		label = new Label(group, SWT.RIGHT);
		label.setText(DesignerResources.getString("LegendDetails.borderStyleLabel"));
        legendItemSymbolStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.LINE, getProjectName(), getStylePath(), null, getCurrentFile());
		legendItemSymbolStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// The same condition guards the combo in addListeners, removeListeners, setWidgetsEnabled
		// and setLegend; if they ever disagree, a null combo is dereferenced.
		if(this.supportsAnimation())
		{
			label = new Label(group, SWT.RIGHT);
			label.setText(DesignerResources.getString("LegendDetails.animationLabel"));
            this.legendAnimationStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.LEGENDHIGHLIGHTS, getProjectName(), getStylePath(), null, getCurrentFile()); 
			legendAnimationStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		if(this.graph.getGraph().isToggleDataVisibilityValid())
		{
	    	label = new Label(group, SWT.RIGHT);
	        label.setText(DesignerResources.getString("LegendDetails.toggleDataVisibilityLabel"));
			toggleDataVisibilityButton = new Button(group, SWT.CHECK);
		}
		
        // Attached only after every control exists, because the guarded controls are registered
        // here too.
        addListeners();
	}
	
    /**
     * Routes every control's events to handleEvent. Each call builds a fresh
     * DelayedModifyListener, so removeListeners must run before a second call or the previous
     * delay listener stays attached to titleText.
     */
    protected void addListeners()
    {
        legendItemSymbolStyleCombo.addListener(SWT.Modify, this);
        showButton.addListener(SWT.Selection, this);
        if(this.supportsAnimation())
		{
			this.legendAnimationStyleCombo.addListener(SWT.Modify, this);
		}
        
		if(this.graph.getGraph().isToggleDataVisibilityValid())
		{
			this.toggleDataVisibilityButton.addListener(SWT.Selection, this);
		}
        
		//Title text changes reach this group through a listener that waits 1 second
		//before passing them on.
		delayedTextListener = new DelayedModifyListener();
		delayedTextListener.setDelay(1000);
		titleText.addListener(SWT.Modify, delayedTextListener);
		titleText.addListener(SWT.Dispose, delayedTextListener);
		// Registers this group as the receiver of the delayed title events.
		delayedTextListener.addListener(this);
		textStyleCombo.addListener(SWT.Modify, this);
    }
	

    /**
     * Mirrors addListeners exactly. setLegend calls it so that filling controls from the model
     * does not feed back into handleEvent and write the model again.
     */
    protected void removeListeners()
    {
        showButton.removeListener(SWT.Selection,this);
        legendItemSymbolStyleCombo.removeListener(SWT.Modify, this);
        if(this.supportsAnimation())
		{
			this.legendAnimationStyleCombo.removeListener(SWT.Modify, this);
		}
		
        if(this.graph.getGraph().isToggleDataVisibilityValid())
		{
			this.toggleDataVisibilityButton.removeListener(SWT.Selection, this);
		}
        
		titleText.removeListener(SWT.Modify, delayedTextListener);
		titleText.removeListener(SWT.Dispose, delayedTextListener);
		delayedTextListener.removeListener(this);
        textStyleCombo.removeListener(SWT.Modify, this);
    }
    
    public NFLegend getLegend()
    {
        return legend;
    }
    
	/**
	 * Assumes the legend's label and item border are non-null, since their getCDL() is read
	 * directly.
	 */
	public void setLegend(NFLegend legend)
	{
        removeListeners();
		this.legend = legend;
		boolean enable = this.legend.getLegendEnabled();
        // Also syncs the show checkbox and writes the same enabled flag back to the legend.
        setWidgetsEnabled(enable);
        if(enable)
        {
	        // A disabled legend leaves whatever title text the control already held.
	        titleText.setText(this.legend.getText());
        }
        
        NFLabel label = this.legend.getLabel();
        textStyleCombo.setStyle(new NFBaseClass[]{label,this.legend.getRegion()},StylesUtil.getStyleSheetFile(label.getCDL()));
        NFLine border = this.legend.getItemBorder();
        legendItemSymbolStyleCombo.setStyle(border,StylesUtil.getStyleSheetFile(border.getCDL()));
        
        if(this.supportsAnimation())
		{
			NFLegendDwellAnimation animation = this.graph.getLegendDwellAnimation();
			// The animation's user object is expected to be a Hashtable whose "style" entry is an
			// NFStyleBean. When it is null, the combo keeps its current text.
			Hashtable table = (Hashtable) animation.getUserObject();
			if(table != null)
			{
				NFStyleBean styleBean = (NFStyleBean) table.get("style");
				Util.setStyleControlText(this.legendAnimationStyleCombo,styleBean);
			}
			// Runs even without a stored style, so the highlight is always rebuilt from the
			// combo's current text.
			this.updateAnimationStyle();
		}
		

		if(this.graph.getGraph().isToggleDataVisibilityValid())
		{
			toggleDataVisibilityButton.setSelection(this.graph.getToggleDataVisibility());
		}
        addListeners();
	}
    
    /**
     * Acts on view and model at once: the checkbox, the legend's enabled flag and the enabled
     * state of every optional control that exists.
     */
    private void setWidgetsEnabled(boolean enable)
    {
		showButton.setSelection(enable);
        legend.setLegendEnabled(enable);
		titleText.setEnabled(enable);
		textStyleCombo.setEnabled(enable);
        legendItemSymbolStyleCombo.setEnabled(enable);
        if(this.supportsAnimation())
		{
			this.legendAnimationStyleCombo.setEnabled(enable);
		}
        
		if(this.graph.getGraph().isToggleDataVisibilityValid())
		{
			this.toggleDataVisibilityButton.setEnabled(enable);
		}
    }

	/**
	 * Exceptions are printed, not rethrown, so a failing branch also skips the group notification.
	 */
	@Override
	public void handleEvent(Event event)
	{
        try
        {
            boolean isValid = false;
            if(event.widget == legendItemSymbolStyleCombo)
            {
                // No model write happens here; only the group notification that follows.
                isValid = true;
            }
            else if(event.widget == this.legendAnimationStyleCombo)
			{
            	this.updateAnimationStyle();
				isValid = true;
			}    
            else if(event.widget == this.showButton)
            {
                // Runs before updateLegendLabel so the label text is derived from the new enabled
                // state.
                setWidgetsEnabled(this.showButton.getSelection());
                this.updateLegendLabel();
                isValid = true;
            }
            else if(event.widget == titleText)
            {
            	String modifiedText = titleText.getText();
            	this.legend.setText(modifiedText);
            	this.updateLegendLabel();
            	isValid = true;
            }
            else if(event.widget == textStyleCombo)
            {
            	this.updateLegendLabel();
            	isValid = true;
            }  
			else if(event.widget == this.toggleDataVisibilityButton)
			{
				this.graph.setToggleDataVisibility(this.toggleDataVisibilityButton.getSelection());
				isValid = true;
			}
	          
            if(isValid)
            {
                // One SWT.Modify on the group, with the group as source, is the single change
                // signal outer listeners receive for any recognised control.
                Event notifyEvent = new Event();
                notifyEvent.widget = group;
                group.notifyListeners(SWT.Modify, notifyEvent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	/**
	 * Stores the legend text as the label's style data. For example, enabled with text "Off"
	 * becomes "", enabled with "Sales" stays "Sales", and disabled always becomes "OFF". A null
	 * text counts as "".
	 */
	private void updateLegendLabel()
	{
		NFLabel label = this.legend.getLabel();
        String labelName = this.legend.getText();
        if(labelName == null)
		{
			labelName = "";
		}
		
		if(this.legend.getLegendEnabled())
		{
			if(labelName.equalsIgnoreCase("OFF"))
			{
				labelName = "";
			}	
		}
		else
		{
			labelName = "OFF";
		}
        
        Util.setStyleData(label, labelName, true, this.getStylePath());
        label.setText(labelName);
	}
    
	/**
	 * Each call builds a new NFLine and NFFillBorder and applies the same style bean to them and
	 * the animation. The border wraps the line and becomes the animation's highlight, replacing
	 * the previous one. The combo must exist, so callers check supportsAnimation() first.
	 */
	private void updateAnimationStyle()
	{
		NFStyleBean styleBean = new NFStyleBean();
		styleBean.setCSSClass(this.legendAnimationStyleCombo.getText());
		styleBean.setCSSPath(this.getStylePath());

		NFLine line = new NFLine();
		NFProUtil.setStyleObject(line, styleBean);

		NFFillBorder border = new NFFillBorder();
		NFProUtil.setStyleObject(border, styleBean);
		border.setBorder(line);
		
		NFLegendDwellAnimation animation = this.graph.getLegendDwellAnimation();
		NFProUtil.setStyleObject(animation, styleBean);
		animation.setHighlight(border);
		this.graph.setLegendDwellAnimation(animation);
	}
	
	/**
	 * Returns false for 3D bar, heatmap and diagram charts; every animation control and call
	 * depends on this answer.
	 */
	private boolean supportsAnimation()
	{
		return !(this.graph instanceof NFBarchart3d) && !(this.graph instanceof NFHeatmapchart) && !(this.graph instanceof NFDiagramchart);
	}
}
