/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.valves.ValveBase;

import chartworks.es.main.Main;

/**
 * Stand-in for the chart server's IP filter valve (Tomcat 5.0; outside code that can't be had).
 * With UseIPRestrictions=true a client is let in when AllowedIPAddresses names its address, else
 * refused (403) when DeniedIPAddresses names it or is "all". Both are comma lists.
 */
public class ConnectionFilter extends ValveBase {

	public void invoke(Request request, Response response, ValveContext context)
			throws IOException, ServletException {
		if (!isAllowed(request.getRequest().getRemoteAddr())) {
			((HttpServletResponse)response.getResponse()).sendError(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		context.invokeNext(request, response);
	}

	static boolean isAllowed(String address) {
		if (!"true".equalsIgnoreCase(Main.getProperty("UseIPRestrictions", "false"))) {
			return true;
		}
		if (listed(Main.getProperty("AllowedIPAddresses", ""), address)) {
			return true;
		}
		return !listed(Main.getProperty("DeniedIPAddresses", ""), address);
	}

	private static boolean listed(String list, String address) {
		StringTokenizer st = new StringTokenizer(list, ",");
		while (st.hasMoreTokens()) {
			String a = st.nextToken().trim();
			if (a.equalsIgnoreCase("all") || a.equals(address)) {
				return true;
			}
		}
		return false;
	}
}
