/*
 * PlayerEvent2 subtype carrying a list of OttTrack values for text.
 */
package app.player.state

class TextTracksAvailable(val textTracks: List<OttTrack>) : PlayerEvent2()
