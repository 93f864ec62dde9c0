/*
 * Periodically asks UserAccountManager whether this device may keep streaming, and calls the
 * listener's onExpired once it may not. start runs a check immediately. While checks pass, the
 * next one is posted on a main-thread Handler 30 seconds later, and stop removes any pending
 * check. Each check passes a timestamp from TrueTime, which is synced in the background against an
 * NTP host at construction. The device clock is used instead when TrueTime throws.
 */
package app.player2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.instacart.library.truetime.TrueTime
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import timber.log.Timber

class SubscriptionMonitor(private val context: Context, private val userInfoController: UserAccountManager) : StreamingMonitor {

    private var listener: StreamingMonitor.Listener? = null

    private val statusHandler = Handler(Looper.getMainLooper())
    private val streamingStatusCheckTask = Runnable { updateStreaming() }
    /**
     * Delay between checks in milliseconds, which is 30 seconds.
     */
    private val statusSchedule = 30000L

    private val disposables = CompositeDisposable()

    init {
        initTrueTime()
    }

    private fun getCurrentTime(): Long {
        return try {
            // TrueTime.now throws until initialization has succeeded, which is why the device
            // clock is the fallback.
            TrueTime.now().time
        } catch (e: Exception) {
            Calendar.getInstance().timeInMillis
        }
    }

    override fun setListener(listener: StreamingMonitor.Listener) {
        this.listener = listener
    }

    // True time initializing related methods
    private fun initTrueTime() {
        try { if (!TrueTime.isInitialized()) {
            // Initialization does network I/O, so it runs on the io scheduler and reports on the
            // main thread. Its outcome is only logged.
            val syncTrueTime = Completable.create {
                try {
                    TrueTime.build()
                        .withSharedPreferencesCache(context)
                        .withLoggingEnabled(true)
                        .withNtpHost("time.google.com")
                        .withConnectionTimeout(2000)
                        .initialize()
                        .apply { it.onComplete() }
                } catch (e: Throwable) {
                    it.onError(e)
                }
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onTrueTimeReady()
                }, {
                    onTrueTimeError(it)
                })

            disposables.add(syncTrueTime)
        } } catch (e: Exception) { Timber.e(e) }
    }

    private fun onTrueTimeReady() {
        Timber.d("Init True time done")
    }

    private fun onTrueTimeError(e: Throwable) {
        Timber.e(e, "Init True time failed")
    }

    override fun start() {
        updateStreaming()
    }

    override fun stop() {
        statusHandler.removeCallbacksAndMessages(null)
    }

    override fun isActive(): Boolean {
        // Every check calls registerStreamingDevice with the current time and returns its result.
        return userInfoController.registerStreamingDevice(getCurrentTime())
    }

    private fun updateStreaming() {
        Timber.d("updateStreaming called!")
        // Clearing first keeps at most one check queued when start and the scheduled task overlap.
        statusHandler.removeCallbacksAndMessages(null)
        if (isActive()) {
            statusHandler.postDelayed(streamingStatusCheckTask, statusSchedule)
        } else {
            // Nothing is rescheduled after a failed check, so checking stops until start is called
            // again. With a null listener the expiry is simply dropped.
            listener?.onExpired()
        }
    }

}
