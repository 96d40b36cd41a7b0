package branorel.designer.eclipse.editors.layout.widgets;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import branorel.designer.eclipse.resources.DesignerResources;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser for parsing BranoRel specific XML for <variable>
 * tags.  This is used by some console widgets and the
 * preferences to automatically parse the $variable's from
 * BranoRel definitions and either display them to the user
 * or use them to construct a proper XML document.
 *
 */
public class VariableParser extends DefaultHandler
{
    //
    //Fields
    //
    protected String [] variables = null;

    protected Vector        varsVector = null;
    protected boolean       sorted     = false;

    /**
     * Features a parser does not recognise or support throw an exception, which is ignored so
     * parsing goes ahead with that parser's default. The Apache-specific features are not known to
     * every SAX implementation.
     */
    protected static void setFeature(XMLReader reader, String type, boolean val)
    {
        try
        {
            reader.setFeature(type, val);
        }
        catch(Exception e)
        {
        }
    }
    
    //
    //Constructors
    //
    /**
     * Constructor that parses the unsorted <variable> tag values found in the XML
     * gotten from the passed in <code>InputStream</code>
     *
     * @param in <code>InputStream</code> to parse from
     */
    public VariableParser( InputStream in )
    {
        // Variables come back in document order unless sorting is asked for.
        this( in, false );
    }
    
    /**
     * @param in <code>InputStream</code> to parse from
     * @param sort Indicates if the parsed strings should be sorted
     * before they are returned to the user.
     */
    public VariableParser(InputStream in, boolean sort)
    {
        // This must be set before the parse, because endDocument sorts while the parse runs.
        sorted = sort;
        InputSource source = new InputSource( in );
        parseVariables( source );
    }
    
    //
    //Methods
    //
    public String [] getVariables()
    {
        return( variables );
    }
    
    /**
     * This only affects later parses. An array that was already returned is not re-sorted.
     */
    public void setSorted( boolean sort )
    {
        sorted = sort;
    }
    
    /**
     * This parses the variables found in the passed in input stream and
     * returns them in the form of a string array.
     * The stream is not closed.
     */
    public String [] parseVariables( InputStream in )
    {
        return( parseVariables( new InputSource( in ) ) );
    }
    
    /**
     * Parse failures are printed to System.err, not thrown. The result is then whatever variables
     * holds, which is null if startDocument ran but endDocument did not. With a null source
     * nothing is parsed and the previous result is returned.
     */
    public String [] parseVariables( InputSource in )
    {
        try
        {
            if ( in != null )
            {
                //get a parser
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser sp = spf.newSAXParser();
                XMLReader reader = sp.getXMLReader();
                //
                // setting up the feature to the default
                // ... avoid all/any of the validation checking
                setFeature(reader,"http://xml.org/sax/features/validation",false);
                // With namespaces off, qName holds the element name as written in the document,
                // which is what startElement compares against.
                setFeature(reader,"http://xml.org/sax/features/namespaces",false);
                setFeature(reader,"http://apache.org/xml/features/validation/schema",false);
                setFeature(reader,"http://apache.org/xml/features/validation/schema-full-checking",false);
                // do not resolve external entities or DTDs
                setFeature(reader,"http://xml.org/sax/features/external-general-entities",false);
                setFeature(reader,"http://xml.org/sax/features/external-parameter-entities",false);
                setFeature(reader,"http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
                reader.setContentHandler( this );
                // Warnings and errors are only logged. A fatal error is rethrown and ends the
                // parse.
                reader.setErrorHandler( this );
                reader.parse( in );
            }
        }
        catch (Exception e)
        {
            e.printStackTrace( System.err );
        }
        
        return( variables );
    }
    
    /**
     * Fired before all parsing occurs...resets the varible
     * list.
     */
    public void startDocument()
    {
        // This clears the result so a parse that fails partway does not leave a stale array. The
        // array is rebuilt in endDocument.
        variables = null;
        varsVector = null;
    }
    
    /**
     * Collects the name attribute of each variable element, skipping duplicates.
     */
    public void startElement(String namespaceURI, String sName, String qName, Attributes attrs)
    {
        // Element and attribute names come from resources, and the element name is matched without
        // regard to case.
        if ( qName.equalsIgnoreCase(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable")) && attrs != null)
        {
            String value = null;
            // Elements without the name attribute are skipped.
            if ( attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name")) != null )
            {
                value = attrs.getValue(DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.variable.name"));
                
                if ( varsVector == null )
                {
                    varsVector = new Vector();
                }
                
                // Duplicate names are dropped and the first occurrence keeps its place. The
                // contains check is linear, so n names cost about n*n/2 comparisons.
                if ( !varsVector.contains( value ))
                {
                    varsVector.add( value );
                }
            }
        }
    }
    
    public void endElement(String namespaceURI, String sName, String qName)
    {
    }
    
    public void endDocument()
    {
        if ( varsVector != null )
        {
            // After a complete parse the result is never null: a document with no variables gives
            // a zero-length array.
            variables = new String[ varsVector.size() ];
            variables = (String[])varsVector.toArray( variables );
        }
        else
        {
            variables = new String [0];
        }
        
        // Strings sort by char value, so upper case comes before lower case: "Zeta" before
        // "alpha".
        if ( sorted )
            Arrays.sort(variables);
    }
    

    /** Warning. */
    public void warning(SAXParseException ex) {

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
    public void fatalError(SAXParseException ex) throws SAXException {

        System.err.println("[Fatal Error] "+
                           formatLocation(ex)+": "+
                           ex.getMessage());
        // Rethrowing stops the parse. parseVariables catches the exception.
        throw ex;
    }
    
    //
    //Private Methods
    //
    private String formatLocation(SAXParseException e)
    {
        StringBuffer buffer = new StringBuffer();

        String systemId = e.getSystemId();

        if (systemId != null)
        {
            // Only the part after the last '/' is kept. For example, "file:/a/b/chart.xml" at line
            // 3, column 7 gives "chart.xml:3:7", and a missing system id gives ":3:7".
            int index = systemId.lastIndexOf('/');
            if (index != -1)
                systemId = systemId.substring(index + 1);
            buffer.append(systemId);
        }

        buffer.append(':');
        buffer.append(e.getLineNumber());
        buffer.append(':');
        buffer.append(e.getColumnNumber());
        return buffer.toString();
    }
}
