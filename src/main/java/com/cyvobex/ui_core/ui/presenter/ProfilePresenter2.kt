package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ott.app_core.util.TopicManager
import com.cyvobex.ui_core.ui.callbacks.EpisodeListView

import timber.log.Timber

/**
 * Presentation business logic for choosing the active profile.
 *
 * Selecting a profile also moves the topic subscriptions from the loaded profiles to it.
 */
class ProfilePresenter2(private val mProfileView: EpisodeListView,
                        private val mAppProfileController: ProfileController,
                        private val mAppLogsController: ContentLogController) : BasePresenter() {

    /**
     * Set only by a non-empty load. Until then, selecting a profile unsubscribes from no topics.
     */
    private var profiles: List<ChannelInfo>? = null

    /**
     * Select profile and subscribe
     * @param chosenProfile the chosen profile
     */
    fun selectProfile(chosenProfile: ChannelInfo?) {
        if (chosenProfile == null) {
            return
        }
        // Choosing the already active profile leaves the topic subscriptions untouched and only
        // shows the empty state.
        if (mAppProfileController.getProfileId() != null && mAppProfileController.getProfileId() == chosenProfile.id) {
            //same profile selected
            mProfileView.showEmptyState()
            return
        }
        val chosenId = chosenProfile.id
        // The new id is stored before the topic and user property calls below run.
        mAppProfileController.setProfileId(chosenId)

        //unsubscribe from the topics of the loaded profiles
        profiles?.let {
            // The chosen profile is among the loaded ones, so its topic is unsubscribed here and
            // subscribed again just after.
            for (profile in it) {
                TopicManager.unsubscribe(profile.id)
            }
        }

        //subscribe to the chosen profile's topic
        TopicManager.subscribe(chosenProfile.id)

        mAppLogsController.setFirebaseUserProperties()

        mProfileView.showEmptyState()
    }

    /**
     * Loads all profiles and shows them
     */
    fun loadProfiles() {
        mAppProfileController.observeAllProfiles()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(ProfileCallback())
    }

    /**
     * Shows the loaded profiles with the stored profile selected, if any
     */
    inner class ProfileCallback : ManagedObserver<List<ChannelInfo>>() {
        override fun onNext(profiles: List<ChannelInfo>) {
            // An empty result shows nothing and keeps the previously loaded profiles.
            if (!profiles.isEmpty()) {
                val selectedKey = mAppProfileController.getProfileId()
                this@ProfilePresenter2.profiles = profiles
                if (selectedKey == null) {
                    mProfileView.showPage(profiles, -1)
                    return
                }
                // The first profile with the stored id is selected. -1 marks no selection, both
                // here and below.
                for (i in profiles.indices) {
                    if (selectedKey == profiles[i].id) {
                        //the stored id matches this profile
                        mProfileView.showPage(profiles, i)
                        return
                    }
                }
                //the stored id matches no profile
                mProfileView.showPage(profiles, -1)
            }
        }

        override fun onError(e: Throwable) {
            Timber.e(e)
        }
    }
}
