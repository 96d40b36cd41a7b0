/*
 * Represents a table in the layout editor, drawn as an icon label above a filename label on the
 * component's canvas. Double-clicking opens a TableVariableEditor dialog; when the user confirms,
 * the dialog's results are copied back into this component's fields and listeners are told it
 * changed. persistComponent writes the component out as an XML element with attributes, variables,
 * error and no-data info, and default href states as children. It also flags the editor state for
 * Ajax. The table's own properties file is located by splitting fileName into its last segment and
 * parent folder. That file supplies both the data source path and the pagination flag.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.TableVariableEditor;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.runtime.Path;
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

/**
 * The component acts as its own selection, mouse, key, paint and generic SWT listener, registering
 * itself on its child labels and on itself in addListeners.
 */
public class Table extends NoDataReportableComponent
        implements
            SelectionListener,
            Listener,
            MouseListener,
            KeyListener,
            PaintListener,
            PersistableComponent {

    /** the image for the table */
    protected static final Image IMAGE = DesignerResources
            .getImage ("layouttable.image");

    /** image and text labels */
    protected Label label = null, text = null;

    /** the default href states */
    protected Vector hStates = null;

    /**
     * Set from the dialog or by cloning, and always written to XML; when true, persistComponent
     * also marks the editor state to use Ajax.
     */
    protected boolean useAjax = false;

    /**
     * Round-trips through the editor dialog and is copied by clone, but persistComponent does not
     * write it.
     */
    protected boolean passPageVariables = false;

    
    /** the default background color for tables */
    protected static Color backgroundColor = DesignerResources
            .getColor ("LayoutEditor.components.background");

    /**
     * Read once when the class loads, from the server property PDFDefaultTableWidth with 400 as
     * fallback; a non-numeric property makes parseInt throw and class initialization fail.
     */
    public static int tableDefaultPdfWidth = Integer.parseInt(EmbeddedServer.getProperty("PDFDefaultTableWidth","400"));
    
    /**
     * Each instance starts at the shared default and changes only through the dialog or
     * setComponentPdfWidth; it is written as the pdfWidth attribute.
     */
    protected int componentPdfWidth = tableDefaultPdfWidth;
    
    public Table(Composite parent, int style, LayoutEditorState eState,
            String filename, int x, int y) {
        // Separators in the filename are converted before the superclass stores it.
        super (parent, style, Util.convertSeparators (filename), eState, x, y);
        init ();
    }

    public Table(Composite parent, int style, LayoutEditorState eState,
            String filename, int index) {
        super (parent, style, Util.convertSeparators (filename), eState, index);
        init ();
    }

    /**
     * Controls must exist before addListeners runs, because it registers listeners on label and
     * text, which are null until initializeControls creates them.
     */
    protected void init () {
        createPartControl ();
        initializeControls ();
        addListeners ();
        setAsMenuListener (this);
        setChildrenMenu ();
        dropOverGround = DesignerResources
                .getColor ("LayoutEditor.components.darkerbackground");
    }

    /**
     * The same menu goes on both labels so right-clicking over the icon or the name shows the
     * component's menu.
     */
    protected void setMenuOnComponent (Menu menu) {
        label.setMenu (menu);
        text.setMenu (menu);
        super.setMenu (menu);
    }

    protected void initializeControls () {
        Object ld = null;

        label = new Label (canvas, SWT.NONE);
        label.setImage (IMAGE);
        label.setBackground (backgroundColor);
        // Centered horizontally and top-aligned, grabbing spare width so the icon stays centered
        // across the canvas.
        ld = new GridData (GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        ((GridData) ld).grabExcessHorizontalSpace = true;
        label.setLayoutData (ld);

        text = new Label (canvas, SWT.NONE);
        text.setText (fileName);
        text.setBackground (backgroundColor);
        text.setFont (DesignerResources.getFont (
                "branorel.designer.eclipse.editors.layout.widgets.Table.text"));
        ld = new GridData (GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        ((GridData) ld).grabExcessHorizontalSpace = true;
        text.setLayoutData (ld);
    }

    public void refreshControls () {
    }

    protected void addListeners () {
        // The drop listener and canvas mouse listener are only attached when a canvas exists.
        if (canvas != null) {
            canvas.addMouseListener (this);
            addDropListener ();
        }
        label.addMouseListener (this);
        text.addMouseListener (this);
        // Dispose notifications come back through handleEvent, which forwards them to
        // disposeEvent.
        addListener (SWT.Dispose, this);
        addMouseListener (this);
        addPaintListener (this);
        addKeyListener (this);
    }

    public void mouseDoubleClick (MouseEvent me) {
        // A modify event is sent only when the dialog was confirmed; a cancelled dialog leaves the
        // component untouched.
        if (showValue ()) {
            Event ev = new Event ();
            ev.widget = this;
            notifyOfModify (ev);
        }
    }

    public void mouseDown (MouseEvent me) {
        sendFocusEvent (this);
    }

    public void mouseUp (MouseEvent me) {
    }

    /**
     * Process SWT events from various widgets.
     */
    public void handleEvent (Event event) {
        // Only dispose events raised by this component itself are handled; everything else is
        // ignored.
        if (event.widget == this) {
            if (event.type == SWT.Dispose) {
                disposeEvent (event);
                return;
            }
        }
    }

    public Component clone (Composite parent) {
        Table table = null;

        // Both coordinates must be non-negative to use the positioned constructor; for example
        // x=10, y=-1 falls through to the index-based constructor.
        if (x > -1 && y > -1) {
            table = new Table (parent, style, eState, fullPath, x, y);
        } else {
            table = new Table (parent, style, eState, fullPath, index);
        }
        table.setHorizontalAlignment (hAlignment);
        table.setVerticalAlignment (vAlignment);
        table.setCurrentFocus (currentFocus);
        table.setVariables (variables);
        // The clone receives the same Vector object, so href states added to one component appear
        // in the other.
        table.setDefaultHrefStates (hStates);
        table.setNodataText (super.nodataText);
        table.setNodataStyleClass (super.nodataStyleClass);        
        table.setUseAjax(useAjax);
        table.setPassPageVariables(passPageVariables);
		table.setCellStyle(cellStyle);
		table.setStylesheet (stylesheet);        

        return table;
    }

    /**
     * @see PersistableComponent
     */
    public String getFileName () {
        return fileName;
    }

    public String persistComponent () {
        StringBuffer sb = new StringBuffer ();

        // Element and attribute names come from resource keys rather than literals, so the XML
        // vocabulary is defined in DesignerResources.
        sb.append ("<"
                + DesignerResources
                        .getString (
                                "branorel.designer.eclipse.editors.layout.xml.table")
                + "");
        sb.append (" "
                + DesignerResources
                .getString (
                        "branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")
                + "=\""
                + componentPdfWidth
                + "\"");

        
        // Alignment integers are mapped to their textual names through the alignment lookup tables
        // before being written.
        sb.append (" "
                + DesignerResources
                        .getString (
                                "branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")
                + "=\"" + hAlignmentTypes.get (new Integer (hAlignment)) + "\"");

        sb.append (" "
                + DesignerResources
                        .getString (
                                "branorel.designer.eclipse.editors.layout.xml.alignment.vertical")
                + "=\"" + vAlignmentTypes.get (new Integer (vAlignment)) + "\"");
        // cellStyle and stylesheet are omitted when null, whereas useAjax is always written as
        // true or false.
        if (cellStyle != null) {
            sb.append (" "
                    + DesignerResources
                    .getString ("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")
                    + "=\"" + cellStyle + "\"");        	       	
        }
        if (stylesheet != null) {
            sb.append (" "
                    + DesignerResources
                    .getString ("branorel.designer.eclipse.editors.layout.xml.stylesheet")
                    + "=\"" + stylesheet + "\"");        	                            
        }
        sb.append (" " + 
        	    DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax") + "=\"" + useAjax + "\"");
        	
 

        sb.append (" "
                + DesignerResources
                        .getString ("branorel.designer.eclipse.editors.layout.xml.project")
                + "=\"" + projectName + "\"");

        // The filename attribute closes the start tag with a newline, so the child elements below
        // follow inside it.
        sb.append (" "
                + DesignerResources
                        .getString ("branorel.designer.eclipse.editors.layout.xml.filename")
                + "=\"" + fileName + "\">\n");

        // Children are written in a fixed order: variables, error info, no-data info, then each
        // default href state serializing itself.
        persistVariables (sb);
        persistErrorInfo (sb);
        persistNoDataInfo(sb);

        if (hStates != null) {
            for (int i = 0; i < hStates.size (); i++) {
                DefaultHrefState dhref = (DefaultHrefState) hStates.elementAt (i);
                sb.append (dhref.persistComponent ());
            }
        }

        sb.append ("</"
                + DesignerResources
                        .getString (
                                "branorel.designer.eclipse.editors.layout.xml.table")
                + ">\n");

        // Flag the page to set the useAjax attribute
        if (useAjax) {
            eState.setUseAjax (true);
        } else {
            // Also flag the page when the table's own properties
            // enable pagination
            Path tablePath = new Path (fileName);
            // For fileName a/b/t1, the file name is t1 and the folder passed to loadFile is a/b.
            String tableNDXFile = tablePath.lastSegment ();
            tablePath = (Path)tablePath.removeLastSegments (1);
            Properties props =
                    Util.loadFile (projectName, tableNDXFile, tablePath);
            // Pagination counts only when the property is exactly "true"; a missing file gives
            // null props and no flag. Neither branch ever sets the editor state back to false.
            if (props != null 
                    && "true".equals (props.getProperty ("tablePagination"))) {
                eState.setUseAjax (true);
            }
        }
        return sb.toString ();
    }

    /**
     * Returns null when the table's properties name no data source; otherwise variables are read
     * from that data source relative to the table's folder.
     */
    public Variable[] getVariablesList () {
        Variable[] vars = null;
       
        // compute the variables
        Path path = new Path (fileName);
        path = (Path)path.removeLastSegments (1);

        String ndxPath = getNDXPath ();
        if (ndxPath != null) {
            vars = getNDXVariables (ndxPath, path);
        }
        return vars;
    }

    /**
     * Reloads the table's properties on every call rather than caching them. It returns null if
     * the file could not be loaded or the data-source key is absent.
     */
    public String getNDXPath () {
        Path tablePath = new Path (fileName);

        String tableNDXFile = tablePath.lastSegment ();
        tablePath = (Path)tablePath.removeLastSegments (1);

        Properties props =
                Util.loadFile (projectName, tableNDXFile, tablePath);

        if (props != null) {
            return (String)props
                    .get (DesignerResources
                            .getString ("branorel.designer.eclipse.editors.layout.widgets.Table.tableDataSource"));
        } else
            return null;
    }

    /* Paint Event */
    public void paintControl (PaintEvent pe) {
        handlePaintEvent (pe);
    }

    /* KeyListener methods */
    public void keyReleased (KeyEvent ke) {
    }

    public void keyPressed (KeyEvent ke) {
        handleKeyEvent (ke, SWT.NONE);
    }

    /**
     * During drag and drop only the filename label's background changes; the icon keeps its color.
     */
    protected void setDNDBackground (Color color) {
        text.setBackground (color);
    }

    public void widgetSelected (SelectionEvent e) {
        // A Modify notification is sent only when handleMenuEvent reports it acted. The event's
        // detail is copied so child menu listeners know which item fired, and the notification is
        // skipped if the component has been disposed by then.
        if (handleMenuEvent (e)) {
            if (!isDisposed ()) {
                // notify the child menu listeners
                Event ev = new Event ();
                ev.detail = e.detail;
                notifyListeners (SWT.Modify, ev);
            }
        }
    }

    public void widgetDefaultSelected (SelectionEvent e) {
        // Default selection, such as pressing Enter on a menu item, is treated the same as a
        // normal selection.
        widgetSelected (e);
    }

    public boolean showValue () {

        // sync the variables
        synchVariables ();

        TableVariableEditor var =
                new TableVariableEditor (getShell (), variables, hStates,
                        getNDXPath (), eState, cellStyle, getErrorText(),errorStyleClass,
                        		super.nodataText,super.nodataStyleClass, useAjax, passPageVariables, componentPdfWidth);

        var.setResizable (true);

        // open it
        var.open ();

        // On OK every edited field is replaced from the dialog and a modify event is sent. On
        // cancel nothing changes and false is returned, which keeps mouseDoubleClick from
        // notifying.
        if (var.getReturnCode () == Window.OK) {
            variables = var.getVariables ();
            hStates = var.getHrefStates ();
            cellStyle = var.getCellStyle();
            setErrorText(var.getErrorText());
            errorStyleClass = var.getErrorStyleClass();
            super.nodataText = var.getNoDataText();
            super.nodataStyleClass = var.getNoDataStyleClass();
            useAjax = var.isUseAjax();
            passPageVariables = var.isPassPageVariables(); 
            componentPdfWidth = var.getComponentPdfWidth();
            
            // notify the parent that we are modified
            Event ev = new Event ();
            ev.widget = this;
            notifyOfModify (ev);
            return true;
        } else {
            return false;
        }
    }

    public Vector getDefaultHrefStates () {
        return hStates;
    }

    public void setDefaultHrefStates (Vector states) {
        this.hStates = states;
    }

    /**
     * The vector is created lazily, so hStates stays null until the first state is added or a
     * vector is set.
     */
    public void addDefaultHrefState (DefaultHrefState hstate) {
        if (hStates == null) {
            hStates = new Vector ();
        }
        hStates.add (hstate);
    }

    /**
     * The file opened for this component is the table definition itself.
     */
    protected String getFileToOpen () {
        return fileName;
    }

    /**
     * @return Returns the useAjax.
     */
    public boolean isUseAjax () {
        return useAjax;
    }

    /**
     * @param useAjax
     *            The useAjax to set.
     */
    public void setUseAjax (boolean useAjax) {
        this.useAjax = useAjax;
    }

    /**
     * @return Returns the passPageVariables.
     */
    public boolean isPassPageVariables() {
        return passPageVariables;
    }

    /**
     * @param passPageVariables The passPageVariables to set.
     */
    public void setPassPageVariables(boolean passPageVariables) {
        this.passPageVariables = passPageVariables;
    }
    
    /**
     * @param componentPdfWidth The componentPdfWidth to set.
     */
    public void setComponentPdfWidth(int componentPdfWidth) {
        this.componentPdfWidth = componentPdfWidth;
    }
}
