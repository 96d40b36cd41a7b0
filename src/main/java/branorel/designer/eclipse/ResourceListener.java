/*
 * Repairs designer files after workspace resources are added, removed or moved. resourceChanged
 * walks the change delta with a visitor that sorts what it sees into vectors: files that were
 * removed or moved, editors to close, reopen or refresh, and added data, table, chart, page, JSP
 * and project resources. It then adds handler Runnables to one ResourceIO, which is finally handed
 * to Display.asyncExec. Moves get an extra UI-thread job that rewrites path references in other
 * files, using Perl5Util expressions built by the Pattern classes. The movedFromPaths map, filled
 * by trackMove and read by findOriginalPath, tells the table and chart handlers where an added
 * file used to live, so its relative references can be resolved from the old folder.
 */
package branorel.designer.eclipse;

import chartworks.es.resources.TextTableDescriptor;
import chartworks.es.util.ProjectUtil;
import chartworks.es.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.editors.AbstractDesignerEditor;
import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.ResourceFilter;
import branorel.designer.eclipse.util.Util;

import org.apache.oro.text.perl.Perl5Util;
import org.apache.oro.text.regex.MatchResult;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.eclipse.core.internal.resources.Container;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.wizards.newresource.BasicNewResourceWizard;

public class ResourceListener implements IResourceChangeListener {

  /**
   * Marks the start of a chart's data reference; updateStyleAndDataRefs scans for it and rewrites
   * the quoted path that follows.
   */
  private static final String dataPrefix = "NDS \"";
  
  /**
   * Records in movedPaths the path a resource had before this change, keyed by that old path with
   * the resource as value. For a chart moved from /P1/a/c.cdx to /P2/c.cdx, the added delta gives
   * the entry /P1/a/c.cdx -> resource. An unmoved resource is keyed by its own path, so
   * findOriginalPath later returns its current path and callers see no change.
   */
  private void trackMove(Map movedPaths, IResource resource, IResourceDelta delta) {
    IPath originalPath = null;
    for(Iterator itr = movedPaths.entrySet().iterator(); itr.hasNext();) {
      Map.Entry entry = (Map.Entry) itr.next();
      IPath path = (IPath) entry.getKey();
      IResource res = (IResource) entry.getValue();
      // If the resource's current path is already a key of some entry, nothing new is recorded for
      // it.
      if (path.equals(resource.getFullPath())) {
        originalPath = res.getFullPath();
        break;
      }
    }
    // The key is the moved-from path when the delta is a move target, and otherwise the delta's
    // own path.
    if ((originalPath == null) && (delta != null)) {
      IPath path1 = delta.getMovedFromPath();
      if (path1 == null) {
        path1 = delta.getFullPath();
      }
      if (path1 != null) {
        movedPaths.put(path1, resource);
      }
    }
  }

  /**
   * Reverse lookup: returns the old-path key of an entry whose resource now has the same full path
   * as the given one. Returns null when the map is null or holds no such entry, and callers then
   * skip their reference rewriting.
   */
  private IPath findOriginalPath(Map movedPaths, IResource resource) {
    if (movedPaths != null) {
      for(Iterator itr = movedPaths.entrySet().iterator(); itr.hasNext();) {
        Map.Entry entry = (Map.Entry) itr.next();
        IResource res = (IResource) entry.getValue();
        if (res.getFullPath().equals(resource.getFullPath()))
          return (IPath) entry.getKey();
      }
    }
    return null;
  }

  /**
   * Adds a job that copies the file to destination and then deletes it. With a null destination
   * the file is only deleted. Copy and delete share one try block, so a failed copy also skips the
   * delete, and the exception is only printed.
   */
  public static void moveFile(
      ResourceIO resourceIO, final IFile file, final IPath destination) {
    resourceIO.add(new Runnable() {
      public void run() {
        try {
          if (destination != null)
            file.copy(destination, true, null);
          file.delete(true, null);
        } catch (CoreException e) {
          e.printStackTrace(System.err);
        }
      }
    });
  }

  /**
   * Runs on each workspace change. It visits the delta to collect work, adds handlers to
   * resourceIO in a fixed order, and posts two UI-thread jobs: one that rewrites references to
   * moved files, and then resourceIO itself. Files are read while the event is delivered, but all
   * writes, closes and reopens happen later in those jobs.
   */
  public void resourceChanged(IResourceChangeEvent event) {

    // The delta can be null, so it is checked before visiting.
    IResourceDelta rootDelta = event.getDelta();

    // Entries alternate: a Vector of editor references, then the page they are open on. The close
    // job reads them two at a time.
    final Vector editorGroups = new Vector(); // Vector of IEditorReference, IWorkbenchPage pairs
    final Vector dataResources = new Vector(); // IResource
    final Vector tableResources = new Vector(); // IResource
    final Vector chartResources = new Vector(); // IResource
    final Vector pageJspResources = new Vector(); // IResource
    final Vector pageResources = new Vector(); // IResource
    // Removed-file deltas that carry a different moved-to path; they drive both reference
    // rewriting and editor reopening.
    final Vector movedDeltas = new Vector(); // IResourceDelta
    // The reopen job also accepts IFile entries here, but the visitor adds only deltas.
    final Vector editorsToOpen = new Vector(); // IResourceDelta
    final Vector projectResources = new Vector(); //IResource
    final Vector projectsToCheck = new Vector(); // IProject
    final Vector editorsToRefresh = new Vector(); // IEditorPart
    // Filled for every visited delta, so it also holds entries for folders and unmoved files.
    final HashMap movedFromPaths = new HashMap(); // IPath : Resource
    // Collects deferred work. It is passed to asyncExec at the end, so its handlers run after this
    // listener returns, on the UI thread.
    final ResourceIO resourceIO = new ResourceIO();

    IResourceDeltaVisitor visitor = new IResourceDeltaVisitor() {
      // Returns true on every path, so every child delta is visited.
      public boolean visit(IResourceDelta delta) {
        // Called before the null check, so every delta is recorded.
        trackMove(movedFromPaths, delta.getResource(), delta);

        IResource resource = delta.getResource();

        if (resource == null)
          return true;

        // A removal that carries a moved-to path is the old half of a move; an in-folder rename
        // counts as one too.
        if ((delta.getKind() == IResourceDelta.REMOVED)) {
          if ((resource.getType() == IResource.FILE)
              && (delta.getMovedToPath() != null) && (delta.getFullPath() != null)
              && !delta.getFullPath().equals(delta.getMovedToPath()))
            movedDeltas.add(delta);

          // A removed or moved chart takes its sibling .variables file with it: the sibling moves
          // to the chart's new location, or is deleted when the chart was only removed.
          if (Util.isChartName(resource.getFullPath().toString())) {
            String newName = StringUtil.replaceFileExtension(delta.getResource()
                .getName(), "variables");
            // The parent is cast to the workspace's internal Container so the sibling can be
            // looked up by plain file name.
            IFile v = ((Container) resource.getParent()).getFile(newName);
            if (v.exists()) {
              IPath destination = null;
              if (delta.getMovedToPath() != null) {
                // The variables file goes where the chart moved to, in whatever project. A move to
                // /P2/charts/c.cdx gives /P2/charts/c.variables.
                destination = new Path(StringUtil.replaceFileExtension(
                    delta.getMovedToPath().toString(), "variables"));
              }
              moveFile(resourceIO, v, destination);
            }
          }

          IProject project = resource.getProject();
          String fullPath = resource.getFullPath().toString();
          // A removed page may have been the last one needing the AJAX scripts, so its project is
          // checked later.
          if (Util.isPageName(delta.getFullPath().toString())) {
            projectsToCheck.add(delta.getResource().getProject());
          }
          // Scans every editor in every window and page: editors showing this file are closed, and
          // designer editors that depend on it are refreshed.
          IWorkbenchWindow[] windows = EclipsePlugin.getDefault().getWorkbench().getWorkbenchWindows();
          if (windows != null) {
            // Close any editors that reference the given resource
            for (int i = 0; i < windows.length; i++) {
              IWorkbenchWindow window = windows[i];
              if (window != null) {
                IWorkbenchPage[] pages = window.getPages();
                if (pages != null) {
                  for (int j = 0; j < pages.length; j++) {
                    IWorkbenchPage page = pages[j];
                    if (page != null) {
                      IEditorReference[] refs = page.getEditorReferences();
                      if (refs != null) {
                        Vector ers = new Vector();
                        for (int k = 0; k < refs.length; k++) {
                          IEditorReference ref = refs[k];
                          // getEditor(false) does not restore editors that are not yet created, so
                          // ep may be null. Such editors can still be closed, since the match uses
                          // the editor input, but they are not refreshed.
                          IEditorPart ep = ref.getEditor(false);
                          try {
                            IEditorInput input = ref.getEditorInput();
                            if ((input != null) && (input instanceof FileEditorInput)) {
                              String editorPath = ((FileEditorInput) input)
                                  .getFile().getFullPath().toString();
                              // When the file moved, its delta is kept once so the editor can be
                              // reopened at the new path after it is closed.
                              if (editorPath.equals(fullPath)) {
                                if (movedDeltas.contains(delta)
                                    && !editorsToOpen.contains(delta))
                                  editorsToOpen.add(delta);
                                // The dependency test uses the project-relative path, for example
                                // charts/c.cdx for /P1/charts/c.cdx.
                                ers.add(ref);
                              } else if ((ep instanceof AbstractDesignerEditor)
                                  && (((AbstractDesignerEditor) ep).dependsOnFile(resource
                                      .getProjectRelativePath().toString()))) {
                                editorsToRefresh.add(ep);
                              }
                            }
                          } catch (PartInitException ignore) {
                          }
                        }

                        // The reference list and its page are added as a pair only when the page
                        // has something to close, which keeps the two-step read in the close job
                        // aligned.
                        if (ers.size() > 0) {
                          editorGroups.add(ers);
                          editorGroups.add(page);
                        }
                      }
                    }
                  }
                }
              }
            }
            // Selects and reveals the affected project in every window, once for each removed
            // resource; failures are ignored.
            if (project != null) {
              for (int i = 0; i < windows.length; i++) {
                try {
                  BasicNewResourceWizard.selectAndReveal(project, windows[i]);
                } catch (Exception ignore) {
                }
              }

            }
          }

        } else if ((delta.getKind() & IResourceDelta.ADDED) > 0) {
          // A name that passes several of these tests goes to the first one that matches: data,
          // then table, chart, JSP page, page, and finally project.
          if (Util.isDataName(resource.getFullPath().toString())) {
            dataResources.add(resource);
          } else if (Util.isTableName(resource.getFullPath().toString())) {
            tableResources.add(resource);
          } else if (Util.isChartName(resource.getFullPath().toString())) {
            chartResources.add(resource);
          } else if (Util.isJSPageName(resource.getFullPath().toString())) {
            pageJspResources.add(resource);
          } else if (Util.isPageName(resource.getFullPath().toString())) {
            pageResources.add(resource);
          } else if (resource.getType() == IResource.PROJECT) {
            projectResources.add(resource);
          }
        }

        return true;
      }
    };

    // A CoreException while visiting is swallowed; whatever was collected before it is still
    // handled.
    try {
      if (rootDelta != null)
        rootDelta.accept(visitor);
    } catch (CoreException which1) {
    }

    // If any editors need to be closed (due to a changed resource)
    // Close them and set up to reopen them if the file has just been moved.
    if (editorGroups.size() > 0) {
      // Added first, so editors close before any later handler rewrites or reopens their files.
      // Passing false to closeEditors closes them without saving.
      resourceIO.add(new Runnable() {
        public void run() {
          // Steps by two: the element at i is the reference list, and the element at i + 1 is its
          // page.
          for (int i = 0; i < editorGroups.size(); i+=2) {
            Vector editors = (Vector) editorGroups.elementAt(i);

            if (!((IWorkbenchPage) editorGroups.elementAt(i + 1)).closeEditors(
                (IEditorReference[]) editors.toArray(new IEditorReference[] {}), false))
                System.out.println("Unable to close editor.");
          }
        }
      });
    }

    // Handlers are queued in this order: editor closes, pages, JSP pages, data, tables, charts,
    // projects, script checks, editor reopens, refreshes, then, after the delivery, reference
    // rewrites.
    for (int i = 0; i < pageResources.size(); i++) {
      // Each add handler reads the file now and adds its writes to resourceIO.
      addNewPGL(resourceIO, (IResource) pageResources.elementAt(i));
    }

    for (int i = 0; i < pageJspResources.size(); i++) {
      addNewJSP(resourceIO, (IResource) pageJspResources.elementAt(i));
    }

		for (int i = 0; i < dataResources.size(); i++) {
			addNewNDX(resourceIO, (IResource) dataResources.elementAt(i));
		}

		for (int i = 0; i < tableResources.size(); i++) {
      addNewTBL(resourceIO, movedFromPaths, (IResource) tableResources
          .elementAt(i));
    }

    for (int i = 0; i < chartResources.size(); i++) {
			addNewCDX(resourceIO, movedFromPaths, (IResource) chartResources
					.elementAt(i));
		}

		for (int i = 0; i < projectResources.size(); i++) {
			addNewProject(resourceIO, (IResource) projectResources
					.elementAt(i));
		}

    // A page was removed from these projects; drop the AJAX script files
    // if no remaining page needs them.
    if (projectsToCheck.size()>0) {
      // Each project is scanned for pages that still use ajax="true".
      for (int i = 0; i < projectsToCheck.size(); ++i)
        checkProjectForScriptNeed(resourceIO,(IProject)projectsToCheck.elementAt(i));
    }
    // Handle the file pointer changes caused by any moved resources.
    if (movedDeltas.size() > 0) {
      // Queued after the delivery, on the UI thread and before resourceIO runs: a dirty referring
      // editor can be saved only there, and its file is read after that save.
      Display.getDefault().asyncExec(new Runnable() {
        // Runs on the UI thread before resourceIO, because it was posted first. Its writes are
        // added to resourceIO, so they run after every handler added above.
        public void run() {
      for (int i = 0; i < movedDeltas.size(); i++) {
        IResourceDelta delta = (IResourceDelta) movedDeltas.elementAt(i);

        // The workspace file at the moved-to path; it is also used to pick the project whose files
        // are rewritten.
        IResource resource = ResourcesPlugin.getWorkspace().getRoot().getFile(
            delta.getMovedToPath());

        // Skip if there is no file at the new location.
        if (resource == null)
          continue;

        // Drops the project segment: /P1/data/a.nds becomes data/a.nds.
        String newPath = delta.getMovedToPath().removeFirstSegments(1)
            .toString();
        String oldPath = delta.getFullPath().removeFirstSegments(1).toString();

        // Only files in the destination project are searched for references.
        IProject project = resource.getProject();
        IPath path = resource.getFullPath();

        // Pages refer to a data file by plain path, charts by NDS "...", and tables by
        // TableDataSource=... Data include references keep project-relative paths (relative is
        // false); all others are rewritten relative to each referring file.
        if (Util.isDataName(path.toString())) {
          // Update resources based on the moved data.
          updateResources(resourceIO, project,
              new FileExtensionResourceFilter(Util.pageExtensions), oldPath,
              newPath, new PagePattern());
          // Charts refer to data as NDS "..." (DataPattern).
          updateResources(resourceIO, project,
              new FileExtensionResourceFilter(Util.chartExtensions), oldPath,
              newPath, new DataPattern());
          // Tables refer to data as TableDataSource=... (TablePattern).
          updateResources(resourceIO, project,
              new FileExtensionResourceFilter(Util.tableExtensions), oldPath,
              newPath, new TablePattern());
        } else if (Util.isDataIncludeName(path.toString())) {
          // Update resources based on the moved datainclude.
          updateResources(resourceIO, project,
              new FileExtensionResourceFilter(Util.dataExtensions), oldPath,
              newPath, new DataIncludePattern(), false);
        } else if (Util.isTableName(path.toString())
            || Util.isChartName(path.toString())
            || Util.isPageName(path.toString())) {
          // Update the pages that link to the moved resource.
          updateResources(resourceIO, project, new FileExtensionResourceFilter(
              Util.pageExtensions), oldPath, newPath, new PagePattern());
        } else {
          // Any other moved file is treated as a file named by fileName=... inside data files.
          updateResources(resourceIO, project,
              new FileExtensionResourceFilter(Util.dataExtensions), oldPath,
              newPath, new CSVPattern());
        }
      }
        }
      });

      // Added after the close job and after the handlers above, so a closed editor reopens only
      // once the other work is done.
      if (editorsToOpen.size() > 0) {
        resourceIO.add(new Runnable() {
          public void run() {
            for (int m = 0; m < editorsToOpen.size(); m++) {
              Object edObj = editorsToOpen.elementAt(m);
              // Reopens the file at the delta's moved-to path, or the IFile itself when the entry
              // is a file.
              IFile file = (edObj instanceof IFile) ? (IFile) edObj : ResourcesPlugin
                  .getWorkspace().getRoot().getFile(
                      ((IResourceDelta) edObj).getMovedToPath());
              if (file != null)
                EclipsePlugin.openEditor(file);
            }
          }
        });
      }
    }

    // Refresh all editors that depend on a changed resource.
    if (!editorsToRefresh.isEmpty()) {
      // Each dependent designer editor reloads its model and then its controls.
      resourceIO.add(new Runnable() {
        public void run() {
          for(int i = 0; i < editorsToRefresh.size(); i++) {
            AbstractDesignerEditor editor = (AbstractDesignerEditor) editorsToRefresh.get(i);
            editor.refreshEditor();
            editor.refreshControls();
        }
      }
      });
    }

    // Perform any pending updates.
    if (!resourceIO.isEmpty() || movedDeltas.size() > 0)
      Display.getDefault().asyncExec(resourceIO);
  }

  /**
   * Rewrites with paths taken relative to each referring file.
   */
  protected void updateResources(
      ResourceIO resourceIO,
      IProject project,
      FileExtensionResourceFilter filter,
      String oldPath,
      String newPath,
      Pattern pattern) {
    updateResources(resourceIO, project, filter, oldPath, newPath, pattern, true);
  }

  /**
   * For each file in the project that passes filter, it saves a dirty editor first, so the file
   * holds the user's latest text. It then reads the file, turns oldPath and newPath into paths the
   * file would use, and applies pattern's match and substitute expressions. Writes go through
   * resourceIO, and only when the text changed.
   */
  protected void updateResources(
      ResourceIO resourceIO,
      IProject project,
      FileExtensionResourceFilter filter,
      String oldPath,
      String newPath,
      Pattern pattern,
      boolean relative) {
    // Files of the given project that pass the extension filter; null or empty means nothing to
    // do.
    IResource[] affectedFiles = Util.getResources(project, filter);
    if (affectedFiles != null && affectedFiles.length > 0) {
      for (int i = 0; i < affectedFiles.length; i++) {

        // If the file is dirty, save it.
        IEditorPart editor = EclipsePlugin.getEditor((IFile) affectedFiles[i]);
        // The save happens before the read below, so the rewrite works on the saved text.
        if (editor != null)
          if (editor.isDirty())
            editor.doSave(new NullProgressMonitor());

        // Choose the content type from the file's path.
        String path = affectedFiles[i].getFullPath().toString();
        // Tells resourceIO the content type as a "type" entry; a path matching none of the tests
        // gets an empty table.
        Hashtable attributes = new Hashtable();

        if (Util.isDataName(path)) {
          attributes.put("type", "nds");
        } else if (Util.isTableName(path)) {
          attributes.put("type", "tbl");
        } else if (Util.isChartName(path)) {
          attributes.put("type", "cdl");
        } else if (Util.isPageName(path)) {
          attributes.put("type", "pgl");
        }

        // Get the contents of the resource.
        String resContents = resourceIO.getContents(affectedFiles[i], attributes);
        // Strips the "/Project/" prefix: /P1/pages/a.pgl becomes pages/a.pgl. A path outside this
        // project stays absolute.
        String searchProjPath = "/" + project.getName() + "/";
        String projRelPath;
        if (path.startsWith(searchProjPath))
          projRelPath = path.substring((searchProjPath).length());
        else
          projRelPath = path;
        // The old and new targets as seen from the referring file, worked out by
        // Util.determineRelativePath from its project-relative path.
        String relOldPath = Util.determineRelativePath(projRelPath, oldPath);
        String relNewPath = Util.determineRelativePath(projRelPath, newPath);

        String m, p;
        // When relative is false, as for data includes, the project-relative paths are used as
        // they are.
        m = pattern.getMatchPattern((relative ? relOldPath : oldPath));
        p = pattern.getPattern((relative ? relOldPath : oldPath),
            (relative ? relNewPath : newPath));

        Perl5Util perl = new Perl5Util();
        // The substitution runs only after the match succeeds, and the file is written only if its
        // text actually changed.
        if (perl.match(m, resContents)) {
          String newContents = perl.substitute(p, resContents);

          if (!resContents.equals(newContents)) {
            // A page open in a designer editor is written with that editor passed along; every
            // other file is written plainly.
            if (Util.isPageName(affectedFiles[i].getFullPath().toString()) && editor != null && editor instanceof AbstractDesignerEditor)
              resourceIO.setContents(affectedFiles[i], newContents, (AbstractDesignerEditor) editor);
            else
              resourceIO.setContents(affectedFiles[i], newContents);
          }
        }
        // Pages are also checked for the AJAX scripts, using the text as it was read.
        if (Util.isPageName(path)) {
          // Make sure the AJAX scripts exist if the page is marked as ajax.
          checkAJAXScripts(resourceIO, resContents, project);
        }
      }
    }
  }

  /**
   * Sets each project="..." attribute of an added page to the page's own project. With project P2,
   * the text project="Old Proj" becomes project="P2". The character class stops at the quote, so
   * the closing quote is kept. AJAX and date-picker checks use the contents as read.
   */
  protected void addNewPGL(ResourceIO resourceIO, IResource resource) {
    String contents = resourceIO.getContents(resource);
    String m, p;
    m = getPGLMatchPattern();
    p = getPGLPattern(resource.getProject().getName());
    Perl5Util perl = new Perl5Util();
    if (perl.match(m, contents)) {
      String newContents = perl.substitute(p, contents);
      if (!contents.equals(newContents))
        resourceIO.setContents(resource, newContents);
    }

    // check for the AJAX scripts.
    checkAJAXScripts(resourceIO, contents, resource.getProject());

    // check for the datepicker gif.
    checkDatePickerGif(resourceIO, contents, resource);
  }

  /**
   * Sets the project name in an added JSP page for three spellings: projectName = "...",
   * projectName As String = "...", and project="...". Each nested replaceProject call handles one
   * spelling, feeding its output to the next.
   */
  protected void addNewJSP(ResourceIO resourceIO, IResource resource) {
    String contents = resourceIO.getContents(resource);
    String projectName = resource.getProject().getName();
    try {
      String newContents = replaceProject(
          replaceProject(
              replaceProject(contents, "projectName = \"[^\"]*\"", "projectName = \""
                  + projectName + "\""),
              "projectName As String = \"[^\"]*\"", "projectName As String = \""
                  + projectName + "\""), "project=\"[^\"]*\"", "project=\""
                  + projectName + "\"");
      if (!contents.equals(newContents))
        resourceIO.setContents(resource, newContents);
    } catch (RESyntaxException rese) { //should never happen
    }
  }

  /**
   * Replaces matches of search in str with replace; RE.subst replaces every match by default. A
   * string with no match is returned unchanged.
   */
  protected String replaceProject(String str, String search, String replace)
      throws RESyntaxException {
    RE re = new RE(search);
    String trimmed = str;
    if (re.match(str)) {
      trimmed = re.subst(str, replace);
    }
    return trimmed;
  }

  /**
   * Creates the date-picker image for the page when it has an input whose type is the configured
   * date-picker element name.
   */
  protected void checkDatePickerGif(ResourceIO resourceIO, String contents,
      IResource resource) {
    try {
      RE re = new RE("<input type=\""
          + DesignerResources
              .getString("branorel.designer.eclipse.editors.layout.xml.datePickerElement")
          + "\"");
      if (re.match(contents)) {
        Util.createDatePickerImage(resourceIO, resource);
      }
    } catch (RESyntaxException rese) {
      // Should never happen
    }
  }

  /**
   * When a page is marked ajax="true" and the updaters file lookup in the project returns null,
   * the AJAX script files are copied into the project.
   */
  protected void checkAJAXScripts(ResourceIO resourceIO, String contents,
      IProject project) {

    try {
      RE re = new RE("ajax=\"true\"");
      // The JavaScript updaters file stands for the project's AJAX
      // resources.
      ResourceFilter filter = new ResourceFilter() {
        // Keeps only the resource whose name equals the configured updaters file name.
        public IResource filter(IResource resource) {
          // we look for the main updaters file.
          return (resource.getName().equals(DesignerResources
              .getString("project.js.updaters")) ? resource : null);
        }
      };

      String projectName = project.getName();
      if (re.match(contents)) {
        if (Util.getResources(projectName, filter) == null) {
          // the page is marked as ajax, but there are no ajax
          // resources in this project, so copy the AJAX resources over
          // to support this page.
          Util.copyAjaxScriptFiles(resourceIO, projectName, false);
        }
      }
    } catch (RESyntaxException rese) {
      // Should never happen
    }
  }

  /**
   * Fixes the cache key of an added data file and rewrites the file only if something changed. A
   * key with no '-' that is not empty is left alone; an empty key, or one with a '-', is rebuilt
   * as project-base name-variables in map order. For example, /Sales/data/orders.nds with
   * variables region and year gives Sales-orders-region-year.
   */
  protected void addNewNDX(ResourceIO resourceIO, IResource resource) {
		Properties ndsProp = resourceIO.getContentsAsProperties(resource);
    // Returns at once when the file cannot be read as properties.
    if (ndsProp==null) return;

    boolean modified = false;
    DataEditorState state = new DataEditorState();
    state.setProjectName(resource.getProject().getName());
    state.load(ndsProp);
    String cacheKey = state.getCacheKey();

    // if the cache key is not made by the designer, leave it.
    if (cacheKey.indexOf("-") == -1 && cacheKey.length()>0) return;

    // The base name is the last segment with its extension removed.
    String key = resource.getProject().getName() + "-" +
    resource.getFullPath().removeFileExtension().lastSegment();
    StringBuffer cacheKeyBuffer = new StringBuffer(key);
    LinkedHashMap variables = state.getVariables();
    if (variables !=null) {
      Iterator iter = variables.keySet().iterator();
      while (iter.hasNext()) {
        String var = (String)iter.next();
        cacheKeyBuffer.append("-").append(var);
      }
    }
    // Marked as modified only when the rebuilt key differs, so re-adding an unchanged file writes
    // nothing.
    if (!state.getCacheKey().equals(cacheKeyBuffer.toString())) {
      state.setCacheKey(cacheKeyBuffer.toString());
      modified = true;
    }

    // Sybase sources always get the jdbc3 driver.
    if (state.getType().equals("Sybase")) {
      // Runs whenever the type matches, so modified is set and a file of that type is written on
      // every add, even if its driver was already set.
      state.setDriver("com.sybase.jdbc3.jdbc.SybDriver");
      modified = true;
    }

    if (modified)
		  resourceIO.setContents(resource, state.persist());
  }

  /**
   * Adds two writes for a new project: an ignore file built from a template, and the default
   * stylesheet. The stylesheet is written only if it still does not exist when the job runs.
   */
  protected void addNewProject(ResourceIO resourceIO, IResource resource) {
    final IProject project = (IProject) resource;

    final IFile cvsIgnoreFile =
      project.getFile(DesignerResources.getString("project.directory.cvsignore"));
    // If the template cannot be loaded, no ignore file job is added.
    byte[] content = Util.loadTemplate(DesignerResources.getString("project.cvsignore.conf.location"));
    if (content != null) {
      final ByteArrayInputStream cvsStream = new ByteArrayInputStream(content);


      // Create the Operation object to save the contents to a file.
      resourceIO.add(new Runnable() {
        public void run() {
          WorkspaceModifyOperation op = new SaveFileOperation(cvsIgnoreFile,
              cvsStream);
          try {
            op.run(new NullProgressMonitor());
          } catch (InvocationTargetException e) {
            System.err.println("Unable to create .cvsignore file in project "
                + "directory " + project.getName()
                + ".  Invocation Failed.  Error: " + e.getMessage());
          } catch (InterruptedException e) {
            System.err.println("Unable to create .cvsignore file in project "
                + "directory " + project.getName()
                + ".  Task Interrupted.  Error: " + e.getMessage());
          }
        }
      });
    }

    final IFile cssFile = project.getFile(DesignerResources
        .getString("project.cssfilename"));
    // The stream is built now, while the event is delivered, and is consumed later when the job
    // runs.
    final ByteArrayInputStream stream = new ByteArrayInputStream(
        EmbeddedServer.getFileContents(DesignerResources
            .getString("designer.defaultStyleSheet")));
    // Create the Operation object to save the contents to a file.
    resourceIO.add(new Runnable() {
      public void run() {
        // Checked at run time, so an existing stylesheet is never overwritten.
        if (cssFile.exists()) {
          return;
        }
        WorkspaceModifyOperation op = new SaveFileOperation(cssFile, stream);
        try {
          op.run(new NullProgressMonitor());
        } catch (InvocationTargetException e) {
          System.err.println("Unable to create .css file in project "
              + "directory " + project.getName()
              + ".  Invocation Failed.  Error: " + e.getMessage());
        } catch (InterruptedException e) {
          System.err.println("Unable to create .css file in project "
              + "directory " + project.getName()
              + ".  Task Interrupted.  Error: " + e.getMessage());
        }
      }
    });
  }

  /**
   * Added charts only get their style and data references updated.
   */
  protected void addNewCDX(final ResourceIO resourceIO,
      final Map movedFromPaths, final IResource resource) {
    String contents = resourceIO.getContents(resource);
    updateStyleAndDataRefs(resourceIO, movedFromPaths, resource, contents);
  }

  /**
   * Reads every page of the project now. If any page contains ajax="true", nothing is added;
   * otherwise a job is added that deletes the three AJAX script files.
   */
  protected void checkProjectForScriptNeed(ResourceIO resourceIO, final IProject project) {
    FileExtensionResourceFilter filter = new FileExtensionResourceFilter(Util.pageExtensions);
    IResource [] resources = Util.getResources(project.getName(), filter);
    RE re = null;
    try {
      re = new RE("ajax=\"true\"");
    } catch (RESyntaxException rese) {
      // should never happen
      return;
    }
    if (resources!=null) {
      for (int i=0; i<resources.length; ++i) {
        String contents = resourceIO.getContents(resources[i]);
        if (re.match(contents)) {
          return;
        }
      }
    }

    // we reached this far, so we had no resources or the ones we had had no
    // ajax tag, so we need to remove the AJAX script files.
    resourceIO.add(new Runnable() {
      public void run() {
        String [] paths = { DesignerResources.getString("designer.js.defaultRico"),
                            DesignerResources.getString("designer.js.defaultPrototype"),
                            DesignerResources.getString("designer.js.defaultUpdaters")
                          };
        // The three paths are the configured default script files.
        for (int i=0; i<paths.length; ++i)
          ProjectUtil.getResource(project.getName(),paths[i]).getFile().delete();
      } // run
    }); // runnable
  } // checkProjectForScriptNeed

  /**
   * Updates a chart in two steps. First it points its STYLE("...") reference to the project's
   * stylesheet path. Then, if the chart came from another path, it rewrites each NDS "..." data
   * reference so that it still names the same file from the new folder.
   */
  private void updateStyleAndDataRefs(ResourceIO resourceIO, Map movedFromPaths,
          IResource resource, String contents) {
    // If the importer's CDXStyle does not match the current style
    // Update it.
    String newContents = contents;
    String newStyle = Util.determineStylePath(resource);
    Perl5Util perl = new Perl5Util();
    // The match covers STYLE(" through the closing quote after the stylesheet file name. The text
    // between the first quote and the last character is the path now in use; the substitution runs
    // only when that path differs from newStyle.
    if (perl.match(getStyleMatchPattern(), contents)) {
      MatchResult mr = perl.getMatch();
      if (!newStyle.equals(mr.toString().substring(
          mr.toString().indexOf("\"") + 1, mr.toString().length() - 1))) {
        newContents = perl.substitute(getStylePattern(newStyle), contents);
      }
    }

    // The importer's pre-imported path.
    IPath originalPath = findOriginalPath(movedFromPaths, resource);
    String oldStr = (originalPath == null) ? null : originalPath.toString();

    // The importer's current path.
    String newStr = resource.getFullPath().toString();

    // If the original path does not match the current path, then update the
    // data references to the new path.
    if (oldStr != null && !newStr.equals(oldStr)) {
      // For each NDS " marker, the quoted path is resolved against the chart's old folder and made
      // relative to its current folder. ind then moves past the inserted path, so it is not
      // scanned again.
      int ind = -1;
      // While we still have data links to look for.
      while ((ind = newContents.indexOf(dataPrefix, ind)) >= 0) {
        // Get the location of the path.
        int sind = ind + dataPrefix.length();
        int eind = newContents.indexOf("\"", sind);
        String link = newContents.substring(sind, eind);
        String location = "";
        // Every full path starts with '/', so location becomes the current folder, for example
        // /P2/import for /P2/import/c.cdx.
        int slash = newStr.indexOf('/');
        if (slash >= 0)
          location = newStr.substring(0, newStr.lastIndexOf('/'));
        location = resolveRefPath(originalPath, resource, location, link);

        // Modify the contents to reflect the change.
        newContents = new StringBuffer(newContents.substring(0, sind)).append(
            location).append(newContents.substring(eind)).toString();
        ind = sind + (location).length();
      }
    }

    // If the contents have changed, set the new contents.
    if (!contents.equals(newContents))
      resourceIO.setContents(resource, newContents);
  }

  /**
   * Adjusts an added table. A stylesheet naming the project stylesheet file is pointed to this
   * project's path. If the table came from another path, its data source is resolved against the
   * old folder and made relative to the new one. The file is rewritten with a versioned header
   * only when something changed.
   */
  protected void addNewTBL(ResourceIO resourceIO, Map movedFromPaths,
      IResource resource) {
		Properties tblProp = resourceIO.getContentsAsProperties(resource);
    if (tblProp==null) return;
    boolean modified = false;

    TextTableDescriptor table = new TextTableDescriptor();
    table.loadProperties(tblProp);
    if ((table.getTableStyleSheet() != null)
        && (table.getTableStyleSheet().indexOf(
            DesignerResources.getString("project.cssfilename")) >= 0)
        && !table.getTableStyleSheet().equals(Util.determineStylePath(resource))) {
      table.setTableStyleSheet(Util.determineStylePath(resource));
      modified = true;
    }
    String tblDataSource = table.getTableDataSource();
    // The importer's pre-imported path.
    IPath originalPath = findOriginalPath(movedFromPaths, resource);
    String oldStr = (originalPath == null) ? null : originalPath.toString();

    // The importer's current path.
    String newStr = resource.getFullPath().toString();

    // If the tableDataSource does not match the current path, then update
    // the
    // data references to the new path.
    if (tblDataSource != null && oldStr != null && !newStr.equals(oldStr)) {
      // The folder of the table's current full path, which the data source is made relative to.
      int slash = newStr.indexOf('/');
      String location = "";
      if (slash >= 0)
        location = newStr.substring(0, newStr.lastIndexOf('/'));
      location = resolveRefPath(originalPath, resource, location,
          tblDataSource);
      table.setTableDataSource(location);
      modified = true;
    }

	  if (modified)
	    resourceIO.setContents(resource, table.persist(DesignerResources
	      .format("TableNewWizard.header", License.getVersion())));

  }

  /**
   * Turns a reference written in the original file into one usable from location. orig is the old
   * folder with a trailing '/'. If the project changed, its project segment is swapped:
   * /P1/charts/c.cdx now at /P2/import/c.cdx gives orig /P2/charts/. The reference is made
   * absolute from orig and then relative to location. Returns null when there is no original path.
   */
  private String resolveRefPath(IPath originalPath, IResource resource, String location,
      String reference) {
    if (originalPath == null)
      return null;
    String orig = originalPath.removeLastSegments(1).addTrailingSeparator().toString();
    // project of the original path
    String p1 = originalPath.segment(0);
    // project of the current path
    String p2 = resource.getFullPath().segment(0);
    // Swap the project segment if the resource moved to another project.
    if (!p2.equals(p1)) {
      // Replaces the first occurrence of the old project name with the new one: for /P1/charts/,
      // indexOf("P1") is 1, so the result is "/P2" + "/charts/".
      int indOfProject = orig.indexOf(p1);
      orig = "/"
          + p2
          + orig.substring(indOfProject + p1.length());
    }
    String reference_ = Util.getAbsolutePath(orig, reference);
    reference = toRelativePath(location, reference_);
    return reference;
  }

  /**
   * Like Util.getRelativePath but drops a leading "./", so "./d.nds" becomes "d.nds".
   */
  private String toRelativePath(String base, String target) {
    String relPath = Util.getRelativePath(base, target);
    if (relPath.startsWith("./")) {
      relPath = relPath.substring(2);
    }
    return relPath;
  }

  /**
   * A case-insensitive, global substitution that replaces STYLE("<any path ending in the
   * stylesheet name>" with STYLE("newStyle".
   */
  protected String getStylePattern(String newStyle) {
		String cssFilename = DesignerResources.getString("project.cssfilename");
		return "s#(STYLE[ ]*\\([ ]*\"[^\"]*" + cssFilename + "\")#" + "STYLE(\""
				+ newStyle + "\"#gi";
	}

	/**
	 * The matching test; updateStyleAndDataRefs reads the matched text to find the current path.
	 */
	protected String getStyleMatchPattern() {
		String cssFilename = DesignerResources.getString("project.cssfilename");
		return "m#(STYLE[ ]*\\([ ]*\"[^\"]*" + cssFilename + "\")#xi";
	}

  /**
   * A case-insensitive, global substitution that puts projectName after each project=" and
   * replaces the word characters, spaces and dashes that followed.
   */
  protected String getPGLPattern(String projectName) {
		return "s#(project=\\\")[-\\w\\s]+#project=\\\""+projectName+"#mixg";
	}

  /**
   * Test used by addNewPGL before substituting.
   */
  protected String getPGLMatchPattern() {
		return "m#(project=\\\")[-\\w\\s]+#x";
	}

  /**
   * Builds Perl5Util expressions for one kind of reference: an m#...# test and an s#...#...#g
   * substitution. The old and new paths are placed in them as given.
   */
  protected interface Pattern {
    public String getPattern(String oldNeedlePattern, String newNeedlePattern);
    public String getMatchPattern(String oldNeedlePattern);
  }

  /**
   * Matches NDS, one whitespace character, a quote and the old path. With data/a.nds moved to
   * data2/a.nds, NDS "data/a.nds" becomes NDS "data2/a.nds"; text after the path is kept.
   */
  protected class DataPattern implements Pattern {
    public String getPattern(String oldNeedlePattern, String newNeedlePattern) {
      return "s#NDS[\\s]\\\"" + oldNeedlePattern + "#NDS \\\""
          + newNeedlePattern + "#g";
    }

    public String getMatchPattern(String oldNeedlePattern) {
      return "m#NDS[\\s]\\\"" + oldNeedlePattern + "#x";
    }

  }

  /**
   * References written as ndxincludefile=path.
   */
  protected class DataIncludePattern implements Pattern {
    public String getPattern(String oldNeedlePattern, String newNeedlePattern) {
      return "s#ndxincludefile=" + oldNeedlePattern + "#ndxincludefile="
          + newNeedlePattern + "#g";
    }

    public String getMatchPattern(String oldNeedlePattern) {
      return "m#ndxincludefile=" + oldNeedlePattern + "#x";
    }

  }

  /**
   * The path is matched wherever it appears, with no surrounding marker.
   */
  protected class PagePattern implements Pattern {
    public String getPattern(String oldNeedlePattern, String newNeedlePattern) {
      return "s#" + oldNeedlePattern + "#" + newNeedlePattern + "#g";
    }

    public String getMatchPattern(String oldNeedlePattern) {
      return "m#" + oldNeedlePattern + "#x";
    }
  }

  /**
   * References written as TableDataSource=path.
   */
  protected class TablePattern implements Pattern {
    public String getPattern(String oldNeedlePattern, String newNeedlePattern) {
      return "s#TableDataSource=" + oldNeedlePattern + "#TableDataSource="
          + newNeedlePattern + "#g";
    }

    public String getMatchPattern(String oldNeedlePattern) {
      return "m#TableDataSource=" + oldNeedlePattern + "#x";
    }
  }

  /**
   * References written as fileName=path.
   */
  protected class CSVPattern implements Pattern {
    public String getPattern(String oldNeedlePattern, String newNeedlePattern) {
      return "s#fileName=" + oldNeedlePattern + "#fileName=" + newNeedlePattern
          + "#g";
    }

    public String getMatchPattern(String oldNeedlePattern) {
      return "m#fileName=" + oldNeedlePattern + "#x";
    }
  }
}
