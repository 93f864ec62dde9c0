/*
 * Provides preview frames for the player from a Kaltura thumbnail sprite, a single wide image
 * holding up to 545 frame slices. The sprite URL is built from the plugin config and the current
 * content. The sprite is fetched through Glide when the feature attaches, fetched again on demand,
 * and cached in previewBitmap. Slices are cut from it when a video size change arrives and passed
 * to the listener. Errors, seeking and the IDLE state cancel an unfinished download but keep any
 * sprite already loaded.
 */
package app.player.thumbnail

import android.content.Context
import android.graphics.Bitmap
import app.model.PlayerState2
import app.player.state.PlaybackSeeking
import app.player.state.PlayerErrorEvent
import app.player.state.PlayerEvent2
import app.player.state.TrackSignal
import app.player.state.VideoSizeChanged
import app.player2.BasePlayerFeature
import app.player2.FeatureActionListener
import app.plugins.PluginConfig
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import timber.log.Timber

class ThumbnailPreviewPlugin(
    private val context: Context,
    private val kalturaConfig: PluginConfig
    ) : BasePlayerFeature() {

    /**
     * Written from Glide's completion callback and read when cutting slices; it stays null until
     * the first load succeeds.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * The in-flight Glide request, kept so it can be cancelled and so a new load is not started
     * while it runs.
     */
    private var pendingRequest: FutureTarget<Bitmap>? = null

    private fun createThumbnailBitmap(videoWidth: Int, videoHeight: Int): Bitmap? {
        val durationInSeconds = featureActionListener.currentContent.duration

        // One slice per 5 seconds, capped at 545. For example, 600 s gives 120 slices, 3600 s
        // would give 720 and is capped to 545, and under 5 s gives 0, which makes this method
        // return null below. It uses the same formula as vid_slices in buildThumbnailUrl, so the
        // slice widths line up with the sprite.
        val spritesCount1 = (durationInSeconds.toInt() / 5).takeIf { it <= 545 } ?: 545

        val index1 = ((videoWidth * spritesCount1 - 1) / videoHeight)

        val bitmap = previewBitmap
        if (bitmap == null) {
            // With no sprite yet, a new load starts only if none is running or the last one has
            // finished, for instance after a failure; the caller gets null this time.
            if (pendingRequest == null || pendingRequest?.isDone == true) {
                loadPreviewImage()
            }

            return null
        } else {
            if (spritesCount1 == 0) return null
            // Each slice is an equal share of the sprite width: a 14400 px sprite with 120 slices
            // gives 120 px slices, and index 3 starts at x 360. Bitmap.createBitmap needs the crop
            // to lie inside the sprite, so index1 must stay below spritesCount1.
            val pictureWidth = (bitmap.width / spritesCount1)
            val pictureHeight = (bitmap.height)

            return Bitmap.createBitmap(
                bitmap,
                index1 * pictureWidth,
                0,
                pictureWidth,
                pictureHeight
            )
        }
    }


    private fun buildThumbnailUrl(): String? {
        val content = featureActionListener.currentContent
        val mediaEntryId = content.kalturaEntryId
        val duration = content.duration.toInt()

        // A zero partner id or service id means the sprite URL cannot be formed, so no request is
        // made.
        if (kalturaConfig.serviceId == 0 || kalturaConfig.partnerId == 0) {
            Timber.d("Either kaltura partner or sub partner id is null")
            return null
        }

        if(mediaEntryId.isEmpty() )  {
            Timber.d("[checkThumbnailPreview] entryId is empty, return")
            return null
        }

        val spritesCount = (duration / 5).takeIf { it <= 545 } ?: 545
        val previewImageServerUrl = kalturaConfig.serverUrl
        val kalturaPartnerId = kalturaConfig.partnerId
        val kalturaSubPartnerId = kalturaConfig.serviceId
        val width = 120

        // The path carries the partner id, the sub partner id, the entry id, a fixed 120 px width
        // and the slice count.
        return previewImageServerUrl +
                "/p/" + kalturaPartnerId +
                "/sp/" + kalturaSubPartnerId + "/thumbnail/entry_id/$mediaEntryId/width/$width/vid_slices/$spritesCount"
    }

    private fun loadPreviewImage() {
        Timber.d("[initPreviewImage]")

        val previewImageServerUrl = buildThumbnailUrl()

        if (previewImageServerUrl == null) {
            Timber.e("Can't Initialize Thumbnail Preview")
        } else {
            // submit() runs the load off the calling thread, and the listener stores the result.
            // Returning false from both callbacks leaves Glide's own handling in place.
            pendingRequest =  Glide.with(context)
                .asBitmap()
                .load(previewImageServerUrl)
                .listener(object : RequestListener<Bitmap> {
                    override fun onResourceReady(
                        resource: Bitmap?,
                        model: Any?,
                        target: Target<Bitmap?>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        Timber.d("[initPreviewImage] load success")
                        previewBitmap = resource
                        return false
                    }

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap?>?, isFirstResource: Boolean): Boolean {
                        Timber.d("[initPreviewImage] load failed")
                        return false
                    }

                }).submit()
        }
    }

    private fun cancelPendingLoad() {
        // cancel(true) stops an unfinished load; previewBitmap is left as it is, so a sprite that
        // is already loaded is still used.
        pendingRequest?.cancel(true)
        pendingRequest = null
    }

    override fun attach(featureActionListener: FeatureActionListener) {
        super.attach(featureActionListener)
        // The sprite download starts as soon as the feature has a listener, because
        // buildThumbnailUrl reads the current content through that listener.
        loadPreviewImage()
    }

    override fun onControlEvent(controlEvent: TrackSignal) {
        when (controlEvent) {
            is VideoSizeChanged -> {
                createThumbnailBitmap(controlEvent.width, controlEvent.height)?.also(
                    featureActionListener::setPreviewFrame
                )
            }
            else -> {}
        }
    }

    override fun onTrackChanged(eventOtt: PlayerEvent2) {
        when (eventOtt) {
            is PlayerErrorEvent -> cancelPendingLoad()
            PlaybackSeeking -> cancelPendingLoad()
            else -> {}
        }
    }

    override fun onError(state: PlayerState2) {
        when (state) {
            PlayerState2.IDLE -> cancelPendingLoad()
            else -> {}
        }
    }
}
