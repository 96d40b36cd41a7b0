/*
 * Edits one pie chart's size and appearance: its 3D depth, square aspect, minimum and maximum
 * width and height, four style combos and slice sliding. A default check box sits beside the depth
 * spinner and beside each min or max pair. setPieParms loads an NFAbstractPiechart into the
 * widgets with listeners detached, then attaches them. From then on handleEvent writes each change
 * straight into that same chart object and fires Modify on the group. A depth of -1 and sizes of 0
 * mean "default": on load, sizes count as default when both are at or below 0. setMinPieSize and
 * setMaxPieSize keep min no greater than max by moving the opposite spinner and by the order in
 * which they call the chart's setters.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.common.NFBaseClass;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class AbstractPieSizeGroup extends ChartGroup implements Listener {
  
  protected Button default3DCheck;
  protected Spinner depthSpinner;
  protected Button aspectButton;
  protected Button defaultMinCheck;
  protected Spinner minWidthSpinner;
  protected Spinner minHeightSpinner;
  protected Button defaultMaxCheck;
  protected Spinner maxWidthSpinner;
  protected Spinner maxHeightSpinner;
  /**
   * The chart being edited. It is null until setPieParms runs and is changed in place by
   * handleEvent and the size helpers.
   */
  protected NFAbstractPiechart pieChart;
  protected StyleCombo dropShadowStyleCombo;
  protected StyleCombo highlightsStyleCombo;
  protected StyleCombo edgeHighlightsStyleCombo;
  protected StyleCombo spotlightsStyleCombo;
  protected Button sliceSlideCheck;
  

    public AbstractPieSizeGroup(Composite parent, ChartEditorState ces) {
      super(parent, ces);
    }
  
    @Override
    public void initWidgets() {
      super.initWidgets(DesignerResources.getString("PieSymbols.pieGroupLabel"));
      // Each row of the group is a right-aligned label in the first column and its control in the
      // second. Cells holding several controls use nested composites with zero margins, so they
      // line up with the single-control rows.
      group.setLayout(new GridLayout(2, false));
      group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
  
      Label label2;
  
      Label label3D = new Label(group, SWT.RIGHT);
      
      label3D.setText(DesignerResources.getString("ThreeDPanel.threeDLabel"));
  
      Composite threeComp = new Composite(group, SWT.NONE);
      GridLayout threeLayout = new GridLayout(2, false);
      threeLayout.marginWidth = 0;
      threeLayout.marginHeight = 0;
      threeComp.setLayout(threeLayout);
  
      depthSpinner = new Spinner(threeComp, SWT.BORDER, 20);
      depthSpinner.setAllowNegative(true);
      // Depth is kept within 0 to 50.
      depthSpinner.setMaximum(50);
      depthSpinner.setMinimum(0);
      depthSpinner.setLabel(label3D);
  
      // When this box is ticked, the chart's depth is stored as -1 and the depth spinner is
      // disabled.
      default3DCheck = new Button(threeComp, SWT.CHECK);
      default3DCheck.setText(DesignerResources.getString("ThreeDPanel.defaultLabel"));
  
      label2 = new Label(group, SWT.RIGHT);
      label2.setText(DesignerResources.getString("PieOverview.aspectLabel"));
  
      aspectButton = new Button(group, SWT.CHECK);
  
      Label minSizeLabel = new Label(group, SWT.RIGHT);
      minSizeLabel.setText(DesignerResources.getString("PieSymbols.minSizeLabel"));
      GridData data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
      minSizeLabel.setLayoutData(data);
  
      Composite minSizeComp = new Composite(group, SWT.NONE);
      GridLayout layout = new GridLayout(2, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      minSizeComp.setLayout(layout);
  
      defaultMinCheck = new Button(minSizeComp, SWT.CHECK);
      defaultMinCheck.setText(DesignerResources.getString("PieSymbols.defaultMinCheck"));
      data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
      // Spanning both columns of the inner composite puts the default check box on its own row,
      // above the width and height label and spinner pairs.
      data.horizontalSpan = 2;
      defaultMinCheck.setLayoutData(data);
      Label minWidthLabel = new Label(minSizeComp, SWT.RIGHT);
      minWidthLabel.setText(DesignerResources.getString("PieSymbols.WidthLabel"));
      minWidthSpinner = new Spinner(minSizeComp, SWT.BORDER, 24);
      // Minimum spinners stop at 0.
      minWidthSpinner.setMinimum(0);
      minWidthSpinner.setLabel(minWidthLabel);
  
      Label minHeightLabel = new Label(minSizeComp, SWT.RIGHT);
      minHeightLabel.setText(DesignerResources.getString("PieSymbols.HeightLabel"));
      minHeightSpinner = new Spinner(minSizeComp, SWT.BORDER, 24);
      minHeightSpinner.setMinimum(0);
      minHeightSpinner.setLabel(minHeightLabel);
  
      Label maxSizeLabel = new Label(group, SWT.RIGHT);
      maxSizeLabel.setText(DesignerResources.getString("PieSymbols.maxSizeLabel"));
      data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
      maxSizeLabel.setLayoutData(data);
  
      Composite maxSizeComp = new Composite(group, SWT.NONE);
      layout = new GridLayout(2, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      maxSizeComp.setLayout(layout);
  
      defaultMaxCheck = new Button(maxSizeComp, SWT.CHECK);
      defaultMaxCheck.setText(DesignerResources.getString("PieSymbols.defaultMaxCheck"));
      data = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
      data.horizontalSpan = 2;
      defaultMaxCheck.setLayoutData(data);
      Label maxWidthLabel = new Label(maxSizeComp, SWT.RIGHT);
      maxWidthLabel.setText(DesignerResources.getString("PieSymbols.WidthLabel"));
      maxWidthSpinner = new Spinner(maxSizeComp, SWT.BORDER, 24);
      // Maximum spinners stop at 15, which is also the value setValues shows while the maximum is
      // at its default.
      maxWidthSpinner.setMinimum(15);
      maxWidthSpinner.setLabel(maxWidthLabel);
  
      Label maxHeightLabel = new Label(maxSizeComp, SWT.RIGHT);
      maxHeightLabel.setText(DesignerResources.getString("PieSymbols.HeightLabel"));
      maxHeightSpinner = new Spinner(maxSizeComp, SWT.BORDER, 24);
      maxHeightSpinner.setMinimum(15);
      maxHeightSpinner.setLabel(maxHeightLabel);
  
      Label dropShadowLabel = new Label(group, SWT.RIGHT);
      dropShadowLabel.setText(DesignerResources.getString("PieSymbols.dropShadowLabel"));
      // handleEvent writes nothing to the chart for any of the four style combos; their changes
      // only lead to a Modify on the group.
      dropShadowStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.DROPSHADOW, getProjectName(), 
    		  getStylePath(), null, getCurrentFile());
      dropShadowStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  
      Label highlightsLabel = new Label(group, SWT.RIGHT);
      highlightsLabel.setText(DesignerResources.getString("PieSymbols.highlightsLabel"));
      highlightsStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.PIEHIGHLIGHTS, getProjectName(),
    		  getStylePath(), null, getCurrentFile());
      highlightsStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
  
      Label edgeHighlightsLabel = new Label(group, SWT.LEFT);
      edgeHighlightsLabel.setText(DesignerResources.getString("PieSymbols.edgeHighlightsLabel"));
      edgeHighlightsStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.PIEEDGEHIGHLIGHTS, getProjectName(),
    		  getStylePath(), null, getCurrentFile());
      edgeHighlightsLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      Label spotlightsLabel = new Label(group, SWT.RIGHT);
      spotlightsLabel.setText(DesignerResources.getString("PieSymbols.spotlightsLabel"));
      spotlightsStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.PIESPOTLIGHTS, getProjectName(),
    		  getStylePath(), null, getCurrentFile());
      spotlightsStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      
      Label sliceSlideLabel = new Label(group, SWT.RIGHT);
      sliceSlideLabel.setText(DesignerResources.getString("PieSymbols.sliceSlideLabel"));
      sliceSlideCheck = new Button(group, SWT.CHECK);
        
    }
  
    /**
     * initWidgets does not call this; setPieParms calls it after loading values. This matters
     * because handleEvent dereferences pieChart.
     */
    protected void addListeners() {
      default3DCheck.addListener(SWT.Selection, this);
      aspectButton.addListener(SWT.Selection, this);
      defaultMaxCheck.addListener(SWT.Selection, this);
      defaultMinCheck.addListener(SWT.Selection, this);
      depthSpinner.addListener(SWT.Modify, this);
      minWidthSpinner.addListener(SWT.Modify, this);
      minHeightSpinner.addListener(SWT.Modify, this);
      maxWidthSpinner.addListener(SWT.Modify, this);
      maxHeightSpinner.addListener(SWT.Modify, this);
      dropShadowStyleCombo.addListener(SWT.Modify, this);
      highlightsStyleCombo.addListener(SWT.Modify, this);
      edgeHighlightsStyleCombo.addListener(SWT.Modify, this);
      spotlightsStyleCombo.addListener(SWT.Modify, this);
      sliceSlideCheck.addListener(SWT.Selection, this);
    }
  
    protected void removeListeners() {
      default3DCheck.removeListener(SWT.Selection, this);
      aspectButton.removeListener(SWT.Selection, this);
      defaultMaxCheck.removeListener(SWT.Selection, this);
      defaultMinCheck.removeListener(SWT.Selection, this);
      depthSpinner.removeListener(SWT.Modify, this);
      minWidthSpinner.removeListener(SWT.Modify, this);
      minHeightSpinner.removeListener(SWT.Modify, this);
      maxWidthSpinner.removeListener(SWT.Modify, this);
      maxHeightSpinner.removeListener(SWT.Modify, this);
      dropShadowStyleCombo.removeListener(SWT.Modify, this);
      highlightsStyleCombo.removeListener(SWT.Modify, this);
      edgeHighlightsStyleCombo.removeListener(SWT.Modify, this);
      spotlightsStyleCombo.removeListener(SWT.Modify, this);
      sliceSlideCheck.removeListener(SWT.Selection, this);
    }
    
    public NFAbstractPiechart getPieParms() {
      // Returns the object that was passed to setPieParms, with every edit made since then already
      // applied to it.
      return pieChart;
    }
    
    public void setPieParms(NFAbstractPiechart p) {
      // Listeners are removed first, so any events raised while setValues fills the widgets are
      // not handled and write nothing back to the chart.
      removeListeners();
      setValues(p);
      addListeners();
    }
  
    protected void setValues(NFAbstractPiechart p) {
      pieChart = p;
  
      // A depth of -1 shows as 10 in a disabled spinner with the default box ticked. A depth of 25
      // shows as 25, with the spinner enabled and the box unticked.
      int depth = pieChart.getDepth();
      boolean selected = false;
      if (depth == -1) {
        depth = 10;
        selected = true;
      }
      depthSpinner.setValue(depth, false);
  
      depthSpinner.setEnabled(!selected);
      default3DCheck.setSelection(selected);
  
      // Each combo receives its chart element and the stylesheet file resolved from that element's
      // CDL. The three series combos wrap their series in a one-element array and pass "data".
      dropShadowStyleCombo.setStyle(pieChart.getPieDropShadow(),StylesUtil.getStyleSheetFile(pieChart.getPieDropShadow().getCDL()));
      highlightsStyleCombo.setStyle(new NFBaseClass[]{pieChart.getPieHighlightSeries()},"data",StylesUtil.getStyleSheetFile(pieChart.getPieHighlightSeries().getCDL()));
      edgeHighlightsStyleCombo.setStyle(new NFBaseClass[]{pieChart.getPieEdgeHighlightSeries()}, "data", StylesUtil.getStyleSheetFile(pieChart.getPieEdgeHighlightSeries().getCDL()));
      spotlightsStyleCombo.setStyle(new NFBaseClass[]{pieChart.getPieSpotlightSeries()}, "data", StylesUtil.getStyleSheetFile(pieChart.getPieSpotlightSeries().getCDL()));
      
      // The check box is updated only when it differs from the chart's square setting.
      boolean checked = aspectButton.getSelection();
      if (pieChart.getPieSquare() != checked)
        aspectButton.setSelection(pieChart.getPieSquare());
  
      // The minimum is treated as default only when both values are at or below 0. For example,
      // min width 0 and min height 30 is not default, so the spinners are enabled and show 0 and
      // 30.
      if ((pieChart.getMinWidth() <= 0) && (pieChart.getMinHeight() <= 0)) {
        defaultMinCheck.setSelection(true);
        minWidthSpinner.setEnabled(false);
        minHeightSpinner.setEnabled(false);
        minWidthSpinner.setValue(0);
        minHeightSpinner.setValue(0);
      } else {
        defaultMinCheck.setSelection(false);
        minWidthSpinner.setEnabled(true);
        minHeightSpinner.setEnabled(true);
        minWidthSpinner.setValue(pieChart.getMinWidth());
        minHeightSpinner.setValue(pieChart.getMinHeight());
      }
      // In the default case the spinners show 15, their floor, instead of the stored 0 or negative
      // value.
      if ((pieChart.getMaxWidth() <= 0) && (pieChart.getMaxHeight() <= 0)) {
        defaultMaxCheck.setSelection(true);
        maxWidthSpinner.setEnabled(false);
        maxHeightSpinner.setEnabled(false);
        maxWidthSpinner.setValue(15);
        maxHeightSpinner.setValue(15);
      } else {
        defaultMaxCheck.setSelection(false);
        maxWidthSpinner.setEnabled(true);
        maxHeightSpinner.setEnabled(true);
        maxWidthSpinner.setValue(pieChart.getMaxWidth());
        maxHeightSpinner.setValue(pieChart.getMaxHeight());
      }
      
      sliceSlideCheck.setSelection(pieChart.getSliceSlideEnabled()); 
    }
  
    @Override
    public void handleEvent(Event event) {
      if (event.widget == depthSpinner) {
        int val = depthSpinner.getValue().intValue();
        // Depth is written only when it actually changed.
        if (val != pieChart.getDepth()) {
          pieChart.setDepth(val);
        }
      } else if (event.widget == default3DCheck) {
        final boolean gray = default3DCheck.getSelection();
        depthSpinner.setEnabled(!gray);
        // Unticking writes the spinner's current value. After loading -1, the spinner shows 10, so
        // unticking sets depth 10.
        int depth = gray ? -1 : depthSpinner.getValue().intValue();
        pieChart.setDepth(depth);
      } else if (event.widget == defaultMaxCheck) {
        maxWidthSpinner.setEnabled(!defaultMaxCheck.getSelection());
        maxHeightSpinner.setEnabled(!defaultMaxCheck.getSelection());
        // Unticking calls setMaxPieSize, which writes the spinner values (15 and 15 after a
        // default load) and may lower the minimum. Ticking writes 0 to both, each in its own try,
        // so a rejected height still lets the width be written. Exceptions are dropped.
        if (defaultMaxCheck.getSelection() == false) {
          setMaxPieSize();
        } else {
          try {
            pieChart.setMaxHeight(0);
          } catch (NFParamException e) {
          }
          try {
            pieChart.setMaxWidth(0);
          } catch (NFParamException e) {
          }
        }
      } else if (event.widget == defaultMinCheck) {
        minWidthSpinner.setEnabled(!defaultMinCheck.getSelection());
        minHeightSpinner.setEnabled(!defaultMinCheck.getSelection());
        // This mirrors the maximum branch: unticking writes the spinner values through
        // setMinPieSize, and ticking writes 0 to the height and then to the width.
        if (defaultMinCheck.getSelection() == false) {
          setMinPieSize();
        } else {
          try {
            pieChart.setMinHeight(0);
          } catch (NFParamException e) {
          }
          try {
            pieChart.setMinWidth(0);
          } catch (NFParamException e) {
          }
        }
      } else if (event.widget == aspectButton) {
        if (pieChart.getPieSquare() != aspectButton.getSelection()) {
          pieChart.setPieSquare(aspectButton.getSelection());
        }
      } else if (event.widget == minWidthSpinner) {
        setMinPieSize();
      } else if (event.widget == minHeightSpinner) {
        setMinPieSize();
      } else if (event.widget == maxWidthSpinner) {
        setMaxPieSize();
      } else if (event.widget == maxHeightSpinner) {
        setMaxPieSize();
      } else if (event.widget == sliceSlideCheck) {
        pieChart.setSliceSlideEnabled(sliceSlideCheck.getSelection());
      } else if (event.widget == dropShadowStyleCombo || 
    		  event.widget == highlightsStyleCombo ||
    		  event.widget == edgeHighlightsStyleCombo ||
    		  event.widget == spotlightsStyleCombo) {
        // nothing to update; only notify
      } else {
        // Events from any other widget return without notifying.
        return;
      }
  
      // notify that modification has occurred
      Event notify = new Event();
      // Every handled change, including those from the style combos, ends with one Modify on the
      // group widget.
      notify.widget = group;
      group.notifyListeners(SWT.Modify, notify);
    }
  
    /**
     * A minimum above the maximum raises the maximum spinner to match, unless the maximum is at
     * its default. For example, min width 40 and max width 30 set the max spinner to 40, then call
     * setMaxWidth(40) and setMinWidth(40). With the default maximum ticked, only the minimum is
     * written.
     */
    protected void setMinPieSize() {
      int minWidth = minWidthSpinner.getValue().intValue();
      int maxWidth = maxWidthSpinner.getValue().intValue();
      // The check compares against the max spinner's value even when that spinner is disabled. The
      // default-max test keeps a disabled spinner from being changed.
      if (minWidth > maxWidth && !defaultMaxCheck.getSelection()) {
        maxWidthSpinner.setValue(minWidth);
      }
      int minHeight = minHeightSpinner.getValue().intValue();
      int maxHeight = maxHeightSpinner.getValue().intValue();
      if (minHeight > maxHeight && !defaultMaxCheck.getSelection()) {
        maxHeightSpinner.setValue(minHeight);
      }
  
      // The max, unless the default max box is checked, is written before the min, so the chart
      // never holds a min above its stored max. If setMaxHeight throws, setMinHeight is skipped and
      // the exception is dropped. Width follows the same rule.
      try {
        if (!defaultMaxCheck.getSelection()) pieChart.setMaxHeight(maxHeightSpinner.getValue().intValue());
        pieChart.setMinHeight(minHeightSpinner.getValue().intValue());
      } catch (NFParamException e) {
      }
      try {
        if (!defaultMaxCheck.getSelection()) pieChart.setMaxWidth(maxWidthSpinner.getValue().intValue());
        pieChart.setMinWidth(minWidthSpinner.getValue().intValue());
      } catch (NFParamException e) {
      }
    }
  
    /**
     * This is the mirror of setMinPieSize: a maximum below the minimum lowers the minimum spinner,
     * unless the minimum is at its default. For example, max height 20 and min height 35 set the
     * min spinner to 20, then call setMinHeight(20) and setMaxHeight(20).
     */
    protected void setMaxPieSize() {
      int minWidth = minWidthSpinner.getValue().intValue();
      int maxWidth = maxWidthSpinner.getValue().intValue();
      if (minWidth > maxWidth && !defaultMinCheck.getSelection()) {
        minWidthSpinner.setValue(maxWidth);
      }
      int minHeight = minHeightSpinner.getValue().intValue();
      int maxHeight = maxHeightSpinner.getValue().intValue();
      if (minHeight > maxHeight && !defaultMinCheck.getSelection()) {
        minHeightSpinner.setValue(maxHeight);
      }
  
      // Here the min, unless the default min box is checked, is written first, for the same
      // reason: a lowered min must be in place before a smaller max. If the min setter throws, the
      // max is not written.
      try {
        if (!defaultMinCheck.getSelection()) pieChart.setMinHeight(minHeightSpinner.getValue().intValue());
        // The maximum is written even when the minimum is at its default, because the spinner is
        // the only source for the new maximum.
        pieChart.setMaxHeight(maxHeightSpinner.getValue().intValue());
      } catch (NFParamException e) {
      }
      try {
        if (!defaultMinCheck.getSelection()) pieChart.setMinWidth(minWidthSpinner.getValue().intValue());
        pieChart.setMaxWidth(maxWidthSpinner.getValue().intValue());
      } catch (NFParamException e) {
      }
    }
  }
