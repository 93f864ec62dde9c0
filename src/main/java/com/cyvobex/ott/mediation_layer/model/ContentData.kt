/*
 * Gson model for one content item, mapping JSON keys such as ctype to Kotlin names; fields are
 * non-null in Kotlin, though Gson's reflection does not enforce that.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

data class ContentData(
        @SerializedName("id")
        val id: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("ctype")
        val contentType: Int,
        @SerializedName("duration")
        val duration: Int,
        @SerializedName("title")
        val title: String,
        @SerializedName("description")
        val description: String
) {
}
