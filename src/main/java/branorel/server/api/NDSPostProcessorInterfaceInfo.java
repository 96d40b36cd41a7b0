/*
 * Metadata the designer reads to list and configure a module: display name and description,
 * whether it may repeat, one descriptor for each setting, and fixed settings to write alongside.
 */
package branorel.server.api;

import java.util.Hashtable;

/**
 * Describes a process module to the designer: its name, what it does, and the settings it reads
 * from the data file. The designer makes one through the public no-argument constructor of the
 * class named after the module plus "Info".
 */
public interface NDSPostProcessorInterfaceInfo {

	String getName();

	String getDescription();

	/** True when the module may be used more than once; its settings then get the occurrence number (1-based). */
	boolean getIsIndexed();

	NDSPostProcessorInterfaceParameterInfo[] getParameters();

	/** Fixed settings written into the data file with the module. */
	Hashtable getAdditionalParameters();
}
