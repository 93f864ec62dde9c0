package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.AppSocialProvider as SocialProvider

/**
 * Lifecycle-style callbacks plus seekTo; showDetail and hideDetail each take a SocialProvider.
 */
interface DetailView {
    fun onStart()
    fun seekTo(position: Int)
    fun onStop()
    fun onCreate()
    fun onDestroy()
    fun onPause()
    fun showDetail(provider: SocialProvider)
    fun onResume()
    fun hideDetail(provider: SocialProvider)
}
