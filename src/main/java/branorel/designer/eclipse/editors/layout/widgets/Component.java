/*
 * Abstract base for editor components that sit on a layout canvas, take drops, show a popup menu
 * and report what happens to listeners as SWT.Modify events. addDropTarget creates a child canvas
 * and a DropTarget on it; addDropListener then attaches the adapter, which sorts each drop into a
 * palette type string, an internal component move or workspace file paths, and turns each into a
 * DropEvent or DragDropEvent. Popup menus are built from the add*MenuItems helpers and wired to a
 * parent that acts as the SelectionListener. addDropTarget must run before allowHeaderFooterDrops
 * or addDropListener, since both use the target it creates.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.event.ComponentFocusEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropEvent;
import branorel.designer.eclipse.editors.layout.event.DropEvent;
import branorel.designer.eclipse.editors.layout.event.PagePropertiesEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * A layout editor component base class that allows drag and drop
 */
public abstract class Component extends AbstractUIComponent {

	/**
	 * Keeps the style bits given to the constructor; -1 only before construction finishes.
	 */
	protected int style = -1;
	/**
	 * Editor state shared with the page properties dialog and used for the project name that file
	 * drops are checked against.
	 */
	protected LayoutEditorState eState = null;

	/**
	 * Set with setIndex; -1 until then.
	 */
	protected int index = -1;
	protected int tempIndex = -1;	// returned once by getIndex, then reset

	/**
	 * Normal canvas colour, restored when a drag leaves or a drop is refused.
	 */
	protected Color backgroundColor = DesignerResources.getColor("LayoutEditor.components.background");
	/**
	 * Highlight passed to setDNDBackground while a drag is over the canvas.
	 */
	protected Color dropOverGround = DesignerResources.getColor("darkgray");
	/**
	 * Created by addDropTarget; null before that call.
	 */
	protected Canvas canvas = null;
	/**
	 * Null until addDropTarget, and allowHeaderFooterDrops and addDropListener use it without a
	 * null check.
	 */
	protected DropTarget target = null;
	/**
	 * Records the last value given to allowHeaderFooterDrops.
	 */
	protected boolean allowHeaderFooter = false;

	public Component(Composite parent, int style, LayoutEditorState eState) {
		super(parent, style);
		this.style = style;
		this.eState = eState;
		createUniqueID();
	}
	
	/** Create a unique ID */
	public void createUniqueID() {
		String.valueOf(hashCode());
	}
	
	/** Used to clone the component into a new composite.  Each sub-class must override this method */
	public abstract Component clone(Composite parent);

	/** Add a Cell Properties menu item to the menu */
	protected void addCellPropertiesMenuItems(Menu menu, SelectionListener listener) {
		// Adds one push item and then a separator, so later items start a new group.
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.GraphicalComponent.cellPropertiesMenuItem"));
		item.addSelectionListener(listener);
		new MenuItem(menu, SWT.SEPARATOR);
	}

	/** Add the page properties menu items to the menu */
	protected void addPagePropertiesMenuItems(Menu menu, SelectionListener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.Component.pagePropertiesMenuItem"));
		item.addSelectionListener(listener);
	}
	
	/** Add the alignment menu items to the menu */
	protected void addAlignmentMenuItems(Menu menu, SelectionListener listener) {	
		// Builds two cascade submenus of CHECK items that all share one listener, which must tell
		// them apart. Left and top start checked. SWT does not uncheck sibling CHECK items, so
		// keeping one choice per group checked is left to the listener.
		MenuItem horItem = new MenuItem(menu, SWT.CASCADE);
		horItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.horMenu"));
	
		Menu horSubMenu = new Menu(horItem);
	
		MenuItem leftItem = new MenuItem(horSubMenu, SWT.CHECK);
		leftItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.leftMenuItem"));
		leftItem.setSelection(true);
		leftItem.addSelectionListener(listener);
	
		MenuItem centerItem = new MenuItem(horSubMenu, SWT.CHECK);
		centerItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.centerMenuItem"));
		centerItem.addSelectionListener(listener); 
		
		MenuItem rightItem = new MenuItem(horSubMenu, SWT.CHECK);
		rightItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.rightMenuItem"));
		rightItem.addSelectionListener(listener); 
	
		horItem.setMenu(horSubMenu);
	
		new MenuItem(menu, SWT.SEPARATOR);
	
		MenuItem verItem = new MenuItem(menu, SWT.CASCADE);
		verItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.verMenu"));
	
		Menu verSubMenu = new Menu(verItem);
		MenuItem topItem = new MenuItem(verSubMenu, SWT.CHECK);
		topItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.topMenuItem"));
		topItem.setSelection(true);
		topItem.addSelectionListener(listener);
	
		MenuItem middleItem = new MenuItem(verSubMenu, SWT.CHECK);
		middleItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.middleMenuItem"));
		middleItem.addSelectionListener(listener); 
		
		MenuItem bottomItem = new MenuItem(verSubMenu, SWT.CHECK);
		bottomItem.setText(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.AlignableComponent.bottomMenuItem"));
		bottomItem.addSelectionListener(listener);
	
		verItem.setMenu(verSubMenu);
	
		new MenuItem(menu, SWT.SEPARATOR);
	}

	/** Add the menu items to the menu */
	protected void addMenuItems(Menu menu, SelectionListener listener) {
		// The base menu holds only page properties; subclasses override to add cell or alignment
		// items.
		addPagePropertiesMenuItems(menu, listener);
	}
	
	/** Handle a page properties event */
	protected boolean handlePagePropertiesEvent(SelectionEvent e) {
		// The item is found by its label, so this must compare against the same resource string
		// used to build the menu item.
		MenuItem item = (MenuItem)e.widget;
		if(item.getText().equals(DesignerResources.getString("branorel.designer.eclipse.editors.layout.widgets.Component.pagePropertiesMenuItem"))) {
			PagePropertiesDialog dialog = new PagePropertiesDialog(getShell(), eState);
			dialog.open();
			// Returns true only when the dialog ends with OK; a cancel returns false, as does any
			// other menu item.
			if(dialog.getReturnCode() == PagePropertiesDialog.OK) {
				if(notify) {
					notifyListeners(SWT.Modify, new PagePropertiesEvent());
				}
				return true;
			}
		}
		return false;
	}

	/** Place the menu from this component on it's children. */
	public void setChildrenMenu() {
		// Copies whatever menu this component has now, so call it after setPopupMenu or children
		// get a null menu. Disposed children are skipped.
		Control[] children = getChildren();
		if(children != null) {
			for(int i = 0; i < children.length; ++i) {
				if(children[i] != null && !children[i].isDisposed()) {
					children[i].setMenu(getMenu());
				}
			}
		}
	}

	/** Set this component as the Menu handler */
	protected void setAsMenuListener(Composite parent) {
		// A parent that is not a SelectionListener gets no popup menu on this component.
		if (parent instanceof SelectionListener) {
			setPopupMenu((SelectionListener)parent);
		}
	}

	/** Create the popup menu on an item in the Layout Canvas */
	protected void setPopupMenu(SelectionListener listener) {
		// The menu is owned by the shell; its contents come from the overridable addMenuItems.
		Menu menu = new Menu(getShell(), SWT.POP_UP);
		addMenuItems(menu, listener);
		setMenuOnComponent(menu);
	}

	/** Set the menu on the component */
	protected void setMenuOnComponent(Menu menu) {
		// The canvas is a separate control, so it needs the menu too for right-clicks on it to
		// show the popup.
		setMenu(menu);
		if(canvas != null) {
			canvas.setMenu(menu);
		}
	}

	/** Set the index */
	public void setIndex(int index) {
		this.index = index;
	}

	/** Get the index */
	public int getIndex() {
		// A pending temporary index wins once: with index 3 and setTempIndex(5), getIndex returns
		// 5 and then 3. Because -1 means "none", setTempIndex(-1) simply clears it.
		if(tempIndex != -1) {
			int i = tempIndex;
			tempIndex = -1;
			return i;
		}
		return index;
	}

	/** Set a temporary index */
	public void setTempIndex(int t) {
		tempIndex = t;
	}

	/** Send a drop event */
	protected void sendDropEvent(int evt, String name, DropTargetEvent e) {
		// Copies time and detail from the DND event so listeners see which operation (copy, move,
		// link) was chosen.
		DropEvent event = new DropEvent(evt, name, this);
		event.time = e.time;
		event.detail = e.detail;
		notifyListeners(SWT.Modify, event);
	}

	/** Send a drop of a dragged component event */
	protected void sendDragDropEvent(String name, DropTargetEvent e) {
		// Used for any text that is not a known palette type. The dragged component comes from the
		// shared ComponentTransfer instance, so the drag source must have stored it there.
		DragDropEvent event = new DragDropEvent(DropEvent.INTERNAL_DROP, name, this, ComponentTransfer.getInstance().getDraggedComponent());
		event.time = e.time;
		event.detail = e.detail;
		notifyListeners(SWT.Modify, event);
	}

	/** Set whether to allow HeaderFooter component drops */
	public void allowHeaderFooterDrops(boolean allow) {
		// The header/footer transfer comes first only when allowed; without it,
		// HeaderFooterTransfer data is not offered to this target.
		if(allow) {
			target.setTransfer(new Transfer[] { HeaderFooterTransfer.getInstance(), FileTransfer.getInstance(), TextTransfer.getInstance(), ComponentTransfer.getInstance() });
		} else {
			target.setTransfer(new Transfer[] { FileTransfer.getInstance(), TextTransfer.getInstance(), ComponentTransfer.getInstance() });
		}
		allowHeaderFooter = allow;
	}

	/** Add the canvas drop target */
	protected void addDropTarget(int h, int v) {
		
		// h and v become the canvas grid margins, the border left around its content.
		canvas = new Canvas(this, SWT.NONE);
		canvas.setBackground(backgroundColor);
		
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.marginWidth = h;
		layout.marginHeight = v;
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		canvas.setLayout(layout);
		// Fill alignment plus grabbing spare space lets the canvas take all room its parent's grid
		// cell gives it.
		GridData gdata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gdata.grabExcessHorizontalSpace = true;
		gdata.grabExcessVerticalSpace = true;
		canvas.setLayoutData(gdata);

		// The drop target is on the canvas, not on the component, so drops land only over the
		// canvas area.
		target = new DropTarget(canvas, DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_LINK | DND.DROP_MOVE);
		// New targets start without header/footer drops.
		allowHeaderFooterDrops(false);
	}

	/** Add the drop listener */
	protected void addDropListener() {
		// Adds a fresh adapter on each call, so calling twice handles each drop twice.
		target.addDropListener(new ComponentSourceDragAdapter());
	}

	/** Set the background color when DND is occurring */
	protected abstract void setDNDBackground(Color color);

	/** Send focus event */
	protected void sendFocusEvent(Component c) {
		notifyListeners(SWT.Modify, new ComponentFocusEvent(c));
	}

	/** Drop listener adapter class */
	protected class ComponentSourceDragAdapter extends DropTargetAdapter {
		
		public void dropAccept(DropTargetEvent e) {}

		public void dragOver(DropTargetEvent e) {}

		/**
		 * Leaving restores the normal colour through the subclass hook that dragEnter used to
		 * highlight.
		 */
		public void dragLeave(DropTargetEvent e) {
			setDNDBackground(backgroundColor);
		}

		public void dragEnter(DropTargetEvent e) {
			setDNDBackground(dropOverGround);
		}

		public void drop(DropTargetEvent e) {
			// A drop with no data is refused by setting DROP_NONE and restoring the background.
			if (e.data == null) {
				canvas.setBackground(backgroundColor);
				System.out.println("drop: no data to copy");
				e.detail = DND.DROP_NONE;
				return;
			}
			if (e.data instanceof String) {
				// Categorized types
				String str = (String)e.data;
				// Each palette type is matched against its localized resource string and mapped to
				// one DropEvent code with no file name.
				if (str.equals(DesignerResources.getString("CustomComponents.textType"))) {
					sendDropEvent(DropEvent.TEXT_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.imageType"))) {
					sendDropEvent(DropEvent.IMAGE_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.arbType"))) {
					sendDropEvent(DropEvent.ARBITRARY_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.footerType"))) {
					sendDropEvent(DropEvent.FOOTER_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.headerType"))) {
					sendDropEvent(DropEvent.HEADER_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.chartType"))) {
					sendDropEvent(DropEvent.CHART_SELECTOR_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.tableType"))) {
					sendDropEvent(DropEvent.TABLE_SELECTOR_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.menuType"))) {
					sendDropEvent(DropEvent.MENU_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.dataLinkType"))) {
					sendDropEvent(DropEvent.DATA_LINK_SELECTOR_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.formElementType"))) {
					sendDropEvent(DropEvent.HTML_SELECTOR_DROP, null, e);
				} else if (str.equals(DesignerResources.getString("CustomComponents.tabbedFrameType"))) {
					sendDropEvent(DropEvent.TABBED_FRAME_DROP, null, e);
				} else {
					// Any other string is taken as an internal move of an existing component.
					sendDragDropEvent(str, e);
				}
			} else if (e.data instanceof String[]) {
				// File drops arrive as absolute paths. A path outside the workspace root location
				// is refused as a wrong project; otherwise only that prefix's length is cut off. Example: root
				// "/ws" (length 3) and "/ws/Proj/a.cht" give "/Proj/a.cht", whose first segment is
				// "Proj".
				String[] names = (String[])e.data;
				for (int i = 0; i < names.length; i++) {
					// The workspace root location is read again for each dropped path.
					String location = ResourcesPlugin.getWorkspace().getRoot().getLocation().toString();
					String name = new Path(location).isPrefixOf(new Path(names[i])) ? names[i].substring(location.length()) : "";
					// Ensure that the dropped file is in the correct project.
					if (!eState.getProjectName().equals((new Path(name)).segment(0))) {
						// Wrong-project files end the whole drop here, so files after it in the
						// array are not handled.
						MessageDialog.openInformation(getShell(), 
							DesignerResources.getString("ComponentSourceDragAdapter.invalidProject.title"),
							DesignerResources.format("ComponentSourceDragAdapter.invalidProject.message", eState.getProjectName()));
						canvas.setBackground(backgroundColor);
						System.out.println("drop: invalid project");
						e.detail = DND.DROP_NONE;
						return;
					}
					// The leading slash is removed only after the project check, so with the
					// example above the events carry "Proj/a.cht".
					if (name.startsWith("/")) {
						name = name.substring(1);		
					}
					// The file kind is tested in order chart, table, image, data; each accepted
					// file sends its own event, so several files give several events.
					if (Util.isChartName(name)) {
						sendDropEvent(DropEvent.CHART_DROP, name, e);
					} else if (Util.isTableName(name)) {
						sendDropEvent(DropEvent.TABLE_DROP, name, e);
					} else if (Util.isImageName(name)) {
						sendDropEvent(DropEvent.IMAGE_DROP, name, e);
					} else if (Util.isDataName(name)) {
						sendDropEvent(DropEvent.DATA_LINK_DROP, name, e);
					} else {
						// An unknown file type shows a message and sets DROP_NONE but, unlike a
						// wrong project, the loop goes on with the next file.
						MessageDialog.openInformation(getShell(),
							DesignerResources.getString("ComponentSourceDragAdapter.invalidType.title"),
							DesignerResources.getString("ComponentSourceDragAdapter.invalidType.message"));
						canvas.setBackground(backgroundColor);
						System.out.println("drop: invalid type");
						e.detail = DND.DROP_NONE;
					}
				}
			}
		}
	}

}
