package branorel.css.engine;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;

import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.Value;
import org.junit.Test;

import branorel.css.engine.value.cdl.ManagerFactory;

/**
 * A chart style sheet is parsed and its rules cascade onto a chart object of a class.
 */
public class CSSEngineTest
{
    private static final String SHEET =
        "Bar { line-color: red; line-width: 2px }\n" +
        ".server1 { line-color: #0000ff }\n" +
        "Bar.thick { line-width: 5px }\n";

    private CSSEngine newEngine() throws Exception
    {
        CSSEngine engine = new CSSEngine(ManagerFactory.getDefaultCDLManagerFactory(),
            new File("target").toURI().toURL(), new URL("http://localhost/t.css"));
        engine.setResolveURLs(false);
        return engine;
    }

    private String cascaded(CSSEngine engine, StyleMap map, String property)
    {
        Value v = map.getValue(engine.getPropertyIndex(property));
        return v == null ? null : v.getCssText();
    }

    @Test
    public void classRuleOverridesElementRuleAndElementRuleStillApplies() throws Exception
    {
        CSSEngine engine = newEngine();
        StyleMap map = engine.getCascadedStyleMap(null, "Bar", "server1", SHEET);
        assertEquals("rgb(0, 0, 255)", cascaded(engine, map, "line-color"));
        assertEquals("2px", cascaded(engine, map, "line-width"));

        StyleMap thick = engine.getCascadedStyleMap(null, "Bar", "thick", SHEET);
        assertEquals("red", cascaded(engine, thick, "line-color"));
        assertEquals("5px", cascaded(engine, thick, "line-width"));

        StyleMap other = engine.getCascadedStyleMap(null, "Pie", null, SHEET);
        assertNull(cascaded(engine, other, "line-color"));
    }

    @Test
    public void widthAndPositionKeywordsOfTheCss2PropertiesAreRecognised() throws Exception
    {
        CSSEngine engine = newEngine();
        StyleMap map = engine.getCascadedStyleMap(null, "Table", null,
            "Table { border-top-width: thick; outline-width: thick; background-position: left bottom }");
        assertEquals("thick", cascaded(engine, map, "border-top-width"));
        assertEquals("thick", cascaded(engine, map, "outline-width"));
        // the horizontal keyword first, the vertical second
        assertEquals("left bottom", cascaded(engine, map, "background-position"));
    }

    @Test
    public void classNamesAndWrittenSheetComeFromTheParsedRules() throws Exception
    {
        CSSEngine engine = newEngine();
        StyleSheet sheet = engine.parseStyleSheet(SHEET);
        assertTrue(CSSEngine.getClasses(sheet, false, null).containsKey("server1"));
        String written = CSSEngine.writeStyleSheet(ManagerFactory.getDefaultCDLManagerFactory(), sheet);
        assertTrue(written, written.contains("server1"));
    }
}
