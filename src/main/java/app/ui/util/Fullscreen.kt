/*
 * Puts the activity into sticky immersive fullscreen, laying content behind hidden status and
 * navigation bars that reappear briefly on swipe.
 */
package app.ui.util

import android.view.View
import androidx.appcompat.app.AppCompatActivity

@Suppress("DEPRECATION")
fun AppCompatActivity.enableImmersiveMode() {
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View
        .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View
        .SYSTEM_UI_FLAG_FULLSCREEN or View
        .SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}
