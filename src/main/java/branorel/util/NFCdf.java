/*
 * Splits CDL text into statements through NFLoadParams and groups them into templates, each
 * starting at a ChartType statement. Each template keeps its parameters as raw value text in the
 * order written, and parses ChartWidth, ChartHeight, ChartSize and ChartName into fields as they
 * are added. Problems are gathered per template. loadParams later rebuilds CDL text from these
 * fields and passes it to NFLoadParams.loadParams, so parseCDL or parseCDF must fill the template
 * first.
 */
package branorel.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A chart definition read from a CDL template: its chart type, size, name and the value text of
 * each parameter. A template starts with <code>ChartType = BARCHART;</code>; a text may hold
 * several templates, each starting with its ChartType statement.
 */
public class NFCdf
{
    /** The chart type code (an index of NFGlobal.classSymbol), -1 when the template names none */
    public int type = -1;
    /** The parameters: name -> value text as written in the template */
    public Hashtable params = new Hashtable();
    /** The chart size (ChartWidth/ChartHeight or ChartSize), 400 x 400 when not given */
    public int width = 400;
    public int height = 400;
    /** The chart name (ChartName), or null */
    public String name = null;

    /** Problems found while parsing, handed on by loadParams */
    private Vector parseErrors = new Vector();
    /** The statements in the order they were written */
    private Vector order = new Vector();

    /**
     * Gives the code of a ChartType name (e.g. BARCHART is 1), or -1.
     */
    public static int getTypeCode(String typeName)
    {
        if (typeName == null)
            return -1;
        String t = typeName.trim();
        // Strips one pair of surrounding quotes, so a quoted name matches too; a lone quote
        // character is left as it is.
        if (t.length() > 1 && t.startsWith("\"") && t.endsWith("\""))
            t = t.substring(1, t.length() - 1);
        // Index 0 is skipped and matching ignores case, so a known name always gives 1 or more and
        // anything else gives -1.
        for (int i = 1; i < NFGlobal.classSymbol.length; i++) {
            if (NFGlobal.classSymbol[i].equalsIgnoreCase(t))
                return i;
        }
        return -1;
    }

    /**
     * Reads the templates of a stream (read as ISO-8859-1 text) and adds one NFCdf for each to out.
     */
    public static void parseCDF(InputStream in, Vector out) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // The whole stream is buffered before parsing; the loop ends when read returns -1 at the
        // end of the stream.
        while ((n = in.read(buf)) > 0)
            bytes.write(buf, 0, n);
        // ISO-8859-1 maps every byte to one char, so no byte is lost or rejected while decoding.
        parseCDL(bytes.toString("ISO-8859-1"), out);
    }

    /**
     * Reads the templates of a CDL text and adds one NFCdf for each to out. Text before the first
     * ChartType statement belongs to the first template, which then has type -1 if none follows.
     */
    public static void parseCDL(String text, Vector out)
    {
        Vector errors = new Vector();
        // Each statement comes back as a {name, value} pair, whose value is null for a command.
        Vector statements = NFLoadParams.splitStatements(text, errors);
        NFCdf cdf = new NFCdf();
        // Errors from splitting the text all go to the first template.
        cdf.parseErrors.addAll(errors);
        for (int i = 0; i < statements.size(); i++) {
            String[] st = (String[])statements.elementAt(i);
            // A ChartType with no value falls through to add, which reports it as an unknown
            // statement.
            if (st[0].equals("ChartType") && st[1] != null) {
                // A new template starts only when the current one already has a type. For
                // "ChartWidth = 300; ChartType = BARCHART; ChartType = PIECHART;", the first
                // template gets width 300 and type 1, and PIECHART opens a second one. After an
                // unknown type, which leaves -1, the next ChartType lands on the same template.
                if (cdf.type != -1) {
                    out.addElement(cdf);
                    cdf = new NFCdf();
                }
                cdf.type = getTypeCode(st[1]);
                if (cdf.type == -1)
                    cdf.parseErrors.addElement("Unknown chart type " + st[1]);
                continue;
            }
            cdf.add(st[0], st[1]);
        }
        // The last template is always added, so out grows by at least one even for empty text.
        out.addElement(cdf);
    }

    private void add(String key, String value)
    {
        if (value == null) {
            // commands (Update) are no parameters of a template
            if (!key.equalsIgnoreCase("Update"))
                parseErrors.addElement("Unknown statement " + key);
            return;
        }
        // A repeated key overwrites its value but is listed again in order, so loadParams writes
        // that line twice, both times with the last value.
        params.put(key, value);
        order.addElement(key);
        try {
            if (key.equals("ChartWidth")) {
                width = Integer.parseInt(value.trim());
            } else if (key.equals("ChartHeight")) {
                height = Integer.parseInt(value.trim());
            } else if (key.equals("ChartSize")) {
                // parseValue may give the pair either as top-level elements or wrapped as one
                // nested Vector; both forms are accepted. A single element that is not a Vector
                // fails at elementAt(1) and is reported below.
                Vector v = NFParam.parseValue(value);
                Object o = v.size() == 1 ? v.elementAt(0) : v;
                Vector t = (o instanceof Vector) ? (Vector)o : v;
                width = ((Number)t.elementAt(0)).intValue();
                height = ((Number)t.elementAt(1)).intValue();
            } else if (key.equals("ChartName")) {
                Vector v = NFParam.parseValue(value);
                // The name is the text of the first parsed element, or null when nothing was
                // parsed.
                name = v.isEmpty() || v.elementAt(0) == null ? null : v.elementAt(0).toString();
            }
        } catch (Exception e) {
            // A bad number, a missing element or a wrong type only records an error; the raw text
            // stays in params and the size fields keep their earlier values.
            parseErrors.addElement("Bad value of " + key + ": " + value);
        }
    }

    /**
     * Loads this template's parameters into a chart's parameter table, ChartType first. Each
     * problem (of parsing or loading) is added to errors as a message.
     */
    public void loadParams(NFLoadParams lp, Vector errors)
    {
        // The parse errors are copied on every call, so calling loadParams twice with the same
        // vector lists them twice.
        if (errors != null)
            errors.addAll(parseErrors);
        StringBuffer sb = new StringBuffer();
        // With type -1 no ChartType line is written, so the chart keeps whatever type it already
        // had.
        if (type > 0)
            sb.append("ChartType = ").append(NFGlobal.classSymbol[type]).append(";\n");
        // Without an explicit ChartSize, the width and height, from ChartWidth/ChartHeight or the
        // 400 defaults, go out as a ChartSize line ahead of the parameters. ChartWidth = 300 alone
        // gives "ChartSize = (300,400);" followed by "ChartWidth = 300;".
        if (!params.containsKey("ChartSize"))
            sb.append("ChartSize = (").append(width).append(',').append(height).append(");\n");
        for (Enumeration e = order.elements(); e.hasMoreElements();) {
            String key = (String)e.nextElement();
            sb.append(key).append(" = ").append(params.get(key)).append(";\n");
        }
        // With no errors vector given, a throwaway one is passed so that lp always receives a
        // vector.
        lp.loadParams(sb.toString(), errors == null ? new Vector() : errors);
    }
}
