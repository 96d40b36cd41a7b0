/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.valves.ValveBase;

/**
 * Stand-in for the chart server's request log valve (Tomcat 5.0; outside code that can't be had):
 * each request goes to the server debug log under REMOTE. startServer tells whether this server was
 * started on its own (false when embedded in the designer).
 */
public class RequestLogger extends ValveBase {

	private boolean startServer = true;

	public void setStartServer(boolean startServer) {
		this.startServer = startServer;
	}

	public void invoke(Request request, Response response, ValveContext context)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest)request.getRequest();
		Debug.log("REMOTE", (startServer ? "" : "embedded ") + req.getRemoteAddr() + " " + req.getMethod() + " "
			+ req.getRequestURI() + (req.getQueryString() == null ? "" : "?" + req.getQueryString()));
		context.invokeNext(request, response);
	}
}
