/*
 * Drives the video player end to end under Robolectric: sign-up or a guest start, then a home
 * item, its details screen and PlayerActivity. Channel mode and the locked item go straight
 * through the navigator. The companion holds helpers that other tests share. titles fetches items
 * by id. startedPlayer builds the PlayerActivity that the app asked to start. openPlayer scrolls
 * the home rows to find a title and taps through. onWifi sets the network that streaming needs.
 * Every test relies on setUp starting the backend and setting Wi-Fi before any screen opens.
 */
package com.cyvobex.ott.player2.ui

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AppProviders
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.util.capitalizeFirst
import com.cyvobex.ott.app_core.util.isSameDay
import com.cyvobex.ott.player2.ui.schedule.ScheduleDialog
import com.cyvobex.ott.player2.ui.schedule.list.TvGuideFragment
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.SignedInUser
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.VideoViewActivity
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * The video player's jobs from the app's start. A signed-in user opens an item on home and plays it; the
 * channel list and the locked item go through the app's navigator (ActivityNavigator.goToPlayer), since no
 * screen of the app asks for channel mode and the details screen keeps locked items out of the player.
 */
@RunWith(RobolectricTestRunner::class)
class PlayerActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = AppTestSupport.startBackend()
        onWifi()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun playsPausesSeeksAndResumesFromSavedPosition() {
        val home = AccountFlow.signUp("viewer@mail.example", "Secret123!")
        val first = openPlayer(home, "Mountain Trails")
        val activity = first.get()
        // Playback starts asynchronously, so the check waits on the main looper instead of
        // asserting at once.
        assertTrue(AppTestSupport.awaitOnMain { activity.player.isPlaying() })
        assertEquals("Mountain Trails", activity.findViewById<TextView>(R.id.tvTitle).text.toString())

        AccountFlow.tap(activity.window.decorView, R.id.btnPlayPause)
        assertFalse(activity.player.isPlaying())
        val before = activity.player.getCurrentPosition()
        AccountFlow.tap(activity.window.decorView, R.id.btnSeekForward)
        // Paused, so the forward seek adds exactly 15,000 ms to the position.
        assertEquals(before + 15_000, activity.player.getCurrentPosition())
        AccountFlow.tap(activity.window.decorView, R.id.btnSeekBackward)
        assertEquals(before, activity.player.getCurrentPosition())
        val seekBar = activity.findViewById<SeekBar>(R.id.seekBar)
        // Setting progress alone does not seek; the release of the drag in onStopTrackingTouch
        // does.
        seekBar.progress = 250
        shadowOf(seekBar).onSeekBarChangeListener.onStopTrackingTouch(seekBar)
        val saved = activity.player.getCurrentPosition()
        // The assertion expects a 0–1000 bar scale: progress 250 maps to a quarter of the
        // duration.
        assertEquals(activity.player.getDuration() / 4, saved)

        // The first player is taken through pause, stop and destroy before a second screen opens
        // for the same title, so the second must pick up the position the first left.
        first.pause().stop().destroy()
        val again = openPlayer(home, "Mountain Trails").get()
        assertTrue(AppTestSupport.awaitOnMain { again.player.isPlaying() })
        val resumed = again.player.getCurrentPosition()
        // Playback may run on between leaving and checking, so the resumed position may be up to 1
        // s before or 5 s after it; for example, saved 40,000 accepts 29,000… no: accepts 39,000
        // to 45,000.
        assertTrue("resumed at $resumed, left at $saved", resumed in saved - 1_000..saved + 5_000)
    }

    @Test
    fun liveItemChannelAndFilmsPlayFromTheirDetails() {
        val home = AccountFlow.signUp("films@mail.example", "Secret123!")
        // Each title's player is destroyed before the next opens, so only one screen holds
        // playback at a time.
        for (title in listOf("Picardia Live", "Picardia One", "The Long Voyage", "City of Lights")) {
            val player = openPlayer(home, title)
            assertTrue(title, AppTestSupport.awaitOnMain { player.get().player.isPlaying() })
            player.pause().stop().destroy()
        }
    }

    @Test
    fun trackPickerChannelListAndTvGuideShowTheStandInsData() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        val items = titles("dHZjaDI6", "djE6MV90cmFpbHMx")
        // Opens the first of the two items with channel mode and the TV guide switched on in
        // PlayerConfig.
        AppProviders.navigator.goToPlayer(home, items, 0, true, null, PlayerConfig(isChannelModeEnabled = true, hasTvGuide = true))
        val activity = startedPlayer().get()
        assertTrue(AppTestSupport.awaitOnMain { activity.player.isPlaying() })

        AccountFlow.tap(activity.window.decorView, R.id.btnClosedCaptions)
        val tracks = AccountFlow.dialogView().findViewById<RecyclerView>(R.id.track_recycler)
        // The track picker for this item is expected to list a single entry.
        assertEquals(1, tracks.adapter!!.itemCount)

        AccountFlow.tap(activity.window.decorView, R.id.btnAllChannels)
        val channels = fragment<ScheduleDialog>(activity).requireView()
        // The channel list shows the same two items that were handed to the navigator.
        assertEquals(2, channels.findViewById<RecyclerView>(R.id.channels_list).adapter!!.itemCount)
        AccountFlow.tap(channels, R.id.schedule_button)
        val guide = fragment<TvGuideFragment>(activity)
        // The guide fills its adapter after loading, so the test waits for any item instead of
        // reading the count at once.
        assertTrue(AppTestSupport.awaitOnMain { (guide.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun tvGuideDateTextCapitalisesOnlyTheFirstLetterAndTellsYearsApart() {
        assertEquals("Abracadabra", "abracadabra".capitalizeFirst())
        val newYear2025 = GregorianCalendar(2025, Calendar.JANUARY, 1).time
        // Same month and day a year apart must not count as the same day, so the comparison has to
        // include the year.
        assertFalse(newYear2025.isSameDay(GregorianCalendar(2026, Calendar.JANUARY, 1).time))
    }

    @Test
    fun lockedItemShowsTheSubscribeDialog() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        AppProviders.navigator.goToPlayer(home, titles("djI6MV9vY2VhbjAx"))
        val activity = startedPlayer().get()
        // A locked item must not start playing; the subscribe dialog is shown instead.
        assertFalse(activity.player.isPlaying())
        val dialog = AccountFlow.dialogView()
        assertTrue(AccountFlow.find(dialog) { it is TextView && it.text.startsWith("Subscribe to Yearly to watch") } != null)
    }

    companion object {
        /**
         * Loads the items for the given ids through syncRepository and returns them in the order
         * of ids, whatever order the result came in. A missing id makes first throw. If the stream
         * errors, await returns the Throwable and the List cast fails.
         */
        fun titles(vararg ids: String): List<Title> {
            val found = SignedInUser.await(AppController.getInstance().syncRepository.getChannelsByIds(ids.toList(), true))
            return ids.map { id -> (found as List<*>).first { (it as Title).token == id } as Title }
        }

        /**
         * reified lets the `is F` checks run at runtime. The function waits until a fragment of
         * that type exists and returns the last one in the manager's list.
         */
        inline fun <reified F : Fragment> fragment(activity: FragmentActivity): F {
            assertTrue(AppTestSupport.awaitOnMain { activity.supportFragmentManager.fragments.any { it is F } })
            return activity.supportFragmentManager.fragments.last { it is F } as F
        }

        /**
         * Pops started intents until one targets PlayerActivity, discarding the others. If none is
         * left, next!! throws. setup runs create through resume, and the idle runs work the
         * activity posted while starting.
         */
        fun startedPlayer(): ActivityController<PlayerActivity> {
            val app = RuntimeEnvironment.getApplication()
            var next = shadowOf(app).nextStartedActivity
            while (next != null && next.component?.className != PlayerActivity::class.java.name) next = shadowOf(app).nextStartedActivity
            val controller = Robolectric.buildActivity(PlayerActivity::class.java, next!!).setup()
            shadowOf(Looper.getMainLooper()).idle()
            return controller
        }

        /** The test device is on Wi-Fi: the app's default setting streams over Wi-Fi only. */
        fun onWifi() {
            // Marks the active network as Wi-Fi in the shadow ConnectivityManager so that checks
            // on its capabilities see TRANSPORT_WIFI.
            val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            val wifi = ShadowNetworkCapabilities.newInstance()
            shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        }

        /** Taps [title] in the home rows, then play on its details screen; the player screen it starts. */
        fun openPlayer(home: Activity, title: String): ActivityController<PlayerActivity> {
            // Home rows fill asynchronously, so scrolling is retried until the title is on screen
            // before it is tapped.
            assertTrue(AppTestSupport.awaitOnMain { showItem(home.window.decorView, title) })
            AccountFlow.tapText(home.window.decorView, title)
            val details = AccountFlow.follow(home) { it is VideoViewActivity }
            // The view with id favoriteLayout on the details screen is the one that starts the
            // player.
            AccountFlow.tap(details.window.decorView, R.id.favoriteLayout)
            return startedPlayer()
        }

        /** Scrolls the home rows until a view shows [title]. */
        private fun showItem(root: View, title: String): Boolean {
            // A title already visible needs no scrolling.
            if (AccountFlow.find(root) { it is TextView && it.text.toString() == title } != null) return true
            val rows = mutableListOf<RecyclerView>()
            // The matcher always returns false, so the whole tree is walked while lists are
            // collected, skipping any RecyclerView whose direct parent is itself a RecyclerView.
            AccountFlow.find(root) { if (it is RecyclerView && it.parent !is RecyclerView) rows.add(it); false }
            for (row in rows) for (position in 0 until (row.adapter?.itemCount ?: 0)) {
                // Scrolling only requests a layout, so the row is measured and laid out by hand at
                // its current size to bind the item's view before it is searched.
                row.scrollToPosition(position)
                row.measure(View.MeasureSpec.makeMeasureSpec(row.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(row.height, View.MeasureSpec.EXACTLY))
                row.layout(row.left, row.top, row.right, row.bottom)
                if (AccountFlow.find(row) { it is TextView && it.text.toString() == title } != null) return true
            }
            return false
        }
    }
}
