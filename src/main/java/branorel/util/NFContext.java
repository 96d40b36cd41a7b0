/*
 * Holds the location of one chart, an optional applet and an explicit document base, while the
 * user agent type is a single static value shared by every chart in the JVM. getDocumentBase
 * prefers the explicit URL and asks the applet only when none was set.
 */
package branorel.util;

import java.applet.Applet;
import java.net.URL;

/**
 * Where a chart runs: its applet, if any, and the document base that relative file names
 * (images, templates) are read against. The user agent type tells the whole library in which
 * kind of program it runs (0 an applet or application, 1 the designer, 3 a server).
 */
public class NFContext
{
    /**
     * Static, so setting it through any call changes it for every context.
     */
    private static int userAgentType = 0;

    private Applet applet = null;
    private URL documentBase = null;

    public NFContext()
    {
    }

    public NFContext(URL documentBase)
    {
        this.documentBase = documentBase;
    }

    public static int getUserAgentType()
    {
        return userAgentType;
    }

    public static void setUserAgentType(int type)
    {
        userAgentType = type;
    }

    public void setApplet(Applet applet)
    {
        this.applet = applet;
    }

    /** @return the document base, else the applet's, else null */
    public URL getDocumentBase()
    {
        // The applet is asked each time rather than its answer being stored, so a later
        // setDocumentBase takes precedence over it.
        if (documentBase == null && applet != null) {
            try {
                return applet.getDocumentBase();
            } catch (RuntimeException e) {
                // an applet without a stub has no document base
            }
        }
        return documentBase;
    }

    public void setDocumentBase(URL documentBase)
    {
        this.documentBase = documentBase;
    }
}
