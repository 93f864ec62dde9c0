/*
 * Gson model wrapping an optional service configuration under the service_config key.
 */
package com.cyvobex.ott.mediation_layer.model

import com.google.gson.annotations.SerializedName

data class Config(
        @SerializedName("service_config")
        val serviceConfig: ServiceConfig?
)
