/*
 * Validates a symbol, zero-based month and year, then fetches the reply content bytes of a
 * JPG-typed request through NSToolKit; credentials are read once at class load.
 */
package branorel.server.stock;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.Properties;

import branorel.server.api.NSToolKit;
import branorel.server.api.NSToolKitException;

public class StockService {
  private static String               username = "";
  private static String               userPassword = "";

  static{
    // Loads service.properties from the classpath beside this class; on any failure both values
    // stay empty strings.
    try{
      Properties  props = new Properties();
      props.load(StockService.class.getResourceAsStream("service.properties"));

      username = props.getProperty("username", "");
      userPassword = props.getProperty( "userpassword", "");
    }
    catch(Exception ex){

    }
  }

  public static byte[] perform(String symbol,
                               int month,
                               int year)
    throws IllegalArgumentException,
           NSToolKitException{

    // Same rules as the plug-in: month 0 to 11 and no future year or month, with no lower bound on
    // the year.
    if (symbol == null){
      throw new IllegalArgumentException("Stock symbol parameter is NULL.");
    }

    if (symbol.length() == 0){
      throw new IllegalArgumentException("Stock symbol parameter is invalid.");
    }

    if (month < 0 || month > 11){
      throw new IllegalArgumentException("Stock month parameter is invalid.");
    }

    if (year > Calendar.getInstance().get(Calendar.YEAR)){
      throw new IllegalArgumentException("Stock year parameter is invalid (cannot retrieve for year past current year).");
    }

    if (year == Calendar.getInstance().get(Calendar.YEAR) &&
        month > Calendar.getInstance().get(Calendar.MONTH)) {
      throw new IllegalArgumentException("Stock month parameter is invalid (cannot retrieve for month that hasn't occurred).");
    }

    NSToolKit toolKit = new NSToolKit("Examples");
    Hashtable params = new Hashtable();
    params.put("SYMVAR", symbol);
    params.put("YEARVAR", String.valueOf(year));
    params.put("MONTHVAR", String.valueOf(month));
    params.put("DISPLAYMONTHVAR", String.valueOf(month+1)); //zero based month
    params.put("type", "JPG");

    // NSToolKitException from the toolkit propagates to the caller.
    return toolKit.getServerReply("/StockService/monthlystock.cdx", params).getContent();
  }
}
