/*
 * Implements the cast contract on top of the Google Cast framework's shared context. On
 * construction it subscribes to session and cast-state events and passes them on to registered
 * listeners. Loading works out a start position, fetches media info on an IO thread, and loads it
 * on the main thread through the session's remote media client. That client gets this object as
 * its callback, and the next status update opens the expanded controls activity and unregisters
 * the callback. A failure to get the shared context is caught and becomes either false or a logged
 * error.
 */
package com.cyvobex.ott.player2.cast

import android.content.Context
import android.content.Intent
import app.player.state.OttPlayerContent
import app.ui.util.addSessionListener
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.cyvobex.ott.app_core.controller.UserAccountManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Realizes [CastController] using Google Cast APIs.
 */
class CastSessionController(
    private val context: Context,
    private val userInfoController: UserAccountManager,
    private val mediaInfoProvider: MediaInfoProvider,
    private val expandedControlsActivity: Class<out ExpandedControllerActivity>
) : RemoteMediaClient.Callback(),
    CastController {

    /**
     * This list is read on each notification, so listeners added after init still receive later
     * events.
     */
    private val castListeners = mutableListOf<CastStateListener>()
    /**
     * Set on each successful media-info emission, and used to unregister the callback once a
     * status update arrives.
     */
    private var remoteMediaClient: RemoteMediaClient? = null

    init {
        registerListeners()
    }

    private fun notifySessionStarted() = castListeners.forEach {
        it.onSessionStarted()
    }

    private fun notifyAvailabilityChanged(castState: Int) {
        // Every state other than no devices counts as available, including states where no session
        // is connected.
        val available = castState != CastState.NO_DEVICES_AVAILABLE
        castListeners.forEach { it.onDeviceAvailabilityChanged(available) }
    }

    override fun loadMedia(appVideo: OttPlayerContent, startPosition: Long): Single<Boolean> {
        val castContext = try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            return Single.just(false)
        }

        // Without a current session, the Single emits false and no media info is requested.
        val cast = castContext.sessionManager.currentCastSession ?: return Single.just(false)

        val fromStart = resolveStartPosition(appVideo, startPosition)

        val loadOptions = MediaLoadOptions.Builder()
            .setAutoplay(true)
            .setPlayPosition(fromStart)
            .build()

        // Emits true once load has been called, not when the receiver finishes loading; errors
        // from fetching media info are passed on as errors.
        return Single.create { emitter ->
            mediaInfoProvider.provideCastMediaInfo(appVideo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { castMediaInfo ->
                        remoteMediaClient = cast.remoteMediaClient?.apply {
                            // Registering this object routes the client's status updates to
                            // onStatusUpdated.
                            registerCallback(this@CastSessionController)
                        }
                        remoteMediaClient?.load(castMediaInfo, loadOptions)
                        if (!emitter.isDisposed) emitter.onSuccess(true)
                    },
                    { e ->
                        if (!emitter.isDisposed) emitter.onError(e)
                    }
                )
        }
    }

    override fun isCastAvailable(): Boolean = try {
        CastContext.getSharedInstance(context).castState != CastState.NO_DEVICES_AVAILABLE
    } catch (e: Exception) {
        Timber.e(e)
        false
    }

    override fun addCastListener(listener: CastStateListener) {
        castListeners.add(listener)
    }

    /** Opens the expanded controller and stops listening to the media client. */
    override fun onStatusUpdated() {
        super.onStatusUpdated()
        // After the activity is started, the callback is removed, so later updates from this
        // client no longer reach here.
        context.startActivity(Intent(context, expandedControlsActivity))
        remoteMediaClient?.unregisterCallback(this)
    }

    override fun isConnected(): Boolean =
        try {
            CastContext.getSharedInstance(context).sessionManager.currentCastSession?.isConnected() ?: false
        } catch (e: Exception) {
            Timber.e(e)
            false
        }

    private fun resolveStartPosition(appVideo: OttPlayerContent, position: Long): Long =
        if (position >= 0) {
            position
        } else {
            // A negative position falls back to the continue-watching entry: the percentage times
            // the duration, truncated, then times 1000. For example, 0.25 of a duration of 600
            // gives 150000, and no entry gives 0.
            val percentage = userInfoController.getAllContinueWatchingList()
                .firstOrNull { it.videoId == appVideo.id }
                ?.percentage ?: 0f
            (percentage * appVideo.duration).toLong() * 1000L
        }

    private fun registerListeners() {
        try {
            val castContext = CastContext.getSharedInstance(context)
            castContext.sessionManager?.let { sessionManager ->
                sessionManager.addSessionListener { listener ->
                    notifySessionStarted()
                    // The listener removes itself after its first callback, so a session start is
                    // passed on only once per controller.
                    sessionManager.removeSessionManagerListener(listener)
                }
            }
            // Unlike the session listener, this one stays registered, so every cast-state change
            // is passed on.
            castContext.addCastStateListener { castState -> notifyAvailabilityChanged(castState) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
