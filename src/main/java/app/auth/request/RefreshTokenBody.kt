/*
 * Gson request body sending a refresh token under the JSON key token.
 */
package app.auth.request

import com.google.gson.annotations.SerializedName

internal class RefreshTokenBody(
    @SerializedName("token")
    val refreshToken: String
)
