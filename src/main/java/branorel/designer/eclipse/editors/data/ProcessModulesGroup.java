/*
 * Shows and edits the ordered list of process modules stored in the data state. The list of
 * modules comes from a properties file in the plugin directory. Each property name there is turned
 * into a class name, and an instance of that name plus "Info" is created by reflection when
 * possible. getProcessModuleListToShow turns stored class names into display names through those
 * info objects, and getProcessModuleListToSave maps the edited display names back to class names
 * on every list modify. The constructor runs loading, layout, filling and listener setup in that
 * order, because the list actions need the loaded table and filling needs the list.
 */
package branorel.designer.eclipse.editors.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.data.processmoduleactions.ProcessModuleActions;
import branorel.designer.eclipse.editors.data.processmoduleactions.ProcessModuleEditorUtil;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;
import branorel.server.api.NDSPostProcessorInterfaceInfo;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * contains a list of process modules collected from the process modules conf file
 * 
 */
public class ProcessModulesGroup extends AbstractDataGroup implements Listener {
	protected EditableList eList = null; // the editable list
	/**
	 * Maps each class name either to an info object implementing NDSPostProcessorInterfaceInfo or,
	 * when none could be used, to the class name string itself.
	 */
	protected Hashtable moduleInfos = null; // the modules available from conf file
	protected ProcessModuleActions action = null; // actions for the editable list

	/**
	 * constructor
	 * 
	 * @param parent
	 * @param style
	 * @param data
	 */
	public ProcessModulesGroup(Composite parent, int style, DataEditorState data) {
		super(parent, style, data);
		loadModuleInfos();
		createPartControl();
		initializeControls();
		addListeners();
	}

	/**
	 * load up the process modules available from the conf file (if any)
	 */
	protected void loadModuleInfos() {
		moduleInfos = new Hashtable();
		// retrieve specific plugin directory
		String full = EclipsePlugin.getDefault().getPluginLocation()
				+ DesignerResources
						.getString("ProcessModulesGroup.conf.location"); //$NON-NLS-1$
		File file = new File(full);
		if (!file.exists())
			return;

		Properties prop = new Properties();

		try {
			prop.load(new FileInputStream(file));

			Enumeration propEnum = prop.propertyNames();
			if (propEnum != null) {
				while (propEnum.hasMoreElements()) {
					String component = (String) propEnum.nextElement();
					String info = ProcessModuleEditorUtil.getProperClassName(component);
					Class aClass = null;
					Object object = null;
					boolean foundInfo = false;
					try {
						aClass = Class.forName(info + "Info");
						// If this is an abstract class, we can't instantiate it.
						int modifiers = aClass.getModifiers();
						// Abstract classes and interfaces skip the rest of the loop, including the
						// fallback below, so such a module gets no table entry at all.
						if (Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers)) {
							continue;
						}

						// Needs a public no-argument constructor; otherwise NoSuchMethodException
						// is logged and the name falls back to a plain string entry.
						Constructor cons = aClass.getConstructor();

						object = cons.newInstance();

						if (object instanceof NDSPostProcessorInterfaceInfo) {
							moduleInfos.put(info, object);
							foundInfo = true;
						}
					} catch (ClassNotFoundException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Possible Info class does not exist.  Error: "
										+ e.getMessage());
					} catch (SecurityException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Possible security exception.  Error: "
										+ e.getMessage());
					} catch (NoSuchMethodException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Possible missing methods.  Error: "
										+ e.getMessage());
					} catch (IllegalArgumentException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Illegal argument exception.  Error: "
										+ e.getMessage());
					} catch (InstantiationException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Instantiation exception.  Error: "
										+ e.getMessage());
					} catch (IllegalAccessException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Illegal access exception.  Error: "
										+ e.getMessage());
					} catch (InvocationTargetException e) {
						System.out
								.println("Error loading Process Module Info class "
										+ info
										+ "Info.  Invocation target exception.  Error: "
										+ e.getMessage());
					}
					// Any reflection failure, or an instance that is not an
					// NDSPostProcessorInterfaceInfo, still registers the module with its class
					// name as its own value, so it can be listed without a display name.
					if (!foundInfo)
						moduleInfos.put(info, info);
				}
			}
		} catch (java.io.IOException ex) {
			System.out
					.println("Unable to load Process Module list.  Error: "
							+ ex.getMessage());
		}
	}

	protected void createPartControl() {
		Composite bottomL = null;
		Composite bottomR = null;
		GridData gd;
		// setup main layout
		GridLayout layoutMain = new GridLayout();
		layoutMain.numColumns = 1;
		layoutMain.marginWidth = 0;
		layoutMain.marginHeight = 0;
		this.setLayout(layoutMain);

		// create group for process modules
		Group groupModules = new Group(this, SWT.NULL);
		groupModules
				.setText(DesignerResources
						.getString("ProcessModulesGroup.modulesGroup.label")); //$NON-NLS-1$		

		GridLayout layoutGroupModules = new GridLayout();
		layoutGroupModules.numColumns = 1;
		layoutGroupModules.marginWidth = 3;
		layoutGroupModules.marginHeight = 3;
		layoutGroupModules.horizontalSpacing = 3;
		groupModules.setLayout(layoutGroupModules);
		gd = new GridData(GridData.FILL_HORIZONTAL
				| GridData.VERTICAL_ALIGN_BEGINNING);
		groupModules.setLayoutData(gd);

		eList = new EditableList(groupModules, 8);
		gd = new GridData(GridData.FILL_BOTH);
		gd.widthHint = 250;
		eList.setLayoutData(gd);
		// One action object serves add, modify, remove, up and down, and it shares the same module
		// table and state as this group.
		action = new ProcessModuleActions(moduleInfos, state);
		eList.setAddAction(action);
		eList.setModifyAction(action);
		eList.setRemoveAction(action);
		eList.setUpAction(action);
		eList.setDownAction(action);
	}

	/**
	 * add listeners for widgets
	 */
	protected void addListeners() {
		addMainListeners();
		addListener(SWT.Dispose, this);
	}

	/**
	 * add main listeners
	 */
	protected void addMainListeners() {
		eList.addListener(SWT.Modify, this);
	}

	/**
	 * remove main listeners
	 */
	protected void removeMainListeners() {
		eList.removeListener(SWT.Modify, this);
	}

	/**
	 * initialize controls for this page
	 */
	protected void initializeControls() {
		// With no state there is nothing to show, so the list stays empty.
		if (state == null)
			return;
		eList.setContent(getProcessModuleListToShow());
	}

	/**
	 * called to refresh controls without creating
	 * 
	 */
	public void refreshControls() {
		removeMainListeners();
		eList.removeAll();
		initializeControls();
		addMainListeners();
	}

	/**
	 * called on a widget event
	 */
	public void handleEvent(Event event) {
		if (state == null)
			return;
		Widget widget = event.widget;
		if (widget == eList) {
			// Each list modify replaces the whole stored vector with the list's current contents
			// converted back to class names.
			state.setProcessModulesVector(getProcessModuleListToSave());
			notifyOfModify(event);
		}
		// The dispose check is a separate if, not an else, and runs after the list check.
		if (widget == this && event.type == SWT.Dispose) {
			disposeEvent(event);
			return;
		}
	}

	/**
	 * get a Vector of the class names of all the items in the editable list
	 * 
	 * @return Vector
	 */
	protected Vector getProcessModuleListToSave() {
		Vector vec = new Vector(eList.getItemCount());
		Vector values = eList.getValues();
		for (int i = 0; i < values.size(); ++i) {
			String val = ProcessModuleEditorUtil.getProcessModuleClass(
					moduleInfos, (String) values.elementAt(i));
			if (val != null) {
				if (val.startsWith(DesignerResources
						.getString("ProcessModulesGroup.prefix"))) //$NON-NLS-1$
					val = val.substring(DesignerResources.getString(
							"ProcessModulesGroup.prefix").length()); //$NON-NLS-1$
				vec.add(val);
			}
		}
		return vec;
	}

	/**
	 * get a Vector of all the items to show in the editable list
	 * 
	 * @return Vector
	 */
	protected Vector getProcessModuleListToShow() {
		Vector vec = state.getProcessModulesVector();
		// The list's current item count only sets the starting capacity; the loop adds one entry
		// per stored module.
		Vector returnVec = new Vector(eList.getItemCount());
		for (int i = 0; i < vec.size(); ++i) {
			String val = ProcessModuleEditorUtil
					.getProperClassName((String) vec.elementAt(i));
			Object obj = moduleInfos.get(val);
			if (obj instanceof NDSPostProcessorInterfaceInfo)
				returnVec.add(((NDSPostProcessorInterfaceInfo) obj).getName());
			else
				returnVec.add(val);
		}
		return returnVec;
	}
}
