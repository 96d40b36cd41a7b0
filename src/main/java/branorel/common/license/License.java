/*
 * Decides whether a product licence is valid. It takes the licence text from the bytes given, or
 * from a file or directory, or from a resource beside the calling class. It then parses the text
 * as properties and checks, in this order, the signature against the public key, the product and
 * the expiry day. Both check and update pass the data to verify, which always returns an Info.
 * Only an Info built on the last, passing step carries properties, and isValid and every Info
 * getter depend on that. update writes data to disk only after verify has accepted them.
 */
package branorel.common.license;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.security.PublicKey;
import java.security.Signature;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;

import branorel.util.NFBase64;

/**
 * Checks a product licence against the key data of the product.
 * <p>
 * A licence is text in the form of a properties file: <code>Product</code>, <code>Version</code>,
 * <code>Type</code>, <code>ActivationKey</code>, <code>Expiration</code> (yyyy-MM-dd, none for
 * no expiry) and any further properties, with <code>Signature</code> holding the Base64 of the
 * signature of the others (each <code>name=value</code> and a line feed, sorted by name, in
 * UTF-8), made with the private key that belongs to the product's public key.
 * <p>
 * The key data are given by the caller: <code>primary</code> is the serialized public key as
 * comma separated byte values, <code>secondary</code> names the key as
 * <code>algorithm - provider - bits</code>.
 */
public class License
{
    /** The name of the licence file in a licence directory */
    public static final String LICENSE_FILE = "license.dat";

    /**
     * Name of the property that holds the Base64 signature; signedContent leaves it out of the
     * text it builds for verification.
     */
    private static final String SIGNATURE = "Signature";

    /**
     * Checks the licence of a product.
     * @param caller the class that asks; with <code>searchClassPath</code> a licence file beside
     *   it is read when no other licence is given
     * @param product the product the licence must be for
     * @param searchClassPath whether the caller's class path is searched for the licence
     * @param primary the serialized public key (comma separated byte values)
     * @param secondary the key's description, e.g. <code>RSA - SunJCE - 512</code>
     * @param key the licence data, or null to read the licence at <code>location</code>
     * @param location the licence file, or the directory holding it; may be null
     * @return the licence information; never null, invalid with its status when the check fails
     */
    public static Info check(Class caller, String product, boolean searchClassPath, String primary,
            String secondary, byte[] key, File location)
    {
        // The licence sources are tried in a fixed order: the bytes passed in, then the file at
        // location, then the class path resource. Each later source is read only while data is
        // still null.
        byte[] data = key;
        try {
            if (data == null && location != null) {
                // A location that has no licence file leaves data null, so the class path search
                // below can still supply the licence.
                File f = getLicenseFile(location);
                if (f.isFile())
                    data = readFully(new FileInputStream(f));
            }
            if (data == null && searchClassPath && caller != null) {
                // Class.getResourceAsStream resolves the plain name relative to the caller's
                // package, so the file must lie in the same package directory as the caller.
                InputStream is = caller.getResourceAsStream(LICENSE_FILE);
                if (is != null)
                    data = readFully(is);
            }
        } catch (IOException e) {
            // A read failure ends the check at once, even when a later source could have supplied
            // data.
            return new Info(null, "The license could not be read: " + e.getMessage());
        }
        // An empty file or resource is treated the same as having no licence at all.
        if (data == null || data.length == 0)
            return new Info(null, "No license was found.");
        return verify(product, primary, secondary, data);
    }

    /**
     * Checks new licence data and, when they are valid, stores them at the location.
     * @return the licence information of the data; invalid with its status when they fail
     * @throws IOException when valid data can't be stored
     */
    public static Info update(Class caller, String product, String primary, String secondary,
            byte[] licenseData, File location) throws IOException
    {
        if (licenseData == null || licenseData.length == 0)
            return new Info(null, "No license was given.");
        Info info = verify(product, primary, secondary, licenseData);
        // Data that fail verification are never written. With a null location, valid data are only
        // checked and not stored.
        if (info.isValid() && location != null) {
            // FileOutputStream truncates any existing file, so the previous licence is replaced.
            // For a directory, the file written is license.dat inside it.
            FileOutputStream out = new FileOutputStream(getLicenseFile(location));
            try {
                out.write(licenseData);
            } finally {
                out.close();
            }
        }
        return info;
    }

    private static File getLicenseFile(File location)
    {
        // Any path that is not an existing directory is used as the file itself, including a path
        // that does not exist yet. This is what lets update create a new licence file.
        return location.isDirectory() ? new File(location, LICENSE_FILE) : location;
    }

    private static Info verify(String product, String primary, String secondary, byte[] data)
    {
        Properties p = new Properties();
        try {
            p.load(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return new Info(null, "The license is damaged.");
        }
        String signature = p.getProperty(SIGNATURE);
        // With fewer than two properties, the signature is the only entry and there would be
        // nothing for it to cover.
        if (signature == null || p.size() < 2)
            return new Info(null, "The license is damaged or not signed.");
        PublicKey publicKey;
        String algorithm;
        try {
            publicKey = readKey(primary);
            // The algorithm is the first token of secondary, split on spaces and hyphens: "RSA -
            // SunJCE - 512" gives "RSA". It must match the deserialized key's own algorithm,
            // ignoring case. A null secondary or unparsable key throws here and is reported as
            // missing key data.
            algorithm = new StringTokenizer(secondary, " -").nextToken();
            if (!algorithm.equalsIgnoreCase(publicKey.getAlgorithm()))
                throw new IllegalArgumentException("key algorithm " + publicKey.getAlgorithm());
        } catch (Exception e) {
            return new Info(null, "No valid key data to check the license against.");
        }
        try {
            // The signature algorithm comes from the key itself. An RSA key gives "SHA1withRSA"
            // and a DSA key gives "SHA1withDSA".
            Signature s = Signature.getInstance("SHA1with" + publicKey.getAlgorithm());
            s.initVerify(publicKey);
            // The verified bytes must be exactly those the signer hashed. Changing any value, or
            // adding or removing a property, makes verification fail.
            s.update(signedContent(p).getBytes("UTF-8"));
            if (!s.verify(NFBase64.decode(signature.getBytes("ISO-8859-1"))))
                return new Info(null, "The license signature is not valid.");
        } catch (Exception e) {
            // An unknown algorithm, malformed signature text or any other failure in this block is
            // reported the same way as a wrong signature.
            return new Info(null, "The license signature is not valid.");
        }
        // The product is compared only after the signature has passed. The match is exact and
        // case-sensitive, and a null product never matches.
        if (product == null || !product.equals(p.getProperty("Product")))
            return new Info(null, "The license is for another product.");
        Date expiration = null;
        String exp = p.getProperty("Expiration");
        if (exp != null && exp.trim().length() > 0) {
            try {
                // SimpleDateFormat parses in the default time zone to midnight at the start of the
                // given day. By default it is lenient, so out-of-range fields roll over rather
                // than fail.
                expiration = new SimpleDateFormat("yyyy-MM-dd").parse(exp.trim());
            } catch (ParseException e) {
                return new Info(null, "The license is damaged.");
            }
            // the licence holds through its last day
            if (System.currentTimeMillis() >= expiration.getTime() + 24L * 3600 * 1000)
                return new Info(null, "The license expired on " + exp.trim() + ".");
        }
        // This is the only path that builds an Info with properties, so it is the only one for
        // which isValid returns true.
        return new Info(p, "The license is valid.");
    }

    /** The text the signature covers: every property but the signature, sorted by name */
    private static String signedContent(Properties p)
    {
        // TreeSet orders the names by natural String order, that is by char value, so every
        // capitalised name comes before a lower-case one: "Type" sorts before "extra". The signer
        // must use the same order.
        TreeSet names = new TreeSet();
        for (Enumeration e = p.propertyNames(); e.hasMoreElements(); )
            names.add(e.nextElement());
        names.remove(SIGNATURE);
        StringBuffer sb = new StringBuffer();
        for (java.util.Iterator i = names.iterator(); i.hasNext(); ) {
            String name = (String)i.next();
            // Each property becomes one line, "name=value" followed by a line feed, including the
            // last line. The value is the one Properties produced after unescaping.
            sb.append(name).append('=').append(p.getProperty(name)).append('\n');
        }
        return sb.toString();
    }

    /** Reads the public key from its serialized form, given as comma separated byte values */
    private static PublicKey readKey(String primary) throws Exception
    {
        // Tokens are split on commas and whitespace, and each must be a signed byte from -128 to
        // 127, so "1, -2, 3" gives three bytes. A value out of range throws NumberFormatException,
        // which verify reports as missing key data.
        StringTokenizer st = new StringTokenizer(primary, ", \t\r\n");
        byte[] b = new byte[st.countTokens()];
        for (int i = 0; i < b.length; i++)
            b[i] = Byte.parseByte(st.nextToken());
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b));
        try {
            // An object that is not a PublicKey raises ClassCastException. verify reports this the
            // same way as a key that cannot be read.
            return (PublicKey)in.readObject();
        } finally {
            in.close();
        }
    }

    private static byte[] readFully(InputStream is) throws IOException
    {
        try {
            // The stream is closed in the finally block, whether the read succeeds or fails.
            return is.readAllBytes();
        } finally {
            is.close();
        }
    }

    /**
     * The outcome of a licence check: whether it is valid, why not, and the licence's properties.
     */
    public static class Info
    {
        public static final String EVALUATION_TYPE = "Evaluation";
        public static final String EXTENDED_EVALUATION_TYPE = "ExtendedEvaluation";

        /**
         * Null marks an invalid licence. isValid and every property getter depend on this single
         * field.
         */
        private final Properties properties;
        private final String status;

        /**
         * The constructor is package-private, so only License can create results.
         */
        Info(Properties properties, String status)
        {
            this.properties = properties;
            this.status = status;
        }

        /** @return true only for a licence whose signature, product and date were found good */
        public boolean isValid()
        {
            return properties != null;
        }

        /** @return why the licence is valid or not */
        public String getStatus()
        {
            return status;
        }

        /** @return a property of a valid licence, else null */
        public String getProperty(String name)
        {
            // For an invalid result, this and every typed getter built on it return null.
            return properties == null ? null : properties.getProperty(name);
        }

        public String getType()
        {
            return getProperty("Type");
        }

        public String getProductVersion()
        {
            return getProperty("Version");
        }

        public String getActivationKey()
        {
            return getProperty("ActivationKey");
        }

        /** @return the last day of the licence, or null when it does not expire */
        public Date getExpirationDate()
        {
            String exp = getProperty("Expiration");
            if (exp == null || exp.trim().length() == 0)
                return null;
            try {
                // verify has already parsed this same value, so for a valid licence this gives
                // midnight at the start of the last day. The licence itself stays valid until the
                // day after.
                return new SimpleDateFormat("yyyy-MM-dd").parse(exp.trim());
            } catch (ParseException e) {
                return null;
            }
        }
    }
}
