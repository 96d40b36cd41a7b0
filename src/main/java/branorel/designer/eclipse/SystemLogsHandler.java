/*
 * Redirects System.out and System.err as soon as an instance is built, using PrintStreams whose
 * String and Object print/println calls go to sendEvent. sendEvent hands the text to the listeners
 * registered for that stream, or appends it to a per-stream buffer when there are none;
 * getSavedStdOut and getSavedStdErr return and clear those buffers.
 */
package branorel.designer.eclipse;

import java.io.PrintStream;
import java.util.Vector;

import branorel.designer.eclipse.views.system.SystemLogEvent;
import branorel.designer.eclipse.views.system.SystemLogHandlerListener;

/**
 * An object which hooks into System.out and System.err so that
 * the editor can display the output.
 * 
 */
public class SystemLogsHandler {
	
	/**
	 * Each stays null until the first addListener for its type; sendEvent treats null and empty
	 * alike and buffers instead.
	 */
	protected Vector errListeners = null;
	protected Vector outListeners = null;
	
	protected PrintStream psOut = null;
	protected PrintStream psErr = null;
	
	/**
	 * Holds text printed while no listener of the matching type is registered; it is not replayed
	 * to listeners added later and is only returned by the getSaved methods.
	 */
	protected StringBuffer sbOut = new StringBuffer();
	protected StringBuffer sbErr = new StringBuffer();
	
	public SystemLogsHandler() {
		hookUpToLogs();
	}
	
	public PrintStream getSystemOutStream() {
		return psOut;
	}
	
	public PrintStream getSystemErrStream() {
		return psErr;
	}
	
	protected void hookUpToLogs() {
		// create new PrintStreams that take out the std ones
		// out
		psOut = new PrintStream(System.out) {
			
			public void println(String x) {
				// Appends "\n", not the platform line separator.
				sendEvent(x + "\n", SystemLogEvent.SYSTEM_OUT);
			}
			
			public void println(Object x) {
				sendEvent(String.valueOf(x) + "\n", SystemLogEvent.SYSTEM_OUT);
			}
			
			public void print(String x) {
				sendEvent(x, SystemLogEvent.SYSTEM_OUT);
			}
			
			public void print(Object x) {
				sendEvent(String.valueOf(x), SystemLogEvent.SYSTEM_OUT);
			}
		};
		
		// The new stream wraps whatever System.out was before this call, so a second instance
		// wraps the first one's stream and takes over.
		System.setOut(psOut);
		
		//err
		psErr = new PrintStream(System.err) {
			
			public void println(String x) {
				sendEvent(x + "\n", SystemLogEvent.SYSTEM_ERR);
			}
			
			public void println(Object x) {
				sendEvent(String.valueOf(x) + "\n", SystemLogEvent.SYSTEM_ERR);
			}
			
			public void print(String x) {
				sendEvent(x, SystemLogEvent.SYSTEM_ERR);
			}
			
			public void print(Object x) {
				sendEvent(String.valueOf(x), SystemLogEvent.SYSTEM_ERR);
			}
		};
		
		System.setErr(psErr);	
	}
	
	/**
	 * A type other than SYSTEM_ERR or SYSTEM_OUT is ignored, and adding the same listener twice
	 * makes it receive each event twice.
	 */
	public void addListener(SystemLogHandlerListener listener, int type) {
		if (listener == null) return;
		
		if (type == SystemLogEvent.SYSTEM_ERR) {
			if (errListeners == null) errListeners = new Vector();
			errListeners.add(listener);
		} else if (type == SystemLogEvent.SYSTEM_OUT) {
			if (outListeners == null) outListeners = new Vector();
			outListeners.add(listener);
		}	
	}
	
	/**
	 * Vector.remove drops only the first occurrence of a listener that was added more than once.
	 */
	public void removeListener(SystemLogHandlerListener listener, int type) {
		if (listener == null) return;
		
		if (type == SystemLogEvent.SYSTEM_ERR) {
			if (errListeners == null) return;
			errListeners.remove(listener);
		} else if (type == SystemLogEvent.SYSTEM_OUT) {
			if (outListeners == null) return;
			outListeners.remove(listener);
		}
	}
	
	/**
	 * For example, println("done") with no out listeners leaves "done\n" in sbOut; with two out
	 * listeners, each gets the same event. An exception from a listener stops the loop and reaches
	 * the caller that printed.
	 */
	public void sendEvent(String event, int type) {
		SystemLogEvent systemLogEvent = new SystemLogEvent(event, type);
		SystemLogHandlerListener listener;
		
		if (type == SystemLogEvent.SYSTEM_ERR) {
			// error event, if no listeners store error information and then return
			if (errListeners == null || errListeners.size() == 0) {
				sbErr.append( event );
				return;
			}
			
			for (int i = 0; i < errListeners.size(); i++ ) {
				listener = (SystemLogHandlerListener)errListeners.elementAt(i);
				listener.handleSystemEvent(systemLogEvent);
			}
			
		} else if (type == SystemLogEvent.SYSTEM_OUT) {
			// out event, if no listeners store output information and then return
			if (outListeners == null || outListeners.size() == 0) {
				sbOut.append( event );
				return;
			}
			
			for (int i = 0; i < outListeners.size(); i++ ) {
				listener = (SystemLogHandlerListener)outListeners.elementAt(i);
				listener.handleSystemEvent(systemLogEvent);
			}
		}
	}
	
	/**
	 * Clears the buffer, so a second call with nothing printed in between returns an empty string.
	 */
	public String getSavedStdOut() {
		String result = sbOut.toString();
		sbOut.setLength(0);
		return result;
	}
	
	public String getSavedStdErr() {
		String result = sbErr.toString();
		sbErr.setLength(0);
		return result;
	}
}
