/*
 * Edits the position of a note set's first note, meaning its anchor point and two line points,
 * through three pairs of spinners, and edits the style of the set's arrow line through a combo.
 * setNoteSet loads these values with listeners detached. handleEvent writes the changed point back
 * into note 0 and then fires a Modify event on the group, so an owner listening on the group can
 * pick up the change. Edits are made in place on the set passed to setNoteSet, and getNoteSet
 * returns that same set.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFArrowLine;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFNote;
import branorel.pro.common.NFNoteSet;
import branorel.pro.common.NFPoint;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Allows manipulation of the position of NFNoteSet.
 */
public class NotePositionGroup extends ChartGroup implements Listener
{

	// Widgets
	private Spinner noteXSpinner;
	private Spinner noteYSpinner;
	private Spinner lineXSpinner;
	private Spinner lineYSpinner;
	private Spinner line2XSpinner;
	private Spinner line2YSpinner;
	/**
	 * The set being edited; setNoteSet must be called before any spinner event arrives, or
	 * handleEvent dereferences null.
	 */
	private NFNoteSet noteSet;
	private StyleCombo lineStyleCombo;

	/**
	 * Constructor.
	 */
	public NotePositionGroup(Composite parent, String groupName)
	{
		super(parent, groupName);
	}

	public NotePositionGroup(Composite parent, ChartEditorState ces)
	{
		super(parent, ces);
	}

	//	#########################################
	//	GUI configuration
	//	#########################################

	/**
	 * Initialize the GUI widgets for the dialog.
	 */
	public void initWidgets()
	{

		// With a four-column grid, the combo spans the three columns after its label.
		final int HSPAN = 3;

		super.initWidgets(DesignerResources.getString("NoteDetails.mappingGroupNameLabel"));

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 4;
		super.group.setLayout(gridLayout);

		// GridData only takes effect under a parent that uses GridLayout.
		if (group.getParent().getLayout() instanceof GridLayout)
		{
			group.setLayoutData(new GridData(2));
		}

		// Note X & Y point location.
		GridData gridData;
		Label label = new Label(super.group, SWT.RIGHT);
		label.setText(DesignerResources.getString("NoteDetails.noteXLabel"));
		noteXSpinner =
			new Spinner(super.group, SWT.BORDER, 45, false);
		noteXSpinner.setIncrement(0.5);
		noteXSpinner.setLabel(label);
		noteXSpinner.setTextDelay(1000);

		label = new Label(super.group, SWT.RIGHT);
		label.setText(DesignerResources.getString("NoteDetails.noteYLabel"));
		noteYSpinner = new Spinner(super.group, SWT.BORDER, 45, false);
		noteYSpinner.setIncrement(0.5);
		noteYSpinner.setLabel(label);
		noteYSpinner.setTextDelay(1000);

		// Line style.

		label = new Label(super.group, SWT.RIGHT);
		label.setText(DesignerResources.getString("NoteDetails.lineStyleLabel"));

		lineStyleCombo =
			new StyleCombo(
				super.group,
				SWT.DROP_DOWN | SWT.READ_ONLY,
				StyleCombo.ARROWLINE,
				super.getProjectName(),
				super.getStylePath(),
				null,
				super.getCurrentFile());
		lineStyleCombo.setLayoutData(new GridData(258));
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = HSPAN;
		lineStyleCombo.setLayoutData(gridData);

		// Line X & Y location.
		Label lineXLabel = new Label(super.group, SWT.RIGHT);
		lineXLabel.setText(DesignerResources.getString("NoteDetails.lineXLabel"));
		lineXSpinner =
			new Spinner(super.group, SWT.BORDER, 45, false);
		lineXSpinner.setIncrement(0.5);
		lineXSpinner.setLabel(lineXLabel);
		lineXSpinner.setTextDelay(1000);

		Label lineYLabel = new Label(super.group, SWT.RIGHT);
		lineYLabel.setText(DesignerResources.getString("NoteDetails.lineYLabel"));
		lineYSpinner =
			new Spinner(super.group, SWT.BORDER, 45, false);
		lineYSpinner.setIncrement(0.5);
		lineYSpinner.setLabel(lineYLabel);
		lineYSpinner.setTextDelay(1000);

		// Line X2 & Y2 location.
		new Label(super.group, SWT.RIGHT).setText(DesignerResources.getString("NoteDetails.lineX2Label"));
		line2XSpinner =
			new Spinner(super.group, SWT.BORDER, 45, false);
		line2XSpinner.setIncrement(0.5);
		line2XSpinner.setLabel(lineXLabel);
		line2XSpinner.setTextDelay(1000);

		new Label(super.group, SWT.RIGHT).setText(DesignerResources.getString("NoteDetails.lineY2Label"));
		line2YSpinner =
			new Spinner(super.group, SWT.BORDER, 45, false);
		line2YSpinner.setIncrement(0.5);
		line2YSpinner.setLabel(lineYLabel);
		line2YSpinner.setTextDelay(1000);

		addListeners();
	}

	/**
	 * Every widget is registered for Modify, and removeListeners undoes exactly the same set.
	 */
	protected void addListeners()
	{
		lineStyleCombo.addListener(SWT.Modify, this);

		noteXSpinner.addListener(SWT.Modify, this);
		noteYSpinner.addListener(SWT.Modify, this);

		lineXSpinner.addListener(SWT.Modify, this);
		lineYSpinner.addListener(SWT.Modify, this);

		line2XSpinner.addListener(SWT.Modify, this);
		line2YSpinner.addListener(SWT.Modify, this);
	}

	protected void removeListeners()
	{
		lineStyleCombo.removeListener(SWT.Modify, this);

		noteXSpinner.removeListener(SWT.Modify, this);
		noteYSpinner.removeListener(SWT.Modify, this);

		lineXSpinner.removeListener(SWT.Modify, this);
		lineYSpinner.removeListener(SWT.Modify, this);

		line2XSpinner.removeListener(SWT.Modify, this);
		line2YSpinner.removeListener(SWT.Modify, this);
	}

	//	#########################################
	//	Public methods
	//	#########################################

	public NFNoteSet getNoteSet()
	{
		return noteSet;
	}

	public void setNoteSet(NFNoteSet noteSet)
	{

		this.noteSet = noteSet;

		// Listeners are detached so that loading values into the spinners and combo does not fire
		// handleEvent and write them back.
		removeListeners();

		// ensureLine guarantees the set has an arrow line for the combo to style, attaching a new
		// one when it is missing.
		NFArrowLine arrowLine = ensureLine(noteSet);

		NFNote note;

		lineStyleCombo.setStyle(new NFBaseClass[] { noteSet, arrowLine }, "line", super.getStylePath());

		NFPoint p1 = null;
		NFPoint p2 = null;
		NFPoint p3 = null;

		// Only the first note's points are shown; with an empty set, or a null point, the matching
		// spinners keep whatever they showed before.
		if (noteSet.getSize() > 0)
		{
			note = (NFNote) noteSet.elementAt(0);
			p1 = note.getPoint1();
			p2 = note.getPoint2();
			p3 = note.getPoint3();
		}

		if (p1 != null)
		{
			Double val = new Double(p1.getX());
			noteXSpinner.setValue(val.doubleValue());

			val = new Double(p1.getY());
			noteYSpinner.setValue(val.doubleValue());
		}

		if (p2 != null)
		{
			Double val = new Double(p2.getX());
			lineXSpinner.setValue(val.doubleValue());
			val = new Double(p2.getY());
			lineYSpinner.setValue(val.doubleValue());
		}

		if (p3 != null)
		{
			Double val = new Double(p3.getX());
			line2XSpinner.setValue(val.doubleValue());
			val = new Double(p3.getY());
			line2YSpinner.setValue(val.doubleValue());
		}

		addListeners();
	}

	// 	#########################################
	//	Listener Methods
	//	#########################################

	/**
	 * Handle events from each of the GUI widgets.
	 */
	public void handleEvent(Event event)
	{

		boolean wroteGraph = false;

		// Each spinner pair updates one point of note 0: the note pair sets point 1, the line pair
		// point 2 and the second line pair point 3.
		if (event.widget == noteXSpinner || event.widget == noteYSpinner)
		{
			wroteGraph = true;
			NFNote note = null;
			if (noteSet.size() > 0)
				note = (NFNote) noteSet.elementAt(0);
			else
				note = new NFNote();
			// toPoint can return null, in which case null is stored as point 1.
			note.setPoint1(toPoint(noteXSpinner, noteYSpinner));
			noteSet.setElementAt(note, 0);
		} else if (event.widget == lineXSpinner || event.widget == lineYSpinner)
		{
			wroteGraph = true;
			NFNote note = null;
			if (noteSet.size() > 0)
				note = (NFNote) noteSet.elementAt(0);
			else
				note = new NFNote();
			note.setPoint2(toPoint(lineXSpinner, lineYSpinner));
			noteSet.setElementAt(note, 0);
		} else if (event.widget == line2XSpinner || event.widget == line2YSpinner)
		{
			wroteGraph = true;
			NFNote note = null;
			if (noteSet.size() > 0)
				note = (NFNote) noteSet.elementAt(0);
			else
				note = new NFNote();
				note.setPoint3(toPoint(line2XSpinner, line2YSpinner));
				noteSet.setElementAt(note, 0);
		} else if (event.widget == lineStyleCombo)
		{
			wroteGraph = true;
		}

		// Any handled change, including a style change, is re-announced as a Modify event whose
		// widget is the group itself.
		if (wroteGraph)
		{
			Event styleEvent = new Event();
			styleEvent.widget = super.group;
			super.group.notifyListeners(SWT.Modify, styleEvent);
		}
	}

	/**
	 * Returns the set's arrow line, creating and attaching one if the set has none, so callers
	 * never get null.
	 */
	private NFArrowLine ensureLine(NFNoteSet noteSet)
	{
		NFArrowLine arrowLine = noteSet.getLine();
		if (arrowLine == null)
		{
			arrowLine = new NFArrowLine();
			noteSet.setLine(arrowLine);
		}
		return arrowLine;
	}

	/**
	 * Returns null when both spinner values are null or when either text is blank; otherwise it
	 * builds a point, reading a null value as 0. For example, x text "2.5" with y text "abc" and a
	 * null y value gives the point (2.5, 0).
	 */
	private NFPoint toPoint(Spinner xSpinner, Spinner ySpinner)
	{
		NFPoint point = null;
		if (!(xSpinner.getValue() == null && ySpinner.getValue() == null))
		{
			double x = 0;
			double y = 0;

			if (xSpinner.getText().trim().equals("") || ySpinner.getText().trim().equals(""))
			{
				return null;
			}

			if (xSpinner.getValue() != null)
			{
				x = xSpinner.getValue().doubleValue();
			}

			if (ySpinner.getValue() != null)
			{
				y = ySpinner.getValue().doubleValue();
			}
			point = new NFPoint(x, y);
		}
		return point;
	}

} // NotePositionGroup
