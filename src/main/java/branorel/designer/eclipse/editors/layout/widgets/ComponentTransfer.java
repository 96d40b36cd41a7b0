package branorel.designer.eclipse.editors.layout.widgets;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.internal.ole.win32.COM;
import org.eclipse.swt.internal.ole.win32.FORMATETC;
import org.eclipse.swt.internal.ole.win32.IDataObject;
import org.eclipse.swt.internal.ole.win32.STGMEDIUM;
import org.eclipse.swt.internal.win32.TCHAR;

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

	/**
	 * Converts a String into a global memory text handle.
	 */
	public void javaToNative (Object object, TransferData transferData) {
		if (object != null && object instanceof String) {
			if (isSupportedType(transferData)) {
				// The final argument adds a null terminator, and byteCount includes it. Example:
				// "abc" with 2-byte chars gives 4 * 2 = 8 bytes.
				TCHAR buffer = new TCHAR (0, (String) object, true);
				int byteCount = buffer.length() * TCHAR.sizeof;
				int ptr = COM.GlobalAlloc (COM.GMEM_FIXED | COM.GMEM_ZEROINIT, byteCount);
				COM.MoveMemory (ptr, buffer, byteCount);
				transferData.stgmedium = new STGMEDIUM();
				transferData.stgmedium.tymed = COM.TYMED_HGLOBAL;
				transferData.stgmedium.unionField = ptr;
				// A zero release pointer leaves freeing of the global block to the receiver.
				transferData.stgmedium.pUnkForRelease = 0;
				transferData.result = COM.S_OK;
				return;
			}
			transferData.stgmedium = new STGMEDIUM();
			// This is reached with a String whose type is not supported; any non-String gets
			// E_FAIL below.
			transferData.result = -2147221399;	// DV_E_TYMED
			return;
		}
		transferData.result = -2147467259;	// E_FAIL
	}
	
	/**
	 * Reads a String from the global memory text handle.
	 */
	public Object nativeToJava (TransferData transferData) {
		if (isSupportedType(transferData) && transferData.pIDataObject != 0) {
			IDataObject data = new IDataObject (transferData.pIDataObject);
			data.AddRef();
			FORMATETC formatetc = transferData.formatetc;
			STGMEDIUM stgmedium = new STGMEDIUM();
			stgmedium.tymed = COM.TYMED_HGLOBAL;
			transferData.result = data.GetData (formatetc, stgmedium);
			data.Release();
			if (transferData.result != COM.S_OK) return null;
			int hMem = stgmedium.unionField;
			int byteCount = COM.GlobalSize(hMem);
			// Rounds down to whole characters. Example: a 9-byte block with 2-byte chars gives 8
			// bytes, which is 4 chars.
			byteCount = (byteCount / TCHAR.sizeof) * TCHAR.sizeof;
			TCHAR buffer = new TCHAR(0, byteCount / TCHAR.sizeof);
			int ptr = COM.GlobalLock(hMem);
			COM.MoveMemory(buffer, ptr, byteCount);
			COM.GlobalUnlock(hMem);
			COM.GlobalFree(hMem);
			// strlen stops at the first null, so the terminator and any zero padding are dropped.
			return buffer.toString(0, buffer.strlen());
		}
		transferData.result = -2147467259;	// E_FAIL
		return null;
	}

	protected int[] getTypeIds() {
		// The clipboard format follows COM.IsUnicode, so it matches the TCHAR width used when
		// converting.
		return new int[] {COM.IsUnicode ? COM.CF_UNICODETEXT : COM.CF_TEXT};
	}

	protected String[] getTypeNames() {
		return new String[] {COM.IsUnicode ? "CF_UNICODETEXT" : "CF_TEXT"};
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
