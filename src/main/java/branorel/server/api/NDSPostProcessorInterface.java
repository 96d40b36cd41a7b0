/*
 * A module has one entry point, process, which receives the table as rows of cells along with the
 * data file's settings, returns a table and may throw to report failure.
 */
package branorel.server.api;

import java.util.Hashtable;

/**
 * A process module: reworks the data of a data source after its plug-in has loaded it. A data file
 * names its modules (class names) in its processModules key, a comma list; the server runs them in
 * that order, each given the data file's settings. The module's description for the designer is
 * the class of the same name plus "Info" (NDSPostProcessorInterfaceInfo).
 */
public interface NDSPostProcessorInterface {

	Object[][] process(Object[][] data, Hashtable parameters) throws Exception;
}
