package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.pro.common.NFRange;

import org.eclipse.swt.widgets.Composite;

/**
 * Abstract base class for a group that edits a range.
 */
public abstract class RangeGroup extends ChartGroup {

  public RangeGroup (Composite parent, ChartEditorState ces) {
    super(parent, ces);
  }

  /**
   * Subclasses hand out the edited range through getRange and load a range through setRange.
   */
  public abstract NFRange getRange();
  
  public abstract void setRange(NFRange range);
  
}
