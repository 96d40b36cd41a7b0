/*
 * Edits the arrow-line style of one CSS declaration through two SWT groups: one for line colour,
 * thickness and style, and one for the arrow settings. setEditorCSSClass takes the first arrow in
 * the declaration and copies its line attributes into the line group. configurePreviewChart and
 * saveCSS merge those attributes back into the arrow line before drawing or writing. Modify events
 * from either group save the declaration unless the editor runs in a dialog. makeEditorPanel must
 * run before setEditorCSSClass, because that method dereferences both groups.
 */
package branorel.designer.eclipse.editors.styles;

import java.awt.Color;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFArrowLine;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFNote;
import branorel.pro.common.NFNoteSeries;
import branorel.pro.common.NFNoteSet;
import branorel.pro.common.NFPoint;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.common.rectangular.NFAxis;
import branorel.util.NFParamException;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ArrowStyleEditor extends SuperStyle 
	implements Listener
{
	/**
	 * Holds the colour, thickness and style that are shared with the arrow line; it is null until
	 * makeEditorPanel runs.
	 */
	protected LineStyleEditorGroup lineStyleGroup  = null;
	protected ArrowGroup arrowStyleGroup = null;

	/**
	 * The declaration being edited. While it is null, saveCSS returns without writing anything.
	 */
	private StyleDeclaration cssDeclaration = null;


	// ---------------------------------------------------------
	public ArrowStyleEditor(Composite parent, DesignerEditorFile designerEdit, DesignerEditorFile cssFile)							
	{
		super(parent, designerEdit, cssFile);
	}
	// ---------------------------------------------------------
	public ArrowStyleEditor(Composite parent, DesignerEditorFile designerEdit, 
						DesignerEditorFile cssFile, boolean isInDialog)							
	{
		super(parent, designerEdit, cssFile, isInDialog);
	}


	// ---------------------------------------------------------
	/**
	 *
	 * Sets the CSS class to be edited. 
	 */
	@Override
	protected void setEditorCSSClass(StyleDeclaration eleDeclaration)
	{
		cssDeclaration = eleDeclaration;
		// Only the first arrow in the vector is used; a null or empty vector falls back to a
		// default NFArrowLine.
		NFVector arrowstyles = ArrowGroup.loadArrowFromCSS(
							eleDeclaration);
		NFArrowLine arrowLine = null;
		NFLineSetLine line = new NFLineSetLine();
		if (arrowstyles != null && arrowstyles.size() > 0)
		{
			arrowLine = (NFArrowLine)arrowstyles.elementAt(0);
		}
		if (arrowLine == null)
		{
			arrowLine = new NFArrowLine();
		}

		// The arrow's line attributes are copied into a separate NFLineSetLine so the line group
		// can edit them. They go back onto the arrow in saveCSS and configurePreviewChart.
		line.setColor(arrowLine.getColor());
		line.setThickness(arrowLine.getThickness());
		line.setStyle(arrowLine.getStyle());
		lineStyleGroup.setLine(line);
		arrowStyleGroup.setArrowLine(arrowLine);
	}

	// ---------------------------------------------------------
	/**
	 * @see branorel.designer.eclipse.editors.styles.SuperStyle#makeEditorPanel()
	 */
	@Override
	protected void makeEditorPanel(Composite parent)
	{
		// Both groups send SWT.Modify to this object's handleEvent.
		lineStyleGroup = new LineStyleEditorGroup(parent, SWT.NONE);
		lineStyleGroup.addListener(SWT.Modify, this);

		arrowStyleGroup = new ArrowGroup(parent, SWT.NONE);
		arrowStyleGroup.addListener(SWT.Modify, this);

	}

	@Override
	public void show()
	{
		refreshPreview();
	}
	//------------------------------------------------------------------
	@Override
	protected void configurePreviewChart(NFGraph chart)
	{
		// The preview is a single note running from (25,25) to (75,75), drawn with the current
		// arrow line against a left axis scaled from 0 to 100 in steps of 10.
		NFLine line = this.lineStyleGroup.getLine();

		NFNoteSet noteSet = new NFNoteSet();
		NFNote   note = new NFNote();
		note.setPoint1(new NFPoint(25, 25));
		note.setPoint2(new NFPoint(75, 75));
		NFArrowLine arrowLine = arrowStyleGroup.getArrowLine();

		// The arrow line held by the arrow group is changed in place, so the group itself also
		// picks up the line group's values.
		arrowLine.setStyle(line.getStyle());
		arrowLine.setThickness(line.getThickness());
		arrowLine.setColor((line.getColor()));

		noteSet.setLine(arrowLine);

		noteSet.setAxisMap(new NFAxisMap(10, 10));
		noteSet.addNote(note);
		NFNoteSeries noteSeries = new NFNoteSeries();
		noteSeries.addElement(noteSet);
		// The line series holds one empty NFLineSet. The casts below throw ClassCastException if
		// the preview chart is not an NFLinechart.
		NFLineSeries lineSeries = new NFLineSeries();
		NFLineSet lineSet = new NFLineSet();
		lineSeries.addElement(lineSet);

		((NFLinechart)chart).setNoteSeries(noteSeries);
		// If setScale throws, the axis and line series are not set, but the note series set above
		// stays on the chart.
		try {
			NFAxis axis = new NFAxis();
			axis.setScale(0.0, 100.0, 10.0);
			axis.setLineColor(Color.black);
			((NFLinechart)chart).setLeftAxis(axis);
			((NFLinechart)chart).setLineSeries(lineSeries);
		}
		catch (NFParamException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void handleEvent(Event e)
	{
		try
		{
			// The superclass handles the event first; inside a dialog nothing is saved here.
			super.handleEvent(e);
			if (isInDialog())
			{
				return;
			}
			// Only events from the two groups trigger a save.
			if (e.widget ==  lineStyleGroup 
				|| e.widget == arrowStyleGroup)
			{
				saveCSS();
			}
		}
		catch (Exception pe)
		{
			// Exceptions are printed and not rethrown, so they never reach SWT's event loop.
			pe.printStackTrace();
		}
	}


	@Override
	public void saveCSS()
	{
		if (cssDeclaration == null)
		{
			return;
		}
		// The line attributes are merged the same way as in the preview, so what is written
		// matches what was shown.
		NFArrowLine arrowLine = arrowStyleGroup.getArrowLine();
		NFLineSetLine line = lineStyleGroup.getLine();
		arrowLine.setColor(line.getColor());
		arrowLine.setThickness(line.getThickness());
		arrowLine.setStyle(line.getStyle());
		// Display.getCurrent() returns null off the UI thread, so this expects to be called from
		// it.
		ArrowGroup.saveArrowCSS(arrowLine, 
				Display.getCurrent(), cssDeclaration);
		writeStyleSheet();
	}
}
