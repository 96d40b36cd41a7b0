package branorel.server.api;

/**
 * A process module setting with its own editor component.
 */
public interface NDSPostProcessorInterfaceParameterInfoV2 extends NDSPostProcessorInterfaceParameterInfo {

	/**
	 * The class of the editor component for the given toolkit ("SWT"); for the designer a
	 * CustomProcessModuleConfigurationComponent with a (Composite, int) constructor.
	 */
	String getCustomConfigurationClass(String toolkit);
}
