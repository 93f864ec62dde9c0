/*
 * Hosts full-screen OTT playback. On create it reads a playlist, a start index, a
 * continue-watching flag and a PlayerConfig from the launching intent. It then lets the
 * Application, acting as a PlayerActivityListener, fill its collaborator fields and builds an
 * OttPlayerPresenter from them. All views share one FrameLayout container: the player view sits at
 * the bottom, controls and a hidden progress bar sit above it, and overlays such as the next-media
 * card are stacked on top. Lifecycle, touch and audio-focus events go to the presenter, which
 * calls back through the PlayerView methods to show dialogs or overlays or to close the screen.
 */
package com.cyvobex.ott.player2.ui

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.media.AudioAttributesCompat
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.cyvobex.ott.app_core.BaseActivity
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.app_core.util.LottieAnimationHelper
import com.cyvobex.ott.player2.cast.CastController
import com.cyvobex.ott.player2.ui.schedule.ScheduleDialog
import com.cyvobex.ott.player2.ui.schedule.list.TvGuideFragment
import app.dialog.CustomDialog
import app.dialog.DialogFactory
import lib.ott.common.player.AnimationIds
import lib.ott.common.player.DimenIds
import app.player.LayoutIds
import app.player.StringIds
import app.player.SubscribeDialogFactory
import app.player.TeaserViewFactory
import app.player.ViewIds
import app.listeners.PlayerActivityListener
import app.player2.ContinueWatchingTracker
import app.player2.NoOpPlaybackTimer
import app.player2.PlaybackTimer
import app.player2.PlayerFeature
import app.player2.StreamingMonitor
import app.player.state.OttPlayerContent
import app.player.ui.MediaPlaylist
import app.player.ui.Player2
import app.player.ui.PlayerControls
import app.ui.util.FlaggedValue
import androidx.media.AudioFocusRequestCompat
import com.cyvobex.ott.player.kaltura.audioplayer.focus.AudioFocusRequester
import app.ui.util.devLogger
import app.ui.util.enableImmersiveMode
import app.network.connectivity.NetworkMonitor
import app.view.ext.setGone
import app.view.ext.setVisible

class PlayerActivity : BaseActivity(), PlayerView {
    /**
     * Callers open the player only through start, which writes the extras that onCreate reads back
     * under the same keys; the PlayerConfig is stored under ARG_TV_GUIDE_MODE_ENABLED and is read
     * from that key in both onCreate and showChannelList.
     */
    companion object Launcher {
        private const val ARG_MEDIA = "arg_media"
        private const val ARG_FIRST_CONTENT = "arg_first_content"
        private const val ARG_CONTINUE_WATCHING_MODE_ENABLED = "arg_continue_watching_enabled"
        private const val ARG_TV_GUIDE_MODE_ENABLED = "arg_tv_guide_mode_enabled"
        private const val ACTION_CONTENT_NOT_PERMITTED = "action_content_not_permitted"

        fun start(
            context: Context, contentList: ArrayList<OttPlayerContent>, firstContent: Int,
            continueWatchingEnabled: Boolean, playerConfig: PlayerConfig
        ) {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putParcelableArrayListExtra(ARG_MEDIA, contentList)
            intent.putExtra(ARG_FIRST_CONTENT, firstContent)
            intent.putExtra(ARG_CONTINUE_WATCHING_MODE_ENABLED, continueWatchingEnabled)
            intent.putExtra(ARG_TV_GUIDE_MODE_ENABLED, playerConfig)
            context.startActivity(intent)
        }
    }

    private lateinit var presenter: PlayerPresenter

    /**
     * None of these public fields is assigned in this class; onCreate reads them right after
     * listener.onActivity(this). cast may stay null and is handed to the presenter as it is.
     */
    var cast: CastController? = null
    lateinit var connectionManager: NetworkMonitor
    lateinit var continueWatching: ContinueWatchingTracker
    lateinit var multistreaming: StreamingMonitor
    lateinit var inactivityDetection: PlaybackTimer
    lateinit var player: Player2
    lateinit var controls: PlayerControls
    lateinit var features: Set<PlayerFeature>
    var endHelper = SubscribeDialogFactory()
    var nextHelper = TeaserViewFactory()

    private var dialog: CustomDialog? = null
    private var wifiDialog: CustomDialog? = null
    private lateinit var progress: ProgressBar

    private lateinit var audioFocusHelper: AudioFocusRequester
    /**
     * Declared before audioFocusRequest because property initializers run in declaration order;
     * the request builder below captures this listener, which would not yet be set if the two were
     * swapped.
     */
    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener {
            onAudioFocusChanged(
                it
            )
        }

    /**
     * Built once and used for both requestFocus and abandonFocus, so abandoning refers to the same
     * request that was registered.
     */
    private val audioFocusRequest = AudioFocusRequestCompat
        .Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setUsage(1)
                .setContentType(3)
                .build()
        )
        .setOnAudioFocusChangeListener(audioFocusListener)
        .build()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preventScreenCapture()

        setContentView(LayoutIds.player)

        // A missing playlist extra aborts startup with an exception, while the other extras fall
        // back to index 0, continue-watching on and PlayerConfig.getDefault().
        val contents = (intent?.getParcelableArrayListExtra<OttPlayerContent>(ARG_MEDIA)
            ?: throw Exception("ottContents must not be null"))
        val firstContent = intent?.getIntExtra(ARG_FIRST_CONTENT, 0) ?: 0
        val continueWatchingEnabled = intent?.getBooleanExtra(
            ARG_CONTINUE_WATCHING_MODE_ENABLED, true
        ) ?: true
        val playerConfig = intent?.getParcelableExtra<PlayerConfig>(ARG_TV_GUIDE_MODE_ENABLED)
            ?: PlayerConfig.getDefault()

        devLogger().d("got ottContents items"); devLogger().d(contents.toString())
        // The Application class itself must implement PlayerActivityListener, or the activity
        // throws here.
        val listener =
            (this.application as? PlayerActivityListener)
                ?: throw Exception("Your App should Implement PlayerInjector class")

        // Must precede every use of controls, player, features, continueWatching and the other
        // lateinit collaborators below, since nothing else in this class assigns them; reading one
        // that is still unset throws UninitializedPropertyAccessException.
        listener.onActivity(this)

        // 1. 將 controls 加入容器
        findViewById<FrameLayout>(ViewIds.container).addView(controls as View)

        // 2. 掛載 Controls
        controls.hide()

        // 3. 建立 ProgressBar
        createProgressBar()

        // 4. 連結畫面
        attachView(player.getView())

        audioFocusHelper = AudioFocusRequester(this)

        devLogger().d("injectedFeatures size ${features.size}")

        continueWatching.isEnabled = continueWatchingEnabled

        // A one-item playlist gets a NoOpPlaybackTimer in place of the injected inactivity timer;
        // this has to happen before the presenter is built, because the presenter keeps whichever
        // instance is passed to it.
        if (contents.size == 1){
            inactivityDetection = NoOpPlaybackTimer()
        }

        // Built last, once the controls, progress bar and player view are in the container and the
        // timer choice is made; the feature set is passed on as a list.
        presenter = OttPlayerPresenter(
            this,
            MediaPlaylist(contents, firstContent),
            player,
            controls,
            cast, connectionManager, continueWatching, multistreaming,
            inactivityDetection, features = features.toList(), playerConfig = playerConfig
        )
    }

    /**
     * 將 View 加入 Container 最底層
     */
    private fun attachView(view: View) {
        // Taps on the video surface toggle the controls through the presenter.
        view.setOnClickListener {onOverlayClick(it)}
        // 使用 index 0 確保 View 在背景
        findViewById<FrameLayout>(ViewIds.container).addView(view, 0)
    }

    /**
     * The presenter is torn down before the superclass runs, while the activity and its views
     * still exist.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        presenter.pause()
    }

    override fun onResume() {
        super.onResume()
        enableImmersiveMode()
        presenter.resume()
    }

    override fun onContentUpdated() {
    }

    // 點擊螢幕顯示/隱藏 Controls
    private fun onOverlayClick(view: View) {
        presenter.toggleControls()
    }

    /**
     * 限制使用者截圖
     */
    private fun preventScreenCapture() {
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    private fun onNextMediaClick(view: View){

    }

    /**
     * Reached from the card's close button: asks the presenter for the next item, plays the card's
     * animation, then removes the card from the container.
     */
    private fun onNextVideoAction(nextMediaLayout: View, view:View){
        presenter.playNext()
        val lottieView = nextMediaLayout.findViewById<LottieAnimationView>(
            ViewIds.nextVideoAnimation
        )
        LottieAnimationHelper.playAnimation(lottieView)
        findViewById<FrameLayout>(ViewIds.container).removeView(nextMediaLayout)
    }

    /**
     * Inflates a fresh card on each call and adds it last, so it sits above everything else. The
     * card leaves in one of two ways: through its close button, which calls playNext, or when the
     * nextVideo animation ends, which reports onNextVideoFinished. Both paths remove it.
     */
    override fun showNextMedia(content: OttPlayerContent) {
        val nextMediaLayout = View.inflate(this, LayoutIds.nextMedia, null)

        Glide.with(this)
            .load(content.wideThumbnail)
            .into(nextMediaLayout.findViewById<ImageView>(ViewIds.thumbnail))
        nextMediaLayout.findViewById<TextView>(ViewIds.title).text = content.title
        nextMediaLayout.findViewById<AppCompatImageView>(ViewIds.close)
            .setOnClickListener {onNextVideoAction(nextMediaLayout, it)}

        val lottieView = nextMediaLayout.findViewById<LottieAnimationView>(
            ViewIds.nextVideoAnimation
        )
        LottieAnimationHelper.playAnimationWithCallback(
            lottieView,
            AnimationIds.nextVideo
        ) {
            presenter.onNextVideoFinished()
            findViewById<FrameLayout>(ViewIds.container).removeView(nextMediaLayout)
        }
        nextMediaLayout.setOnClickListener { onNextMediaClick(it)}

        nextMediaLayout.setVisible()
        findViewById<FrameLayout>(ViewIds.container)
            .addView(nextMediaLayout)
    }

    /**
     * The teaser's callback broadcasts the not-permitted action and closes the player; the view is
     * stacked on top of the container.
     */
    override fun showEndOverlay(currentContent: OttPlayerContent) {
        val view = nextHelper.createTeaserView(this, currentContent) {
            sendContentNotPermitted()
            finish()
        }
        findViewById<FrameLayout>(ViewIds.container)
            .addView(view)
    }

    /**
     * The PlayerConfig extra is read again here; if it is absent, guide mode defaults to true,
     * whereas onCreate falls back to PlayerConfig.getDefault().
     */
    override fun showChannelList(allChannels: List<OttPlayerContent>, currentChannelId: String) {
        val list = ArrayList(allChannels)
        val channelGuideModeEnabled =
            intent?.getParcelableExtra<PlayerConfig>(ARG_TV_GUIDE_MODE_ENABLED)?.hasTvGuide
                ?: true
        val dialog = ScheduleDialog.newInstance(
            list,
            currentChannelId,
            channelGuideModeEnabled
        )
        dialog.setListener(ChannelSelectionListener(dialog, this))
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Both buttons close the player; only the positive one broadcasts ACTION_CONTENT_NOT_PERMITTED
     * first.
     */
    override fun showEndDialog(
        currentContent: OttPlayerContent
    ) {
        endHelper.showSubscribeDialog(
            context = this,
            positiveButtonClick = {
                sendContentNotPermitted()
                finish()
            },
            negativeButtonClick = {
                finish()
            },
            ottPlayerContent = currentContent
        ).showDialog()
    }

    /**
     * Goes through LocalBroadcastManager, so only receivers registered with it in this app process
     * for this action receive it.
     */
    private fun sendContentNotPermitted() {
        val intent = Intent(ACTION_CONTENT_NOT_PERMITTED)
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(intent)
    }

    /**
     * extraParams fill the string resource's format placeholders; for example, a resource "Error
     * %1$d" with extraParams 42 shows "Error 42". Dismissing the dialog closes the player.
     */
    override fun showError(messageResourceId: Int, vararg extraParams: Any) {
        val message = getString(messageResourceId, *extraParams)
        showErrorDialog(message) {
            finish()
        }
    }

    /**
     * Built once and cached in wifiDialog, so repeated calls show the same dialog again. Pressing
     * OK checks Wi-Fi anew: if connected the presenter reconnects, otherwise the player closes.
     * The dialog is built non-cancelable.
     */
    override fun showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = DialogFactory.createTransparentBuilder(this)
                .setMessage(getString(StringIds.connectToWifiPrompt))
                .setPositiveText(getString(StringIds.ok))
                .disableDismissOnPositive()
                .setTopMargin(resources.getDimensionPixelSize(DimenIds.dialogMargin))
                .setOnPositiveCheck {
                    if (presenter.isWifiConnected()) {
                        presenter.reconnect()
                    } else {
                        finish()
                    }
                    true
                }
                .setCancelable(false)
                .build()
        }
        wifiDialog?.showDialog()
    }

    /**
     * Used by showError; onDismissed runs whenever the dialog is dismissed, whatever dismissed it.
     */
    private fun showErrorDialog(message: String, onDismissed: (() -> Unit)? = null) {
        val errorDialog = DialogFactory.createTransparentBuilder(this@PlayerActivity)
            .setMessage(message)
            .setPositiveText(getString(StringIds.ok))
            .disableDismissOnPositive()
            .setTopMargin(resources.getDimensionPixelSize(DimenIds.dialogMargin))
            .setOnDismissListener {
                onDismissed?.invoke()
            }
            .build()
        errorDialog.showDialog()
    }

    override fun showSingleStreamDialog() {
        // Any dismissal of this dialog finishes the activity.
        val closeDialog = DialogFactory.createTransparentBuilder(this)
            .setMessage(getString(StringIds.singleStreamMessage))
            .setHeader(getString(StringIds.singleStreamTitle))
            .setPositiveText(getString(StringIds.ok))
            .setOnDismissListener {
                finish()
            }
            .setTopMargin(resources.getDimensionPixelSize(DimenIds.dialogMargin))
            .disableDismissOnPositive()
            .build()
        closeDialog.showDialog()
    }

    override fun closeScreen() {
        finish()
    }

    override fun showProgress() {
        progress.setVisible()
    }

    override fun hideProgress() {
        progress.setGone()
    }

    override fun onPausePlayer() {
        dialog?.dismissDialog()
    }

    /**
     * Added after the controls, so it draws above them, centred; it stays hidden until
     * showProgress.
     */
    private fun createProgressBar() {
        progress = ProgressBar(this)
        progress.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
        }

        val container = findViewById<FrameLayout>(ViewIds.container)
        container.addView(progress)
        progress.setGone()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only ACTION_DOWN, which comes once per gesture, notifies the presenter; every event
        // still goes on to normal dispatch, so view clicks keep working.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            presenter.onTouch()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun requestAudioFocus() {
        audioFocusHelper.requestFocus(audioFocusRequest)
    }

    override fun abandonAudioFocus(): Boolean {
        return audioFocusHelper.abandonFocus(audioFocusRequest)
    }

    private fun onAudioFocusChanged(status: Int) {
        // Only permanent focus loss reaches the presenter; transient losses and focus gain are
        // ignored.
        if (status == AudioManager.AUDIOFOCUS_LOSS) {
            presenter.onFocusLost()
        }
    }

    /**
     * Holds the dialog so that each click can dismiss it before acting; being nested in
     * PlayerActivity, it can reach the activity's private presenter.
     */
    private class ChannelSelectionListener(
        private val scheduleDialog: ScheduleDialog,
        private val activity: PlayerActivity
    ) : ScheduleDialog.ScheduleListener {

        /**
         * Dismissal comes first; a card whose flag is true only closes the dialog, otherwise its
         * content is played.
         */
        override fun onCardClicked(item: FlaggedValue<OttPlayerContent>) {
            scheduleDialog.dismiss()
            if (item.flag) return
            activity.presenter.playContent(item.value)
        }

        override fun onScheduleClicked(item: FlaggedValue<OttPlayerContent>) {
            scheduleDialog.dismiss()
            activity.showDescription(item.value)
        }
    }

    override fun showDescription(currentMedia: OttPlayerContent) {
        // A null channelId is passed on as an empty string.
        val dialog = TvGuideFragment.newInstance(
            currentMedia.channelId ?: "",
            currentMedia.title
        )
        dialog.show(supportFragmentManager, "")
    }
}
