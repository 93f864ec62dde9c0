package com.cyvobex.ott.app_core

import android.content.Intent
import com.cyvobex.ott.app_core.model.ExternalAuthUser
import n0.b.q

/**
 * Hands activity results over and exposes ExternalAuthUser event streams.
 */
interface ActivityResultDelegate {
    fun getEvents(): q<ExternalAuthUser>

    fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )

    val statusEvents: q<ExternalAuthUser>

    fun isReady(): Boolean
}
