package branorel.designer.eclipse.util;

import chartworks.es.util.ProjectUtil;
import chartworks.es.util.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.ResourceIO;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.editors.DesignerTextEditor;
import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.editors.databinding.DataBindingForm;
import branorel.designer.eclipse.editors.layout.variables.Variable;
import branorel.designer.eclipse.editors.styles.LineStyleEditorGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFBaseSet;
import branorel.pro.common.NFSet;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSetLine;
import branorel.pro.util.NFProUtil;
import branorel.util.NFUtil;

import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.RGBColorValue;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.DataFormatException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.eclipse.ui.editors.text.TextEditor;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;
import org.eclipse.ui.texteditor.IDocumentProvider;

public class Util {

    /**
     * Tokens used to build paths in determineRelativePath, determineStylePath and getAbsolutePath.
     * The separator is a forward slash on every platform, which matches how Eclipse IPath strings
     * print.
     */
    private static final String PARENT_DIR_TOKEN = "..";
    private static final String CURRENT_DIR_TOKEN = ".";
    private static final String PATH_SEPARATOR = "/";

    /**
     * Each list is loaded once when the class loads. fileHasExtension puts a dot in front of each
     * entry before matching, so entries are expected without a leading dot, and in lower case if
     * upper-case file names are to match.
     */
    public static final String[] tableExtensions = DesignerResources.getStringArray("fileextensions.table");
    public static final String[] chartExtensions = DesignerResources.getStringArray("fileextensions.chart");
    public static final String[] dataExtensions = DesignerResources.getStringArray("fileextensions.data");
    public static final String[] dataIncludeExtensions = DesignerResources.getStringArray("fileextensions.datainclude");
    public static final String[] imageExtensions = DesignerResources.getStringArray("fileextensions.image");
    public static final String[] pageExtensions = DesignerResources.getStringArray("fileextensions.page");
    public static final String[] jspageExtensions = DesignerResources.getStringArray("fileextensions.jspage");
    public static final String[] styleSheetExtensions = DesignerResources.getStringArray("fileextensions.style");

    /**
     * Slack in milliseconds that isGeneratedFileModified allows between two lastModified values.
     * The -1 holds only until the static block replaces it with the configured value or with 5000.
     */
    protected static int TIMESTAMP_BUFFER = -1;
    /**
     * When false, isGeneratedFileModified returns false without looking at either file.
     */
    protected static boolean TIMESTAMP_CHECK_ENABLED = true;

    /**
     * Detects the file system's case rules once, at class load. File.compareTo follows platform
     * rules, so on a case-insensitive system such as Windows the files "a" and "A" compare equal
     * and the flag is false. findChild uses the flag to choose between equals and
     * equalsIgnoreCase, so every lookup through findResource follows the same rule.
     */
    public static boolean caseSensitive = new File("a").compareTo(new File("A")) != 0;

    /**
     * The only two strings askYesNo returns.
     */
    public static final String YES = "YES", NO = "NO";
    public static final int GUIFieldWidth = 170;
    /**
     * First entry that populateStylesCombo adds to a style combo. The setStyleClass(NFBaseClass,
     * String, boolean, String) overload treats combo text equal to it as "no change" and leaves
     * the bean alone.
     */
    public static final String UNDEF = DesignerResources.getString("Undefined");

    /**
     * Project-relative path strings, such as "folder/name", that filterResources drops.
     * ArrayList.contains compares with equals, so an entry hides only the resource with exactly
     * that path, case included, and not its children.
     */
    protected static ArrayList filteredResources = new ArrayList();

    static {
        // Both timestamp settings have fallbacks, so class loading does not fail on a bad or
        // missing value. The null check in the loop lets the filter key be absent, which leaves
        // the list empty.
        TIMESTAMP_BUFFER = getGeneratedFileTimeStampBuffer();
        TIMESTAMP_CHECK_ENABLED = getGeneratedFileTimeStampCheckEnabled();

        // Resource Filters
        String[] filters = DesignerResources.getStringArray("filter.resources");
        for (int i = 0; filters != null && i < filters.length; i++) {
            Util.filteredResources.add(filters[i]);
        }
    }

    /**
     * Walks the path through findResource instead of asking IProject.exists, so the name match
     * follows caseSensitive. On a case-insensitive system, "Demo" finds a project named "demo".
     */
    public static boolean projectExists(String name) {
        return resourceExists(ResourcesPlugin.getWorkspace().getRoot()
                .getProject(name).getFullPath());
    }

    /**
     * Returns null when either argument is null, when res is not a container, when members()
     * throws (the exception is swallowed and children stays null) or when no child matches. If
     * several children match without regard to case, the first one in member order wins.
     */
    public static IResource findChild(IResource res, String childName) {
        if ((res == null) || (childName == null))
            return null;
        if (res instanceof IContainer) {
            IResource[] children = null;
            try {
                children = ((IContainer) res).members();
            } catch (Exception ex) {

            }
            if (children != null) {
                for (int i = 0; children != null && i < children.length; i++) {
                    if (caseSensitive) {
                        if (children[i].getName().equals(childName))
                            return children[i];
                    } else {
                        if (children[i].getName().equalsIgnoreCase(childName))
                            return children[i];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Starts at the workspace root and goes down one segment per step. As soon as a segment is
     * missing, res becomes null and the loop stops. For "/proj/src/a.txt" it goes root, proj, src,
     * a.txt. An empty path returns the root itself.
     */
    public static IResource findResource(IPath filePath) {
        IResource res = ResourcesPlugin.getWorkspace().getRoot();
        for (int i = 0; res != null && i < filePath.segmentCount(); i++) {
            String segment = filePath.segment(i);
            res = findChild(res, segment);
        }
        return res;
    }

    public static boolean resourceExists(IPath filePath) {
        return (findResource(filePath) != null);
    }

    /**
     * The null check comes first because the result for null from the project utility is not known
     * here.
     */
    public static boolean isValidDirectoryName(String name) {
        if (name == null)
            return false;
        return ProjectUtil.isValidDirectoryName(name);
    }

    /**
     * This test and the other is*Name tests below each check the name against one extension list
     * loaded at class load.
     */
    public static boolean isPageName(String file) {
        return fileHasExtension(file, pageExtensions);
    }

    public static boolean isJSPageName(String file) {
        return fileHasExtension(file, jspageExtensions);
    }

    public static boolean isDataIncludeName(String file) {
        return fileHasExtension(file, dataIncludeExtensions);
    }

    public static boolean isDataName(String file) {
        return fileHasExtension(file, dataExtensions);
    }

    public static boolean isTableName(String file) {
        return fileHasExtension(file, tableExtensions);
    }

    public static boolean isChartName(String file) {
        return fileHasExtension(file, chartExtensions);
    }

    public static boolean isImageName(String file) {
        return fileHasExtension(file, imageExtensions);
    }

    public static boolean isStyleSheetName(String file) {
        return fileHasExtension(file, styleSheetExtensions);
    }

    /**
     * Only the file name is lower-cased, so matching ignores case only on the file side. With exts
     * {"txt"}, "Chart.TXT" becomes "chart.txt" and matches ".txt". With {"TXT"} it does not. The
     * dot put in front stops "mytxt" from matching "txt". Both arguments must be non-null.
     */
    public static boolean fileHasExtension(String file, String[] exts) {
        for (int i = 0; i < exts.length; i++) {
            if (file.toLowerCase().endsWith("." + exts[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the project only when no project with that name exists, giving it a comment built
     * from the "NewProject.comment" message and the current time formatted by the pattern below.
     * An existing project is only opened. The result is false only when create throws. A failed
     * open is swallowed, so true can come back for a project that stayed closed.
     */
    public static boolean createNewProject(String projectName) {
        IProject handle = ResourcesPlugin.getWorkspace().getRoot().getProject(
                projectName);
        NullProgressMonitor monitor = new NullProgressMonitor();
        if (!handle.exists()) {
            try {
                IProjectDescription desc = ResourcesPlugin.getWorkspace()
                        .newProjectDescription(projectName);
                Date d = Calendar.getInstance().getTime();
                SimpleDateFormat dateFormat = new SimpleDateFormat(
                        "MMM d, yyyy 'at' h:mm a");
                desc
                        .setComment(DesignerResources.format(
                                "NewProject.comment",
                                new String[] { dateFormat.format(d) }));

                // NullProgressMonitor here and in open means no progress is shown and the calls
                // cannot be cancelled.
                handle.create(desc, monitor);
            } catch (CoreException cx) {
                
                return false;
            }
        }

        try {
            handle.open(monitor);
        } catch (CoreException cx) {
            
        }
        return true;
    }

    /**
     * Returns only open projects. IProject.getDescription throws CoreException for a closed
     * project, so the isOpen check keeps the loop from printing a stack trace for each closed one.
     * A project whose description still fails to load is printed and left out.
     */
    public static String[] getProjects() {
        IResource[] resources = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        Vector projectNames = new Vector();
        for (int i = 0; i < resources.length; i++) {
            IProject project = (IProject)resources[i];
            if (project.isOpen()) {
                try {
                    projectNames.add(project.getDescription().getName());
                } catch (CoreException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return (String[])projectNames.toArray(new String[projectNames.size()]);
    }

    /**
     * Null or empty input is returned as the same array. Otherwise a new array holds every
     * resource whose project-relative path string is not in filteredResources, in the original
     * order.
     */
    public static IResource[] filterResources(IResource[] resources) {
        if (resources == null || resources.length == 0)
            return resources;

        ArrayList validResources = new ArrayList();
        for (int i = 0; i < resources.length; i++) {
            if (!Util.filteredResources.contains(resources[i]
                    .getProjectRelativePath().toString())) {
                validResources.add(resources[i]);
            }
        }
        return (IResource[])validResources.toArray(new IResource[validResources.size()]);
    }

    public static IResource[] getResources(String projectName) {
        return Util.getResources(projectName, null);
    }

    /**
     * getProject returns null for an unknown project, and the IContainer overload returns null for
     * a null container, so an unknown name gives null instead of an exception.
     */
    public static IResource[] getResources(String projectName,
            ResourceFilter filter) {
        return getResources(getProject(projectName), filter);
    }

    public static String[] getResourceNames(String projectName) {
        return getResourceNames(projectName, null);
    }

    public static String[] getResourceNames(String projectName,
            ResourceFilter filter) {
        return getResourceNames(projectName, filter, false);
    }

    /**
     * Delegates with filterStatics set to true. Every shorter getResourceNames overload comes
     * through here, so all of them also apply the navigator filters.
     */
    public static String[] getResourceNames(String projectName,
            ResourceFilter filter, boolean fullPath) {
        return getResourceNames(projectName, filter, true, fullPath);
    }

    /**
     * When filterStatics is set, a StringMatcherResourceFilter built from
     * "ResourceNavigator.filters" goes first and the caller's filter second. If the caller passed
     * no filter, the navigator filter is used alone. Names are either the bare file name or the
     * full path without its project segment: "/proj/data/a.x" becomes "data/a.x". null comes back
     * when no resource passes.
     */
    public static String[] getResourceNames(String projectName,
            ResourceFilter filter, boolean filterStatics, boolean fullPath) {

        if (filterStatics) {
            ResourceFilter nfFilter = new StringMatcherResourceFilter(
                    DesignerResources
                            .getStringArray("ResourceNavigator.filters"));
            filter = (filter == null) ? nfFilter : new ChainedResourceFilter(
                    new ResourceFilter[] { nfFilter, filter });
        }

        IResource[] resources = getResources(projectName, filter);
        if (resources == null)
            return null;

        String[] names = new String[resources.length];
        for (int i = 0; i < names.length; i++)
            names[i] = (fullPath) ? resources[i].getFullPath()
                    .removeFirstSegments(1).toString() : resources[i].getName();

        return names;
    }

    public static String[] getResourceNames(String projectName,
            ResourceFilter filter, String defaultFileName) {
        return getResourceNames(projectName, filter, defaultFileName, false);
    }

    public static String[] getResourceNames(String projectName,
            ResourceFilter filter, String defaultFileName, boolean fullPath) {
        return getResourceNames(projectName, filter, defaultFileName, fullPath,
                false, null);
    }

    /**
     * defaultFileName is put in at index 0 and the listed names follow in their own order. With no
     * listed names the result holds only the default. The relative-path step runs only when
     * fullPath, handleOffElement and dataFilePath all allow it, and it rewrites every entry except
     * DataBindingForm.OFF, the default name included.
     */
    public static String[] getResourceNames(String projectName,
            ResourceFilter filter, String defaultFileName, boolean fullPath,
            boolean handleOffElement, IPath dataFilePath) {
        String[] resFileNames = getResourceNames(projectName, filter, fullPath);

        if (defaultFileName != null) {
            if (resFileNames == null) {
                resFileNames = new String[] { defaultFileName };
            } else {
                String[] names = new String[resFileNames.length + 1];
                names[0] = defaultFileName;
                System.arraycopy(resFileNames, 0, names, 1,
                        resFileNames.length);
                resFileNames = names;
            }
        }

        if (fullPath && handleOffElement && dataFilePath != null
                && resFileNames != null) {
            for (int i = 0; i < resFileNames.length; i++) {
                if (!resFileNames[i].equals(DataBindingForm.OFF)) {
                    resFileNames[i] = determineRelativePath(dataFilePath,
                            new Path(resFileNames[i])).toString();
                }
            }
        }

        return resFileNames;
    }

    /**
     * Depth-first walk that returns files only; folders are entered but never added. The filter is
     * applied to files and may return the same resource, a different one, or null to leave it out.
     * A subfolder whose own walk fails or finds nothing returns null and is skipped. An exception
     * at this level makes the whole call return null. An empty result is null, never an empty
     * array.
     */
    public static IResource[] getResources(IContainer resource,
            ResourceFilter filter) {
        if (resource != null && resource.exists()) {
            Vector fileList = new Vector();
            IResource[] resources = null;
            try {
                resources = resource.members();
                for (int i = 0; resources != null && i < resources.length; i++) {
                    if (resources[i] instanceof IContainer) {
                        IResource[] subList = getResources(
                                (IContainer) resources[i], filter);
                        for (int j = 0; subList != null && j < subList.length; j++) {
                            fileList.addElement(subList[j]);
                        }
                    } else {
                        IResource files = (filter == null) ? resources[i]
                                : filter.filter(resources[i]);
                        if (files != null)
                            fileList.addElement(files);
                    }
                }
            } catch (Exception ex) {
                return null;
            }
            if (fileList.size() == 0)
                return null;
            else {
                IResource[] fList = new IResource[fileList.size()];
                fileList.copyInto(fList);
                return fList;
            }
        }
        return null;
    }

    /**
     * getProject on the workspace root always gives a handle. Checking exists() turns the handle
     * for an unknown name into null.
     */
    public static IProject getProject(String projectName) {
        IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(
                projectName);
        if (proj.exists())
            return proj;
        return null;
    }

    public static IProject getProject(IFile file) {
        return file.getProject();
    }

    public static IProject getProject(FileEditorInput input) {
        return getProject(input.getFile());
    }

    /**
     * The project must exist: getProject returns null for an unknown name, and the call chain
     * needs a project to get the file handle from.
     */
    public static boolean doesFileExistInProject(String projectName,
            String fileName) {
        return resourceExists(getProject(projectName).getFile(fileName)
                .getFullPath());
    }

    public static boolean doesFileExistInProject(String projectName, IPath path) {
        return resourceExists(getProject(projectName).getFile(path)
                .getFullPath());
    }

    /**
     * The dialog is opened through syncExec, so this may be called off the UI thread and still
     * blocks until the user answers. Return code 0 maps to YES; any other, closing the dialog
     * included, maps to NO.
     */
    public static String askYesNo(Shell shell, String question) {
        final MessageDialog dlg = new MessageDialog(shell, DesignerResources
                .getString("Question"), null, question, MessageDialog.QUESTION,
                new String[] { IDialogConstants.YES_LABEL,
                        IDialogConstants.NO_LABEL }, 0);
        final String[] results = new String[] { YES, NO };

        shell.getDisplay().syncExec(new Runnable() {
            public void run() {
                dlg.open();
            }
        });

        return results[(dlg.getReturnCode() == 0) ? 0 : 1];
    }

    public static String convertColorToString(Color color) {
        return convertColorToString(color, null);
    }

    /**
     * Each channel is masked with 0xffffff, which leaves values from 0 to 255 as they are. Each
     * goes through the "%02x" pattern, and the three are joined in red, green, blue order. The
     * prefix, if not null, goes in front of the joined text.
     */
    public static String convertColorToString(Color color, String prefix) {
        if (color == null)
            return null;
        String colorStr = NFUtil.sprintf("%02x", new Integer(0xffffff
                & color.getRed()))
                + NFUtil.sprintf("%02x", new Integer(0xffffff
                        & color.getGreen()))
                + NFUtil.sprintf("%02x", new Integer(0xffffff
                        & color.getBlue()));
        return (prefix == null) ? colorStr : prefix + colorStr;
    }

    public static String convertColorToString(int red, int green, int blue,
            String prefix) {
        String colorStr = NFUtil.sprintf("%02x", new Integer(0xffffff & red))
                + NFUtil.sprintf("%02x", new Integer(0xffffff & green))
                + NFUtil.sprintf("%02x", new Integer(0xffffff & blue));
        return (prefix == null) ? colorStr : prefix + colorStr;
    }

    /**
     * Each component's CSS text must parse as a whole number with Integer.parseInt. Text in any
     * other form throws NumberFormatException to the caller.
     */
    public static String convertRGBValueToString(RGBColorValue color,
            String prefix) {
        if (color == null)
            return null;
        return convertColorToString(Integer.parseInt(color.getRed()
                .getCssText()), Integer.parseInt(color.getGreen().getCssText()),
                Integer.parseInt(color.getBlue().getCssText()), prefix);
    }

    public static RGB convertAWTColorToSWTRGB(java.awt.Color color) {
        return new RGB(color.getRed(), color.getGreen(), color.getBlue());
    }

    /**
     * A null table means no restriction, so any type passes. A null type fails once a table is
     * given. This version checks the Hashtable's keys; the Vector version below checks elements
     * with equals.
     */
    public static boolean validateType(Hashtable installedTypes, Object type) {
        if (installedTypes == null)
            return true;
        else if (type == null)
            return false;
        return installedTypes.containsKey(type);
    }

    public static boolean validateType(Vector installedTypes, Object type) {
        if (installedTypes == null)
            return true;
        else if (type == null)
            return false;
        return installedTypes.contains(type);
    }

    public static void populateFileTypeCombo(Combo combo, String projectName,
            String[] extensions, String nullFileLabel) {
        populateFileTypeCombo(combo, projectName, extensions, nullFileLabel,
                false);
    }

    /**
     * The boolean passed as axis ends up in the ignoreCase position of the longest
     * populateFileTypeCombo overload, so it controls only case-insensitive extension matching.
     */
    public static void populateFileTypeCombo(Combo combo, String projectName,
            String[] extensions, String nullFileLabel, boolean axis) {
        populateFileTypeCombo(combo, projectName, extensions, nullFileLabel,
                axis, false);
    }

    public static void populateFileTypeCombo(Combo combo, String projectName,
            String[] extensions, String nullFileLabel, boolean axis,
            boolean fullPath) {
        populateFileTypeCombo(combo, projectName, extensions, nullFileLabel,
                axis, fullPath, false, null);
    }

    /**
     * Passes filterLocalInclude as true. The local-include removal step then does not run.
     */
    public static void populateFileTypeCombo(Combo combo, String projectName,
            String[] extensions, String nullFileLabel, boolean axis,
            boolean fullPath, boolean useDataFile, IPath dataFilePath) {
        populateFileTypeCombo(combo, projectName, extensions, nullFileLabel,
                axis, fullPath, useDataFile, dataFilePath, true);
    }

    /**
     * populateFileTypeCombo Populate a Combo with files of specific extensions
     * from a specific project. Files are displayed by name or full path
     * depending on the fullpath boolean parameter. If a dataFilePath is
     * provided, absolute paths are translated to relative paths with respect to
     * the datafile directory.
     * <p>
     * dataFilePath blocks local include files from being displayed in the
     * combo. If the image is local to the data file, the absolute path will
     * match the dataFilePath and will need to be filtered in order to not
     * display the data file as a possible image for itself.
     */
    public static void populateFileTypeCombo(Combo combo, String projectName,
            String[] extensions, String nullFileLabel, boolean ignoreCase,
            boolean fullPath, boolean useDataFile, IPath dataFilePath,
            boolean filterLocalInclude) {

        // Build and get the file list.
        FileExtensionResourceFilter filter = new FileExtensionResourceFilter(
                extensions);
        // nullFileLabel goes to getResourceNames as the default name, so it ends up at index 0 of
        // the list unless the sort step below moves it.
        filter.setIgnoreCase(ignoreCase);
        String[] fileNames = getResourceNames(projectName, filter,
                nullFileLabel, fullPath);

        // An empty array instead of null lets combo.setItems clear the combo when nothing matches.
        if (fileNames == null)
            fileNames = new String[0];

        // Filter the local include as indicated.
        if (!filterLocalInclude && dataFilePath != null) {
            // binarySearch needs a sorted array, so the list is sorted first. This branch
            // therefore also reorders the whole list, nullFileLabel included. Only one matching
            // entry is removed. Example: {"b","a","c"} with path "b" sorts to {"a","b","c"}, finds
            // index 1 and leaves {"a","c"}.
            Arrays.sort(fileNames);
            int indix = Arrays.binarySearch(fileNames, dataFilePath.toString());
            if (indix >= 0) {
                String[] tNames = new String[fileNames.length - 1];
                int count = 0;
                for (int i = 0; i < fileNames.length; i++) {
                    if (i != indix)
                        tNames[count++] = fileNames[i];
                }
                fileNames = tNames;
            }
        }

        // Translate absolute paths to relative paths with respect to
        // dataFilePath.
        if (fullPath && useDataFile && dataFilePath != null) {
            // DataBindingForm.OFF is left as it is because it is a marker, not a path. Every other
            // entry, nullFileLabel included, becomes a path relative to the data file's folder.
            for (int i = 0; i < fileNames.length; i++) {
                if (!fileNames[i].equals(DataBindingForm.OFF)) {
                    fileNames[i] = determineRelativePath(dataFilePath,
                            new Path(fileNames[i])).toString();
                }
            }
        }

        // setItems replaces every existing item, so earlier contents and the selection are lost.
        combo.setItems(fileNames);
    }

    public static String determineRelativePath(String fromPath, String toPath) {
        return determineRelativePath(new Path(fromPath), new Path(toPath)).toString();
    }

    /**
     * A last segment that has a file extension is taken as a file name and dropped, so both paths
     * then name folders. toPath's last segment is saved first and added back at the end. Example:
     * from "proj/data/a.dat" and to "proj/img/logo.png" give folders "proj/data" and "proj/img".
     * One segment matches, "data" is left in pathA and "img" in pathB, and the result is
     * "../img/logo.png".
     */
    public static IPath determineRelativePath(IPath fromPath, IPath toPath) {

        // Save the resource name.
        String resourceName = toPath.lastSegment();

        // If the paths contain a file extension, assume the extension is
        // not part of the directory and remove it.
        if (fromPath.getFileExtension() != null) {
            fromPath = fromPath.removeLastSegments(1);
        }
        if (toPath.getFileExtension() != null) {
            toPath = toPath.removeLastSegments(1);
        }

        // Clone the path segments.
        String[] fromSegs = fromPath.segments();
        String[] toSegs = toPath.segments();

        // Build the stacks of paths.
        Stack pathA = new Stack();
        // Segments are pushed last to first so the first segment sits on top. Popping can then
        // remove the shared leading segments from both stacks.
        for (int i = fromSegs.length - 1; i >= 0; i--) {
            pathA.push(fromSegs[i]);
        }
        Stack pathB = new Stack();
        for (int i = toSegs.length - 1; i >= 0; i--) {
            pathB.push(toSegs[i]);
        }

        // Find the first common segments.
        int segs = fromPath.matchingFirstSegments(toPath);

        // Toss the segments from the stacks.
        for (int i = 0; i < segs; i++) {
            pathA.pop();
            pathB.pop();
        }

        // Now build the relative path.
        StringBuffer buffer = new StringBuffer();
        // Each remaining segment of the from path is one level to climb. pathA.size() stays the
        // same in this loop because nothing is popped here.
        for (int i = 0; i < pathA.size(); i++) {
            // append directory up navigation token.
            buffer.append(PARENT_DIR_TOKEN);
			buffer.append(PATH_SEPARATOR);
        }
        while (!pathB.empty()) {
            buffer.append(pathB.pop() + PATH_SEPARATOR);
        }
        buffer.append(resourceName);

        return new Path(buffer.toString());
    }

    public static void populateStylesCombo(Combo combo, String projectName,
            String[] installedStyles) {
        populateStylesCombo(combo, projectName, installedStyles, true);
    }

    public static void populateStylesCombo(Combo combo, String projectName,
            String[] installedStyles, boolean addDefaultItem) {

        populateStylesCombo(combo, projectName, installedStyles,
                addDefaultItem, null, null, false);
    }

    /**
     * Rebuilds the combo in a fixed order: UNDEF, then "Default" if asked for, then the style
     * classes sorted without regard to case. Index 0, the UNDEF entry, ends up selected. With
     * filterNoneLineStyles, classes are passed through excludeNoneTypeStyles before sorting.
     */
    public static void populateStylesCombo(Combo combo, String projectName,
            String[] installedStyles, boolean addDefaultItem, IFile file,
            String stylePath, boolean filterNoneLineStyles) {
        combo.removeAll();
        StyleSheet sheet = StylesUtil.getStyleSheet(projectName, file,
                stylePath);

        String[] styles = constructStylesArray(projectName, sheet,
                installedStyles, addDefaultItem, file, stylePath);

        combo.add(UNDEF);
        if (addDefaultItem) {
            combo.add("Default");
        }
        if (styles != null) {
            if (filterNoneLineStyles) {
                styles = excludeNoneTypeStyles(sheet, styles);
            }
            Arrays.sort(styles, String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < styles.length; i++) {
                combo.add(styles[i]);
            }
        }

        combo.select(0);
    }

    /**
     * The result comes from StylesUtil.getClasses for the given sheet and installed styles, sorted
     * in natural String order. null passes through unchanged.
     */
    public static String[] constructStylesArray(String projectName,
            StyleSheet sheet, String[] installedStyles, boolean addDefaultItem,
            IFile file, String stylePath) {
        String[] styles = StylesUtil.getClasses(sheet, installedStyles, false);
        if (styles != null)
            Arrays.sort(styles);
        return styles;
    }

    /**
     * A style is kept only when its CSS declaration loads at least one line through
     * LineStyleEditorGroup and the first line's getStyle() is not 0. Styles that load no lines are
     * dropped as well.
     */
    public static String[] excludeNoneTypeStyles(StyleSheet sheet, String[] styles) {
        String[] temp = new String[0];
        ArrayList validStyles = new ArrayList();
        for (int i = 0; i < styles.length; i++) {
            org.apache.batik.css.engine.StyleDeclaration style = StylesUtil.getStyle(sheet, styles[i]);
            NFVector lines = LineStyleEditorGroup.loadLinesFromCSS(style);
            if (lines != null && lines.size() > 0) {
                NFLineSetLine line = (NFLineSetLine) lines.elementAt(0);
                if (line.getStyle() != 0) {
                    validStyles.add(styles[i]);
                }
            }
        }
        return (String[])validStyles.toArray(temp);
    }

    public static void setStyleControlText(Combo combo, NFBaseClass nfClass) {
        setStyleControlText(combo, nfClass, null);
    }

    /**
     * userObjKey picks between a keyed user object and the default style object. Anything that is
     * not an NFStyleBean, null included, selects index 0, which is UNDEF in combos filled by
     * populateStylesCombo.
     */
    public static void setStyleControlText(Combo combo, NFBaseClass nfClass,
            String userObjKey) {
        if (nfClass == null)
            return;
        Object obj = null;
        if (userObjKey != null) {
            obj = NFProUtil.getUserObject(nfClass, userObjKey);
        } else {
            obj = NFProUtil.getStyleObject(nfClass);
        }
        if (obj == null || !(obj instanceof NFStyleBean)) {
            combo.select(0);
        } else {
            setStyleControlText(combo, (NFStyleBean)obj);
        }
    }

    public static void setStyleControlText(Combo combo, NFStyleBean styleBean) {
        setStyleControlText(combo, (styleBean == null) ? null : styleBean
                .getCSSClass());
    }

    /**
     * For a blank class, index 0 is selected only if it really is the Undefined label; otherwise
     * the selection is cleared. The stored default value is shown under its display name, the
     * reverse of the mapping in setStyleClass.
     */
    public static void setStyleControlText(Combo combo, String styleClass) {
        if (styleClass == null || styleClass.trim().length() == 0) {
            String unKnowStyle = DesignerResources.getString("Undefined");
            String[] items = combo.getItems();
            if (items != null && items.length > 0
                    && unKnowStyle.equals(items[0])) {
                combo.select(0);
            } else {
                combo.deselectAll();
            }
        } else {
            if (DesignerResources.getString("StylesUtil.defaultValue").equals(
                    styleClass)) {
                styleClass = DesignerResources
                        .getString("StylesUtil.defaultName");
            }
            selectComboItem(combo, styleClass);
        }
    }

    /**
     * If the item is missing, the combo is rebuilt with the item first and the old items after it,
     * so a class not in the stylesheet can still be shown. setText is skipped when the text
     * already matches, so no needless change is made.
     */
    private static void selectComboItem(Combo combo, String item) {
        String[] items = combo.getItems();
        boolean styleItemExisted = false;
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (items[i].equals(item)) {
                    styleItemExisted = true;
                    break;
                }
            }
        }

        if (styleItemExisted) {
            if (!item.equals(combo.getText())) {
                combo.setText(item);
            }
        } else {
            combo.removeAll();
            combo.add(item);
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    combo.add(items[i]);
                }
            }
            combo.setText(item);
        }
    }

    public static void setStyleControlText(StyleCombo combo, NFBaseClass nfClass) {
        setStyleControlText(combo, nfClass, null);
    }

    /**
     * Same lookup as the Combo version. Here index 0 is selected with no check of what it holds.
     */
    public static void setStyleControlText(StyleCombo combo,
            NFBaseClass nfClass, String userObjKey) {
        if (nfClass == null)
            return;

        Object obj = null;
        if (userObjKey != null) {
            obj = NFProUtil.getUserObject(nfClass, userObjKey);
        } else {
            obj = NFProUtil.getStyleObject(nfClass);
        }

        if (obj == null || !(obj instanceof NFStyleBean)) {
            combo.select(0);
        } else {
            setStyleControlText(combo, (NFStyleBean)obj);
        }
    }

    public static void setStyleControlText(StyleCombo combo, NFStyleBean styleBean) {
        setStyleControlText(combo, (styleBean == null) ? null : styleBean
                .getCSSClass());
    }

    /**
     * Unlike the Combo version, blank text always clears the selection and a missing class is set
     * as the text without adding an item.
     */
    public static void setStyleControlText(StyleCombo combo, String styleClass) {
        if (styleClass == null || styleClass.trim().length() == 0) {
            combo.deselectAll();
        } else {
            if (DesignerResources.getString("StylesUtil.defaultValue").equals(
                    styleClass)) {
                styleClass = DesignerResources
                        .getString("StylesUtil.defaultName");
            }
            if (!styleClass.equals(combo.getText())) {
                combo.setText(styleClass);
            }
        }
    }

    /**
     * A control that is not a Combo is cast to StyleCombo. The display name of the default style
     * is mapped back to the stored default value before it is written to the bean.
     */
    public static void setStyleClass(Control control, NFStyleBean styleBean) {
        String styleClass = null;
        if (control instanceof Combo) {
            styleClass = (control == null) ? null : ((Combo)control).getText();
        } else {
            // Must be a StyleCombo
            styleClass = (control == null) ? null : ((StyleCombo)control)
                    .getText();
        }
        if (DesignerResources.getString("StylesUtil.defaultName").equals(
                styleClass)) {
            styleClass = DesignerResources
                    .getString("StylesUtil.defaultValue");
        }
        styleBean.setCSSClass(styleClass);
    }

    /**
     * Same mapping as above, for callers that already have the text. styleBean must be non-null.
     */
    public static void setStyleClass(String styleClass, NFStyleBean styleBean) {
        if (DesignerResources.getString("StylesUtil.defaultName").equals(
                styleClass)) {
            styleClass = DesignerResources
                    .getString("StylesUtil.defaultValue");
        }
        styleBean.setCSSClass(styleClass);
    }

    public static void setStyleClass(NFBaseClass nfClass, Control control,
            boolean create, String defaultCssFile) {
        String styleClass = null;
        if (control instanceof Combo) {
            styleClass = (control == null) ? null : ((Combo)control).getText();
        } else {
            // Must be a StyleCombo
            styleClass = (control == null) ? null : ((StyleCombo)control)
                    .getText();
        }
        setStyleClass(nfClass, styleClass, create, defaultCssFile);
    }

    /**
     * Combo text equal to UNDEF means the user made no choice, so nothing is created or written.
     * Without create, a missing bean also means nothing is written.
     */
    public static void setStyleClass(NFBaseClass nfClass, String combotext,
            boolean create, String defaultCssFile) {
        if (combotext != null && combotext.equals(Util.UNDEF))
            return;
        NFStyleBean styleBean = getStyleBean(nfClass, create, defaultCssFile);
        if (styleBean == null)
            return;
        setStyleClass(combotext, styleBean);
    }

    /**
     * The keyed variant has no UNDEF check, so it writes whatever text it is given, after the
     * default-name mapping.
     */
    public static void setStyleClass(NFBaseClass nfClass, String combotext,
            String userObjKey, boolean create, String defaultCssFile) {
        NFStyleBean styleBean = getStyleBean(nfClass, userObjKey, create,
                defaultCssFile);
        if (styleBean == null)
            return;
        setStyleClass(combotext, styleBean);
    }

    /**
     * Wraps the single value in a one-element Vector, so it becomes element 0 of the style data.
     */
    public static void setStyleData(NFBaseClass nfClass, String value,
            String userObjKey, boolean create, String defaultCssFile) {
        Vector v = new Vector();
        v.addElement(value);
        setStyleData(nfClass, v, userObjKey, create, defaultCssFile);
    }

    public static void setStyleData(NFBaseClass nfClass, String value,
            boolean create, String defaultCssFile) {
        Vector v = new Vector();
        v.addElement(value);
        setStyleData(nfClass, v, create, defaultCssFile);
    }

    public static void setStyleData(NFBaseClass nfClass, Vector value,
            boolean create, String defaultCssFile) {
        setStyleData(nfClass, value, null, create, defaultCssFile);
    }

    public static void setStyleData(NFBaseClass nfClass, Vector value,
            String userObjKey, boolean create, String defaultCssFile) {
        NFStyleBean styleBean = getStyleBean(nfClass, userObjKey, create,
                defaultCssFile);
        if (styleBean == null)
            return;
        styleBean.setStyleData(value);
    }

    /**
     * Reads element 0 of the style data.
     */
    public static Object getStyleData(NFBaseClass nfClass, String userObjKey) {
        return getStyleData(nfClass, 0, userObjKey);
    }

    /**
     * Reads the default style object and never creates a bean. It returns null when nfClass or the
     * bean is missing or when index is past the end of the data vector. index must not be
     * negative.
     */
    public static Object getStyleData(NFBaseClass nfClass, int index,
            String userObjKey) {
        if (nfClass == null)
            return null;

        NFStyleBean styleBean = getStyleBean(nfClass, false, userObjKey);
        if (styleBean == null)
            return null;

        Vector v = styleBean.getStyleData();
        if (v != null && v.size() > index) {
            return v.elementAt(index);
        }
        return null;
    }

    /**
     * Keyed lookup that never creates a bean, with the same range rules as above.
     */
    public static Object getStyleData(NFBaseClass nfClass, String userObjKey,
            int index, String defaultCssFile) {
        if (nfClass == null)
            return null;

        NFStyleBean styleBean = getStyleBean(nfClass, userObjKey, false,
                defaultCssFile);
        if (styleBean == null)
            return null;

        Vector v = styleBean.getStyleData();
        if (v != null && v.size() > index) {
            return v.elementAt(index);
        }
        return null;
    }

    public static NFStyleBean getStyleBean(NFBaseClass nfClass, boolean create,
            String defaultCssFile) {
        return getStyleBean(nfClass, null, create, defaultCssFile);
    }

    /**
     * Stores null in the keyed slot or the style slot. Unlike bean creation in getStyleBean, this
     * does not call setModified.
     */
    public static void clearStyleBean(NFBaseClass nfClass, String userObjKey) {
        if (userObjKey != null) {
            NFProUtil.setUserObject(nfClass, null, userObjKey);
        } else {
            NFProUtil.setStyleObject(nfClass, null);
        }
    }

    /**
     * A slot that holds something other than an NFStyleBean counts as empty. With create, a new
     * bean gets defaultCssFile, or the project's "project.cssfilename" when that is null, as its
     * CSS path. It is stored back in the same slot, and nfClass is marked modified so the change
     * is seen as an edit.
     */
    public static NFStyleBean getStyleBean(NFBaseClass nfClass,
            String userObjKey, boolean create, String defaultCssFile) {
        Object userObj = null;
        if (userObjKey != null) {
            userObj = NFProUtil.getUserObject(nfClass, userObjKey);
        } else {
            userObj = NFProUtil.getStyleObject(nfClass);
        }
        NFStyleBean styleBean = (userObj == null || !(userObj instanceof NFStyleBean)) ? null
                : (NFStyleBean)userObj;
        if (styleBean == null) {
            if (!create)
                return null;
            styleBean = new NFStyleBean();
            styleBean
                    .setCSSPath((defaultCssFile != null) ? defaultCssFile
                            : DesignerResources
                                    .getString("project.cssfilename"));
            if (userObjKey != null) {
                NFProUtil.setUserObject(nfClass, styleBean, userObjKey);
            } else {
                NFProUtil.setStyleObject(nfClass, styleBean);
            }
            if (nfClass != null)
                nfClass.setModified(true);
        }
        return styleBean;
    }

    /**
     * Counts any stored object, not only an NFStyleBean. It can therefore return true when
     * getStyleBean would return null.
     */
    public static boolean hasStyleObject(NFBaseClass nfClass) {
        Object styleObject = NFProUtil.getStyleObject(nfClass);
        return (styleObject != null);
    }

    /**
     * Each missing link (provider, input, document) is printed to stderr and the call returns
     * without changes. The document is set only when the text differs, so identical text fires no
     * document change.
     */
    public static void setEditorText(TextEditor editor, String text) {
        if (editor == null || text == null)
            return;

        IDocumentProvider provider = editor.getDocumentProvider();
        if (provider == null) {
            System.err.println("Unable to get editor provider for "
                    + editor.getTitle() + ".");
            System.err.println("Please restart BranoRel Designer.");
            return;
        }
        IEditorInput input = editor.getEditorInput();
        if (input == null) {
            System.err.println("Unable to get editor input for "
                    + editor.getTitle() + ".");
            System.err.println("Please restart BranoRel Designer.");
            return;
        }
        IDocument doc = provider.getDocument(input);
        if (doc == null) {
            System.err.println("Unable to get document for "
                    + editor.getTitle() + ".");
            System.err.println("Please restart BranoRel Designer.");
            return;
        }

        // set the document content in the Source Code Editor
        String odoc = doc.get();
        if (!text.equals(odoc)) {
            doc.set(text);
        }
    }

    /**
     * The editor must be both an AbstractDecoratedTextEditor and an EditorPart for the casts, and
     * must have a document provider. A missing document is printed and gives null.
     */
    public static String getEditorText(DesignerTextEditor editor) {
        if (editor == null)
            return null;
        IDocumentProvider documentProvider = ((AbstractDecoratedTextEditor)editor)
                .getDocumentProvider();
        IDocument doc = documentProvider.getDocument(((EditorPart)editor)
                .getEditorInput());
        if (doc == null) {
            System.err
                    .println("branorel.designer.eclipse.util.Util.getEditorText: Can't get document!");
            return null;
        }
        return doc.get();
    }

    /**
     * Keeps exactly one flag of the group def, b0..b4 and leaves bits outside the group alone.
     * With none set, def is added. Each step that finds its flag clears the whole group and sets
     * that flag again, so later checks fail: the first set flag in the order def, b0, ..., b4
     * wins. Example: def=1, b0=2, b1=4, others 0, v=14; mask=7, def is not set, b0 is, so
     * v=(14&~7)|2=10.
     */
    public static int checkBits(int v, int def, int b0, int b1, int b2, int b3,
            int b4) {
        int mask = (def | b0 | b1 | b2 | b3 | b4);

        if ((v & mask) == 0)
            v |= def;

        if ((v & def) != 0)
            v = (v & ~mask) | def;

        if ((v & b0) != 0)
            v = (v & ~mask) | b0;

        if ((v & b1) != 0)
            v = (v & ~mask) | b1;

        if ((v & b2) != 0)
            v = (v & ~mask) | b2;

        if ((v & b3) != 0)
            v = (v & ~mask) | b3;

        if ((v & b4) != 0)
            v = (v & ~mask) | b4;

        return v;
    }

    /**
     * Skips null and already disposed children. Setting c[i] to null changes only the local array,
     * not the composite.
     */
    public static void disposeOfChildren(Composite comp) {
        Control[] c = comp.getChildren();
        if (c != null) {
            for (int i = 0; i < c.length; i++) {
                if (c[i] == null || c[i].isDisposed())
                    continue;
                c[i].dispose();
                c[i] = null;
            }
        }
    }

    /**
     * Recurses into nested composites so every control in the tree gets the same state. Each call
     * returns at once if its own composite is disposed.
     */
    public static void setCompositeEnabled(Composite comp, boolean enabled) {
        // Quick check to see if the comp has already been disposed.
        if (comp.isDisposed())
            return;

        comp.setEnabled(enabled);
        Control[] ctrls = comp.getChildren();
        if (ctrls == null)
            return;
        for (int i = 0; i < ctrls.length; i++) {
            Control c = ctrls[i];
            if (c instanceof Composite)
                setCompositeEnabled((Composite)c, enabled);
            else
                c.setEnabled(enabled);
        }
    }

    /**
     * alpha follows AWT's range of 0 to 255. A null SWT color gives null.
     */
    public static java.awt.Color getAWTColor(Color swtc, int alpha) {
        java.awt.Color awtColor = null;
        if (swtc != null)
            awtColor = new java.awt.Color(swtc.getRed(), swtc.getGreen(), swtc
                    .getBlue(), alpha);

        return (awtColor);
    }

    /**
     * A new SWT Color is made on every call. null input gives null.
     */
    public static Color getSWTColor(Display display, java.awt.Color awtc) {
        Color swtColor = null;
        if (awtc != null)
            swtColor = new Color(display, awtc.getRed(), awtc.getGreen(), awtc
                    .getBlue());

        return (swtColor);
    }

    public static String convertSeparators(String host) {
        return StringUtil.replace("\\", "/", host);
    }

    public static boolean writeFile(IFile file, String content) {
        return writeFile(file, StringUtil.getBytes(content));
    }

    /**
     * A new file is created with force true. An existing one is overwritten with IResource.FORCE,
     * so the write goes ahead even when the local file is out of sync with the workspace. Any
     * exception is swallowed and reported only as false.
     */
    public static boolean writeFile(IFile newfile, byte[] content) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(content);
            if (!newfile.exists()) {
                newfile.create(bais, true, null);
            } else {
                newfile.setContents(bais, IResource.FORCE, null);
            }
        } catch (Exception ex) {
            
            return false;
        }
        return true;
    }

    /**
     * A single leading "x", "X" or "#" is removed, then exactly six hex digits are needed; the
     * three-digit short form is rejected. Example: "#1A2B3C" becomes "1A2B3C", split into "1A",
     * "2B", "3C", which gives RGB(26, 43, 60). A parse failure is rethrown as DataFormatException
     * with the original message.
     */
    public static RGB asRGB(String c) throws DataFormatException {
        if (c == null)
            throw new DataFormatException(
                    "Null doesn't represent a valid RGB");
        // check if we got it in HTML format
        if (c.startsWith("x") || c.startsWith("X") || c.startsWith("#"))
            c = c.substring(1);
        
        int len = c.length();
        if (len != 6) throw new DataFormatException("Color must be 6 digits long");
        
        int r = 0;
        int g = 0;
        int b = 0;
        String rc = c.substring(0,len/3);
        String gc = c.substring(len/3,2*len/3);
        String bc = c.substring(2*len/3);
        
        try {
            r = Integer.parseInt(rc,16);
            g = Integer.parseInt(gc,16);
            b = Integer.parseInt(bc,16);
        }
        catch (NumberFormatException e) {
            throw new DataFormatException(e.getMessage());
        } 
        return new RGB(r,g,b);
    }
    
    /**
     * Any format error gives dflt instead of an exception.
     */
    public static RGB asRGB(String c, RGB dflt) {
        try {
            return asRGB(c);
        } catch (DataFormatException dfe) {}
        return dflt;
    }

    /**
     * Returns a selection only when it is non-empty, so callers can treat null as "nothing
     * selected".
     */
    public static ISelection getSelection(IViewPart view) {
        if (view == null)
            return null;
        IViewSite site = view.getViewSite();
        if (site != null) {
            ISelectionProvider selectionProvider = site.getSelectionProvider();
            if (selectionProvider != null) {
                ISelection s = selectionProvider.getSelection();
                if (s != null && !s.isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * Goes through the active page's view references in order and returns the first non-empty
     * selection. getView(false) does not create views that are not yet loaded; those give null and
     * are skipped.
     */
    public static ISelection getSelection(IWorkbenchWindow window) {
        if (window == null)
            return null;
        IWorkbenchPage page = window.getActivePage();
        if (page != null) {
            IViewReference[] viewRefs = page.getViewReferences();
            for (int i = 0; viewRefs != null && i < viewRefs.length; i++) {
                IViewPart view = viewRefs[i].getView(false);
                ISelection s = getSelection(view);
                if (s != null && !s.isEmpty()) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * The looked-up title is used both as the dialog title and as its message. The text for
     * messageKey goes into an ERROR status with plugin id "branorel.designer" and code 100.
     */
    public static void displayError(String titleKey, String messageKey,
            Shell shell) {
        String title = DesignerResources.getString(titleKey);
        String message = DesignerResources.getString(messageKey);
        ErrorDialog.openError(shell, title, title, new Status(IStatus.ERROR,
                "branorel.designer", 100, message, null));
    }

    /**
     * Returns the style variables whose names match no layout variable; the layout variables are
     * not in the result. Example: layout {x, y} and style {y, z} give {z}. A name repeated inside
     * styleVars is kept each time. A null layoutVars returns styleVars unchanged, and a null
     * styleVars returns null.
     */
    public static Variable[] removeDuplicateVariables(Variable[] layoutVars,
            Variable[] styleVars) {
        if (layoutVars == null)
            return styleVars;

        if (styleVars == null)
            return styleVars;

        Vector nonDuplicates = new Vector();

        for (int i = 0; i < styleVars.length; i++) {
            boolean duplicate = false;
            for (int j = 0; j < layoutVars.length; j++) {
                if (layoutVars[j].getName().equals(styleVars[i].getName())) {
                    duplicate = true;
                }
            }
            if (!duplicate) {
                nonDuplicates.add(styleVars[i]);
            }
        }

        return (Variable[])nonDuplicates.toArray(new Variable[nonDuplicates.size()]);
    }

    /**
     * Integer.parseInt throws for null or non-numeric text, so a missing or bad setting gives
     * 5000.
     */
    protected static int getGeneratedFileTimeStampBuffer() {
        int buffer = 5000;
        String bufferAsText = DesignerResources
                .getString("GeneratedFile.timestampBuffer");
        try {
            buffer = Integer.parseInt(bufferAsText);
        } catch (Exception e) {
            buffer = 5000; // if there is a parsing error 5 seconds is okay.
        }
        return buffer;
    }

    /**
     * Boolean.valueOf yields true only for "true" in any case. Any other text, null included,
     * turns the check off.
     */
    protected static boolean getGeneratedFileTimeStampCheckEnabled() {
        boolean checkEnabled = true;
        String checkEnabledAsText = DesignerResources
                .getString("GeneratedFile.timestampCheckEnabled");
        try {
            checkEnabled = Boolean.valueOf(checkEnabledAsText).booleanValue();
        } catch (Exception e) {
            checkEnabled = true;
        }
        return checkEnabled;
    }

    /**
     * Compares file-system modification times in milliseconds. It reports a change only when
     * compare is newer than orig by more than TIMESTAMP_BUFFER. With a buffer of 5000, a gap of
     * 7000 gives true, and 3000 or a negative gap gives false. Both files need a local location,
     * since getLocation is used without a null check.
     */
    public static boolean isGeneratedFileModified(IFile orig, IFile compare) {
        if (!TIMESTAMP_CHECK_ENABLED)
            return false; // if enabled == false then always return false
        IPath path = orig.getLocation();
        File origFile = path.toFile();
        long origModTime = origFile.lastModified();
        path = compare.getLocation();
        File compFile = path.toFile();
        long compModTime = compFile.lastModified();
        if ((compModTime - origModTime) > TIMESTAMP_BUFFER)
            return true;
        else
            return false;
    }

    /**
     * Tabs are replaced first and then newlines. Each turns into a backslash and a letter, so the
     * text fits on one line.
     */
    public static String escapeChars(String str) {
        if (str == null)
            return null;
        return StringUtil.replace("\n", "\\n", StringUtil.replace("\t", "\\t",
                str));
    }

    /**
     * Turns backslash-t and backslash-n sequences back into real tabs and newlines, undoing
     * escapeChars.
     */
    public static String unescapeChars(String str) {
        if (str == null)
            return null;
        return StringUtil.replace("\\n", "\n", StringUtil.replace("\\t", "\t",
                str));
    }

    /**
     * The project must exist. A missing file gives null. Read errors are swallowed, so a file that
     * fails to load can give an empty or partly filled Properties. getContents(true) reads even
     * when the file is out of sync with the file system.
     */
    public static Properties loadFileIntoProperties(String projectName,
            String fileName) {
        IProject project = getProject(projectName);
        IFile file = project.getFile(fileName);

        if (file.exists()) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = file.getContents(true);
                properties.load(in);
            } catch (CoreException cx) {
            } catch (IOException ex) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }
            }
            return properties;
        }
        return null;
    }

    /**
     * Example: file "data/a.txt" in project "proj" gives "data/a.txt - proj".
     */
    public static String getFullTitle(IFile file) {
        String fileName = file.getProjectRelativePath().toString();
        String projName = file.getProject().getName();
        return fileName + " - " + projName;
    }

    /**
     * Files are resolved through their parent folder, folders and projects directly. Any other
     * resource type, such as the workspace root, gives null.
     */
    public static String determineStylePath(IResource resource) {
        if (resource == null)
            return null;
        if (resource.getType() == IResource.FILE) {
            IFile file = (IFile)resource;
            return determineStylePath(file);
        } else if (resource.getType() == IResource.FOLDER
                || resource.getType() == IResource.PROJECT) {
            IContainer container = (IContainer)resource;
            return determineStylePath(container);
        }
        return null;
    }

    public static String determineStylePath(IFile dataFile) {
        IContainer container = dataFile.getParent();
        return determineStylePath(container);
    }

    /**
     * Builds a path from the container to the project's style file. One ".." is added for each
     * container segment below the shared prefix, then the rest of the style path. Example:
     * container "pages/sub" and style file "styles/s.css" share no segments, which gives
     * "../../styles/s.css". For the project itself the result is "styles/s.css".
     */
    public static String determineStylePath(IContainer container) {
        IFile styleFile = getCurrentStyleFile(container.getProject());
        if (styleFile == null)
            return null;
        IPath stylePath = styleFile.getProjectRelativePath();
        IPath containerPath = container.getProjectRelativePath();
        int matchingSegs = containerPath.matchingFirstSegments(stylePath);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < containerPath.segmentCount() - matchingSegs; i++) {
            sb.append(PARENT_DIR_TOKEN);
            sb.append(PATH_SEPARATOR);
        }
        sb.append(stylePath.removeFirstSegments(matchingSegs).toString());

        return sb.toString();
    }

    public static IFile getDefaultStyleFile(IProject project) {
        return getDefaultStyleFile(project, false);
    }

    /**
     * The first css folder that exists is used even if the file is not in it yet; with none, the
     * project root is used. With create, a missing file is filled from the bundled default sheet,
     * and null comes back only if that write fails.
     */
    public static IFile getDefaultStyleFile(IProject project, boolean create) {
        String fileName = DesignerResources.getString("project.cssfilename");
        String[] cssdirs = DesignerResources.getStringArray("project.cssdirs");
        IFile ndMain = null;
        for (int i = 0; cssdirs != null && i < cssdirs.length; i++) {
            IFolder dir = project.getFolder(cssdirs[i]);
            if (dir.exists()) {
                ndMain = dir.getFile(fileName);
                break;
            }
        }
        if (ndMain == null) {
            ndMain = project.getFile(fileName);
        }
        if (create && !ndMain.exists()) {
            if (!createDefaultStyleFile(ndMain))
                return null;
        }
        return ndMain;
    }

    public static IFile getCurrentStyleFile(IProject project) {
        // Find the first existing style file in the project's css directories,
        // falling back to the project root.
        String fileName = DesignerResources.getString("project.cssfilename");
        String[] cssdirs = DesignerResources.getStringArray("project.cssdirs");
        for (int i = 0; cssdirs != null && i < cssdirs.length; i++) {
            IFolder dir = project.getFolder(cssdirs[i]);
            if (dir.exists()) {
                IFile file = dir.getFile(fileName);
                if (file.exists()) {
                    return file;
                }
            }
        }
        // The root handle is returned even if no such file exists, so callers get a handle that
        // may point to nothing.
        return project.getFile(fileName);
    }

    /**
     * The default sheet's bytes come from EmbeddedServer by the "designer.defaultStyleSheet" name.
     * SaveFileOperation runs synchronously with no progress shown, and either checked failure
     * gives false.
     */
    protected static boolean createDefaultStyleFile(IFile file) {
        String sourceFileName = DesignerResources
                .getString("designer.defaultStyleSheet");
        InputStream istream = new ByteArrayInputStream(EmbeddedServer
                .getFileContents(sourceFileName));
        WorkspaceModifyOperation op = new SaveFileOperation(file, istream);
        try {
            op.run(new NullProgressMonitor());
        } catch (InvocationTargetException ite) {
            return false;
        } catch (InterruptedException ie) {
            return false;
        }
        return true;
    }

    /**
     * The input must be a FileEditorInput for the cast.
     */
    public static String getStylePathFromEditor(IEditorInput input) {
        return determineStylePath(((FileEditorInput)input).getFile());
    }

    /**
     * Works bottom-up: each nested Composite is laid out before its parent, and layout(true) makes
     * every layout drop its cached sizes. The top composite is then laid out and redrawn.
     */
    public static void layoutComposite(Composite composite) {
        Control[] controls = composite.getChildren();
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof Composite) {
                layoutComposite((Composite)controls[i]);
                ((Composite)controls[i]).layout(true);
            }
        }
        composite.layout(true);
        composite.redraw();
    }

    /**
     * Decodes the five named XML entities, plus &#x0A; and &#x09; written exactly that way, into
     * their characters. &amp; is replaced first, so later passes run on text in which it is
     * already decoded.
     */
    public static String unFormatFromXML(String srcText) {
        if (srcText == null){
            return null;
        }
        
        String targetString = null;
        targetString = branorel.server.util.Util.replaceVar(srcText.toString(), "&amp;", "&", true);
        targetString = branorel.server.util.Util.replaceVar(targetString, "&quot;", "\"", true);
        targetString = branorel.server.util.Util.replaceVar(targetString, "&apos;", "'", true);
        targetString = branorel.server.util.Util.replaceVar(targetString, "&lt;", "<", true);
        targetString = branorel.server.util.Util.replaceVar(targetString, "&gt;", ">", true);
        targetString = branorel.server.util.Util.replaceVar(targetString, "&#x0A;", "\n", true);
        targetString = branorel.server.util.Util.replaceVar(targetString, "&#x09;", "\t", true);
        return targetString;
    }

    /**
     * The file path is filePath plus fileName, or fileName alone. It is passed through
     * determineRelativePath from the project's empty relative path: "data/a.inc" goes through
     * unchanged as "data/a.inc". A missing file gives null, and read errors are swallowed.
     */
    public static Properties loadFile(String projectName, String fileName, IPath filePath) {

        IProject project = getProject(projectName);

        IPath dataIncPath = (filePath != null) ? filePath.append(fileName) : new Path(fileName);
        IFile file = project.getFile(determineRelativePath(project.getProjectRelativePath(), dataIncPath));
        
        if (file.exists()) {
            Properties properties = new Properties();
            InputStream in = null;
            try {
                in = file.getContents(true);
                properties.load(in);
                // With an "ndxincludefile" entry, the include's properties become the base and
                // this file's entries override them. Variables are merged in a LinkedHashMap:
                // include variables come first, and a name found in both keeps its place but takes
                // this file's value. Include a=1,b=2 and own b=3,c=4 give variables "a,b,c" and
                // defaultvalues "1,3,4".
                String incFileName = properties.getProperty("ndxincludefile");
                if (incFileName != null) {
                    Properties incProps = DataEditorState.getDBProperties(projectName, incFileName);
                    LinkedHashMap incVars = DataEditorState.getVariables(incProps);
                    incVars.putAll(DataEditorState.getVariables(properties));
                    StringBuffer names = new StringBuffer();
                    StringBuffer values = new StringBuffer();
                    
                    String delim = "";
                    for (Iterator i = incVars.keySet().iterator(); i.hasNext();) {
                        String name = (String)i.next();
                        String val = (String)incVars.get(name);
                        names.append(delim).append(name);
                        values.append(delim).append(val);
                        delim = ",";
                    }

                    // putAll would copy this file's own "variables" and "defaultvalues", so both
                    // are set again right after from the merged lists, or removed when the merge
                    // is empty.
                    incProps.putAll(properties);
                    if (names.length() > 0) {
                        incProps.setProperty("variables",names.toString());
                        incProps.setProperty("defaultvalues",values.toString());
                    } else {
                        incProps.remove("variables");
                        incProps.remove("defaultvalues");
                    }
                    
                    properties = incProps;
                }
            } catch (CoreException cx) {
            } catch (IOException ex) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ex) {
                    }
                }
            }
            return properties;
        }
        return null;
    }

    /**
     * The plugin's root entry is resolved by FileLocator to a URL that new URL can resolve
     * templatePath against. Lines are read with the platform's default charset and each gets "\n",
     * the last included, so "\r\n" endings come out as "\n". Any failure is printed and gives
     * null.
     */
    public static String loadTemplateAsString(String templatePath) {
        if (templatePath == null)
            return null;

        // Resolve the template relative to the plugin's root entry.
        URL url = EclipsePlugin.getDefault().getBundle().getEntry("/");
        try {
            url = new URL(FileLocator.resolve(url), templatePath);
        } catch (MalformedURLException ex) {
            System.err.println("Unable to load " + templatePath + ".  Error: " + ex.getMessage());
            return null;
        } catch (IOException ex) {
            System.err.println("Unable to load " + templatePath + ".  Error: " + ex.getMessage());
            return null;
        }
        
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line+"\n");
            }
        } catch (Exception ex) {
            System.err.println("Unable to load " + templatePath + ".  Error: " + ex.getMessage());
            return null;
        }
        return sb.toString();
    }

    public static byte[] read(InputStream stream) {
        return branorel.common.util.Util.readBytesFully(stream);
    }

    /**
     * Encodes with the platform's default charset. The template must load, since the string is
     * used without a null check.
     */
    public static byte[] loadTemplate(String templatePath) {
        return Util.loadTemplateAsString(templatePath).getBytes();
    }
    
    /**
     * Standard names are one-based while index is zero-based: index 0 gives the base name plus
     * "1".
     */
    protected static String getStandardSetName(Object obj, int index) {
        return getStandardSetName(obj.getClass(), index);
    }
    
    protected static String getStandardSetName(Class nfSetClass, int index) {
        return getBaseStandardSetName(nfSetClass)+(index+1);
    }
    
    /**
     * Uses the simple class name. A "SetBaseName.<name>" resource entry, when non-null, overrides
     * it; otherwise a leading "NF" is removed. Example: a class x.NFWidget with no entry gives
     * "Widget".
     */
    protected static String getBaseStandardSetName(Class nfSetClass) {
        String className = nfSetClass.getName();
        int indx = className.lastIndexOf(".");
        className = className.substring(indx+1);
        
        // Check to see if there is a baseset name for the class.
        String baseSetName = DesignerResources.getString("SetBaseName."+className);
        if (baseSetName != null) return baseSetName;
        
        if (className.startsWith("NF"))
            className = className.substring(2);
            
        return className;
    }
    
    /**
     * True when the name is the base name followed by text Integer.parseInt accepts. For base
     * "Widget", "Widget3" is true, while "Widget" (an empty suffix throws) and "WidgetX" are
     * false.
     */
    public static boolean usesStandardSetName(NFSet set) {
        String baseSetName = getBaseStandardSetName(set.getClass());
        String setName = set.getSetName();
        if (setName != null && setName.startsWith(baseSetName)) {
            try {
                Integer.parseInt(setName.substring(baseSetName.length()));
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        return false;
    }
    
    /**
     * Finds the set's position by identity. A set not in the vector gets the index of the next
     * slot: in a vector of 3 it gets index 3 and a name ending in "4". A null vector gives index
     * 0.
     */
    public static void setStandardSetName(NFBaseSet set, NFVector setVector) {
        int index = indexOf(setVector, set);
        if (index == -1) index = (setVector == null) ? 0 : setVector.size(); 
        setStandardSetName(set, index);
    }
    
    public static void setStandardSetName(NFBaseSet set, int index) {
        set.setSetName(getStandardSetName(set, index));
    }
    
    /**
     * Compares with == rather than equals, so an equal but separate object gives -1.
     */
    public static int indexOf(NFVector vec, Object object) {
        for (int i = 0; vec != null && i < vec.size(); i++) {
            if (vec.elementAt(i) == object) return i;
        }
        return -1;
    }
    
    /**
     * Renumbers by position only the sets whose names already follow the standard pattern, so
     * names chosen by the user stay. Example: after removing the second of Widget1, Widget2,
     * Widget3, the set at index 1 is renamed from Widget3 to Widget2.
     */
    public static void resetStandardSetNames(NFVector allSets) {
        for(int i = 0; allSets != null && i < allSets.size(); i++){
            Object element = allSets.elementAt(i);
            if (element instanceof NFSet && usesStandardSetName((NFSet) element))
                setStandardSetName((NFSet) element, i);
        }
    }
    
    /**
     * Calls the class's no-argument constructor by reflection. Any failure, including a class that
     * is not an NFBaseSet, is swallowed and gives null.
     */
    public static NFBaseSet createStandardNamedSet(Class setClass, int index) {
        NFBaseSet set = null;
        try{
            set = (NFBaseSet)setClass.newInstance();
            setStandardSetName(set, index);
        }catch(Exception ex){
            
        }
        return set;
    }
    
    /**
     * The new set is not yet in allSets, so it is named for the slot after the last one.
     */
    public static NFSet createStandardNamedSet(Class setClass, NFVector allSets) {
        NFSet set = null;
        try{
            set = (NFSet)setClass.newInstance();
            setStandardSetName(set, allSets);
        }catch(Exception ex){
            
        }
        return set;
    }
	
	/**
	 * The file path is the plugin location and relativePath joined by plain string concatenation,
	 * so relativePath must supply any separator. Existing entries are loaded, or an empty file is
	 * created. The key is then added or replaced, and the whole file is written again. Any failure
	 * is printed to stdout and gives false.
	 */
	public static boolean addToJarsConf(String key, String value, String relativePath)
    {
    	String filepath = EclipsePlugin.getDefault().getPluginLocation() + relativePath;
		File f = new File(filepath);
		Properties conf = new Properties();
		if (f.exists())
		{
			FileInputStream stream = null;
			try
			{
				stream = new FileInputStream(f);
				conf.load(stream);
			}
			catch (IOException e)
			{
		        System.out.println("Unable to load " + relativePath + ".  Error: " + e.getMessage());
		        return false;
			}
			finally
			{
				if (stream != null)
				{
					try
					{
						stream.close();
					}
					catch (IOException e3)
					{
					}
				}
			}
		}
		else
		{
			try
			{
				if (!f.createNewFile())
				{
			        System.out.println("Unable to create MoveJars list.");
			        return false;
				}
			}
			catch (IOException e)
			{
		        System.out.println("Unable to create " + relativePath + ".  Error: " + e.getMessage());
		        return false;
			}
		}
		conf.put(key, value);
		try
		{
			conf.store(new FileOutputStream(f), null);
			return true;
		}
		catch (FileNotFoundException fnfe)
		{
	        System.out.println("Unable to save " + relativePath + ".  Error: " + fnfe.getMessage());
	        return false;
		}
		catch (IOException ioe)
		{
	        System.out.println("Unable to save " + relativePath + ".  Error: " + ioe.getMessage());
	        return false;
		}
    }

    /**
     * Copies in chunks of up to 8192 bytes and calls monitor.worked(1) once per chunk, so progress
     * counts chunks, not bytes. Read and write errors become plain Exceptions with messages naming
     * destName. The finally blocks close src and then dest, and dest is closed even when closing
     * src fails. monitor must be non-null.
     */
    public static void transferStreams(final InputStream src, final OutputStream dest,
            String destName, IProgressMonitor monitor) throws Exception {
        byte[] buffer = new byte[8192];
        try {
            synchronized (buffer) {
                while (true) {
                    int can = -1;
                    try {
                        can = src.read(buffer);
                    } catch (IOException ex) {
                        String msg = DesignerResources.format(
                                "ImportJarOperation.failedReadDuringWrite",
                                new String[] { destName });
                        throw new Exception(msg);
                    }
                    if (can == -1) {
                        break;
                    }
                    try {
                        dest.write(buffer, 0, can);
                    } catch (IOException ex) {
                        String msg = DesignerResources.format("ImportJarOperation.couldNotWrite",
                                new String[] { destName });
                        throw new Exception(msg);
                    }
                    monitor.worked(1);
                }
            }
        } finally {
            try {
                src.close();
            } catch (IOException ex) {
                System.out.println(ex.getMessage());
                ex.printStackTrace();
            } finally {
                try {
                    dest.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the file for append or for overwrite. On FileNotFoundException the message depends on
     * the cause: a parent that is not writable gets a read-only-parent message; with no parent, a
     * directory target gets a not-a-file message and anything else a could-not-write one.
     */
    public static OutputStream createStream(File dest, boolean append) throws Exception {
        String destName = dest.getAbsolutePath();
        try {
            return new FileOutputStream(destName, append);
        } catch (FileNotFoundException ex) {
            String msg = null;
            String parent = dest.getParent();
            if (parent != null) {
                if (!new File(parent).canWrite()) {
                    msg = DesignerResources.format("ImportJarOperation.readOnlyParent",
                            new String[] { destName });
                }
            } else if (dest.isDirectory()) {
                msg = DesignerResources.format("ImportJarOperation.notAFile", new String[] { destName });
            } else {
                msg = DesignerResources.format("ImportJarOperation.coundNotWrite",
                        new String[] { destName });
            }
            throw new Exception(msg);
        }
    }
	
	/**
	 * Computes the relative path given two absolute paths.
	 * @param base the base URL
	 * @param target target URL
	 * @return the relative path from the base to the target, the target if the base is null, or the base if the target is null.
	 */
	public static final String getRelativePath(String base, String target) {
		return getRelativePath(base, target, "/");
	}
	
	/**
	 * Computes the relative path given two absolute paths.
	 * @param base the base URL
	 * @param target target URL
	 * @param separator the separator used to split both paths
	 * @return the relative path from the base to the target, the target if the base is null, or the base if the target is null.
	 */
	public static final String getRelativePath(String base, String target, String separator) {
		// A null base returns the target and a null target returns the base. When either splits
		// into no tokens the result is the empty string, and paths whose first segments differ
		// return the target unchanged.
		if (base == null) {
			if (target == null) return null;
			return target;
		}
		else if (target == null)
			return base;
			
		StringBuffer builder = new StringBuffer();
		StringTokenizer sTokens = new StringTokenizer(base, separator);
		StringTokenizer tTokens = new StringTokenizer(target, separator);

		if (!sTokens.hasMoreTokens() || !tTokens.hasMoreTokens()) return builder.toString();

		String sToken = sTokens.nextToken();
		String tToken = tTokens.nextToken();

		if (!sToken.equals(tToken)) {
			return target;
        }
        
		// After the first mismatch, each further pair of tokens is one level to climb in the base
		// and one target token to add. Leftover base tokens add more climbs, and leftover target
		// tokens are added. Example: "/a/b/c" to "/a/d" adds "/d", counts 1 plus 1 leftover, and
		// gives "../../d"; "/a/b" to "/a/b/c" gives "./c". The result is joined with "/" whatever
		// separator split the inputs.
		int upCnt = 0;
		while (sTokens.hasMoreTokens() && tTokens.hasMoreTokens()) {
			sToken = sTokens.nextToken();
			tToken = tTokens.nextToken();
			if (upCnt > 0 || !sToken.equals(tToken)) {
				builder.append("/").append(tToken);
				upCnt++;
			}
		}
		if (sTokens.hasMoreTokens()) {
			upCnt += sTokens.countTokens();
		} else if (tTokens.hasMoreTokens()) {
			while (tTokens.hasMoreTokens()) {
				builder.append("/").append(tTokens.nextToken());
			}
		}
		if (upCnt > 0) {
			for (int i = 0; i < upCnt - 1; i++) {
				builder.insert(0, "..").insert(0, "/");
			}
			builder.insert(0, "..");
		} else {
			builder.insert(0, ".");
		}
		if (target.endsWith("/")) builder.append("/");
		return builder.toString();
	}
	
	/**
	 * Computes an absolute path given an absolute path and a relative path.
	 * @param base the base URL
	 * @param relative the relative path
	 * @return the absolute path computed or the base or relative path if one of them is null.
	 */
	public static final String getAbsolutePath(String base, String relative)
	{
		if (base == null)
		{
			if (relative == null) return null;
			return relative;
		}
		else if (relative == null)
			return base;
		
		// base must end with "/" because parts are added straight after it. Example: "/a/b/" with
		// "../c/x": ".." deletes "/b" and leaves "/a/", then "c" and "x" give "/a/c/x/", and the
		// trailing slash is removed because the relative path has none. ".." does nothing once
		// only the first level is left, because it needs a separator at an index above 0.
		StringBuffer builder = new StringBuffer(base);
		StringTokenizer tokenizer = new StringTokenizer(relative, PATH_SEPARATOR);
		while (tokenizer.hasMoreTokens())
		{
			String part = tokenizer.nextToken();
			if (part.equals(PARENT_DIR_TOKEN))
			{
				int last = builder.length() - 1;
				int index = builder.substring(0, last).lastIndexOf(PATH_SEPARATOR);
				if (index > 0) builder.delete(index, last);
			}
			else if (!part.equals(CURRENT_DIR_TOKEN))
			{
				builder.append(part);
				builder.append(PATH_SEPARATOR);
			}
		}
		String result = builder.toString();
		if (!relative.endsWith(PATH_SEPARATOR) && result.endsWith(PATH_SEPARATOR))
			result = result.substring(0, result.length() - PATH_SEPARATOR.length());
		return result;
	}
    
    /**
     * Copies three bundled scripts into the project's "scripts" folder. Each pair of resource keys
     * names the file to create and the embedded source to copy. With overwrite false, existing
     * files stay.
     */
    public static void copyAjaxScriptFiles(ResourceIO resIO, String projectName, boolean overwrite) {
        IFolder scriptFolder = ResourcesPlugin.getWorkspace().getRoot()
                                              .getProject(projectName)
                                              .getFolder("scripts");
        copyScriptFile(resIO, scriptFolder, DesignerResources.getString("project.js.rico"), DesignerResources.getString("designer.js.defaultRico"), overwrite);
        copyScriptFile(resIO, scriptFolder, DesignerResources.getString("project.js.prototype"), DesignerResources.getString("designer.js.defaultPrototype"), overwrite);
        copyScriptFile(resIO, scriptFolder, DesignerResources.getString("project.js.updaters"), DesignerResources.getString("designer.js.defaultUpdaters"), overwrite);
    }
    
    public static void copyScriptFile(ResourceIO resIO, IFolder scriptFolder, String destName, String resName) {
        copyScriptFile(resIO, scriptFolder, destName, resName, false);
    }
    
    /**
     * The content is read from EmbeddedServer now, but whether the target exists is checked only
     * when the runnable runs. The runnable goes to the ResourceIO queue when one is given, or
     * otherwise to Display.asyncExec, so the file is written after this method returns. Failures
     * are printed, not thrown.
     */
    public static void copyScriptFile(ResourceIO resIO, final IFolder scriptFolder, final String destName, final String resName, final boolean overwrite) {
        final IFile target = scriptFolder.getFile(destName);
        final InputStream content = new ByteArrayInputStream(EmbeddedServer.getFileContents(resName));

        Runnable runnable = new Runnable() {
            public void run() {
                if (target.exists() && !overwrite)
                    return;
            
                WorkspaceModifyOperation op = new SaveFileOperation(target, content);
                try {
                    op.run(new NullProgressMonitor());
                } catch (InvocationTargetException ite) {
                    System.err.println("Unable to create file in project directory "
                            + scriptFolder.getName() + ".  Error: " + ite.getMessage());
                } catch (InterruptedException ie) {
                    System.err.println("Unable to create file in project directory "
                            + scriptFolder.getName() + ".  Error: " + ie.getMessage());
                }
            }
        };
        
        if (resIO != null) {
            resIO.add(runnable);
        } else {
            Display.getDefault().asyncExec(runnable);
        }
    }
    
    /**
     * resIO must be non-null. The image is written into the same folder as res and read from the
     * plugin bundle, resolved the same way as in loadTemplateAsString. Failures are printed to
     * stderr.
     */
    public static void createDatePickerImage(ResourceIO resIO, final IResource res) {
        resIO.add(new Runnable() {
            public void run() {
                String imageName = DesignerResources.getString("calendar.imagefile.name");  
                String imageTemplate = DesignerResources.getString("calendar.imagefile.template");
                IFile image = res.getParent().getFile(new Path(imageName));
                
                try {
                    URL url = EclipsePlugin.getDefault().getBundle().getEntry("/");
                    InputStream in = new URL(FileLocator.resolve(url), imageTemplate).openStream();
                    WorkspaceModifyOperation op = new SaveFileOperation(image,in);
                    try {
                        op.run(new NullProgressMonitor());
                    } catch (InvocationTargetException ite) {
                        System.err.println("Unable to load " + imageName + ".  Error: " + ite.getMessage());
                    } catch (InterruptedException ie) {
                        System.err.println("Unable to load " + imageName + ".  Error: " + ie.getMessage());
                    }
                } catch (IOException ex) {
                    System.err.println("Unable to load " + imageName + ".  Error: " + ex.getMessage());
                }
            }
        });
    }
   
    /**
     * RE.match searches the whole body for the literal text ajax="true", with double quotes and
     * matched case, so single quotes or extra spaces are not found. The pattern is compiled again
     * on each call.
     */
    public static boolean isAJAXContain(String body) {
        boolean isTrue = false;
        try{
            RE ndJSServer = new RE("ajax=\"true\"");
            isTrue = ndJSServer.match(body);
        }catch(RESyntaxException ex){
            // Error in pattern, ignore exception.
        }
        return isTrue;
    }

    /**
     * Finds "<table" anywhere in the body, with matched case, so "<TABLE" is not found.
     */
    public static boolean containsTables(String body){
        boolean isTable = false;
        try{
            RE ndJSServer = new RE("<table");
            isTable = ndJSServer.match(body);
        }catch(RESyntaxException ex){
            // Error in pattern, ignore exception.
        }
        return isTable;
    }

    /**
     * null and blank names pass. Otherwise only the first non-blank character is checked, and it
     * must be an ASCII letter: " 9x" fails, "a b" passes.
     */
    public static boolean verifyVariableName(String name){
        if(name == null)
            return true;
        if(name.trim().equals(""))
            return true;
        char firstChar = name.trim().charAt(0);
        if((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z'))
            return true;
        
        return false;
    }
    
}
