/*
 * Serves the location from the local cache and goes to the network only once the cached copy is
 * over a day old. When that fetch fails, it falls back to the cached values.
 */
package com.cyvobex.ott.app_core.data.location

import com.cyvobex.ott.app_core.repository3.LocationRepository
import com.cyvobex.ott.app_core.model.Location
import io.reactivex.Single
import timber.log.Timber

internal class LocationRepositoryImpl(
    private val local: LocationLocalSource,
    private val remote: LocationRemoteSource,
) : LocationRepository {
    override fun getLocation(): Single<Location> {
        return Single.create { emitter ->
            if (local.shouldRefresh()) {
                try {
                    val location = remote.getLocation().blockingGet()
                    Timber.d("got location from remote = $location")
                    local.setLocation(location)
                    // The timestamp is written only after a successful fetch, so a failure leaves
                    // the cache due and the next call retries.
                    local.setRefreshTime()
                    emitter.onSuccess(location)
                } catch (e: Exception) {
                    Timber.w(e)
                    // Emits whatever is cached, which is two empty strings if nothing was ever
                    // stored.
                    emitter.onSuccess(local.getLocation())
                }
            } else {
                emitter.onSuccess(local.getLocation())
            }
        }
    }
}
