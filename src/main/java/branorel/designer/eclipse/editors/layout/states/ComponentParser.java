/*
 * Turns one cell's XML description into a layout editor component by running a JAXP SAX parser
 * with this object as both content handler and error handler. parseComponent stores the parent
 * composite, editor state and cell index in fields, then parse() feeds the trimmed text to the
 * reader. startElement creates a component when a component element opens, and later child
 * elements add error, nodata, variable, checkbox, default value and hidden entries to the
 * component held in comp. Drilldown, tabbed frame and optional code children are gathered in
 * hState, tbfState and optionalCodeStates and attached in endElement when their owning element
 * closes. Input elements are dispatched on their type attribute in parseInputComponent, and the
 * shared popup window and alignment attributes go through handleTargetWindowAttrs and
 * handleGCAttrs.
 */
package branorel.designer.eclipse.editors.layout.states;

import java.io.StringReader;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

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
import branorel.designer.eclipse.editors.layout.widgets.SubmitButtonElement;
import branorel.designer.eclipse.editors.layout.widgets.TabFrame;
import branorel.designer.eclipse.editors.layout.widgets.Table;
import branorel.designer.eclipse.editors.layout.widgets.Text;
import branorel.designer.eclipse.editors.layout.widgets.TextFormElement;
import branorel.designer.eclipse.editors.layout.widgets.VariableableComponent;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds a layout component from its XML description using SAX.
 * 
 * All component state is taken from the attributes passed to startElement(). Child elements
 * (optional code content, tab frame elements, drilldowns) are collected into member variables
 * and handed to the component in endElement().
 */
public class ComponentParser extends DefaultHandler 
{
	/**
	 * The component under construction. Each element that creates a component replaces it, and
	 * later child elements and endElement read it, so a child only affects the component whose
	 * element opened before it. parseComponent returns this field and does not clear it at the
	 * start of a call.
	 */
	protected GraphicalComponent comp = null;
	/**
	 * SWT parent handed to every component constructor; set by parseComponent before parsing
	 * starts, because the SAX callbacks receive no such argument.
	 */
	protected Composite parent = null;
	/**
	 * Editor state handed to component constructors; like parent, it has to be assigned before
	 * parse() runs because startElement reads it from inside the callbacks.
	 */
	protected LayoutEditorState state = null;
	/**
	 * Stays at -1 until parseComponent assigns the caller's cell index.
	 */
	protected int index=-1; //cell index passed to the created components
	
	/**
	 * A new Vector is made whenever an arbitrary element opens, and endElement hands that same
	 * Vector to the Arbitrary component when the element closes.
	 */
	protected Vector optionalCodeStates = null; //collects optional code states from children before passing them to the Arbitrary component
	/**
	 * Drilldown state built from a drilldown element and its mapping children. endElement attaches
	 * it to the current component and then resets it to null, so mapping elements only have a
	 * target while a drilldown element is open.
	 */
	protected DefaultHrefState hState = null;
	/**
	 * Created when a tabbed frame element opens; tab frame element children are only recorded
	 * while it is non-null, and endElement passes it to the TabFrame.
	 */
	protected TabbedFrameState tbfState = null; //allow this parser to build state objects from children before passing parent into tabbed frameset
	
	/**
	 * Returns null without parsing when the XML is null or empty or when parent or state is null.
	 * Otherwise it records its arguments in fields, parses, and returns comp, which may still be
	 * null if no recognised element created a component.
	 */
	public GraphicalComponent parseComponent(Composite parent, String componentXML, LayoutEditorState state, int cellIndex)
	{
		if (componentXML == null || componentXML.length() == 0 || parent == null || state == null)
		{
			return null;
		}
		// These assignments must come before parse(), because startElement reads parent, state and
		// index to construct components while the parser is running.
		this.parent = parent;
		this.state = state;
		this.index = cellIndex;
		
		// parse the attribute cdata
		String compXML = componentXML.trim();
		
	    // The text is trimmed first because an XML declaration has to start at the very first
	    // character; leading whitespace before it would make the parser report a fatal error. The
	    // InputSource built from a StringReader carries no system id.
	    parse(new InputSource(new StringReader(compXML)));
	    
		// Parse failures never reach the caller, since parse() prints them; the caller gets
		// whatever component was built before the failure, or null.
		return this.comp;
	}
	
	/** Use SAX to Parse the attributes for a cell. */
	protected void parse(InputSource source) 
	{
	    // Exceptions from creating the parser or from parsing, including the SAXParseException
	    // rethrown by fatalError and runtime exceptions thrown inside startElement or endElement,
	    // all land in the catch below and are printed to standard error, so this method never
	    // throws.
	    try 
	    {
	    	//use the JAXP implementation
	        SAXParserFactory factory = SAXParserFactory.newInstance();
	        // A fresh factory and parser are made on every call, so no parser configuration
	        // carries over between calls.
	        SAXParser parser = factory.newSAXParser();
	        // The XMLReader is used directly so features and both handlers can be set on it before
	        // parse is called.
	        XMLReader parserAdapter = parser.getXMLReader();

	        // property initialization
	        String property = "http://xml.org/sax/features/validation";
	        // Validation is switched off, so the text needs no DTD or schema to be accepted and
	        // only well-formedness is checked.
	        boolean value = false;
	        setFeature(parserAdapter, property, value);
	
	        // With namespace processing off, prefixed names arrive whole in qName, which is the
	        // only name startElement and endElement compare; namespaceURI and localName are not
	        // read.
	        property = "http://xml.org/sax/features/namespaces";
	        value = false;
	        setFeature(parserAdapter, property, value);
	
	        // The two Apache features below are recognised only by Xerces-based parsers; any other
	        // implementation rejects them, setFeature ignores the rejection and parsing goes on.
	        property = "http://apache.org/xml/features/validation/schema";
	        value = false;
	        setFeature(parserAdapter, property, value);
	        
	        property = "http://apache.org/xml/features/validation/schema-full-checking";
	        value = false;
	        setFeature(parserAdapter, property, value);
	        
	        // do not resolve external entities or DTDs
	        property = "http://xml.org/sax/features/external-general-entities";
	        // With external general and parameter entities off, entity references naming outside
	        // resources are not loaded into the parsed text.
	        value = false;
	        setFeature(parserAdapter, property, value);
	        
	        property = "http://xml.org/sax/features/external-parameter-entities";
	        value = false;
	        setFeature(parserAdapter, property, value);
	        
	        // With this off, a DOCTYPE that points at an external DTD does not cause that DTD to
	        // be read, even though the parser is non-validating.
	        property = "http://apache.org/xml/features/nonvalidating/load-external-dtd";
	        value = false;
	        setFeature(parserAdapter, property, value);
	        
	        // set handlers
	        parserAdapter.setContentHandler(this);
	        // Registering this object as error handler sends warnings and errors to the print
	        // methods below and fatal errors to fatalError, which rethrows and so ends the parse.
	        parserAdapter.setErrorHandler(this);
	
	        // parse file 
	        parserAdapter.parse(source);
	    }
	    catch (Exception e) { e.printStackTrace(System.err); }
	}
	
	// ContentHandler methods
	public void startDocument () {}
	
	/**
	 * Every block below is a separate if rather than an else-if, so each element is tested against
	 * every tag name, and the trailing blocks for stylesheet, useAjax and pdf width run on any
	 * element carrying those attributes while comp is set. Tag names are compared
	 * case-insensitively with strings from DesignerResources. Runtime exceptions thrown here, such
	 * as NumberFormatException, propagate out of the SAX parse and are printed by parse().
	 */
	@SuppressWarnings("unchecked")
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	{	
		//Bear in mind that most of these tag parsing encounters should skip over the unhandled tags using if statements
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink")))
		{
			// Builds a workspace path from the project and file name attributes: project Sales and
			// file report.xml give /Sales/report.xml. A missing attribute is concatenated as the
			// text null.
			String filename = "/" + atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")) + "/" + atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename"));
			// Creating the component replaces comp, so a component made by an earlier element in
			// the same text is no longer the one returned.
			comp = new DataLink(parent, SWT.NONE, state, filename, index);
			// Alignment and cell style are applied right after construction, before the
			// type-specific setters.
			handleGCAttrs(atts, comp);
			
			//handle datalink specific attributes
			if (atts != null)
			{
				// Each optional data link setting is applied only when its attribute is present,
				// so the component keeps its own default otherwise; the value is looked up once to
				// test it and again to pass it on.
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.outputtype")) != null)
				{
					((DataLink)comp).setOutputType(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.outputtype")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.linklabel")) != null)
				{
					((DataLink)comp).setLinkLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.linklabel")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.styleclass")) != null)
				{
					((DataLink)comp).setStyleClass(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.styleclass")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.file")) != null)
				{
					((DataLink)comp).setOutputFileName(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datalink.file")));
				}
			}
		}
		
		//handle error attributes for errorable components
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.error")))
		{
			// Error and nodata children only act on a component created by an earlier element;
			// when comp does not implement the interface the element is ignored. An absent text or
			// style class attribute is passed to the setter as null.
			if (atts != null && comp != null && comp instanceof ErrorableComponent)
			{
				((ErrorableComponent)comp).setErrorText(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.error.text")));
				((ErrorableComponent)comp).setErrorStyleClass(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.error.styleclass")));
			}
		}
		
		//handle nodata attributes for nodata reporting components
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata")))
		{
			// Same pattern as the error element: missing nodata text or style class reach their
			// setters as null.
			if (atts != null && comp != null && comp instanceof NoDataReportableComponent)
			{
				((NoDataReportableComponent)comp).setNodataText(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata.text")));
				((NoDataReportableComponent)comp).setNodataStyleClass(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.nodata.styleclass")));
			}
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.chart")))
		{
			// Same project and file name path rule as the data link element.
			String filename = "/" + atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")) + "/" + atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename"));
			comp = new Chart(parent, SWT.NONE, state, filename, index);
			// The redraw attribute read next goes through new Boolean(String), which gives true
			// only for the text true in any letter case and false for anything else.
			handleGCAttrs(atts, comp);
			
			//handle the chart specific redraw attribute
			if (atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.redraw")) != null)
			{
				((Chart)comp).setRedraw(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.redraw"))));
			}
		}
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.table")))
		{
			String filename = "/" + atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project")) + "/" + atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.filename"));
			// Tables get no type-specific attributes in this block; their useAjax and pdf width
			// come from the shared blocks at the end of this method, and their drilldowns are
			// attached in endElement.
			comp = new Table(parent, SWT.NONE, state, filename, index);
			handleGCAttrs(atts, comp);
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown")))
		{
			// A new drilldown state is created for every drilldown element, so a Table receives
			// one per element through addDefaultHrefState, while Chart and DataLink are handed
			// each one through setDefaultHrefState.
			this.hState = new DefaultHrefState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.target")) != null)
				{
					hState.setDefaultHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.target")));
				}
				// Target window and popup options go into the same drilldown state through the
				// shared helper.
				handleTargetWindowAttrs(atts, hState);
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source")) != null)
				{
					hState.setSource(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.source")));
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					// passCurrentParameters and passOtherForms become false for any text other
					// than true, ignoring letter case.
					hState.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					hState.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				
				//handle additional parameters
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamVariables")) != null)
				{
					// The additional parameter attributes are handed over as whole strings;
					// splitting them into parts is left to the drilldown state's add methods.
					hState.addAdditionalParameterVariables(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamVariables")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamColumns")) != null)
				{
					hState.addAdditionalParameterColumns(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamColumns")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamReplaceValues")) != null)
				{
					hState.addAdditionalParameterReplaces(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.additionalParamReplaceValues")));
				}
			}
		}
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping")))
		{
			if (atts != null)
			{
				// A mapping needs both type and value; if either is missing the element is
				// skipped. hState has to exist here, which holds only between a drilldown's start
				// and end tags.
				String mType = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping.type"));
				String mValue = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.mapping.value"));
				if (mType != null && mValue != null)
				{
					hState.setMapping(mType, mValue);
				}
			}
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text")))
		{
			// The default value stays null when the attribute is absent and is passed that way to
			// the Text constructor.
			String defaultValue = null;
			if (atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.defaultvalue")) != null)
			{
				defaultValue = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.defaultvalue"));
			}
			comp = new Text(parent, SWT.NONE, state, index, defaultValue, true);
			handleGCAttrs(atts, comp);
			
			// SAX supplies an empty Attributes object for an element without attributes, so these
			// lookups return null rather than failing and the optional password and style class
			// settings are simply not applied.
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.password")) != null)
			{
				((Text)comp).setIsPassword(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.password"))));
			}

			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.styleclass")) != null)
			{
				((Text)comp).setStyleClass(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.text.styleclass")));
			}
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe")))
		{
			// The tab frame state is created before the TabFrame component so the tab frame
			// element children that follow have somewhere to collect; it is passed to the
			// component only when the tabbed frame element closes.
			this.tbfState = new TabbedFrameState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.styleclass")) != null)
				{
					this.tbfState.setStyleClass(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe.styleclass")));
				}
			}
			comp = new TabFrame(parent, SWT.NONE, state, index);
			handleGCAttrs(atts, comp);
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement")))
		{
			if (atts != null && this.tbfState != null)
			{
				// Label and url are passed as given and may be null; default and preload become
				// false when missing or when their text is not true.
				TabFrameElementState tfes = new TabFrameElementState(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.label")), atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.url")), new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.default"))).booleanValue(), new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.preload"))).booleanValue());
				// Tabs are added in document order.
				tbfState.addElement(tfes);
			}
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image")))
		{
			String url = null;
			// The url stays null when the attribute is absent.
			if (atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image.url")) != null)
			{
				url = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.image.url"));
			}
			comp = new Image(parent, SWT.NONE, state, index, url);
			handleGCAttrs(atts, comp);
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary")))
		{
			comp = new Arbitrary(parent, SWT.NONE, state, index);
			handleGCAttrs(atts, comp);
			
			// ajaxExclude is false when its attribute is missing, since new Boolean(null) gives
			// false; a missing name is passed as null.
			if (atts != null)
			{
				((Arbitrary)comp).setArbitraryName(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary.name")));
				((Arbitrary)comp).setAjaxExclude(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.ajaxExclude"))).booleanValue());
			}
			
			// The list is created after the component and is filled by the content children of
			// this element; endElement for the arbitrary tag hands it over.
			this.optionalCodeStates = new Vector();
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.content")))
		{
			// Content elements only count while comp is an Arbitrary, which means an arbitrary
			// element opened earlier and created optionalCodeStates along with it.
			if (comp != null && comp instanceof Arbitrary)
			{
				String content = null;
				String contentTypesString = null;
				if (atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.value")) != null)
				{
					content = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.value"));
				}
				if (atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.types")) != null)
				{
					contentTypesString = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.types"));
				}
				// Both arguments can be null when their attributes are absent; one state is added
				// per content element, in document order.
				OptionalCodeContentState ocst = new OptionalCodeContentState(content, contentTypesString);
				optionalCodeStates.add(ocst);
			}
		}

		//The parser does not check for disallowed variables - it is up to the designer/xml author to provide valid data.
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable")) && atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name")) != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.type")) != null)
		{
			// The condition above has already checked that name and type are present; an empty
			// name passes that test, which is why the length is checked here.
			String vName = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name"));
			if (vName.length() > 0) //don't bother with variables that don't have names
			{
				// The type text is converted by Variable.getTypeInt before the Variable is built.
				int type = Variable.getTypeInt(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.type")));
				// The add call at the end of this block casts comp to VariableableComponent, so a
				// variable element is expected after a component of that kind; otherwise a
				// ClassCastException ends the parse and the component built so far is returned.
				Variable v = new Variable(type, vName);
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.defaultvalue")) != null)
				{
					// Default text is passed through LayoutEditorState.decode before it is stored.
					v.setDefaultText(LayoutEditorState.decode(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.defaultvalue"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.querystring")) != null)
				{
					v.setQueryString(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.querystring"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsndx")) != null)
				{
					// The options index is read only when an options ndx attribute is also
					// present; its text has to be a decimal integer, or Integer.parseInt throws
					// NumberFormatException and the parse stops.
					v.setOptionsNDX(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsndx")));
					if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsindex")) != null)
					{
						v.setOptionsIndex(Integer.parseInt(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.optionsindex"))));
					}
				}
				
				((VariableableComponent)comp).addVariable(v);
			}
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent")))
		{
			// A top-level menu component element builds its MenuElementState from the same
			// attribute keys as an input element whose type is the menu component name.
			MenuElementState metes = new MenuElementState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")) != null)
				{
					metes.setVariable(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")) != null)
				{
					metes.setNDX(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")) != null)
				{
					metes.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
				{
					// useAjax, excludecolumn and usefirstvalue are passed as Boolean objects; any
					// text other than true gives false.
					metes.setUseAjax(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")) != null)
				{
					metes.setElementStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")));
				}
				// The shared helper reads the target window and, when popup is on, the popup size
				// and bar settings into the menu state.
				handleTargetWindowAttrs(atts, metes);
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")) != null)
				{
					metes.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")));
				}
								
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")) != null)
				{
					metes.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")) != null)
				{
					metes.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")) != null)
				{
					metes.setDefaultValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					metes.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					metes.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn")) != null)
				{
					metes.setExcludeColumnNames(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue")) != null)
				{
					metes.setUseFirstValue(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue"))));
				}
			}
			// The component is built only after its state object is complete, because the state is
			// passed to the constructor.
			comp = new MenuComponent(parent, SWT.NONE, state, index, metes);
			handleGCAttrs(atts, comp);
		}
		
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input")))
		{
			// parseInputComponent returns null for an unknown or missing type, and that null
			// replaces comp.
			comp = parseInputComponent(atts, parent, state, index);
		}
		
		//stylesheet handling - for instances where stylesheets are given inline at the component level
		if (atts != null && comp != null && comp instanceof GraphicalComponent)
		{
			// This check runs for every element, not only the one that created comp, so a
			// stylesheet attribute on a child element also sets the current component's
			// stylesheet.
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")) != null)
			{
				comp.setStylesheet(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.stylesheet")));
			}
		}
		
		// A check element adds one checkbox to an existing CheckboxElement: the component's state
		// is fetched, a new CheckboxState is created on it, filled from attributes, added, and the
		// state is set back on the component.
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check")) && comp != null && comp instanceof CheckboxElement)
		{
			CheckboxElementState checkbox = ((CheckboxElement)comp).getCheckboxState();
			// CheckboxState is an inner class, so each instance is created through the
			// CheckboxElementState it belongs to.
			CheckboxElementState.CheckboxState cs = checkbox.new CheckboxState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.variable")) != null)
				{
					cs.setVariable(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.variable")));
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.text")) != null)
				{
					cs.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.text")));
				}

				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.class")) != null)
				{
					cs.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.class")));
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.location")) != null)
				{
					cs.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.location")));
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.selected")) != null)
				{
					// selected is passed as a Boolean built from the text; anything other than
					// true gives false.
					cs.setSelected(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.selected"))));
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.onvalue")) != null)
				{
					cs.setOnValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.onvalue")));
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.offvalue")) != null)
				{
					cs.setOffValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.offvalue")));
				}
				
				handleTargetWindowAttrs(atts, cs);
			}
			// The check is added even when it has no attributes, in which case it keeps its
			// default settings.
			checkbox.addCheck(cs);
			((CheckboxElement)comp).setCheckboxState(checkbox);
		}
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue")) && comp != null && comp instanceof MultiSelectElement)
		{
			// Each default value element passes one value to the component's
			// MultiSelectElementState; an element without the value attribute still reaches
			// setMultiSelectElementState but adds nothing.
			MultiSelectElementState defaultValues = ((MultiSelectElement)comp).getMultiSelectElementState();
			if (atts != null && atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue.value")) != null)
			{
				defaultValues.addDefaultValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue.value")));
			}
			((MultiSelectElement)comp).setMultiSelectElementState(defaultValues);
		}
		// Each hidden variable child adds one name and value pair to the current HiddenElement.
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable")) && comp != null && comp instanceof HiddenElement)
		{
			String value = null;
			String name = null;
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.name")) != null)
				{
					name = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.name"));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.value")) != null)
				{
					value = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.value"));
				}
			}
			// name and value stay null when their attributes are missing and are still wrapped in
			// a HiddenElementState and added.
			HiddenElementState hes = new HiddenElementState(name, value);
			((HiddenElement)comp).addHiddenElement(hes);
		}
		
		//apply the useAjax attribute to tables and charts
		if (atts != null && comp != null)
		{
			// The ajax flag uses the menu component's useAjax key and is applied to a Table or
			// Chart whenever any element, child elements included, carries it; Boolean.valueOf
			// treats only true, ignoring case, as true.
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
			{
				boolean ajax = Boolean.valueOf(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))).booleanValue();
				if (comp instanceof Table)
				{
					((Table)comp).setUseAjax(ajax);
				}
				else if (comp instanceof Chart)
				{
					((Chart)comp).setUseAjax(ajax);
				}
			}
		}
		
		//pdf width for tables
		if (comp instanceof Table && atts != null && comp != null)
		{
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")) != null)
			{
				// The pdf width text has to be a decimal integer, such as 300, which is passed on
				// as 300; other text makes Integer.valueOf throw NumberFormatException and the
				// parse stops.
				int pdfWidth = Integer.valueOf(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth"))).intValue();
				((Table)comp).setComponentPdfWidth(pdfWidth);
			}
		}
		
		//pdf width for texts
		if (comp instanceof Text && atts != null && comp != null)
		{
			// Text components take the same pdf width key as tables and follow the same parsing
			// rule.
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth")) != null)
			{
				int pdfWidth = Integer.valueOf(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.pdfWidth"))).intValue();
				((Text)comp).setComponentPdfWidth(pdfWidth);
			}
		}
		
	}
	
	/**
	 * Builds an input component from the type attribute and returns null when atts is null, when
	 * the type is missing, or when the type matches none of the known names. Each branch fills a
	 * state object from attributes and passes it to the component constructor, and handleGCAttrs
	 * is applied last to whichever branch set iComp.
	 */
	protected GraphicalComponent parseInputComponent(Attributes atts, Composite parent, LayoutEditorState state, int index)
	{
		if (atts == null)
		{
			return null;
		}
		
		GraphicalComponent iComp = null;
		String inputType = null;
		// The type text selects the branch below; it is compared case-insensitively with resource
		// strings.
		if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type")) != null)
		{
			inputType = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type"));
		}
		
		if (inputType == null)
		{
			return null;
		}
		
		// Text form and date picker elements read the same textFormElement keys; the date picker
		// branch adds a date format and a current date flag.
		if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement")))
		{
			TextElementState tfes = new TextElementState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")) != null)
				{
					tfes.setVariable(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")) != null)
				{
					tfes.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")));
				}
				// The useAjax key is shared with the menu component.
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
				{
					tfes.setUseAjax(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
				}
				// Target window settings are read after the ajax flag and before the label, using
				// the same helper as every other targetable state.
				handleTargetWindowAttrs(atts, tfes);
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")) != null)
				{
					tfes.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")) != null)
				{
					tfes.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")) != null)
				{
					tfes.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")) != null)
				{
					tfes.setDefaultValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					tfes.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					tfes.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				
			}
			// The text form component receives the filled state through its constructor.
			iComp = new TextFormElement(parent, SWT.NONE, state, index, tfes);
		}
		if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.datePickerElement")))
		{
			DatePickerElementState dpes = new DatePickerElementState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")) != null)
				{
					dpes.setVariable(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.variable")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")) != null)
				{
					dpes.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.target")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
				{
					dpes.setUseAjax(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
				}
				handleTargetWindowAttrs(atts, dpes);
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")) != null)
				{
					dpes.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.text")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")) != null)
				{
					dpes.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.class")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")) != null)
				{
					dpes.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.location")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")) != null)
				{
					dpes.setDefaultValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.dateFormat")) != null)
				{
					dpes.setDateFormat(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.textFormElement.dateFormat")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					dpes.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					dpes.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				// UseCurrentDate is looked up by its literal attribute name rather than through
				// DesignerResources, and attribute names are case sensitive, so the attribute must
				// be spelled exactly this way.
				if (atts.getValue("UseCurrentDate") != null)
				{
					dpes.setUseCurrentDate(new Boolean(atts.getValue("UseCurrentDate")));
				}
			}
			iComp = new DatePickerElement(parent, SWT.NONE, state, index, dpes);
		}


		// The individual checks of a checkbox element arrive later as child elements handled in
		// startElement.
		if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement")))
		{
			CheckboxElementState ces = new CheckboxElementState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.target")) != null)
				{
					ces.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.target")));
				}
				handleTargetWindowAttrs(atts, ces);
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.text")) != null)
				{
					ces.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.text")));
				}
								
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.class")) != null)
				{
					ces.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.class")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.location")) != null)
				{
					ces.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxElement.location")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					ces.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					ces.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
			}
			iComp = new CheckboxElement(parent, SWT.NONE, state, index, ces);
		}
		// Multi select, radio select and checkbox select share one MultiSelectElementState and
		// differ only in the component class chosen after the attributes are read.
		if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement")) || inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.radioSelectElement")) || inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.checkboxSelectElement")))
		{
			MultiSelectElementState msees = new MultiSelectElementState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.variable")) != null)
				{
					msees.setVariable(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.variable")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.ndx")) != null)
				{
					msees.setNDX(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.ndx")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.target")) != null)
				{
					msees.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.target")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax")) != null)
				{
					msees.setUseAjax(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementstyle")) != null)
				{
					msees.setElementStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementstyle")));
				}
				handleTargetWindowAttrs(atts, msees);
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.text")) != null)
				{
					msees.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.text")));
				}
								
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.class")) != null)
				{
					msees.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.class")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.location")) != null)
				{
					msees.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.location")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue")) != null)
				{
					msees.setDefaultValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.defaultValue")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					msees.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					msees.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varprefix")) != null)
				{
					msees.setVariablePrefix(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varprefix")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varsuffix")) != null)
				{
					msees.setVariableSuffix(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.varsuffix")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemprefix")) != null)
				{
					msees.setItemPrefix(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemprefix")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsuffix")) != null)
				{
					msees.setItemSuffix(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsuffix")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsep")) != null)
				{
					msees.setItemSeparator(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.itemsep")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.orientation")) != null)
				{
					msees.setOrientation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.orientation")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.noValueSelectedAction")) != null)
				{
					msees.setNoValueSelectedAction(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.noValueSelectedAction")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementsize")) != null)
				{
					// An element size turns off default sizing: elementsize 5 gives size 5 with
					// useDefaultSize false, while without the attribute default sizing is on.
					// Non-numeric text makes new Integer throw NumberFormatException and the parse
					// stops.
					msees.setElementSize(new Integer(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement.elementsize"))));
					msees.setUseDefaultSize(false);
				}
				else
				{
					msees.setUseDefaultSize(true);
				}
			}
			
			// The final else is reached only for the checkbox select type, because the enclosing
			// condition admits just these three names.
			if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.multiSelectElement")))
			{
				iComp = new MultiSelectElement(parent, SWT.NONE, state, index, msees);
			}
			else if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.radioSelectElement")))
			{
				iComp = new RadioSelectElement(parent, SWT.NONE, state, index, msees);
			}
			else //checkbox
			{
				iComp = new CheckboxSelectElement(parent, SWT.NONE, state, index, msees);
			}
		}
		// A menu component given as an input type reads the same keys as the top-level menu
		// component element.
		if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent")))
		{
			MenuElementState metes = new MenuElementState();
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")) != null)
				{
					metes.setVariable(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.variable")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")) != null)
				{
					metes.setNDX(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.ndx")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")) != null)
				{
					metes.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.target")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
				{
					metes.setUseAjax(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")) != null)
				{
					metes.setElementStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.elementstyle")));
				}
				handleTargetWindowAttrs(atts, metes);
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")) != null)
				{
					metes.setComponentLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.text")));
				}
								
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")) != null)
				{
					metes.setStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.class")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")) != null)
				{
					metes.setLocation(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.location")));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")) != null)
				{
					metes.setDefaultValue(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.defaultValue")));
				}
				

				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					metes.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					metes.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn")) != null)
				{
					metes.setExcludeColumnNames(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.excludecolumn"))));
				}	
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue")) != null)
				{
					metes.setUseFirstValue(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.usefirstvalue"))));
				}
			}			
			// The menu component is created with the completed state, as in the top-level menu
			// branch.
			iComp = new MenuComponent(parent, SWT.NONE, state, index, metes);
		}
		
		// The three flags are computed independently so that one branch can build submit, reset
		// and back buttons.
		boolean isSubmit = inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.submitButtonElement"));
		boolean isReset = inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.resetButtonElement"));
		boolean isBack = inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement"));
		
		if (isSubmit || isReset || isBack)
		{
			ButtonElementState bes = null;
			// Back buttons need the BackButtonElementState subclass for control type and link
			// style; submit and reset buttons share a plain ButtonElementState.
			if (!isBack)
			{
				bes = new ButtonElementState();
			}
			else
			{
				bes = new BackButtonElementState();
			}
			
			if (atts != null)
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.target")) != null)
				{
					bes.setHref(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.target")));
				}
				// Target window settings are read the same way for all three button kinds.
				handleTargetWindowAttrs(atts, bes);
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.text")) != null)
				{
					bes.setButtonLabel(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.text")));
				}
				
				// Back buttons take their button style from a different key than submit and reset
				// buttons.
				if (isBack)
				{
					if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.buttonclass")) != null)
					{
						bes.setButtonStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.buttonclass")));
					}
				}
				else
				{
					if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.class")) != null)
					{
						bes.setButtonStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.abstractButtonElement.class")));
					}
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters")) != null)
				{
					bes.setPassCurrentParameters(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passCurrentParameters"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms")) != null)
				{
					bes.setPassOtherForms(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.passOtherForms"))).booleanValue());
				}
				
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax")) != null)
				{
					bes.setUseAjax(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.menuComponent.useAjax"))));
				}
				
				if (isBack)
				{
					// The cast holds because bes was created as a BackButtonElementState whenever
					// isBack is true.
					BackButtonElementState bbes = ((BackButtonElementState)bes);
					// Control type and link style are applied only when present, leaving the
					// state's own values otherwise.
					String controlType = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.controlType"));
					if (controlType != null)
					{
						bbes.setControlType(controlType );
					}
					String linkType = atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.backButtonElement.linkclass"));
					if (linkType != null)
					{
						bbes.setLinkStyle(linkType);
					}
				}
			}
			
			// The flags are tested in the order submit, reset, back, and the first true one picks
			// the component class.
			if (isSubmit)
			{
				iComp = new SubmitButtonElement(parent, SWT.NONE, state, index, bes);
			}
			else if (isReset)
			{
				iComp = new ResetButtonElement(parent, SWT.NONE, state, index, bes);
			}
			else if (isBack)
			{
				iComp = new BackButtonElement(parent, SWT.NONE, state, index, (BackButtonElementState)bes);
			}
		}
		
		// A hidden element starts without entries; its name and value pairs come from child
		// elements handled in startElement.
		if (inputType.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden")))
		{
			iComp = new HiddenElement(parent, SWT.NONE, state, index);
		}

		// Applied after all branches so it covers whichever one set iComp; when none did,
		// handleGCAttrs returns at once on null.
		handleGCAttrs(atts, iComp);
		
		return iComp;
	}
	
	/**
	 * Copies target window settings onto a TargetableElementState and does nothing for a null
	 * state. The popup-only settings are read only when tes reports asPopup after the aspopup
	 * attribute has been applied: aspopup true with width 640 and height 480 sets those sizes,
	 * aspopup false makes them ignored even if present, and without aspopup the state's existing
	 * flag decides.
	 */
	protected void handleTargetWindowAttrs(Attributes atts, TargetableElementState tes)
	{
		if (tes == null)
		{
			return;
		}
		if (atts != null)
		{
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow")) != null)
			{
				tes.setTarget(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow")));
			}
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.aspopup")) != null)
			{
				// new Boolean gives false for any text other than true, ignoring letter case.
				tes.setAsPopup(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.aspopup"))).booleanValue());
			}
			if (tes.getAsPopup())
			{
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.width")) != null)
				{
					// Width and height have to be decimal integers; other text makes
					// Integer.parseInt throw NumberFormatException and the parse stops.
					tes.setWidth(Integer.parseInt(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.width"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.height")) != null)
				{
					tes.setHeight(Integer.parseInt(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.height"))));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.location")) != null)
				{
					// The location attribute drives the address bar setting.
					tes.setAddressBar(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.location"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.menubar")) != null)
				{
					tes.setMenuBar(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.menubar"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.resizable")) != null)
				{
					tes.setResizable((new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.resizable"))).booleanValue()));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.scrollbars")) != null)
				{
					tes.setScrollBars((new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.scrollbars"))).booleanValue()));
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.status")) != null)
				{
					tes.setStatusBar(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.status"))).booleanValue());
				}
				if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.toolbar")) != null)
				{
					tes.setToolBar(new Boolean(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.toolbar"))).booleanValue());
				}
			}
		}
	}
	
	/**
	 * Applies the alignment and cell style attributes shared by all components, and returns at
	 * once for a null component so callers can pass a result that may be null.
	 */
	protected void handleGCAttrs(Attributes atts, GraphicalComponent comp)
	{
		if (comp == null)
		{
			return;
		}
		//handle some standard AlignableComponent properties
		if (atts != null)
		{
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal")) != null)
			{
				// Alignment text is turned into a value by AlignableComponent's static helpers
				// before it is set.
				comp.setHorizontalAlignment(AlignableComponent.getHorizontalAlignment(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal"))));
			}
			
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical")) != null)
			{
				comp.setVerticalAlignment(AlignableComponent.getVerticalAlignment(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical"))));
			}
			
			//for cell-specific stylesheets
			if (atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")) != null)
			{
				comp.setCellStyle(atts.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.cell.styleclass")));
			}
					
		}
	}

	/**
	 * Finishes elements whose children were collected: it hands the optional code list to an
	 * Arbitrary, attaches a drilldown to the current component, and passes the tab state to a
	 * TabFrame. Each step relies on comp still being the component set when the matching start tag
	 * was handled.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
	{
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.arbitrary")))
		{
			if (comp != null && comp instanceof Arbitrary)
			{
				((Arbitrary)comp).setStates(this.optionalCodeStates);
			}
		}
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown")))
		{
			if (hState != null)
			{
				// Chart and DataLink receive the drilldown through a setter and Table through an
				// add method; for any other component type the drilldown state is not attached
				// anywhere.
				if (comp instanceof Chart)
				{
					((Chart)comp).setDefaultHrefState(hState);
				}
				else if (comp instanceof Table)
				{
					((Table)comp).addDefaultHrefState(hState);
				}
				else if (comp instanceof DataLink)
				{
					((DataLink)comp).setDefaultHrefState(hState);
				}
				// Clearing hState means a mapping element after the drilldown closes finds no
				// drilldown state to add to.
				hState = null;
			}
		}
		// comp is a TabFrame here as long as no child of the tabbed frame created another
		// component, since the tabbed frame's start tag set it.
		if (qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabbedframe")))
		{
			((TabFrame)comp).setTabState(tbfState);
		}
		
	}
	public void endDocument() {}

	
	// ErrorHandler methods
	
	/** Warning. */
	public void warning(SAXParseException ex) {
	    // Warnings and recoverable errors are printed to standard output, and parsing continues.
	    System.out.println("[Warning] "+
	    	formatLocation(ex)+": "+
	    	ex.getMessage());
	}

	/** Error. */
	public void error(SAXParseException ex) {
	    System.out.println("[Error] "+
	    	formatLocation(ex)+": "+
	    	ex.getMessage());
	}

	/** Fatal error. */
	public void fatalError(SAXParseException ex) 
	throws SAXException {
	    // Fatal errors are printed to standard error before the exception is rethrown.
	    System.err.println("[Fatal Error] "+
	    	formatLocation(ex)+": "+
	    	ex.getMessage());
	    // Rethrowing stops the parse; parse() catches the exception and prints its stack trace as
	    // well.
	    throw ex;
	}

	// private methods
	
	/** Returns a string of the location. */
	private String formatLocation(SAXParseException ex) {
	    StringBuffer str = new StringBuffer();
	
	    String systemId = ex.getSystemId();
	    if (systemId != null) {
	    	// A system id with no slash is used whole.
	    	int index = systemId.lastIndexOf('/');
	    	if (index != -1) 
	    		systemId = systemId.substring(index + 1);
	    	str.append(systemId);
	    }
	    str.append(':');
	    str.append(ex.getLineNumber());
	    str.append(':');
	    str.append(ex.getColumnNumber());
	
	    return str.toString();
	
	} // formatLocation(SAXParseException):String
	
	
	/** Set SAX Parser Feature */
	protected static void setFeature(XMLReader parserAdapter, String property, boolean value)
	{
	    // Exceptions, such as a feature the reader does not recognise or support, are swallowed,
	    // so each feature is set on a best-effort basis and the remaining features are still
	    // applied.
	    try
	    {
	    	parserAdapter.setFeature(property, value);
	    }
	    catch(Exception e) {}
	}
}
