/*
 * Thin settings facade: stream connectivity, download connectivity and locale values are read from
 * and written to the Preferences repository, while the two connectivity properties ask
 * NetworkUtils on every access instead of caching a result.
 */
package com.cyvobex.ott.app_core.controller

import android.content.Context

import com.cyvobex.ott.app_core.repository2.Preferences
import com.cyvobex.ott.app_core.util.NetworkUtils

class ConnectionSettingsController(
    private val context: Context,
    private val mPreferencesRepository: Preferences
) {

    // region public API

    fun getStreamConnectivity(): Int {
        // 102 is the fallback passed to the stream preference read; the download getter passes 101
        // for its own fallback.
        return mPreferencesRepository.getStreamConnectivity(102)
    }

    fun setDownloadConnectivity(value: Int) {
        mPreferencesRepository.setDownloadConnectivity(value)
    }

    fun getDownloadConnectivity(): Int {
        return mPreferencesRepository.getDownloadConnectivity(101)
    }

    fun setLocale(value: Int) {
        mPreferencesRepository.setLocale(value)
    }

    fun getLocale(key: Int): Int {
        return mPreferencesRepository.getLocale(key)
    }

    fun setStreamConnectivity(value: Int) {
        mPreferencesRepository.setStreamConnectivity(value)
    }

    val connected: Boolean
        get() = NetworkUtils.isWifiConnected(context) || NetworkUtils.isMobileConnected(context)

    val isWifiConnected: Boolean
        get() = NetworkUtils.isWifiConnected(context)

    // endregion public API
}
