package branorel.designer.eclipse.resources;

import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

/**
 * Keeps all our cursors present in memory so they're 
 * easy to access.
 * 
 *
 */
public class CursorRegistry {
	
	/**
	 * Stores the mapping between cursor styles and
	 * the Cursor objects.
	 */
	protected Hashtable cursors = new Hashtable(10);
	/**
	 * The SWT display instance these cursors are valid within.
	 */
	protected Display display = null;
	
	/** 
	 * Default cursor style, used when a cursor cannot be built
	 * from the requested style.
	 */
	protected static final int DEFAULT_STYLE = SWT.CURSOR_ARROW;

	/**
	 * Creates a cursor registry on the current display.
	 */
	public CursorRegistry(){
		// Display.getCurrent() is null off the UI thread, which fails the assertion, so this must
		// be built on the UI thread.
		this (Display.getCurrent());
	}
	
	/**
	 * Creates a cursor registry bound to the given display.
	 * 
	 * @param display
	 */
	public CursorRegistry(Display display) {
		
		Assert.isNotNull(display);
		this.display = display;

		initCursors();
		
		addDisposeHook(display);
	}

	/**
	 * Put a dispose hook into the display.
	 * 
	 * @param display SWT Display to add the dispose hook to.
	 */
	private void addDisposeHook(Display display){
		display.disposeExec(new Runnable() {
			public void run() {
				disposeCursors();
			}
		});
	}
	
	/**
	 * Disposes the contained cursors when the registry
	 * is disposed.
	 */
	private void disposeCursors(){
		 // Runs from the display's dispose hook; only the Cursors still held in the map are
		 // disposed.
		 for (Iterator i = cursors.values().iterator(); i.hasNext();) {
			Object value = i.next();
			if (value instanceof Cursor) {
				((Cursor) value).dispose();
			}
		}
		cursors.clear();
	}
		
	/**
	 * Gets the (cached) SWT cursor object for a particular style.
	 * If the cursor for the style is not found, it attempts 
	 * to generate it and returns this result.
	 * 
	 * @param style Style of cursor to retrieve.
	 * 
	 * @return The SWT cursor object.
	 */
	public Cursor get(int style){

		// Entries are keyed by the style's decimal string, which is the same key put uses.
		Cursor cursor = (Cursor)cursors.get(String.valueOf(style));
		if (cursor == null){
			try {
				// use specified style
				cursor = new Cursor(display, style);
			}
			catch (IllegalArgumentException e){
				System.out.println("Error generating cursor with style: " + 
									style);
				cursor = new Cursor(display, DEFAULT_STYLE);
			}
			
			put(style, cursor);
		}
		return cursor;
	}
	
	/**
	 * Put a new cursor style to cursor object association in the
	 * registry, replacing any existing one for that style.
	 * 
	 * @param cursorRef Value of the cursor to put into the registry.
	 * @param newCursor New Cursor object to place in the registry.
	 */
	public void put(int cursorRef, Cursor newCursor){

		Assert.isNotNull(newCursor);
		// A Cursor replaced here is not disposed, and it is no longer reachable by the dispose
		// hook; the caller owns it from then on.
		cursors.put(String.valueOf(cursorRef), newCursor);
	}
	
	/**
	 * Initializes cursors in our registry so that they're generated
	 * and easy to access.
	 */
	protected void initCursors(){
		// generate all our default cursors
		get(DEFAULT_STYLE);
		get(SWT.CURSOR_HAND);
		get(SWT.CURSOR_WAIT);
	}

}
