/*
 * Base screen that applies the stored locale before its context is attached and reacts to
 * config-update broadcasts. The receiver is registered in onResume and removed in onPause, so a
 * subclass's onContentUpdated runs only while the screen is resumed. Broadcasts sent while it is
 * paused are not replayed.
 */
package com.cyvobex.ott.app_core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.util.LocaleUtils

abstract class BaseActivity : AppCompatActivity() {
    abstract fun onPausePlayer()

    abstract fun onContentUpdated()

    /**
     * The locale comes from the app services, with config.colorRes passed to getLocale, so
     * AppController must already be initialized when any activity attaches.
     */
    protected override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            LocaleUtils.withLocale(
                newBase,
                AppController.getInstance().services.getLocale(AppController.getInstance().config.colorRes)
            )
        )
    }

    protected override fun onPause() {
        super.onPause()
        onPausePlayer()
        LocalBroadcastManager
            .getInstance(this)
            .unregisterReceiver(contentUpdatedReceiver)
    }

    protected override fun onResume() {
        super.onResume()
        LocalBroadcastManager
            .getInstance(this)
            .registerReceiver(
                contentUpdatedReceiver,
                IntentFilter("firestore_content_updated")
            )
    }

    private val contentUpdatedReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent
            ) {
                onContentUpdated()
            }
        }
}
