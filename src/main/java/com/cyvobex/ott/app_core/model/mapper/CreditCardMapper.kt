/*
 * Turns social provider responses into app SocialProvider values, keeping only Facebook entries
 * and deriving their confirmation status.
 */
package com.cyvobex.ott.app_core.model.mapper

import app.auth.response.SocialProvidersResponse
import com.cyvobex.ott.app_core.model.AppSocialProvider as SocialProvider
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus

class CreditCardMapper {

    companion object CardMapper {
        /**
         * Returns null for any provider type other than Facebook's value.
         */
        fun toFacebookCard(response: SocialProvidersResponse): SocialProvider? {
            if (response.providerType == SocialProvider.ProviderType.FACEBOOK.value) {
                // A null confirmed flag counts as 0. Only exactly 1 means confirmed, so 0, 2 or
                // null all give NOT_CONFIRMED.
                val confirmed = response.confirmed ?: 0
                val status = when (confirmed == 1) {
                    true -> ConfirmationStatus.CONFIRMED
                    false -> ConfirmationStatus.NOT_CONFIRMED
                }
                return SocialProvider(SocialProvider.ProviderType.FACEBOOK, status)
            }

            return null
        }

        @JvmStatic
        fun toCards(creditCards: List<SocialProvidersResponse>): List<SocialProvider> {
            val result = ArrayList<SocialProvider>()

            // Non-Facebook entries are dropped, kept entries stay in input order, and an empty
            // input gives an empty list.
            creditCards.forEach { response ->
                val creditCard = toFacebookCard(response)
                if (creditCard != null) {
                    result.add(creditCard)
                }
            }

            return result
        }
    }
}
