package app.ui.util

/**
 * Wraps a value with a boolean flag.
 */
class FlaggedValue<out DATA>(val value: DATA, val flag: Boolean)
