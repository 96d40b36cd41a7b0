/*
 * Renders a chart as SVG text: getGraphics builds an AnimSVGGraphics2D sized to the chart, the
 * chart draws into it, and output tags its root element, serializes the tree to a string and
 * writes it in the chosen charset. Options come from SVGImageParams, with a default instance used
 * for any other params type. No per-render state is kept, so cleanup does nothing.
 */
package branorel.common.image.svg;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;

import branorel.common.image.ImageOutput;
import branorel.common.image.ImageParams;
import branorel.common.image.ImageProperties;
import branorel.common.image.svg.animation.AnimSVGGraphics2D;
import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.IGraph;
import branorel.graphics.NF12GraphicsUtil;

import org.w3c.dom.Element;

/**
 * Renders a Chart to an SVG image file
 */
public class SVGImageOutput extends ImageOutput
{
    // protected constants
    protected static final String DEFAULT_HREF_PARAM = "defaultHref";
    /**
     * Matches an opening tag whose style holds a font-size with digits; group 1 runs up to the
     * colon and group 2 is the digits, so "font-size:12;" becomes "font-size:12px;".
     */
    protected static final Pattern FONT_SIZE_PX_PATTERN = Pattern.compile("(<[^>]*style=\"[^\"]*font-size:)([0-9]+)");
    protected static final String FONT_SIZE_PX_REPLACEMENT = "$1$2px";
    
    // constructors
    /**
     * Construst a new SVGImageOutput for the given mime type
     *
     * @param mimeType the mime type to output to
     */
    public SVGImageOutput(String mimeType)
    {
        super( mimeType );
    }

    // Implement ImageOutput

    /***************************************************************************/
    protected Graphics getGraphics(Dimension d, ImageProperties ip, OutputStream out) throws Exception
    {
        AnimSVGGraphics2D g2d = new AnimSVGGraphics2D();
        // Font embedding, a round-capped 1-pixel solid stroke and the canvas size are set before
        // the graphics is returned, so the chart draws with them from its first call.
        g2d.getGeneratorContext().setEmbeddedFontsOn(getSVGImageParams(ip).isEmbeddedFontsEnabled());
        g2d.setStroke(NF12GraphicsUtil.createStyledStroke(1.0F, NF12GraphicsUtil.SOLID, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER));
        g2d.setSVGCanvasSize(d);
        return g2d;
    }

    /***************************************************************************/
    /**
     * Writes the generated XML content to the given stream.
     */
    protected void output(OutputStream out, Graphics g, IGraph c, ImageProperties ip) throws Exception
    {
        AnimSVGGraphics2D g2d = (AnimSVGGraphics2D) g;
        Element root = g2d.getRoot();
        // Declares the vm prefix on the root so the vm:defaultHref attribute below sits in that
        // namespace; a null, empty or blank href adds no attribute.
        root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:vm", "http://charts.example");
        String defaultHref = ip.getDefaultHref();
        if (defaultHref != null && defaultHref.trim().length() > 0)
        {
            root.setAttributeNS("http://charts.example", "vm:defaultHref", ip.getDefaultHref());
        }

        SVGImageParams sip = getSVGImageParams(ip);
        StringWriter sw = new StringWriter();
        // A null encoding falls back to UTF-8; the same charset goes to the serializer and to the
        // stream writer, so the bytes match what the serializer was told.
        String charset = ((sip.getEncoding() == null) ? "UTF-8" : sip.getEncoding());
        MarkupContext ctx = new MarkupContext(c);
        ctx.addContextParam("params", sip);
        ctx.addContextParam("root", root);
        // Serialized into a StringWriter first so the font-size rewrite can run over the whole
        // text before any bytes reach the stream.
        g2d.output(ctx, root, sw, true, charset, sip.isPrettyPrintEnabled(), sip.isXMLDeclarationIncluded(), sip.isDoctypeIncluded());
        
        OutputStreamWriter osw = new OutputStreamWriter(out, charset);
        // Give unitless font sizes in style attributes an explicit px unit.
        osw.write(FONT_SIZE_PX_PATTERN.matcher(sw.toString()).replaceAll(FONT_SIZE_PX_REPLACEMENT));
        // Closing the writer flushes the encoded text and also closes the caller's stream.
        osw.close();
    }

    // protected methods
    /***************************************************************************/
    protected SVGImageParams getSVGImageParams(ImageProperties ip)
    {
        if (!(ip instanceof SVGImageParams))
            ip = getImageParamsInstance();
            
        return (SVGImageParams) ip;
    }
    
    /***************************************************************************/
    public ImageParams getImageParamsInstance()
    {
        return new SVGImageParams();
    }
    
    @Override
    protected void cleanup(Graphics g, IGraph c, ImageProperties ip) throws Exception
    {
    }
}
