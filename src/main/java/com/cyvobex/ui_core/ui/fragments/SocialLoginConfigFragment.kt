/*
 * Supplies SocialLinkFragment's auth controller. It is an ExternalAuthManager over the app-wide
 * auth manager, created lazily on first access and then reused for the fragment's lifetime.
 */
package com.cyvobex.ui_core.ui.fragments

import com.cyvobex.ott.app_core.ActivityResultDelegate
import com.cyvobex.ott.app_core.ExternalAuthManager
import com.cyvobex.ott.app_core.controller.AppController

/**
 * The social-link page that the app supplies through FragmentProvider.getSocialLoginConfig, with
 * ExternalAuthManager (Facebook) as socialAuthController.
 */
class SocialLoginConfigFragment : SocialLinkFragment() {
    override val socialAuthController: ActivityResultDelegate by lazy {
        ExternalAuthManager(AppController.getInstance().authManager)
    }
}
