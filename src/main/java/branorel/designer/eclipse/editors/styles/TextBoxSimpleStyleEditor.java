package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFTextStyle;
import branorel.pro.common.NFTitle;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

////////////////////////////////////////////////////////////////////////////
//
// 	TextBoxSimpleStyleEditor complex edit pane which is used for
//  editing the style properties of text boxes.
//
// multi-depth editor with panel names as follows:
//	 
//  TextStyleEditorGroup
////////////////////////////////////////////////////////////////////////////

public class TextBoxSimpleStyleEditor extends SuperStyle implements Listener
{
	
	/**
	 * This field may hold a LinkTextStyleEditorGroup, depending on useLinkStyle.
	 */
	protected TextStyleEditorGroup textStyleGroup;
	protected StyleDeclaration cssClass; // current css class
	
	/** If true, a link text style group is used, which includes
	* the link color and decoration. */
	private boolean useLinkStyle = false;
	////////////////////////////////////////////////////////////////////////////
	// TextBoxSimpleStyleEditor class constructor
	// @param composite editor panel
	// @param DesignerEditorFile testFile
	// @param DesignerEditorFile cssFile 
	////////////////////////////////////////////////////////////////////////////

	public TextBoxSimpleStyleEditor(Composite parent, DesignerEditorFile testFile, DesignerEditorFile cssFile)
	{
		super(parent, testFile, cssFile);
	}

	////////////////////////////////////////////////////////////////////////////
	// TextBoxSimpleStyleEditor class constructor
	// @param composite editor panel
	// @param DesignerEditorFile testFile
	// @param DesignerEditorFile cssFile 
	// @param boolean inDialog - in dialog or not 
	////////////////////////////////////////////////////////////////////////////

	public TextBoxSimpleStyleEditor(Composite parent, DesignerEditorFile testFile, DesignerEditorFile cssFile, boolean inDialog)
	{
		super(parent, testFile, cssFile, inDialog);
	}
	
	/**Constructor that can choose the link text style group. */
	public TextBoxSimpleStyleEditor(Composite parent, DesignerEditorFile testFile, DesignerEditorFile cssFile, boolean inDialog, boolean useLinkStyle)
	{
		// useLinkStyle is assigned after the chained constructor returns, and makeEditorPanel
		// reads it to choose the group type.
		this(parent, testFile, cssFile, inDialog);
		this.useLinkStyle = useLinkStyle;
	}

	////////////////////////////////////////////////////////////////////////////
	//makeEditorPanel   implementation of superstyle Member
	// @param composite editor panel
	////////////////////////////////////////////////////////////////////////////
	
	protected void makeEditorPanel(Composite tempPanel)
	{
		// The link group is a subtype, so the load, save and preview code below handles both kinds
		// the same way.
		if(useLinkStyle)
			textStyleGroup = new LinkTextStyleEditorGroup(tempPanel, SWT.NONE);
		else
			textStyleGroup = new TextStyleEditorGroup(tempPanel, SWT.NONE);
		
		// This is the only group, and handleEvent checks for it by identity.
		textStyleGroup.addListener(SWT.Modify, this);
	}

	////////////////////////////////////////////////////////////////////////////
	// set initial css specs when refreshing pane.
	// @param StyleDeclaration cssClass cssClass
	////////////////////////////////////////////////////////////////////////////

	protected void setEditorCSSClass(StyleDeclaration cssClass)
	{
		// The class is kept for saveCSS, which does nothing while it is null.
		this.cssClass = cssClass;

		// get text specs from css spec
		NFVector text = TextStyleEditorGroup.loadTextStyleFromCSS(cssClass);

		// set the specs in the editor
		NFTextStyle style = null;
		// Only the first loaded text style is used. A missing style falls back to a new default.
		if(text != null && text.size() > 0)
			style = (NFTextStyle)text.elementAt(0);		
		if(style == null)
			style = new NFTextStyle();
			
		textStyleGroup.setTextStyle(style);
	}

	////////////////////////////////////////////////////////////////////////////
	// load default data into the chart object.
	// @param NFGraph chart
	////////////////////////////////////////////////////////////////////////////

	protected void configurePreviewChart(NFGraph chart)
	{
		NFTitle table = new NFTitle();
		NFTextStyle textStyle = textStyleGroup.getTextStyle();

		// Unlike the table text editor, this preview also applies decoration and leading.
		table.setTextDecoration(textStyle.getDecoration());
		table.setTextLeading(textStyle.getLeading());
		table.setFont(textStyle.getFont());
		table.setTextColor(textStyle.getColor());
		table.setTextAngle(textStyle.getAngle());
		table.setText("The quick brown fox\njumps over the lazy dog.\n  0123456789");
		chart.setHeader(table);	
	}

	////////////////////////////////////////////////////////////////////////////
	// Listener interface methods
	////////////////////////////////////////////////////////////////////////////

	public void handleEvent(Event e)
	{
		try	
		{
			super.handleEvent(e);
									
			// In a dialog, edits are not saved from here.
			if(isInDialog())
				return;
			// The change is saved to CSS only. No preview file is written here.
			if(e.widget == textStyleGroup)
				saveCSS(); // save all the changes to CSS
				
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
			
		// get text styles group to specify its specs
		TextStyleEditorGroup.saveTextStyleCSS(textStyleGroup.getTextStyle(), Display.getCurrent(), cssClass);	

		// write and refresh
		writeStyleSheet();
	}
}
