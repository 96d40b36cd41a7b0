/*
 * Text editor that can point every open BrowserView at a preview of the edited workspace file
 * after a save. The doSave and doSaveAs overloads branch on savefromSource. While it is true they
 * write through the inherited TextEditor save and then call updateBrowserView if asked. When it is
 * false they skip the write, call editorSaved instead and reset the flag to true.
 * updateBrowserView can route the file through a PreviewProcessor and builds the URL with
 * ServerURLFactory and the stored query string. Save-as encodes the document text with the
 * provider's charset, writes it through a SaveFileOperation in a progress dialog, and on success
 * switches the editor input to the new file.
 */
package branorel.designer.eclipse.editors;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.text.MessageFormat;

import branorel.designer.eclipse.BrowserView;
import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.ServerURLFactory;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.listeners.EditorCloseListener;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.dialogs.SaveAsDialog;
import org.eclipse.ui.editors.text.IStorageDocumentProvider;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.IDocumentProvider;

/**
 * Extension to TextEditor for the branorel interface.
 * 
 */
public class DesignerTextEditor extends TextEditor
{

    /**
     * Maps the edited file to the file shown in the browser view; null means the edited file
     * itself is previewed.
     */
    protected PreviewProcessor processor = null;
    /**
     * Read by every save path: true writes through the inherited TextEditor save, false skips the
     * write and only calls editorSaved. Each save that takes the false branch resets it to true,
     * so a false value covers one save only.
     */
    public boolean             savefromSource = true;
    /**
     * When false, updateBrowserView does nothing, so no save moves the browser view.
     */
    public boolean             enableRefresh  = true;
    /**
     * Passed with the preview file to ServerURLFactory.getURL; stays null until setQueryString is
     * called.
     */
    private String queryString = null;
    
    /**
     * Lets the doSave overloads go on when the input no longer exists or is not a file input;
     * false by default.
     */
    protected boolean allowsSaveOfDeletedFile = false;
    
    public DesignerTextEditor()
    {
      // No preview processor, so updateBrowserView previews the edited file as it is.
      this(null);
    }
    
    public DesignerTextEditor(PreviewProcessor processor)
    {
      super();
      setPreviewProcessor(processor);
    }

    public void setQueryString(String queryString)
    {
      this.queryString = queryString;
    }

    public void doSaveAs()
    {
      if (savefromSource)
      {
        super.doSaveAs();
      }
      else
      {
        // editorSaved() passes refresh false, so this branch of save-as never updates the browser
        // view.
        editorSaved();
        savefromSource = true;
      }
    }
    
    public void doSaveAs(boolean refresh)
    {
      if (savefromSource)
      {
        super.doSaveAs();
        if (refresh)
          updateBrowserView();
      }
      else
      {
        editorSaved(true, refresh);
        savefromSource = true;
      }
    }
    
    /**
     * Treats any input that is not an IFileEditorInput as missing, so the doSave overloads skip
     * such inputs unless allowsSaveOfDeletedFile returns true.
     */
    public boolean editorInputExists()
    {
      boolean retVal = true;
      IEditorInput input = getEditorInput();
      if (!(input instanceof IFileEditorInput)) retVal = false;
      else retVal = ((IFileEditorInput)input).exists();
      return retVal;
    }

    public void doSave(IProgressMonitor monitor)
    {  
        // Plain saves request a browser refresh; updateBrowserView may still do nothing if refresh
        // is disabled or the input is not a file.
        doSave(monitor, true);
    }
    
    public void doSave(IProgressMonitor monitor, boolean refresh)
    {
      // Returns without saving, and without resetting savefromSource, when the input is missing
      // and saving deleted files is off.
      if (!editorInputExists() && !allowsSaveOfDeletedFile()) return;
            
      if (savefromSource)
      {
        try
        {
          // Any exception from the inherited save is reported on stderr and in an error dialog
          // instead of propagating, and the browser refresh below still runs.
          super.doSave(monitor);
        }
        catch(Exception e)
        {
          System.err.println("Unable to perform save for " + getEditorInput().getName() + ".");
          System.err.println("Please restart BranoRel Designer.");
          MessageDialog.openError(getSite().getShell(), "Error saving document", "Unable to perform save for " + getEditorInput().getName() + ".");
        }
        
        if (refresh)
          updateBrowserView();
      }
      else
      {
        editorSaved(true, refresh);
        savefromSource = true;
      }
    }

    public void doSave(IProgressMonitor monitor, boolean refresh, boolean dirty)
    {
      if (!editorInputExists() && !allowsSaveOfDeletedFile()) return;
      
      if (savefromSource)
      {
        // Exceptions from the inherited save propagate to the caller here, and the refresh below
        // is then skipped.
        super.doSave(monitor);
        if (refresh)
          updateBrowserView();
      }
      else
      {
        editorSaved(refresh, dirty);
        savefromSource = true;
      }
    }

    protected void editorSaved()
    {
        editorSaved(false, false);
    }
  
    protected void editorSaved(boolean refresh, boolean dirty)
    {
        // The inherited editorSaved runs first, whatever the refresh flag.
        super.editorSaved();
        String filename = this.getEditorInput().getName();
        // A name without a dot gives an empty type. For
        // "chart.html" this gives ".html"; ".CSS" also matches, case-insensitively.
        int dot = filename.lastIndexOf(".");
        String type = dot < 0 ? "" : filename.substring(dot);
        
        // Style sheet saves never refresh the browser view; any other extension, or none,
        // refreshes when refresh is true.
        if (refresh && 
            !type.equalsIgnoreCase(".css"))
            updateBrowserView();
    }  
    
    public void updateBrowserView()
    {
        if (enableRefresh)
        {
            IEditorInput input = this.getEditorInput();
            // Only workspace-file inputs can be previewed; any other input ends the update
            // silently.
            if (input == null ||
                !(input instanceof IFileEditorInput))
                return;
             
            IFileEditorInput fileInput = (IFileEditorInput) input;
            IFile inputFile = fileInput.getFile();
            if(!inputFile.exists())
                return;
            // A processor may return null to cancel the preview for this file.
            IFile previewFile = (processor == null?inputFile:processor.process(inputFile));
            if(previewFile == null)
                return;
            
            IWorkbenchPage page = this.getSite().getPage();
            // Every open view with the BrowserView id is updated, not just the first one found.
            IViewReference [] views = page.getViewReferences();
            for(int i = 0; views != null && i < views.length; i++ )
            {
                if(views[i].getId().equals("branorel.designer.eclipse.BrowserView"))
                {
                    // getView(true) restores a view that has not been created yet, so a browser
                    // view that has not been opened yet is updated too.
                    IViewPart part = views[i].getView(true);
                    if(part != null && (part instanceof BrowserView))
                    {
                        URL url = ServerURLFactory.getURL(previewFile,queryString);
                        BrowserView browser = (BrowserView)part;
                        // The second argument is the workspace path of the preview file, such as
                        // /project/page.html.
                        browser.openTo(url, previewFile.getFullPath().toString());
                    }
                }
            }            
        }
    }

    public PreviewProcessor getPreviewProcessor()
    {
      return processor;
    }

    public void setPreviewProcessor(PreviewProcessor processor)
    {
      this.processor = processor;
    }

    /**
     * Save-as that writes the document contents through a SaveFileOperation
     * using the document provider's encoding.
     */
    protected void performSaveAs(IProgressMonitor progressMonitor) {
      Shell shell= getSite().getShell();
      IEditorInput input= getEditorInput();
      IWorkspace wrkSpace = ResourcesPlugin.getWorkspace();
      SaveAsDialog dialog= new SaveAsDialog(shell);

      IFile original=(input instanceof IFileEditorInput) ? ((IFileEditorInput) input).getFile() : null;

      if (original != null)
          dialog.setOriginalFile(original);		

      // The dialog is created before the warning message is set below, since a title-area dialog
      // needs its controls in place to show a message.
      dialog.create();

      IDocumentProvider provider= getDocumentProvider();
      if (provider == null) {
          // editor has been released
          return;
      }

      // When the edited file has been deleted, the dialog opens with a warning that names it.
      if (provider.isDeleted(input) && original != null) {
          String message= MessageFormat.format(DesignerResources.getString("DesignerTextEditor.warning.save.delete"), new Object[] { original.getName() });
          dialog.setErrorMessage(null);
          dialog.setMessage(message, IMessageProvider.WARNING);
      }

      // Cancelling, or a dialog with no result, marks the caller's monitor canceled and leaves the
      // editor input unchanged.
      if (dialog.open() == Window.CANCEL) {
          if (progressMonitor != null)
              progressMonitor.setCanceled(true);
          return;
      }

      IPath filePath= dialog.getResult();
      if (filePath == null) {
          if (progressMonitor != null)
              progressMonitor.setCanceled(true);
          return;
      }
      
      IFile fileResource = wrkSpace.getRoot().getFile(filePath);
      
      IFile file= wrkSpace.getRoot().getFile(filePath);

      boolean success= false;
      // Built before the write so the provider can be told about changes to the target input.
      FileEditorInput newInput = new FileEditorInput(file);
      try
      {
        ByteArrayInputStream data = null;
        String subValue = null;
        // The text comes from the open document, not from the file on disk, so unsaved edits are
        // written. The casts below require the provider to implement IStorageDocumentProvider.
        subValue =  getDocumentProvider()
                      .getDocument(getEditorInput()).get();
        
        // We retrieve the charset for the editor and convert to the resource
        // before persisting to disk
        String charset = ((IStorageDocumentProvider) getDocumentProvider())
                          .getEncoding(input);
        if ( charset == null )
        {
          charset = ((IStorageDocumentProvider) getDocumentProvider())
                          .getDefaultEncoding();
        }
         
        try
        {
          // An unsupported charset ends here and is rethrown as an ERROR-severity CoreException
          // inside InvocationTargetException, so the catch below shows an error dialog.
          data = new ByteArrayInputStream(subValue.getBytes(charset));
        }
        catch(Exception ex)
        {
          throw new InvocationTargetException(new CoreException(new Status(IStatus.ERROR,((Plugin)(EclipsePlugin.getDefault())).getBundle().getSymbolicName(), 0, null, ex)));
        }
         
          SaveFileOperation op = new SaveFileOperation(fileResource, data);
          // aboutToChange here and the changed call in finally bracket the write for the new
          // input.
          provider.aboutToChange(newInput);
          ProgressMonitorDialog pd = new ProgressMonitorDialog(shell);
          // fork false runs the operation in the UI thread; cancelable true gives the dialog a
          // cancel button.
          pd.run(false, true, op);
          // Reached only when the operation finishes without throwing; only then does finally
          // switch the editor to the new file.
          success= true;
      }
      catch (InterruptedException x) {}
      catch (InvocationTargetException x)
      {
        Throwable t= x.getTargetException();
        String title= DesignerResources.getString("DesignerTextEditor.error.save.title");
        String msg= MessageFormat.format(DesignerResources.getString("DesignerTextEditor.error.save.message"), new Object[] { t.getMessage()});
        // The dialog kind follows the status severity: INFO and WARNING get matching dialogs, and
        // any other severity or a missing status gets an error dialog.
        if (t instanceof CoreException)
        {
          CoreException cx= (CoreException) t;
          IStatus status= cx.getStatus();
          if (status != null)
          {
              switch (status.getSeverity())
              {
                case IStatus.INFO:
                  MessageDialog.openInformation(shell, title, msg);
                  break;
                case IStatus.WARNING:
                  MessageDialog.openWarning(shell, title, msg);
                  break;
                default:
                  MessageDialog.openError(shell, title, msg);
              }
          }
          else
              MessageDialog.openError(shell, title, msg);
        }
      }
      finally
      {
          // Runs whatever the outcome, so the provider hears about newInput even when the write
          // failed; the editor input switches only on success.
          provider.changed(newInput);
          if (success) setInput(newInput);
      }

      // Set to true on any failure, which tells the caller that the save-as did not complete.
      if (progressMonitor != null)
          progressMonitor.setCanceled(!success);
    }

    public boolean allowsSaveOfDeletedFile()
    {
      return allowsSaveOfDeletedFile;
    }

    public void setAllowsSaveOfDeletedFile(boolean allowsSaveOfDeletedFile)
    {
      this.allowsSaveOfDeletedFile = allowsSaveOfDeletedFile;
    }
    
    /**
     * Only file inputs are deregistered. The file is
     * deregistered before super.dispose while the input is still set.
     */
    public void dispose()
    {
      // Manually deregister the edited file on close
      if (getEditorInput() instanceof IFileEditorInput)
        new EditorCloseListener(((IFileEditorInput)getEditorInput())
            .getFile().getFullPath().toString()).handleEvent(null);
      super.dispose();
    }
    
}
