/*
 * Opens the video details for a named channel, taps its guide button, and checks that the schedule
 * list fills and the title is set. It then checks both again after the fragment's view is torn
 * down and rebuilt. A backend is started before each test and stopped after it, so every run talks
 * to a fresh one.
 */
package com.cyvobex.ui_core.ui.fragments

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.ui.activities.VideosSearchActivityTest
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A channel's details open its guide: the channel and its schedule from the backend. */
@RunWith(RobolectricTestRunner::class)
class ChannelFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    @Test
    fun showsTheChannelsSchedule() {
        val details = VideosSearchActivityTest.openDetails("Picardia One")
        val content = details.supportFragmentManager.findFragmentById(R.id.video_details_container)!!
        AccountFlow.tap(content.requireView(), R.id.guideButton)
        // The guide button replaces what the same container holds, so the fragment is looked up
        // again; the cast fails the test if something other than ChannelFragment is there.
        val channel = details.supportFragmentManager.findFragmentById(R.id.video_details_container) as ChannelFragment
        // This is a lambda, not a stored view, because detach and attach recreate the view and an
        // earlier reference would point at the destroyed one.
        val schedule = { channel.requireView().findViewById<RecyclerView>(R.id.rvSchedule) }
        // The ?: 0 covers a list that has no adapter yet while loading is still under way.
        assertTrue(AppTestSupport.awaitOnMain { (schedule().adapter?.itemCount ?: 0) > 0 })
        assertTrue(channel.requireView().findViewById<TextView>(R.id.tvTitle).text.isNotEmpty())

        // A view destroyed and created again, as after the back stack, loads the guide again.
        details.supportFragmentManager.beginTransaction().detach(channel).commitNow()
        // commitNow runs both transactions at once, so the checks below see the rebuilt view.
        details.supportFragmentManager.beginTransaction().attach(channel).commitNow()
        assertTrue(AppTestSupport.awaitOnMain { (schedule().adapter?.itemCount ?: 0) > 0 })
        assertTrue(channel.requireView().findViewById<TextView>(R.id.tvTitle).text.isNotEmpty())
    }
}
