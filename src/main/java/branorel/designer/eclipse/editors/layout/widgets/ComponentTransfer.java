package branorel.designer.eclipse.editors.layout.widgets;

import java.nio.charset.StandardCharsets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * An internal drag transfer used for components moving over a composite.
 * It transfers a text string and keeps a reference to the dragged component.
 */
public class ComponentTransfer extends ByteArrayTransfer {
	
	/**
	 * One shared instance lets the drop side read the component that the drag side stored.
	 */
	private static ComponentTransfer instance = new ComponentTransfer();

	protected GraphicalComponent draggedComp = null;

	public static ComponentTransfer getInstance () {
		return instance;
	}

	private static final String TYPE_NAME = "branorel-component";
	private static final int TYPE_ID = registerType(TYPE_NAME);

	/**
	 * Converts a String into its UTF-8 bytes.
	 */
	public void javaToNative (Object object, TransferData transferData) {
		if (object instanceof String && isSupportedType(transferData)) {
			super.javaToNative(((String) object).getBytes(StandardCharsets.UTF_8), transferData);
		}
	}
	
	/**
	 * Reads a String from its UTF-8 bytes.
	 */
	public Object nativeToJava (TransferData transferData) {
		byte[] bytes = (byte[]) super.nativeToJava(transferData);
		return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
	}

	protected int[] getTypeIds() {
		return new int[] {TYPE_ID};
	}

	protected String[] getTypeNames() {
		return new String[] {TYPE_NAME};
	}

	/**
	 * The reference is never cleared here; it stays until the next call replaces it.
	 */
	public void setDraggedComponent(GraphicalComponent c) {
		draggedComp = c;
	}

	public GraphicalComponent getDraggedComponent() {
		return draggedComp;
	}

}
