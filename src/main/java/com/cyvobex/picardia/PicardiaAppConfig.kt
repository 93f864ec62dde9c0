/*
 * Supplies this app's AppConfig values as fixed constants for title, icon and color, while
 * applyTheme leaves the context unchanged.
 */
package com.cyvobex.picardia

import android.content.Context
import com.cyvobex.ott.app_core.util.AppConfig

class PicardiaAppConfig : AppConfig() {
    override val title: String get() {
        return "com.picardia.ott"
    }

    override val iconRes: Int get() {
        return 10004
    }

    override val colorRes: Int get() {
        return 1
    }

    override fun applyTheme(context: Context) {

    }
}
