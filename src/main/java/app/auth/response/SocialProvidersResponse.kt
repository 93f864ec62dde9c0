/*
 * Gson model of a provider entry: its type and a nullable integer named confirmed.
 */
package app.auth.response

import com.google.gson.annotations.SerializedName

data class SocialProvidersResponse(
    @SerializedName("provider_type")
    var providerType: String?,
    @SerializedName("confirmed")
    var confirmed: Int?
)
