/*
 * Carries the numeric code and the name of a failed OVP media load.
 */
package app.player.errors

class OvpException(
    val code: Int?,
    val errorName: String?
) : Throwable()
