/*
 * Edits the legend highlight of a chart's dwell animation in one CSS style declaration and shows
 * it on a bar chart built from a text template. setEditorCSSClass loads the highlight animation
 * through the editor group. configurePreviewChart hands that same animation to the preview chart,
 * and each SWT.Modify from the group leads handleEvent to save it back into the declaration.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.common.NFBaseDwellAnimation;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLegendDwellAnimation;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Class:           LegendHighlightStyleEditor
 * Extends:          SuperStyle
 * Description:     This class uses the LegendHighlightStyleEditorGroup to allow the
 *                  user to edit the CSS style options for highlight styles of
 *                  chart legend entries.
 */
public class LegendHighlightStyleEditor  extends SuperStyle implements Listener
{
	protected LegendHighlightStyleEditorGroup editorGroup;
	private StyleDeclaration styleDeclaration = null;

	public LegendHighlightStyleEditor(Composite parent, DesignerEditorFile file,
	                                  DesignerEditorFile cssFile)
	{
		super(parent, file, cssFile);
	}

	public LegendHighlightStyleEditor(Composite parent, DesignerEditorFile file,
	                                  DesignerEditorFile cssFile, boolean includeInheritedSection)
	{
		super(parent, file, cssFile, includeInheritedSection);
	}


	protected void configurePreviewChart(NFGraph chart)
	{
       	// The group's animation is cast to NFLegendDwellAnimation, so the group must hold that
       	// type; the chart receives the same object the group edits.
       	chart.setLegendDwellAnimation((NFLegendDwellAnimation)
	    		editorGroup.getHighlightAnimation());
	}

	protected void makeEditorPanel(Composite parent)
	{
		editorGroup = new LegendHighlightStyleEditorGroup(parent, SWT.NONE);
		editorGroup.addListener(SWT.Modify, this);
	}

	public void saveCSS()
	{
		// Nothing is written until setEditorCSSClass has supplied a declaration.
		if (styleDeclaration != null)
		{
			editorGroup.saveCSS(editorGroup.getHighlightAnimation(), Display.getCurrent(),
			                    styleDeclaration);
			writeStyleSheet();
		}
	}

	void setEditorCSSClass(StyleDeclaration cssClass)
	{
		// The declaration is stored before loading so later saves write back to this same
		// declaration.
		styleDeclaration = cssClass;
		NFBaseDwellAnimation hanim =
			editorGroup.loadDwellHighlightFromCSS(styleDeclaration);
		editorGroup.setHighlightAnimation(hanim);
	}

	public void show()
	{
		refreshPreview();
	}

	public void handleEvent(Event event)
	{
	    try
	    {
	        super.handleEvent(event);

	        // Inside a dialog, group changes are not saved from here.
	        if (isInDialog()) return;

	        // The group re-fires SWT.Modify with itself as the widget, which is what this check
	        // matches.
	        if (event.widget == editorGroup)
	        {
	            saveCSS();
	        }
	    }
	    catch (Exception t)
	    {
	        t.printStackTrace();
	    }
	}

	protected NFGraph createChart()
	{
		// The template describes a single-series bar chart with five values, a legend and dwell
		// label settings.
		String graphSnippet = "ChartType\t= BARCHART;\n" +
		"ChartSize\t= (400,200);\n" +
		"Bar3DDepth\t= 0;\n" +
		"ColorTable\t= STYLE (\"project.css\",\"defaultsingleseries\");\n" +
		"Background = (white, RAISED, 2);\n" +
		"BottomTics = (ON,black,\"SansSerif\",10,0);\n" +
		"LeftTics = (ON,black,\"SansSerif\",10,0);\n" +
		"DataSets = (\"DataSet1\",null,BAR);\n" +
		"DataSet1 = 100, 125, 245, 145, 60;\n" +
		"BottomTicLayout = (AUTO);\n" +
		"DwellLabel = (, black, Helvetica, 10, 0);\n" +
		"DwellLabelBox = (white, BOX, 1, null, TILE, black);\n" +
		"Legend = (, black, Helvetica, 10, 0);\n" +
		"AntiAlias = ON;";

		NFGraph graph = null;
		try
		{
			// A template that fails to parse is printed, and createChart then returns null.
			graph = NFBarchart.getGraphFromTemplate(graphSnippet);
		}
		catch (Exception t)
		{
			t.printStackTrace();
		}

		return graph;
	}
	
}
