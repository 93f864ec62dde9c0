/*
 * Runs audio playback as an Android service. Each start intent carries an action that either
 * builds a presenter from a playlist (ACTION_INIT) or forwards a transport command to that
 * presenter. The presenter calls back through AudioPlayerView to post, update or clear a single
 * media notification. The notification buttons and the swipe-away delete intent are start intents
 * to this service, so those controls loop back through onStartCommand. The presenter and the
 * notification's large icon are shared state: ACTION_INIT must come first, a new playlist destroys
 * the old presenter, and the icon starts as a bundled note that is replaced asynchronously by the
 * track thumbnail.
 */
package com.cyvobex.ott.player.kaltura.audioplayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.widget.Toast

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.cyvobex.ott.app_core.controller.AppController

import app.player.ColorIds
import app.player.StringIds
import app.player.state.OttPlayerContent
import com.cyvobex.ott.player.kaltura.audioplayer.util.decodeSampledResource

import timber.log.Timber

class AudioPlayerService : Service(), AudioPlayerView {

    // for displaying notification of playing audio
    private var largeIcon: Bitmap? = null
    /**
     * Pending Glide request for the current track's thumbnail, reassigned on each ACTION_INIT that
     * builds a new presenter.
     */
    private var bitmapRequest: FutureTarget<Bitmap>? = null

    /**
     * Returned from onBind to every client; the same instance is used for the service's whole
     * lifetime.
     */
    override val binder = AudioPlayerBinder()
    /**
     * Set only by initPresenter; reading a lateinit before it is set throws, so everything except
     * the guarded onDestroy needs ACTION_INIT to have run first.
     */
    private lateinit var presenter: AudioPlayerPresenter

    /**
     * Playback phases a bound client can be told about through PlaybackListener.onStateChanged.
     */
    enum class PlaybackState {
        LOADING, READY, BUFFERING
    }

    /**
     * Callback a bound client installs on AudioPlayerBinder.listener to hear state changes and the
     * end of playback.
     */
    interface PlaybackListener {
        fun onStateChanged(state: PlaybackState)
        fun onPlaybackStopped()
    }

    /**
     * Inner class so it can hand out this service's presenter; getPresenter throws if it is called
     * before ACTION_INIT has built one.
     */
    inner class AudioPlayerBinder : Binder() {

        var listener: PlaybackListener? = null

        fun getPresenter() = this@AudioPlayerService.presenter

        /**
         * The binder lives as long as the service, so a client should clear its listener when it
         * unbinds to stop the binder from holding it.
         */
        fun clearListener() {
            listener = null
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        Timber.i("[onBind]")
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Timber.i("[onCreate]")
        // default value when the audio playlist does not carry thumbnail link,
        // or thumbnail cannot be loaded for some reason
        largeIcon = decodeSampledResource(resources, ColorIds.ic_music_note_white, 100, 100)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the notification; the presenter is released only if
        // ACTION_INIT ever built one.
        stopForeground(true)

        if (this::presenter.isInitialized) {
            presenter.onDestroy()
        }
    }

    /**
     * Every action except INIT and SHUTDOWN dereferences presenter, so ACTION_INIT must be
     * delivered before any other command; unknown actions are ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("[onStartCommand]")

        // With no intent there is no action to dispatch, so nothing runs and the system is told
        // not to recreate the service.
        if (intent == null) {
            return START_NOT_STICKY
        }


        when (intent.action) {
            ACTION_INIT -> initPresenter(intent)
            ACTION_PLAY -> presenter.play()
            ACTION_PAUSE -> presenter.pause()
            ACTION_PREVIOUS -> presenter.playPrevious()
            ACTION_NEXT -> presenter.playNext()
            ACTION_SHUTDOWN -> shutDown()
            ACTION_SEEK_FORWARD -> presenter.seekForward()
            ACTION_SEEK_BACKWARD -> presenter.seekBackward()
            else -> {
            }
        }
        // 2 is Service.START_NOT_STICKY, the same result as the null branch: if the process is
        // killed, the system does not recreate the service.
        return 2
    }

    /**
     * Keeps the running presenter when the requested first track has the same id as the one
     * playing. Otherwise it destroys that presenter, builds a new one from AppController's
     * account, download and analytics managers, and starts loading the new track's thumbnail.
     */
    private fun initPresenter(intent: Intent) {
        Timber.i("[init]")

        // EXTRA_AUDIOS is required, because the !! throws without it; EXTRA_FIRST_AUDIO defaults
        // to index 0 and EXTRA_SHOULD_CONTINUE defaults to true.
        val audios = intent.getParcelableArrayListExtra<OttPlayerContent>(EXTRA_AUDIOS)!!
        val firstAudio = intent.getIntExtra(EXTRA_FIRST_AUDIO, 0)
        val playAuto = intent.getBooleanExtra(EXTRA_SHOULD_CONTINUE, true)

        // if there exists an audio playlist being played
        if (this::presenter.isInitialized) {
            // The index must lie within the list. Example: for a list of size 3 with firstAudio 1,
            // audios[1].id is compared with the playing track's id.
            val currentAudio = audios[firstAudio]
            // On a match, the new playlist and playAuto flag are dropped and the current playback
            // continues untouched.
            if (presenter.currentAudio.id == currentAudio.id) {
                // the requested audio is already being played
                return
            } else {
                // The old presenter's onDestroy runs before the field is overwritten and that
                // instance becomes unreachable.
                presenter.onDestroy()
            }
        }

        val appController = AppController.getInstance()
        presenter = AudioPlayerPresenterImpl(
            this,
            audios,
            firstAudio,
            playAuto,
            appController.accountManager,
            appController.downloadManager,
            appController.analytics
        )

        // load the thumbnail used as the notification's large icon
        bitmapRequest = Glide.with(this)
            .asBitmap()
            .load(presenter.currentAudio.portraitThumbnail)
            .addListener(object : RequestListener<Bitmap> {
                // Runs when the asynchronous load completes. Only notifications built afterwards
                // pick up the new icon, because the one already shown is not rebuilt here.
                // Returning false lets Glide deliver the bitmap to the request's target as usual.
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {

                    resource?.let {
                        largeIcon = it
                    }
                    return false
                }

                // On failure, largeIcon keeps whatever it already holds: the bundled note, or the
                // thumbnail of an earlier playlist if one loaded.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

            })
            .submit()
    }

    /**
     * The service itself is the Context handed to the presenter.
     */
    override val context: Context
        get() = this

    /**
     * The presenter's request to end playback takes the same path as a swipe-away: the
     * notification is removed, then stopSelf runs.
     */
    override fun finish() {
        Timber.i("[finish]")
        shutDown()
    }

    override fun getAudioTitle(audio: OttPlayerContent): String? {
        return audio.title
    }

    /**
     * Ongoing, with a pause button. It is posted with notify rather than startForeground, so it
     * leaves the service's foreground status as it was.
     */
    override fun showBufferingNotification() {
        Timber.i("[showNotificationBuffer]")

        createNotificationChannel()

        val notificationText = getString(StringIds.state_buffering)
        val notification = buildNotification(
            notificationText, true,
            arrayOf(createSeekBackwardAction(), createPauseAction(), createSeekForwardAction())
        )
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(NOTI_AUDIO_ID, notification)
    }

    /**
     * Non-ongoing, with a play button. stopForeground(false) drops foreground status but keeps the
     * notification, so the user can swipe it away and fire the ACTION_SHUTDOWN delete intent.
     */
    override fun showPausedNotification() {
        Timber.i("[showNotificationPause]")

        createNotificationChannel()

        val notificationText = getString(StringIds.state_paused)

        val notification = buildNotification(
            notificationText, false,
            arrayOf(createSeekBackwardAction(), createPlayAction(), createSeekForwardAction())
        )

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(NOTI_AUDIO_ID, notification)

        stopForeground(false)
    }

    /**
     * startForeground both posts the notification under NOTI_AUDIO_ID and promotes the service to
     * the foreground while playback runs.
     */
    override fun showPlayingNotification() {
        Timber.i("[showNotificationPlay]")

        createNotificationChannel()

        val notificationText = getString(StringIds.state_playing_now)

        val notification = buildNotification(
            notificationText, true,
            arrayOf(createSeekBackwardAction(), createPauseAction(), createSeekForwardAction())
        )

        startForeground(NOTI_AUDIO_ID, notification)
    }

    /**
     * Needs an initialized presenter for the title and the content intent. Because every caller
     * posts under NOTI_AUDIO_ID, each state update replaces the one notification instead of
     * stacking new ones.
     */
    private fun buildNotification(
        contentText: String?,
        ongoing: Boolean,
        actions: Array<NotificationCompat.Action>
    ): Notification {
        val intent = AudioPlayerActivity.createIntent(
            this,
            presenter.currentAudio,
            presenter.isContinuous
        )
        // FLAG_UPDATE_CURRENT with request code 0 keeps one activity PendingIntent whose extras
        // are refreshed to the current track on every rebuild.
        val resultPendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )

        // this intent will be pushed when we swipe away the notification
        val swipeIntent = Intent(this, AudioPlayerService::class.java)
        swipeIntent.action = ACTION_SHUTDOWN

        // Uses request code 1 with ACTION_SHUTDOWN; the action buttons use 1001, 1002, 1005 and
        // 1006.
        val swipePendingIntent = PendingIntent.getService(this, 1, swipeIntent, 0)

        val notificationBuilder = NotificationCompat.Builder(this, NOTI_AUDIO_CHANNEL_ID)
            .setContentTitle(presenter.currentAudio.title)
            .setContentText(contentText)
            .setSmallIcon(ColorIds.ic_music_note_white)
            .setContentIntent(resultPendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        largeIcon?.let {
            notificationBuilder.setLargeIcon(it)
        }

        for (action in actions) {
            notificationBuilder.addAction(action)
        }

        // setOnlyAlertOnce stops frequent updates under the same id from alerting again.
        // Visibility 1 is VISIBILITY_PUBLIC, which shows the full content on the lock screen.
        notificationBuilder.setOngoing(ongoing)
            .setOnlyAlertOnce(true)
            .setDeleteIntent(swipePendingIntent)
            .setVisibility(1)

        return notificationBuilder.build()
    }

    /**
     * Each action button is a start intent back to this service carrying one ACTION_* constant,
     * which onStartCommand dispatches.
     */
    private fun createPauseAction(): NotificationCompat.Action {
        val intent = Intent(this, AudioPlayerService::class.java).apply {
            action = ACTION_PAUSE
        }
        val pendingIntent = PendingIntent.getService(this, 1002, intent, 0)
        return NotificationCompat.Action(
            ColorIds.ic_pause,
            getString(StringIds.action_pause), pendingIntent
        )
    }

    private fun createPlayAction(): NotificationCompat.Action {
        val intent = Intent(this, AudioPlayerService::class.java).apply {
            action = ACTION_PLAY
        }
        val pendingIntent = PendingIntent.getService(this, 1001, intent, 0)
        return NotificationCompat.Action(
            ColorIds.ic_play,
            getString(StringIds.action_play), pendingIntent
        )
    }

    private fun createSeekBackwardAction(): NotificationCompat.Action {
        val seekBackwardIntent = Intent(this, AudioPlayerService::class.java)
        seekBackwardIntent.action = ACTION_SEEK_BACKWARD

        val pendingSeekBackwardIntent = PendingIntent.getService(this, 1005, seekBackwardIntent, 0)
        return NotificationCompat.Action(
            ColorIds.ic_seek_backward,
            getString(StringIds.action_seek_backward), pendingSeekBackwardIntent
        )
    }

    private fun createSeekForwardAction(): NotificationCompat.Action {
        val seekForwardIntent = Intent(this, AudioPlayerService::class.java).apply {
            action = ACTION_SEEK_FORWARD
        }
        val pendingSeekForwardIntent = PendingIntent.getService(this, 1006, seekForwardIntent, 0)
        return NotificationCompat.Action(
            ColorIds.ic_seek_forward,
            getString(StringIds.action_seek_forward),
            pendingSeekForwardIntent
        )
    }

    /**
     * stopSelf leads to onDestroy, which releases the presenter, once no client remains bound.
     */
    private fun shutDown() {
        Timber.i("[shutDown]")

        stopForeground(true)
        stopSelf()
    }

    /**
     * resId must name a string resource, because it goes through getString.
     */
    override fun showToast(resId: Int) {
        val warningText = getString(resId)
        Toast.makeText(this, warningText, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called before every notification. On Android O and later, creating a channel whose id
     * already exists only updates its name and description, so repeated calls leave it in place.
     * IMPORTANCE_LOW means no sound on those versions, whatever setDefaults asks for.
     */
    private fun createNotificationChannel() {
        Timber.i("[createNotificationChannel]")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = getString(StringIds.notification_audio_channel_name)
            val description = getString(StringIds.notification_audio_channel_description)
            val importance = NotificationManager.IMPORTANCE_LOW

            val channel = NotificationChannel(NOTI_AUDIO_CHANNEL_ID, name, importance).apply {
                this.description = description
            }

            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    companion object {
        const val NOTI_AUDIO_CHANNEL_ID = "NOTI_AUDIO_CHANNEL_ID"
        /**
         * Shared by notify and startForeground so that every state shows as the same single
         * notification.
         */
        const val NOTI_AUDIO_ID = 1928

        /**
         * Intent actions understood by onStartCommand.
         */
        const val ACTION_INIT = "ACTION_INIT"
        const val ACTION_PLAY = "ACTION_PLAY"
        const val ACTION_PAUSE = "ACTION_PAUSE"
        const val ACTION_PREVIOUS = "ACTION_PREVIOUS"
        const val ACTION_NEXT = "ACTION_NEXT"
        const val ACTION_SHUTDOWN = "ACTION_SHUTDOWN"
        const val ACTION_SEEK_FORWARD = "ACTION_SEEK_FORWARD"
        const val ACTION_SEEK_BACKWARD = "ACTION_SEEK_BACKWARD"

        /**
         * Extras read by initPresenter along with ACTION_INIT.
         */
        const val EXTRA_AUDIOS = "EXTRA_AUDIOS"
        const val EXTRA_FIRST_AUDIO = "EXTRA_FIRST_AUDIO"
        const val EXTRA_SHOULD_CONTINUE = "EXTRA_SHOULD_CONTINUE"
    }
}
