package branorel.designer.eclipse.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import branorel.pro.common.NFGraph;
import branorel.pro.common.rectangular.NFDataChart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class AxisCombo extends Composite implements Listener, PropertyChangeListener, DisposeListener
{
	/**
	 * Values for axisType. Only NOTE and LEGEND change what repopulate lists.
	 */
	public static final int GRID = 1;
	public static final int LEGEND = 2;
	public static final int BAR = 3;
	public static final int LINE = 4;
	public static final int TWOD = 5;
	public static final int STOCK = 6;
	public static final int STRIP = 7;
	public static final int NOTE = 8;
	public static final int TIME = 9;

	private NFGraph graph;
	private Combo combo;
	private int axisType;
	private boolean horizontal = false;
	private String currentText;


	public AxisCombo(Composite parent, int style, int type, NFGraph gph, boolean hrz)
	{
		super(parent, style);
		graph = gph;
		axisType = type;
		horizontal = hrz;
		// Registers with the static list shared by every AxisCombo. widgetDisposed removes it
		// again, so each instance must reach disposal or it stays registered.
		AxisProperty.addAxisPropertyChangeListener(this);
		initialize();
	}
	
	public void widgetDisposed(DisposeEvent e) {
		AxisProperty.removeAxisPropertyChangeListener(this);
	}

	/**
	 * Any axis property event from any source rebuilds the list. The event's contents are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		repopulate();
	}

	protected void initialize()
	{
		GridLayout layout = null;
		GridData data = null;
		layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 0;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		setLayout(layout);
		
		data = new GridData(GridData.FILL_HORIZONTAL);

		combo = new Combo(this, SWT.DROP_DOWN | SWT.READ_ONLY);
		combo.setLayoutData(data);

		// The dispose listener sits on the inner combo, so unregistering happens when the combo is
		// disposed.
		combo.addDisposeListener(this);
		repopulate();
	}

	protected void addListeners()
	{
		combo.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners()
	{
		combo.removeListener(SWT.Modify, this);
	}

	private void repopulate()
	{
		// The Modify listener is detached while items are cleared and re-added. Otherwise
		// rebuilding would reach handleEvent and be re-sent as a Modify from this composite.
		removeListeners();
		// This also clears the current selection, so the shown text is kept and restored below.
		String previousText = combo.getText();
		combo.removeAll();

		// Pixel and Percent come before any axis entries, and only for these two types.
		if ((axisType == NOTE) || (axisType == LEGEND))
		{
			combo.add("Pixel");
			combo.add("Percent");
		}
		
		// Graphs that are not NFDataChart get no axis entries, so other types leave the combo
		// empty.
		if(graph instanceof NFDataChart)
		{
			NFDataChart chart = (NFDataChart)graph;
			
			// Vertical use lists left then right axes. Horizontal use lists bottom then top.
			if(!horizontal)
			{
				branorel.pro.common.rectangular.NFAxisSeries axis;
				if ((axis = chart.getLeftAxisSeries()) != null) addAxisItems(axis);
				if ((axis = chart.getRightAxisSeries()) != null) addAxisItems(axis);
			}
			else
			{
				branorel.pro.common.rectangular.NFAxisSeries axis;
				if ((axis = chart.getBottomAxisSeries()) != null) addAxisItems(axis);
				if ((axis = chart.getTopAxisSeries()) != null) addAxisItems(axis);
			}
		}
		// A text that is no longer listed stays blank, with no Modify: listeners read the text as
		// "Side N" and the axis map keeps its axis until the user picks another.
		combo.setText(previousText);
		currentText = combo.getText();
		addListeners();
	}
	
	private void addAxisItems(branorel.pro.common.rectangular.NFAxisSeries axisSeries)
	{
		if((combo == null) || (axisSeries == null)) return;
		
		for(int i=0; i<axisSeries.size(); i++)
		{
			branorel.pro.common.rectangular.NFAxis axis = (branorel.pro.common.rectangular.NFAxis)axisSeries.elementAt(i);
			// Each entry is the axis side and modifier joined by one space.
			combo.add(axis.getSide() + " " + axis.getModifier());
		}
	}


	public void setEnabled(boolean state)
	{
		// Only the inner combo changes state. The composite itself is left as it was.
		combo.setEnabled(state);
	}


	public void handleEvent(Event event)
	{
		Widget widget = event.widget;

		try
		{
			// GTK posts the Modify of a cleared list, so it arrives after repopulate has put the
			// listener back: only a changed text is a choice.
			if(widget == combo && !combo.getText().equals(currentText))
			{
				currentText = combo.getText();
				// The combo's Modify is re-sent as a fresh event whose widget is this composite.
				Event swtEvent = new Event();
				swtEvent.widget = this;
				notifyListeners(SWT.Modify, swtEvent);
			}
			else if(widget == this)
			{
				if(event.type == SWT.Dispose)
				{
					branorel.designer.eclipse.util.Util.disposeOfChildren(this);
				}
			}
		} 
		catch(RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}


	/**
	 * Tool tips are not supported by the AxisCombo; this does nothing.
	 * 
	 * @param toolTipText ignored
	 */
	public void setToolTipText(String toolTipText) {
	}


	/**
	 * Sets the value of the Combo in the layout.
	 * 
	 * @param text the new value this Combo will display.
	 */
	public void setText(String text) { combo.setText(text); currentText = combo.getText(); }


	/**
	 * Gets the value of the Combo in the layout.
	 * 
	 * @return String this Combo's displayed value.
	 */
	public String getText() { return combo.getText(); }
}
