/*
 * Supplies the current profile to a card that has no value yet. It takes the first list of all
 * profiles, picks the one whose id matches the controller's profile id, then stores it and renders
 * it on the view. The lookup runs on the io scheduler, and the result is delivered on the main
 * thread.
 */
package com.cyvobex.ui_core.ui.holder.profileselection

import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ui_core.ui.cards.BaseCard
import com.cyvobex.ui_core.ui.cards.CardView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ProfileSelectionPresenter(val view: CardView<ChannelInfo>, val appProfileController: ProfileController): BaseCard<ChannelInfo>(view) {

    override fun onValueMissing() {
        // firstOrError turns the stream into a single, so a stream that completes without emitting
        // ends in onError.
        appProfileController.observeAllProfiles()
                .firstOrError()
                .map { profiles ->
                    val profileId = appProfileController.getProfileId()
                    // When no profile has that id, the exception sends the flow to onError rather
                    // than onSuccess. If ids repeat, find keeps the first match.
                    profiles.find { it.id == profileId } ?: throw Exception("couldn't get profile of id $profileId")
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ManagedSingleObserver<ChannelInfo>() {
                    override fun onSuccess(profile: ChannelInfo) {
                        view.onUnbind()
                        setPendingValue(profile)
                        view.render(profile)
                    }

                    override fun onError(e: Throwable) {
                        view.onUnbind()
                    }
                })
    }

}
