/*
 * Value type: equal when width, height and bitrate all match.
 */
package app.player.state

data class Format(val width: Int, val height: Int, val bitrate: Long)
