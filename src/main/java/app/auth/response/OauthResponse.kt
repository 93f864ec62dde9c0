/*
 * Gson token response; token defaults to null, so the class can be built without arguments.
 */
package app.auth.response

import com.google.gson.annotations.SerializedName

internal data class OauthResponse(
    @SerializedName("token")
    var token: String? = null
)
