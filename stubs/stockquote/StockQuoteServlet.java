/*
 * A small working replacement of the stock quote service that MonthlyStockPlugIn asks (an outside
 * server that can't be had), written from the plug-in's calls.
 */
package stockquote;

import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import chartworks.es.server.ServerReplyUtil;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the stock quote service: answers a=month (0-based), b=day, c=year (from), d, e, f (to)
 * and s=symbol with the daily quotes of that symbol and those days, newest first, as CSV
 * (Date,Open,High,Low,Close,Volume). The quotes are read from the chart server's
 * /StockService/quotes.csv (Symbol,Date,Open,High,Low,Close,Volume; dates yyyy-MM-dd). The
 * designer's embedded server maps it to /StockService/table.csv (server/conf/web.xml).
 */
public class StockQuoteServlet extends HttpServlet {

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String[] lines;
		try {
			lines = StringUtil.newString(ServerReplyUtil.getServerReply("/StockService/quotes.csv", null).getContent()).split("\r?\n");
		} catch (Exception e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, e.getMessage());
			return;
		}
		String from = date(request, "c", "a", "b"), to = date(request, "f", "d", "e");
		Vector<String> rows = new Vector<String>();
		for (int i = 1; i < lines.length; i++) {
			String[] f = lines[i].split(",", 2);
			String day = (f.length < 2) ? "" : f[1].split(",")[0].trim();
			if (f[0].trim().equalsIgnoreCase(request.getParameter("s")) && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				rows.addElement(f[1].trim());
			}
		}
		Collections.sort(rows, Collections.reverseOrder());
		rows.add(0, "Date,Open,High,Low,Close,Volume");
		response.setContentType("text/csv; charset=" + StringUtil.getIANAEncoding());
		response.getOutputStream().write(StringUtil.getBytes(String.join("\n", rows) + "\n"));
	}

	/** yyyy-MM-dd of the year, 0-based month and day parameters. */
	private static String date(HttpServletRequest request, String year, String month, String day) {
		return String.format("%04d-%02d-%02d", Integer.parseInt(request.getParameter(year)),
			Integer.parseInt(request.getParameter(month)) + 1, Integer.parseInt(request.getParameter(day)));
	}
}
