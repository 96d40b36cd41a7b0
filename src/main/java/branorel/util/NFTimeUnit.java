/*
 * Holds a calendar-style period as six separate int counts, which it reads from the CDL step text,
 * writes back to it, and reduces to a number of seconds for spacing a date axis. The string
 * constructor scans count and unit pairs from left to right and adds each count into its field, so
 * a repeated unit sums. toString writes the non-zero fields in a fixed order, and getSeconds
 * weighs them with the two constants. Reading and then writing need not give the same text back:
 * weeks become days and the units are put in order.
 */
package branorel.util;

/**
 * A period of time used as the step of a date axis, e.g. one day. In CDL it is written as
 * counts with a unit letter each, largest unit first: <code>y</code> years, <code>M</code>
 * months, <code>d</code> days, <code>h</code> hours, <code>m</code> minutes, <code>s</code>
 * seconds; e.g. <code>"1d"</code> or <code>"1M15d"</code>. When read, <code>w</code> (weeks),
 * <code>mo</code>/<code>mon</code> (months), <code>min</code> and <code>sec</code> are also taken.
 */
public class NFTimeUnit
{
    /** Seconds in a year and a month, as the designer's step editors count them */
    public static final long SECONDS_PER_YEAR = 31536000L;
    public static final long SECONDS_PER_MONTH = 2628000L;

    /**
     * The counts are kept apart rather than folded into seconds, so toString can write back the
     * units given; any of them may be negative.
     */
    private int years, months, days, hours, minutes, seconds;

    /** One day */
    public NFTimeUnit()
    {
        this(0, 0, 1, 0, 0, 0);
    }

    public NFTimeUnit(int years, int months, int days, int hours, int minutes, int seconds)
    {
        this.years = years;
        this.months = months;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    /**
     * Reads the CDL form.
     * @throws IllegalArgumentException when the text is no time unit
     */
    public NFTimeUnit(String s)
    {
        if (s == null || s.trim().length() == 0)
            throw new IllegalArgumentException("Invalid time unit: " + s);
        s = s.trim();
        // Each pass of the outer loop takes one count and its unit; whitespace before the count
        // and between count and unit is skipped.
        int i = 0, n = s.length();
        while (i < n) {
            while (i < n && Character.isWhitespace(s.charAt(i)))
                i++;
            int start = i;
            // One optional sign belongs to the count, so "-1d" is minus one day.
            if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+'))
                i++;
            while (i < n && Character.isDigit(s.charAt(i)))
                i++;
            // Neither a sign nor a digit was found, so a unit letter without its count (e.g. "d")
            // or a stray character such as a comma is refused.
            if (i == start)
                throw new IllegalArgumentException("Invalid time unit: " + s);
            // A lone sign, or a count beyond the int range, makes parseInt throw
            // NumberFormatException, which is itself an IllegalArgumentException, so callers see
            // one exception type.
            int count = Integer.parseInt(s.substring(start, i));
            while (i < n && Character.isWhitespace(s.charAt(i)))
                i++;
            start = i;
            while (i < n && Character.isLetter(s.charAt(i)))
                i++;
            // The unit is the run of letters after the count; it is empty when the text ends after
            // the digits.
            String unit = s.substring(start, i);
            // Exact-case "M" and "m" are tested before the case-insensitive words because they
            // differ only in case: "M" is months and "m" is minutes, while "Mo" and "MIN" count by
            // their spelling. An empty unit counts as seconds, so "30" is 30 s and "1d2" is one
            // day and two seconds; "1M15d" sets months 1 and days 15.
            if (unit.equals("M") || unit.equalsIgnoreCase("mo") || unit.equalsIgnoreCase("mon"))
                months += count;
            else if (unit.equals("m") || unit.equalsIgnoreCase("min"))
                minutes += count;
            else if (unit.equalsIgnoreCase("y"))
                years += count;
            else if (unit.equalsIgnoreCase("w"))
                days += 7 * count;
            else if (unit.equalsIgnoreCase("d"))
                days += count;
            else if (unit.equalsIgnoreCase("h"))
                hours += count;
            else if (unit.equalsIgnoreCase("s") || unit.equalsIgnoreCase("sec") || unit.length() == 0)
                seconds += count;
            else
                throw new IllegalArgumentException("Invalid time unit: " + s);
        }
    }

    /** @return the length of the period in seconds, a year counted as 365 days and a month as a twelfth of it */
    public long getSeconds()
    {
        // The int counts are multiplied by long factors, so the sum is computed in long. For
        // "1M15d" it is 2628000 + 15 * 86400 = 3924000.
        return years * SECONDS_PER_YEAR + months * SECONDS_PER_MONTH + days * 86400L
            + hours * 3600L + minutes * 60L + seconds;
    }

    /** @return the CDL form, e.g. <code>1d</code>; a period of no length gives <code>0s</code> */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        if (years != 0) sb.append(years).append('y');
        if (months != 0) sb.append(months).append('M');
        if (days != 0) sb.append(days).append('d');
        if (hours != 0) sb.append(hours).append('h');
        if (minutes != 0) sb.append(minutes).append('m');
        // The whole-zero case still writes "0s", so the text is never empty and reads back as a
        // valid unit; new NFTimeUnit("2w") writes "14d".
        if (seconds != 0 || sb.length() == 0) sb.append(seconds).append('s');
        return sb.toString();
    }
}
