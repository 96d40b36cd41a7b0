/*
 * One tab of a note editor: a three-column panel that holds the text, position and axis-mapping
 * groups for a single note set. setValues hands the note set to the groups while listeners are
 * detached. handleEvent turns a Modify from any group into a Modify fired by this tab with
 * event.widget set to the tab. index records the tab's position and can be changed with setIndex.
 */
package branorel.designer.eclipse.editors;

import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFNoteSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class NoteDetailTab extends Composite implements Listener
{
	private int index;

	private NoteTextGroup	  textGroup;
	private NotePositionGroup positionGroup;
	private AxisMappingGroup 	  axisMappingGroup;

	private NFNoteSet noteSet;
	
	public NoteDetailTab(Composite parent, int style, int index, ChartEditorState ces)
	{
		super(parent, style);

		this.index = index;

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		setLayout(gridLayout);

		textGroup = new NoteTextGroup(this, ces);
		positionGroup = new NotePositionGroup(this, ces);
		axisMappingGroup = new AxisMappingGroup(this, ces, AxisMappingGroup.NOTE);

		textGroup.initWidgets();
		positionGroup.initWidgets();
		axisMappingGroup.initWidgets();
		
		// Top-aligned in its cell instead of GridData's default vertical centering.
		axisMappingGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		addListeners();
	}

	protected void addListeners()
	{
		textGroup.getGroup().addListener(SWT.Modify, this);
		positionGroup.getGroup().addListener(SWT.Modify, this);
		axisMappingGroup.getGroup().addListener(SWT.Modify, this);
	}

	protected void removeListeners()
	{
		textGroup.getGroup().removeListener(SWT.Modify, this);
		positionGroup.getGroup().removeListener(SWT.Modify, this);
		axisMappingGroup.getGroup().removeListener(SWT.Modify, this);
	}
	
	public void setValues(final NFGraph graph, final NFNoteSet pinNoteSet)
	{
		// Listeners are detached so that loading the groups does not fire Modify back to the
		// parent.
		removeListeners();

		noteSet = pinNoteSet;

		textGroup.setNoteSet(pinNoteSet);
		positionGroup.setNoteSet(pinNoteSet);
		// A note set without an axis map gets a pixel/pixel map first, so the mapping group has a
		// map to show.
		if (noteSet.getAxisMap() == null) 
		{
			noteSet.setAxisMap((new NFAxisMap(NFAxisMap.PIXEL, NFAxisMap.PIXEL)));
		}
		axisMappingGroup.setAxisMap(pinNoteSet.getAxisMap());

		addListeners();
	}

	public void handleEvent(Event event)
	{
		boolean changed = false;

		if (event.widget == textGroup.getGroup())
		{
			changed = true;
			// The tab's noteSet is refreshed from the group that changed.
			noteSet = textGroup.getNoteSet();
		}
		else if (event.widget == axisMappingGroup.getGroup())
		{
			changed = true;
			// The mapping group returns a map, not a note set, so the note set is taken from the
			// text group and the map is copied onto it.
			noteSet = textGroup.getNoteSet();
			noteSet.setAxisMap(axisMappingGroup.getAxisMap());
		}		
		else if (event.widget == positionGroup.getGroup())
		{
			changed = true;
			noteSet = positionGroup.getNoteSet();
		}

	
		if (changed)
		{
			Event e = new Event();
			// widget is set to this tab so a parent holding several tabs can tell which one
			// changed and read it through getNoteSet and getIndex.
			e.widget = this;
			this.notifyListeners(SWT.Modify, e);
		}
	}

	
	public NFNoteSet getNoteSet() {
		return noteSet;
	}
	public int getIndex()
	{
		return index;
	}
	public void setIndex(int index)
	{
		this.index = index;
	}
}
