/*
 * Checks that the location lookup asks the running backend once and then answers from what it
 * kept. The first call must carry the backend's country and address. Stopping the server shows
 * that the second call needs no network. A fresh server is then started so that the shared
 * teardown still has one to stop.
 */
package com.cyvobex.ott.app_core.data.location

import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.PicardiaApp
import com.cyvobex.ott.app_core.controller.AppController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's location comes from the backend's get_geolocation and is kept for the next lookup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PicardiaApp::class)
class LocationRepositoryImplTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppTestSupport.startBackend()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun theCountryComesFromTheBackendAndIsKept() {
        // The repository that the sign-up screen hands its presenter for the form's country.
        val locations = AppController.getInstance().localStorage
        val location = locations.getLocation().blockingGet()
        assertEquals("US", location.countryCode)
        assertEquals("127.0.0.1", location.ipAddress)

        server.stop()
        // With no backend running, this can only pass if the repository returns the location it
        // stored on the first call.
        assertEquals("US", locations.getLocation().blockingGet().countryCode)
        server = AppTestSupport.startBackend()
    }
}
