/*
 * Base for style editors that keep an ordered list of style values in an EditableList and write
 * them back to a CSS class. setEditorCSSClass loads values through the subclass's loadFromCSS and
 * fills the list. Add and modify open a StyleInputDialog built around the subclass's createGroup.
 * Each Modify from the list copies its rows back into values and saves them via saveToCSS and
 * writeStyleSheet. makeEditorPanel must run before setEditorCSSClass or handleEvent, since both
 * use el.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Vector;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.designer.eclipse.widgets.actions.EditableListAction;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract class for list style property editors
 * attached to a List EditableList
 * uses a ListRenderer to render items
 */
 
public abstract class ListEditor extends SuperStyle implements Listener 
{
	/**
	 * Mirrors the list rows in order, and stays null until a class is loaded or the list fires
	 * Modify.
	 */
	protected NFVector values = null;
	protected Group group;
	protected EditableList el;
	/**
	 * Declaration being edited; saveCSS writes into it, so it must be set before any save.
	 */
	protected StyleDeclaration cssClass = null;
	
	public ListEditor (Composite parent, DesignerEditorFile file, DesignerEditorFile styleFile)
	{
		super (parent, file, styleFile);
	}
	
	public ListEditor (Composite parent, DesignerEditorFile file, DesignerEditorFile styleFile, boolean axisEditor)
	{
		super (parent, file, styleFile, axisEditor);
	}
	
	protected abstract NFVector loadFromCSS (StyleDeclaration cssClass);
	
	protected void setEditorCSSClass (StyleDeclaration cssClass)
	{
		this.cssClass = cssClass;
		// The list is cleared even when loadFromCSS returns null or an empty vector, so no rows
		// from a previous class remain.
		values = loadFromCSS (cssClass);
		el.removeAll ();
		if (values != null && values.size () > 0)
		{
			for (int i = 0; i < values.size (); i++)
			{
				el.addItem (values.elementAt (i));
			}
		}
	}
	
	protected Object handleAddAction (Shell parent, Vector workingValues, String[] columns)
	{
		// The anonymous subclass lets the dialog build its editing panel through this editor's
		// createGroup.
		StyleInputDialog sid = new StyleInputDialog (parent, 
			getAddDialogTitle (),
			getAddDialogText (),
			getDefaultValue ()) 
		{
			protected StyleEditorGroup createGroup (Composite parent)
			{
				return ListEditor.this.createGroup (parent);
			}
		};
		
		// Cancelling returns null, and that null is handed back to the EditableList action as the
		// add result.
		if (sid.open () == Window.OK)
			return sid.getValue ();
		else 
			return null;
	}
	
	protected Object handleModifyAction (Shell parent, Vector workingValues, String[] columns, int selectionIndex)
	{
		// The selected row's object must be an NFBaseClass, or the cast fails before the dialog
		// opens.
		Object o = workingValues.elementAt (selectionIndex);
		StyleInputDialog sid = new StyleInputDialog (parent, 
			getModifyDialogTitle (),
			getModifyDialogText (),
			(NFBaseClass) o) 
		{
			protected StyleEditorGroup createGroup (Composite parent)
			{
				return ListEditor.this.createGroup (parent);
			}
		};
		if (sid.open () == Window.OK)
			return sid.getValue ();
		else 
			return null;
	}
	
	protected abstract NFBaseClass getDefaultValue ();
	
	/**
	 * Returns the title for the Add-Dialog
	 *
	 * @return the title for the Add-Dialog
	 */
	protected abstract String getAddDialogTitle ();
	
	/**
	 * Returns the title for the Modify-Dialog
	 *
	 * @return the title for the Modify-Dialog
	 */
	protected abstract String getModifyDialogTitle ();
	
	/**
	 * Returns the label of the Add-Dialog
	 *
	 * @return the label of the Add-Dialog
	 */
	protected abstract String getAddDialogText ();
	
	/**
	 * Returns the label of the Modifiy-Dialog
	 *
	 * @return the label of the Modifiy-Dialog
	 */
	protected abstract String getModifyDialogText ();
	
	/**
	 * Creates an StyleEditorGroup
	 *
	 * @param parent the parent group of the returned StyleEditorGroup
	 *
	 * @return the created StyleEditorGroup
	 *
	 * @see StyleEditorGroup
	 */
	protected abstract StyleEditorGroup createGroup (Composite parent);
	
	/**
	 * Returns the ListRenderer for this ListEditor
	 *
	 * @return the ListRenderer for this ListEditor
	 *
	 * @see ListRenderer
	 */
	protected abstract ListRenderer getRenderer ();
	
	/**
	 * Gets the group label.
	 *
	 * @return the group label
	 */
	protected abstract String getGroupLabel ();
		
	protected void makeEditorPanel (Composite c)
	{
		group = new Group (c, SWT.NONE);
		group.setText (getGroupLabel ());
		group.setLayout (new GridLayout ());
		
		el = new EditableList (group, SWT.MULTI | SWT.CHECK);
		el.setLayoutData (new GridData (GridData.FILL_BOTH));
		el.setHeaderVisible (false);
		// One action object serves as both the add and the modify action, and its remove handlers
		// return true without opening any dialog.
		EditableListAction add = new EditableListAction (true)
		{
			public Object  handleAddAction (Shell parent, Vector workingValues, String columns[]) 
			{
				return ListEditor.this.handleAddAction (parent, workingValues, columns);
			}
			
			public boolean handleRemoveAction (Shell parent, Vector workingValues, 
				int selectionIndex)
			{
				return true;
			}
			
			public boolean handleRemoveAction (Shell parent, Vector workingValues, 
				int selectionIndex, boolean confirm)
			{
				return true;
			}

			public Object  handleModifyAction (Shell parent, Vector workingValues, String columns[], 
				int selectionIndex)
			{
				return ListEditor.this.handleModifyAction (parent, workingValues, columns, selectionIndex);
			}
		};
		el.setAddAction (add);
		el.setModifyAction (add);
		
		ListRenderer renderer = getRenderer ();
		el.setRenderer (renderer);
		// Column titles and column widths are both read from the same renderer.
		el.setColumns (renderer.getColumns (), renderer.getColumnSizes ());

		el.addListener (SWT.Modify, this);
		el.addListener (SWT.Selection, this);
		
		Color white = new Color (el.getDisplay (), 255, 255, 255);
		Color black = new Color (el.getDisplay (), 0, 0, 0);
		el.setListBackground (white);
		el.setListForeground (black);
		el.setButtonForeground (white);
	}
	
	public void handleEvent (Event e) 
	{
		try {
			if (e.widget == el && e.type == SWT.Modify)
			{
				// Rebuilt from el.getValues so its order and contents match the list after each
				// change the list reports.
				values = new NFVector ();
				Vector v = el.getValues ();
				for (int i = 0; i < v.size (); i++)
					values.addElement (v.elementAt (i));
				saveCSS ();
			}
			// Every event, including this Modify, is still passed to the base class; any exception
			// is printed and not rethrown.
			super.handleEvent (e);
			} catch (Exception ex) { ex.printStackTrace (); }
	}
	
	public abstract void saveToCSS (NFVector values, Display display, StyleDeclaration cssClass);
	
	public void saveCSS ()
	{
		saveToCSS (values, Display.getCurrent (), cssClass);
		// saveToCSS updates the declaration first, and only then does writeStyleSheet run.
		writeStyleSheet ();
	}
	
	protected abstract void configurePreviewChart (NFGraph graph);
	
	protected void showSelected ()
	{
		refreshPreview ();
	}
	
	public Object getSelection ()
	{
		// The list's selection index is used directly on values, which handleEvent keeps in the
		// same order as the rows.
		if (el.getSelectionCount () > 0)
			return values.elementAt (el.getSelectionIndex ());
		else 
			return null;
	}
}
