/*
 * TrackSignal subtype carrying a single audio track index as Int.
 */
package app.player.state

class AudioTrackIndexChanged(val index: Int) : TrackSignal()
