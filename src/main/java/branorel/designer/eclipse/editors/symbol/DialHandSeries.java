/*
 * Builds the hand-series panel of a dial chart editor, which has a combo to pick one dial, an
 * add-hand button, and three chart-wide style combos for the hand drop shadow, the hand-button
 * border and the edge highlights. It also holds a tab folder with one DialHandTab per hand of the
 * picked dial. setValues loads a chart into these widgets, and setDials rebuilds the tabs whenever
 * the picked dial changes, giving that dial's hands the dial series style data. handleEvent routes
 * tab edits, new hands and dial changes through the SeriesPanel set helpers, and every handled
 * event raises a Modify on the group. The hands vector, the tabs and selectedDialIndex are the
 * state these methods share.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.StringTokenizer;
import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialHand;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DialHandSeries extends SeriesPanel implements Listener {

  private Button addHandButton;
  private Combo dialCombo;
  private CTabFolder handTabs;
  private CTabFolder2Listener closeFolderListener;
  /**
   * Hands of the selected dial, as set by setDials. It may be null when the dial reports none, and
   * in that case adding a hand starts a new vector.
   */
  private NFVector hands;
  /**
   * Position in the dial series of the dial whose hands are shown. setValues reuses it, so
   * reloading the chart reselects the same dial.
   */
  private int selectedDialIndex;
  private StyleCombo dropShadowCombo;
  private StyleCombo handBorderCombo;
  private StyleCombo edgeHighlightCombo;
  /**
   * Style key used for the hand tabs, and the fallback list of style names in updateSet.
   */
  private String[] borderKeys = new String[] { "handBorders" };
  private NFDialSeries dialSeries;

  public DialHandSeries(Composite parent, ChartEditorState chartState) {
    super(parent, chartState);
  }

  public String getSetName() {
    return "Hand ";
  }

  public void initWidgets() {

    super.initWidgets(DesignerResources.getString("DialHandSeries.label"));
    GridLayout gl = new GridLayout();
    group.setLayout(gl);
    // Goes back to the first dial each time the widgets are built.
    selectedDialIndex = 0;

    Composite controlComp = new Composite(group, SWT.NONE);
    controlComp.setLayout(new GridLayout(3, false));
    addHandButton = new Button(controlComp, SWT.FLAT);
    addHandButton.setText(DesignerResources.getString("DialHandSeries.addHandButton"));
    Label l = new Label(controlComp, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialHandSeries.dropShadowLabel"));
    dropShadowCombo = new StyleCombo(controlComp, SWT.DROP_DOWN | SWT.READ_ONLY,
        StyleCombo.DROPSHADOW, getProjectName(), getStylePath(), null,
        getCurrentFile());
    dropShadowCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    // Filler cells in the three-column grid keep each caption and style combo in the second and
    // third columns, which leaves the dial combo alone on the last row.
    new Label(controlComp, SWT.NONE);

    l = new Label(controlComp, SWT.RIGHT);
    l.setText(DesignerResources.getString("DialHandSeries.handButtonBorderLabel"));
    handBorderCombo = new StyleCombo(controlComp, SWT.DROP_DOWN | SWT.READ_ONLY,
        StyleCombo.LINE,
        getProjectName(), getStylePath(), null,
        getCurrentFile());
    handBorderCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

    new Label(controlComp, SWT.NONE);

    Label l3 = new Label(controlComp, SWT.LEFT);
    l3.setText(DesignerResources.getString("DialHandSeries.handButtonEdgeHighlightsLabel"));
    edgeHighlightCombo = new StyleCombo(controlComp, SWT.DROP_DOWN | SWT.READ_ONLY,
        StyleCombo.HANDBUTTONEDGEHIGHLIGHTS, getProjectName(), getStylePath(), null,
        getCurrentFile());
    dialCombo = new Combo(controlComp, SWT.DROP_DOWN | SWT.READ_ONLY);

    // one tab per hand of the selected dial
    handTabs = new CTabFolder(group, SWT.BORDER);
    handTabs.setLayoutData(new GridData(GridData.FILL_BOTH));
    handTabs.setSimple(false);
    Display display = handTabs.getDisplay();
    Color white = display.getSystemColor(SWT.COLOR_WHITE);
    // Shades the selected tab with a vertical gradient from white to this color, reaching it at
    // 100% of the tab height.
    Color purple = new Color(display, 128, 148, 178);
    handTabs.setSelectionBackground(new Color[] { white, purple }, new int[] { 100 }, true);
    handTabs.setBorderVisible(true);

    closeFolderListener = makeCloseFolderAdapter();

    addListeners();
  }

  protected void addListeners() {
    addHandButton.addListener(SWT.Selection, this);
    handTabs.addCTabFolder2Listener(closeFolderListener);
    dropShadowCombo.addListener(SWT.Modify, this);
    handBorderCombo.addListener(SWT.Modify, this);
    edgeHighlightCombo.addListener(SWT.Modify, this);
    dialCombo.addListener(SWT.Selection, this);
  }

  protected void removeListeners() {
    addHandButton.removeListener(SWT.Selection, this);
    handTabs.removeCTabFolder2Listener(closeFolderListener);
    dropShadowCombo.removeListener(SWT.Modify, this);
    handBorderCombo.removeListener(SWT.Modify, this);
    edgeHighlightCombo.removeListener(SWT.Modify, this);
    dialCombo.removeListener(SWT.Selection, this);
  }

  // make the tab for this symbol set
  public SetTab makeTab(CTabFolder folder, int style, int index, ChartEditorState chartState) {
    return new DialHandTab(folder, style, index, chartState);
  }

  public void setValues(NFGraph graph) {
    super.setValues(graph);
    removeListeners(); // don't set values during setting of values as listeners fire
    NFDialchart chart = (NFDialchart) graph;
    dialSeries = chart.getDialSeries();
    // Adds one combo entry per dial in series order, so a combo index is also that dial's index in
    // the series.
    int len = dialSeries.getSize();
    String[] dialNames = new String[len];
    for (int i = 0; i < len; i++) {
      NFDial d = (NFDial) dialSeries.elementAt(i);
      dialNames[i] = d.getDialName();
    }
    dialCombo.setItems(dialNames);
    // selectedDialIndex is reused rather than reset, so the previously picked dial stays selected
    // after a reload.
    dialCombo.select(selectedDialIndex);
    setDials(selectedDialIndex, chart);
    NFDropShadow shadow = chart.getHandDropShadow();
    dropShadowCombo.setStyle(shadow, StylesUtil.getStyleSheetFile(shadow.getCDL()));
    // borders
    NFLine line = chart.getHandButtonBorder();
    handBorderCombo.setStyle(line, StylesUtil.getStyleSheetFile(line.getCDL()));
    // view edges
    edgeHighlightCombo.setStyle(new NFBaseClass[] { chart.getHandButtonEdgeHighlightSeries() }, "data",
        StylesUtil.getStyleSheetFile(chart.getHandButtonEdgeHighlightSeries().getCDL()));
    addListeners();
    // Sends a resize to the tab folder after the tabs have been rebuilt and the listeners are
    // back.
    handTabs.notifyListeners(SWT.Resize, new Event());
  }

  public int getSelectedDialIndex() {
    return selectedDialIndex;
  }

  /**
   * Every branch that handles its widget sets doResize, which restores the panel size and raises a
   * Modify on the group. Any exception is printed instead of leaving the listener.
   */
  public void handleEvent(Event event) {
    boolean doResize = false;

    try {
      // Tabs report their own edits with the tab itself as the event widget.
      if (event.widget instanceof DialHandTab) {
        // style changed on a tab
        doResize = true;
        updateSet(hands, (SetTab) event.widget);
      }

      // add hand button pressed
      else if (event.widget == addHandButton) {
        doResize = true;
        NFDialchart graph = (NFDialchart) getGraph();
        // New hands go to the dial currently picked in the combo.
        NFDial dial = (NFDial) graph.getDialSeries().elementAt(selectedDialIndex);
        NFDialHand pt = new NFDialHand();
        NFVector handVector = dial.getHands();
        int handNum;
        // The default name numbers the hand after the existing ones: a dial with 2 hands gets
        // "Hand3", and a dial with no hand list gets "Hand1".
        if (handVector != null) {
          handNum = handVector.size() + 1;
        } else {
          handNum = 1;
        }
        pt.setHandName("Hand" + handNum);
        if (hands == null) {
          hands = new NFVector();
        }
        DialHandTab tab = (DialHandTab) addSet(graph, pt, hands, handTabs);
        // let the tab know whose dial it belongs to.
        tab.setDial(dial);
      }

      // dial selection changed
      else if (event.widget == dialCombo) {
        doResize = true;
        NFDialchart graph = (NFDialchart) getGraph();
        // A negative index means nothing is picked, so the current dial and tabs stay as they are.
        if (dialCombo.getSelectionIndex() >= 0) {
          selectedDialIndex = dialCombo.getSelectionIndex();
          setDials(selectedDialIndex, graph);
        }
      } else if (event.widget == dropShadowCombo || event.widget == handBorderCombo ||
          event.widget == edgeHighlightCombo) {
        // These style combos change no model data here; they only trigger the resize and the
        // Modify event below.
        doResize = true;
      }

      if (doResize) {
        restoreSize();
        // inform parent of modify
        Event e = new Event();
        e.widget = group;
        group.notifyListeners(SWT.Modify, e);
      }
    } catch (Exception re) {
      // don't let exceptions in listener break the GUI

      re.printStackTrace();
    }

  }

  // copy the tab's element into the set and refresh the hand styles
  public void updateSet(NFVector set, SetTab tab) {
    // Tab indexes count from 1, so tab 1 replaces element 0.
    int i = tab.getIndex() - 1;
    // The first element decides the form: a set of vectors takes the tab's whole set, and any
    // other set takes the tab's single element.
    if (set.elementAt(0) instanceof NFVector) {
      set.setElementAt(tab.getSet(), i);
    } else {
      set.setElementAt(tab.getElement(), i);
    }
    NFStyleBean style = null;
    Vector userData = new Vector();
    // The user data lists every hand's name in set order. Each element must be an NFDialHand, or
    // the cast fails.
    for (int k = 0; k < set.size(); ++k) {
      NFDialHand element = (NFDialHand) set.elementAt(k);
      userData.addElement(element.getHandName());
    }
    // styleNames falls back to the hand border key when it is unset.
    if (styleNames == null) {
      styleNames = borderKeys;
    }
    for (int j = 0; j < styleNames.length; ++j) {
      style = StylesUtil.styleVectorJoin(set, styleNames[j], getStylePath());
      if (style != null) {
        style.setStyleData(userData);
        // clear the style when every class is undefined
        StringTokenizer st = new StringTokenizer(style.getCSSClass(), ",");
        boolean allUndefined = true;
        while (st.hasMoreTokens()) {
          if (!st.nextToken().equalsIgnoreCase("Undefined")) {
            allUndefined = false;
          }
        }
        if (allUndefined) {
          NFProUtil.setUserObject(dialSeries, null, styleNames[j]);
        } else {
          NFProUtil.setUserObject(dialSeries, style, styleNames[j]);
        }
      }
    }
  }

  /**
   * Rebuilds the tab folder for the dial at dialIndex. Old tab items are disposed and the tab list
   * is dropped before setSeries creates new tabs from the hands.
   */
  public void setDials(int dialIndex, NFDialchart chart) {
    NFDialSeries dialSeries = chart.getDialSeries();
    NFDial dial = (NFDial) dialSeries.elementAt(dialIndex);

    // reset hands set by selected dial
    hands = dial.getHands();
    CTabItem[] items = handTabs.getItems();
    for (int i = 0; i < items.length; i++) {
      items[i].dispose();
      items[i] = null;
    }
    tabs = null;
    // share the dial series style data with the hands
    if (hands != null) {
      // The hands get the dial series user object, the same style data that is passed to setSeries
      // next.
      hands.setUserObject(dialSeries.getUserObject());
    }
    setSeries(graph, hands, dialSeries.getUserObject(), handTabs, borderKeys);

    if (hands != null) {
      for (int i = 0; i < hands.size(); i++) {
        // Tells each new tab its dial. The size check stops at whichever of hands or tabs is
        // shorter.
        if (tabs != null && i < tabs.size()) {
          ((DialHandTab) tabs.elementAt(i)).setDial(dial);
        }
      } // endfor
    }
  }

  public NFVector getSymbolSeries() {
    return hands;
  }

  /**
   * Does nothing. This panel applies styles through its own style combos and updateSet.
   */
  public void setStyle(branorel.databean.NFStyleBean style) {
  }
}
