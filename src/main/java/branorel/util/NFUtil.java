/*
 * Static helpers that the chart code calls to format values, turn file names into URLs, read fonts
 * and colours from CDL values, draw the evaluation notice, and escape text for query strings and
 * JavaScript. The methods keep no state and do not depend on one another, except that the
 * one-argument getFileURL passes no context to the two-argument form, and getColor recurses into a
 * nested value.
 */
package branorel.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * Helpers shared by the chart library.
 */
public class NFUtil
{
    /** Formats one value as <code>String.format</code> does, e.g. <code>sprintf("%02x", 10)</code> gives "0a" */
    public static String sprintf(String format, Object arg)
    {
        // The argument is wrapped in a one-element array so that an array argument counts as one
        // value rather than being spread over the varargs. A format with a second placeholder
        // throws MissingFormatArgumentException.
        return String.format(format, new Object[] {arg});
    }

    /** Rounds to the nearest whole number, halves to the even one */
    public static double rint(double d)
    {
        // Math.rint rounds halves to the even neighbour: 2.5 gives 2.0 and 3.5 gives 4.0.
        return Math.rint(d);
    }

    /** @return the URL of a file name given as a URL or as a local path */
    public static URL getFileURL(String name) throws MalformedURLException
    {
        // Without a context there is no document base, so a relative name resolves against the
        // working directory.
        return getFileURL(name, null);
    }

    /**
     * @return the URL of a file name: an absolute URL stays as it is, an absolute path is a local
     * file, and any other name is resolved against the context's document base when there is one
     */
    public static URL getFileURL(String name, NFContext context) throws MalformedURLException
    {
        if (name == null)
            return null;
        if (name.indexOf(":/") > 1)
            return new URL(name);
        File f = new File(name);
        URL base = (context == null) ? null : context.getDocumentBase();
        // A relative name is resolved as a URL reference after its backslashes become slashes, so
        // "data\a.nds" against a base ending in /p/chart.cdx gives /p/data/a.nds.
        if (base != null && !f.isAbsolute())
            return new URL(base, name.replace('\\', '/'));
        // Absolute paths, and relative ones when there is no base, become file: URLs;
        // getAbsoluteFile takes a relative path from the working directory.
        return f.getAbsoluteFile().toURI().toURL();
    }

    /**
     * Splits a CDL font name into family words and style words. "Serif Bold Italic" with PLAIN
     * gives family "Serif" and style BOLD|ITALIC. "Plain" clears only BOLD, so an ITALIC passed in
     * survives it.
     */
    public static Font getFont(String name, int style, int size)
    {
        // the style words of a CDL font name: Plain (not bold), Bold and Italic
        StringBuffer family = new StringBuffer();
        // Splitting on runs of whitespace means several spaces between words count as one, and the
        // family is rejoined with single spaces; a null name gives no words.
        String[] words = (name == null) ? new String[0] : name.trim().split("\\s+");
        for (int i = 0; i < words.length; i++) {
            if (words[i].equalsIgnoreCase("Plain"))
                style &= ~Font.BOLD;
            else if (words[i].equalsIgnoreCase("Bold"))
                style |= Font.BOLD;
            else if (words[i].equalsIgnoreCase("Italic"))
                style |= Font.ITALIC;
            else
                family.append(family.length() > 0 ? " " : "").append(words[i]);
        }
        // When every word is a style word the family stays empty, and then the whole name, style
        // words included, is passed as the family.
        return new Font(family.length() > 0 ? family.toString() : name, style, size);
    }

    /**
     * Reads element <code>index</code> of a CDL parameter value as a colour: a Color, or a colour
     * in CDL text.
     * @return the colour, or <code>def</code> when there is none
     */
    public static Color getColor(Vector v, int index, Color def)
    {
        // A null vector or an index out of range gives the default instead of throwing.
        if (v == null || index < 0 || index >= v.size())
            return def;
        Object o = v.elementAt(index);
        if (o instanceof Color)
            return (Color)o;
        // A nested vector stands for a colour written as a list; its first element is read, with
        // the same default.
        if (o instanceof Vector)
            return getColor((Vector)o, 0, def);
        // Any other value is read through its text; a null answer from NFColor.get, like a null
        // element, falls back to def.
        Color c = (o == null) ? null : NFColor.get(o.toString());
        return (c == null) ? def : c;
    }

    /** Draws the evaluation notice across the given area */
    public static void showEval(Graphics g, Rectangle r)
    {
        String text = "Evaluation Copy";
        // The font size is a twelfth of the width, held between 10 and 36 points: a width of 240
        // gives 20, 600 gives 36 and 60 gives 10.
        g.setFont(new Font("SansSerif", Font.BOLD, Math.max(10, Math.min(r.width / 12, 36))));
        int w = g.getFontMetrics().stringWidth(text);
        // The text is centred horizontally, and its baseline sits on the vertical middle, so the
        // letters lie just above it.
        int x = r.x + (r.width - w) / 2;
        int y = r.y + r.height / 2;
        // The box is filled before the text is drawn so that the text stays on top. It is white at
        // alpha 160 of 255, runs from one ascent above the baseline for one font height, and is 4
        // px wider than the text on each side.
        g.setColor(new Color(255, 255, 255, 160));
        g.fillRect(x - 4, y - g.getFontMetrics().getAscent(), w + 8, g.getFontMetrics().getHeight());
        g.setColor(new Color(200, 0, 0));
        g.drawString(text, x, y);
    }

    /**
     * Appends <code>name=value</code> to a query-like list, both URL encoded, with "&amp;"
     * between pairs.
     */
    public static void appendNameValuePair(StringBuffer sb, String name, String value)
    {
        try {
            // The '&' goes only between pairs, so the first pair in an empty buffer gets none.
            if (sb.length() > 0)
                sb.append('&');
            // A null name or value becomes empty. URLEncoder uses form encoding, so ("a b", "x&y")
            // appends "a+b=x%26y".
            sb.append(java.net.URLEncoder.encode(name == null ? "" : name, "UTF-8"));
            sb.append('=');
            sb.append(java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only keeps the checked exception out
            // of the method's signature.
            throw new RuntimeException(e);
        }
    }

    /**
     * Escapes a string so that it may stand between the given quote characters in JavaScript.
     */
    public static String escapeJavascriptStringLiteral(String s, char quote)
    {
        // A null input is passed back as null rather than turned into text.
        if (s == null)
            return null;
        // The buffer starts a little larger than the input, since most characters are copied one
        // for one.
        StringBuffer sb = new StringBuffer(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // Only the quote character given is escaped; the other kind is copied unchanged.
                // With a single quote as the delimiter, the text it's "x" becomes it\'s "x".
                case '\'': case '"':
                    if (c == quote) sb.append('\\');
                    sb.append(c);
                    break;
                // A '<' is written as its hex escape, so the result never holds a literal '<'.
                case '<': sb.append("\\x3c"); break;
                default:
                    // Other control characters below 0x20 become a backslash, "u00" and two
                    // lowercase hex digits from forDigit: char 27 (0x1b) gives the digits 1 and b.
                    if (c < 0x20)
                        sb.append("\\u00").append(Character.forDigit(c >> 4, 16)).append(Character.forDigit(c & 15, 16));
                    else
                        sb.append(c);
            }
        }
        return sb.toString();
    }
}
