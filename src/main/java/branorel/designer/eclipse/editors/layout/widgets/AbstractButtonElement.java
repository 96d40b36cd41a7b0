/*
 * Shows a layout element as a push button inside the designer canvas, lets the user edit its
 * settings through a dialog, and writes it out as one self-closing markup element. Subclasses
 * supply the element's type name, type code and display text. The edited settings live in a
 * ButtonElementState. showValue replaces it when the user confirms, and persistComponent reads it
 * together with the alignment, cell style, stylesheet and project name from the base classes.
 * Writing the element can also switch on the Ajax flag of the shared editor state.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.ButtonElementEditor;
import branorel.designer.eclipse.editors.layout.states.ButtonElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

/**
 * Represents either a button or a link element and allows you to set attributes
 * for these elements using knowledge you know about BranoRel itself.
*/
public abstract class AbstractButtonElement extends GraphicalComponent implements PersistableComponent  {
    /**
     * Holds the button's link, label and option settings; it may stay null, and persistComponent
     * then writes only the common attributes.
     */
    protected ButtonElementState bState = null;
    /**
     * Push button drawn on the canvas; it is created by initializeControls and is null until then.
     */
    protected Button label = null;

public AbstractButtonElement(Composite parent, int style, LayoutEditorState eState, int id) {
    this(parent, style, eState, id, null);
}

public AbstractButtonElement(Composite parent, int style, LayoutEditorState eState, int id, ButtonElementState bState) {
    super(parent, style, eState, id);
    this.bState = bState;
}

public AbstractButtonElement(Composite parent, int style, LayoutEditorState eState, int id, int layoutHint) {
    this(parent, style, eState, id, layoutHint, null);
}

public AbstractButtonElement(Composite parent, int style, LayoutEditorState eState, int id, int layoutHint, ButtonElementState bState) {
    super(parent, style, eState, id, layoutHint);
    this.bState = bState;
}

/**
 * Puts the same menu on the button and on the component itself, so a menu request over either one
 * shows it; label is used without a null check, so initializeControls must have run first.
 */
protected void setMenuOnComponent(Menu menu) {
    label.setMenu(menu);
    super.setMenu(menu);
}

protected void initializeControls() {

    Composite parentComp = null;
    label = new Button(canvas, SWT.PUSH);
    label.setText(getDisplayText());

    // Keeps the button centered horizontally and at the top of its cell, while the cell takes any
    // spare width.
    GridData data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
    data.grabExcessHorizontalSpace = true;

    label.setLayoutData(data);
}

@Override
public void refreshControls(){
}

/**
 * Returns true only when the user confirms the dialog with OK; cancelling leaves bState and
 * cellStyle as they were and fires nothing.
 */
public boolean showValue() {
    ButtonElementEditor dlg = new ButtonElementEditor(getShell(), eState, bState, cellStyle, getElementType());
    dlg.setResizable(true);
    int status = dlg.open();
    if (status == Window.OK) {
        bState = dlg.getValue();
        cellStyle = dlg.getCellStyle();
        // Fires a modify notification with this element as its source, so listeners learn the
        // settings changed.
        Event event = new Event();
        event.widget = this;
        this.notifyOfModify(event);
        return true;
    }
    return false;
}


/**
 * Ignores the color and leaves the element's background as it is.
 */
protected void setDNDBackground(Color color) {
    return;
}

protected abstract String getElementTypeName();
protected abstract int getElementType();
protected abstract String getDisplayText();

/**
 * Builds the element as attribute text; with default alignment, for example, the horizontal and
 * vertical values come out as left and top.
 */
public String persistComponent() {
    StringBuffer sb = new StringBuffer();
    sb.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input") +"");
    sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type") + "=\"" + getElementTypeName() + "\"");
    // Alignment codes become short names through the static tables, for example ALIGN_CENTER
    // becomes center.
    sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") + "=\"" + (String)AlignableComponent.hAlignmentTypes.get(new Integer(hAlignment)) +"\"");
    sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") + "=\"" + (String)AlignableComponent.vAlignmentTypes.get(new Integer(vAlignment)) + "\"");
    if (cellStyle != null) {
        sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") + "=\"" + cellStyle + "\"");
    }
    if (stylesheet != null) {
        sb.append (" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") + "=\"" + stylesheet + "\"" );
    }
    // The project name is always written, so eState must not be null here.
    sb.append (" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") + "=\"" + eState.getProjectName() + "\"" );

    if (bState != null) {
        if (bState.getHref() != null) {
            // Href and button label go through LayoutEditorState.encode; the style class is
            // written as it is.
            sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.target") + "=\"" + LayoutEditorState.encode(bState.getHref()) + "\"");
        }
        // Target attributes are produced by the state object itself and appended as returned.
        if (bState.getTarget() != null) {
            sb.append(bState.persistTargetState());
        }
        if (bState.getButtonLabel() != null) {
            sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.text") + "=\"" + LayoutEditorState.encode(bState.getButtonLabel()) + "\"");
        }
        if (bState.getButtonStyle() != null) {
            sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.class") + "=\"" + bState.getButtonStyle() + "\"");
        }
        // Boolean options appear only when true, so their written value is always true.
        if (bState.getPassCurrentParameters()) {
            sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters") + "=\"" + bState.getPassCurrentParameters() + "\"");
        }
        if (bState.getPassOtherForms()) {
            sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms") + "=\"" + bState.getPassOtherForms() + "\"");
        }
        if (bState.isUseAjax()) {
            sb.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax") + "=\"" + bState.isUseAjax() + "\"");
            // Writing an Ajax-enabled button also marks the whole editor state as using Ajax; this
            // method only ever sets that flag and never clears it.
            eState.setUseAjax(true);
        }
    }
    // Closes the element and ends it with a newline.
    sb.append(" />\n");
    return sb.toString();
}

/**
 * Replaces the settings without notifying listeners, unlike showValue.
 */
public void setButtonElementState(ButtonElementState newState) {
    this.bState = newState;
}

public ButtonElementState getButtonElementState() {
    return this.bState;
}


}
