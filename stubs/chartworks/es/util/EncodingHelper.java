/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;

import org.apache.catalina.Request;
import org.apache.catalina.Response;
import org.apache.catalina.ValveContext;
import org.apache.catalina.valves.ValveBase;

/**
 * Stand-in for the chart server's encoding valve (Tomcat 5.0; outside code that can't be had):
 * request parameters are read in the server's encoding (StringUtil) unless the client names one.
 */
public class EncodingHelper extends ValveBase {

	public void invoke(Request request, Response response, ValveContext context)
			throws IOException, ServletException {
		ServletRequest req = request.getRequest();
		if (req.getCharacterEncoding() == null) {
			req.setCharacterEncoding(StringUtil.getEncoding());
		}
		context.invokeNext(request, response);
	}
}
