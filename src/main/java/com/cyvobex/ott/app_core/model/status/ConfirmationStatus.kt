/*
 * A two-valued status with no fields or methods, for code that must tell confirmed from not
 * confirmed.
 */
package com.cyvobex.ott.app_core.model.status

enum class ConfirmationStatus {
    CONFIRMED,
    NOT_CONFIRMED
}
