/*
 * Gives layout components a horizontal and a vertical alignment that the user picks from a context
 * menu. Static tables map each alignment code to its short name, and each short name to both its
 * code and its localized menu label. This lets persisted names, stored codes and menu text be
 * converted in either direction. handleAlignmentEvent matches a menu click by its label text,
 * stores the new code, updates the check marks, calls the setInternalAlignment hook and fires a
 * Modify event. The setting flag is raised while an alignment is being applied, and the handler
 * declines menu events during that time.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Hashtable;

import branorel.designer.eclipse.editors.layout.event.BaseEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public abstract class AlignableComponent extends Component {

    /**
     * Horizontal codes used as Integer keys of hAlignmentTypes; any other value is replaced by
     * ALIGN_LEFT when set.
     */
    public static final int ALIGN_CENTER = 64;
    public static final int ALIGN_LEFT = 32;
    public static final int ALIGN_RIGHT = 128;
    /**
     * Vertical codes used as Integer keys of vAlignmentTypes; any other value is replaced by
     * ALIGN_TOP when set.
     */
    public static final int ALIGN_TOP = 2;
    public static final int ALIGN_MIDDLE = 4;
    public static final int ALIGN_BOTTOM = 8;

    /**
     * Short names written as persisted attribute values, which also serve as intermediate keys for
     * looking up menu labels.
     */
    protected static String CENTER ="center";
    protected static String LEFT ="left";
    protected static String RIGHT ="right";
    protected static String TOP ="top";
    protected static String MIDDLE ="middle";
    protected static String BOTTOM ="bottom";

    /**
     * Mixed-key tables: Integer codes map to short names, and short names map to localized menu
     * labels, so two lookups turn a code into the text of its menu item.
     */
    protected static Hashtable hAlignmentTypes = null;
    /**
     * Reverse tables from short name to Integer code, used when names are read back.
     */
    protected static Hashtable hAlignmentInts = null;
    protected static Hashtable vAlignmentTypes = null;
    protected static Hashtable vAlignmentInts = null;

    /**
     * True only while setHorizontalAlignment or setVerticalAlignment is running;
     * handleAlignmentEvent returns false during that window.
     */
    protected boolean setting = false;
    protected int hAlignment = ALIGN_LEFT;
    protected int vAlignment = ALIGN_TOP;

static {
    hAlignmentTypes = new Hashtable();
    hAlignmentTypes.put(new Integer(ALIGN_CENTER), CENTER);
    hAlignmentTypes.put(new Integer(ALIGN_LEFT), LEFT);
    hAlignmentTypes.put(new Integer(ALIGN_RIGHT), RIGHT);
    hAlignmentTypes.put(CENTER, DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.centerMenuItem"));
    hAlignmentTypes.put(LEFT, DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.leftMenuItem"));
    hAlignmentTypes.put(RIGHT, DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.rightMenuItem"));

    hAlignmentInts = new Hashtable();
    hAlignmentInts.put(CENTER, new Integer(ALIGN_CENTER));
    hAlignmentInts.put(LEFT, new Integer(ALIGN_LEFT));
    hAlignmentInts.put(RIGHT, new Integer(ALIGN_RIGHT));

    vAlignmentTypes = new Hashtable();
    vAlignmentTypes.put(new Integer(ALIGN_MIDDLE), MIDDLE);
    vAlignmentTypes.put(new Integer(ALIGN_TOP), TOP);
    vAlignmentTypes.put(new Integer(ALIGN_BOTTOM), BOTTOM);
    vAlignmentTypes.put(MIDDLE, DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.middleMenuItem"));
    vAlignmentTypes.put(TOP, DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.topMenuItem"));
    vAlignmentTypes.put(BOTTOM, DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.bottomMenuItem"));

    vAlignmentInts = new Hashtable();
    vAlignmentInts.put(MIDDLE, new Integer(ALIGN_MIDDLE));
    vAlignmentInts.put(TOP, new Integer(ALIGN_TOP));
    vAlignmentInts.put(BOTTOM, new Integer(ALIGN_BOTTOM));

}

public AlignableComponent(Composite parent, int style, LayoutEditorState eState) {
    super(parent, style, eState);
}

/**
 * Alignment items are added before the page properties items.
 */
protected void addMenuItems(Menu menu, SelectionListener listener) {
     addAlignmentMenuItems(menu, listener);
     addPagePropertiesMenuItems(menu, listener);
}

protected void addAlignmentMenuItems(Menu menu, SelectionListener listener) {
    MenuItem hItem = new MenuItem(menu, SWT.CASCADE);
    hItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.horMenu"));
    Menu hMenu = new Menu(hItem);

    MenuItem leftAlign = new MenuItem(hMenu, SWT.CHECK);
    leftAlign.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.leftMenuItem"));
    // Left and top start checked; the check methods called at the end then move the marks to the
    // component's actual alignment.
    leftAlign.setSelection(true);
    leftAlign.addSelectionListener(listener);

    MenuItem centerAlign = new MenuItem(hMenu, SWT.CHECK);
    centerAlign.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.centerMenuItem"));
    centerAlign.addSelectionListener(listener);

    MenuItem rightAlign = new MenuItem(hMenu, SWT.CHECK);
    rightAlign.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.rightMenuItem"));
    rightAlign.addSelectionListener(listener);
    hItem.setMenu(hMenu);

    new MenuItem(menu, SWT.SEPARATOR);

    MenuItem vItem= new MenuItem(menu, SWT.CASCADE);
    vItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.verMenu"));
    Menu vMenu = new Menu(vItem);

    MenuItem topAlign = new MenuItem(vMenu, SWT.CHECK);
    topAlign.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.topMenuItem"));
    topAlign.setSelection(true);
    topAlign.addSelectionListener(listener);

    MenuItem middleAlign = new MenuItem(vMenu, SWT.CHECK);
    middleAlign.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.middleMenuItem"));
    middleAlign.addSelectionListener(listener);

    MenuItem bottomAlign = new MenuItem(vMenu, SWT.CHECK);
    bottomAlign.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.bottomMenuItem"));
    bottomAlign.addSelectionListener(listener);
    vItem.setMenu(vMenu);

    // Each check method receives the submenu directly, so no item matches the cascade label, and
    // every item's check mark is set by comparing its text.
    setHorizontalMenuCheck(hMenu);
    setVerticalMenuCheck(vMenu);

    new MenuItem(menu, SWT.SEPARATOR);
}

/**
 * Alignment gets the first chance; anything it does not consume goes to the page properties
 * handler, including alignment clicks made while setting is true.
 */
protected boolean handleMenuEvent(SelectionEvent event) {
    if (handleAlignmentEvent(event)) {
        return true;
    }
    return handlePagePropertiesEvent(event);
}

protected boolean handleAlignmentEvent(SelectionEvent event) {

    // The event widget must be a MenuItem, or the cast throws ClassCastException; items are then
    // identified only by their localized text.
    MenuItem item = (MenuItem)event.widget;

    if (item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.leftMenuItem"))) {
        // Declines while an alignment is being applied, returning false without changing anything.
        if (setting==true) return false;
        this.setHorizontalAlignment(ALIGN_LEFT, item.getParent());
        // Listeners receive a Modify event only when the inherited notify flag is set; the
        // alignment changes either way.
        if (notify) {
            this.notifyListeners(SWT.Modify, new BaseEvent());
        }
        return true;
    }

    if (item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.centerMenuItem"))) {
        if (setting==true) return false;
        this.setHorizontalAlignment(ALIGN_CENTER, item.getParent());
        if (notify) {
            this.notifyListeners(SWT.Modify, new BaseEvent());
        }
        return true;
    }

    if (item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.rightMenuItem"))) {
        if (setting==true) return false;
        this.setHorizontalAlignment(ALIGN_RIGHT, item.getParent());
        if (notify) {
            this.notifyListeners(SWT.Modify, new BaseEvent());
        }
        return true;
    }

    if (item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.topMenuItem"))) {
        if (setting==true) return false;
        this.setVerticalAlignment(ALIGN_TOP, item.getParent());
        if (notify) {
            this.notifyListeners(SWT.Modify, new BaseEvent());
        }
        return true;
    }

    if (item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.middleMenuItem"))) {
        if (setting==true) return false;
        this.setVerticalAlignment(ALIGN_MIDDLE, item.getParent());
        if (notify) {
            this.notifyListeners(SWT.Modify, new BaseEvent());
        }
        return true;
    }

    if (item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.bottomMenuItem"))) {
        if (setting==true) return false;
        this.setVerticalAlignment(ALIGN_BOTTOM, item.getParent());
        if (notify) {
            this.notifyListeners(SWT.Modify, new BaseEvent());
        }
        return true;
    }

    // The text matched no alignment label.
    return false;

}

/**
 * Uses the component's own menu to update the check marks; returns silently once the widget is
 * disposed.
 */
public void setHorizontalAlignment(int hAlignment) {
    if (this.isDisposed()) return;
    setHorizontalAlignment(hAlignment, this.getMenu());
}

public void setHorizontalAlignment(int hAlignment, Menu menu) {
    if (this.isDisposed()) return;
    setting=true;
    // Only the three horizontal codes are Integer keys in the table, so passing ALIGN_TOP here,
    // for example, stores ALIGN_LEFT.
    if (!hAlignmentTypes.containsKey(new Integer(hAlignment))) {
        hAlignment = ALIGN_LEFT;
    }
    this.hAlignment = hAlignment;
    setHorizontalMenuCheck(menu);
    // The hook runs after the field and the check marks are updated, so subclasses see the new
    // value.
    setInternalAlignment();
    setting=false;
}

protected void setHorizontalMenuCheck(Menu menu) {

    if (menu != null) {
        // Two lookups: ALIGN_RIGHT, for example, gives right, and right gives the localized right
        // label that the menu item carries.
        String alignment = (String)hAlignmentTypes.get(hAlignmentTypes.get(new Integer(hAlignment)));
        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            String menuText = items[i].getText();
            // On the top-level menu, reaching the horizontal cascade recurses into its submenu and
            // stops the loop; items before the cascade get setSelection(false), and items after it
            // are not touched.
            if (menuText.equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.horMenu"))) {
                setHorizontalMenuCheck(items[i].getMenu());
                break;
            }
            items[i].setSelection(menuText.equals(alignment));
        }
        this.setChildrenMenu();
    }

}

public int getHorizontalAlignment() {
    return hAlignment;
}

/**
 * Converts a persisted name to its code, for example center gives ALIGN_CENTER; unknown names give
 * ALIGN_LEFT, and a null name makes Hashtable throw NullPointerException.
 */
public static int getHorizontalAlignment(String hAlignmentString) {
    if (hAlignmentInts.containsKey(hAlignmentString)) {
        return ((Integer)hAlignmentInts.get(hAlignmentString)).intValue();
    }

    return ALIGN_LEFT;
}

public void setVerticalAlignment(int vAlignment) {
    if (this.isDisposed()) return;
    setVerticalAlignment(vAlignment, this.getMenu());
}

public void setVerticalAlignment(int vAlignment, Menu menu) {
    if (this.isDisposed()) return;
    setting=true;
    // Unknown values fall back to ALIGN_TOP; ALIGN_LEFT, for example, is not a vertical key.
    if (!vAlignmentTypes.containsKey(new Integer(vAlignment))) {
        vAlignment = ALIGN_TOP;
    }
    this.vAlignment = vAlignment;
    setVerticalMenuCheck(menu);
    setInternalAlignment();
    setting=false;
}

protected void setVerticalMenuCheck(Menu menu) {

    if (menu != null) {
        // Same double lookup as the horizontal case: ALIGN_MIDDLE gives middle, then the localized
        // middle label.
        String alignment = (String)vAlignmentTypes.get(vAlignmentTypes.get(new Integer(vAlignment)));
        MenuItem[] items = menu.getItems();
        for (int i = 0; i < items.length; i++) {
            String menuText = items[i].getText();
            // Recurses into the vertical cascade and stops, as setHorizontalMenuCheck does for the
            // horizontal one.
            if (menuText.equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.verMenu"))){
                setVerticalMenuCheck(items[i].getMenu());
                break;
            }
            items[i].setSelection(menuText.equals(alignment));
        }
        this.setChildrenMenu();
    }

}

public int getVerticalAlignment() {
    return vAlignment;
}

/**
 * Unknown names give ALIGN_TOP; as with the horizontal lookup, the name must not be null.
 */
public static int getVerticalAlignment(String vAlignmentString) {
    if (vAlignmentInts.containsKey(vAlignmentString)) {
        return ((Integer)vAlignmentInts.get(vAlignmentString)).intValue();
    }

    return ALIGN_TOP;
}

/**
 * Hook called after each alignment change; it does nothing here, and subclasses may override it to
 * apply the alignment to their controls.
 */
protected void setInternalAlignment(){
    return;
}

}
