/*
 * Implements Navigator by turning each navigation request into a screen launch. Most methods call
 * a static start or launch helper on an activity; goToPlayer delegates to OttPlayerLauncher, and
 * goToOnboarding starts SubscriptionActivity with an Intent it builds itself. The class holds no
 * state, so calls can come in any order, and each method only passes its arguments on. goToLogin,
 * goToDownloads and goToProfile do not open a screen of their own: all three open the subscription
 * page through SubscriptionLinks.
 */
package com.cyvobex.picardia

import android.content.Context
import android.content.Intent
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.LoginActivity
import com.cyvobex.picardia.ui.activities.MoreDetailsActivity
import com.cyvobex.picardia.ui.activities.MySubscriptionActivity
import com.cyvobex.picardia.ui.activities.ProfileActivity
import com.cyvobex.picardia.ui.activities.SplashActivity
import com.cyvobex.picardia.ui.activities.SubscriptionActivity
import com.cyvobex.picardia.ui.activities.UserAccountsActivity
import com.cyvobex.picardia.ui.activities.VideoViewActivity
import com.cyvobex.picardia.ui.activities.VideosSearchActivity
import com.cyvobex.picardia.util.SubscriptionLinks
import app.player.OttPlayerLauncher
import app.dialog2.Navigator

class ActivityNavigator : Navigator {
    override fun goToHome(context: Context) {
        HomeActivity.start(context)
    }

    /**
     * All six arguments go to launchPlayer in the same order, and startIndex is not checked
     * against the size of videos here.
     */
    override fun goToPlayer(context: Context, videos: List<Title>, startIndex: Int, autoPlay: Boolean, source: String?, playerConfig: PlayerConfig) {
        OttPlayerLauncher.launchPlayer(
            context, videos, startIndex, autoPlay, source,
            playerConfig
        )
    }

    override fun goToLogin(context: Context) {
        // Opens the subscription page, not LoginActivity. LoginActivity is reached through
        // goToSubscription instead.
        SubscriptionLinks.openSubscriptionPage(context)
    }

    override fun goToSubscription(context: Context) {
        LoginActivity.start(context)
    }

    override fun goToOnboarding(context: Context) {
        // Unlike the other methods, this builds the Intent directly, so no extras or flags are set
        // here.
        context.startActivity(Intent(context, SubscriptionActivity::class.java))
    }
    override fun goToSearch(context: Context) {
        VideosSearchActivity.launch(context)
    }

    override fun goToSettings(context: Context) {
        ProfileActivity.start(context)
    }

    /**
     * The types list is handed to MySubscriptionActivity as it is.
     */
    override fun goToCategories(context: Context, types: ArrayList<String>) {
        MySubscriptionActivity.start(context, types)
    }

    override fun goToVideoViewActivity(context: Context, content: Content, autoPlay: Boolean) {
        VideoViewActivity.launch(context, content, autoPlay)
    }

    override fun goToVideoDetail(context: Context, content: Content) {
        MoreDetailsActivity.start(context, content)
    }

    override fun goToDownloads(context: Context) {
        SubscriptionLinks.openSubscriptionPage(context)
    }

    override fun goToUserAccounts(context: Context, profilePicId: Int?) {
        UserAccountsActivity.start(context, profilePicId)
    }

    /**
     * start clears the task, so the splash starts fresh.
     */
    override fun goToSplash(context: Context) {
        SplashActivity.start(context)
    }

    override fun goToProfile(context: Context) {
        SubscriptionLinks.openSubscriptionPage(context)
    }
}
