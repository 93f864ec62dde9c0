/*
 * Gson sign-in body pairing login fields with device fields as two JSON string maps.
 */
package app.auth.request

import com.google.gson.annotations.SerializedName

internal data class SigninBody(
    @SerializedName("login_data") val loginData: Map<String, String>,
    @SerializedName("device_data") val deviceData: Map<String, String>
)
