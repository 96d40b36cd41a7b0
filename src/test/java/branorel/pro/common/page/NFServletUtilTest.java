package branorel.pro.common.page;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.junit.Test;

import branorel.pro.common.NFGraph;
import branorel.pro.common.image.ChartLicence;
import branorel.pro.util.NFResourceServlet;
import branorel.pro.util.NFServerGeneratedImage;
import branorel.pro.util.NFServletUtil;

/**
 * The drill-down page and the image src tag of a chart for a request, and the second pass
 * that serves the image kept in the session.
 */
public class NFServletUtilTest
{
    /** A request to /app/chart with the given parameters, in one session. */
    private static HttpServletRequest request(final Map<String, Object> session, final Map<String, String> params)
    {
        final HttpSession s = (HttpSession) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
            new Class[] { HttpSession.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) {
                    if (m.getName().equals("setAttribute")) session.put((String) a[0], a[1]);
                    if (m.getName().equals("removeAttribute")) session.remove(a[0]);
                    return m.getName().equals("getAttribute") ? session.get(a[0]) : null;
                }
            });
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class[] { HttpServletRequest.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) {
                    if (m.getName().equals("getSession")) return s;
                    if (m.getName().equals("getParameter")) return params.get(a[0]);
                    if (m.getName().equals("getRequestURI")) return "/app/chart";
                    if (m.getName().equals("getServletPath")) return "/chart";
                    return null;
                }
            });
    }

    /** A response that keeps its content type and body. */
    private static HttpServletResponse response(final Map<String, String> headers, final ByteArrayOutputStream body)
    {
        final ServletOutputStream out = new ServletOutputStream() {
            public void write(int b) { body.write(b); }
        };
        return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
            new Class[] { HttpServletResponse.class }, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) {
                    if (m.getName().equals("getOutputStream")) return out;
                    if (m.getName().equals("setContentType")) headers.put("Content-Type", (String) a[0]);
                    if (m.getName().equals("containsHeader")) return Boolean.FALSE;
                    return null;
                }
            });
    }

    private static String imageID(String page)
    {
        Matcher m = Pattern.compile("/app/chart\\?image=([0-9]+)").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    @Test
    public void drillDownPageHasTheImageMapAndServesTheImage() throws Exception
    {
        NFGraph chart = ChartLicence.barChart("");
        Map<String, Object> session = new HashMap<String, Object>();
        String page = NFServletUtil.getDrillDownPage(chart, request(session, new HashMap<String, String>()));

        // the full page loads the script, then the image with its map of active labels
        assertTrue(page, page.contains("/app/chart?file=raphael-min.js"));
        assertTrue(page, page.contains("function displayActiveLabel"));
        assertTrue(page, page.contains("<map"));
        assertTrue(page, page.contains("href=\"http://localhost/wed1\""));
        assertTrue(page, page.contains("displayActiveLabel('"));
        assertFalse(page, page.contains("$map"));
        // without a description the alt text is the chart's own textual description
        assertTrue(page, Pattern.compile("alt=\"[^\"<]*Server 1").matcher(page).find());
        String id = imageID(page);
        assertTrue(page, page.contains("usemap=\"#" + id + "\""));
        assertTrue(session.get(id) instanceof NFServerGeneratedImage);

        // the second pass: the browser asks for the image by its id
        Map<String, String> params = new HashMap<String, String>();
        params.put("image", id);
        HttpServletRequest second = request(session, params);
        assertTrue(NFServletUtil.isSecondPass(second));
        Map<String, String> headers = new HashMap<String, String>();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        assertTrue(NFServletUtil.writeImage(second, response(headers, body)));
        assertEquals("image/png", headers.get("Content-Type"));
        assertEquals(300, ImageIO.read(new ByteArrayInputStream(body.toByteArray())).getWidth());
        assertNull("the served image leaves the session", session.get(id));
    }

    @Test
    public void imageSrcTagHasNoMap() throws Exception
    {
        Map<String, Object> session = new HashMap<String, Object>();
        String tag = NFServletUtil.getImageSrcTag(ChartLicence.barChart(""), request(session, new HashMap<String, String>()),
            "image/jpg", true, "Weekly sales");
        assertTrue(tag, tag.startsWith("<img src=\"/app/chart?image="));
        assertTrue(tag, tag.contains("alt=\"Weekly sales\""));
        assertFalse(tag, tag.contains("<map"));
        assertEquals("image/jpg", ((NFServerGeneratedImage) session.get(imageID(tag))).getMimeType());
        assertFalse(NFServletUtil.isSecondPass(request(session, new HashMap<String, String>())));
    }

    @Test
    public void svgPageEmbedsTheSVGImage() throws Exception
    {
        Map<String, Object> session = new HashMap<String, Object>();
        String page = NFServletUtil.getDrillDownPage(ChartLicence.barChart(""), request(session, new HashMap<String, String>()),
            "image/svg+xml");
        assertTrue(page, page.contains("type=\"image/svg+xml\""));
        assertTrue(page, page.contains("width=\"300\""));
        assertEquals("image/svg+xml", ((NFServerGeneratedImage) session.get(imageID(page))).getMimeType());
    }

    @Test
    public void resourceServletServesThePageScripts() throws Exception
    {
        for (String file : new String[] { "raphael-min.js", "svg.js" }) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("file", file);
            Map<String, String> headers = new HashMap<String, String>();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            new NFResourceServlet().doGet(request(new HashMap<String, Object>(), params), response(headers, body));
            assertEquals("text/javascript", headers.get("Content-Type"));
            assertTrue(file, body.toString("UTF-8").contains("function"));
        }
    }

    @Test
    public void resourceServletServesNoClassOrOtherResource() throws Exception
    {
        // a class, a page template inside a package, and a setting at the class path root
        for (String file : new String[] { "branorel/common/util/ResourceServlet.class", "branorel/common/page/raster/ImageTemplate.html",
            "plugin.properties" }) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("file", file);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            new NFResourceServlet().doGet(request(new HashMap<String, Object>(), params), response(new HashMap<String, String>(), body));
            assertEquals(file, 0, body.size());
        }
    }

    @Test(expected = Exception.class)
    public void pageOfAnUnknownTypeIsRefused() throws Exception
    {
        NFServletUtil.getDrillDownPage(ChartLicence.barChart(""), request(new HashMap<String, Object>(), new HashMap<String, String>()),
            "image/unknown");
    }
}
