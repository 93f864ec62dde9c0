/*
 * Starts two independent streams, one of menu items and one of profiles, with no order between
 * them. Each emission of the profile list reads the stored profile id and, if one is set, follows
 * that profile's details. Those details are shown together with the selected account's name and
 * color.
 */
package com.cyvobex.ui_core.ui.presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.graphics.Color
import com.cyvobex.ott.app_core.controller.ConfigCache
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ui_core.ui.callbacks.SearchView2

open class ProfilePresenter(
    private val mView: SearchView2,
    private val mAppDataController: ConfigCache,
    private val mAppProfileController: ProfileController,
    private val mUserInfoController: UserAccountManager
) : BasePresenter() {

    fun loadProfiles() {
        mAppDataController.getAllItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MenuItemsObserver())
        mAppProfileController.observeAllProfiles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActiveProfileObserver())
    }


    private inner class MenuItemsObserver : ManagedObserver<List<NavItem>>() {

        override fun onError(e: Throwable) {
            // e.message can be null; it is passed to the view unchanged.
            mView.showQuery(e.message)
        }

        override fun onNext(menuItems: List<NavItem>) {
            mView.showResults(menuItems)
        }
    }

    private inner class ActiveProfileObserver : ManagedObserver<List<ChannelInfo>>() {
        override fun onNext(profiles: List<ChannelInfo>) {
            // A null id means no detail stream is started for this emission.
            val selectedProfileId = mAppProfileController.getProfileId()
            selectedProfileId?.let { mAppProfileController.observeProfile(it) }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ProfileDetailObserver())
        }

        /**
         * Errors are ignored and leave the view unchanged.
         */
        override fun onError(e: Throwable) {}

        private inner class ProfileDetailObserver : ManagedObserver<ChannelInfo>() {
            override fun onError(e: Throwable) {}
            /**
             * The account is read on each emission, so an account change shows up with the next
             * profile update.
             */
            override fun onNext(profile: ChannelInfo) {
                val account = mUserInfoController.getSelectedAccount()
                // Gray is used whenever the lookup gives null, for example for a color with no
                // entry in colors.
                val color = mUserInfoController.colors[account?.color] ?: Color.GRAY
                mView.onResultClicked(profile, color, account?.name)
            }
        }
    }
}
