/*
 * Describes one tab of a tabbed frame: its label, the page URL it shows, whether it is the default
 * tab and whether it is preloaded. It acts as an EditableListItem, supplying a one-line label and
 * three display columns, and as a PersistableComponent, writing itself as one self-closing XML
 * element.
 */
package branorel.designer.eclipse.editors.layout.states;

import branorel.designer.eclipse.editors.layout.widgets.PersistableComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableListItem;

public class TabFrameElementState extends EditableListItem implements PersistableComponent {
  protected String tabLabel = null;
  protected boolean defaultTab = false;
  protected String pageURL = null;
  protected boolean preloadTab = true;
  
  public TabFrameElementState() {
    super(null, true);
  }

  public TabFrameElementState(String tabLabel, String pageURL) {
    this(tabLabel, pageURL, false);
  }
  
  public TabFrameElementState(String tabLabel, String pageURL, boolean defaultTab) {
    this(tabLabel, pageURL, defaultTab, true);
  }
  
  /**
   * The shorter constructors chain here, with defaultTab false and preloadTab true unless given.
   */
  public TabFrameElementState(String tabLabel, String pageURL, boolean defaultTab, boolean preloadTab) {
    super(null, true);
    this.setTabLabel(tabLabel);
    this.setPageURL(pageURL);
    this.setDefaultTab(defaultTab);
    this.setPreloadTab(preloadTab);
  }
  
  public String getTabLabel() {
    return tabLabel;
  }
  public void setTabLabel(String tabLabel) {
    this.tabLabel = tabLabel;
  }
  public boolean getDefaultTab() {
    return defaultTab;
  }
  public void setDefaultTab(boolean defaultTab) {
    this.defaultTab = defaultTab;
  }
  public boolean getPreloadTab() {
    return preloadTab;
  }
  public void setPreloadTab(boolean preloadTab) {
    this.preloadTab = preloadTab;
  }

  public String getPageURL() {
    return pageURL;
  }

  public void setPageURL(String pageURL) {
    this.pageURL = pageURL;
  }

  /**
   * Label and URL are joined by string concatenation, so a tab "Home" at "home.html" reads
   * "Home(home.html)", and a null label shows as "null".
   */
  public String getLabel() {
    return getTabLabel()+"("+getPageURL()+")";
  }

  /**
   * Columns are label, URL and preload as "true" or "false"; the default-tab flag is not among
   * them.
   */
  public String[] getLabelArray() {
    return new String[] {getTabLabel(), getPageURL(), String.valueOf(getPreloadTab())};
  }
  
  /**
   * Label and URL attributes are written only when non-null and pass through
   * LayoutEditorState.encode; preload and default are always written as literal true or false.
   */
  public String persistComponent() {
    StringBuffer sb = new StringBuffer();
    sb.append("<"+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement")+"");
    if(this.getTabLabel() != null) {
      sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.label")+"=\""+LayoutEditorState.encode(this.getTabLabel())+"\"");
    }
    if(this.getPageURL() != null) {
      sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.url")+"=\""+LayoutEditorState.encode(this.getPageURL())+"\"");
    }
    sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.preload")+"=\""+this.getPreloadTab()+"\"");
    sb.append(" "+DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.tabframeelement.default")+"=\""+this.getDefaultTab()+"\"");
    sb.append(" />\n");
    return sb.toString();
  }

  /**
   * The copy goes through the four-argument constructor, so it starts from the same super(null,
   * true) call as any new tab.
   */
  public Object clone() {
    return new TabFrameElementState(this.getTabLabel(), this.getPageURL(), this.getDefaultTab(), this.getPreloadTab());
  }
}
