/*
 * Carries an alignment code for a layout component; the horizontal codes (32, 64, 128) and
 * vertical codes (2, 4, 8) are distinct powers of two, and setAlignment stores any int unchecked,
 * leaving -1 after the no-argument constructor.
 */
package branorel.designer.eclipse.editors.layout.event;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class AlignmentEvent extends BaseEvent {
	public static final int ALIGN_CENTER = 64;
	
	public static final int ALIGN_LEFT = 32;
	public static final int ALIGN_RIGHT = 128;
	
	public static final int ALIGN_TOP = 2;
	public static final int ALIGN_MIDDLE = 4;
	public static final int ALIGN_BOTTOM = 8;
	
	protected int alignment = -1;
	
	public AlignmentEvent() {
		super();	
	}
	
	public AlignmentEvent(int alignment, Component comp) {
		super(comp);
		setAlignment(alignment);
	}
	
	public int getAlignment() {
		return alignment;
	}
	
	public void setAlignment(int aln) {
		alignment = aln;	
	}
}
