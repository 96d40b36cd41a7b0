/*
 * Binds the table descriptor's data source path and its column and row filters to a
 * DataBindingForm. getNewBean copies those three values from `state` into a fresh NFNDSBean,
 * putting a default resource string in place of a missing filter. The constructor builds the form
 * with that bean, and initializeControls and refreshControls push another fresh one. When the form
 * fires Modify, handleEvent writes the bean's path and filters back into `state`, or clears all
 * three if the form has no bean, and then notifies this page's listeners.
 */
package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import java.util.Hashtable;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.databinding.DataBindingForm;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class DataSourceBindingPage extends AbstractComponent implements Listener {

  protected DataBindingForm form = null;
  protected String projectName = null;
  protected Composite dsArea = null;
  protected IPath currentPath = null;
  
  /**
   * The layout and form must exist before initializeControls refreshes the form, and addListeners
   * attaches to that form.
   */
  public DataSourceBindingPage( Composite parent, int style, TextTableDescriptor tableDesc, String projectNameIn, IPath theCurrentPath )
  {
    super( parent, style, tableDesc );

    projectName = projectNameIn;

    currentPath = theCurrentPath;
    
    createPartControl();
    
    initializeControls();
    
    addListeners();
  }

  protected void createPartControl()
  {
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    gridLayout.marginWidth = 3;
    gridLayout.marginHeight = 3;
    this.setLayout(gridLayout);
    
    // The bean passed here is replaced straight away by initializeControls with another one built
    // the same way.
    form = new DataBindingForm( this, SWT.NONE, projectName, getNewBean(), null, DataBindingForm.MODE_DEFAULT, false, false, currentPath, DataBindingForm.TABLE_FILTERS );
    GridData gd = new GridData(GridData.FILL_BOTH);
    gd.grabExcessVerticalSpace = true;
    gd.grabExcessHorizontalSpace = true;
    form.setLayoutData( gd );
    form.layout( true );
    this.layout( true );
  }

  protected void initializeControls()
  {
    form.refreshControls( getNewBean() );
  }
  
  /**
   * Builds a new bean on each call. The params table returned by the bean is filled and set back,
   * so the bean must supply a non-null table.
   */
  protected NFNDSBean getNewBean()
  {
    NFNDSBean nfndsBean = new NFNDSBean();

    nfndsBean.setNdsPath( state.getTableDataSource() );
    Hashtable hTable = nfndsBean.getNdsParams();
    
    String colFilter = state.getTableDataColumnFilter();
    if (null == colFilter)
      colFilter = DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterDefault");
    // These keys are the same ones handleEvent reads back from the form's bean.
    hTable.put( "columnFilter", colFilter );

    String rowFilter = state.getTableDataRowFilter();
    if (null == rowFilter)
      rowFilter = DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterDefault");
    hTable.put( "rowFilter", rowFilter );
    
    nfndsBean.setNdsParams( hTable );

    return nfndsBean;
  }
  
  public void refreshControls()
  {
    initializeControls();
  }

  /**
   * Swaps in a different descriptor and reloads the form from it.
   */
  public void refreshControls( TextTableDescriptor _state )
  {
    super.state = _state;
    refreshControls();
  }
  
  protected void addListeners()
  {
    form.addListener( SWT.Modify, this );

    this.addListener( SWT.Dispose, this );
  }

  public void handleEvent( Event _evt )
  {
    Widget atWidget = _evt.widget;
    
    if (atWidget == form)
    {
      NFNDSBean bean = form.getDataBean();

      // With no bean, the path and both filters are cleared together.
      if (bean == null)
      {
        //Clean out values
        state.setTableDataSource( null );
        state.setTableDataColumnFilter( null );
        state.setTableDataRowFilter( null );
      }
      else
      {
        state.setTableDataSource( bean.getNdsPath() );

        Hashtable hTable = bean.getNdsParams();

        //Empty filters fall back to "1*"
        if (hTable.get( "columnFilter" ) == null
            || ((String)hTable.get( "columnFilter" )).length() <= 0)
        {
          state.setTableDataColumnFilter( "1*" );
        }
        else
        {
          state.setTableDataColumnFilter( (String)hTable.get( "columnFilter" ) );
        }
        if (hTable.get( "rowFilter" ) == null
            || ((String)hTable.get( "rowFilter" )).length() <= 0)
        {
          state.setTableDataRowFilter( "1*" );
        }
        else
        {
          state.setTableDataRowFilter( (String)hTable.get( "rowFilter" ) );
        }
      }
      
      notifyOfModify( _evt );
      
      return;
    }

    if (atWidget == this)
    {
      disposeEvent( _evt );
      return;
    }
  }
  
  /**
   * The methods from here down only delegate to the form.
   */
  public void setRefreshDataOnChange( boolean _refresh )
  {
    form.setRefreshDataOnChange( _refresh );
  }
  
  public boolean getDataHasChanged()
  {
    return form.getDataHasChanged();
  }
  
  public void refreshData()
  {
    form.refreshData();
  }
  
}
