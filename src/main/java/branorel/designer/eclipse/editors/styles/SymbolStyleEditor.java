/*
 * Builds the SWT form for editing symbol styles of chart line sets and loads a style's symbol
 * settings into it. makeEditorPanel creates a type group (symbol type, image file, size), a style
 * group (outline or fill style, border colour, translucency, border width) and an entry table with
 * add, modify, delete, up and down buttons, then places everything with FormLayout attachments.
 * setEditorCSSClass reads parallel per-entry lists from a CSS StyleDeclaration, shows the first
 * entry in the widgets and rebuilds an NFLineSeries with one NFLineSet per entry. Paired converter
 * methods translate between CSS keywords, localized labels and NFSymbol integer constants, falling
 * back to a default on unknown input. makeEditorPanel must run before setEditorCSSClass, because
 * the loader reads the key, label and image arrays and the widgets that the builder creates.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.xy.NFXYchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSymbol;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.common.lineset.NFLineSetSymbol;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * This class provides the display and editing functionality when editing 
 * the Symbol styles.
 */
public class SymbolStyleEditor extends SuperStyle implements Listener
	{
	/**
	 * JFace colour picker for the symbol border; its button is laid out next to borderColorText
	 * and gets a Paint listener.
	 */
	private ColorSelector borderColorSelector;
	private Button borderColorButton;
	/**
	 * Colour of the first entry's symbol border; setEditorCSSClass sets it from the CSS list, or
	 * to black when the list is absent.
	 */
	private Color borderColor;
	private Text borderColorText;
	/**
	 * Shows the first entry's border opacity; setEditorCSSClass loads 255 into it when the style
	 * has no opacity list.
	 */
	private Spinner translucencySpinner;
	private Button addButton;
	private Button modifyButton;
	private Button downButton;
	private Button upButton;
	private Button deleteButton;
	private Button imageFileButton;
	private Table symbolTable;

	/**
	 * Collects the table's TableColumn objects as they are created in makeEditorPanel.
	 */
	private Vector tableColumns;
	
	/**
	 * Rebuilt from scratch on every setEditorCSSClass call and holds one NFLineSet per symbol type
	 * entry of the loaded style.
	 */
	private NFLineSeries lineSeries;
	
	/**
	 * Displays the current entry number and starts at entry 1.
	 */
	private Label indexLabel;
	
	private IconCombo symbolTypeCombo;
	/**
	 * CSS keywords for symbol types, index-aligned with symbolTypeLabels and symbolTypeImages, so
	 * one position names the same symbol in all three arrays.
	 */
	private String[] symbolTypeKeys;
	private String[] symbolTypeLabels;
	
	private IconCombo symbolStyleCombo;
	/**
	 * CSS keywords for symbol styles, index-aligned with symbolStyleLabels and symbolStyleImages;
	 * the first key, "outlined", is the style used when a CSS style has no style list.
	 */
	private String[] symbolStyleKeys;
	private String[] symbolStyleLabels;
	
	
	private Image[] symbolTypeImages;
	private Image[] symbolStyleImages;
	
	/**
	 * File chooser for the symbol image, created once in makeEditorPanel with image filters and
	 * the project path as its start folder.
	 */
	private FileDialog imageFileDialog;
	private Text imageFileText;
	
	private Spinner sizeSpinner;
	private Spinner widthSpinner;
	private Group typeGroup;
	
	
	/**
	 * Constructor creates this editor for the given parent
	 */
	public SymbolStyleEditor(Composite parent, DesignerEditorFile designFile,
			DesignerEditorFile xyZDefineFile)
		{
		// call the SuperStyle constructor to create
		// the common UI parts
    	super(parent, designFile, xyZDefineFile);
    	
		} // constructor	
		
		
// methods of SymbolStyleEditor

	/**
	 * Allows extra formatting of the preview chart.
	 * This editor doesn't do any.
	 */
	@Override
	protected void configurePreviewChart(NFGraph chart)
		{
		} // configurePreviewChart()
		
	/**
	 * Saves the values in the CSS area of the file.
	 * This editor saves nothing.
	 */
	@Override
    public void saveCSS()
    	{
		} // saveCSS
		
// methods to create the UI

	/**
	 * This method is called from SuperStyle to create the 
	 * fields that go on the properties area.  The UI layout is
	 * also done here.
	 */
	@Override
	public void makeEditorPanel(Composite parent)
		{
		// make the type group
		typeGroup = new Group(editorArea,SWT.NONE);
		// The group title and the labels below come from the DesignerResources string table, so
		// they change with the locale.
		typeGroup.setText(DesignerResources.getString("SymbolStyleEditor.TypeGroupNameLabel"));
		FormLayout layout = new FormLayout();
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		typeGroup.setLayout(layout);

		// make the label for the number
		Label entry = new Label(editorArea,SWT.LEFT);
		entry.setText(DesignerResources.getString("SymbolStyleEditor.entryLabel"));

		// make the type label		
		Label typeLabel = new Label(typeGroup,SWT.LEFT);
		typeLabel.setText(DesignerResources.getString("SymbolStyleEditor.typeLabel"));
    	
    	// Order here must match symbolTypeLabels and symbolTypeImages, because setEditorCSSClass
    	// uses one index into all three arrays.
    	symbolTypeKeys = new String[]{"none","circle","square","diamond","triangleup","triangledown","cross","vrectangle","hrectangle","image","target"};
    	
    	symbolTypeLabels = new String[]{DesignerResources.getString("SymbolStyleEditor.symbolType.none"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.circle"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.square"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.diamond"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.triangleup"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.triangledown"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.cross"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.vrectangle"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.hrectangle"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.image"),
		    	DesignerResources.getString("SymbolStyleEditor.symbolType.target")
    		};
    	
    	symbolTypeImages = new Image[]{DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.circle"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.square"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.diamond"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.triangleup"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.triangledown"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.cross"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.vrectangle"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.hrectangle"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.image"),
		    	DesignerResources.getImage("branorel.designer.eclipse.editors.symbolType.target")
    		};    	
    	
    	// Finds the character count of the longest type label so the combo can be sized to fit it.
    	// For example, a longest label of 12 characters gives 12*8 = 96 as the width argument.
    	int longestTypeLength = 0;
    	for(int i = 0;i<symbolTypeLabels.length;i++)
    		{
    		if(symbolTypeLabels[i].length()>longestTypeLength)
    			{
    			longestTypeLength = symbolTypeLabels[i].length();
    			}
    		}
    	
    	// Read-only drop-down, so the user can only choose one of the listed labels; each label is
    	// shown with its icon on the right.
    	symbolTypeCombo = new IconCombo(typeGroup,SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER,longestTypeLength*8);
    	symbolTypeCombo.setContent(symbolTypeLabels,symbolTypeImages,IconCombo.IMAGE_ON_RIGHT);
    	// Every selection change in the type combo is sent to this editor's handleEvent.
    	symbolTypeCombo.addListener(SWT.Modify,this);
    	
    	Label imageFileLabel = new Label(typeGroup,SWT.RIGHT);
    	imageFileLabel.setText(DesignerResources.getString("TextStyleEditor.imageFileSelectorLabel"));
    	
    	imageFileText = new Text(typeGroup,SWT.BORDER);
		// Traverse events from the image path field, such as Enter or Tab, are sent to
		// handleEvent.
		imageFileText.addListener(SWT.Traverse,this);
		
    	
    	imageFileButton = new Button(typeGroup,SWT.PUSH);
    	imageFileButton.setText(DesignerResources.getString("TextStyleEditor.imageFileSelectorText"));
    	imageFileButton.addListener(SWT.Selection,this);
    	
    	// The dialog is parented to the editor's shell, so it opens over the editor window.
    	imageFileDialog = new FileDialog(editorParent.getShell());
    	// Localized filter patterns for common image formats, with "*.*" last as the catch-all
    	// choice.
    	String[] extensions = {
    			DesignerResources.getString("TextStyleEditor.imageFilterGIF"),
				DesignerResources.getString("TextStyleEditor.imageFilterPNG"),
				DesignerResources.getString("TextStyleEditor.imageFilterJPG"),
				DesignerResources.getString("TextStyleEditor.imageFilterBMP"),
				DesignerResources.getString("TextStyleEditor.imageFilterTIF"),
				"*.*"
    		};
    	
    	imageFileDialog.setFilterExtensions(extensions);
    	imageFileDialog.setFilterPath(this.getProjectPath());
    	
    	
    	Label sizeLabel = new Label(typeGroup,SWT.RIGHT);
    	sizeLabel.setText(DesignerResources.getString("SymbolStyleEditor.sizeLabel"));
    	
    	sizeSpinner = new Spinner(typeGroup,SWT.BORDER,13);
		
    	// Range limits are parsed from resource strings; new Integer(String) throws
    	// NumberFormatException if a resource is not a decimal integer, which would stop panel
    	// creation here.
    	Integer sizeMin = new Integer(DesignerResources.getString("SymbolStyleEditor.sizeMin"));
		Integer sizeMax = new Integer(DesignerResources.getString("SymbolStyleEditor.sizeMax"));
		
		sizeSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("SymbolStyleEditor.sizeIncrement")));
		sizeSpinner.setMinimum(sizeMin);
		sizeSpinner.setMaximum(sizeMax);
		// Negative sizes are refused, and setLabel ties the spinner to its caption label.
		sizeSpinner.setAllowNegative(false);
		sizeSpinner.setLabel(sizeLabel);
    	sizeSpinner.addListener(SWT.Modify,this);
    	
    	
    	// make the style group
    	Group styleGroup = new Group(editorArea,SWT.NONE);
		styleGroup.setText(DesignerResources.getString("SymbolStyleEditor.StyleGroupNameLabel"));
		layout = new FormLayout();
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		styleGroup.setLayout(layout);
		
    	Label styleLabel = new Label(styleGroup,SWT.LEFT);
    	styleLabel.setText(DesignerResources.getString("SymbolStyleEditor.styleLabel"));
    	
    	// Order must match symbolStyleLabels and symbolStyleImages, as with the type arrays.
    	symbolStyleKeys = new String[]{"outlined","filled","both"};
    	
    	symbolStyleLabels = new String[]{	DesignerResources.getString("SymbolStyleEditor.symbolStyle.outlined"),
		    							DesignerResources.getString("SymbolStyleEditor.symbolStyle.filled"),
		    							DesignerResources.getString("SymbolStyleEditor.symbolStyle.both")
		    	};
    	
    	symbolStyleImages = new Image[]{DesignerResources.getImage("branorel.designer.eclipse.editors.symbolStyle.outlined"),
    									DesignerResources.getImage("branorel.designer.eclipse.editors.symbolStyle.filled"),
    									DesignerResources.getImage("branorel.designer.eclipse.editors.symbolStyle.both")
    		};
    	
    	// Same width calculation as for the type combo, applied to the three style labels.
    	int longestStyleLength = 0;
    	for(int i = 0;i<symbolStyleLabels.length;i++)
    		{
    		if(symbolStyleLabels[i].length()>longestStyleLength)
    			{
    			longestStyleLength = symbolStyleLabels[i].length();
    			}
    		}
    	
    	 symbolStyleCombo = new IconCombo(styleGroup,SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER,longestStyleLength*8);
         symbolStyleCombo.setContent(symbolStyleLabels,symbolStyleImages,IconCombo.IMAGE_ON_RIGHT);
         symbolStyleCombo.addListener(SWT.Modify,this);
    	 
         Label borderColorLabel = new Label(styleGroup,SWT.RIGHT);
         borderColorLabel.setText(DesignerResources.getString("SymbolStyleEditor.borderColorLabel"));
    	
         borderColorSelector = new ColorSelector(styleGroup);
         // The selector's button is the widget actually placed in the form and given listeners;
         // the selector itself is not a Control.
         borderColorButton = borderColorSelector.getButton();
         borderColorButton.addListener(SWT.Paint,this);
    	
         borderColorText = new Text(styleGroup,SWT.BORDER);
         // Both Traverse and FocusOut on the colour text field are sent to handleEvent, covering
         // Enter or Tab as well as leaving the field with the mouse.
         borderColorText.addListener(SWT.Traverse,this);
         borderColorText.addListener(SWT.FocusOut,this);
    	
         Label translucencyLabel = new Label(styleGroup,SWT.RIGHT);
         translucencyLabel.setText(DesignerResources.getString("TextStyleEditor.translucencyLabel"));
    	
         translucencySpinner = new Spinner(styleGroup,SWT.BORDER,22);
    	
         // The translucency range and step are read from the TextStyleEditor resource keys, so
         // they share the text style editor's settings.
         Integer translucenceMin = new Integer(DesignerResources.getString("TextStyleEditor.translucenceMin"));
         Integer translucenceMax = new Integer(DesignerResources.getString("TextStyleEditor.translucenceMax"));
    	
         translucencySpinner.setIncrement(Integer.parseInt(DesignerResources.getString("TextStyleEditor.translucenceIncrement")));
         translucencySpinner.setMinimum(translucenceMin);
         translucencySpinner.setMaximum(translucenceMax);
         translucencySpinner.setAllowNegative(false);
         translucencySpinner.setLabel(translucencyLabel);
    	
         translucencySpinner.addListener(SWT.Modify,this);
    	
         Label widthLabel = new Label(styleGroup,SWT.RIGHT);
         widthLabel.setText(DesignerResources.getString("SymbolStyleEditor.widthLabel"));
    	
         widthSpinner = new Spinner(styleGroup,SWT.BORDER,13);
    	
         // Width limits are parsed from resources the same way as the size limits, with the same
         // NumberFormatException risk on a non-numeric entry.
         Integer widthMin = new Integer(DesignerResources.getString("SymbolStyleEditor.widthMin"));
         Integer widthMax = new Integer(DesignerResources.getString("SymbolStyleEditor.widthMax"));
    	
         widthSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("SymbolStyleEditor.widthIncrement")));
         widthSpinner.setMinimum(widthMin);
         widthSpinner.setMaximum(widthMax);
         widthSpinner.setAllowNegative(false);
         widthSpinner.setLabel(widthLabel);
    	
         widthSpinner.addListener(SWT.Modify,this);
		
		// make the "table" panel for the symbol entries
		indexLabel = new Label(editorArea,SWT.LEFT);
		// Entry numbering starts at 1; the leading spaces are part of the displayed text.
		indexLabel.setText("    1");

    	addButton = new Button(editorArea,SWT.PUSH);
    	// The list buttons reuse the ColorTableEditor resource strings for their captions.
    	addButton.setText(DesignerResources.getString("ColorTableEditor.addButtonText"));
    	addButton.addListener(SWT.Selection,this);

    	modifyButton = new Button(editorArea,SWT.PUSH);
    	modifyButton.setText(DesignerResources.getString("ColorTableEditor.modifyButtonText"));
    	modifyButton.addListener(SWT.Selection,this);
    	
    	downButton = new Button(editorArea,SWT.PUSH);
    	downButton.setText(DesignerResources.getString("ColorTableEditor.downButtonText"));
    	downButton.addListener(SWT.Selection,this);
    	
    	upButton = new Button(editorArea,SWT.PUSH);
    	upButton.setText(DesignerResources.getString("ColorTableEditor.upButtonText"));
    	upButton.addListener(SWT.Selection,this);
    	
    	deleteButton = new Button(editorArea,SWT.PUSH);
    	deleteButton.setText(DesignerResources.getString("ColorTableEditor.deleteButtonText"));
    	deleteButton.addListener(SWT.Selection,this);

    	// FULL_SELECTION highlights the whole row; the horizontal scrollbar is hidden and the
    	// vertical one is kept visible.
    	symbolTable = new Table(editorArea,SWT.BORDER
					| SWT.FULL_SELECTION);
		symbolTable.setLinesVisible(false);
		symbolTable.setHeaderVisible(true);
		symbolTable.getHorizontalBar().setVisible(false);
		symbolTable.getVerticalBar().setVisible(true);

		// Three columns are created: entry number (width 50), symbol type (150) and symbol style
		// (100), each user-resizable.
		TableColumn column1 = new TableColumn(symbolTable,SWT.LEFT);
		tableColumns = new Vector();
		column1.setResizable(true);
		column1.setText(DesignerResources.getString("SymbolStyleEditor.entryLabel"));
		column1.setWidth(50);
		tableColumns.addElement(column1);

		TableColumn column2 = new TableColumn(symbolTable,SWT.LEFT);
		tableColumns = new Vector();
		column2.setResizable(true);
		column2.setText(DesignerResources.getString("SymbolStyleEditor.symbolTable.typeHeader"));
		column2.setWidth(150);
		tableColumns.addElement(column2);

		TableColumn column3 = new TableColumn(symbolTable,SWT.LEFT);
		column3.setResizable(true);
		column3.setText(DesignerResources.getString("SymbolStyleEditor.symbolTable.styleHeader"));
		column3.setWidth(100);
		tableColumns.addElement(column3);

		// make all the form layouts
		// to lay out the form
		FormData data;
		
		// styleNameLabel, styleNameCombo, newStyleButton and deleteStyleButton are inherited from
		// SuperStyle and are only positioned here.
		data = new FormData();
		data.top = new FormAttachment(styleNameCombo,0,SWT.CENTER);
		styleNameLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(styleNameLabel,5);
		// The style name combo's right edge is tied to the type group's right edge, so the name
		// row ends where the type group ends.
		data.right = new FormAttachment(typeGroup,0,SWT.RIGHT);
		styleNameCombo.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(styleNameCombo,5);
		data.top = new FormAttachment(styleNameCombo,0,SWT.CENTER);
		newStyleButton.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(newStyleButton,2);
		data.top = new FormAttachment(styleNameCombo,0,SWT.CENTER);
		deleteStyleButton.setLayoutData(data);
		
		
		// No left attachment is set, so FormLayout places the type group at the left edge of
		// editorArea, 8 below the name combo.
		data = new FormData();
		data.top = new FormAttachment(styleNameCombo,8);
		typeGroup.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(symbolTypeCombo,0,SWT.CENTER);
		typeLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(typeLabel,5);
		// The combo's right edge is tied to the image path field's right edge, so both fields line
		// up as one column.
		data.right = new FormAttachment(imageFileText,0,SWT.RIGHT);
		symbolTypeCombo.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(imageFileText,0,SWT.CENTER);
		// Right-aligning the captions to typeLabel's right edge makes the labels in the type group
		// form one column.
		data.right = new FormAttachment(typeLabel,0,SWT.RIGHT);
		
		imageFileLabel.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(symbolTypeCombo,5);
		data.left = new FormAttachment(symbolTypeCombo,0,SWT.LEFT);
		// A preferred width of 145 is requested, but the right attachment to the browse button (2
		// pixels gap) also bounds the field.
		data.width = 145;
		data.right = new FormAttachment(imageFileButton,-2);
		imageFileText.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(imageFileText,0,SWT.CENTER);
		// The browse button is pinned to the group's right edge, and the image field stretches up
		// to it.
		data.right = new FormAttachment(100,0);
		imageFileButton.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(sizeSpinner,0,SWT.CENTER);
		data.right = new FormAttachment(typeLabel,0,SWT.RIGHT);
		sizeLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(symbolTypeCombo,0,SWT.LEFT);
		data.top = new FormAttachment(imageFileText,5);
		sizeSpinner.setLayoutData(data);
		
		data = new FormData();
		// The style group uses the same top offset as the type group and sits 2 to its right, so
		// both groups form one row.
		data.top = new FormAttachment(styleNameCombo,8);
		data.left = new FormAttachment(typeGroup,2);
		styleGroup.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(symbolStyleCombo,0,SWT.CENTER);
		// Style and border colour captions are right-aligned to widthLabel, which has no left or
		// right attachment and so sets the column's edge.
		data.right = new FormAttachment(widthLabel,0,SWT.RIGHT);
		styleLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(styleLabel,5);
		data.width = 85;
		symbolStyleCombo.setLayoutData(data);
		
		data = new FormData();
		// The translucency caption sits 3 above its spinner at the group's right edge, not beside
		// the spinner like the other captions.
		data.bottom = new FormAttachment(translucencySpinner,-3);
		data.right = new FormAttachment(100,0);
		translucencyLabel.setLayoutData(data);	
		
		
		data = new FormData();
		data.right = new FormAttachment(widthLabel,0,SWT.RIGHT);
		data.top = new FormAttachment(borderColorText,0,SWT.CENTER);
		borderColorLabel.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(symbolStyleCombo,5);
		data.left = new FormAttachment(symbolStyleCombo,0,SWT.LEFT);
		data.right = new FormAttachment(symbolStyleCombo,0,SWT.RIGHT);
		borderColorText.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(borderColorText,0,SWT.CENTER);
		data.left = new FormAttachment(borderColorText,2);
		borderColorButton.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(borderColorText,0,SWT.CENTER);
		// The translucency spinner fills the space from the colour button to 1 short of the
		// group's right edge.
		data.right = new FormAttachment(100,-1);
		data.left = new FormAttachment(borderColorButton,2);
		translucencySpinner.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(widthSpinner,0,SWT.CENTER);
		widthLabel.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(symbolStyleCombo,0,SWT.LEFT);
		data.top = new FormAttachment(borderColorText,5);
		widthSpinner.setLayoutData(data);

		data = new FormData();
		// The entry caption and index label sit to the right of the style group, forming a third
		// column.
		data.left = new FormAttachment(styleGroup,5);
		data.top = new FormAttachment(styleNameCombo,15);
		entry.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(styleGroup,9);
		data.top = new FormAttachment(entry,5);
		indexLabel.setLayoutData(data);

		// The buttons are stacked bottom-up: down is aligned to the table's bottom, then up,
		// delete, modify and add each sit 1 above the next, and all share downButton's right edge
		// so they have equal widths.
		data = new FormData();
		data.bottom = new FormAttachment(modifyButton,-1);
		data.left = new FormAttachment(styleGroup,5);
		data.right = new FormAttachment(downButton,0,SWT.RIGHT);
		addButton.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(deleteButton,-1);
		data.left = new FormAttachment(styleGroup,5);
		data.right = new FormAttachment(downButton,0,SWT.RIGHT);
		modifyButton.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(upButton,-1);
		data.left = new FormAttachment(styleGroup,5);
		data.right = new FormAttachment(downButton,0,SWT.RIGHT);
		deleteButton.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(downButton,-1);
		data.left = new FormAttachment(styleGroup,5);
		data.right = new FormAttachment(downButton,0,SWT.RIGHT);
		upButton.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(symbolTable,0,SWT.BOTTOM);
		data.left = new FormAttachment(styleGroup,5);
		downButton.setLayoutData(data);

		data = new FormData();
		// The table runs below the style group, from the type group's left edge to the style
		// group's right edge, at a fixed height of 58.
		data.top = new FormAttachment(styleGroup,5);
		data.left = new FormAttachment(typeGroup,0,SWT.LEFT);
		data.right = new FormAttachment(styleGroup,0,SWT.RIGHT);
		data.height = 58;
		symbolTable.setLayoutData(data);
		} // makeEditorPanel
	
	/**
	 * This is the action listener for all the widgets on the editor.
	 */
	@Override
	public void handleEvent(Event event)
		{
		} // handleEvent	
		
	/**
	 * make a chart to use as a preview chart in the Viewer.
	 */
	@Override
	public NFGraph createChart()
		{
		// If the template cannot be parsed, the exception is printed and null is returned, so
		// callers must expect a null chart.
		NFGraph chart = null;
		try{
			// Template for a 414x301 XY preview with scales from 0 to 2, tics turned off and one
			// set holding a single point at (1.0,1.0), drawn as a size-10 circle with the BOTH
			// style.
			String graphDefString = new String("ChartType\t= XYCHART;"+
                    "\nChartSize\t= (414,301);"+
                    "\nBackground\t= (white,NONE,0,\"null\",TILE,black);"+
                    "\nHeader\t= (\"\",white,\"TimesRoman\",16,0);"+
                    "\nHeaderBox\t= (null,NONE,1,\"null\",TILE,black);"+
                    "\nDwellLabel\t= (ON,black,\"SansSerif\",14,0);"+
                    "\nDwellLabelBox\t= (null,NONE,3,\"null\",TILE,black);"+
                    "\nLeftScale\t= (0.0,2.0,1.0);"+
                    "\nLeftTics\t= (OFF,black,\"SansSerif\",10,0);"+
                    "\nLeftFormat\t= (INTEGER,);"+
                    "\nBottomScale\t= (0.0,2.0,1.0);"+
                    "\nBottomTics\t= (OFF,black,\"SansSerif\",10,0);"+
                    "\nBottomFormat\t= (INTEGER,);"+
                    "\nLineSets\t= (\"XYSet1\",lightblue);"+
                    "\nLineAxis\t= (BOTTOM,LEFT);"+
                    "\nLineStyle\t= (NONE,1,blue,null,NORMAL);"+
                    "\nLineSymbol\t= (CIRCLE,10,BOTH,black,0);"+
                    "\nLineValueLabelStyle\t= TOP;"+
                    "\nLineSet1\t= (1.0,1.0);"
                    );
			// NFXYchart parses the text template into a chart object; any parsing failure goes to
			// the catch block below.
			chart = NFXYchart.getGraphFromTemplate(graphDefString);
			}
		 catch(Exception e) {
		 	e.printStackTrace();
		 	}		 			
		return(chart);
		 
		} // createChart
	
	/**
	 * Matches the CSS keyword ignoring case, so "Filled" and "filled" both give FILLED; any other
	 * text gives BOTH, and a null id throws NullPointerException.
	 */
	public int getSymbolStyleCss(String id)
		{
		if(id.equalsIgnoreCase("outlined"))
			{
			return(NFSymbol.OUTLINED);
			}
		else if(id.equalsIgnoreCase("filled"))
			{
			return(NFSymbol.FILLED);
			}
		else if(id.equalsIgnoreCase("both"))
			{
			return(NFSymbol.BOTH);
			}
		
		// make the "both" style the
		// default
		return(NFSymbol.BOTH);
		} // getSymbolStyleCss()
		
	/**
	 * Inverse of the keyword-to-constant mapping: each known constant gives its lower-case CSS
	 * keyword, and any other value gives "both".
	 */
	public String getSymbolStyleCss(int id)
		{
		if(id==NFSymbol.OUTLINED)
			{
			return("outlined");
			}
		else if(id==NFSymbol.FILLED)
			{
			return("filled");
			}
		else if(id==NFSymbol.BOTH)
			{
			return("both");
			}
		
		// make the "both" style the
		// default
		return("both");
		} // getSymbolStyleCss()
		
	/**
	 * Compares against the localized labels with exact, case-sensitive equals, so the argument
	 * must be the label text as shown in the combo; anything else gives BOTH.
	 */
	public int getSymbolStyle(String id)
		{
		if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolStyle.outlined")))
			{
			return(NFSymbol.OUTLINED);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolStyle.filled")))
			{
			return(NFSymbol.FILLED);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolStyle.both")))
			{
			return(NFSymbol.BOTH);
			}
		
		// make the "both" style the
		// default
		return(NFSymbol.BOTH);
		} // getSymbolStyle()
		
	/**
	 * The case labels must be compile-time constants of NFSymbol; an unmatched id returns the
	 * localized "both" label, matching the BOTH fallback of the other style converters.
	 */
	public String getSymbolStyle(int id)
		{
		switch(id)
			{
			case NFSymbol.OUTLINED:
				return(DesignerResources.getString("SymbolStyleEditor.symbolStyle.outlined"));
			
			case NFSymbol.FILLED:
				return(DesignerResources.getString("SymbolStyleEditor.symbolStyle.filled"));
			
			case NFSymbol.BOTH:
				return(DesignerResources.getString("SymbolStyleEditor.symbolStyle.both"));
			
			default:
				return(DesignerResources.getString("SymbolStyleEditor.symbolStyle.both"));
			}
		} // getSymbolStyle()	
	
	/**
	 * Maps a case-insensitive CSS type keyword to its constant; "image" uses NFLineSetSymbol.IMAGE
	 * instead of an NFSymbol constant, and unknown keywords give NONE.
	 */
	public int getSymbolTypeCss(String id)
		{
		if(id.equalsIgnoreCase("none"))
			{
			return(NFSymbol.NONE);
			}
		else if(id.equalsIgnoreCase("circle"))
			{
			return(NFSymbol.CIRCLE);
			}
		else if(id.equalsIgnoreCase("square"))
			{
			return(NFSymbol.SQUARE);
			}
		else if(id.equalsIgnoreCase("diamond"))
			{
			return(NFSymbol.DIAMOND);
			}
		else if(id.equalsIgnoreCase("triangleup"))
			{
			return(NFSymbol.TRIANGLEUP);
			}
		else if(id.equalsIgnoreCase("triangledown"))
			{
			return(NFSymbol.TRIANGLEDOWN);
			}
		else if(id.equalsIgnoreCase("cross"))
			{
			return(NFSymbol.CROSS);
			}
		else if(id.equalsIgnoreCase("vrectangle"))
			{
			return(NFSymbol.VRECTANGLE);
			}
		else if(id.equalsIgnoreCase("hrectangle"))
			{
			return(NFSymbol.HRECTANGLE);
			}
		else if(id.equalsIgnoreCase("image"))
			{
			return(NFLineSetSymbol.IMAGE);
			}
		else if(id.equalsIgnoreCase("target"))
			{
			return(NFSymbol.TARGET);
			}
		
		// make the "none" style the
		// default
		return(NFSymbol.NONE);
		} // getSymbolTypeCss()

	/**
	 * The branches are tested in order and the first match wins; an unknown id returns "none", the
	 * same default as the reverse mapping.
	 */
	public String getSymbolTypeCss(int id)
		{
		if(id==NFSymbol.NONE)
			{
			return("none");
			}
		else if(id==NFSymbol.CIRCLE)
			{
			return("circle");
			}
		else if(id==NFSymbol.SQUARE)
			{
			return("square");
			}
		else if(id==NFSymbol.DIAMOND)
			{
			return("diamond");
			}
		else if(id==NFSymbol.TRIANGLEUP)
			{
			return("triangleup");
			}
		else if(id==NFSymbol.TRIANGLEDOWN)
			{
			return("triangledown");
			}
		else if(id==NFSymbol.CROSS)
			{
			return("cross");
			}
		else if(id==NFSymbol.VRECTANGLE)
			{
			return("vrectangle");
			}
		else if(id==NFSymbol.HRECTANGLE)
			{
			return("hrectangle");
			}
		else if(id==NFLineSetSymbol.IMAGE)
			{
			return("image");
			}
		else if(id==NFSymbol.TARGET)
			{
			return("target");
			}
		
		// make the "none" style the
		// default
		return("none");
		} // getSymbolTypeCss()
		
	/**
	 * Compares exact localized type labels, as shown in symbolTypeCombo, and returns NONE when
	 * nothing matches.
	 */
	public int getSymbolType(String id)
		{
		if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.none")))
			{
			return(NFSymbol.NONE);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.circle")))
			{
			return(NFSymbol.CIRCLE);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.square")))
			{
			return(NFSymbol.SQUARE);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.diamond")))
			{
			return(NFSymbol.DIAMOND);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.triangleup")))
			{
			return(NFSymbol.TRIANGLEUP);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.triangledown")))
			{
			return(NFSymbol.TRIANGLEDOWN);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.cross")))
			{
			return(NFSymbol.CROSS);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.vrectangle")))
			{
			return(NFSymbol.VRECTANGLE);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.hrectangle")))
			{
			return(NFSymbol.HRECTANGLE);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.image")))
			{
			return(NFLineSetSymbol.IMAGE);
			}
		else if(id.equals(DesignerResources.getString("SymbolStyleEditor.symbolType.target")))
			{
			return(NFSymbol.TARGET);
			}
		
		
		// make the "none" style the
		// default
		return(NFSymbol.NONE);
		} // getSymbolType()
		
	/**
	 * Unlike the other converters, an unrecognized id returns null here, so callers must check the
	 * result before using it.
	 */
	public String getSymbolType(int id)
		{
		switch(id)
			{
			case NFSymbol.NONE:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.none"));
			
			case NFSymbol.CIRCLE:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.circle"));
			
			case NFSymbol.SQUARE:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.square"));
			
			case NFSymbol.DIAMOND:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.diamond"));
			
			case NFSymbol.TRIANGLEUP:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.triangleup"));
			
			case NFSymbol.TRIANGLEDOWN:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.triangledown"));
			
			case NFSymbol.CROSS:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.cross"));
			
			case NFSymbol.VRECTANGLE:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.vrectangle"));
			
			case NFSymbol.HRECTANGLE:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.hrectangle"));
			
			case NFLineSetSymbol.IMAGE:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.image"));
			
			case NFSymbol.TARGET:
				return(DesignerResources.getString("SymbolStyleEditor.symbolType.target"));
			
			default:
				return(null);
			}
		} // getSymbolType()

	
	/**
	 * This method sets the values based on the current style being 
	 * viewed. Sets all the attributes in DesignerArea to match that of the current 
	 * Style in the combo box at the top of the Editor.
	 * Also sets all the values in the selected style properties to the values
	 * of that style in the CSS file.
	 * Call this method for CSS input or when changing current style in the editor.
	 * @param styleDecl StyleDeclaration containing the style data.
	 */
	@Override
	protected void setEditorCSSClass(StyleDeclaration styleDecl)
		{
		// The symbol type list sets the number of entries N; each other per-entry list is brought
		// up to length N below, because the loop at the end reads index i of every list.
		String[] slbVals = StylesUtil.getStyleStringValues(styleDecl, StylesConstants.LINE_SYMBOL_TYPE);

		if (slbVals == null)
			{
			// With no type list, the style gets a single entry of type "circle", the second type
			// key.
			slbVals = new String[] {symbolTypeKeys[1]};
			}

		
		// The position of the first type keyword in symbolTypeKeys selects both the label and the
		// icon, since the three arrays are parallel.
		int index = getArrayLoc(slbVals[0],symbolTypeKeys);
		symbolTypeCombo.setValue(symbolTypeLabels[index],symbolTypeImages[index]);
		
		// The image path field and browse button are enabled only when the first entry's type is
		// "image", compared ignoring case.
		if(slbVals[0].equalsIgnoreCase("image"))
			{
			imageFileText.setEnabled(true);
			imageFileButton.setEnabled(true);
			}
		else
			{
			imageFileText.setEnabled(false);
			imageFileButton.setEnabled(false);
			}
		
		String[] sslVals = StylesUtil.getStyleStringValues(styleDecl, StylesConstants.LINE_SYMBOL_STYLE);

		if (sslVals == null)
			{
			// A missing style list becomes a single "outlined" entry, while a list that is present
			// but too short is extended with "both". For example, with types "circle,square" (N=2)
			// and no style list, sslVals becomes {"outlined"}; its length 1 is less than 2, so
			// setDefaultValues is called with length 2 and "both".
			sslVals = new String[] {symbolStyleKeys[0]};
			}

		if (sslVals.length < slbVals.length)
			{
			sslVals = setDefaultValues(sslVals, slbVals.length, "both");
			}

		index = getArrayLoc(sslVals[0],symbolStyleKeys);
		symbolStyleCombo.setValue(symbolStyleLabels[index],symbolStyleImages[index]);
		
		// Border colour, translucency and width controls are enabled only when the first entry's
		// style is "both".
		if(sslVals[0].equalsIgnoreCase("both"))
			{
			borderColorSelector.setEnabled(true);
			borderColorText.setEnabled(true);
			translucencySpinner.setEnabled(true);
			widthSpinner.setEnabled(true);
			}
		else
			{
			borderColorSelector.setEnabled(false);
			borderColorText.setEnabled(false);
			translucencySpinner.setEnabled(false);
			widthSpinner.setEnabled(false);
			}
		
		// get the values for the sizes
		float[] sizeVals = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_SIZE);

		if (sizeVals == null)
			{
			// With no size list the first size is 10, but entries added to reach length N use 1.
			sizeVals = new float[] {10};
			}

		if (sizeVals.length < slbVals.length)
			{
			sizeVals = setDefaultValues(sizeVals, slbVals.length, 1f);
			}
		
		// Float.intValue truncates, so a CSS size of 10.7 shows as 10 in the spinner.
		sizeSpinner.setValue(new Float(sizeVals[0]).intValue());
		
		// get the values for the border widths
		float[] widthVals = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_BORDER_WIDTH);

		if (widthVals == null)
			{
			// With no border width list the single width is 1; extra entries also use 1.
			widthVals = new float[] {1};
			}

		if (widthVals.length < slbVals.length)
			{
			widthVals = setDefaultValues(widthVals, slbVals.length, 1f);
			}
		
		// The spinner shows the truncated width of the first entry.
		widthSpinner.setValue(new Float(widthVals[0]).intValue());
		
		// get the values for the colors
		Color[] colorVals = StylesUtil.getStyleColorValues(styleDecl, StylesConstants.LINE_SYMBOL_BORDER_COLOR);

		// Black is created on the type group's display and serves both as the single default and
		// as the fill colour for short lists.
		borderColor = new Color(typeGroup.getDisplay(),0,0,0);
		if (colorVals == null)
			{
			colorVals = new Color[] {borderColor};
			}

		if (colorVals.length < slbVals.length)
			{
			colorVals = setDefaultValues(colorVals, slbVals.length, borderColor);
			}
		
		// Only the first entry's colour drives the selector and text field; the other entries are
		// used only in the line series below.
		borderColor = colorVals[0];
		
		borderColorSelector.setColorValue(borderColor.getRGB());
		// getColor, inherited from SuperStyle, turns the RGB into the text shown in the colour
		// field.
		this.borderColorText.setText(getColor(
				borderColor.getRGB()));				
		
		// get the values for the Opacity
		float[] opacityVals = StylesUtil.getStyleFloatValues(styleDecl, StylesConstants.LINE_SYMBOL_BORDER_OPACITY);

		if (opacityVals == null)
			{
			// Opacity defaults to 255 both when the list is absent and when it is extended to
			// length N.
			opacityVals = new float[] {255};
			}

		if (opacityVals.length < slbVals.length)
			{
			opacityVals = setDefaultValues(opacityVals, slbVals.length, 255f);
			}
		
		translucencySpinner.setValue(new Float(opacityVals[0]).intValue());
		
		String[] imageValues = StylesUtil.getStyleStringValues(styleDecl,StylesConstants.LINE_SYMBOL_IMAGE);
		
		if(imageValues==null)
			{
			// With no image list the single image path is the empty string, and shorter lists are
			// extended with empty strings.
			imageValues = new String[]{""};
			}
		
		if (imageValues.length < slbVals.length)
    		{
			imageValues = setDefaultValues(imageValues, slbVals.length, "");
    		}
		
		// A null first image path is shown as an empty field instead of being passed to setText.
		if(imageValues[0]==null)
			{
			imageFileText.setText("");
			}
		else
			{
			imageFileText.setText(imageValues[0]);
			}
		
		// The series is replaced on each call, so entries from a previously shown style do not
		// carry over.
		this.lineSeries = null;
		this.lineSeries = new NFLineSeries();
		
		NFLineSet lineSet = new NFLineSet();
		NFLineSetSymbol symbol = new NFLineSetSymbol();
		
        // Builds one line set per type entry i, taking style, size, width, colour, opacity and
        // image from index i of each list that was brought up to length N above.
        for (int i = 0; i < slbVals.length; i++)
            {
            symbol.setStyle(getSymbolStyleCss(sslVals[i]));
            symbol.setSize(new Float(sizeVals[i]).intValue());
            symbol.setOutlineWidth(new Float(widthVals[i]).intValue());
            // The opacity value becomes the alpha channel of an AWT colour; java.awt.Color throws
            // IllegalArgumentException if it falls outside 0 to 255.
            symbol.setOutlineColor(new java.awt.Color(colorVals[i].getRed(),colorVals[i].getGreen(),colorVals[i].getBlue(),new Float(opacityVals[i]).intValue()));
            symbol.setImageURL(imageValues[i]);
            // The type keyword is converted with the CSS mapping, so an unknown keyword gives
            // NONE.
            symbol.setType(getSymbolTypeCss(slbVals[i]));
            
            lineSet.setSymbol(symbol);
            
            // Each set holds one point at x=1, y=i+1, so entries stack vertically; for example,
            // the third entry sits at (1,3).
            lineSet.addElement(new Integer[]{new Integer(1),new Integer(i+1)});
           
            lineSet.setLineValueLabelStyle(NFLineSet.TOP);
            lineSet.setColor(java.awt.Color.red);
            
            Integer[] tempElements = (Integer[])lineSet.elementAt(0);
            
            // The finished set is appended, so the series order matches the order of the CSS
            // entries.
            this.lineSeries.addElement(lineSet);
           
            // A new set and a new symbol are created for the next pass, so each added set keeps
            // its own symbol instead of sharing one changed instance.
            lineSet = new NFLineSet();
            symbol = new NFLineSetSymbol();
            
            }
		
		 
		
		} // setEditorCSSClass
	
	} // class SymbolStyleEditor
