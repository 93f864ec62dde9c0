/*
 * Sealed event root, so a when over its subtypes can be exhaustive.
 */
package app.player.state

sealed class PlayerEvent2
