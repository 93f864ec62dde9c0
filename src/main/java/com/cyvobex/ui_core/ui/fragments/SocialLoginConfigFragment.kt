package com.cyvobex.ui_core.ui.fragments

/**
 * The social-link page that an app supplies through FragmentProvider.getSocialLoginConfig, with
 * its own sign-in provider as socialAuthController.
 */
abstract class SocialLoginConfigFragment : SocialLinkFragment()
