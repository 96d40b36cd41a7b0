/*
 * Holds the editors for one box set as a tab: a BoxLookGroup and a BoxSetStyleGroup in two
 * columns. setValues gives both groups the same NFBoxSet with listeners detached. A Modify from
 * either group is re-fired as Modify with this tab as the widget, which is the form
 * BoxSeries.handleEvent checks for.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.box.NFBoxSet;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * BoxSet allows the modifications of an individual set
 **/
public class BoxSetTab extends SetTab implements Listener {

	private NFBoxSet boxSet;
	private BoxLookGroup boxLookGroup;
	private BoxSetStyleGroup boxSetStyleGroup;
	
	public BoxSetTab(Composite parent, int index, int style, 
	  			ChartEditorState ces) {
		super(parent, index, style, ces);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		setLayout(layout);	
		
		boxLookGroup = new BoxLookGroup(this,ces);
		boxSetStyleGroup = new BoxSetStyleGroup(this,ces);

		boxLookGroup.initWidgets();
		boxSetStyleGroup.initWidgets();
		
		// Keeps the style group at the top of its cell instead of centred beside the look group.
		boxSetStyleGroup.getGroup().setLayoutData(
			new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		
		addListeners();
	}
	
	@Override
	public NFVector getSet() { return boxSet; }
	
	protected void addListeners() {
		boxSetStyleGroup.getGroup().addListener(SWT.Modify, this);
		boxLookGroup.getGroup().addListener(SWT.Modify, this);		
	}
	
	protected void removeListeners() {
		boxSetStyleGroup.getGroup().removeListener(SWT.Modify, this);
		boxLookGroup.getGroup().removeListener(SWT.Modify, this);		
	}
	
	@Override
	public void setValues(NFGraph graph,NFVector set) {
		removeListeners();

	    boxSet = (NFBoxSet)set;
	    boxSetStyleGroup.setBoxSet(boxSet);
	    boxLookGroup.setBoxSet(boxSet);
	    addListeners();
	}
	
	@Override
	public void handleEvent(Event event) {
		boolean sendRemoteEvent = false;
		if (event.widget == boxSetStyleGroup.getGroup()) {
			sendRemoteEvent = true;
			// Both groups were given the same set in setValues; the set is re-read from whichever
			// group changed.
			boxSet = boxSetStyleGroup.getBoxSet();
		} else if (event.widget == boxLookGroup.getGroup()) {
			sendRemoteEvent = true;
			boxSet = boxLookGroup.getBoxSet();			
		} 
		if (sendRemoteEvent) {
			Event e = new Event();
			e.widget = this;
			notifyListeners(SWT.Modify, e);
		}
	}

	
	/**
	 * This tab has no single element; getElement returns null and the NFBaseClass overload of
	 * setValues does nothing, so sets go through the NFVector overload.
	 */
	@Override
	public NFBaseClass getElement() { return null; }

	@Override
	public void setValues(NFGraph graph, NFBaseClass nfbc) {}

}
