/*
 * Gson model of an identity document, holding its type code and number as strings.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

data class Document(
        @SerializedName("document_type")
        val documentTypeCode: String,
        @SerializedName("document_number")
        val documentNumber: String
)
