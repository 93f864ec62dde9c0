/*
 * Gson model of a response giving a country code and an IP address.
 */
package app.auth.response

import com.google.gson.annotations.SerializedName

data class CountryCodeResponse(
    @SerializedName("country_code")
    var countryCode: String?,
    @SerializedName("ip")
    var ip: String?
)
