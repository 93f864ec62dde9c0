/*
 * Implemented by the settings host so that its pages can open sibling pages and return.
 */
package com.cyvobex.ui_core.ui.fragments.navigation

/**
 * The settings host's navigation: the account-settings rows open the sub-pages, and a sub-page goes
 * back when done.
 */
interface AccountSettingsNavigation {
    fun openChangePassword()
    fun openSocialLogin()
    fun openUpdateUserInfo()
    fun goBack()
}
