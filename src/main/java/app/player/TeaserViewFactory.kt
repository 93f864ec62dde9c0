package app.player

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.player.state.OttPlayerContent
import com.bumptech.glide.Glide
import com.picardia.ott.R

/**
 * This class is open so subclasses can build a different teaser.
 */
open class TeaserViewFactory {

    /**
     * Creates a teaser view given the item provided.
     * @param context the context in which the view is created
     * @param onAction the action to take when positive button
     * is clicked.
     * @return a reference to the created view.
     */
    open fun createTeaserView(
        context: Context,
        ottPlayerContent: OttPlayerContent,
        onAction: () -> Unit
    ): View {
        // The view is inflated with no parent, so the caller must attach the returned view.
        val teaserView = View.inflate(context, R.layout.teaser, null)

        // Glide loads the thumbnail asynchronously, so the image may appear after this view has
        // been returned.
        Glide.with(context)
            .load(ottPlayerContent.wideThumbnail)
            .into(teaserView.findViewById<ImageView>(R.id.teaserImage))

        teaserView.findViewById<TextView>(R.id.teaserTitle).text = ottPlayerContent.title

        // Only the button triggers onAction, not the rest of the teaser.
        teaserView.findViewById<Button>(R.id.teaserButton).setOnClickListener { view ->
            onTeaserClick(onAction, view)
        }
        return teaserView
    }

    private fun onTeaserClick(onAction: () -> Unit, view: View) {
        onAction.invoke()
    }
}
