/*
 * PlayerError subtype whose category defaults to "None" when callers omit it.
 */
package app.player.state

class GenericError(
    errorCode: Int,
    errorCategory: String = "None",
) : PlayerError(errorCode, errorCategory)
