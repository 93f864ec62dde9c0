/*
 * Shows a list of detailed titles as swipeable rows, each with a thumbnail, a title, time info, a
 * lock icon and a download button. The adapter hands each row to a holder built by the app's view
 * holder provider, and the holder fills the views on each bind. The holder asks a shared listener
 * for the download and lock state. Its click handlers pass the user's choice back to that same
 * listener. Assigning a new list redraws every row, and ids come from each title's token.
 */
package com.cyvobex.ui_core.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.dialog2.AnimationRes
import app.dialog2.ColorRes
import app.dialog2.DrawableRes
import app.dialog2.LayoutRes
import app.dialog2.ResourceIds
import app.dialog2.AppProviders
import com.airbnb.lottie.LottieAnimationView
import com.cyvobex.ott.app_core.model.Broadcast
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.util.LottieAnimationHelper
import com.cyvobex.ott.app_core.util.TimeUtils
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.inflateView
import com.cyvobex.ui_core.util.resolveThemeAttr
import com.cyvobex.ui_core.util.show
import com.picardia.ott.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class VideoAdapter(
    videos: List<DetailedTitle>,
    callback: VideoActionListener
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    /**
     * The one listener passed to every holder, so rows share download and lock state through it.
     */
    private val listener: VideoActionListener = callback

    var videos: List<DetailedTitle> = videos
        set(favoriteVideos) {
            // Only lists assigned after construction are copied with toMutableList; the
            // constructor list is kept as given.
            field = favoriteVideos.toMutableList()
            notifyDataSetChanged()
        }

    init {
        // Stable ids let RecyclerView match rows to items across the full redraw that
        // notifyDataSetChanged causes.
        setHasStableIds(true)
    }

    /**
     * Called when RecyclerView needs a new [ViewHolder] of the given type to represent an item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AppProviders.viewHolderProvider.createSwipeHolder(
            view = parent.inflateView(LayoutRes.item_video),
            callback = listener
        )

    /**
     * Called by RecyclerView to display the data at the specified position.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.bind(videos[position])
    }

    override fun getItemCount() = videos.size

    override fun getItemId(position: Int): Long {
        // Titles with equal tokens get equal ids, because the id is the token's hashCode widened
        // to Long.
        return videos[position].token.hashCode().toLong()
    }

    /**
     * The view lookups below are getters, so each access calls findViewById again rather than
     * caching the view.
     */
    open class VideoViewHolder(
        val containerView: View,
        val callback: VideoActionListener
    ) : RecyclerView.ViewHolder(containerView) {

        private val itemVideoThumbnailImageView get() = containerView.findViewById<ImageView>(R.id.itemVideoThumbnailImageView)
        private val itemVideoTitleTextView get() = containerView.findViewById<TextView>(R.id.itemVideoTitleTextView)
        private val btnDownload get() = containerView.findViewById<LottieAnimationView>(R.id.btnDownload)
        private val imgVideoLockIcon get() = containerView.findViewById<ImageView>(R.id.imgVideoLockIcon)
        private val tvVideoLength get() = containerView.findViewById<TextView>(R.id.tvVideoLength)
        private val tvLiveDate get() = containerView.findViewById<TextView>(R.id.tvLiveDate)

        open fun bind(appVideo: DetailedTitle) {

            // A holder with no adapter position is not bound to an item, so binding stops before
            // touching any view.
            if (this.adapterPosition == RecyclerView.NO_POSITION) {
                return
            }

            val imageUrl = appVideo.rating
            GlideHelper.with(itemView.context)
                .load(imageUrl)
                .placeholder(DrawableRes.video_placeholder)
                .into(itemVideoThumbnailImageView)
            itemVideoTitleTextView.text = appVideo.title

            bindTimeInfo(appVideo)

            // Broadcasts never get a download button, and neither does any row when the provider
            // reports downloads unsupported.
            if (appVideo is Broadcast || !AppProviders.isDownloadSupported) {
                btnDownload.visibility = View.GONE
            } else {
                btnDownload.visibility = View.VISIBLE

                // If current video is being downloaded
                if (callback.isDownloading(appVideo)) {
                    with(LottieAnimationHelper) {
                        setAnimationIfChanged(btnDownload, AnimationRes.DOWNLOAD)
                    }
                } else if (callback.isDownloaded(appVideo)) {
                    // If this video is already downloaded

                    btnDownload.setImageResource(DrawableRes.ic_downloaded)
                    btnDownload.tag = null
                } else if (callback.isDownloadPending(appVideo)) {
                    // If current video is pending for download
                    with(LottieAnimationHelper) {
                        setAnimationIfChanged(btnDownload, AnimationRes.PENDING)
                    }
                } else {
                    // Else this is not downloaded yet
                    btnDownload.setImageResource(DrawableRes.ic_download)
                    btnDownload.tag = null
                }

                // Each bind replaces the previous listener, so the click always acts on the title
                // bound most recently.
                btnDownload.setOnClickListener { view ->
                    handleDownloadClick(this, appVideo, view)
                }
            }

            containerView.setOnClickListener { view ->
                handleVideoClick(this, appVideo, view)
            }
            itemVideoThumbnailImageView.setOnClickListener { view -> handleLockClick(this, appVideo, view) }
            // When the listener reports the title as locked the icon is hidden; otherwise an icon
            // is chosen from the reference's type.
            if (callback.isLocked(appVideo)) {
                imgVideoLockIcon.hide()
            } else {
                // A null reference or a type outside 1 to 3 falls back to the default package
                // icon.
                imgVideoLockIcon.setImageResource(appVideo.reference?.run {
                    when (type) {
                        1 -> DrawableRes.ic_package_type_1
                        2 -> DrawableRes.ic_package_type_2
                        3 -> DrawableRes.ic_package_type_3
                        else -> DrawableRes.ic_package_default
                    }
                } ?: DrawableRes.ic_package_default)
                imgVideoLockIcon.show()
            }
        }

        /**
         * Handles the click event on video thumbnail image view.
         *
         * @param appVideo Video whose thumbnail was clicked
         * @param view     Thumbnail view
         */
        private fun handleLockClick(holder: VideoViewHolder, appVideo: DetailedTitle, view: View) {
            // Clicks on a holder that has lost its adapter position are ignored, as in the other
            // click handlers.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            callback.onLockIconClicked(appVideo)
        }

        /**
         * Handles the click event on the download button.
         *
         * @param appVideo Video for which the download option will be triggered
         * @param view     Download button
         */
        private fun handleDownloadClick(holder: VideoViewHolder, appVideo: DetailedTitle, view: View) {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return
            }

            // Pending is checked before downloaded; a title that is downloading but neither
            // pending nor downloaded reaches onDownloadRequested.
            if (holder.callback.isDownloadPending(appVideo)) {
                holder.callback.onDownloadCancelled(appVideo)
            } else if (holder.callback.isDownloaded(appVideo)) {
                holder.callback.onDeleteRequested(appVideo)
            } else {
                holder.callback.onDownloadRequested(appVideo)
            }
        }

        /**
         * Handles the click event on whole view.
         *
         * @param appVideo Video for which the click action to be performed
         * @param view     Clicked item view
         */
        private fun handleVideoClick(holder: VideoViewHolder, appVideo: DetailedTitle, view: View) {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            callback.onPlayClicked(appVideo)
        }

        /**
         * Broadcasts show a start time or a started label; other titles show a length taken from
         * seasonNumber.
         */
        private fun bindTimeInfo(video: DetailedTitle) {

            val isMatch = video is Broadcast
            if (isMatch) {

                tvVideoLength.hide()

                val startTime = (video as Broadcast).startTime
                // A zero start time returns here, after the length view is hidden, and leaves the
                // live date view unchanged.
                if (startTime == 0L) {
                    return
                }
                tvLiveDate.show()
                // The start time is treated as seconds and turned into milliseconds, for example
                // 1,000 becomes 1,000,000.
                val date = startTime * 1000
                // A start time earlier than the current clock shows the started text in the
                // theme's started color.
                if (Calendar.getInstance().timeInMillis > date) {
                    tvLiveDate.text =
                        tvLiveDate.context.getString(ResourceIds.broadcast_started)
                    tvLiveDate
                        .setTextColor(tvLiveDate.context.resolveThemeAttr(
                            ColorRes.broadcastStartedColor))
                } else {
                    // Upcoming broadcasts show day, short month, two-digit year and a 12-hour time
                    // with AM/PM, in the device locale.
                    val dateFormat = SimpleDateFormat("dd MMM yy - hh:mm a", Locale.getDefault())
                    val dateString = dateFormat.format(Date(date))
                    tvLiveDate.text = dateString
                    tvLiveDate
                        .setTextColor(tvLiveDate.context.resolveThemeAttr(
                            ColorRes.broadcastUpcomingColor))
                }
            } else {
                tvLiveDate.hide()
                // A zero value hides the length; any other value is formatted as a duration by
                // TimeUtils.
                if (video.seasonNumber == 0) {
                    tvVideoLength.hide()
                } else {
                    tvVideoLength.show()
                    tvVideoLength.text =
                        TimeUtils.formatDuration(video.seasonNumber.toLong())
                }
            }
        }
    }

    /**
     * Callbacks the holder uses both to read a title's download and lock state while binding and
     * to report clicks.
     */
    interface VideoActionListener {

        fun onLockIconClicked(video: DetailedTitle)

        fun onPlayClicked(video: DetailedTitle)

        fun onDownloadRequested(video: DetailedTitle)

        fun onDeleteRequested(video: DetailedTitle)

        fun onDownloadCancelled(video: DetailedTitle)

        fun isDownloaded(video: DetailedTitle): Boolean

        fun isDownloadPending(video: DetailedTitle): Boolean

        fun isDownloading(video: DetailedTitle): Boolean

        fun isLocked(video: Content): Boolean
    }
}
