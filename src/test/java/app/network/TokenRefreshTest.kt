/*
 * Robolectric tests of token handling against a BackendServer started fresh for each test and
 * stopped after it. The first signs a user up through the repository and waits for the callback.
 * It then renews the session with the stored refresh token and checks that the stored user token
 * changed. The second gives the client an interceptor that answers every request itself with a
 * token whose middle segment holds the claims. It then checks that the token and its expiry are
 * stored.
 */
package app.network

import account.TokenStorage
import android.util.Base64
import app.auth.callback.UserManagementCallback
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.mediation_layer.model.UserManagementError
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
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
import java.util.Date

/** A sign-up stores the user's refresh token, and that token renews the session; the app token is stored with its expiry. */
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
                // Any error fails the test instead of leaving details null.
                override fun onError(error: UserManagementError) = throw AssertionError("sign-up failed: $error")
            })
        // The callback may arrive later, so the test waits until it has set details.
        AppTestSupport.awaitOnMain { details != null }
        assertEquals("ada@mail.example", details?.get("email"))

        val signedUp = storage.getUserAccessToken()!!
        assertTrue(client.service.refreshToken(context, signedUp.refreshToken))
        // A successful refresh must have replaced the stored user token.
        assertNotEquals(signedUp.token, storage.getUserAccessToken()!!.token)
    }

    @Test
    fun anAppTokenWithUrlSafeClaimsIsSavedWithItsExpiry() {
        val context = RuntimeEnvironment.getApplication()
        val storage = TokenStorage(context)
        // The claims in URL-safe Base64 without padding, as in a JWT; this text gives a '_'.
        val claims = Base64.encodeToString("{\"iss\":\"https://auth.example/?app=tv\",\"exp\":1700000000}".toByteArray(),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        // Never calls chain.proceed, so no request reaches the server; every call gets this 200
        // JSON body.
        val issuer = Interceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("{\"token\":\"e30.$claims.c2ln\"}".toResponseBody("application/json".toMediaType())).build()
        }
        val client = MediationApiClient(context, server.url(), storage, listOf(issuer))
        assertTrue(client.service.fetchAccessToken("picardia-app", "secret"))
        assertEquals("e30.$claims.c2ln", storage.getAccessToken()!!.token)
        // exp is in seconds, so 1700000000 becomes Date(1700000000000) in milliseconds.
        assertEquals(Date(1700000000000), storage.getAccessToken()!!.expiry)
    }
}
