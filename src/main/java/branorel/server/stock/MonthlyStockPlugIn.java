/*
 * Supplies monthly stock figures to the chart server as string tables, read as CSV from a quote
 * service. loadData calls retrieveData, which validates symbol, zero-based month and year and maps
 * the stockdata attribute to a type selector for getValues. getValues checks a cache keyed by
 * symbol, kind, month and year. On a miss it builds the query URL, reads the CSV with readCSV, and
 * picks columns or tracks minimum and maximum per type. It then shapes a table with the scale,
 * label or volume helpers and caches it. convertDateFormat reformats dates through shared static
 * formatters guarded by formatLock.
 */
package branorel.server.stock;

import chartworks.es.plugin.NDSPlugInAdapter;
import chartworks.es.resources.DataCache;
import chartworks.es.util.StringUtil;
import chartworks.es.util.URLUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MonthlyStockPlugIn extends NDSPlugInAdapter{

  /**
   * Lifetime of each cached getValues result: 10*60*1000 = 600,000 ms, ten minutes.
   */
  protected int DEFAULT_LIFESPAN = 10*60* 1000; //in milliseconds
  /**
   * Selectors for the kind of table getValues builds; retrieveData maps each stockdata value to
   * one, and each sets its own row width and cache-key segment.
   */
  protected final int VOL_VALUE = 1;
  protected final int DATE_VALUE = 2;
  protected final int PRICE_VALUE = 3;
  protected final int SCALE_VALUE = 4;
  protected final int VOL_SCALE_VALUE = 5;
  protected final int PRICE_SCALE_VALUE = 6;
  protected final int VOL_SCALE_LABEL_VALUE = 7;

  //column positions of the fields in a CSV row, used by getValues().
  protected final int DATE_FIELD = 0;
  protected final int OPEN_FIELD = 1;
  protected final int HIGH_FIELD = 2;
  protected final int LOW_FIELD = 3;
  protected final int CLOSE_FIELD = 4;
  protected final int VOL_FIELD = 5;

  protected final int SCALE_MILLIONS = 1;
  protected final int SCALE_THOUSANDS = 2;

  //used to format dates for output.
  protected static String OUT_DATE_FORMAT = "MMM dd";

  /**
   * Tried first by convertDateFormat, e.g. "2024-03-15"; OPTIN_DATE_FORMAT is the fallback
   * pattern.
   */
  protected static final String IN_DATE_FORMAT = "yyyy-MM-dd";
  protected static final String OPTIN_DATE_FORMAT = "MMM yy";

  /**
   * SimpleDateFormat keeps mutable parse state, so these shared instances and optCal are only used
   * inside synchronized(formatLock). outDF is built from OUT_DATE_FORMAT at class load, so
   * assigning that field later does not change the output.
   */
  protected static SimpleDateFormat inDF  = new SimpleDateFormat(IN_DATE_FORMAT);
  protected static SimpleDateFormat optDF = new SimpleDateFormat(OPTIN_DATE_FORMAT);
  protected static SimpleDateFormat outDF = new SimpleDateFormat(OUT_DATE_FORMAT);

  protected static GregorianCalendar optCal = new GregorianCalendar();

  protected static final Object formatLock = new Object();


//************************************************************************************
  public MonthlyStockPlugIn(String name){
    super(name);
    debug("Loading plugin "+name);
  }

//************************************************************************************
  public Object[][] retrieveData(URL base, Hashtable parameters, Hashtable chartAttributes){
    debug("retrieveData");

    //sanity check data parameter
    String sym = (String)chartAttributes.get("symbol");
    String monthStr = null;
    String yearStr = null;
    String stockData = null;

    if (sym != null){
      if (sym.length() == 0) {
        debug("Invalid stock symbol (zero length).");
        return null;
      }
      else{
        debug("stock symbol: "+sym);
      }
    }
    else{
      debug("Invalid stock symbol.");
      return null;
    }

    monthStr = (String)chartAttributes.get("month");
    if (monthStr == null){
      debug("Invalid month.");
      return null;
    }
    else if (monthStr.length() == 0){
      debug("Invalid month (zero length).");
      return null;
    }
    else if (Integer.parseInt(monthStr) < 0 ||
             Integer.parseInt(monthStr) > 11){
      debug("Invalid month value.");
      return null;
    }
    else{
      debug("month: "+monthStr);
    }

    yearStr = (String)chartAttributes.get("year");
    if (yearStr == null){
      debug("Invalid year.");
      return null;
    }
    else if (yearStr.length() != 4){
      debug("Invalid year (must be 4 digits): "+yearStr);
      return null;
    }
    else if (Integer.parseInt(yearStr) < 1987){
      debug("Invalid year (cannot retrieve data before 1997): "+yearStr);
      return null;
    }
    else if (Integer.parseInt(yearStr) > Calendar.getInstance().get(Calendar.YEAR)){
      debug("Invalid year (cannot retrieve year that hasn't happened yet): "+yearStr);
      return null;
    }
    else{
      debug("year: "+yearStr);
    }

    // Rejects months still ahead in the current year; e.g. in March Calendar.MONTH is 2, so month
    // 3 or later for this year returns null.
    if (Integer.parseInt(yearStr) == Calendar.getInstance().get(Calendar.YEAR) &&
        Integer.parseInt(monthStr) > Calendar.getInstance().get(Calendar.MONTH)) {
      debug("Invalid month (cannot retrieve for month that hasn't occurred).");
      return null;
    }
    else {

      // Each recognised value, compared ignoring case, picks one type selector; any other value
      // yields null.
      stockData = (String)chartAttributes.get("stockdata");

      if (stockData.equalsIgnoreCase("dates")){
        return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), DATE_VALUE, null);
      }
      if (stockData.equalsIgnoreCase("prices")){
        return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), PRICE_VALUE, null);
      }
      if (stockData.equalsIgnoreCase("volume")){
        return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), VOL_VALUE, null);
      }
      if (stockData.equalsIgnoreCase("scale")){
        return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), SCALE_VALUE, null);
      }
      if (stockData.equalsIgnoreCase("volume scale")){
        return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), VOL_SCALE_VALUE, null);
      }
      if (stockData.equalsIgnoreCase("volume scale label")){
        String tupleFormat = (String)chartAttributes.get("tupleFormat");

        if (tupleFormat != null){
          return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), VOL_SCALE_LABEL_VALUE, tupleFormat);
        }
        else{
          return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), VOL_SCALE_LABEL_VALUE, null);
        }
      }
      if (stockData.equalsIgnoreCase("price scale")){
        return getValues(sym, Integer.parseInt(monthStr), Integer.parseInt(yearStr), PRICE_SCALE_VALUE, null);
      }
      else {
        return null;
      }
    }
  }

//************************************************************************************
  public Object[][] loadData(URL base, Hashtable parameters, Hashtable chartAttributes){
    // Runs before retrieveData, which reads symbol, month, year, stockdata and tupleFormat only
    // from chartAttributes.
    mergeHashtables(chartAttributes, parameters);
    debug("loadData");
    Object[][] results = null;

    results = retrieveData(base, parameters, chartAttributes);

    // results[0] is read only when at least one row exists.
    if (results != null && results.length >= 1) {
      debug("loadData set returned with " + String.valueOf(results.length) + " rows and " +
            String.valueOf(results[0].length) + " columns");
    } else {
      debug("loadData returned no data");
    }

    return results;
  }

//************************************************************************************
  protected Object[][] getValues(String symbol,
                                 int month,
                                 int year,
                                 int type,
                                 String tupleFormat){
    // Returns a String table shaped by type: one row per CSV data line for volume, date and price,
    // or a single summary row for the scale and label types. It returns null only when the CSV
    // cannot be read.
    debug("getValues called for type: "+type);

    int     currentField = 0;
    StringTokenizer tokenize = null;

    String            latest = null;
    Vector            rows = new Vector();
    Object[][]          output = null;
    int                 columnNum = 0;
    String              inPeriod  = "d";
    String[]            row = null;
    String              token = null;
    int                 startDay = 1;
    StringTokenizer     tokenizer = null;
    GregorianCalendar   cal = new GregorianCalendar();
    int                 lastDay = 0;
    int                 maxVol = 0;
    int                 minVol = 0;
    // minVolSet and closeSet stay true until the first volume or price is seen, so that first
    // value seeds the minimum rather than a comparison against 0.
    boolean             minVolSet = true;
    float               maxClose = 0;
    float               minClose = 0;
    boolean             closeSet = true;
    DataCache.CacheElement cacheEntry = null;

    String dataKey = "";

    // columnNum is the width of every output row, e.g. 4 for prices (high, low, open, close) and 2
    // for a min/max scale pair.
    if (type == VOL_VALUE){
      columnNum = 1;
      dataKey = symbol + "/" + "VOLUME" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }
    else if (type == PRICE_VALUE){
      columnNum = 4;
      dataKey = symbol + "/" + "PRICES" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }
    else if (type == DATE_VALUE){
      columnNum = 1;
      dataKey = symbol + "/" + "DATES" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }
    else if (type == SCALE_VALUE){
      columnNum = 1;
      dataKey = symbol + "/" + "SCALE" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }
    else if (type == VOL_SCALE_VALUE){
      columnNum = 2;
      dataKey = symbol + "/" + "VOLSCALE" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }
    else if (type == PRICE_SCALE_VALUE){
      columnNum = 2;
      dataKey = symbol + "/" + "PRICESCALE" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }
    else if (type == VOL_SCALE_LABEL_VALUE) {
      columnNum = 1;
      dataKey = symbol + "/" + "VOLSCALELABEL" + "/" + String.valueOf(month) + "/" + String.valueOf(year);
    }

    // The key holds symbol, kind, month and year, e.g. "ABC/PRICES/2/2024", so each kind is cached
    // separately. tupleFormat is not in the key, so a cached label is returned whatever format a
    // later call passes.
    cacheEntry = DataCache.getCache(dataKey, null, null);
    //cacheEntry is never null.
    if (cacheEntry.data == null){
      debug("data not in cache.");

      inPeriod = "d";

      // Calendar months are zero-based like the month argument; getActualMaximum then gives the
      // month's length, e.g. 29 for month 1 of 2024.
      cal.set(year, month, startDay);
      lastDay = cal.getActualMaximum(Calendar.DATE);

      // The quote service is a setting of the server (StockQuoteURL), by default the chart server's own.
      String queryStr =  chartworks.es.main.Main.getProperty("StockQuoteURL", chartworks.es.main.Main.getBaseURL() + "StockService/table.csv")+
                         "?a="+month+
                         "&b="+startDay+
                         "&c="+year+
                         "&d="+month+
                         "&e="+lastDay+
                         "&f="+year+
                         "&g="+inPeriod+
                         "&y=0"+
                         "&s="+URLUtil.encode(symbol)+
                         "&z="+URLUtil.encode(symbol)+
                         "&q=q";

      debug("Querying: "+queryStr);
      // true drops the first CSV line as the header.
      latest = readCSV(queryStr, true);

      if (latest == null){
        debug("Invalid data returned.");
        return null;
      }
      else{
        String[][] tmp = null;

        try{
          // Data lines are read as date, open, high, low, close and volume, matching the *_FIELD
          // column constants.
          tokenizer = new StringTokenizer(latest, "\n", false);

          while (tokenizer.hasMoreTokens()){
            row = new String[columnNum];
            token = tokenizer.nextToken();

            // Blank lines and lines starting with "<" are skipped, and the row allocated above is
            // then discarded.
            if (token.length() > 0 && token.startsWith("<") == false){
              tokenize = new StringTokenizer(token, ",", false);

              for (currentField = 0; tokenize.hasMoreTokens(); currentField++){
                token = tokenize.nextToken();

                // For the volume types only column 5 is kept; the running minimum and maximum
                // volume feed the scale and label results.
                if (type == VOL_VALUE ||
                    type == VOL_SCALE_VALUE ||
                    type == VOL_SCALE_LABEL_VALUE
                    ){
                  //vol
                  if (currentField == VOL_FIELD){
                    row[0] = token;
                    if (minVolSet){
                      minVol = Integer.parseInt(token);
                      minVolSet = false;
                    }
                    else{
                      if (Integer.parseInt(token) < minVol){
                        minVol = Integer.parseInt(token);
                      }
                    }

                    if (Integer.parseInt(token) > maxVol){
                      maxVol = Integer.parseInt(token);
                    }
                  }
                  continue;
                }

                //price
                if (type == PRICE_VALUE){
                  if (currentField == HIGH_FIELD){
                    row[0] = token;
                  }
                  else if (currentField == LOW_FIELD){
                    row[1] = token;
                  }
                  else if (currentField == OPEN_FIELD){
                    row[2] = token;
                  }
                  else if (currentField == CLOSE_FIELD){
                    row[3] = token;
                  }
                  continue;
                }

                //date
                if (type == DATE_VALUE){
                  if (currentField == DATE_FIELD){
                    row[0] = convertDateFormat(token);
                  }

                  debug("date field: found:"+token);

                  continue;
                }

                // The minimum and maximum run over all four price columns, not only the close.
                if (type == PRICE_SCALE_VALUE){
                  if (currentField == HIGH_FIELD ||
                      currentField == LOW_FIELD  ||
                      currentField == OPEN_FIELD ||
                      currentField == CLOSE_FIELD
                      ){
                    if (closeSet){
                      minClose = Float.parseFloat(token);
                      closeSet = false;
                    }
                    else{
                      if (Float.parseFloat(token) < minClose){
                        minClose = Float.parseFloat(token);
                      }
                    }

                    if (Float.parseFloat(token) > maxClose){
                      maxClose = Float.parseFloat(token);
                    }
                  }
                }
              } //end for

              // Inserting at index 0 reverses the CSV order, so the last line read becomes the
              // first row.
              rows.add(0, row);
            } //end if
          } //end while
        }
        catch (Exception exc){
          // Any parse error, such as a non-numeric field, ends the loop here; rows and extremes
          // gathered so far are still used below.
          exc.printStackTrace();
        }

        try{
          //format output return data
          if (type == SCALE_VALUE){
            tmp = new String[1][columnNum];
            // Stores the row count minus one, e.g. 21 data lines give "20".
            tmp[0][0] = String.valueOf(rows.size()-1);
          }
          else if (type == VOL_SCALE_VALUE){
            tmp = new String[1][columnNum];
            determineVolScale(minVol, maxVol, tmp);
          }
          else if (type == VOL_SCALE_LABEL_VALUE){
            tmp = new String[1][columnNum];
            createLabel(maxVol, tmp, tupleFormat);
          }
          else if (type == PRICE_SCALE_VALUE){
            tmp = new String[1][columnNum];
            determinePriceScale(minClose, maxClose, tmp);
          }
          else if (type == VOL_VALUE){
            Vector scaled = scaleVolumes(rows, maxVol);
            tmp = new String[scaled.size()][columnNum];
            scaled.copyInto(tmp);
          }
          else if (type == DATE_VALUE){
            tmp = new String[rows.size()][columnNum];
            rows.copyInto(tmp);
          }
          else{
            tmp = new String[rows.size()][columnNum];
            rows.copyInto(tmp);
          }
        }
        catch (Exception exc){
          exc.printStackTrace();
          // A failure while shaping leaves an empty table, which is still cached below.
          tmp = new String[0][0];
        }

        output = tmp;

        //cache it
        cacheEntry.data = tmp;
        cacheEntry.lifeSpan = DEFAULT_LIFESPAN;
        DataCache.putCache(dataKey, cacheEntry);
      }
    }
    else{
      debug("data found in cache.");
      output = cacheEntry.data;
    }

    return output;
  }

//************************************************************************************

  protected void determinePriceScale(float minClose,
                                     float maxClose,
                                     Object[][] out){
    debug("maxPrice: "+maxClose);
    debug("minPrice: "+minClose);

    // Rounds to whole numbers, then widens by 1 below (only when positive) and by 2 above; e.g.
    // closes from 12.6 to 20.4 give "12.0" and "22.0".
    float minPrice = Math.round(minClose);
    if (minPrice > 0){
      minPrice -= 1;
    }

    float maxPrice = Math.round(maxClose);
    maxPrice += 2;

    out[0][0] = String.valueOf(minPrice);
    out[0][1] = String.valueOf(maxPrice);
  }

//************************************************************************************
  protected void determineVolScale(int minVol,
                                   int maxVol,
                                   Object[][] out) {
    int factor = 0;
    String value = null;

    debug("maxVolume: "+maxVol);
    debug("minVolume: "+minVol);

    int minScale = 0;
    int maxScale = 0;

    // Above 100,000 the scale is in millions, otherwise in thousands. Integer division truncates
    // before Math.round, so a minimum of 800,000 and a maximum of 2,500,000 give 0 and 3.
    if (maxVol > 100000) {
      minScale = Math.round(minVol / 1000000);
      maxScale = (Math.round(maxVol / 1000000)) + 1;
    }
    else{
      minScale = Math.round(minVol / 1000);
      maxScale = (Math.round(maxVol / 1000)) + 1;
    }

    value = String.valueOf(minScale);
    out[0][0] = value;

    value = String.valueOf(maxScale);
    out[0][1] = value;
  }

//************************************************************************************
  protected void createLabel(int maxVol, Object[][] out, String tupleFormat){
    String value = null;

    // Uses the same 100,000 threshold as determineVolScale and scaleVolumes, so the unit word
    // matches the scale.
    if (maxVol > 100000){
      value = "millions";
    }
    else{
      value = "thousands";
    }

    // With a non-empty tupleFormat, the unit word is passed with the "$VAR" marker and the format
    // to StringUtil.replace, and that result becomes the label.
    if (tupleFormat != null && tupleFormat.length() > 0){
      value = StringUtil.replace("$VAR", value, tupleFormat);
    }

    out[0][0] = value;
  }

//************************************************************************************
  protected Vector scaleVolumes(Vector rows, int maxVol){
    int           vFactor = 1;
    String        value = null;

    Enumeration     tmpEnum = rows.elements();
    Vector            output = new Vector();
    String[]          row = null;
    String[]          gRow = null;

    // Divides each volume by the unit chosen with the 100,000 threshold and keeps row order; e.g.
    // 2,500,000 with a maximum above 100,000 gives "2.5".
    if (maxVol > 100000) {
      vFactor = 1000000;
    }
    else{
      vFactor = 1000;
    }

    float base = 0;

    while (tmpEnum.hasMoreElements()){
      row = (String[])tmpEnum.nextElement();

      gRow = new String[1];
      // A volume that is the text "null" passes through unchanged. A row whose volume column was
      // never filled holds null, so this call throws and getValues turns that into an empty table.
      if(row[0].equalsIgnoreCase("null")){
        output.addElement(row);
      }
      else{
        if(maxVol>100000){
          base = Float.parseFloat(row[0])/vFactor;
        }
        else{
          base = Float.parseFloat(row[0])/vFactor;
        }

        value = String.valueOf(base);
        gRow[0] = value;

        output.addElement(gRow);
      }
    }

    return output;
  }


//************************************************************************************

  protected String readCSV(String url, boolean skipHeader){
    // Any failure to build or open the URL prints a trace and yields null, which getValues treats
    // as a failed read.
    try{
      URL u = new URL(url);
      InputStream i = u.openStream();
      return readCSV(i, skipHeader);
    }
    catch(Exception ex){
      ex.printStackTrace();
    }

    return null;
  }

//************************************************************************************

  protected String readCSV(InputStream i, boolean skipHeader){
    BufferedReader br=null;
    StringBuffer   sb = new StringBuffer();

    try{
      // Decodes with the encoding StringUtil.getEncoding returns and appends "\n" after every
      // line, including the last.
      br = new BufferedReader(new InputStreamReader( i, StringUtil.getEncoding()));

      if (skipHeader == true){
        // Exactly one line is dropped, whatever it holds.
        br.readLine();
      }

      String line = null;

      while ((line = br.readLine()) != null){
        sb.append(line);
        sb.append("\n");
      }

      br.close();
    }

    catch(FileNotFoundException fnf){
      fnf.printStackTrace();
      return null;
    }

    catch(Exception ex){
      ex.printStackTrace();
      return null;
    }

    return sb.toString();
  }

//************************************************************************************

  protected String getString(String str) {

    // Strips one pair of surrounding double quotes, escapes &, < and >, then trims; e.g. "\" a<b
    // \"" becomes "a&lt;b", and null stays null.
    if (str == null) {
      return null;
    }

    if (str.startsWith("\"") && str.endsWith("\"")) {
      str = str.substring(1, str.length() - 1);
    }

    // "&" must be escaped first, or the "&" inside "&lt;" and "&gt;" would be escaped again.
    str = replace("&", "&amp;", str);
    str = replace("<", "&lt;", str);
    str = replace(">", "&gt;", str);

    str = str.trim();

    return str;
  }

  /**
   * Replaces every occurrence, e.g. ("&", "&amp;", "a&b") gives "a&amp;b". Returns null if any
   * argument is null.
   */
  protected String replace(String oldText, String newText, String text) {

    if (oldText == null || newText == null || text == null) {
      return null;
    }

    // An empty search string would match at every index and the loop would never end, so the text
    // is returned unchanged.
    if (oldText.length() == 0) {
      return text;
    }

    StringBuffer result = new StringBuffer();
    int previous = 0;
    // indexOf treats a start of -1 as 0. The search resumes after each match, so inserted text is
    // never rescanned; e.g. ("a", "aa", "a") gives "aa".
    int current = -1;

    while ((current = text.indexOf(oldText, current)) != -1) {
      result.append(text.substring(previous, current));
      result.append(newText);
      previous = current + oldText.length();
      current = previous;
    }

    if (previous < text.length()) {
      result.append(text.substring(previous, text.length()));
    }

    return result.toString();
  }

  /**
   * Returns e.g. "Mar 15" for "2024-03-15"; input matching neither pattern gives null.
   */
  protected String convertDateFormat(String date){

    Date dt = null;
    String rVal = null;

    // The lock covers parsing, calendar arithmetic and formatting because all three use shared
    // static objects. Returning inside the block still releases it.
    synchronized(formatLock){
      try{
        dt = inDF.parse(date);
      }
      catch(Exception exc1){
        try{
          //"MMM yy" input maps to the last day of that month
          Date dt2 = optDF.parse(date);
          // Adding a month and then subtracting a day lands on the month's last day; e.g. "Feb 24"
          // gives "Feb 29".
          optCal.setTime(dt2);
          optCal.add(GregorianCalendar.MONTH, 1);
          optCal.add(GregorianCalendar.DATE, -1);
          dt = optCal.getTime();
        }
        catch(Exception exc){
          dt = null;
        }
      }

      if (dt == null){
        return null;
      }

      rVal = outDF.format(dt);
    }

    return rVal;
  }
}
