/*
 * Gson model of a token response with a success flag and a nullable token.
 */
package app.auth.response

import com.google.gson.annotations.SerializedName

data class ThirdPartyTokenResponse(
    @SerializedName("success")
    var success: Boolean,
    @SerializedName("token")
    var token: String?
)
