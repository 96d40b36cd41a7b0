package branorel.designer.eclipse.editors.layout.event;

/** 	
 * Drop event that needs a new row at the given row index.
 */
public class NewRowEvent extends DropEvent {
	protected int curRow = -1;
	
	/**
	 * Reads drop.type directly, so an unset type stays -1. drop must not be null.
	 */
	public NewRowEvent(int row, DropEvent drop) {
		super(drop.type, drop.getData(), drop.getComponent());
		setRow(row);
	}
	
	public int getRow() {
		return curRow;	
	}
	
	public void setRow(int row) {
		curRow = row;	
	}
}
