/*
 * Shows a player screen for audio that runs in a separately started service. On create and on
 * every resume it forwards the launch intent's audio list to the service, then binds to it;
 * onPause unbinds. Once connected, it takes the service's presenter, registers itself as playback
 * listener and starts a once-per-second loop that refreshes the seek bar and the time labels. Most
 * presenter calls are guarded by serviceBound. The seek bar works on a 0–1000 scale that is
 * converted to and from milliseconds through the presenter's duration.
 */
package com.cyvobex.ott.player.kaltura.audioplayer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.palette.graphics.Palette

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import java.util.Formatter
import java.util.Locale

import app.player.state.OttPlayerContent
import ott.player.core.ui.res.R
import com.cyvobex.ott.player.kaltura.audioplayer.AudioPlayerService.AudioPlayerBinder
import com.cyvobex.ott.player.kaltura.audioplayer.AudioPlayerService.PlaybackState
import com.cyvobex.ott.player.kaltura.audioplayer.util.scaleColor
import timber.log.Timber

class AudioPlayerActivity : AppCompatActivity(), AudioPlayerService.PlaybackListener {

    /**
     * Assigned only in onServiceConnected, so reading it before a connection throws; the
     * serviceBound checks exist for this reason.
     */
    private lateinit var presenter: AudioPlayerPresenter

    private var serviceBinder: AudioPlayerBinder? = null
    /**
     * True only from a successful connection until onPause or an unexpected disconnect.
     */
    private var serviceBound = false
    /**
     * Kept so the background-tint bitmap request can be cancelled when the service disconnects.
     */
    private var blurredBgTarget: FutureTarget<Bitmap>? = null

    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Each run reposts itself from updateProgress, so one post starts a repeating loop.
     */
    private val progressTask = Runnable {
        updateProgress()
    }

    /**
     * Shared buffer for formatTime, emptied at the start of each call; the English locale fixes
     * the digit style.
     */
    private val timeBuilder = StringBuilder()
    private val timeFormatter = Formatter(timeBuilder, Locale.ENGLISH)

    companion object IntentFactory {
        fun createIntent(
            context: Context,
            audio: OttPlayerContent,
            shouldContinue: Boolean
        ): Intent {
            // The single item becomes a one-element list, so the first index is always 0.
            val audiosArrayList = arrayListOf<OttPlayerContent>()
            audiosArrayList.add(audio)

            val intent = Intent(context, AudioPlayerActivity::class.java)
            intent.putParcelableArrayListExtra("EXTRA_AUDIOS", audiosArrayList)
            intent.putExtra("EXTRA_FIRST_AUDIO", 0)
            intent.putExtra("EXTRA_SHOULD_CONTINUE", shouldContinue)

            return intent
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, ibinder: IBinder) {
            Timber.d("[onServiceConnected]")

            // The cast only succeeds when the service returns an AudioPlayerBinder, that is, when
            // it runs in this process.
            serviceBinder = ibinder as AudioPlayerBinder
            // With no presenter, the code returns here and serviceBound stays false, so no
            // listener is set and no loop starts.
            presenter = serviceBinder?.getPresenter() ?: return
            serviceBinder?.listener = this@AudioPlayerActivity
            serviceBound = true
            uiHandler.post(progressTask)
            // Syncs the play/pause icon and the status label with whatever state the service
            // already had.
            onPlaybackStopped()
            initUi2()
        }

        // Android calls this only when the service dies unexpectedly, not after unbindService.
        override fun onServiceDisconnected(className: ComponentName) {
            Timber.d("[onServiceDisconnected]")
            // A null token removes every pending post, which ends the progress loop.
            uiHandler.removeCallbacksAndMessages(null)
            serviceBinder?.clearListener()
            val target = blurredBgTarget
            if (target != null) {
                Glide.with(this@AudioPlayerActivity).clear(target)
            }
            serviceBound = false
        }
    }

    private fun startAudioService() {
        Timber.d("[startService]")
        // With no audio list nothing is started, but onResume still binds.
        if (!intent.hasExtra("EXTRA_AUDIOS")) {
            return
        }

        Timber.d("[startService] intent has extras")

        val audios = intent.getParcelableArrayListExtra<OttPlayerContent>("EXTRA_AUDIOS")
        val shouldContinue = intent.getBooleanExtra("EXTRA_SHOULD_CONTINUE", true)
        val firstAudio = intent.getIntExtra("EXTRA_FIRST_AUDIO", 0)

        val i = Intent(this, AudioPlayerService::class.java)
        // The service receives ACTION_INIT again on every resume, along with the same list and
        // flags.
        i.putExtra("EXTRA_SHOULD_CONTINUE", shouldContinue)
        i.putExtra("EXTRA_FIRST_AUDIO", firstAudio)
        i.putParcelableArrayListExtra("EXTRA_AUDIOS", audios)
        i.action = "ACTION_INIT"
        startService(i)
    }

    private val seekBarListener: SeekBar.OnSeekBarChangeListener =
        object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // During a drag only the time label follows the thumb; the seek itself waits for
                // the release.
                if (fromUser && serviceBound) {
                    val currentPosition = convertProgress(progress)
                    val tvProgress = findViewById<TextView>(R.id.txt_current_time)
                    tvProgress.text = formatTime(currentPosition)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                if (serviceBound) {
                    // Playback is stopped while the user drags and is repositioned in
                    // onStopTrackingTouch.
                    presenter.stop()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                if (serviceBound.not()) return
                // For a 240000 ms track, releasing at 250 seeks to 60000 ms.
                val position = convertProgress(seekBar.progress)
                presenter.seekTo(position)
            }
        }


    private fun formatTime(millis: Long): String {
        // Adding 500 rounds to the nearest second: 125600 ms gives 126 s, which shows as "02:06";
        // 3725000 ms gives 3725 s, which shows as "1:02:05".
        val totalSeconds = (millis + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // Formatter appends to timeBuilder, so without this reset the strings would pile up.
        timeBuilder.setLength(0)
        return if (hours > 0) timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
            .toString() else timeFormatter.format("%02d:%02d", minutes, seconds)
            .toString()
    }

    private fun updatePlayPauseButton() {
        if (serviceBound.not()) return

        val isPlaying = presenter.isPlaying()
        Timber.d("[updatePlayPauseButton] is playing= $isPlaying")

        val iconRes = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
        findViewById<ImageButton>(R.id.btn_play_pause).setImageResource(iconRes)
    }

    private fun updateProgress() {
        // Returning before the repost is what stops the loop after onPause clears serviceBound.
        if (serviceBound.not()) return

        val currentPosition: Long = presenter.getCurrentPosition()
        val bufferedPosition: Long = presenter.getBufferedPosition()

        findViewById<SeekBar>(R.id.seek_bar).progress = positionToProgress(currentPosition)
        findViewById<SeekBar>(R.id.seek_bar).secondaryProgress = positionToProgress(bufferedPosition)
        findViewById<TextView>(R.id.txt_current_time).text = formatTime(currentPosition)
        findViewById<TextView>(R.id.txt_duration).text = formatTime(presenter.getDuration())
        // Removing first keeps at most one pending task, even when a connection posts the task
        // again.
        uiHandler.removeCallbacks(progressTask)
        uiHandler.postDelayed(progressTask, 1000)
    }

    // The seek bar runs from 0 to 1000
    private fun convertProgress(progress: Int): Long {
        // A negative duration gives position 0. For example, 180000 ms at progress 500 gives 90000
        // ms.
        val duration = presenter.getDuration()
        if (duration < 0) {
            return 0
        }
        return duration * progress / 1000L
    }

    /**
     * Inverse of convertProgress: 45000 ms of 180000 ms gives 250. A zero duration returns 0
     * instead of dividing by zero.
     */
    private fun positionToProgress(position: Long): Int {
        val duration = presenter.getDuration()
        if (duration == 0L) {
            return 0
        }
        return (position * 1000 / duration).toInt()
    }

    private fun initUi2() {
        // Reads presenter without a guard, so this must only run after onServiceConnected has
        // assigned it.
        val audio = presenter.currentAudio

        findViewById<TextView>(R.id.txt_title).text = audio.title
        Glide.with(findViewById<ImageView>(R.id.img_cover)).load(audio.portraitThumbnail)
            .into(findViewById<ImageView>(R.id.img_cover))

        // Tint the background with a gradient of the cover's dominant colour
        blurredBgTarget =
            Glide.with(this@AudioPlayerActivity).asBitmap()
                .load(audio.portraitThumbnail)
                .addListener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide handle the failure as usual, and the
                        // background stays unchanged.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {

                        // A null bitmap skips the tint.
                        resource?.let {
                            val context: AppCompatActivity = this@AudioPlayerActivity
                            val parser = Palette.from(it).generate()
                            val color = resource.let {
                                // Black is used when Palette finds no dominant colour.
                                parser.getDominantColor(
                                    ContextCompat.getColor(
                                        context,
                                        R.color.black
                                    )
                                )
                            }
                            // The colour scaled by 0.5f forms the gradient's first stop, drawn
                            // from the bottom-right corner toward the top-left, which ends in the
                            // dominant colour.
                            val darkerColor = scaleColor(color, 0.5f)
                            val gradientDrawable = GradientDrawable(
                                GradientDrawable.Orientation.BR_TL,
                                intArrayOf(darkerColor, color)
                            )
                            val constraintLayout =
                                context.findViewById<ConstraintLayout>(R.id.main_container)
                            constraintLayout.background = gradientDrawable
                        }
                        // Returning false lets the bitmap still complete the submitted future.
                        return false
                    }
                })
                .submit()
    }

    override fun onStateChanged(state: PlaybackState) {
        Timber.d("[onStateChanged] state= $state")
        // Only BUFFERING and READY change the UI; every other state is ignored.
        when (state) {
            PlaybackState.BUFFERING -> showBufferingText()
            PlaybackState.READY -> {
                updatePlayPauseButton()
                if (serviceBound) {
                    val isPlaying = presenter.isPlaying()
                    // The READY label depends on isPlaying, so READY while paused shows the paused
                    // text.
                    findViewById<TextView>(R.id.txt_status).text =
                        getString(if (isPlaying) R.string.playing else R.string.paused)
                }
            }
            else -> {}
        }
    }


    private fun showBufferingText() {
        findViewById<TextView>(R.id.txt_status).text = getString(R.string.buffering)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audio_player)

        Timber.d("[onCreate]")

        // The service is started before any binding, so it gets its audio list even though it is
        // later bound with BIND_AUTO_CREATE.
        startAudioService()

        // Must stay at 1000 to match convertProgress and positionToProgress.
        findViewById<SeekBar>(R.id.seek_bar).max = 1000
        findViewById<SeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(seekBarListener)
        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageButton>(R.id.btn_play_pause).setOnClickListener {
            if (serviceBound) {
                presenter.toggle()
            }
        }
        findViewById<ImageButton>(R.id.btn_forward).setOnClickListener {
            if (serviceBound) {
                presenter.seekForward()
            }
        }
        findViewById<ImageButton>(R.id.btn_backward).setOnClickListener {
            if (serviceBound) {
                presenter.seekBackward()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("[onDestroy]")
        // Stops the service from calling back into a destroyed activity; the unbind already
        // happened in onPause.
        serviceBinder?.clearListener()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.d("[onNewIntent]")
    }

    override fun onPause() {
        super.onPause()
        // Unbinding does not call onServiceDisconnected, so the loop ends only through the
        // serviceBound check in updateProgress.
        unbindService(serviceConnection)
        serviceBound = false
    }

    override fun onResume() {
        super.onResume()
        startAudioService()
        val i = Intent(this, AudioPlayerService::class.java)
        // Paired with the unbind in onPause, so each visible period holds exactly one binding.
        bindService(i, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onPlaybackStopped() {
        Timber.d("[onPlayPauseChanged]")
        updatePlayPauseButton()
        if (!serviceBound) return
        // "Playing" is shown only while the buffer has reached the current position; if playback
        // has run past the buffer, the label is left as it was.
        if (presenter.isPlaying()) {
            val bufferedPosition = presenter.getBufferedPosition()
            val currentPosition = presenter.getCurrentPosition()
            if (bufferedPosition >= currentPosition) {
                findViewById<TextView>(R.id.txt_status).text = getString(R.string.playing)
                return
            }
        }
        // The paused label is set only when not playing, which covers the case that fell through
        // from above.
        if (!presenter.isPlaying()) findViewById<TextView>(R.id.txt_status).text =
            getString(
                R.string.paused
            )
    }
}
