/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.servlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import chartworks.es.server.ServerReplyUtil;
import chartworks.es.util.Debug;
import chartworks.es.util.ServerReply;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's servlet (outside code that can't be had): serves charts (.cdx),
 * data (.nds, .ndx), tables (.tbl) and pages (.pgl) of the projects over HTTP through
 * ServerReplyUtil. With no type a chart comes as a PNG image, a table or page as HTML and data as
 * CSV text; drilldown=true wraps a chart's image in an HTML page.
 */
public class ChartWorksServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		String path = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo());
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		Hashtable params = new Hashtable();
		for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			params.put(name, request.getParameter(name));
		}
		boolean chart = ext.equals("cdx");
		if (!params.containsKey("type") && !params.containsKey("output")) {
			if (chart) params.put("type", "PNG");
			else if (ext.equals("tbl") || ext.equals("pgl")) params.put("type", "html");
			else params.put("output", "rawdata");
		}
		if (chart && "true".equalsIgnoreCase((String)params.remove("drilldown"))) {
			StringBuffer query = new StringBuffer();
			for (Enumeration e = params.keys(); e.hasMoreElements();) {
				String name = (String)e.nextElement();
				query.append(query.length() == 0 ? "?" : "&amp;").append(chartworks.es.util.URLUtil.encode(name))
					.append('=').append(chartworks.es.util.URLUtil.encode((String)params.get(name)));
			}
			String src = request.getRequestURI() + query;
			String page = "<html><body><img src=\"" + src + "\" alt=\"\"/></body></html>\n";
			response.setContentType("text/html; charset=" + StringUtil.getIANAEncoding());
			response.getOutputStream().write(StringUtil.getBytes(page));
			return;
		}
		ServerReply reply;
		try {
			reply = ServerReplyUtil.getServerReply(path, params);
		} catch (java.io.FileNotFoundException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, path);
			return;
		} catch (Exception e) {
			Debug.log("REMOTE", path + ": " + e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, String.valueOf(e.getMessage()));
			return;
		}
		String type = reply.getContentType();
		response.setContentType(type.startsWith("text/") ? type + "; charset=" + StringUtil.getIANAEncoding() : type);
		response.setContentLength(reply.getContent().length);
		response.getOutputStream().write(reply.getContent());
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
