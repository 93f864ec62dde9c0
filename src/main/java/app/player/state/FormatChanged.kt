/*
 * PlayerEvent2 subtype wrapping one Format value of width, height and bitrate.
 */
package app.player.state

class FormatChanged(val format: Format) : PlayerEvent2()
