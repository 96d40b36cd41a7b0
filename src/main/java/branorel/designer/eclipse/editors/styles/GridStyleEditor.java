/*
 * Edits the grid line and grid background CSS styles of one style declaration and previews them on
 * a line chart. setEditorCSSClass loads the first line and the first background found in the
 * declaration into the two groups that makeEditorPanel creates. Changes come back through
 * handleEvent, which saves both into the declaration and redraws the preview. The groups must
 * exist before a declaration is set or a preview is drawn.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSymbol;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetSymbol;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFGrid;
import branorel.pro.common.rectangular.NFGridBackground;
import branorel.pro.common.rectangular.NFGridLine;
import branorel.util.NFParamException;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Class:           GridStyleEditor
 * Extends:          SuperStyle
 * Description:     Extension of SuperStyles editor for the grid background
 *                  and grid line CSS style options.
 */
public class GridStyleEditor extends SuperStyle implements Listener
{

	protected GridLineStyleEditorGroup lineStyleGroup;
	protected GridBackgroundStyleEditorGroup backgroundStyleGroup;
	/**
	 * Declaration being edited; it stays null until setEditorCSSClass runs, and saveCSS does
	 * nothing while it is null.
	 */
	private StyleDeclaration styleDeclaration = null;

	public GridStyleEditor(Composite parent, DesignerEditorFile file, DesignerEditorFile cssFile)
	{
		super(parent, file, cssFile);
	}

	public GridStyleEditor(Composite parent, DesignerEditorFile file, DesignerEditorFile cssFile, boolean includeInheritedSection)
	{
		super(parent, file, cssFile, includeInheritedSection);
	}

	protected void setEditorCSSClass(StyleDeclaration cssClass)
	{
		// Stored first so that the saveCSS call in the fallback branch below has a target instead
		// of returning early.
		styleDeclaration = cssClass;
		NFVector vect = GridLineStyleEditorGroup.loadLinesFromCSS(cssClass);
		NFGridLine line = null;
		// Only the first line found is edited; a null or empty result leaves line null and sends
		// it to the fallback.
		if (vect != null && vect.size() > 0)
		{
			line = (NFGridLine)vect.elementAt(0);
		}

		vect = GridBackgroundStyleEditorGroup.loadGridsFromCSS(cssClass);
		NFGridBackground background = null;
		if (vect != null && vect.size() > 0)
		{
			background = (NFGridBackground)vect.elementAt(0);
		}

		if (background == null)
		{
			background = new NFGridBackground();
		}

		// When the CSS has no grid line, this falls back to a gray solid line and saves the
		// style sheet.
		if (line == null)
		{
			line = new NFGridLine();
			line.setStyle(NFGridLine.SOLID);
			line.setColor(Color.gray);
			// The groups are loaded before saveCSS because saveCSS reads the line and background
			// back from the groups, not from these locals.
			lineStyleGroup.setLine(line);
			backgroundStyleGroup.setGridBackground(background);
			saveCSS();
		}

	    lineStyleGroup.setLine(line);
	    backgroundStyleGroup.setGridBackground(background);

	}

	protected void makeEditorPanel(Composite parent)
	{
	    // Both groups notify this editor with SWT.Modify, and handleEvent tells them apart by
	    // event.widget.
	    backgroundStyleGroup = new GridBackgroundStyleEditorGroup(parent, SWT.NONE, getProjectPath());
	    backgroundStyleGroup.addListener(SWT.Modify, this);
		lineStyleGroup = new GridLineStyleEditorGroup(parent, SWT.NONE);
		lineStyleGroup.addListener(SWT.Modify, this);
	}

	public void show()
	{
		refreshPreview();
	}

	protected void configurePreviewChart(NFGraph chart)
	{
	    NFGridLine line = lineStyleGroup.getLine();

	    NFGrid grid = new NFGrid();
	    grid.setBackground(backgroundStyleGroup.getGridBackground());
	    grid.setGridLine(line);

	    NFLineSeries lineSeries = new NFLineSeries();
	    // The data line is drawn with the grid line's own thickness and color, so a change to
	    // either shows on the series as well as on the grid.
	    NFLineSet lineSet = new NFLineSet(0,line.getThickness(),line.getColor());
	    // Ten points at 91 give a flat line inside the 0 to 100 axis set below.
	    for (int i=0; i < 10; i++)
	    {
	         lineSet.addElement(91);
	    }
	    lineSet.setSymbol(new NFLineSetSymbol(NFSymbol.NONE, 0));

	    lineSeries.addElement(lineSet);


	    try
	    {
	        // The casts require the chart passed in to be an NFLinechart; an NFParamException from
	        // the axis setup is printed and skips the remaining chart settings.
	        NFAxis axis = new NFAxis();

	        axis.setScale(0,100,10);
	        axis.setLineColor(Color.black);

		    ((NFLinechart)chart).setLeftAxis(axis);
		    ((NFLinechart)chart).setLineSeries(lineSeries);
		    ((NFLinechart)chart).setGrid(grid);
	    }
	    catch (NFParamException e)
	    {
	        e.printStackTrace();
	    }
	}

	public void handleEvent(Event event)
	{
	    try
	    {
	        super.handleEvent(event);

	        // While the editor is inside a dialog, changes are neither saved nor previewed here.
	        if (isInDialog()) return;

	        if (event.widget == lineStyleGroup || event.widget == backgroundStyleGroup)
	        {
	            saveCSS();
	            refreshPreview();
	        }
	    }
	    catch (Exception t)
	    {
	        t.printStackTrace();
    }
	}

	public void saveCSS()
	{
		if (styleDeclaration == null)
		{
			return;
		}

		// Line and background properties go into the same declaration before a single
		// writeStyleSheet call persists both.
		GridLineStyleEditorGroup.saveLineCSS(lineStyleGroup.getLine(),
		                                     Display.getCurrent(), styleDeclaration);

		GridBackgroundStyleEditorGroup.saveGridCSS(backgroundStyleGroup.getGridBackground(),
		                                           Display.getCurrent(), styleDeclaration);

		writeStyleSheet();
	}
}
