/*
 * Builds and shows subscription prompts. The subscription URL is the web_url string plus a fixed
 * route. A message string is formatted with that URL, and the URL's range in the text is made
 * clickable. The result goes into a full-screen dialog whose message view has link movement
 * enabled, so the span responds to taps.
 */
package com.cyvobex.picardia.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cyvobex.ott.app_core.model.SubscriptionPlan as SubscriptionPlan2
import com.cyvobex.ui_core.ui.dialogs.FullScreenDialogFragment
import com.picardia.ott.R

object SubscriptionLinks {

/**
 * Tapping the span opens the link with ACTION_VIEW through the given context; updateDrawState does
 * not call super, so only linkColor is set and the base underline styling is not applied.
 */
fun createLinkSpan(context: Context, link: String): CharacterStyle {
    return object : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.linkColor = ContextCompat.getColor(context, R.color.colorMainText)
        }
    }
}

fun getSubscriptionUrl(context: Context): String {
    return context.getString(R.string.web_url) + "/#/subscription"
}

fun openSubscriptionPage(context: Context) {
    val url = getSubscriptionUrl(context)
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

/**
 * Title and message are set on views of the inflated layout before showing; the dialog appears
 * only when the context is an AppCompatActivity, otherwise the ?. chain stops and nothing is
 * shown, with no error.
 */
fun showFullScreenDialog(context: Context, title: CharSequence, message: CharSequence) {
    val dialogView =
        LayoutInflater.from(context).inflate(R.layout.dialog_fullscreen, null)
    val dismissButton: ImageButton = dialogView.findViewById(R.id.btnDismiss)

    val tvTitle: TextView = dialogView.findViewById(R.id.tvTitle)
    val tvMessage: TextView = dialogView.findViewById(R.id.tvMessage)

    val fullScreenDialog = FullScreenDialogFragment()
    fullScreenDialog.setContentView(dialogView)
    tvMessage.movementMethod = LinkMovementMethod.getInstance()
    tvTitle.text = title
    tvMessage.text = message

    dismissButton.setOnClickListener { dismissFullScreenDialog(fullScreenDialog, it) }

    (context as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()
        ?.apply { fullScreenDialog.show(this, null) }
}

private fun dismissFullScreenDialog(fullScreenDialog: FullScreenDialogFragment, view: View) {
    fullScreenDialog.dismiss()
}

/**
 * The string resource must take the URL as its format argument and the result must contain it:
 * indexOf gives the first match, so a 20-character URL at index 6 gives a span from 6 to 26, while
 * a missing URL gives -1 as the start.
 */
fun showLinkMessage(context: Context, @StringRes stringRes: Int) {
    val link = getSubscriptionUrl(context)
    val str = context.getString(stringRes, link)
    val spannableString = SpannableString(str)
    val subStart = str.indexOf(link)
    val subEnd = link.length + subStart
    val linkSpan: CharacterStyle = createLinkSpan(context, link)
    spannableString.setSpan(linkSpan, subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    showFullScreenDialog(context, "", spannableString)
}

/**
 * Without a plan the URL is the only format argument; with one, the plan name comes first and the
 * URL second, then the span is set as in showLinkMessage.
 */
fun showSubscriptionMessage(context: Context, plan: SubscriptionPlan2? = null) {
    val link = getSubscriptionUrl(context)
    val str = if (plan == null) {
        context.getString(R.string.dialog_subscription_message, link)
    } else {
        context.getString(R.string.dialog_subscription_message_with_plan, plan.name, link)
    }

    val spannableString = SpannableString(str)
    val subStart = str.indexOf(link)
    val subEnd = link.length + subStart
    val linkSpan: CharacterStyle = createLinkSpan(context, link)
    spannableString.setSpan(linkSpan, subStart, subEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    showFullScreenDialog(context, "", spannableString)
}
}
