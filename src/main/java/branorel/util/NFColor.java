/*
 * Converts between CDL colour text and java.awt.Color. get tries the name table, then the hex
 * forms by prefix and length, then a tuple of 3 or 4 numbers, and warns through NFDebug when
 * nothing fits. toString prefers a name, then six hex digits, or eight with the alpha when the
 * colour is translucent. Two static tables built once from NAMES serve the two directions.
 */
package branorel.util;

import java.awt.Color;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Colours in CDL. A colour is written as a name (<code>white</code>, <code>dodgerblue</code>),
 * as a hex triple (<code>xa76100</code>; <code>#a76100</code> and <code>0xa76100</code> are read
 * too), or as a tuple of red, green, blue and an optional alpha (<code>(30,144,255)</code>, read
 * only). A colour that is not opaque is written with its alpha first (<code>x80a76100</code>), as
 * colours sit inside comma separated tuples where a nested tuple can't be read.
 */
public class NFColor
{
    /** The CDL colour names: those of the templates and the designer, with their X11/CSS values */
    private static final String[][] NAMES = {
        {"black", "000000"}, {"white", "ffffff"}, {"red", "ff0000"}, {"green", "008000"},
        {"blue", "0000ff"}, {"yellow", "ffff00"}, {"cyan", "00ffff"}, {"magenta", "ff00ff"},
        {"orange", "ffa500"}, {"pink", "ffc0cb"}, {"brown", "a52a2a"}, {"gray", "808080"},
        {"grey", "808080"}, {"darkgray", "a9a9a9"}, {"lightgray", "d3d3d3"},
        {"lightblue", "add8e6"}, {"dodgerblue", "1e90ff"}, {"gainsboro", "dcdcdc"},
        {"darkgrey", "a9a9a9"}, {"lightgrey", "d3d3d3"}, {"aqua", "00ffff"}, {"fuchsia", "ff00ff"},
        {"lime", "00ff00"}, {"maroon", "800000"}, {"navy", "000080"}, {"olive", "808000"},
        {"purple", "800080"}, {"silver", "c0c0c0"}, {"teal", "008080"},
    };

    /**
     * byName maps each lowercase name to its RGB value; byRGB maps an RGB value back to the name
     * written for it.
     */
    private static final Hashtable byName = new Hashtable();
    private static final Hashtable byRGB = new Hashtable();

    static {
        for (int i = 0; i < NAMES.length; i++) {
            // The hex value is parsed once here. 808080 is listed as gray and then grey, so
            // toString writes gray, while get accepts both.
            Integer rgb = Integer.valueOf(Integer.parseInt(NAMES[i][1], 16));
            byName.put(NAMES[i][0], rgb);
            // the first name of a colour is the one written
            if (!byRGB.containsKey(rgb))
                byRGB.put(rgb, NAMES[i][0]);
        }
    }

    /**
     * Reads a CDL colour.
     * @return the colour, or null when the text is no colour
     */
    public static Color get(String s)
    {
        if (s == null)
            return null;
        s = s.trim();
        // Quotes around the value are removed first and the inside trimmed again, so a quoted
        // value with inner spaces still matches.
        if (s.length() > 1 && s.charAt(0) == '"' && s.charAt(s.length() - 1) == '"')
            s = s.substring(1, s.length() - 1).trim();
        if (s.length() == 0)
            return null;
        // Names are looked up in lowercase, so Red and RED give the same colour.
        Integer rgb = (Integer)byName.get(s.toLowerCase());
        if (rgb != null)
            return new Color(rgb.intValue());
        try {
            String lower = s.toLowerCase();
            // 0x followed by six hex digits makes an opaque colour from a total length of 8.
            if (lower.startsWith("0x") && lower.length() == 8)
                return new Color(Integer.parseInt(lower.substring(2), 16));
            // x or # with six hex digits; Color(int) ignores the alpha bits, so the colour is
            // opaque.
            if ((lower.startsWith("x") || lower.startsWith("#")) && lower.length() == 7)
                return new Color(Integer.parseInt(lower.substring(1), 16));
            // Nine characters means eight digits read as alpha then RGB. Long is needed because
            // values above 7fffffff overflow Integer.parseInt, and the cast keeps the bits, e.g.
            // x80a76100 gives alpha 128.
            if ((lower.startsWith("x") || lower.startsWith("#")) && lower.length() == 9)
                return new Color((int)Long.parseLong(lower.substring(1), 16), true);
            if (s.startsWith("(") && s.endsWith(")"))
                s = s.substring(1, s.length() - 1);
            // The parentheses are optional, and commas, spaces and tabs all separate the numbers.
            StringTokenizer st = new StringTokenizer(s, ", \t");
            int n = st.countTokens();
            // Other token counts fall through to the warning; Color rejects any component outside
            // 0..255 with an IllegalArgumentException, which is caught below.
            if (n == 3 || n == 4) {
                int r = Integer.parseInt(st.nextToken());
                int g = Integer.parseInt(st.nextToken());
                int b = Integer.parseInt(st.nextToken());
                int a = (n == 4) ? Integer.parseInt(st.nextToken()) : 255;
                return new Color(r, g, b, a);
            }
        } catch (IllegalArgumentException e) {
            // no colour: NumberFormatException or a component out of range
        }
        NFDebug.warning("Unknown color " + s);
        return null;
    }

    /**
     * Writes a colour as CDL: its name when it has one, else a hex triple, with the alpha in
     * front when it is not opaque.
     */
    public static String toString(Color c)
    {
        // A null colour is written as the text "null".
        if (c == null)
            return "null";
        if (c.getAlpha() != 255) {
            // The whole ARGB value is masked to an unsigned long and left-padded to eight digits,
            // so alpha 5 over a76100 gives x05a76100; get reads this back by its length of 9.
            String hex = Long.toHexString(c.getRGB() & 0xffffffffL);
            return "x" + "00000000".substring(hex.length()) + hex;
        }
        // An opaque colour drops its alpha bits before the name lookup, so Color(0xffffff) is
        // written as white.
        int rgb = c.getRGB() & 0xffffff;
        String name = (String)byRGB.get(Integer.valueOf(rgb));
        if (name != null)
            return name;
        String hex = Integer.toHexString(rgb);
        // Padded to six digits so get recognises the length, e.g. 0x00ff10 gives "ff10" and then
        // x00ff10.
        return "x" + "000000".substring(hex.length()) + hex;
    }
}
