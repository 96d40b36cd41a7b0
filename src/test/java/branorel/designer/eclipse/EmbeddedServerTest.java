/*
 * Runs each workbench scenario in a child JVM whose main starts the staged Eclipse install through
 * EclipseStarter. It waits until the designer bundle's embedded server exists, then carries out
 * the job for the given mode and reports the result as its exit status. The workbench's classes
 * live in bundle class loaders, so every call into them goes through reflection, either by
 * loadClass on the bundle or through the name-based call helper. startDesigner fills the shared
 * static fields (bundle, workbench thread, SWT display), and ui, call and swt depend on them, so
 * it must run first in every mode. UI work is passed to the display's syncExec, and the parent
 * test reads the child's merged output log only when the exit status is not 0.
 */
package branorel.designer.eclipse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.junit.Assert;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The workbench that run-designer.sh stages (run `./run-designer.sh --stage` first, under a display)
 * starts the designer's bundle, whose embedded server then serves a chart of a workspace project over HTTP.
 * The test begins behind the licence check: it sets the cached licence state of the bundle's NFGraph.
 */
public class EmbeddedServerTest
{
    /**
     * The staged install directory, made absolute because it is turned into URIs and paths for the
     * OSGi properties of the child JVM.
     */
    private static final File ECLIPSE = new File("target/eclipse/eclipse").getAbsoluteFile();

    /**
     * The 180-second limit is longer than the 150 seconds the parent waits for the child, so the
     * parent's wait and forced kill finish before JUnit's timeout.
     */
    @Test(timeout = 180000)
    public void previewServerServesAChartAsPNG() throws Exception
    {
        // main compares this mode string to choose fetchChart.
        workbench("chart");
    }

    /** Without a licence, OK on the licence dialog ends the workbench, and the framework stops. */
    @Test(timeout = 180000)
    public void withoutLicenceOKEndsTheDesigner() throws Exception
    {
        // main has no test for "unlicensed": any mode other than "chart" and "menus" falls through
        // to endsOnLicenceOK.
        workbench("unlicensed");
    }

    /**
     * The designer runs in its standalone mode: Help > About is the product's About, File > New is the
     * designer's new-wizard menu, and the Project menu is gone.
     */
    @Test(timeout = 180000)
    public void standaloneMenusHoldTheProductsAbout() throws Exception
    {
        // main compares this mode string to choose standaloneMenus.
        workbench("menus");
    }

    private static void workbench(String mode) throws Exception
    {
        // Precondition: the staging script must already have written config.ini, or the child
        // would have no framework to start.
        assertTrue("stage the workbench first: ./run-designer.sh --stage", new File(ECLIPSE, "configuration/config.ini").exists());
        // The workbench gets a JVM of its own, as under the launcher: Tomcat's web-app class loader asks the
        // system class loader first, which must not hold the test's class path.
        String cp = location(EclipseStarter.class) + File.pathSeparator + location(EmbeddedServerTest.class)
            + File.pathSeparator + location(Assert.class);
        // The child's stdout and stderr are merged into this temporary file, and its text becomes
        // the message of the assertion if the child fails.
        File log = File.createTempFile("designer-workbench", ".log");
        // Uses the running JDK's java binary on a class path of only the framework jar, the test
        // classes and JUnit, and passes the mode as args[0] to main.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, EmbeddedServerTest.class.getName(), mode)
            .redirectErrorStream(true).redirectOutput(log).start();
        // A child still running after 150 s is killed, and the second waitFor lets exitValue be
        // read afterwards instead of throwing IllegalThreadStateException.
        if (!p.waitFor(150, TimeUnit.SECONDS)) p.destroyForcibly().waitFor();
        // Passes only when the child halted with status 0, which main gives only after its mode's
        // job returned normally.
        assertEquals(new String(Files.readAllBytes(log.toPath())), 0, p.exitValue());
    }

    private static String location(Class<?> c) throws Exception
    {
        // The jar or directory the class was loaded from; going through toURI turns escapes such
        // as %20 back into a normal file path.
        return new File(c.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    /** Runs in the workbench's JVM: exit status 0 when the job of the mode worked. */
    public static void main(String[] args)
    {
        // Stays 1 unless the chosen job returns without throwing, so any assertion error or
        // exception gives a failing exit status.
        int status = 1;
        PrintStream err = System.err; // the designer takes System.err over for its System Output view
        try
        {
            // Dispatch on the mode passed by the parent process.
            if (args[0].equals("chart")) fetchChart();
            else if (args[0].equals("menus")) standaloneMenus();
            else endsOnLicenceOK();
            status = 0;
        }
        catch (Throwable t)
        {
            // Writes to the stream saved earlier, so the trace reaches the parent's log file and
            // not the designer's view.
            t.printStackTrace(err);
        }
        // The workbench keeps the licence dialog open; the JVM ends without waiting for it.
        Runtime.getRuntime().halt(status);
    }

    /**
     * The designer bundle found by startDesigner; its loadClass gives the workbench's own copies
     * of the classes.
     */
    private static Bundle designer;
    /**
     * The thread running EclipseStarter.run; endsOnLicenceOK joins it to see whether the workbench
     * has ended.
     */
    private static Thread workbench;
    /**
     * The SWT Display bound to the workbench thread, which ui uses to run jobs on that thread.
     */
    private static Object display;

    /**
     * Starts the staged workbench on a workspace holding the Demo project of the server's test data, and waits
     * until the designer's embedded server runs. Returns the designer's plug-in class.
     */
    private static Class<?> startDesigner() throws Exception
    {
        // A fresh workspace for each run, so the Demo project always starts as the test resources
        // hold it.
        Path workspace = Files.createTempDirectory("designer-ws");
        Path demo = new File(EmbeddedServerTest.class.getResource("/server/Demo").toURI()).toPath();
        try (Stream<Path> files = Files.walk(demo))
        {
            // Files.walk lists a directory before its contents, so each target directory exists
            // before files are copied into it.
            for (Path from : (Iterable<Path>)files::iterator)
            {
                // Maps each source path to the same relative path under workspace/Demo, e.g.
                // .../server/Demo/charts/sales.cdx becomes <ws>/Demo/charts/sales.cdx; the walk
                // root itself maps to <ws>/Demo.
                Path to = workspace.resolve("Demo").resolve(demo.relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }

        // Loads the staged config.ini as the base properties, which are then copied into a map
        // because setInitialProperties takes a Map.
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File(ECLIPSE, "configuration/config.ini")))
        {
            config.load(in);
        }
        Map<String, String> props = new HashMap<>();
        for (String key : config.stringPropertyNames()) props.put(key, config.getProperty(key));
        // These four entries replace any values from config.ini: the install and plug-in paths
        // point at the staged directory, and the configuration and instance areas point at new
        // temporary directories for each run.
        props.put("osgi.install.area", ECLIPSE.toURI().toString());
        props.put("osgi.syspath", new File(ECLIPSE, "plugins").getPath());
        props.put("osgi.configuration.area", Files.createTempDirectory("designer-config").toUri().toString());
        props.put("osgi.instance.area", workspace.toUri().toString());
        EclipseStarter.setInitialProperties(props);
        // startup starts the framework and returns its system bundle context. run blocks for as
        // long as the application runs, so it gets a daemon thread of its own.
        BundleContext context = EclipseStarter.startup(new String[0], null);
        workbench = new Thread(() -> {
            try
            {
                EclipseStarter.run(null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }, "workbench");
        workbench.setDaemon(true);
        workbench.start();

        // The workbench activates the bundle through its startup extension; classes are loaded only then.
        for (Bundle b : context.getBundles())
            if ("branorel.designer".equals(b.getSymbolicName())) designer = b;
        // Without the branorel.designer bundle the loop below could never end, so the run fails
        // here instead.
        assertNotNull(designer);
        Class<?> plugin = null;
        Object server = null;
        // Polls every 250 ms until the bundle is ACTIVE, getDefault returns an instance and its
        // getEmbeddedServer is non-null. Nothing here limits the loop; only the parent's wait
        // does.
        while (server == null)
        {
            Thread.sleep(250);
            if (designer.getState() != Bundle.ACTIVE) continue;
            // The plug-in class is loaded once, and only after the bundle is active.
            if (plugin == null) plugin = designer.loadClass("branorel.designer.eclipse.EclipsePlugin");
            Object instance = plugin.getMethod("getDefault").invoke(null);
            server = instance == null ? null : plugin.getMethod("getEmbeddedServer").invoke(instance);
        }
        // Display.findDisplay is reached through the bundle's class loader, since SWT is the
        // workbench's class and not the test's.
        display = designer.loadClass("org.eclipse.swt.widgets.Display").getMethod("findDisplay", Thread.class).invoke(null, workbench);
        return plugin;
    }

    private static void fetchChart() throws Exception
    {
        Class<?> plugin = startDesigner();
        // The server port is read from the same plug-in instance that getDefault returned during
        // start-up.
        int port = (Integer)plugin.getMethod("getPort").invoke(plugin.getMethod("getDefault").invoke(null));

        URL chart = new URL("http://127.0.0.1:" + port + "/Demo/charts/sales.cdx?type=PNG");
        // With the licence state not yet set, the request must get any response code other than
        // 200.
        assertNotEquals("no licence, no chart", 200, ((HttpURLConnection)chart.openConnection()).getResponseCode());

        // License$Info and NFGraph are loaded through the designer bundle, so the static field set
        // below is the one the server's NFGraph reads.
        Class<?> info = designer.loadClass("branorel.common.license.License$Info");
        Constructor<?> valid = info.getDeclaredConstructor(Properties.class, String.class);
        valid.setAccessible(true);
        Field cached = designer.loadClass("branorel.pro.common.NFGraph").getDeclaredField("licenseInfo");
        cached.setAccessible(true);
        // The private (Properties, String) constructor is called with empty properties, and the
        // object is stored in NFGraph's static licenseInfo field; the chart requests after this
        // point read that field.
        cached.set(null, valid.newInstance(new Properties(), "set by the test"));

        // A new connection for the second request, made after the static field has been set.
        HttpURLConnection c = (HttpURLConnection)chart.openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/png", c.getContentType());
        BufferedImage image;
        try (InputStream in = c.getInputStream())
        {
            // ImageIO.read returns null when no reader recognises the data, which the assertion
            // below catches.
            image = ImageIO.read(in);
        }
        assertNotNull(image);
        assertTrue(image.getWidth() > 0 && image.getHeight() > 0);

        // the stock plug-in of the StockService project the server ships, its quotes from the quote service it maps
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/StockService/stock.nds?stockdata=dates").openStream())
        {
            // The whole body is compared, including the newline after the last date.
            assertEquals("Mar 01\nMar 02\nMar 03\nMar 04\nMar 05\n", new String(in.readAllBytes()));
        }
    }

    private static void endsOnLicenceOK() throws Exception
    {
        startDesigner();
        // Polls the display's shells on the UI thread until one of them carries a LicenseDialog
        // object as its data.
        Object dialog = null;
        while (dialog == null)
        {
            Thread.sleep(250);
            dialog = ui(() -> {
                for (Object shell : (Object[])call(display, "getShells"))
                    if (call(shell, "getData") != null && call(shell, "getData").getClass().getSimpleName().equals("LicenseDialog"))
                        return call(shell, "getData");
                return null;
            });
        }
        // the user presses OK, the button after License update
        Object ok = dialog;
        // Sends a Selection event with an empty SWT Event to the dialog's button 1, on the UI
        // thread as SWT requires.
        ui(() -> call(call(ok, "getButton", 1), "notifyListeners", swt("Selection"), swtEvent()));
        // Waits up to 60 s for EclipseStarter.run to return on the workbench thread.
        workbench.join(60000);
        assertFalse("the workbench runs on after OK", workbench.isAlive());
        // as the launcher ends
        EclipseStarter.shutdown();
    }

    private static void standaloneMenus() throws Exception
    {
        startDesigner();
        // PlatformUI is loaded from the bundle, because the workbench singleton lives in the
        // bundle's class space.
        Object ide = designer.loadClass("org.eclipse.ui.PlatformUI").getMethod("getWorkbench").invoke(null);
        // The menu bar manager of the first workbench window, fetched on the UI thread.
        Object bar = ui(() -> call(((Object[])call(ide, "getWorkbenchWindows"))[0], "getMenuBarManager"));
        // the menus are changed once the window is up
        while (ui(() -> call(bar, "find", "project")) != null)
            Thread.sleep(250);
        // The Help menu's Show event lets it fill its items before "about" is looked up, and the
        // contribution's action is returned.
        Object about = ui(() -> {
            Object help = call(bar, "find", "help");
            // the user opens Help
            call(call(help, "getMenu"), "notifyListeners", swt("Show"), swtEvent());
            return call(call(help, "find", "about"), "getAction");
        });
        // Compares by class name, since the action's class belongs to the bundle and not to the
        // test.
        assertEquals("branorel.designer.eclipse.wizards.license.DesignerAboutAction", about.getClass().getName());
        // The items of the File > New submenu; only the first one is checked.
        Object[] items = (Object[])ui(() -> call(call(call(bar, "find", "file"), "find", "new"), "getItems"));
        assertEquals("branorel.designer.eclipse.NewWizardMenu", items[0].getClass().getName());
    }

    /** Runs a job on the workbench's UI thread and returns its result. */
    private static Object ui(Callable<Object> job) throws Exception
    {
        // Slot 0 holds the job's result and slot 1 any exception. The array lets the lambda write
        // them, and syncExec blocks until the job is done, so both can be read afterwards.
        Object[] result = new Object[2];
        call(display, "syncExec", (Runnable)() -> {
            try
            {
                result[0] = job.call();
            }
            catch (Exception e)
            {
                result[1] = e;
            }
        });
        // The job's exception is thrown again on the calling thread, so a failure in UI code fails
        // the mode.
        if (result[1] != null) throw (Exception)result[1];
        return result[0];
    }

    /** Calls a method of a workbench object by name (the workbench's classes are not the test's). */
    private static Object call(Object target, String name, Object... args) throws Exception
    {
        // Walks from the runtime class up through its superclasses and checks declared methods,
        // including private ones. It matches on name and argument count only, so among overloads
        // of equal arity the first one reflection lists wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length)
                {
                    m.setAccessible(true);
                    // An exception thrown by the target method arrives wrapped in
                    // InvocationTargetException.
                    return m.invoke(target, args);
                }
        // Reached only when no class in the chain declares a method with this name and arity.
        throw new NoSuchMethodException(name);
    }

    private static int swt(String constant) throws Exception
    {
        // Reads the named static int field of SWT from the bundle's SWT class, e.g.
        // swt("Selection") for the Selection event type.
        return designer.loadClass("org.eclipse.swt.SWT").getField(constant).getInt(null);
    }

    private static Object swtEvent() throws Exception
    {
        // An empty SWT Event for notifyListeners, which fills in the widget and type itself.
        return designer.loadClass("org.eclipse.swt.widgets.Event").getConstructor().newInstance();
    }
}
