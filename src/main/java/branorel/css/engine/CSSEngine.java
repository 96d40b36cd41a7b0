package branorel.css.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.batik.css.engine.CSSContext;
import org.apache.batik.css.engine.ImportRule;
import org.apache.batik.css.engine.MediaRule;
import org.apache.batik.css.engine.Rule;
import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.StyleRule;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.sac.CSSAndCondition;
import org.apache.batik.css.engine.sac.CSSDescendantSelector;
import org.apache.batik.css.engine.value.Value;
import org.apache.batik.css.engine.value.ValueManager;
import org.apache.batik.css.parser.ExtendedParser;
import org.apache.batik.css.parser.Parser;
import org.apache.batik.dom.AbstractDocument;
import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.dom.GenericDocument;
import org.apache.batik.extension.PrefixableStylableExtensionElement;
import org.apache.batik.util.ParsedURL;
import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.ErrorHandler;
import org.w3c.css.sac.InputSource;
import org.w3c.css.sac.SACMediaList;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;
import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;
import org.w3c.dom.UserDataHandler;

/**
 *
 *The CSSEngine class indexes and stores CSS style information
 * common to all documents which extend AbstractDocument
 * (say, by "using" a document which extends AbstractDocument).
 *The idea is to have this class make it possible to separate style
 * information from a dependent document,
 * so the information can be managed and inherited properly.
 */
public class CSSEngine extends org.apache.batik.css.engine.CSSEngine implements ExternalizableEngine
{
    public static final String DEFAULT_STYLE_ATTRIBUTE = "style";
    public static final String DEFAULT_CLASS_ATTRIBUTE = "class";
    public static final String DEFAULT_TARGET_MEDIA = "all";

    protected ParsedURL cssBase = null;
    protected ParsedURL externalBase = null;
    protected CSSContextAdapter context = null;
    protected boolean resolveURLs = true;

    /**
     * To create an external CSS engine -
     * is a CSS engine which is not tied to a document object.
     * Such an engine can be used to index multiple stylesheets
     * and generate style maps for other subordinate CSS engines.
     * In this case, the external base URL is not needed
     * because the URLs in the stylesheets are not meant to be
     * resolved by the external CSS engine.
     * They are meant to be resolved by the subordinate CSS engines.
     */
    public CSSEngine(ManagerFactory managerFactory, URL cssBaseURL)
    {
        // An external engine only indexes sheets, so URL resolution is switched off after
        // delegation. With no external base, getExternalBase falls back to the CSS base URI.
        this(managerFactory,cssBaseURL,null);
        setResolveURLs(false);
    }

    /**
     * To create an internal CSS engine -
     * This CSS engine is tied to a document object.
     * The external base URL is used by the subordinates
     * to resolve relative URLs in style statements,
     * but otherwise is not accessed by them.
     */
    public CSSEngine(ManagerFactory managerFactory, URL cssBaseURL, URL externalBaseURL)
    {
        // The engine gets its own empty GenericDocument, so it is bound to no caller document and
        // style maps are computed against detached elements.
        this
        (
            managerFactory,
            new GenericDocument(null, new GenericDOMImplementation()),
            cssBaseURL,
            externalBaseURL,
            new Parser()
        );
    }

    public CSSEngine(ManagerFactory managerFactory, Document document, URL cssBaseURL, URL externalBaseURL, ExtendedParser extendedParser)
    {
        // A null URL stays null rather than being wrapped; relative references in parsed sheets
        // resolve against the CSS base.
        this
        (
            managerFactory,
            document,
            (cssBaseURL     == null ? null : new ParsedURL(cssBaseURL    )), // don't end BaseURI paths with '/'!
            (externalBaseURL== null ? null : new ParsedURL(externalBaseURL)), // don't end BaseURI paths with '/'!
            extendedParser,
            new CSSContextAdapter()
        );
    }

    public CSSEngine(ManagerFactory managerFactory, Document document, ParsedURL cssBaseURL, ParsedURL externalBaseURL, ExtendedParser extendedParser,CSSContextAdapter context)
    {
        // The order of the value manager array fixes each property's index in this engine.
        // writeStyleSheet relies on the same factory giving the same order.
        super
        (
            document,
            cssBaseURL,
            extendedParser,
            managerFactory.getValueManagers(),
            managerFactory.getShorthandManagers(),
            null,
            null,
            DEFAULT_STYLE_ATTRIBUTE,
            null,
            DEFAULT_CLASS_ATTRIBUTE,
            true,
            null,
            context
        );

        // The context is bound to this engine only after the super constructor returns; until then
        // its getCSSEngineForElement yields null.
        this.cssBase    = cssBaseURL;
        this.externalBase = externalBaseURL;
        this.context = context;
        this.context.setCSSEngine(this);
    }

    /**
     * Sets the error handler of the parser, if there is a parser.
     */
    public void setErrorHandler(ErrorHandler handler)
    {
        // With no parser the handler is dropped without notice.
        if (parser != null)
        {
            parser.setErrorHandler(handler);
        }
    }

    /**
     * Set URLs as they appear in the style document,
     * or if true (default), resolved into a canonical form
     */
    public void setResolveURLs(boolean resolve)
    {
        resolveURLs = resolve;
    }

    public boolean resolveURLs()
    {
        return resolveURLs;
    }

    public ParsedURL getExternalBase()
    {
        // External engines, and internal ones built without an external base, both answer with the
        // CSS base URI.
        return ( externalBase == null ? getCSSBaseURI() : externalBase);
    }

    /**
     * Create a style sheet from a file containing a style sheet.
     */
    public StyleSheet parseStyleSheet(File styleSheetFile)
        throws DOMException, FileNotFoundException, IOException
    {
        // Sheets read from a file always resolve against cssBase with target media "all", not
        // against the file's own location.
        FileReader fileReader = new FileReader(styleSheetFile);
        StyleSheet style = parseStyleSheet
        (
            new InputSource(fileReader),
            cssBase, // don't end BaseURI paths with '/'!
            DEFAULT_TARGET_MEDIA
        );
        fileReader.close();
        return style;
    }

    /**
     * Create a style sheet from a string containing a style sheet.
     */
    public StyleSheet parseStyleSheet(String styleSheetString)
        throws DOMException
    {
        return parseStyleSheet
        (
            styleSheetString,
            cssBase, // don't end BaseURI paths with '/'!
            DEFAULT_TARGET_MEDIA
        );
    }

    /**
     * Create a style map from a string containing a style sheet.
     * Assumes the cssBaseURL did not change from the last parsing operation.
     */
    public StyleMap getCascadedStyleMap(String obinst, String obtype, String classes, String styleSheetString)
    {
        // Parses with the engine's cssBase; a sheet needing another base should use the overload
        // that takes a ParsedURL.
        return getCascadedStyleMap(obinst,obtype,classes,styleSheetString,cssBase);
    }

    /**
     * Create a style map from a string containing a style sheet.
     * The cssBaseURL is set to the value of cssBaseURL.
     */
    public StyleMap getCascadedStyleMap(String obinst, String obtype, String classes, String styleSheetString, ParsedURL cssBaseURL)
    {
        StyleSheet style = parseStyleSheet
        (
            styleSheetString,
            cssBaseURL, // don't end BaseURI paths with '/'!
            DEFAULT_TARGET_MEDIA
        );

        return getCascadedStyleMap(obinst,obtype,classes,style);
    }

    /**
     * Create a style map from a style sheet.
     */
    public StyleMap getCascadedStyleMap(String obinst, String obtype, String classes, StyleSheet styleSheet)
    {
        return getCascadedStyleMap(obinst,obtype,classes,new StyleSheet[]{styleSheet});
    }

    /**
     * Create a style map from a set of style sheets.
     */
    public StyleMap getCascadedStyleMap(String obinst, String obtype, String classes, StyleSheet[] styleSheets)
    {
        // A detached element is built for matching: obinst becomes its prefix, obtype its local
        // name, classes its class attribute (omitted when null). The engine's document must be an
        // AbstractDocument or the cast fails.
        EngineElement element = new EngineElement
        (
            obinst,
            obtype,
            (AbstractDocument)getDocument(),
            classes
        );
        // One slot per value manager, since property indexes run from 0 to count-1.
        int indexCount = getNumberOfProperties();
        StyleMap styleMap = new StyleMap(indexCount);
        ArrayList rules = new ArrayList();
        // Rules accumulate in array order, so earlier sheets' rules enter the cascade before later
        // ones; an empty array yields an empty style map.
        for (int index = 0; index < styleSheets.length; index++)
        {
            addMatchingRules(rules, styleSheets[index],element, null);
        }

        // assign styles to element
        addRules(element, null, styleMap, rules,StyleMap.USER_AGENT_ORIGIN);

        return styleMap;
    }

    /**
     * Get a list of class names, and optionally, class and element selectors, available
     * in a style sheet file.
     */
    public String[] getClassNames(File styleSheetFile, boolean incElements)
        throws  DOMException, FileNotFoundException, IOException
    {
        return getClassNames(styleSheetFile,incElements,null);
    }

    /**
     * Get a list of filtered class names, and optionally, class and element selectors,
     * available in a style sheet file.
     */
    public String[] getClassNames(File styleSheetFile, boolean incElements, StyleFilter filter)
        throws  DOMException, FileNotFoundException, IOException
    {
        StyleSheet styleSheet = parseStyleSheet(styleSheetFile);
        return getClassNames(styleSheet,incElements,filter);
    }

    /**
     * Get a list of class names, and optionally, class and element selectors, available
     * in a style sheet string.
     */
    public String[] getClassNames(String styleSheetString, boolean incElements)
        throws  DOMException
    {
        return getClassNames(styleSheetString,incElements,null);
    }

    /**
     * Get a list of filtered class names, and optionally, class and element selectors,
     * available in a style sheet string.
     */
    public String[] getClassNames(String styleSheetString, boolean incElements, StyleFilter filter)
        throws  DOMException
    {
        return getClassNames(styleSheetString,cssBase,incElements,filter);
    }

    /**
     * Get a list of class names, and optionally, class and element selectors, available
     * in a style sheet with a reference URL.
     */
    public String[] getClassNames(String styleSheetString, ParsedURL styleSheetBaseURL, boolean incElements, StyleFilter filter)
        throws  DOMException
    {
        StyleSheet styleSheet = parseStyleSheet(styleSheetString,styleSheetBaseURL,DEFAULT_TARGET_MEDIA);
        return getClassNames(styleSheet,incElements,filter);
    }

    /**
     * Builds a list of class names, and optionally, class and element selectors,
     * stored in a style rule for a set of element selectors.
     * Returns null if there are none.
     */
    public static String[] getClassNames(StyleSheet styleSheet, boolean incElements, StyleFilter filter)
    {
        Hashtable classes = getClasses(styleSheet,incElements,filter);
        // No matching names gives null, not an empty array, so callers must check for it.
        int size = classes.keySet().size();
        if (size == 0)return null;
        String[] array = new String[size];
        // The order follows Hashtable iteration and is unspecified.
        classes.keySet().toArray(array);
        return array;
    }

    /**
     * Builds a list of class names, and optionally, class and element selectors,
     * stored in a style rule for a set of element selectors.
     * Recursive.
     */
    public Hashtable getClasses(File styleSheetFile, boolean incElements, StyleFilter filter)
        throws  FileNotFoundException, IOException
    {
        StyleSheet styleSheet = parseStyleSheet(styleSheetFile);
        return getClasses(styleSheet,incElements,filter);
    }

    /**
     * Builds a list of class names, and optionally, class and element selectors,
     * stored in a style rule for a set of element selectors.
     * Recursive.
     */
    public Hashtable getClasses(String styleSheetString, boolean incElements, StyleFilter filter)
    {
        return getClasses(styleSheetString,cssBase,incElements,filter);
    }

    /**
     * Builds a list of class names, and optionally, class and element selectors,
     * stored in a style rule for a set of element selectors.
     * Recursive.
     */
    public Hashtable getClasses(String styleSheetString, ParsedURL styleSheetBaseURL, boolean incElements, StyleFilter filter)
    {
        StyleSheet styleSheet = parseStyleSheet(styleSheetString,styleSheetBaseURL,DEFAULT_TARGET_MEDIA);
        return getClasses(styleSheet,incElements,filter);
    }

    /**
     * Builds a list of class names, and optionally, class and element selectors,
     * stored in a style rule for a set of element selectors.
     * Recursive.
     */
    public static Hashtable getClasses(StyleSheet styleSheet, boolean incElements, StyleFilter filter)
    {
        Hashtable classes = new Hashtable();
        getClasses(classes,styleSheet,incElements,filter);
        return classes;
    }

    /**
     * Builds a list of class names, and optionally, class and element selectors,
     * stored in a style rule for a set of element selectors.
     * Recursive.
     */
    public static void getClasses(Hashtable classes, StyleSheet styleSheet, boolean incElements, StyleFilter filter)
    {
        // Each key maps to the declaration of the rule that defined it; a name seen again is
        // overwritten by the later rule. Rules inside a media block are included whatever its
        // media list says.
        for (int i = 0; i < styleSheet.getSize(); i++)
        {
            Rule rule = styleSheet.getRule(i);
            switch (rule.getType())
            {
                case StyleRule.TYPE :
                    StyleRule styleRule = (StyleRule) rule;
                    StyleDeclaration styles = styleRule.getStyleDeclaration();

                    // A filter returning true skips the whole rule, with all of its selectors.
                    if (filter != null)if (filter.filter(styleRule))break;

                    SelectorList selectors = styleRule.getSelectorList();
                    int nItems = selectors.getLength();
                    for (int r = 0; r < nItems; r++)
                    {
                        Selector selector = selectors.item(r);

                        short selectorType = selector.getSelectorType();
                        switch (selectorType)
                        {
                            case Selector.SAC_CONDITIONAL_SELECTOR :
                                ConditionalSelector csel = (ConditionalSelector) selector;
                                Condition cc = csel.getCondition();
                                String name = null;
                                // A class selector is keyed by its class value without the dot,
                                // e.g. ".axis" gives "axis". Compound conditions are keyed by
                                // their full text; any other single condition is ignored.
                                if (cc.getConditionType() == Condition.SAC_CLASS_CONDITION)
                                {
                                    name = ((AttributeCondition) cc).getValue();
                                    classes.put(name, styles);
                                }
                                else
                                if (cc.getConditionType() == Condition.SAC_AND_CONDITION)
                                {
                                    CSSAndCondition acc = (CSSAndCondition) cc;
                                    name = acc.toString();
                                    classes.put(name, styles);
                                }
                                break;
                            case Selector.SAC_DESCENDANT_SELECTOR :
                                CSSDescendantSelector dcsel = (CSSDescendantSelector) selector;
                                // Descendant selectors are keyed by their full text, not by their
                                // last part.
                                String cname = dcsel.toString();
                                classes.put(cname, styles);
                                break;
                            case Selector.SAC_ELEMENT_NODE_SELECTOR :
                                // Element selectors count only when incElements is set, and a null
                                // local name is not stored.
                                if (!incElements)break;
                                ElementSelector esel = (ElementSelector) selector;
                                String tag = esel.getLocalName();
                                if(tag != null)classes.put(tag, styles);
                                break;
                        }
                    }
                    break;

                case MediaRule.TYPE :
                case ImportRule.TYPE :
                    // In Batik an import rule is a MediaRule and a MediaRule is a StyleSheet, so
                    // both recurse with the same table and filter.
                    getClasses(classes,(MediaRule) rule, incElements, filter);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes a selector as text. A conditional selector on the universal
     * element '*' is written as its condition alone.
     */
    public static String  writeSelector(Selector selector)
    {
        switch(selector.getSelectorType())
        {
            case Selector.SAC_CONDITIONAL_SELECTOR :
               ConditionalSelector cSel = (ConditionalSelector) selector;
               Selector sSel = cSel.getSimpleSelector();
               // This break leaves only the switch, so any other simple selector is written as
               // plain text below.
               if(sSel.getSelectorType()!= Selector.SAC_ELEMENT_NODE_SELECTOR)break;
               // E.g. a selector whose text is "*.title" is written as ".title", while "p.title"
               // is written unchanged.
               if(String.valueOf(sSel).equals("*"))
               {
                   return String.valueOf(cSel.getCondition());
               }
        }
        return String.valueOf(selector);
    }

    /**
     * Writes out a style sheet back into text. Does not write original format, just list format.
     * Selectors are written as described in the writeSelector method.
     */
    public static String writeStyleSheet(ManagerFactory managerFactory, StyleSheet styleSheet)
    {
        // Declarations store property indexes, looked up positionally here, so the factory must be
        // the one that built the parsing engine.
        ValueManager[] valueManagers = managerFactory.getValueManagers();
        StringBuffer text = new StringBuffer();
        for(int i = 0; i < styleSheet.getSize(); i++)
        {
            Rule rule = styleSheet.getRule(i);
            switch (rule.getType())
            {
                case StyleRule.TYPE :
                    {
                        SelectorList selectors = ((StyleRule) rule).getSelectorList();
                        if(selectors != null)
                        {
                            // A non-null selector list is taken to hold at least one selector.
                            text.append(writeSelector(selectors.item(0)));
                            for (int s = 1; s < selectors.getLength(); s++)
                            {
                                text.append(", ");
                                text.append(writeSelector(selectors.item(s)));
                            }
                        }
                        text.append(" {\n");
                        StyleDeclaration declarations = ((StyleRule) rule).getStyleDeclaration();
                        if(declarations != null)
                        {
                            for (int d = 0; d < declarations.size(); d++)
                            {
                                text.append(valueManagers[declarations.getIndex(d)].getPropertyName());
                                text.append(": ");
                                // Values are written in their own text form.
                                text.append(declarations.getValue(d));
                                text.append(";\n");
                            }
                        }
                        text.append("}\n");
                    }
                    break;
                case MediaRule.TYPE :
                    // Media names follow space-separated, e.g. "@media print screen {".
                    text.append("@media");
                    SACMediaList mediaList = ((MediaRule) rule).getMediaList();
                    if(mediaList != null)
                    {
                        for (int m = 0; m < mediaList.getLength(); m++)
                        {
                            text.append(' ');
                            text.append(mediaList.item(m));
                        }
                    }
                    text.append(" {\n");
                    // A media rule is itself a style sheet, so its body is written recursively
                    // with the same managers.
                    text.append(writeStyleSheet(managerFactory,(StyleSheet) rule));
                    text.append("}\n");
                    break;

                case ImportRule.TYPE :
                    // Import rules are written in their own text form and are not expanded.
                    text.append(rule.toString(null));
                    break;
                default:
                    break;
            }
        }
        return text.toString();
    }

    /**
     * Test driver: parses a fixed local file with URL resolution off and prints every key found by
     * getClasses, numbered from 0.
     */
    public static void main(String[] args)
    {
        File testFile = null;
        testFile = new File("C:\\Data\\styles.css");
        URL testURL = null;
        try
        {
            testURL = testFile.toURL();
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return;
        }
        StyleSheet cssSheet = new StyleSheet();
        CSSEngine newEngine = null;
        try
        {
            newEngine = new CSSEngine
            (
                branorel.css.engine.value.cdl.ManagerFactory.getDefaultCDLManagerFactory(),
                testURL,null
            );
            newEngine.setResolveURLs(false);
            cssSheet = newEngine.parseStyleSheet(new ParsedURL(testURL), "all");
        }
        catch (org.w3c.dom.DOMException e)
        {
            System.out.println(e.getMessage());
            e.printStackTrace();
            return;
        }
        //For test purposes get and print styles from engine
        Hashtable classes = getClasses(cssSheet,true,null);
        Iterator iter = classes.keySet().iterator();
        int count = 0;
        while (iter.hasNext())
        {
            String cln = (String) iter.next();
            System.out.println("#" + count + " = " + cln);
            count++;
        }
    }

    //**************************************************************************
    //**** CSS context used by the engine **************************************
    //**************************************************************************
    static class CSSContextAdapter implements CSSContext
    {
        /**
         * Set by the engine constructor after its super call; null before that.
         */
        protected CSSEngine engine;

        /**
         * Sets the CSS engine this context belongs to.
         */
        public void setCSSEngine(CSSEngine engine)
        {
            this.engine = engine;
        }

        /**
         * Allows access to any external resource.
         * @param resourceURI the resource URI
         * @param referencURI the reference URI of the referencing document
         */
        public void checkLoadExternalResource
        (
            ParsedURL resourceURI,
            ParsedURL referencURI)
        {
        }

        /**
         * Returns the given font-weight value unchanged.
         */
        public float getBolderFontWeight(float f)
        {
            // Weights pass through, so bolder and lighter resolve to the weight given.
            return f;
        }

        /**
         * Returns the given font-weight value unchanged.
         */
        public float getLighterFontWeight(float f)
        {
            return f;
        }

        /**
         * Returns the medium font-size value.
         */
        public float getMediumFontSize()
        {
            return 12f;
        }

        /**
         * Returns the block-width value.
         */
        public float getBlockWidth(Element e)
        {
            // The element argument is ignored, so every element gets the same fixed block size.
            return 1f;
        }

        /**
         * Returns the block-height value.
         */
        public float getBlockHeight(Element e)
        {
            return 10f;
        }

        /**
         * Returns the pixel to mm factor.
         */
        public float getPixelToMillimeter()
        {
            return 10f;
        }

        /**
         * Returns the pixel unit to millimeter conversion factor.
         */
        public float getPixelUnitToMillimeter()
        {
            return 10f;
        }

        /**
         * Returns the default font-family value.
         */
        public Value getDefaultFontFamily()
        {
            // No default font family or system colors are supplied; every identifier gets null.
            return null;
        }

        /**
         * Returns the system colors.
         */
        public Value getSystemColor(String ident)
        {
            return null;
        }

        /**
         * Indicates if the UA provided a user stylesheet and if it possibly
         * modifies CSS property value cascading.
         */
        public boolean isDynamic()
        {
            return true;
        }

        /**
         * Indicates if the UA is capable of interactions.
         */
        public boolean isInteractive()
        {
            return true;
        }

        /**
         * Indicates which CSS engine supports then CSS properties for the
         * specified element.
         */
        public org.apache.batik.css.engine.CSSEngine getCSSEngineForElement(Element elt)
        {
            // Every element, whatever its type, is handled by this one engine.
            return engine;
        }
    }

    //**************************************************************************
    //**** Engine element class used for parsing style format ******************
    //**************************************************************************
    static class EngineElement extends PrefixableStylableExtensionElement
    {
        /**
         * The local name.
         */
        protected String name = null;

        /**
         * The user data.
         */
        protected Hashtable userData = new Hashtable();

        /**
         * Creates a new element.
         * @param p The prefix.
         * @param ln The local name
         * @param owner The owner document
         */
        public EngineElement(String p, String ln, AbstractDocument owner)
        {
            this(p,ln,owner,null);
        }

        /**
         * Creates a new element.
         * @param p The prefix.
         * @param ln The local name
         * @param owner The owner document
         * @param classes The class attribute value, or null
         */
        public EngineElement(String p, String ln, AbstractDocument owner, String classes)
        {
            super(p, owner);
            // The superclass keeps only the prefix, so the local name is stored here for
            // getLocalName.
            name = ln;
            if(classes !=  null)
            {
                // Stored under the same class attribute name the engine was built with, so class
                // selectors can match it.
                setAttributeNS(null, DEFAULT_CLASS_ATTRIBUTE, classes);
	        }
        }

        /**
         * Returns the local name of this element.
         */
        public String getLocalName() { return name; }

        /**
         * Creates a new element of the same type as this element.
         */
        public Node newNode() { return new EngineElement(null,null,null); }

        /**
         * DOM: Implements {@link Node#isDefaultNamespace(String)}.
         */
        public boolean isDefaultNamespace(String namespaceURI)
        {
            return false;
        }

        /**
         * DOM: Implements {@link Node#lookupPrefix(String)}.
         */
        public String lookupPrefix(String namespaceURI)
        {
            return null;
        }

        /**
         * DOM: Implements {@link Node#lookupNamespaceURI(String)}.
         */
        public String lookupNamespaceURI(String prefix)
        {
            return null;
        }

        /**
         * DOM: Implements {@link Node#isEqualNode(Node)}.
         */
        public boolean isEqualNode(Node arg)
        {
            // arg must not be null. Only node name, local name, namespace, prefix and value are
            // compared; attributes and children are not.
            if (arg == this) return true;
            if (arg.getNodeType() != getNodeType()) return false;

            // Test node name, local name, namespace URI, and prefix
            if (getNodeName() == null)
            {
                if (arg.getNodeName() != null) return false;
            }
            else if (!getNodeName().equals(arg.getNodeName())) return false;
            if (getLocalName() == null)
            {
                if (arg.getLocalName() != null) return false;
            }
            else if (!getLocalName().equals(arg.getLocalName())) return false;
            if (getNamespaceURI() == null)
            {
                if (arg.getNamespaceURI() != null) return false;
            }
            else if (!getNamespaceURI().equals(arg.getNamespaceURI())) return false;
            if (getPrefix() == null)
            {
                if (arg.getPrefix() != null) return false;
            }
            else if (!getPrefix().equals(arg.getPrefix())) return false;

            // Test node value
            if (getNodeValue() == null)
            {
                if (arg.getNodeValue() != null) return false;
            }
            else if (!getNodeValue().equals(arg.getNodeValue())) return false;

            return true;
        }

        /**
         * DOM: Implements {@link Node#isSameNode(Node)}.
         */
        public boolean isSameNode(Node arg)
        {
            if (this == arg) return true;
            else return false;
        }

        /**
         * DOM: Implements {@link Node#setUserData(String,Object,UserDataHandler)}.
         */
        public Object setUserData(String key, Object data, UserDataHandler handler)
        {
            // Hashtable rejects null keys and values, so both must be non-null. The handler is not
            // kept; the previous data for the key is returned.
            return userData.put(key, data);
        }

        /**
         * DOM: Implements {@link Node#getUserData(String)}.
         */
        public Object getUserData(String key)
        {
            return userData.get(key);
        }

        /**
         * DOM: Implements {@link Node#getFeature(String,String)}.
         */
        public Object getFeature(String feature, String version)
        {
            return (isSupported(feature, version)) ? this : null;
        }

        /**
         * Sets the text content of this node as its node value.
         */
        public void setTextContent(String text) throws DOMException
        {
            setNodeValue(text);
        }

        /**
         * Returns the node value of this node as its text content.
         */
        public String getTextContent() throws DOMException
        {
            return getNodeValue();
        }

        /**
         * Position this node in the document compared to another node.
         * Always returns 0.
         */
        public short compareDocumentPosition(Node other) throws DOMException
        {
            return 0;
        }

        /**
         * The absolute base URI of this node. Always null.
         */
        public String getBaseURI()
        {
            return null;
        }

        /**
         * Does nothing.
         */
        public void fireDOMAttrModifiedEvent
        (    String name
        ,    Attr node
        ,    String oldv
        ,    String newv
        ,    short change
        )
        {
        }

        /**
         * Does nothing.
         */
        public void setIdAttributeNode(Attr attr, boolean isId)
        {
        }

        /**
         * Does nothing.
         */
        public void setIdAttribute(String attrName, boolean isId)
        {
        }

        /**
         * Does nothing.
         */
        public void setIdAttributeNS(String namespaceURI, String localName, boolean isId)
        {
        }

        /**
         * Returns information about the type of attribute.
         * Always null.
         */
        public TypeInfo getSchemaTypeInfo()
        {
            return null;
        }
    }
    //**************************************************************************
}
