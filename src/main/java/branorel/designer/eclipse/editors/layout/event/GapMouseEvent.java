/*
 * Mouse event on a gap component with a double-click flag; the one-argument constructor passes
 * false, and the no-argument constructor leaves both component and flag at their defaults.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class GapMouseEvent extends BaseEvent {
	protected boolean doubleClick = false;
	
	public GapMouseEvent() {
	}
	
	public GapMouseEvent(Component gap) {
		this(gap, false);	
	}
	
	public GapMouseEvent(Component gap, boolean doubleClick) {
		super(gap);
		setDoubleClick(doubleClick);	
	}
	
	public void setDoubleClick(boolean doubleClick) {
		this.doubleClick = doubleClick;	
	}
	
	public boolean getDoubleClick() {
		return doubleClick;	
	}
}
