/*
 * A layout-editor widget that stands for a data link to a file, drawn as an icon above a wrapped
 * caption showing the file name. The constructors store the output type, link label, style class
 * and output file, then init() builds the child labels and wires listeners to this widget and its
 * children. Double-clicking opens a DataLinkVariableEditor seeded from the current fields;
 * accepting the dialog copies its values back and raises a modify event. persistComponent writes
 * the widget as one XML element, with the variables, error info and href state nested inside it.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.DefaultHrefState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.DataLinkVariableEditor;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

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

public class DataLink
	extends GraphicalResourceComponent
	implements
		SelectionListener,
		Listener,
		MouseListener,
		KeyListener,
		PaintListener,
		PersistableComponent {

	protected static final Image IMAGE = DesignerResources.getImage("layoutdatalink.image");
	public static String TYPE_XML = DesignerResources.getString("DataLinkVariableEditor.outputTypeCombo.value.1");
	public static String TYPE_CSV = DesignerResources.getString("DataLinkVariableEditor.outputTypeCombo.value.0");
	/**
	 * Holds the accepted output types, XML then CSV, used by setOutputType to validate a requested
	 * type.
	 */
	protected static Vector outputTypes = null;
	static {
		outputTypes = new Vector();
		outputTypes.add(TYPE_XML);
		outputTypes.add(TYPE_CSV);
	}

	protected Label label = null;
	protected Label text = null;
	protected String styleClass = null;
	protected DefaultHrefState hState = null;
	/**
	 * Defaults to CSV so a widget has an output type even before any setter or dialog runs.
	 */
	protected String outputType = TYPE_CSV;
	protected String linkLabel = null;
	protected String outputFileName = null;

	public DataLink(Composite parent, int style, LayoutEditorState state, String fileName, int x, int y) {
		this(parent, style, state, fileName, DesignerResources.getString("DataLink.defaultText"), null, TYPE_CSV, null, x, y);
	}

	public DataLink(Composite parent, int style, LayoutEditorState state, String fileName, int index) {
		this(parent, style, state, fileName, DesignerResources.getString("DataLink.defaultText"), null, TYPE_CSV, null, index);
	}

	/**
	 * Positions the widget at absolute coordinates, while the other full constructor places it by
	 * index; both convert separators in the file name before passing it up.
	 */
	public DataLink(Composite parent, int style, LayoutEditorState state, String fileName, String linkLabel, String styleClass, String outputType, String outputFileName, int x, int y) {
		super(parent, style, Util.convertSeparators(fileName), state, x, y);
		setOutputType(outputType);
		setLinkLabel(linkLabel);
		setStyleClass(styleClass);
		setOutputFileName(outputFileName);
		init();
	}

	public DataLink(Composite parent, int style, LayoutEditorState state, String fileName, String linkLabel, String styleClass, String outputType, String outputFileName, int index) {
		super(parent, style, Util.convertSeparators(fileName), state, index);
		setOutputType(outputType);
		setLinkLabel(linkLabel);
		setStyleClass(styleClass);
		setOutputFileName(outputFileName);
		init();
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getOutputType() {
		return outputType;
	}

	public void setOutputType(String outputType) {
		// The upper-cased value is checked against outputTypes, but the caller's original casing
		// is what gets stored; anything the check rejects falls back to TYPE_CSV.
		this.outputType = (Util.validateType(outputTypes, outputType.toUpperCase())) ? outputType : TYPE_CSV;
	}

	public String getLinkLabel() {
		return linkLabel;
	}

	public void setLinkLabel(String linkLabel) {
		this.linkLabel = linkLabel;
	}

	/**
	 * createPartControl runs first so that initializeControls can add the labels to the canvas,
	 * and addListeners runs after that because it attaches to both labels.
	 */
	protected void init() {
		createPartControl();
		initializeControls();
		addListeners();
		// register self as the menu listener
		setAsMenuListener(this);
		setChildrenMenu();
		dropOverGround = DesignerResources.getColor("LayoutEditor.components.darkerbackground");
	}

	/**
	 * Override from Component adds menu to children as well as self.
	 */
	protected void setMenuOnComponent(Menu m) {
		// The child labels cover most of the widget, so they get the same menu; otherwise
		// right-clicking on them would not show the component menu.
		label.setMenu(m);
		text.setMenu(m);
		super.setMenu(m);
	}

	protected void initializeControls() {
		GridData data = null;
		// the image
		label = new Label(canvas, SWT.NONE);
		label.setImage(IMAGE);
		label.setBackground(backgroundColor);
		data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		label.setLayoutData(data);
		// label is next
		text = new Label(canvas, SWT.CENTER | SWT.WRAP);
		// The caption puts the file name on the first line and a fixed resource string on the
		// second, which SWT.WRAP and SWT.CENTER then lay out.
		text.setText(fileName + "\n" + DesignerResources.getString("DataLink.appendText"));
		text.setBackground(backgroundColor);
		text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.DataLink.text"));
		data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
		data.grabExcessHorizontalSpace = true;
		text.setLayoutData(data);
	}

	public void refreshControls() {

	}

	protected void addListeners() {
		// The canvas is null-checked here, but the labels are not, because initializeControls
		// always creates them before this runs.
		if (canvas != null) {
			canvas.addMouseListener(this);
			addDropListener();
		}
		label.addMouseListener(this);
		text.addMouseListener(this);
		this.addListener(SWT.Dispose, this);
		this.addMouseListener(this);
		this.addPaintListener(this);
		this.addKeyListener(this);
	}

	public void handleEvent(Event e) {
		// Only dispose events coming from this widget itself are handled; every other event is
		// ignored.
		if (e.widget == this && e.type == SWT.Dispose) {
			disposeEvent(e);
			return;
		}
	}

	public void mouseDoubleClick(MouseEvent e) {
		// A modify event naming this widget is sent only when the dialog is accepted; a cancelled
		// dialog leaves everything unchanged.
		if (showValue()) {
			Event event = new Event();
			event.widget = this;
			notifyOfModify(event);
		}
	}

	public void mouseDown(MouseEvent e) {
		sendFocusEvent(this);
	}

	public void mouseUp(MouseEvent e) {
	}

	public boolean showValue() {
		// Variables are synchronized before the dialog is built, so the editor opens with the
		// current values.
		synchVariables();
		DataLinkVariableEditor v = new DataLinkVariableEditor(getShell(), variables, eState, hState, getVariableNamesFromPage(), outputType, linkLabel, styleClass, cellStyle, outputFileName, getErrorText(), errorStyleClass);
		v.setResizable(true);
		v.open();
		if (v.getReturnCode() == Window.OK) {
			variables = v.getVariables();
			hState = v.getHrefState();
			cellStyle = v.getCellStyle();
			// The type from the dialog is stored lower-cased, directly and without going through
			// setOutputType's validation.
			outputType = v.getOutputType().toLowerCase();
			linkLabel = v.getLinkLabel();
			styleClass = v.getLabelStyle();
			outputFileName = v.getOutputFileName();
			setErrorText(v.getErrorText());
			errorStyleClass = v.getErrorStyleClass();
			Event event = new Event();
			event.widget = this;
			notifyOfModify(event);
			return true;
		}
		return false;
	}

	/**
	 * Clone the instance onto the given composite.
	 */
	public Component clone(Composite parent) {
		Component c = null;
		// Both coordinates must be non-negative to pick the absolute-position constructor; for
		// example x=10, y=-1 falls through to the index constructor.
		if (x > -1 && y > -1) {
			// fullPath is passed in, and the constructor converts its separators again.
			c = new DataLink(parent, style, eState, fullPath, linkLabel, styleClass, outputType, outputFileName, x, y);
		} else {
			c = new DataLink(parent, style, eState, fullPath, linkLabel, styleClass, outputType, outputFileName, index);
		}
		((DataLink) c).setHorizontalAlignment(hAlignment);
		((DataLink) c).setVerticalAlignment(vAlignment);
		((DataLink) c).setCurrentFocus(currentFocus);
		((DataLink) c).setCellStyle(cellStyle);
		((DataLink) c).setStylesheet(stylesheet);
		return c;
	}

	protected void setDNDBackground(Color c) {
		// During drag and drop only the caption label is recoloured; the image label keeps its
		// background.
		text.setBackground(c);
	}

	public void widgetSelected(SelectionEvent event) {
		// A modify event is sent only if handleMenuEvent reports that the menu action was handled
		// and the widget still exists; the event's detail is copied from the selection.
		if (handleMenuEvent(event)) {
			if (!isDisposed()) {
				Event newEvent = new Event();
				newEvent.detail = event.detail;
				notifyListeners(SWT.Modify, newEvent);
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}

	public void keyPressed(KeyEvent e) {
		// Key handling is delegated, tagged with the data-retrieval action kind.
		handleKeyEvent(e, ActionEvent.DATARETRIEVAL);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void paintControl(PaintEvent e) {
		handlePaintEvent(e);
	}

	public String persistComponent() {
		final StringBuffer b = new StringBuffer();
		// The element and attribute names come from resource strings, so the XML vocabulary is set
		// in the resources rather than in this code.
		b.append("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink"));
		b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") + "=\"" + hAlignmentTypes.get(new Integer(hAlignment)) + "\"");
		b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") + "=\"" + vAlignmentTypes.get(new Integer(vAlignment)) + "\"");
		// Optional attributes such as cell style, style class, output file and stylesheet are left
		// out when null, so a reader must treat them as absent and not empty.
		if (cellStyle != null) {
			b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass") + "=\"" + cellStyle + "\"");
		}
		if (styleClass != null) {
			b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.styleclass") + "=\"" + styleClass + "\"");
		}
		if (outputFileName != null) {
			b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.file") + "=\"" + LayoutEditorState.encode(outputFileName) + "\"");
		}
		// The link label is always written, using the default caption text when it is null; only
		// the link label and the output file are passed through encode.
		b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.linklabel") + "=\"" + (linkLabel != null ? LayoutEditorState.encode(linkLabel) : DesignerResources.getString("DataLink.defaultText")) + "\"");
		b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.outputtype") + "=\"" + outputType + "\"");
		if (stylesheet != null) {
			b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet") + "=\"" + stylesheet + "\"");
		}
		b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") + "=\"" + projectName + "\"");
		b.append(" " + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename") + "=\"" + fileName + "\">\n");
		// Child content follows the start tag in a fixed order: variables, error info, then the
		// href state if one exists.
		persistVariables(b);
		persistErrorInfo(b);
		if (hState != null) {
			b.append(hState.persistComponent());
		}
		b.append("</" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink") + ">\n");
		return b.toString();
	}

	protected String getFileToOpen() {
		return fileName;
	}

	public Variable[] getVariablesList() {
		// Variables are looked up from the file name with a null second argument.
		return getNDXVariables(fileName, null);
	}

	public DefaultHrefState getDefaultHrefState() {
		return hState;
	}

	public void setDefaultHrefState(DefaultHrefState hState) {
		this.hState = hState;
	}

	/**
	 * @see branorel.designer.eclipse.editors.layout.widgets.GraphicalResourceComponent#getNDXPath()
	 */
	public String getNDXPath() {
		return fileName;
	}
}
