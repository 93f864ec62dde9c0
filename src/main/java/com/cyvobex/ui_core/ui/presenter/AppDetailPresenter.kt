/*
 * Drives a detail screen for one Content item by turning view requests (favorite, rate, share,
 * trailer) into Rx chains that run on the io scheduler and report back to the PlayerView on the
 * main thread. Each chain's result goes to a private ManagedObserver subclass whose onSubscribe
 * puts the subscription into the inherited CompositeDisposable, so clear or dispose on the
 * presenter ends it. Share uses lambdas instead and adds its Disposable by hand. Play requests are
 * filtered first: content that is not accessible but has a reference goes to openAuxiliaryPackage,
 * and everything else falls back to VideoListPresenter. Building the presenter records a
 * ViewContentEvent.
 */
package com.cyvobex.ui_core.ui.presenter

import android.net.Uri
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.analytics.ShareContentEvent
import com.cyvobex.ott.app_core.analytics.ViewContentEvent
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ott.app_core.controller.ContentRatingController
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.cyvobex.ott.app_core.controller.ShareController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ui_core.ui.callbacks.PlayerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

open class AppDetailPresenter : VideoListPresenter {
    protected val detailView: PlayerView
    protected val userInfoController: UserAccountManager
    protected val appContent: Content
    private val appDownloadController: DownloadSyncController
    private val shareController: ShareController
    private val appVideoController: ContentRepository
    private val subscriptionController: SubscriptionManager
    private val rateController: ContentRatingController
    private val userLoginController: AuthRepository

    constructor(mView: PlayerView, mUserInfoController: UserAccountManager,
                mAppContent: Content, appDownloadController: DownloadSyncController,
                mShareController: ShareController, mAppVideoController: ContentRepository,
                subscriptionController: SubscriptionManager, mRateController: ContentRatingController,
                mUserLoginController: AuthRepository, appSettingsController: ConnectionSettingsController,
                analyticsTracker: AnalyticsTracker) : super(mView, appDownloadController, subscriptionController, appSettingsController, analyticsTracker) {
        this.detailView = mView
        this.userInfoController = mUserInfoController
        this.appContent = mAppContent
        this.appDownloadController = appDownloadController
        this.shareController = mShareController
        this.appVideoController = mAppVideoController
        this.subscriptionController = subscriptionController
        this.rateController = mRateController
        this.userLoginController = mUserLoginController
        // The view-content event fires once per presenter instance, as soon as it is constructed.
        analyticsTracker.trackEvent(ViewContentEvent(mAppContent))
    }

    fun isFavorite(): Boolean {
        // Reads the whole favorites id list synchronously on the calling thread and checks it for
        // this content's token, with no Rx chain involved.
        return userInfoController.getFavoriteIds().contains(appContent.token)
    }

    fun getRating(): Float {
        return rateController.getContentRating(appContent).toFloat()
    }

    fun loadTrailer(trailerId: String) {
        // The second argument is always false here, and TrailerObserver accepts the result only if
        // its count is exactly 1.
        appVideoController.getChannel(trailerId, false)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TrailerObserver())
    }

    open fun openAuxiliaryPackage(auxiliaryPackage: AuxiliaryPackage, videoId: String) {
        // Only package types 1, 2 and 3 open the titled item, and any other type is ignored with
        // no feedback to the caller.
        if (auxiliaryPackage.type == 2 || auxiliaryPackage.type == 3 || auxiliaryPackage.type == 1) {
            detailView.showTitledItem(auxiliaryPackage, videoId)
        }
    }

    open fun rate(rating: Float) {
        rateController.rateContent(appContent, rating.toDouble())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RateObserver(rating))
    }

    fun share() {
        // This chain uses lambdas rather than a ManagedObserver, so nothing adds its Disposable
        // automatically and the next steps must do it.
        val subscription: Disposable = shareController.createShareUri(appContent)

                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ uri -> handleUriLoaded(uri) }, { handleError(it) })
        // Registering the subscription lets clear or dispose cancel a share that is still running.
        addDisposable(subscription)
    }

    private fun handleUriLoaded(uri: Uri) {
        // The share event is tracked only after the URI arrives, so a failed share records
        // nothing.
        analyticsTracker.trackEvent(ShareContentEvent(appContent))
        detailView.showThumbnail(uri)
    }

    private fun handleError(t: Throwable) {
        Timber.e(t)
        // A share failure ends in onPlaybackEnded, while the observers below use onPlaybackStarted
        // for their errors.
        detailView.onPlaybackEnded()
    }

    fun removeFavorite() {
        // fromCallable defers removeFavorite until subscription, and subscribeOn moves that call
        // to the io scheduler. The observeOn placed earlier in the chain still delivers the result
        // on the main thread.
        Observable.fromCallable({ userInfoController.removeFavorite(appContent.token) }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(RemoveFavoriteObserver())
    }

    override fun playVideo(appVideo: DetailedTitle) {
        // Inaccessible content with a reference opens that package using the video's token.
        // Inaccessible content without one reaches the parent, which then loads plan details.
        if (!isContentAccessible(appVideo) && appVideo.reference != null) {
            openAuxiliaryPackage(appVideo.reference, appVideo.token)
        } else {
            super.playVideo(appVideo)
        }
    }


    override fun playContent(video: Title) {
        // Same routing as playVideo, but for a Title, so the parent's access-type switch runs only
        // when there is no reference to open.
        if (!isContentAccessible(video) && video.reference != null) {
            openAuxiliaryPackage(video.reference, video.token)
        } else {
            super.playContent(video)
        }
    }

    fun addFavorite() {
        Observable.fromCallable({ userInfoController.addFavorite(appContent.token) }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(AddFavoriteObserver())
    }

    /**
     * onNext hides the controls whatever the Boolean is, so a false result from addFavorite is
     * handled like true.
     */
    private inner class AddFavoriteObserver : ManagedObserver<Boolean>() {

        override fun onError(throwable: Throwable) {
            Timber.e(throwable)
            detailView.onPlaybackStarted()
        }

        override fun onNext(success: Boolean) {
            detailView.hideControls()
        }

    }

    private inner class TrailerObserver : ManagedObserver<com.cyvobex.ott.app_core.model.Content>() {

        override fun onError(e: Throwable) {
            Timber.e(e)
            detailView.onPlaybackStarted()
        }

        override fun onNext(video: com.cyvobex.ott.app_core.model.Content) {
            // Only a count of exactly 1 is accepted, and the item is then cast to DetailedTitle
            // before it is shown.
            if (video.count != 1) {
                throw RuntimeException("The content must be a video")
            } else {
                detailView.showSeason((video as DetailedTitle))
            }
        }
    }

    /**
     * Keeps the requested rating so it can be handed to the view after the controller answers.
     */
    private inner class RateObserver(private val rating: Float) : ManagedObserver<Boolean>() {

        override fun onError(e: Throwable) {
            Timber.e(e)
            detailView.onPlaybackStarted()
        }

        override fun onNext(success: Boolean) {
            // A successful rating such as 4.5f is passed unchanged to setPlaybackSpeed, and a
            // false result ends in onPlaybackStarted, just as an error does.
            if (success) {
                detailView.setPlaybackSpeed(rating)
            } else {
                detailView.onPlaybackStarted()
            }
        }
    }

    private inner class RemoveFavoriteObserver : ManagedObserver<Boolean>() {

        override fun onError(throwable: Throwable) {
            Timber.e(throwable)
            detailView.onPlaybackStarted()
        }

        override fun onNext(success: Boolean) {
            // As in AddFavoriteObserver, the Boolean is not checked.
            detailView.onPlaybackPaused()
        }

    }
}
