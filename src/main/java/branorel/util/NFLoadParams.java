/*
 * Turns CDL text, name and value pairs, vectors of pairs and maps into entries of one NFParam
 * table. Text is first cut into name and value statements by splitStatements. Each statement then
 * goes to load, which hands the value to NFParam.set or setAttr, or to command when it has no
 * value. Problems are gathered in a vector instead of stopping the load, and the public entry
 * point throws only the first of them at the end. An Update statement runs the updater at its
 * place in the text, so it sees only what was loaded before it.
 */
package branorel.util;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Loads CDL into a chart's parameter table ({@link NFParam}).
 * <p>
 * CDL text is a sequence of statements <code>Name = value;</code>, with blanks and tabs anywhere
 * between the parts; the last <code>;</code> may be left out. A statement without a value is a
 * command: <code>Update</code> rebuilds and redraws the chart. Text after <code>//</code> (outside
 * quotes) up to the end of the line is a comment.
 */
public class NFLoadParams
{
    /**
     * The one table every load writes into; getParam hands out this table itself.
     */
    private NFParam param = new NFParam();
    private Component app = null;
    private Runnable updater = null;

    /** The parameter table loaded into. */
    public NFParam getParam()
    {
        return param;
    }

    /** The applet (or other component) showing the chart, or null. */
    public Component getApp()
    {
        return app;
    }

    public void setApp(Component app)
    {
        this.app = app;
    }

    /** Sets what an <code>Update</code> statement runs (the chart's rebuild and redraw). */
    public void setUpdater(Runnable updater)
    {
        this.updater = updater;
    }

    /**
     * Loads parameters: CDL text, an {@link NFKeyValue}, a Vector of them, or a Map of names to
     * values (CDL text, or a Vector of objects as {@link NFParam#setAttr(String, Vector)} takes).
     * Every statement that can be read is loaded.
     * @throws NFParamException naming the first problem, after loading the rest
     */
    public void loadParams(Object params) throws NFParamException
    {
        Vector errors = new Vector();
        if (params instanceof String) {
            loadParams((String)params, errors);
        } else if (params instanceof NFKeyValue) {
            NFKeyValue kv = (NFKeyValue)params;
            load(kv.key, kv.value, errors);
        } else if (params instanceof Vector) {
            Vector v = (Vector)params;
            for (int i = 0; i < v.size(); i++) {
                // Each element goes through this method again, so it adds at most one message: the
                // first of its own problems.
                try {
                    loadParams(v.elementAt(i));
                } catch (NFParamException e) {
                    errors.addElement(e.getMessage());
                }
            }
        } else if (params instanceof Map) {
            for (Iterator it = ((Map)params).entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry)it.next();
                load(String.valueOf(e.getKey()), e.getValue(), errors);
            }
        } else if (params != null) {
            // Any other type is refused before anything is loaded; null falls through and loads
            // nothing.
            throw new NFParamException("Cannot load parameters from " + params.getClass().getName());
        }
        // Everything readable is already in the table here, so a caller catching this still has a
        // partly loaded chart.
        if (!errors.isEmpty())
            throw new NFParamException(errors.elementAt(0).toString());
    }

    /**
     * Loads CDL text, adding a message to errors for each statement that can't be read.
     */
    public void loadParams(String text, Vector errors)
    {
        Vector statements = splitStatements(text, errors);
        for (int i = 0; i < statements.size(); i++) {
            String[] st = (String[])statements.elementAt(i);
            // A null value marks a command. An empty value after = is still a parameter, loaded as
            // an empty list.
            if (st[1] == null)
                command(st[0], errors);
            else
                load(st[0], st[1], errors);
        }
    }

    private void command(String name, Vector errors)
    {
        // Update is matched ignoring case and runs at once, before later statements are loaded.
        // With no updater set it is skipped without a message.
        if (name.equalsIgnoreCase("Update")) {
            if (updater != null)
                updater.run();
        } else {
            errors.addElement("Unknown statement " + name);
        }
    }

    private void load(String name, Object value, Vector errors)
    {
        // A known name is rewritten as listed first, so dataset2 is stored as DataSet2.
        if (!NFParam.isKnown(name))
            errors.addElement("Unknown parameter " + name);
        else
            name = NFParam.canonical(name);
        try {
            // A Vector holds objects for setAttr. Anything else is turned into its text and parsed
            // as CDL, so an Integer 5 from a Map is stored as the Integer 5.
            if (value instanceof Vector)
                param.setAttr(name, (Vector)value);
            else
                param.set(name, value == null ? null : value.toString());
        } catch (NFParamException e) {
            errors.addElement(name + ": " + e.getMessage());
        }
    }

    /**
     * Gives the CDL text of a value for a parameter (see {@link NFParam#toCDL(Object)}).
     * @throws NFParamException when def is null (the name is no chart parameter)
     */
    public String getCDLForDef(NFParam.ParamDef def, Object value) throws NFParamException
    {
        if (def == null)
            throw new NFParamException("Invalid Parameter Name");
        return NFParam.toCDL(value);
    }

    /**
     * Splits CDL text into statements, each a String[] {name, value text}, the value null for a
     * command such as <code>Update</code>. Semicolons inside quotes or parentheses don't end a
     * statement.
     */
    public static Vector splitStatements(String text, Vector errors)
    {
        Vector out = new Vector();
        if (text == null)
            return out;
        StringBuffer cur = new StringBuffer();
        boolean quote = false;
        int depth = 0;
        int n = text.length();
        // The loop runs one step past the end with a made-up ';', so the last statement needs no
        // semicolon.
        for (int i = 0; i <= n; i++) {
            char c = (i < n) ? text.charAt(i) : ';';
            // A // outside quotes skips to the newline, which the continue then steps over, so
            // neither the comment nor its line end reaches the statement text.
            if (!quote && c == '/' && i + 1 < n && text.charAt(i + 1) == '/') {
                while (i < n - 1 && text.charAt(i) != '\n')
                    i++;
                continue;
            }
            // Inside a quoted string, a quote preceded by a backslash does not close it.
            // Parentheses are counted only outside quotes.
            if (c == '"' && !(quote && i > 0 && text.charAt(i - 1) == '\\'))
                quote = !quote;
            else if (!quote && c == '(')
                depth++;
            else if (!quote && c == ')')
                depth--;
            // At the end of the text a statement is closed even inside quotes or parentheses, so
            // the problem can be reported below.
            if (c == ';' && ((!quote && depth <= 0) || i == n)) {
                String st = cur.toString().trim();
                cur.setLength(0);
                if (quote || depth > 0) {
                    // the statement ends at its line; the next lines are read again
                    int nl = st.indexOf('\n');
                    errors.addElement("Unclosed quote or parenthesis in " + (nl < 0 ? st : st.substring(0, nl).trim()));
                    if (nl >= 0)
                        out.addAll(splitStatements(st.substring(nl + 1), errors));
                    quote = false;
                    depth = 0;
                    continue;
                }
                // A ')' without its '(' leaves depth negative. Resetting it keeps a later '(' from
                // reaching only zero and letting a semicolon inside parentheses end a statement.
                depth = 0;
                if (st.length() == 0)
                    continue;
                // The first '=' splits name and value, so any later '=' stays in the value. Text
                // with none, such as Update, becomes a command.
                int eq = st.indexOf('=');
                if (eq < 0) {
                    out.addElement(new String[] {st, null});
                } else {
                    String name = st.substring(0, eq).trim();
                    // A name with a blank or tab inside is reported and its statement dropped; for
                    // example, Update A = 1 gives the name Update A.
                    if (name.length() == 0 || name.indexOf(' ') >= 0 || name.indexOf('\t') >= 0)
                        errors.addElement("Bad parameter name in " + st);
                    else
                        out.addElement(new String[] {name, st.substring(eq + 1).trim()});
                }
                continue;
            }
            cur.append(c);
        }
        return out;
    }
}
