/*
 * TrackSignal subtype carrying one OttTrack, with its index, label and selected flag.
 */
package app.player.state

class AudioTrackSelected(val audioTrack: OttTrack) : TrackSignal()
