/*
 * PlayerError subtype; code and category pass unchanged to PlayerError's properties.
 */
package app.player.state

class ContentError(errorCode: Int, errorCategory: String) : PlayerError(errorCode, errorCategory)
