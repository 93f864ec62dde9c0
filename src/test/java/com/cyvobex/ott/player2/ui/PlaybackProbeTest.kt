package com.cyvobex.ott.player2.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.LogsTestApp
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaybackProbeTest {
    private lateinit var backend: BackendServer
    @Before fun up() { backend = LogsTestApp.startBackend() }
    @After fun down() { backend.stop() }

    private fun dump(v: View, d: Int = 0) {
        println("  ".repeat(d) + v.javaClass.simpleName + " id=" + (if (v.id > 0) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" + v.id } else "") + " click=" + v.hasOnClickListeners() + " vis=" + v.visibility + ((v as? android.widget.TextView)?.text?.let { " text=$it" } ?: ""))
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), d + 1)
    }
    private fun recyclers(v: View, out: MutableList<RecyclerView>) {
        if (v is RecyclerView) out.add(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) recyclers(v.getChildAt(i), out)
    }

    @Test fun probe() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(android.net.NetworkCapabilities.TRANSPORT_WIFI) })
        val home = com.cyvobex.picardia.AccountFlow.signUp("ada@mail.example", "Secret123!")
        println("SIGNED " + home.javaClass.name)
        var rs = mutableListOf<RecyclerView>()
        LogsTestApp.awaitOnMain { rs = mutableListOf(); recyclers(home.window.decorView, rs); rs.any { it.adapter?.javaClass?.simpleName == "VideoTypeAdapter" && it.childCount > 0 } }
        val inner = rs.first { it.parent !is RecyclerView && rs.indexOf(it) > 0 || true }
        rs.forEach { println("RV " + it.adapter?.javaClass?.name + " n=" + it.adapter?.itemCount + " children=" + it.childCount) }
        val leaf = rs.first { it.adapter?.javaClass?.simpleName == "VideoTypeAdapter" && it.childCount > 0 }
        dump(leaf.getChildAt(0))
        leaf.getChildAt(0).performClick()
        val app = RuntimeEnvironment.getApplication()
        var current: Activity = home
        for (i in 0 until 40) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) { println("STARTED " + next.component); current = AppStartTest.start(next); shadowOf(Looper.getMainLooper()).idle(); dump(current.window.decorView)
              if (current is com.cyvobex.picardia.ui.activities.VideoViewActivity) current.findViewById<View>(current.resources.getIdentifier("favoriteLayout", "id", current.packageName)).performClick()
            }
            Thread.sleep(100)
        }
        println("END " + current.javaClass.name)
        (current as? PlayerActivity)?.let { println("PLAYING " + it.player.isPlaying() + " pos=" + it.player.getCurrentPosition() + " dur=" + it.player.getDuration()) }
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { println("DIALOG"); dump(it.window!!.decorView) }
    }
}
