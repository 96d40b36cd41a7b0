package branorel.designer.eclipse.editors.data.processmoduleactions;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Hashtable;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.api.NDSPostProcessorInterfaceInfo;
import branorel.server.api.NDSPostProcessorInterfaceParameterInfo;
import branorel.server.api.NDSPostProcessorInterfaceParameterInfoV2;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * This composite allows a user to enter parameter
 * information for a chart in a graphical fashion.
 * It is used for both creating and editing
 * process modules.
 */
public class ProcessModuleEditor extends AbstractUIComponent
	implements Listener 
{

	/**
	 * The minimum width of choice controls in process
	 * module editor dialogs.
	 */
	protected static int MIN_WIDTH = 50;

	/**
	 * This is the process module info for the
	 * process module in this editor.
	 */
	protected NDSPostProcessorInterfaceInfo inter = null;
	
	/**
	 * This is the server settings object.
	 */
	protected DataEditorState state = null;
	
	/**
	 * This is the index of the edited process
	 * module.  It equals the number of process
	 * modules if it is a newly added process
	 * module action.
	 */
	protected int index = -1;
	
	/**
	 * This hashtable maps the controls that user 
	 * interacts with to the process module
	 * parameters that they represent.
	 */
	protected Hashtable paramsToControls = null;

	/**
	 * This table maps process module parameters
	 * to the current values of their controls.
	 */
	protected Hashtable paramsToValues = null;
	
	/**
	 * Use this table to obtain the labels for
	 * parameter controls hashed by the 
	 * associated parameter.
	 */
	protected Hashtable paramsToLabels = null;
	
	/**
	 * Indicates whether data in the editor is valid.
	 */
	protected boolean valid = true;
	
	/**
	 * Key:  Chart type for process module info for the module.
	 * Value:  String class name OR 
	 *         NDSPostProcessorInterfaceInfo.
	 */
	protected Hashtable moduleInfos = null;
	

	/**
	 * Creates a process module editor widget 
	 * with the specified parent, style, 
	 * initialized with the specified process module
	 * information.
	 * @param s the specified parent.
	 * @param style the specified style.
	 * @param state the db settings in the chart editor 
	 *        that invoked this dialog.
	 * @param inter the process module interface.
	 * @param moduleInfos the process module infos
	 *        present in this chart.
	 * @param index the index of the process module;
	 *        the number of process modules if it is
	 *        a new process module.
	 */
	public ProcessModuleEditor(Composite s, int style, 
		DataEditorState state, NDSPostProcessorInterfaceInfo inter, 
		Hashtable moduleInfos, int index)
	{
		super(s, style);
		
		// Initialize data
		this.state = state;
		this.inter = inter;
		this.index = index;
		this.moduleInfos = moduleInfos;
		
		// Set up UI.		
		createPartControl();
		// Values are loaded before listeners are attached, so the setText calls in
		// initializeControls fire no Modify handling during construction.
		initializeControls();
		addListeners();
		// Validation runs before enabling because both read paramsToValues, which
		// initializeControls has just filled.
		validateInput();
		enableControls();
	}
	
	/**
	 * Creates UI for the process module editor.
	 */
	protected void createPartControl()
	{
		// initialize temp vars
		Label l = null;
		Control c = null;
		
		GridLayout layout = new GridLayout();
		// Each parameter takes one row: its label in the first column and its control in the
		// second.
		layout.numColumns = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 4;
		setLayout(layout);

		// Create a control for each process module
		// interface parameter
		if(inter == null)
			new Label(this, SWT.NULL).setText(
				DesignerResources.getString("ProcessModuleInfoDialog.noparams"));
		else
		{	
			NDSPostProcessorInterfaceParameterInfo iparam[] = 
				inter.getParameters();
			// A null or empty parameter array leaves paramsToControls null, which every other
			// method treats as "no parameters".
			if((iparam == null || iparam.length == 0))
				new Label(this, SWT.NULL).setText(
					DesignerResources.getString("ProcessModuleInfoDialog.noparams"));
			else
			{
				paramsToControls = new Hashtable();
				paramsToLabels = new Hashtable();
			
				for(int i = 0; i < iparam.length; i++)
				{
					// make sure the interface parameter info is not null
					if(iparam[i] == null)
						continue;
					
					// Create label
					l = new Label(this, SWT.NULL);
					// The label is created before the control so the two land in adjacent cells of
					// the same row.
					l.setText(iparam[i].getDisplayName());
			
					GridData data = new
						GridData(GridData.HORIZONTAL_ALIGN_BEGINNING 
						| GridData.VERTICAL_ALIGN_CENTER);
					l.setLayoutData(data);
						
					// Create appropriate control
					c = null;
					
					switch(iparam[i].getType())
					{
						case NDSPostProcessorInterfaceParameterInfo.TEXT:
							// text parameter
							c = new Text(this, SWT.BORDER);
							c.setLayoutData(
								new GridData(GridData.HORIZONTAL_ALIGN_FILL 
								| GridData.VERTICAL_ALIGN_CENTER 
								| GridData.GRAB_HORIZONTAL));
							break;
						
						case NDSPostProcessorInterfaceParameterInfo.CHOICE:
							// choice parameter
							c = new Combo(this, SWT.BORDER);
						
							// The width here is provisional; internalLayout resets combo widths on
							// every resize.
							c.setLayoutData(
								new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING 
									| GridData.VERTICAL_ALIGN_CENTER));
							break;
							
						case NDSPostProcessorInterfaceParameterInfo.CUSTOM:
							// custom configuration component
							boolean createDefaultComponent = false;
							// Only V2 parameter infos can name a custom component; any other type
							// falls back to a plain text box.
							if(!(iparam[i] instanceof NDSPostProcessorInterfaceParameterInfoV2))
							{
								createDefaultComponent = true;
								System.err.println("Unable to load configuration" 
									+ " class available for " + iparam[i].getParameter()
									+ " (Incorrect interface found).");
							}
							else
							{
								NDSPostProcessorInterfaceParameterInfoV2 iparamV2 = 
									(NDSPostProcessorInterfaceParameterInfoV2)iparam[i];
								
								String className = iparamV2.getCustomConfigurationClass("SWT");
								if(className == null)
								{
									createDefaultComponent = true;
									System.err.println("No configuration"
										+ " class available for " + iparamV2.getParameter());
								}
								else
								{	
									try
									{
										// The class is loaded through the plugin bundle, then its
										// first declared constructor is called with (parent,
										// style). Reflection returns constructors in no fixed
										// order, so the class should declare only that one.
										Class configurationClass = 
											((Plugin)EclipsePlugin.getDefault()).getBundle().loadClass(className);
											
										Object args[] = 
										{
											this,
											new Integer(SWT.NULL)
										};
											
										c = (CustomProcessModuleConfigurationComponent)(configurationClass
											.getDeclaredConstructors()[0])
												.newInstance(args);
										
										createDefaultComponent = false;
										data = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
											| GridData.VERTICAL_ALIGN_CENTER 
											| GridData.GRAB_HORIZONTAL);
									}
									catch(ClassNotFoundException ex1)
									{
										createDefaultComponent = true;
										System.err.println("Unable to load configuration" 
											+ " class available for " + iparamV2.getParameter()
											+ " (ClassNotFoundException).");
									}
									catch(SecurityException ex2)
									{
										createDefaultComponent = true;
										System.err.println("Unable to load configuration" 
											+ " class available for " + iparamV2.getParameter()
											+ " (SecurityException).");
									}
									catch(IllegalArgumentException ex3)
									{
										createDefaultComponent = true;
										System.err.println("Unable to load configuration" 
											+ " class available for " + iparamV2.getParameter()
											+ " (IllegalArgumentException).");
									}
									catch(InstantiationException ex4)
									{
										createDefaultComponent = true;
										System.err.println("Unable to load configuration" 
											+ " class available for " + iparamV2.getParameter()
											+ " (InstantiationException).");
									}
									catch(IllegalAccessException ex5)
									{
										createDefaultComponent = true;
										System.err.println("Unable to load configuration" 
											+ " class available for " + iparamV2.getParameter()
											+ " (IllegalAccessException).");
									}
									catch(InvocationTargetException ex6)
									{
										createDefaultComponent = true;
										System.err.println("Unable to load configuration" 
											+ " class available for " + iparamV2.getParameter()
											+ " (InvocationTargetException).");
									}
								}
							}
							
							// Every failure above ends here, so the parameter stays editable as
							// plain text.
							if(createDefaultComponent)
							{
								c = new Text(this, SWT.BORDER);
								data = new GridData(GridData.HORIZONTAL_ALIGN_FILL 
									| GridData.VERTICAL_ALIGN_CENTER 
									| GridData.GRAB_HORIZONTAL);
							}
							
							// Both paths above replace data, so the label's GridData is never
							// shared with the control.
							c.setLayoutData(data);
							
							break;
							
						// For an unknown type the placeholder label fills the control cell. c
						// stays null, so the parameter is never initialized, validated or saved.
						default:
						
							new Label(this, SWT.NULL).setText("UNKNOWN TYPE");
							break;
						
					}	
							
					// only add to the table if we have to have something
					if(c != null)
					{
						// Add control to table for editing later.
						paramsToControls.put(c, iparam[i]);
						// Add label to hashtable.
						paramsToLabels.put(iparam[i], l);
					}
				}
			}
		}
	}
	
	/**
	 * Initializes controls.
	 */
	protected void initializeControls()
	{
		if(paramsToControls == null)
			return;
		
		// The table is rebuilt on every call, so refreshing discards edits that have not been
		// saved.
		paramsToValues = new Hashtable();
		
		Enumeration myEn = paramsToControls.keys();
		
		Control c = null;
		NDSPostProcessorInterfaceParameterInfo iparam = null;
		
		while(myEn.hasMoreElements())
		{		
			c = (Control)myEn.nextElement();
			iparam = (NDSPostProcessorInterfaceParameterInfo)paramsToControls.get(c);
			
			// get value from server settings
			String fullName = null;
			// An index equal to the module count means a new module that is not yet in the vector.
			// Its suffix is the count of same-class modules plus one, e.g. two existing ones give
			// "param3".
			if(index == state.getProcessModulesVector().size())
				fullName = ProcessModuleEditorUtil.determineFullName(
					moduleInfos, 
					ProcessModuleEditorUtil.getProcessModuleClass(
						moduleInfos, inter.getName()),
					iparam, inter.getIsIndexed(), state,
					(state.getProcessModulesVector().size() == index ? 1 : 0));
			else
				fullName = ProcessModuleEditorUtil.determineFullName(index, iparam, 
					inter.getIsIndexed(), state);
					
			// Value precedence: stored setting, then the parameter default, then the first combo
			// item.
			String value = state.getProperty(fullName);
			
			// Set available combo values if combo.
			if(c instanceof Combo)
			{
				// Items are set before the fallback below so that it can pick the first item.
				String opts[] = iparam.getOptionValues();
				if(opts != null)
					((Combo)c).setItems(opts);
			}
			
			// check and see if value exists
			if(value == null)
			{
				// if that value does not exist,
				// look for the default value
				value = iparam.getDefaultValue();
			}
			
			// if that value does not exist
			// default value is the first choice in choices
			if(value == null
				&& c instanceof Combo
				&& ((Combo)c).getItemCount() > 0)
					value = ((Combo)c).getItem(0);
			
			// set value in the control if we got one
			if(value != null)
			{
				// After construction, listeners are attached, so these setText calls fire Modify
				// and go through handleEvent.
				if(c instanceof Combo) 
					((Combo)c).setText(value);
				else if(c instanceof Text)
					((Text)c).setText(value);	
				else if(c instanceof CustomProcessModuleConfigurationComponent)
					((CustomProcessModuleConfigurationComponent)c).setValue(value);
			}
			
			// record values
			if(c instanceof Combo)
				paramsToValues.put(iparam, ((Combo)c).getText());
			else if(c instanceof Text)
				paramsToValues.put(iparam, ((Text)c).getText());
			else if(c instanceof CustomProcessModuleConfigurationComponent)
				paramsToValues.put(iparam, (((CustomProcessModuleConfigurationComponent)c).getValue() == null
					? "" : ((CustomProcessModuleConfigurationComponent)c).getValue()));
		}
	}
	
	/**
	 * Reinitializes controls based on current 
	 * server settings.
	 */
	public void refreshControls()
	{
		// This reloads from the settings, dropping any unsaved edits.
		initializeControls();
	}
	
	/**
	 * Adds listeners to the parameter controls
	 * and to this editor.
	 */
	protected void addListeners()
	{
		if(paramsToControls == null)
			return;
		
		Enumeration myEn = paramsToControls.keys();
		
		Control c = null;
		
		// listen for modifications of each parameter control
		while(myEn.hasMoreElements())
		{		
			c = (Control)myEn.nextElement();
			// Custom components must fire SWT.Modify themselves, or their changes are never
			// recorded or validated.
			c.addListener(SWT.Modify, this);
		}
		addListener(SWT.Resize, this);
	}
	
	/**
	 * Handles certain SWT events:
	 * Modify:  Records the new value and revalidates.
	 * Resize:  Adjusts the layout.
	 */
	public void handleEvent(Event event)
	{
		// obtain wiget and its associated parameter
		Widget w = event.widget;
		// Resize events from this editor itself skip this branch and are handled below.
		if(w instanceof Control && w != this)
		{
			NDSPostProcessorInterfaceParameterInfo iparam = 
				(NDSPostProcessorInterfaceParameterInfo)paramsToControls.get(w);
			
			// is this a text box or a combo?
			String value = null;
			// A custom component's null value is recorded as "", so stored values are never null.
			if(w instanceof Text)
				value = ((Text)w).getText();
			else if(w instanceof Combo)
				value = ((Combo)w).getText();
			else if(w instanceof CustomProcessModuleConfigurationComponent)
				value = (((CustomProcessModuleConfigurationComponent)w).getValue() == null
					? "" : ((CustomProcessModuleConfigurationComponent)w).getValue());
	
			// set this value in the data
			if(value != null)
				paramsToValues.put(iparam, value);
			
			// validate input
			validateInput();
			
			// enable controls
			enableControls();
			
			// notify panel of change
			notifyOfModify(event);
		}
		
		// is it a resize request?
		if((w == this) && (event.type == SWT.Resize))
		{
			// adjust layout.
			internalLayout();
		}
	}
	
	/**
	 * This function changes the width of the 
	 * choice controls to the largest needed 
	 * to display the choices.
	 */
	protected void internalLayout()
	{
		if(paramsToControls != null) {
			// Size each combo box to fit its
			// contents, at least MIN_WIDTH wide.
			Enumeration theEn = paramsToControls.keys();
			Control c = null;
			while(theEn.hasMoreElements()) {
				c = (Control) theEn.nextElement();
				if(c instanceof Combo) {
					GridData theData = 
						new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
							| GridData.VERTICAL_ALIGN_CENTER);
					// Preferred width plus 5, plus 5 more above the minimum. Preferred 80 gives
					// proposed 85 and a hint of 90; preferred 40 gives 45, raised to MIN_WIDTH 50.
					int proposedWidth =
						c.computeSize(-1, -1, true).x + 5;
					if(proposedWidth < MIN_WIDTH) {
						theData.widthHint = MIN_WIDTH;
					}
					else {
						// Add 5 to account for error.
						theData.widthHint = proposedWidth + 5;
					}
					c.setLayoutData(theData);
				}
			}
			// layout(true) is needed for the new width hints to take effect.
			layout(true);
		}
	}
	
	/**
	 * Saves control values to the server settings.
	 */
	public void saveValues()
	{
		if(paramsToValues != null)
		{
			// Only parameters recorded by initializeControls are written; with no parameters this
			// loop is skipped.
			Enumeration myEn = paramsToValues.keys();
		
			NDSPostProcessorInterfaceParameterInfo iparam = null;
			String val = null;
			String fullName = null;
			while(myEn.hasMoreElements())
			{
				// get the value for this parameter
				iparam = (NDSPostProcessorInterfaceParameterInfo)myEn.nextElement();
				// Existing modules keep their positional suffix; anything at or past the module
				// count is named as a new module (plusOne 1).
				val = (String)paramsToValues.get(iparam);
			
				// set the value in the server settings
				if(index < state.getProcessModulesVector().size())
					fullName = ProcessModuleEditorUtil.determineFullName(index,
						iparam, inter.getIsIndexed(), state);
				else
					fullName = ProcessModuleEditorUtil.determineFullName(
						moduleInfos, 
						ProcessModuleEditorUtil.getProcessModuleClass(
							moduleInfos, inter.getName()),
						iparam, inter.getIsIndexed(), state, 1);
			
				// should we remove this parameter?
				if(val.length() == 0 && iparam.removeParameterIfEmpty())
					state.removeProperty(fullName);
				else
					state.setProperty(fullName, val);
			}
		}		
		
		// Additional parameters are written verbatim with no index suffix, after the parameter
		// values, so they overwrite same-named keys. Without process module info there are none.
		Hashtable additionalParams = (inter == null) ? null : inter.getAdditionalParameters();
		if(additionalParams != null)
		{
			Enumeration myEn = additionalParams.keys();
			
			String myParam = null;
			String myValue = null;
			while(myEn.hasMoreElements()) 
			{
				myParam = (String)myEn.nextElement();
				myValue = (String)additionalParams.get(myParam);
				state.setProperty(myParam, myValue);
			}
		}
	}

	/**
	 * Validates input.
	 */
	protected void validateInput()
	{
		// With no parameters, or no validators, the editor is always valid.
		valid = true;
		
		if(paramsToControls != null)
		{
			Enumeration myEn = paramsToControls.keys();
			
			Control c = null;
			NDSPostProcessorInterfaceParameterInfo iparam = null;
			
			// The validators get their own recorded value plus a map of every parameter name to
			// the text its control shows right now.
			Hashtable values = createValueHashtable();
			
			while(myEn.hasMoreElements())
			{
				c = (Control)myEn.nextElement();
				iparam = (NDSPostProcessorInterfaceParameterInfo)paramsToControls.get(c);
				
				if(iparam.getValidator() != null)
				{
					// The && stops evaluation once one validator fails, so later validators are
					// not called.
					valid = valid && 
						iparam.getValidator().validate((String)paramsToValues.get(iparam), values);
				}
			}
		}
	}
	
	/**
	 * Returns the constructed value hashtable, mapping
	 * parameter names to parameter values.
	 * @return the constructed value hashtable, mapping
	 *         parameter names to parameter values.
	 */
	protected Hashtable createValueHashtable()
	{
		Hashtable values = new Hashtable();
		
		if(paramsToControls != null)
		{
			Enumeration myEn = paramsToControls.keys();
			
			Control c = null;
			NDSPostProcessorInterfaceParameterInfo iparam = null;
			
			while(myEn.hasMoreElements())
			{
				c = (Control)myEn.nextElement();
				iparam = (NDSPostProcessorInterfaceParameterInfo)paramsToControls.get(c);
				
				// Keys are bare parameter names without index suffix; if two parameters share a
				// name, one overwrites the other.
				String key = iparam.getParameter();
				String value = null;
				
				if(c instanceof Text)	
					value = ((Text)c).getText();
				else if(c instanceof Combo)
					value = ((Combo)c).getText();
				else if(c instanceof CustomProcessModuleConfigurationComponent)
					value = (((CustomProcessModuleConfigurationComponent)c).getValue() == null
						? "" : ((CustomProcessModuleConfigurationComponent)c).getValue());
	
				values.put(key, value);
			}
		}
			
		return values;
	}

	/**
	 * Enables/disables controls based on 
	 * current state of the editor.
	 */
	protected void enableControls()
	{
		if(paramsToControls == null)
			return;
		
		Enumeration myEn = paramsToControls.keys();
		Hashtable values = createValueHashtable();
		
		Control c = null;
		NDSPostProcessorInterfaceParameterInfo iparam = null;

		while(myEn.hasMoreElements())
		{
			c = (Control)myEn.nextElement();
			iparam = (NDSPostProcessorInterfaceParameterInfo)paramsToControls.get(c);
			
			// Only parameters with a validator are toggled; the rest stay enabled. Disabled
			// controls keep their values and are still saved.
			if(iparam.getValidator() != null)
			{
				boolean enable = iparam.getValidator().enable(
					(String)paramsToValues.get(iparam), values);
				Label l = (Label)paramsToLabels.get(iparam);
				l.setEnabled(enable);
				c.setEnabled(enable);
			}
		}
	}

	/**
	 * Returns whether data in this editor is valid.
	 * @return a boolean indicating whether data in this
	 * editor is valid.
	 */
	public boolean isValid()
	{
		return valid;
	}
}
