/*
 * Static helpers that find process module infos in a hashtable whose values are either class name
 * strings or module info objects, and that build the property names under which a module's
 * parameters are stored. For indexed modules the name gets a numeric suffix that counts modules of
 * the same class in the state's process module list. Class names are compared after
 * getProperClassName has qualified them.
 */
package branorel.designer.eclipse.editors.data.processmoduleactions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.api.NDSPostProcessorInterfaceInfo;
import branorel.server.api.NDSPostProcessorInterfaceParameterInfo;

public class ProcessModuleEditorUtil 
{
	/**
	 * Casts each value in turn; string values throw ClassCastException and are skipped, so only
	 * info objects can match. Returns null when name is null or nothing matches.
	 */
	public static NDSPostProcessorInterfaceInfo getModuleInfo(Hashtable moduleInfos, String name)
	{
		if(name == null)
			return null;
			
		Enumeration myEn = moduleInfos.elements();
		NDSPostProcessorInterfaceInfo temp = null;
		while(myEn.hasMoreElements())
		{
			try
			{
				temp = (NDSPostProcessorInterfaceInfo)myEn.nextElement();
				if(name.equals(temp.getName()))
					return temp;
			}
			catch(ClassCastException e)
			{
				// values that are not module infos are skipped
			}
		}
		
		return null;
	}
	
	public static String getModule(Hashtable moduleInfos, NDSPostProcessorInterfaceInfo temp)
	{
		if(temp == null)
			return null;
			
		Enumeration myEn = moduleInfos.keys();
		String key = null;
		while(myEn.hasMoreElements())
		{
			key = (String)myEn.nextElement();
			// Compares by identity, so only the very object stored in the table matches, not an
			// equal copy.
			if(temp == moduleInfos.get(key))
				return key;
		}
		
		return null;
	}

	public static String getProcessModuleClass(Hashtable moduleInfos, String name)
	{
		String key = null;
		Object value = null;
		
		// check hashtable to see
		// if object is hashed by its class or
		// whether it is hashed by its name.
		Enumeration myEn = moduleInfos.keys();
		while(myEn.hasMoreElements())
		{
			key = (String)myEn.nextElement();
			value = moduleInfos.get(key);
			
			// A string value that equals name returns that value, which is name itself; a matching
			// info object returns its key instead.
			if((value instanceof String) && (((String)value).equals(name)))
			{
				return (String)value;
			}
			else if((value instanceof NDSPostProcessorInterfaceInfo) 
				&& (((NDSPostProcessorInterfaceInfo)value).getName().equals(name)))
			{
				return key;
			}
		}
		
		return null;
	}
	
	/**
	 * Counts every module in the list with the same class, then adds plusOne. Example: two modules
	 * of that class already listed and plusOne 1 give the parameter name plus "3". Non-indexed
	 * modules get the bare parameter name.
	 */
	public static String determineFullName(Hashtable moduleInfos, String processClass,
		NDSPostProcessorInterfaceParameterInfo iparam, boolean isIndexed, 
		DataEditorState state, int plusOne)
	{
		Vector processModules = state.getProcessModulesVector();
		int count = 0,  
			j = 0;
		String temp = null;
		
		for(j = 0; j < processModules.size(); j++)
		{
			temp = (String)(processModules.elementAt(j));
			temp = getProperClassName(temp);
			if(getProperClassName(processClass).equals(temp))
				count++;
		}
		
		return iparam.getParameter() + (isIndexed ? (count + plusOne) + "" : "");
	}
	
	public static String determineFullName(int processModuleIdx,
		NDSPostProcessorInterfaceParameterInfo iparam, boolean isIndexed, 
		DataEditorState state)
	{
		return determineFullName(processModuleIdx, iparam, isIndexed, state, 0);
	}
	
	public static String determineFullName(int processModuleIdx,
		NDSPostProcessorInterfaceParameterInfo iparam, boolean isIndexed,
		DataEditorState state, int plusOne)
	{
		Vector processModules = state.getProcessModulesVector();
		String processModule = getProperClassName(
			(String)processModules.elementAt(processModuleIdx));
		// Starts at 1 and counts only earlier entries of the same class. Example: list [A, B, A],
		// index 2, plusOne 0 gives suffix 2.
		int count = 1,
			j = 0;
		String temp = null;
		
		for(j = 0; j < processModuleIdx; j++)
		{
			temp = getProperClassName((String)processModules.elementAt(j));
			if(processModule.equals(temp))
				count++;
		}
		
		return iparam.getParameter() + (isIndexed ? (count + plusOne) + "" : "");
	}
	
	public static String getProperClassName(String processModule)
	{
		// A null argument throws NullPointerException here. Names without a dot get the resource
		// prefix prepended, so a short name and its prefixed form compare equal.
		String properProcessModule = processModule.toString();
		if(properProcessModule.indexOf('.') == -1)
		{
			properProcessModule = DesignerResources.getString("ProcessModulesGroup.prefix") 
				+ properProcessModule;
		}
		return properProcessModule;
	}
}
