/*
 * Callback interface of the debug output: NFDebug passes each registered observer mask changes,
 * plain and categorized messages, warnings and exceptions, and prints to System.err only while
 * none is registered.
 */
package branorel.util;

/**
 * Receives the messages that NFDebug logs. Observers are registered with
 * <code>NFDebug.addObserver</code>.
 */
public interface NFCategorizedDebugObserver
{
    /** Called when the enabled debug categories change */
    public void debugMask(long mask);

    /** A message printed without a category */
    public void debugMessage(String message);

    /** A message printed under the given category (one bit of the debug mask) */
    public void debugMessage(long level, String message);

    public void debugException(String message, Exception exc);

    public void debugWarning(Object msg);

    public void debugInfo(Object msg);
}
