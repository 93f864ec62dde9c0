/*
 * Decides where sign-in should lead, signing in with fixed guest credentials when there is no
 * current profile. After a successful guest sign-in, three side effects run in order: the profile
 * is flagged as a guest, the first account is selected and given a profile if it has none, and the
 * analytics user id is set. Any failure, including one thrown inside those side effects, yields
 * RETRY instead of an error.
 */
package com.cyvobex.ott.app_core.repository.impl

import timber.log.Timber

import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.SignInStatus as UserLoginDestination
import com.cyvobex.ott.app_core.repository.LoginDestinationRepository
import com.cyvobex.ott.app_core.repository.SignInUseCase
import io.reactivex.Single

class GuestLoginRepository(private val userLoginController: AuthRepository,
                           private val userInfoController: UserAccountManager,
                           private val appProfileController: ProfileController,
                           private val analyticsTracker: AnalyticsTracker,
                           private val signInUseCase: SignInUseCase,


) : LoginDestinationRepository {

    override fun getLoginDestination(): Single<UserLoginDestination> {
        return if (userLoginController.currentProfile() != null) {
            Single.just(UserLoginDestination.ALREADY_SIGNED_IN)
        } else {
            signInAsGuest()
        }
    }

    /**
     * An exception thrown in any doOnSuccess step turns into an error, which onErrorReturnItem
     * maps to RETRY.
     */
    private fun signInAsGuest(): Single<UserLoginDestination> {
        return signInUseCase.invoke(GUEST_USER_EMAIL, GUEST_USER_PASSWORD)
            .doOnSuccess {
                setUserAsGuest()
            }
            .doOnSuccess {
                selectGuestUserAccount()
            }
            .doOnSuccess {
                setAnalyticsUserId()
            }
            .map { UserLoginDestination.ALREADY_SIGNED_IN }
            .onErrorReturnItem(UserLoginDestination.RETRY)
    }

    private fun selectGuestUserAccount() {
        // first() throws when getAccounts() is empty, and the !! throws when the id is null;
        // either case ends in RETRY.
        var primaryAccount = userInfoController.getAccounts().first()
        // Selected first: setProfileId stores the profile on the selected account.
        userInfoController.selectAccount(primaryAccount.id!!)
        if (primaryAccount.profileId == null) {
            // Blocks the calling thread until observeAllProfiles emits, then takes the id of the
            // first profile.
            val primaryProfileId = appProfileController.observeAllProfiles().blockingFirst()?.first()?.id
            val selectedProfileId = primaryProfileId
            if (selectedProfileId != null) {
                appProfileController.setProfileId(selectedProfileId)
            }
        }
    }

    /**
     * Uses the auth repository's user id, or an empty string when it has none.
     */
    private fun setAnalyticsUserId() {
        analyticsTracker.setUserId(
            userLoginController.getUserId() ?: ""
        )
    }

    private fun setUserAsGuest() {
        Timber.i("update userData setting user as guest")
        val userProfile = userLoginController.currentProfile()
        userProfile?.isGuestUser = true
        userLoginController.saveProfile(userProfile, false)
    }

    companion object {
        private const val GUEST_USER_EMAIL = "guest@mail.example"
        private const val GUEST_USER_PASSWORD = "GUEST_PASSWORD_PLACEHOLDER"
    }
}
