/*
 * Edits a list of bar highlights and previews them on a small sample bar chart. It supplies the
 * ListEditor with a default highlight, a table renderer, dialog and group texts, and an edit
 * group. It reads and writes CSS through BarHighlightsUtil. configurePreviewChart copies the
 * current list into a highlight series on the chart that createChart builds.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarHighlight;
import branorel.pro.common.barset.NFBarHighlightSeries;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;

public class BarHighlightsListEditor extends ListEditor implements Listener {

	
	public BarHighlightsListEditor(Composite parent, DesignerEditorFile css, DesignerEditorFile html) {
		super(parent, css, html);
	}

	public BarHighlightsListEditor(Composite parent, DesignerEditorFile css, DesignerEditorFile html, boolean previewOnLeft) {
		super(parent, css, html, previewOnLeft);
	}


	/**
	 * The cast to NFBarchart matches what createChart builds. Each highlight in values is added to
	 * a new series in list order, and that series replaces the chart's current one.
	 */
	protected void configurePreviewChart(NFGraph chart) {
		
		NFBarHighlightSeries series = new NFBarHighlightSeries();
		NFBarHighlight bhl;
		for (int i = 0, l = values.size(); i < l; i++) {
			bhl = (NFBarHighlight)values.elementAt(i);
			series.addElement(bhl);
		}
		((NFBarchart)chart).setBarHighlightSeries(series);
	}		
	

	protected NFVector loadFromCSS(StyleDeclaration dec) {
		return BarHighlightsUtil.loadFromCSS(dec);
	}

	public void saveToCSS(NFVector values, Display display, StyleDeclaration dec) {
			// The list is written with the current SWT display rather than the display argument.
			BarHighlightsUtil.saveCSS(values,Display.getCurrent(), dec);

	}

	protected StyleEditorGroup createGroup(Composite parent) {
		// The edit group is given the CSS file's project path, which the group's image file field
		// uses.
		return new BarHighlightsStyleEditorGroup(parent, SWT.NONE, cssFile.getProjectPath());
	}

	protected String getGroupLabel() {
		return DesignerResources.getString("BarHighlightsListEditor.groupLabel");
	}

	protected String getModifyDialogTitle() {
		return DesignerResources.getString("BarHighlightsListEditor.modifyDialogTitle");
	}

	protected String getModifyDialogText() {
		return DesignerResources.getString("BarHighlightsListEditor.modifyDialogText");
	}

	protected String getAddDialogText() {
		return DesignerResources.getString("BarHighlightsListEditor.addDialogText");
	}

	protected String getAddDialogTitle() {
		return DesignerResources.getString("BarHighlightsListEditor.addDialogTitle");
	}

	protected ListRenderer getRenderer() {
		return new BarHighlightsListRenderer();
	}
 
	protected NFBaseClass getDefaultValue() {
		NFBarHighlight bhl = new NFBarHighlight();
		// A new highlight runs from fully transparent black (alpha 0) to black at alpha 100 out of
		// 255.
		Color start = new Color(0, 0, 0, 0);
		Color stop = new Color(0, 0, 0, 100);
		bhl.setStart(start);
		bhl.setStop(stop);
		return bhl;
	}
	
	

	public void show() {
		refreshPreview();
	}
	
	protected NFGraph createChart() {
		NFGraph bp = null;
		// The preview is a 400 by 200 flat bar chart (3D depth 0) with one five-value data set and
		// its colours taken from the project stylesheet.
		String bp_template = 
		new String(
			"ChartType	= BARCHART;\n"+
			"ChartSize	= (400,200);\n"+
			"Bar3DDepth	= 0;\n"+
			"ColorTable	= STYLE (\"project.css\",\"defaultsingleseries\");\n"+
			"Background = (white, RAISED, 2);\n"+
			"BottomTics = (ON,black,\"SansSerif\",10,0);\n"+
			"LeftTics = (ON,black,\"SansSerif\",10,0);\n"+
			"DataSets = (\"DataSet1\",null,BAR);\n"+
			"DataSet1 = 100, 125, 245, 145, 60;\n"+
			"BottomTicLayout = (AUTO);\n"+
			"AntiAlias = ON;"
		);
	
		try {
			// If the template fails to parse, the error is printed and null is returned.
			bp = NFBarchart.getGraphFromTemplate(bp_template);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bp;
	}	
}
