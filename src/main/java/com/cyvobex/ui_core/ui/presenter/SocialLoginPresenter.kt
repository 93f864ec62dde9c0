/*
 * Links, unlinks and lists the Facebook social login for a DetailView. Each repository call runs
 * on the io scheduler and reports back on the Android main thread through an inner
 * ManagedSingleObserver. A finished unlink feeds into loadSocialProviders, so the view's provider
 * state is re-read after each unlink. Link and unlink failures both route to view.seekTo with
 * ResourceIds.socialAccountError and are logged with Timber.
 */
package com.cyvobex.ui_core.ui.presenter

import app.dialog2.ResourceIds
import com.cyvobex.ott.app_core.ActivityResultDelegate
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.model.status.ConfirmationStatus
import com.cyvobex.ott.app_core.model.AppExternalAuthUserData as ExternalAuthUser
import com.cyvobex.ott.app_core.model.AppSocialProvider as SocialProvider
import com.cyvobex.ui_core.ui.callbacks.DetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class SocialLoginPresenter(
    private val view: DetailView,
    private val userLoginController: AuthRepository,
    private val externalAuthManager: ActivityResultDelegate
) : BasePresenter() {

    /**
     * Builds the request body from the external user's provider type value and id. The call is
     * subscribed on io, so when linkFacebookAccount flatMaps into it, it stays off the main
     * thread.
     */
    private fun linkAccount(externalUser: ExternalAuthUser) =
            userLoginController.confirmedStatus(
                    with(externalUser) {
                        mapOf("provider_type" to type.value, "provider_key" to id)
                    }
            )
                    .subscribeOn(Schedulers.io())

    fun linkFacebookAccount() {
        // Every request starts with view.showLoading(), and every observer callback, success or
        // error, calls view.onCreate() first, so the two stay paired.
        view.showLoading()
        // The delegate's readiness picks the source: getEvents() when isReady() is true, otherwise
        // statusEvents. Either source's value is handed to linkAccount.
        val provider =
                if (externalAuthManager.isReady()) {
                    externalAuthManager.getEvents()
                } else {
                    externalAuthManager.statusEvents
                }
        provider
                .flatMap { linkAccount(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FacebookLinkObserver())
    }

    fun loadSocialProviders() {
        view.showLoading()
        userLoginController
                .fetchPlans()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SocialProvidersObserver())
    }

    fun unlinkFacebook() {
        view.showLoading()
        // The request carries only the provider type and no provider key, so the Facebook link is
        // named by type alone.
        val statement: Map<String, String> =
                mapOf("provider_type" to SocialProvider.ProviderType.FACEBOOK.value)
        userLoginController
                .checkAccount(statement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UnlinkObserver())
    }

    inner class FacebookLinkObserver : ManagedSingleObserver<ConfirmationStatus>() {
        override fun onSuccess(userConfirmation: ConfirmationStatus) {
            Timber.d("link onSuccess")
            view.onCreate()
            // A NOT_CONFIRMED result asks the user to confirm the link, while CONFIRMED shows the
            // plain link dialog.
            when (userConfirmation) {
                ConfirmationStatus.CONFIRMED -> view.showLinkDialog()
                ConfirmationStatus.NOT_CONFIRMED -> view.showLinkConfirmationDialog()
            }
        }

        override fun onError(e: Throwable) {
            view.onCreate()
            view.seekTo(ResourceIds.socialAccountError)
            Timber.e(e)
        }
    }

    inner class UnlinkObserver : ManagedSingleObserver<Boolean>() {
        /**
         * unlinked is only logged, not branched on.
         */
        override fun onSuccess(unlinked: Boolean) {
            Timber.d("unlink onSuccess = $unlinked")
            view.onCreate()
            // Providers are reloaded whether unlinked is true or false, which calls
            // view.showLoading() again.
            loadSocialProviders()
        }

        override fun onError(e: Throwable) {
            view.onCreate()
            view.seekTo(ResourceIds.socialAccountError)
            Timber.e(e)
        }
    }

    inner class SocialProvidersObserver : ManagedSingleObserver<List<SocialProvider>>() {
        override fun onSuccess(socialproviders: List<SocialProvider>) {
            Timber.d("start onSuccess")
            view.onCreate()
            // Only the first Facebook entry decides the result, and having no Facebook entry calls
            // showUnlinked.
            socialproviders
                    .filter { it.type == SocialProvider.ProviderType.FACEBOOK }
                    .let {
                        // The branches are checked in order, so emptiness is tested before first()
                        // is read. For example, a non-Facebook entry followed by an unconfirmed
                        // Facebook entry filters to one item, which goes to showDetail. A
                        // confirmed Facebook entry instead goes to hideDetail.
                        when {
                            it.isEmpty() -> view.showUnlinked()
                            it.first().confirmation == ConfirmationStatus.CONFIRMED ->
                                view.hideDetail(it.first())
                            else -> view.showDetail(it.first())
                        }
                    }
        }

        override fun onError(e: Throwable) {
            view.onCreate()
            // showError is called only when loading the providers fails.
            view.showError()
            Timber.e(e)
        }
    }
}
