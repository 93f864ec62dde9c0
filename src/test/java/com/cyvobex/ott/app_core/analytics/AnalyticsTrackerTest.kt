/*
 * Robolectric test run under PicardiaApp, so the app's own start has run before AppController and
 * AnalyticsTracker are read. It runs one sign-in through the same use case the login screen uses,
 * against the local backend. It waits for either outcome and then reads the login events that
 * Firebase Analytics logged.
 */
package com.cyvobex.ott.app_core.analytics

import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.PicardiaApp
import com.cyvobex.ott.app_core.AppTestSupport.Companion.awaitOnMain
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.repository.impl.SignInUseCaseImpl
import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The tracker that the app starts sends a sign-in's login event to Firebase Analytics. */
@RunWith(RobolectricTestRunner::class)
@Config(application = PicardiaApp::class)
class AnalyticsTrackerTest {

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
    fun aSignInReachesFirebaseAnalytics() {
        val app = AppController.getInstance()
        // Built as the email login screen builds it.
        val signIn = SignInUseCaseImpl(app.authManager, app.downloadManager, app.firestoreManager, AnalyticsTracker.getInstance())
        var done = false
        // Both callbacks end the wait, since the assertions need only the logged event, not the
        // sign-in's result.
        signIn.invoke("guest@mail.example", "GUEST_PASSWORD_PLACEHOLDER").subscribe({ done = true }, { done = true })
        // The sign-in's work completes through the main looper, which awaitOnMain keeps draining
        // until done flips.
        assertTrue(awaitOnMain { done })

        // Every login_button event logged so far; last() picks this sign-in's and throws if none
        // was logged.
        val logins = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).loggedEvents("login_button")
        // Sent whether the sign-in succeeds or fails; its status tells which.
        assertEquals("login", logins.last().getString("category"))
        assertEquals("guest@mail.example", logins.last().getString("email"))
    }
}
