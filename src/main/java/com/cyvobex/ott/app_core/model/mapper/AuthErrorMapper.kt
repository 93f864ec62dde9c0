/*
 * Translates a UserManagementError from the mediation layer into an AuthenticationException. The
 * numeric error code becomes an ErrorCode, and the extra code and description pass through
 * unchanged.
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.model.AuthenticationException.ErrorCode
import com.cyvobex.ott.mediation_layer.model.UserManagementError

object AuthErrorMapper {
    /**
     * Any code not listed falls to UNKNOWN_ERROR, including zero and any negative other than
     * -1002; code 2, for example, gives UNKNOWN_ERROR.
     */
    private fun errorCodeToType(code: Int): ErrorCode {
        return when (code) {
            1 -> ErrorCode.SIGNUP_FAILED_EMAIL_EXISTS
            3 -> ErrorCode.LOGIN_FAILED_WRONG_USER
            10 -> ErrorCode.USER_TOKEN_EXPIRED
            12 -> ErrorCode.USER_NOT_CONFIRMED
            13 -> ErrorCode.USER_BLOCKED
            14 -> ErrorCode.EXTERNAL_AUTH_ERROR_CODE
            -1002 -> ErrorCode.NETWORK_ERROR
            else -> ErrorCode.UNKNOWN_ERROR
        }
    }

    fun toAuthException(userManagementError: UserManagementError): AuthenticationException {
        val type = errorCodeToType(userManagementError.errorCode)
        return AuthenticationException(type, userManagementError.extraCode, userManagementError.extraDescription)
    }
}
