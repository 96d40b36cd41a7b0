/*
 * A base composite for panels that re-broadcast their edits as SWT Modify events with themselves
 * as the source, and that can mute that notification. Each registered control is mapped to its
 * delayed modify listener. setNotify detaches or reattaches those listeners on every registered
 * control, and notifyOfModify does nothing while muted.
 */
package branorel.designer.eclipse.editors;

import java.util.Enumeration;
import java.util.Hashtable;

import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public abstract class AbstractUIComponent extends Composite
{

	protected boolean notify = true;

	private Hashtable delayedListeners = new Hashtable();

	public AbstractUIComponent( Composite parent, int style )
	{
		super( parent, style );
	}

	protected abstract void createPartControl( );

	protected abstract void initializeControls( );

	public abstract void refreshControls( );

	protected abstract void addListeners( );

	public void setNotify( boolean notify )
	{
		// The early return stops a repeated true from adding the same listener twice.
		if ( this.notify == notify )
		{
			return;
		}
		this.notify = notify;
		Enumeration controls = delayedListeners.keys( );
		if ( controls == null )
		{
			return;
		}
		while ( controls.hasMoreElements( ) )
		{
			Control control = (Control) controls.nextElement( );
			if ( notify )
			{
				// Registering only records the mapping; the listener is attached or removed here
				// when notify flips.
				control.addListener( SWT.Modify, (Listener) delayedListeners.get( control ) );
			}
			else
			{
				control.removeListener( SWT.Modify,
						(Listener) delayedListeners.get( control ) );
			}
		}
	}

	protected void notifyOfModify( )
	{
		notifyOfModify( null );
	}

	protected void notifyOfModify( Event event )
	{
		if ( notify == false )
		{
			return;
		}

		Event modify = new Event( );
		if ( event != null )
		{
			modify.time = event.time;
			// Only time and detail are copied; the widget is set to this component so listeners
			// see it as the source.
			modify.detail = event.detail;
		}
		modify.widget = this;
		this.notifyListeners( SWT.Modify, modify );
	}

	protected void disposeEvent( Event event )
	{
		Util.disposeOfChildren( this );
	}

	protected void registerDelayedListener( Control control,
			DelayedModifyListener delayedListener )
	{
		// A control registered twice keeps only its latest listener.
		delayedListeners.put( control, delayedListener );
	}

	protected void unRegisterDelayedListener( Control control )
	{
		delayedListeners.remove( control );
	}
}
