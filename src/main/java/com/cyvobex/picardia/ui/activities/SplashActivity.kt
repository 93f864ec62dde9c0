/*
 * Builds every dependency of the splash presenter from the AppController singleton and installs
 * it. initPresenter first creates a PlansFirstSignInUseCase from the auth, download and firestore
 * managers, the API service, a Firebase third-party authenticator and the analytics tracker. It
 * then wraps that in a GuestLoginRepository, and passes the repository with ten other
 * AppController members into SplashPresenter before calling setPresenter. clearDownloads is
 * overridden to go home and finish.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import app.dialog2.AppProviders
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.auth.firebase.FirebaseThirdPartyAuthenticator
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.repository.impl.GuestLoginRepository
import com.cyvobex.picardia.signin.PlansFirstSignInUseCase as SignInUseCase
import com.cyvobex.ui_core.ui.activity.SplashActivity2
import com.cyvobex.ui_core.ui.presenter.SplashPresenter

class SplashActivity : SplashActivity2() {

    companion object {
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, SplashActivity::class.java)
            // NEW_TASK together with CLEAR_TASK finishes every activity in the existing task and
            // makes the splash the root of a fresh one. It also lets callers start it from a
            // non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        fun start(context: Context) {
            context.startActivity(createIntent(context))
        }
    }

    override fun initPresenter() {
        val appController = AppController.getInstance()
        val userLoginController = appController.authManager
        val subscriptionController = appController.downloadManager
        val dataInitializerController = appController.firestoreManager
        val externalAuthRepository = appController.apiService
        val thirdPartyTokenSource =
            FirebaseThirdPartyAuthenticator()
        val tracker = AnalyticsTracker.getInstance()
        val signInUseCase = SignInUseCase(
            userLoginController,
            subscriptionController,
            dataInitializerController,
            externalAuthRepository,
            thirdPartyTokenSource,
            tracker
        )
        val guestLoginRepository = GuestLoginRepository(
            userLoginController = appController.authManager,
            userInfoController = appController.accountManager,
            appProfileController = appController.eventSender,
            analyticsTracker = AnalyticsTracker.getInstance(),
            signInUseCase = signInUseCase
        )

        // Named and positional arguments are mixed here. Each unnamed argument must stay at its
        // declared parameter position, so reordering these lines can fail to compile or pass the
        // wrong controller.
        val presenter = SplashPresenter(
            this,
            intent,
            mAppVideoController = appController.syncRepository,
            appController.downloadManager,
            mDataRefreshController = appController.userSettingsStorage,
            appController.authManager,
            mAppLogsController = appController.analytics,
            mUserInfoController = appController.accountManager,
            mAppConfigManager = appController.config,
            mAppProfileController = appController.eventSender,
            mDataInitializerController = appController.firestoreManager,
            mShareController = appController.accountStore,
            getUserLoginStateUseCase = guestLoginRepository
        )

        setPresenter(presenter)
    }

    override fun clearDownloads() {
        AppProviders.navigator.goToHome(this)
        // Finishing after navigating means back from home does not return to the splash.
        finish()
    }
}
