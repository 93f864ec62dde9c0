/*
 * Sealed error root; subtypes here are ContentError, GenericError, NetworkError and ServerError.
 */
package app.player.state

sealed class PlayerError(val errorCode: Int, val errorCategory: String)
