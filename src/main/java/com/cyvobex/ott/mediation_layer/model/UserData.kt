/*
 * Identifies a user together with their profile and plan, mapped by Gson.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

/**
 * The profile and plan keys fill profileId and planId.
 */
data class UserData(
    @SerializedName("id") val id: String,
    @SerializedName("profile") val profileId: String,
    @SerializedName("plan") val planId: String
)
