/*
 * Extends Batik's SVG generator so that drawing can be wrapped in nested groups, each of which can
 * carry a filter, and so that placeholder paths and filters can be emitted now and rewritten later
 * by id. beginGroup saves the current top-level group element on a stack. endGroup names the group
 * drawn since then, records it as MarkupData under its GroupType, attaches it under the saved
 * element and makes that element top-level again, so every beginGroup needs a matching endGroup.
 * Copies made by create() share the group stack, the recorded groups and the id counter with their
 * source. output runs the markup generators over the recorded groups, embeds their scripts and
 * serializes the root.
 */
package branorel.common.image.svg.animation;

import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImageOp;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import branorel.common.image.svg.animation.generator.MarkupGenerator;
import branorel.graphics.animation.Animatable;
import branorel.graphics.animation.Filter;
import branorel.graphics.animation.GroupData;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;
import branorel.util.NFDebug;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.CachedImageHandlerBase64Encoder;
import org.apache.batik.svggen.ExtensionHandler;
import org.apache.batik.svggen.SVGCompositeDescriptor;
import org.apache.batik.svggen.SVGFilterDescriptor;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGGraphics2D;
import org.apache.batik.svggen.SVGGraphics2DIOException;
import org.apache.batik.svggen.SVGGraphics2DRuntimeException;
import org.apache.batik.svggen.SVGPaintDescriptor;
import org.apache.batik.svggen.SVGPath;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AnimSVGGraphics2D extends SVGGraphics2D implements Animatable {

    /**
     * Stack entry holding the top-level group element that was active when beginGroup ran, plus
     * the filter, if any, that endGroup will attach to the group drawn in between.
     */
    private static class Group {
        private Element element;
        private SVGFilterDescriptor filterDescriptor;
        private Group(Element element) {
            this(element, null);
        }
        private Group(Element element, SVGFilterDescriptor filterDescriptor) {
            this.element = element;
            this.filterDescriptor = filterDescriptor;
        }
        private Element getElement() {
            return element;
        }
        private SVGFilterDescriptor getFilterDescriptor() {
            return filterDescriptor;
        }
        private void setFilterDescriptor(SVGFilterDescriptor filterDescriptor) {
            this.filterDescriptor = filterDescriptor;
        }
    }

    /**
     * Shared by reference with every copy made by create(), so a group begun through one of them
     * is closed in last-in first-out order with groups begun through the others.
     */
    private Stack<Group> groupStack = new Stack<Group>();

    /**
     * Every group closed by endGroup, kept in closing order under its GroupType; shared with
     * copies and later handed to the MarkupContext by markup.
     */
    private Map<GroupType,ArrayList<MarkupData>> idsToGroupLists = new HashMap<GroupType,ArrayList<MarkupData>>();

    /**
     * Only the counter of the graphics at the top of the parent chain is ever read or changed;
     * copies forward both counter calls to their parent.
     */
    private int counter = 0;
   
    /**
     * Null for graphics built by the no-argument constructor; set to the source graphics by the
     * copy constructor.
     */
    private AnimSVGGraphics2D parent = null;
   
    /*Stores all patchable elements, keyed by their id */
    protected HashMap<String, Element> patchableElements = new HashMap<String, Element>();

    public static final String ID_PREFIX_PATH = "path";
    public static final String ID_PREFIX_G = "g";

    public AnimSVGGraphics2D() {
        // The false flag keeps text as SVG text rather than converting it to outlines.
        super(createContext(), false);
    }

    /* Create a default SVGGeneratorContext with radial gradient support and base64 image encoding */
    protected static SVGGeneratorContext createContext() {
        // Each call builds its own DOM document with an svg root, so each no-argument instance
        // writes into a separate tree.
        Document document = GenericDOMImplementation.getDOMImplementation().createDocument(null, "svg", null);
        SVGGeneratorContext ctx = SVGGeneratorContext.createDefault(document);
        ctx.setComment(null);
        ctx.setExtensionHandler(new ExtensionHandler() {

            // A handler that returns null leaves the case to Batik's own conversion.
            public SVGCompositeDescriptor handleComposite(Composite composite, SVGGeneratorContext svggeneratorcontext) {
               return null;
           }

            public SVGFilterDescriptor handleFilter(BufferedImageOp bufferedimageop, Rectangle rectangle, SVGGeneratorContext svggeneratorcontext) {
                return null;
            }

            public SVGPaintDescriptor handlePaint(Paint paint, SVGGeneratorContext svggeneratorcontext) {
                // Radial gradients are converted by SVGRadialGradient; every other paint falls
                // back to Batik.
                if (paint instanceof RadialGradientPaint) {
                    return new SVGRadialGradient(svggeneratorcontext).toSVG((RadialGradientPaint) paint);
                } else {
                    return null;
                }
            }
        });
        // Raster images are embedded inline as base64 data, and repeated images are cached.
        ctx.setGenericImageHandler(new CachedImageHandlerBase64Encoder());
        return ctx;
    }

    public AnimSVGGraphics2D(AnimSVGGraphics2D g){
        super(g);
        // The group stack and recorded groups are shared, not copied. patchableElements is not
        // carried over, so an id returned by a copy's patch methods must be patched through that
        // same copy.
        groupStack = g.groupStack;
        idsToGroupLists = g.idsToGroupLists;
        parent = g;
    }

    /**
     * Creates a new AnimSVGGraphics2D instance.
     */
    public Graphics create(){
        return new AnimSVGGraphics2D(this);
    }

    /**
     * Simple method to begin a group with no Filter attached.
     */
    public void beginGroup( ) {
        beginGroup( (SVGFilterDescriptor) null );
    }

    /** Begin a patchable animation filter group.  Save the returned id. */
    public String beginPatchableFilterGroup()  {
        // A default Filter is converted right away, so the group has a filter reference at once.
        // Its def element is registered as patchable, so patchFilter can later rewrite it in place
        // or removePatchableFilter can drop it.
        SVGFilterDescriptor sfd = SVGFilter.toSVG(super.generatorCtx, new Filter());
        beginGroup(sfd);
        return putPatch(sfd.getDef());
    }

    public void beginGroup( Filter filter ) {
        SVGFilterDescriptor sfd = SVGFilter.toSVG(super.generatorCtx, filter);
        beginGroup(sfd);
    }

    /**
     * Begin a group of drawn objects whose style params are passed in with a
     * Filter.  These can be accessed by the generator for each object.  Use
     * the endGroup methods to specify additional parameters for animation.
     */
    public void beginGroup( SVGFilterDescriptor sfd ) {
        // The filter def goes into the definitions now, while the group itself is tagged with the
        // filter value only when endGroup runs.
        if (sfd != null) {
            Element filterDef = sfd.getDef();
            domTreeManager.addOtherDef(filterDef);
        }
        // getTopLevelGroup hands back the element built so far and Batik starts a fresh top-level
        // group, so later drawing collects in the new group until endGroup reattaches it under the
        // saved element.
        pushGroup( new Group(getTopLevelGroup(), sfd) );
    }

    /** Draw a path that can be patched.  Save the returned id. */
    public String drawPatchableShape( ) {
        // 1 = draw (stroke)
        return createPatchableShape( (short) 1 );
    }

    /** Fill a path that can be patched.  Save the returned id. */
    public String fillPatchableShape() {
        // 16 = fill
        return createPatchableShape( (short) 16 );
    }

    /** Use an empty path to keep patchable styling consistent */
    protected String createPatchableShape( short paintType ) {
        // A path with a single move-to gives a valid d attribute that draws nothing. The element
        // takes on the current styling now, while its geometry is filled in later by patchShape or
        // patchShapes.
        GeneralPath genPath = new GeneralPath();
        genPath.moveTo(0f, 0f);
        Element pathElement = super.shapeConverter.toSVG(genPath);

        // Apply a unique ID
        pathElement.setAttributeNS(null, SVG_ID_ATTRIBUTE,
                    super.generatorCtx.getIDGenerator().generateID(AnimSVGGraphics2D.ID_PREFIX_PATH));

        // Added through the group manager so that it gets the current graphics-state styling for
        // the given paint type, like an ordinary draw or fill.
        super.domGroupManager.addElement(pathElement, paintType);

        // Save the element so we can patch it later
        return putPatch( pathElement );
    }

    protected String putPatch( Element element ) {
        String id = element.getAttributeNS(null, SVG_ID_ATTRIBUTE);
        // If two elements carry the same id, the later put replaces the earlier entry.
        patchableElements.put(id, element);
        return id;
    }

    public void patchShape( String pathId, Shape shape ) {
        // Every patch and remove call takes the id out of the map, so an id can be used only once;
        // later calls with it do nothing.
        Element patchable = patchableElements.remove(pathId);
        if (patchable != null) {
            //Add new Commands
            patchable.setAttributeNS(null, SVG_D_ATTRIBUTE,
                SVGPath.toSVGPathData(shape, super.generatorCtx) );
        }
    }

    /**
     * Expands one placeholder into one g wrapper per shape, each appended to the placeholder's
     * parent. For three shapes, the detached placeholder gets the first path data and goes into
     * the first g; two deep copies of it, stripped of id and d and given fresh path ids, go into
     * the second and third. An empty list only drops the id and leaves the placeholder where it
     * is.
     */
    public void patchShapes( String pathId, List<Shape> shapes, List<String[][]> attributeList, AffineTransform transform ) {
        Element patchable = patchableElements.remove(pathId);
        if (patchable != null) {
            //Add new Commands
            Element pathPatch = (Element) patchable.getParentNode();
            Element pathElement = null;
            if (shapes.size() > 0) {
                // The template is cloned before the loop, while the placeholder still has its
                // styling attributes, so that shapes after the first share that styling.
                pathElement = (Element) getDOMFactory().importNode(patchable, true);
                pathElement.removeAttributeNS(null, SVG_ID_ATTRIBUTE);
                pathElement.removeAttributeNS(null, SVG_D_ATTRIBUTE);
            }
            for (int i=0; i<shapes.size(); i++) {
                Element g = getDOMFactory().createElementNS(SVG_NAMESPACE_URI, SVG_G_TAG);
                g.setAttributeNS(null, SVG_ID_ATTRIBUTE,
                        super.generatorCtx.getIDGenerator().generateID(AnimSVGGraphics2D.ID_PREFIX_G));
                Element p = patchable;
                if (i > 0) { //i=0,i.e. the first case, is the patchable created with createPatchableShape
                     p = (Element) getDOMFactory().importNode(pathElement, true);
                     p.setAttributeNS(null, SVG_ID_ATTRIBUTE,
                        super.generatorCtx.getIDGenerator().generateID(AnimSVGGraphics2D.ID_PREFIX_PATH));
                } else {
                    patchable.getParentNode().removeChild(patchable);
                }
                // When a transform is given, each shape is transformed before conversion, so the
                // path data holds final coordinates and no transform attribute is written.
                p.setAttributeNS(null, SVG_D_ATTRIBUTE,
                    SVGPath.toSVGPathData(transform == null ? shapes.get(i) : transform.createTransformedShape(shapes.get(i)), super.generatorCtx) );

                // Add any external path attributes
                String[][] attributes = attributeList != null && i < attributeList.size() ? attributeList.get(i) : null;
                if (attributes != null) {
                    for(int j=0;j<attributes.length;j++) {
                        // Ignore attribute entries that are null so that the developer can sparsely populate
                        // the attribute array without their need to know what the defaults are.
                        if (attributes[j] != null) {
                            // Each entry is read as namespace URI, qualified name and value, and
                            // it is set on the g wrapper, not on the path.
                            g.setAttributeNS(attributes[j][0], attributes[j][1], attributes[j][2]);
                        }
                    }
                }

                g.appendChild(p);
                pathPatch.appendChild(g);
            }
        }
    }

    public void removePatchableShape( String pathId ) {
        Element patchable = patchableElements.remove(pathId);
        if (patchable != null) {
            // The placeholder is detached, so nothing is drawn for it.
            patchable.getParentNode().removeChild(patchable);
        }
    }

    public void patchFilter(String id, Filter filter ) {
        Element element = patchableElements.remove(id);
        if (element != null) {
            // The existing def element is rewritten, so group filter attributes that already point
            // at its id still resolve.
            SVGFilter.toSVG(super.generatorCtx, filter, element);
        }
    }

    /**
     * Undoes a patchable filter group. The reference url(#id) is rebuilt from the def's id,
     * cleared from open groups and from elements beside the defs, and then the def itself is
     * removed.
     */
    public void removePatchableFilter(String id) {
        Element element = patchableElements.remove(id);
        if (element != null) {
            StringBuffer filter = new StringBuffer("url(");
            filter.append( "#" );
            filter.append( element.getAttributeNS(null, SVG_ID_ATTRIBUTE) );
            filter.append( ")" );
            String filterValue = filter.toString();

            //Remove from any active groups that are still on the stack
            for (int i=0; i< groupStack.size(); i++) {
                Group group = groupStack.get(i);
                if (group.getFilterDescriptor() != null) {
                    if (filterValue.equals(group.getFilterDescriptor().getFilterValue())) {
                        group.setFilterDescriptor(null);
                    }
                }
            }

            //Remove from any active elements in the dom
            Node def = element.getParentNode(); //Defs
            // Only the direct children of the element holding the defs are checked. If the defs
            // have no parent, this scan is skipped.
            Node g = def.getParentNode(); //Active g element that contains the filter def
            NodeList children = g == null ? null : g.getChildNodes();
            for (int i=0; children != null && i<children.getLength(); i++) {
                Node child = children.item(i);
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element el = (Element) child;
                    if (el.hasAttributeNS(null, SVG_FILTER_ATTRIBUTE)) {
                        if (filterValue.equals( el.getAttributeNS(null, SVG_FILTER_ATTRIBUTE) )) {
                            el.removeAttributeNS(null, SVG_FILTER_ATTRIBUTE);
                        }
                    }
                }
            }

            element.getParentNode().removeChild(element);
        }
    }

    private void pushGroup( Group fd ) {
        groupStack.push(fd);
    }

    private Group popGroup () {
        return groupStack.pop();
    }

    /**
     * Returns the live shared map, not a copy.
     */
    public Map<GroupType,ArrayList<MarkupData>> getIdsToGroupLists(){
        return idsToGroupLists;
    }

    public int getCounter(){
        // Because the call climbs the parent chain, every copy sees one counter.
        if(parent == null)
            return counter;
        else
            return parent.getCounter();
    }

    public int getNextCounter(){
        // The pre-increment makes the first value 1, so the first auto-named group of a type ends
        // in _1.
        if(parent == null)
            return ++counter;
        else
            return parent.getNextCounter();
    }

    public void endGroup( GroupType type ) {
        // The id is the type's string form, an underscore and the next shared counter; the third
        // auto-named group overall gets <type>_3 whatever its type.
        endGroup( type, type + "_" + getNextCounter() );
    }

    public void endGroup( GroupType type, String groupId ) {
        // A fresh mutable map lets addAdditionalData add entries to this group later.
        endGroup( type, groupId, new HashMap<String,String>() );
    }

    public void endGroup( GroupType type, Map<String,String> params ) {
        endGroup( type, type + "_" + getNextCounter(), params );
    }

    /**
     * Finish a group with your own id and additional parameters.
     * @param type
     * @param id
     * @param params
     */
    public void endGroup( GroupType type, String id, Map<String,String> params ) {
        // The element drawn since the matching beginGroup is named and recorded with params, then
        // attached under the element saved on the stack. It is tagged with the saved filter value,
        // if any, and the saved element becomes the top-level group again.
        Element g = getTopLevelGroup();
        g.setAttributeNS(null, SVG_ID_ATTRIBUTE, id);
        MarkupData mrk = new MarkupData(g,params);
        addMarkupData(mrk, type);
        Group group = popGroup();
        //Attach parent group to grandparent (same as endGroup )
        group.getElement().appendChild(g);
        if (group.getFilterDescriptor() != null) { //Attach filter for this group
            g.setAttributeNS(null, SVG_FILTER_ATTRIBUTE, group.getFilterDescriptor().getFilterValue() );
        }
        setTopLevelGroup(group.getElement());
    }

    /**
     * Merges params into every recorded group of this type whose id starts with id, overwriting
     * existing keys. The test is a prefix match, so <type>_1 also matches <type>_10 and <type>_11.
     * Nothing happens when no group of the type exists.
     */
    public void addAdditionalData(GroupType type, String id, Map<String, String> params) {
        ArrayList<MarkupData> groupList = getIdsToGroupLists().get(type);
        if(groupList == null || groupList.isEmpty()){
            return;
        }

        for(MarkupData md:groupList){
            if(md.getElement().getAttributeNS(null, SVG_ID_ATTRIBUTE).startsWith(id)){
                for(String key:params.keySet()){
                    md.getParams().put(key,params.get(key));
                }
            }
        }
    }

    /**
     * The list for a type is created on its first group.
     */
    private void addMarkupData(MarkupData mrk, GroupType type){
        Map<GroupType,ArrayList<MarkupData>> map = getIdsToGroupLists();
        ArrayList<MarkupData> groups = map.get(type);
        if(groups == null){
            groups = new ArrayList<MarkupData>();
            map.put(type, groups);
        }
        groups.add(mrk);
    }

    public  Element getRoot(Element svgGElement) {
        Element root = super.getRoot(svgGElement);
        // When a canvas size is set, a 400 by 300 canvas gives viewBox 0 0 400 300, so the drawing
        // scales with the displayed size of the element.
        if(super.svgCanvasSize != null){
            root.setAttributeNS(null, SVG_VIEW_BOX_ATTRIBUTE, new StringBuffer("0 0 ").append(super.svgCanvasSize.width).append(" ").append(super.svgCanvasSize.height).toString());
        }
        return root;
    }

    public void output(MarkupContext context, Element root, Writer writer,
                       boolean escaped, String encoding, boolean indent,
                       boolean writeXmlDecl, boolean writeDocType)
    throws SVGGraphics2DIOException, SVGGraphics2DRuntimeException {
        // The root's position is saved first, because appending it to the fragment detaches it;
        // the finally block puts it back before its old next sibling, or at the end, whether or
        // not the export succeeded.
        Node parent = root.getParentNode();
        Node nextSibling = root.getNextSibling();
        try {
            markup(root, context);

            /*
             * Declare the default SVG namespace and the xlink namespace on the root element.
             */
            root.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns","http://www.w3.org/2000/svg");
            root.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:xlink","http://www.w3.org/1999/xlink");
            /* For fragments, use a document fragment instead of the svg element. */
            Document d = root.getOwnerDocument();
            DocumentFragment df = d.createDocumentFragment();
            df.appendChild(root);
            if (escaped) {
                SVGCSSStyler.style(df);
            }

            // Write the file
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.VERSION, "1.0");
            if (encoding != null) {
                transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
            }
            // The flag is inverted because the transformer property asks whether to omit the
            // declaration.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, writeXmlDecl ? "no" : "yes");
            if (writeDocType) {
                transformer.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, "-//W3C//DTD SVG 1.0//EN");
                transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "http://www.w3.org/TR/2001/REC-SVG-20010904/DTD/svg10.dtd");
            }
            transformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
            if (indent) {
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            }

            transformer.transform(new DOMSource(df), new StreamResult(writer));
            writer.flush();

        } catch (IOException e) {
            // Errors are passed to the generator context's error handler instead of being thrown
            // from here.
            super.generatorCtx.getErrorHandler().handleError(new SVGGraphics2DIOException(e));
        } catch (Exception e) {
            super.generatorCtx.getErrorHandler().handleError(new SVGGraphics2DRuntimeException(e));
        } finally {
            // Put the root element back where it was before the export.
            if(parent != null){
                if(nextSibling == null)
                    parent.appendChild(root);
                else
                    parent.insertBefore(root, nextSibling);
            }
        }
    }

    /**
     * Invokes the Markup Generators from the GroupFactory associated to
     * the group types of the context's group list.
     *
     * @param root The SVG Element that will be the parent of all of the animation elements.
     * @param context The MarkupContext describing the chart to be animated.
     * @throws Exception
     */
    protected void markup(Element root, MarkupContext context) throws Exception {
        // Generators get the groups recorded by endGroup before any of them run. Scripts are
        // deduplicated by path in first-use order: common.js comes first, each other path is added
        // once even when several groups use it, and all of them end up in a single script element.
        context.setGroups(getIdsToGroupLists());
        try {
            StringBuffer javascript = new StringBuffer();
            Set<String> scriptPaths = new LinkedHashSet<String>();

            loadScripts(new String[]{"js/common.js"}, scriptPaths, javascript);

            List<GroupData> groupList = context.getGroupList();
            for(GroupData data : groupList){
                // This marks the current group, which the generator and the lookup helpers read
                // from the context.
                context.setGroupData(data);
                MarkupGenerator generator = GroupFactory.getGenerator(data.getGroupType());
                // A group type with no generator stops the whole pass, so no script is added.
                if (generator == null) {
                    throw new Exception("Generator not found for group: "+data.getGroupType());
                } else if (generator.markupEnabled(context)) {
                    loadScripts(generator.getScriptPaths(context), scriptPaths, javascript);
                    generator.markup(context);
                }
            }
            addScriptsToDocument(root, javascript);
        } catch (Exception e) {
            NFDebug.exception(e);
            throw e;
        }
    }

    protected void addScriptsToDocument(Node root, StringBuffer javascript) {
        Document document = root.getOwnerDocument();
        // The first defs element anywhere under root is used; root must contain one.
        Node defsNode = ((Element)root).getElementsByTagName(SVG_DEFS_TAG).item(0);

        Element script = document.createElementNS(SVG_NAMESPACE_URI, SVG_SCRIPT_TAG);
        script.setAttributeNS(null, SVG_TYPE_ATTRIBUTE, "text/ecmascript");
        // CDATA lets script text containing < or & go into the document without escaping.
        script.appendChild(document.createCDATASection(javascript.toString()));
        defsNode.appendChild(script);
    }

    protected void loadScripts(String[] paths, Set<String> scriptPaths, StringBuffer javascript) throws Exception {
        if (paths == null) {
            return;
        }
        for(String path : paths){
            // Set.add returns false for a path already seen, so each resource is loaded only once.
            if(scriptPaths.add(path)){
                loadResource(path, javascript);
            }
        }
    }

    protected void loadResource(String name, StringBuffer finalScript) throws Exception{
        try{
            // The name is resolved relative to this class's package unless it starts with a slash,
            // the bytes are decoded with the platform default charset, and each script is preceded
            // by a newline.
            finalScript.append("\n"+new String(branorel.common.util.Util.readBytesFully(AnimSVGGraphics2D.class.getResourceAsStream(name))));
        }catch(Exception e){
            NFDebug.print("Error loading script: "+ name);
            throw e;
        }
    }
}
