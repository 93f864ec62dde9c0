/*
 * Gson request body carrying the old and new passwords under snake_case JSON keys.
 */
package app.auth.request

import com.google.gson.annotations.SerializedName

internal data class ChangePasswordBody(
    @SerializedName("old_password")
    val oldPassword: String,
    @SerializedName("new_password")
    val newPassword: String
)
