/*
 * Formats a number or date with a java.text pattern; each call builds its own formatter, so no
 * formatter instance is shared between callers.
 */
package branorel.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Number and date formatting with the patterns of the CDL number and date formats
 * (java.text patterns).
 */
public class NF11Util
{
    public static String formatDecimal(Number value, String pattern)
    {
        return new DecimalFormat(pattern).format(value);
    }

    public static String formatDate(Date date, String pattern)
    {
        return new SimpleDateFormat(pattern).format(date);
    }
}
