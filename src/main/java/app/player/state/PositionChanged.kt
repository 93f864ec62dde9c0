/*
 * PlayerEvent2 subtype carrying a position as a Long value.
 */
package app.player.state

class PositionChanged(val position: Long) : PlayerEvent2()
