/*
 * Describes the window a drill-down opens into: a target name and, when shown as a popup, its size
 * and which browser bars it has. The same fields are written two ways: persistTargetState emits
 * XML attribute text, and persistFeatures builds a comma-separated feature string that
 * persistTargetState embeds as one more attribute. For the editable list it shows only the target
 * name.
 */
package branorel.designer.eclipse.editors.layout.states;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;

public class TargetableElementState extends EditableListItem {
  /**
   * Marker for an unset width; size checks use > -1, so any negative width or height is left out
   * of both outputs.
   */
  public static final int NO_WIDTH = -1;
  public static final int NO_HEIGHT = -1;
  
  protected String target = null;
  protected boolean asPopup = false;
  protected int height = NO_HEIGHT;
  protected int width = NO_WIDTH;
  protected boolean addressBar = false;
  protected boolean resizable = false;
  protected boolean scrollBars = false;
  protected boolean menuBar = false;
  protected boolean statusBar = false;
  protected boolean toolBar = false;
  
  public TargetableElementState() {
    
  }
  
  public TargetableElementState(Object item) {
    super(item);
  }

  public TargetableElementState(Object item, boolean removeable) {
    super(item, removeable);
  }
  

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.widgets.EditableListItem#getLabel()
   */
  public String getLabel() {
    // The target name serves as both the label and the only column of getLabelArray.
    return target;
  }

  /* (non-Javadoc)
   * @see branorel.designer.eclipse.widgets.EditableListItem#getLabelArray()
   */
  public String[] getLabelArray() {
    return new String[] {this.target};
  }

  public void setTarget(String target) {
    this.target = target;
  }
  public String getTarget() {
    return this.target;
  }
  
  public void setHeight(int height) {
    this.height = height;
  }
  public int getHeight() {
    return this.height;
  }
  
  public void setWidth(int width) {
    this.width = width;
  }
  public int getWidth() {
    return this.width;
  }
  
  public void setAddressBar(boolean addressBar) {
    this.addressBar = addressBar;
  }
  public boolean getAddressBar() {
    return this.addressBar;
  }
  
  
  public void setMenuBar(boolean menuBar) {
    this.menuBar = menuBar;
  }
  public boolean getMenuBar() {
    return this.menuBar;
  }
  
  public void setScrollBars(boolean scrollBars) {
    this.scrollBars = scrollBars;
  }
  public boolean getScrollBars() {
    return this.scrollBars;
  }
  
  public void setStatusBar(boolean statusBar) {
    this.statusBar = statusBar;
  }
  public boolean getStatusBar() {
    return this.statusBar;
  }
  
  public void setToolBar(boolean toolBar) {
    this.toolBar = toolBar;
  }
  public boolean getToolBar() {
    return this.toolBar;
  }
  
  public void setResizable(boolean resizable) {
    this.resizable = resizable;
  }
  public boolean getResizable() {
    return this.resizable;
  }
  
  public void setAsPopup(boolean asPopup) {
    this.asPopup = asPopup;
  }
  public boolean getAsPopup() {
    return this.asPopup;
  }
  
  /**
   * Built from the no-argument constructor, then every option, the target and the removeable flag
   * are copied over by setter.
   */
  public Object clone() {
    TargetableElementState ret = new TargetableElementState();
    ret.setAddressBar(this.addressBar);
    ret.setAsPopup(this.asPopup);
    ret.setHeight(this.height);
    ret.setMenuBar(this.menuBar);
    ret.setRemoveable(this.removeable);
    ret.setResizable(this.resizable);
    ret.setScrollBars(this.scrollBars);
    ret.setStatusBar(this.statusBar);
    ret.setTarget(this.target);
    ret.setToolBar(this.toolBar);
    ret.setWidth(this.width);
    return ret;
  }
  
  /**
   * Returns "" unless asPopup. Width and height come first when set, and each later entry gets a
   * comma only if something precedes it, so with no size and every bar off the result is
   * "location=no,menubar=no,resizable=no,scrollbars=no,status=no,toolbar=no", and with width 400
   * it starts "width=400,location=no".
   */
  public String persistFeatures() {
    if(!this.asPopup) return "";
    
    StringBuffer sb = new StringBuffer();
    if(this.width > -1) {
      sb.append("width="+this.width);
    }
    if(this.height > -1) {
      sb.append((sb.length() > 0? ",":"")+"height="+this.height);
    }
    sb.append((sb.length() > 0? ",":"")+"location="+(this.addressBar? "yes" : "no"));
    sb.append((sb.length() > 0? ",":"")+"menubar="+(this.menuBar? "yes" : "no"));
    sb.append((sb.length() > 0? ",":"")+"resizable="+(this.resizable? "yes" : "no"));
    sb.append((sb.length() > 0? ",":"")+"scrollbars="+(this.scrollBars? "yes" : "no"));
    sb.append((sb.length() > 0? ",":"")+"status="+(this.statusBar? "yes" : "no"));
    sb.append((sb.length() > 0? ",":"")+"toolbar="+(this.toolBar? "yes" : "no"));
    return sb.toString();
  }
  /**
   * Returns only attribute text, each attribute led by a space, with no tag around it, so it goes
   * inside an element built elsewhere. The target is passed through LayoutEditorState.encode; the
   * popup attributes appear only when asPopup is true.
   */
  public String persistTargetState() {
    StringBuffer sb = new StringBuffer();
    if(this.target != null) {
      sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow")+"=\""+LayoutEditorState.encode(this.target)+"\"");
    }
    if(this.asPopup) {
      sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.aspopup")+"=\""+this.asPopup+"\"");
    
      // Within the popup branch, sizes are written only when set and each bar flag only when true,
      // so a false flag is recorded by absence; the features attribute after them restates all of
      // them, including the no values.
      if(this.width > -1) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.width")+"=\""+this.width+"\"");
      }
      if(this.height > -1) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.height")+"=\""+this.height+"\"");
      }
      if(this.addressBar) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.location")+"=\""+this.addressBar+"\"");
      }
      if(this.menuBar) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.menubar")+"=\""+this.menuBar+"\"");
      }
      if(this.resizable) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.resizable")+"=\""+this.resizable+"\"");
      }
      if(this.scrollBars) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.scrollbars")+"=\""+this.scrollBars+"\"");
      }
      if(this.statusBar) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.status")+"=\""+this.statusBar+"\"");
      }
      if(this.toolBar) {
        sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.toolbar")+"=\""+this.toolBar+"\"");
      }
        
      sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.drilldown.targetwindow.features")+"=\""+this.persistFeatures()+"\"");
    }
    return sb.toString();
  }
  
  /**
   * Copies size, bar and resizable options and the removeable flag onto item, leaving item's
   * target and asPopup as they were; a null item is ignored.
   */
  public void setFeaturesProperties(TargetableElementState item) {
    if(null == item) return;
    item.setAddressBar(this.addressBar);
    item.setHeight(this.height);
    item.setMenuBar(this.menuBar);
    item.setRemoveable(this.removeable);
    item.setResizable(this.resizable);
    item.setScrollBars(this.scrollBars);
    item.setStatusBar(this.statusBar);
    item.setToolBar(this.toolBar);
    item.setWidth(this.width);
  }
}
