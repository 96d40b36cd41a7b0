package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.bubble.NFBubbleSeries;
import branorel.pro.charts.bubble.NFBubbleSet;
import branorel.pro.charts.bubble.NFBubblechart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Composite for displaying the bubble series in the hierarchy of the
 * symbol info panel.
 */
public class BubbleSeries extends SeriesPanel implements Listener {
	private Button newSetButton;

	private CTabFolder setFolder;
	private CTabFolder2Listener closeFolderListener;

	private NFBubbleSeries bubbleSeries;

	/**
	 * @param parent the parent of the group (tab or panel).
	 * @param d the chart editor.
	 */
	public BubbleSeries(Composite parent, ChartEditorState d) {
		super(parent, d);
	}

	@Override
	public String getSetName() {
		return "Bubble Set ";
	}

	/**
	 * Initializes the group.
	 */
	@Override
	public void initWidgets() {
		super.initWidgets("Bubble Sets");

		GridLayout l = new GridLayout();
		group.setLayout(l);

		// Buttons go up top, with the folder under the buttons.
		Composite buttonBar = new Composite(group, SWT.NONE);
		l = new GridLayout();
		l.numColumns = 1;
		buttonBar.setLayout(l);

		newSetButton = new Button(buttonBar, SWT.FLAT);
		newSetButton.setText("New " + "Bubble Set");
		
		setFolder = new CTabFolder(group, SWT.BORDER);
		setFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		setFolder.setSimple(false);

		Display display = setFolder.getDisplay();
		// The selected tab gets a white-to-blue-grey gradient that runs over the full height (the
		// 100 stop). The last argument makes the gradient vertical.
		setFolder.setSelectionBackground(new Color[] { display.getSystemColor(SWT.COLOR_WHITE), new Color(display, 128, 148, 178) }, new int[] { 100 }, true);
		setFolder.setBorderVisible(true);

		// The listener is kept in a field so removeListeners can detach the same instance.
		closeFolderListener = makeCloseFolderAdapter();
		
		addListeners();
	}

	/**
	 * Adds this class as a listener to the new set button and the set folder.
	 */
	protected void addListeners() {
		newSetButton.addListener(SWT.Selection, this);
		setFolder.addCTabFolder2Listener(closeFolderListener);
	}

	/**
	 * Removes this class as a listener from the new set button and the set folder.
	 */
	protected void removeListeners() {
		newSetButton.removeListener(SWT.Selection, this);
		setFolder.removeCTabFolder2Listener(closeFolderListener);
	}

	/**
	 * @return the bubble series.
	 */
	@Override
	public NFVector getSymbolSeries() {
		return bubbleSeries;
	}

	/**
	 * @param pfolder the parent folder.
	 * @param position the set's position in the list of sets.
	 * @param style style flags.
	 * @param d the chart editor.
	 * @return an instantiated <code>SetTab</code> object.
	 */
	@Override
	public SetTab makeTab(CTabFolder pfolder, int position, int style, ChartEditorState d) {
		return new BubbleSetTab(pfolder, position, style, d);
	}

	/**
	 * Sets the group from the given <code>NFGraph</code> object.
	 * @param g the chart to display.
	 */
	@Override
	public void setValues(NFGraph g) {
		super.setValues(g);
		// Listeners come off after super.setValues, so rebuilding the set tabs raises no events
		// here.
		removeListeners();
	
		try {
			// Works only for an NFBubblechart. Any other chart throws here; the error is printed
			// and the previous series is kept.
			bubbleSeries = ((NFBubblechart) g).getBubbleSeries();
			Object obj = NFProUtil.getUserObject(bubbleSeries,"symbol");
			setSeries(g, bubbleSeries, obj, setFolder);
		} catch (Exception e) {
			e.printStackTrace();
		}

		addListeners();
	}

	@Override
	public void handleEvent(Event e) {
		boolean changed = false;
		try {
			// Set tabs raise Modify with themselves as the widget, so the source tab names the set
			// to update.
			if (e.widget instanceof BubbleSetTab) {
				changed = true;
				updateSet(bubbleSeries, (SetTab) e.widget);
			} else if (e.widget == newSetButton) {
				changed = true;
				addSet((NFBubblechart) getGraph(), NFBubbleSet.class, bubbleSeries, setFolder);
			}
			// If some value has been changed, notify the group's listeners.
			if (changed) {
				restoreSize();

				Event n = new Event();
				n.widget = group;
				group.notifyListeners(SWT.Modify, n);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	/**
	 * Sets the style on the bubble series with the properties from the given
	 * <code>NFStyleBean</code> object.
	 * @param b the style object from which to take properties.
	 */
	@Override
	public void setStyle(NFStyleBean b) {
		// The style bean is stored under three keys (line, fillPattern, symbol). setValues reads
		// the symbol entry back. The series is then set on the chart again.
		NFProUtil.setUserObject(bubbleSeries, b,"line");
		NFProUtil.setUserObject(bubbleSeries, b,"fillPattern");
		NFProUtil.setUserObject(bubbleSeries, b,"symbol");

		// Set this back into the chart.
		NFBubblechart g = (NFBubblechart) getGraph();
		try {
			g.setBubbleSeries(bubbleSeries);
		} catch (NFParamException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * @return false if there is no bubble series, if the first set's color
	 * table holds a data object that is not a <code>NFStyleBean</code>, or
	 * on error; true otherwise.
	 */
	@Override
	protected boolean enableColorTable(int type) {
		// Stays true when the first set, its color table or the table's data object is missing.
		// Only a data object of another type, or a runtime error, gives false.
		boolean result = true;
		if (bubbleSeries == null) return false;
		try {
			// Only the first set decides the result for the whole series.
			NFBubbleSet set = (NFBubbleSet) bubbleSeries.elementAt(0);
			if (set == null) return result;
			NFColorTable colorTable = set.getColorTable();
			if (colorTable == null) return result;
			Object o = NFProUtil.getDataObject(colorTable);
			if (o == null) return result;
			if (o instanceof NFStyleBean) {
				result = true;
			} else {
				result = false;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
