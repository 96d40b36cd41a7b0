package branorel.designer.eclipse;

import java.net.URL;

import branorel.server.util.Util;

import org.eclipse.core.resources.IFile;

/**
 * 
 * URLs used by the IO server.
 */
public class ServerURLFactory {
	
	/**
	 * Chart paths are requested as PNG images; other files get no query string.
	 */
	public static URL getURL(IFile file) {
	    if (EmbeddedServer.isChartPath(file.getFullPath())) {
	    	return getURL(file,getChartQueryString("PNG"));
		} else {
			return getURL(file,null);
		}
	}
	
	/**
	 * Only the path is encoded and the query is appended as given, e.g.
	 * "?type=PNG&drilldown=true&redraw=true". Any exception while building the URL yields null.
	 */
	public static URL getURL(IFile file,String qstring) {
		try {
			String path = 
				Util.encode(file.getFullPath().toString()) + (qstring != null ? qstring : "");
			return new URL(EclipsePlugin.getDefault().getProtocol(),EclipsePlugin.getDefault().getHost(),EclipsePlugin.getDefault().getPort(),path);
		} catch (Exception e) {return null;}
	}
	
	/**
	 * Builds the query string used to request a chart image of the given type.
	 */
	public static String getChartQueryString(String type) {
		return "?type=" + type + "&drilldown=true&redraw=true";
	}
}
