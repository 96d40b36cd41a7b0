package branorel.designer.eclipse.wizards;

import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Creates a ProgressDialog wrapper to intercept a progress monitor "stop"
 * request in order to stop the underlying SQL transaction.
 */
public class DataSQLTestProgressDialog extends ProgressMonitorDialog
{

  /**
   * The controlling <code>Runnable</code>.
   */
  private DataSQLTestRunnable runnable;

  public DataSQLTestProgressDialog(
    Shell parent,
    DataSQLTestRunnable runnable)
  {
    super(parent);
    this.runnable = runnable;
  }

  /**
   * Wraps a progress monitor, dialog in order to obtain
   * sql run control.
   */
  public IProgressMonitor getProgressMonitor()
  {
    // Each call wraps the dialog's monitor anew. Every method delegates unchanged except
    // setCanceled.
    return new ProgressMonitorWrapper(super.getProgressMonitor());
  }

  /**
   * Implements a progress monitor interface wrapper.
   */
  private class ProgressMonitorWrapper implements IProgressMonitor
  {

    private IProgressMonitor delegate;

    public ProgressMonitorWrapper(IProgressMonitor delegate)
    {
      this.delegate = delegate;
    }

    /**
     * @see IProgressMonitor#beginTask(String, int)
     */
    public void beginTask(String name, int totalWork)
    {
      delegate.beginTask(name, totalWork);
    }

    /**
     * @see IProgressMonitor#done()
     */
    public void done()
    {
      delegate.done();
    }

    /**
     * @see IProgressMonitor#internalWorked(double)
     */
    public void internalWorked(double work)
    {
      delegate.internalWorked(work);
    }

    /**
     * @see IProgressMonitor#isCanceled()
     */
    public boolean isCanceled()
    {
      return delegate.isCanceled();
    }

    /**
     * @see IProgressMonitor#setCanceled(boolean)
     */
    public void setCanceled(boolean value)
    {
      delegate.setCanceled(value);
      // Cancelling also calls cancel on the running statement, so a blocked execute can return.
      // Before a statement exists, only the monitor's flag is set.
      if (value == true)
      {
        Statement stmt = runnable.getExecutedStatement();
        if (stmt != null)
        {
          try
          {
            stmt.cancel();
          }
          catch (SQLException e)
          {
            // If the cancel call fails, it is only printed; the monitor stays marked as cancelled.
            e.printStackTrace();
          }
        }
      }
    }

    /**
     * @see IProgressMonitor#setTaskName(String)
     */
    public void setTaskName(String name)
    {
      delegate.setTaskName(name);
    }

    /**
     * @see IProgressMonitor#subTask(String)
     */
    public void subTask(String name)
    {
      delegate.subTask(name);
    }

    /**
     * @see IProgressMonitor#worked(int)
     */
    public void worked(int work)
    {
      delegate.worked(work);
    }

  }

}
