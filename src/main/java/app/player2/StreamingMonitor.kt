package app.player2

/**
 * Checks whether streaming may continue, and reports expiry through its listener.
 */
interface StreamingMonitor {

    // Listener notified when streaming is no longer allowed
    interface Listener {

        fun onExpired()

    }

    // Sets the listener
    infix fun setListener(listener: StreamingMonitor.Listener)

    // Starts monitoring
    fun start()

    // Stops monitoring
    fun stop()

    // Whether the monitor is active
    fun isActive(): Boolean

}
