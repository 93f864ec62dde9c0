/*
 * Maps between integer media format codes and file extensions: extensionFor turns a code into an
 * extension, and detectMediaType infers a code from the suffix of a Uri's last path segment. Codes
 * 1 and 3 share ".m3u8", so detection returns 1 for it and never 3.
 */
package unnamed;

import android.net.Uri;

public abstract class MediaFormats {

    public static String extensionFor(final int contentFormat) {
        switch (contentFormat) {
            case 0:
                return ".mp4";
            case 1:
            case 3:
                return ".m3u8";
            case 2:
                return ".mpd";
            // Unknown codes, including -1 from detectMediaType, get an empty extension.
            default: return "";
        }
    }

    public static int detectMediaType(Uri uri) {
        final String last = uri.getLastPathSegment();
        // A Uri with no path segments counts as code 0; suffix checks are case-sensitive, so
        // ".MPD" also falls through to 0.
        if (last == null)
            return 0;

        if (last.endsWith(".mpd"))
            return 2;

        if (last.endsWith(".m3u8"))
            return 1;

        if (last.endsWith(".ism"))
            return -1;

        // Content is mp4 by default
        return 0;
    }
}
