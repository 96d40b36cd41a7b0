/*
 * Edits two settings of a strip chart: its bar style, picked from a read-only combo as group or
 * stack, and its undefined-value string, typed into a multi-line text. setStripChart loads both
 * values from the chart with listeners detached, so loading never writes back into it. After that,
 * edits in handleEvent go straight into the chart, and then SWT.Modify is fired on the group so an
 * enclosing editor can refresh. Text edits reach handleEvent through a DelayedModifyListener, not
 * directly from the text widget.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.charts.strip.NFStripchart;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class StripStyleGroup extends ChartGroup implements Listener {

	private Combo barStyleCombo;
	private MultiLineText undefinedText;
	private DelayedModifyListener textModifyListener;

	private NFStripchart stripChart;

	/**
	 * The order of these names must match GROUP_STYLE (0) and STACK_STYLE (1), because those
	 * constants are used as combo indexes in setStripChart.
	 */
	private String[] styleNames = {
			DesignerResources.getString("BarSymbols.styles.group"),
			DesignerResources.getString("BarSymbols.styles.stack")
	};

	private static final int GROUP_STYLE = 0;
	private static final int STACK_STYLE = 1;

	public StripStyleGroup(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}

	public void initWidgets() {
		super.initWidgets("Style");
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		Label l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("LineSymbols.typeLabel")); //$NON-NLS-1$
		
		barStyleCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		barStyleCombo.setItems(styleNames);
		
		l = new Label(group, SWT.RIGHT);
		l.setText(DesignerResources.getString("LineSymbols.undefinedLabel")); //$NON-NLS-1$
		
		undefinedText = new MultiLineText(group, SWT.NONE);
		// The delayed listener forwards to this object, so undefinedText's Modify events still end
		// up in handleEvent, where they are matched by widget.
		textModifyListener = new DelayedModifyListener(1000);
		textModifyListener.addListener(this);
		
		GridData data = new GridData();
		data.widthHint = 125;
		undefinedText.setLayoutData(data);
		
		// This is called last because addListeners touches both the combo and the text, which must
		// already exist.
		addListeners();
	}
	protected void addListeners() {
		barStyleCombo.addListener(SWT.Modify, this);
		undefinedText.addListener(SWT.Modify, textModifyListener);
	}
	
	protected void removeListeners() {
		barStyleCombo.removeListener(SWT.Modify, this);
		undefinedText.removeListener(SWT.Modify, textModifyListener);
	}
	
	/**
	 * Returns null until setStripChart has been given a non-null chart.
	 */
	public NFStripchart getStripChart() {
		if(stripChart != null){
			return stripChart;
		}
		return null;
	}
	
	// chart bar style 2 is shown as stacked, 3 as grouped
	private int styleToComboIndex(int style){
		// Any style other than STACK or GROUP falls back to the group index, so the combo always
		// shows a selection.
		switch(style){
		case NFStripchart.STACK:
			return STACK_STYLE;
		case NFStripchart.GROUP:
			return GROUP_STYLE;
		default:
			return GROUP_STYLE;
		}
	}
	
	/**
	 * Only the exact localized group label maps to GROUP; any other text maps to STACK. This
	 * depends on the combo items being exactly styleNames.
	 */
	private int comboTextToStyle(String text){
		if(text.equals(DesignerResources.getString("BarSymbols.styles.group")))
			return NFStripchart.GROUP;
		else return NFStripchart.STACK;
	}

	public void setStripChart(NFStripchart s) {
		// A null chart is ignored, which leaves the previous chart and the widget contents
		// unchanged.
		if(s == null)
			return;

		// Detaching first stops setText and select from firing Modify and writing the loaded
		// values back into the chart.
		removeListeners();

		stripChart = s;
		
		undefinedText.setText(s.getUndefinedString());
		barStyleCombo.select(styleToComboIndex(s.getBarStyle()));
		
		addListeners();
	}

	public void handleEvent(Event e) {
		try{
			boolean refreshGraph = false;

			// The selected item's text, not its index, is turned into a chart style by
			// comboTextToStyle.
			if(e.widget == barStyleCombo) {
				stripChart.setBarStyle(
						comboTextToStyle(barStyleCombo.getItem(barStyleCombo.getSelectionIndex()))
				);
				refreshGraph = true;
			}else if(e.widget == undefinedText){
				stripChart.setUndefinedString(undefinedText.getText());
				refreshGraph = true;
			}
			
			// Only the group is re-notified, so parents listen on getGroup() rather than on the
			// individual widgets.
			if(refreshGraph) {
				Event event = new Event();
				event.widget = group;
				group.notifyListeners(SWT.Modify,event);
			}
		}
		catch(RuntimeException exp){
			exp.printStackTrace();
		}
	}
};
