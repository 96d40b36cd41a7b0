/*
 * Describes an editing action (copy, cut, paste, delete, align, enable, disable) applied to one
 * kind of layout component, with both the action and the component kind coded as int constants.
 * Two static lists, filled once when the class loads, hold the codes the setters accept. A code
 * not in its list is dropped, so a new event keeps -1 for that field. Constructors route every
 * argument through the setters, optionally attaching a Component and a file name, and
 * getActionEventType turns a component instance into its type code so callers can build an event
 * from a widget.
 */
package branorel.designer.eclipse.editors.layout.event;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.widgets.Arbitrary;
import branorel.designer.eclipse.editors.layout.widgets.BackButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.Chart;
import branorel.designer.eclipse.editors.layout.widgets.CheckboxElement;
import branorel.designer.eclipse.editors.layout.widgets.CheckboxSelectElement;
import branorel.designer.eclipse.editors.layout.widgets.Component;
import branorel.designer.eclipse.editors.layout.widgets.Gap;
import branorel.designer.eclipse.editors.layout.widgets.HiddenElement;
import branorel.designer.eclipse.editors.layout.widgets.Image;
import branorel.designer.eclipse.editors.layout.widgets.MenuComponent;
import branorel.designer.eclipse.editors.layout.widgets.MultiSelectElement;
import branorel.designer.eclipse.editors.layout.widgets.PageInitializationCode;
import branorel.designer.eclipse.editors.layout.widgets.RadioSelectElement;
import branorel.designer.eclipse.editors.layout.widgets.ResetButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.SubmitButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.Table;
import branorel.designer.eclipse.editors.layout.widgets.Text;
import branorel.designer.eclipse.editors.layout.widgets.TextFormElement;

public class ActionEvent extends BaseEvent {
    //  Type
	public static final int TABLE = 0;
	public static final int CHART = 1;
	public static final int TEXT = 2;
	public static final int IMAGE = 3;
	public static final int ARBITRARY = 4;
	public static final int UNKNOWN = 5;
	public static final int MENU = 6;
	public static final int HEADER = 7;
	public static final int FOOTER = 8;
  public static final int GAP = 9;
    public static final int DATARETRIEVAL = 10;
    public static final int TEXTFORMELEMENT = 11;
    public static final int RADIOSELECTFORMELEMENT = 12;
    public static final int CHECKBOXFORMELEMENT = 13;
    public static final int SUBMITFORMELEMENT = 14;
public static final int BACKFORMELEMENT = 14;
    public static final int RESETFORMELEMENT = 15;
    public static final int HIDDENFORMELEMENT = 16;
    public static final int MULTISELECTFORMELEMENT = 17;
    public static final int CHECKBOXSELECTFORMELEMENT = 18;
    public static final int TABBEDFRAME = 19;
    public static final int PAGEINITIALIZATIONCODE = 20;
    
    //  Action
	public static final int COPY = 0;
	public static final int CUT = 1;
	public static final int PASTE = 2;
	public static final int DELETE = 3;
	public static final int ALIGN = 4;
	public static final int ENABLE = 5;
	public static final int DISABLE = 6;
    
    /**
     * Accepted type and action codes as boxed Integers, shared by every instance and filled in the
     * static block below before any constructor can run.
     */
    protected static Vector typeValues = null;
    protected static Vector actionValues = null;
    
    /**
     * Both start at -1, which is in neither list, so -1 after construction means the code passed
     * in was rejected.
     */
    protected int type = -1;
    protected int action = -1;
    
    /**
     * Stays null unless a constructor or setFileName supplies one.
     */
    protected String fileName = null;
    
    static {
        // Runs once at class load, so the setters used by the constructors always see fully
        // populated lists.
        typeValues = new Vector();
        typeValues.add(new Integer(TABLE));
        typeValues.add(new Integer(CHART));
        typeValues.add(new Integer(TEXT));
        typeValues.add(new Integer(IMAGE));
        typeValues.add(new Integer(ARBITRARY));
        typeValues.add(new Integer(UNKNOWN));
        typeValues.add(new Integer(MENU));
        typeValues.add(new Integer(HEADER));
        typeValues.add(new Integer(FOOTER));
        typeValues.add(new Integer(DATARETRIEVAL));
        typeValues.add(new Integer(TEXTFORMELEMENT));
        typeValues.add(new Integer(RADIOSELECTFORMELEMENT));
        typeValues.add(new Integer(CHECKBOXFORMELEMENT));
        typeValues.add(new Integer(SUBMITFORMELEMENT));
        typeValues.add(new Integer(BACKFORMELEMENT));
        typeValues.add(new Integer(RESETFORMELEMENT));
        typeValues.add(new Integer(HIDDENFORMELEMENT));
        typeValues.add(new Integer(MULTISELECTFORMELEMENT));
        typeValues.add(new Integer(CHECKBOXSELECTFORMELEMENT));
        typeValues.add(new Integer(TABBEDFRAME));
        typeValues.add(new Integer(PAGEINITIALIZATIONCODE));
        
        actionValues = new Vector();
        actionValues.add(new Integer(COPY));
        actionValues.add(new Integer(CUT));
        actionValues.add(new Integer(PASTE));
        actionValues.add(new Integer(DELETE));
        actionValues.add(new Integer(ALIGN));
        actionValues.add(new Integer(ENABLE));
        actionValues.add(new Integer(DISABLE));
    }

    /**
     * Delegates with no component and no file name, so the event carries only the action and type
     * codes.
     */
    public ActionEvent(int theAction, int theType, int data) {
        this(theAction, theType, (Component) null, null);
    }

    public ActionEvent(int theAction, int theType, String fileName) {
        this(theAction, theType, (Component) null, fileName);
    }

    public ActionEvent(int theAction, int theType, Component comp) {
        this(theAction, theType, comp, null);
    }
	
    /**
     * Each value goes through its setter, so action and type are validated here exactly as in
     * later setter calls, while file name and component are stored as given, null included.
     */
    public ActionEvent(int theAction, int theType, Component comp,
        String fileName) {
        setAction(theAction);
        setType(theType);
        setFileName(fileName); 
        setComponent(comp);
    }
    
    
    public int getAction() {
        return action;
    }
    
    //  Invalid values are ignored
    public void setAction(int theAction) {
        // Vector.contains compares with Integer.equals, so a freshly boxed value matches by
        // number: setAction(PASTE), i.e. 2, is stored, while setAction(7) finds no match and
        // leaves the old value (-1 on a new event).
        if (actionValues.contains(new Integer(theAction))) {
            action = theAction;
        }
    }
    
    public int getType() {
        return type;
    }
    
    //  Invalid values are ignored
    public void setType(int theType) {
        // Same value-based lookup against the type list; a rejected code leaves type at its
        // previous value, e.g. setType(99) on a new event keeps -1.
        if (typeValues.contains(new Integer(theType))) {
            type = theType;
        }
    }
    
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    
    public String getFileName() {
        return this.fileName;
    }
    
    /**
     * Tests the component against each widget class in turn and returns the first match, so if one
     * of these classes extends another, the earlier branch decides; for example a Table instance
     * yields TABLE (0).
     */
    public static int getActionEventType(Component c) {
        if (c instanceof Arbitrary) {
            return ARBITRARY;
        } else if (c instanceof Chart) {
            return CHART;
        } else if (c instanceof Table) {
            return TABLE;
        } else if (c instanceof Text) {
            return TEXT;
        } else if (c instanceof Image) {
            return IMAGE;
        } else if (c instanceof Gap) {
            return GAP;
        } else if (c instanceof MenuComponent) {
            return MENU;
        } else if (c instanceof TextFormElement) {
            return TEXTFORMELEMENT;
        } else if (c instanceof RadioSelectElement) {
            return RADIOSELECTFORMELEMENT;
        } else if (c instanceof CheckboxElement) {
            return CHECKBOXFORMELEMENT;
        } else if (c instanceof SubmitButtonElement) {
            return SUBMITFORMELEMENT;
        } else if (c instanceof BackButtonElement) {
            return BACKFORMELEMENT;
        } else if (c instanceof ResetButtonElement) {
            return RESETFORMELEMENT;
        } else if (c instanceof HiddenElement) {
            return HIDDENFORMELEMENT;
        } else if (c instanceof MultiSelectElement) {
            return MULTISELECTFORMELEMENT;
        } else if (c instanceof CheckboxSelectElement) {
            return CHECKBOXSELECTFORMELEMENT;
        } else if (c instanceof PageInitializationCode) {
            return PAGEINITIALIZATIONCODE;
        } else {
            return UNKNOWN;
        }
    }
}
