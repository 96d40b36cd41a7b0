/*
 * Describes a drop onto the layout editor as a drop-kind code, a text payload and an optional
 * target component. The kind code is checked against a static list of accepted codes and stays -1
 * if rejected, while the payload is stored trimmed.
 */
package branorel.designer.eclipse.editors.layout.event;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.widgets.Component;

public class DropEvent extends BaseEvent {
    public final static int TABLE_DROP = 0;
    public final static int CHART_DROP = 1;
    public final static int TEXT_DROP = 2;
    public final static int IMAGE_DROP = 3;
    public final static int ARBITRARY_DROP = 4;
    public final static int INTERNAL_DROP = 5;
    public final static int HEADER_DROP = 6;
    public final static int FOOTER_DROP = 7;
    public final static int CHART_SELECTOR_DROP = 8;
    public final static int TABLE_SELECTOR_DROP = 9;
    public final static int SPLIT_DROP = 10;
    public final static int MENU_DROP = 11;
    public final static int DATA_LINK_DROP = 12;
    public final static int DATA_LINK_SELECTOR_DROP = 13;
    public final static int HTML_SELECTOR_DROP = 14;
    public final static int TABBED_FRAME_DROP = 15;
    
    /**
     * Holds every code from 0 to 15, so a type is accepted exactly when it lies in 0..15.
     */
    protected static Vector typeValues = null;
    static {
        typeValues = new Vector();
        typeValues.add(new Integer(TABLE_DROP));
        typeValues.add(new Integer(CHART_DROP));
        typeValues.add(new Integer(TEXT_DROP));
        typeValues.add(new Integer(IMAGE_DROP));
        typeValues.add(new Integer(ARBITRARY_DROP));
        typeValues.add(new Integer(INTERNAL_DROP));
        typeValues.add(new Integer(HEADER_DROP));
        typeValues.add(new Integer(FOOTER_DROP));
        typeValues.add(new Integer(CHART_SELECTOR_DROP));
        typeValues.add(new Integer(TABLE_SELECTOR_DROP));
        typeValues.add(new Integer(SPLIT_DROP));
        typeValues.add(new Integer(MENU_DROP));
        typeValues.add(new Integer(DATA_LINK_DROP));
        typeValues.add(new Integer(DATA_LINK_SELECTOR_DROP));
        typeValues.add(new Integer(HTML_SELECTOR_DROP));
        typeValues.add(new Integer(TABBED_FRAME_DROP));
    }

    protected int type = -1;
    /**
     * Trimmed payload, or null.
     */
    protected String theData = null;

    /**
     * No explicit super call, so BaseEvent's no-argument constructor runs and the component stays
     * null.
     */
    public DropEvent(int type, String data) {
	setType(type);
	setData(data);
	}

    public DropEvent(int type, String data, Component comp) {
	setType(type);
	setData(data);
	setComponent(comp);
	}

    public int getType() {
	return type;
	}

    public void setType(int theType) {
		// Lookup is by value through Integer.equals; setType(16) matches nothing and leaves the
		// earlier type, -1 on a new event.
		if (typeValues.contains(new Integer(theType))) {
	    type = theType;
		}
	}

    public void setData(String data) {
		// Null is kept as is because trim() would throw on it; otherwise surrounding whitespace
		// goes, e.g. "  img.png " becomes "img.png".
		if (data == null) {
	    theData = data;
		} else {
	    theData = data.trim();
		}
	}

    public String getData() {
	return theData;
	}
	}
