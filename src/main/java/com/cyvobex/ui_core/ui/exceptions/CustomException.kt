/*
 * Wraps an ErrorCode in a Throwable, so that two instances compare equal whenever their codes
 * match.
 */
package com.cyvobex.ui_core.ui.exceptions

class CustomException(exception: ErrorCode) : Throwable() {

    val error: ErrorCode = exception

    override fun equals(other: Any?): Boolean {
        if (other !is CustomException) return false
        return error == other.error
    }

}
