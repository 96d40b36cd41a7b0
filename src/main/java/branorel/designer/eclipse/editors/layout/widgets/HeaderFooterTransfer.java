/*
 * Gives the header and footer palette drag its own transfer type. The single instance reports only
 * that type's id and name, and inherits the data conversion from ComponentTransfer.
 */
package branorel.designer.eclipse.editors.layout.widgets;

/**
 * The drag transfer of the header and footer palette entries. It carries the entry's text like
 * ComponentTransfer, under a type of its own, so that only drop targets that allow header and
 * footer drops accept it.
 */
public class HeaderFooterTransfer extends ComponentTransfer {

	private static final String TYPE_NAME = "branorel-headerfooter";
	/**
	 * registerType maps the name to the platform's type id.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);

	/**
	 * Static fields initialise in the order they are declared, so TYPE_NAME and TYPE_ID are set
	 * before this instance is created.
	 */
	private static HeaderFooterTransfer instance = new HeaderFooterTransfer();

	public static HeaderFooterTransfer getInstance () {
		return instance;
	}

	protected int[] getTypeIds() {
		return new int[] {TYPE_ID};
	}

	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}
}
