package branorel.designer.eclipse.editors.animation;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFAbstractBarchart;

import org.eclipse.swt.widgets.Composite;

/*
 * Animation tab for bar charts. It implements the setBarAnimation*()
 * methods of the base bar animation tab class, moving the bar animation
 * style between the combo and the chart.
 */
public class BarChartAnimationDetails extends BaseBarAnimationDetails {

	public BarChartAnimationDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
	
    /**
     * The chart is cast to NFAbstractBarchart, so this tab must only be given bar charts. The
     * chart's style id is shown as the label the bar map holds for that id under the
     * NFAbstractBarchart key.
     */
    @Override
    public void setBarAnimationValues(NFGraph chart) {		
    	 getBarAnimationStyle().setText( 
    			AnimationOptionUtil.getLabelById(
    					AnimationStyleUtil.getBarAnimationStyleMap(), 
    					new Integer(((NFAbstractBarchart)chart).getBarAnimationStyle()), 
    					NFAbstractBarchart.class));
    }
	
    /**
     * This is the reverse of setBarAnimationValues: the combo text is turned back into an id under
     * the same class key.
     */
    @Override
    public void setBarAnimationStyle(NFGraph chart) {		
    	 ((NFAbstractBarchart)chart).setBarAnimationStyle(
			 Integer.valueOf(
			         AnimationOptionUtil.getIdByLabel(AnimationStyleUtil.getBarAnimationStyleMap(), 
			         getBarAnimationStyle().getText(),
			         NFAbstractBarchart.class)));
	}

}
