/*
 * Serves static resources through ResourceServlet, but intercepts two kinds of request. A path
 * ending in NFLicense.dat gets license text generated in-process, and a path ending in either of
 * two jar names gets the core jar from WEB-INF/lib. Initialization runs before requests are
 * served. It passes the optional license key and license directory init parameters to NFGraph,
 * then switches to the server context unless EnableClientSideContext is "true".
 */
package branorel.pro.util;

import java.applet.Applet;
import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import branorel.common.util.ResourceServlet;
import branorel.graphics.JGraph;
import branorel.pro.common.NFGraph;
import branorel.util.NFCdf;

public class NFResourceServlet extends ResourceServlet {

	// init param values
	private static final String enableClientSideContextParam = "EnableClientSideContext";
	private static final String licenseParam = "License";
	private static final String licenseDirectoryParam = "LicenseDirectory";

	/*
	 * Specialize to watch for request for license file.
	 */
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException,
	java.io.IOException {
		// Matching uses endsWith on the servlet path, so any leading directory still reaches these
		// branches; all other paths fall through to the base class.
		if (request.getServletPath().endsWith("NFLicense.dat"))
			serveLicenseFile(request, response);
		else if (request.getServletPath().endsWith("branorel.jar") || request.getServletPath().endsWith("ncp-core.jar")) {
			writeAppletArchive(request, response, "/WEB-INF/lib/ncp-core.jar");
		} 
		else
			super.doGet(request, response);
	}

	/*
	 * Applies the license init parameters and, unless the client-side
	 * context is enabled, enables the server context.
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		String license = getInitParameter(licenseParam);
		if (license != null)
			NFGraph.setLicenseKey(license);
		String licenseDir = getInitParameter(licenseDirectoryParam);
		if (licenseDir != null)
			NFGraph.setLicenseLocation(new File(licenseDir));
		// A missing parameter, or any value other than "true" ignoring case, enables the server
		// context, so server mode is the default.
		if (!"true".equalsIgnoreCase(getInitParameter(enableClientSideContextParam)))
			NFProUtil.enableServerContext();
	}

	private boolean serveLicenseFile(HttpServletRequest request, HttpServletResponse response) {
		setAllowCaching(response);
		try {
			response.setContentType(getMimeType(request.getServletPath()));
			response.getWriter().write(buildLicenseText());
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@SuppressWarnings("serial")
	private static final String buildLicenseText() {
		String result = null;
		try {
			// The anonymous subclass stubs out the chart lifecycle so that only getDefaultData
			// does work, returning NFGraph's deployment license text.
			NFGraph nfg = new NFGraph() {
				@Override
				protected void init(NFCdf cdf) {
				}

				@Override
				public void start() {
				}

				@Override
				protected JGraph createGraph(Applet a) {
					return null;
				}

				@Override
				public String getDefaultData() {
					return super.getAppletDeploymentLicense();
				}

				@Override
				public int getType() {
					return 0;
				}

				@Override
				protected void setChartType() {
				}
			};
			result = nfg.getDefaultData();
		} catch (Exception e) {
			// On failure the exception message is written instead, with '#' put at the start of
			// every line, so each line is marked as a comment.
			result = e.getMessage();
			// comment out every line of the error message
			if (result != null)
				result = Pattern.compile("^", Pattern.MULTILINE).matcher(result).replaceAll("#");
		}
		return result;
	}
}
