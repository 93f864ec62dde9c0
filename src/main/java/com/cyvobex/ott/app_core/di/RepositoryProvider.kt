package com.cyvobex.ott.app_core.di

import com.cyvobex.ott.app_core.controller.AppController

class RepositoryProvider {

    /**
     * The singleton is captured once, when this provider is constructed.
     */
    private val appController = AppController.getInstance()

    /**
     * Custom getters are read on every access, so callers get whatever the controller holds at
     * that moment.
     */
    val contentRepository get() = appController.contentRepository

    val appDownloadController get() = appController.appDownloadController

    val appLogsController get() = appController.appLogsController

    val appSettingsController get() = appController.appSettingsController

    val userInfoController get() = appController.userInfoController

    val userLoginController get() = appController.userLoginController

}
