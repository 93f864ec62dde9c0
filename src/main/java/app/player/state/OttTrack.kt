/*
 * Value type for a track; equality uses index, label and selected.
 */
package app.player.state

data class OttTrack(val index: Int, val label: String, val selected: Boolean) {

    companion object
}
