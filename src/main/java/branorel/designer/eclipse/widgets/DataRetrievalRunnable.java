/*
 * Fetches a two-dimensional data table from the embedded server, for a project and an ndx file,
 * while a cancelable progress dialog is shown. retrieveData opens the dialog and runs run on a
 * worker thread, which stores the server's result in data or records an error message. Meanwhile
 * an Incrementer on the UI thread advances the bar. After the dialog returns, the calling thread
 * shows any error and returns data. The no-argument constructor leaves the fields empty, so use a
 * four-argument retrieve method.
 */
package branorel.designer.eclipse.widgets;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.server.util.Util;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DataRetrievalRunnable implements IRunnableWithProgress {
	
	protected String projectName = null;
	protected String ndxFile = null;
	protected Hashtable variables = null;
	protected Object[][] data = null;
	protected Shell shell = null;
	protected IProgressMonitor ipm = null;	
	protected String errorMessage = null;
	protected Incrementer incrementer = null;
	
	protected int counter = 0;	
	
	/**
	 * Together these cap the bar at 120 ticks of 500 ms, about one minute, after which it stops
	 * advancing even if the fetch is still running.
	 */
	protected static int DELAY = 500;
	protected static int MAX_VALUE = 120;
	
	public DataRetrievalRunnable(){
		
	}
	
	public DataRetrievalRunnable(String projectName, String ndxFile, Hashtable variables, Shell shell){
		init(projectName, ndxFile, variables, shell);
	}
	
	protected void init(String projectName, String ndxFile, Hashtable variables, Shell shell){
		this.projectName = projectName;
		this.ndxFile = ndxFile;
		this.variables = variables;
		this.shell = shell;
	}
	
	public Object[][] retrieveData(String projectName, String ndxFile, Hashtable variables, Shell shell){
		init(projectName, ndxFile, variables, shell);
		return retrieveData();
	}
	
	public Vector retrieveDataAsVector(String projectName, String ndxFile, Hashtable variables, Shell shell){
		init(projectName, ndxFile, variables, shell);
		return retrieveDataAsVector();
	}
	
	public Vector retrieveDataAsVector(){
		return Util.convertToVector(this.retrieveData());
	}

	
	public Object[][] retrieveData(){
		
		// counter is shared with the Incrementer and errorMessage with run, so both start fresh on
		// each call.
		this.counter = 0;
		this.errorMessage = null;
		
		try{	
	
			ProgressMonitorDialog dlg = new ProgressMonitorDialog(shell);
			dlg.setCancelable(true);
			// Taken before run starts because the Incrementer reports progress through this field.
			ipm = dlg.getProgressMonitor();
			
			// fork true runs run on a separate thread, leaving the UI thread free for the
			// Incrementer's timer callbacks; the second true allows cancel.
			dlg.run(true, true, this);
		
		} catch (InvocationTargetException e){
			e.printStackTrace();
			
		} catch (InterruptedException e){
			e.printStackTrace();	
		}
		
		ipm.done();
		if (this.errorMessage != null){
			MessageDialog.openError(shell, "Data Failure", this.errorMessage);
		}
		return data;
	}
	
	
	/**
	 * Joins project and file into a rooted path, adding slashes where missing. "proj" and "a.ndx"
	 * give "/proj/a.ndx"; a null project and "/x.ndx" give "/x.ndx". ndxFileName must not be null.
	 */
	protected String createFullURL(String projectName, String ndxFileName){
		String root = "";
		if(projectName != null){
			root = projectName;
			if (!root.startsWith("/")){
				root = "/"+root;
			}
		}
		String top = "";
		if(!ndxFileName.startsWith("/")){
			top = "/";
		}
		return root+top+ndxFileName;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		
		if (this.ndxFile == null || this.projectName == null){
			return;
		}
		
		try{
			
			monitor.beginTask(DesignerResources.getString("DataRetrievalRunable.task"), MAX_VALUE);
		
		} catch (Exception e){
			e.printStackTrace();
		}
			
		// The output entry below is written into the caller's own Hashtable, replacing any output
		// value already there.
		if(variables == null){
			variables = new Hashtable();
		}
		
		//always, always get raw data
		variables.put("output", "rawdata");
		Object[][] newData = null;
		try{
			
			//start progress bar
			this.shell.getDisplay().asyncExec(this.incrementer = new Incrementer());
			
			// Blocks this worker thread until the server answers; any exception becomes
			// errorMessage and leaves data null.
			newData = EmbeddedServer.getNDSData(createFullURL(projectName, ndxFile), variables);
			
		} catch (Exception e){
			errorMessage =  DesignerResources.format("DataRetrievalRunable.errorMessage", 
					new String[]{createFullURL(projectName, ndxFile), e.getMessage()});
		}
		
		this.data = newData;
		
		// Clears doRun so the Incrementer's next callback neither ticks nor reschedules itself.
		this.incrementer.stop();
	}
	
	
	/**
	 * Runs only on the UI thread: first through asyncExec, then every delay ms through timerExec,
	 * which is why Display.getCurrent works here. Each call adds one unit of work until cancel,
	 * counter reaching MAX_VALUE, or stop from run.
	 */
	protected class Incrementer implements Runnable{
		
		protected boolean doRun = false;
		protected int delay = DELAY;
		
		public Incrementer(){
			this.doRun = true;
		}
		
		public void run(){
			
			if (doRun){
				ipm.worked(1);
				counter++;
			}
			
			if (ipm.isCanceled()) this.stop();
			
			if (counter == MAX_VALUE) this.stop();
			
			if (doRun)Display.getCurrent().timerExec(delay, this);
			
		}
		
		public void stop(){
			this.doRun = false;
		}
	}

}
