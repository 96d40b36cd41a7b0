/*
 * Renders the bar chart from ChartLicence, and one pie chart, through NFImageGeneration as raster
 * formats, PDF and SVG, then reads each result back with a standard decoder. decode and count
 * check the size and colours of raster images. parseSVG checks the SVG root and returns a DOM for
 * element counts and attribute searches. The map test turns a server-generated image's map
 * elements into an HTML image map. The encoder settings are static, so the test that changes them
 * restores them in a finally block.
 */
package branorel.pro.common.image;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

import branorel.pro.common.NFGraph;
import branorel.pro.common.NFImageGeneration;
import branorel.pro.util.NFImageMapCreator;
import branorel.pro.util.NFServerGeneratedImage;

/**
 * A chart is written in each image format and read back by a decoder, and its image map
 * holds the active labels.
 */
public class NFImageGenerationTest
{
    private static BufferedImage decode(NFGraph chart, String mime) throws Exception
    {
        // ImageIO returns null for bytes it cannot read, which fails the test with the MIME type
        // in the message.
        byte[] bytes = NFImageGeneration.generateImage(chart, mime);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        assertNotNull(mime + " is not readable", image);
        assertEquals(mime, 300, image.getWidth());
        assertEquals(mime, 200, image.getHeight());
        return image;
    }

    /** Counts the pixels that are near the colour. */
    private static int count(BufferedImage image, int rgb)
    {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++) {
                int p = image.getRGB(x, y);
                // A pixel is near when red, green and blue each differ by less than 40, alpha
                // ignored; against 0xff0000 a pixel of 0xe01010 counts, since the differences 31,
                // 16 and 16 are all below 40.
                if (Math.abs(((p >> 16) & 255) - ((rgb >> 16) & 255)) < 40 && Math.abs(((p >> 8) & 255) - ((rgb >> 8) & 255)) < 40
                    && Math.abs((p & 255) - (rgb & 255)) < 40)
                    n++;
            }
        return n;
    }

    @Test
    public void rasterFormatsHoldTheDrawnChart() throws Exception
    {
        NFGraph chart = ChartLicence.barChart("");
        // the bars of both sets are drawn in PNG, JPEG and TIFF
        for (String mime : new String[] { "image/png", "image/jpg", "image/tiff" }) {
            BufferedImage image = decode(chart, mime);
            // Each format must show more than 200 near-red and near-blue pixels; the tolerance of
            // 40 per channel lets lossy JPEG pass.
            assertTrue(mime + " has no red bars", count(image, 0xff0000) > 200);
            assertTrue(mime + " has no blue bars", count(image, 0x0000ff) > 200);
        }
        // WBMP is black and white: the chart leaves black pixels on the white background
        BufferedImage wbmp = decode(chart, "image/wbmp");
        // WBMP has one bit per pixel, so only black is counted, and there must be more than 100
        // black pixels.
        assertTrue(count(wbmp, 0x000000) > 100);

        // getAWTImage returns the drawn image without encoding it; it is cast so its pixels can be
        // counted.
        BufferedImage awt = (BufferedImage) NFImageGeneration.getAWTImage(chart);
        assertTrue(awt.getWidth() == 300 && count(awt, 0xff0000) > 200);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeImage sends the encoded PNG to a stream instead of returning bytes.
        NFImageGeneration.writeImage(chart, "image/png", out);
        assertNotNull(ImageIO.read(new ByteArrayInputStream(out.toByteArray())));
    }

    @Test
    public void jpegQualityAndPNGTransparencyReachTheEncoders() throws Exception
    {
        NFGraph chart = ChartLicence.barChart("");
        // JPEG quality and PNG transparency are static settings, so finally sets them back to 75
        // and on for the tests that follow.
        try {
            NFImageGeneration.setJPGQuality(10);
            int low = NFImageGeneration.generateImage(chart, "image/jpg").length;
            NFImageGeneration.setJPGQuality(95);
            int high = NFImageGeneration.generateImage(chart, "image/jpg").length;
            // At quality 10 the JPEG must come out smaller than at 95.
            assertTrue(low + " < " + high, low < high);

            // By default the PNG carries an alpha channel; once transparency is turned off it has
            // none.
            assertTrue(decode(chart, "image/png").getColorModel().hasAlpha());
            NFImageGeneration.setPNGTransparency(false);
            assertFalse(decode(chart, "image/png").getColorModel().hasAlpha());
        } finally {
            NFImageGeneration.setJPGQuality(75);
            NFImageGeneration.setPNGTransparency(true);
        }
    }

    @Test
    public void pdfIsACompleteDocument() throws Exception
    {
        byte[] pdf = NFImageGeneration.generateImage(ChartLicence.barChart(""), "application/pdf");
        // ISO-8859-1 maps each byte to one character, so the binary parts of the PDF cannot break
        // the decoding of the text.
        String text = new String(pdf, StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        assertTrue(text.contains("/MediaBox"));
        assertTrue(text.contains("/Page"));
        // The trimmed text must end with the end-of-file marker, so the whole document was
        // written.
        assertTrue(text.trim().endsWith("%%EOF"));
    }

    private static Document parseSVG(NFGraph chart) throws Exception
    {
        byte[] svg = NFImageGeneration.generateImage(chart, "image/svg+xml");
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        // The DTD that the SVG may reference is not loaded, so parsing needs no network access.
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder b = f.newDocumentBuilder();
        Document doc = b.parse(new ByteArrayInputStream(svg));
        assertEquals("svg", doc.getDocumentElement().getLocalName());
        // The root must be an svg element in the SVG namespace, which only a namespace-aware
        // factory can check.
        assertEquals("http://www.w3.org/2000/svg", doc.getDocumentElement().getNamespaceURI());
        return doc;
    }

    @Test
    public void svgIsAnSVGDocumentOfTheChart() throws Exception
    {
        Document doc = parseSVG(ChartLicence.barChart(""));
        // There must be more rect elements than the six bars of two sets of three values.
        assertTrue(doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "rect").getLength() > 6);
        // Without build animation, no animate or animateTransform element is written.
        assertEquals(0, doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "animate").getLength()
            + doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "animateTransform").getLength());
    }

    @Test
    public void buildAnimationAddsAnimationAndScript() throws Exception
    {
        Document doc = parseSVG(ChartLicence.barChart("BuildAnimationEnabled = ON;\nBarAnimationStyle = GROW;\n"));
        // BuildAnimationEnabled with the GROW bar style must add animation elements and a script
        // element.
        assertTrue("no animation element",
            doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "animate").getLength()
            + doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "animateTransform").getLength() > 0);
        assertTrue("no script", doc.getElementsByTagNameNS("http://www.w3.org/2000/svg", "script").getLength() > 0);
    }

    @Test
    public void interactiveSvgSlidesSlicesTogglesDataAndPopsUpActiveLabels() throws Exception
    {
        ChartLicence.setValid();
        NFGraph chart = NFGraph.getGraphFromTemplate("ChartType = PIECHART;\nChartSize = (300, 200);\nSliceData = 1, 3;\n"
            + "SliceLabels = \"A\", \"B\";\nLegend = (\"Slices\");\nBuildAnimationEnabled = ON;\nSliceAnimationStyle = GROW;\n"
            + "SliceSlide = ON;\nToggleDataVisibility = ON;\nActiveLabels = (\"Slice A\", \"http://localhost/a\");\n");
        chart.setSize(300, 200);
        // Each g element is tested by its attributes; there are two slices and two legend items,
        // so each count must be 2.
        org.w3c.dom.NodeList groups = parseSVG(chart).getElementsByTagNameNS("http://www.w3.org/2000/svg", "g");
        int slides = 0, toggles = 0, toggled = 0, popups = 0;
        String targets = "";
        for (int i = 0; i < groups.getLength(); i++) {
            org.w3c.dom.Element g = (org.w3c.dom.Element) groups.item(i);
            // getAttribute returns an empty string for an absent attribute, so groups without an
            // id or onclick fail every test without an exception.
            String id = g.getAttribute("id"), onclick = g.getAttribute("onclick");
            // each slice slides out along its middle when clicked
            if (onclick.startsWith("SliceSlider.animate(evt,'" + id + "'"))
                slides++;
            // a click on a legend item shows and hides the data drawn for it
            if (onclick.startsWith("onToggleDataVisibility('" + id + "'"))
                toggles++;
            // vm:legendItemId is read by its prefixed name as written, and a group counts when it
            // names a legend item.
            if (g.getAttribute("vm:legendItemId").startsWith("legendItem_"))
                toggled++;
            // each slice's active label pops up over it and its url is followed when it is clicked
            if (id.startsWith("ACTIVELABEL_") && g.getAttribute("display").equals("none"))
                popups++;
            // The onclick handlers of groups that show an active label on mouse-over are gathered,
            // to find the click handler carrying the label's URL.
            if (g.getAttribute("onmouseover").contains("Element.show('ACTIVELABEL_"))
                targets += onclick;
        }
        assertEquals(2, slides);
        assertEquals(2, toggles);
        assertEquals(2, toggled);
        assertEquals(2, popups);
        assertTrue(targets, targets.contains("ALController.onClick(evt, \"\",\"http://localhost/a\",null);"));
    }

    @Test
    public void imageMapHoldsTheActiveLabels() throws Exception
    {
        // The last argument asks for an image map; the call below with false shows that no map is
        // made without it.
        NFServerGeneratedImage image = NFImageGeneration.getServerGeneratedImage(ChartLicence.barChart(""), "image/png", "Sales", true);
        assertEquals("image/png", image.getMimeType());
        assertNotNull(ImageIO.read(new ByteArrayInputStream(image.getImage())));
        assertNotNull("no map", image.getMap());
        // The map must carry an active label's URL as an href and its text as alt.
        String map = NFImageMapCreator.createImageMap((NFServerGeneratedImage.MapElement[]) image.getMap(), "m", "", "", "@label@", "javascript://");
        assertTrue(map, map.contains("href=\"http://localhost/tue1\""));
        assertTrue(map, map.contains("alt=\"Wed 1\""));

        NFServerGeneratedImage noMap = NFImageGeneration.getServerGeneratedImage(ChartLicence.barChart(""), "image/png", "Sales", false);
        assertNull(noMap.getMap());
    }

    /**
     * Any exception passes the test; an unknown MIME type must not yield image bytes.
     */
    @Test(expected = Exception.class)
    public void unknownImageTypeIsRefused() throws Exception
    {
        NFImageGeneration.generateImage(ChartLicence.barChart(""), "image/unknown");
    }
}
