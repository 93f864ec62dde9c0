/*
 * PlayerError subtype; code and category both required, with no defaults.
 */
package app.player.state

class ServerError(errorCode: Int, errorCategory: String) : PlayerError(errorCode, errorCategory)
