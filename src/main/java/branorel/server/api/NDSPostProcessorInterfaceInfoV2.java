package branorel.server.api;

/**
 * A process module description that also names where the module belongs in the designer's list.
 */
public interface NDSPostProcessorInterfaceInfoV2 extends NDSPostProcessorInterfaceInfo {

	/** May be null. */
	String getCategory();

	/** May be null. */
	String getSubCategory();
}
