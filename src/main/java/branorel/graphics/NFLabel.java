/*
 * Parses the space-separated font text of a CDL text style into a font name, decoration bit flags
 * and four optional metrics, and builds an AWT Font from that text. getFont runs the parser first,
 * keeps only the name part, and then reads the style words out of it.
 */
package branorel.graphics;

import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Text style helpers of the engine: the font text of a CDL text style, e.g.
 * <code>"Serif Italic Plain underline ascent=9"</code>, holds the font name with its style words,
 * then decoration keywords and metric settings.
 */
public class NFLabel {

    /**
     * The decorations are bit flags, so several of them combine with OR in the returned Integer.
     */
    public static final int NO_DECORATION = 0;
    public static final int UNDERLINE_DECORATION = 1;
    public static final int OVERLINE_DECORATION = 2;
    public static final int LINETHROUGH_DECORATION = 4;

    /**
     * Splits the font text of a text style.
     * @return { the font name with its style words (String), the decoration flags (Integer),
     * int[] { ascent, descent, leading, max line advance } with Integer.MAX_VALUE for unset }
     */
    public static Object[] extractFontDecorationAndMetrics(String fontText) {
        int decoration = NO_DECORATION;
        int[] metrics = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
        StringBuffer name = new StringBuffer();
        if (fontText != null) {
            // Keywords and metric keys match without regard to case; every other token keeps its
            // original case and becomes part of the name.
            StringTokenizer st = new StringTokenizer(fontText, " \t");
            while (st.hasMoreTokens()) {
                String w = st.nextToken();
                String lw = w.toLowerCase();
                // A token is a metric setting only if the part before '=' is a key that
                // metricIndex knows: ascent=9 sets metrics[0] to 9, while x=1 becomes part of the
                // name.
                int eq = lw.indexOf('=');
                if (lw.equals("underline")) {
                    decoration |= UNDERLINE_DECORATION;
                } else if (lw.equals("overline")) {
                    decoration |= OVERLINE_DECORATION;
                } else if (lw.equals("linethrough")) {
                    decoration |= LINETHROUGH_DECORATION;
                } else if (eq > 0 && metricIndex(lw.substring(0, eq)) >= 0) {
                    try {
                        // A later setting of the same metric overwrites an earlier one.
                        metrics[metricIndex(lw.substring(0, eq))] = Integer.parseInt(lw.substring(eq + 1));
                    } catch (NumberFormatException e) {
                        // an unreadable metric stays unset
                    }
                } else {
                    if (name.length() > 0)
                        name.append(' ');
                    name.append(w);
                }
            }
        }
        return new Object[] {name.toString(), Integer.valueOf(decoration), metrics};
    }

    private static int metricIndex(String key) {
        if (key.equals("ascent"))
            return 0;
        if (key.equals("descent"))
            return 1;
        if (key.equals("leading"))
            return 2;
        if (key.equals("maxlineadvance"))
            return 3;
        return -1;
    }

    /**
     * Makes the font of a text style's font text and size. The style words Bold, Italic and Plain
     * are read from the name (a font with neither Plain nor Bold is bold, as the CDL writes
     * " Plain" for every font that is not bold).
     */
    public static Font getFont(String fontText, int size) {
        // The decorations and metrics from the parse are dropped, so the Font carries only family,
        // style and size.
        String name = (String) extractFontDecorationAndMetrics(fontText)[0];
        boolean plain = false;
        boolean italic = false;
        StringBuffer family = new StringBuffer();
        StringTokenizer st = new StringTokenizer(name, " ");
        while (st.hasMoreTokens()) {
            String w = st.nextToken();
            if (w.equalsIgnoreCase("plain"))
                plain = true;
            else if (w.equalsIgnoreCase("italic"))
                italic = true;
            else if (!w.equalsIgnoreCase("bold")) {
                if (family.length() > 0)
                    family.append(' ');
                family.append(w);
            }
        }
        // Example: "Serif Italic Plain" gives PLAIN|ITALIC, while "Serif" alone gives BOLD.
        int style = (plain ? Font.PLAIN : Font.BOLD) | (italic ? Font.ITALIC : 0);
        // An empty family falls back to SansSerif, and a size of zero or less falls back to 10.
        return new Font(family.length() == 0 ? "SansSerif" : family.toString(), style, size > 0 ? size : 10);
    }
}
