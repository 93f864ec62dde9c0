/*
 * Obtains and renews OAuth tokens over Retrofit and writes them to the given TokenStorage.
 * fetchAccessToken exchanges the app key and secret for an application token using Basic auth, and
 * reads the token's expiry from its JWT-style payload. refreshToken trades a refresh token for a
 * new user token and refresh token pair. Both calls run synchronously, report success as a Boolean
 * and write to storage only when the server returns the fields they need.
 */
package app.network

import account.TokenStorage
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.auth.request.RefreshTokenBody
import app.auth.response.OauthResponse
import app.security.access.AccessLevel
import app.security.access.Secured
import com.cyvobex.ott.mediation_layer.model.AccessToken
import com.cyvobex.ott.mediation_layer.model.UserAccessToken
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import java.io.IOException
import java.util.Date
import java.util.Locale

class AuthTokenManager(retrofit: Retrofit, private val oauthRepository: TokenStorage) {

    private val service = retrofit.create(AuthService::class.java)

    fun refreshToken(context: Context, refreshToken: String): Boolean {
        try {
            val call = service.refreshUserToken(RefreshTokenBody(refreshToken))
            val resp = call.execute()

            if (resp.isSuccessful) {
                val body = resp.body() ?: emptyMap()
                // Both keys must be present with non-null values before anything is stored, so a
                // partial reply leaves the saved token unchanged and the method returns false.
                if (body.containsKey("user_token") && body.containsKey("refresh_token")) {
                    val userToken = body.get("user_token")
                    val newRefreshToken = body.get("refresh_token")
                    if (userToken != null && newRefreshToken != null) {
                        oauthRepository.saveUserAccessToken(UserAccessToken(userToken, newRefreshToken))
                        return true
                    }
                }
            } else if (resp.code() == 403) {
                Log.d(TAG, "refresh token response 403, sending intent user password changed")
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("ACTION_USER_PASSWORD_CHANGED"))
            }
        } catch (e: Exception) {
            // Any exception, network errors included, is logged and turned into a false result.
            Log.e(TAG, "Exception getting new token " + e.message)
        }
        return false
    }

    fun fetchAccessToken(appKey: String, mlSecret: String): Boolean {
        try {
            // Builds the Basic credential: key "k" and secret "s" become "k:s", which is
            // Base64-encoded without line breaks and sent as "Basic " followed by that text.
            val authHeader = Base64.encodeToString(
                    String.format(Locale.ENGLISH, "%s:%s", appKey, mlSecret).toByteArray(), Base64.NO_WRAP)
            val tokenCall = service
                    .requestAppToken(String.format(Locale.ENGLISH, "Basic %s", authHeader))

            val tok = tokenCall.execute()
            val tokenResponse = tok.body()
            val accessToken = tokenResponse?.token
            if (tok.isSuccessful && accessToken != null) {
                // The expiry stays null when the claims fail to decode or parse as JSON, and the
                // token is saved anyway.
                var expiryDate: Date? = null
                try {
                    expiryDate = parseTokenExpiry(token = accessToken)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                }
                val token = AccessToken(accessToken, expiryDate)
                oauthRepository.saveAccessToken(token)
                return true
            }
        } catch (e: IOException) {
            // Only IOException is caught here, so other failures from the call or the encoding
            // reach the caller.
            Log.e(TAG, "Exception getting new token " + e.message)
        }
        return false
    }

    /**
     * Takes the second dot-separated segment, maps the URL-safe characters back to standard
     * Base64, decodes it and reads "exp" as seconds. Multiplying by 1000 gives Date's
     * milliseconds, so exp 1000 becomes 1000000 ms. A token with no dot throws an index error,
     * which the caller catches as a RuntimeException.
     */
    private fun parseTokenExpiry(token: String): Date {
        val tokenBody = token
                .split(".")
                .let {
                    String(Base64.decode(it[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT))
                }
        val claims = JSONObject(tokenBody)
        return Date(claims.getLong("exp") * 1000)
    }

    private interface AuthService {
        @Secured(AccessLevel.APPLICATION)
        @POST("user/refresh/token")
        fun refreshUserToken(@Body refreshTokenBody: RefreshTokenBody): Call<Map<String, String>>

        @POST("applications/oauth")
        fun requestAppToken(
                @Header("Authorization") authHeader: String): Call<OauthResponse>
    }

    companion object {
        private val TAG = AuthTokenManager::class.java.simpleName
    }
}
