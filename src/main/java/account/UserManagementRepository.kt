/*
 * Forwards account actions to the network-layer user management client. Password change, sign-in,
 * sign-up and log-out report through a UserManagementCallback. Listing, linking and unlinking
 * social providers instead return RxJava Single values, which the caller must subscribe to.
 */
package account

import app.auth.callback.UserManagementCallback
import app.auth.response.SocialProvidersResponse
import io.reactivex.Single

class UserManagementRepository(private val userManagementApi: app.network.UserManagementRepository) {
    fun changePassword(oldPassword: String, newPassword: String, callback: UserManagementCallback) {
        userManagementApi.changePassword(oldPassword, newPassword, callback)
    }

    fun getProfiles(): Single<List<SocialProvidersResponse>> {
        return userManagementApi.getSocialProviders()
    }

    fun linkProviderAccount(providerData: Map<String, String>): Single<Int> {
        return userManagementApi.linkSocialProvider(providerData)
    }

    /**
     * Builds two maps for login: the credentials under email and password, and the device data
     * with device_type fixed to android.
     */
    fun signIn(
        email: String,
        password: String,
        deviceId: String,
        firebaseToken: String,
        callback: UserManagementCallback
    ) {
        userManagementApi.login(
            mapOf<String, String>(
                "email" to email,
                "password" to password
            ),
            mapOf<String, String>(
                "device_id" to deviceId,
                "device_token" to firebaseToken,
                "device_type" to "android"
            ),
            callback
        )
    }

    /**
     * Unlike signIn, this takes both maps ready-made and adds no keys to them.
     */
    fun signUp(
        userData: Map<String, Any>,
        deviceData: Map<String, String>,
        callback: UserManagementCallback
    ) {
        userManagementApi.createUser(userData, deviceData, callback)
    }

    fun unlinkProviderAccount(providerData: Map<String, String>): Single<Boolean> {
        return userManagementApi.unlinkSocialProvider(providerData)
    }

    /**
     * Delegates to checkToken on the client, reporting through the given callback.
     */
    fun logOut(callback: UserManagementCallback) {
        userManagementApi.checkToken(callback)
    }

    companion object
}
