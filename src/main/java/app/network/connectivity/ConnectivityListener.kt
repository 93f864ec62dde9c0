/*
 * Callback that is handed the freshly computed network type on each connectivity broadcast.
 */
package app.network.connectivity

interface ConnectivityListener {
    fun onNetworkChanged(newType: NetworkType)
}
