/*
 * Creates the ShareController for a given context; each call returns a new
 * DynamicShareLinkProvider.
 */
package com.cyvobex.ott.app_core.di

import android.content.Context
import com.cyvobex.ott.app_core.controller.ShareController
import com.cyvobex.ott.app_core.data.remote.DynamicShareLinkProvider

class ControllerFactory {

    fun createController(context: Context): ShareController = DynamicShareLinkProvider(context)

}
