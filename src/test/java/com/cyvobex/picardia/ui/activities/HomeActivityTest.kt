package com.cyvobex.picardia.ui.activities

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.payment.TemplateMenuFragment
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Home's drawer: a parent item of the config opens as a group, and its sub-menu entry shows that tab's rows. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    companion object {
        /** Taps the drawer's row that shows [title]. */
        fun openMenuItem(home: HomeActivity, title: String) {
            val menu = home.findViewById<RecyclerView>(R.id.menuRecyclerView)
            val row = (0 until menu.childCount).map { menu.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.titleTextView).text == title }
            AccountFlow.tap(row, R.id.doorHeaderLayout)
        }
    }

    @Test
    fun opensASubMenuTabWithItsRows() {
        val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 } as HomeActivity
        val menu = home.findViewById<RecyclerView>(R.id.menuRecyclerView)
        val rows = menu.adapter!!.itemCount
        openMenuItem(home, "Browse")
        assertEquals(rows + 2, menu.adapter!!.itemCount)
        assertEquals(View.VISIBLE, menu.getChildAt(rows - 1).findViewById<View>(R.id.imageview_arrow).visibility)

        openMenuItem(home, "All movies")
        val tab = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as TemplateMenuFragment
        assertTrue(AppTestSupport.awaitOnMain { AppStartTest.rowsShown(home) > 0 && tab.isResumed })
        assertEquals("All movies", home.findViewById<TextView>(R.id.toolbarTitle).text.toString())
    }
}
