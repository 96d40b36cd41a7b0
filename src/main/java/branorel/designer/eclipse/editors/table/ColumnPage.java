/*
 * Edits the columns of a text table descriptor (`state`) as closable tabs in a tab folder, one
 * ColumnGroup per column. The constructor first builds the fixed controls: a row with a combo
 * choosing between a numbered column and the last column, an index spinner and an add button. It
 * then builds the folder from the descriptor's columns and attaches listeners, in that order.
 * Adding a column creates it in `state` as colPrefix plus a number or "LAST" and copies formatting
 * from the selected tab. The tab goes in a position worked out from its numeric suffix. Closing a
 * tab asks for confirmation and removes the column from both `state` and colGroups, and column
 * edits, additions and tab disposals are reported to this page's Modify listeners.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;
import chartworks.es.resources.TextTableDescriptor.Column;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class ColumnPage extends AbstractComponent implements Listener, DisposeListener {

  protected Group group = null;
  protected CTabFolder folder = null;
  protected Button addColumnButton = null;
  /**
   * ColumnGroup controls, one per tab; rebuilt by initializeControls and shrunk when a tab is
   * closed.
   */
  protected Vector colGroups = null;
  protected Composite buttonComposite = null;
  protected String projectName = null;
  protected Combo columnCombo = null;
  protected Spinner colNumberSpinner;
  /**
   * Kept in a field so removeListeners can detach the same instance that addListeners attached.
   */
  protected CTabFolder2Listener closeFolderAdapter = null;

  /**
   * Generated column names are this prefix followed by a column number or by "LAST".
   */
  protected final static String colPrefix = DesignerResources.getString( "ColumnPage.prefix" );
  
  /**
   * The order matters: createPartControl creates closeFolderAdapter and the header widgets,
   * initializeControls creates the folder, and addListeners needs both.
   */
  public ColumnPage( Composite parent, int style, TextTableDescriptor tableDesc, String projectNameIn, IFile file )
  {
    super( parent, style, tableDesc, file );
    
    projectName = projectNameIn;

    createPartControl();
    
    initializeControls();
    
    addListeners();
  }

  /**
   * Builds everything except the tab folder, which initializeControls creates so that
   * refreshControls can rebuild it alone.
   */
  protected void createPartControl()
  {
    GridData gridData2 = null;
    GridData gridData = null;
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    this.setLayout(gridLayout);
    gridData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL);
    gridData.grabExcessVerticalSpace = true;
    gridData.grabExcessHorizontalSpace = true;
    this.setLayoutData(gridData);
    group = new Group(this, SWT.NONE);
    group.setText(DesignerResources.getString( "ColumnPage.group.label" )); 
    GridLayout gridLayout1 = new GridLayout();
    group.setLayout(gridLayout1);
    gridData2 = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    gridData2.grabExcessHorizontalSpace = true;
    gridData2.grabExcessVerticalSpace = true;
    group.setLayoutData(gridData2);

    buttonComposite = new Composite(group, SWT.NONE);
    GridLayout gridLayout3 = new GridLayout();
    gridLayout3.numColumns = 4;
    buttonComposite.setLayout(gridLayout3);
    
    Label label = new Label(buttonComposite, SWT.NONE);
    label.setText( DesignerResources.getString( "ColumnPage.addDefinition" ) );

    columnCombo = new Combo(buttonComposite, SWT.BORDER | SWT.READ_ONLY);
    columnCombo.add(DesignerResources.getString( "ColumnPage.colIndex" ));
    columnCombo.add(DesignerResources.getString( "ColumnPage.lastColumn" ));
    // Entry 0 is the numbered-column choice, so the spinner starts enabled.
    columnCombo.select(0);
    columnCombo.addListener( SWT.Modify, this );
    GridData gridData5 = new GridData();
    gridData5.widthHint = 90;
    columnCombo.setLayoutData(gridData5);
    
    colNumberSpinner = new Spinner(buttonComposite, SWT.BORDER);
    colNumberSpinner.setIncrement(1.0);
    colNumberSpinner.setTextDelay(250);
    colNumberSpinner.setMinimum( new Integer( 0 ) );
    colNumberSpinner.setValue( 0 , false );
    
    addColumnButton = new Button(buttonComposite, SWT.PUSH);
    addColumnButton.setText( DesignerResources.getString( "ColumnPage.addColumnButton.label" ) );

    // Handles a tab's close button; the tab is only disposed if doit stays true.
    closeFolderAdapter = new CTabFolder2Listener() {
      public void close( CTabFolderEvent _ctfe )
      {
        String tabItemTitle = ((CTabItem)_ctfe.item).getText();
        String confirmMessage = DesignerResources.format( "ColumnPage.confirmdelete", tabItemTitle );
        
        String response = Util.askYesNo( getShell(), confirmMessage);
        if (response == "YES")
        {
          // The tab's control is the ColumnGroup that createNewColumnTab attached, so the same
          // object is removed from colGroups.
          colGroups.remove((ColumnGroup)((CTabItem)_ctfe.item).getControl());
          state.removeColumn(tabItemTitle);

          if (colGroups.size() > 0)
          {
            folder.setBorderVisible(true);
          }
          // Lets the folder dispose the tab, which also fires widgetDisposed for it.
          _ctfe.doit = true;
          
          enableDisableAddSpinner();
        }
        else
        {
          // Vetoes the close, so the tab and its column stay in place.
          _ctfe.doit = false;
          return;
        }
      }
      public void maximize( CTabFolderEvent _ctfe )
      {
      }
      public void minimize( CTabFolderEvent _ctfe )
      {
      }
      public void restore( CTabFolderEvent _ctfe )
      {
      }
      public void showList( CTabFolderEvent _ctfe )
      {
      }
    };

  }
  
  /**
   * Creates a new folder on each call and fills it from the descriptor in index order. Each tab's
   * position is computed from the tabs already added, so the tab order follows the column numbers
   * rather than the descriptor order.
   */
  protected void initializeControls()
  {
    folder = new CTabFolder(group, SWT.TOP | SWT.BORDER);
    folder.marginWidth = 10;
    folder.marginHeight = 10;
    folder.setLayoutData(new GridData(GridData.FILL_BOTH));
    folder.setSimple(false);

    Display disp = folder.getDisplay();
    // Selected tab background is a vertical gradient from white to a blue-gray across the full
    // height (100 percent).
    folder.setSelectionBackground(new Color[] {disp.getSystemColor(SWT.COLOR_WHITE), new Color(disp,128,148,178)},new int[] {100}, true);
    folder.setBorderVisible(true);

    int ttColumns = state.getNumColumns();
    if (ttColumns > 0)
    {
      folder.setBorderVisible(true);
    }
    
    // Replaces the list, so ColumnGroups from a previously disposed folder are no longer tracked.
    colGroups = new Vector( ttColumns );

    Column tmpCol = null;
    for (int i = 0; i < ttColumns; i++)
    {
      tmpCol = state.getColumnByIndex( i );
      // Example with tabs P1, P3 and PLAST already present: name P2 gives
      // determineEntryLocation(2), which finds 3 > 2 at tab 1 and inserts there.
      createNewColumnTab( tmpCol, determineEntryLocation( tmpCol.getName() ) );
    }
    
    if (ttColumns > 0)
      folder.setSelection( 0 );

    // Moves the spinner off any index that is already taken.
    setIndexToUnused();
    
    group.layout();
  }
  
  /**
   * Listeners are removed before the folder is disposed because removeListeners dereferences
   * folder. They are re-added afterwards so the rebuilt folder gets the close adapter and the
   * other widgets are not registered twice.
   */
  public void refreshControls()
  {
    removeListeners();
    folder.dispose();
    initializeControls();
    addListeners();
  }

  protected void addListeners()
  {
    folder.addCTabFolder2Listener( closeFolderAdapter );
    addColumnButton.addListener( SWT.Selection, this );
    colNumberSpinner.addListener( SWT.Modify, this );
    columnCombo.addListener( SWT.Modify, this );

    this.addListener( SWT.Dispose, this );
  }

  protected void removeListeners()
  {
    folder.removeCTabFolder2Listener( closeFolderAdapter );
    addColumnButton.removeListener( SWT.Selection, this );
    colNumberSpinner.removeListener( SWT.Modify, this );
    columnCombo.removeListener( SWT.Modify, this );

    this.removeListener( SWT.Dispose, (Listener) this );
  }
  
  /**
   * Registered on every tab in createNewColumnTab. When `notify` is set, it re-fires the disposal
   * as an SWT.Modify on this page, carrying the dispose time, so that outside listeners see the
   * change in the column set.
   */
  public void widgetDisposed( DisposeEvent _de )
  {
    if (notify)
    {
      Event event = new Event();
      event.time = _de.time;
      event.widget = this;
      this.notifyListeners(SWT.Modify, event);
    }
  }
  
  /**
   * Routes events by source. ColumnGroup edits are forwarded, combo and spinner changes refresh
   * the add controls, the add button creates a column, and this page's own dispose goes to
   * disposeEvent.
   */
  public void handleEvent( Event _evt )
  {
    Widget atWidget = _evt.widget;
    
    if (atWidget instanceof ColumnGroup)
    {
      notifyOfModify( _evt );
    }
    else if ((atWidget == colNumberSpinner)
             || (atWidget == columnCombo))
    {
      enableDisableAddSpinner();
    }
    else if (atWidget instanceof CTabItem
             && _evt.type == SWT.Dispose)
    {
      ((CTabItem)atWidget).dispose();
      _evt.doit = true;
      
      enableDisableAddSpinner();
      notifyOfModify( _evt );
    }
    else if (atWidget == addColumnButton)
    {
      String colFromCombo = columnCombo.getText();
      int loc = -1;
      
      String sortedColumnName = null;
      String colXX = null;

      // With "Last" chosen, the new tab goes after all existing tabs.
      int nColumns = folder.getItemCount();
      
      // Tells the two combo entries apart by their displayed text, so it depends on the resource
      // string for the last-column entry.
      if (colFromCombo.startsWith("Last"))
      {
        colXX = "LAST";
        loc = nColumns;
      }
      else
      {
        colXX = colNumberSpinner.getText();
        loc = determineEntryLocation( Integer.parseInt( colNumberSpinner.getText() ) );
      }

      // Example: spinner at 4 gives colPrefix + "4"; the last-column choice gives colPrefix +
      // "LAST".
      sortedColumnName = colPrefix + colXX;

      //Check to see if we already have this column defined
      if ((state != null)
           && (state.getColumn( sortedColumnName, false ) != null))
      {
        String title = "Column Already Defined";
        Status status = new Status(Status.ERROR, "branorel.designer",100,
                                    "This column has already been defined. Please select another index.", null);
        ErrorDialog.openError(getShell(), title, title, status);
      }
      else
      {
        createNewColumn( sortedColumnName, loc );
        
        enableDisableAddSpinner();
        
        notifyOfModify(_evt);
      }
    }
    else if (atWidget == this 
             && _evt.type == SWT.Dispose)
    {
      disposeEvent( _evt );
    }
  }
  
  /**
   * In last-column mode, the add button is enabled only while `state` has no column named
   * "COLUMN_LAST", and the spinner is disabled. In index mode, both are enabled and the spinner is
   * moved to a free index.
   */
  protected void enableDisableAddSpinner()
  {
    //Enable the Add buttons only if we haven't used it yet.
    if (columnCombo.getText().startsWith("Last"))
    {
      addColumnButton.setEnabled( state.getColumn( "COLUMN_LAST", false ) == null );
      colNumberSpinner.setEnabled( false );
    }
    else
    {
      addColumnButton.setEnabled( true );
      setIndexToUnused();
      colNumberSpinner.setEnabled( true );
    }
  }

  /**
   * Empty spinner text resets to 0. Otherwise the value is stepped up until `state` has no column
   * at that index. Example: columns 0, 1 and 2 exist and the spinner shows 1, so it moves to 3. A
   * value that is already free is left alone.
   */
  protected void setIndexToUnused()
  {
    if (colNumberSpinner.getText().length() == 0)
    {
      colNumberSpinner.setValue( 0 , false );
      return;
    }
    
    int val = ((Integer)(colNumberSpinner.getValue())).intValue();
    if (state.getColumn( val, false) == null)
    {
      return;
    }
    else
    {
      while (state.getColumn(val, false) != null)
      {
        val++;
      }
      colNumberSpinner.setValue( val , false );
    }
  }
  
  /**
   * The column is added to the descriptor before its tab is built, because ColumnGroup is
   * constructed around that Column object.
   */
  protected void createNewColumn( String name, int loc )
  {
    if (colGroups == null)
      colGroups = new Vector();

    //create a new Column in the descriptor
    Column theNewColumn = state.addNewColumn( name );
    //copy the currently selected column unless creating the very first column
    if (folder.getSelectionIndex() > -1)
    {
      Column parentColumn = ((ColumnGroup)folder.getSelection().getControl()).getColumn();
      theNewColumn.setDistinct( parentColumn.getDistinct() );
      theNewColumn.setFormat( parentColumn.getFormat() );
      theNewColumn.setFormatStyle( parentColumn.getFormatStyle() );
      theNewColumn.setFormatType( parentColumn.getFormatType() );
      theNewColumn.setLabelClass( parentColumn.getLabelClass() );
      theNewColumn.setLabelStyle( parentColumn.getLabelStyle() );
      theNewColumn.setNullFormat( parentColumn.getNullFormat() );
      theNewColumn.setNullValue( parentColumn.getNullValue() );
      theNewColumn.setStyle( parentColumn.getStyle() );
      theNewColumn.setStyleClass( parentColumn.getStyleClass() );
    }

    //create a new tab and add the group to it
    CTabItem item = createNewColumnTab( theNewColumn, loc );
    
    //select the newly added tab
    folder.setSelection(item);
    
    this.layout(true);
  }

  /**
   * Appends the tab at the end of the folder.
   */
  protected  CTabItem createNewColumnTab( Column col )
  {
    return createNewColumnTab( col, folder.getItemCount() );
  }
  
  /**
   * `pos` must be between 0 and the current tab count, since the CTabItem constructor rejects
   * indexes outside that range.
   */
  protected  CTabItem createNewColumnTab( Column col , int pos )
  {
    CTabItem item = new CTabItem(folder, SWT.CLOSE, pos);
    // Tab disposal reaches widgetDisposed, which reports the change to this page's listeners.
    item.addDisposeListener( this );
    item.setText( col.getName() );
    item.setToolTipText(col.getName());

    ColumnGroup columnGroup1 = new ColumnGroup(folder, SWT.NONE, state, col, projectName, currentFile);
    GridData gridData11 = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
    gridData11.grabExcessHorizontalSpace = true;
    columnGroup1.setLayoutData(gridData11);
    item.setControl(columnGroup1);
    colGroups.add( columnGroup1 );
    // ColumnGroup edits come back to handleEvent's first branch and are forwarded as
    // modifications.
    columnGroup1.addListener( SWT.Modify, this );
    
    return item;
  }
      
  /* When creating columns, they may not be created in numerical order.
     They may be created out of order (Ex. First Column 2, then Column 1)
     as well as having "Last Column" created out of order.
     
     We want to determine where these names would appear in the list
     of tabs in the folder based on name only
  */
  protected int determineEntryLocation( String name )
  {
    // A name ending in "LAST", a name without colPrefix, or a suffix that is not a number all go
    // to the end; a numeric suffix uses the numeric overload.
    int lastColumn = folder.getItemCount();
     
    if (name.endsWith( "LAST" ))
    {
      return lastColumn;
    }
    
    if (!name.startsWith( colPrefix ))
    {
      return lastColumn;
    }

    //do not have "LAST" column
    //name starts with the column prefix
    //parse out the number part
    String val = name.substring( colPrefix.length() );

    try
    {
      int theNumber = Integer.parseInt( val );
      return determineEntryLocation( theNumber );
    }
    catch (NumberFormatException _nfe)
    {
      //treat as if "LAST" column
      return lastColumn;
    }
  }

  /**
   * Column 0, or any number not below the tab count, returns the tab count. Otherwise it returns
   * the first tab whose numeric suffix is larger, skipping LAST, unprefixed and non-numeric tabs.
   * If no suffix is larger, a trailing LAST tab is kept last. Example: with tabs P1, P4, P5 and
   * PLAST, number 3 returns 1.
   */
  protected int determineEntryLocation( int columnNumber )
  {
    if ((columnNumber == 0)
        || (columnNumber >= folder.getItemCount()))
    {
      return folder.getItemCount();
    }

    CTabItem[] items = folder.getItems();
    for (int i=0; i<items.length; i++)
    {
      CTabItem theItem = items[i];
      if (theItem.getText().endsWith( "LAST" )
          || !theItem.getText().startsWith( colPrefix ))
      {
        continue;
      }
      
      String valStr = theItem.getText().substring( colPrefix.length() );
      
      try
      {
        int val = Integer.parseInt( valStr );

        if (columnNumber < val)
        {
          return i;
        }
        else
        {
          continue;
        }
      }
      catch (NumberFormatException _nfe)
      {
        continue;
      }
    }
    
    if (items[items.length-1].getText().endsWith( "LAST" ))
    {
      return items.length-1;
    }
    
    return items.length;
  }
  
/**
 * Follows the IInputValidator contract: null accepts the text, and any non-null string rejects it.
 * Empty input returns "", which rejects without a message, and an existing column name returns a
 * formatted message.
 */
protected class NewColumnValidator implements IInputValidator
{
  TextTableDescriptor descriptor = null;
  
  public NewColumnValidator( TextTableDescriptor _tableDescriptor )
  {
    descriptor = _tableDescriptor;
  }
  
  public String isValid( String newText )
  {
    if (newText.length() == 0)
      return "";
    
    if (descriptor != null
        && descriptor.getColumn( newText, false ) != null)
    {
      return DesignerResources.format( "NewColumnValidator.columnexists", newText );
    }
    
    return null;
  }
}

}
