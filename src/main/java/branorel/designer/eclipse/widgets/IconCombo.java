package branorel.designer.eclipse.widgets;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.CButton;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.eclipse.swt.widgets.Widget;

/**
 * An IconCombo widget: a combo whose drop down list shows an image
 * beside each entry.
 */
public class IconCombo extends Composite implements Listener
{
	// constants
	protected static int    DEFAULT_FIELD_SIZE = 125;
	/**
	 * The most rows the open list shows before it scrolls.
	 */
	protected final static int ITEMS_SHOWING   = 4;
	
	/**
	 * Because IMAGE_ON_LEFT is 0, it cannot be detected as a bit. The left position is the default
	 * whenever IMAGE_ON_RIGHT is not set.
	 */
	public static int IMAGE_ON_LEFT  = 0;
    public static int IMAGE_ON_RIGHT = 0x00001;
    protected static int imageMargin = 2;
	
	// internal state 
	protected int   textStyle;
	protected int   fieldSize = DEFAULT_FIELD_SIZE;    // the default horizontal size of
	                                                   // the IconCombo, in pixels

    // Controls
	protected Label[]           strings = null;
	protected Label[]           images  = null;
	protected ScrolledComposite sComposite = null;     // a scrolling list
    protected Composite         scrollArea = null;     // the content of the scrolling list  
	protected Shell             popup;                 // contains the list when it is opened    
    
    protected Color             stringBGColor  = null;
    protected Color             stringFGColor  = null;
    protected Color             imageBGColor   = null;
    protected Color             listBGColor   = null;
    protected Color             listFGColor    = null;
    protected Color             hlColor        = null;
    protected Color             hlTextColor    = null;
    protected Font              listFont        = null;
    /**
     * The index of the selected row; -1 means no row is selected.
     */
    protected int               currentItem     = -1;
    
    protected Text        textField      = null;
    protected Color       textBGColor    = null;
    protected Color       textFGColor    = null;
    protected Label       textFieldLabel = null;
    protected CButton     showButton     = null;
    protected Composite   parent = null;

    /**
     * Set by the first part to gain focus and cleared only when focus leaves every part. This way
     * the combo's listeners see one FocusIn and one FocusOut however often focus moves between the
     * text field, the button and the list.
     */
    boolean focusActive;
    
    /**
     * The constructor.
     * @param parent - the Composite parent object.
     * @param style  - the style attributes.
     **/
    public IconCombo (Composite parent, int style) 
    {
    	this(parent, style, DEFAULT_FIELD_SIZE);
    } 

    /**
     * The constructor, with an explicit field size.
     * @param parent - the Composite parent object.
     * @param style  - the style attributes.
     * @param fieldWidth - the default horizontal size of the field size, in pixels.
     **/
    public IconCombo (Composite parent, int style, int fieldWidth) {
    	super(parent, style);

        // fieldSize, textStyle, popup and the colours are all set up before createPartControl,
        // which uses each of them.
        fieldSize = fieldWidth;
        
        textStyle   = computeTextStyle(style);
        
        // A borderless shell owned by the combo's shell. It holds the list so the list can extend
        // below the combo's own bounds; its border is drawn in popupEvent.
        popup       = new Shell (this.getShell(), SWT.NO_TRIM);

    	// set up defaults
        stringBGColor  = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.stringLabel.background");  
    	stringFGColor  = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.stringLabel.foreground");
        imageBGColor   = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.imageLabel.background");
        listFont       = DesignerResources.getFont ("branorel.designer.eclipse.widgets.IconCombo.stringLabel");
        listBGColor    = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.list.background");
        listFGColor    = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.list.foreground");
        hlColor        = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.highlight");
        hlTextColor    = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.highlight.text");
        textBGColor    = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.textField.background");
        textFGColor    = DesignerResources.getColor("branorel.designer.eclipse.widgets.IconCombo.textField.foreground");
        
        // create the contents
        createPartControl (this, style);
    }

    
    /**
     * A helper routine to make sure that the style is valid for the text area,
     * filtering out style(s) that don't make sense.
     * @param style  - the raw, un-processed style attributes.
     * @return the style, with invalid/ambiguous flags removed; 
     *         default flags added.
     **/
    static int computeTextStyle (final int style)
    {
        // flags that are dropped from the text field style
        final int FLAG_MASK = (SWT.BORDER | SWT.V_SCROLL | SWT.WRAP |
                               SWT.READ_ONLY | SWT.SINGLE | SWT.MULTI);
  
        int textStyle;
        
        textStyle = Util.checkBits (style, SWT.LEFT, SWT.CENTER, SWT.RIGHT, 0, 0, 0);
        
        // remove the masked flags; always a single line field
        textStyle &= ~FLAG_MASK;
        // The mask also removed READ_ONLY, so read-only is added back below only when the caller
        // asked for it. Every other masked flag is always dropped, and the field is always a
        // single line.
        textStyle |= SWT.SINGLE;
        
        // apply the read-only style to the text field, if specified in the incoming style.
        if ((style & SWT.READ_ONLY) != 0) {
        	// A read-only field does not take focus, so showButton becomes the tab stop and
        	// selection is shown by colour in selectAll.
        	textStyle |=  SWT.READ_ONLY | SWT.NO_FOCUS;
        }
            
        return textStyle;
    }

    
    //////////////////////////////////////////////////////////////////////////////////
    //
    // user-interface methods
    //
    //////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Called to get the image position for the given style.
     * @param style - the style attributes/flags to use to determine the image positioning.
     * @return the image position flag, as a IMAGE_ON_LEFT, or a IMAGE_ON_RIGHT value.
     */
    static int getImagePosition (final int style)
    {
        return Util.checkBits (style, IMAGE_ON_LEFT, IMAGE_ON_RIGHT, 0, 0, 0, 0);
    }

    /**
     * Do the delegate style graphical layout.
     * @param parent   - the parent widget
     * @param style    - the widget style flags
     **/
    protected void createPartControl (final IconCombo parent, int style)
    {
        // Top level grid.
        GridLayout grid = new GridLayout();
        // Three columns: the text field, the value label showing the selected image, and the arrow
        // button.
        grid.numColumns              = 3;
        grid.horizontalSpacing       = 2;
        grid.verticalSpacing         = 0;
        grid.marginHeight            = 1;
        grid.marginWidth             = 1;
        parent.setLayout (grid);
        
        GridData cgd = new GridData();
        cgd.widthHint = fieldSize;
        parent.setLayoutData (cgd);
               
        // This calls the inherited setBackground on purpose. The overridden setBackground would
        // also run setTextBackground and setListBackground, which touch textField before it exists
        // and overwrite stringBGColor and imageBGColor with the list colour.
        super.setBackground(textBGColor);
        
        // Top level:
        // textField
        
        // create the control
        textField = new Text (parent, textStyle);
        textField.setFont (DesignerResources.getFont("branorel.designer.eclipse.widgets.IconCombo.textField"));
        textField.setBackground(textBGColor);
        textField.setForeground(textFGColor);
        GridData textGD = new GridData (GridData.FILL_BOTH);
        // Holds the field to exactly one line of text.
        textGD.heightHint = textField.getLineHeight();
        textField.setLayoutData (textGD);
        
        
        // Top level:
        // textFieldLabel
        
        // the label that shows the value selected in the combo 
        textFieldLabel = new Label (parent, SWT.NONE);
        textFieldLabel.setBackground(textBGColor);
        textFieldLabel.setForeground(textFGColor);
        
    	int buttonStyle = SWT.ARROW | SWT.DOWN;
    	if ((style & SWT.FLAT) != 0) {
    		buttonStyle |=  SWT.FLAT;
    	}
        showButton = new CButton (parent, buttonStyle);
        showButton.setBackground(textBGColor);
        
        
        // Nested 2:
        // sComposite - ScrolledComposite

        // drop down list
        
        // The ScrolledComposite
        this.sComposite = new ScrolledComposite (popup, SWT.V_SCROLL);
        sComposite.setBackground(listBGColor);
        GridLayout gl = new GridLayout();
        gl.numColumns              = 1;
        gl.horizontalSpacing       = 0;
        gl.verticalSpacing         = 0;
        gl.marginHeight            = 0;
        gl.marginWidth             = 0;
        sComposite.setLayout (gl);
        
    	scrollArea = new Composite (sComposite, SWT.NONE);
        scrollArea.setBackground(listBGColor);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns            = 2;
        gridLayout.horizontalSpacing     = 0;
        gridLayout.verticalSpacing       = 0;
        gridLayout.marginHeight          = 0;
        gridLayout.marginWidth           = 0;
        scrollArea.setLayout (gridLayout);
        GridData listGD = new GridData (GridData.FILL_BOTH);
        scrollArea.setLayoutData (listGD);
                        
        // get the size of this control
        Point sz = this.getSize();
        
        // set a height for the sComposite - a number of rows times the text height
    	int height = this.getTextHeight() * ITEMS_SHOWING;
        
        // ask the Composite what size it wants to be
        Point pref = sComposite.computeSize (SWT.DEFAULT, height);
                        
        // set the size of the ScrolledComposite to be all of the visible area
        sComposite.setBounds (1, 1, Math.max(sz.x-2, pref.x), pref.y);
        
        // set the Composite that actually contains the label controls
        // into the ScrolledComposite
        sComposite.setContent (scrollArea);
 
        // add all the listeners
        this.addListeners (parent);
        
        // set the tab order so that the text field (or the button,
        // if the field is not editable) gets focus
        if (getEditable()) {
        	parent.setTabList(new Control[] {textField});
        }
        else {
        	parent.setTabList(new Control[] {showButton});
        }
    }    

	
    /**
     * Registers this combo as listener on all of its parts.
     **/
    protected void addListeners (final IconCombo parent)
    {
    	int[] showButtonListeners = new int[]{SWT.Selection, SWT.FocusIn, SWT.FocusOut, SWT.KeyDown, SWT.KeyUp};
    	for (int i = 0; i < showButtonListeners.length; i++) {
    		showButton.addListener (showButtonListeners[i], this);
    	}
    	
    	int[] textFieldListeners = new int[]{SWT.KeyDown, SWT.KeyUp, SWT.Modify, SWT.MouseDown, SWT.MouseUp, SWT.Traverse, SWT.FocusIn, SWT.FocusOut};
    	for (int i = 0; i < textFieldListeners.length; i++) {
    		textField.addListener (textFieldListeners[i], this);
    	}
    	
    	// Deactivate closes the list when the user clicks outside it, and Close is intercepted so
    	// the shell is hidden rather than destroyed.
    	int[] popupListeners = new int[]{SWT.Close, SWT.Paint, SWT.Deactivate};
    	for (int i = 0; i < popupListeners.length; i++) {
    		popup.addListener (popupListeners[i], this);
    	}
    	
    	// parent is this combo, so these events arrive with widget == this and go to comboEvent.
    	int[] parentListeners = new int[]{SWT.Dispose, SWT.Move, SWT.Resize};
    	for (int i = 0; i < parentListeners.length; i++) {
    		parent.addListener (parentListeners[i], this);
    	}
    	
    	int[] sCompositeListeners = new int[]{SWT.MouseUp, SWT.Traverse, SWT.KeyDown, SWT.KeyUp, SWT.FocusIn, SWT.FocusOut};
    	for (int i = 0; i < sCompositeListeners.length; i++) {
    		sComposite.addListener (sCompositeListeners[i], this);
    	}
    	
    	int[] textFieldLabelListeners = new int[]{SWT.MouseDown};
    	for (int i = 0; i < textFieldLabelListeners.length; i++) {
    		textFieldLabel.addListener (textFieldLabelListeners[i], this);
    	}
    }
    

    /**
     * The registered SWT Listener - dispatches the incoming events to the
     * appropriate internal classes (the drop down list, the combo, the
     * up/down arrow widget, etc.)
     * 
     * @param event - the incoming SWT Event
     */
    @Override
    public void handleEvent (Event event)
    {
        Widget w = event.widget;
        if (w == popup) {
            popupEvent (event);
        } else if (w == textField) {
        	textEvent (event);	
        } else if (w == showButton) {
        	arrowEvent (event);
        } else if (w == textFieldLabel) {
        	textFieldLabelEvent(event);
        } else if (w == this) {
        	comboEvent (event);   
        } else if (w == sComposite) {
            // Row labels in the list reach the generic Label branch below. textFieldLabel is also
            // a Label, so it must be matched above that branch, or its clicks would go to
            // labelEvent, which reads "index" data it never had.
            listEvent (event);   
        } else if (w instanceof Label)
        {
        	labelEvent (event, w);
        }
    }
    
    /**
     * Processes key and focus events, forwarding them to the combo's listeners.
     * 
     * @param event the incoming event
     */
    protected void inputEvent (final Event event)
	{
		switch (event.type)
	    {
	    	case SWT.KeyDown :
	        {
	    		if (event.character == SWT.CR) {
	                this.dropDown (false);
	                Event ev = new Event();
	                ev.time = event.time;
	                ev.stateMask = event.stateMask;
	                this.notifyListeners (SWT.DefaultSelection, ev);
	            }
	            
	            if (this.isDisposed()) break;
	            
	            // if arrowed up or down... 
	            if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_DOWN)
	            {
        			if (strings != null) {
        				if (event.keyCode == SWT.ARROW_UP) {
        					if (currentItem <= 0) {
        						currentItem = strings.length - 1;
        					}
        					else {
        						currentItem--;
        					}
        				} else {
        					if (currentItem == (strings.length - 1) || currentItem == -1) {
        						currentItem = 0;
        					}
        					else {
        						currentItem++;
        					}
        				}
        				this.setValue (currentItem);
        			}
                      
	              if (this.isDisposed()) {
	      	    	break;
	              }
	            }
	            
	        	Event ev = new Event();
	            ev.time = event.time;
	            ev.character = event.character;
	            ev.keyCode = event.keyCode;
	            ev.stateMask = event.stateMask;
	            this.notifyListeners (SWT.KeyDown, ev);   	            	
		    	break;
	        }

	        case SWT.KeyUp :
	        {
	        	Event ev = new Event();
	            ev.time = event.time;
	            ev.character = event.character;
	            ev.keyCode = event.keyCode;
	            ev.stateMask = event.stateMask;
	            this.notifyListeners (SWT.KeyUp, ev);   	
	        	break;
	        }
	        
			case SWT.FocusIn :
			{
				selectAll();
				
				break;
			}   
			
			case SWT.FocusOut :
			{
				textField.setBackground(textBGColor);
				textField.setForeground(textFGColor);
				textField.clearSelection();
		        event.display.asyncExec(new Runnable () {
		            public void run () {
		                if (isDisposed()) return;
		                Control control = getDisplay().getFocusControl();
		                if (control == sComposite || control == showButton || control == textFieldLabel) {
		                   return;
		                }
		    	   		focusActive = false;
		                Event event = new Event ();
		                notifyListeners (SWT.FocusOut, event);
		            }
		        });				
			}
	    }	    	
	}
    
    
    /**
     * Called from handleEvent to process the labels events - 
     * @param event - the incoming SWT Event
     **/
    protected void labelEvent (final Event event, final Widget w)
    {
    	if (event.type == SWT.MouseEnter)
    	{
    		// Only rows with a string get these listeners, so the "index" data is always present
    		// here.
    		this.setHighlight (((Integer) w.getData("index")).intValue());
    	}
    	else if (event.type == SWT.MouseExit)
    	{
    		// nothing to do when the mouse leaves a row
    	}
    	else if (event.type == SWT.MouseUp)
    	{
    		if (w instanceof Label)
            {
    			// The value is set first and the list closed after, then Modify is sent with the
    			// combo as the source widget.
    			this.setValue (((Integer) w.getData("index")).intValue());
                this.dropDown (false);
                
                // fire a modify event
                Event ev = new Event();
                ev.widget = this;
                this.notifyListeners (SWT.Modify, ev);
            }
    	}
    }
    
    
    /**
     * Called from handleEvent to process the ScrolledComposite's events - 
     * i.e. any delegate to the drop down list.
     * 
     * @param event - the incoming SWT Event
     **/
    protected void listEvent (final Event event)
    {
        switch (event.type)
        {
            case SWT.MouseUp :
            {
            	// Only the first mouse button closes the list and confirms the selection.
            	if (event.button != 1) return;
            	this.dropDown (false);
            	// fire a default selection event
                Event ev = new Event();
                ev.time = event.time;
                this.notifyListeners (SWT.DefaultSelection, ev);            	
            	break;
            }
                
            case SWT.FocusIn :
            {
            	// A FocusIn forwarded by the button or the list while focus is already inside the
            	// combo is dropped, so listeners get only one.
            	if(focusActive) return ;
            	focusActive = true;
				if(getEditable()) textField.selectAll();
                
                Event ev = new Event ();
                ev.time = event.time;
                this.notifyListeners (SWT.FocusIn, ev);
            	break;
            }   
            
            case SWT.FocusOut :
                // The new focus owner is only known after this event has been handled, so the
                // check is deferred. If focus merely moved to another part of the combo, no
                // FocusOut is sent and focusActive stays set.
                event.display.asyncExec(new Runnable () {
                    public void run () {
                        if (isDisposed()) return;
                        Control control = getDisplay().getFocusControl();
                        if (control == textField || control == showButton || control == textFieldLabel) {
                           return;
                        }
            	   		focusActive = false;
                        Event event = new Event ();
                        notifyListeners (SWT.FocusOut, event);
                    }
                });
            	break;
            	
            case SWT.KeyDown : 
                // Escape only closes the list. Return and Tab close it and also fire
                // DefaultSelection.
                if (event.character == SWT.ESC) {
                    this.dropDown (false);
                }
                if (event.character == SWT.CR || event.character == SWT.TAB) {
                    this.dropDown (false);
                    Event ev = new Event();
                    ev.time = event.time;
                    ev.stateMask = event.stateMask;
                    this.notifyListeners (SWT.DefaultSelection, ev);
                }
                                
                // A DefaultSelection listener may dispose the combo, so forwarding stops here in
                // that case.
                if (this.isDisposed()) break;
                
	        	Event ev = new Event();
	            ev.time = event.time;
	            ev.character = event.character;
	            ev.keyCode = event.keyCode;
	            ev.stateMask = event.stateMask;
	            this.notifyListeners (SWT.KeyDown, ev);   	            	
	            break;
            case SWT.KeyUp :
            {
	        	// This ev is the variable declared in the KeyDown case above, because the whole
	        	// switch body is one scope. Putting braces round the KeyDown case would leave this
	        	// line without a declaration.
	        	ev = new Event();
	            ev.time = event.time;
	            ev.character = event.character;
	            ev.keyCode = event.keyCode;
	            ev.stateMask = event.stateMask;
	            this.notifyListeners (SWT.KeyUp, ev);   	        
            	break;
            }
                
            case SWT.Traverse :
                switch (event.detail)
                {
                    case SWT.TRAVERSE_ESCAPE:
                    case SWT.TRAVERSE_RETURN:
                    case SWT.TRAVERSE_TAB_NEXT:
                    case SWT.TRAVERSE_ARROW_PREVIOUS:
                    case SWT.TRAVERSE_ARROW_NEXT: 
                        // Return, Escape, Tab and the arrow keys must not move focus out of the
                        // open list. The listeners may still change doit, and their answer is
                        // copied back into the original event.
                        event.doit = false;
                        break;               
                }
                
                Event e = new Event();
                e.time = event.time;
                e.detail = event.detail;
                e.doit = event.doit;
                e.keyCode = event.keyCode;
                this.notifyListeners (SWT.Traverse, e);
                event.doit = e.doit;
                
                break;
        }
    }

    
    /**
     * Called from handleEvent to process the combo's own events.
     * 
     * @param event - the incoming SWT Event
     **/
    protected void comboEvent (final Event event)
    {
        switch (event.type)
        {
            case SWT.Resize :
            	// The children are placed by hand in internalLayout whenever the combo is resized.
            	internalLayout();
            	
                break;
                
            case SWT.Move : 
            	// The popup's position was computed when it opened, so it is closed when the combo
            	// moves.
            	this.dropDown (false);
                break;
                
            case SWT.Dispose : 
                 if (event.type == SWT.Dispose) Util.disposeOfChildren (this);
                 if (!popup.isDisposed()) popup.dispose();
                 break;
        }
    }
    
    
    /**
     * Lays out the text field, the value label, the button and the drop down list.
     **/
    protected void internalLayout ()
    {
    	// close the popup, as its location would no longer be correct
    	if(isDropped()) dropDown(false);
    	
    	Rectangle r = this.getClientArea();
    	
    	Point p2 = textFieldLabel.computeSize (SWT.DEFAULT, SWT.DEFAULT);
    	Point p3 = showButton.computeSize (SWT.DEFAULT, SWT.DEFAULT);

    	// The text field takes whatever width the label and button leave. For example, a client
    	// width of 125, a button 16 wide and a label 20 wide give a text width of 89.
    	int textL = r.width - p3.x - p2.x;
    	int textH = textField.getLineHeight();
    	textField.setBounds (0, 0, textL, textH);

    	textFieldLabel.setBounds(textL, 0, p2.x, p2.y);

    	int arrowL = r.width - p3.x;
    	showButton.setBounds(arrowL, 0, p3.x, p3.y);

    	Point sz = this.getSize();
    	// The list is as tall as min(row count, ITEMS_SHOWING) rows, or 2 rows when empty, each
    	// being the line height plus 4. For example, a line height of 15 with 6 rows gives 19 * 4
    	// = 76.
    	int height = 2;
    	if (this.strings != null && this.strings.length > 0) {
    		height = (this.strings.length < ITEMS_SHOWING) ? this.strings.length : ITEMS_SHOWING;
    	}
    	height = (this.getTextHeight()+4) * height;
    	Point pref = sComposite.computeSize (SWT.DEFAULT, height);
    	sComposite.setBounds (1, 1, Math.max(sz.x-2, pref.x), pref.y);
    	// The content is made 16 pixels narrower than the list and only as tall as its rows need.
    	scrollArea.setSize(scrollArea.computeSize (Math.max(sz.x-2, pref.x)-16, SWT.DEFAULT));
    }
    

    /**
     * Returns the height of the receiver's text field.
     * <p>
     * @return the text height
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public int getTextHeight () 
    {
        checkWidget ();
    	return textField.getLineHeight();
    }

    
    /**
     * Called from handleEvent to process the events from the 'Label'
     * in the collpased state
     * 
     * @param event - the incoming SWT Event
     **/
    protected void textFieldLabelEvent (final Event event)
    {
        switch (event.type)
        {        
            case SWT.MouseDown : 
            	if (event.button != 1) return;
            	// The dropped state is read before selectAll so the click toggles the list from
            	// its state before the click.
            	boolean wasDropped = this.isDropped();
            	this.selectAll();
            	this.dropDown (!wasDropped);
            	break;                                	
        }
    }

    /**
     * Called from handleEvent to process the events from the 'down
     * scroll' button in the collapsed state
     * 
     * @param event - the incoming SWT Event
     **/
    protected void arrowEvent (final Event event)
	{
		switch (event.type)
	    {    	
	        case SWT.FocusIn : 
	        {
	        	if(focusActive) return;
	        	focusActive = true;
	        	this.selectAll();
	            Event ev = new Event ();
	            ev.time = event.time;
	            this.notifyListeners (SWT.FocusIn, ev);
	        	 break;
	        }
	        
	        case SWT.FocusOut :
	    		//	 don't let image button text be highlighted when lose tab focus
		    	if(!this.getEditable()) this.clearSelection();
		        event.display.asyncExec(new Runnable () {
		            public void run () {
		                if (isDisposed()) return;
		                Control control = getDisplay().getFocusControl();
		                if (control == sComposite || control == textField || control == textFieldLabel) {
		                   return;
		                }
		    	   		focusActive = false;
		                Event event = new Event ();
		                notifyListeners (SWT.FocusOut, event);
		            }
		        });
		    	 break;
	        
			case SWT.Selection :
			{
				// Clicking the arrow toggles the list open or closed.
				this.dropDown (!this.isDropped());
				break;
			}
	
			case SWT.KeyDown : 
                if (event.character == SWT.CR) {
                    this.dropDown (false);
                    Event ev = new Event();
                    ev.time = event.time;
                    ev.stateMask = event.stateMask;
                    this.notifyListeners (SWT.DefaultSelection, ev);
                }
                
                if (this.isDisposed()) break;
                
                // if arrowed up or down...
                if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_DOWN)
                {
                	this.handleUpDownKeyEvent (event);
		              
		            if (this.isDisposed()) break;
                }
    	    	
            	Event ev = new Event();
                ev.time = event.time;
                ev.character = event.character;
                ev.keyCode = event.keyCode;
                ev.stateMask = event.stateMask;
                this.notifyListeners (SWT.KeyDown, ev);   	            	
                break;
	
	    	case SWT.KeyUp :
	        {
	        	ev = new Event();
	            ev.time = event.time;
	            ev.character = event.character;
	            ev.keyCode = event.keyCode;
	            ev.stateMask = event.stateMask;
	            this.notifyListeners (SWT.KeyUp, ev);   	        
	        	break;
	        }
	    }
	}

    /**
     * Called from handleEvent to process the events from the 'text'
     * in the collapsed state.
     * 
     * @param event - the incoming SWT Event
     **/
    protected void textEvent (final Event event)
	{
		switch (event.type)
	    {
			case SWT.FocusIn :
			{
	        	 this.selectAll();
	        	 if(focusActive) return;
	        	 focusActive = true;
	        	 Event ev = new Event ();
	        	 ev.time = event.time;
	        	 this.notifyListeners (SWT.FocusIn, ev);
	        	 break;
			}
	
			case SWT.KeyDown : 
	        {

                if (event.character == SWT.ESC) {
                    this.dropDown (false);
                }
                if (event.character == SWT.CR) {
                    this.dropDown (false);
                    Event ev = new Event();
                    ev.time = event.time;
                    ev.stateMask = event.stateMask;
                    this.notifyListeners (SWT.DefaultSelection, ev);
                }
                
                if (this.isDisposed()) break;
                
                // if arrowed up or down...
                if (event.keyCode == SWT.ARROW_UP || event.keyCode == SWT.ARROW_DOWN)
                {
    				this.handleUpDownKeyEvent (event);
		              
		            if (this.isDisposed()) break;
                }
                
            	Event ev = new Event();
            	ev.widget = this;
                ev.time = event.time;
                ev.character = event.character;
                ev.keyCode = event.keyCode;
                ev.stateMask = event.stateMask;
                this.notifyListeners (SWT.KeyDown, ev);   	            	
                break;
			}
	
			case SWT.KeyUp :
	        {
	        	Event ev = new Event();
	        	ev.widget = this;
	            ev.time = event.time;
	            ev.character = event.character;
	            ev.keyCode = event.keyCode;
	            ev.stateMask = event.stateMask;
	            this.notifyListeners (SWT.KeyUp, ev);   	        
	        	break;
	        }
	        
            case SWT.MouseDown : 
            	if (event.button != 1) return;
            	boolean wasDropped = this.isDropped();
            	this.selectAll();
            	this.dropDown (!wasDropped);
            	break;                
	        
            case SWT.MouseUp : 
            	if (event.button != 1) return;
            	// In an editable field a release leaves the caret alone. In a read-only field the
            	// text is highlighted, and the list is not opened.
            	if (getEditable()) return;
            	this.selectAll();
            	if (this.isDropped()) this.setFocus();
            	// does NOT drop dropped down window            	
            	            	
                break;
	                
			case SWT.FocusOut :
			{
	    		//	 don't let text field text be highlighted when lose tab focus
	    		this.clearSelection();
		        event.display.asyncExec(new Runnable () {
		            public void run () {
		                if (isDisposed()) return;
		                Control control = getDisplay().getFocusControl();
		                if (control == sComposite || control == showButton || control == textFieldLabel) {
		                   return;
		                }
		    	   		focusActive = false;
		                Event event = new Event ();
		                notifyListeners (SWT.FocusOut, event);
		            }
		        });				
		        break;
			}
	
	        // Text changes are re-sent as the combo's own Modify event, so addModifyListener
	        // callers see them with widget set to the combo.
	        case SWT.Modify : 
				Event ev = new Event ();
	            ev.widget = this;
	            ev.time = event.time;
	            this.notifyListeners (SWT.Modify, ev);
	        	break;
	        
	        case SWT.Traverse :
	            switch (event.detail)
	            {
	                case SWT.TRAVERSE_RETURN :
	                case SWT.TRAVERSE_ARROW_PREVIOUS :
	                case SWT.TRAVERSE_ARROW_NEXT :
	                    // Return and the arrow keys are kept inside the field, so the arrows can
	                    // step through the rows and Return can fire DefaultSelection. Tab still
	                    // traverses unless a listener vetoes it.
	                    event.doit = false;
	                    break;                            
	            }
	            
	            Event e = new Event ();
	            e.widget = this;
	            e.time = event.time;
	            e.detail = event.detail;
	            e.doit = event.doit;
	            e.keyCode = event.keyCode;
	            this.notifyListeners (SWT.Traverse, e);
	            event.doit = e.doit;
	            
	            break;
	    }
	}
    

    /**
     * Arrow keys step through the rows that have a value, show the new value and scroll it into
     * view. Nothing happens before setContent.
     */
    protected void handleUpDownKeyEvent (final Event event)
    {
		if (strings != null && strings.length > 0)
		{
			int oldIndex = currentItem;
			
			if (event.keyCode == SWT.ARROW_UP) {
				// Moving up stops at the first row instead of wrapping. Reaching index 0 without
				// finding a row with a value restores the old index and leaves the selection
				// unchanged. Starting from -1 (no selection), up begins at the last row.
				do {
					if (currentItem == 0) {
						currentItem = oldIndex;
						return;					
					}
					else if (currentItem == -1) {
						currentItem = strings.length - 1;
					}
					else {
						currentItem--;
					}
				} while (!this.doesItemHaveValue(currentItem));
				
			} 
			else {
				// Moving down stops at the last row in the same way, and starting from -1 begins
				// at row 0.
				do {
					if (currentItem == (strings.length - 1)) {
						currentItem = oldIndex;
						return;	
					}
					else if (currentItem == -1) {
						currentItem = 0;
					}
					else {
						currentItem++;
					}
				} while (!this.doesItemHaveValue(currentItem));
			}
			this.setValue (currentItem);
			this.scrollToSelection (currentItem);
		}    	
    }

    protected void scrollToSelection (final int index)
    {
    	Point loc = strings[index].getLocation();
    	// The selected row is scrolled to the top of the visible list.
    	sComposite.setOrigin (0, loc.y);
     }
    

    /**
     * Out-of-range indices and separator rows report no value.
     */
    protected boolean doesItemHaveValue (final int index) {
    	if (strings == null) return false;
    	if (index < 0 || index >= strings.length) return false;
    	
    	String val = (String) strings[index].getData ("value");
		return (val != null);
    }    
    
    
    /**
     * Called from handleEvent to process the popup shell's events.
     * 
     * @param event - the incoming SWT Event
     **/    
    protected void popupEvent (final Event event)
    {
        switch (event.type)
        {
            case SWT.Paint :
	           Rectangle r = this.sComposite.getBounds();
	           Color black = getDisplay().getSystemColor(SWT.COLOR_BLACK);
	           event.gc.setForeground (black);
	           // The list sits at (1,1), so this 1 pixel black frame is drawn round it in the gap
	           // left at the edges.
	           event.gc.drawRectangle (0, 0, r.width+1, r.height+1);
                break;
                
            case SWT.Close :
            {
	   			// Closing the shell would dispose it, so the event is vetoed and the list is
	   			// hidden, keeping it reusable.
	   			event.doit = false;
	                    
	            this.dropDown (false);
            	break;
            }
            
            case SWT.Deactivate :
	            this.dropDown (false);
                break;
        }
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////
    //
    // helper/utility methods
    //
    //////////////////////////////////////////////////////////////////////////////////
    
    
    /**
     * A helper routine that shows or hides the dropdown list, and sets the focus.
     * @param bool - true to drop down, false to close, hide the drop down.
     * @see #setFocus
     **/
    protected void dropDown (final boolean bool) 
    {
        
        // Asking for the state already shown does nothing, so focus and highlight are not reset.
        if (bool == this.isDropped()) return;
        // The popup is hidden before setFocus is called because setFocus returns at once while the
        // popup is visible. In the other order focus would stay in the closed list.
        if (!bool) {
            popup.setVisible(false);
            this.setFocus();
        } else {
            // The popup is a separate shell, so it is placed in display coordinates just under the
            // combo and as wide as it. For example, a combo at display (100,200), size 125x22,
            // line height 15 and 3 items gives a height of 57. The popup bounds are then
            // (100,222,125,57) and the list is 123x55, leaving a 1 pixel border on each side.
            Point pp  = this.getParent().toDisplay(this.getLocation());
            Point sz = this.getSize();
            
            // limit the height to <= ITEMS_SHOWING
            // set a height for the sComposite - a minimum it computed as 
            // a number of rows times the (textHeight + the default margins)
            int height = 2;
        	if (this.strings != null && this.strings.length > 0) {
        		height = (this.strings.length < ITEMS_SHOWING) ? this.strings.length : ITEMS_SHOWING;
        	}
            height = (this.getTextHeight()+4) * height;
            
            sComposite.setSize (sz.x-2, height-2);
            popup.setBounds (pp.x, pp.y+sz.y, sz.x, height);
            // The current row is highlighted before the list appears. -1 leaves every row
            // unhighlighted.
            setHighlight (currentItem);
            popup.setVisible(true);
            // Focus goes to the list so its key and traverse handling applies while it is open.
            sComposite.setFocus();
        }
    }

    
    /**
     * A helper routine the retuens the dropped state of the list
     * @return true if the list is shown; false if it is hidden.
     **/
    protected boolean isDropped() 
    {
        return popup.getVisible();        
    }

    
    /**
     * Sets the highlite for the specified index.
     * @param index - the index of the item to be highlighted.
     **/
    protected void setHighlight (final int index)
    {
        // Out-of-range indices, including -1, change nothing. Otherwise every row is cleared first
        // so only one row is highlighted.
        if (index < 0 || index >= strings.length) return;
        for (int i=0; i<strings.length; i++) this.removeHighlight(i);
        
        Label label = images[index];
        if (label != null) {
            label.setBackground (hlColor);
            label.setForeground (hlTextColor);
        }    
        
        label = strings[index];
        if (label != null) {
            label.setBackground (hlColor);
            label.setForeground (hlTextColor);
        }    
    }
    
    
    /**
     * Removes the highlite for the specified index.
     * @param index - the index of the item to be unhighlighted.
     **/
    protected void removeHighlight (final int index)
    {
        if (index < 0 || index >= strings.length) return;
        Label label = images[index];
        if (label != null) {
	        label.setBackground (imageBGColor);
	        // Image labels reset to the string foreground colour, not to a separate image colour.
	        label.setForeground (stringFGColor);
        }        
        
        label = strings[index];
        if (label != null) {
	        label.setBackground (stringBGColor);
	        label.setForeground (stringFGColor);
        }        
    }

    
    /**
     * Sets up the list of strings to show in the dropdown list.  The array
     * of strings may have null entries, which are shown as separators; both
     * arrays must have the same length.
     * 
     * @param elements - the array of strings to be shown in the list.
     * @param images   - the array of images used to show each of the rows.
     * @param flags    - flags controlling the image's position, in relation
     *                   to the drop down list text.
     **/
    public void setContent (final String[] elements, final Image[] images, final int flags)
    {
	    // Every failure, including the IllegalArgumentExceptions below, is caught and only
	    // printed. A caller never sees an exception, and a rejected call leaves the content as it
	    // was.
	    try {
	    	// Content can be set only once. strings is assigned before the rows are built, so any
	    	// later call is refused even if this one stopped partway.
	    	if (strings != null) {
	    		String msg = DesignerResources.getString ("branorel.designer.eclipse.widgets.IconCombo.setContent.alreadyexists");
	    		throw new Exception (msg);
	    	}
			
	    	if (elements == null || images == null)
	    	{
	    		String msg = DesignerResources.getString ("branorel.designer.eclipse.widgets.IconCombo.setContent.nullparam");
	    		throw new IllegalArgumentException (msg);
	    	}
	    	
	    	if (elements.length != images.length)
	    	{
	    		String msg = DesignerResources.getString ("branorel.designer.eclipse.widgets.IconCombo.setContent.notsamelength");
	    		throw new IllegalArgumentException (msg);
	    	}
	    	
	    	
	    	// Both arrays are allocated before any row is added because addStringAndImage stores
	    	// into them by index.
	    	this.images  = new Label[elements.length];
	    	this.strings = new Label[elements.length];
	    	for (int i=0; i<elements.length; i++)
	    	{
	    		this.addStringAndImage (scrollArea, i, elements[i], images[i], flags);
	    	}
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }
    }
    
    
    /**
     * A helper routine that places one row of content into the drop down list.
     * @param parent    - the Composite that holds (and that will contain) the content.
     * @param index     - the index of the content row (indexed from [0 .. N-1] rows.
     * @param string    - the textual content of the row.
     * @param image     - the image content of the row.
     * @param imPos     - the image - relative to the text position control.
     */
    protected void addStringAndImage (final Composite parent, int index, final String string, final Image image, int imPos)
    {
    	// item vars
    	Label str = null;
    	Label img = null;
      
    	// setup the 'GridData' that will handle the image and string
    	if ((IconCombo.getImagePosition(imPos) & IMAGE_ON_RIGHT) != 0) 
    	{
    	   	// allow null values for the string, if required
    		if (string != null) 
    		{
		    	// The creation order decides the column in the two-column grid: string then image
		    	// when the image is on the right, image then string when it is on the left.
		    	str = new Label (parent, textStyle);	    	
    		} 
    		else 
    		{
		    	// A null string becomes a horizontal separator. It gets no "value" data and no
		    	// listeners, so it can be chosen neither by mouse nor by the arrow keys.
		    	str = new Label (parent, SWT.SEPARATOR | SWT.HORIZONTAL);	
    		}
        	str.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
	    	// setup the incoming image
	    	img = new Label (parent, SWT.NONE);
	    	GridData imgGD = new GridData();
	    	imgGD.widthHint       = (image != null) ? image.getBounds().width : SWT.DEFAULT;
	    	img.setLayoutData(imgGD);	    	
		} 
		else 
		{
        	img = new Label (parent, SWT.NONE);
        	img.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        	
        	// allow null values for the string, if required
    		if (string != null) 
    		{
		    	str = new Label (parent, textStyle);
    		} 
    		else 
    		{
		    	str = new Label (parent, SWT.SEPARATOR | SWT.HORIZONTAL);	
    		}
        }
    	// this width hint is computed but not applied to any control
    	GridData strGD = new GridData(GridData.FILL_HORIZONTAL);
    	int wHint = this.computeSize (SWT.DEFAULT, SWT.DEFAULT).x - img.computeSize (SWT.DEFAULT, SWT.DEFAULT).x - imageMargin;
    	strGD.widthHint       = wHint; 
	
        
        // set the colors used in the drop down list 
    	str.setBackground (stringBGColor);
    	if (string != null) {
        	str.setFont (listFont);
        	// The visible text is padded with a space on each side, but the "value" data keeps the
        	// bare string. setValue and getValueIndex work with the bare string.
        	str.setText (" " + string + " ");
            str.setData ("value", string);
        }
        // Both labels of a row carry the index, so a mouse event on either one identifies the row.
        str.setData ("index", new Integer (index));
    	
    	img.setBackground (imageBGColor);
    	if (string != null) {
	    	if (image != null) img.setImage (image);
	        img.setData ("value", string);
	    }
        img.setData ("index", new Integer (index));
        
        if (string != null) {
	    	// add these listeners to the label and image of non-separator rows
	    	this.addListListeners (str, img);
        }
    	
    	// add this label to the array
    	images[index]  = img;
    	strings[index] = str;
    }

    
    /**
     * Add the listeners for one row of the drop down list.
     * @param str - the textual label
     * @param img - the image
     **/
    protected void addListListeners (final Label str, final Label img)
    {
    	int[] strManualListenerTypes = {SWT.MouseExit, SWT.MouseUp, SWT.MouseEnter};
    	for (int i=0; i<strManualListenerTypes.length; i++) {
    		str.addListener (strManualListenerTypes[i], this);
    	}
    	
    	int[] imgManualListenerTypes = {SWT.MouseExit, SWT.MouseUp, SWT.MouseEnter};
    	for (int i=0; i<imgManualListenerTypes.length; i++) {
    		img.addListener (imgManualListenerTypes[i], this);
    	}    	
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////
    //
    // public API methods
    //
    //////////////////////////////////////////////////////////////////////////////////
    
    /** (non-Javadoc)
     * @param color
     * @see org.eclipse.swt.widgets.Widget#setForeground(org.eclipse.swt.graphics.Color)
     */
    @Override
    public void setForeground (final Color color) 
    {
    	this.checkWidget();
        super.setForeground (color);
        this.setTextForeground (color);
        this.setListForeground (color);
    }


    /**
     * Sets the receiver's foreground color to the color specified
     * by the argument, or to the default system color for the control
     * if the default is used.
     * 
     * @param foreColor new foreground color object
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */    
    public void setTextForeground (final Color foreColor) 
    {
    	this.checkWidget();
    	this.textFGColor = foreColor;
        textField.setForeground (this.textFGColor);
        showButton.setForeground (this.textFGColor);
    }
    
    
    /**
     * Returns the foreground color that the receiver will use to draw.
     *
     * @return the receiver's foreground color
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public Color getTextForeground () {
        this.checkWidget();
    	return this.textFGColor;
    }    
    

    /**
     * Sets the receiver's foreground color to the color specified
     * by the argument, or to the default system color for the control
     * if the default is used.
     * 
     * @param foreColor new foreground color object
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */    
    public void setListForeground (final Color foreColor) 
    {
    	this.checkWidget();
    	this.listFGColor = foreColor;
    	if (sComposite != null) {
    		sComposite.setForeground (this.listFGColor);
    		scrollArea.setForeground (this.listFGColor);
    	}
    	
    	if (strings != null)
    	{
	    	for (int i=0; i<strings.length; i++) {
	    		strings[i].setForeground (listFGColor);
	    		images[i].setForeground (listFGColor);
	    	}
    	}
    }
    
    
    /**
     * Returns the foreground color that the receiver will use to draw.
     *
     * @return the receiver's foreground color
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public Color getListForeground () 
    {
        this.checkWidget();
    	return this.listFGColor;
    }


    /**
     * Sets the receiver's background color to the color specified
     * by the argument, or to the default system color for the control
     * if the default is used.
     *
     * @param backColor new background color object
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    @Override
    public void setBackground (final Color backColor) 
    {
    	this.checkWidget();
        super.setBackground (backColor);
        this.setTextBackground (backColor);
        this.setListBackground (backColor);
    }


    /**
     * Sets the receiver's background color to the color specified
     * by the argument, or to the default system color for the control
     * if the default is used.
     *
     * @param backColor new background color object
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public void setTextBackground (final Color backColor) 
    {
    	this.checkWidget();
    	this.textBGColor = backColor;
    	textField.setBackground (this.textBGColor);
        showButton.setBackground (this.textBGColor);
    }
    
    
    /**
     * Returns the background color that the receiver will use to draw.
     *
     * @return the receiver's background color
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public Color getTextBackground () 
    {
        this.checkWidget();
    	// This reads the colour from the text field itself rather than from textBGColor.
    	return textField.getBackground();
    }    
    
    
    /**
     * Sets the receiver's background color to the color specified
     * by the argument, or to the default system color for the control
     * if the default is used.
     *
     * @param backColor new background color object
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public void setListBackground (final Color backColor) 
    {
    	this.checkWidget();
    	this.listBGColor = backColor;
	   	// The row and unhighlight colours follow the list background from now on, so rows restored
	   	// by removeHighlight use the new colour.
	   	this.stringBGColor = this.listBGColor;
	   	this.imageBGColor  = this.listBGColor;
    	if (sComposite != null) {
    		sComposite.setBackground (this.listBGColor);
    		scrollArea.setBackground (this.listBGColor);
    	}
    	
	   	if (strings != null)
	   	{
	    	for (int i=0; i<strings.length; i++) {
	    		strings[i].setBackground (stringBGColor);
	    		images[i].setBackground (imageBGColor);
	    	}
	   	}
    }
    
    
    /**
     * Returns the background color that the receiver will use to draw.
     *
     * @return the receiver's background color
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public Color getListBackground () 
    {
        this.checkWidget();
    	return this.listBGColor;
    }


    /**
     * @param font
     * @see org.eclipse.swt.widgets.Widget#setFont(org.eclipse.swt.graphics.Font)
     */
    @Override
    public void setFont (final Font font) 
    {
    	this.checkWidget();
        this.setTextFont (font);
        this.setListFont (font);
    }


    /**
     * Sets the font which the receiver will use to draw its text field.
     *
     * @param font new font
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public void setTextFont (final Font font) 
    {
    	this.checkWidget();
    	textField.setFont (font);
    }

    
    /**
     * Returns the font which the receiver will use to draw its text field.
     *
     * @return the receiver's text field font
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public Font getTextFont () {
        this.checkWidget();
    	return textField.getFont();
    }    
    
    
    /**
     * Returns the font which the receiver will use to draw its list.
     *
     * @return the receiver's list font
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public Font getListFont () {
        this.checkWidget();
    	return listFont;
    }

    /**
     * Sets the font which the receiver will use to draw its list.
     *
     * @param font new font
     * 
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_INVALID_ARGUMENT - if the argument has been disposed</li>
     * </ul> 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public void setListFont (final Font font) 
    {
    	this.checkWidget();
        // Rows added later pick up listFont in addStringAndImage. Image labels are left unchanged.
        this.listFont = font;
       	if (strings != null)
       	{
    	    for (int i=0; i<strings.length; i++) {
    		    strings[i].setFont (this.listFont);
    	    }
       	}
    }

    /**
     * @param enabled
     * @see org.eclipse.swt.widgets.Composite#setEnabled(boolean)
     */
    @Override
    public void setEnabled (final boolean enabled)
    {
    	this.checkWidget();
    	super.setEnabled (enabled);
    	textField.setEnabled (enabled);
    	textFieldLabel.setEnabled (enabled);
    	showButton.setEnabled (enabled);
    }
    
    /**
     * setValue sets the content of the Combo area. This value
     * need not be member of the array with which the Combo
     * was created.
     *
     * @param value  value will be copied into Combo area
     */
    public void setValue (String value)
	{
    	this.checkWidget();
    	this.setValue (value, null);
	}
    
    
    /**
     * setValue sets the content of the Combo area. This value
     * need not be member of the array with which the Combo
     * was created.
     *
     * @param value  value will be copied into Combo area
     * @param image  the image to place at the start of the 
     *               Combo text area
     */
    public void setValue (String value, Image image)
	{
    	this.checkWidget();
    	if (value != null) {
    		textField.setText (value);
    	} else {
    		// A null value clears the field.
    		textField.setText ("");
    	}
    	
		textFieldLabel.setImage (image);
		// The value label may now hold an image of a different size, so the combo is laid out
		// again.
		this.layout(true);
	}
    
    
    /**
     * setValue sets the content of the Combo area to a 
     * array member.
     * 
     * @param index - index of the content area to set; indexed from 0.
     */
    protected void setValue (final int index)
	{
    	this.checkWidget();
    	if (strings == null) return;
    	if (index < 0 || index >= strings.length) return;
    	
    	// A separator row has no value, so selecting one clears the field.
    	String val = (String) strings[index].getData ("value");
		this.setValue (val, images[index].getImage());
	
		this.currentItem = index;
	}
    
    
    /**
     * Return the current value of the Combo object
     *
     * @return value
     * @exception org.eclipse.swt.SWTException <ul>
     * <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed
     * <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the receiver
     * </ul>
     */
    public String getValue()
	{
    	this.checkWidget();
		// The text is trimmed, so spaces typed round a value are ignored by getValue and
		// getValueIndex.
		return textField.getText().trim();
	}


    /**
     * The <code>getValueIndex</code> method returns the content vector index of the
     * Combo object's current value; note that the value may have been typed
     * or set directly, hence the value may NOT be a valid content area
     * component.
     * @return the index of the Combo object's current value, or -1.
     */
    public int getValueIndex()
	{
    	String val = this.getValue();
    	
    	for (int i=0; i<strings.length; i++)
    	{
    		String str = (String) strings[i].getData("value");
    		// The first row whose bare value matches wins. Separators never match because their
    		// value is null.
    		if (val.equals(str)) return i;
    	}
    	return -1;
	}
    
    
    /**
     * <code>getText</code> is an alias for getValue 
     *
     * @return value
     * 
     * @see #getValue
     */
    public String getText()
	{
		return this.getValue();
	}
    

    /**
     * Sets the maximum number of characters that the receiver
     * is capable of holding to be the argument.
     * <p>
     * Instead of trying to set the text limit to zero, consider
     * creating a read-only text widget.
     * <p>
     * To reset this value to the default, use 
     * <code>setTextLimit (SWT.LIMIT)</code>.
     * Specifying a limit value larger than 
     * <code>SWT.LIMIT</code> sets the receiver's
     * limit to the value of <code>SWT.LIMIT</code>.
     *
     * @param limit new text limit
     * 
     * @exception SWTError <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    public void setTextLimit (final int limit) {
    	this.checkWidget();
    	textField.setTextLimit (limit);
    }

    
    /**
     * Selects all the text in the receiver's text field.
     * 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    protected void selectAll () 
    {
    	this.checkWidget();
    	if (this.getEditable())
    	{
	        textField.selectAll();
	        textField.setBackground(textBGColor);
	        textField.setForeground(textFGColor);
    	}
    	else
    	{
    		// A read-only field cannot show a text selection, so the whole field is shown selected
    		// by using the highlight colours. clearSelection restores the normal colours.
    		textField.setBackground(hlColor);
    		textField.setForeground(hlTextColor);
    	}
    }

    
    /**
     * Clears the selection.
     * 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    protected void clearSelection () 
    {
    	this.checkWidget();
    	if (this.getEditable())
    	{
	        textField.clearSelection();
    	}
    	else
    	{
    		textField.setBackground(textBGColor);
    		textField.setForeground(textFGColor);
    	}
    }    
    
    
    /**
     * @param string
     * @see org.eclipse.swt.widgets.Composite#setToolTipText(java.lang.String)
     */
    @Override
    public void setToolTipText (final String string) 
    {
    	this.checkWidget();
    	super.setToolTipText (string);
    	showButton.setToolTipText (string);
    	textFieldLabel.setToolTipText (string);
    	textField.setToolTipText (string);    	
    }
    
    
    /**
     * Returns <code>true</code> if the receiver is an editable text widget,
     * and <code>false</code> otherwise.
     *
     * @return whether or not the receiver is editable
     *
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    protected boolean getEditable() {
		this.checkWidget();
		return textField.getEditable();
	}    
    

    /**
     * Returns <code>true</code> if the receiver has focus.
     *
     * @return true if the receiver or one of its parts is the focus control; false otherwise
     * @exception SWTException <ul>
     *  <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *  <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     * @see #setFocus
     */
    @Override
    public boolean isFocusControl() {
        this.checkWidget ();
        // The combo counts as focused when any of its parts, including the open popup, has focus.
        if (textField.isFocusControl() || showButton.isFocusControl() 
        		|| sComposite.isFocusControl() || textFieldLabel.isFocusControl()
        		|| popup.isFocusControl()) {
        	return true;
        }
        return super.isFocusControl ();
    }
    
    
    /**
     * Causes the receiver to have the <em>keyboard focus</em>.  
     * That is, the receiver will be the focus control. 
     *
     * @return true if the receiver is the focus control; false otherwise
     * 
     * @exception SWTException <ul>
     *  <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *  <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     *    
     * @see #isFocusControl
     */
    @Override
    public boolean setFocus() 
    {
        // While the list is open, focus is left in the list and true is returned without moving
        // it.
        if (popup.getVisible()) return true;
        this.checkWidget ();
        if (this.getEditable()) {
            return textField.setFocus();
        } else {
            return showButton.setFocus();
        }
    }

    
    /**
     * Marks the receiver as visible if the argument is <code>true</code>, and marks it invisible 
     * otherwise.
     * <p>
     * If one of the receiver's ancestors is not visible or some
     * other condition makes the receiver not visible, marking
     * it visible may not actually cause it to be displayed.
     * </p>
     *
     * @param visible the new visibility state
     * 
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     */
    @Override
    public void setVisible (final boolean visible) 
    {
    	this.checkWidget();
    	super.setVisible (visible);
    	// The popup is its own shell and is not hidden with the combo, so it is closed here.
    	if (!visible) popup.setVisible(false);
    }

    
    //
    // listener API methods
    //
    
    
    /**
     * Adds the listener to the collection of listeners that will be
     * notified when the receiver's text is modified, by sending it
     * one of the messages defined in the <code>ModifyListener</code>
     * interface.
     *
     * @param listener the listener which should be notified
     *
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     * </ul>
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     *
     * @see ModifyListener
     * @see #removeModifyListener
     */
    public void addModifyListener (final ModifyListener listener) 
    {
        this.checkWidget ();
        if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
        // Modify events are sent with the combo as the widget, both for typed text and for rows
        // picked from the list.
        this.addListener (SWT.Modify, new TypedListener (listener));
    }

    
    /** 
     * Removes the listener from the collection of listeners that will be
     * notified when the receiver's text is modified.
     *
     * @param listener the listener which should no longer be notified
     *
     * @exception IllegalArgumentException <ul>
     *    <li>ERROR_NULL_ARGUMENT - if the listener is null</li>
     * </ul>
     * @exception SWTException <ul>
     *    <li>ERROR_WIDGET_DISPOSED - if the receiver has been disposed</li>
     *    <li>ERROR_THREAD_INVALID_ACCESS - if not called from the thread that created the widget</li>
     * </ul>
     *
     * @see ModifyListener
     * @see #addModifyListener
     */
    public void removeModifyListener (final ModifyListener listener) 
    {
        this.checkWidget ();
        if (listener == null) SWT.error (SWT.ERROR_NULL_ARGUMENT);
	    this.removeListener (SWT.Modify, listener);    
    }    
}
