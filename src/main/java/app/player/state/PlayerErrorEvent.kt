/*
 * PlayerEvent2 subtype that wraps one PlayerError for delivery as an event.
 */
package app.player.state

class PlayerErrorEvent(val playerError: PlayerError) : PlayerEvent2()
