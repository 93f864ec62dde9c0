/*
 * Supplies the application as the Context and opens the private SharedPreferences file named from
 * the package name plus "_preferences".
 */
package com.cyvobex.ott.app_core.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

class AppModule(private val app: Application) {

    fun getContext(): Context {
        return app
    }

    fun getDefaultPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}
