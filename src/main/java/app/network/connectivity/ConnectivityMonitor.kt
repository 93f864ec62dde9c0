/*
 * Watches system connectivity broadcasts and reports the current transport as a NetworkType to one
 * listener at a time. startMonitoring stores the listener and registers a receiver. Each broadcast
 * makes the receiver recompute the type through getNetworkType rather than read the intent.
 * stopMonitoring clears the listener and unregisters the receiver. Separately, getAppSettingValue
 * exposes a value read from the injected settings controller.
 */
package app.network.connectivity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController

class ConnectivityMonitor(private val context: Context, private val appSettingsController: ConnectionSettingsController) : NetworkMonitor {

    /**
     * Only one listener is held; a second startMonitoring call replaces it.
     */
    private var listener: ConnectivityListener? = null

    private val connectivityReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Intent contents are ignored; the type is queried fresh, so WIFI and CONNECTIVITY
            // actions give the same result.
            listener?.onNetworkChanged(getNetworkType())
        }
    }

    override fun stopMonitoring() {
        // Cleared first so a broadcast still in flight reports to nobody.
        listener = null
        try {
            // unregisterReceiver throws when the receiver is not registered, e.g. stop before
            // start or stop called twice; that failure is ignored.
            context.unregisterReceiver(connectivityReceiver)
        } catch (e: Exception) {
        }
    }

    override fun getNetworkType(): NetworkType {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

        var caseVal = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm?.activeNetwork
            val capabilities = cm?.getNetworkCapabilities(network)
            if (capabilities != null) {
                caseVal = when {
                    // Wi-Fi is tested first, so a network reporting both Wi-Fi and VPN transports
                    // yields 2.
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> 3
                    else -> 0
                }
            }
        } else {
            // Pre-API-23 path using the older NetworkInfo type constants.
            val netInfo = cm?.activeNetworkInfo
            if (netInfo != null) {
                when (netInfo.type) {
                    ConnectivityManager.TYPE_MOBILE -> caseVal = 1
                    ConnectivityManager.TYPE_WIFI -> caseVal = 2
                    ConnectivityManager.TYPE_VPN -> caseVal = 3
                    else -> caseVal = 0
                }
            }
        }
        // Example: a VPN-only network gives 3, which falls to NONE here.
        return when (caseVal) {
            2 -> NetworkType.WIFI
            1 -> NetworkType.FOUR_G
            else -> NetworkType.NONE
        }
    }

    override fun startMonitoring(listener: ConnectivityListener) {
        // Set before registering so a broadcast delivered right after registration already reaches
        // it.
        this.listener = listener
        IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            context.registerReceiver(connectivityReceiver, this)
        }
    }

    override fun getAppSettingValue() = appSettingsController.getStreamConnectivity()
}
