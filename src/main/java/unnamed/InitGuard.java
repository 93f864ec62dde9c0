/*
 * Returns false when the external files directory is unavailable, as when shared storage is not
 * mounted.
 */
package unnamed;

import android.content.Context;

/**
 * The SDK keeps its files beside the app's external files directory, so it starts only while
 * that directory can be had.
 */
public class InitGuard {

    public static boolean canInitialize(Context context) {
        return context.getExternalFilesDir(null) != null;
    }
}
