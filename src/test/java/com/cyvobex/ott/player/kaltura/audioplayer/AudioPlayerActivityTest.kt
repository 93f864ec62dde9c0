/*
 * Opens the audio player from the home screen for one title and wires its screen to
 * AudioPlayerService by hand. The activity is built from the intent that navigation started and
 * the service from the intent the screen started. The service's binder is then registered so that
 * the screen's bind reaches it. Playback is driven through the presenter the binder hands out.
 * After the service is destroyed, a Firestore user update is loaded to check that no toast
 * appears.
 */
package com.cyvobex.ott.player.kaltura.audioplayer

import android.content.ComponentName
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.SeekBar
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.UserInfo
import com.cyvobex.ott.player.kaltura.audioplayer.AudioPlayerService.AudioPlayerBinder
import com.cyvobex.ott.player2.ui.PlayerActivityTest
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.cyvobex.picardia.ui.activities.HomeActivity
import app.dialog2.AppProviders
import com.google.firebase.firestore.FirebaseFirestore
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Background audio from the app's start: an audio episode opens the audio player, which plays, pauses and seeks 15 s; once shut down, it no longer answers account updates. */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerActivityTest {
    private lateinit var backend: BackendServer

    @Before
    fun setUp() {
        backend = AppTestSupport.startBackend()
        PlayerActivityTest.onWifi()
    }

    @After
    fun tearDown() {
        backend.stop()
    }

    @Test
    fun playsPausesAndSeeks15Seconds() {
        val home = AppStartTest.launchApp { it is HomeActivity }
        AppProviders.navigator.goToPlayer(home, PlayerActivityTest.titles("ZXAxOmEx"))
        val app = RuntimeEnvironment.getApplication()
        // Built from the intent navigation just started and only created, so the seek bar exists
        // before any service is bound.
        val screen = Robolectric.buildActivity(AudioPlayerActivity::class.java, shadowOf(app).nextStartedActivity).create()
        // A drag on the seek bar before the service has bound and handed over its presenter.
        val seekBar = screen.get().findViewById<SeekBar>(R.id.seek_bar)
        // The listener is taken from the shadow and driven as a user drag to 500. The test
        // continues only if this does not throw.
        shadowOf(seekBar).onSeekBarChangeListener.run {
            onStartTrackingTouch(seekBar); onProgressChanged(seekBar, 500, true); onStopTrackingTouch(seekBar)
        }
        // The service that the screen starts, bound to the screen as Android would.
        val started = shadowOf(app).nextStartedService
        val serviceController = Robolectric.buildService(AudioPlayerService::class.java, started).create().startCommand(0, 1)
        val service = serviceController.get()
        // Registers the binder so that a later bindService for this component from the screen
        // receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioPlayerService::class.java), service.onBind(started))
        screen.start().resume()
        // Idling the main looper delivers the service connection to the screen.
        shadowOf(Looper.getMainLooper()).idle()
        val activity = screen.get()
        // getPresenter is nullable, and !! fails the test here if the service has none.
        val presenter = (service.onBind(started) as AudioPlayerBinder).getPresenter()!!
        assertTrue(AppTestSupport.awaitOnMain { presenter.isPlaying() })

        AccountFlow.tap(activity.window.decorView, R.id.btn_play_pause)
        assertFalse(presenter.isPlaying())
        val before = presenter.getCurrentPosition()
        AccountFlow.tap(activity.window.decorView, R.id.btn_forward)
        // Forward moves exactly 15000 ms, and backward returns to the same position, so both taps
        // are checked against before.
        assertEquals(before + 15_000, presenter.getCurrentPosition())
        AccountFlow.tap(activity.window.decorView, R.id.btn_backward)
        assertEquals(before, presenter.getCurrentPosition())
        AccountFlow.tap(activity.window.decorView, R.id.btn_play_pause)
        assertTrue(presenter.isPlaying())

        // Another device streams on this account after the player has shut down: the closed player no longer answers.
        serviceController.destroy()
        // Cleared so that only a toast raised by the update below would be found.
        ShadowToast.reset()
        // The id u1 matches the document written next, so loadUserInfo reads that user.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("firebase_id", "u1").commit()
        FirebaseFirestore.getInstance().collection("users").document("u1").set(UserInfo().apply { lastStreamDeviceId = "another-device" })
        AppController.getInstance().firestoreManager.loadUserInfo().blockingFirst()
        assertNull(ShadowToast.getLatestToast())
    }
}
