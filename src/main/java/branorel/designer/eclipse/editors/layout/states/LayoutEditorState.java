/*
 * Rebuilds a layout editor page's widget tree from its XML source with a SAX parse, and holds the
 * page-level settings read from the root element. initializePage stores the page and passes the
 * source to parse, which registers this object as both content handler and error handler.
 * startDocument clears the parse cursor; startElement creates widgets or collects their settings;
 * endElement hands collected state to the widget it belongs to and moves the cursor back out of
 * nested layouts; endDocument asks the page to build its display. Those callbacks share the cursor
 * fields currentPanel, currentRow and comp, and the pending hState, tbfState and
 * optionalCodeStates, so a child element configures whichever component its parent element created
 * last. The static encode, decode and createList helpers convert text to and from the escaped form
 * used in attribute values.
 */
package branorel.designer.eclipse.editors.layout.states;

import chartworks.es.util.StringUtil;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import branorel.designer.eclipse.editors.layout.LayoutEditorPage;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.editors.layout.widgets.AlignableComponent;
import branorel.designer.eclipse.editors.layout.widgets.Arbitrary;
import branorel.designer.eclipse.editors.layout.widgets.BackButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.Chart;
import branorel.designer.eclipse.editors.layout.widgets.CheckboxElement;
import branorel.designer.eclipse.editors.layout.widgets.CheckboxSelectElement;
import branorel.designer.eclipse.editors.layout.widgets.DataLink;
import branorel.designer.eclipse.editors.layout.widgets.DatePickerElement;
import branorel.designer.eclipse.editors.layout.widgets.ErrorableComponent;
import branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent;
import branorel.designer.eclipse.editors.layout.widgets.HiddenElement;
import branorel.designer.eclipse.editors.layout.widgets.Image;
import branorel.designer.eclipse.editors.layout.widgets.MenuComponent;
import branorel.designer.eclipse.editors.layout.widgets.MultiSelectElement;
import branorel.designer.eclipse.editors.layout.widgets.NoDataReportableComponent;
import branorel.designer.eclipse.editors.layout.widgets.RadioSelectElement;
import branorel.designer.eclipse.editors.layout.widgets.ResetButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.Row;
import branorel.designer.eclipse.editors.layout.widgets.RowsPanel;
import branorel.designer.eclipse.editors.layout.widgets.SubmitButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.TabFrame;
import branorel.designer.eclipse.editors.layout.widgets.Table;
import branorel.designer.eclipse.editors.layout.widgets.Text;
import branorel.designer.eclipse.editors.layout.widgets.TextFormElement;
import branorel.designer.eclipse.editors.layout.widgets.VariableableComponent;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Extends DefaultHandler, so the callbacks not overridden here, such as characters, are the
 * library's no-op defaults. Element text content is therefore ignored, and every setting is taken
 * from attributes.
 */
public class LayoutEditorState extends DefaultHandler
{
	/**
	 * Localized orientation labels read from the resource bundle when the class loads. HORIZONTAL
	 * is compared with a row's orientation attribute using case-sensitive equals, so the stored
	 * attribute must match this label exactly for the row to be horizontal.
	 */
	public static String VERTICAL = DesignerResources.getString("OrientationDialog.vertical");
	public static String HORIZONTAL = DesignerResources.getString("OrientationDialog.horizontal");
	
	/**
	 * Changed only through setDirty; the parse callbacks never touch it, so loading a page leaves
	 * it at whatever value it already had.
	 */
	protected boolean dirty = false;
	protected String fileEncoding = null;
	protected String project = null;
	
	/**
	 * Workspace file of the page. getProjectName reads through it, so setFile must be called
	 * before that method is used.
	 */
	protected IFile file = null;
	
	/**
	 * Parse cursor: the row that new components are appended to. Row, header and footer elements
	 * set it; the end of a layout moves it to the last row of the enclosing panel; the end of a
	 * header or footer clears it.
	 */
	protected Row currentRow = null;
	/**
	 * Parse cursor: the panel that row elements append to. It is null before the first layout and
	 * after a header or footer closes, and startElement uses that null to tell a top-level or
	 * header/footer layout from a nested one.
	 */
	protected RowsPanel currentPanel = null;
	/**
	 * Most recently created component. Child elements such as error, nodata, variable, drilldown,
	 * check and hidden variable configure this object. It keeps its value after its own element
	 * ends, until the next component element replaces it.
	 */
	protected GraphicalComponent comp = null;
	/**
	 * Editor page being filled. It supplies the top-level rows panel and the header, footer and
	 * page initialization rows, and receives initDisplay when the document ends.
	 */
	protected LayoutEditorPage page = null;
	/**
	 * Content entries collected between the start and the end of a page initialization or
	 * arbitrary element. A fresh Vector is made at each such start and handed over whole at the
	 * matching end.
	 */
	protected Vector optionalCodeStates = null;
	/**
	 * Drilldown settings built by a drilldown element and its mapping children. endElement
	 * attaches them to comp when the drilldown element closes, then resets this field to null.
	 */
	protected DefaultHrefState hState = null;

	/**
	 * Tab settings built by a tabbed frame element and its tab children, handed to the TabFrame
	 * when the tabbed frame element closes.
	 */
	protected TabbedFrameState tbfState = null;
		
	protected IPath currentPath = null;
	
	//page attributes
	protected String backgroundClass = null;
	protected String pageName = null;
	/**
	 * Spacing and padding stay null when the root element lacks them. A non-numeric value makes
	 * the Integer constructor throw, which ends the parse.
	 */
	protected Integer layoutSpacing = null;
	protected Integer layoutPadding = null;
	/**
	 * Not read from the XML by this class; it changes only through setUseAjax.
	 */
	protected boolean useAjax = false;
	/**
	 * Starts true; the root element sets it again, back to true when its attribute is absent.
	 */
	protected boolean useStandardHtmlElements = true;
	
	/**
	 * Set when the root element is read, either to the attribute value or to
	 * defaultChartOutputType.
	 */
	protected String chartOutputType = null;
	/**
	 * Hold the root element's opening and closing HTML attributes after decode; each stays null
	 * when its attribute is absent.
	 */
	private String htmlElementsOpening;
	private String htmlElementsClosing;
	
	/**
	 * Bundle value used as the chart output type when the root element names none.
	 */
	private static String defaultChartOutputType = DesignerResources.getString("PagePropertiesDialog.chartOutputType.png");
		
	/**
	 * Project name of the file given to setFile. With no file set, the call throws
	 * NullPointerException.
	 */
	public String getProjectName()
	{
		return file.getProject().getName();
	}

	public boolean isDirty() {
		return dirty;
	}
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	/**
	 * Entry point for loading. The page is stored first because the content callbacks call into
	 * it, and only then is the source parsed. An empty string skips parsing, so none of the
	 * callbacks run and endDocument never calls page.initDisplay.
	 */
	public void initializePage(LayoutEditorPage page, String pageSource)
	{
		this.page = page;
		
		if(pageSource.length() > 0)
		{
			// The source is trimmed because an XML declaration is only allowed at the very start
			// of the input. A source that holds only whitespace becomes empty and fails to parse.
			InputSource inputSource = new InputSource(new StringReader(pageSource.trim()));
			parse(inputSource);
		}
	}
	
	/**
	 * Parse the given input source.
	 */
	protected void parse(InputSource source)
	{
		// Builds a new parser for each call, turns off validation and namespace processing,
		// installs this object as handler and runs the parse. Any exception is printed to standard
		// error and not passed on. That covers the SAXParseException rethrown by fatalError and
		// runtime exceptions thrown inside the callbacks, so the page keeps whatever components
		// were built before the failure.
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();

			SAXParser sp = spf.newSAXParser();
			XMLReader parser = sp.getXMLReader();
			
			// Each feature goes through setFeature, which ignores a parser that does not recognize
			// or support it. The Apache-specific feature names therefore only take effect on a
			// parser that knows them.
			setFeature(parser, "http://xml.org/sax/features/validation", false);
			// With namespace processing off, the local name passed to the callbacks may be empty,
			// which is why startElement and endElement match on the qualified name raw.
			setFeature(parser, "http://xml.org/sax/features/namespaces", false);		
			setFeature(parser, "http://apache.org/xml/features/validation/schema", false);
			setFeature(parser, "http://apache.org/xml/features/validation/schema-full-checking", false);		
			
			// keep external entities and DTDs from being resolved
			setFeature(parser, "http://xml.org/sax/features/external-general-entities", false);
			setFeature(parser, "http://xml.org/sax/features/external-parameter-entities", false);
			setFeature(parser, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			
			// Content callbacks and error reports both arrive at this object; warning, error and
			// fatalError below handle the reports.
			parser.setContentHandler(this);
			parser.setErrorHandler(this);
			
			// Parse file.
			parser.parse(source);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
	
// content handler methods
//-------------------------------------------------------------------------
public void startDocument()
{
	// Clears the cursor and the pending content list so that a second parse with the same object
	// starts outside any panel or row. Page-level fields such as pageName are not reset here.
	currentRow = null;
	currentPanel = null;
	comp = null;
	
	optionalCodeStates = null;
}
//-------------------------------------------------------------------------
public void startElement(String uri, String local, String raw, Attributes attrs)
{
	// Each element name is looked up in the resource bundle and compared with raw, ignoring case.
	// The checks are separate if statements, not an else chain, so every block whose condition
	// holds runs, in order. The trailing stylesheet, ajax and pdf width blocks rely on this to
	// read attributes of the element the earlier blocks just turned into comp. This first block
	// copies root-level settings into this object's fields.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root")))
	{
		if(attrs != null)
		{
			// An absent flag resets the setting to true. A present flag is true only for the text
			// true in any letter case, as the Boolean(String) constructor gives, so a value such
			// as yes turns standard HTML elements off.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.usestandardhtmlelements")) != null)
			{
				String usestandardhtml = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.usestandardhtmlelements"));
				setUseStandardHtmlElements(new Boolean(usestandardhtml).booleanValue());
			}
			else
			{
				setUseStandardHtmlElements(true);
			}
	
			// The parser has already resolved entity references in the attribute, and decode then
			// turns the escapes still left in that text back into characters. For example, a
			// parsed value of &lt;div&gt; is stored as <div>.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.openinghtml")) != null)
			{
				String openElements = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.openinghtml"));
				
				setHtmlElementsOpening(decode(openElements));				
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.closinghtml")) != null)
			{
				String closingElements = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.closinghtml"));
				setHtmlElementsClosing(decode(closingElements));
			}
			
			// Spacing, padding, background class and page name are only set when present, so a
			// root element without them leaves earlier values in place.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.page.layout.spacing")) != null)
			{
				setLayoutSpacing(new Integer(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.page.layout.spacing"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.page.layout.padding")) != null)
			{
				setLayoutPadding(new Integer(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.page.layout.padding"))));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.bgclass")) != null)
			{
				setBackgroundClass(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.bgclass")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.pagename")) != null)
			{
				setPageName(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.pagename")));
			}

			// An absent chart output type falls back to defaultChartOutputType instead of leaving
			// the field at its previous value.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.chartoutputtype")) != null)
			{
				setChartOutputType(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root.chartoutputtype")));
			}
			else
			{
				setChartOutputType(defaultChartOutputType);
			}
		}
	}

	// Chooses where the new panel lives from the cursor. With no current panel and a header or
	// footer as the current row, the panel is created inside that row. With no current panel
	// otherwise, the element is the page body and reuses the page's existing top-level panel. With
	// a current panel, the layout is nested and a new panel goes at the end of the current row.
	// The panel's alignment and cell style are then read in every case.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.layout")))
	{
		//check if we are currently editing the header or footer
		if(currentPanel == null && (currentRow != null && (currentRow.getElementName().equals("header") ||
		      currentRow.getElementName().equals("footer"))))
		{
			//add this new layout to the appropriate header/footer row
			currentPanel = new RowsPanel(currentRow, SWT.NONE, this);
			// Appending at currentRow.size() places the panel after any components already in the
			// header or footer row.
			currentRow.addComponent(currentPanel, currentRow.size());  
		}
		else if(currentPanel == null)
		{
			//a top-level layout
			currentPanel = page.getRowsPanel();	
		}
		else //a nested layout
		{
				// currentRow is the row most recently opened in the enclosing panel, so the nested
				// panel goes inside that row, after its earlier components.
				currentPanel = new RowsPanel(currentRow, SWT.NONE, this);
				currentRow.addComponent(currentPanel, currentRow.size());
		}
		
		//cascade aligns
		handleGCAttrs(attrs, currentPanel);		
	}
	
	// Appends a row at the end of the current panel and makes it the cursor row. An open layout is
	// required, since the row is appended to currentPanel.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.row")))
	{
		currentPanel.addLayoutEditorRow(currentPanel.size());
		// The new row is read back through its wrapper at index size() - 1, the one just appended.
		// A panel holding two rows gets a third, which is read at index 2.
		currentRow = currentPanel.getLayoutEditorRow(currentPanel.size() - 1).getRow();
		// Only rows placed directly in a panel whose parent is the editor page expand; rows in
		// nested, header or footer panels get false.
		currentRow.setExpand(currentPanel.getParent() instanceof LayoutEditorPage);

		//handle alignments and orientation
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")) != null)
			{
				currentRow.setHorizontalAlignment(AlignableComponent.getHorizontalAlignment(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal"))));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.orientation")) != null)
			{
				// The row is horizontal only when the attribute equals the HORIZONTAL label
				// exactly; any other value, VERTICAL included, makes it vertical. A missing
				// attribute leaves the row's orientation untouched.
				currentRow.setHorizontal(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.orientation")).equals(HORIZONTAL));
			}

		}
	}
	
	//handle optional code		
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization")))
	{
		// The page initialization row is created only the first time, so a second page
		// initialization element reuses the existing row and its code object.
		if(page.getPageInitializationRow() == null)
		{
			page.addPageInitializationRow();
		}
		
		//handle outputlocation and ajax-exclude
		if(attrs != null)
		{
			// ajaxExclude is read only when an output location is present. A missing ajaxExclude
			// attribute gives Boolean(null), which is false.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization.outputLocation")) != null)
			{
				page.getPageInitializationRow().getPageInitializationCode().setOutputLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization.outputLocation")));
				String ajaxExclude = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.ajaxExclude"));
				page.getPageInitializationRow().getPageInitializationCode().setAjaxExclude(new Boolean(ajaxExclude));
			}
		}
		
		// Starts a new list for content elements. endElement gives it to the page initialization
		// code, replacing any list set there earlier.
		optionalCodeStates = new Vector();
	}
	//-------------------------------------------------------------------------
if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.header")))
{
	//create the header panel
	page.addHeaderRow(false);
	// The cursor row becomes the new header row, so a following layout element builds its panel
	// inside it, as the layout block shows. Only horizontal alignment is read for headers and
	// footers.
	currentRow = page.getHeaderRow();
	
	if(attrs != null)
	{
		if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")) != null)
		{
			currentRow.setHorizontalAlignment(AlignableComponent.getHorizontalAlignment(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal"))));
		}
	}
}

if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.footer")))
{
	// Handled like the header. endElement clears both cursor fields when either one closes, so a
	// following layout element reuses the page's top-level panel.
	page.addFooterRow(false);
	currentRow = page.getFooterRow();
	
	if(attrs != null)
	{
		if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")) != null)
		{
			currentRow.setHorizontalAlignment(AlignableComponent.getHorizontalAlignment(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal"))));
		}
	}
}
	//-------------------------------------------------------------------------
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.error")) && attrs != null &&
	   comp != null && comp instanceof ErrorableComponent)
	{
		((ErrorableComponent)comp).setErrorText(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.error.text")));
		((ErrorableComponent)comp).setErrorStyleClass(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.error.styleclass")));
	}
	
	// Like the error block above, this sets values on comp only when comp implements the matching
	// interface. Text and style class are both assigned even when their attribute is absent, which
	// sets them to null.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata")) && attrs != null &&
	   comp != null && comp instanceof NoDataReportableComponent)
	{
		((NoDataReportableComponent)comp).setNodataText(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata.text")));
		((NoDataReportableComponent)comp).setNodataStyleClass(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata.styleclass")));		
	}	
	  
	// Data link, chart and table share one pattern. The widget file path is a slash, the project
	// attribute, a slash and the file name attribute: project Sales and file q.xml give
	// /Sales/q.xml. The widget is created with the row's current size as its index, gets its
	// alignment and cell style, and is appended at the end of the row. All three are ignored when
	// no row is open.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink")) && currentRow != null)
	{
		String file = "/" + attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")) + "/" +
			          attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename"));
		
		comp = new DataLink(currentRow, SWT.NONE, this, file, currentRow.size());
		
		handleGCAttrs(attrs, comp);
		
		if(attrs != null)
		{
			// Output type, link label, style class and output file name are each set only when
			// present, leaving the DataLink's own values otherwise.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.outputtype")) != null)
			{
				((DataLink)comp).setOutputType(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.outputtype")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.linklabel")) != null)
			{
				((DataLink)comp).setLinkLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.linklabel")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.styleclass")) != null)
			{
				((DataLink)comp).setStyleClass(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.styleclass")));
			}
	  
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.file")) != null)
			{
				((DataLink)comp).setOutputFileName(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.file")));
			}					 				
		}
		
		currentRow.addComponent(comp, currentRow.size());
	}
	
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.chart")) && currentRow != null)
	{
		String file = "/" + attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")) + "/" +
          attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename"));
		
		comp = new Chart(currentRow, SWT.NONE, this, file, currentRow.size());
		
		handleGCAttrs(attrs, comp);
		
	  // redraw and generateAlt are set only when present, and Boolean(String) makes any value
	  // other than true, in any case, false.
	  if(attrs != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.redraw")) != null)
	  {
		  ((Chart)comp).setRedraw(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.redraw"))));
	  }					 		
	  
	  if(attrs != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.generateAlt")) != null)
	  {
		  ((Chart)comp).setGenerateAlt(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.generateAlt"))));
	  }					 									 
	
	  currentRow.addComponent(comp, currentRow.size());
	}
	
	// Tables take no extra attributes here. Their ajax and pdf width come from the shared blocks
	// near the end of this method, and their drilldowns from drilldown child elements.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.table")) && currentRow != null)
	{
		String file = "/" + attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")) + "/" +
        attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename"));
		
		comp = new Table(currentRow, SWT.NONE, this, file, currentRow.size());
		
		handleGCAttrs(attrs, comp);
		
		currentRow.addComponent(comp, currentRow.size());		
	}
	
	// Starts a new drilldown state, replacing any pending one. Mapping children fill it, and
	// endElement attaches it to comp. It does not check currentRow, so it attaches to whatever
	// component was created last.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown")))
	{
		hState = new DefaultHrefState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.target")) != null)
			{
				hState.setDefaultHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.target")));
			}
			
			// Target window and popup settings are read through handleTargetWindowAttrs, the same
			// code menus, buttons and form elements use.
			handleTargetWindowAttrs(attrs, hState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source")) != null)
			{
				hState.setSource(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				hState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				hState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}

			// The three additional-parameter attributes are passed to DefaultHrefState unchanged,
			// as raw strings.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamVariables")) != null)
			{
				hState.addAdditionalParameterVariables(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamVariables")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamColumns")) != null)
			{
				hState.addAdditionalParameterColumns(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamColumns")));			
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamReplaceValues")) != null)
			{
				hState.addAdditionalParameterReplaces(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamReplaceValues")));			
			}					
		}	
	}
	
	// Adds one type/value mapping to the pending drilldown, and a mapping missing either attribute
	// is dropped. hState must be non-null here, so the mapping must sit inside a drilldown
	// element.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping")))
	{
		if(attrs != null)
		{
			String type = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping.type"));
			String value = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping.value"));
			
			if(type != null && value != null) hState.setMapping(type, value);
		}							
	}
	
	// A text component's last constructor argument is false only in a header or footer row,
	// checked by comparing the row's element name with the literals header and footer.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text")) && currentRow != null)
	{
		String defaultValue = null;
		
		if(attrs != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.defaultvalue")) != null)
		{
			defaultValue = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.defaultvalue"));
		}
		
		comp = new Text(currentRow, SWT.NONE, this, currentRow.size(), defaultValue,
								   !currentRow.getElementName().equals("header") && !currentRow.getElementName().equals("footer"));
		
		handleGCAttrs(attrs, comp);
		
		// Password and style class are read straight from attrs. For an element without
		// attributes, a SAX parser passes an empty attribute list, not null.
		if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.password")) != null)
		{
			((Text)comp).setIsPassword(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.password"))));
		}
		
		if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.styleclass")) != null)
		{
			((Text)comp).setStyleClass(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.styleclass")));
		}

		currentRow.addComponent(comp, currentRow.size());
	}
	
	// Creates fresh tab state before the frame. Tab elements then append to tbfState, and
	// endElement hands it to the frame. An unparseable rows value, such as two, is caught and
	// stored as 0 instead of ending the parse; a missing value leaves the state's default.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe")) && currentRow != null)
	{
		tbfState = new TabbedFrameState();
		
		if(attrs != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.styleclass")) != null)
		{
			tbfState.setStyleClass(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.styleclass")));
		}

		if(attrs != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.rows")) != null)
		{
			try
			{
				int rows = Integer.parseInt(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.rows")));
				
				tbfState.setRows(rows);
			}
			catch(Exception e)
			{
				tbfState.setRows(0);
			}
		}
		
		comp = new TabFrame(currentRow, SWT.NONE, this, currentRow.size());
		
		handleGCAttrs(attrs, comp);
		
		currentRow.addComponent(comp, currentRow.size());
	}	
//-------------------------------------------------------------------------
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement")) && attrs != null && tbfState != null)
	{
		// Each tab element adds one entry in document order. default and preload are true only for
		// the text true in any case, so absent flags are false. Tab elements are ignored until
		// some tabbed frame has started.
		TabFrameElementState elemState = new TabFrameElementState(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.label")),
																  attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.url")),
																  new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.default"))).booleanValue(),
																  new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.preload"))).booleanValue());
		tbfState.addElement(elemState);
	}
//-------------------------------------------------------------------------	
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image")) && currentRow != null)
	{
		// url stays null when the attribute is absent, and that null is passed to the Image
		// constructor.
		String url = null;
		
		if(attrs != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image.url")) != null)
		{
			url = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image.url"));
		}
		
		comp = new Image(currentRow, SWT.NONE, this, currentRow.size(), url);
		
		handleGCAttrs(attrs, comp);

		currentRow.addComponent(comp, currentRow.size());
	}
//-------------------------------------------------------------------------
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary")) && currentRow != null)
	{
	    // Creates the component, then a fresh content list. Content children fill the list, and
	    // endElement gives it to this component. The name is set from the attribute even when it
	    // is absent, and a missing ajaxExclude reads as false.
	    comp = new Arbitrary(currentRow, SWT.NONE, this, currentRow.size());
		
		handleGCAttrs(attrs, comp);
		
		if(attrs != null)
		{
			((Arbitrary)comp).setArbitraryName(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary.name")));
			((Arbitrary)comp).setAjaxExclude(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.ajaxExclude"))));
		}

		currentRow.addComponent(comp, currentRow.size());
		
		optionalCodeStates = new Vector();
	}
//-------------------------------------------------------------------------
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.content")))
	{
		// Appends one entry, with its value and types, to the list started by the enclosing page
		// initialization or arbitrary element. Either part is null when its attribute is absent.
		String value = null;
		String types = null;
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.value")) != null)
			{
				value = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.value"));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.types")) != null)
			{
				types = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.types"));
			}
		}
		
		OptionalCodeContentState state = new OptionalCodeContentState(value, types);
		optionalCodeStates.add(state);
	}	
//-------------------------------------------------------------------------	
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable")) && attrs != null &&
		 attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name")) != null &&
		 attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.type")) != null)
	{
		// Requires name and type attributes and a non-empty name; otherwise the element is
		// skipped. The type text goes through Variable.getTypeInt, the default value through
		// decode, and the query string flag through Boolean, so only true in any case turns it on.
		// The finished variable is added to comp, cast to VariableableComponent.
		String name = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name"));
		
		if(name.length() > 0)
		{
			int type = Variable.getTypeInt(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.type")));
			Variable var = new Variable(type, name);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.defaultvalue")) != null)
			{
				var.setDefaultText(decode(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.defaultvalue"))));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.querystring")) != null)
			{
				var.setQueryString(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.querystring"))).booleanValue());
			}
			
			// The options index is read only when the NDX attribute is present, and it is parsed
			// with parseInt, so non-numeric text throws and ends the parse.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsndx")) != null)
			{
				var.setOptionsNDX(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsndx")));
				
				if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsindex")) != null)
					var.setOptionsIndex(Integer.parseInt(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsindex"))));
			}
	
			((VariableableComponent)comp).addVariable(var);
		}
	}	
	
	
	// Builds a MenuElementState from the attributes, then the MenuComponent that takes the state
	// in its constructor, so every setting is read before the widget exists. Attributes absent
	// from the element leave the state's defaults.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent")))
	{
		MenuElementState elemState = new MenuElementState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")) != null)
			{
				elemState.setVariable(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")) != null)
			{
				elemState.setNDX(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")) != null)
			{
				elemState.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
			{
				elemState.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
			}
					    														
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")) != null)
			{
				elemState.setElementStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")));
			}
			
			handleTargetWindowAttrs(attrs, elemState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")) != null)
			{
				elemState.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")) != null)
			{
				elemState.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")) != null)
			{
				elemState.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")) != null)
			{
				elemState.setDefaultValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				elemState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				elemState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue")) != null)
			{
				elemState.setUseFirstValue(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue"))));
			}
		}
		
		// Created with currentRow.size() as its index and appended at that position, after
		// alignment and cell style have been read.
		comp = new MenuComponent(currentRow, SWT.NONE, this, currentRow.size(), elemState);
		handleGCAttrs(attrs, comp);
		
		currentRow.addComponent(comp, currentRow.size());
	}
	
	//input element
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input")))
	{
		// parseInputComponent picks the widget class from the element's type attribute and returns
		// null for a missing or unknown type. Its result becomes comp and is appended to the row.
		comp = parseInputComponent(attrs, currentRow, this, currentRow.size());
		currentRow.addComponent(comp, currentRow.size());
	}
	
	//handle stylesheet, ajax and pdf width attributes of the current component
	if(attrs != null && comp != null && comp instanceof GraphicalComponent && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")) != null)
	{
		comp.setStylesheet(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")));
	}

	// This block and the two pdfWidth blocks after it run for any element that carries the
	// attribute, not only for component elements. They apply to the last created comp, which the
	// blocks above have made by now when this element is itself a component. useAjax affects only
	// a Table or a Chart and is ignored here for other components.
	if(attrs != null && comp != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
	{
		boolean ajax = Boolean.valueOf(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))).booleanValue();
		
		if (comp instanceof Table)
		{
			((Table)comp).setUseAjax(ajax);
		}
		else if(comp instanceof Chart)
		{
			((Chart)comp).setUseAjax(ajax);
		}
	}
	
	// pdf width applies only to a Table here and to a Text in the next block. Integer.valueOf
	// throws on non-numeric text, such as 50% instead of 50, and that ends the parse.
	if(attrs != null && comp instanceof Table && comp != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")) != null)
	{
		int pdfWidth = Integer.valueOf(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")));
		((Table)comp).setComponentPdfWidth(pdfWidth);
	}
	
	if(comp instanceof Text && attrs != null && comp != null && attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")) != null)
	{
		int pdfWidth = Integer.valueOf(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")));
		((Text)comp).setComponentPdfWidth(pdfWidth);
	}
	
	// Adds one check entry to the checkbox created last. The CheckboxState is an inner-class
	// instance created from the component's own state object, filled from the attributes and
	// appended, so checks keep document order.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check"))
	   && comp != null && comp instanceof CheckboxElement)
	{
		CheckboxElementState elemState = ((CheckboxElement)comp).getCheckboxState();
		CheckboxElementState.CheckboxState checkState = elemState.new CheckboxState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.variable")) != null)
			{
				checkState.setVariable(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.variable")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.text")) != null)
			{
				checkState.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.text")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.class")) != null)
			{
				checkState.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.location")) != null)
			{
				checkState.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.location")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.selected")) != null)
			{
				checkState.setSelected(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.selected"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.onvalue")) != null)
			{
				checkState.setOnValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.onvalue")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.offvalue")) != null)
			{
				checkState.setOffValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.offvalue")));
			}
			
			handleTargetWindowAttrs(attrs, checkState);
		}
		
		// The same state object, now holding the new check, is set back on the component.
		elemState.addCheck(checkState);
		((CheckboxElement)comp).setCheckboxState(elemState);
	}	
	
	// Passes one value to addDefaultValue on the state of the multi-select created last, then sets
	// that state back on the component.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue")) &&
	   comp != null && comp instanceof MultiSelectElement)
	{
		MultiSelectElementState elemState = ((MultiSelectElement)comp).getMultiSelectElementState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue.value")) != null)
			{
				elemState.addDefaultValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue.value")));
			}
		}
		
		((MultiSelectElement)comp).setMultiSelectElementState(elemState);
	}	
	
	// Adds one name/value pair to the HiddenElement created last; either part is null when its
	// attribute is absent.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable"))
		 && comp != null && comp instanceof HiddenElement)
	{
		String var = null;
		String value = null;
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.name")) != null)
			{
				var = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.name"));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.value")) != null)
			{
				value = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.value"));
			}			
		}
		
		HiddenElementState state = new HiddenElementState(var, value);
		((HiddenElement)comp).addHiddenElement(state);
	}
	
}
//-------------------------------------------------------------------------	
protected GraphicalComponent parseInputComponent(Attributes attrs, Composite composite, LayoutEditorState state, int index)
{
	// Returns null when there are no attributes or no type attribute. The type is compared,
	// ignoring case, with the bundle name of each input kind in turn. Each matching branch builds
	// a state object from the attributes and then the widget that takes it. With no match, comp
	// stays null, handleGCAttrs ignores it, and null is returned.
	if(attrs == null) return null;
	
	String type = null;
	GraphicalComponent comp = null;
	
	if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type")) != null)
	{
		type = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type"));
	}
	
	
	if(type == null) return null;

	
//check the types
//-------------------------------------------------------------------------
	if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement")))
	{
		// Text form elements read their ajax flag under the multi-select useAjax key, so the two
		// element kinds share that attribute name.
		TextElementState elemState = new TextElementState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")) != null)
			{
				elemState.setVariable(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")) != null)
			{
				elemState.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax")) != null)
			{
				elemState.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax"))));
			}
					    														
			handleTargetWindowAttrs(attrs, elemState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")) != null)
			{
				elemState.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")) != null)
			{
				elemState.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")) != null)
			{
				elemState.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")) != null)
			{
				elemState.setDefaultValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				elemState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				elemState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}
		}
		
		comp = new TextFormElement(composite, SWT.NONE, state, index, elemState);
	}
//------------------------------------------------
	if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datePickerElement")))
	{	
		// Reuses the text form element's attribute keys and adds a date format. The
		// use-current-date flag is read under the literal attribute name UseCurrentDate, not a
		// bundle key, so that name must match exactly, case included.
		DatePickerElementState datePickerElement = new DatePickerElementState();
		
		if(attrs != null){
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")) != null)
			{
				datePickerElement.setVariable(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")));
			}
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")) != null)
			{
				datePickerElement.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")));
			}
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax")) != null)
			{
				datePickerElement.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax"))));
			}
			handleTargetWindowAttrs(attrs, datePickerElement);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")) != null)
			{
				datePickerElement.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")) != null)
			{
				datePickerElement.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")) != null)
			{
				datePickerElement.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")) != null)
			{
				datePickerElement.setDefaultValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.dateFormat")) != null)
			{
				datePickerElement.setDateFormat(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.dateFormat")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				datePickerElement.setPassCurrentParameters(Boolean.valueOf(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				datePickerElement.setPassOtherForms(Boolean.valueOf(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}
			
			if(attrs.getValue("UseCurrentDate") != null)
			{
				datePickerElement.setUseCurrentDate(new Boolean(attrs.getValue("UseCurrentDate")));
			}
		}			
		comp = new DatePickerElement(composite, SWT.NONE, state, index, datePickerElement);
	}
	//--------------------------------------------------------------------------------------
	//--------------------------------------------------------------------------------------	
	if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement")))
	{
		// Builds only the shared settings of the checkbox element; its individual checks come from
		// later check child elements handled in startElement.
		CheckboxElementState elemState = new CheckboxElementState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.target")) != null)
			{
				elemState.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.target")));
			}
														
			handleTargetWindowAttrs(attrs, elemState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.text")) != null)
			{
				elemState.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.text")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.class")) != null)
			{
				elemState.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.location")) != null)
			{
				elemState.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.location")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				elemState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				elemState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax")) != null)
			{
				elemState.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax"))));
			}

		}
		
		comp = new CheckboxElement(composite, SWT.NONE, state, index, elemState);
	}
//-------------------------------------------------------------------------
	if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement"))
	   || type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.radioSelectElement"))
	   || type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxSelectElement"))
		)
	{
		// Multi-select, radio-select and checkbox-select share one state class and the same
		// attributes. The type is tested again at the end to pick the widget, and a type that is
		// neither multi nor radio becomes a checkbox select.
		MultiSelectElementState elemState = new MultiSelectElementState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.variable")) != null)
			{
				elemState.setVariable(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.variable")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.ndx")) != null)
			{
				elemState.setNDX(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.ndx")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.target")) != null)
			{
				elemState.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.target")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax")) != null)
			{
				elemState.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax"))));
			}
					    														
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementstyle")) != null)
			{
				elemState.setElementStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementstyle")));
			}
			
			handleTargetWindowAttrs(attrs, elemState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.text")) != null)
			{
				elemState.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.text")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.class")) != null)
			{
				elemState.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.location")) != null)
			{
				elemState.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.location")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue")) != null)
			{
				elemState.setDefaultValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				elemState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				elemState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varprefix")) != null)
			{
				elemState.setVariablePrefix(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varprefix")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varsuffix")) != null)
			{
				elemState.setVariableSuffix(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varsuffix")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemprefix")) != null)
			{
				elemState.setItemPrefix(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemprefix")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsuffix")) != null)
			{
				elemState.setItemSuffix(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsuffix")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsep")) != null)
			{
				elemState.setItemSeparator(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsep")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.orientation")) != null)
			{
				elemState.setOrientation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.orientation")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn")) != null)
			{
				elemState.setExcludeColumnNames(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.noValueSelectedAction")) != null)
			{
				elemState.setNoValueSelectedAction(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.noValueSelectedAction")));
			}

			// An explicit element size switches the default size off, and without one the default
			// size is used. The Integer constructor throws on non-numeric text, which ends the
			// parse.
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementsize")) != null)
			{
				elemState.setElementSize(new Integer(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementsize"))));
				elemState.setUseDefaultSize(false);
			}	
			else
			{
				elemState.setUseDefaultSize(true);
			}
						
		}
		
		if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement")))
			  comp = new MultiSelectElement(composite, SWT.NONE, state, index, elemState);
		else if (type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.radioSelectElement")))
			  comp = new RadioSelectElement(composite, SWT.NONE, state, index, elemState);
		else
			comp = new CheckboxSelectElement(composite, SWT.NONE, state, index, elemState);
	}
//-------------------------------------------------------------------------
	if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent")))
	{
		// Builds the same settings as the menu element in startElement, plus the exclude-column
		// flag.
		MenuElementState elemState = new MenuElementState();
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")) != null)
			{
				elemState.setVariable(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")) != null)
			{
				elemState.setNDX(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")) != null)
			{
				elemState.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
			{
				elemState.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
			}
					    																			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")) != null)
			{
				elemState.setElementStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")));
			}
			
			handleTargetWindowAttrs(attrs, elemState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")) != null)
			{
				elemState.setComponentLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")) != null)
			{
				elemState.setStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")) != null)
			{
				elemState.setLocation(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")) != null)
			{
				elemState.setDefaultValue(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				elemState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				elemState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn")) != null)
			{
				elemState.setExcludeColumnNames(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue")) != null)
			{
				elemState.setUseFirstValue(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue"))));
			}			
		}
		
		comp = new MenuComponent(currentRow, SWT.NONE, this, currentRow.size(), elemState);
	}
//-------------------------------------------------------------------------
	boolean submit = type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.submitButtonElement"));
	// Submit, reset and back buttons are recognized together. A back button gets a
	// BackButtonElementState and the others a plain ButtonElementState; the shared attributes are
	// then read into either one.
	boolean reset = type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.resetButtonElement"));
	boolean back = type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement"));		
	
	if(submit || reset || back)
	{
		ButtonElementState elemState = null;
		
		if(!back)
		{
			elemState = new ButtonElementState();
		}
		else
		{
			elemState = new BackButtonElementState();
		}
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.target")) != null)
			{
				elemState.setHref(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.target")));
			}
					    																							
			handleTargetWindowAttrs(attrs, elemState);
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.text")) != null)
			{
				elemState.setButtonLabel(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.text")));
			}

			// Back buttons take their button style from their own class key, while submit and
			// reset use the shared button class key.
			if(back)
			{
				if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.buttonclass")) != null)
				{
					elemState.setButtonStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.buttonclass")));
				}
			}
			else
			{
				if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.class")) != null)
				{
					elemState.setButtonStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.class")));
				}
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
			{
				elemState.setPassCurrentParameters(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
			{
				elemState.setPassOtherForms(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax")) != null)
			{
				elemState.setUseAjax(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax"))));
			}

			// The cast holds because a back button's state was created as BackButtonElementState
			// above. Control type and link style are back-only settings, each kept at its default
			// when absent.
			if(back)
			{
				BackButtonElementState backButtonElement = (BackButtonElementState)elemState;
				
				String controlType = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.controlType"));
				if(controlType != null)
				{
					backButtonElement.setControlType(controlType);
				}

				String linkStyle = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.linkclass"));
				if(linkStyle != null)
				{
					backButtonElement.setLinkStyle(linkStyle);
				}
			}			
		}
					
		if(submit)
		{
			comp = new SubmitButtonElement(composite, SWT.NONE, state, index, elemState);
		}
		else if(reset)
		{
			comp = new ResetButtonElement(composite, SWT.NONE, state, index, elemState);
		}
		else if(back)
		{
			comp = new BackButtonElement(composite, SWT.NONE, state, index, (BackButtonElementState)elemState);
		}
	}
	//--------------------------------------------------------------------------------------
	if(type.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden")))
	{
		// Hidden elements take no settings of their own here; their name/value pairs come from
		// hidden variable children handled in startElement.
		comp = new HiddenElement(composite, SWT.NONE, this, currentRow.size());
	}

	// Alignment and cell style are read last for every kind, once the widget exists. A null comp
	// from an unknown type is ignored.
	handleGCAttrs(attrs, comp);
	
	return comp;
}
//-------------------------------------------------------------------------	
protected void handleTargetWindowAttrs(Attributes attrs, TargetableElementState elemState)
{
	// Copies the target window name and popup flag into any targetable state. The popup size and
	// bar flags are read only when the state reports asPopup true after that step, so with the
	// attribute absent the state's existing value decides. For example, aspopup set to false skips
	// a width of 400 entirely.
	if(elemState == null) return;
	
	if(attrs != null)
	{
		if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow")) != null)
		{
			elemState.setTarget(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow")));
		}
		
		if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.aspopup")) != null)
		{
			elemState.setAsPopup(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.aspopup"))));
		}			
		
		if(elemState.getAsPopup())
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.width")) != null)
			{
				// Width and height use parseInt, so non-numeric text throws and ends the parse.
				// The location attribute sets the address bar flag.
				elemState.setWidth(Integer.parseInt(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.width"))));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.height")) != null)
			{
				elemState.setHeight(Integer.parseInt(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.height"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.location")) != null)
			{
				elemState.setAddressBar(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.location"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.menubar")) != null)
			{
				elemState.setMenuBar(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.menubar"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.resizable")) != null)
			{
				elemState.setResizable(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.resizable"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.scrollbars")) != null)
			{
				elemState.setScrollBars(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.scrollbars"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.status")) != null)
			{
				elemState.setStatusBar(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.status"))));
			}

			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.toolbar")) != null)
			{
				elemState.setToolBar(new Boolean(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.toolbar"))));
			}
		}
	}
	
}
//-------------------------------------------------------------------------	
	protected void handleGCAttrs(Attributes attrs, GraphicalComponent comp)
	{
		// Reads horizontal and vertical alignment, converted from text by AlignableComponent, and
		// the cell style class. A null component is ignored, which lets parseInputComponent pass
		// an unmatched type through.
		if(comp == null) return;
		
		if(attrs != null)
		{
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")) != null)
			{
				comp.setHorizontalAlignment(AlignableComponent.getHorizontalAlignment(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal"))));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical")) != null)
			{
				comp.setVerticalAlignment(AlignableComponent.getVerticalAlignment(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical"))));
			}
			
			if(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")) != null)
			{
				comp.setCellStyle(attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")));	
			}
		}
	}
//-------------------------------------------------------------------------				

//-------------------------------------------------------------------------
public void endElement(String uri, String local, String raw)
{
	// Closing a layout synchronizes the panel's alignment menus and moves the cursor back out. A
	// panel whose parent is a Row is nested: its ancestor three levels up becomes current when
	// that ancestor is a RowsPanel, and the page's top-level panel does otherwise. A panel whose
	// parent is not a Row stays current.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.layout")))
	{
		currentPanel.synchAlignmentMenus();
		
		if(currentPanel.getParent() instanceof Row)
		{
			if(currentPanel.getParent().getParent().getParent() instanceof RowsPanel)
			{
				currentPanel =  (RowsPanel)currentPanel.getParent().getParent().getParent();
			}
			else
			{
				currentPanel = page.getRowsPanel();
			}					
		}
	
		
		if(currentPanel.size() > 0)
		{
			// The cursor row becomes the last row of the restored panel, so components after the
			// closed layout land in the row that contained it. An empty panel leaves currentRow
			// unchanged.
			currentRow = currentPanel.getLayoutEditorRow(currentPanel.size() - 1).getRow();
		}
	}

	// The arbitrary component receives the whole content list collected since its start element.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary"))
				 && comp != null && comp instanceof Arbitrary)
	{
		((Arbitrary)comp).setStates(optionalCodeStates);
	}

	// A Table receives the drilldown through addDefaultHrefState, and a Chart or DataLink through
	// setDefaultHrefState; any other comp gets nothing. hState is cleared after the hand-over, and
	// the next drilldown start creates a new one.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown")) && hState != null)
	{	
		if(comp instanceof Chart) ((Chart)comp).setDefaultHrefState(hState);
		else if(comp instanceof Table) ((Table)comp).addDefaultHrefState(hState);
		else if(comp instanceof DataLink) ((DataLink)comp).setDefaultHrefState(hState);
		hState = null;
	}
	
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe")))
	{	
		((TabFrame)comp).setTabState(tbfState);
	}		
	
	// Leaving a header or footer clears both cursor fields, so the next layout element is treated
	// as the top-level body panel.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.header")))
	{
		currentPanel = null;
		currentRow = null;
	}
	
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.footer")))
	{
		currentPanel = null;
		currentRow = null;
	}
	
	// Hands the collected content list to the page initialization code. The row exists because the
	// start of this element created it when it was missing.
	if(raw.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.pageinitialization")))
	{
		page.getPageInitializationRow().getPageInitializationCode().setStates(optionalCodeStates);
	}	
	
}
//-------------------------------------------------------------------------
public void endDocument()
{
	// Runs once, after the last element, so the page builds its display from the complete
	// component tree.
	page.initDisplay();
}

// error handling methods
//-------------------------------------------------------------------------
public void warning(SAXParseException ex)
{
	// Warnings and recoverable errors are only printed to standard output, and parsing continues
	// past them.
	System.out.println("[Warning] " + describeLocation(ex) + ": " + ex.getMessage());
}
//-------------------------------------------------------------------------
public void error(SAXParseException ex)
{
	System.out.println("[Error] " + describeLocation(ex) + ": " + ex.getMessage());
}
//-------------------------------------------------------------------------
public void fatalError(SAXParseException ex) throws SAXException
{
	// Prints the error, then rethrows it, which stops the parser; parse catches the exception and
	// prints its stack trace.
	System.out.println("[Fatal Error] " + describeLocation(ex) + ": " + ex.getMessage());
	throw ex;
}
//-------------------------------------------------------------------------
private String describeLocation(SAXParseException ex)
{
	StringBuffer str = new StringBuffer();
	
	// system ID
	String systemId = ex.getSystemId();
	if(systemId != null)
	{
		// just the filename
		int index = systemId.lastIndexOf('/');
		if(index != -1) systemId = systemId.substring(index + 1);
		str.append(systemId);
	}
	
	// line and column
	str.append(':');
	str.append(ex.getLineNumber());
	str.append(':');
	str.append(ex.getColumnNumber());
	
	return str.toString();
}
//-------------------------------------------------------------------------
protected static void setFeature(XMLReader parser, String feature, boolean value)
{
	try
	{
		// Any exception from setting a feature is swallowed, so a parser that lacks one feature
		// still gets the rest set and still runs the parse.
		parser.setFeature(feature, value);
	}
	catch (Exception e) {}
}
//-------------------------------------------------------------------------
public static String createList(Object[] values)
{
	// Joins values with commas after encoding each one; for example, {"a<b", "c"} gives
	// "a&lt;b,c". A null array gives null and an empty array gives "". Commas inside values are
	// not escaped, so a value must not contain one if the list is to be split back. Every element
	// must be non-null, because toString is called on it.
	if(values == null) return null;
	
	StringBuffer strBuffer = new StringBuffer();
	
	for(int i = 0; i < values.length; i++)
	{
		// The comma is put before every element except the first, so no trailing separator is
		// written.
		strBuffer.append((i > 0 ? "," : "") + encode(values[i].toString()));
	}
	
	return strBuffer.toString();
}
//-------------------------------------------------------------------------
public static String encode(String tempString)
{
	// Escapes text for use inside an XML attribute value. The ampersand is replaced first; done
	// later, it would turn the "&" of every entity written by the other steps into "&amp;".
	// Newline and tab become character references because a parser normalizes literal ones in
	// attribute values to spaces. Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. Null
	// gives "", not null.
	if(tempString == null) return "";
	String str = "";
	
	str = StringUtil.replace("&", "&amp;", tempString.toString());
	str = StringUtil.replace("\"", "&quot;", str);
	str = StringUtil.replace("'", "&apos;", str);
	str = StringUtil.replace("<", "&lt;", str);
	str = StringUtil.replace(">", "&gt;", str);
	str = StringUtil.replace("\n", "&#x0A;", str);
	str = StringUtil.replace("\t", "&#x09;", str);
	
	return str;
}
//-------------------------------------------------------------------------
public static String decode(String tempString)
{
	// Reverses the seven replacements made by encode: a&lt;b &amp; c becomes a<b & c. Null gives
	// an empty string, not null.
	if(tempString == null) return "";
	String str = "";
	
	str = StringUtil.replace("&amp;", "&", tempString.toString());
	str = StringUtil.replace("&quot;", "\"", str);
	str = StringUtil.replace("&apos;", "'", str);
	str = StringUtil.replace("&lt;", "<", str);
	str = StringUtil.replace("&gt;", ">", str);
	str = StringUtil.replace("&#x0A;", "\n", str);
	str = StringUtil.replace("&#x09;", "\t", str);
	
	return str;
}
//-------------------------------------------------------------------------
public void setPageName(String pageName) {
	// Set from the root element's page name attribute; a root without it leaves the earlier value.
	this.pageName = pageName;
}
//-------------------------------------------------------------------------
public String getPageName() {
	return pageName;
}
//-------------------------------------------------------------------------
public void setBackgroundClass(String backgroundClass) {
	this.backgroundClass = backgroundClass;
}
//-------------------------------------------------------------------------
public String getBackgroundClass() {
	return backgroundClass;
}
//-------------------------------------------------------------------------
public Integer getLayoutPadding() {
	// null unless the root element carried a padding attribute or the setter was called.
	return layoutPadding;
}
//-------------------------------------------------------------------------
public void setLayoutPadding(Integer layoutPadding) {
	this.layoutPadding = layoutPadding;
}
//-------------------------------------------------------------------------
public Integer getLayoutSpacing() {
	return layoutSpacing;
}
//-------------------------------------------------------------------------
public void setLayoutSpacing(Integer layoutSpacing) {
	this.layoutSpacing = layoutSpacing;
}
//-------------------------------------------------------------------------
public String getFileEncoding() {
	return fileEncoding;
}

public void setFileEncoding(String fileEncoding) {
	this.fileEncoding = fileEncoding;
}

public IFile getFile() {
	return file;
}

/**
 * Must be called before getProjectName, which reads the project through this file.
 */
public void setFile(IFile file) {
	this.file = file;
}

public IPath getCurrentPath() {
	return currentPath;
}

public void setCurrentPath(IPath currentPath) {
	this.currentPath = currentPath;
}

public boolean isUseAjax() {
	return useAjax;
}

public void setUseAjax(boolean useAjax) {
	this.useAjax = useAjax;
}

/**
 * true unless the root element's flag was present and not true, ignoring case.
 */
public boolean isUseStandardHtmlElements() {
	return useStandardHtmlElements;
}

public void setUseStandardHtmlElements(boolean useStandardHtmlElements) {
	this.useStandardHtmlElements = useStandardHtmlElements;
}

/**
 * Returns the decoded text set at the root element, or null when the root had no such attribute.
 */
public String getHtmlElementsOpening() {
	return htmlElementsOpening;
}

public void setHtmlElementsOpening(String htmlElementsOpening) {
	this.htmlElementsOpening = htmlElementsOpening;
}

public String getHtmlElementsClosing() {
	return htmlElementsClosing;
}

public void setHtmlElementsClosing(String htmlElementsClosing) {
	this.htmlElementsClosing = htmlElementsClosing;
}

/**
 * Filled when the root element is read, with defaultChartOutputType when the attribute is absent.
 */
public String getChartOutputType() {
	return chartOutputType;
}

public void setChartOutputType(String chartOutputType) {
	this.chartOutputType = chartOutputType;
}
}
