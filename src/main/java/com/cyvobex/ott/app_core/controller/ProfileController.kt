package com.cyvobex.ott.app_core.controller

import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ott.app_core.repository2.ContentDataSource

/**
 * The selected profile is stored as profileId on the account that UserAccountManager currently has
 * selected.
 */
class ProfileController(
    private val appConfigRepository: ContentDataSource,
    private val userInfoController: UserAccountManager
) {

    // region private API

    private fun fetchAllProfiles(): List<ChannelInfo> {
        return appConfigRepository.channels
    }

    private fun fetchProfile(profileId: String): ChannelInfo? {
        return appConfigRepository.getChannel(profileId)
    }

    // endregion private API

    // region public API

    fun ensureProfileSelected(): Boolean {

        // Returns true when the selected profile id matches a known profile. With exactly one
        // profile, that profile is selected and the method returns true. With zero or several
        // profiles and no valid selection, it returns false.
        val selectedProfileId = getProfileId()
        val appProfiles = appConfigRepository.channels
        val profilesSize = appProfiles.size
        val selectedProfile = appProfiles.find { it.id == selectedProfileId }

        if (selectedProfile != null) {
            // if the current selection is valid, return true
            return true
        }

        return when (profilesSize) {
            1 -> {
                // if the current selection is NOT valid (i.e. unknown), automatically
                // select the single one and return true

                val id = appConfigRepository.channels[0].id
                // If no account is selected, this call stores nothing, yet the branch still
                // returns true.
                setProfileId(id)
                true
            }

            else -> {
                // with several profiles, don't pick a default
                false
            }
        }
    }

    /**
     * Observe all available profiles
     * @return all available profiles
     */
    fun observeAllProfiles(): io.reactivex.Observable<List<ChannelInfo>> {
        return io.reactivex.Observable.fromCallable(::fetchAllProfiles)
    }

    fun observeProfile(profileId: String): io.reactivex.Observable<ChannelInfo> {
        return io.reactivex.Maybe.fromCallable<ChannelInfo> { fetchProfile(profileId) }.toObservable()
    }

    /**
     * Returns null when no account is selected or the selected account has no profile.
     */
    fun getProfileId(): String? {

        val selectedAccount = userInfoController.getSelectedAccount()

        return selectedAccount?.profileId
    }

    fun setProfileId(profileId: String) {

        val selectedAccount = userInfoController.getSelectedAccount()

        // With no selected account, the id is silently dropped.
        selectedAccount?.let {
            it.profileId = profileId
            userInfoController.updateAccount(it)
        }
    }

    // endregion public API
}
