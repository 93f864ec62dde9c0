package com.cyvobex.picardia

import android.content.Context
import com.cyvobex.ott.app_core.util.AppConfig

class PicardiaAppConfig : AppConfig() {
    override fun getTitle(): String {
        return "com.picardia.ott"
    }

    override fun getIconRes(): Int {
        return 10004
    }

    override fun getColorRes(): Int {
        return 1
    }

    /**
     * No theme is applied, and the context is ignored.
     */
    override fun applyTheme(context: Context) {

    }
}
