package branorel.designer.eclipse.editors.layout.widgets;

import java.net.MalformedURLException;
import java.net.URL;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.IInputValidator;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * The value component which uses a static image instead of the layout editors value image
 * in the BranoRel Live Layout Editor.
 */
public class Image
    extends GraphicalComponent
    implements SelectionListener,
               Listener,
               MouseListener,
               KeyListener,
               PaintListener,
               PersistableComponent {

    // the image displayed on value components
    protected static final org.eclipse.swt.graphics.Image IMAGE =
        DesignerResources.getImage("layoutimage.image");

    /**
     * Contains the image
     */
    protected Label label = null;

    /**
     * Contains the value displayed next to the Image
     */
    protected Label text = null;
    protected String url = null;

    /**
     * Constructor for Image.
     * @param parent The parent widget for this component.
     * @param style The SWT style for this component.
     * @param state The layout editor state object for this component.
     */
    public Image(Composite parent,
                 int style,
                 LayoutEditorState state,
                 int position,
                 String url) {
        // Only placement by position exists for this class, so clones are always placed by index.
        super(parent, style, state, position);

        // Must be set before initializeControls, which reads it to choose the label text.
        this.url = url;

        // create the image widget
        super.createPartControl();

        // initialize the image widget
        initializeControls();

        // Must follow initializeControls, because label and text are dereferenced there without a
        // null check.
        addListeners();

        // set this component as a menu listener
        setAsMenuListener(this);

        setChildrenMenu();

        // set the drop over background color according to the color
        // preferences
        this.dropOverGround = DesignerResources.
            getColor("LayoutEditor.components.darkerbackground");
    }

    /**
     * Sets the context menu on this component's children.
     * @param menu - the context menu
     */
    protected void setMenuOnComponent(Menu menu) {
        // Each child gets the menu, so right-clicking either label opens it too.
        label.setMenu(menu);
        text.setMenu(menu);
        super.setMenu(menu);
    }

    /**
     * Display the editor dialog box for the Image component.
     * @return boolean - true if the change went succesfully.
     */
    public boolean showValue() {

        // create the dialog
        ImageEditor editor = new ImageEditor(getShell(),
                                             eState.getProjectName(),
                                             this.url,
                                             cellStyle,
                                             this.eState.getCurrentPath());

        // open the dialog
        if (editor.open() == Window.OK) {
            // Both url and cellStyle are taken from the dialog only on OK. The label then shows
            // the new url instead of the default text.
            this.url = editor.getValue();
            this.text.setText(url);

            this.cellStyle = editor.getCellStyle();

            Event event = new Event();
            event.widget = this;

            notifyOfModify(event);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Clones the Image Component
     * @return Component - cloned component
     */
    public Component clone(Composite newParent) {
        // The constructor takes only index and url, so alignment, focus, cell style and stylesheet
        // are copied onto the clone afterwards.
        GraphicalComponent clone = new Image(newParent,
                                             this.style,
                                             this.eState,
                                             this.index,
                                             this.url);

        clone.setHorizontalAlignment(this.hAlignment);
        clone.setVerticalAlignment(this.vAlignment);
        clone.setCurrentFocus(this.currentFocus);
        clone.setCellStyle(this.cellStyle);
        clone.setStylesheet(this.stylesheet);
        return clone;
    }

    /**
     * Initializes this Image's widgets.
     */
    protected void initializeControls() {

        GridData layoutData = null;

        // create the image label and make it's background dependent on the component
        // background color
        label = new Label(canvas, SWT.NONE);
        label.setImage(IMAGE);
        label.setBackground(this.backgroundColor);
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        layoutData.grabExcessHorizontalSpace = true;
        label.setLayoutData(layoutData);

        // create the text label and make it's background dependent on the component
        // background color.
        text = new Label(canvas, SWT.NONE);
        // A null url shows the default resource text.
        if (this.url != null) {
            text.setText(this.url);
        }
        else {
            text.setText(DesignerResources.getString("Image.defaultText"));
        }
        text.setBackground(this.backgroundColor);
        text.setFont(DesignerResources
                     .getFont("branorel.designer.eclipse.editors.layout.widgets.Image.text"));
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        layoutData.grabExcessHorizontalSpace = true;
        text.setLayoutData(layoutData);

    }

    /**
     * Refreshes the controls displayed in the Image.
     */
    public void refreshControls () {
    }

    /**
     * Adds the SWT listeners for this component.
     */
    protected void addListeners() {
        addDropListener();
        if (canvas != null) {
            canvas.addMouseListener(this);
        }
        label.addMouseListener(this);
        text.addMouseListener(this);
        this.addListener(SWT.Dispose, this);
        this.addMouseListener(this);
        this.addPaintListener(this);
        this.addKeyListener(this);
    }

    /**
     * Handle the SWT events for this component.
     */
    public void handleEvent(Event event) {
        // Only this component's own Dispose is handled.
        if (event.widget == this) {
            if (event.type == SWT.Dispose) {

                disposeEvent(event);
            }
        }
    }

    /**
     * Catch double clicks on this component's widgets,
     * so we can display the editor.
     */
    public void mouseDoubleClick(MouseEvent event) {
        showValue();
        Event valueEvent = new Event();
        valueEvent.widget = this;

        notifyOfModify(valueEvent);
    }

    /**
     * Catch SWT mouse events directed at this component.
     */
    public void mouseDown(MouseEvent event) {
        // A press on the component or either label gives it focus.
        super.sendFocusEvent (this);
    }

    /**
     * Catch SWT mouse events directed at this component.
     */
    public void mouseUp(MouseEvent event) {
    }

    /**
     * Persist this component to a string using XML tokens that can define it
     * in the BranoRel Live Layout.
     */
    public String persistComponent() {
        // A single self-closing tag with no trailing newline. Attributes are written in this
        // order: alignments, optional cell style class, url, optional stylesheet, project. Cell
        // style and stylesheet are omitted when null.
        StringBuffer persistString = new StringBuffer();

        // open the tag
        persistString.append("<" +
                             DesignerResources.
                             getString("branorel.designer.eclipse.editors.layout.xml.image") +
                             "");

        // set attributes for horizontal alignment
        persistString.
            append(" " +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") +
                   "" +
                   "=\"" +
                   hAlignmentTypes.get(new Integer(hAlignment)) + "\"");

        // set attributes for vertical alignment
        persistString.
            append(" " +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") +
                   "" +
                   "=\"" +
                   vAlignmentTypes.get(new Integer(vAlignment)) + "\"");

        // set the attribute for cell style class
        if (this.cellStyle != null) {
            persistString.
                append(" " +
                       DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") +
                       "=\"" +
                       this.cellStyle +
                       "\"");
        }

        // set the attribute for the url
        persistString.append(" " +
                             DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image.url") +
                             "=\"" +
                             LayoutEditorState.encode(this.url) +
                             "\"");

        // set the attribute for the stylesheet
        if (this.stylesheet != null) {
            persistString.
                append(" " +
                       DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") +
                       "=\"" +
                       this.stylesheet +
                       "\"");
        }

        // set the attribute for project
        persistString.append(" " +
                             DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") +
                             "=\"" +
                             eState.getProjectName() +
                             "\"");

        // close the tag
        persistString.append(" />");

        return persistString.toString();
    }

    /**
     * Handle SWT key events directed at this component.
     */
    public void keyPressed(KeyEvent event) {
        super.handleKeyEvent(event, ActionEvent.IMAGE);
    }

    /**
     * Handle SWT key events directed at this component.
     */
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Handle SWT paint events directed at this component.
     */
    public void paintControl(PaintEvent event) {
        super.handlePaintEvent(event);
    }

    /**
     * Sets the background color of the component based on the color
     * specified.
     */
    protected void setDNDBackground(Color color) {
        // Only the text label is recoloured during drag-over.
        this.text.setBackground(color);
    }

    /**
     * Handle selections on this component's context menu.
     */
    public void widgetSelected(SelectionEvent event) {
        // A Modify event is sent only when handleMenuEvent reports the selection handled and this
        // component survived the action.
        if (super.handleMenuEvent(event)) {
            if (!this.isDisposed()) {
                Event modifyEvent = new Event();
                modifyEvent.detail = event.detail;
                this.notifyListeners(SWT.Modify, modifyEvent);
            }
        }
        else {
            return;
        }
    }

    /**
     * Handle default selections on this component's context menu.
     */
    public void widgetDefaultSelected(SelectionEvent event) {
        // A default selection is treated exactly like a normal selection.
        widgetSelected(event);
    }

    /**
     * Class used to validate the URL input by the user.
     */
    protected class URLValidator
        implements IInputValidator {

        /**
         * Validates the URL
         */
        public String isValid(java.lang.String newText) {
            // A null return means the input is valid; any string returned is shown as the error.
            // Text starting with either prefix must parse as a java.net.URL.
            if (newText.startsWith(DesignerResources.getString("HTTP_Prefix")) ||
                newText.startsWith(DesignerResources.getString("HTTPS_Prefix"))) {
                try {
                    // Built only to test parsing; the object is discarded.
                    new URL(newText);
                    return null;
                }
                catch (MalformedURLException e) {
                    return DesignerResources.getString("Image.URLValidator.errormessage");
                }
            }
            else if (newText.length() > 0) {
                // Any other non-empty text, such as a relative path, is accepted without further
                // checks.
                return null;
            }
            else {
                // Empty text is rejected.
                return DesignerResources.getString("Image.URLValidator.errormessage");
            }

        }
    }
}
