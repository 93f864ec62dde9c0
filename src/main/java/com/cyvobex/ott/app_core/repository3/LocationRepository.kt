/*
 * Contract for fetching the device's location as a one-shot asynchronous result.
 */
package com.cyvobex.ott.app_core.repository3

import com.cyvobex.ott.app_core.model.Location
import io.reactivex.Single

interface LocationRepository {
    fun getLocation(): Single<Location>
}
