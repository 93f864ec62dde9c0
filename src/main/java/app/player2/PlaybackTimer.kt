package app.player2

interface PlaybackTimer {

    // Timer listener
    interface Listener

    // Adds a listener
    infix fun addListener(listener: Listener)

    // Starts the timer
    fun start()

    // Stops the timer
    fun stop()

    // Resets the timer
    fun reset()

    /**
     * Empty companion, so extension members can be declared on PlaybackTimer.Companion.
     */
    companion object

}
