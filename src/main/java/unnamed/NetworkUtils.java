/*
 * Static helpers that answer connectivity questions through Android's ConnectivityManager,
 * TelephonyManager and WifiManager. The mobile and Wi-Fi checks gate the others: the operator and
 * the SSID are returned only while the matching link is up, and null otherwise. hasInternetAccess
 * opens an actual HTTP connection to tell a working route from a network that only redirects
 * requests elsewhere.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
    public static String getCarrierOperator(Context context) {
        if (isMobileConnected(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
                    (Context.TELEPHONY_SERVICE);
            // Android returns the network operator as its numeric code string.
            return telephonyManager.getNetworkOperator();
        } else {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // The two checks differ: Wi-Fi counts while it is still connecting, but mobile must be
        // fully connected.
        return isMobileConnected(context) || isWifiConnected(context);
    }

    public static String getWifiSsid(Context context) {
        if (isWifiConnected(context)) {
            final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Android typically returns the SSID wrapped in double quotes.
            return wifiManager.getConnectionInfo().getSSID();
        } else {
            return null;
        }
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        if (connManager != null) {
            // A null result, such as on a device without a mobile radio, leaves the answer false.
            NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null) {
                connected = mobileInfo.isConnected();
            }
        }
        return connected;
    }

    public static boolean hasInternetAccess(Context context) {

        boolean hasInternet = false;

        try {
            // Performs network I/O on the calling thread. Android forbids that on the main thread,
            // which here shows up as an exception and a false result.
            HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument((new URL("http://www.google.com").openConnection()));
            // Redirects are not followed, so the Location header stays visible.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.connect();
            String location = urlConnection.getHeaderField("Location");
            // A direct reply with no Location, or a redirect whose Location starts with "google."
            // after StringUtils.normalize, counts as access. Any other redirect, or any exception,
            // returns false.
            if (location == null || StringUtils.normalize(location).startsWith("google.")) {
                hasInternet = true;
            }

        } catch (Exception e) {
            // Do nothing
        }
        return hasInternet;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null) {
                // Connecting counts as connected here, unlike the mobile check.
                boolean isConnected = wifiInfo.isConnectedOrConnecting();
                return isConnected;
            }
        }
        return false;
    }
}
