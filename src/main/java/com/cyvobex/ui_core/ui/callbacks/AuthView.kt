/*
 * Callback contract for authentication outcomes: one method takes an AuthenticationException, and
 * three take no arguments.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.AuthenticationException

interface AuthView {
    fun showAuthError(error: AuthenticationException)
    fun onLoginSuccess()
    fun onLoginRequired()
    fun onSessionExpired()
}
