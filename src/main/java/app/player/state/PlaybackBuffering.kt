/*
 * Marker singleton in the sealed PlayerEvent2 hierarchy; carries no data.
 */
package app.player.state

object PlaybackBuffering : PlayerEvent2()
