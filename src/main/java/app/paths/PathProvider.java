/*
 * Returns a cms_core path inside the parent of the external files directory.
 */
package app.paths;

import android.content.Context;

public class PathProvider {

    public static String getCmsCorePath(Context context) {
        return context.getExternalFilesDir(null).getParent() + "/cms_core";
    }

}
