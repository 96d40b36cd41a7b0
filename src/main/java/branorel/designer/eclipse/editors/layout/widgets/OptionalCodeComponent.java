/*
 * Abstract base for graphical components that hold an ordered Vector of OptionalCodeContentState
 * objects and an ajax-exclusion flag. Each constructor that does the work stores the states before
 * calling the subclass's init, so init can already read them; the four- and five-argument forms
 * pass null states.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.OptionalCodeContentState;

import org.eclipse.swt.widgets.Composite;

public abstract class OptionalCodeComponent extends GraphicalComponent {
    public OptionalCodeComponent(Composite parent, int style, LayoutEditorState parentState,
                         int position) {
        this(parent, style, parentState, position, null);
    }

    public OptionalCodeComponent(Composite parent, int style, LayoutEditorState parentState,
                         int position, Vector states) {
        super(parent, style, parentState, position);
        setStates(states);
        init();
    }

    public OptionalCodeComponent(Composite parent, int style, LayoutEditorState parentState,
                         int position, int interpState) {
        this(parent, style, parentState, position, interpState, null);
    }

    public OptionalCodeComponent(Composite parent, int style, LayoutEditorState parentState,
                         int position, int interpState, Vector states) {
        super(parent, style, parentState, position, interpState);
        setStates(states);
        init();
    }

    protected abstract void init();

    protected Vector states = null;

    public Vector getStates() {
        return states;
    }

    public void setStates(Vector states) {
        this.states = states;
    }


    /**
     * Concatenates each state's persistComponent output in vector order with nothing between them;
     * a null vector gives an empty string, and an element that is not an OptionalCodeContentState
     * fails the cast.
     */
    public String persistStates() {
        StringBuffer ret = new StringBuffer();
        if(getStates() != null) {
            for (int i = 0; i < getStates().size(); i++) {
                ret.append(((OptionalCodeContentState) getStates().elementAt(i)).
                           persistComponent());
            }
        }
        return ret.toString();
    }

    /**
     * Starts false; only the setter below changes it.
     */
    protected boolean ajaxExclude;

    public boolean isAjaxExclude() {
        return ajaxExclude;
    }

    public void setAjaxExclude(boolean ajaxExclude) {
        this.ajaxExclude = ajaxExclude;
    }
}
