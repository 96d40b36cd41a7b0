package branorel.designer.eclipse.editors.data.processmoduleactions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.api.NDSPostProcessorInterfaceInfo;
import branorel.server.api.NDSPostProcessorInterfaceInfoV2;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * The dialog used for specifying the process module to apply.
 */
public class ProcessModuleSelectedDialog 
	extends Dialog 
	implements Listener
{
	/** The minimum width of this dialog */
	protected final int MINIMUM_WIDTH = 200;
	
	/** The OK button for this dialog */
	protected Button okButton = null;
	
	/** The process module that's selected */
	protected String module = null;
	
	/** The parent composite area for this dialog */
	protected Composite composite = null;
	
	/** The tree containing our process modules */
	protected Tree tree = null;
	
	/** We only have one top item in the tree */
	protected TreeItem topItem = null;
	
	/** The info button */
	protected Button infoButton = null;
	
	/** Hashtable of module infos*/
	protected Hashtable moduleInfos = null;
	
	/** Vector of tree items that are not selectable modules */
	protected Vector notOKTreeItems = new Vector();

	/**
	 * Constructor
	 * 
	 * @param parent 		The parent window.
	 * @param moduleInfos	All of the module infos that are available.
	 */
	public ProcessModuleSelectedDialog(Shell parent, Hashtable moduleInfos)
	{
		// A null moduleInfos leaves the tree with only the top item.
		super(parent);
		this.moduleInfos = moduleInfos;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(DesignerResources.getString("ProcessModuleSelectedDialog.title"));
	}

	/**
	 * Callback when a button is pressed.
	 */
	protected void buttonPressed(int buttonId)
	{
		// After Cancel, getModuleName returns null rather than the last highlighted item.
		if (buttonId == IDialogConstants.CANCEL_ID) {
			this.module = null;
		}

		super.buttonPressed(buttonId);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		// Set this the default button for pressing return.
		okButton = createButton(
			parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(
			parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// JFace builds the button bar after the dialog area, so okButton was still null at the
		// earlier validateInput call. This call disables OK until a selectable module is chosen.
		validateInput();
	}
	
	/**
	 * Creates the dialog area, places it in a composite.
	 * 
	 * @param parent	The parent composite for this dialog area.
	 * @return The composite for this area.
	 */
	protected Control createDialogArea(Composite parent) 
	{
		Label label = null;
		
		composite = (Composite)super.createDialogArea(parent); 

		// create the selection message
		label = new Label(composite, SWT.WRAP);
		label.setText(DesignerResources.getString("ProcessModuleSelectedDialog.message"));
		GridData gd = new GridData(
			GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
		gd.widthHint = convertHorizontalDLUsToPixels(300);
		label.setLayoutData(gd);
		label.setFont(parent.getFont());

		// create the separator line label
		label = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL);
		gd.grabExcessHorizontalSpace = true;
		label.setLayoutData(gd);

		// A two column composite holding the tree and the info button.
		Composite tmp = new Composite(composite,SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 5;
		
		tmp.setLayout(layout);
		gd = new GridData(
			GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_VERTICAL);
		gd.grabExcessHorizontalSpace = true;
		gd.grabExcessVerticalSpace = true;
		tmp.setLayoutData(gd);
		
		this.tree = new Tree(tmp, SWT.BORDER | SWT.SINGLE);
		GridData gd2 = new GridData(
			GridData.VERTICAL_ALIGN_CENTER | GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
		// The tree gets a fixed 200 px height hint so the dialog does not size itself to the
		// number of modules.
		gd2.heightHint = 0 + 200;		// forcing the height explicitly
		this.tree.setLayoutData(gd2);
		// This must run before setSelection, which relies on topItem being set here.
		this.addTreeItems(this.tree);
		
		// The info button
		this.infoButton = new Button(tmp, SWT.PUSH);
		this.infoButton.setText(
			DesignerResources.getString("ProcessModuleSelectedDialog.infoButton.label")
		);
		gd2 = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		this.infoButton.setLayoutData(gd2);
		
		// Add any of our listeners to these created controls
		this.addListeners();
		
		// Autoselect the first element
		this.tree.setSelection(new TreeItem[] { this.topItem });
		// Programmatic setSelection sends no Selection event, so module stays null and both
		// buttons start disabled. This must follow creation of infoButton, which validateInput
		// uses without a null check.
		this.validateInput();
		
		return composite; 
	}
	
	/**
	 * Initialize the tree items from the parameter hashtable.
	 * 
	 * @param tr The tree that we need to fill with data.
	 */
	protected void addTreeItems(Tree tr)
	{
		this.topItem = new TreeItem(tr, 0);
		this.topItem.setText(
			DesignerResources.getString("ProcessModuleSelectedDialog.title.topTreeItem.label")
		);
		// Entries here are item texts, not items. Any module whose name equals the top label, a
		// category or a subcategory cannot be selected.
		notOKTreeItems.add(DesignerResources.getString("ProcessModuleSelectedDialog.title.topTreeItem.label"));

		if (this.moduleInfos == null) {
			// no module for the top item, leave.
			return;
		}
		
		//
		// map of categories (key is category, value is subcategories or modules as string vector)
		// map of subcategories (key is category and subcat pair, value is modules as string vector)
		// top level modules as a string vector
		Hashtable cats = new Hashtable();
		Hashtable subcats = new Hashtable();
		Vector topLevel = new Vector();
		
		// if we have newer module infos, collect up all of the categories information
		// via this loop.
		Enumeration infoEnum = moduleInfos.elements();
		while(infoEnum.hasMoreElements()) {
			Object temp = infoEnum.nextElement();
			// Null values are skipped. Pre-V2 infos go to the top level, and values of any other
			// type are dropped.
			if (temp == null) {
				continue;
			} else if (temp != null && !(temp instanceof NDSPostProcessorInterfaceInfoV2)) {
				if (temp instanceof NDSPostProcessorInterfaceInfo) {
					NDSPostProcessorInterfaceInfo pinfo = (NDSPostProcessorInterfaceInfo) temp;
					topLevel.add(pinfo.getName());
				}
				continue;
			}
			// we know this is a NDSPostProcessorInterfaceInfoV2 object 
			NDSPostProcessorInterfaceInfoV2 info = (NDSPostProcessorInterfaceInfoV2)temp;
				
			// A V2 module without a category goes to the top level even if it has a subcategory.
			if (info.getCategory() == null) {
				// no category, let's throw it into the top layer of the tree
				topLevel.add(info.getName());
				continue;
			}

			Vector tmp = null;
			// Each category's vector mixes subcategory names and direct module names. They are
			// told apart later through subcats.
			if (cats.containsKey(info.getCategory())) {
				tmp = (Vector)cats.get(info.getCategory());
			} else {
				tmp = new Vector();
			}

			if (info.getSubCategory() != null) {
				// if we have a subcategory, we need to increase
				// the tree depth. First, add the subcat information
				// if it doesn't already exist
				if (tmp.contains(info.getSubCategory()) == false) {
					// The contains check keeps a subcategory listed once per category however many
					// modules it has.
					tmp.add(info.getSubCategory());
				}
				
				// then add the module to the subcategory's
				// vector in the subcat hashtable
				Vector v = null;
				// Subcategory lists are keyed by category plus subcategory.
				Object subcatKey = java.util.Arrays.asList(
					new Object[] { info.getCategory(), info.getSubCategory() });
				if (subcats.containsKey(subcatKey)) {
					// add the module to the vector
					v = (Vector)subcats.get(subcatKey);
				} else {
					v = new Vector();
				}
				// add this module to the subcategory vector.
				v.add(info.getName());
				
				// add the subcategory hashtable
				subcats.put(subcatKey, v);

			} else {
				// no subcategory, just add the module to the
				// list as a child under the category
				tmp.add(info.getName());
			}
			
			// add this category to the hashtable
			cats.put(info.getCategory(), tmp);
		}

		// The top level items
		String[] items = this.toSortedStringArray(topLevel);
		for (int i=0; i < items.length; i++) {
			TreeItem child = new TreeItem(this.topItem, 0);
			child.setText(items[i]);
		}

		//
		// collect the category names
		//
		Vector v = new Vector();
		Enumeration elements = cats.keys();
		while(elements.hasMoreElements()) {
			v.add( elements.nextElement() );
		}
		
		items = this.toSortedStringArray(v);
		for (int i=0; i < items.length; i++) {
			// this is the category
			TreeItem cat = new TreeItem(this.topItem, 0);
			cat.setText(items[i]);
			notOKTreeItems.add(items[i]);
			
			// this is array of subcategories and modules of the category
			String[] tmpitems = this.toSortedStringArray((Vector)cats.get(items[i]));
			for (int j=0; j < tmpitems.length; j++) {
				// this represents each subcategory or module
				TreeItem subcat = new TreeItem(cat, 0);
				subcat.setText(tmpitems[j]);
				// An entry counts as a subcategory only if it is a key in subcats. Otherwise it is
				// a module placed directly under the category.
				Object subcatKey = java.util.Arrays.asList(new Object[] { items[i], tmpitems[j] });
				if (subcats.containsKey(subcatKey) == false) {
					continue;
				}
				notOKTreeItems.add(tmpitems[j]);
				
				Vector modules = (Vector)subcats.get(subcatKey);
				String[] modulestr = this.toSortedStringArray(modules);
				for (int k=0; k < modulestr.length; k++) {
					TreeItem module = new TreeItem(subcat, 0);
					module.setText(modulestr[k]);
				}
			}
		}
		
		// Expanding the top item shows the first level of modules and categories when the dialog
		// opens.
		this.topItem.setExpanded(true);
	}

	/**
	 * A quick method for converting a vector to a
	 * String array and then sorting the array.
	 * 
	 * 
	 * @param v The vector we need to turn into
	 * 			a sorted string array.
	 * @return String[] representation of the
	 * 					passed-in vector as a sorted
	 * 					array.
	 */
	private String[] toSortedStringArray(Vector v)
	{
		// Every element must be a non-null String. Arrays.sort uses case-sensitive natural order,
		// so "Zeta" sorts before "alpha".
		String[] tmpitems = (String[])v.toArray(new String[v.size()]);
		java.util.Arrays.sort(tmpitems);
		return tmpitems;
	}
	
	/**
	 * Adds listeners to the controls for this dialog
	 */
	protected void addListeners()
	{
		// One listener serves all three sources. handleEvent dispatches on event.widget.
		this.tree.addListener(SWT.Selection, this);
		this.tree.addListener(SWT.MouseDoubleClick, this);
		this.infoButton.addListener(SWT.Selection, this);
	}
	
	
	/**
	 * Make sure the user selected a module.
	 * If the name is blank or the item is not a
	 * selectable module, don't let them click.
	 */
	protected void validateInput()
	{
		// Lets see if the module they plan to use 
		// is a selectable module.
		boolean isOK = module != null && module.length() > 0;
		isOK = isOK && !notOKTreeItems.contains(module);
		
		this.infoButton.setEnabled(isOK);
		
		if (this.okButton != null) {
			this.okButton.setEnabled(isOK);
		}
	}

	/**
	 * @return The Button that represents the OK button.
	 */
	protected Button getOkButton()
	{
		return this.okButton;
	}


	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event)
	{
		Widget widget = event.widget;
		
		if (widget == this.tree) {
			
			// getItem(Point) returns null when the pointer is not over an item, leaving module
			// unchanged.
			if (event.type == SWT.MouseDoubleClick) {
				// double-click hit, show the module info.
				Point loc = new Point(event.x,event.y);
				TreeItem ti = this.tree.getItem(loc);
				if (ti != null) {
					this.module = ti.getText();
					this.showModuleInfo();
				}
			} else {
				// selection, the user selected something in the tree
				TreeItem item = (TreeItem)event.item;
				this.module = item.getText();
			}
			
			this.validateInput();
		}
		
		if (widget == this.infoButton) {
			// show the module information
			this.showModuleInfo();	
		}
	}
	
	/**
	 * Retrieves the name of the module
	 * that was selected.
	 * 
	 * @return The name of the module selected.
	 */
	public String getModuleName()
	{
		return this.module;
	}
	
	/**
	 * Shows the information for the module they selected
	 */
	protected void showModuleInfo()
	{
		// A module with no info found opens nothing. The info button is enabled only for
		// selectable modules.
		NDSPostProcessorInterfaceInfo info = 
			ProcessModuleEditorUtil.getModuleInfo(moduleInfos, module);
		if (info == null) {
			// no info found
			return;
		} else {
			// show the dialog
			ProcessModuleInfoDialog dialog = new ProcessModuleInfoDialog(
				this.getShell(),
				info);
			dialog.open();
		} 
	}
}
