/*
 * Singleton stopped state, a TrackSignal carrying no data of its own.
 */
package app.player.state

object StoppedState : TrackSignal()
