package app.auth.request

import com.google.gson.annotations.SerializedName

/**
 * Body of user/provider/link: the provider's data as a nested JSON object.
 */
internal data class LinkProviderRequest(
    @SerializedName("provider_data") val providerData: Map<String, String>
)
