/*
 * Pairs a user account with an optional color for rendering.
 */
package com.cyvobex.ui_core.ui.account_settings

import com.cyvobex.ott.app_core.model.UserAccount

data class AccountSettingsModel(
    val userAccount: UserAccount,
    val color: Int?
)
