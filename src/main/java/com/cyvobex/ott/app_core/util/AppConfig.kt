package com.cyvobex.ott.app_core.util

import android.content.Context

/**
 * Per-app branding: theme setup plus color, title and icon resources.
 */
abstract class AppConfig {
    abstract fun applyTheme(context: Context)

    abstract val colorRes: Int

    abstract val title: String

    abstract val iconRes: Int

    /**
     * The build's versionCode, checked against the remote minimum version. The manifest declares
     * none, so it is 0 unless an app's config says otherwise.
     */
    open fun getCurrentVersionCode(): Int = 0
}
