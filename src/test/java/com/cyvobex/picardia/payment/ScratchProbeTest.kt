package com.cyvobex.picardia.payment

import backend.BackendServer
import com.cyvobex.ott.app_core.LogsTestApp
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.ui_core.ui.fragments.SubMenuFragment
import com.picardia.ott.R
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScratchProbeTest {
    private lateinit var backend: BackendServer
    @Before fun startBackend() { backend = LogsTestApp.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun probe() {
        val home = AppStartTest.launchApp { it is HomeActivity && AppStartTest.rowsShown(it) > 0 } as HomeActivity
        val parent = NavItem("Browse", 5, "", "", 7, listOf(NavItem("All movies", 0, "movies", "", 1, null), NavItem("Highlights", 0, "home", "", 2, null)))
        runCatching { home.onMenuItemSelected(parent) }.onFailure { println("PROBE select fail $it") }
        LogsTestApp.awaitOnMain { AppStartTest.rowsShown(home) > 0 && home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SubMenuFragment }
        val f = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        println("PROBE sub " + f?.javaClass + " tabs=" + f?.view?.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)?.tabCount + " children=" + f?.childFragmentManager?.fragments?.map { it.javaClass.simpleName } + " rows=" + AppStartTest.rowsShown(home))
    }
}
