/*
 * Keeps a category mask and an observer list, both static and shared by the whole JVM. Each output
 * method takes a snapshot of the observers, prints to System.err when there are none, and
 * otherwise forwards to each observer. Mask changes are forwarded too, and categorized messages
 * are filtered through enabled before anything is printed.
 */
package branorel.util;

import java.util.Vector;

/**
 * Debug output of the chart library. Messages go to the registered observers and, when no
 * observer is registered, to System.err. Categorized messages are given only when their
 * category bit is set in the debug mask.
 */
public class NFDebug
{
    /** The enabled categories: one bit a category */
    private static long mask = 0L;

    private static Vector observers = new Vector();

    /** @return true when every bit of <code>flags</code> is enabled */
    public static boolean enabled(long flags)
    {
        // Needs every bit of flags and a non-zero argument: with mask 0b0110, enabled(0b0010) is
        // true, enabled(0b0011) is false, and enabled(0) is always false.
        return (mask & flags) == flags && flags != 0L;
    }

    /** Enables the categories of the mask */
    public static void set(long flags)
    {
        // Observers are told the new mask even when the bits were already set, so the mask did not
        // change.
        mask |= flags;
        notifyMask();
    }

    /** Disables the categories of the mask */
    public static void clear(long flags)
    {
        mask &= ~flags;
        notifyMask();
    }

    public static void addObserver(NFCategorizedDebugObserver o)
    {
        // Null and an observer already present are ignored, so no observer receives a message
        // twice.
        if (o != null && !observers.contains(o))
            observers.addElement(o);
    }

    public static void removeObserver(NFCategorizedDebugObserver o)
    {
        observers.removeElement(o);
    }

    private static NFCategorizedDebugObserver[] getObservers()
    {
        // Copying under the Vector's own lock gives a consistent array, so an observer may add or
        // remove observers during a callback without disturbing the loop.
        synchronized (observers) {
            NFCategorizedDebugObserver[] a = new NFCategorizedDebugObserver[observers.size()];
            observers.copyInto(a);
            return a;
        }
    }

    private static void notifyMask()
    {
        NFCategorizedDebugObserver[] obs = getObservers();
        for (int i = 0; i < obs.length; i++)
            obs[i].debugMask(mask);
    }

    /** Prints a message of no category */
    public static void print(String message)
    {
        NFCategorizedDebugObserver[] obs = getObservers();
        // The System.err fallback applies only when no observer is registered; with observers
        // present, nothing is echoed to System.err.
        if (obs.length == 0)
            System.err.println(message);
        for (int i = 0; i < obs.length; i++)
            obs[i].debugMessage(message);
    }

    /** Prints a message of the given category, when that category is enabled */
    public static void print(long level, String message)
    {
        if (!enabled(level))
            return;
        NFCategorizedDebugObserver[] obs = getObservers();
        if (obs.length == 0)
            System.err.println(message);
        for (int i = 0; i < obs.length; i++)
            obs[i].debugMessage(level, message);
    }

    public static void warning(String message)
    {
        NFCategorizedDebugObserver[] obs = getObservers();
        if (obs.length == 0)
            System.err.println("Warning: " + message);
        for (int i = 0; i < obs.length; i++)
            obs[i].debugWarning(message);
    }

    public static void exception(Throwable t)
    {
        exception(null, t);
    }

    public static void exception(String message, Throwable t)
    {
        NFCategorizedDebugObserver[] obs = getObservers();
        if (obs.length == 0) {
            // Without observers, only the message and the Throwable's toString are printed, with
            // no stack trace, and a null message prints as empty.
            System.err.println((message == null ? "" : message) + t);
            return;
        }
        // Observers take an Exception, so an Error or other Throwable is wrapped in a new
        // Exception that carries it as the cause.
        Exception e = (t instanceof Exception) ? (Exception)t : new Exception(t);
        for (int i = 0; i < obs.length; i++)
            obs[i].debugException(message, e);
    }
}
