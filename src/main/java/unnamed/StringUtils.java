/*
 * One static helper; trimming and lower-casing come first, so the scheme and prefix tests see a
 * uniform string.
 */
package unnamed;

import java.util.Locale;

public class StringUtils {

    /**
     * Lower-cases an address and drops its scheme and a leading "www.": "http://www.google.com/"
     * gives "google.com/".
     */
    public static String normalize(String address) {
        // Locale.ENGLISH keeps lower-casing independent of the device locale.
        String result = address.trim().toLowerCase(Locale.ENGLISH);
        int scheme = result.indexOf("://");
        if (scheme >= 0) {
            result = result.substring(scheme + 3);
        }
        if (result.startsWith("www.")) {
            result = result.substring(4);
        }
        return result;
    }
}
