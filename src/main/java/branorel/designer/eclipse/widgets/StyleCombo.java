/*
 * Provides a composite that pairs a read-only drop-down of named styles with a small edit button,
 * and applies the chosen style to one or more NFBaseClass targets. The style type picks the
 * property names that fill the list through Util.populateStylesCombo. The first of those names
 * also keys the change events exchanged through StyleProperty's static listener registry. A user
 * selection reaches handleEvent as a Modify event, and applyStyle then sets the style class on
 * each target and re-fires Modify from the composite itself. The edit button opens
 * SuperStyleInputDialog, and on OK the result is broadcast so that every registered StyleCombo
 * with the same first property name rebuilds its list.
 */
package branorel.designer.eclipse.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import branorel.designer.eclipse.editors.styles.SuperStyleInputDialog;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFBaseClass;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Acts as its own listener on three channels: SWT events from the combo, the button and (in one
 * constructor) its own disposal; shared style property changes; and disposal of the inner combo.
 */
public class StyleCombo extends Composite
        implements Listener, PropertyChangeListener, DisposeListener {
    /**
     * Style type codes run 1 through 39 with each value used once; declaration order differs from
     * numeric order, so compare by constant, never by position.
     */
    public static final int TEXTBOX = 1;
    public static final int TEXTBOXSIMPLE = 17;
    public static final int LINKSTYLETEXTBOX = 21;
    public static final int GRID = 2;
    public static final int BACKGROUND = 3;
    public static final int TITLETEXTBOX = 27;
    public static final int LINE = 4;
    public static final int LINEWITHOUTNONE = 19;
    public static final int DATASYMBOL = 5;
    public static final int DATAFORMAT = 6;
    public static final int TABLETEXT = 7;
    public static final int COLORTABLE = 8;
    public static final int TABLE = 9;
    public static final int PATTERN = 10;
    public static final int ARROWLINE = 11;
    public static final int TABLECAPTIONTEXT = 12;
    public static final int PAGEBACKGROUND = 13;
    public static final int TABBEDFRAME = 14;
    public static final int FORMVALUE = 15;
    public static final int LINESTYLESYMBOL = 16;
    public static final int NUMERICFORMAT = 18;
    public static final int AXISTEXTBOX = 20;
    public static final int PAGINATIONCONTROL = 22;
    public static final int PAGINATIONNUMBER = 23;
    public static final int PAGINATIONSELECTED = 24;
    public static final int PAGINATIONNEXT = 25;
    public static final int PAGINATIONPREVIOUS = 26;
    public static final int DROPSHADOW = 28;
    public static final int CORNERS = 29;
    public static final int BARHIGHLIGHTS = 30;
    public static final int PIEHIGHLIGHTS = 31;
    public static final int PIEEDGEHIGHLIGHTS = 32;
    public static final int HANDBUTTONEDGEHIGHLIGHTS = 38;
    public static final int SECTOREDGEHIGHLIGHTS = 39;
    public static final int BARSPOTLIGHTS = 33;
    public static final int PIESPOTLIGHTS = 34;
    public static final int LEGENDHIGHLIGHTS = 35;
    public static final int DWELLHIGHLIGHTS = 36;
    public static final int LINESYMBOLPOTLIGHTS = 37;
    /**
     * Chooses the property names, the dialog title and body, and whether populateStylesCombo
     * receives its last flag as true (only for LINEWITHOUTNONE).
     */
    private int styleType = TEXTBOX;

    private Combo combo;
    /**
     * Element 0 is the property name that propertyChange compares against and that the edit dialog
     * result is broadcast under, so the array must be non-empty.
     */
    private String[] propertyNames;
    /**
     * Passed unchanged to populateStylesCombo and to the dialog as the source of available styles.
     */
    private String styleSource;
    private Button editButton;
    /**
     * Set only by the setStyle overloads; while null, applyStyle changes no targets and only
     * re-fires Modify.
     */
    private NFBaseClass[] targets;
    /**
     * Last text that was populated or applied; handleEvent compares against it to ignore Modify
     * events that do not change the selection, and getText returns it.
     */
    private String currentText;
    private String styleClassName;
    /**
     * Parallel to targets: applyStyle reads styleClasses[i] for target i, so it needs at least as
     * many entries as targets, and when non-null it takes precedence over styleClassName.
     */
    private String[] styleClasses;
    /**
     * Passed as the last argument of every Util.setStyleClass call in applyStyle.
     */
    private String baseName = null;
    /**
     * Falls back to baseName when no default name is given; the setStyle overloads that take
     * defName replace it.
     */
    private String defaultName = null;
    /**
     * May stay null; it is forwarded to populateStylesCombo on each repopulation.
     */
    private IFile file = null;

    /**
     * Convenience form with no default name and no file, so defaultName becomes baseName.
     */
    public StyleCombo(Composite container, int style, int styleType,
                      String styleSource, String baseName) {
        this(container, style, styleType, styleSource, baseName, null, null);
    }

    /**
     * Maps styleType to its property names, registers with StyleProperty and builds the widgets. A
     * styleType matching none of the branches leaves propertyNames null, and populateCombo then
     * dereferences it during initialize.
     */
    public StyleCombo(Composite container, int style, int styleType,
                      String styleSource, String baseName, String defName, IFile fileIn) {

        super(container, style);
        this.styleSource = styleSource;
        this.styleType = styleType;
        this.baseName = baseName;
        // For example, defName null and baseName "axis" give defaultName "axis".
        defaultName = (defName != null) ? defName : baseName;
        file = fileIn;
        // Several types share names: LINE and LINEWITHOUTNONE both use {"line"}, and TEXTBOX and
        // AXISTEXTBOX both use {"text", "region"}.
        if ((styleType == TEXTBOX) || (styleType == AXISTEXTBOX)) {
            String[] temp = {"text", "region"};
            propertyNames = temp;
        } else if (styleType == TITLETEXTBOX) {
            String[] temp = {"titletext", "region"};
            propertyNames = temp;
        } else if ((styleType == TEXTBOXSIMPLE) ||
                (styleType == LINKSTYLETEXTBOX)) {
            String[] temp = {"text"};

            propertyNames = temp;
        } else if (styleType == BACKGROUND) {
            String[] temp = {"region", "pattern"};
            propertyNames = temp;
        } else if (styleType == GRID) {
            String[] temp = {"grid", "gridline"};
            propertyNames = temp;
        } else if (styleType == LINE) {
            String[] temp = {"line"};
            propertyNames = temp;
        } else if (styleType == LINEWITHOUTNONE) {
            String[] temp = {"line"};
            propertyNames = temp;
        } else if (styleType == DATASYMBOL) {
            String[] temp = {"symbol", "line", "pattern"};
            propertyNames = temp;
        } else if (styleType == DATAFORMAT) {
            String[] temp = {"textformat"};
            propertyNames = temp;
        } else if (styleType == NUMERICFORMAT) {
            String[] temp = {"textformat"};
            propertyNames = temp;
        } else if (styleType == TABLETEXT) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == TABLECAPTIONTEXT) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == COLORTABLE) {
            String[] temp = {"colortable"};
            propertyNames = temp;
        } else if (styleType == TABLE) {
            String[] temp = {"table"};
            propertyNames = temp;
        } else if (styleType == PATTERN) {
            String[] temp = {"pattern"};
            propertyNames = temp;
        } else if (styleType == ARROWLINE) {
            String[] temp = {"arrowline"};
            propertyNames = temp;
        } else if (styleType == PAGEBACKGROUND) {
            String[] temp = {"pagebackground"};
            propertyNames = temp;
        } else if (styleType == TABBEDFRAME) {
            String[] temp = {"tabbedframe"};
            propertyNames = temp;
        } else if (styleType == FORMVALUE) {
            String[] temp = {"formvalue"};
            propertyNames = temp;
        } else if (styleType == LINESTYLESYMBOL) {
            String[] temp = {"symbol", "line", "pattern"};
            propertyNames = temp;
        } else if (styleType == PAGINATIONCONTROL) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == PAGINATIONNUMBER) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == PAGINATIONSELECTED) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == PAGINATIONNEXT) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == PAGINATIONPREVIOUS) {
            String[] temp = {"tabletext"};
            propertyNames = temp;
        } else if (styleType == DROPSHADOW) {
            String[] temp = {"dropshadow"};
            propertyNames = temp;
        } else if (styleType == CORNERS) {
            String[] temp = {"corners"};
            propertyNames = temp;
        } else if (styleType == BARHIGHLIGHTS) {
            String[] temp = {"bar-highlights"};
            propertyNames = temp;
        } else if (styleType == PIEHIGHLIGHTS) {
            String[] temp = {"pie-highlights"};
            propertyNames = temp;
        } else if ((styleType == PIEEDGEHIGHLIGHTS) ||
                (styleType == HANDBUTTONEDGEHIGHLIGHTS) ||
                (styleType == SECTOREDGEHIGHLIGHTS)) {
            String[] temp = {"circular-edge-highlights"};
            propertyNames = temp;
        } else if (styleType == BARSPOTLIGHTS) {
            String[] temp = {"spotlights"};
            propertyNames = temp;
        } else if (styleType == PIESPOTLIGHTS) {
            String[] temp = {"spotlights"};
            propertyNames = temp;
        } else if (styleType == LEGENDHIGHLIGHTS) {
            String[] temp = {"legend-dwell-animation"};
            propertyNames = temp;
        } else if (styleType == DWELLHIGHLIGHTS) {
            String[] temp = {"dwell-animation"};
            propertyNames = temp;
        } else if (styleType == LINESYMBOLPOTLIGHTS) {
            String[] temp = {"spotlights"};
            propertyNames = temp;
        }

        // Registered before initialize, so the combo does not exist yet; no change event is
        // expected during construction.
        StyleProperty.addStylePropertyChangeListener(this);
        initialize();
    }

    /**
     * Convenience form for an explicit property name list, with no default name and no file.
     */
    public StyleCombo(Composite container, int style,
                      String[] propertyNamesIn, String styleSource, String baseName) {
        this(container, style, propertyNamesIn, styleSource, baseName, null, null);
    }

    /**
     * Builds a combo from caller-supplied property names; styleType is forced to TEXTBOX, which
     * only affects the dialog title and the LINEWITHOUTNONE flag.
     */
    public StyleCombo(Composite container, int style,
                      String[] propertyNamesIn, String styleSource, String baseName, String defName, IFile fileIn) {
        super(container, style);

        propertyNames = propertyNamesIn;
        styleType = TEXTBOX;
        this.styleSource = styleSource;
        this.baseName = baseName;
        defaultName = (defName != null) ? defName : baseName;
        file = fileIn;

        initialize();
        // Registered after initialize here, so the combo already exists when an event could
        // arrive.
        StyleProperty.addStylePropertyChangeListener(this);
        // Routes this composite's own Dispose event to handleEvent, where the child widgets are
        // disposed.
        addListener(SWT.Dispose, this);
    }

    /**
     * Fires when the inner combo is disposed; unregistering keeps the static StyleProperty
     * registry from holding this widget and calling into a disposed combo.
     */
    public void widgetDisposed(DisposeEvent event) {
        StyleProperty.removeStylePropertyChangeListener(this);
    }

    /**
     * Reacts to a broadcast style save: any StyleCombo whose first property name matches rebuilds
     * its list, and only the one that fired also selects and applies the new style.
     */
    public void propertyChange(PropertyChangeEvent e) {
        // Events for other properties are ignored, so combos for unrelated style kinds are not
        // repopulated.
        if (e.getPropertyName().equals(propertyNames[0])) {
            String curText = combo.getText();
            // Detached while the list is cleared and refilled, so the intermediate Modify events
            // do not reach handleEvent and re-apply styles to the targets.
            combo.removeListener(SWT.Modify, this);
            // Same call as populateCombo, but currentText is not reset here; the
            // first-name-is-"text" flag and the LINEWITHOUTNONE flag are derived the same way.
            Util.populateStylesCombo(combo, styleSource, propertyNames, ((propertyNames.length > 0) && (propertyNames[0].equals("text"))), file, defaultName, (styleType == LINEWITHOUTNONE));

            // The source is the StyleCombo whose edit button saved the style; only that widget
            // adopts the new value and pushes it to its targets.
            if (e.getSource() == this) {
                String newText = (String) e.getNewValue();
                combo.setText(newText);
                applyStyle();
            } else {
                // Other combos keep their own previous selection after the list is rebuilt.
                combo.setText(curText);
            }
            // Reattached only after the text is restored, so setting the text above does not
            // trigger another apply.
            combo.addListener(SWT.Modify, this);
        }
    }

    /**
     * Applies the combo's current text as the style class of every target, then notifies this
     * composite's Modify listeners so outer code sees the change.
     */
    private void applyStyle() {

        currentText = combo.getText();

        // Targets are null until a setStyle overload runs, as during initialize.
        if (targets != null) {
            for (int i = 0; i < targets.length; ++i) {
                // With two targets and styleClasses {"a", "b"}, target 0 gets class "a" and target
                // 1 gets class "b", both with the same style text.
                if (styleClasses != null) {
                    Util.setStyleClass(targets[i], currentText, styleClasses[i], true, baseName);
                } else {
                    Util.setStyleClass(targets[i], currentText, styleClassName, true, baseName);
                }
            }
        }

        // The event names this composite rather than the inner combo, so outside listeners see the
        // StyleCombo as the changed widget.
        Event newEvent = new Event();
        newEvent.widget = this;
        notifyListeners(SWT.Modify, newEvent);

    }

    /**
     * Sets only the combo text; targets are touched only if a resulting Modify reaches handleEvent
     * with text differing from currentText.
     */
    public void setStyle(String text) {
        combo.setText(text);
    }

    /**
     * Delegates to the inner combo; the same Modify path as setStyle(String) decides whether
     * targets change.
     */
    public void select(int index) {
        combo.select(index);
    }

    /**
     * Lays out the combo and a fixed-size button in two columns, fills the list, and attaches the
     * SWT listeners last.
     */
    protected void initialize() {
        GridLayout gridLayout = new GridLayout();
        // Two columns place the combo and the edit button side by side with no margins.
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;
        setLayout(gridLayout);

        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        // Read-only, so the text can only be one of the listed style names.
        combo = new Combo(this, SWT.READ_ONLY | SWT.DROP_DOWN);
        combo.setLayoutData(gridData);

        // Runs before the Modify listener is attached, so filling the list cannot call
        // handleEvent.
        populateCombo();
        // Sets currentText from the freshly filled combo and fires Modify on this composite; no
        // targets exist yet.
        applyStyle();

        // Stop listening for style changes once the combo is disposed.
        combo.addDisposeListener(this);

        // The button is 18 by 18 pixels and only triggers the style dialog through handleEvent.
        editButton = new Button(this, SWT.FLAT);
        editButton.setImage(DesignerResources.getImage("styleeditorbuttonimage"));
        GridData gridData2 = new GridData();
        gridData2.widthHint = 18;
        gridData2.heightHint = 18;
        editButton.setLayoutData(gridData2);
        editButton.setToolTipText("Select this to add or modify styles"); //$NON-NLS-1$

        // Attached last so that everything above runs without handleEvent being called.
        combo.addListener(SWT.Modify, this);
        editButton.addListener(SWT.Selection, this);
    }

    /**
     * Rebuilds the list and records its text as currentText, so a later Modify with the same text
     * is not re-applied.
     */
    private void populateCombo() {
        // The fourth argument is true only when the first property name is "text"; the last is
        // true only for LINEWITHOUTNONE.
        Util.populateStylesCombo(combo, styleSource, propertyNames, ((propertyNames.length > 0) && (propertyNames[0].equals("text"))), file, defaultName, (styleType == LINEWITHOUTNONE));
        currentText = combo.getText();
    }

    /**
     * Wraps the single target in a one-element array.
     */
    public void setStyle(NFBaseClass target) {
        setStyle(new NFBaseClass[]{target});
    }

    /**
     * Wraps the target in a one-element array and hands the string to the two-argument array
     * overload, which stores it as defaultName and repopulates.
     */
    public void setStyle(NFBaseClass target, String styleClassName) {
        setStyle(new NFBaseClass[]{target}, styleClassName);
    }

    /**
     * Stores the targets and shows target[0]'s current style in the combo; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setStyle(NFBaseClass[] target) {
        targets = target;
        Util.setStyleControlText(combo, target[0]);
    }

    /**
     * Stores the targets and a new default name, then repopulates because the default name affects
     * the list contents.
     */
    public void setStyle(NFBaseClass[] target, String defName) {
        targets = target;
        defaultName = defName;
        refreshCombo();
    }

    /**
     * Stores a single class name used for all targets, replaces the default name, and rebuilds the
     * list before showing target[0]'s style for that class.
     */
    public void setStyle(NFBaseClass[] target, String styleClassName, String defName) {
        targets = target;
        this.styleClassName = styleClassName;
        defaultName = defName;
        refreshComboWithClass(styleClassName);
    }

    /**
     * Stores targets with per-target classes; the combo shows the style of targets[0] for
     * styleClasses[0] without repopulating.
     */
    public void setStyle(NFBaseClass[] targets, String[] styleClasses) {
        this.targets = targets;
        this.styleClasses = styleClasses;
        Util.setStyleControlText(combo, targets[0], styleClasses[0]);
    }

    /**
     * Like the two-array overload, but also replaces defaultName; the list is not rebuilt, so the
     * new name takes effect at the next repopulation.
     */
    public void setStyle(NFBaseClass[] targets, String[] styleClasses, String defName) {
        this.targets = targets;
        this.styleClasses = styleClasses;
        defaultName = defName;
        Util.setStyleControlText(combo, targets[0], styleClasses[0]);
    }

    /**
     * Repopulates quietly, then shows targets[0]'s style for the given class; targets must be set
     * and non-empty first.
     */
    private void refreshComboWithClass(String styleClassName) {
        // Detached during repopulation so clearing and refilling the list does not apply styles to
        // the targets.
        combo.removeListener(SWT.Modify, this);
        populateCombo();
        combo.addListener(SWT.Modify, this);
        // Runs after the listener is back, so if the displayed text changes, the resulting Modify
        // can apply that style to the targets.
        Util.setStyleControlText(combo, targets[0], styleClassName);
    }

    /**
     * Same quiet repopulation as refreshComboWithClass, showing targets[0]'s style without a class
     * name.
     */
    private void refreshCombo() {
        combo.removeListener(SWT.Modify, this);
        populateCombo();
        combo.addListener(SWT.Modify, this);
        Util.setStyleControlText(combo, targets[0]);
    }

    /**
     * Enables or disables the combo and the button together; the composite's own enabled state is
     * not changed.
     */
    public void setEnabled(boolean enabled) {
        combo.setEnabled(enabled);
        editButton.setEnabled(enabled);
    }

    /**
     * Dispatches combo Modify events, edit button clicks and this composite's Dispose event; any
     * RuntimeException is printed and swallowed so an SWT listener never propagates it.
     */
    public void handleEvent(Event event) {
        Widget widget = event.widget;
        try {

            // GTK posts the Modify of a cleared list, so it arrives after the listener is back:
            // only a changed text is applied.
            if (widget == combo && !combo.getText().equals(currentText)) {
                applyStyle();
            } else if (widget == editButton) {
                // Both stay empty for a style type with no branch below, and the dialog is still
                // opened.
                String title = "";
                String body = "";

                // Titles and bodies are selected by styleType; types sharing property names can
                // still show different text, as with the three edge-highlight types.
                if ((styleType == TEXTBOX) || (styleType == AXISTEXTBOX)) {
                    title = "Text Style"; //$NON-NLS-1$
                    body = "Define text and background characteristics for chart text."; //$NON-NLS-1$
                } else if (styleType == TEXTBOXSIMPLE) {
                    title = "Text Label Style"; //$NON-NLS-1$
                    body = "Define text characteristics for chart text."; //$NON-NLS-1$
                } else if (styleType == LINKSTYLETEXTBOX) {
                    title = "Link Text Style"; //$NON-NLS-1$
                    body = "Define text characteristics for link text."; //$NON-NLS-1$
                } else if (styleType == BACKGROUND) {
                    title = "Background Style"; //$NON-NLS-1$
                    body = "Define chart background characteristics."; //$NON-NLS-1$
                } else if (styleType == GRID) {
                    title = "Grid Style"; //$NON-NLS-1$
                    body = "Define grid background and line characteristics.";
                } else if ((styleType == LINE) || (styleType == LINEWITHOUTNONE)) {
                    title = "Line Style"; //$NON-NLS-1$
                    body = "Define line characteristics.";
                } else if (styleType == DATASYMBOL) {
                    title = "Data Style"; //$NON-NLS-1$
                    body = "Define line, fill, and data symbol characteristics.";
                } else if (styleType == DATAFORMAT) {
                    title = "Data Format"; //$NON-NLS-1$
                    body = "Define formats for date or numerical data.";
                } else if (styleType == NUMERICFORMAT) {
                    title = "Numeric Format"; //$NON-NLS-1$
                    body = "Define formats for numerical data.";
                } else if (styleType == TABLETEXT) {
                    title = "Text Style"; //$NON-NLS-1$
                    body = "Define properties for table cells or table caption text."; //$NON-NLS-1$
                } else if (styleType == TABLECAPTIONTEXT) {
                    title = "Text Style"; //$NON-NLS-1$
                    body = "Define properties for table cells or table caption text.";
                } else if (styleType == COLORTABLE) {
                    title = "Color Table"; //$NON-NLS-1$
                    body = "Create lists of default data colors.";
                } else if (styleType == TABLE) {
                    title = "Table"; //$NON-NLS-1$
                    body = "Define properties for table text and borders";
                } else if (styleType == PATTERN) {
                    title = "Pattern"; //$NON-NLS-1$
                    body = "Define a pattern.";
                } else if (styleType == ARROWLINE)
                {
                    title = "Arrow Line"; //$NON-NLS-1$
                    body = "Define properties for an arrow line.";
                } else if (styleType == PAGEBACKGROUND) {
                    title = "Page Background"; //$NON-NLS-1$
                    body = "Define properties for the background of a page.";
                } else if (styleType == TABBEDFRAME) {
                    title = "Tabbed Frame"; //$NON-NLS-1$
                    body = "Define properties for a tabbed frame.";
                } else if (styleType == FORMVALUE) {
                    title = "Form Value"; //$NON-NLS-1$
                    body = "Define properties for a form value.";
                } else if (styleType == LINESTYLESYMBOL) {
                    title = "Line Style"; //$NON-NLS-1$
                    body = "Define line and data symbol characteristics.";
                } else if (styleType == PAGINATIONCONTROL) {
                    title = "Table Pagination Control"; //$NON-NLS-1$
                    body = "Define entire pagination control characteristics.";
                } else if (styleType == PAGINATIONNUMBER) {
                    title = "Table Pagination Page Numbers"; //$NON-NLS-1$
                    body = "Define pagination control inactive page numbers.";
                } else if (styleType == PAGINATIONSELECTED) {
                    title = "Table Pagination Selected Page Number"; //$NON-NLS-1$
                    body = "Define pagination control active page number.";
                } else if (styleType == PAGINATIONNEXT) {
                    title = "Table Pagination Next Page Link"; //$NON-NLS-1$
                    body = "Define pagination control next page link style.";
                } else if (styleType == PAGINATIONPREVIOUS) {
                    title = "Table Pagination Previous Page Link"; //$NON-NLS-1$
                    body = "Define pagination control previous page link style.";
                } else if (styleType == DROPSHADOW) {
                    title = "Drop Shadow"; //$NON-NLS-1$
                    body = "Define drop shadow characteristics.";
                } else if (styleType == CORNERS) {
                    title = "Corners"; //$NON-NLS-1$
                    body = "Define properties for corners.";
                } else if (styleType == BARHIGHLIGHTS) {
                    title = "Bar Highlights"; //$NON-NLS-1$
                    body = "Define bar highlights characteristics.";
                } else if (styleType == PIEHIGHLIGHTS) {
                    title = "Pie Highlights"; //$NON-NLS-1$
                    body = "Define pie highlights characteristics.";
                } else if (styleType == PIEEDGEHIGHLIGHTS) {
                    title = "Pie Edge Highlights"; //$NON-NLS-1$
                    body = "Define pie edge highlights characteristics.";
                } else if (styleType == HANDBUTTONEDGEHIGHLIGHTS) {
                    title = "Hand Button Edge Highlights"; //$NON-NLS-1$
                    body = "Define hand button edge highlights characteristics.";
                } else if (styleType == SECTOREDGEHIGHLIGHTS) {
                    title = "Sector Edge Highlights"; //$NON-NLS-1$
                    body = "Define sector edge highlights characteristics.";
                } else if (styleType == BARSPOTLIGHTS) {
                    title = "Bar Spotlights"; //$NON-NLS-1$
                    body = "Define bar spotlights characteristics.";
                } else if (styleType == PIESPOTLIGHTS) {
                    title = "Pie Spotlights"; //$NON-NLS-1$
                    body = "Define pie spotlights characteristics.";
                } else if (styleType == LEGENDHIGHLIGHTS) {
                    title = "Legend Highlights"; //$NON-NLS-1$
                    body = "Define legend highlights characteristics.";
                } else if (styleType == DWELLHIGHLIGHTS) {
                    title = "Dwell Highlights"; //$NON-NLS-1$
                    body = "Define dwell highlights characteristics.";
                } else if (styleType == LINESYMBOLPOTLIGHTS) {
                    title = "Line Symbol Spotlights"; //$NON-NLS-1$
                    body = "Define line symbol spotlights characteristics.";
                }

                // The dialog starts from the combo's current selection and receives the same style
                // source, property names and style type that fill the list.
                SuperStyleInputDialog dialog = new SuperStyleInputDialog(editButton.getShell(),
                        title, body, combo.getText(), styleSource, propertyNames, styleType);

                try {
                    // On cancel nothing is saved or broadcast.
                    if (dialog.open() == Window.OK) {
                        dialog.saveCSS();
                        String newText = dialog.getSelectedStyle();
                        // The broadcast first reaches propertyChange on this widget as source,
                        // which rebuilds the list, selects newText and applies it to the targets;
                        // other matching combos only rebuild.
                        StyleProperty.fireStylePropertyChangeListener(this, propertyNames[0], null, newText);
                        // Set after the broadcast, so currentText holds the dialog's choice even
                        // after applyStyle has read the combo text.
                        currentText = newText;
                    }
                } catch (SWTException ex) {
                    // do nothing
                } catch (IllegalArgumentException ex) {
                    // do nothing
                }
            }
            // Only reached when this composite itself is disposed and registered for SWT.Dispose,
            // which the property-name constructors do.
            if ((widget == this) && (event.type == SWT.Dispose)) {
                Util.disposeOfChildren(this);
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tool tip requests are ignored; the edit button keeps its own fixed tip.
     */
    public void setToolTipText(String text) {
    }

    /**
     * Delegates to Util.setStyleControlText with a plain string, without changing currentText
     * directly.
     */
    public void setText(String text) {
        Util.setStyleControlText(combo, text);
    }

    /**
     * Returns the last populated or applied text, which can lag behind the combo if its text was
     * set while the Modify listener was detached.
     */
    public String getText() {
        return currentText;
    }

    /**
     * Clears the combo selection; currentText keeps its last value.
     */
    public void deselectAll() {
        combo.deselectAll();
    }

    /**
     * The item getters read the inner combo's current list, which changes whenever a matching
     * style save triggers repopulation.
     */
    public int getItemCount() {
        return combo.getItemCount();
    }

    public String[] getItems() {
        return combo.getItems();
    }

    public String getItem(int i) {
        return combo.getItem(i);
    }

}
