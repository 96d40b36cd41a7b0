/*
 * Forwards a path and parameters to ServerReplyUtil for a named client, and turns both a thrown
 * exception and a null reply into an NSToolKitException whose message starts with the client name
 * and path.
 */
package branorel.server.api;

import java.util.Hashtable;

import chartworks.es.server.ServerReplyUtil;
import chartworks.es.util.ServerReply;

/**
 * Asks the chart server for its answer to a request: a chart image, data, a table or a page of the
 * projects the server serves.
 */
public class NSToolKit {

	private final String name;

	/**
	 * @param name the name of the client, for the server's log
	 */
	public NSToolKit(String name) {
		this.name = name;
	}

	/**
	 * @param path the file, from the server's root ("/Project/dir/file.ext")
	 * @param params the request's parameters (chart variables, type, ...)
	 */
	public ServerReply getServerReply(String path, Hashtable params) throws NSToolKitException {
		ServerReply reply;
		try {
			reply = ServerReplyUtil.getServerReply(path, params);
		} catch (Exception e) {
			throw new NSToolKitException(name + ": " + path + ": " + e.getMessage(), e);
		}
		// A missing reply is reported as an error as well, so callers never get null back.
		if (reply == null) {
			throw new NSToolKitException(name + ": no reply for " + path, null);
		}
		return reply;
	}
}
