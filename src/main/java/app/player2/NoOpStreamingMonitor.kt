/*
 * StreamingMonitor that does nothing and always reports active, so it never expires.
 */
package app.player2

class NoOpStreamingMonitor : StreamingMonitor {

    override fun setListener(listener: StreamingMonitor.Listener) {
    }

    override fun start() {
    }

    override fun stop() {
    }

    override fun isActive() = true

}
