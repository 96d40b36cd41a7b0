package branorel.designer.eclipse.editors.data;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.DataSourceUtil;

import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * The abstract class used to implement <code>SQL</code> pages
 * 
 */
public abstract class AbstractSQLPage extends AbstractDataPage implements Listener,IResourceChangeListener {

	protected Label typeLabel;
	protected Label typeValueLabel;
	protected Label dateFormatLabel;
	
	private Combo ndxIncludeCombo;
	

	/*
	 * Whether the NULL values should be replaced with the "null string"
	 */
	private Button replaceNullsButton;
	// The text for the "null string" and its label
	private Text   nullStringText;
	private Label  nullStringLabel;

	protected Combo dateFormatCombo;

	protected SQLGroup sqlGroup;

	protected Font normal;
	protected Font italics;
	protected Color black;
	protected Color gray;

	/**
	 * Add the listeners to the control
	 */
	protected void addListeners()
	{
		replaceNullsButton.addListener(SWT.Selection, this);
		nullStringText.addListener(SWT.Modify,this);
	}

	/**
	 * Remove the listeners to the control
	 */
	protected void removeListeners()
	{
		replaceNullsButton.removeListener(SWT.Selection, this);
		nullStringText.removeListener(SWT.Modify,this);
	}

	/**
	 * Handle an event that occurs as/if the
	 * user changes the "replace null" options
	 * @param descendant the event
	 * @return true if the event was handled
	 */
	public boolean handleReplaceNullsEvent(Event descendant) {
		boolean replaceNulls = false;
		Widget widget = descendant.widget;
		if (widget == replaceNullsButton)
		{
			replaceNulls = replaceNullsButton.getSelection();
			// Unchecking stores "", which is how "off" is kept. The text field keeps its content,
			// so checking again restores it.
			dataState.setNullString(((replaceNulls)?nullStringText.getText():""));
			nullStringText.setEnabled(replaceNulls);
			nullStringLabel.setEnabled(replaceNulls);
			return true;
		}
		else if (widget == nullStringText)
		{
			// Clearing the text stores "", which turns the checkbox off the next time the controls
			// are initialized.
			dataState.setNullString(nullStringText.getText());
			return true;
		}
		return false;
	}

	public void refreshControls() {
		refreshControls(true);
	}
	
	public void refreshControls(boolean refreshVarsAndCache) {
		// Listeners are removed while the controls are reloaded, so setText and setSelection do
		// not write back into dataState.
		removeListeners();
		initializeControls();
		// The key is rebuilt before the cache group refreshes, so the cache group shows the new
		// key.
		ensureAllVariablesAreInCacheKey();
		dataCacheGroup.refreshControls();
		// The include combo passes false, so the variables group is left as it is; the cache group
		// always refreshes.
		if (refreshVarsAndCache) dataVariablesGroup.refreshControls();
		sqlGroup.refreshControls();
		addListeners();
		// Runs after the listeners are re-added, so the override styling reflects the reloaded
		// values.
		checkControlsForOverride();
	}

	
	protected void checkControlsForOverride() {
		// Values that come from the include file are shown in italic gray. Font and color are set
		// only when they differ.
		Font useFont = (dataState.isFromInclude("simpleDateFormat")) ? italics : normal;  
		if (!useFont.equals(dateFormatCombo.getFont()))
		{
			dateFormatCombo.setFont(useFont);
		}
		Color useColor = (dataState.isFromInclude("simpleDateFormat")) ? gray : black;
		if (!useColor.equals(dateFormatCombo.getForeground()))
		{
			dateFormatCombo.setForeground(useColor);
		}
		dataCacheGroup.checkControlsForOverride();
		dataVariablesGroup.checkControlsForOverride();
		sqlGroup.checkControlsForOverride();
	}

	public AbstractSQLPage(Composite parent, int style, DataEditorState dataState) {
		super(parent,style,dataState);
		// The fonts and colors must exist before refreshControls, because checkControlsForOverride
		// uses them.
		normal = new Font(getDisplay(),new FontData("Tahoma",8,SWT.NORMAL));
		italics = new Font(getDisplay(),new FontData("Tahoma",8,SWT.ITALIC));
		black = Util.getSWTColor(getDisplay(),java.awt.Color.black);
		gray = Util.getSWTColor(getDisplay(),java.awt.Color.gray);
	
		// The widgets are built first; initializeControls and refreshControls dereference them.
		createPartControl();

		initializeControls();
		refreshControls();
	}

	/**
	 * Set the valid states for all itsControls  
	 */
	protected void initializeControls()
	{
		// Set the replace nulls stuff
		replaceNullsButton.setSelection(dataState.getNullString().length() > 0);
		// The checkbox state is derived: a non-empty null string means replacing is on.
		nullStringText.setText(dataState.getNullString());
		nullStringText.setEnabled(replaceNullsButton.getSelection());
		nullStringLabel.setEnabled(replaceNullsButton.getSelection());
	}

	protected void createReplaceNulls(Composite parent)
	{
		createReplaceNulls(parent,1);
	}
	/**
	 * Create the Replace Null control
	 * with the indicated number of columns  
	 * @param parent the parent
	 * @param cols the number of columns to span
	 */
	protected void createReplaceNulls(Composite parent,int cols)
	{
		// Create the label for it
		Label replaceNullsLabel = new Label(parent,SWT.NONE);
		replaceNullsLabel.setText(DesignerResources.getString("AbstractSQLPage.replaceNullsLabel.label"));
		replaceNullsLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
	
		Composite dataCombo = new Composite(parent,SWT.NONE);
		// Three columns: checkbox, label and text. Zero margins keep the row aligned with the
		// parent grid.
		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		dataCombo.setLayout(gridLayout);
		GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
		gdata.grabExcessHorizontalSpace = true;
		// Spans cols columns of the parent grid.
		gdata.horizontalSpan = cols;
		dataCombo.setLayoutData(gdata);
	
		replaceNullsButton = new Button(dataCombo,SWT.CHECK);
		replaceNullsButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
	
		// Create the label for the "null string"
		nullStringLabel = new Label(dataCombo,SWT.NONE);
		nullStringLabel.setText(DesignerResources.getString("AbstractSQLPage.nullStringLabel.label"));
		GridData ndata = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		ndata.horizontalIndent = 6;
		nullStringLabel.setLayoutData(ndata);
	
		nullStringText = new Text(dataCombo,SWT.BORDER);		
		GridData ntdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		ntdata.grabExcessHorizontalSpace = true;
		nullStringText.setLayoutData(ntdata);
	}

	protected void createNDXIncludeCombo(Composite parent)
	{
		// The label
		Label label = new Label(parent,SWT.NONE);
		label.setText(DesignerResources.getString("AbstractSQLPage.ndxincludeLabel"));
		label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

		// The combo
		ndxIncludeCombo = new Combo(parent,SWT.DROP_DOWN | SWT.READ_ONLY);
		String[] resources = Util.getResourceNames(dataState.getProjectName(),new FileExtensionResourceFilter("ndxinclude"),true);
		if ((resources != null) && (resources.length > 0)) 
		{
			ndxIncludeCombo.setItems(resources);
		}
		// "NONE" is inserted at index 0 after setItems, so index 0 always means no include, and
		// files sit at 1 to n.
		ndxIncludeCombo.add("NONE",0);
		// Now be sure and set the item
		int index = 0;
		String ndxInclude = dataState.getProperty("ndxincludefile");
		if (ndxInclude != null) 
		{
			// If the saved file is no longer listed, indexOf gives -1.
			index = ndxIncludeCombo.indexOf(ndxInclude);
		}
		ndxIncludeCombo.select(index);
		
		// What to do if one is selected
		ndxIncludeCombo.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event e) {
				int ind = ndxIncludeCombo.getSelectionIndex();
				// Index 0 ("NONE") or no selection removes the property.
				if (ind > 0) 
				{
					dataState.setProperty("ndxincludefile",ndxIncludeCombo.getItem(ind));
				} 
				else
				{
					dataState.removeProperty("ndxincludefile");
				}
				refreshControls(false);
				notifyOfModify();
			}});
		
		// Listen to what is going on with the includes
		Listener listener = new Listener() 
		{
			public void handleEvent(Event e){
				// Any Selection or Modify on this page re-checks the include and updates the
				// override styling.
				dataState.checkInclude(false);
				checkControlsForOverride();
			}};
			addListener(SWT.Selection, listener);
			addListener(SWT.Modify, listener);
			
			// Registered with the workspace so newly added .ndxinclude files appear in the combo,
			// and removed again when the page is disposed.
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
			addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event e) {
					ResourcesPlugin.getWorkspace().removeResourceChangeListener(AbstractSQLPage.this);
				}});
		
	}
	
	/**
	 * Attempt to make a JDBC connection with the given prefix.
	 * 
	 * Will give a message dialog with the reason for connection failure IF the connection test is
	 * not yet tested. 
	 */
	protected boolean checkForConnection(String serv,String sql,String jdbcPrefix,Properties p) 
	{
		// An empty suffix makes the URL the prefix alone.
		return checkForConnection(serv,sql,"",jdbcPrefix,p);
	}

	/**
	 * Attempt to make a JDBC connection with the URL made of the given prefix and suffix.
	 * 
	 * Will give a message dialog with the reason for connection failure IF the connection test is
	 * not yet tested. 
	 */
	protected boolean checkForConnection(String serv,String sql,String jdbcPrefix,String jdbcSuffix,Properties p) 
	{
		//
		// The dialog is only shown if the connection flag is not yet set, so that
		// repeated failed attempts do not keep popping up dialogs.
		try 
		{
			// Both failure paths share connectionTestFlag. Only the first failure shows a dialog
			// until the flag is cleared, and false is returned either way.
			if (DataSourceUtil.canConnect(dataState.getDriver(),jdbcPrefix+jdbcSuffix,p))
			{
				return true;
			}
			else if (!isConnectionFlagSet())
			{
				MessageDialog.openError(getShell(),"Connection Details","Unable to connect to database server ("+serv+")");
				setConnectionFlag(true);
			}
		}
		catch (Exception e)
		{
			if (!isConnectionFlagSet())
			{
				StringWriter sw = new StringWriter();
				e.printStackTrace(new PrintWriter(sw));
				String msgString = sw.toString();
				// The stack trace is cut to 300 characters to keep the dialog readable. "..." is
				// always appended.
				if (msgString.length() > 300) msgString = msgString.substring(0,300);
				MessageDialog.openError(getShell(),"Connection Details","Unable to connect to database server ("+serv+")\r\nReason: " + e.getMessage() + "\n"+ msgString + "...");
				setConnectionFlag(true);
			}
		}
		return false;
	}

	/**
	 * Stores whether we have tested the connection of this particular data page's
	 * connection.
	 */
	protected boolean connectionTestFlag = false;
	/**
	 * Setting the flag to false lets the next failure show a dialog again.
	 */
	protected void setConnectionFlag(boolean flag)
	{
		connectionTestFlag = flag;
	}
	protected boolean isConnectionFlagSet()
	{
		return connectionTestFlag;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.resources.IResourceChangeListener#resourceChanged(org.eclipse.core.resources.IResourceChangeEvent)
	 */
	public void resourceChanged(IResourceChangeEvent event) {
		final String[] resources = Util.getResourceNames(dataState.getProjectName(),new FileExtensionResourceFilter("ndxinclude"),true);
		// Check to add if necessary
		if ((!ndxIncludeCombo.isDisposed()) && (resources != null) && (resources.length > 0)) 
		{
			// The change may arrive on any thread, so the combo is updated on the UI thread.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					// Only adds names that are missing; names already in the combo are kept. The combo may
					// be disposed by the time this runs.
					if (ndxIncludeCombo.isDisposed()) return;
					for (int loop=0;loop < resources.length;loop++)
					{
						if (ndxIncludeCombo.indexOf(resources[loop]) == -1)
						{
							ndxIncludeCombo.add(resources[loop]);
						}
					}
				}
			});
		}
	}
}
