/*
 * Gson sign-up body; user data allows any value types, device data only strings.
 */
package app.auth.request

import com.google.gson.annotations.SerializedName

internal data class SignupBody(
    @SerializedName("user_data") val userData: Map<String, Any>,
    @SerializedName("device_data") val deviceData: Map<String, String>
)
