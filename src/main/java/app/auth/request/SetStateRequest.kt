/*
 * Gson request body for a subscription state change; property id serializes as plan_id and extra
 * as a nested JSON object.
 */
package app.auth.request

import com.google.gson.annotations.SerializedName

internal data class SetStateRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("service_id") val serviceId: String,
    @SerializedName("plan_id") val id: String,
    @SerializedName("action") val action: Int,
    @SerializedName("payment_gate_way") val paymentGetWay: String,
    @SerializedName("extra") val extra: Map<String, Any>
)
