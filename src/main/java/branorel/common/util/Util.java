/*
 * Static helpers for text substitution, HTML and quote escaping, whole-stream reading, converting
 * colours to and from strings, and replacing "$name" tokens in text. replaceVar underlies
 * escapeQuotes and formatForHtml, which apply it once per character to escape. read collects a
 * stream through byteArrayConcat and is what ResourceServlet uses to load resource bytes.
 * filterReader reads its input one character at a time, gathering each token and swapping in its
 * value from a Hashtable.
 */
package branorel.common.util;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

/** A utility class that contains static functions that are of use.
 */
public class Util
{
   private static final int BUFFER_SIZE = 1024;

   /** Replace all instances of a variable with a new value.
    * This replaces the variable find with the value replace in the
    * string string.
    * @param string the string to search for var find and replace
    * @param find the variable to find and replace
    * @param replace the value to replace
    */

   public static String replaceVar(String string, String find, String replace)
   {
      return replaceVar(string, find, replace, true);
   }

   /** Replace all instances of a variable with a new value.
    * This replaces the variable find with the value replace in the
    * string string.
    * @param string the string to search for var find and replace
    * @param find the variable to find and replace
    * @param replace the value to replace
    * @param all if true, replace all instances, if false, replace
    * the first instance of the variable
    */

   public static String replaceVar(String string, String find, String replace, boolean all)
   {
      // uses a string buffer and searches for each instance to replace

      if (find == null || replace == null || string == null) {
         // Returns null when any argument is null, even when only replace is null.
         return null;
      }

      // An empty find would match at lastIdx on every pass, so without this return the loop would
      // never end.
      if (find.length() == 0) {
         return string;
      }

      int idx = string.indexOf(find);
      if (idx == -1) {
         return string;
      }

      StringBuffer sb = new StringBuffer();
      int lastIdx = 0;
      while (idx != -1) {
         sb.append(string.substring(lastIdx, idx));
         sb.append(replace);
         // The search resumes after the replaced text, so overlapping matches are not replaced:
         // "aaa" with find "aa" and replace "b" gives "ba".
         lastIdx = idx + find.length();
         if (all) {
            idx = string.indexOf(find, lastIdx);
         } else {
            // With all false only the first match changes: "a-b-c" with "-" and "+" gives "a+b-c".
            break;
         }
      }

      // Appends whatever follows the last match.
      if (lastIdx < string.length()) {
         sb.append(string.substring(lastIdx, string.length()));
      }

      return sb.toString();
   }

    public static String escapeQuotes(String string, boolean includeApos)
    {
        String s = replaceVar(string, "\"", "&quot;");
        // Double quotes become an HTML entity while apostrophes get a backslash: it's "x" becomes
        // it\'s &quot;x&quot;.
        return includeApos ? replaceVar(s, "'", "\\'") : s;
    }
    
    public static String escapeQuotes(String string)
    {
        return escapeQuotes(string, true);
    }
    
    /** Convert reserved HTML characters to a format safe for HTML display.
     */
    public static String formatForHtml(String s)
    {      
        return formatForHtml(s, true);
    }
    
    /** Convert reserved HTML characters to a format safe for HTML display.
     */
   public static String formatForHtml(String s, boolean useBreaks)
   {
       if (s == null) {
           return null;
       } else {
           // convert special characters
           s = replaceVar(s, "&", "&amp;", true);
           s = replaceVar(s, "\"", "&quot;", true);
           s = replaceVar(s, "'", "&#39;", true);
           s = replaceVar(s, "<", "&lt;", true);
           s = replaceVar(s, ">", "&gt;", true);        
           // convert newlines to break, tab to spaces
           if (useBreaks) {
               // Each newline becomes "<br/>" and each tab becomes three non-breaking spaces plus
               // a plain space; carriage returns are left as they are.
               s = replaceVar(s, "\n", "<br/>", true);
               s = replaceVar(s, "\t", "&nbsp;&nbsp;&nbsp; ", true);
           }
           // return the new string
           return s;
       }
   }

   //======================================
   // Byte helpers
   //--------------------------------------
   protected static byte[] byteArrayConcat(byte[] b1, int b1Len, byte[] b2, int b2Len)
   {
       // Returns null for a null array or a negative length; a length larger than its array makes
       // arraycopy throw.
       if ((b1 != null) && (b2 != null) && (b1Len >= 0) && (b2Len >= 0)) {
           byte[] b = new byte[b1Len + b2Len];
           System.arraycopy(b1, 0, b, 0, b1Len);
           System.arraycopy(b2, 0, b, b1Len, b2Len);
           return b;
       } else {
           return null;
       }
   }

   /** Reads all the bytes from the input stream.
    * @param is the input stream to read from
    * @return the bytes read from the input stream, or null if nothing was read
    * or an IOException occurred during reading.
    */

   public static byte[] readBytesFully(InputStream is)
   {
       byte[] bytes = null;
       try {
           bytes = read(is);
       } catch(IOException ioe) {
         return null;
       }

       // An empty stream and an IOException both give null, so callers cannot tell the two apart.
       if (bytes.length == 0) {
           return null;
       }

       return bytes;
   }

    /**
     * Reads until read returns -1; each chunk of up to 1024 bytes is copied with everything read
     * so far into a new array, so with full reads a 3000-byte stream passes through arrays of
     * 1024, 2048 and 3000 bytes.
     */
    protected static byte[] read(InputStream is) throws IOException {
        byte[] data = new byte[0];
        byte[] buf = new byte[BUFFER_SIZE];
        int len = 0;

        while ((len = is.read(buf)) != -1) {
          // append the chunk read
          data = byteArrayConcat(data, data.length, buf, len);
          buf = new byte[BUFFER_SIZE];
        }

        return data;
    }

    public static String urlEncode(String s) {
    	try {
			// Standard form encoding: "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
    }
    
    public static String getColorRGBA(Color color) {
    	// Alpha is written as a fraction of 255, so a colour of (255, 0, 0, 128) gives
    	// "255,0,0,0.5019607843137255".
    	return color == null ? null : (new StringBuffer(String.valueOf(color.getRed())).append(",").
    			append(color.getGreen()).append(",").
    			append(color.getBlue()).append(",").
    			append(color.getAlpha() / 255D)).toString();
    }
    
    public static Color getColor(String color) {
    	return getColor(color, null);
    }
    
    public static Color getColor(String color, String alpha) {
    	// Expects "#rrggbb": the first character is skipped and the rest parsed as hex. alpha is a
    	// decimal string cut to its low 8 bits and placed in bits 24 to 31, so ("#ff0000", "128")
    	// gives 0x80FF0000; without alpha the hasalpha flag is false and the colour is opaque.
    	// Input that is not a number throws NumberFormatException.
    	return color == null || color.length() == 0 ? null : new Color(Integer.parseInt(color.substring(1), 16) | ((alpha != null && alpha.length() > 0 ? (Integer.parseInt(alpha) & 0xFF) << 24: 0)), alpha != null && alpha.length() > 0);
    }
    
    public static String getColor(Color color) {
    	// Masks off the alpha byte and pads to six lowercase hex digits, so opaque red gives
    	// "#ff0000".
    	return color == null ? null : String.format("#%06x", new Integer(color.getRGB() & 0xFFFFFF));
    }
    
    public static String getAlpha(Color color) {
    	// A fraction of 255: alpha 255 gives "1.0", alpha 0 gives "0.0".
    	return String.valueOf(color.getAlpha() / 255D);
    }
    
    /** Replace the tokens in the string.
     */
    public static StringBuffer filterString(String s, Hashtable tokens)
        throws IOException
    {
        return filterReader(new StringReader(s), tokens);
    }
    
    /** Replace the tokens in the reader.
     */
    public static StringBuffer filterReader(Reader r, Hashtable tokens)
        throws IOException
    {
        // build the output string buffer
        StringBuffer s = new StringBuffer();
        
        // build the token buffer
        boolean parsingToken = false;
        // Collects "$" followed by letters, digits and underscores; the lookup key keeps the "$",
        // so the table must hold "$name" rather than "name".
        StringBuffer token = new StringBuffer();
        
        // process each token in the reader
        while (true) {
            // read the next character
            int i = r.read();
            
            // EOF .... we're done
            if (i < 0) {
                // write a token that ends the input
                if (parsingToken) {
                    // A token that runs to the end of the input is still replaced, or copied as it
                    // stands if it has no value.
                    String v = (String)tokens.get(token.toString());
                    s.append(v == null ? token.toString() : v);
                }
                break;
            }
            
            // built the character
            char c = (char) i;
            
            // char is part of a token
            if (parsingToken) {
                // Character.isLetterOrDigit also accepts non-ASCII letters and digits as part of a
                // token.
                if (Character.isLetterOrDigit(c) || (c == '_')) {
                    token.append(c);
                    continue;
                } else {
                    // end of token, see if it has a token
                    String t = token.toString();
                    // With {"$name": "Bob"}, "Hi $name!" becomes "Hi Bob!"; a token with no value
                    // is copied unchanged.
                    String v = (String)tokens.get(t);
                    
                    // if null, the write the token, else, write the token value
                    if (v == null) {
                        s.append(token.toString());
                    } else {
                        s.append(v);
                    }
                    
                    // clear the variables; the character is then taken as one outside a token
                    token = new StringBuffer();  
                    // Control falls through to the next block, so the character that ended the
                    // token is written as text, or starts a new token if it is "$": "$a$b"
                    // resolves both tokens.
                    parsingToken = false;
                }
            }
            // not parsing token, looking for the token start
            if (!parsingToken) {
                // valid token found
                if (c == '$') {  
                    // A "$" not followed by a token character is looked up as the key "$" alone
                    // and copied unchanged when that key has no value.
                    parsingToken = true;
                    token.append(c);
                // not a token character, just append
                } else {
                    s.append(c);
                }
            }
        }
        
        // close the reader
        r.close();
        
        // return the new buffer
        return s;
    }
}
