/*
 * Runs two paths through the video details screen under Robolectric. The first signs up, opens the
 * first home-row item, favorites it, reopens it from the Favorites watchlist and rates it through
 * a dialog. The content token read from the fragment's arguments ties those steps together. The
 * second opens films by search and checks the download row, the more-like-this list and the
 * trailer, which plays in PlayerActivity.
 */
package com.cyvobex.picardia.payment

import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.player2.ui.PlayerActivity
import com.cyvobex.ott.player2.ui.PlayerActivityTest
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.HomeActivityTest
import com.cyvobex.picardia.ui.activities.VideoViewActivity
import com.cyvobex.picardia.ui.activities.VideosSearchActivityTest
import com.cyvobex.ui_core.ui.adapter.VideoAdapter
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter
import com.cyvobex.ui_core.ui.fragments.WatchlistFragment
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Details from a home row: a signed-in user adds the item to the watchlist, finds it there, and rates it. A
 * film's details offer its download, more like this and its trailer, which plays; a film without one shows
 * no trailer button.
 */
@RunWith(RobolectricTestRunner::class)
class VideoDetailsFragmentTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    /**
     * Searches depth-first, checking a view before its children. Returns the first RecyclerView
     * with a VideoTypeAdapter and at least one laid-out child, or null when the subtree has none.
     */
    private fun firstItems(root: View): RecyclerView? = when {
        root is RecyclerView && root.adapter is VideoTypeAdapter && root.childCount > 0 -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { firstItems(root.getChildAt(it)) }
        else -> null
    }

    private fun detailsOf(activity: VideoViewActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.video_details_container) as VideoDetailsFragment

    @Test
    fun addsToTheWatchlistFindsItThereAndRates() {
        val home = AccountFlow.signUp("max@mail.example", "Secret123") as HomeActivity
        // Home rows fill in after launch, so the search is polled before its result is used.
        assertTrue(AppTestSupport.awaitOnMain { firstItems(home.window.decorView) != null })
        firstItems(home.window.decorView)!!.getChildAt(0).performClick()
        val details = AccountFlow.follow(home) { it is VideoViewActivity } as VideoViewActivity
        // The opened item is read back from the fragment's arguments, so later steps compare
        // tokens without knowing which item the first row shows.
        val content = detailsOf(details).requireArguments().getParcelable<Content>("video_loaded")!!

        AccountFlow.tap(detailsOf(details).requireView(), R.id.favoriteButton)
        val accounts = AppController.getInstance().accountManager
        // The favorite is stored asynchronously, so the poll waits until its token is among the
        // account's favorite ids.
        assertTrue(AppTestSupport.awaitOnMain { accounts.getFavoriteIds().contains(content.token) })
        // Closing the details brings home back so that its drawer can be used.
        details.finish()
        HomeActivityTest.openMenuItem(home, "Favorites")
        val watchlist = home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as WatchlistFragment
        // A new account has only this one favorite, so the watchlist holds exactly one item.
        assertTrue(AppTestSupport.awaitOnMain { firstItems(watchlist.requireView())?.childCount == 1 })
        firstItems(watchlist.requireView())!!.getChildAt(0).performClick()
        val again = AccountFlow.follow(home) { it is VideoViewActivity } as VideoViewActivity
        // The reopened details carry the same item in the clicked_video extra.
        assertEquals(content.token, again.intent.getParcelableExtra<Content>("clicked_video")!!.token)

        AccountFlow.tap(detailsOf(again).requireView(), R.id.rateButton)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<RatingBar>(R.id.rating_bar).rating = 4f
        dialog.findViewById<View>(R.id.btnPositive).performClick()
        val ratings = AppController.getInstance().searchRepository
        // The rating set on the dialog's bar, 4, is expected back from the repository as 4.0.
        assertTrue(AppTestSupport.awaitOnMain { ratings.getContentRating(content) == 4.0 })
    }

    @Test
    fun aFilmOffersItsDownloadMoreLikeThisAndItsTrailer() {
        PlayerActivityTest.onWifi()
        val details = VideosSearchActivityTest.openDetails("The Long Voyage")
        val view = detailsOf(details).requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.layout_download).visibility)
        val more = details.supportFragmentManager.findFragmentById(R.id.video_extra_container) as VideoPlaybackFragment
        val list = { more.view?.findViewById<RecyclerView>(R.id.video_list)?.adapter as? VideoAdapter }
        // The fragment's view and adapter may not exist yet, so each is read with a safe call. The
        // poll succeeds only when the related title appears.
        assertTrue(AppTestSupport.awaitOnMain { list()?.videos?.any { it.title == "City of Lights" } == true })

        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.btn_trailer).visibility)
        AccountFlow.tap(view, R.id.btn_trailer)
        val trailer = AccountFlow.follow(details) { it is PlayerActivity } as PlayerActivity
        // The player starts asynchronously, so the poll waits for playback before the title is
        // read.
        assertTrue(AppTestSupport.awaitOnMain { trailer.player.isPlaying() })
        assertEquals("The Long Voyage (Trailer)", trailer.findViewById<TextView>(R.id.tvTitle).text.toString())

        val other = VideosSearchActivityTest.openDetails("City of Lights")
        // A second film opened the same way has no trailer, so its trailer button is gone.
        assertEquals(View.GONE, detailsOf(other).requireView().findViewById<View>(R.id.btn_trailer).visibility)
    }
}
