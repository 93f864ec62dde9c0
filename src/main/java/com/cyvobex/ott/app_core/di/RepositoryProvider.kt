/*
 * Exposes the AppController singleton's members under repository and controller names. The
 * singleton is fetched once when the object initializes, and each getter reads the matching member
 * again on every access.
 */
package com.cyvobex.ott.app_core.di

import com.cyvobex.ott.app_core.controller.AppController

object RepositoryProvider {

    private val appController = AppController.getInstance()

    val contentRepository get() = appController.contentRepository

    val appDownloadController get() = appController.playerService

    val appLogsController get() = appController.analytics

    val appSettingsController get() = appController.services

    val userInfoController get() = appController.accountManager

    val userLoginController get() = appController.authManager

}
