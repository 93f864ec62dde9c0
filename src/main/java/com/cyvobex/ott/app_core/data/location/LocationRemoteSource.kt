/*
 * Turns the network location response into a Location, and fails when no country code is returned.
 */
package com.cyvobex.ott.app_core.data.location

import app.network.LocationClient
import com.cyvobex.ott.app_core.model.Location
import io.reactivex.Single

internal class LocationRemoteSource(
    private val locationApi: LocationClient,
) {
    fun getLocation(): Single<Location> {
        return Single.create { emitter ->
            val response = locationApi.getCountryCode().blockingGet()
            val countryCode = response.countryCode
            val ipAddress = response.ip
            if (countryCode != null) {
                // A null IP becomes an empty string.
                emitter.onSuccess(Location(countryCode, ipAddress ?: ""))
            } else {
                emitter.onError(Throwable("country code is null"))
            }
        }
    }
}
