package app.network

import account.TokenStorage
import app.auth.callback.UserManagementCallback
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.mediation_layer.model.UserManagementError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A sign-up stores the user's refresh token, and that token renews the session. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TokenRefreshTest {

    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start(0)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun signUpStoresTheRefreshTokenThatRenewsTheSession() {
        val context = RuntimeEnvironment.getApplication()
        val storage = TokenStorage(context)
        val client = MediationApiClient(context, server.url(), storage)
        var details: Map<String, String>? = null
        UserManagementRepository(client.retrofit, storage).createUser(
            mapOf("name" to "Ada L", "email" to "ada@mail.example", "password" to "Secret-123"),
            mapOf("device_id" to "d1", "device_type" to "android"),
            object : UserManagementCallback {
                override fun onDataLoaded(data: Map<String, String>) { details = data }
                override fun onError(error: UserManagementError) = throw AssertionError("sign-up failed: $error")
            })
        AppTestSupport.awaitOnMain { details != null }
        assertEquals("ada@mail.example", details?.get("email"))

        val signedUp = storage.getUserAccessToken()!!
        assertTrue(client.service.refreshToken(context, signedUp.refreshToken))
        assertNotEquals(signedUp.token, storage.getUserAccessToken()!!.token)
    }
}
