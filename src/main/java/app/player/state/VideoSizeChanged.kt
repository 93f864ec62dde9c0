/*
 * TrackSignal subtype carrying width and height as two Int values.
 */
package app.player.state

class VideoSizeChanged(val width: Int, val height: Int) : TrackSignal()
