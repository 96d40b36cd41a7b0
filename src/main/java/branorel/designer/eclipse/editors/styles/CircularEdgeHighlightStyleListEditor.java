/*
 * Configures the generic ListEditor for a list of circular edge highlights. It supplies the dialog
 * titles and texts from resources, the per-item editor group, the table renderer, the CSS load and
 * save routines from CircularEdgeHighlightStyleUtil, and a preview. For the preview it builds a
 * small pie chart from a text template and attaches every highlight in the list, in list order, as
 * the pie's edge highlight series.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.pie.NFAbstractPiechart;
import branorel.pro.charts.pie.NFPieEdgeHighlightSeries;
import branorel.pro.charts.pie.NFPiechart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFCircularEdgeHighlight;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class CircularEdgeHighlightStyleListEditor extends ListEditor 
{
	
	public CircularEdgeHighlightStyleListEditor(Composite composite, DesignerEditorFile xmlFile, DesignerEditorFile cssFile)
	{
		super(composite, xmlFile, cssFile);
	}
	
	public CircularEdgeHighlightStyleListEditor(Composite composite, DesignerEditorFile xmlFile, DesignerEditorFile cssFile, boolean isPreview)
	{
		super(composite, xmlFile, cssFile, isPreview);
	}
	
	/**
	 * Load the data from the css file.
	 */
	protected NFVector loadFromCSS(StyleDeclaration styleDeclaration) 
	{
		return CircularEdgeHighlightStyleUtil.loadFromCSS(styleDeclaration);
	}
	
	protected NFBaseClass getDefaultValue()
	{
		// Start is fully transparent and stop is black with alpha 100 of 255, so a new highlight
		// goes from invisible to partly opaque black; size and gap keep whatever
		// NFCircularEdgeHighlight starts with.
		NFCircularEdgeHighlight result = new NFCircularEdgeHighlight();
		result.setStart(new Color(0,0,0,0));//Transparent
		result.setStop(new Color(0,0,0,100));
		
		return result;
	}
	
	protected String getAddDialogTitle()
	{
		return DesignerResources.getString("CircularEdgeHighlightStyleEditorDialog.title.add");
	}
	
	protected String getModifyDialogTitle()
	{
		return DesignerResources.getString("CircularEdgeHighlightStyleEditorDialog.title.modify");
	}
	
	protected String getAddDialogText()
	{
		return DesignerResources.getString("CircularEdgeHighlightStyleEditorDialog.text.add");
	}
	
	protected String getModifyDialogText()
	{
		return DesignerResources.getString("CircularEdgeHighlightStyleEditorDialog.text.modify");
	}

	protected StyleEditorGroup createGroup(Composite listGroup) 
	{
		// Each editor group gets the project path of the CSS file being edited.
		return new CircularEdgeHighlightStyleEditorGroup(listGroup, SWT.NONE, super.cssFile.getProjectPath());
	}

	protected ListRenderer getRenderer() 
	{
		return new CircularEdgeHighlightStyleListRenderer();
	}

	protected String getGroupLabel() 
	{
		return DesignerResources.getString("CircularEdgeHighlightStyleEditor.listGroupLabel");
	}
	
	/**
	 * Save to the css file
	 * @param data
	 * @param d
	 * @param styleDeclaration
	 */
	public void saveToCSS(NFVector data, Display d, StyleDeclaration styleDeclaration)
	{
		CircularEdgeHighlightStyleUtil.saveToCSS(data, d, styleDeclaration);
	}
	
	protected void configurePreviewChart(NFGraph graph)
	{	
		NFPieEdgeHighlightSeries PieEdgeHighlightSeries = new NFPieEdgeHighlightSeries();
		
		// Elements are cast without a check, so values must hold only NFCircularEdgeHighlight
		// objects.
		for(int i = 0; i < super.values.size(); i++)
		{
			PieEdgeHighlightSeries.addElement( (NFCircularEdgeHighlight)super.values.elementAt(i));
		}
		// graph must be a pie chart, as from createChart, or the cast throws ClassCastException at
		// run time.
		NFAbstractPiechart piechart = (NFAbstractPiechart)graph;
		piechart.setPieEdgeHighlightSeries(PieEdgeHighlightSeries);
	}

	protected NFGraph createChart() 
	{
		NFGraph chart = null;
		
		// A fixed 300 by 200 pie chart with four slices of 100, 200, 300 and 400 serves as the
		// preview.
		String template = 	new String ("ChartType\t= PIECHART;\n" +
									"ChartSize\t= (300,200);\n" +
									"PieSquare = ON;\n" +
									"SliceData = 100, 200, 300, 400;");
		
		try {
			//init the graph from the given template
			chart = NFPiechart.getGraphFromTemplate(template);
		} catch (Exception e) {
			// On failure the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return chart;
	}
}
