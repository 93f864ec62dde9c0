/*
 * Robolectric test that signs a user in against the local backend and loads the plan list. It
 * subscribes to the free plan and checks access, access type, quota and the cheapest required plan
 * for a paid title. It then marks the user paid on the backend, subscribes to the monthly plan and
 * checks the same title again.
 */
package com.cyvobex.ott.app_core.controller

import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.picardia.SignedInUser
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The access checks: a title on the paid plans is locked for a user without one and opens once the plan is bought. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionAccessTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() { backend = AppTestSupport.startBackend() }

    @After
    fun stopBackend() { backend.stop() }

    @Test
    fun paidTitleOpensWithItsPlan() {
        SignedInUser.start("access@mail.example")
        val app = AppController.getInstance()
        val manager = app.downloadManager
        // Fetches on the io scheduler and waits through SignedInUser.await; the cast fails the
        // test if the id yields something other than Content.
        val content = { id: String -> SignedInUser.await(app.syncRepository.getChannel(id, true).subscribeOn(Schedulers.io())) as Content }
        @Suppress("UNCHECKED_CAST")
        val plans = SignedInUser.await(manager.getAllPlans(true)) as List<SubscriptionPlan>
        // Subscribes with the first package of the plan with that id and requires the call to
        // report true; first throws if no plan has that id.
        val subscribe = { id: String ->
            val pkg = plans.first { it.id == id }.packages[0]
            assertEquals(true, SignedInUser.await(manager.subscribeToPackage(pkg, app.authManager.currentProfile()!!, "stripe", emptyMap())))
        }
        subscribe("free")
        val paidTitle = content("bTI6MV9saWdodHMx")
        // This title opens on the free plan, which shows that the lock below comes from the
        // title's plans, not from the account.
        assertTrue(manager.isContentAccessible(content("bTE6MV92b3lhZ2Ux")))
        assertFalse(manager.isContentAccessible(paidTitle))
        assertEquals(3, manager.getAccessType(paidTitle)) // locked: only the config's teaser plays
        // Quota follows the plan too: none on free, some once monthly is bought.
        assertFalse(manager.hasRemainingQuota())
        val required = SignedInUser.await(manager.getCheapestRequiredPlan(paidTitle).toObservable().subscribeOn(Schedulers.io()))
        // monthly is expected as the cheapest plan that covers the paid title.
        assertEquals("monthly", (required as SubscriptionPlan).id)

        // The backend must hold the user as paid before the monthly subscription; markPaid reports
        // true here.
        assertTrue(backend.markPaid("access@mail.example"))
        subscribe("monthly")
        assertTrue(manager.isContentAccessible(paidTitle))
        assertEquals(1, manager.getAccessType(paidTitle))
        assertTrue(manager.hasRemainingQuota())
    }
}
