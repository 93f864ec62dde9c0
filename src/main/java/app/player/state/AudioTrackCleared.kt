/*
 * Marker singleton in the sealed TrackSignal hierarchy; carries no data.
 */
package app.player.state

object AudioTrackCleared : TrackSignal()
