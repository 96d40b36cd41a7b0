/*
 * Encodes bytes as Base64 text, turning each group of three bytes into four characters. A short
 * last group is padded with one or two equals signs.
 */
package branorel.designer.eclipse.util;

public class Base64Encoder {

  private static final String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdef"
     + "ghijklmnopqrstuvwxyz0123456789+/";
  private static final String padding = "=";

  public static String encode(byte data[])
  {
    StringBuffer buf = new StringBuffer();
    int i;
    for (i = 0; i < data.length; i += 3)
    {
      if (buf.length() == 76)
        buf.append("\n\r");
      buf.append(alphabet.charAt((data[i] & 0xfc) >> 2));
      // The low two bits of the first byte become the top bits of the second six-bit index. The
      // masks also strip the sign of Java's signed bytes.
      int j = (data[i] & 3) << 4;
      if (i + 1 >= data.length)
      {
        buf.append(alphabet.charAt(j));
        buf.append(padding);
        buf.append(padding);
        return buf.toString();
      }
      buf.append(alphabet.charAt(j | (data[i + 1] & 0xf0) >> 4));
      j = (data[i + 1] & 0xf) << 2;
      // For example, the bytes 0x4D 0x61 give indexes 19, 16|6=22 and 1<<2=4, then one pad, so the
      // result is "TWE=". An empty array gives "".
      if (i + 2 >= data.length)
      {
        buf.append(alphabet.charAt(j));
        buf.append(padding);
        return buf.toString();
      }
      buf.append(alphabet.charAt(j | (data[i + 2] & 0xc0) >> 6));
      buf.append(alphabet.charAt(data[i + 2] & 0x3f));
    }

    return buf.toString();
  }
}
