/*
 * Launches outside destinations from a Context: an app's store listing, a web page in a Custom
 * Tab, and a blocking loading dialog. The store method tries the market URI first and falls back
 * to the web listing. The tab method catches every exception and reports it with a toast and a log
 * entry instead of throwing.
 */
package com.cyvobex.ui_core.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import app.base.ui.LayoutIds
import app.base.ui.StringIds
import app.dialog2.StyleIds
import timber.log.Timber

object AppNavigator {

//open app in Google Play
fun openInPlayStore(context: Context, applicationId: String) {
    val intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$applicationId")
        ).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
    // To count with Play market backstack, After pressing back button,
    // to taken back to our application, we need to add following flags to intent.

    try {
        context.startActivity(intent)
    } catch (exc: ActivityNotFoundException) {
        // Reached only when no installed app resolves the market URI; the listing then opens in
        // whatever handles plain http links.
        val storePageIntent =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=$applicationId")
            )
        context.startActivity(storePageIntent)
    }
}

fun openUrlInTab(context: Context, url: String, tint: Int?) {
    try {
        val uri = Uri.parse(url)

        val intentBuilder = CustomTabsIntent.Builder()
        // tint is a theme attribute id, not a color, so it goes through resolveThemeAttr first; a
        // null tint leaves the toolbar at its default color.
        tint?.let {
            intentBuilder.setToolbarColor(context.resolveThemeAttr(it))
        }

        intentBuilder.build().launchUrl(context, uri)
    } catch (exception: Exception) {
        Toast.makeText(context, context.getString(StringIds.open_link_error), Toast.LENGTH_SHORT).show()
        Timber.e(exception)
    }
}

fun showLoadingDialog(context: Context, message: String?): AlertDialog {
    // The dialog cannot be cancelled by back or an outside tap, so the caller must keep the
    // returned dialog and dismiss it.
    return AlertDialog.Builder(context, StyleIds.translucentDialogStyle)
        .setView(LayoutIds.dialog_loading)
        .setCancelable(false)
        .show()
}
}
