/*
 * Runs a test SQL query and builds a text report with the row count and the column names. testSQL
 * loads the driver, opens the connection and runs this object forked and cancelable in a
 * DataSQLTestProgressDialog. run then executes the query through getResults and fills the output
 * buffer. getResults stores the statement so the dialog's monitor wrapper can cancel it when the
 * user presses stop. An SQLException in run is stored in failure and rethrown by testSQL, so the
 * caller sees the original SQL error.
 */
package branorel.designer.eclipse.wizards;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Shell;

/**
 * Runs a test SQL query and reports the returned row count and columns.
 */
public class DataSQLTestRunnable implements IRunnableWithProgress
{

  private String query = null;
  private Connection connection = null;
  private IProgressMonitor monitor = null;
  private StringBuffer output = null;
  /**
   * Set only by run and rethrown by testSQL once the dialog returns.
   */
  private SQLException failure = null;
  private Statement executedStatement;

  public String testSQL(
    String driver,
    String url,
    Properties props,
    String query,
    Shell shell)
    throws SQLException
  {

    this.query = query;
    // Clears an earlier failure so a later successful or differently failing test does not rethrow
    // it.
    this.failure = null;

    try
    {
      //Load Driver
      Class.forName(driver);

      //Connect
      connection = DriverManager.getConnection(url, props);

      ProgressMonitorDialog executionMonitorDialog =
        new DataSQLTestProgressDialog(shell, this);

      executionMonitorDialog.setCancelable(true);

      monitor = executionMonitorDialog.getProgressMonitor();

      // Blocks until run completes; an InterruptedException from run lands in the catch below.
      executionMonitorDialog.run(true, true, this);

    }
    catch (Exception e)
    {
      try
      {
         if (connection != null)
           connection.close();
         if (monitor != null)
           monitor.done();
      }
      catch (SQLException ex)
      { // ignore if can't close connection
      }

      if (failure != null)
      {
        // The SQL error from run arrived wrapped as InterruptedException; rethrowing the stored
        // original gives the caller the real SQLException.
        throw failure;
      }

      e.printStackTrace();
      // Other failures, such as a missing driver or a cancel, yield an empty report.
      return "";
    }

    // close connection
    try
    {
      connection.close();
      monitor.done();
    }
    catch (SQLException e)
    {// ignore
    }

    return output.toString();
  }

  public void run(IProgressMonitor monitor)
    throws InvocationTargetException, InterruptedException
  {
    try
    {
      if (monitor.isCanceled())
      {
        throw new InterruptedException("Canceled");
      }

      try
      {
        monitor.beginTask("Testing SQL Query.  Please wait.", IProgressMonitor.UNKNOWN);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      // waiting task
      ResultSet rs = getResults(query, connection, monitor);
      ResultSetMetaData meta = rs.getMetaData();

      output = new StringBuffer();

      int rowCount = 0;
      try
      {
        rs.last();
        // After last(), the row number equals the row count, e.g. 25 for 25 rows.
        rowCount = rs.getRow();
        if (monitor.isCanceled())
          throw new InterruptedException("Canceled");
      }
      // unable to count rows, try count with less efficient cursors
      catch (Exception e)
      {
        while (rs.next())
          rowCount++;
      }
      output.append("Query Succeeded.  "
        + rowCount
        + " rows were returned with the following columns:\n");
      int colCount = meta.getColumnCount();

      // Lists at most 39 names; with 40 columns, columns 1 to 39 are shown and the note below is
      // added.
      for (int i = 1; i <= colCount && i < 40; i++)
      {
        output.append(meta.getColumnName(i) + "\n");
      }
      if (colCount >= 40)
      {
        output.append("...more columns were returned than are shown here");
      }

    }
    catch (SQLException e)
    {
      failure = e;
      // rethrow
      throw new InterruptedException(e.getMessage());
    }

  }

  protected ResultSet getResults(
    String sql,
    Connection connection,
    IProgressMonitor monitor)
    throws InterruptedException, SQLException
  {
    Statement statement = connection.createStatement();
      if (monitor.isCanceled())
      {
        throw new InterruptedException("Canceled");
      }
      // Stored before execute so a cancel during the running query can reach it through
      // getExecutedStatement.
      executedStatement = statement;
      executedStatement.execute(sql);

      if (monitor.isCanceled())
      {
        throw new InterruptedException("Canceled");
      }

      return statement.getResultSet();
  }

  public Statement getExecutedStatement()
  {
    return executedStatement;
  }

}
