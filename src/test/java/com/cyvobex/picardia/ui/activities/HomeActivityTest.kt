/*
 * Launches the app until HomeActivity shows content rows, then works its side menu through taps on
 * rows found by title. One test rewrites the sidemenu config in Firestore and restores it
 * afterward. The menu is read from RecyclerView children, so only rows currently laid out count.
 * The last test builds a second HomeActivity, shows a full-screen message in it, recreates it and
 * closes the message through the rebuilt activity's fragments.
 */
package com.cyvobex.picardia.ui.activities

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.payment.TemplateMenuFragment
import com.cyvobex.picardia.util.SubscriptionLinks
import com.cyvobex.ui_core.ui.dialogs.FullScreenDialogFragment
import com.google.firebase.firestore.FirebaseFirestore
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's drawer: items in the config's order, a parent item opens as a group, and its sub-menu entry shows that tab's rows; a full-screen message closes after the screen is rebuilt. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    companion object {
        /** Taps the drawer's row that shows [title]. */
        fun openMenuItem(home: HomeActivity, title: String) {
            val menu = home.findViewById<RecyclerView>(R.id.menuRecyclerView)
            // Only attached children are searched, and first throws if no laid-out row shows the
            // title.
            val row = (0 until menu.childCount).map { menu.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.titleTextView).text == title }
            // The tap goes to the row's header layout, not to the row view itself.
            AccountFlow.tap(row, R.id.doorHeaderLayout)
        }
    }

    @Test
    fun opensASubMenuTabWithItsRows() {
        val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 } as HomeActivity
        val menu = home.findViewById<RecyclerView>(R.id.menuRecyclerView)
        val rows = menu.adapter!!.itemCount
        openMenuItem(home, "Browse")
        // Opening the Browse group grows the adapter by two entries.
        assertEquals(rows + 2, menu.adapter!!.itemCount)
        // The child at index rows - 1, the last row from before the group opened, shows its arrow.
        assertEquals(View.VISIBLE, menu.getChildAt(rows - 1).findViewById<View>(R.id.imageview_arrow).visibility)

        openMenuItem(home, "All movies")
        // The cast fails the test if another fragment fills the container.
        val tab = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as TemplateMenuFragment
        assertTrue(AppTestSupport.awaitOnMain { AppStartTest.rowsShown(home) > 0 && tab.isResumed })
        assertEquals("All movies", home.findViewById<TextView>(R.id.toolbarTitle).text.toString())
    }

    @Test
    fun aWholeNumberOrderPlacesItsMenuItem() {
        val config = FirebaseFirestore.getInstance().collection("picardia").document("appconfig")
        // Read twice: seed stays untouched for the finally block, while data is edited and
        // written.
        val seed = config.get().result.data!!
        val data = config.get().result.data!!
        @Suppress("UNCHECKED_CAST")
        val items = (data["sidemenu"] as Map<String, Any>)["items"] as List<MutableMap<String, Any>>
        // A whole number, which the document store gives back as a Long.
        items.first { it["name"] == "Favorites" }["order"] = 8L
        // Written before the app launches, so the menu is built from the edited config.
        config.set(data)
        // Restoring seed in finally keeps the changed order out of later tests, even when the
        // assertion fails.
        try {
            val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 } as HomeActivity
            val menu = home.findViewById<RecyclerView>(R.id.menuRecyclerView)
            val titles = (0 until menu.childCount).map { menu.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }
            // With order 8, Favorites moves to the end, after Browse.
            assertEquals(listOf("Home", "Movies", "Downloads", "Plans", "Settings", "Browse", "Favorites"), titles)
        } finally {
            config.set(seed)
        }
    }

    @Test
    fun aFullScreenMessageClosesAfterTheScreenIsRebuilt() {
        val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 } as HomeActivity
        // A second HomeActivity from the same intent, which the test controls and can recreate.
        val screen = Robolectric.buildActivity(HomeActivity::class.java, home.intent).setup()
        // As TemplateMenuFragment shows it for a locked item.
        SubscriptionLinks.showSubscriptionMessage(screen.get())
        // Idle so the dialog fragment is committed before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()
        // Rebuilt, for example on rotation, the dialog shows its default layout.
        screen.recreate()
        // A function, not a value, because recreate replaces the activity and screen.get() then
        // returns the new one.
        val message = { screen.get().supportFragmentManager.fragments.filterIsInstance<FullScreenDialogFragment>() }
        // single fails unless exactly one such dialog survived the rebuild.
        message().single().requireView().findViewById<View>(app.base.ui.R.id.closeButton).performClick()
        // Idle so the dismissal is carried out before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(message().isEmpty())
    }
}
