/*
 * Builds a Retrofit instance on an OkHttp client whose interceptors reject requests when no
 * connected network is reported and attach bearer tokens to calls whose Retrofit method carries
 * @Secured. APPLICATION-level calls use the stored access token, fetching a new one with an owner
 * id and secret read from string resources when it is missing, expired or rejected with 401.
 * USER-level calls use the stored user token and renew it with its refresh token. The token
 * storage is state shared by the interceptors and AuthTokenManager, and every refresh runs under
 * one lock shared by all instances.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.util.SparseArray
import app.security.access.AccessLevel
import app.security.access.Secured
import account.TokenStorage
import com.google.gson.GsonBuilder
import com.cyvobex.boltplay.user.api.OfflineException
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

class MediationApiClient(
        context: Context,
        baseUrl: String,
        private val oauthRepository: TokenStorage,
        interceptors: List<Interceptor> = emptyList(),
) {
  val retrofit: Retrofit

  /**
   * Lazy because AuthTokenManager needs retrofit, which is assigned only in init; the first use
   * happens inside the auth interceptor during a request, after construction has finished.
   */
  val service: AuthTokenManager by lazy {
    AuthTokenManager(retrofit, oauthRepository)
  }

  private inner class ConnectivityInterceptor(context: Context) : Interceptor {
    private val appContext = context.applicationContext

    /**
     * Returns true only when an active network exists and reports connected, so a network that is
     * still connecting counts as unavailable.
     */
    private fun isNetworkAvailable(): Boolean {
      val connectivityManager =
          appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
      val activeNetwork = connectivityManager.activeNetworkInfo
      return activeNetwork != null && activeNetwork.isConnected
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      // Throwing here ends the chain before the auth interceptor runs, so no token fetch is
      // attempted while offline.
      if (!isNetworkAvailable()) {
        throw OfflineException()
      }

      return chain.proceed(chain.request())
    }
  }

  private inner class AuthInterceptor(context: Context) : Interceptor {
    private val appContext = context.applicationContext
    /**
     * Every read and write is wrapped in synchronized on the array itself.
     */
    private val annotationCache =
        SparseArray<Secured>() // not thread safe

    private fun resolveAnnotation(request: Request): Secured? {
      val key = cacheKey(request)
      var secured = synchronized(annotationCache) { annotationCache.get(key) }
      if (secured == null) {
        // Retrofit tags each request it builds with an Invocation holding the service method; a
        // request without that tag resolves to null.
        secured = request.tag(Invocation::class.java)?.method()?.getAnnotation(Secured::class.java)
        // A method without @Secured is looked up again on every request because null is never
        // stored.
        if (secured != null) {
          // only found annotations are cached
          synchronized(annotationCache) { annotationCache.put(key, secured) }
        }
      }
      return secured
    }

    private fun cacheKey(request: Request): Int {
      val path = request.url.hashCode()
      val method =
          request.method.hashCode() * 31
      // The URL includes its query, so each distinct query string gets its own entry; for example,
      // a url hash of 100 and a method hash of 2 give 100 + 2*31 = 162.
      return path + method
    }

    private fun interceptApplication(chain: Interceptor.Chain): Response {
      val token = oauthRepository.getAccessToken()
      val appToken = token?.token
      val request = chain.request().newBuilder()
      // A valid unexpired token is sent first and refreshed only on 401, while a missing or
      // expired one is refreshed before sending.
      if (token != null && !token.isExpired) {
        addAuthHeader(request, appToken)
        var response = chain.proceed(request.build())
        if (response.code == 401) {
          // close the failed response first
          response.close()

          // then do auth
          response = refreshApplicationToken(appToken, request, chain) ?: chain.proceed(request.build())
        }
        return response
      } else {
        // If the refresh returns null, the original request goes out without an Authorization
        // header.
        return refreshApplicationToken(appToken, request, chain) ?: chain.proceed(chain.request())
      }
    }

    private fun interceptUser(chain: Interceptor.Chain): Response {
      val token = oauthRepository.getUserAccessToken()
      val userToken = token?.token
      val request = chain.request().newBuilder()
      // With no stored user token, refreshUserToken returns null at once, so the request proceeds
      // unauthenticated.
      if (token == null) {
        return refreshUserToken(appContext, userToken, request, chain)
            ?: chain.proceed(chain.request())
      } else {
        addAuthHeader(request, userToken)
        var response = chain.proceed(request.build())
        if (response.code == 401) {
          // close the failed response first
          response.close()

          // then do auth
          response =
              refreshUserToken(appContext, userToken, request, chain)
                  ?: chain.proceed(request.build())
        }
        return response
      }
    }

    @Throws(IOException::class)
    private fun refreshApplicationToken(
        appToken: String?,
        request: Request.Builder,
        chain: Interceptor.Chain
    ): Response? {
      // The caller compares its own token with the stored one. If another thread already replaced
      // it, the fetch is skipped and the new stored token is used.
      synchronized(lock) {
        val currentAppToken = oauthRepository.getAccessToken()?.token
        if (currentAppToken == null || currentAppToken == appToken) {
          val ownerIdResId =
              appContext.resources.getIdentifier(
                  "bolt_play_owner_id",
                  "string",
                  appContext.packageName
              )
          // When the resource name is missing, getIdentifier returns 0, and getString then throws
          // Resources.NotFoundException.
          val ownerIdValue = appContext.getString(ownerIdResId)
          val secretResId =
              appContext.resources.getIdentifier(
                  "mediation_layer_secret",
                  "string",
                  appContext.packageName
              )
          val secretValue = appContext.getString(secretResId)
          val success = service.fetchAccessToken(ownerIdValue, secretValue)
          if (!success) {
            // Null makes the caller send the request itself instead.
            return null
          }
        }
      }
      // The header is read back from storage, so it carries whatever token is stored after the
      // fetch.
      addAuthHeader(request, oauthRepository.getAccessToken()?.token)
      return chain.proceed(request.build())
    }

    @Throws(IOException::class)
    private fun refreshUserToken(
        context: Context,
        oldUserToken: String?,
        request: Request.Builder,
        chain: Interceptor.Chain
    ): Response? {
      synchronized(lock) {
        val currentUserToken = oauthRepository.getUserAccessToken() ?: return null
        val currentToken = currentUserToken.token
        val refreshToken = currentUserToken.refreshToken
        // A refresh happens only when the stored token still equals the one the caller used.
        // Returning null requires both that match and a failed refresh.
        if (currentToken == oldUserToken &&
                !service.refreshToken(
                        context,
                        refreshToken
                )) {
          return null
        }
      }
      // If storage holds no user token afterwards, addAuthHeader adds nothing.
      addAuthHeader(request, oauthRepository.getUserAccessToken()?.token)
      return chain.proceed(request.build())
    }

    private fun addAuthHeader(request: Request.Builder, token: String?) {
      if (token != null) {
        // header() replaces any existing Authorization value instead of adding a second one.
        request.header("Authorization", String.format("Bearer %s", token))
      }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
      val authType =
          resolveAnnotation(chain.request())
              ?: return chain.proceed(
                      chain.request()
              ) // calls without @Secured pass through unchanged
      // The when expression must cover every AccessLevel, so a new level needs a branch here.
      return when (authType.level) {
        AccessLevel.APPLICATION -> interceptApplication(chain)
        AccessLevel.USER -> interceptUser(chain)
      }
    }
  }

  init {
    val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

    // Interceptors run in the order added, so the connectivity check comes before the token
    // handling.
    val builder =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(ConnectivityInterceptor(context))
            .addInterceptor(AuthInterceptor(context))

    // Caller-supplied interceptors run after the auth interceptor and see the Authorization header
    // it set.
    for (interceptor in interceptors) {
      builder.addInterceptor(interceptor)
    }

    // Converter factories are tried in order; scalars is listed first so that String and primitive
    // bodies are not handled by Gson.
    retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(builder.build())
            .build()
  }

  companion object {
    /**
     * Held in the companion so that token refreshes are serialized across all clients and threads.
     */
    private val lock = Any()
  }
}
