/*
 * TrackSignal subtype carrying one OttTrack for text tracks.
 */
package app.player.state

class TextTrackSelected(val textTrack: OttTrack) : TrackSignal()
