/*
 * Describes one editable setting: the data file key it writes, its labels, the editor kind that
 * the type constant picks, the choices and default, and an optional validator that checks a value
 * and enables the field against all current values.
 */
package branorel.server.api;

import java.util.Hashtable;

/**
 * One setting of a process module, as the designer's module editor shows it.
 */
public interface NDSPostProcessorInterfaceParameterInfo {

	/** Free text. */
	int TEXT = 0;
	/** One of getOptionValues(). */
	int CHOICE = 1;
	/** Edited by a custom component (NDSPostProcessorInterfaceParameterInfoV2). */
	int CUSTOM = 2;

	/** The data file key. */
	String getParameter();

	String getDisplayName();

	String getDescription();

	int getType();

	String[] getOptionValues();

	String getDefaultValue();

	boolean removeParameterIfEmpty();

	/** May be null. */
	Validator getValidator();

	/** Checks a value, and tells whether the setting can be edited, given all the module's values. */
	interface Validator {

		boolean validate(String value, Hashtable allValues);

		boolean enable(String value, Hashtable allValues);
	}
}
