/*
 * Caches a license Info in a static field, filled lazily by check() the first time any public
 * getter runs, and exposes its fields, returning null when no license could be loaded. check()
 * asks the common license library to validate against two keys decoded once at class load and the
 * plugin's install directory. If the result carries an embedded license property, check()
 * Base64-decodes it and passes the bytes to a second license checker. update() submits new license
 * data, records its status, and re-runs check() only when the result is valid.
 */
package branorel.designer.eclipse;

import java.io.File;
import java.util.Date;

import branorel.common.license.License.Info;
import branorel.util.NFBase64;

public class License {

    private static Info licenseInfo = null;
    private static String updateStatus = null;
    /**
     * Key fields are initialized in declaration order at class load; a decode failure leaves a key
     * null rather than failing class initialization.
     */
    private static final String firstKey = loadFirstKey();
    private static final String secondKey = loadSecondKey();

    private static String loadFirstKey() {
        try {
            return NFBase64.decode(BrowserViewStrings.decodeString(""));
        } catch (Exception e) {
            return null;
        }
    }

    private static String loadSecondKey() {
        try {
            return NFBase64.decode(BrowserViewStrings.decodeString(""));
        } catch (Exception e) {
            return null;
        }
    }


    public static boolean isExpired() {
        Info info = getLicenseInfo();
        // Having no license info at all counts as expired.
        return info == null ? true : !info.isValid();
    }

    public static String getVersion() {
        Info info = getLicenseInfo();
        return info == null ? null : info.getProductVersion();
    }

    public static String getActivationKey() {
        Info info = getLicenseInfo();
        return info == null ? null : info.getActivationKey();
    }

    public static String getType() {
        Info info = getLicenseInfo();
        return info == null ? null : info.getType();
    }

    public static String getEmbeddedLicense() {
        Info info = getLicenseInfo();
        return info == null ? null : getLicenseProperty(info);
    }

    private static Info getLicenseInfo() {
        // A null cache triggers check() on every call until a check returns non-null, so repeated
        // queries without a license repeat the whole check.
        if (licenseInfo == null) {
            check();
        }
        return licenseInfo;
    }

    public static Date getExpirationDate() {
        Info info = getLicenseInfo();
        return info == null ? null : info.getExpirationDate();
    }

    public static boolean isEvaluation() {
        return isEvaluationInfo(getLicenseInfo());
    }

    private static boolean isEvaluationInfo(Info info) {
        if (info == null) {
            return false;
        } else {
            return Info.EVALUATION_TYPE.equals(licenseInfo.getType()) || Info.EXTENDED_EVALUATION_TYPE.equals(licenseInfo.getType());
        }
    }

    public static boolean getShowBanner() {
        // The banner is only considered for evaluation licenses; for those, it shows when a
        // license property matches a fixed value, compared ignoring case.
        if (!isEvaluation()) {
            return false;
        }
        else {
            Info info = getLicenseInfo();
            String s = info == null ? null : info.getProperty(BrowserViewStrings.decodeString(""));
            return s != null && s.equalsIgnoreCase(BrowserViewStrings.decodeString(""));
        }
    }

    public static Info check() {
        licenseInfo = branorel.common.license.License.check(License.class, BrowserViewStrings.decodeString(""), true, firstKey, secondKey, null, new File(EclipsePlugin.getDefault().getPluginLocation()));
        // The embedded license is read from the freshly stored info, so a null result from the
        // main check skips the second check entirely.
        byte licenseBytes[] = getEmbeddedLicenseBytes(licenseInfo);
        if (licenseBytes != null)
            chartworks.es.util.License.check(licenseBytes, null, true);
        return licenseInfo;
    }

    private static String getLicenseProperty(Info info) {
        if (info == null) {
            return null;
        }
        else {
            return info.getProperty(BrowserViewStrings.decodeString(""));
        }
    }

    private static byte[] getEmbeddedLicenseBytes(Info info) {
        String s = getLicenseProperty(info);
        if (s != null) {
            try {
                // Any decode failure, including an unsupported charset name, yields null, so
                // check() simply skips the embedded license.
                return NFBase64.decode(s.getBytes(BrowserViewStrings.decodeString("")));
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static boolean update(byte licenseData[]) {
        Info info = null;
        try {
            info = branorel.common.license.License.update(License.class, BrowserViewStrings.decodeString(""), firstKey, secondKey, licenseData, new File(EclipsePlugin.getDefault().getPluginLocation()));
        } catch (Exception e) {
        }
        // The status is kept even for an invalid result so getUpdateStatus can report it; an
        // exception from update leaves info null and clears the status.
        updateStatus = info == null ? null : info.getStatus();
        if (info != null && info.isValid()) {
            // A valid update re-runs check() so the cached info and the embedded license reflect
            // the new data.
            check();
            return true;
        } else {
            return false;
        }
    }

    /** The check's reason for the last update's refusal, or null. */
    public static String getUpdateStatus() {
        return updateStatus;
    }
}
