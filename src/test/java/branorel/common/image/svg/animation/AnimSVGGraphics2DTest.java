/*
 * Checks the animated SVG markup. Each test draws a fixed two-bar chart into an AnimSVGGraphics2D,
 * marking every drawing call with a group type, and writes it through a MarkupContext whose group
 * list says which groups are animated or given markup. Only the GroupData list and the
 * build-animation flag passed to draw change between tests; each test then counts elements, or
 * looks for attributes and script text, in the written SVG.
 */
package branorel.common.image.svg.animation;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

import branorel.graphics.animation.AnimationStyle;
import branorel.graphics.animation.DataType;
import branorel.graphics.animation.GroupData;
import branorel.graphics.animation.GroupType;

/**
 * The animated SVG markup of drawn groups: the group types and build animation
 * styles find their generators, animation data, timing and scripts by name.
 */
public class AnimSVGGraphics2DTest
{
    /** Draws two bars with shadows, dwell targets and active labels, and writes the SVG. */
    private static String draw(boolean buildAnimation, GroupData... groups) throws Exception
    {
        AnimSVGGraphics2D g = new AnimSVGGraphics2D();
        g.setSVGCanvasSize(new Dimension(200, 100));
        // Each bar gives four groups in drawing order: its shadow 2 px right and down, the bar, an
        // outline that is its dwell target, and a label that points at that target. The shadow is
        // drawn first so it lies behind the bar.
        for (int i = 0; i < 2; i++) {
            g.beginGroup();
            g.setColor(Color.gray);
            g.fillRect(12 + 50 * i, 22, 30, 70);
            g.endGroup(GroupType.DROPSHADOW);
            g.beginGroup();
            g.setColor(Color.blue);
            g.fillRect(10 + 50 * i, 20, 30, 70);
            g.endGroup(GroupType.ANIMATEDATA);
            g.beginGroup();
            g.drawRect(10 + 50 * i, 20, 30, 70);
            // The id given here is the one the label's targetId parameter names, which links the
            // label to its target.
            g.endGroup(GroupType.DWELLTARGET, "DWELLTARGET_bar" + i);
            g.beginGroup();
            g.drawString("bar " + i, 10 + 50 * i, 15);
            Map<String, String> params = new HashMap<String, String>();
            params.put("targetId", "DWELLTARGET_bar" + i);
            params.put("url", "http://localhost/bar" + i);
            // The empty suffix shows in the written onClick call as an empty first string
            // argument.
            params.put("suffix", "");
            g.endGroup(GroupType.ACTIVELABEL, params);
        }
        MarkupContext context = new MarkupContext();
        context.setChartName("barchart");
        context.setBuildAnimationEnabled(buildAnimation);
        // Only the groups whose types are in this list get animation or markup; each test passes
        // its own list.
        context.setGroupList(Arrays.asList(groups));
        context.setAnimationStyleList(new ArrayList<AnimationStyle.ChartStyle>());
        Element root = g.getRoot();
        StringWriter out = new StringWriter();
        // The root of the drawn groups is written into the StringWriter; all the boolean arguments
        // are the same in every test.
        g.output(context, root, out, false, "UTF-8", false, false, false);
        return out.toString();
    }

    @Test
    public void buildAnimationAnimatesDataThenShadows() throws Exception
    {
        String svg = draw(true, new GroupData(GroupType.ANIMATEDATA, DataType.DATASET, AnimationStyle.ChartStyle.GROW));
        // each bar grows (grow.txt), its shadow fades in after it (shadow.txt, DROPSHADOW.slow)
        assertEquals(svg, 2, svg.split("<animateTransform").length - 1);
        assertTrue(svg, svg.contains("type=\"scale\""));
        // The search text ends with a space so that animateTransform elements are not counted:
        // with GROW only the two shadows fade in.
        assertEquals(svg, 2, svg.split("<animate ").length - 1);
        assertTrue(svg, svg.contains("begin=\"2.0\""));
        assertTrue(svg, svg.contains("var SVG_NS"));

        String fade = draw(true, new GroupData(GroupType.ANIMATEDATA, DataType.DATASET, AnimationStyle.ChartStyle.FADE));
        assertFalse(fade, fade.contains("<animateTransform"));
        // With FADE each bar and each shadow fades, so there are 2 + 2 = 4 animate elements and no
        // transform.
        assertEquals(fade, 4, fade.split("<animate ").length - 1);
    }

    @Test
    public void noBuildAnimationWhenDisabledOrNone() throws Exception
    {
        String off = draw(false, new GroupData(GroupType.ANIMATEDATA, DataType.DATASET, AnimationStyle.ChartStyle.GROW));
        // With build animation off, no animate element is written even though ANIMATEDATA is
        // listed; the NONE style gives the same result with it on.
        assertFalse(off, off.contains("<animate"));
        String none = draw(true, new GroupData(GroupType.ANIMATEDATA, DataType.DATASET, AnimationStyle.ChartStyle.NONE));
        assertFalse(none, none.contains("<animate"));
    }

    @Test
    public void activeLabelsShowOnTheirTargets() throws Exception
    {
        String svg = draw(false, new GroupData(GroupType.ACTIVELABEL, null, null));
        assertTrue(svg, svg.contains("ALController.moveActiveLabel(evt, 'ACTIVELABEL_"));
        // The handler sits in an attribute, so its quotes are written as &quot;. The url of bar1
        // shows that the second label got its own parameters.
        assertTrue(svg, svg.contains("ALController.onClick(evt, &quot;&quot;,&quot;http://localhost/bar1&quot;,null);"));
        // Active labels are written hidden until the pointer reaches their target.
        assertTrue(svg, svg.contains("display=\"none\""));
        assertTrue(svg, svg.contains("var ALController"));
    }

    @Test
    public void aGroupTypeWithoutGeneratorWritesNothing() throws Exception
    {
        // With only DWELLTARGET listed, the writer is expected to give an empty string for the
        // whole document, not just for that group.
        assertEquals("", draw(false, new GroupData(GroupType.DWELLTARGET, null, null)));
    }
}
