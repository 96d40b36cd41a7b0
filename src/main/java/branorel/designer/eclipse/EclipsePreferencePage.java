/*
 * Builds the Preferences page for the embedded server port and the Index row limit and maps it to
 * the plugin's preference store. createContents builds the widgets and then fills them from stored
 * values. Restore Defaults refills them from the store's defaults, and OK writes both texts back
 * and persists the plugin preferences.
 */
package branorel.designer.eclipse;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that
 * is contributed to the Preferences dialog.
 * <p>
 * This page is used to modify preferences only. They
 * are stored in the preference store that belongs to
 * the main plug-in class. That way, preferences can
 * be accessed directly via the preference store.
 */
public class EclipsePreferencePage extends PreferencePage implements IWorkbenchPreferencePage, SelectionListener, ModifyListener
{
	protected Text port;
	protected Spinner maxNdxRows;
	
	/**
	 * Builds a grid with equal-width columns that fills the parent horizontally and sits at the
	 * top, so each group stretches across the page.
	 */
	private Composite createGridComposite(Composite parent, int numColumns)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(numColumns, true));
		final GridData gd = new GridData();
		gd.verticalAlignment = GridData.BEGINNING;
		gd.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(gd);
		return composite;
	}
	
	/**
	 * Two stacked groups each hold a label-over-field pair; loadValues must run last because it
	 * writes into port and maxNdxRows, which are null until created here.
	 */
	protected Control createContents(Composite parent)
	{
		Composite bg = createGridComposite(parent, 1);
		Group group = new Group(bg, SWT.SHADOW_ETCHED_IN);
		group.setText(DesignerResources.getString("PreferencePage.serverSettings.title"));
		group.setLayout(new GridLayout(1, true));
		Composite composite = createGridComposite(group, 2);
		createLabel(composite, DesignerResources.getString("PreferencePage.serverSettings.port.label"));
		port = createText(composite);
		
		group = new Group(bg, SWT.SHADOW_ETCHED_IN);
		group.setText(DesignerResources.getString("PreferencePage.ndxSettings.title"));
		group.setLayout(new GridLayout(1, true));
		composite = createGridComposite(group, 2);
		createLabel(composite, DesignerResources.getString("PreferencePage.serverSettings.rows.label"));
		maxNdxRows = createSpinner(composite);
		
		loadValues();
		return bg;
	}
	
	/**
	 * Spanning both columns puts the label on its own row, so the field created next starts the
	 * following row at the left.
	 */
	private Label createLabel(Composite parent, String text)
	{
		final Label res = new Label(parent, SWT.LEFT);
		res.setText(text);
		GridData gd = new GridData();
		gd.horizontalSpan = 2;
		gd.horizontalAlignment = GridData.FILL;
		res.setLayoutData(gd);
		return res;
	}

	/**
	 * The page registers itself as modify listener, but modifyText does nothing, so edits have no
	 * effect until performOk.
	 */
	private Text createText(Composite parent)
	{
		final Text res = new Text(parent, SWT.SINGLE | SWT.BORDER);
		res.addModifyListener(this);
		GridData gd = new GridData();
		gd.horizontalAlignment = gd.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = gd.CENTER;
		gd.grabExcessVerticalSpace = false;
		res.setLayoutData(gd);
		return res;
	}
	
	private Spinner createSpinner(Composite parent)
	{
		// Negative values are disallowed and the floor is 10, so the spinner never offers fewer
		// than 10 rows.
		final Spinner res = new Spinner(parent, SWT.SINGLE | SWT.BORDER, true);
		GridData gd = new GridData();
		gd.horizontalAlignment = gd.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = gd.CENTER;
		gd.grabExcessVerticalSpace = false;
		res.setLayoutData(gd);
		res.setAllowNegative(false);
		res.setMinimum(10);
		return res;
	}

	/*
	 * @see PreferencePage#doGetPreferenceStore()
	 */
	protected IPreferenceStore doGetPreferenceStore()
	{
		// Using the plugin's own store means the defaults set in
		// EclipsePlugin.initializeDefaultPreferences (port 8010, 50 rows) are the ones this page
		// shows and restores.
		return EclipsePlugin.getDefault().getPreferenceStore();
	}
	
	/**
	 * @see IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench)
	{
	}

	/**
	 * Reads default values only; the stored values stay untouched until performOk saves.
	 */
	private void loadDefaultValues()
	{
		IPreferenceStore store = getPreferenceStore();
		port.setText(store.getDefaultString(EclipsePlugin.PORT));
		maxNdxRows.setValue(store.getDefaultString(EclipsePlugin.MAX_NDX_ROWS));
	}
	
	private void loadValues()
	{
		IPreferenceStore store = getPreferenceStore();
		port.setText(store.getString(EclipsePlugin.PORT));
		maxNdxRows.setValue(store.getString(EclipsePlugin.MAX_NDX_ROWS));
	}

	public void modifyText(ModifyEvent me)
	{}

	/**
	 * Only refreshes the widgets; cancelling afterwards leaves the saved preferences as they were.
	 */
	protected void performDefaults()
	{
		super.performDefaults();
		loadDefaultValues();
	}
	
	/**
	 *  @see IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		saveValues();
		// After saving, EclipsePlugin.getPort still returns the port chosen in start while it is
		// non-zero, so a new port is used only from the next start.
		EclipsePlugin.getDefault().savePluginPreferences();
		return true;
	}

	private void saveValues()
	{
		IPreferenceStore store = getPreferenceStore();
		// Both values are stored as the raw widget text, not parsed, so the store holds exactly
		// what the user typed.
		store.setValue(EclipsePlugin.PORT, port.getText());
		store.setValue(EclipsePlugin.MAX_NDX_ROWS, maxNdxRows.getText());
	}

	public void widgetDefaultSelected(SelectionEvent se)
	{}

	public void widgetSelected(SelectionEvent se)
	{}
}
