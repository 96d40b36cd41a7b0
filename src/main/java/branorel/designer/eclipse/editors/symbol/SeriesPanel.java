/*
 * Keeps a tab folder in step with a chart's vector of sets. Each set at position i has one SetTab
 * in tabs and one CTabItem labelled getSetName() followed by i+1. setSeries reuses tabs by
 * position, creates any that are missing and disposes extra ones. addSet appends a set and its
 * tab. updateSet writes a tab's data back. The close adapter removes a set, shifts its style and
 * renumbers the tabs. After each change applyStyles joins the per-set styles again, either under
 * every name in styleNames or into a single bean handed to setStyle.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.Hashtable;
import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFSet;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * Provides base class for dealing series tab folder.
 * Its inheriting class need to implement makeTab(), setStyle(),
 * getSymbolSeries(), and handleEvent(Event) of Listener.
 */
public abstract class SeriesPanel extends ChartGroup implements Listener {
    /**
     * SetTab objects in folder order, so element i edits set element i and has getIndex() i+1. It
     * is created lazily by the first setSeries or addSet.
     */
    Vector tabs = null;
    String[] styleNames = null;
    
    /**
     * These are the smallest size resize gives the enclosing ScrolledComposite.
     */
    protected static int MIN_WIDTH = 966;
    protected static int MIN_HEIGHT = 335;

    public SeriesPanel(Composite parent, ChartEditorState ces) {
        super( parent, ces);
    }

    // A group of subclass-specific methods that must be implemented
    public abstract SetTab makeTab(CTabFolder parent, int style, int index, ChartEditorState ces);
    /**
     * Prefix of the tab labels; the set index is appended to it
     */
     public String getSetName(){
         return "Set ";
     }

    public void setSeries(NFGraph graph, NFVector set, Object style, CTabFolder tabFolder) {
        setSeries(graph, set, style, tabFolder, null);
    }
    /*
     * Sets all the tabs up for the given set.  Reuses the existing tabs.
     */
    public void setSeries(NFGraph graph, NFVector set, Object style, CTabFolder tabFolder, String[] styleNames) {
      this.styleNames = styleNames;
        try {
            // An empty or null set leaves the folder and tabs as they are.
            if (set == null || set.size() < 1)
              return;

            if (tabs == null)
                tabs = new Vector();

            tabFolder.setMinimumCharacters(5);
            
            // New tabs move the selection to the last one created; otherwise the current selection
            // is kept and clamped below.
            int selection = tabFolder.getSelectionIndex();
            
            // An NFStyleBean style is split across the sets. A Hashtable style with names is split
            // once for each name.
            if( style instanceof NFStyleBean )
              StylesUtil.styleVectorSplit( set, (NFStyleBean)style );
            if( style instanceof Hashtable && styleNames !=null ){
              for(int i=0; i<styleNames.length; i++){
                StylesUtil.styleVectorSplit( set, styleNames[i] );
              }
            }

            for (int i = 0; i < set.size(); i++) {
                SetTab tab;
                // Existing tabs are reused by position and only filled with new values, so
                // rebuilding keeps the widgets and their listeners.
                if (i < tabs.size()) {
                    tab = (SetTab) tabs.elementAt(i);
                } else {
                  // Histogram tabs are created without SWT.CLOSE, so the folder offers no close
                  // button for their sets.
                  CTabItem item = new CTabItem(tabFolder, 
                      ces.getChart().getType()==NFGraph.HISTOGRAM?
                          SWT.BORDER : (SWT.BORDER | SWT.CLOSE)); //chart type 21 gets no close button
                    int index = i + 1;
                    String label = getSetName() + index;
                    item.setText(label);
                    item.setToolTipText(label);
                    tab = makeTab(tabFolder, 0, index, ces);
                    tabs.addElement(tab);
                    item.setControl(tab);
                    tab.addListener(SWT.Modify, this);
                    // index is 1-based, so the selection, which is 0-based, points at the newest
                    // tab.
                    selection = index - 1;
                }                
                // Elements that are vectors go to the set overload, and color-table tabs also get
                // the enableColorTable decision. Other elements go to the element overload.
                if( set.elementAt(i) instanceof NFVector ) {
                  if( tab instanceof ColorTableSettableTab )
                    ((ColorTableSettableTab)tab).setValues(graph, (NFVector) set.elementAt(i), enableColorTable( i ));
                  else
                    tab.setValues(graph, (NFVector) set.elementAt(i));
                }else
                  tab.setValues(graph, (NFBaseClass) set.elementAt(i));
            }

            // Surplus tabs are dropped from the end, both from tabs and from the folder. For
            // example, 4 tabs and 2 sets remove items 3 and then 2.
            if (tabs.size() > set.size()) {
                for (int i = tabs.size() - 1; i >= set.size(); i--) {
                    tabs.removeElementAt(i);
                    tabFolder.getItem(i).dispose();
                }
            }

            // If tabs were removed the selection may point past the end. With 2 tabs left and
            // selection 3, it becomes 1.
            if (selection >= tabs.size()) {
                selection = tabs.size() - 1;
            }

            tabFolder.setSelection(selection);
            tabFolder.showItem(tabFolder.getItem(selection));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
    
    /*
     * Add a set of NFSeries or NFAreas to the current tabs.
     */
    public void addSet(NFGraph graph, Class set_class, NFVector set, CTabFolder tabFolder) {
        try {
          // The new set is named from its class and the existing sets before it is appended.
          NFSet newSet = Util.createStandardNamedSet(set_class, set);

          set.addElement(newSet);
          
            CTabItem item = new CTabItem(tabFolder, SWT.BORDER | SWT.CLOSE);
            if (tabs == null)
                tabs = new Vector();
            
            // tabs.size() + 1 before the add is the new tab's 1-based position, which matches the
            // set just appended while tabs and set are in step.
            SetTab tab = makeTab(tabFolder, 0, tabs.size() + 1, ces);

            if( tab instanceof ColorTableSettableTab )
              ((ColorTableSettableTab)tab).setValues(graph, newSet, enableColorTable( tabs.size() + 1 ));
            else
              tab.setValues(graph, newSet);
            // Defaults go in after the values are loaded, so a subclass can override them.
            tab.setToDefaults();

            tab.addListener(SWT.Modify, this);
            item.setControl(tab);
            // The Dispose of the item is also routed to this panel's handleEvent.
            item.addListener(SWT.Dispose, this);
            tabs.add(tab);
            String label = getSetName() + (tabs.size());
            item.setText(label);
            item.setToolTipText(label);
            tabFolder.setSelection(tabs.size() - 1);
            applyStyles();
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
    }
    
    /*
     * Add a set of NFSeries or NFAreas to the current tabs.
     */
    public SetTab addSet(NFGraph graph, NFBaseClass single, NFVector set, CTabFolder tabFolder) {
      // On a RuntimeException the element may already be in set, but null is returned.
      SetTab tab = null;
        try {
          set.addElement(single);
          
            CTabItem item = new CTabItem(tabFolder, SWT.BORDER | SWT.CLOSE);
            if (tabs == null)
                tabs = new Vector();
            tab = makeTab(tabFolder, 0, tabs.size() + 1, ces);
            tab.setValues(graph, single);
            tab.addListener(SWT.Modify, this);
            item.setControl(tab);
            item.addListener(SWT.Dispose, this);
            tabs.add(tab);
            // The folder's parent is laid out again right after the new tab is added.
            tabFolder.getParent().layout();
            String label = getSetName() + (tabs.size());
            item.setText(label);
            item.setToolTipText(label);
            tabFolder.setSelection(tabs.size() - 1);       
            // The combined style of all elements is joined and passed to setStyle.
            setStyle(StylesUtil.styleVectorJoin(set, getStylePath()));
            return tab;
        } catch (RuntimeException e) {
          e.printStackTrace();
        }
        return null;
    }

    protected void resize(CTabFolder tabFolder) {
      Composite myGroup = tabFolder.getParent();
      // Climbs parents until it reaches a ScrolledComposite, so the folder must sit inside one.
      while (!(myGroup instanceof ScrolledComposite)) {
        myGroup = myGroup.getParent();
      }
      // SWT.DEFAULT gives the preferred size, raised to the minimums. For example,
      // 800x400 becomes 966x400.
      Point size = myGroup.computeSize(SWT.DEFAULT,SWT.DEFAULT);
      if(size.x < MIN_WIDTH) size.x = MIN_WIDTH;
      if(size.y < MIN_HEIGHT) size.y = MIN_HEIGHT;
      
      myGroup.setSize(size);
      layoutChildren(myGroup);
    }

    /**
     * Lays out depth first: each child Composite's subtree, then the child, and finally comp,
     * which is also redrawn.
     */
    protected void layoutChildren(Composite comp){
      Control[] children = comp.getChildren();
      for(int i=0;i<children.length;i++){
        if(children[i] instanceof Composite){
          layoutChildren((Composite)children[i]);
          ((Composite)children[i]).layout(true);
        }
      }
      comp.layout(true);
      comp.redraw();
    }
    

    public abstract void setStyle(NFStyleBean style);
    
    public abstract NFVector getSymbolSeries();

    public void updateSet(NFVector series, SetTab tab){
        // Tab indices are 1-based. If the first element is a vector the tab's set replaces the
        // element; otherwise its single element does. Standard names are then reset and styles
        // joined again.
        int setIndex = tab.getIndex() - 1;
        if(series.elementAt(0) instanceof NFVector){
          series.setElementAt(tab.getSet(), setIndex);
        }else{
          series.setElementAt(tab.getElement(), setIndex);
        }
        Util.resetStandardSetNames(series);
        
        applyStyles();
    }

    protected boolean enableColorTable(int setIndex){ return true; }
    
    /**
     * Parses the integer appended to the end of a string that occurs
     * after the last non-digit character. For example, given "Series3", will return 3.
     * @param name
     * @return index, -1 if failed to parse out an integer
     */
    private int parseSetIndex(String name){
        int length = name.length();
        int index = -1;
        // Scans back over trailing digits only. For "Line Set 12" the index stops at the '1', and
        // "12" parses to 12.
        for(int i=length-1; i>=0; i--){
            char c = name.charAt(i);
            if('0'<=c && c<='9'){
                index = i;
            }else{
                break;
            }
        }
        // A name without trailing digits, such as "Set", gives -1.
        if(index == -1)
            return index;
        
        return Integer.parseInt( name.substring(index) );
    }
    
    protected String constructDeletingMessage( String setName ){        
        return DesignerResources.getString("SeriesPanel.delete.keyword")                   
                    +setName+"?";
    }

    protected void resetStandardSetNames(NFVector series){
        Util.resetStandardSetNames(getSymbolSeries());
    }

    public CTabFolder2Listener makeCloseFolderAdapter(){
        return new CTabFolder2Listener(){
            public void close(CTabFolderEvent event) {
                // The last remaining set cannot be closed. A warning is shown, and doit = false
                // keeps the tab.
                if(getSymbolSeries().getSize() == 1){
                    MessageDialog.openWarning(parentGroup.getShell(),                      
                          DesignerResources.getString("SeriesPanel.cannotdelete.title"),
                          DesignerResources.getString("SeriesPanel.cannotdelete.message"));
                    event.doit = false;
                    return;
                }
                String setNameBeingDeleted = ((CTabItem)event.item).getText();
                // The set's position is taken from the tab's label, so labels must end in their
                // 1-based index. The renumbering below keeps them that way.
                int setIndexBeingDeleted = parseSetIndex(setNameBeingDeleted);
                boolean deleteConfirmed = 
                      MessageDialog.openQuestion(
                            parentGroup.getShell(), 
                              DesignerResources.getString("SeriesPanel.delete.keyword")
                            +getSetName(),
                          constructDeletingMessage( getSetName()+setIndexBeingDeleted ) );
                
                if(deleteConfirmed){
                    //compensate styles for the deleted set series
                    if(setIndexBeingDeleted == 1){
                        // The first element carries a data object, the style, that would be lost
                        // with it. It is copied onto the second element before removal, so that
                        // element takes over the style.
                        Object style = NFProUtil.getDataObject( (NFBaseClass) getSymbolSeries().elementAt(setIndexBeingDeleted-1) );
                        if( style != null && getSymbolSeries().size() > 1){
                           NFProUtil.setDataObject((NFBaseClass)getSymbolSeries().elementAt(1), style);
                        }
                    }
                    // The tab list and the series are shortened at the same position, which keeps
                    // tab i matched to set i.
                    tabs.removeElementAt(setIndexBeingDeleted-1);   
                    getSymbolSeries().removeElementAt(setIndexBeingDeleted-1);

                    //Renumber the remaining tabs
                    CTabItem[] tabItems = ((CTabItem)event.item).getParent().getItems();
                    int setIndex = 1;
                    // The closed item is still in the folder and is skipped. Closing tab 2 of
                    // three relabels item 0 as set 1 and item 2 as set 2, and updates each SetTab
                    // index to match.
                    for(int i=0; i<tabItems.length; i++){
                        if(i+1 != setIndexBeingDeleted){
                            tabItems[i].setText(getSetName()+(setIndex));
                            ((SetTab)tabItems[i].getControl()).setIndex( setIndex );
                            setIndex++;
                        }                        
                    }

                    resetStandardSetNames(getSymbolSeries());
                    
                    // Styles are joined again for the shorter series and the graph is written out
                    // before the folder disposes the item.
                    applyStyles();
                    writeGraph();
                    event.doit = true;
                }else{
                    // A cancel keeps the tab, and the series is not changed.
                    event.doit = false;
                }
            }

            public void maximize(CTabFolderEvent event) {}
            public void minimize(CTabFolderEvent event) {}
            public void restore(CTabFolderEvent event) {}
            public void showList(CTabFolderEvent event) {}
            
        };
    }
    
    /**
     * Examine all the styles in order in which styleNames are provided,
     * so that overriding is established.
     */
    private void applyStyles(){
        NFVector series = getSymbolSeries();
        String styleRoot = getStylePath();
        
        // Each name is joined in order, so a later name overrides an earlier one. Without names, a
        // single joined bean goes to setStyle.
        if(styleNames != null){
        for(int i=0; i<styleNames.length; i++)
            StylesUtil.styleVectorJoin( series, styleNames[i], styleRoot );
        }else
        setStyle( StylesUtil.styleVectorJoin(series, styleRoot) );
    }
    
    /**
     * Resizes the groups and the parent's parent to their computed sizes.
     */
    protected void restoreSize(){
      // Each existing container is sized to its preferred size, from the inner group outward to
      // the parent's parent.
      if( group != null ){
        group.setSize( group.computeSize(SWT.DEFAULT,SWT.DEFAULT) );
      }
      
      if( compositeGroup != null )
        compositeGroup.setSize(compositeGroup.computeSize( SWT.DEFAULT ,SWT.DEFAULT ));
           
      if( parentGroup != null )
        parentGroup.setSize( parentGroup.computeSize(SWT.DEFAULT ,SWT.DEFAULT ) );

      if ( parentGroup !=null && parentGroup.getParent() != null ){
        parentGroup.getParent().setSize( parentGroup.getParent().computeSize(SWT.DEFAULT ,SWT.DEFAULT ) );
      }
    }
}
