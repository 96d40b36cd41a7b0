/*
 * Decodes Base64 by shifting 6-bit values into an accumulator and emitting three bytes for every
 * four characters; a trailing group of two or three characters gives one or two bytes. The String
 * form maps each char to one byte and back through ISO-8859-1.
 */
package branorel.util;

import java.io.ByteArrayOutputStream;

/**
 * Base64 (RFC 2045 alphabet). Decoding skips characters outside the alphabet, such as line
 * breaks, and stops at the padding.
 */
public class NFBase64
{
    private static final String ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    /**
     * Lookup from ASCII code to 6-bit value, with -1 for every character outside the alphabet.
     */
    private static final int[] VALUES = new int[128];

    static {
        for (int i = 0; i < VALUES.length; i++)
            VALUES[i] = -1;
        for (int i = 0; i < ALPHABET.length(); i++)
            VALUES[ALPHABET.charAt(i)] = i;
    }

    public static byte[] decode(byte[] data)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 / 4);
        int bits = 0, count = 0;
        for (int i = 0; i < data.length; i++) {
            // Masking turns negative bytes into 128..255, which the range check then skips instead
            // of indexing past the table.
            int c = data[i] & 0xff;
            if (c == '=')
                break;
            if (c >= 128 || VALUES[c] < 0)
                continue;
            bits = (bits << 6) | VALUES[c];
            if (++count == 4) {
                // write keeps only the low 8 bits, so the shift alone selects each of the three
                // bytes.
                out.write(bits >> 16);
                out.write(bits >> 8);
                out.write(bits);
                bits = 0;
                count = 0;
            }
        }
        // Two leftover characters hold 12 bits, whose top 8 form one byte; three hold 18 bits,
        // giving two bytes. For "QQ", each Q is 16, so bits = 16<<6|16 = 1040 and 1040>>4 = 65.
        if (count == 2) {
            out.write(bits >> 4);
        } else if (count == 3) {
            out.write(bits >> 10);
            out.write(bits >> 2);
        }
        return out.toByteArray();
    }

    /** Decodes to the bytes, read as ISO-8859-1 text so that every byte is kept */
    public static String decode(String s)
    {
        if (s == null)
            return null;
        try {
            return new String(decode(s.getBytes("ISO-8859-1")), "ISO-8859-1");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
