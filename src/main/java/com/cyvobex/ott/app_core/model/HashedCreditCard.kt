/*
 * Holds card fields for Gson, which serializes cvv, expiryMonth and expiryYear under the keys
 * verification_value, month and year; every field may be null.
 */
package com.cyvobex.ott.app_core.model

import com.google.gson.annotations.SerializedName

data class HashedCreditCard(
    @SerializedName("number")
    val number: String?,
    @SerializedName("verification_value")
    val cvv: String?,
    @SerializedName("month")
    val expiryMonth: String?,
    @SerializedName("year")
    val expiryYear: String?,
)
