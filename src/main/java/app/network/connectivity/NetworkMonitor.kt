/*
 * Contract for a connectivity source with start/stop callbacks, current type and setting.
 */
package app.network.connectivity

interface NetworkMonitor {
    fun stopMonitoring()
    fun getNetworkType(): NetworkType
    fun startMonitoring(listener: ConnectivityListener)
    fun getAppSettingValue(): Int
}
