/*
 * Robolectric test that builds a plan-subscribe callback directly, passes it a failure code, and
 * checks that work under the unique name subscription_retry is enqueued. It then marks the user
 * paid on the backend and reads that work's input from WorkManager's database. It runs
 * SubscriptionRetrialWorker by hand with that input, expecting success and a profile whose plan is
 * now monthly.
 */
package com.cyvobex.ott.app_core.controller

import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.worker.SubscriptionRetrialWorker
import com.cyvobex.picardia.SignedInUser
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.Executors

/** A subscription that fails twice is handed to SubscriptionRetrialWorker, which subscribes once the user pays. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionRetrialTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() { backend = AppTestSupport.startBackend() }

    @After
    fun stopBackend() { backend.stop() }

    @Test
    fun secondFailureQueuesTheRetrialWorker() {
        SignedInUser.start("retry@mail.example")
        val context = RuntimeEnvironment.getApplication()
        // Initialized before the callback, so the retry work goes into this instance, which is
        // read back by unique name below.
        WorkManager.initialize(context, Configuration.Builder().build())
        val manager = AppController.getInstance().downloadManager
        val user = AppController.getInstance().authManager.currentProfile()!!
        val attempt = Observable.create<Boolean> {
            // The callback is built around this emitter and then given a failure code through
            // onProgress, so it reports to the emitter.
            SubscriptionManager.PlanSubscribeCallback(user, manager, true, it, "monthly-30", "monthly", "stripe", emptyMap(), 0)
                .onProgress(-1002)
        }
        // The attempt itself reports false; the retry shows only as enqueued work.
        assertEquals(false, SignedInUser.await(attempt))
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("subscription_retry").get() }
        assertTrue(AppTestSupport.awaitOnMain { work().any { it.state == WorkInfo.State.ENQUEUED } })

        assertTrue(backend.markPaid("retry@mail.example"))
        val wm = WorkManagerImpl.getInstance(context)
        // The stored work spec is read on a separate thread, and get() waits for its input Data.
        val input = Executors.newSingleThreadExecutor().submit<androidx.work.Data> {
            wm.workDatabase.workSpecDao().getWorkSpec(work()[0].id.toString()).input
        }.get()
        // Built by hand from WorkManager's own database, executors and factory, so the worker runs
        // directly instead of waiting for the scheduler; the id is random and the run attempt
        // count is 0.
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0,
            Executors.newSingleThreadExecutor(), wm.workTaskExecutor, wm.configuration.workerFactory,
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor),
            WorkForegroundUpdater(wm.workDatabase, wm.processor, wm.workTaskExecutor))
        // startWork returns a future, and the worker uses the input read above for its subscribe.
        val result = SubscriptionRetrialWorker(context, params).startWork()
        // The future is awaited while the main looper is drained, then read with get() once it is
        // done.
        assertTrue(AppTestSupport.awaitOnMain { result.isDone })
        assertEquals(ListenableWorker.Result.success(), result.get())
        // The auth manager's current profile now carries the plan, so the worker's subscription
        // reached the signed-in user.
        assertEquals("monthly", AppController.getInstance().authManager.currentProfile()!!.planId)
    }
}
