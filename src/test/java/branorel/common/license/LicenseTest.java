/*
 * Exercises License.check and License.update with the key strings kept in NFGraph's private static
 * fields, read by reflection, and then through NFGraph's own licence hook. Each case passes
 * licence bytes, a folder, or neither, and compares the status text of the refusal. The chart test
 * clears NFGraph's cached licence result before and after it runs, so no test sees a result left
 * by another.
 */
package branorel.common.license;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

import branorel.pro.common.NFGraph;

/**
 * The licence check with the chart library's own key data. No licence exists, so every check
 * must refuse, saying why; the library then builds no chart.
 */
public class LicenseTest
{
    /** A licence that claims the product but whose signature is made up: it must be refused */
    private static final byte[] FORGED = ("Product=BranoRelPro\nType=Standard\nVersion=1.0\n"
        + "Signature=AAECAwQFBgcICQoLDA0ODxAREhMUFRYXGBkaGxwdHh8gISIjJCUmJygpKissLS4vMDEyMzQ1Njc4OTo7PD0+Pw==\n").getBytes();

    private static String key(String name) throws Exception
    {
        // The fields are private statics, so setAccessible is needed and the receiver passed to
        // get is null.
        Field f = NFGraph.class.getDeclaredField(name);
        f.setAccessible(true);
        return (String)f.get(null);
    }

    private static License.Info check(byte[] key, File location) throws Exception
    {
        // The product name, the key data and the false flag are the same every time; only the
        // licence bytes and the folder vary.
        return License.check(NFGraph.class, "BranoRelPro", false, key("licensePrimary"),
            key("licenseSecondary"), key, location);
    }

    @Test
    public void refusesWithItsStatus() throws Exception
    {
        // An empty temporary folder and no bytes: there is nothing to check at all.
        File dir = Files.createTempDirectory("licence").toFile();
        License.Info info = check(null, dir);
        assertFalse(info.isValid());
        assertEquals("No license was found.", info.getStatus());
        // A refused licence carries no type and no properties.
        assertNull(info.getType());
        assertNull(info.getProperty("contentGenerationLicense"));

        assertEquals("The license signature is not valid.", check(FORGED, null).getStatus());
        // A text with no Signature line is reported as damaged, which is a different status from a
        // bad signature.
        assertEquals("The license is damaged or not signed.", check("Product=BranoRelPro\n".getBytes(), null).getStatus());

        // the licence file at the location is the one checked
        File file = new File(dir, License.LICENSE_FILE);
        // The folder now holds the forged text under the file name the check looks for, so passing
        // null bytes makes check read that file.
        FileOutputStream out = new FileOutputStream(file);
        out.write(FORGED);
        out.close();
        info = check(null, dir);
        assertFalse(info.isValid());
        assertEquals("The license signature is not valid.", info.getStatus());

        // without the key data nothing can be valid
        info = License.check(NFGraph.class, "BranoRelPro", false, null, null, FORGED, null);
        // With null key data even a well-formed licence is refused, and with a status of its own.
        assertEquals("No valid key data to check the license against.", info.getStatus());

        // an update with refused data stores nothing
        file.delete();
        // The update gets the forged bytes and the folder; because the data is refused, no licence
        // file may be left behind, which the next line checks.
        assertFalse(License.update(NFGraph.class, "BranoRelPro", key("licensePrimary"), key("licenseSecondary"),
            FORGED, dir).isValid());
        assertFalse(file.exists());
        dir.delete();
    }

    @Test
    public void chartRefusedWithoutLicence() throws Exception
    {
        // NFGraph keeps the result of its licence check in a static field. Clearing it makes the
        // next chart build check the forged key instead of reusing an earlier test's result.
        Field cached = NFGraph.class.getDeclaredField("licenseInfo");
        cached.setAccessible(true);
        cached.set(null, null);
        NFGraph.setLicenseKey(FORGED);
        try {
            // A minimal CDL chart with one bar data set, enough to reach the licence check.
            NFGraph.getGraphFromTemplate("ChartType = BARCHART;\nDataSets = (\"A\", red);\nDataSet1 = 1, 2;\n");
            fail("a chart was built without a licence");
        } catch (Exception e) {
            // The messages are looked for on the innermost cause, since the refusal may arrive
            // wrapped in other exceptions.
            Throwable t = e;
            while (t.getCause() != null)
                t = t.getCause();
            assertTrue(t.getMessage(), t.getMessage().contains("not properly licensed"));
            assertTrue(t.getMessage(), t.getMessage().contains("The license signature is not valid."));
        } finally {
            // Whatever the outcome, no key and no cached result are left, so later tests start
            // clean.
            NFGraph.setLicenseKey((byte[])null);
            cached.set(null, null);
        }
        assertNull(NFGraph.getVersion());
    }
}
