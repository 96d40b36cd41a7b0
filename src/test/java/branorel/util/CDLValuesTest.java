package branorel.util;

import static org.junit.Assert.*;

import java.awt.Color;

import org.junit.Test;

/**
 * The value forms of CDL read and written by the library: colours, time units and Base64.
 */
public class CDLValuesTest
{
    @Test
    public void coloursBothWays()
    {
        // names, as the default templates use them, in any case
        assertEquals(new Color(30, 144, 255), NFColor.get("dodgerblue"));
        assertEquals(Color.white, NFColor.get(" White "));
        assertEquals("dodgerblue", NFColor.toString(new Color(30, 144, 255)));
        assertEquals("black", NFColor.toString(Color.black));
        // hex triples, as in LineStyle = (SOLID,3,xa76100,null)
        assertEquals(new Color(0xa7, 0x61, 0x00), NFColor.get("xa76100"));
        assertEquals(new Color(0xc6, 0xc6, 0xc2), NFColor.get("#C6C6C2"));
        assertEquals("xa76100", NFColor.toString(new Color(0xa7, 0x61, 0x00)));
        assertEquals("x010203", NFColor.toString(new Color(1, 2, 3)));
        // tuples are read; a colour that is not opaque keeps its alpha when written and read back
        assertEquals(new Color(1, 2, 3), NFColor.get("(1, 2, 3)"));
        Color translucent = new Color(10, 20, 30, 128);
        assertEquals(translucent, NFColor.get(NFColor.toString(translucent)));
        assertEquals(-1, NFColor.toString(translucent).indexOf(','));
        // not a colour
        assertNull(NFColor.get("nocolour"));
        assertNull(NFColor.get("(1,2,300)"));
        assertNull(NFColor.get(null));
    }

    @Test
    public void timeUnitsBothWays()
    {
        assertEquals(86400L, new NFTimeUnit("1d").getSeconds());
        assertEquals("1d", new NFTimeUnit("1d").toString());
        // months (M) and minutes (m) differ by case; the form is kept through a round trip
        NFTimeUnit t = new NFTimeUnit("1y2M3d4h5m6s");
        assertEquals("1y2M3d4h5m6s", t.toString());
        assertEquals(31536000L + 2 * 2628000L + 3 * 86400L + 4 * 3600L + 5 * 60L + 6, t.getSeconds());
        assertEquals(new NFTimeUnit(0, 3, 0, 0, 0, 0).toString(), new NFTimeUnit("3 mo").toString());
        assertEquals(2 * 7 * 86400L, new NFTimeUnit("2w").getSeconds());
        assertEquals("90m", new NFTimeUnit(0, 0, 0, 0, 90, 0).toString());
        assertEquals("0s", new NFTimeUnit(0, 0, 0, 0, 0, 0).toString());
        assertEquals(new NFTimeUnit("15s").getSeconds(), new NFTimeUnit(0, 0, 0, 0, 0, 15).getSeconds());
        for (String bad : new String[] {"", "d", "1x"})
            try {
                new NFTimeUnit(bad);
                fail("accepted " + bad);
            } catch (IllegalArgumentException e) {
                // refused
            }
    }

    @Test
    public void base64Decoding() throws Exception
    {
        assertEquals("", NFBase64.decode(""));
        assertEquals("f", NFBase64.decode("Zg=="));
        assertEquals("fo", NFBase64.decode("Zm8="));
        assertEquals("foobar", NFBase64.decode("Zm9vYmFy"));
        // line breaks are skipped; every byte value survives
        assertEquals("RSA - SunJCE - 512", NFBase64.decode("UlNBIC0g\r\nU3VuSkNFIC0gNTEy"));
        assertArrayEquals(new byte[] {(byte)0xfb, (byte)0xff, 0x00}, NFBase64.decode("+/8A".getBytes("US-ASCII")));
    }
}
