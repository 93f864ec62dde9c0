/*
 * Authentication failure carrying an ErrorCode plus an optional numeric code and detail. The
 * message embeds the code's name, so NETWORK_ERROR gives "Error with error code: NETWORK_ERROR".
 */
package com.cyvobex.ott.app_core.model

class AuthenticationException(
    val errorCode: ErrorCode,
    val code: Int? = null,
    val detail: String? = null
) : Exception("Error with error code: $errorCode") {

    enum class ErrorCode {
        NETWORK_ERROR,
        UNKNOWN_ERROR,
        SIGNUP_FAILED_EMAIL_EXISTS,
        SIGNUP_FAILED_PASSWORD_ERROR,
        LOGIN_FAILED_WRONG_USER,
        USER_TOKEN_EXPIRED,
        INVALID_TOKEN,
        USER_NOT_CONFIRMED,
        USER_BLOCKED,
        THIRD_PARTY_AUTHENTICATION_FAILED,
        EXTERNAL_AUTH_ERROR_CODE
    }
}
