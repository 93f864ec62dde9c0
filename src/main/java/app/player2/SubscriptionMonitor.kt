package app.player2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.cyvobex.ott.app_core.controller.UserAccountManager
import java.util.Calendar

class SubscriptionMonitor(private val context: Context, private val userInfoController: UserAccountManager) : StreamingMonitor {

    private var listener: StreamingMonitor.Listener? = null

    private val statusHandler = Handler(Looper.getMainLooper())
    private val streamingStatusCheckTask = Runnable { updateStreaming() }
    /**
     * Re-check interval in milliseconds: 30000 means one check every 30 seconds while active.
     */
    private val statusSchedule = 30000L

    private val disposables = n0.b.w.a()

    init {
        initTrueTime()
    }

    /**
     * If the synced-clock call throws, the device clock is used instead.
     */
    private fun getCurrentTime(): Long {
        return try {
            com.instacart.library.truetime.f_2.h().time
        } catch (e: Exception) {
            Calendar.getInstance().timeInMillis
        }
    }

    override fun setListener(listener: StreamingMonitor.Listener) {
        this.listener = listener
    }

    // True time initializing related methods
    private fun initTrueTime() {
        // Sync starts only when the preceding check returns false. Any exception is caught, so
        // construction does not fail here.
        try { if (!com.instacart.library.truetime.f_2.g()) {
            val syncTrueTime = n0.b.b.c {
                try {
                    com.instacart.library.truetime.f_2.c()
                        .n(context)
                        .l(true)
                        .m("time.google.com")
                        .k(2000)
                        .e()
                        .apply { it.b() }
                } catch (e: Throwable) {
                    it.d(e)
                }
            }.g(n0.b.a0.a.b())
                .d(n0.b.v.b.a.a())
                .e({
                    onTrueTimeReady()
                }, {
                    onTrueTimeError(it)
                })

            disposables.b(syncTrueTime)
        } } catch (e: Exception) { z1.a.a.i(e) }
    }

    private fun onTrueTimeReady() {
        z1.a.a.g("Init True time done")
    }

    private fun onTrueTimeError(e: Throwable) {
        z1.a.a.j(e, "Init True time failed")
    }

    override fun start() {
        updateStreaming()
    }

    override fun stop() {
        statusHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Each call passes the current time to registerStreamingDevice, and that result decides
     * whether streaming may continue.
     */
    override fun isActive(): Boolean {
        return userInfoController.registerStreamingDevice(getCurrentTime())
    }

    private fun updateStreaming() {
        z1.a.a.g("updateStreaming called!")
        // Clears pending checks first, so calling start() twice never leaves two check loops
        // running.
        statusHandler.removeCallbacksAndMessages(null)
        if (isActive()) {
            // Reschedules itself; stop() ends the loop by removing the pending callback.
            statusHandler.postDelayed(streamingStatusCheckTask, statusSchedule)
        } else {
            // No further check is scheduled after expiry; start() must be called again to resume
            // checks.
            listener?.onExpired()
        }
    }

}
