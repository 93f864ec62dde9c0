/*
 * The fixed set of error codes that a CustomException carries and is compared by.
 */
package com.cyvobex.ui_core.ui.exceptions

enum class ErrorCode {
    INIT_APP_FAILURE,
    EXPIRED_VERSION,
    USER_TOKEN_EXPIRED,
    VALIDATE_TOKEN_FAILURE,
    RELOAD_PLANS_FAILURE,
    REFRESH_USER_PLAN_FAILURE,
    UPDATE_TOKEN_FAILURE
}
