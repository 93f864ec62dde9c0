package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.AppSocialProvider as SocialProvider

/**
 * The social-link page: loading, linked or unlinked state, the link dialogs, errors and messages;
 * showDetail and hideDetail each take a SocialProvider.
 */
interface DetailView {
    fun showError()
    fun seekTo(position: Int)
    fun showLinkDialog()
    fun onCreate()
    fun showLoading()
    fun showLinkConfirmationDialog()
    fun showDetail(provider: SocialProvider)
    fun showUnlinked()
    fun hideDetail(provider: SocialProvider)
}
