/*
 * PlayerEvent2 subtype carrying a list of OttTrack values for audio.
 */
package app.player.state

class AudioTracksAvailable(val audioTracks: List<OttTrack>) : PlayerEvent2()
