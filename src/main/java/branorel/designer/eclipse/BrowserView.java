/*
 * Embeds a Windows web-browser control in an Eclipse view, with a toolbar and a status row, to
 * show designer previews. createPartControl builds the grid, the browser frame, the progress bar
 * and status label, then the OLE control and its listeners, then the toolbar actions, in that
 * order because each step uses widgets made by the one before. Navigation goes through
 * openTo(String), which adds a random rdnm parameter to .cdx and .tbl URLs, and the
 * external-browser action strips that parameter again. The previewUrl field is shared by
 * openTo(URL, String), resetPage and the listeners, and it decides what the status label shows.
 */
package branorel.designer.eclipse;

import java.net.URL;
import java.util.StringTokenizer;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.OleWebBrowser;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.OleControlSite;
import org.eclipse.swt.ole.win32.OleEvent;
import org.eclipse.swt.ole.win32.OleFrame;
import org.eclipse.swt.ole.win32.OleListener;
import org.eclipse.swt.ole.win32.Variant;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/*
 *
 * The browser view for BranoRel Designer
 * 
 *
 */
 public class BrowserView extends ViewPart {
	/**
	 * Grid column count for the container, also used as the browser frame's span, so the frame
	 * fills its own row and the progress bar and status label share the row below, one column
	 * each.
	 */
	protected int numLabels = 2;

	private Composite container;
	private OleFrame oleFrame;
	private OleWebBrowser webBrowser;
	private OleControlSite controlSite;
	private ProgressBar progressBar;
	private Label statusLabel;
	private Font font;
	/**
	 * Set true only when in-place activation of the control succeeds, and flipped by the toolbar
	 * toggle. In this class it is read only by openTo(URL, String), so direct calls to
	 * openTo(String) navigate whatever its value.
	 */
	private boolean browserEnabled = false;

	/**
	 * Output URL of the current preview, or null when there is none. While it is non-null,
	 * status-text events are not shown, and the completed ready state shows this URL instead of
	 * "Done.".
	 */
	private String previewUrl;


    /**
     * Kept as a field so handleEnableDisable can relabel the toggle later.
     */
    protected Action enableDisableAction = null;
    protected Action openExtBrowserAction = null;

	public BrowserView() {
		font = new Font(null, "MS Sans Serif", 8, SWT.NORMAL);
	}

	public void createPartControl( Composite parent )
	{
		container = new Composite( parent, SWT.NONE );
		GridLayout layout = new GridLayout();
		layout.numColumns = numLabels;
		container.setLayout( layout );

		// The frame must exist before createBrowserControl places the control in it, and creating
		// it before the status widgets puts it in the grid's first row.
		createBrowserFrame();
		createStatusWidgets();
		createBrowserControl();
		// Actions are built last because their run methods call into webBrowser, which
		// createBrowserControl sets.
		setupActionBars();
	}

	// Reload the current page.
	protected void refreshPreview() 
	{
		// Goes through openTo(String), so the rdnm rule applies again to the reloaded URL.
		openTo( webBrowser.getLocationURL() );
	}

    // Let others determine the current URL
    public String getCurrentUrl() 
	{
        return webBrowser.getLocationURL();
    }


	// Setup the icons for toolbar
	protected void setupActionBars() {

        IToolBarManager toolBarManager = getViewSite().getActionBars().getToolBarManager();
        
        Action refreshAction = new Action(DesignerResources.getString("BrowserView.refreshAction.label")) { //$NON-NLS-1$
		    public void run() { 
		        refreshPreview();
		    }
        };
        refreshAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/refresh.gif")); //$NON-NLS-1$
        refreshAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/refresh.gif")); //$NON-NLS-1$
        refreshAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/refresh.gif")); //$NON-NLS-1$
	    refreshAction.setToolTipText(DesignerResources.getString("BrowserView.refreshAction.tooltip")); //$NON-NLS-1$
 	    refreshAction.setText(DesignerResources.getString("BrowserView.refreshAction.label")); //$NON-NLS-1$

        Action goBackAction = new Action(DesignerResources.getString("BrowserView.backAction.label")) { //$NON-NLS-1$
		    public void run() { 
		        webBrowser.GoBack();
		    }
        };
        goBackAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/back.gif")); //$NON-NLS-1$
        goBackAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/back.gif")); //$NON-NLS-1$
        goBackAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/back.gif")); //$NON-NLS-1$
	    goBackAction.setToolTipText(DesignerResources.getString("BrowserView.backAction.tooltip")); //$NON-NLS-1$
 	    goBackAction.setText(DesignerResources.getString("BrowserView.backAction.label")); //$NON-NLS-1$

        Action goForwardAction = new Action(DesignerResources.getString("BrowserView.forwardAction.label")) { //$NON-NLS-1$
		    public void run() { 
		        webBrowser.GoForward();
		    }
        };
        goForwardAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/forward.gif")); //$NON-NLS-1$
        goForwardAction.setDisabledImageDescriptor(DesignerResources.getImageDescriptor("views/disabled/forward.gif")); //$NON-NLS-1$
        goForwardAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/forward.gif")); //$NON-NLS-1$
	    goForwardAction.setToolTipText(DesignerResources.getString("BrowserView.forwardAction.tooltip")); //$NON-NLS-1$
 	    goForwardAction.setText(DesignerResources.getString("BrowserView.forwardAction.label")); //$NON-NLS-1$

		// The toggle starts with the labels and go icon that handleEnableDisable sets for the
		// enabled state, and that method swaps them each time it runs.
		enableDisableAction = new Action(DesignerResources.getString("BrowserView.enableDisableAction.label.disable")) { //$NON-NLS-1$
		    public void run() { 
		        handleEnableDisable();
		    }
		};
        enableDisableAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/go_nav.gif")); //$NON-NLS-1$
	    enableDisableAction.setToolTipText(DesignerResources.getString("BrowserView.enableDisableAction.tooltip.disable")); //$NON-NLS-1$
 	    enableDisableAction.setText(DesignerResources.getString("BrowserView.enableDisableAction.label.disable")); //$NON-NLS-1$

		openExtBrowserAction = new Action(DesignerResources.getString("BrowserView.openExtBrowserAction.label")) { //$NON-NLS-1$
		    public void run() { 
		        handleOpenExtBrowser();
            }
		};
        openExtBrowserAction.setImageDescriptor(DesignerResources.getImageDescriptor("views/debug_log.gif")); //$NON-NLS-1$
	    openExtBrowserAction.setToolTipText(DesignerResources.getString("BrowserView.openExtBrowserAction.tooltip")); //$NON-NLS-1$
 	    openExtBrowserAction.setText(DesignerResources.getString("BrowserView.openExtBrowserAction.label")); //$NON-NLS-1$

        // Add the actions   	    
        toolBarManager.add(goBackAction);
        toolBarManager.add(goForwardAction);
        toolBarManager.add(refreshAction);
        toolBarManager.add(new Separator());
        toolBarManager.add(openExtBrowserAction);
        toolBarManager.add(enableDisableAction);
        
    }

	private void createBrowserFrame() {
		oleFrame = new OleFrame( container, SWT.NONE );
		// FILL_BOTH lets the browser take all the spare space in the view.
		GridData data = new GridData( GridData.FILL_BOTH );
		data.horizontalSpan = numLabels;
		oleFrame.setLayoutData( data );
	}

	private void createStatusWidgets() {
                
		progressBar = new ProgressBar( container, SWT.BORDER );
		GridData data = new GridData();
		data.horizontalAlignment = GridData.BEGINNING;
		data.verticalAlignment = GridData.FILL;
		progressBar.setLayoutData( data );

		statusLabel = new Label( container, SWT.BORDER | SWT.SHADOW_IN | SWT.SHADOW_OUT );
		GridData data2 = new GridData( GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_FILL );
		statusLabel.setLayoutData( data2 );
		statusLabel.setFont( font );
	}

	private void createBrowserControl() {

        // If creating the control fails, a message label is put in the frame and no listeners are
        // registered, so webBrowser stays null and browserEnabled stays false.
        try {
			controlSite = new OleControlSite( oleFrame, SWT.NONE,
											  "Shell.Explorer");
			OleAutomation browser = new OleAutomation( controlSite );

			webBrowser = new OleWebBrowser( browser );

		} catch( SWTException e ) {
			new Label( oleFrame, SWT.BORDER )
					.setText( "Could Not Create Browser Control" );
			return;
		}

		// 108: ProgressChange event
		controlSite.addEventListener( 108,
				new OleListener() {
					public void handleEvent( OleEvent event ) {
						// The event carries the current and maximum progress as its first two
						// arguments. The maximum is set first so that the selection is applied
						// against the new range.
						Variant progress = event.arguments[ 0 ];
						Variant progressMax = event.arguments[ 1 ];

						if( progress == null || progressMax == null )
							return;

						progressBar.setMaximum( progressMax.getInt() );
						progressBar.setSelection( progress.getInt() );
					}
				} );

		// 102: StatusTextChange event
		controlSite.addEventListener( 102, new OleListener() {
					public void handleEvent(
							org.eclipse.swt.ole.win32.OleEvent event ) {
						Variant variant = event.arguments[ 0 ];
						if( variant == null )
							return;

						String urlString = variant.getString();
						// Status text is shown only while no preview is active, so the preview
						// line set when loading completes is not overwritten.
						if( previewUrl == null && urlString != null )
							statusLabel.setText( urlString );

					}
				} );

		// -525: ReadyState property
		controlSite.addPropertyListener (-525,
		    new OleListener() {
			  public void handleEvent (OleEvent event) {
				// Property events whose detail is zero are ignored; otherwise the state is read
				// from the browser rather than from the event.
				if (event.detail == 0) 
				    return;

				switch (webBrowser.getReadyState()) {
					case 0 :
						statusLabel.setText("Browser state uninitialized");
						break;
					case 1 :
						statusLabel.setText("Loading...");
						break;
					case 2 :
						statusLabel.setText("Loaded");
						break;
					case 3 :
						statusLabel.setText("Interactive");
						break;
					case 4 :
                        if (previewUrl == null) {
                            statusLabel.setText("Done.");
                        } else {
                            String theUrl = previewUrl;
                            // The query is cut just after the '?', which is kept: "out.html?x=1"
                            // is shown as "Preview: out.html?".
                            if (theUrl.indexOf("?") >= 0) {
                               theUrl = theUrl.substring(0, theUrl.indexOf("?")+1);
                            }
                            statusLabel.setText("Preview: " + theUrl);
                        }
						break;
				}
		    }
        });
                   
        // -5: in-place activate; 0: S_OK
        browserEnabled = (controlSite.doVerb( -5 ) == 0);
        // The startup page is loaded only after successful activation, and loading it also clears
        // previewUrl.
        if (browserEnabled) {
            resetPage();
        }
	}

	// Set the startup url
	public synchronized void resetPage() {

		// Clearing previewUrl first returns the status label to plain status text and "Done.".
		previewUrl = null;
		String theStartupPage = DesignerResources.getString("preview.startup.page");
		// Navigation and the plugin's focused-editor update happen only when the browser is not
		// already on the startup page, so repeated resets do not reload it.
		if (!getCurrentUrl().equals(theStartupPage)) {
			openTo(DesignerResources.getString("preview.startup.page"));
			EclipsePlugin.getDefault().setFocusedEditor(DesignerResources.getString("preview.startup.page")); 
		}
	}

	public void setFocus() {

		/* not used - extends from ViewPart */
	}

	// Go to specified URL.
	public synchronized void openTo( String url ) {

		// Both null and the literal text "null" are rejected with a status message instead of
		// navigating.
		if( url == null || url.equals("null") ) {
			statusLabel.setText( "Invalid URL sent: null" );
			return;
		}
		String theUrlParam = "";
		// For .cdx URLs the random value is joined with '&', otherwise with '?'. For example,
		// "a.tbl" becomes "a.tbl?rdnm=0.42", and "a.cdx?id=1" becomes "a.cdx?id=1&rdnm=0.42". A
		// match at index 0 does not count.
		if ((url.indexOf(".cdx") > 0) || (url.indexOf(".tbl") > 0)) {
			theUrlParam = (url.indexOf(".cdx") > 0) ? "&" : "?"; 
			theUrlParam += "rdnm=" + Math.random();
		}
		webBrowser.Navigate( url + theUrlParam );
	}

	// Preview the given URL, remembering the output URL for the status line.
	public void openTo(URL aTableUrl, String aOutputUrl) {

        // The preview URL is stored even when the browser is disabled. A null table URL reaches
        // openTo(String), which reports it on the status line.
        this.previewUrl = aOutputUrl;
		if (browserEnabled) {
		   openTo( aTableUrl == null ? null : aTableUrl.toExternalForm() );
		}
	}


	/**
	 * Keeps everything up to and including the first '?', then copies each query token unless it
	 * starts with param; '&' delimiters come back as tokens, and a trailing '&' is dropped. For
	 * example, "a.tbl?x=1&rdnm=0.5" gives "a.tbl?x=1&" and then "a.tbl?x=1". A URL without '?' is
	 * returned unchanged.
	 */
	private static String removeQueryParameter(String url, String param) {

	    int i = url.indexOf("?");
	    if (i < 0) return url;
	    
	    StringBuffer sb = new StringBuffer(url.substring(0,i+1));
	    url = url.substring(i+1);
	    for (StringTokenizer st = new StringTokenizer(url,"&", true);
	         st.hasMoreTokens();) {
	        String p = st.nextToken();
	        if (!p.startsWith(param)) {
	            sb.append(p);
	        }
	    }
	    if (sb.charAt(sb.length()-1) == '&') {
	        sb.setLength(sb.length()-1);
	    }

	    return sb.toString();
	}
	
	protected void handleOpenExtBrowser() 
	{
	    // The rdnm parameter added by openTo(String) is stripped, so the system's default program
	    // gets the page URL without it.
	    String url = removeQueryParameter(webBrowser.getLocationURL(), "rdnm");
		Program.launch(url);
	}
	
	/**
	 * Handles the enable / disable action
	 */
	protected void handleEnableDisable() 
	{

	    // Only the flag and the toggle's hover image, tooltip and label change; the page currently
	    // shown stays loaded.
	    browserEnabled = !browserEnabled;
	    if (browserEnabled) {
	        enableDisableAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/go_nav.gif")); //$NON-NLS-1$
		    enableDisableAction.setToolTipText(DesignerResources.getString("BrowserView.enableDisableAction.tooltip.disable")); //$NON-NLS-1$
	 	    enableDisableAction.setText(DesignerResources.getString("BrowserView.enableDisableAction.label.disable")); //$NON-NLS-1$	        
	    } else {
	        enableDisableAction.setHoverImageDescriptor(DesignerResources.getImageDescriptor("views/hover/stop_nav.gif")); //$NON-NLS-1$
		    enableDisableAction.setToolTipText(DesignerResources.getString("BrowserView.enableDisableAction.tooltip.enable")); //$NON-NLS-1$
	 	    enableDisableAction.setText(DesignerResources.getString("BrowserView.enableDisableAction.label.enable")); //$NON-NLS-1$
	    }
        // The toolbar is forced to refresh so that the new label and image appear at once.
        IActionBars bars = getViewSite().getActionBars();
        bars.getToolBarManager().update(true);
	    bars.updateActionBars();
	    
	}
	

}
