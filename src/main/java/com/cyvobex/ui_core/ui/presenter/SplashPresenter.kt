/*
 * Runs a splash screen's startup. startFlow chains app config loading, an optional daily token
 * check, and an optional plan reload with subscription refresh into one observable, and turns each
 * failure into an error code that picks a view reaction. When the chain succeeds, checkLoginState
 * asks where to go next. A signed-in user with a profile then has the launch intent checked for a
 * dynamic link, falling back to notification extras (video_id or link). Any video id found is
 * fetched and handed to the view. Work runs on the io scheduler with results observed on the
 * Android main thread, and Single subscriptions are registered through addDisposable.
 */
package com.cyvobex.ui_core.ui.presenter

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import app.base.data.notification.NotificationResult
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.ContentLogController
import com.cyvobex.ott.app_core.controller.ContentRepository
import com.cyvobex.ott.app_core.controller.ExpiryTracker
import com.cyvobex.ott.app_core.controller.FirestoreConfigSync
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.controller.ShareController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.exception.ExpiredVersionException
import com.cyvobex.ott.app_core.model.AuthenticationException
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SignInStatus
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.repository.LoginDestinationRepository
import com.cyvobex.ott.app_core.util.AppConfig
import com.cyvobex.ui_core.ui.exceptions.CustomException
import com.cyvobex.ui_core.ui.exceptions.ErrorCode as PresenterException
import com.cyvobex.ui_core.ui.callbacks.DownloadView
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * mIntent may be null; checkLaunchIntent and checkNotification both treat a null intent as having
 * no deep link and no extras.
 */
open class SplashPresenter(
    protected val mSplashView: DownloadView,
    protected val mIntent: Intent?,
    private val mAppVideoController: ContentRepository,
    private val mSubscriptionController: SubscriptionManager,
    protected val mDataRefreshController: ExpiryTracker,
    private val mUserLoginController: AuthRepository,
    protected val mAppLogsController: ContentLogController,
    private val mUserInfoController: UserAccountManager,
    private val mAppConfigManager: AppConfig,
    private val mAppProfileController: ProfileController,
    private val mDataInitializerController: FirestoreConfigSync,
    protected val mShareController: ShareController,
    private val getUserLoginStateUseCase: LoginDestinationRepository
) : BasePresenter() {

    /**
     * Returns false at once when there is no selected account or its profileId is empty. Otherwise
     * it is true if ensureProfileSelected reports true, or if a fresh read of the selected account
     * still has a non-empty profileId; the re-read is needed because ensureProfileSelected may
     * change the selection.
     */
    private fun hasValidProfile(): Boolean {
        val account = mUserInfoController.getSelectedAccount()
        if (account == null || TextUtils.isEmpty(account.profileId)) {
            return false
        }

        return mAppProfileController.ensureProfileSelected() ||
                !TextUtils.isEmpty(mUserInfoController.getSelectedAccount()?.profileId)
    }

    /**
     * Maps the login destination to a view action; any status not listed here is ignored and
     * leaves the splash screen as it is.
     */
    private fun handleLoginState(status: SignInStatus) {
        when (status) {
            SignInStatus.ALREADY_SIGNED_IN -> navigateNext()
            SignInStatus.NOT_SIGNED_IN -> mSplashView.onDownloadComplete()
            SignInStatus.RETRY -> {
                mSplashView.pauseDownloads()
                mSplashView.showOverlay()
            }

            SignInStatus.LOG_OUT -> {
                mSplashView.pauseDownloads()
                mSplashView.hideOverlay()
            }

            else -> {}
        }
    }

    /**
     * Deep links and notifications are only looked at once a valid profile exists; without one the
     * view is asked to clear its downloads instead.
     */
    private fun navigateNext() {
        if (hasValidProfile()) {
            checkLaunchIntent()
        } else {
            mSplashView.clearDownloads()
        }
    }


    /**
     * A missing current profile is handled like NOT_SIGNED_IN, through onDownloadComplete.
     * Otherwise the content is fetched with getChannel(videoId, true) and each emitted Content is
     * passed to addDownload. A fetch error falls back to onDownloadStart, the same call used when
     * no deep link is present.
     */
    open fun playVideo(videoId: String) {
        val profile = mUserLoginController.currentProfile()
        if (profile == null) {
            mSplashView.onDownloadComplete()
        } else {
            val singleSource = mAppVideoController
                .getChannel(videoId, true)

            singleSource
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ManagedObserver<Content>() {
                    override fun onError(e: Throwable) {
                        mSplashView.onDownloadStart()
                        timber.log.Timber.e(e)
                    }

                    override fun onNext(appVideo: Content) {
                        mSplashView.addDownload(appVideo)
                    }
                })
        }
    }

    /**
     * Any error from the destination lookup gets the same pauseDownloads plus showOverlay reaction
     * as a RETRY status.
     */
    open fun checkLoginState() {
        getUserLoginStateUseCase.getLoginDestination()
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(object : ManagedSingleObserver<SignInStatus>() {
                override fun onSuccess(t: SignInStatus) {
                    handleLoginState(t)
                }

                override fun onError(e: Throwable) {
                    mSplashView.pauseDownloads()
                    mSplashView.showOverlay()
                }
            })
    }

    /**
     * The stages are added conditionally, so the chain is initApp alone, initApp then
     * validateUserToken, initApp then plans then refreshUserPlan, or all four. If initApp emits
     * false and the token step is skipped, the plans step turns that false into a
     * VALIDATE_TOKEN_FAILURE error rather than INIT_APP_FAILURE.
     */
    open fun startFlow() {
        var observable: Observable<*> = initApp() // First
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // The token check only runs when the daily marker is stale and a user id exists.
        // validateUserToken calls markNow on success, so a later launch on the same cycle skips
        // this step.
        if (mDataRefreshController.isStaleDaily() && mUserLoginController.userId != null) {
            observable = (observable as Observable<Boolean>).flatMap(Function { result: Boolean ->
                if (result) validateUserToken()
                else Observable.error<Boolean>(
                    CustomException(PresenterException.INIT_APP_FAILURE)
                )
            } // Second
            )
        }
        // Runs only when the global refresh marker has expired. The plan list emitted by
        // getAllPlans3 is discarded, and refreshUserPlan's Boolean becomes the chain's last value.
        if (mDataRefreshController.isGlobalExpired()) {
            observable = (observable as Observable<Boolean>).flatMap(Function { result: Boolean ->
                if (result) getAllPlans3()
                else Observable.error<List<SubscriptionPlan>>(
                    CustomException(PresenterException.VALIDATE_TOKEN_FAILURE)
                )
            }
            ) // Third
                .flatMap(Function { result: List<SubscriptionPlan> -> refreshUserPlan() }) // Fourth
        }

        (observable as Observable<Any>)
            .subscribe(object : ManagedObserver<Any>() {
                // The emitted value must be a non-null Boolean or the cast throws. Both true and
                // false lead to checkLoginState, so only an error stops navigation.
                override fun onNext(o: Any) {
                    onBooleanResult((o as Boolean?)!!)
                }

                fun onBooleanResult(result: Boolean) {
                    checkLoginState()
                }

                // Plan reload and plan refresh failures still continue to checkLoginState, so
                // these steps never block startup. An expired version cancels the flow, token
                // expiry or update failure resume downloads, and every other error, including
                // non-CustomException ones, shows the overlay.
                override fun onError(e: Throwable) {
                    if (e is CustomException) {
                        val error = e.error
                        if (error == PresenterException.EXPIRED_VERSION) {
                            mSplashView.onDownloadCancel()
                        } else if (error == PresenterException.USER_TOKEN_EXPIRED) {
                            mSplashView.resumeDownloads()
                        } else if (error == PresenterException.UPDATE_TOKEN_FAILURE) {
                            mSplashView.resumeDownloads()
                        } else if (error == PresenterException.VALIDATE_TOKEN_FAILURE) {
                            mSplashView.showOverlay()
                        } else if (error == PresenterException.RELOAD_PLANS_FAILURE) {
                            checkLoginState()
                        } else if (error == PresenterException.REFRESH_USER_PLAN_FAILURE) {
                            checkLoginState()
                        } else {
                            mSplashView.showOverlay()
                        }
                    } else {
                        mSplashView.showOverlay()
                    }
                }
            })
    }


    /**
     * flags is null when there is no intent and non-zero when the activity was launched from
     * history. For example, an intent carrying FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY yields a
     * non-zero mask and goes straight to onDownloadStart, so a stale deep link is not replayed.
     */
    protected fun checkLaunchIntent() {
        val flags = if (mIntent == null) null else mIntent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
        if (flags != null && flags == 0) {
            val single = Single.create(
                SingleOnSubscribe { emitter: SingleEmitter<String> ->
                    if (mIntent == null) {
                        emitter.onError(Throwable("intent is null"))
                        return@SingleOnSubscribe
                    }

                    var uri: Uri? = null
                    try {
                        // Tasks.await blocks and throws when called on the main thread, so this
                        // block depends on the subscribeOn(Schedulers.io()) below. Any exception
                        // from resolving the link ends the Single with an error.
                        val task = FirebaseDynamicLinks.getInstance().getDynamicLink(mIntent)
                        val result = Tasks.await(task)
                        if (result != null) {
                            uri = result.link
                        }
                    } catch (exception: Exception) {
                        emitter.onError(Throwable("checkDeepLink failed"))
                        return@SingleOnSubscribe
                    }

                    // uri stays null when the intent carries no dynamic link. Whatever
                    // toShareMessage returns for it decides whether a video id was found.
                    val videoId = mShareController.toShareMessage(uri)
                    if (videoId != null) {
                        emitter.onSuccess(videoId)
                    } else {
                        emitter.onError(Throwable("video id is null"))
                    }
                })

            val disposable = single
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { videoId: String ->
                    timber.log.Timber.d("check deepLink got videoId = $videoId")
                    playVideo(videoId)
                }, Consumer { t: Throwable ->
                    timber.log.Timber.e(t)
                    // Every failure here, whether no intent, a failed lookup or no id, falls back
                    // to checking notification extras.
                    checkNotification()
                })


            addDisposable(disposable)
        } else {
            mSplashView.onDownloadStart()
        }
    }

    /**
     * The video_id extra wins over link. A link is first resolved as a dynamic link, and if that
     * gives no id but the link is a valid URL, the URL itself is the result. For example, extras
     * with only link set to a plain web URL produce UrlResult, and the view gets it through
     * setDownloadPath.
     */
    protected fun checkNotification() {
        val disposable =
            Single.create(SingleOnSubscribe<NotificationResult> { emitter: SingleEmitter<NotificationResult> ->
                val bundle = if (mIntent == null) null else mIntent.extras
                val videoId = if (bundle == null) null else bundle.getString("video_id", null)
                val link = if (bundle == null) null else bundle.getString("link", null)

                if (videoId != null) {
                    emitter.onSuccess(NotificationResult.VideoIdResult(videoId))
                } else if (link != null) {
                    var uri: Uri? = null
                    try {
                        val task = FirebaseDynamicLinks.getInstance().getDynamicLink(Uri.parse(link))
                        val result = Tasks.await(task)
                        if (result != null) {
                            uri = result.link
                        }
                    } catch (exception: Exception) {
                        emitter.onError(Throwable("checkNotification failed"))
                        return@SingleOnSubscribe
                    }

                    val id = mShareController.toShareMessage(uri)
                    if (id != null) {
                        emitter.onSuccess(NotificationResult.VideoIdResult(id))
                    } else if (URLUtil.isValidUrl(link)) {
                        emitter.onSuccess(NotificationResult.UrlResult(link))
                    } else {
                        // A link that resolves to no id and is not a valid URL ends with an error,
                        // which leads to onDownloadStart below.
                        emitter.onError(Throwable("checkNotification failed"))
                    }
                } else {
                    emitter.onError(Throwable("both link and videoId null"))
                }
            })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { notification: NotificationResult ->
                    timber.log.Timber.d("check notification result = $notification")
                    if (notification is NotificationResult.VideoIdResult) {
                        playVideo(notification.videoId)
                    } else if (notification is NotificationResult.UrlResult) {
                        mSplashView.setDownloadPath(notification.url)
                    }
                }, Consumer { error: Throwable ->
                    timber.log.Timber.e(error)
                    // Neither a deep link nor a notification produced anything, so the view is
                    // told to proceed normally.
                    mSplashView.onDownloadStart()
                })


        addDisposable(disposable)
    }

    /**
     * The version string shown is the config's title value.
     */
    fun getAppVersion(): String {
        return mAppConfigManager.title
    }

    /**
     * Every failure of the config load is rewritten: ExpiredVersionException becomes
     * EXPIRED_VERSION and anything else becomes INIT_APP_FAILURE, so startFlow only ever sees
     * CustomException from this step.
     */
    protected fun initApp(): Observable<Boolean> { // First
        return mDataInitializerController.loadAppConfig(mAppConfigManager.getCurrentVersionCode())
            .onErrorResumeNext(Function { error: Throwable ->
                if (error is ExpiredVersionException) {
                    Observable.error<Boolean>(
                        CustomException(PresenterException.EXPIRED_VERSION)
                    )
                } else {
                    Observable.error<Boolean>(
                        CustomException(PresenterException.INIT_APP_FAILURE)
                    )
                }
            })
    }

    /**
     * markNow is only called when validation emits true, so a false result leaves the daily marker
     * stale and the check runs again on the next start. Only AuthenticationException with
     * USER_TOKEN_EXPIRED maps to USER_TOKEN_EXPIRED; every other error becomes
     * VALIDATE_TOKEN_FAILURE.
     */
    protected fun validateUserToken(): Observable<Boolean> {
        return mUserLoginController.validateTokenSingle()
            .doOnNext(Consumer { success: Boolean ->
                if (success) mDataRefreshController.markNow()
            })
            .onErrorResumeNext(Function { error: Throwable ->
                val returnedException: Throwable
                if (error is AuthenticationException &&
                    error.errorCode == AuthenticationException.ErrorCode.USER_TOKEN_EXPIRED
                ) {
                    returnedException = CustomException(PresenterException.USER_TOKEN_EXPIRED)
                } else {
                    returnedException = CustomException(PresenterException.VALIDATE_TOKEN_FAILURE)
                }

                Observable.error<Boolean>(returnedException)
            })
    }

    /**
     * Any error becomes REFRESH_USER_PLAN_FAILURE, which startFlow treats as non-fatal and follows
     * with checkLoginState.
     */
    protected fun refreshUserPlan(): Observable<Boolean> {
        // setFirebaseUserProperties runs for each emitted result, whether it is true or false.
        return mSubscriptionController.observeSubscription()
            .doOnNext(Consumer { result: Boolean ->
                mAppLogsController.setFirebaseUserProperties()
            })
            .onErrorResumeNext(Function { error: Throwable ->
                Observable.error<Boolean>(
                    CustomException(PresenterException.REFRESH_USER_PLAN_FAILURE)
                )
            })
    }

    /**
     * markCleared runs on both success and failure, so a failed plan reload still resets the
     * global marker and is not retried until it expires again. Errors become RELOAD_PLANS_FAILURE,
     * which startFlow also treats as non-fatal.
     */
    protected fun getAllPlans3(): Observable<List<SubscriptionPlan>> {
        return mSubscriptionController.getAllPlans(true)
            .doOnNext(Consumer { plans: List<SubscriptionPlan> -> mDataRefreshController.markCleared() })
            .onErrorResumeNext(Function { error: Throwable ->
                mDataRefreshController.markCleared()
                Observable.error<List<SubscriptionPlan>>(
                    CustomException(PresenterException.RELOAD_PLANS_FAILURE)
                )
            })
    }
}
