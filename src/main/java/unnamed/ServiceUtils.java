/*
 * Reports readiness from the static BoltPlaySdk.instance alone; the context argument is not read.
 */
package unnamed;

import android.content.Context;

import com.cyvobex.boltplay.BoltPlaySdk;

/**
 * The SDK's calls work only once BoltPlaySdk has started.
 */
public class ServiceUtils {

    public static boolean isReady(Context context) {
        return BoltPlaySdk.instance != null;
    }
}
