/*
 * Marker singleton in the sealed TrackSignal hierarchy, not PlayerEvent2; no data.
 */
package app.player.state

object PlaybackStopped : TrackSignal()
