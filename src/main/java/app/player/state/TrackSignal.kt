/*
 * Sealed root for track signals, letting a when over subtypes be exhaustive.
 */
package app.player.state

sealed class TrackSignal
