/*
 * Holds a tabbed frame's style class, row count and ordered array of tab elements, which
 * addElement grows one slot at a time; setElements and getElements pass the array reference
 * itself, not a copy.
 */
package branorel.designer.eclipse.editors.layout.states;

public class TabbedFrameState {
  protected String styleClass = null;
  protected int rows = 0;
  
  protected TabFrameElementState[] elements = null;
  
  public String getStyleClass() {
    return styleClass;
  }
  
  public int getRows() {
    return rows;
  }
  
  public void setStyleClass(String styleClass) {
    this.styleClass = styleClass;
  }
  
  public void setRows(int rows) {
    this.rows = rows;
  }
  
  public TabFrameElementState[] getElements() {
    return elements;
  }
  
  public void setElements(TabFrameElementState[] elements) {
    this.elements = elements;
  }
  
  /**
   * Null is ignored; otherwise an array one longer is filled by copy and the element goes in the
   * last slot, so two tabs become three with the new one at index 2.
   */
  public void addElement(TabFrameElementState element) {
    if(element == null) return;
    if(this.elements == null) {
      this.elements = new TabFrameElementState[] {element};
      return;
    } else {
      TabFrameElementState[] temp = new TabFrameElementState[this.elements.length + 1];
      System.arraycopy(this.elements, 0, temp, 0, this.elements.length);
      this.elements = temp;
    }
    this.elements[this.elements.length - 1] = element;
  }
}
