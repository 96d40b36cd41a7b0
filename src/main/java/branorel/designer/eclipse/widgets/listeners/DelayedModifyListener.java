package branorel.designer.eclipse.widgets.listeners;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * DelayedModifyListener
 * A listener that is triggered after no modify events have occurred in a delayed period of time.
 */
public class DelayedModifyListener implements Listener
{
	/**
	 * Created on the first addListener, so null means no listeners.
	 */
	protected Vector listeners = null;
	protected boolean notify = true;
	/**
	 * Every modify pushes this forward, so the event is sent only after a quiet period.
	 */
	protected long lastEventTime = 0;
	/**
	 * True from Checker construction until the event is sent, so only one checker chain runs at a
	 * time.
	 */
	protected boolean waiting = false;
	/**
	 * Only the latest modify event is kept. Earlier events in a burst are dropped.
	 */
	protected Event eventToSend = null;

	public static final long DELAY_IN_MILLI = 3000L;
	/**
	 * Stamped into the forwarded event's detail so a listener that gets both direct and delayed
	 * events can tell them apart.
	 */
	public static final int DELAYED_DETAIL = 15825;	// unique number to perform checking

	protected long theDelay = DELAY_IN_MILLI;	// the delay before sending the event

	protected Checker checker = null;	// the checker runnable


	/**
	 * Constructor
	 */
	public DelayedModifyListener() {
		super();
	}

	/**
	 * Constructor
	 * @param delay
	 */
	public DelayedModifyListener(int delay) {
		super();
		// Delay in milliseconds. Zero sends on the first check.
		theDelay = delay;
	}

	/**
	 * The listener interface method that gets called when events occur
	 *
	 * @param event is the Event that was just sent
	 */
	@Override
	public void handleEvent(Event event) {
		// dispose received - stop checking
		if(event.type == SWT.Dispose) {
			// Stops a pending checker so nothing is sent after the widget is disposed.
			if(waiting) {
				checker.stop();
				checker = null;
			}
			return;
		}

		// modify received
		if (event.type == SWT.Modify) {
			// With a 3000 ms delay and edits at 0 and 2000 ms, the event goes out on the first
			// check at or after 5000 ms.
			lastEventTime = System.currentTimeMillis();
			eventToSend = event;
			if(waiting == false) {
				checker = new Checker();
				// The checker runs on the display thread. Later modifies reuse the running
				// checker.
				event.display.asyncExec(checker);
			}
		}

	}

	/**
	 * Method adds a listener to the current list of listeners interested
	 * in receiving the event. If the listener is null,
	 * an exception is thrown.
	 *
	 * @param listener is the newly added listener.
	 */
	public void addListener(Listener listener) {
		if (listener == null) {
			throw new IllegalArgumentException(DesignerResources.getString("DelayedModifyListener.invalidlistener"));
		}
		if(listeners == null) {
			listeners = new Vector();
		}
		listeners.add(listener);
	}

	/**
	 * Method removes a listener from the current list of listeners interested
	 * in receiving the event. If the listener is null,
	 * an exception is thrown.
	 *
	 * @param listener is the listener to remove.
	 */
	public void removeListener(Listener listener) {
		if (listener == null) {
			throw new IllegalArgumentException(DesignerResources.getString("DelayedModifyListener.invalidlistener"));
		}
		if (listeners != null) {
			listeners.remove(listener);
		}
	}

	/**
	 * Method sets or clears the notify (trigger notification). By default
	 * the listener events will be sent. Setting the notify to false will stop
	 * the listener events from being sent.
	 *
	 * @param notify if true, events are sent otherwise they are not sent
	 */
	public void setNotify(boolean notify) {
		this.notify = notify;
	}

	/**
	 * Method sends the listener event using the listener(s). If no listeners are currently
	 * registered, nothing happens.
	 */
	protected void sendEvent() {
		waiting = false;
		// With notify off, the pending event is dropped and waiting is cleared, so the next modify
		// starts a new checker.
		if (notify == false) { return; }
		// The detail is written into the original Event object, not a copy.
		eventToSend.detail = DELAYED_DETAIL;		// in case this listener is listening for at least 2
		if (listeners == null) { return; }

		for (int i = 0 ; i < listeners.size() ; i++) {
			Listener l = (Listener)listeners.elementAt(i);
			if (l != null) {
				l.handleEvent(eventToSend);
			}
		}
	}

	/**
	 * Method sets the delay time (in milliseconds)before sending the delayed listener event.
	 *
	 * @param delay is the delay in milliseconds
	 */
	public void setDelay(int delay) {
		theDelay = delay;
	}

	/**
	 * The inner runnable class that repeatedly checks whether the delay has passed.
	 */
	protected class Checker implements Runnable
	{
		protected boolean doRun=false;
		protected int delay=100;		// time in milliseconds before rechecking the time delay

		public Checker() {
			super();
			waiting = true;
			doRun = true;
		}

		public Checker(int delay) {
			this();
			this.delay = delay;
		}

		@Override
		public void run() {
			// sleep before doing counter check
			try {
				// run executes on the display thread, so each pass blocks it for delay
				// milliseconds.
				Thread.sleep(delay);
			} catch(InterruptedException ie) {
				return;
			}
			// did timeout occur, then send the event
			if (doRun) {
				// Checked every delay ms (100 by default), so the event may arrive up to one check
				// interval after theDelay has passed.
				if (System.currentTimeMillis() - lastEventTime >= theDelay) {
					waiting = false;
					doRun = false;
					sendEvent();
				}
			}
			// do the next check if still running
			if (doRun) {
				// Display.getCurrent works here because asyncExec runs this on the display thread.
				// The checker re-queues itself instead of looping.
				Display.getCurrent().asyncExec(this);
			}
		}

		/**
		 * Method stops (quits) the checker.
		 */
		public void stop() {
			// Only clears the flag. A run already queued still sleeps, then returns without
			// sending.
			doRun = false;
		}

		public void setDelay(int delay) {
			this.delay = delay;
		}
		public int getDelay() {
			return delay;
		}
	}

}
