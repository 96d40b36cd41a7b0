package chartworks.es.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

import chartworks.es.server.ServerReplyUtilTest;

/**
 * The servlet that the embedded Tomcat maps to charts, data, tables and pages.
 */
public class ChartWorksServletTest {

	/** GET path?query; returns the content type and body. */
	private static String[] get(String path, final Map<String, String> query) throws Exception {
		final String servletPath = path;
		HttpServletRequest req = (HttpServletRequest)Proxy.newProxyInstance(getClass0(), new Class[] { HttpServletRequest.class },
			(p, m, a) -> m.getName().equals("getServletPath") ? servletPath
				: m.getName().equals("getParameterNames") ? Collections.enumeration(query.keySet())
				: m.getName().equals("getParameter") ? query.get(a[0]) : null);
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		final String[] type = new String[1];
		final ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		};
		HttpServletResponse resp = (HttpServletResponse)Proxy.newProxyInstance(getClass0(), new Class[] { HttpServletResponse.class },
			(p, m, a) -> {
				if (m.getName().equals("setContentType")) type[0] = (String)a[0];
				if (m.getName().equals("sendError")) type[0] = "error " + a[0];
				return m.getName().equals("getOutputStream") ? out : null;
			});
		new ChartWorksServlet().doGet(req, resp);
		return new String[] { type[0], body.toString("UTF-8") };
	}

	private static ClassLoader getClass0() {
		return ChartWorksServletTest.class.getClassLoader();
	}

	@Test
	public void servesATableAsHtmlAndDataAsCsvByDefault() throws Exception {
		ServerReplyUtilTest.start();
		String[] table = get("/Demo/tables/sales.tbl", new HashMap<String, String>());
		assertTrue(table[0], table[0].startsWith("text/html"));
		assertTrue(table[1], table[1].contains("<tr><td>Mon</td><td>100</td></tr>"));
		assertEquals("Day,Sales\nMon,100\n", get("/Demo/data/sales.nds", Collections.singletonMap("rowFilter", "0-1"))[1]);
		assertEquals("error 404", get("/Demo/none.tbl", new HashMap<String, String>())[0]);
	}
}
