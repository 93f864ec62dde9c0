/*
 * PlayerError subtype; with no arguments, code is -1 and category "Connection".
 */
package app.player.state

class NetworkError(errorCode: Int = -1, errorCategory: String = "Connection") :
    PlayerError(errorCode, errorCategory)
