/*
 * View action that generates a JSP file for every page resource in the project of the first
 * selected resource. For each page, run asks the embedded server for the generated contents,
 * passing type "jsp" and a target name. It then writes the result beside the source file. A wait
 * cursor and status messages cover the loop, and a message box reports the count at the end. Any
 * exception is printed and ends the run.
 */
package branorel.designer.eclipse.wizards.page;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.ResourceFilter;
import branorel.designer.eclipse.util.Util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;

/**
* Generate JSP from all NC pages in a given project
* 
*/
public class BulkJSPGenerationAction extends Action implements IViewActionDelegate {
   
   /**
    * Set by init. It is used to read the selection and to find the shell for the result message
    * box.
    */
   IViewPart viewPart;
   
   public void run(IAction action) {
      
      // Zero means no wait cursor is active. It is reset to zero after the normal clear so the
      // finally block does not clear the cursor a second time.
      int oldCursor=0;
      try {
         
         oldCursor=EclipsePlugin.setCursor(DesignerResources.getCursor(SWT.CURSOR_WAIT));
         
         IStructuredSelection selection = (IStructuredSelection)Util.getSelection(viewPart);
         // Only the first selected element is used. It must be an IResource, otherwise the cast
         // throws and the run ends in the catch block.
         IProject project = ((IResource)selection.getFirstElement()).getProject();
      
         Hashtable parms = new Hashtable();
         parms.put("type", "jsp");
         

         IResource[] fileArray =
            Util.getResources(
               project.getName(),
               new ResourceFilter() {
                  public IResource filter(IResource res) {
                     if (Util.isPageName(res.getName()))
                        return res;
                     else
                        return null;
                  }
               });
         
       
         
         for (int i=0; i<fileArray.length; i++) {
      
            String filename=getDestFilename(fileArray[i]);
            
            parms.put("filename", filename);
            byte[] fileContents=EmbeddedServer.getFileContents(fileArray[i].getFullPath().toString(), parms);
               
            // The target is the source's parent folder plus the new name. removeFirstSegments(1)
            // drops the project segment, so project.getFile receives a project-relative path; for
            // example, a page at /proj/web/home becomes web/home.jsp.
            performExportToProject(project.getFile(fileArray[i].getParent().getFullPath().append(new Path(filename)).removeFirstSegments(1)), fileContents);            
         }                
         
         EclipsePlugin.clearCursor(oldCursor); oldCursor=0;
         EclipsePlugin.setStatusMessage(DesignerResources.format("BulkJSPGenerationAction.finished", new String[] {""+fileArray.length}));
            
         MessageBox box = new MessageBox(viewPart.getViewSite().getShell());
         box.setText(DesignerResources.getString("BulkJSPGenerationAction.finished.title"));
         box.setMessage(DesignerResources.format("BulkJSPGenerationAction.finished", new String[] {""+fileArray.length}));
         box.open();
         
      }
      catch (Exception e) {
         e.printStackTrace();         
      }
      finally {
         EclipsePlugin.setStatusMessage("");
         
         if (oldCursor>0)
            EclipsePlugin.clearCursor(oldCursor);         
      }
   }
    
   public void selectionChanged(IAction action, ISelection selection) {

   }

   protected String getDestFilename(IResource res)
   {
      // The extension is stripped first, so a source named a.x gives a, which becomes a.jsp. The
      // suffix is added only if the stripped name does not already end in .jsp in any letter case.
      // A null or blank name is returned unchanged.
      String filename = res.getFullPath().removeFileExtension().lastSegment();
      if (filename == null || filename.trim().length() < 1)
         return filename;
      
      String desiredExtension = ".jsp";
      if (filename.toLowerCase().endsWith(desiredExtension))
         return filename;
      return filename + desiredExtension;
   }

   /**
    * Returns true once the save completes. The two checked failures are printed and return false,
    * and other exceptions propagate to the catch in run, which ignores the return value.
    */
   protected boolean performExportToProject(IFile file, byte[] contents)
   {
      try
      {
         EclipsePlugin.setStatusMessage(DesignerResources.format("BulkJSPGenerationAction.processing.file", file.getProjectRelativePath().toString()));
         new SaveFileOperation(file, new ByteArrayInputStream(contents)).run(new NullProgressMonitor());
         return (true);
      }
      catch (InvocationTargetException itEx)
      {
         System.out.println("Error writing to output file: " + itEx.getMessage());
      }
      catch (InterruptedException intEx)
      {
         System.out.println("Error writing to output file: " + intEx.getMessage());
      }
      return (false);
   }
   
   public void init(IViewPart viewPart) {
      this.viewPart=viewPart;      
   }

}
