/*
 * Binds one video tile: its image, title, optional progress bar, reference icon, play icon and,
 * for broadcasts, a live card. The viewType given at construction fixes the placeholder, the image
 * URL field and the live card size. bind ends with bindLive, and clearLiveCard empties the live
 * container for content that gets no card.
 */
package com.cyvobex.ui_core.ui.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.config.ListTemplate
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.cyvobex.ott.app_core.model.Broadcast
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ui_core.custom.LiveCardView
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.ui.adapter.VideoTypeAdapter.VideoSelectionListener
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

open class VideoViewHolder(
    open val containerView: View,
    private val viewType: Int
) : RecyclerView.ViewHolder(containerView) {

    open fun bind(
        content: Content,
        listener: VideoSelectionListener,
        videoConfig: ListTemplate
    ) {
        val start = System.currentTimeMillis()
        // For example, viewType 4 loads content.genre over the poster placeholder, and viewType 2
        // loads content.language over the thumbnail placeholder.
        val fallbackDrawable =
            if (viewType == 1 || viewType == 4) {
                DrawableRes.posterPlaceholder
            } else {
                DrawableRes.thumbnailPlaceholder
            }

        // ContentParser keeps the poster, cover and spotlight URLs in genre, rating and language.
        val url =
            when (viewType) {
                1, 4 -> content.genre
                2 -> content.language
                else -> content.rating
            }

        val imgVideo = containerView.findViewById<ImageView>(IdRes.imgVideo)

        // The progress view may be absent from the layout, hence the null check and the safe call.
        // It is shown only when the index returned by the listener is above 0 and the template
        // enables progress, and that index becomes its progress value.
        val position = listener.indexOf(content)
        if (containerView.findViewById<View>(IdRes.progress) != null && position > 0
            && videoConfig.showsProgress()
        ) {
            containerView.findViewById<View>(IdRes.progress).show()
            containerView.findViewById<ProgressBar>(IdRes.progress).progress = position
        } else {
            containerView.findViewById<View>(IdRes.progress)?.hide()
        }

        GlideHelper.with(imgVideo.context)
            .load(url)
            .placeholder(fallbackDrawable)
            .transition(withCrossFade())
            .into(imgVideo)

        containerView.findViewById<TextView>(IdRes.tvTitle).text = content.title

        // The listener is set again on every bind, so a recycled tile reports the content it
        // currently shows.
        containerView.setOnClickListener {
            listener.onVideoSelected(content, videoConfig)
        }

        // Locked content hides the icon. Otherwise the reference type picks the icon, and a type
        // other than 1 to 3 leaves the drawable the image view already had.
        if (listener.isLocked(content)) {
            containerView.findViewById<View>(IdRes.imgIcon).hide()
        } else {
            content.reference?.let { ref ->
                val imageView =
                    containerView.findViewById<AppCompatImageView>(IdRes.imgIcon)
                when (ref.type) {
                    1 -> imageView.setImageResource(DrawableRes.icReferenceTypeOne)
                    2 -> imageView.setImageResource(DrawableRes.icReferenceTypeTwo)
                    3 -> imageView.setImageResource(DrawableRes.icReferenceTypeThree)
                }
            } ?: run {
                containerView.findViewById<AppCompatImageView>(IdRes.imgIcon)
                    .setImageResource(DrawableRes.icNoReference)
            }

            containerView.findViewById<View>(IdRes.imgIcon).show()
        }

        if (videoConfig.showsPlayIcon()) {
            containerView.findViewById<View>(IdRes.imgPlayIcon).show()
        } else {
            containerView.findViewById<View>(IdRes.imgPlayIcon)?.hide()
        }

        bindLive(content)

        // Logs the milliseconds elapsed since start at debug level.
        timber.log.Timber.d("Binding video: $content, in: ${System.currentTimeMillis() - start} ms")
    }

    /**
     * Only a Broadcast with a nonzero startTime gets a card, and anything else returns with the
     * container untouched. The container is emptied before each add, so rebinding never stacks
     * cards.
     */
    open fun bindLive(content: Content) {
        if (content !is Broadcast) return

        val startTime = content.startTime
        val endTime = content.endTime
        if (startTime == 0L) return

        val liveCard = LiveCardView(containerView.context)
        containerView.findViewById<FrameLayout>(IdRes.liveContainer).removeAllViews()
        containerView.findViewById<FrameLayout>(IdRes.liveContainer).addView(liveCard)

        val size = cardSizeFor(viewType)
        liveCard.bind(content.title, startTime, endTime, size)
    }

    /**
     * The size follows the viewType the holder was built with: 2 gives LARGE, and any other value
     * gives NORMAL.
     */
    open fun cardSizeFor(viewType: Int): LiveCardView.Size {
        return when (this.viewType) {
            2 -> LiveCardView.Size.LARGE
            else -> LiveCardView.Size.NORMAL
        }
    }

    fun clearLiveCard() {
        containerView.findViewById<FrameLayout>(IdRes.liveContainer).removeAllViews()
    }
}
