/*
 * Starts the app through its splash and checks that a fresh install ends up signed in as a guest
 * with a selected account that has a profile. SignedInStatusRepository reads the status from the
 * same authManager, so clearing the session must change its answer without building a new
 * repository.
 */
package com.cyvobex.ott.app_core.repository.impl

import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.SignInStatus
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The splash signs a new install in as the guest, with an account and a profile; the status follows the session. */
@RunWith(RobolectricTestRunner::class)
class GuestLoginRepositoryTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun splashSignsInTheGuestAndTheStatusFollowsTheSession() {
        // launchApp follows every activity the splash starts until home is shown, so the guest
        // sign-in has finished by then.
        val home = AppStartTest.launchApp { it is HomeActivity }
        val app = AppController.getInstance()
        // The guest session is expected to report premium.
        assertTrue(app.authManager.isPremium())
        assertNotNull(app.accountManager.getSelectedAccount()?.profileId)
        val status = SignedInStatusRepository(app.authManager)
        // While a session exists, the destination offered is LOG_OUT.
        assertEquals(SignInStatus.LOG_OUT, status.getLoginDestination().blockingGet())

        app.clearSession(home)
        // clearSession on the home activity drops the session, and the same repository now answers
        // NOT_SIGNED_IN.
        assertEquals(SignInStatus.NOT_SIGNED_IN, status.getLoginDestination().blockingGet())
    }
}
