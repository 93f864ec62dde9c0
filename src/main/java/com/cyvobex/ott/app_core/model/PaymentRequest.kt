/*
 * Carries the fields of a payment call and flattens them into a map keyed by snake_case names.
 * Five fields always appear, falling back to empty or zero defaults, while the seven nullable ones
 * are added only when set.
 */
package com.cyvobex.ott.app_core.model

import com.google.gson.annotations.SerializedName

class PaymentRequest(
    @field:SerializedName("response") val response: String = "",
    @field:SerializedName("hash") val hash: String = "",
    @field:SerializedName("amount") val amount: Double = 0.0,
    @field:SerializedName("purchase_token") val purchaseToken: String = "",
    @field:SerializedName("payment_method_token") val paymentMethodToken: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val newCipher: String? = null,
    val paymentGateway: String? = null,
    val platform: String? = null,
    val appVersion: String? = null,
    val cardType: String? = null,
) {

    fun toMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>().apply {
            put("response", response)
            put("hash", hash)
            put("amount", amount)
            put("purchase_token", purchaseToken)
            put("payment_method_token", paymentMethodToken)
            // A null optional field is left out of the map rather than sent as null, so a request
            // with only firstName set yields six entries.
            firstName?.let { put("first_name", firstName) }
            lastName?.let { put("last_name", lastName) }
            newCipher?.let { put("new_cipher", newCipher) }
            paymentGateway?.let { put("payment_gateway", paymentGateway) }
            platform?.let { put("platform", platform) }
            appVersion?.let { put("app_version", appVersion) }
            cardType?.let { put("card_type", cardType) }
        }

        // Returns a copy typed as a read-only Map, so the builder map is not handed out.
        return map.toMap()
    }

}
