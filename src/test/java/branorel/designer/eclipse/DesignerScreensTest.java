package branorel.designer.eclipse;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.BeforeClass;
import org.junit.Test;

import branorel.designer.eclipse.resources.ColorRegistry;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.resources.ImageRegistry;
import branorel.designer.eclipse.wizards.chart.ChartNewWizard;
import branorel.designer.eclipse.wizards.chart.ChartStartWizardPage;
import branorel.pro.common.NFGraph;
import branorel.pro.common.image.ChartLicence;
import branorel.util.NFGlobal;

/**
 * Designer screens open on a display (Xvfb) with the designer's own resources: every text, colour
 * and image they name is there, each chart template opens, and every key the code names literally
 * is in the bundles.
 */
public class DesignerScreensTest
{
    private static final File PLUGIN = new File("src/main/plugin");
    private static Display display;
    private static final Set<String> missing = new TreeSet<String>();

    @BeforeClass
    public static void start() throws Exception
    {
        display = Display.getDefault();
        DesignerResources.init(PLUGIN.toURI().toURL());
        // the registries note every key they have no value for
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

    /** The first page of the new-chart wizard, with its chart type buttons, in the wizard's dialog. */
    @Test
    public void newChartWizardOpens() throws Exception
    {
        Shell shell = new Shell(display);
        // the later pages list the project's files, which needs a running workspace
        WizardDialog dialog = new WizardDialog(shell, new ChartNewWizard("Charts") {
            public void addPages() {
                addPage(new ChartStartWizardPage(getProjectName()));
            }
        });
        dialog.create();
        assertEquals(DesignerResources.getString("ChartNewWizard.dialogTitle"), dialog.getShell().getText());
        assertNotNull(((ChartNewWizard)dialog.getCurrentPage().getWizard()).getModel());
        assertImages(dialog.getShell());
        assertTrue(missing.toString(), missing.isEmpty());
        shell.dispose();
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
}
