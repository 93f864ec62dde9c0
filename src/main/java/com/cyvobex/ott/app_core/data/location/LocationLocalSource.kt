/*
 * Caches the last known location and the time it was fetched in SharedPreferences, and decides
 * from that time whether a new fetch is due. The repository calls shouldRefresh first and, after a
 * successful remote fetch, setLocation followed by setRefreshTime. Reads made before any write
 * yield empty strings for both fields.
 */
package com.cyvobex.ott.app_core.data.location

import android.content.SharedPreferences
import com.cyvobex.ott.app_core.model.Location
import java.util.Date

class LocationLocalSource(private val prefs: SharedPreferences) {
    fun getLocation(): Location {
        return Location(
            countryCode = (prefs.getString(KEY_LOCATION_COUNTRY_CODE, "") ?: ""),
            ipAddress = (prefs.getString(KEY_LOCATION_IP_ADDRESS, "") ?: ""),
        )
    }

    fun setLocation(location: Location) {
        prefs.edit()
            .putString(KEY_LOCATION_COUNTRY_CODE, location.countryCode)
            .putString(KEY_LOCATION_IP_ADDRESS, location.ipAddress)
            .apply()
    }

    fun setRefreshTime() {
        prefs.edit()
            .putLong(KEY_LOCATION_REFRESH_TIME, Date().time)
            .apply()
    }

    // The stored location is refreshed once it is more than a day old.
    fun shouldRefresh(): Boolean {
        // A missing refresh time defaults to 0, so a fresh install is due on its first check.
        val lastRefreshTime = prefs.getLong(KEY_LOCATION_REFRESH_TIME, 0)
        val currentTime = Date().time
        // The threshold is 86,400,000 ms: a stamp exactly 24 hours old returns false, and one a
        // millisecond older returns true.
        return (currentTime - lastRefreshTime) > (24 * 60 * 60 * 1000)
    }

    companion object {
        private const val KEY_LOCATION_COUNTRY_CODE = "key_location_country_code"
        private const val KEY_LOCATION_IP_ADDRESS = "key_location_ip_address"
        private const val KEY_LOCATION_REFRESH_TIME = "key_location_refresh_time"
    }
}
