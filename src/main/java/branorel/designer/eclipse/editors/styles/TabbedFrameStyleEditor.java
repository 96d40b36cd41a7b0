/*
 * Edits a tabbed-frame style through three sub-editors: one for the outer frame and one each for
 * the active and inactive tab items. setEditorCSSClass looks up five related style declarations by
 * index and adds any that are missing to the style sheet. It then hands the declarations to the
 * sub-editors and saves at once if it had to add any. A Modify event from a sub-editor runs
 * saveCSS, which has each sub-editor write back its declarations, runs the saveExtraStyleStuff
 * hook and writes the sheet. makePanel-style setup must come first: makeEditorPanel has to run
 * before setEditorCSSClass or the listener methods, because they use the editor fields directly.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.editors.styles.tabbedframe.TabbedFrameStyleComponentEditor;
import branorel.designer.eclipse.editors.styles.tabbedframe.TabbedFrameStyleFrameEditor;
import branorel.designer.eclipse.editors.styles.tabbedframe.TabbedFrameStyleLiSubEditor;
import branorel.designer.eclipse.styles.StylesUtil;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class TabbedFrameStyleEditor extends AbstractTabbedFrameStyleEditor implements Listener {

    /**
     * The frame editor receives three declarations (iframe, div, main table), while each li editor
     * receives exactly one.
     */
    protected TabbedFrameStyleComponentEditor iFrameEditor = null;
    protected TabbedFrameStyleComponentEditor activeLiEditor = null;
    protected TabbedFrameStyleComponentEditor inactiveLiEditor = null;

    /**
     * Filled by setEditorCSSClass from the style indices 4 (iframe), 3 (div), 2 (main table), 0
     * (active li) and 1 (inactive li), and all reset to null when no class is selected.
     */
    protected StyleDeclaration iFrameStyle = null;
    protected StyleDeclaration divFrameStyle = null;
    protected StyleDeclaration mainTableStyle = null;
    protected StyleDeclaration activeLiStyle = null;
    protected StyleDeclaration inactiveLiStyle = null;


    public TabbedFrameStyleEditor(Composite parent, DesignerEditorFile cssFile, DesignerEditorFile htmlFile) {
        super(parent, cssFile, htmlFile);
    }

    public TabbedFrameStyleEditor(Composite parent, DesignerEditorFile cssFile, DesignerEditorFile htmlFile, boolean isDialog) {
        super(parent, cssFile, htmlFile, isDialog);
    }

    /**
     * Save CSS is called when some of the styles change.
     * Add the current CSS classes to the styleSheet.
     * Save the modified styleSheet
     */
    public void saveCSS() {
        // With no selected class there are no declarations to push, so nothing is written.
        if(cssClass == null)
            return;

        // The sub-editors must copy their widget values into the declarations before
        // writeStyleSheet runs; otherwise the sheet would be written with the previous values.
        iFrameEditor.saveStyleDeclarations();
        activeLiEditor.saveStyleDeclarations();
        inactiveLiEditor.saveStyleDeclarations();

        saveExtraStyleStuff();
        writeStyleSheet();
    }

    /**
     * Runs after the sub-editors have saved and before the sheet is written, so any declarations
     * an override changes go out in the same write.
     */
    protected void saveExtraStyleStuff() {
        //does nothing here; subclasses may override.
    }

    /**
     * Create the class specific editors.
     * The first editor (at top) for editing outter frame styles and css.
     * And the li sub panel editors to edit the active and inactive styles and css.
     */
    protected void makeEditorPanel(Composite comp) {

        //create the outter frame editor panel here.
        iFrameEditor = new TabbedFrameStyleFrameEditor(comp,
           SWT.NONE, cssFile.getStyleSheet(), getProjectPath());

        //create the sub panel editors here.
        activeLiEditor = new TabbedFrameStyleLiSubEditor(comp, SWT.NONE,
            cssFile.getStyleSheet(), getProjectPath(), TabbedFrameStyleLiSubEditor.ACTIVE);
        inactiveLiEditor = new TabbedFrameStyleLiSubEditor(comp, SWT.NONE,
            cssFile.getStyleSheet(), getProjectPath(), TabbedFrameStyleLiSubEditor.INACTIVE);
    }

    /*
     * This method set's the current edited style.
     * Notice that this method could be called with cssClass being null.
     * This means that the current style is removed.  The CSS editor should
     * be emptied out if cssClass is null.
     */
    void setEditorCSSClass(StyleDeclaration element) {
        // Listeners are detached first so that pushing new declarations into the sub-editors
        // cannot fire Modify events that call saveCSS mid-update; they are attached again at the
        // end.
        cssClass = element;
        removeListeners();
        boolean changed = false;

        // Each of the five indices is looked up separately, and a missing one is created under the
        // name getStyleName builds for the selected class and that index. For example, if only the
        // active li rule exists, four rules are added, changed becomes true, and one save follows.
        if(element != null) {
            iFrameStyle = getStyle(4);
            if(iFrameStyle == null) {
                changed = true;
                iFrameStyle = StylesUtil.addStyle(getStyleSheet(),
                  getStyleName(getCurrentlySelectedClass(), 4));
            }

            divFrameStyle = getStyle(3);
            if(divFrameStyle == null) {
                changed = true;
                divFrameStyle = StylesUtil.addStyle(getStyleSheet(),
                  getStyleName(getCurrentlySelectedClass(), 3));
            }

            mainTableStyle = getStyle(2);
            if(mainTableStyle == null) {
                changed = true;
                mainTableStyle = StylesUtil.addStyle(getStyleSheet(),
                  getStyleName(getCurrentlySelectedClass(), 2));
            }

            activeLiStyle = getStyle(0);
            if(activeLiStyle == null) {
                changed = true;
                activeLiStyle = StylesUtil.addStyle(getStyleSheet(),
                  getStyleName(getCurrentlySelectedClass(), 0));
            }

            inactiveLiStyle = getStyle(1);
            if(inactiveLiStyle == null) {
                changed = true;
                inactiveLiStyle = StylesUtil.addStyle(getStyleSheet(),
                  getStyleName(getCurrentlySelectedClass(), 1));
            }
        } else {
            iFrameStyle = null;
            divFrameStyle = null;
            mainTableStyle = null;
            activeLiStyle = null;
            inactiveLiStyle = null;
        }
        // When element is null these arrays hold only nulls, which is how the sub-editors are
        // emptied out.
        iFrameEditor.setStyleDeclarations(new StyleDeclaration[]{iFrameStyle,
                                                                 divFrameStyle,
                                                                 mainTableStyle});
        activeLiEditor.setStyleDeclarations(new StyleDeclaration[]{activeLiStyle});
        inactiveLiEditor.setStyleDeclarations(new StyleDeclaration[]{inactiveLiStyle});

        // Rules that were just created are saved right away, so the sheet holds them even if the
        // user never edits anything.
        if(changed)
            saveCSS();
        
        addListeners();
    }

    /**
     * Each sub-editor is cast to Widget because the fields are typed as
     * TabbedFrameStyleComponentEditor, and only Widget offers addListener.
     */
    protected void addListeners() {
        ((Widget) iFrameEditor).addListener(SWT.Modify, this);
        ((Widget) activeLiEditor).addListener(SWT.Modify, this);
        ((Widget) inactiveLiEditor).addListener(SWT.Modify, this);
    }

    protected void removeListeners() {
        ((Widget) iFrameEditor).removeListener(SWT.Modify, this);
        ((Widget) activeLiEditor).removeListener(SWT.Modify, this);
        ((Widget) inactiveLiEditor).removeListener(SWT.Modify, this);
    }

    /**
     * The superclass handling always runs. In a dialog nothing is saved here, and outside a dialog
     * only Modify events coming from one of the three sub-editors trigger a save. Exceptions are
     * printed rather than rethrown, so a failed save does not escape into SWT event dispatch.
     */
    public void handleEvent(Event event) {
        try {
            super.handleEvent(event);

            if(isInDialog())
                return;

            if(event.widget == iFrameEditor ||
               event.widget == activeLiEditor ||
               event.widget == inactiveLiEditor) {
                saveCSS();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
