/*
 * Names four sign-in states, including retry and log out.
 */
package com.cyvobex.ott.app_core.model

enum class SignInStatus {

    @Suppress("unused")
    ALREADY_SIGNED_IN,

    @Suppress("unused")
    NOT_SIGNED_IN,

    @Suppress("unused")
    RETRY,

    @Suppress("unused")
    LOG_OUT

}
