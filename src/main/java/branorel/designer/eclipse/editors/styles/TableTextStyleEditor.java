package branorel.designer.eclipse.editors.styles;

import java.io.ByteArrayInputStream;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFRegion;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

////////////////////////////////////////////////////////////////////////////
//
// TableTextStyleEditor complex edit pane which is used for
// editing the style properties of table text.
//
// multi-depth editor with panel names as follows:
// TableTextStyleEditor (top)
//  + TextStyleEditorGroup
//  + TableCellEditorGroup
//  + TableCellStyleEditorGroup
//  + RegionStyleEditorGroup
//  + MarginStyleEditorGroup (margin)
//  + PaddingStyleEditorGroup (padding)
////////////////////////////////////////////////////////////////////////////

public class TableTextStyleEditor extends SuperStyle implements Listener
{
	private TextStyleEditorGroup textStyleGroup;
	private TableCellEditorGroup tableCellGroup;
	private TableCellStyleEditorGroup tableCellStyleGroup;
	private RegionStyleEditorGroup regionStyleGroup;
	protected MarginStyleEditorGroup marginStyleGroup = null;
	protected PaddingStyleEditorGroup paddingStyleGroup = null;	
	protected StyleDeclaration cssClass; // current css class
	/**
	 * This file is created on demand by createTestFile the first time refreshPreview runs.
	 */
	protected DesignerEditorFile tableTestFile = null; // preview file
	protected boolean captionText = false; // captionText means the caption text panel is present
	protected boolean showMarginsAndPadding = true; // flag that indicates whether the margins and padding groups are shown
		
	////////////////////////////////////////////////////////////////////////////
	// TableTextStyleEditor class constructor
	// @param composite editor panel
	// @param DesignerEditorFile testFile
	// @param DesignerEditorFile cssFile 
	// @param boolean showMarginsAndPadding whether the margins and padding groups are shown
	////////////////////////////////////////////////////////////////////////////
	
	public TableTextStyleEditor(Composite parent, DesignerEditorFile testFile, DesignerEditorFile cssFile, boolean showMarginsAndPadding)
	{
		super(parent, testFile, cssFile);
		this.showMarginsAndPadding = showMarginsAndPadding;
	}
	
	////////////////////////////////////////////////////////////////////////////
	// TableTextStyleEditor class constructor
	// @param composite editor panel
	// @param DesignerEditorFile testFile
	// @param DesignerEditorFile cssFile 
	// @param boolean inDialog - in dialog or not 
	// @param boolean showMarginsAndPadding whether the margins and padding groups are shown
	////////////////////////////////////////////////////////////////////////////

	public TableTextStyleEditor(Composite parent, DesignerEditorFile testFile, DesignerEditorFile cssFile, boolean inDialog, boolean showMarginsAndPadding)
	{
		super(parent, testFile, cssFile, inDialog);
		this.showMarginsAndPadding = showMarginsAndPadding;
	}

	////////////////////////////////////////////////////////////////////////////
	// TableTextStyleEditor class constructor
	// @param composite editor panel
	// @param DesignerEditorFile testFile
	// @param DesignerEditorFile cssFile 
	// @param boolean inDialog - in dialog or not 
	// @param boolean captionText
	// @param boolean showMarginsAndPadding - a flag that indicates whether the margins and padding groups are shown
	////////////////////////////////////////////////////////////////////////////

	public TableTextStyleEditor(Composite parent, DesignerEditorFile testFile, DesignerEditorFile cssFile, boolean inDialog, boolean captionText, boolean showMarginsAndPaddings)
	{
		// The chained constructor sets showMarginsAndPadding. captionText is assigned only after
		// it returns.
		this(parent, testFile, cssFile, inDialog, showMarginsAndPaddings);	
		this.captionText = captionText;
	}

	////////////////////////////////////////////////////////////////////////////
	//makeEditorPanel   implementation of superstyle Member
	// @param composite editor panel
	////////////////////////////////////////////////////////////////////////////
	
	protected void makeEditorPanel(Composite tempPanel)
	{		
		// make a temp pane to hold all the others
		Composite controlPanelTop = new Composite(tempPanel, SWT.NONE);
		// add gridlayout with 0 margins, 0 vspacing, 2 columns
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;			
		layout.numColumns = 2;
		// Zero margins and spacing leave all visible spacing to the nested groups.
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;

		controlPanelTop.setLayout(layout);

		// fixed width row data
		RowData rowData = new RowData();
		// RowData assumes tempPanel uses a RowLayout. The editor is fixed at 700 pixels wide.
		rowData.width = 700;
		controlPanelTop.setLayoutData(rowData);

		// make left pane with text style cell style region style
		Composite leftPane = new Composite(controlPanelTop, SWT.NONE);
		// add gridlayout with 0 margins, 0 vspacing, 1 column
		GridLayout leftPaneLayout = new GridLayout();
		leftPaneLayout.marginWidth = 0;
		leftPaneLayout.marginHeight = 0;		
		leftPaneLayout.horizontalSpacing = 0;
		leftPaneLayout.verticalSpacing = 0;
		leftPane.setLayout(leftPaneLayout);
		// The left pane is aligned to the top and stretched vertically.
		GridData leftGridData = new GridData(GridData.FILL_VERTICAL | GridData.VERTICAL_ALIGN_BEGINNING);
		leftPane.setLayoutData(leftGridData);
		
		// make right pane with cell settings, margins and padding
		Composite rightPane = new Composite(controlPanelTop, SWT.NONE);
		// add gridlayout with 0 margins, 0 vspacing, 1 column
		GridLayout rightPaneLayout = new GridLayout();
		rightPaneLayout.marginWidth = 0;
		rightPaneLayout.marginHeight = 0;
		rightPaneLayout.horizontalSpacing = 0;
		rightPaneLayout.verticalSpacing = 0;
		rightPaneLayout.makeColumnsEqualWidth = true;		
		rightPane.setLayout(rightPaneLayout);
		GridData rightGridData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
		rightPane.setLayoutData(rightGridData);

		// create libs style data objects for required java pieces
		textStyleGroup = new TextStyleEditorGroup(leftPane, SWT.NONE, false);
		textStyleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// The first type is passed on, and the cell style group compares it with "tabletext" to
		// pick its labels.
		tableCellStyleGroup = new TableCellStyleEditorGroup(leftPane, SWT.NONE, getTypes()[0], captionText);
		tableCellStyleGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		regionStyleGroup = new RegionStyleEditorGroup(leftPane, SWT.NONE, getProjectPath(), false);

		// make right top styles editor	panel 		
		tableCellGroup = new TableCellEditorGroup(rightPane, SWT.NONE, getTypes()[0], captionText);
		// show margins and padding groups only when requested
		if(showMarginsAndPadding)
		{
			marginStyleGroup =  new MarginStyleEditorGroup(rightPane, SWT.NONE);	
			paddingStyleGroup = new PaddingStyleEditorGroup(rightPane, SWT.NONE);
		}
		// add listeners for the editor groups
		textStyleGroup.addListener(SWT.Modify, this);
		tableCellGroup.addListener(SWT.Modify, this);
		tableCellStyleGroup.addListener(SWT.Modify, this);
		regionStyleGroup.addListener(SWT.Modify, this);
		if(showMarginsAndPadding)
		{
			marginStyleGroup.addListener(SWT.Modify, this);
			paddingStyleGroup.addListener(SWT.Modify, this);		
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// set initial css specs when refreshing pane.
	// @param StyleDeclaration cssClass cssClass
	////////////////////////////////////////////////////////////////////////////

	protected void setEditorCSSClass(StyleDeclaration cssClass)
	{
		this.cssClass = cssClass;

		// special code to enable/disable font values depending whether the string value is null.
		String[] fontStrings = StylesUtil.getStyleStringValues(cssClass, StylesConstants.FONT_FAMILY);
		// The font controls are enabled only when the class declares a font family. saveCSS then
		// writes a null text style while they are disabled.
		textStyleGroup.setStyleEnabled(fontStrings != null);
				
		// get text and border specs from css spec
		NFVector text = TextStyleEditorGroup.loadTextStyleFromCSS(cssClass);
		NFVector regions = BorderStyleEditorGroup.loadRegionsFromCSS(cssClass);
		NFRegion region = null;		
		NFTextStyle style = null;
		// Only the first region and the first text style are used. A missing entry falls back to a
		// new default object.
		if(regions != null && regions.size() > 0)
			region = (NFRegion)regions.elementAt(0);
		if(region == null)
			region = new NFRegion();			
		//get the text specs
		if(text != null && text.size() > 0)
			style = (NFTextStyle)text.elementAt(0);		
		if(style == null)
			style = new NFTextStyle();
		// set the specs in the editors
		tableCellGroup.loadCSS(cssClass);
		tableCellStyleGroup.loadCSS(cssClass);
		textStyleGroup.setTextStyle(style);
		regionStyleGroup.setRegion(region);
		// margins/padding are null when they are not shown
		if(marginStyleGroup != null)
			marginStyleGroup.loadCSS(cssClass);
		if(paddingStyleGroup != null)
			paddingStyleGroup.loadCSS(cssClass);
	}

	////////////////////////////////////////////////////////////////////////////
	// load default data into the chart object.
	// @param NFGraph chart
	////////////////////////////////////////////////////////////////////////////

	protected void configurePreviewChart(NFGraph chart)
	{
		NFTitle table = new NFTitle();
		NFTextStyle textStyle = textStyleGroup.getTextStyle();

		// The preview region carries only the fill color and image settings from the region
		// editor.
		table.setRegion(createPreviewRegion());
		table.setFont(textStyle.getFont());
		table.setTextColor(textStyle.getColor());
		table.setTextAngle(textStyle.getAngle());
		// The newline characters make the preview header show three lines.
		table.setText("The quick brown fox\njumps over the lazy dog.\n  0123456789");
		chart.setHeader(table);	
	}

    ////////////////////////////////////////////////////////////////////////////
    //  createTestFile - will create if it is not created 
    ////////////////////////////////////////////////////////////////////////////
    
    public void createTestFile()
	{
		// if test file does not exist - create it
		IFile file = super.testFile.getIFile().getProject().getFile(new Path("tableTestStyle.html"));
    	// The file is created empty, and only when it is missing. If creation fails, the error is
    	// printed and the wrapper below is still built.
    	if(!file.exists())
    	{
    		try
			{
	            // With force set to true, Eclipse creates the resource even when the workspace is
	            // out of sync with the local file system.
	            file.create(new ByteArrayInputStream(new byte[] {}), true, null);	
    		}
    		catch(Exception exception)
    		{
				System.out.println("error creating tableTestStyle.html");
    			exception.printStackTrace();
    		}
    	}
		// The wrapper is rebuilt on every call, but refreshPreview calls this only while
		// tableTestFile is null.
		tableTestFile =	new DesignerEditorFile(super.testFile.getSite(), file);
	}
    
    
	////////////////////////////////////////////////////////////////////////////
	// refreshPreview - constructs the preview test file
	////////////////////////////////////////////////////////////////////////////

	protected void refreshPreview()
	{
		// if test file does not exist - create it
		if(tableTestFile == null)
			createTestFile();
		// make stringbuffer to pass to preview browser
		StringBuffer buffer = new StringBuffer();

		// create html for the preview 
		buffer.append("<link href=\"" + Util.determineRelativePath(tableTestFile.getIFile().getFullPath(), cssFile.getIFile().getFullPath()) + "\" rel=\"stylesheet\" type=\"text/css\">");
		// The cell uses the currently selected class. The link above resolves the stylesheet path
		// relative to the preview file.
		buffer.append("<table><tr><td class=\"" + getCurrentlySelectedClass()+"\">The quick brown fox jumps over the lazy dog</td></tr></table>");

		// write the preview file
		tableTestFile.writeFileAndUpdate(buffer.toString());
	}

	////////////////////////////////////////////////////////////////////////////
	// Listener interface methods
	////////////////////////////////////////////////////////////////////////////

	public void handleEvent(Event e)
	{
		try	
		{
			// Base handling runs first. In a dialog, the method returns right after it without
			// saving or refreshing the preview.
			super.handleEvent(e);
									
			if(isInDialog())
				return;
			if(e.widget == textStyleGroup ||
				e.widget ==	tableCellGroup ||
			 	e.widget ==	tableCellStyleGroup ||
				e.widget == marginStyleGroup ||
				e.widget == paddingStyleGroup ||
				e.widget == regionStyleGroup)
			{
				// The stylesheet is saved before the preview refresh because the preview page
				// links to it.
				saveCSS(); // save all the changes to CSS
				refreshPreview();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	////////////////////////////////////////////////////////////////////////////
	// saveCSS - save the all data to CSS
	////////////////////////////////////////////////////////////////////////////

	public void saveCSS()
	{
		// if reference is null return
		if(cssClass == null)
			return;
			
		// get all the editor panes to specify their specs
		TextStyleEditorGroup.saveTextStyleCSS(textStyleGroup.getStyleEnabled() ? textStyleGroup.getTextStyle() : null, Display.getCurrent(), cssClass);
		// Only the fill color and image settings from the region editor are written, because
		// createPreviewRegion copies nothing else.
		BorderStyleEditorGroup.saveRegionCSS(createPreviewRegion(), Display.getCurrent(), cssClass);
		tableCellGroup.saveCSS(cssClass);
		tableCellStyleGroup.saveCSS(cssClass);
		// margins/padding are null when they are not shown
		if(marginStyleGroup != null)
			marginStyleGroup.saveCSS(cssClass);
		if(paddingStyleGroup != null)
			paddingStyleGroup.saveCSS(cssClass);	

		// write and refresh
		writeStyleSheet();
	}

	//	create a region object with the fill and image of the region editor
	private NFRegion createPreviewRegion()
	{
		// This is a new region holding only the fill color, image URL and image format, so other
		// properties of the editor's region are left out.
		NFRegion region = new NFRegion();
		NFRegion lastRegion = regionStyleGroup.getNFRegion();
		region.setFillColor(lastRegion.getFillColor());
		region.setImageURL(lastRegion.getImageURL());	
		region.setImageFormat(lastRegion.getImageFormat());
		return region;
	}
}
