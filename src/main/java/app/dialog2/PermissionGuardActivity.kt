/*
 * Base activity that guards screens against stale or disallowed content. onCreate sends the user
 * to the splash screen when the Firestore manager is not ready. It also registers a local receiver
 * for "action_content_not_permitted", which sets a flag shared by all instances. The next onStart
 * of any subclass clears that flag and opens downloads. A content update shows a confirm dialog;
 * confirming clears user settings and returns to splash.
 */
package app.dialog2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dialog.CustomDialog
import com.cyvobex.ott.app_core.BaseActivity
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ui_core.ui.activity.FragmentHostActivity
import com.cyvobex.ui_core.ui.activity.SplashActivity2

open class PermissionGuardActivity : BaseActivity() {

    /**
     * Built lazily on the first content update and then reused, so repeated updates show the same
     * dialog.
     */
    private var dialog: CustomDialog? = null
    private val receiver = ContentNotPermittedReceiver()

    /**
     * Dismisses the dialog whenever the player is paused.
     */
    override fun onPausePlayer() {
        dialog?.dismissDialog()
    }

    override fun onContentUpdated() {
        // Splash and fragment host screens never show the update dialog.
        if (this is SplashActivity2) return
        if (this is FragmentHostActivity) return

        if (dialog == null) {
            // A local class lets the callback reach the enclosing activity through
            // this@PermissionGuardActivity.
            class ConfirmAction : () -> Unit {
                override fun invoke() {
                    AppController.getInstance().userSettingsStorage.clearAll()

                    AppProviders.navigator.goToSplash(this@PermissionGuardActivity)
                }
            }

            dialog = AppProviders.dialogProvider.createUpdateContentDialog(
                this,
                ConfirmAction()
            )
        }

        dialog?.showDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The splash activity is exempt, because it is where the redirect sends the user.
        if (!AppController.getInstance().firestoreManager.isInitialized() &&
            this !is SplashActivity2
        ) {
            AppProviders.navigator.goToSplash(this)
            // finish() does not end onCreate, so the receiver below is still registered, and
            // onDestroy later unregisters it.
            finish()
        }
        val filter = IntentFilter("action_content_not_permitted")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, matching the registration made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // The flag is checked and reset together, so one broadcast causes one navigation, in
        // whichever guarded activity starts first.
        if (contentNotPermitted) {
            contentNotPermitted = false
            AppProviders.navigator.goToDownloads(this)
        }
    }

    class ContentNotPermittedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The intent's contents are ignored; receiving the action alone sets the flag.
            setContentNotPermitted(true)
        }
    }

    companion object {

        /**
         * Lives in the companion object, so it is shared by every instance and survives activity
         * recreation within the process.
         */
        private var contentNotPermitted = false

        @JvmStatic
        fun setContentNotPermitted(contentNotPermitted: Boolean) {
            Companion.contentNotPermitted = contentNotPermitted
        }
    }
}
