package com.cyvobex.ui_core.ui.presenter

/**
 * Login and registration data field.
 */
enum class LoginField {
    /**
     * The confirmation fields pair with EMAIL and PASSWORD for registration.
     */
    EMAIL, EMAIL_CONFIRMATION, FIRST_NAME, LAST_NAME, PASSWORD, PASSWORD_CONFIRMATION
}
