package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * A tab editing either one set through the NFVector methods or one element through the NFBaseClass
 * methods.
 */
public abstract class SetTab extends Composite implements Listener {

    /**
     * One-based and equal to the number in the tab label; setIndex keeps it in step after a
     * deletion renumbers the tabs.
     */
    private int index;
    private ChartEditorState ces;

    /**
     * The super class where the common method, fields are shared by
     * each of particular set-value series that has its own sets for one chart
     * @param parent
     * @param style
     * @param index The set's index, starting from 1
     * @param ces
     */
    public SetTab(Composite parent, int style, int index, ChartEditorState ces) {
      super(parent, style);
      this.index = index;
      this.ces = ces;
    }

    /**
     * Returns the base index, starting from 1, not 0.
     * @return index Base 1
     */
    public int getIndex(){
      return index;
    }
    /**
     * Set the tab index
     * @param i Base 1
     */
    public void setIndex(int i){
      index = i;
    }
    
    /**
     * updateSet uses getSet when the series holds vectors and getElement otherwise.
     */
    abstract public NFVector getSet();
    abstract public NFBaseClass getElement();

    abstract public void setValues(NFGraph graph, NFVector set);
    abstract public void setValues(NFGraph graph, NFBaseClass element);
    
    public NFGraph getGraph(){
      // The chart is read from the editor state on each call.
      return ces.getChart();
    }
    
    public ChartEditorState getChartEditorState(){
      return ces;
    }
    
    /**
     * Allow subclass to overrides
     */
    protected void setToDefaults(){
    }


}
