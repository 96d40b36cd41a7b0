/*
 * Builds the top level of a page layout editor: a single-column SWT composite that stacks a page
 * initialization row, an optional header row, a rows panel holding the body, and an optional
 * footer row. Child rows report changes as SWT.Modify events to handleEvent. That method adds or
 * removes the header and footer, moves dragged components, prunes nested rows panels, lays out
 * again and re-fires the event to this page's own listeners. Variable queries and edits walk the
 * rows panel recursively through any nested rows panels. persistComponent serializes the whole
 * tree to XML in visual order and, when the state asks for Ajax, copies script files into the
 * project.
 */
package branorel.designer.eclipse.editors.layout;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.event.ComponentFocusEvent;
import branorel.designer.eclipse.editors.layout.event.DeleteRowEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropNewRowEvent;
import branorel.designer.eclipse.editors.layout.event.DropEvent;
import branorel.designer.eclipse.editors.layout.event.PagePropertiesEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.editors.layout.widgets.AlignableComponent;
import branorel.designer.eclipse.editors.layout.widgets.Component;
import branorel.designer.eclipse.editors.layout.widgets.DataBasedComponent;
import branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent;
import branorel.designer.eclipse.editors.layout.widgets.LayoutEditorRow;
import branorel.designer.eclipse.editors.layout.widgets.PageInitializationRow;
import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.editors.layout.widgets.Row;
import branorel.designer.eclipse.editors.layout.widgets.RowsPanel;
import branorel.designer.eclipse.editors.layout.widgets.Text;
import branorel.designer.eclipse.editors.layout.widgets.VariableableComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * One LayoutEditorState is shared with every row and component created here; headerRow and
 * footerRow are null whenever those rows are absent, and getHeaderRow, getFooterRow,
 * removeHeaderRow and removeFooterRow dereference them directly, so they need the row to exist.
 */
public class LayoutEditorPage extends AbstractUIComponent implements Listener, PersistableComponent {

	/** the page initializtion row */
	protected PageInitializationRow pageInitializationRow = null;
	/** the header row */
	protected LayoutEditorRow headerRow = null;
	/** the footer row */
	protected LayoutEditorRow footerRow = null;
	/** the rows panel */
	protected RowsPanel rowsPanel = null;
	/** the layout editor state */
	protected LayoutEditorState state = null;
	
	/**
	 * The order matters: state is set before createPartControl because the child rows are built
	 * with it, and addListeners runs after createPartControl because it registers on rowsPanel,
	 * which is only created there.
	 */
	public LayoutEditorPage (Composite parent, int style, LayoutEditorState state) {
		super(parent, style);
		this.state = state;
		createPartControl();
		initializeControls();
		addListeners();
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#createPartControl()
	 */
	protected void createPartControl () {
		// add background color
		setBackground (DesignerResources.getColor ("LayoutEditor.components.background"));
		
		// set the layout of this component
		GridLayout layout = new GridLayout ();
		// One column makes each child a full-width band stacked top to bottom in child order;
		// one-pixel margins and spacing leave thin gaps between the bands.
		layout.numColumns = 1;
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		layout.verticalSpacing = 1;
		setLayout (layout);

		// add the page initialization row
		addPageInitializationRow ();
		
		// The initialization row is created before the rows panel so it sits above it; a header
		// added later is placed with moveAbove, while a footer is created after the rows panel and
		// so lands below it.
		rowsPanel = new RowsPanel (this, SWT.NONE, state, null, false);

		// FILL_BOTH plus both grab flags let the rows panel take all space left over by the rows
		// around it, which only grab horizontal space.
		GridData data = new GridData (GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		rowsPanel.setLayoutData (data);
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#initializeControls()
	 */
	protected void initializeControls () {
	}
	
	/**
	 * Delegates to initializeControls, which is empty here, so a refresh re-initializes nothing
	 * unless a subclass overrides it.
	 */
	public void refreshControls () {
		initializeControls();
	}

	/* (non-Javadoc)
	 * @see branorel.designer.eclipse.editors.AbstractUIComponent#addListeners()
	 */
	protected void addListeners () {
		// The page listens for its own disposal and every Modify raised by the rows panel; the
		// initialization, header and footer rows are registered when they are created.
		addListener (SWT.Dispose, this);
		rowsPanel.addListener (SWT.Modify, this);
	}
	
	/**
	 * The header is laid out both before and after the rows panel, so its layout is computed again
	 * once the rows panel has its sizes; the page itself is laid out last, and the null checks
	 * cover pages without these rows.
	 */
	public void initDisplay () {
		if (pageInitializationRow != null)
			pageInitializationRow.layout (true);
		
		if (headerRow != null) 
			headerRow.layout (true);

		layoutRowsPanel ();
		
		if (headerRow != null) 
			headerRow.layout (true);
		layout (true);
	}
	
	protected void layoutRowsPanel () {
		// Returns quietly once the rows panel has been disposed, since SWT throws when a disposed
		// control is laid out.
		if (rowsPanel.isDisposed ())
			return;
		
		// Child layouts are set before the panel lays itself out, so the layout pass uses them.
		rowsPanel.setAllLayouts ();
		rowsPanel.layout (true);
	}
	
	/**
	 * adds the page initialization row
	 */
	public void addPageInitializationRow () {
		// Overwrites the field without disposing a previous row; createPartControl calls it once
		// during construction.
		pageInitializationRow = new PageInitializationRow (this, SWT.NONE, state);
		GridData data = new GridData (GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		pageInitializationRow.setLayoutData (data);
		pageInitializationRow.addListener (SWT.Modify, this);
	}
	
	/**
	 * adds the header row (and fires an action event to notify any listeners)
	 */
	protected void addHeaderRow () {
		// Passing true adds the default header text and moves focus to it.
		addHeaderRow (true);
	}
	
	/**
	 * adds the header row and fires an action event to notify any listeners
	 * @param notify a flag indicating whether or not to add and focus a default text in the header
	 */
	public void addHeaderRow (boolean notify) {
		Text headerText = null;
		// The field is overwritten without disposing an existing header row.
		headerRow = new LayoutEditorRow (this, SWT.NONE, state, 0, null, false);
		GridData data = new GridData (GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		headerRow.setLayoutData (data);
		headerRow.removeGap();
		headerRow.addListener (SWT.Modify, this);
		headerRow.setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
		if (headerRow == null)
			headerRow.getRow().setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
		headerRow.setElementName (DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.header"));

		headerRow.addListener (SWT.Modify, this);
		// Alignment, expansion and a horizontally filling layout are applied to the inner Row as
		// well, so its components are centred across the full width, not only the wrapping row.
		headerRow.getRow().setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
		headerRow.getRow().setExpand (true);
		GridData headerData = new GridData (GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
		headerData.grabExcessHorizontalSpace = true;
		headerRow.getRow().setLayoutData (headerData);

		// Being created last among the page's children, the header would end up below the body;
		// moveAbove puts it between the initialization row and rowsPanel.
		headerRow.moveAbove (rowsPanel);

		// With notify false the row is left empty; with true a default Text is placed at index 0
		// of the inner row.
		if (notify) {
			// add the text to the header by default
			headerText = new Text (headerRow.getRow(), SWT.NONE, state, 0, false);
			// The stylesheet path is resolved from the project of the edited file, and only when
			// the resource flag is set.
			if (DesignerResources.getBoolean ("branorel.designer.eclipse.editors.layout.includestylesheet"))
				headerText.setStylesheet (Util.determineStylePath (state.getFile ().getProject ()));
			headerText.setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
			headerText.setText (DesignerResources.getString ("LayoutEditorPage.defaultHeaderText"));
			headerRow.getRow().addComponent (headerText, 0);
			
			// If the new text reports showValue false, the header is torn down again and the
			// method returns before the DISABLE event, so listeners see only the ENABLE fired by
			// removeHeaderRow.
			if (headerText.showValue ())
				setComponentFocus (headerText);
			else {
				removeHeaderRow ();
				return;
			}
		}

		// Fired once the header is in place; removeHeaderRow fires the matching ENABLE, so the
		// pair tracks whether a header exists.
		notifyListeners (SWT.Modify, new ActionEvent (ActionEvent.DISABLE, ActionEvent.HEADER, 0));
	}
	
	/**
	 * removes the header row (and fires an action event to notify any listeners)
	 */
	protected void removeHeaderRow () {
		// Clearing the field after dispose makes the null checks elsewhere treat the page as
		// having no header.
		headerRow.dispose();
		headerRow = null;
		notifyListeners (SWT.Modify, new ActionEvent (ActionEvent.ENABLE, ActionEvent.HEADER, 0));
	}
	
	public Row getHeaderRow () {
		// Throws NullPointerException when the page has no header row.
		return headerRow.getRow ();
	}
	
	/**
	 * adds the footer row (and fires an action event to notify any listeners)
	 */
	protected void addFooterRow () {
		addFooterRow (true);
	}
	
	/**
	 * adds the footer row and fires an action event to notify any listeners
	 * @param notify a flag indicating whether or not to add and focus a default text in the footer
	 */
	public void addFooterRow (boolean notify) {
		Text footerText = null;
		// Built like the header row but with no moveAbove: since it is created after rowsPanel, it
		// already sits below the body.
		footerRow = new LayoutEditorRow (this, SWT.NONE, state, 1, null, false);
		GridData data = new GridData (GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
		data.grabExcessHorizontalSpace = true;
		footerRow.setLayoutData (data);
		footerRow.removeGap();
		footerRow.addListener (SWT.Modify, this);
		footerRow.setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
		footerRow.setElementName (DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.footer"));

		footerRow.addListener (SWT.Modify, this);
		footerRow.getRow().setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
		footerRow.getRow().setExpand (true);
		GridData footerData = new GridData (GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL);
		footerData.grabExcessHorizontalSpace = true;
		footerRow.getRow().setLayoutData (footerData);

		if (notify) {
			// add the text to the footer by default
			footerText = new Text (footerRow.getRow(), SWT.NONE, state, 0, false);
			if (DesignerResources.getBoolean ("branorel.designer.eclipse.editors.layout.includestylesheet"))
				footerText.setStylesheet (Util.determineStylePath (state.getFile ().getProject ()));
			footerText.setHorizontalAlignment (AlignableComponent.ALIGN_CENTER);
			footerText.setText (DesignerResources.getString ("LayoutEditorPage.defaultFooterText"));
			footerRow.getRow().addComponent (footerText, 0);
			
			// As with the header, a text that does not show its value causes the footer to be
			// removed again before the DISABLE event is fired.
			if (footerText.showValue ())
				setComponentFocus (footerText);
			else {
				removeFooterRow ();
				return;
			}
		}

		notifyListeners (SWT.Modify, new ActionEvent (ActionEvent.DISABLE, ActionEvent.FOOTER, 0));
	}
	
	/**
	 * removes the footer row (and fires an action event to notify any listeners)
	 */
	protected void removeFooterRow () {
		// Clearing the field after dispose makes the null checks elsewhere treat the page as
		// having no footer.
		footerRow.dispose();
		footerRow = null;
		notifyListeners (SWT.Modify, new ActionEvent (ActionEvent.ENABLE, ActionEvent.FOOTER, 0));
	}
	
	public Row getFooterRow () {
		// Throws NullPointerException when the page has no footer row.
		return footerRow.getRow ();
	}
	
	public RowsPanel getRowsPanel () {
		return rowsPanel;
	}
	
	/**
	 * Events are matched first by source (header, footer, initialization row, rows panel drops),
	 * then by event class. A DeleteRowEvent from the header or footer that leaves the row
	 * non-empty, an initialization-row event or a drop of another type falls through to the class
	 * checks further down. Each branch that changes structure lays out again and re-fires the same
	 * event as SWT.Modify so the owner of this page sees the change.
	 */
	public void handleEvent (Event event) {
		Widget eventParent = event.widget;
		if (eventParent == headerRow && event instanceof DeleteRowEvent) {
			// Size below 1 means the last component is gone, so the whole row is dropped; for
			// example, deleting the only header text leaves size 0 and removes the header row.
			if (headerRow.size() < 1) {
				removeHeaderRow ();
				layout (true);
				
				notifyListeners (SWT.Modify, event);
				return;
			}
		} else if (eventParent == footerRow && event instanceof DeleteRowEvent) {
			if (footerRow.size() < 1) {
				removeFooterRow ();
				layout (true);
				
				notifyListeners (SWT.Modify, event);
				return;
			}
		} else if (eventParent == pageInitializationRow)
			notifyListeners (SWT.Modify, event);
		else if (eventParent == rowsPanel && event instanceof DropEvent) {
			DropEvent drop = (DropEvent) event;
			// A drop on the rows panel's footer or header target creates the matching row with its
			// default text.
			if (drop.getType () == DropEvent.FOOTER_DROP) {
				addFooterRow ();
				layout (true);
				
				notifyListeners (SWT.Modify, event);
				return;
			} else if (drop.getType () == DropEvent.HEADER_DROP) {
				addHeaderRow ();
				layout (true);
				
				notifyListeners (SWT.Modify, event);
				return;
			}
		}
		
		// The page's own Dispose is handled here, and nothing is forwarded for events whose widget
		// is the page itself.
		if (eventParent == this) {
			if (event.type == SWT.Dispose) {
				disposeEvent (event);
			}
			return;
		} else if (event instanceof ComponentFocusEvent) {
			// The component is cast to GraphicalComponent, so a focus event has to carry one.
			setComponentFocus ((GraphicalComponent) ((ComponentFocusEvent) event).getComponent());
			layout (true);
			return;
		} else if (event instanceof DragDropNewRowEvent) { // drag drop to create a new row
			// The dragged component is removed from every container, then nested rows panels are
			// pruned before the body is laid out again.
			removeComponent (((DragDropNewRowEvent) event).getDraggedComponent ());
			checkRowsPanel ();
			layoutRowsPanel ();
			
			layout (true);
			notifyListeners (SWT.Modify, event);
			return;
		} else if (event instanceof DragDropEvent) { // drag drop to add to an existing row
			removeComponent (((DragDropEvent) event).getDraggedComponent ());
			checkRowsPanel ();
			layoutRowsPanel ();
			
			layout (true);
			notifyListeners (SWT.Modify, event);
			return;
		} else if (event instanceof PagePropertiesEvent) {
			notifyListeners (SWT.Modify, event);
			return;
		}

		// Any other event, such as a Modify from a row, triggers a layout and is forwarded, except
		// a Dispose or an event arriving after the page is disposed, where laying out would fail.
		if (event.type != SWT.Dispose && !(isDisposed ())) {
			layoutRowsPanel ();
			layout (true);
			notifyListeners (SWT.Modify, event);
		}
	}
	
	/**
	 * Prunes rows panels nested in the header, body and footer rows by asking each one, depth
	 * first, whether it should be removed. rowsPanel itself is never checked; the header and
	 * footer are laid out again when their check reports a removal, while the body is laid out
	 * afterwards by the caller through layoutRowsPanel.
	 */
	protected void checkRowsPanel () {
		if (headerRow != null) {
			for (int i = 0; i < headerRow.size(); i++) {
				if (headerRow.getComponent (i) instanceof RowsPanel) {
					if (checkRPsInRP ((RowsPanel) headerRow.getComponent (i)))
						headerRow.layout (true);
				}
			}		
		}
		
		// check the first level
		for (int i = 0; i < rowsPanel.size (); i++) {
			Row curRow = rowsPanel.getLayoutEditorRow(i).getRow ();
			for (int j = 0; j < curRow.size (); j++) {
				if (curRow.getComponent (j) instanceof RowsPanel) {
					if (checkRPsInRP ((RowsPanel) curRow.getComponent (j))) {
					}
				}
			}
		}

		if (footerRow != null) {
			for (int i = 0; i < footerRow.size(); i++) {
				if (footerRow.getComponent (i) instanceof RowsPanel) {
					if (checkRPsInRP ((RowsPanel) footerRow.getComponent (i)))
						footerRow.layout (true);
				}
			}
		}
	}
	
	/**
	 * Recurses into every rows panel in rp's rows before asking rp itself, so inner panels are
	 * handled first; the result is true if any level reported a removal. checkIfShouldBeRemoved
	 * runs once per row of rp, so a panel with no rows is never asked and yields false.
	 */
	protected boolean checkRPsInRP (RowsPanel rp) {
		boolean componentRemoved = false;
		for (int i = 0; i < rp.size(); i++) {
			Row curRow = rp.getLayoutEditorRow(i).getRow ();
			for (int j = 0; j < curRow.size(); j++) {
				if (curRow.getComponent (j) instanceof RowsPanel) {
					if (checkRPsInRP ((RowsPanel) curRow.getComponent (j)) ) {
						componentRemoved = true;
					}
				}
			}
			if (rp.checkIfShouldBeRemoved ()) {
				componentRemoved = true;
			}
		}
		return componentRemoved;
	}
	
	/**
	 * The owning container is not known, so removal is attempted on the header, the body and the
	 * footer in turn.
	 */
	protected void removeComponent (Component removeComp) {
		if (headerRow != null)
			headerRow.removeComponent (removeComp);
		rowsPanel.removeComponent (removeComp);
		if (footerRow != null)
			footerRow.removeComponent (removeComp);
	}
	
	/**
	 * Focus is passed to every container, not only the one holding the component, then the page
	 * lays out and repaints; the initialization row is used without a null check because
	 * createPartControl always creates it.
	 */
	protected void setComponentFocus (GraphicalComponent newFocusComp) {
		pageInitializationRow.setFocusOn (newFocusComp);
		
		if (headerRow != null)
			headerRow.setFocusOn (newFocusComp);
		if (footerRow != null)
			footerRow.setFocusOn (newFocusComp);
		
		rowsPanel.setComponentFocus (newFocusComp);
		layout (true);
		redraw ();
	}
	
	/**
	 * gets an array of all variables used within the entire page
	 * @return an array of all variables used within the entire page
	 */
	public Variable[] getAllVariablesUsedInPage () {
		// Only the body is searched, not the header or footer, and null is returned rather than an
		// empty array when nothing there has variables.
		return getVariablesFromRowsPanel (rowsPanel);
	}
	
	/**
	 * Walks each row of rArg, recursing into nested rows panels; a component that is both kinds is
	 * read as a VariableableComponent, since that test comes first.
	 */
	protected Variable[] getVariablesFromRowsPanel (RowsPanel rArg) {
		Variable[] retVal = null;
		for (int i = 0; i < rArg.size(); i++) {
			Row row = rArg.getLayoutEditorRow (i).getRow ();
			for (int j = 0; j < row.size(); j++) {
				Variable vars[] = null;
				Component component = row.getComponent (j);
				if (component instanceof RowsPanel)
					vars = getVariablesFromRowsPanel ((RowsPanel) component);
				else if (component instanceof VariableableComponent)
					vars = ((VariableableComponent) component).getVariables();
				else if (component instanceof DataBasedComponent)
					vars = ((DataBasedComponent) component).getVariables();

				// add the vars variables to the retVal array
				vars = Util.removeDuplicateVariables (retVal, vars);
				// Each new batch is first filtered against what has been collected, then appended
				// by copying into a new array: with 2 collected and 3 new, newVars has length 5,
				// the old entries at 0 to 1 and the new at 2 to 4.
				if (vars != null) {
					if (retVal == null)
						retVal = vars;
					else { // both vars and retVal are not null
						Variable[] newVars = new Variable [retVal.length + vars.length];
						System.arraycopy (retVal, 0, newVars, 0, retVal.length);
						System.arraycopy (vars, 0, newVars, retVal.length, vars.length);
						retVal = newVars;
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * updates a specified page variable within the page
	 * @param oldVariableName the old (current) variable name
	 * @param newVariableName the new variable name
	 * @param newDefaultValue the new default value
	 * @param rArg the rows panel to check
	 */
	public void updatePageVariable (String oldVariableName, String newVariableName, String newDefaultValue, RowsPanel rArg, String ndxPath) {
		// A null rArg starts the walk at the page's rows panel; recursive calls pass the nested
		// panel instead.
		if (rArg == null)
			rArg = getRowsPanel ();

		for (int i = 0; i < rArg.size(); i++) {
			Row row = rArg.getLayoutEditorRow (i).getRow ();
			for (int j = 0; j < row.size(); j++) {
				Variable vars[] = null;
				Component component = row.getComponent (j);
				if (component instanceof RowsPanel)
					updatePageVariable (oldVariableName, newVariableName, newDefaultValue, (RowsPanel) component, ndxPath);
				else if (component instanceof VariableableComponent) {
					String compNdxPath = ((VariableableComponent) component).getNDXPath ();
					// Components with a different non-null NDX path are skipped; those with a null
					// path are still updated, unlike in addPageVariable and removePageVariable.
					if (compNdxPath != null && compNdxPath.equals (ndxPath) == false)
						continue;
					vars = ((VariableableComponent) component).getVariables();
					if (vars == null)
						continue;
					// Every variable whose name matches exactly is renamed and given the new
					// default, and the array is then handed back through setVariables.
					for (int k = 0; k < vars.length; k++) {
						if (vars[k].getName ().equals (oldVariableName)) {
							vars[k].setName (newVariableName);
							vars[k].setDefaultText (newDefaultValue);
						}
					}
					((VariableableComponent) component).setVariables (vars);
				}
			}
		}
		return;
	}
	
	/**
	 * adds a new page variable within the page
	 * @param variableName the new variable name
	 * @param defaultValue the new default value
	 * @param rArg the rows panel to check
	 * @param ndxFile the xdf (ndx) file associated with the page variable
	 */
	public void addPageVariable (String variableName, String defaultValue, RowsPanel rArg, String ndxFile) {
		if (rArg == null)
			rArg = getRowsPanel ();
		for (int i = 0; i < rArg.size(); i++) {
			Row row = rArg.getLayoutEditorRow (i).getRow ();
			for (int j = 0; j < row.size(); j++) {
				Component component = row.getComponent (j);
				if (component instanceof RowsPanel)
					addPageVariable (variableName, defaultValue, (RowsPanel) component, ndxFile);
				else if (component instanceof VariableableComponent) {
					String componentNdxFile = ((VariableableComponent) component).getNDXPath ();
					// Only components whose NDX path is non-null and equal to ndxFile get the
					// variable, each receiving its own Variable of DEFAULT_TYPE;
					// DataBasedComponent instances are not touched.
					if (componentNdxFile != null) {
						if (componentNdxFile.equals (ndxFile)) {
							((VariableableComponent) component).addVariable (new Variable (Variable.DEFAULT_TYPE, variableName, defaultValue));
						}
					}
				}
			}
		}
		return;
	}
	
	/**
	 * removes a specified page variable within the page
	 * @param removeVariableName the variable name to remove
	 * @param rArg the rows panel to check
	 * @param ndxFile the xdf (ndx) file associated with the page variable
	 */
	public void removePageVariable (String removeVariableName, RowsPanel rArg, String ndxFile) {
		if (rArg == null)
			rArg = getRowsPanel ();
			
		for (int i = 0; i < rArg.size(); i++) {
			Row row = rArg.getLayoutEditorRow (i).getRow ();
			for (int j = 0; j < row.size(); j++) {
				Component component = row.getComponent (j);
				if (component instanceof RowsPanel)
					removePageVariable (removeVariableName, (RowsPanel) component, ndxFile);
				else if (component instanceof VariableableComponent) {
					// Removal by name is delegated to each component whose NDX path is non-null
					// and equal to ndxFile; nested rows panels are searched recursively.
					String componentNdxFile = ((VariableableComponent) component).getNDXPath ();
					if (componentNdxFile != null) {
						if (componentNdxFile.equals (ndxFile))
							((VariableableComponent) component).removeVariable (removeVariableName);
					}
				}
			}
		}
		return;
	}

	/**
	 * Emits an XML declaration, a root element whose attributes come from the state, then the
	 * children in visual order: initialization row, header, body, footer.
	 */
	public String persistComponent() {
		// The Ajax flag is cleared before the children are persisted and read only afterwards, so
		// both the useAjax attribute and the script copy depend on the state as it stands after
		// serialization.
		state.setUseAjax (false);
		int openingTagLength = 0;
		StringBuffer buf = new StringBuffer ();
		buf.append ("<?xml version=\"1.0\""); 
		// The encoding attribute is written only when the embedded server reports an encoding.
		if (EmbeddedServer.getXMLEncoding () != null)
			buf.append (" encoding=\"" + EmbeddedServer.getXMLEncoding () + "\"");
		buf.append ("?>\n"); // ending tag
		buf.append ("<" + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root"));

		// project name
		buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.project") + "=\"" + state.getProjectName () + "\"");

		// standard HTML elements
		buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.usestandardhtmlelements") + "=\"" + state.isUseStandardHtmlElements () + "\"");
		// html opening element
		if (!state.isUseStandardHtmlElements ()) {
			// Custom opening and closing HTML are written only when standard elements are off, and
			// pass through LayoutEditorState.encode because they end up inside attribute values.
			if (state.getHtmlElementsOpening () != null)
				buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.openinghtml") + "=\"" + LayoutEditorState.encode (state.getHtmlElementsOpening ()) + "\"");
			// html closing element
			if (state.getHtmlElementsClosing () != null)
				buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.closinghtml") + "=\"" + LayoutEditorState.encode (state.getHtmlElementsClosing ()) + "\"");
		}
		
		// page layout padding, spacing
		// padding
		if (state.getLayoutPadding () != null)
			buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.page.layout.padding") + "=\"" + state.getLayoutPadding () + "\"");
			
		// spacing
		if (state.getLayoutSpacing () != null)
			buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.page.layout.spacing") + "=\"" + state.getLayoutSpacing () + "\"");

		// background class
		if (state.getBackgroundClass () != null)
			buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.bgclass") + "=\"" + state.getBackgroundClass () + "\"");

		// page name
		if (state.getPageName () != null)
			buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.pagename") + "=\"" + LayoutEditorState.encode (state.getPageName ()) + "\"");

		// chart output type
		if (state.getChartOutputType () != null)
			buf.append (" " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.chartoutputtype") + "=\"" + state.getChartOutputType () + "\"");
		
		// get the length for use in adding attributes to the opening root tag later
		openingTagLength = buf.length();

		// end opening root tag
		buf.append (">\n");
		
		// page initialization row
		buf.append (pageInitializationRow.persistComponent());
		
		// header row
		if (headerRow != null)
			buf.append (headerRow.persistComponent());
		
		// rows panel
		buf.append (rowsPanel.persistComponent());
		
		// footer row
		if (footerRow != null)
			buf.append (footerRow.persistComponent());

		// end tag
		buf.append ("</" + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root") + ">");
		
		// openingTagLength was recorded just before the closing '>' of the root tag, so the insert
		// lands inside that tag; for example, if the tag text is 120 characters long before '>',
		// the attribute goes in at offset 120, ahead of '>'.
		if (state.isUseAjax ())
			buf.insert (openingTagLength, " " + DesignerResources.getString ("branorel.designer.eclipse.editors.layout.xml.root.useAjax") + "=\"" + state.isUseAjax () + "\"");

		// Runs after the document is built so it sees the final Ajax flag; saving can therefore
		// create a folder and copy files in the project.
		prepareAjaxScripts ();
		
		return buf.toString();
	}

	
	/**
	 * copies the Ajax scripts (if Ajax is chosen) to the "scripts" folder within the project
	 */
	private void prepareAjaxScripts () {
		// The project is looked up by the state's project name; the scripts folder is created or
		// filled only when Ajax is on.
		IProject project = Util.getProject (state.getProjectName());
		IFolder scriptsFolder = project.getFolder ("scripts");
		if (state.isUseAjax()) {
			if (!scriptsFolder.exists()) {
				try {
					// Called with force and local set and no progress monitor; if creation fails,
					// the stack trace is printed and no scripts are copied.
					scriptsFolder.create (true, true, null);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			Util.copyAjaxScriptFiles (null, project.getName(), false);
		}
	}

	public PageInitializationRow getPageInitializationRow () {
		return pageInitializationRow;
	}

}
