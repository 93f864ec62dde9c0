/*
 * Gson model of an error response body; every field is nullable, so absent JSON keys leave null.
 */
package app.auth.error

import com.google.gson.annotations.SerializedName

internal data class UserManagementErrorBody(
    @SerializedName("external")
    var errorSource: String?,
    @SerializedName("error_description")
    var errorDescription: String?,
    @SerializedName("error_code")
    var errorCode: Int?
)
