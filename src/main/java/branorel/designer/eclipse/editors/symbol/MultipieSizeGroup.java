/*
 * Extends the inherited pie size controls with one more row holding a line-style combo for the
 * slice border. The listener and setValues methods first run the parent's versions and then handle
 * the combo. setValues binds the combo to the chart's slice-border line and to the style sheet
 * found from that line's CDL. handleEvent passes a combo change on as a Modify event on the group
 * and hands every other event to the parent.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFLine;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * Size everything but except for labels
 */
public class MultipieSizeGroup extends AbstractPieSizeGroup{
	
	protected StyleCombo sliceBorderCombo;

	public MultipieSizeGroup(
			Composite group,
			ChartEditorState state){
		super(group, state);
	}
	
	public void initWidgets(){
		super.initWidgets();		
		Label l = new Label(group,SWT.RIGHT);
		l.setText(DesignerResources.getString("PieSymbols.sliceBorderLabel"));
		sliceBorderCombo = new StyleCombo(
				group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.LINE,
				getProjectName(), getStylePath(), null, getCurrentFile());
		GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.GRAB_HORIZONTAL);
		sliceBorderCombo.setLayoutData(data);
	}
	
	
	protected void addListeners(){
		 super.addListeners();
		 sliceBorderCombo.addListener(SWT.Modify, this);
	}
	
	protected void removeListeners(){
		 super.removeListeners();
		 sliceBorderCombo.removeListener(SWT.Modify, this);
	}

	protected void setValues(NFAbstractPiechart chart){
		super.setValues(chart);
		// super.setValues runs first, and the border line is taken from the inherited pieChart
		// field.
		NFLine line = super.pieChart.getSliceBorder();
		sliceBorderCombo.setStyle(
				new NFBaseClass[]{line}, StylesUtil.getStyleSheetFile(
						line.getCDL()));
	}

	
	public void handleEvent(Event e){
		// The combo change is only announced here, with the group as the event's widget; the model
		// is not written in this method.
		if (e.widget == sliceBorderCombo){
			Event event = new Event();
			event.widget = group;
    	    group.notifyListeners(SWT.Modify,event);
		}else
			super.handleEvent(e);
	}
}
