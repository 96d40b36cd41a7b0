/*
 * Represents a multi-select input in the layout editor as an icon label above a caption label, and
 * turns it into an XML element when the layout is saved. The constructors delegate to the
 * superclass and then run init, which builds the two labels, wires mouse, key, paint and dispose
 * listeners, and attaches the context menu. A double-click opens a MultiSelectEditor; on OK the
 * edited state, cell style, variables and error settings are copied back and a modify notification
 * is sent. persistComponent reads the same mState fields the editor wrote and emits them as
 * attributes plus default-value, variable and error child elements.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.MultiSelectEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MultiSelectElementState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.util.Util;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

public class MultiSelectElement extends DataBasedComponent
        implements Listener, SelectionListener,
        KeyListener,
        PaintListener,
        PersistableComponent, MouseListener {

    public MultiSelectElement(Composite parent, int style, LayoutEditorState parentState,
                              int position) {
        // Passes null as the element state, which reaches the superclass through the five-argument
        // overload.
        this(parent, style, parentState, position, null);
    }

    public MultiSelectElement(Composite parent, int style, LayoutEditorState parentState,
                              int position, int interpState) {
        this(parent, style, parentState, position, interpState, null);
    }

    public MultiSelectElement(Composite parent, int style, LayoutEditorState parentState,
                              int position, int interpState, MultiSelectElementState mState) {
        super(parent, style, parentState, position, interpState, mState);
        // In both constructors that do the real work, init runs only after the superclass
        // constructor has finished.
        init();
    }

    public MultiSelectElement(Composite parent, int style, LayoutEditorState parentState,
                              int position, MultiSelectElementState mState) {
        super(parent, style, parentState, position, mState);
        init();
    }

    /**
     * The order matters: initializeControls places both labels on canvas, so it follows
     * createPartControl, and addListeners registers on label and text, so it must run after they
     * exist; calling addListeners first would dereference null labels.
     */
    protected void init() {
        createPartControl();
        initializeControls();
        addListeners();
        setAsMenuListener(this);
        setChildrenMenu();
        // Assigns dropOverGround from the resource colours; nothing in this method applies it.
        dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
    }



    /**
     * Installs one menu on both labels and on the element itself, so a right-click on the icon,
     * the caption or the surrounding area opens the same menu.
     */
    protected void setMenuOnComponent(Menu menu) {
        label.setMenu(menu);
        text.setMenu(menu);
        super.setMenu(menu);
    }


    /**
     * Icon and caption labels; both stay null until initializeControls runs, and
     * setMenuOnComponent, addListeners and setDNDBackground dereference them.
     */
    protected Label label = null;
    protected Label text = null;

    /**
     * Both labels get centred, top-aligned GridData that grabs spare horizontal space, so each is
     * centred horizontally in its cell; the caption font comes from a resource key rather than
     * from the parent.
     */
    protected void initializeControls() {
        GridData gData = null;
        label = new Label(canvas, SWT.NONE);
        label.setImage(getElementDisplayImage());
        label.setBackground(backgroundColor);
        gData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        gData.grabExcessHorizontalSpace = true;
        label.setLayoutData(gData);
        text = new Label(canvas, SWT.NONE);
        text.setText(getElementDisplayName());
        text.setBackground(backgroundColor);
        text.setFont(
                DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.MultiSelectElement.text"));
        gData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        gData.grabExcessHorizontalSpace = true;
        text.setLayoutData(gData);
    }


    /**
     * Does nothing, because the icon and caption are fixed and do not depend on the state.
     */
    public void refreshControls() {
    }

    /**
     * Loaded once when the class initializes and shared by every instance through
     * getElementDisplayImage.
     */
    private static final Image multiSelectImage = DesignerResources.getImage(
            "layoutmultiselect.image");


    /**
     * The canvas check guards only the canvas listener and drop support; label and text are
     * dereferenced unconditionally. The labels get mouse listeners too, because a click on a label
     * is delivered to that label and would otherwise never reach focus handling or double-click
     * editing.
     */
    protected void addListeners() {
        if (canvas != null) {
            canvas.addMouseListener(this);
            addDropListener();
        }
        label.addMouseListener(this);
        text.addMouseListener(this);
        addListener(SWT.Dispose, this);
        addMouseListener(this);
        addPaintListener(this);
        addKeyListener(this);
    }

    /**
     * Returns true only when the editor closes with OK. On any other result nothing is copied and
     * no event fires, so the element keeps its previous state. On OK the editor's value replaces
     * mState, then cell style, variables, error text and error style class are taken over, and a
     * modify notification is sent with this element as its widget.
     */
    public boolean showValue() {
        MultiSelectEditor editor = getEditor();
        synchVariables();
        editor.setResizable(true);
        if (editor.open() == Window.OK) {
            mState = (MultiSelectElementState) editor.getValue();
            cellStyle = editor.getCellStyle();
            variables = editor.getVariables();
            setErrorText(editor.getErrorText());
            errorStyleClass = editor.getErrorStyleClass();
            Event e = new Event();
            e.widget = this;
            notifyOfModify(e);
            return true;
        }
        return false;
    }


    /**
     * Builds a fresh editor on each call, seeded with the current variables, page variable names,
     * cell style and error settings.
     */
    protected MultiSelectEditor getEditor() {
        return new MultiSelectEditor(getShell(), variables, eState,
                (MultiSelectElementState)mState,
                getVariableNamesFromPage(),
                cellStyle,
                getErrorText(), errorStyleClass);
    }

    /**
     * Copies alignment, focus, cell style and stylesheet onto the new element; this method does
     * not set variables or error settings.
     */
    public Component clone(Composite parent) {
        MultiSelectElement me = getCloneElement(parent);
        me.setHorizontalAlignment(hAlignment);
        me.setVerticalAlignment(vAlignment);
        me.setCurrentFocus(currentFocus);
        me.setCellStyle(cellStyle);
        me.setStylesheet(stylesheet);
        return me;
    }

    /**
     * Picks the constructor by coordinates: when both x and y are at least 0 they fill the
     * position and interpState arguments, otherwise index is the position and no interpState is
     * given. For x = 3, y = 0 the first branch runs; for x = -1 it falls back to index.
     */
    protected MultiSelectElement getCloneElement(Composite parent) {
        if (x > -1 && y > -1) {
            return new MultiSelectElement(parent, style, eState, x,y,
                    (MultiSelectElementState) mState);
        } else {
            return new MultiSelectElement(parent, style, eState, index,
                    (MultiSelectElementState) mState);
        }
    }

    /**
     * Only the caption label is recoloured during drag and drop; the icon label keeps its
     * background.
     */
    protected void setDNDBackground(Color color) {
        text.setBackground(color);
    }

    /**
     * Only dispose events raised by this element itself are handled; other sources and types are
     * ignored.
     */
    public void handleEvent(Event event) {
        if (event.widget == this) {
            switch (event.type) {
                case SWT.Dispose:
                    disposeEvent(event);
                    return;
            }
        }
    }

    /**
     * When handleMenuEvent returns false the selection stops here. Otherwise, unless the element
     * is already disposed, a Modify event is fired with the selection's detail carried over.
     */
    public void widgetSelected(SelectionEvent event) {
        if (!handleMenuEvent(event)) {
            return;
        }
        if (!isDisposed()) {
            Event e = new Event();
            e.detail = event.detail;
            this.notifyListeners(SWT.Modify, e);
        }
    }

    public void widgetDefaultSelected(SelectionEvent event) {
        widgetSelected(event);
    }

    /**
     * Key presses go to the shared handler tagged with the multi-select action type; releases are
     * ignored.
     */
    public void keyPressed(KeyEvent event) {
        handleKeyEvent(event, ActionEvent.MULTISELECTFORMELEMENT);
    }

    public void keyReleased(KeyEvent event) {
    }

    public void paintControl(PaintEvent event) {
        handlePaintEvent(event);
    }

    /**
     * Builds an opening tag whose element and attribute names all come from resource keys. Type,
     * both alignments and project are always written; cell style and stylesheet only when set.
     * State-based attributes appear only when mState is non-null, and most are omitted when null
     * or false, so a reader must supply defaults. The default values, variables and error info
     * follow as children, then the matching closing tag.
     */
    public String persistComponent() {
        StringBuffer ret = new StringBuffer();
        ret.append("<" + DesignerResources.getString(
                "branorel.designer.eclipse.editors.layout.xml." +
                        "input") +
                "");
        ret.append(" " +
                DesignerResources.getString(
                        "branorel.designer.eclipse.editors.layout.xml." +
                                "type") + "=\"" + getElementTypeName() +
                "\"");
        // The integer alignment codes are written as the values the lookup maps hold for them, not
        // as numbers.
        ret.append(" " + (DesignerResources.getString(
                "branorel.designer.eclipse.editors.layout.xml." +
                        "alignment.horizontal")) + "=\"" +
                hAlignmentTypes.get(new Integer(hAlignment)) +
                "\"");
        ret.append(" " + (DesignerResources.getString(
                "branorel.designer.eclipse.editors.layout.xml." +
                        "alignment.vertical")) + "=\"" +
                vAlignmentTypes.get(new Integer(vAlignment)) + "\"");
        if(cellStyle != null) {
            ret.append(" " + (DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml." +
                            "cell.styleclass")) + "=\"" +
                    cellStyle + "\"");
        }
        if(stylesheet != null) {
            ret.append(" " + (DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml." +
                            "stylesheet")) + "=\"" +
                    stylesheet + "\"");
        }
        ret.append(" " + (DesignerResources.getString(
                "branorel.designer.eclipse.editors.layout.xml." +
                        "project")) + "=\"" +
                eState.getProjectName() + "\"");
        // With a null mState everything in this block is skipped, and only the general attributes
        // and the child elements are written.
        if (mState != null) {
            ret.append(" " + (DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml." +
                            "multiSelectElement.variable")) + "=\"" +
                    ((MultiSelectElementState) mState).getVariable() + "\"");
            ret.append(" " + (DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml." +
                            "multiSelectElement.ndx")) + "=\"" + mState.getNDX() +
                    "\"");
                // Escaping differs by field: element style goes through LayoutEditorState.encode;
                // href, label, prefixes, suffixes, separator and orientation go through
                // Util.formatForXML; the other values are written as they are.
                if (((MultiSelectElementState) mState).
                        getElementStyle() != null) {
                    ret.append(" " +
                            (DesignerResources.getString(
                                    "branorel.designer.eclipse.editors.layout.xml." +
                                            "menuComponent.elementstyle")) + "=\"" +
                                    LayoutEditorState.encode(((MultiSelectElementState) mState).getElementStyle()) + "\"");
                }
                if (((MultiSelectElementState) mState).
                        getHref() != null) {
                    ret.append(" " +
                            (DesignerResources.getString(
                                    "branorel.designer.eclipse.editors.layout.xml." +
                                            "multiSelectElement.target")) + "=\"" +
                                    Util.formatForXML(((MultiSelectElementState) mState).getHref()) + "\"");
                }
                // Writing this attribute also sets the page state's ajax flag, so saving has a
                // side effect on eState; this method only ever raises the flag, never clears it.
                if(((MultiSelectElementState) mState).isUseAjax()) {
                    ret.append(" " +
                            (DesignerResources.getString(
                                    "branorel.designer.eclipse.editors.layout.xml." +
                                            "multiSelectElement.useAjax")) + "=\"" +
                    ((MultiSelectElementState) mState).isUseAjax() + "\"");
                    eState.setUseAjax(true);
                }
            // The target text is appended with no separating space from this method, so
            // persistTargetState has to supply its own.
            if (((MultiSelectElementState) mState).
                    getTarget() != null) {
                ret.append(((MultiSelectElementState) mState).persistTargetState());
            }
            if (((MultiSelectElementState) mState).
                    getLabel() != null) {
                ret.append(" " +
                        (DesignerResources.getString(
                                "branorel.designer.eclipse.editors.layout.xml." +
                                        "multiSelectElement.text")) + "=\"" +
                                Util.formatForXML(((MultiSelectElementState) mState).getLabel()) + "\"");
            }
            if (((MultiSelectElementState) mState).
                getStyle() != null) {
            ret.append(" " +
                    (DesignerResources.getString(
                    "branorel.designer.eclipse.editors.layout.xml." +
                    "multiSelectElement.class")) + "=\"" +
                    ((MultiSelectElementState) mState).
                    getStyle()+ "\"");
            }
            // Location is written for every state, lowercased, so case differences in the stored
            // value do not reach the output.
            ret.append(" " +
                    (DesignerResources.getString(
                            "branorel.designer.eclipse.editors.layout.xml." +
                                    "multiSelectElement.location")) + "=\"" +
                    ((MultiSelectElementState) mState).
                    getLocation().toLowerCase() + "\"");
            // Boolean flags are written only when true, so their attribute value is always the
            // string true.
            if (mState.getPassCurrentParameters()) {
                ret.append(" " +
                        (DesignerResources.getString(
                                "branorel.designer.eclipse.editors.layout.xml." +
                                        "passCurrentParameters")) + "=\"" +
                        mState.getPassCurrentParameters() + "\"");
            }
            if (mState.getPassOtherForms()) {
                ret.append(" " +
                        (DesignerResources.getString(
                                "branorel.designer.eclipse.editors.layout.xml." +
                                        "passOtherForms")) + "=\"" +
                        mState.getPassOtherForms() + "\"");
            }
            if (((MultiSelectElementState) mState).getVariablePrefix() != null) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varprefix") + "=\"" + Util.formatForXML(((MultiSelectElementState)mState).getVariablePrefix()) + "\"");
            }
            if (((MultiSelectElementState) mState).getVariableSuffix() != null) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varsuffix") + "=\"" + Util.formatForXML(((MultiSelectElementState)mState).getVariableSuffix()) + "\"");
            }
            if (((MultiSelectElementState) mState).getItemPrefix() != null) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemprefix") + "=\"" + Util.formatForXML(((MultiSelectElementState)mState).getItemPrefix()) + "\"");
            }
            if (((MultiSelectElementState) mState).getItemSuffix() != null) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsuffix") + "=\"" + Util.formatForXML(((MultiSelectElementState)mState).getItemSuffix()) + "\"");
            }
            if (((MultiSelectElementState) mState).getItemSeparator() != null) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsep") + "=\"" + Util.formatForXML(((MultiSelectElementState)mState).getItemSeparator()) + "\"");
            }
            if (((MultiSelectElementState) mState).getOrientation() != null) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.orientation") + "=\"" + Util.formatForXML(((MultiSelectElementState) mState).getOrientation()) + "\"");
            }
            if (mState.getExcludeColumnNames()) {
                ret.append(" " + (DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn")) + "=\""+ mState.getExcludeColumnNames()+"\"");
            }
        // Element size is written only when the default size is turned off, converted to a string
        // first; noValueSelectedAction below is written for every state.
        if(!((MultiSelectElementState)mState).isUseDefaultSize()) {
                ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementsize") + "=\"" + Util.formatForXML(new Integer(((MultiSelectElementState)mState).getElementSize()).toString()) + "\"");
        }
        ret.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.noValueSelectedAction") + "=\"" + ((MultiSelectElementState)mState).getNoValueSelectedAction() + "\"");
        }

        // Closes the opening tag; the children then appear in the order default values, variables,
        // error info.
        ret.append(">\n");
        persistDefaultValues(ret);
        persistVariables(ret);
        persistErrorInfo(ret);
        ret.append("</" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input") +
                ">\n");
        return ret.toString();
    }

    /**
     * Emits one self-closing element per default value, in array order, with each value written as
     * it is; a null state, a null array or an empty array writes nothing.
     */
    protected void persistDefaultValues(StringBuffer buf) {
        if(mState != null) {
            String[] defaultValues =
                    ((MultiSelectElementState)mState).getDefaultValues();
            if (defaultValues != null) {
                for (int i = 0; i < defaultValues.length; i++) {
                    buf.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue") + "");
                    buf.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue.value") + "=\"" + defaultValues[i] + "\"");
                    buf.append(" />\n");
                }
            }
        }
    }


    /**
     * The result of showValue is not used here, since on OK it already sends its own modify
     * notification.
     */
    public void mouseDoubleClick(MouseEvent event) {
        showValue();
    }

    public void mouseUp(MouseEvent event) {
    }

    /**
     * A press on the element or on either label asks for focus to move to this element.
     */
    public void mouseDown(MouseEvent event) {
        sendFocusEvent(this);
    }

    /**
     * Stores the state through setMenuState; the getter below casts mState back to
     * MultiSelectElementState.
     */
    public void setMultiSelectElementState(MultiSelectElementState mState) {
        setMenuState(mState);
    }

    public MultiSelectElementState getMultiSelectElementState() {
        return (MultiSelectElementState) mState;
    }

    protected String getElementTypeName() {
        return DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement");
    }

    protected String getElementDisplayName() {
        return DesignerResources.getString("MultiSelectElement.defaultText");
    }

    protected Image getElementDisplayImage() {
        return multiSelectImage;
    }
}
