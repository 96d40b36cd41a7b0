package branorel.designer.eclipse;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.internal.content.ContentTypeManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.content.IContentTypeManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

import branorel.designer.eclipse.editors.CSSMultiPageEditor;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.editors.DesignerMultiPageEditor;
import branorel.designer.eclipse.editors.DesignerTextEditor;
import branorel.designer.eclipse.editors.NDXIncludeEditor;
import branorel.designer.eclipse.editors.NDXIncludeProperties;
import branorel.designer.eclipse.editors.OverviewDetails;
import branorel.designer.eclipse.editors.ParameterTree;
import branorel.designer.eclipse.editors.axis.CircularDateAxisGroup;
import branorel.designer.eclipse.editors.data.AbstractSQLPage;
import branorel.designer.eclipse.editors.data.CSVPage;
import branorel.designer.eclipse.editors.data.DataEditorState;
import branorel.designer.eclipse.editors.data.FunctionsPage;
import branorel.designer.eclipse.editors.data.HSQLPage;
import branorel.designer.eclipse.editors.data.ODBCOraclePage;
import branorel.designer.eclipse.editors.data.SQLGroup;
import branorel.designer.eclipse.editors.data.SQLServerPage;
import branorel.designer.eclipse.editors.databinding.DataBindingForm;
import branorel.designer.eclipse.editors.PreviewProcessor;
import branorel.designer.eclipse.editors.layout.LayoutEditor;
import branorel.designer.eclipse.editors.layout.LayoutEditorPanel;
import branorel.designer.eclipse.editors.layout.event.DragDropEvent;
import branorel.designer.eclipse.editors.layout.event.DropEvent;
import branorel.designer.eclipse.editors.layout.widgets.Gap;
import branorel.designer.eclipse.editors.layout.widgets.ImageEditor;
import branorel.designer.eclipse.editors.layout.widgets.OrientationDialog;
import branorel.designer.eclipse.editors.layout.widgets.Row;
import branorel.designer.eclipse.editors.layout.widgets.arbitrary.OptionalCodeContentPanel;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.styles.DropShadowStyleEditorGroup;
import branorel.designer.eclipse.editors.styles.StyleEditor;
import branorel.designer.eclipse.editors.table.ColumnPage;
import branorel.designer.eclipse.editors.table.DataSourceBindingPage;
import branorel.designer.eclipse.editors.table.PresentationPage;
import branorel.designer.eclipse.editors.table.RowGroup;
import branorel.designer.eclipse.resources.ColorRegistry;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.resources.ImageRegistry;
import branorel.designer.eclipse.resources.StringRegistry;
import branorel.designer.eclipse.sqlbuilder.SQLBuilderWizard;
import branorel.designer.eclipse.sqlbuilder.generator.HSQLSQLGenerator;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.CustomColorsUtil;
import branorel.designer.eclipse.views.navigator.model.ElementFactory;
import branorel.designer.eclipse.wizards.archive.ExportProjectArchiveWizard;
import branorel.designer.eclipse.wizards.archive.ExportProjectOperation;
import branorel.designer.eclipse.wizards.archive.ImportProjectArchiveWizard;
import branorel.designer.eclipse.wizards.chart.ChartExportAction;
import branorel.designer.eclipse.wizards.chart.ChartExportWizard;
import branorel.designer.eclipse.wizards.chart.ChartNewWizard;
import branorel.designer.eclipse.wizards.chart.ChartStartWizardPage;
import branorel.designer.eclipse.wizards.data.DataNewWizard;
import branorel.designer.eclipse.wizards.jar.ImportJarWizard;
import branorel.designer.eclipse.wizards.jar.RemoveJarWizard;
import branorel.designer.eclipse.wizards.ndxinclude.NDXIncludeNewWizard;
import branorel.designer.eclipse.wizards.license.DesignerAboutDialog;
import branorel.designer.eclipse.wizards.license.LicenseUpdateWizard;
import branorel.designer.eclipse.wizards.page.BulkJSPGenerationAction;
import branorel.designer.eclipse.wizards.page.PDFPageExportExtrasPanel;
import branorel.designer.eclipse.wizards.page.PageExportAction;
import branorel.designer.eclipse.wizards.page.PageExportWizard;
import branorel.designer.eclipse.wizards.page.PageNewWizard;
import branorel.designer.eclipse.wizards.processmodules.ImportProcessModuleWizard;
import branorel.designer.eclipse.wizards.processmodules.RemoveProcessModuleWizard;
import branorel.designer.eclipse.wizards.project.NewProjectWizard;
import branorel.designer.eclipse.wizards.table.TableNewWizard;
import branorel.designer.eclipse.widgets.CTable;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.PixelPercentage;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFGraph;
import branorel.pro.common.circular.NFBaseRadialAxis;
import branorel.pro.common.image.ChartLicence;
import branorel.util.NFGlobal;
import chartworks.es.main.Main;
import chartworks.es.resources.TextTableDescriptor;
import chartworks.es.util.CaseInsensitiveProperties;

/**
 * Designer screens open on a display (Xvfb) with the designer's own resources: every text, colour
 * and image they name is there, each chart template opens, and every key the code names literally
 * is in the bundles. The chart editor and the project archive work on an Eclipse workspace run headless.
 */
public class DesignerScreensTest
{
    private static final File PLUGIN = new File("src/main/plugin");
    private static final File DEMO = new File("src/test/resources/server/Demo");
    private static Display display;
    private static final Set<String> missing = new TreeSet<String>();

    @BeforeClass
    public static void start() throws Exception
    {
        display = Display.getDefault();
        // the registries note every key they have no value for
        DesignerResources.setStringRegistry(new StringRegistry(DesignerResources.stringProperties) {
            public String get(String key) {
                if (!stringTable.containsKey(key))
                    missing.add("string " + key);
                return super.get(key);
            }
        });
        DesignerResources.init(PLUGIN.toURI().toURL());
        DesignerResources.setColorRegistry(new ColorRegistry(display, DesignerResources.colorProperties) {
            public Color get(String key) {
                if (!colorTable.containsKey(key) && !key.matches("[xX#]?[0-9a-fA-F]{6}"))
                    missing.add("colour " + key);
                return super.get(key);
            }
        });
        DesignerResources.setImageRegistry(new ImageRegistry(DesignerResources.imageProperties,
                new File(PLUGIN, "images").toURI().toString()) {
            public Image get(String key) {
                if (!imageTable.containsKey(key) && !new File(PLUGIN, "images/" + key).isFile())
                    missing.add("image " + key);
                return super.get(key);
            }
        });
        ChartLicence.setValid();
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (workspace != null) {
            workspace.stop();
            workspace.waitForStop(10000);
            ClassPathBundles.context = null;
        }
    }

    private static Framework workspace;

    /**
     * Opens an Eclipse workspace in a temporary folder, headless: the core.resources bundles and what they need
     * run in an OSGi framework whose bundles load their classes from the test's class path, so the designer's
     * calls of ResourcesPlugin reach it.
     */
    private static void openWorkspace() throws Exception
    {
        if (workspace != null)
            return;
        Map<String, String> config = new HashMap<String, String>();
        config.put("org.osgi.framework.bootdelegation", "*");
        config.put("osgi.parentClassloader", "app");
        // the tests install the plug-in's folder and copies of it as its bundle
        config.put("org.osgi.framework.bsnversion", "multiple");
        config.put("org.osgi.framework.storage", Files.createTempDirectory("osgi").toString());
        config.put("osgi.instance.area", Files.createTempDirectory("workspace").toUri().toString());
        workspace = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(config);
        workspace.start();
        BundleContext context = ClassPathBundles.context = workspace.getBundleContext();
        List<Bundle> bundles = new ArrayList<Bundle>();
        // a class of each bundle: equinox.common, jobs, registry, preferences, contenttype, app, runtime,
        // filesystem, expressions, resources and the OSGi preferences service
        for (Class<?> c : new Class<?>[] { IProgressMonitor.class, Job.class, org.eclipse.core.runtime.IExtensionRegistry.class,
                IEclipsePreferences.class, IContentTypeManager.class, org.eclipse.equinox.app.IApplication.class, Platform.class,
                org.eclipse.core.filesystem.EFS.class, org.eclipse.core.expressions.Expression.class, ResourcesPlugin.class,
                org.osgi.service.prefs.Preferences.class })
            bundles.add(context.installBundle(c.getProtectionDomain().getCodeSource().getLocation().toString()));
        // the content type manager is a declarative service; no service component runtime runs here
        context.registerService(IContentTypeManager.class, ContentTypeManager.getInstance(), null);
        for (Bundle b : bundles)
            b.start();
    }

    /** Every image shown in the tree is a real one, not JFace's 6x6 stand-in for a missing file. */
    private static void assertImages(Control c)
    {
        Image i = c instanceof Button ? ((Button)c).getImage() : c instanceof Label ? ((Label)c).getImage() : null;
        if (i != null)
            assertNotEquals("missing image file", 6, i.getBounds().width);
        if (c instanceof Composite)
            for (Control child : ((Composite)c).getChildren())
                assertImages(child);
    }

    /** A wizard dialog whose Next and Finish buttons the test presses. */
    private static class Dialog extends WizardDialog
    {
        Dialog(Wizard wizard)
        {
            super(new Shell(display), wizard);
            create();
        }

        public void nextPressed()
        {
            super.nextPressed();
        }

        public void finishPressed()
        {
            super.finishPressed();
        }
    }

    /** The controls of a type in a tree, in their order. */
    private static <T> List<T> find(Control c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c))
            found.add(type.cast(c));
        if (c instanceof Composite)
            for (Control child : ((Composite)c).getChildren())
                found.addAll(find(child, type));
        return found;
    }

    /** Sets a control's text (or selects a table row) as a user does, the control telling its listeners. */
    private static void enter(Control c, String text)
    {
        if (c instanceof Table) {
            Table t = (Table)c;
            for (int i = 0; i < t.getItemCount(); i++)
                if (t.getItem(i).getText().equals(text))
                    t.select(i);
            t.notifyListeners(SWT.Selection, new Event());
        } else
            ((Text)c).setText(text);
    }

    /**
     * A project of the headless workspace; the embedded server answers the designer's requests (in process, no
     * Tomcat runs) from the workspace's projects.
     */
    private static IProject project(String name) throws Exception
    {
        openWorkspace();
        // no workbench runs: the plug-in shows its status messages nowhere; its files are those of src/main/plugin
        EclipsePlugin.defaultPlugin = new EclipsePlugin() {
            public IWorkbench getWorkbench() {
                return none(IWorkbench.class);
            }

            public String getPluginLocation() {
                return PLUGIN.getAbsolutePath() + "/";
            }
        };
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
        project.create(null);
        project.open(null);
        Main.m_mainConfigFile = new Properties();
        Main.m_mainConfigFile.setProperty("RootDir", ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString());
        new EmbeddedServer(null, null, "http", "127.0.0.1", 0, DesignerScreensTest.class.getClassLoader());
        // the project's style sheet, as the designer writes it from the server's default one
        project.getFile(DesignerResources.getString("project.cssfilename")).create(new FileInputStream(
                new File(PLUGIN, "server/root/" + DesignerResources.getString("designer.defaultStyleSheet"))), true, null);
        return project;
    }

    /**
     * A part of a workbench that answers nothing but the parts named (by default a window without pages: a
     * wizard started from a selection opens no editor).
     */
    @SuppressWarnings("unchecked")
    private static <T> T none(Class<T> type, Class<?>... parts)
    {
        List<Class<?>> answered = Arrays.asList(parts.length == 0 ? new Class<?>[] { IWorkbenchWindow.class } : parts);
        return (T)Proxy.newProxyInstance(DesignerScreensTest.class.getClassLoader(), new Class<?>[] { type },
                (proxy, method, args) -> answered.contains(method.getReturnType()) ? none(method.getReturnType(), parts) : null);
    }

    private static final String SALES_CSV = "Month,Sales\nJan,10\nFeb,12\n";

    /**
     * The first page of the new-chart wizard, with its chart type buttons, in the wizard's dialog; the name of a
     * chart that exists keeps Finish off when a type button is then clicked.
     */
    @Test
    public void newChartWizardOpens() throws Exception
    {
        barChart("Named");
        Shell shell = new Shell(display);
        // the later pages list the project's files, which needs a running workspace
        ChartNewWizard wizard = new ChartNewWizard("Named") {
            public void addPages() {
                addPage(new ChartStartWizardPage(getProjectName()));
            }
        };
        wizard.init(null, null);
        WizardDialog dialog = new WizardDialog(shell, wizard);
        dialog.create();
        assertEquals(DesignerResources.getString("ChartNewWizard.dialogTitle"), dialog.getShell().getText());
        assertNotNull(wizard.getModel());
        assertImages(dialog.getShell());
        assertTrue(missing.toString(), missing.isEmpty());
        find(dialog.getShell(), Text.class).get(0).setText("sales");
        find(dialog.getShell(), Button.class).stream().filter(b -> "line".equals(b.getData())).findFirst().get()
                .notifyListeners(SWT.Selection, new Event());
        assertFalse(wizard.canFinish() || dialog.getCurrentPage().isPageComplete());
        shell.dispose();
    }

    /**
     * A chart made from each new-chart template opens in the chart editor's overview page (the parameter
     * tree and the overview details, built as the editor builds its first page) from a file of a workspace project.
     */
    @Test
    public void chartEditorOverviewOpens() throws Exception
    {
        IProject project = project("Charts");
        for (String type : DesignerResources.getString("ChartStartWizardPage.chartTypeList").split(" ")) {
            IFile file = project.getFile(type + ".cdx");
            file.create(new FileInputStream(new File(PLUGIN, DesignerResources.getString("templates." + type))), true, null);
            ChartEditorState ces = new ChartEditorState();
            ces.setEditorInput(new FileEditorInput(file));
            assertTrue(type, ces.initializeChart());
            ces.enableSave(false);
            Shell shell = new Shell(display);
            shell.setLayout(new org.eclipse.swt.layout.FillLayout());
            new ParameterTree(new Composite(shell, SWT.BORDER)).init(ces.getChart().getType(), file.getName());
            new OverviewDetails(new Composite(shell, SWT.NONE), ces).initWidgets();
            shell.layout(true, true);
            assertImages(shell);
            assertTrue(type + " " + missing, missing.isEmpty());
            shell.dispose();
        }
    }

    /**
     * The chart editor's source page, as the workbench's text editor holds it: the document of the chart's file,
     * saved back to the file; the preview's query string is kept in the editor.
     */
    private static DesignerTextEditor sourcePage(IFile file) throws Exception
    {
        // the text editors' plug-in, as the workbench starts it (its preferences and annotations unused here)
        if (org.eclipse.ui.internal.editors.text.EditorsPlugin.getDefault() == null)
            new org.eclipse.ui.internal.editors.text.EditorsPlugin() {
                public org.eclipse.jface.preference.IPreferenceStore getPreferenceStore() {
                    return new org.eclipse.jface.preference.PreferenceStore();
                }

                public synchronized org.eclipse.ui.texteditor.MarkerAnnotationPreferences getMarkerAnnotationPreferences() {
                    return null;
                }
            };
        org.eclipse.jface.text.Document document = new org.eclipse.jface.text.Document(new String(file.getContents().readAllBytes()));
        FileEditorInput input = new FileEditorInput(file);
        org.eclipse.ui.texteditor.IDocumentProvider provider = (org.eclipse.ui.texteditor.IDocumentProvider)Proxy.newProxyInstance(
                DesignerScreensTest.class.getClassLoader(), new Class<?>[] { org.eclipse.ui.texteditor.IDocumentProvider.class },
                (proxy, method, args) -> method.getName().equals("getDocument") ? document : null);
        return new DesignerTextEditor() {
            public org.eclipse.ui.IEditorInput getEditorInput() {
                return input;
            }

            public org.eclipse.ui.texteditor.IDocumentProvider getDocumentProvider() {
                return provider;
            }

            // the workbench's save: its document provider writes the document to the file (no site here to preview in)
            public void doSave(IProgressMonitor monitor, boolean refresh, boolean dirty) {
                try {
                    file.setContents(new ByteArrayInputStream(document.get().getBytes()), true, false, null);
                } catch (org.eclipse.core.runtime.CoreException e) {
                    throw new RuntimeException(e);
                }
            }
        };
    }

    /** A field of a control that the test reads as the user sees it on the screen. */
    private static Object field(Object o, Class<?> type, String name) throws Exception
    {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs the display until the condition holds (a filter typed reaches its listeners after a delay). */
    private static void waitFor(java.util.function.BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
            if (!display.readAndDispatch()) {
                display.timerExec(50, () -> {});
                display.sleep();
            }
        while (display.readAndDispatch())
            ;
    }

    /**
     * The chart editor on a chart file, its overview, data binding and variable binding pages in the shell, built
     * as createPages builds them; its state, whose source page is sourcePage(file).
     */
    private static ChartEditorState chartEditor(IFile file, Shell shell) throws Exception
    {
        DesignerTextEditor source = sourcePage(file);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        ChartEditorState[] state = new ChartEditorState[1];
        new DesignerMultiPageEditor() {
            public org.eclipse.ui.IEditorInput getEditorInput() {
                return source.getEditorInput();
            }

            {
                initedOkay = initializeState();
                state[0] = ces;
                ces.setEditor(editor = source);
                ces.enableSave(false);
                topLevel = new Composite(shell, SWT.NONE);
                topLevel.setLayout(new org.eclipse.swt.layout.FillLayout());
                addPage0Components(false);
                dsArea = new Composite(shell, SWT.NONE);
                dsArea.setLayout(new org.eclipse.swt.layout.FillLayout());
                addPage1Components(false);
                vbArea = new Composite(shell, SWT.NONE);
                vbArea.setLayout(new org.eclipse.swt.layout.FillLayout());
                addPage2Components(false);
                ces.enableSave(true);
                dataSourceBindingsPage.addListener(SWT.Modify, this);
                variableBindingsPage.addListener(SWT.Modify, this);
            }
        };
        shell.layout(true, true);
        return state[0];
    }

    /** A project with a chart of the bar template and the Demo project's CSV data source. */
    private static IFile barChart(String projectName) throws Exception
    {
        IProject project = project(projectName);
        project.getFolder("data").create(true, true, null);
        for (String name : new String[] { "sales.nds", "sales.csv" })
            project.getFile("data/" + name).create(new FileInputStream(new File(DEMO, "data/" + name)), true, null);
        IFile file = project.getFile("sales.cdx");
        file.create(new FileInputStream(new File(PLUGIN, DesignerResources.getString("templates.bar"))), true, null);
        return file;
    }

    /**
     * Each detail page of the chart editor's overview tree opens; the build animation turned off on its
     * page shows in the chart's CDL, and the preview the editor then asks the server for is a PNG of the chart.
     */
    @Test
    public void chartEditorDetailPagesAndPreview() throws Exception
    {
        IFile file = barChart("Detailed");
        Shell shell = new Shell(display);
        ChartEditorState state = chartEditor(file, shell);
        List<Tree> trees = find(shell, Tree.class);
        // each detail page of the overview's tree
        List<TreeItem> items = new ArrayList<TreeItem>();
        for (TreeItem top : trees.get(0).getItems()) {
            items.add(top);
            items.addAll(Arrays.asList(top.getItems()));
        }
        for (TreeItem item : items) {
            Event e = new Event();
            e.item = item;
            trees.get(0).setSelection(item);
            trees.get(0).notifyListeners(SWT.Selection, e);
            shell.layout(true, true);
            assertImages(shell);
            assertTrue(item.getText() + " " + missing, missing.isEmpty());
        }
        // the build animation turned off on its page
        Label animation = find(shell, Label.class).stream()
                .filter(l -> l.getText().equals(DesignerResources.getString("AnimationDetails.enableAnimationLabel"))).findFirst().get();
        Button enable = (Button)animation.getParent().getChildren()[1];
        assertTrue(enable.getSelection());
        enable.setSelection(false);
        enable.notifyListeners(SWT.Selection, new Event());
        assertTrue(state.getCurrentCDL(), state.getCurrentCDL().matches("(?s).*BuildAnimationEnabled\\s*= OFF;.*"));
        // a lone minus left in a number field of the pages that takes negatives (whole or decimal) becomes a number
        for (Spinner spinner : find(shell, Spinner.class))
            if (spinner.getAllowNegative()) {
                Text text = find(spinner, Text.class).get(0);
                text.setText("-");
                text.notifyListeners(SWT.FocusOut, new Event());
                assertTrue(text.getText(), text.getText().matches("[0-9.]*"));
            }
        shell.dispose();
        // the preview the editor asks the server for, at the plug-in's address
        java.lang.reflect.Field bundle = org.eclipse.core.runtime.Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        bundle.set(EclipsePlugin.getDefault(), ClassPathBundles.context.installBundle("reference:" + PLUGIN.getAbsoluteFile().toURI()));
        EclipsePlugin.getDefault().initializeDefaultPreferences(EclipsePlugin.getDefault().getPreferenceStore());
        String query = (String)field(field(state, ChartEditorState.class, "editor"), DesignerTextEditor.class, "queryString");
        Hashtable<String, String> params = new Hashtable<String, String>();
        for (String p : ServerURLFactory.getURL(file, query).getQuery().split("&"))
            params.put(p.split("=")[0], p.split("=")[1]);
        assertEquals("PNG", params.get("type"));
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(
                chartworks.es.server.ServerReplyUtil.getServerReply(file.getFullPath().toString(), params).getContent()));
        assertNotNull(image);
    }

    /**
     * A chart of each kind, once the chart editor has saved it (its styles written as STYLE values), opens
     * again in every page of the editor: each item of the overview, data binding and variable binding trees.
     */
    @Test
    public void savedChartsOpenInEveryPage() throws Exception
    {
        IProject project = project("Saved");
        // what the workbench logs as an unhandled event loop exception (a listener's own catch hides it here)
        List<RuntimeException> thrown = new ArrayList<RuntimeException>();
        display.setRuntimeExceptionHandler(e -> { thrown.add(e); throw e; });
        for (String type : DesignerResources.getString("ChartStartWizardPage.chartTypeList").split(" ")) {
            IFile file = project.getFile(type + ".cdx");
            file.create(new FileInputStream(new File(PLUGIN, DesignerResources.getString("templates." + type))), true, null);
            Shell shell = new Shell(display);
            chartEditor(file, shell).saveChart();
            shell.dispose();
            String saved = new String(file.getContents().readAllBytes());
            shell = new Shell(display);
            assertEquals(type, "", chartEditor(file, shell).getChartErrorsAsString());
            // twice, so each page also fills again after the others
            for (int pass = 0; pass < 2; pass++)
            for (Tree tree : find(shell, Tree.class))
                for (TreeItem item : items(tree.getItems())) {
                    Event e = new Event();
                    e.item = item;
                    tree.setSelection(item);
                    tree.notifyListeners(SWT.Selection, e);
                    // what a page posts runs while it shows
                    waitFor(() -> true);
                }
            // an axis list that a page rebuilt (GTK posts its Modify late) maps no set anew
            assertEquals(type, "[]", thrown.toString());
            // a page that fills its fields writes nothing
            assertEquals(type, saved, new String(file.getContents().readAllBytes()));
            shell.dispose();
        }
        // a data set's name has an optional base name of its class (util.Util.getBaseStandardSetName)
        missing.removeIf(k -> k.startsWith("string SetBaseName."));
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /** Shows the editor page of that name, as a click on its item in the editor's tree does. */
    private static void showPage(Shell shell, String page)
    {
        Tree tree = find(shell, Tree.class).get(0);
        Event e = new Event();
        e.item = items(tree.getItems()).stream().filter(i -> i.getText().equals(page)).findFirst().get();
        tree.setSelection((TreeItem)e.item);
        tree.notifyListeners(SWT.Selection, e);
    }

    /** Tree items and all the items below them. */
    private static List<TreeItem> items(TreeItem[] items)
    {
        List<TreeItem> all = new ArrayList<TreeItem>();
        for (TreeItem item : items) {
            all.add(item);
            all.addAll(items(item.getItems()));
        }
        return all;
    }

    /**
     * On the chart editor's data binding page the bar values are bound to the Demo project's CSV data
     * source, and the data grid fills with its data; on the variable binding page the header's text is bound to
     * its variable. Both show in the chart's CDL in the source page and its file; the variable's value goes into
     * the chart's variables file.
     */
    @Test
    public void chartEditorBindsDataAndVariables() throws Exception
    {
        IFile file = barChart("Bound");
        Shell shell = new Shell(display);
        ChartEditorState state = chartEditor(file, shell);
        List<Tree> trees = find(shell, Tree.class);
        // the bar values bound to the data source on the data binding page
        Tree tree = trees.get(1);
        for (TreeItem item : tree.getItem(0).getItems())
            if (item.getText().equals(DesignerResources.getString("BarchartDataBindingPage.parmTree.barValuesNode.label"))) {
                tree.setSelection(item);
                tree.notifyListeners(SWT.Selection, new Event());
            }
        shell.layout(true, true);
        Combo sources = find(shell, Combo.class).stream().filter(c -> c.indexOf("data/sales.nds") >= 0).findFirst().get();
        // its composite shows it (SWT.CENTER, the combo's alignment, is the bit of an embedded window)
        assertEquals(0, sources.getParent().getStyle() & SWT.EMBEDDED);
        sources.setText("data/sales.nds");
        CTable grid = find(shell, CTable.class).get(0);
        ((Text)field(grid, CTable.class, "rowFilterText")).setText("1*");
        ((Text)field(grid, CTable.class, "colFilterText")).setText("1");
        waitFor(() -> state.getCurrentCDL().contains("sales.nds"));
        assertImages(shell);
        // a data set's name has an optional base name of its class (util.Util.getBaseStandardSetName)
        missing.removeIf(k -> k.startsWith("string SetBaseName."));
        assertTrue(missing.toString(), missing.isEmpty());
        Object[][] data = (Object[][])field(grid, CTable.class, "data");
        assertEquals("Tue", String.valueOf(data[2][0]));
        String cdl = state.getCurrentCDL();
        assertTrue(cdl, cdl.matches("(?s).*DataSet1\\s*= NDS \"data/sales.nds\".*"));
        assertEquals(cdl, new String(file.getContents().readAllBytes()));
        // popup labels bound too stay bound when the bar values go back to off
        for (String node : new String[] { "popupLabelsNode", "barValuesNode" }) {
            for (TreeItem item : tree.getItem(0).getItems())
                if (item.getText().equals(DesignerResources.getString("BarchartDataBindingPage.parmTree." + node + ".label"))) {
                    tree.setSelection(item);
                    tree.notifyListeners(SWT.Selection, new Event());
                }
            shell.layout(true, true);
            sources = find(shell, Combo.class).stream().filter(c -> c.indexOf("data/sales.nds") >= 0).findFirst().get();
            if (node.equals("barValuesNode"))
                sources.setText(DataBindingForm.OFF);
            else {
                sources.setText("data/sales.nds");
                grid = find(shell, CTable.class).get(0);
                ((Text)field(grid, CTable.class, "rowFilterText")).setText("1*");
                ((Text)field(grid, CTable.class, "colFilterText")).setText("1");
            }
        }
        waitFor(() -> !state.getCurrentCDL().contains("DataSet1 = NDS"));
        cdl = state.getCurrentCDL();
        assertTrue(cdl, cdl.matches("(?s).*ActiveLabels1\\s*= NDS \"data/sales.nds\".*"));
        missing.removeIf(k -> k.startsWith("string SetBaseName."));

        // the header's text bound to its variable on the variable binding page
        tree = trees.get(2);
        TreeItem header = tree.getItem(0).getItem(0);
        assertEquals(DesignerResources.getString("AbstractVariableBindingComponent.parmTree.headerTextNode.label"), header.getText());
        tree.setSelection(header);
        tree.notifyListeners(SWT.Selection, new Event());
        shell.layout(true, true);
        String variable = DesignerResources.getCDXVariable("HeaderText");
        org.eclipse.swt.widgets.TableItem row = find(shell, Table.class).stream().filter(t -> t.getItemCount() > 0
                && t.getItem(0).getText().equals(variable)).findFirst().get().getItem(0);
        row.setChecked(true);
        Event check = new Event();
        check.item = row;
        check.detail = SWT.CHECK;
        row.getParent().notifyListeners(SWT.Selection, check);
        assertImages(shell);
        assertTrue(missing.toString(), missing.isEmpty());
        cdl = state.getCurrentCDL();
        assertTrue(cdl, cdl.matches("(?s).*Header\\s*=[^;]*\"" + variable + "\".*"));
        Properties variables = new Properties();
        variables.load(file.getProject().getFile("sales.variables").getContents());
        assertEquals(DesignerResources.getString("AbstractVariableBindingComponent.sampletext.headertext"), variables.getProperty(variable));
        shell.dispose();
        // moved to another project, the chart takes its variables file along
        IProject other = ResourcesPlugin.getWorkspace().getRoot().getProject("BoundToo");
        other.create(null);
        other.open(null);
        ResourceListener listener = new ResourceListener();
        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener);
        try {
            file.move(other.getFile("sales.cdx").getFullPath(), true, null);
            while (display.readAndDispatch());
        } finally {
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
        }
        assertTrue(other.getFile("sales.variables").exists());
    }

    /**
     * A data file moved while a chart that refers to it is open with unsaved edits: the chart is saved with its
     * edits (after the move's change delivery, which locks the workspace) and then points at the moved file, as
     * does a table that refers to it.
     */
    @Test
    public void movedDataFileRewritesADirtyChartAndATableThatReferToIt() throws Exception
    {
        IProject project = project("Moved");
        for (String folder : new String[] { "charts", "data", "data/moved", "tables" })
            project.getFolder(folder).create(true, true, null);
        for (String file : new String[] { "charts/sales.cdx", "data/sales.nds", "data/sales.csv", "tables/sales.tbl" })
            project.getFile(file).create(new FileInputStream(new File(DEMO, file)), true, null);
        IFile chart = project.getFile("charts/sales.cdx");
        String edited = new String(chart.getContents().readAllBytes()).replace("\"TITLE\"", "\"Edited\"");
        // the chart's editor, dirty; it saves as a text editor does, reporting a failed save and staying dirty
        boolean[] dirty = { true };
        IEditorPart editor = (IEditorPart)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IEditorPart.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("doSave"))
                        try {
                            chart.setContents(new ByteArrayInputStream(edited.getBytes()), true, true, null);
                            dirty[0] = false;
                        } catch (CoreException e) {
                        }
                    return method.getName().equals("isDirty") ? dirty[0] : null;
                });
        IEditorReference reference = (IEditorReference)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IEditorReference.class }, (proxy, method, args) -> method.getName().equals("getEditor") ? editor
                        : method.getName().equals("getEditorInput") ? new FileEditorInput(chart) : null);
        IWorkbenchPage page = (IWorkbenchPage)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWorkbenchPage.class },
                (proxy, method, args) -> method.getName().equals("getEditorReferences") ? new IEditorReference[] { reference } : null);
        IWorkbenchWindow window = (IWorkbenchWindow)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWorkbenchWindow.class },
                (proxy, method, args) -> method.getName().equals("getPages") ? new IWorkbenchPage[] { page } : null);
        IWorkbench workbench = (IWorkbench)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IWorkbench.class },
                (proxy, method, args) -> method.getName().equals("getWorkbenchWindows") ? new IWorkbenchWindow[] { window } : null);
        EclipsePlugin plugin = EclipsePlugin.defaultPlugin;
        EclipsePlugin.defaultPlugin = new EclipsePlugin() {
            public IWorkbench getWorkbench() {
                return workbench;
            }

            public String getPluginLocation() {
                return plugin.getPluginLocation();
            }
        };
        ResourceListener listener = new ResourceListener();
        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener);
        try {
            project.getFile("data/sales.nds").move(project.getFile("data/moved/sales.nds").getFullPath(), true, null);
            while (display.readAndDispatch());
        } finally {
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
            EclipsePlugin.defaultPlugin = plugin;
        }
        String cdl = new String(chart.getContents().readAllBytes());
        assertTrue(cdl, cdl.contains("\"Edited\"") && cdl.contains("NDS \"../data/moved/sales.nds\"") && !cdl.contains("\"../data/sales.nds\""));
        String table = new String(project.getFile("tables/sales.tbl").getContents().readAllBytes());
        assertTrue(table, table.contains("TableDataSource=../data/moved/sales.nds"));
    }

    /**
     * A rewrite of a file that can't be saved (it is read-only): the user is told, the file keeps its text, and its
     * open editor is not refreshed with the text that was not saved.
     */
    @Test
    public void failedRewriteIsShownAndLeavesItsEditor() throws Exception
    {
        IProject project = project("ReadOnly");
        IFile page = project.getFile("report.pgl");
        page.create(new ByteArrayInputStream("<page/>".getBytes()), true, null);
        ResourceAttributes attributes = page.getResourceAttributes();
        attributes.setReadOnly(true);
        page.setResourceAttributes(attributes);
        String[] refreshed = { null };
        ResourceIO io = new ResourceIO();
        io.setContents(page, "<page project=\"ReadOnly\"/>", new LayoutEditor() {
            public void refreshFromText(String text) {
                refreshed[0] = text;
            }
        });
        assertEquals(Arrays.asList("Error saving document"), answering(io));
        assertNull(refreshed[0]);
        assertEquals("<page/>", new String(page.getContents().readAllBytes()));
    }

    /**
     * On the variable binding page: each chart's data sets bound to their variables keep their numbers in
     * the saved chart when a set before the last is unticked, and when the last is ticked again after a gap.
     */
    @Test
    public void chartEditorVariableBindingKeepsSetNumbers() throws Exception
    {
        IProject project = project("Numbered");
        for (String type : "line xy time multipie stock bubble strip radar pareto combo".split(" ")) {
            IFile file = project.getFile(type + ".cdx");
            file.create(new FileInputStream(new File(PLUGIN, DesignerResources.getString("templates." + type))), true, null);
            Shell shell = new Shell(display);
            chartEditor(file, shell);
            for (Table table : find(shell, Table.class))
                for (String set : new String[] { "DataSet", "LineSet", "BubbleSet", "SliceSet", "StockData" })
                    if (table.getItemCount() > 2 && table.getItem(0).getText().equals(DesignerResources.formatCDXVariable(set, "1"))) {
                        // ticks 1, 2 and 3, unticks 2, then unticks 3 and ticks it again
                        for (int row : new int[] { 1, 2, 3, -2, -3, 3 }) {
                            org.eclipse.swt.widgets.TableItem item = table.getItem(Math.abs(row) - 1);
                            item.setChecked(row > 0);
                            Event check = new Event();
                            check.item = item;
                            check.detail = SWT.CHECK;
                            table.notifyListeners(SWT.Selection, check);
                            boundSetNumbers(file, set);
                        }
                        assertEquals(type, Arrays.asList("1", "3"), boundSetNumbers(file, set));
                    }
            shell.dispose();
        }
        // a data set's name has an optional base name of its class (util.Util.getBaseStandardSetName)
        missing.removeIf(k -> k.startsWith("string SetBaseName."));
    }

    /** The numbers of a chart's data sets bound to the variables named set, in order, each the number of its variable. */
    private static List<String> boundSetNumbers(IFile file, String set) throws Exception
    {
        String cdl = new String(file.getContents().readAllBytes());
        List<String> numbers = new ArrayList<String>();
        Matcher m = Pattern.compile("(?m)^[A-Za-z]+?(\\d+)\t= CDX \"" + set + "(\\d+)\";$").matcher(cdl);
        while (m.find()) {
            assertEquals(cdl, m.group(1), m.group(2));
            numbers.add(m.group(2));
        }
        return numbers;
    }

    /** The combo of a style combo that the chart editor shows beside the label of the key. */
    private static Combo styleCombo(Shell shell, String labelKey)
    {
        Label label = find(shell, Label.class).stream().filter(l -> l.getText().equals(DesignerResources.getString(labelKey))).findFirst().get();
        List<Control> row = Arrays.asList(label.getParent().getChildren());
        return find(row.get(row.indexOf(label) + 1), Combo.class).get(0);
    }

    /**
     * The chart editor's style combos list the classes of the project's style sheet (as New Project writes
     * it) whose type carries the combo's properties; the class picked for the title goes into the chart's CDL.
     */
    @Test
    public void chartEditorStyleCombosListTheSheetsClasses() throws Exception
    {
        IFile file = barChart("Styled");
        Shell shell = new Shell(display);
        ChartEditorState state = chartEditor(file, shell);
        Combo title = styleCombo(shell, "TitleGroup.styleLabel");
        String undefined = DesignerResources.getString("Undefined");
        assertEquals(Arrays.asList(undefined, "Title"), Arrays.asList(title.getItems()));
        assertEquals(Arrays.asList(undefined, "Default", "AxisText"), Arrays.asList(styleCombo(shell, "GeneralGroup.textStyleLabel").getItems()));
        assertEquals(Arrays.asList(undefined, "Background"), Arrays.asList(styleCombo(shell, "GeneralGroup.backgroundStyleLabel").getItems()));
        title.setText("Title");
        String cdl = state.getCurrentCDL();
        assertTrue(cdl, cdl.matches("(?s).*Header\\s*= STYLE \\(\"styles.css\",\"Title\",\"[^\"]*\"\\);.*"));
        assertEquals(cdl, new String(file.getContents().readAllBytes()));
        shell.dispose();
    }

    /**
     * The chart editor writes its file on an edit only. The lists that its combos rebuild (the style
     * combos as it opens, the data source combo of the bar values when a data file is added) change nothing,
     * though GTK posts their Modify after the rebuild.
     */
    @Test
    public void chartEditorWritesOnlyOnEdits() throws Exception
    {
        IFile file = barChart("Untouched");
        byte[] template = file.getContents().readAllBytes();
        Shell shell = new Shell(display);
        chartEditor(file, shell);
        Tree tree = find(shell, Tree.class).get(1);
        tree.setSelection(tree.getItem(0).getItem(0));
        tree.notifyListeners(SWT.Selection, new Event());
        file.getProject().getFile("data/more.nds").create(new FileInputStream(new File(DEMO, "data/sales.nds")), true, null);
        // a Modify that the combo posts runs with the next event that the display reads, here a timer's
        boolean[] read = new boolean[1];
        display.timerExec(500, () -> read[0] = true);
        waitFor(() -> read[0]);
        assertEquals(new String(template), new String(file.getContents().readAllBytes()));
        shell.dispose();
    }

    /**
     * A dial that its source gives no fill, shown on the Dials page, keeps its face when Add
     * hand on the Hands page saves the chart; the saved chart draws the face white, not black.
     */
    @Test
    public void dialAddHandKeepsTheFace() throws Exception
    {
        IFile file = project("Dial").getFile("gauge.cdx");
        file.create(new ByteArrayInputStream(("ChartType = DIALCHART;\nBackground = (white, NONE, 0);\n"
                + "Dials = (\"Dial1\", -135, 135, 100, INSIDE);\nHands = (\"Hand1\", red, red, \"Dial1\");\n").getBytes()), true, null);
        Shell shell = new Shell(display);
        chartEditor(file, shell);
        showPage(shell, "Dials");
        showPage(shell, "Hands");
        find(shell, Button.class).stream().filter(b -> b.getText().equals(DesignerResources.getString("DialHandSeries.addHandButton")))
                .findFirst().get().notifyListeners(SWT.Selection, new Event());
        String saved = new String(file.getContents().readAllBytes());
        assertTrue(saved, saved.contains("\"Hand2\""));
        shell.dispose();
        // black only in the tics, texts, hub and the new hand
        java.awt.image.BufferedImage image = branorel.graphics.Charts.draw(branorel.graphics.Charts.build(saved));
        int black = 0;
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) == 0)
                    black++;
        assertTrue(saved + black, black < image.getWidth() * image.getHeight() / 20);
    }

    /**
     * Add pie on the Individual page of a multipie chart that its source gives no pies saves the
     * chart with the new pie, named Pie 1.
     */
    @Test
    public void multipieAddPieSavesTheNamedPie() throws Exception
    {
        IFile file = project("Multipie").getFile("pies.cdx");
        file.create(new ByteArrayInputStream(("ChartType = MULTIPIECHART;\nSliceSets = (\"Blue\", blue),(\"Yellow\", yellow);\n"
                + "SliceSet1 = 100, 125;\nSliceSet2 = 100, 300;\n").getBytes()), true, null);
        Shell shell = new Shell(display);
        chartEditor(file, shell);
        showPage(shell, "Individual");
        find(shell, Button.class).stream().filter(b -> b.getText().equals(DesignerResources.getString("MultipleIndividual.addPie")))
                .findFirst().get().notifyListeners(SWT.Selection, new Event());
        String saved = new String(file.getContents().readAllBytes());
        assertTrue(saved, saved.matches("(?s).*PieLabels\\s*= \"Pie 1\";.*"));
        shell.dispose();
    }

    /**
     * A radar axis that its source gives a title and no scale takes the scale maximum typed on the Axes page;
     * the chart's CDL holds it.
     */
    @Test
    public void radarAxisWithoutScaleTakesTheTypedMaximum() throws Exception
    {
        IFile file = project("Radar").getFile("radar.cdx");
        file.create(new ByteArrayInputStream("ChartType = RADARCHART;\nRadialAxesTitles = (\"Speed\");\n".getBytes()), true, null);
        Shell shell = new Shell(display);
        ChartEditorState state = chartEditor(file, shell);
        showPage(shell, "Axes");
        Label max = find(shell, Label.class).stream().filter(l -> l.getText().equals(DesignerResources.getString("AxisDetails.scaleMaxLabel"))).findFirst().get();
        List<Control> row = Arrays.asList(max.getParent().getChildren());
        ((Text)row.get(row.indexOf(max) + 1)).setText("50");
        String written = "(?s).*RadialAxes\\s*= \\(\"Speed\",[^;]*50\\.0[^;]*\\);.*";
        waitFor(() -> state.getCurrentCDL().matches(written));
        assertTrue(state.getCurrentCDL(), state.getCurrentCDL().matches(written));
        shell.dispose();
    }

    /**
     * The date scale group of a radial axis whose range gives only a minimum keeps the maximum and step
     * automatic: a minimum typed in its place is written alone.
     */
    @Test
    public void radialDateScaleKeepsTheMissingPartsAutomatic() throws Exception
    {
        IFile file = project("RadarDates").getFile("radar.cdx");
        file.create(new ByteArrayInputStream("ChartType = RADARCHART;\nRadialAxes = (\"When\",\"01/01/2003\",,,null);\n".getBytes()), true, null);
        Shell shell = new Shell(display);
        ChartEditorState state = chartEditor(file, shell);
        NFBaseRadialAxis axis = (NFBaseRadialAxis)((NFRadarchart)state.getChart()).getAxisSeries().elementAt(0);
        CircularDateAxisGroup group = new CircularDateAxisGroup(shell, state);
        group.initWidgets();
        group.setAxis(axis);
        Text min = find(group.getGroup(), Text.class).get(0);
        assertEquals("01/01/2003", min.getText());
        min.setText("02/01/2003");
        Object typed = new java.text.SimpleDateFormat("MM/dd/yyyy").parse("02/01/2003");
        waitFor(() -> typed.equals(axis.getScale().getMinObject()));
        assertEquals(typed, axis.getScale().getMinObject());
        assertNull(String.valueOf(axis.getScale().getMaxObject()), axis.getScale().getMaxObject());
        assertNull(String.valueOf(axis.getScale().getStepObject()), axis.getScale().getStepObject());
        shell.dispose();
    }

    /**
     * A project archive holds the project's files; the text files get the find and replace pairs, a
     * binary file (one that holds a zero byte) stays as it is.
     */
    @Test
    public void projectArchiveExport() throws Exception
    {
        openWorkspace();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Archived");
        project.create(null);
        project.open(null);
        project.getFile("chart.cdx").create(new ByteArrayInputStream("Header = (\"http://localhost:8010/\");".getBytes()), true, null);
        byte[] image = "PNG\0http://localhost:8010/".getBytes();
        project.getFolder("images").create(true, true, null);
        project.getFile("images/logo.png").create(new ByteArrayInputStream(image), true, null);
        File zip = File.createTempFile("archive", ".zip");
        Vector<String[]> replacements = new Vector<String[]>();
        replacements.add(new String[] { "localhost:8010", "charts.example.com" });
        // as the export wizard runs it
        ExportProjectOperation op = new ExportProjectOperation(null, Collections.singletonList(project), zip.getPath(), replacements);
        op.setCreateLeadupStructure(true);
        op.setRemoveRootFromLeadupStructure(true);
        op.run(new NullProgressMonitor());
        assertTrue(op.getStatus().isOK());
        try (ZipFile archive = new ZipFile(zip)) {
            Set<String> names = new TreeSet<String>();
            for (ZipEntry e : Collections.list(archive.entries()))
                names.add(e.getName());
            assertTrue(names.toString(), names.containsAll(Arrays.asList(".project", "chart.cdx", "images/logo.png")));
            assertEquals("Header = (\"http://charts.example.com/\");",
                    new String(archive.getInputStream(archive.getEntry("chart.cdx")).readAllBytes()));
            assertArrayEquals(image, archive.getInputStream(archive.getEntry("images/logo.png")).readAllBytes());
        }
    }

    /**
     * The archive that the export wizard names and writes is one the import wizard takes; the project
     * being there, the user answers Yes to naming the copy and names it, and the copy holds the project's files.
     */
    @Test
    public void exportedArchiveImportsUnderANewName() throws Exception
    {
        IProject project = project("Traded");
        project.getFile("chart.cdx").create(new ByteArrayInputStream("ChartType = BARCHART;".getBytes()), true, null);
        File dir = Files.createTempDirectory("archives").toFile();
        // the directory the export wizard remembers from an earlier export
        DesignerResources.setString("ExportProjectArchiveWizardMainPage.dirText.value", dir.getPath());
        // a file of the user's there, named as the page's check of the directory names its own
        File notes = new File(dir, "test.txt");
        Files.write(notes.toPath(), "notes".getBytes());
        Dialog exporting = new Dialog(new ExportProjectArchiveWizard(project.getName()));
        assertTrue(exporting.getCurrentPage().isPageComplete());
        exporting.finishPressed();
        assertTrue(notes.exists());
        File archive = dir.listFiles((d, n) -> n.endsWith(".zip"))[0];

        ImportProjectArchiveWizard wizard = new ImportProjectArchiveWizard();
        wizard.init(none(IWorkbench.class), null);
        Dialog importing = new Dialog(wizard);
        enter(find(importing.getCurrentPage().getControl(), Text.class).get(0), archive.getPath());
        assertTrue(importing.getCurrentPage().getMessage(), importing.getCurrentPage().isPageComplete());
        boolean[] done = { false };
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell s : display.getShells()) {
                    boolean naming = s.getData() instanceof org.eclipse.jface.dialogs.InputDialog;
                    if (naming)
                        find(s, Text.class).get(0).setText("TradedCopy");
                    for (Button b : find(s, Button.class))
                        if (b.getText().equals(naming ? org.eclipse.jface.dialogs.IDialogConstants.OK_LABEL : org.eclipse.jface.dialogs.IDialogConstants.YES_LABEL))
                            b.notifyListeners(SWT.Selection, new Event());
                }
                if (!done[0])
                    display.timerExec(100, this);
            }
        });
        importing.finishPressed();
        done[0] = true;
        IFile copy = ResourcesPlugin.getWorkspace().getRoot().getProject("TradedCopy").getFile("chart.cdx");
        assertTrue(new String(copy.getContents().readAllBytes()).startsWith("ChartType = BARCHART;"));
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /** The state of the data editor on a file, loaded as the editor loads it. */
    private static DataEditorState dataEditorState(IFile file) throws Exception
    {
        DataEditorState state = new DataEditorState();
        state.setProjectName(file.getProject().getName());
        state.setName(file.getName());
        state.setCurrentPath(file.getProjectRelativePath());
        state.load(new String(file.getContents().readAllBytes()));
        return state;
    }

    /**
     * The new-data wizard makes a CSV data source of a project file through its pages; the data editor
     * opens it on its data and functions pages, and its data comes through the embedded server into the data grid.
     * It makes a polygon source of the polygons drawn on its page.
     */
    @Test
    public void newCsvDataOpensInTheDataEditor() throws Exception
    {
        IProject project = project("Data");
        project.getFile("sales.csv").create(new ByteArrayInputStream(SALES_CSV.getBytes()), true, null);
        DataNewWizard wizard = new DataNewWizard("Data");
        wizard.init(null, null);
        Dialog dialog = new Dialog(wizard);
        Control start = dialog.getCurrentPage().getControl();
        enter(find(start, Text.class).get(0), "sales");
        enter(find(start, Table.class).get(0), DesignerResources.getString("DataStartWizardPage.ndsType.csv.label"));
        assertTrue(dialog.getCurrentPage().canFlipToNextPage());
        dialog.nextPressed();
        assertTrue(wizard.canFinish());
        dialog.finishPressed();
        IFile file = project.getFile("sales.ndx");
        assertTrue(file.exists());

        DataEditorState state = dataEditorState(file);
        assertEquals("CSV", state.getType());
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        CSVPage page = new CSVPage(new Composite(shell, SWT.NONE), SWT.NONE, state);
        new FunctionsPage(new Composite(shell, SWT.NONE), SWT.NONE, state);
        var grid = new CTable(shell, SWT.NONE, project.getName(), file.getName(), true, null, CTable.MODE_DEFAULT,
                file.getProjectRelativePath()) {
            Object[][] data()
            {
                return data;
            }
        };
        shell.layout(true, true);
        assertImages(shell);
        assertTrue(missing.toString(), missing.isEmpty());
        assertEquals("Feb", String.valueOf(grid.data()[2][0]));
        assertEquals("12", String.valueOf(grid.data()[2][1]));
        // a remote file named on the source page, as leaving that page reloads the state and refreshes the page
        String remote = "http://127.0.0.1/sales.csv";
        state.load(state.persist().replaceAll("(?m)^fileName=.*$", "fileName=" + remote));
        page.refreshControls();
        waitFor(() -> remote.equals(state.getFileName()));
        assertEquals(remote, state.getFileName());
        shell.dispose();
        // the wizard's data entry page: Copy before a cell is chosen, then Return through every row and once more in
        // the last, which keeps its text
        wizard = new DataNewWizard("Data");
        wizard.init(null, null);
        dialog = new Dialog(wizard);
        start = dialog.getCurrentPage().getControl();
        enter(find(start, Text.class).get(0), "typed");
        enter(find(start, Table.class).get(0), DesignerResources.getString("DataStartWizardPage.ndsType.manual.label"));
        dialog.nextPressed();
        Control entry = dialog.getCurrentPage().getControl();
        find(entry, Button.class).stream().filter(b -> b.getText().equals(DesignerResources.getString("TableEditor.CopyButtonText")))
                .findFirst().get().notifyListeners(SWT.Selection, new Event());
        Table rows = find(entry, Table.class).get(0);
        Text cell = find(entry, Text.class).get(0);
        for (int i = 0; i <= rows.getItemCount(); i++) {
            cell.setText("r" + i);
            Event e = new Event();
            e.detail = SWT.TRAVERSE_RETURN;
            cell.notifyListeners(SWT.Traverse, e);
        }
        assertEquals("r" + rows.getItemCount(), rows.getItem(rows.getItemCount() - 1).getText(0));
        dialog.close();

        // a polygon source: points drawn at one zoom and added at another keep the image pixels they were drawn on
        DataNewWizard polygons = new DataNewWizard("Data");
        polygons.init(null, null);
        Dialog drawing = new Dialog(polygons);
        enter(find(drawing.getCurrentPage().getControl(), Text.class).get(0), "areas");
        enter(find(drawing.getCurrentPage().getControl(), Table.class).get(0), DesignerResources.getString("DataStartWizardPage.ndsType.poly.label"));
        drawing.nextPressed();
        Control map = drawing.getCurrentPage().getControl();
        Control canvas = find(map, org.eclipse.swt.custom.ScrolledComposite.class).get(0).getContent();
        for (int[] point : new int[][] { { 10, 20 }, { 30, 20 }, { 20, 40 } }) {
            Event click = new Event();
            click.x = point[0];
            click.y = point[1];
            canvas.notifyListeners(SWT.MouseUp, click);
        }
        Spinner zoom = find(map, Spinner.class).get(0);
        zoom.setValue(2);
        zoom.notifyListeners(SWT.Modify, new Event());
        find(map, Button.class).stream().filter(b -> b.getText().equals(DesignerResources.getString(
                "branorel.designer.eclipse.widgets.EditableList.addButton.label"))).findFirst().get().notifyListeners(SWT.MouseUp, new Event());
        drawing.finishPressed();
        Properties areas = new Properties();
        areas.load(project.getFile("areas.ndx").getContents());
        assertTrue(areas.getProperty("defaultData"), areas.getProperty("defaultData").trim().endsWith(",10,20,30,20,20,40"));
    }

    /**
     * The new-data wizard's HSQL page connects to a database of the designer's HSQL list and makes a data source
     * of a query on it, which the data editor's HSQL page opens on the same database and the server answers.
     */
    @Test
    public void newHsqlDataConnects() throws Exception
    {
        IProject project = project("Hsql");
        // the user's database, one of the list the plug-in ships
        Properties databases = new Properties();
        databases.load(new FileInputStream(new File(PLUGIN, DesignerResources.getString("HSQLPage.hsqlproperties"))));
        String name = databases.stringPropertyNames().iterator().next();
        try (java.sql.Connection db = java.sql.DriverManager.getConnection("jdbc:hsqldb:" + databases.getProperty(name), "SA", "")) {
            db.createStatement().execute("CREATE TABLE sales (month VARCHAR(3), amount INT)");
            db.createStatement().execute("INSERT INTO sales VALUES ('Jan', 10), ('Feb', 12)");
        }
        DataNewWizard wizard = new DataNewWizard("Hsql");
        wizard.init(null, null);
        Dialog dialog = new Dialog(wizard);
        Control start = dialog.getCurrentPage().getControl();
        enter(find(start, Text.class).get(0), "sales");
        enter(find(start, Table.class).get(0), DesignerResources.getString("DataStartWizardPage.ndsType.hsql.label"));
        dialog.nextPressed();
        Control page = dialog.getCurrentPage().getControl();
        assertTrue(find(page, Combo.class).stream().anyMatch(c -> c.getText().equals(name)));
        for (Button b : find(page, Button.class))
            if (b.getText().equals("Check Connection"))
                b.notifyListeners(SWT.Selection, new Event());
        assertTrue(find(page, Label.class).stream().anyMatch(
                l -> l.getText().equals(DesignerResources.getString("DatabaseWizardPage.connected.message"))));
        find(page, Text.class).stream().filter(t -> (t.getStyle() & SWT.MULTI) != 0).findFirst().get().setText("SELECT * FROM sales");
        assertTrue(wizard.canFinish());
        dialog.finishPressed();
        IFile file = project.getFile("sales.ndx");
        assertTrue(file.exists());

        DataEditorState state = dataEditorState(file);
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        HSQLPage hsql = new HSQLPage(new Composite(shell, SWT.NONE), SWT.NONE, state);
        // the database list shows the source's database as the one chosen, and no other
        Combo databaseList = find(shell, Combo.class).stream().filter(c -> c.indexOf(name) >= 0).findFirst().get();
        assertEquals(name, databaseList.getText());
        assertEquals(databases.size(), databaseList.getItemCount());
        // the values last entered on the HSQL page are remembered at run time, none is shipped
        missing.removeIf(k -> k.startsWith("string HSQL-"));
        assertTrue(missing.toString(), missing.isEmpty());
        // an include file made meanwhile by its wizard, whose save runs off the UI thread, joins the page's include list
        NDXIncludeNewWizard include = new NDXIncludeNewWizard();
        include.init(none(IWorkbench.class), new StructuredSelection(project));
        Dialog made = new Dialog(include);
        enter(find(made.getCurrentPage().getControl(), Text.class).get(0), "db");
        made.finishPressed();
        Combo includes = find(shell, Combo.class).stream().filter(c -> c.indexOf("NONE") == 0).findFirst().get();
        waitFor(() -> includes.indexOf("db.ndxinclude") >= 0);
        assertTrue(Arrays.toString(includes.getItems()), includes.indexOf("db.ndxinclude") >= 0);
        shell.dispose();
        // the closed page is no longer one of the workspace's listeners
        Object listeners = field(((org.eclipse.core.internal.resources.Workspace)ResourcesPlugin.getWorkspace()).getNotificationManager(),
                org.eclipse.core.internal.events.NotificationManager.class, "listeners");
        for (Object entry : ((org.eclipse.core.internal.events.ResourceChangeListenerList)listeners).getListeners())
            assertNotSame(hsql, field(entry, entry.getClass(), "listener"));
        Hashtable<String, String> raw = new Hashtable<String, String>();
        raw.put("output", "rawdata");
        Object[][] data = EmbeddedServer.getNDSData("/Hsql/sales.ndx", raw);
        assertEquals("Feb", String.valueOf(data[2][0]));
    }

    /**
     * The data editor's ODBC Oracle page gives its SQL builder the generator of the Oracle wizard page, and the SQL
     * Server page hides only the use line of its SQL: a line with a word ending in "use" stays, in the text and in
     * the SQL that the page stores again when a database is typed in.
     */
    @Test
    public void databasePagesKeepTheirGeneratorAndSql() throws Exception
    {
        IProject project = project("Databases");
        IFile oracle = project.getFile("orders.ndx");
        oracle.create(new ByteArrayInputStream("ndsType=ODBCOracle\ndbName=orders\nsql=SELECT * FROM orders\n".getBytes()), true, null);
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        ODBCOraclePage page = new ODBCOraclePage(new Composite(shell, SWT.NONE), SWT.NONE, dataEditorState(oracle));
        assertEquals(HSQLSQLGenerator.class, ((SQLGroup)field(page, AbstractSQLPage.class, "sqlGroup")).getSQLGenerator().getClass());
        shell.dispose();

        IFile server = project.getFile("stock.ndx");
        server.create(new ByteArrayInputStream(("ndsType=SQLServer\ndbName=localhost:1433\n"
                + "sql=use [sales]\\nSELECT name\\nFROM warehouse WHERE id = 1\n").getBytes()), true, null);
        DataEditorState state = dataEditorState(server);
        Shell second = new Shell(display);
        second.setLayout(new org.eclipse.swt.layout.FillLayout());
        // no SQL Server answers here: the page says so as it opens
        answering(() -> new SQLServerPage(new Composite(second, SWT.NONE), SWT.NONE, state));
        assertEquals("SELECT name\nFROM warehouse WHERE id = 1\n", find(second, MultiLineText.class).get(0).getText());
        // the database typed in: the SQL is stored again under its use line
        Label database = find(second, Label.class).stream()
                .filter(l -> l.getText().equals(DesignerResources.getString("SQLServerPage.dbLabel.label"))).findFirst().get();
        Control[] siblings = database.getParent().getChildren();
        ((Combo)siblings[Arrays.asList(siblings).indexOf(database) + 1]).setText("stock");
        assertEquals("use [stock]\nSELECT name\nFROM warehouse WHERE id = 1\n", state.getSQL());
        assertTrue(missing.toString(), missing.isEmpty());
        // closed before the SQL set again reaches its delayed listener, the page throws nothing afterwards
        second.dispose();
        long closed = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - closed > 2500);
    }

    /**
     * The data editor's SQL builder, on a table of the designer's HSQL sample database, makes the SQL of
     * the columns chosen; the row and column filters typed on the editor's functions page give the data source's
     * filtered data through the server.
     */
    @Test
    public void dataEditorBuildsSqlAndFilters() throws Exception
    {
        IProject project = project("Builder");
        Properties databases = new Properties();
        databases.load(new FileInputStream(new File(PLUGIN, DesignerResources.getString("HSQLPage.hsqlproperties"))));
        String database = databases.getProperty("Sample");
        try (java.sql.Connection db = java.sql.DriverManager.getConnection("jdbc:hsqldb:" + database, "SA", "")) {
            db.createStatement().execute("CREATE TABLE stock (symbol VARCHAR(4), price INT, volume INT)");
            db.createStatement().execute("INSERT INTO stock VALUES ('ABC', 10, 100), ('DEF', 12, 200), ('GHI', 9, 300)");
            db.createStatement().execute("CREATE TABLE order_items (order_id INT, qty INT)");
            db.createStatement().execute("CREATE TABLE ordersitems (sku VARCHAR(4))");
        }
        // the builder, as the HSQL page's SQL group opens it on the page's connection
        Properties login = new Properties();
        login.setProperty("user", "SA");
        login.setProperty("password", "");
        SQLBuilderWizard builder = new SQLBuilderWizard("org.hsqldb.jdbcDriver", "jdbc:hsqldb:" + database, login, null);
        builder.setGenerator(new HSQLSQLGenerator());
        Dialog dialog = new Dialog(builder);
        Combo tables = find(dialog.getCurrentPage().getControl(), Combo.class).get(0);
        Table columns = find(dialog.getCurrentPage().getControl(), Table.class).get(0);
        // a table whose name has an underscore lists its own columns, none of a table the name matches as a pattern
        tables.select(Arrays.asList(tables.getItems()).indexOf("ORDER_ITEMS"));
        tables.notifyListeners(SWT.Modify, new Event());
        assertEquals("[ORDER_ID, QTY]", Arrays.toString(Arrays.stream(columns.getItems()).map(i -> i.getText()).toArray()));
        tables.select(Arrays.asList(tables.getItems()).indexOf("STOCK"));
        tables.notifyListeners(SWT.Modify, new Event());
        for (org.eclipse.swt.widgets.TableItem item : columns.getItems())
            if (!item.getText().equals("PRICE")) {
                item.setChecked(true);
                Event check = new Event();
                check.item = item;
                check.detail = SWT.CHECK;
                columns.notifyListeners(SWT.Selection, check);
            }
        assertTrue(dialog.getCurrentPage().canFlipToNextPage());
        dialog.nextPressed();
        dialog.finishPressed();
        assertTrue(missing.toString(), missing.isEmpty());
        String sql = builder.getSQL();
        assertEquals("SELECT \"SYMBOL\",\"VOLUME\" FROM \"STOCK\"", sql);
        // the generator of the other database pages quotes a column name with a space as a name, not as text
        SQLGenerator plain = new SQLGenerator();
        Hashtable<String, Vector<String>> lots = new Hashtable<String, Vector<String>>();
        lots.put("LOTS", new Vector<String>(Arrays.asList("LOT SIZE", "ID")));
        plain.setTableContents(lots);
        try (java.sql.Connection db = java.sql.DriverManager.getConnection("jdbc:hsqldb:" + database, "SA", "")) {
            db.createStatement().execute("CREATE TABLE lots (\"LOT SIZE\" INT, id INT)");
            db.createStatement().execute("INSERT INTO lots VALUES (5, 1)");
            java.sql.ResultSet rows = db.createStatement().executeQuery(plain.generateSQL("LOTS", new String[] { "LOT SIZE" }, null, "LOT SIZE", false));
            assertTrue(rows.next());
            assertEquals("5", rows.getString(1));
        }

        IFile file = project.getFile("stock.ndx");
        file.create(new ByteArrayInputStream(("Class=chartworks.es.plugin.JdbcPlugIn\nndsType=HSQL\ndriverName=org.hsqldb.jdbcDriver\n"
                + "serverURLBase=jdbc:hsqldb:\ndbName=" + database + "\nlogin=SA\nsql=" + sql + "\n").getBytes()), true, null);
        DataEditorState state = dataEditorState(file);
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        // the functions page, as the editor shows it (pageChange refreshes it)
        new FunctionsPage(new Composite(shell, SWT.NONE), SWT.NONE, state).refreshControls();
        shell.layout(true, true);
        // the filters' fields, after their labels
        for (String[] filter : new String[][] { { "FunctionsPage.columnFilterLabel.label", "1" }, { "FunctionsPage.rowFilterLabel.label", "1*" } }) {
            Label label = find(shell, Label.class).stream().filter(l -> l.getText().equals(DesignerResources.getString(filter[0]))).findFirst().get();
            Control[] siblings = label.getParent().getChildren();
            ((Text)siblings[Arrays.asList(siblings).indexOf(label) + 1]).setText(filter[1]);
        }
        waitFor(() -> "1*".equals(state.getRawRowFilter()) && "1".equals(state.getRawColumnFilter()));
        assertTrue(missing.toString(), missing.isEmpty());
        shell.dispose();
        // as the editor writes its source page and saves it
        file.setContents(new ByteArrayInputStream(state.persist().getBytes()), true, false, null);
        Hashtable<String, String> raw = new Hashtable<String, String>();
        raw.put("output", "rawdata");
        Object[][] data = (Object[][])chartworks.es.server.ServerReplyUtil.getServerReply(file.getFullPath().toString(), raw).getContentObject();
        assertEquals("[[200], [300]]", Arrays.deepToString(data));
        // a sum's label typed and the page closed before the label reaches its delayed listener: nothing throws afterwards
        Shell functions = new Shell(display);
        new FunctionsPage(functions, SWT.NONE, state).refreshControls();
        find(functions, Combo.class).stream().filter(c -> c.indexOf("sum") >= 0).findFirst().get().setText("sum");
        Label label = find(functions, Label.class).stream().filter(l -> l.getText().equals("Label:")).findFirst().get();
        Control[] fields = label.getParent().getChildren();
        ((Text)fields[Arrays.asList(fields).indexOf(label) + 1]).setText("Total");
        functions.dispose();
        long closed = System.currentTimeMillis();
        waitFor(() -> System.currentTimeMillis() - closed > 2000);
    }

    /**
     * Leaving the data editor's source page reloads its state from the text; a sort column whose reverse
     * mark the user removed there shows on the functions page in plain order.
     */
    @Test
    public void dataEditorReloadsASortMadePlainInTheSource() throws Exception
    {
        IProject project = project("Sorted");
        project.getFile("sales.csv").create(new ByteArrayInputStream(SALES_CSV.getBytes()), true, null);
        IFile file = project.getFile("sales.ndx");
        file.create(new ByteArrayInputStream("Class=chartworks.es.plugin.CsvPlugIn\nndsType=CSV\nfileName=sales.csv\ncolumnSort=1R\n"
                .getBytes()), true, null);
        DataEditorState state = dataEditorState(file);
        state.load(state.persist().replace("columnSort=1R", "columnSort=1"));
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        new FunctionsPage(new Composite(shell, SWT.NONE), SWT.NONE, state).refreshControls();
        Label label = find(shell, Label.class).stream()
                .filter(l -> l.getText().equals(DesignerResources.getString("FunctionsPage.reverseLabel.label"))).findFirst().get();
        Control[] siblings = label.getParent().getChildren();
        assertFalse(((Button)siblings[Arrays.asList(siblings).indexOf(label) + 1]).getSelection());
        shell.dispose();
    }

    /**
     * The new-table wizard, started on a project, makes a table of the project's data source, keeping its
     * description comment; the table editor opens it on its presentation pages (overview, columns, rows, cells,
     * pagination) and data source binding, and the embedded server gives it as an HTML table of the data.
     */
    @Test
    public void newTableOpensInTheTableEditor() throws Exception
    {
        IProject project = project("Tables");
        project.getFile("sales.csv").create(new ByteArrayInputStream(SALES_CSV.getBytes()), true, null);
        project.getFile("sales.ndx").create(new ByteArrayInputStream(
                "Class=chartworks.es.plugin.CsvPlugIn\nndsType=CSV\nfileName=sales.csv\nfieldDelim=,\nendOfLineDelim=\\n\n".getBytes()), true, null);
        TableNewWizard wizard = new TableNewWizard();
        wizard.init(none(IWorkbench.class), new StructuredSelection(project));
        Dialog dialog = new Dialog(wizard);
        enter(find(dialog.getCurrentPage().getControl(), Text.class).get(0), "sales");
        enter(find(dialog.getCurrentPage().getControl(), Text.class).get(1), "Weekly sales");
        dialog.nextPressed();
        Combo sources = find(dialog.getCurrentPage().getControl(), Combo.class).get(0);
        assertEquals("sales.ndx", sources.getText());
        assertEquals(0, sources.getParent().getStyle() & SWT.EMBEDDED);
        assertTrue(wizard.canFinish());
        // the plug-in's resource listener sees the new table, and a copy of it in a folder, whose style sheet
        // path it rebases under its header comment
        ResourceListener listener = new ResourceListener();
        ResourcesPlugin.getWorkspace().addResourceChangeListener(listener);
        IFile file = project.getFile("sales.tbl");
        try {
            dialog.finishPressed();
            project.getFolder("tables").create(true, true, null);
            file.copy(project.getFolder("tables").getFile("sales.tbl").getFullPath(), true, null);
            while (display.readAndDispatch());
        } finally {
            ResourcesPlugin.getWorkspace().removeResourceChangeListener(listener);
        }
        assertTrue(new String(file.getContents().readAllBytes()).contains("#Description: Weekly sales"));
        String copied = new String(project.getFolder("tables").getFile("sales.tbl").getContents().readAllBytes());
        Properties copy = new Properties();
        copy.load(new java.io.StringReader(copied));
        assertTrue(copied, copied.startsWith("#") && copy.getProperty("Table") == null
                && copy.getProperty("TableStyleSheet").equals("../" + DesignerResources.getString("project.cssfilename")));

        TextTableDescriptor state = new TextTableDescriptor();
        Properties props = new CaseInsensitiveProperties();
        props.load(file.getContents());
        state.loadProperties(props);
        assertEquals("sales.ndx", state.getTableDataSource());
        // the wizard's default styles give the table and its caption no class
        assertNull(state.getTableClass());
        assertNull(state.getTableCaptionClass());
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        state.setLineNumberingEnabled(true);
        state.addNewRow("ROW_1");
        // columns made in the order 5, 6, 1: the folder shows their tabs 1, 5, 6
        state.addNewColumn("COLUMN_5").setStyleClass("five");
        state.addNewColumn("COLUMN_6");
        state.addNewColumn("COLUMN_1").setStyleClass("one");
        PresentationPage presentation = new PresentationPage(new Composite(shell, SWT.NONE), SWT.NONE, state, project.getName(), file);
        new DataSourceBindingPage(new Composite(shell, SWT.NONE), SWT.NONE, state, project.getName(), file.getProjectRelativePath());
        shell.layout(true, true);
        assertImages(shell);
        assertTrue(missing.toString(), missing.isEmpty());
        // a column added while the first tab, column 1, shows takes column 1's settings
        ((Button)field(find(shell, ColumnPage.class).get(0), ColumnPage.class, "addColumnButton")).notifyListeners(SWT.Selection, new Event());
        assertEquals("one", state.getColumn("COLUMN_0").getStyleClass());
        // a row's line number box that the user unchecks stays unchecked when the page reloads the row
        Button lineNumber = (Button)field(find(shell, RowGroup.class).get(0), RowGroup.class, "lineNumberCheck");
        lineNumber.setSelection(false);
        lineNumber.notifyListeners(SWT.Selection, new Event());
        assertEquals("false", state.getRowByName("ROW_1").getLineNumberEnabled());
        presentation.refreshControls();
        assertFalse(((Button)field(find(shell, RowGroup.class).get(0), RowGroup.class, "lineNumberCheck")).getSelection());
        shell.dispose();
        Hashtable<String, String> html = new Hashtable<String, String>();
        html.put("type", "html");
        String table = EmbeddedServer.getTable("/Tables/sales.tbl", html);
        assertTrue(table, table.contains("Feb") && table.contains("<table>"));
    }

    /**
     * A table's caption and pagination link texts with non-ASCII characters, saved as the table editor
     * writes them, come back as typed when the editor reopens the file, and a second save writes the same text.
     */
    @Test
    public void tableLabelsWithNonAsciiCharactersComeBackAsTyped() throws Exception
    {
        TextTableDescriptor typed = new TextTableDescriptor();
        typed.setTableCaption("V\u00f6gel \u00ab M\u00f6wen");
        typed.setTablePaginationFirstLabel("|\u00ab First");
        typed.setTablePaginationNextLabel("Next \u00bb");
        String saved = typed.persist("# Table File");
        IFile file = project("Labels").getFile("birds.tbl");
        file.create(new ByteArrayInputStream(saved.getBytes("UTF-8")), true, null);
        TextTableDescriptor[] reopened = new TextTableDescriptor[1];
        // as the editor reads its file when it opens
        new branorel.designer.eclipse.editors.table.TableEditor() {
            public org.eclipse.ui.IEditorInput getEditorInput() {
                return new FileEditorInput(file);
            }

            {
                initializeState();
                reopened[0] = state;
            }
        };
        assertEquals("V\u00f6gel \u00ab M\u00f6wen", reopened[0].getTableCaption());
        assertEquals("|\u00ab First", reopened[0].getTablePaginationFirstLabel());
        assertEquals("Next \u00bb", reopened[0].getTablePaginationNextLabel());
        assertEquals(saved, reopened[0].persist("# Table File"));
    }

    /**
     * The new-page wizard makes a page; the page layout editor's panel opens it and a row with a chart
     * added in its XML source, writes the same source back, takes an image dragged from its palette, and the
     * page's preview shows the chart and the image.
     */
    @Test
    public void newPageOpensInTheLayoutEditor() throws Exception
    {
        IProject project = project("Pages");
        PageNewWizard wizard = new PageNewWizard();
        wizard.init(none(IWorkbench.class), new StructuredSelection(project));
        Dialog dialog = new Dialog(wizard);
        assertFalse(wizard.canFinish());
        enter(find(dialog.getCurrentPage().getControl(), Text.class).get(0), "report");
        assertTrue(wizard.canFinish());
        dialog.finishPressed();
        IFile file = project.getFile("report.pgl");
        assertTrue(file.exists());

        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        LayoutEditorState state = new LayoutEditorState();
        LayoutEditorPanel panel = new LayoutEditorPanel(shell, SWT.NONE, state);
        state.setFile(file);
        state.initializePage(panel.getPage(), new String(file.getContents().readAllBytes(), "UTF-8"));
        state.setCurrentPath(file.getProjectRelativePath());
        shell.layout(true, true);
        assertImages(shell);
        assertTrue(missing.toString(), missing.isEmpty());
        String xml = panel.persistComponent();
        assertTrue(xml, xml.contains("<" + DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root")));
        // a new page's initialization code takes the default place, not the word null
        assertTrue(xml, xml.contains("outputlocation=\"bodysetup\""));
        // a row with a chart, as the source page takes it
        project.getFile("sales.cdx").create(new FileInputStream(new File(PLUGIN, DesignerResources.getString("templates.bar"))), true, null);
        xml = xml.replace("</layout>", "<row horizontal=\"left\" orientation=\"" + LayoutEditorState.HORIZONTAL + "\">\n"
                + "<chart horizontal=\"center\" vertical=\"middle\" project=\"Pages\" filename=\"sales.cdx\">\n</chart>\n</row>\n</layout>");
        panel.refreshControls();
        state.initializePage(panel.getPage(), xml);
        shell.layout(true, true);
        assertImages(shell);
        assertTrue(missing.toString(), missing.isEmpty());
        assertTrue(panel.persistComponent().contains("filename=\"sales.cdx\""));
        // as the editor takes the source back when its layout page is shown (twice: a chart's missing error
        // text comes back as an empty one, see branorel.server.util.Util.formatForXML)
        for (int i = 0; i < 2; i++) {
            xml = panel.persistComponent();
            panel.refreshControls();
            state.initializePage(panel.getPage(), xml);
        }
        assertEquals(xml, panel.persistComponent());
        // an image dragged from the palette (a drop with no URL yet), its URL chosen in its dialog
        project.getFile("logo.png").create(new FileInputStream(new File(PLUGIN, "images/pagewiz49x49.png")), true, null);
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell s : display.getShells())
                    if (s.getData() instanceof ImageEditor) {
                        List<Combo> combos = find(s, Combo.class);
                        combos.get(combos.size() - 1).setText("logo.png");
                        for (Button b : find(s, Button.class))
                            if (b.getText().equals(IDialogConstants.OK_LABEL))
                                b.notifyListeners(SWT.Selection, new Event());
                        return;
                    }
                display.timerExec(100, this);
            }
        });
        Gap gap = find(shell, Gap.class).get(0);
        gap.notifyListeners(SWT.Modify, new DropEvent(DropEvent.IMAGE_DROP, null, gap));
        xml = panel.persistComponent();
        assertTrue(xml, xml.contains("image-url=\"logo.png\""));
        // an image dropped on a password text, beside it: the text, copied into the split, stays a password
        panel.refreshControls();
        state.initializePage(panel.getPage(), xml.replace("</layout>", "<row horizontal=\"left\" orientation=\""
                + LayoutEditorState.HORIZONTAL + "\">\n<text password=\"true\" />\n</row>\n</layout>"));
        display.timerExec(100, new Runnable() {
            public void run() {
                for (Shell s : display.getShells())
                    if (s.getData() instanceof OrientationDialog)
                        for (Button b : find(s, Button.class))
                            if (b.getText().equals(OrientationDialog.HORIZONTAL)) {
                                b.setSelection(true);
                                b.notifyListeners(SWT.Selection, new Event());
                            } else if (b.getText().equals(IDialogConstants.OK_LABEL)) {
                                b.notifyListeners(SWT.Selection, new Event());
                                return;
                            }
                display.timerExec(100, this);
            }
        });
        branorel.designer.eclipse.editors.layout.widgets.Text text = find(shell, branorel.designer.eclipse.editors.layout.widgets.Text.class).get(0);
        text.notifyListeners(SWT.Modify, new DropEvent(DropEvent.IMAGE_DROP, "logo.png", text));
        xml = panel.persistComponent();
        assertTrue(xml, xml.split("<layout ").length == 3 && xml.contains("password=\"true\""));
        shell.dispose();
        // the preview, as the editor's preview tab asks for it: the page as HTML, its chart and image as images
        file.setContents(new ByteArrayInputStream(xml.getBytes("UTF-8")), true, false, null);
        java.lang.reflect.Constructor<?> processor = Class.forName(LayoutEditorPanel.class.getPackageName()
                + ".LayoutEditor$LayoutPreviewProcessor").getDeclaredConstructor();
        processor.setAccessible(true);
        String html = new String(((PreviewProcessor)processor.newInstance()).process(file).getContents().readAllBytes(), "UTF-8");
        assertTrue(html, html.contains("<img src=\"/Pages/sales.cdx?type=PNG\"") && html.contains("<img src=\"/Pages/logo.png\""));
    }

    /**
     * A page's table without Ajax followed by a menu with Ajax and a style sheet of its own: the layout editor
     * reads each setting into its own component and writes it back so; the menu dragged onto the table, as the
     * row takes the drop, keeps its style sheet too.
     */
    @Test
    public void layoutComponentsKeepTheirOwnAjaxAndStyleSheet() throws Exception
    {
        IFile file = project("Menus").getFile("menus.pgl");
        file.create(new ByteArrayInputStream(new byte[0]), true, null);
        // the Ajax scripts that a page with Ajax takes, where the designer's server finds them
        Main.m_mainConfigFile.setProperty("RootDirs", new File(PLUGIN, "server/root").getAbsolutePath());
        Shell shell = new Shell(display);
        LayoutEditorState state = new LayoutEditorState();
        LayoutEditorPanel panel = new LayoutEditorPanel(shell, SWT.NONE, state);
        state.setFile(file);
        state.setCurrentPath(file.getProjectRelativePath());
        String menu = "<input type=\"menucomponent\" stylesheet=\"menu.css\" menucomponent-useajax=\"true\" />";
        state.initializePage(panel.getPage(), "<root><layout><row orientation=\"" + LayoutEditorState.HORIZONTAL + "\">"
                + "<table menucomponent-useajax=\"false\" project=\"Menus\" filename=\"sales.tbl\"></table>" + menu + "</row></layout></root>");
        String xml = panel.persistComponent();
        assertTrue(xml, xml.matches("(?s).*<table (?![^>]*stylesheet)[^>]*menucomponent-useajax=\"false\".*<input [^>]*stylesheet=\"menu.css\".*"));
        find(shell, Row.class).get(0).handleDragDropEvent(new DragDropEvent(DropEvent.INTERNAL_DROP, menu,
                find(shell, branorel.designer.eclipse.editors.layout.widgets.Table.class).get(0)));
        xml = panel.persistComponent();
        assertEquals(xml, 3, xml.split("stylesheet=\"menu.css\"").length);
        shell.dispose();
    }

    /** An optional code panel made without a content of its own edits a blank one, which takes the code typed. */
    @Test
    public void optionalCodePanelWithoutAContentEditsABlankOne() throws Exception
    {
        Shell shell = new Shell(display);
        OptionalCodeContentPanel panel = new OptionalCodeContentPanel(shell, SWT.NONE);
        find(panel, Text.class).get(0).setText("<%= 1 %>");
        assertEquals("<%= 1 %>", panel.getState().getText());
        shell.dispose();
    }

    /**
     * The style sheet editor's presentation page opens on a project's style sheet; each kind of style
     * chosen in its tree shows its editor and writes the preview chart, which the server draws as the Preview
     * view asks for it; showing a class changes none of the sheet (as New Project writes it).
     */
    @Test
    public void styleSheetEditorPreviewsEachStyle() throws Exception
    {
        IProject project = project("Styles");
        IFile css = project.getFile(DesignerResources.getString("project.cssfilename"));
        // as the editor builds its first page
        DesignerEditorFile styleFile = new DesignerEditorFile(null, css);
        styleFile.setStyleSheet(StylesUtil.getStyleSheet(project.getName(), css, css.getProjectRelativePath().toString()));
        IFile preview = project.getFile(DesignerResources.getString("style.preview.template"));
        preview.create(new ByteArrayInputStream(new byte[0]), true, null);
        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.GridLayout());
        String sheet = StylesUtil.writeOutStyleSheet(styleFile.getStyleSheet());
        StyleEditor editor = new StyleEditor(shell, styleFile, new DesignerEditorFile(null, preview));
        editor.init();
        Tree tree = find(shell, Tree.class).get(0);
        List<TreeItem> items = new ArrayList<TreeItem>();
        for (TreeItem top : tree.getItems()) {
            items.add(top);
            for (TreeItem item : top.getItems())
                items.addAll(Arrays.asList(item, item.getItemCount() > 0 ? item.getItem(0) : item));
        }
        for (TreeItem item : items) {
            Event e = new Event();
            e.item = item;
            tree.setSelection(item);
            tree.notifyListeners(SWT.Selection, e);
            shell.layout(true, true);
            assertImages(shell);
            assertTrue(item.getText() + " " + missing, missing.isEmpty());
            assertTrue(item.getText(), new String(preview.getContents().readAllBytes()).contains("ChartType"));
        }
        // a user whose locale writes decimal commas: a drop shadow's offset shows in its editor and is kept as typed
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            DropShadowStyleEditorGroup group = new DropShadowStyleEditorGroup(shell, SWT.NONE);
            NFDropShadow shadow = new NFDropShadow();
            shadow.setOffsetX(0.25);
            group.setDropShadow(shadow);
            Text offset = find(find(group, PixelPercentage.class).get(0), Text.class).get(0);
            assertEquals("25", offset.getText());
            offset.setText("30");
            waitFor(() -> shadow.getOffsetX() == 0.3);
            assertEquals(0.3, shadow.getOffsetX(), 0);
        } finally {
            Locale.setDefault(locale);
        }
        shell.dispose();
        assertEquals(sheet, StylesUtil.writeOutStyleSheet(styleFile.getStyleSheet()));
        assertTrue(EmbeddedServer.isChartPath(preview.getFullPath()));
        Hashtable<String, String> png = new Hashtable<String, String>();
        png.put("type", "PNG");
        assertNotNull(javax.imageio.ImageIO.read(new ByteArrayInputStream(EmbeddedServer.getFileContents(preview.getFullPath().toString(), png))));
    }

    /** The style sheet editor on a sheet, with its presentation page built in the shell as createPages builds it. */
    private static <T extends CSSMultiPageEditor> T styleSheetEditor(T editor, IFile sheet, Shell shell) throws Exception
    {
        editor.init(none(IEditorSite.class, IWorkbenchPage.class), new FileEditorInput(sheet));
        // the editor's page container, as createPartControl makes it
        java.lang.reflect.Field container = org.eclipse.ui.part.MultiPageEditorPart.class.getDeclaredField("container");
        container.setAccessible(true);
        container.set(editor, new org.eclipse.swt.custom.CTabFolder(shell, SWT.NONE));
        java.lang.reflect.Method presentationPage = CSSMultiPageEditor.class.getDeclaredMethod("createPresentationPage");
        presentationPage.setAccessible(true);
        presentationPage.invoke(editor);
        return editor;
    }

    /**
     * A date format style with no pattern (as typed on the source page) shown in the style sheet editor's
     * numeric formatting editor is written back as a date style, not as a decimal one.
     */
    @Test
    public void dateFormatStyleWithoutPatternStaysADate() throws Exception
    {
        IFile css = project("DateFormat").getFile(DesignerResources.getString("project.cssfilename"));
        css.appendContents(new ByteArrayInputStream("\n.Dates { type: textformat; format-type: date; }\n".getBytes()), true, false, null);
        Shell shell = new Shell(display);
        styleSheetEditor(new CSSMultiPageEditor(), css, shell);
        String written = new String(css.getContents().readAllBytes());
        assertTrue(written, written.contains("format-type: simpledate;"));
        assertFalse(written, written.contains("format-type: decimal;"));
        shell.dispose();
    }

    /**
     * A style sheet kept in a folder of the project opens in the style sheet editor's presentation page with its
     * own classes to edit.
     */
    @Test
    public void styleSheetInAFolderShowsItsStyles() throws Exception
    {
        IProject project = project("SheetInFolder");
        project.getFolder("sub").create(true, true, null);
        IFile sheet = project.getFile("sub/x.css");
        sheet.create(new ByteArrayInputStream(".Shaded { type: region, pattern; background-color: gray; }\n".getBytes()), true, null);
        Shell shell = new Shell(display);
        styleSheetEditor(new CSSMultiPageEditor(), sheet, shell);
        // the background editor, shown first, lists the sheet's classes
        assertEquals(Arrays.asList("Shaded"), Arrays.asList(find(shell, Combo.class).get(0).getItems()));
        shell.dispose();
    }

    /**
     * Save As in the style sheet editor, and in the designer's other editors: once the nested text editor has
     * saved to the new file, the editor, its title and the style sheet editor's presentation page (which writes
     * the styles) are on that file.
     */
    @Test
    public void saveAsMovesTheEditorToTheSavedFile() throws Exception
    {
        IProject project = project("SaveAs");
        IFile saved = project.getFile("saved.css"), savedInclude = project.getFile("saved.ndx");
        // the nested text editor after its Save As to the file
        java.util.function.Function<IFile, IEditorPart> savedTo = file -> (IEditorPart)Proxy.newProxyInstance(DesignerScreensTest.class.getClassLoader(),
                new Class<?>[] { IEditorPart.class }, (proxy, method, args) -> method.getName().equals("getEditorInput") ? new FileEditorInput(file) : null);
        Shell shell = new Shell(display);
        CSSMultiPageEditor cssEditor = styleSheetEditor(new CSSMultiPageEditor() {
            protected IEditorPart getEditor(int page) {
                return savedTo.apply(saved);
            }
        }, project.getFile(DesignerResources.getString("project.cssfilename")), shell);
        cssEditor.doSaveAs();
        assertEquals(saved, ((FileEditorInput)cssEditor.getEditorInput()).getFile());
        assertEquals("saved.css - SaveAs", cssEditor.getPartName());
        assertEquals(saved, ((DesignerEditorFile)field(cssEditor, CSSMultiPageEditor.class, "styleFile")).getIFile());
        shell.dispose();
        NDXIncludeEditor includeEditor = new NDXIncludeEditor() {
            protected IEditorPart getEditor(int page) {
                return savedTo.apply(savedInclude);
            }

            protected boolean canPreview() {
                return false;
            }
        };
        includeEditor.init(none(IEditorSite.class), new FileEditorInput(project.getFile("old.ndx")));
        includeEditor.doSaveAs();
        assertEquals(savedInclude, ((FileEditorInput)includeEditor.getEditorInput()).getFile());
        assertEquals("saved.ndx - SaveAs", includeEditor.getPartName());
    }

    /**
     * A style that lists more lines than arrow ends, or more symbols than symbol styles, loads in the style
     * sheet editor; the lines and symbols past the short list keep their defaults.
     */
    @Test
    public void stylesWithShortListsLoad() throws Exception
    {
        IFile css = project("ShortLists").getFile("short.css");
        css.create(new ByteArrayInputStream((".arrows { line-type: solid, dashed; arrow-direction: both; }\n"
                + ".symbols { line-symbol-type: circle, square; }\n").getBytes()), true, null);
        org.apache.batik.css.engine.StyleSheet sheet = StylesUtil.getStyleSheet("ShortLists", css, "short.css");
        assertEquals(2, branorel.designer.eclipse.editors.styles.ArrowGroup.loadArrowFromCSS(StylesUtil.getStyle(sheet, "arrows")).size());
        assertEquals(2, branorel.designer.eclipse.editors.styles.SymbolStyleEditorGroup.loadSymbolsFromCSS(StylesUtil.getStyle(sheet, "symbols")).size());
    }

    /**
     * The style sheet editor's colour dialog offers the custom colours kept in the plug-in's preferences
     * (none at first: the dialog's own palette, and a cancel keeps nothing); a colour defined in the dialog is
     * kept first, and the field's own colour is offered last, where the dialog starts.
     */
    @Test
    public void pickedColoursComeBackInTheNextColourDialog() throws Exception
    {
        openWorkspace();
        pluginCopy();
        Shell shell = new Shell(display);
        List<List<RGB>> offered = new ArrayList<List<RGB>>();
        // the native dialog as the user answers it
        class Picking extends org.eclipse.swt.widgets.ColorDialog {
            RGB picked;
            Picking(RGB field, RGB picked) {
                super(shell);
                setRGB(field);
                this.picked = picked;
            }
            protected void checkSubclass() {
            }
            public RGB open() {
                offered.add(getRGBs() == null ? null : Arrays.asList(getRGBs()));
                return picked;
            }
        }
        RGB black = new RGB(0, 0, 0), blue = new RGB(0x33, 0x66, 0xAA), green = new RGB(0x22, 0xAA, 0x44);
        assertNull(CustomColorsUtil.open(new Picking(black, null)));
        assertEquals(blue, CustomColorsUtil.open(new Picking(black, blue)));
        assertEquals(green, CustomColorsUtil.open(new Picking(black, green)));
        assertEquals(blue, CustomColorsUtil.open(new Picking(green, blue)));
        assertEquals(Arrays.asList(null, null, Arrays.asList(blue, black), Arrays.asList(blue, green)), offered);
        shell.dispose();
    }

    /**
     * The new-project wizard, its name checked as it is typed, makes an open project in the workspace;
     * the preference page shows the server's settings and keeps what the user enters.
     */
    @Test
    public void newProjectAndPreferences() throws Exception
    {
        project("Existing");
        NewProjectWizard wizard = new NewProjectWizard();
        wizard.init(none(IWorkbench.class, IWorkbenchWindow.class, IWorkbenchPage.class), null);
        Dialog dialog = new Dialog(wizard);
        Text name = find(dialog.getCurrentPage().getControl(), Text.class).get(0);
        enter(name, "Existing");
        assertFalse(wizard.canFinish());
        enter(name, "Sales");
        assertTrue(wizard.canFinish());
        dialog.finishPressed();
        IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("Sales");
        assertTrue(project.exists() && project.isOpen());
        // opened in the navigator, as the wizard opens it there, a folder of it is no file
        ElementFactory.createViewableElement(project);
        assertNull(project.getFolder("data").getAdapter(IFile.class));
        assertTrue(missing.toString(), missing.isEmpty());

        // the plug-in's preferences are those of its bundle (that the framework hands to a started plug-in), the
        // defaults set as the platform sets them on first use
        java.lang.reflect.Field bundle = org.eclipse.core.runtime.Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        bundle.set(EclipsePlugin.getDefault(), ClassPathBundles.context.installBundle("reference:" + PLUGIN.getAbsoluteFile().toURI()));
        EclipsePlugin.getDefault().initializeDefaultPreferences(EclipsePlugin.getDefault().getPreferenceStore());
        EclipsePreferencePage page = new EclipsePreferencePage();
        Shell shell = new Shell(display);
        page.createControl(shell);
        assertEquals("8010", page.port.getText());
        assertEquals("50", page.maxNdxRows.getText());
        page.port.setText("8020");
        assertTrue(page.performOk());
        assertEquals(8020, EclipsePlugin.getDefault().getPort());
        shell.dispose();
    }

    /**
     * The chart export wizard, started on a chart of a project, writes it as a PNG to a folder; the page
     * export wizard writes a page as a PDF of a custom size, which it offers again the next time.
     */
    @Test
    public void chartExportWritesPNG() throws Exception
    {
        IProject project = project("Export");
        IFile chart = project.getFile("sales.cdx");
        chart.create(new FileInputStream(new File(PLUGIN, DesignerResources.getString("templates.pie"))), true, null);
        ChartExportWizard wizard = new ChartExportWizard();
        wizard.init(none(IWorkbench.class), new StructuredSelection(chart));
        Dialog dialog = new Dialog(wizard);
        File dir = Files.createTempDirectory("export").toFile();
        find(dialog.getCurrentPage().getControl(), Combo.class).get(2).setText(dir.getPath());
        assertTrue(dialog.getCurrentPage().isPageComplete());
        dialog.finishPressed();
        // the folder and format chosen last are remembered at run time, none is shipped
        missing.removeAll(Arrays.asList("string ChartExportWizardMainPage.dirText.value", "string ChartExportWizardMainPage.formats.value"));
        assertTrue(missing.toString(), missing.isEmpty());
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File(dir, "sales.png"));
        assertNotNull(image);
        assertTrue(image.getWidth() > 100);
        // a chart of a folder, picked from the wizard's list of the project's charts, is written by its own name
        project.getFolder("charts").create(true, true, null);
        chart.copy(project.getFile("charts/weekly.cdx").getFullPath(), true, null);
        ChartExportWizard picking = new ChartExportWizard();
        picking.init(none(IWorkbench.class), new StructuredSelection(chart));
        dialog = new Dialog(picking);
        Combo charts = find(dialog.getCurrentPage().getControl(), Combo.class).get(0);
        charts.select(charts.indexOf("charts/weekly.cdx"));
        charts.notifyListeners(SWT.Modify, new Event());
        find(dialog.getCurrentPage().getControl(), Combo.class).get(2).setText(dir.getPath());
        dialog.finishPressed();
        assertNotNull(javax.imageio.ImageIO.read(new File(dir, "weekly.png")));

        // a page exported as a PDF of a custom size, 6 in wide; the next PDF export shows that size with its
        // width open to edit and no orientation
        IFile page = project.getFile("report.pgl");
        String root = DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.root");
        page.create(new ByteArrayInputStream(("<?xml version=\"1.0\"?><" + root + "></" + root + ">").getBytes()), true, null);
        for (int i = 0; i < 2; i++) {
            PageExportWizard pages = new PageExportWizard();
            pages.init(none(IWorkbench.class), new StructuredSelection(page));
            dialog = new Dialog(pages);
            List<Combo> combos = find(dialog.getCurrentPage().getControl(), Combo.class);
            combos.get(1).setText(DesignerResources.getString("PageExportWizardMainPage.exportFormats.label.4"));
            combos.get(1).notifyListeners(SWT.Selection, new Event());
            combos.get(2).setText(dir.getPath());
            PDFPageExportExtrasPanel pdf = find(dialog.getCurrentPage().getControl(), PDFPageExportExtrasPanel.class).get(0);
            Spinner width = find(pdf, Spinner.class).get(0);
            if (i == 0) {
                find(pdf, Combo.class).get(1).setText(DesignerResources.getString("PDFPageExportExtrasPanel.sizeCombo.options.3"));
                enter(find(width, Text.class).get(0), "6");
                dialog.finishPressed();
                assertTrue(new String(Files.readAllBytes(new File(dir, "report.pdf").toPath()), "ISO-8859-1").contains("/MediaBox [0 0 432 "));
            } else {
                assertTrue(width.getEnabled());
                assertFalse(find(pdf, Combo.class).get(0).getEnabled());
                dialog.close();
            }
        }
        // as for the chart, what the page export wizard chose last is remembered at run time, none is shipped
        missing.removeIf(k -> k.matches("string \\w*PageExport\\w*\\.\\w+\\.value"));
    }

    /** The new-chart wizard's template of each chart type it offers opens as a chart of that type. */
    @Test
    public void templatesAreChartsOfTheirType() throws Exception
    {
        for (String type : DesignerResources.getString("ChartStartWizardPage.chartTypeList").split(" ")) {
            String cdl = new String(Files.readAllBytes(
                    new File(PLUGIN, DesignerResources.getString("templates." + type)).toPath()), "ISO-8859-1");
            NFGraph chart = NFGraph.getGraphFromTemplate(cdl);
            assertNotNull(type, chart);
            assertTrue(type, cdl.matches("(?s)ChartType\\s*=\\s*" + NFGlobal.classSymbol[chart.getType()] + ";.*"));
        }
    }

    /** Each key the designer's code names literally is in strings.properties or cdxvariables.properties. */
    @Test
    public void everyLiteralKeyIsInTheBundles() throws Exception
    {
        Pattern call = Pattern.compile(
                "DesignerResources\\s*\\.\\s*(getString|format|getStringArray|getBoolean|getCDXVariable|formatCDXVariable)\\s*\\(\\s*\"([^\"]+)\"\\s*[,)]");
        Pattern set = Pattern.compile("DesignerResources\\s*\\.\\s*setString(Array)?\\s*\\(\\s*\"([^\"]+)\"");
        Set<String> keys = new TreeSet<String>(), written = new TreeSet<String>(), absent = new TreeSet<String>();
        for (File f : (Iterable<File>)Files.walk(new File("src/main/java/branorel/designer").toPath())
                .map(p -> p.toFile()).filter(p -> p.getName().endsWith(".java"))::iterator) {
            String src = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
            for (Matcher m = call.matcher(src); m.find();)
                keys.add((m.group(1).contains("CDX") ? "cdx " : "") + m.group(2));
            // values the designer remembers at run time are set by the code, not shipped
            for (Matcher m = set.matcher(src); m.find();)
                written.add(m.group(2));
        }
        for (String k : keys) {
            boolean cdx = k.startsWith("cdx ");
            String key = cdx ? k.substring(4) : k;
            Object v = cdx ? DesignerResources.getCDXVariablesRegistry().getObject(key) : DesignerResources.getStringObject(key);
            if (v == null && !written.contains(key))
                absent.add(k);
        }
        assertTrue(keys.size() > 2500);
        assertTrue(absent.toString(), absent.isEmpty());
    }

    /**
     * What the designer shows whole as a dialog's message or question, a wizard page's message or description, or
     * an editor's tab is words, not the last part of its key run together ("Cannotdelete", "Tab0"); a title may be
     * one word. A label, group title, button, menu item, combo or list item or column header is not a word of its
     * key that another text writes apart ("Barvalues"; a variable binding table's header value, wherever its
     * defaulttext key is named), and does not end in its key's suffix ("Filter group",
     * "Styles group name", "Color label2", "Delete menu", "Back action"). A variable binding row's sample value is
     * words, and its axis nodes read the axis's side.
     */
    @Test
    public void shownMessagesAndTabsAreNotTheirKeys() throws Exception
    {
        Pattern shown = Pattern.compile("(setPageText|setMessage|setErrorMessage|setDescription|askYesNo|MessageDialog\\s*\\.\\s*open\\w+"
                + "|new\\s+(Input|Message)Dialog|ErrorDialog\\s*\\.\\s*openError)\\s*\\(([^;]*)");
        Pattern text = Pattern.compile(
                "DesignerResources\\s*\\.\\s*(getString\\s*\\(\\s*\"([^\"]+)\"\\s*\\)(?!\\s*\\+)|format\\s*\\(\\s*\"([^\"]+)\")");
        Pattern labelled = Pattern.compile("(\\.\\s*(setText|setToolTipText|setItems|add|setColumns|setContent|initWidgets)\\s*\\("
                + "|new\\s+Action\\s*\\(|getStringArray\\s*\\(|\\[\\s*\\][\\s\\w=]*\\{)([^;]*)|(\"\\w+\\.defaulttext\\.\\w+\")");
        Properties strings = new Properties();
        strings.load(new FileInputStream("src/main/resources/branorel/designer/eclipse/resources/strings.properties"));
        Set<String> compounds = new TreeSet<String>();
        for (String v : strings.stringPropertyNames())
            for (String t : strings.getProperty(v).split("[^\\p{Alpha} ]+")) {
                String[] w = t.trim().toLowerCase().split(" +");
                for (int i = 0; i < w.length; i++) {
                    String c = w[i];
                    for (int j = i + 1; j < w.length; j++)
                        compounds.add(c += w[j]);
                }
            }
        Set<String> keyWords = new TreeSet<String>();
        int checked = 0;
        for (File f : (Iterable<File>)Files.walk(new File("src/main/java/branorel/designer").toPath())
                .map(p -> p.toFile()).filter(p -> p.getName().endsWith(".java"))::iterator) {
            String src = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
            for (Matcher m = shown.matcher(src); m.find();)
                for (Matcher t = text.matcher(m.group(3)); t.find();) {
                    String key = t.group(2) != null ? t.group(2) : t.group(3);
                    String[] parts = key.split("\\.");
                    if (parts.length < 2 || parts[parts.length - 1].toLowerCase().endsWith("title"))
                        continue;
                    checked++;
                    String value = DesignerResources.getString(key).replaceAll("\\{\\d+\\}", "").trim();
                    String word = value.replaceAll("\\W", "");
                    if (!value.matches("(?s).*\\s.*") && (word.equalsIgnoreCase(parts[parts.length - 1])
                            || word.equalsIgnoreCase(parts[parts.length - 2])))
                        keyWords.add(key + "=" + DesignerResources.getString(key));
                }
            // a literal key, or the items key.0, key.1, ... of the array it names
            for (Matcher m = labelled.matcher(src); m.find();)
                for (Matcher t = Pattern.compile("\"([\\w.]+)\"").matcher(m.group(m.group(3) != null ? 3 : 4)); t.find();)
                    for (int i = -1; i < 0 || strings.containsKey(t.group(1) + "." + i); i++) {
                        String key = t.group(1) + (i < 0 ? "" : "." + i), value = strings.getProperty(key, "").trim();
                        boolean ownWord = value.matches("\\p{Alpha}+") && compounds.contains(value.toLowerCase()) && Arrays
                                .stream(key.split("\\.")).anyMatch(p -> p.replaceAll("(Label|Text)$", "").equalsIgnoreCase(value));
                        if (ownWord || value.matches("(?i)(.+\\s)?(group name|label\\d+)|.+\\s(group|menu|action)"))
                            keyWords.add(key + "=" + value);
                    }
        }
        // a sample value, which a ticked variable binding row writes into the variables file, is words that the
        // other texts use ("Line values", not "Linevalues" or "Outleractivelabelsn")
        Set<String> words = new TreeSet<String>();
        for (String key : strings.stringPropertyNames())
            if (!key.contains(".sampletext."))
                words.addAll(Arrays.asList(strings.getProperty(key).toLowerCase().split("\\P{Alpha}+")));
        for (String key : strings.stringPropertyNames())
            if (key.contains(".sampletext.") && !words.containsAll(Arrays.asList(strings.getProperty(key).toLowerCase().split("\\P{Alpha}+"))))
                keyWords.add(key + "=" + strings.getProperty(key));
        // the variable bindings' axis nodes are named by their side, which the axis takes and which, upper-cased,
        // begins the axis's variable names ("LEFTAxisScale1")
        for (String side : new String[] { "Left", "Right", "Top", "Bottom" }) {
            String name = DesignerResources.getString("AbstractDataChartVariableBindingComponent.parmTree."
                    + side.toLowerCase() + "AxisLabelsNodes.label");
            assertEquals(side, new branorel.pro.common.rectangular.NFAxis(null, name, 1).getSide());
            assertEquals(side.toUpperCase() + "AxisScale1",
                    DesignerResources.formatCDXVariable("AxisScale", new String[] { name.toUpperCase(), "1" }));
        }
        assertTrue(checked > 100);
        assertTrue(keyWords.toString(), keyWords.isEmpty());
    }

    /**
     * The new NDX include wizard makes an include file of a project; the editor's parameter table opens it
     * with no parameter, and shows the parameters written in its source.
     */
    @Test
    public void newNdxIncludeOpensInItsEditor() throws Exception
    {
        IProject project = project("Includes");
        NDXIncludeNewWizard wizard = new NDXIncludeNewWizard();
        wizard.init(none(IWorkbench.class), new StructuredSelection(project));
        Dialog dialog = new Dialog(wizard);
        enter(find(dialog.getCurrentPage().getControl(), Text.class).get(0), "db");
        assertTrue(wizard.canFinish());
        dialog.finishPressed();
        IFile file = project.getFile("db.ndxinclude");
        assertTrue(file.exists());
        // started on a folder and a file selected together, the wizard makes its file in the first
        project.getFolder("shared").create(true, true, null);
        NDXIncludeNewWizard second = new NDXIncludeNewWizard();
        second.init(none(IWorkbench.class), new StructuredSelection(new Object[] { project.getFolder("shared"), file }));
        Dialog both = new Dialog(second);
        enter(find(both.getCurrentPage().getControl(), Text.class).get(0), "db");
        both.finishPressed();
        assertTrue(project.getFile("shared/db.ndxinclude").exists());

        Shell shell = new Shell(display);
        shell.setLayout(new org.eclipse.swt.layout.FillLayout());
        String source = new String(file.getContents().readAllBytes());
        // the table page, as the editor builds it and fills it from its source page
        NDXIncludeEditor editor = new NDXIncludeEditor() {
            {
                properties = new Properties();
                ndxProperties = new NDXIncludeProperties(shell, properties);
                loadFromString(source);
                refreshControls();
                loadFromString(source + "\nurl=jdbc:hsqldb:mem:sales\n");
                refreshControls();
            }
        };
        shell.layout(true, true);
        assertImages(shell);
        assertTrue(missing.toString(), missing.isEmpty());
        Table table = find(shell, Table.class).get(0);
        assertEquals(1, table.getItemCount());
        assertEquals("url", table.getItem(0).getText(0));
        assertEquals("jdbc:hsqldb:mem:sales", table.getItem(0).getText(1));
        // the url's line deleted in the source and a name typed there: the table shows the source as it stands
        editor.loadFromString(source + "\nname=Z\u00fcrich\n");
        editor.refreshControls();
        assertEquals(1, table.getItemCount());
        assertEquals("Z\u00fcrich", table.getItem(0).getText(1));
        shell.dispose();
    }

    /**
     * Runs what the user does, closing each message the program shows meanwhile once it is up; gives the
     * messages' titles.
     */
    /** The text of the last message dialog that answering closed. */
    private static String lastMessage;

    private static List<String> answering(Runnable user)
    {
        List<String> titles = new ArrayList<String>();
        boolean[] done = { false };
        display.timerExec(100, new Runnable() {
            public void run() {
                if (done[0])
                    return;
                for (Shell s : display.getShells())
                    if (s.getData() instanceof org.eclipse.jface.dialogs.IconAndMessageDialog) {
                        titles.add(s.getText());
                        lastMessage = find(s, Label.class).stream().map(Label::getText).reduce("", String::concat);
                        ((org.eclipse.jface.dialogs.IconAndMessageDialog)s.getData()).close();
                    }
                display.timerExec(100, this);
            }
        });
        try {
            user.run();
        } finally {
            done[0] = true;
        }
        return titles;
    }

    /**
     * A copy of the plug-in's folder (its manifest and conf/) as the running plug-in's bundle, so that the
     * import and remove wizards change the copy; the plug-in finds its folder through its bundle.
     */
    private static File pluginCopy() throws Exception
    {
        File copy = Files.createTempDirectory("plugin").toFile();
        for (String dir : new String[] { "META-INF", "conf" }) {
            new File(copy, dir).mkdirs();
            for (File f : new File(PLUGIN, dir).listFiles())
                Files.copy(f.toPath(), new File(copy, dir + "/" + f.getName()).toPath());
        }
        EclipsePlugin.defaultPlugin = new EclipsePlugin() {
            public IWorkbench getWorkbench() {
                return none(IWorkbench.class);
            }
        };
        java.lang.reflect.Field bundle = org.eclipse.core.runtime.Plugin.class.getDeclaredField("bundle");
        bundle.setAccessible(true);
        bundle.set(EclipsePlugin.getDefault(), ClassPathBundles.context.installBundle("reference:" + copy.toURI()));
        return copy;
    }

    /** A jar file of the given classes of a folder. */
    private static File jar(String name, File classes, String... entries) throws Exception
    {
        File jar = new File(Files.createTempDirectory("jars").toFile(), name);
        try (java.util.jar.JarOutputStream out = new java.util.jar.JarOutputStream(new java.io.FileOutputStream(jar))) {
            for (String e : entries) {
                out.putNextEntry(new ZipEntry(e));
                out.write(Files.readAllBytes(new File(classes, e).toPath()));
            }
        }
        return jar;
    }

    /** The jars on the class path of the plug-in's manifest. */
    private static String bundleClassPath(File plugin) throws Exception
    {
        try (FileInputStream in = new FileInputStream(new File(plugin, "META-INF/MANIFEST.MF"))) {
            return new java.util.jar.Manifest(in).getMainAttributes().getValue("Bundle-ClassPath");
        }
    }

    /**
     * A JAR imported through its wizard goes into the plug-in's lib folder and class path, and the
     * remove wizard takes it out of both; a process module's classes are recorded as the data editor's process
     * modules, and its remove wizard takes them out again. A JAR that cannot be copied is reported as failed.
     */
    @Test
    public void importAndRemoveJarsAndProcessModules() throws Exception
    {
        project("Modules");
        File plugin = pluginCopy();
        // a process module: a class of the server's post-processor interface
        File classes = Files.createTempDirectory("classes").toFile();
        File source = new File(classes, "modules/Upper.java");
        source.getParentFile().mkdirs();
        Files.write(source.toPath(), "package modules; public abstract class Upper implements branorel.server.api.NDSPostProcessorInterface {}".getBytes());
        assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp",
                new File(branorel.server.api.NDSPostProcessorInterface.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                source.getPath()));
        File[] jars = { jar("extra.jar", classes, "modules/Upper.java"), jar("upper.jar", classes, "modules/Upper.class") };
        Wizard[] imports = { new ImportJarWizard(), new ImportProcessModuleWizard() };
        Wizard[] removes = { new RemoveJarWizard(), new RemoveProcessModuleWizard() };
        for (int i = 0; i < 2; i++) {
            ((org.eclipse.ui.IWorkbenchWizard)imports[i]).init(none(IWorkbench.class), null);
            Dialog dialog = new Dialog(imports[i]);
            enter(find(dialog.getCurrentPage().getControl(), Text.class).get(0), jars[i].getPath());
            assertTrue(dialog.getCurrentPage().isPageComplete());
            assertEquals(1, answering(dialog::finishPressed).size());
            assertTrue(new File(plugin, "lib/" + jars[i].getName()).isFile());
            assertTrue(bundleClassPath(plugin).endsWith(",lib/" + jars[i].getName()));
        }
        // a jar whose copy fails, the disk being full, is reported as not imported and stays off the class path
        File full = new File(plugin, "lib/full.jar");
        Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
        ImportJarWizard fails = new ImportJarWizard();
        fails.init(none(IWorkbench.class), null);
        Dialog failing = new Dialog(fails);
        enter(find(failing.getCurrentPage().getControl(), Text.class).get(0), jar("full.jar", classes, "modules/Upper.class").getPath());
        find(failing.getCurrentPage().getControl(), Button.class).get(1).setSelection(true);
        assertEquals(Arrays.asList(DesignerResources.getString("ImportJarWizardMainPage.notCompletelyCompleted")), answering(failing::finishPressed));
        assertFalse(bundleClassPath(plugin).contains("lib/full.jar"));
        full.delete();
        Properties modules = new Properties();
        modules.load(new FileInputStream(new File(plugin, DesignerResources.getString("ProcessModulesGroup.conf.location"))));
        assertEquals("upper.jar", modules.getProperty("modules.Upper"));

        for (int i = 0; i < 2; i++) {
            ((org.eclipse.ui.IWorkbenchWizard)removes[i]).init(none(IWorkbench.class), null);
            Dialog dialog = new Dialog(removes[i]);
            Table table = find(dialog.getCurrentPage().getControl(), Table.class).get(0);
            for (org.eclipse.swt.widgets.TableItem item : table.getItems())
                item.setChecked(item.getText().equals(jars[i].getName()));
            Event check = new Event();
            check.detail = SWT.CHECK;
            table.notifyListeners(SWT.Selection, check);
            assertTrue(dialog.getCurrentPage().isPageComplete());
            assertEquals(1, answering(dialog::finishPressed).size());
            assertFalse(new File(plugin, "lib/" + jars[i].getName()).exists());
            assertFalse(bundleClassPath(plugin).contains("lib/" + jars[i].getName()));
        }
        modules = new Properties();
        modules.load(new FileInputStream(new File(plugin, DesignerResources.getString("ProcessModulesGroup.conf.location"))));
        assertTrue(modules.isEmpty());
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /**
     * The bulk JSP generation, chosen on a project in the navigator, writes a JSP beside each of its pages
     * through the embedded server. (The JSP editor itself, a text editor, needs a running workbench.)
     */
    @Test
    public void bulkJspGenerationWritesEachPage() throws Exception
    {
        IProject project = project("Jsp");
        for (String name : new String[] { "report", "sub/summary" }) {
            PageNewWizard wizard = new PageNewWizard();
            if (name.contains("/"))
                project.getFolder("sub").create(true, true, null);
            wizard.init(none(IWorkbench.class), new StructuredSelection(name.contains("/") ? project.getFolder("sub") : project));
            Dialog dialog = new Dialog(wizard);
            enter(find(dialog.getCurrentPage().getControl(), Text.class).get(0), name.replaceAll(".*/", ""));
            dialog.finishPressed();
        }
        // the navigator's selection, as the view hands it to the action
        org.eclipse.jface.viewers.ISelectionProvider navigator = (org.eclipse.jface.viewers.ISelectionProvider)Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { org.eclipse.jface.viewers.ISelectionProvider.class },
                (proxy, method, args) -> method.getName().equals("getSelection") ? new StructuredSelection(project) : null);
        org.eclipse.ui.IViewSite site = (org.eclipse.ui.IViewSite)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { org.eclipse.ui.IViewSite.class },
                (proxy, method, args) -> method.getName().equals("getSelectionProvider") ? navigator : null);
        BulkJSPGenerationAction action = new BulkJSPGenerationAction();
        action.init((org.eclipse.ui.IViewPart)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { org.eclipse.ui.IViewPart.class }, (proxy, method, args) -> method.getName().equals("getViewSite") ? site : null));
        // the message at the end has no window to show in here
        action.run(null);
        for (String name : new String[] { "report", "sub/summary" }) {
            IFile jsp = project.getFile(name + ".jsp");
            assertTrue(name, jsp.exists());
            assertTrue(new String(jsp.getContents().readAllBytes()).startsWith("<%@"));
        }
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /**
     * The About dialog's licence button shows the licence state (no licence exists,
     * so it is invalid); the licence update wizard refuses a made-up licence file with its error, stays open,
     * and the licence stays invalid.
     */
    @Test
    public void licenceUpdateRefusesMadeUpLicence() throws Exception
    {
        project("Licensed");
        File plugin = pluginCopy();
        Shell shell = new Shell(display);
        IWorkbenchWindow window = (IWorkbenchWindow)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { IWorkbenchWindow.class }, (proxy, method, args) -> method.getName().equals("getShell") ? shell : null);
        // the dialog's shell asks the running workbench for its help: its button bar and licence button, as it opens them
        Composite bar = new Composite(shell, SWT.NONE);
        bar.setLayout(new org.eclipse.swt.layout.GridLayout(0, true));
        new DesignerAboutDialog(window) {
            {
                createButtonsForButtonBar(bar);
                Button licence = find(bar, Button.class).get(0);
                assertEquals(DesignerResources.getString("AboutLicense.text"), licence.getText());
                assertEquals(Arrays.asList(DesignerResources.getString("LicenseInvalid.title")),
                        answering(() -> buttonPressed((Integer)licence.getData())));
            }
        };

        File made = new File(Files.createTempDirectory("licence").toFile(), "designer.lic");
        Files.write(made.toPath(), "Product=Designer\nType=Standard\nSignature=AAECAwQFBgcICQoLDA0ODw==\n".getBytes());
        LicenseUpdateWizard wizard = new LicenseUpdateWizard();
        wizard.init(none(IWorkbench.class), null);
        Dialog dialog = new Dialog(wizard);
        assertFalse(dialog.getCurrentPage().isPageComplete());
        // the file the user picks in the file dialog
        java.lang.reflect.Field selected = dialog.getCurrentPage().getClass().getDeclaredField("selectedFile");
        selected.setAccessible(true);
        selected.set(dialog.getCurrentPage(), made.getPath());
        assertTrue(dialog.getCurrentPage().isPageComplete());
        assertEquals(Arrays.asList(DesignerResources.getString("LicenseUpdateWizard.error.title")), answering(dialog::finishPressed));
        // the refusal gives the check's own reason
        assertTrue(lastMessage, lastMessage.endsWith("\nNo valid key data to check the license against."));
        assertFalse(dialog.getShell().isDisposed());
        assertTrue(License.isExpired());
        assertArrayEquals(new String[] { "META-INF", "conf" }, new TreeSet<String>(Arrays.asList(plugin.list())).toArray());
        dialog.close();
        shell.dispose();
        assertTrue(missing.toString(), missing.isEmpty());
    }

    /**
     * The designer perspective lays out the views plugin.xml registers, under the IDs the code names; every
     * class plugin.xml names is there, and its editors take the file extensions the designer gives each kind;
     * Export Chart and Export Page stand once in the Designer menu.
     */
    @Test
    public void perspectiveLaysOutTheRegisteredViews() throws Exception
    {
        Set<String> laidOut = new TreeSet<String>();
        java.lang.reflect.InvocationHandler[] layout = new java.lang.reflect.InvocationHandler[1];
        layout[0] = (proxy, method, args) -> {
            if (method.getName().equals("addView"))
                laidOut.add((String)args[0]);
            if (method.getName().equals("getEditorArea"))
                return org.eclipse.ui.IPageLayout.ID_EDITOR_AREA;
            return method.getReturnType().isInterface()
                    ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { method.getReturnType() }, layout[0]) : null;
        };
        new DesignerPerspective().createInitialLayout((org.eclipse.ui.IPageLayout)Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { org.eclipse.ui.IPageLayout.class }, layout[0]));

        org.w3c.dom.Document xml = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(PLUGIN, "plugin.xml"));
        Set<String> views = new TreeSet<String>(), extensions = new TreeSet<String>(), kinds = new TreeSet<String>();
        List<String> designerMenu = new ArrayList<String>();
        org.w3c.dom.NodeList all = xml.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            org.w3c.dom.Element e = (org.w3c.dom.Element)all.item(i);
            if (e.hasAttribute("class"))
                Class.forName(e.getAttribute("class"), false, getClass().getClassLoader());
            if (e.getTagName().equals("view")) {
                views.add(e.getAttribute("id"));
                // the code names a view by its class
                assertEquals(e.getAttribute("class"), e.getAttribute("id"));
            }
            if (e.getTagName().equals("editor"))
                extensions.addAll(Arrays.asList(e.getAttribute("extensions").split(",")));
            if (e.getAttribute("menubarPath").startsWith("branorel.designer.menu/"))
                designerMenu.add(e.getAttribute("class"));
        }
        // the window's Export Chart and Export Page export the chart or layout editor's file too: no second entry while that editor is open
        assertEquals(1, java.util.Collections.frequency(designerMenu, ChartExportAction.class.getName()));
        assertEquals(1, java.util.Collections.frequency(designerMenu, PageExportAction.class.getName()));
        assertEquals(views, laidOut);
        assertEquals(4, views.size());
        assertTrue(views.containsAll(Arrays.asList(EclipsePlugin.PREVIEW_ID, BrowserView.class.getName())));
        for (String kind : new String[] { "chart", "data", "datainclude", "jspage", "page", "style", "table" })
            kinds.addAll(Arrays.asList(DesignerResources.getStringArray("fileextensions." + kind)));
        assertEquals(kinds, extensions);
    }
}
