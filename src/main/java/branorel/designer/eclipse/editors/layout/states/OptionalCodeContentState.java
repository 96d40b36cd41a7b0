/*
 * Holds a piece of code text plus an optional types string and writes them as one self-closing XML
 * element whose tag and attribute names are looked up from DesignerResources; clone and the
 * two-argument constructor carry both values across.
 */
package branorel.designer.eclipse.editors.layout.states;

import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.resources.DesignerResources;

public class OptionalCodeContentState implements PersistableComponent {
  private String text = null;
  private String types = null;
  
    
  public Object clone() {
    return new OptionalCodeContentState(this.text, this.types);
  }
  
  public OptionalCodeContentState() {
    
  }

  public OptionalCodeContentState(String text, String types) {
    this.setText(text);
    this.setTypes(types);
  }
  
  /**
   * The types attribute appears only when types is non-null, while the value attribute is always
   * written with text passed through LayoutEditorState.encode; the output ends with " />" and a
   * newline.
   */
  public String persistComponent() {
    StringBuffer sb = new StringBuffer();
    sb.append("<"+ DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.content")+"");
    if(this.types != null) {
      sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.types")+"=\""+this.types+"\"");
    }
    sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.optionalcode.value")+"=\""+LayoutEditorState.encode(this.text)+"\"");
    sb.append(" />\n");
    return sb.toString();
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getTypes() {
    return types;
  }

  public void setTypes(String types) {
    this.types = types;
  }
}
