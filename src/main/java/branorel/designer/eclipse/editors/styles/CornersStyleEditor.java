/*
 * Edits the four chart corner settings of a CSS style declaration through a corners group and
 * previews them on a sample bar chart. setEditorCSSClass needs makeEditorPanel to have run first,
 * because it loads corners from the declaration and pushes them into the group built there. When
 * the group reports a modify event, handleEvent passes it to the superclass and, outside a dialog,
 * saveCSS writes the group's corners back into the declaration and the stylesheet.
 * configurePreviewChart copies the group's corners onto the chart that createChart builds.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFGraph;
import branorel.pro.common.barset.NFAbstractBarchart;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * This class provides a user interface for editing an NFCorner object
 * 
 */
public class CornersStyleEditor extends SuperStyle implements Listener {
    /**
     * Group control that displays the corners.
     */
    private CornersStyleEditorGroup group;

    /**
     * The corners for editing.
     */
    private NFCorners corners;
    /**
     * Null until setEditorCSSClass runs, and while it is null saveCSS writes nothing.
     */
    private StyleDeclaration styleDeclaration = null;

    public CornersStyleEditor(Composite parent, DesignerEditorFile siteFile, DesignerEditorFile projectFile) {
	super(parent, siteFile, projectFile);
    }

    public CornersStyleEditor(Composite parent, DesignerEditorFile siteFile, DesignerEditorFile projectFile,
	    boolean isInDialog) {
	super(parent, siteFile, projectFile, isInDialog);
    }

    protected void setEditorCSSClass(StyleDeclaration s) {
	styleDeclaration = s;
	// A corner whose type string is missing keeps the NFCorners default type, but every size is
	// read from the declaration.
	corners = CornersStyleEditorGroup.loadCornersFromCSS(s);
	group.setCorners(corners);
    }

    protected void makeEditorPanel(Composite panel) {
	group = new CornersStyleEditorGroup(panel, SWT.NULL);
	group.addListener(SWT.Modify, this);

    }

    public void show() {
	refreshPreview();
    }

    protected void configurePreviewChart(NFGraph chart) {
	// The cast holds for the chart built by createChart, whose template sets ChartType to
	// BARCHART.
	NFAbstractBarchart barChart = (NFAbstractBarchart) chart;
	barChart.setBarCorners(group.getCorners());
    }

    protected NFGraph createChart() {
	String strTemplate = new String("ChartType\t= BARCHART;\n"
		+ "ChartSize\t= (400,200);\n" + "Bar3DDepth\t= 0;\n"
		+ "ColorTable\t= STYLE (\"project.css\",\"defaultsingleseries\");\n" + //$NON-NLS-1$
		"Background = (white, RAISED, 2);\n" + "BottomTics = (ON,black,\"SansSerif\",10,0);\n"
		+ "LeftTics = (ON,black,\"SansSerif\",10,0);\n" + "DataSets = (\"DataSet1\",null,BAR);\n"
		+ "DataSet1 = 100, 125, 245, 145, 60;\n" + "BottomTicLayout = (AUTO);\n" + "AntiAlias = ON;");
	// Stays null if the template fails to parse, and null is then returned.
	NFGraph chart = null;
	try {
	    chart = NFBarchart.getGraphFromTemplate(strTemplate);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return chart;
    }

    /**
     * Handle event from editor group
     */
    public void handleEvent(Event event) {
	try {
	    super.handleEvent(event);
	    // Only changes coming from the corners group are saved, and only when not in a dialog.
	    // Exceptions from handling or saving are printed so event dispatch goes on.
	    if (!isInDialog() && event.widget == group)
		saveCSS();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /*
     * (non-Javadoc)
     * @see branorel.designer.eclipse.editors.styles.SuperStyle#saveCSS()
     */
    public void saveCSS() {
	if (styleDeclaration != null) {
	    // This is the object set in setEditorCSSClass, which the group's own handler updates in
	    // place, so it carries the latest edits.
	    NFCorners corners = group.getCorners();
	    // Each size passes through CornerEditor.checkCornerSize before it is stored, and a failure
	    // on one corner is printed without stopping the other corners.
	    CornersStyleEditorGroup.saveCornersCSS(corners, Display.getCurrent(), styleDeclaration);
	    writeStyleSheet();
	}
    }

}
