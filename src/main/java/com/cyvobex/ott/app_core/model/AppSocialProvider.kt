/*
 * Pairs a sign-in provider type with its confirmation status, and each type carries a string
 * value.
 */
package com.cyvobex.ott.app_core.model

import com.cyvobex.ott.app_core.model.status.ConfirmationStatus

data class AppSocialProvider(
    val type: ProviderType,
    val confirmation: ConfirmationStatus
) {

    @Suppress("unused")
    enum class ProviderType(val value: String) {
        FACEBOOK("fb")
    }

}
