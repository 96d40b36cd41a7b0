/*
 * Hosts the table editor's presentation settings: a tree on the left selects which of five setting
 * pages is shown on the right. All five pages are built up front on the same TextTableDescriptor
 * and stacked in a StackLayout inside a vertically scrolling composite, so switching pages only
 * changes the top control. handleEvent switches pages on tree selection, passes on modify events
 * from the visible page, and handles disposal. Whenever the scrolled area is resized,
 * resetScrollbars recomputes the scroll range from the nested height of the current page.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.editors.events.TreeSwitchEvent;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

//================================================================================
public class PresentationPage extends AbstractComponent implements ControlListener, Listener
{
  //TreeItems
  protected Tree   parmTree            = null;
  protected TreeItem topNode           = null;
  protected TreeItem overviewNode      = null;
  protected TreeItem columnsNode       = null;
  protected TreeItem rowsNode          = null;
  protected TreeItem cellNode          = null;
  protected TreeItem paginationNode    = null;
  
  //Pages
  protected AbstractComponent currentPage    = null;
  /**
   * Parent of all five pages; its StackLayout shows only stackLayout.topControl.
   */
  protected Composite pageComposite    = null; //Top level of dynamic pages 
  protected OverviewPage overviewPage  = null;
  protected RowPage rowPage            = null;
  protected CellPage cellPage          = null;
  protected ColumnPage columnPage      = null;
  protected PaginationPage paginationPage = null;
  	
  //Variables
  protected String currentItem             = null;
  protected StackLayout stackLayout        = null;
  protected final static int H_SPACING     = 10;
  
  protected String projectName = null;
  
  /**
   * Scrolled viewport around pageComposite; its resize events drive resetScrollbars.
   */
  protected ScrolledComposite mainLevelScr;

	//////////////////////////////////////////////////////////	  
  //public
  //==================================================================  
  public PresentationPage(Composite p, int style, TextTableDescriptor state, String pn,
                          IFile currentFile)
  {
    super(p,style,state,currentFile);
    projectName = pn;
    // projectName is set before createPartControl because each page is constructed there with it.
    createPartControl();
    initializeControls();
    addListeners();
  }
  
  //////////////////////////////////////////////////////////  
  //protected 
  //==================================================================
  protected void createPartControl()
  {
    Control      control      = null;
    Label        label        = null;
    
    //Create Root for layout with grid layout
	GridLayout gridLayout = new GridLayout();
	gridLayout.numColumns = 2;
	gridLayout.marginWidth = 3;
	gridLayout.marginHeight = 3;
	gridLayout.horizontalSpacing = H_SPACING;
    this.setLayout(gridLayout);
    
    //////////////////////////////////////
    //Tree to select pages
	///////////////////////////////////////
	GridData gd;
	parmTree = new Tree(this,SWT.BORDER|SWT.SINGLE);
	gd = new GridData(GridData.FILL_VERTICAL);
	// The tree has a fixed width hint and fills vertically; the scrolled page area takes the
	// remaining width.
	gd.widthHint = 135;
	parmTree.setLayoutData(gd);
	topNode = new TreeItem(parmTree,SWT.NULL);
	topNode.setText(DesignerResources.getString("PresentationPage.parmTree.topNode.label"));
	// The root node only groups the five page nodes; handleEvent ignores a selection of it.
	topNode.setGrayed(true);
	overviewNode = new TreeItem(topNode,SWT.NULL);
	overviewNode.setText(DesignerResources.getString("PresentationPage.parmTree.overviewNode.label"));
	columnsNode = new TreeItem(topNode,SWT.NULL);
	columnsNode.setText(DesignerResources.getString("PresentationPage.parmTree.columnsNode.label"));    
	rowsNode = new TreeItem(topNode,SWT.NULL);
	rowsNode.setText(DesignerResources.getString("PresentationPage.parmTree.rowsNode.label"));    
	cellNode = new TreeItem(topNode,SWT.NULL);
	cellNode.setText(DesignerResources.getString("PresentationPage.parmTree.cellNode.label"));    
	paginationNode = new TreeItem(topNode,SWT.NULL);
	paginationNode.setText(DesignerResources.getString("PresentationPage.parmTree.paginationNode.label"));
	// currentItem holds the text of the shown page's node. It starts at overview, matching the
	// initial selection below, so reselecting overview does nothing.
	currentItem = overviewNode.getText();
	parmTree.setSelection(new TreeItem[] { overviewNode });
	parmTree.showItem(overviewNode);
	
	topNode.setExpanded(true);
   
    //Create dynamic page composite and make specializations from it
    //===============================================================
    mainLevelScr = new ScrolledComposite(this,SWT.V_SCROLL);
    mainLevelScr.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Expanding in both directions stretches the page to fill the viewport, and the minimum size
    // set in resetScrollbars decides when the vertical bar scrolls.
    mainLevelScr.setExpandHorizontal(true);
    mainLevelScr.setExpandVertical(true);
    mainLevelScr.addControlListener(this);
    pageComposite = new Composite(mainLevelScr,SWT.NULL);
    mainLevelScr.setContent(pageComposite);
    	
	stackLayout = new StackLayout();
	stackLayout.marginWidth = 0;
	stackLayout.marginHeight = 0;
	pageComposite.setLayout(stackLayout);
	pageComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

	// Every page shares state, so an edit made on one page is seen by the others without any
	// copying.
	overviewPage = new OverviewPage(pageComposite,SWT.NULL,state,projectName,currentFile);
	overviewPage.setLayoutData(new GridData(GridData.FILL_BOTH));
	
	columnPage = new ColumnPage(pageComposite,SWT.NULL,state,projectName,currentFile);
	columnPage.setLayoutData(new GridData(GridData.FILL_BOTH));
	
	rowPage = new RowPage(pageComposite,SWT.NULL,state,projectName, currentFile);
	rowPage.setLayoutData(new GridData(GridData.FILL_BOTH));

	cellPage = new CellPage(pageComposite,SWT.NULL,state,projectName, currentFile);
	cellPage.setLayoutData(new GridData(GridData.FILL_BOTH));
	
	paginationPage = new PaginationPage(pageComposite,SWT.NULL,state,projectName,currentFile);
	paginationPage.setLayoutData(new GridData(GridData.FILL_BOTH));

	// Overview is shown first, matching the tree selection and currentItem.
	stackLayout.topControl=overviewPage;
	currentPage = overviewPage;
	
	this.layout(true);	
  }

  //=================================================================
  protected void initializeControls()
  {
    
  }
  
   //=================================================================
  public void refreshControls()
  {
    initializeControls();
    // Notification is switched off while every page reloads from the descriptor and switched back
    // on afterward.
    setNotify(false);
    overviewPage.refreshControls();
    columnPage.refreshControls();
    rowPage.refreshControls();
    cellPage.refreshControls();
    paginationPage.refreshControls();
    setNotify(true);
  }

  //=================================================================
  protected void addListeners()
  {
    parmTree.addListener(SWT.Selection, this);
    // Modify events from every page come here, but handleEvent forwards only those from
    // currentPage.
    overviewPage.addListener(SWT.Modify,this);
    columnPage.addListener(SWT.Modify,this);
    rowPage.addListener(SWT.Modify,this);
    cellPage.addListener(SWT.Modify,this);
    paginationPage.addListener(SWT.Modify,this);
    this.addListener(SWT.Dispose,this);
  }
  
   //=================================================================
  public void handleEvent(Event evt)
  {
    Widget w = evt.widget;
    
    //Page switch from tree selection
    if (w == parmTree)
    {
      // Nodes are told apart by their display text, compared with the same resource strings that
      // labeled them. For example, selecting the rows node while currentItem holds the overview
      // text passes both guards and shows rowPage.
      TreeItem item = ((Tree)w).getSelection()[0];
    	//Ignore if this top node. 
    	if (item.getText().equals(DesignerResources.getString("PresentationPage.parmTree.topNode.label")))
    	  return;
    	
    	//Ignore if already there.
    	if (item.getText().equals(currentItem))
    	  return;
    	
    	//Different page so switch
    	if (item.getText().equals(DesignerResources.getString("PresentationPage.parmTree.overviewNode.label")))
    	{
    	  stackLayout.topControl= overviewPage;
    	  currentPage = overviewPage;
    	}
    	else if (item.getText().equals(DesignerResources.getString("PresentationPage.parmTree.columnsNode.label")))
    	{
    	  // Only the column page is reloaded from the descriptor at switch time; the other pages
    	  // are shown as they were last loaded.
    	  columnPage.refreshControls();
    	  stackLayout.topControl=columnPage;
    	  currentPage = columnPage;
    	}
    	else if (item.getText().equals(DesignerResources.getString("PresentationPage.parmTree.rowsNode.label")))
    	{
    	  stackLayout.topControl=rowPage;
    	  currentPage = rowPage;
    	}
    	else if (item.getText().startsWith("Cell"))
    	{
    	  // The cell and pagination nodes match on a fixed text prefix rather than a resource
    	  // string, and any text that matches no branch falls back to overview.
    	  stackLayout.topControl=cellPage;
    	  currentPage= cellPage;
    	}
    	else if (item.getText().startsWith("Pagination"))
    	{
    	  stackLayout.topControl=paginationPage;
    	  currentPage=paginationPage;
    	}
    	else //Otherwise default to overviewPage
    	{
    	  stackLayout.topControl=overviewPage;
    	  currentPage = overviewPage;
    	}
    	  
    	//Invalidate layout and broadcast to listeners
      pageComposite.layout(true);
    	    	
    	// Both the stack and this page are laid out again so the new top control is sized.
    	this.layout(true);
    	
    	// Listeners receive a TreeSwitchEvent carrying the new top control, sent as SWT.Modify;
    	// currentItem is updated only after that.
    	notifyListeners(SWT.Modify, new TreeSwitchEvent(stackLayout.topControl));
    	currentItem = item.getText();
    	return;
    } //end if w==parmTree
    
    //Modify detected
    if (w == currentPage)
    {
      // Modify events from hidden pages fall through and are dropped.
      notifyOfModify(evt);
      return;
    }
    
    //Dispose Detected from this
    if (w == this && evt.type == SWT.Dispose)
    {
      disposeEvent(evt);
      return;
    }
     
  }
  
  //===============================================================
  public void controlMoved(ControlEvent e)
  {
  }
  
  //===============================================================
  public void controlResized(ControlEvent e)
  {
    // Only resizes of the scrolled viewport recompute the scroll range.
    if (e.getSource() == mainLevelScr)
    	resetScrollbars();
  }
  
  //===============================================================
  public void resetScrollbars()
  {
  	final Rectangle bounds = mainLevelScr.getBounds();
  	Rectangle pageBounds = pageComposite.getBounds();
  	// The page width is pinned to the viewport width, so the height below is computed at the width
  	// actually shown.
  	pageBounds.width = bounds.width;
  	pageComposite.setBounds(pageBounds);
  	final Point pageSize = pageComposite.computeSize(pageBounds.width,-1);
  	// The preferred height is replaced by the nested minimum height of the current page, not of
  	// the whole stack.
  	pageSize.y = getMinHeight(pageSize.x,0,currentPage);
  	// For example, with a viewport 300 pixels tall and a minimum of 520, the vertical bar scrolls
  	// over 520 pixels.
  	mainLevelScr.setMinSize(pageSize);  
  	pageComposite.layout();
  }
  
  //===============================================================
  protected int getMinHeight(int width, int minHeight, Composite c)
  {
	Control[]	children = c.getChildren();
	int		charHeight;

	// -----------------------------------
	// -- If there are no children, then just return the given value.
	// -----------------------------------
	if ( children == null )
		return minHeight;

	// -----------------------------------
	// -- Start with the composite's preferred height for the
	// -- given width, then grow it by nested composites.
	// -----------------------------------
	Point p = c.computeSize(width,-1);
	// The result is the larger of this nested height and the caller's minHeight.
	int height = p.y;

	for (int i=0;i<children.length;i++)
	{
		if ( children[i] instanceof Composite )
		{
			// Each child composite is measured at the same width with the running height as its
			// floor, so its result is never below height. Only a strictly taller child raises the
			// height, and it adds 2 pixels. For example, if c prefers 400, a child returning 410
			// sets height to 412, while a child preferring 380 returns its floor of 400 and
			// changes nothing.
			charHeight = getMinHeight(width,height,(Composite)children[i]);
			if ( charHeight > height )
				height = charHeight + 2;
		}
	}

	// -----------------------------------
	// -- See if we're better off with the given height.
	// -----------------------------------
	return (height > minHeight) ? height : minHeight;
}
}
