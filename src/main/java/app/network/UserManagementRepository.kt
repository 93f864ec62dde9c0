/*
 * Wraps the account HTTP endpoints declared in the private Retrofit interface at the bottom and
 * turns their replies into results for callers. Password change, signup, login and token check are
 * enqueued Call objects whose callbacks report through a UserManagementCallback, mapping transport
 * failures to -1002 or -1001 and HTTP statuses to small numeric error codes. Signup and login also
 * store the returned access and refresh tokens in the injected TokenStorage before reporting
 * success. Social-provider listing, linking and unlinking return RxJava Singles whose replies are
 * unwrapped by the extract helpers, which throw so the Single fails on an unsuccessful status or a
 * missing body.
 */
package app.network

import app.auth.callback.UserManagementCallback
import app.auth.error.UserManagementErrorBody
import app.auth.request.ChangePasswordBody
import app.auth.request.LinkProviderRequest
import app.auth.request.SigninBody
import app.auth.request.SignupBody
import app.auth.response.LoginResponse
import app.auth.response.SocialProvidersResponse
import app.security.access.AccessLevel
import app.security.access.Secured
import account.TokenStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyvobex.ott.mediation_layer.model.UserAccessToken
import com.cyvobex.ott.mediation_layer.model.UserManagementError
import com.cyvobex.boltplay.user.api.OfflineException
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import java.io.IOException

class UserManagementRepository(retrofit: Retrofit, private val oauthRepository: TokenStorage) {
    /**
     * Built once at construction, so every request below goes through this one proxy.
     */
    private val api: UserManagementApi = retrofit.create(UserManagementApi::class.java)

    companion object

    /**
     * Success reports an empty map; a 406 status becomes code 2 and every other failure status
     * becomes -1001, with no error body parsed here, unlike signup and login.
     */
    fun changePassword(oldPassword: String, newPassword: String, callback: UserManagementCallback) {
        api.changePasswordRequest(ChangePasswordBody(oldPassword, newPassword)).enqueue(object : Callback<Unit> {
            override fun onFailure(call: Call<Unit>, t: Throwable) {
                // Only an OfflineException gives -1002; any other throwable maps to -1001.
                val code = when (t) {
                    is OfflineException -> -1002
                    else -> -1001
                }
                callback.onError(UserManagementError(code))
            }

            override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
                if(response.isSuccessful) callback.onDataLoaded(mapOf())
                else {
                    val errorCode = when(response.code()) {
                        406-> 2
                        else -> -1001
                    }
                    callback.onError(UserManagementError(errorCode))
                }
            }
        })
    }

    /**
     * The Single emits the body list, or fails with the status code in its message when the status
     * is unsuccessful or the body is null.
     */
    fun getSocialProviders(): Single<List<SocialProvidersResponse>> {
        return api.getProvidersRequest().map {
            extractProviders(it)
        }
    }

    /**
     * Emits the server's confirmed value as parsed by extractConfirmed; see there for missing and
     * non-numeric values.
     */
    fun linkSocialProvider(providerData: Map<String, String>): Single<Int> {
        return api.linkProviderRequest(LinkProviderRequest(providerData)).map{
            extractConfirmed(it)
        }
    }

    fun createUser(userData: Map<String, Any>, deviceData: Map<String, String>, callback: UserManagementCallback) {
        api.createUserRequest(SignupBody(userData, deviceData)).enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, throwable: Throwable) {
                // Unlike the other callbacks, which test for OfflineException, this one maps any
                // IOException to -1002, so a socket timeout also reports as -1002.
                val code = when (throwable) {
                    is IOException -> -1002
                    else -> -1001
                }
                callback.onError(UserManagementError(code))
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                if (response.isSuccessful) {
                    // A null body or null token field becomes an empty string rather than skipping
                    // the save, so a 2xx reply with no body still calls saveUserAccessToken with
                    // an empty pair.
                    oauthRepository.saveUserAccessToken(UserAccessToken(response.body()?.accessToken() ?: "", response.body()?.refreshToken() ?: ""))
                    callback.onDataLoaded(response.body()?.userDetails() ?: mapOf())
                }
                else {

                    val errorBody = response.errorBody()
                    // Parsing consumes the error stream; a body that is not valid JSON yields
                    // null, and the error then carries only the mapped code.
                    val errorBodyObj = errorBody?.let { parseErrorBody(it) }

                    // Example: 409 gives code 1 and 420 gives 14; an unlisted status such as 500
                    // gives -1001 while still carrying any server errorCode and description.
                    val errorCode = when(response.code()) {
                        400 -> 2
                        409 -> 1
                        420 -> 14
                        else -> -1001
                    }
                    val errorObj = UserManagementError(errorCode, errorBodyObj?.errorCode, errorBodyObj?.errorDescription)
                    callback.onError(errorObj)
                }
            }
        })
    }

    /**
     * Follows the same flow as createUser, but with its own status table and with only
     * OfflineException treated as offline.
     */
    fun login(loginData: Map<String, String>, deviceData: Map<String, String>, callback: UserManagementCallback) {
        api.loginRequest(SigninBody(loginData, deviceData)).enqueue(object : Callback<LoginResponse> {
            override fun onFailure(call: Call<LoginResponse>, throwable: Throwable) {
                val code = when (throwable) {
                    is OfflineException -> -1002
                    else -> -1001
                }
                callback.onError(UserManagementError(code))
            }

            override fun onResponse(call: Call<LoginResponse>, response: Response<LoginResponse>) {
                if(response.isSuccessful) {
                    // As in createUser, the token is saved before the callback runs.
                    oauthRepository.saveUserAccessToken(UserAccessToken(response.body()?.accessToken() ?: "", response.body()?.refreshToken() ?: ""))
                    callback.onDataLoaded(response.body()?.userDetails() ?: mapOf())
                }  else {

                    val errorBody = response.errorBody()
                    val errorBodyObj = errorBody?.let { parseErrorBody(it) }

                    // Example: 423 becomes 13 and 403 becomes 12; 400, which createUser maps to 2,
                    // falls to -1001 here.
                    val errorCode = when(response.code()) {
                        403 -> 12
                        404 -> 3
                        420 -> 14
                        423 -> 13
                        else -> -1001
                    }
                    val errorObj = UserManagementError(errorCode, errorBodyObj?.errorCode, errorBodyObj?.errorDescription)
                    callback.onError(errorObj)
                }
            }
        })
    }

    fun unlinkSocialProvider(providerData: Map<String, String>): Single<Boolean> {
        return api.unlinkProvider(providerData).map{ extractUnlinked(it) }
    }

    /**
     * Any 2xx reports an empty map; every non-2xx status reports -1001 with no parsed error body,
     * so callers see no difference between failure statuses.
     */
    fun checkToken(callback: UserManagementCallback) {
        api.checkTokenRequest().enqueue(object : Callback<Void> {
            override fun onFailure(call: Call<Void>, throwable: Throwable) {
                val code = when (throwable) {
                    is OfflineException -> -1002
                    else -> -1001
                }
                callback.onError(UserManagementError(code))
            }

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                if (response.isSuccessful) {
                    callback.onDataLoaded(mapOf())
                } else {
                    callback.onError(UserManagementError(-1001))
                }
            }
        })
    }

    /**
     * Throwing inside Single.map turns into the Single's error, so subscribers receive it in
     * onError rather than as an emitted value.
     */
    private fun extractProviders(response: Response<List<SocialProvidersResponse>>) =
        if (response.isSuccessful.not() || response.body() == null) throw Exception("error code ${response.code()}")
        else response.body()

    /**
     * Example: a confirmed value of "3" gives 3, a missing key gives 0, and a value like "yes"
     * throws NumberFormatException, which also fails the Single.
     */
    private fun extractConfirmed(response: Response<Map<String, String>>): Int {
        val responseBody = response.body()

        return if (response.isSuccessful.not() || responseBody == null)
                    throw Exception("error code ${response.code()}")
                else responseBody["confirmed"]?.toInt() ?: 0
    }

    /**
     * Only a JSON boolean counts; a missing key, a null, or the string "true" gives false because
     * of the safe cast.
     */
    private fun extractUnlinked(response: Response<Map<String, Any>>): Boolean {
        if (response.isSuccessful.not() || response.body() == null)
            throw Exception("error code ${response.code()}")

        return response.body()
            ?.get("unlinked") as? Boolean ?: false
    }

    /**
     * A new Gson and TypeToken are built on each call; any read or parse exception is printed to
     * standard output and swallowed, returning null, and an empty body also makes Gson return
     * null.
     */
    private fun parseErrorBody(body: ResponseBody): UserManagementErrorBody? {
        val gson = Gson()
        val type = object : TypeToken<UserManagementErrorBody>() {}.type

        return try {
            gson.fromJson(body.string(), type)
        } catch (e: Exception){
            print(e.localizedMessage)
            null
        }
    }

    /**
     * Methods returning Call are driven by enqueue above, while those returning Single need an
     * RxJava call adapter on the supplied Retrofit; wrapping in Response keeps non-2xx replies as
     * emissions rather than errors, so the extract helpers can inspect the status.
     */
    private interface UserManagementApi {
        @Secured(level = AccessLevel.USER)
        @POST("user/change-password")
        fun changePasswordRequest(@Body body: ChangePasswordBody): Call<Unit>

        @Secured(level = AccessLevel.USER)
        @GET("user/providers")
        fun getProvidersRequest() : Single<Response<List<SocialProvidersResponse>>>

        @Secured(level = AccessLevel.USER)
        @POST("user/provider/link")
        fun linkProviderRequest(@Body body: LinkProviderRequest) : Single<Response<Map<String, String>>>

        /**
         * Marked APPLICATION like loginRequest, while every other endpoint here is USER level.
         */
        @Secured(level = AccessLevel.APPLICATION)
        @POST("user/create")
        fun createUserRequest(@Body body: SignupBody): Call<LoginResponse>

        @Secured(level = AccessLevel.APPLICATION)
        @POST("user/login")
        fun loginRequest(@Body body: SigninBody): Call<LoginResponse>

        @Secured(level = AccessLevel.USER)
        @POST("user/provider/unlink")
        fun unlinkProvider(@Body provider: Map<String, String>) : Single<Response<Map<String, Any>>>

        @Secured(level = AccessLevel.USER)
        @GET("user/check-token")
        fun checkTokenRequest(): Call<Void>
    }
}
